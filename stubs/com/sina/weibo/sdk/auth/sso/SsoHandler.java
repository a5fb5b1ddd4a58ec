package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Stand-in for the Sina Weibo SDK's SsoHandler. There is no Weibo app or Weibo server here, so
 * authorize completes on the main looper with an identity made on this device: a numeric uid kept
 * in the SharedPreferences file "weibo_sdk" and new random access and refresh tokens, handed to the
 * listener as Weibo's token bundle (uid, access_token, refresh_token, expires_in).
 * A cancelled or failed sign-in comes back through authorizeCallBack with REQUEST_CODE:
 * RESULT_CANCELED calls onCancel, an "error" extra calls onWeiboException.
 */
public class SsoHandler {

    public static final int REQUEST_CODE = 32973;

    private Activity activity;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
    }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        SharedPreferences prefs = activity.getSharedPreferences("weibo_sdk", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = new BigInteger(40, new SecureRandom()).toString();
            prefs.edit().putString("uid", uid).apply();
        }
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", newToken());
        values.putString("refresh_token", newToken());
        // 30 days, in seconds.
        values.putString("expires_in", "2592000");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SsoHandler.this.listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data != null && data.hasExtra("error")) {
            listener.onWeiboException(new WeiboException(data.getStringExtra("error")));
        }
    }

    private static String newToken() {
        return new BigInteger(128, new SecureRandom()).toString(16);
    }
}
