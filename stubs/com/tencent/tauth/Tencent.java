package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Stand-in for the Tencent QQ open SDK's Tencent class. There is no QQ app or QQ server here, so
 * login completes on the main looper with an identity made on this device: an openid kept in the
 * SharedPreferences file "tencent_sdk" (or the one of the restored session) and a new random
 * access token, handed to the listener as QQ's login response (openid, access_token, expires_in).
 * A cancelled or failed login comes back through onActivityResultData with REQUEST_LOGIN:
 * RESULT_CANCELED calls onCancel, an "error_code" extra calls onError.
 */
public class Tencent {

    public static final int REQUEST_LOGIN = 11101;

    private Context context;
    private String openId;
    private String accessToken;
    private String expiresIn;

    private Tencent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        if (openId == null) {
            SharedPreferences prefs = context.getSharedPreferences("tencent_sdk", Context.MODE_PRIVATE);
            openId = prefs.getString("openid", null);
            if (openId == null) {
                openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                prefs.edit().putString("openid", openId).apply();
            }
        }
        byte[] token = new byte[16];
        new SecureRandom().nextBytes(token);
        final JSONObject response = new JSONObject();
        try {
            response.put("openid", openId);
            response.put("access_token", String.format("%032X", new BigInteger(1, token)));
            // 90 days, in seconds.
            response.put("expires_in", 7776000L);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        // A result that is neither cancelled nor an error does nothing here, while the QQ SDK
        // parses it and calls onComplete; success already came from login.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data != null && data.hasExtra("error_code")) {
            listener.onError(new UiError(data.getIntExtra("error_code", -1),
                    data.getStringExtra("error_message")));
        }
        return true;
    }
}
