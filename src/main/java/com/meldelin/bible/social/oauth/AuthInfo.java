/*
 * Holds one OAuth account's identity and tokens and persists them to app preferences under fixed
 * bible_auth_ keys. save writes all fields, load rebuilds an instance only when a uid is stored,
 * and clear removes every key. The login handlers save after a provider success, and QqAuthHandler
 * loads the record to restore an earlier QQ session.
 */
package com.meldelin.bible.social.oauth;

import android.content.Context;
import android.text.TextUtils;

import com.meldelin.bible.helper.AppPreferences;

public class AuthInfo {

    static final int TYPE_QQ = 2;
    static final int TYPE_SINA_WEIBO = 3;

    public int type;
    public String uid;
    public String accessToken;
    public String refreshToken;
    public String expiresIn;
    /**
     * Save timestamp as a string of epoch milliseconds. Only load fills it, so a freshly built
     * instance gets the current time when it is saved.
     */
    private String time;

    static void save(Context context, AuthInfo authInfo) {
        if (authInfo == null) {
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.putInt("bible_auth_type", authInfo.type);
        prefs.putString("bible_auth_uid", authInfo.uid);
        prefs.putString("bible_auth_access_token", authInfo.accessToken);
        prefs.putString("bible_auth_refresh_token", authInfo.refreshToken);
        prefs.putString("bible_auth_expires_in", authInfo.expiresIn);
        // A loaded record keeps its original time when it is saved again; any other record is
        // stamped with the current time.
        String time = TextUtils.isEmpty(authInfo.time) ?
                String.valueOf(System.currentTimeMillis()) : authInfo.time;
        prefs.putString("bible_auth_time", time);
        prefs.applyEdits();
    }

    static AuthInfo load(Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        String uid = prefs.getString("bible_auth_uid");
        // A missing or empty uid means there is no stored login, so callers get null rather than a
        // half-filled object.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }

        AuthInfo authInfo = new AuthInfo();
        authInfo.type = prefs.getInt("bible_auth_type");
        authInfo.uid = uid;
        authInfo.accessToken = prefs.getString("bible_auth_access_token");
        authInfo.refreshToken = prefs.getString("bible_auth_refresh_token");
        authInfo.expiresIn = prefs.getString("bible_auth_expires_in");
        authInfo.time = prefs.getString("bible_auth_time");
        return authInfo;
    }

    static void clear(Context context) {
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.remove("bible_auth_type");
        prefs.remove("bible_auth_uid");
        prefs.remove("bible_auth_access_token");
        prefs.remove("bible_auth_refresh_token");
        prefs.remove("bible_auth_expires_in");
        prefs.remove("bible_auth_time");
        prefs.applyEdits();
    }
}
