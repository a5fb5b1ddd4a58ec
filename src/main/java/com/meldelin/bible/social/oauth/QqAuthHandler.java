/*
 * Runs QQ login through the Tencent SDK. The constructor restores a saved QQ session into the SDK,
 * and setListener launches login from the activity context. The SDK reports back through the
 * IUiListener methods once onActivityResult passes the result on. A complete response with token,
 * expiry and openid is saved as an AuthInfo and sent to AuthManager for backend login; anything
 * else reaches the listener as an error code.
 */
package com.meldelin.bible.social.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.meldelin.lib.util.Logger;

import org.json.JSONObject;

class QqAuthHandler extends OAuthHandler implements IUiListener {

    private Tencent tencentAuth;

    QqAuthHandler(Context context) {
        super(context);
        tencentAuth = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        AuthInfo authInfo = AuthInfo.load(context);
        // Only a stored record of the QQ type is reused; a saved Weibo login is ignored here.
        if (authInfo != null && authInfo.type == AuthInfo.TYPE_QQ) {
            tencentAuth.setOpenId(authInfo.uid);
            tencentAuth.setAccessToken(authInfo.accessToken, authInfo.expiresIn);
        }
    }

    @Override
    public void setListener(AuthCallback listener) {
        super.setListener(listener);
        // The SDK needs an activity to launch login. With any other context, login is not started
        // and only an error is logged.
        if (context instanceof Activity) {
            tencentAuth.login((Activity)context, "get_simple_userinfo", this);
        } else {
            Logger.error("Param context is not instance of Activity!");
        }
    }

    @Override
    public void onComplete(Object o) {
        if (o instanceof JSONObject) {
            JSONObject response = (JSONObject) o;
            String accessToken = response.optString("access_token");
            String expires = response.optString("expires_in");
            String openId = response.optString("openid");
            // All three values must be non-empty; a partial response falls through to
            // onError(null), which reports error 1.
            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) &&
                    !TextUtils.isEmpty(openId)) {
                tencentAuth.setAccessToken(accessToken, expires);
                tencentAuth.setOpenId(openId);

                // save login result
                AuthInfo authInfo = new AuthInfo();
                authInfo.type = AuthInfo.TYPE_QQ;
                authInfo.accessToken = accessToken;
                authInfo.expiresIn = expires;
                authInfo.uid = openId;
                AuthInfo.save(context, authInfo);

                // authentication
                AuthManager.authenticate(context, authInfo, listener);
                return;
            }
        }

        onError(null);
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onAuthResult(-1, null);
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Defaults to 1 when no SDK error object is given, as with the fallback from onComplete.
        int error = 1;
        if (uiError != null) {
            error = uiError.errorCode;
            Logger.error(uiError.errorMessage);
        }
        if (listener != null) {
            listener.onAuthResult(error, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
    }
}
