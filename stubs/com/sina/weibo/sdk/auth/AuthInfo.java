package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Sina Weibo SDK's AuthInfo: the app's Weibo key, redirect url and scope. The
 * sign-in stand-in (SsoHandler) needs none of them.
 */
public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
