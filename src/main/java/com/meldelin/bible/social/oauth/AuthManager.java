/*
 * Tracks the app's own login session in shared preferences, separate from the provider tokens kept
 * by AuthInfo. init must run before any other method, because every other method reads the static
 * prefs field. authenticate sends provider credentials to the backend through BibleApi, stores the
 * returned profile under app_ keys, binds notes to the user and then reports to the callback.
 * isLoggedIn and the getters read those keys back, and logout erases both the app keys and the
 * provider record.
 */
package com.meldelin.bible.social.oauth;

import android.content.Context;
import android.text.TextUtils;

import com.meldelin.bible.data.history.NoteService;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.network.BibleApi;
import com.meldelin.bible.network.JsonCallback;
import com.meldelin.lib.util.Logger;

import org.json.JSONObject;

public class AuthManager {

    private static Context appContext;
    private static AppPreferences prefs;

    public static void init(Context context) {
        // Storing the application context rather than the one passed in keeps this static field
        // from holding on to an activity.
        appContext = context.getApplicationContext();
        prefs = AppPreferences.getInstance(context);
    }

    public static boolean isLoggedIn() {
        String uid = getUid();
        String token = getToken();
        Logger.debug("uid:" + uid + " hasToken:" + !TextUtils.isEmpty(token));
        // Both a uid and a token must be non-empty; if either is missing, the user counts as
        // logged out.
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token);
    }

    public static void logout() {
        AuthInfo.clear(appContext);
        prefs.remove("app_uid");
        prefs.remove("app_token");
        prefs.remove("app_secret_key");
        prefs.remove("app_display_name");
        prefs.remove("app_avatar_url");
        prefs.applyEdits();
    }

    static void authenticate(final Context context, final AuthInfo authInfo,
                             final AuthCallback callback) {
        BibleApi.oauthLogin(context, authInfo, new JsonCallback() {
            @Override
            protected void onSuccess(JSONObject json) {
                // A non-zero error field from the server is passed straight to the callback, and
                // nothing is saved.
                int error = json.optInt("error");
                if (error != 0) {
                    if (callback != null) {
                        callback.onAuthResult(error, null);
                    }
                    return;
                }

                JSONObject data = json.optJSONObject("data");
                String uid = data.optString("uid");
                String token = data.optString("access_token");
                String secretKey = data.optString("secret_key");
                String displayName = data.optString("display_name");
                String avatarUrl = data.optString("avatar_url");

                // save login profiles
                prefs.putString("app_uid", uid);
                prefs.putString("app_token", token);
                prefs.putString("app_secret_key", secretKey);
                prefs.putString("app_display_name", displayName);
                prefs.putString("app_avatar_url", avatarUrl);
                prefs.applyEdits();

                // Notes are bound only on a successful login, after the profile has been saved.
                NoteService.bindNotesToUser(appContext);

                if (callback != null) {
                    callback.onAuthResult(0, null);
                }
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (callback != null) {
                    // Network or parsing failures map to error code 1, the same code the provider
                    // handlers use for a generic failure.
                    callback.onAuthResult(1, null);
                }
            }
        });
    }

    public static String getDisplayName() {
        return prefs.getString("app_display_name");
    }

    public static String getAvatarUrl() {
        return prefs.getString("app_avatar_url");
    }

    public static String getToken() {
        return prefs.getString("app_token");
    }

    public static String getUid() {
        return  prefs.getString("app_uid");
    }
}
