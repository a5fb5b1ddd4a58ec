/*
 * Stores debug host settings, a host type number and a host URL, in a private shared-preferences
 * file named persist_debug through one lazily created shared instance. Every read and write first
 * calls ensureInit with the caller's Context, so the preferences and a single reused editor are
 * made on first use and any later Context is ignored.
 */
package com.meldelin.bible.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 测试设置工具类
 */
public class DebugPrefs {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private static DebugPrefs instance;

    private DebugPrefs() {}

    public boolean isEnabled() {
        return "dev".equals("xiaomi");
    }

    /**
     * The stored type is read only while isEnabled returns true; otherwise 0 is returned without
     * touching the preferences.
     */
    public int getHostType(Context context) {
        if (!isEnabled()) {
            return 0;
        }
        return readInt(context, "debug_host_type");
    }

    public void setHostType(Context context, int type) {
        writeInt(context, "debug_host_type", type);
    }

    public String getHostUrl(Context context) {
        return readString(context, "debug_host_url");
    }

    /**
     * A null URL is stored as null, and any other value is trimmed first, so " host " is saved as
     * "host".
     */
    public void setHostUrl(Context context, String url) {
        if (url != null) {
            url = url.trim();
        }
        writeString(context, "debug_host_url", url);
    }

    /**
     * A key that was never written reads as 0 here and as null in readString.
     */
    private int readInt(Context context, String key) {
        ensureInit(context);
        return preferences.getInt(key, 0);
    }

    private String readString(Context context, String key) {
        ensureInit(context);
        return preferences.getString(key, null);
    }

    private void writeInt(Context context, String key, int value) {
        ensureInit(context);
        editor.putInt(key, value).apply();
    }

    private void writeString(Context context, String key, String value) {
        ensureInit(context);
        editor.putString(key, value).apply();
    }

    private void ensureInit(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences("persist_debug", Context.MODE_PRIVATE);
        }
        if (editor == null) {
            editor = preferences.edit();
            editor.apply();
        }
    }

    public static DebugPrefs getInstance() {
        if (instance == null) {
            instance = new DebugPrefs();
        }
        return instance;
    }

}
