/*
 * Base for provider login handlers. create maps an AuthInfo type to a QQ or Weibo subclass and
 * returns null for any other value. Subclasses start their login flow when setListener is called
 * and finish it through onActivityResult, which does nothing here.
 */
package com.meldelin.bible.social.oauth;

import android.content.Context;
import android.content.Intent;

/**
 * OAuth authentication base class.
 */
public abstract class OAuthHandler {

    protected AuthCallback listener;
    protected Context context;

    protected OAuthHandler(Context context) {
        this.context = context;
    }

    public static OAuthHandler create(Context context, int authType) {
        OAuthHandler handler = null;
        switch (authType) {
            case AuthInfo.TYPE_QQ:
                handler = new QqAuthHandler(context);
                break;
            case AuthInfo.TYPE_SINA_WEIBO:
                handler = new WeiboAuthHandler(context);
                break;
            default: break;
        }
        return handler;
    }

    public void setListener(AuthCallback listener) {
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
