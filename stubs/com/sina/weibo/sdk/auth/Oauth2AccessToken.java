/*
 * Copies a Weibo token Bundle into a token; expires_in "2592000" gives now plus 2592000000 ms, and
 * an empty one leaves 0.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Sina Weibo SDK's Oauth2AccessToken: reads Weibo's token bundle (uid,
 * access_token, refresh_token, expires_in in seconds).
 */
public class Oauth2AccessToken {

    private String uid;
    private String token;
    private String refreshToken;
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        accessToken.uid = bundle.getString("uid");
        accessToken.token = bundle.getString("access_token");
        accessToken.refreshToken = bundle.getString("refresh_token");
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            accessToken.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
