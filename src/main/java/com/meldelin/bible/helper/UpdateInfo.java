/*
 * Reads an "update_info" JSON string obtained through Analytics.getConfigParam and turns it into
 * an update check or a VersionInfo value. hasUpdate compares its version_code with the installed
 * version code, and getUpdateInfo copies its fields without comparing versions.
 */
package com.meldelin.bible.helper;

import android.content.Context;
import android.text.TextUtils;

import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {

    public static boolean hasUpdate(Context context) {
        String infoString = Analytics.getConfigParam(context, "update_info");
        if (TextUtils.isEmpty(infoString)) {
            return false;
        }

        JSONObject json;
        try {
            json = new JSONObject(infoString);
            // A missing or non-numeric version_code gives 0. For example, 12 against an installed
            // 11 returns true, and equal codes return false.
            int latestVersion = json.optInt("version_code");
            int currentVersion = DeviceInfo.getVersionCode(context);
            if (latestVersion > currentVersion) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static VersionInfo getUpdateInfo(Context context) {

        String infoString = Analytics.getConfigParam(context, "update_info");
        if (TextUtils.isEmpty(infoString)) {
            return null;
        }

        JSONObject json;
        try {
            json = new JSONObject(infoString);
            VersionInfo info = new VersionInfo();
            // Missing fields become 0 or an empty string; only an empty config or unparseable JSON
            // yields null.
            info.versionCode = json.optInt("version_code");
            info.versionName = json.optString("version_name");
            info.updateMessage = json.optString("update_msg");
            info.url = json.optString("url");

            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Plain holder filled by getUpdateInfo; fields stay at their opt defaults when the JSON lacks
     * them.
     */
    public static class VersionInfo {
        public int versionCode;
        public String versionName;
        public String updateMessage;
        public String url;
    }
}
