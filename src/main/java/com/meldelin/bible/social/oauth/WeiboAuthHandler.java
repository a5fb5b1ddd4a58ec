/*
 * Runs Weibo login through the Weibo SSO handler. The constructor builds the SDK's own AuthInfo
 * and creates an SsoHandler, but only when given an activity. setListener then starts
 * authorization, and onActivityResult passes results back to the SDK. On completion the token is
 * converted to this app's AuthInfo, saved and sent to AuthManager; exceptions report 1 and
 * cancellation reports -1.
 */
package com.meldelin.bible.social.oauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.meldelin.lib.util.Logger;

class WeiboAuthHandler extends OAuthHandler implements WeiboAuthListener {

    private SsoHandler ssoHandler;

    WeiboAuthHandler(Context context) {
        super(context);
        // The SDK's AuthInfo class is fully qualified so it does not clash with this package's
        // AuthInfo.
        com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(context,
                "YOUR_WEIBO_APP_KEY", "https://auth.example/bible/weibo/callback", "");
        if (context instanceof Activity) {
            ssoHandler = new SsoHandler((Activity) context, authInfo);
        }
    }

    @Override
    public void setListener(AuthCallback listener) {
        super.setListener(listener);
        // Without an activity no SsoHandler exists, so this call starts nothing.
        if (ssoHandler != null) {
            ssoHandler.authorize(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onComplete(Bundle bundle) {
        // retrieve access token
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(bundle);
        Logger.debug(token.toString());
        // save login result
        AuthInfo authInfo = new AuthInfo();
        authInfo.type = AuthInfo.TYPE_SINA_WEIBO;
        authInfo.accessToken = token.getToken();
        authInfo.refreshToken = token.getRefreshToken();
        // Stores the remaining lifetime in seconds: an expiry 7,200,000 ms after now becomes
        // "7200".
        authInfo.expiresIn = String.valueOf((token.getExpiresTime() - System.currentTimeMillis()) / 1000);
        authInfo.uid = token.getUid();
        AuthInfo.save(context, authInfo);

        // authentication
        AuthManager.authenticate(context, authInfo, listener);
    }

    @Override
    public void onWeiboException(WeiboException errorResponse) {
        if (listener != null) {
            listener.onAuthResult(1, null);
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onAuthResult(-1, null);
        }
    }
}
