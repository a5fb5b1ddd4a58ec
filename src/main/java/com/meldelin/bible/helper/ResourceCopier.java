/*
 * Tracks whether the database files shipped under assets/db have been copied to local storage.
 * markCopied records the copied asset names with each file's MD5 as a JSON array in
 * AppPreferences. needsResourceCopy reports true unless that record exists, is non-empty and
 * parses, and every named file is present via DbFileUtils.getDbFile. The stored key includes the
 * app version name, so a new version starts with no record and asks for a copy.
 */
package com.meldelin.bible.helper;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.meldelin.lib.codec.Md5Utils;
import com.meldelin.lib.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceCopier {

    /**
     * 检查是否需要复制assets中的资源文件
     */
    public static boolean needsResourceCopy(Context context) {
        AppPreferences pref = AppPreferences.getInstance(context);
        // 保存在SharedPreferences中的JSON
        String needCopyResJson = pref.getNeedCopyResJson();
        Logger.log("加载资源JSON: " + needCopyResJson);
        // An absent or empty record means nothing was marked for this app version, so a copy is
        // required.
        if (TextUtils.isEmpty(needCopyResJson)) {
            return true;
        }

        // 检查JSON中记录的文件是否都存在
        try {
            JSONArray array = new JSONArray(needCopyResJson);
            int resCount = array.length();
            // An empty array counts as not copied, so a record listing no files never suppresses
            // the copy.
            if (resCount <= 0) {
                return true;
            }

            for (int i = 0; i < resCount; i++) {
                // Only the names are checked against files, not the stored MD5s. A non-object
                // entry makes object null, and the resulting exception is caught below, returning
                // true.
                JSONObject object = array.optJSONObject(i);
                String fileName = object.optString("name");
                File file = DbFileUtils.getDbFile(context, fileName);
                if (!file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    /**
     * 计算assets/db目录下各文件的MD5，并保存为JSON
     */
    public static void markCopied(Context context, Set<String> copiedAssets) {
        AssetManager assetManager = context.getAssets();
        String baseDir = "db/";

        JSONArray jsonArray = new JSONArray();

        // 循环计算assets文件的MD5
        for (String dbName : copiedAssets) {
            try {
                // Hashes the asset stream at a path such as "db/" plus the name, not the copied
                // file.
                String md5 = Md5Utils.getMd5(assetManager.open(baseDir + dbName));
                // Any failure returns before anything is saved, so the previous record (or none)
                // stays and needsResourceCopy keeps its earlier answer.
                if (TextUtils.isEmpty(md5)) {
                    // md5为空，直接返回
                    return;
                }

                JSONObject object = new JSONObject();
                object.put("name", dbName);
                object.put("md5", md5);
                jsonArray.put(object);
            } catch (JSONException | IOException e) {
                e.printStackTrace();
                return;
            }
        }

        Logger.log("复制完成后，保存的JSON：" + jsonArray.toString());
        // 保存到SharedPreferences中
        AppPreferences prefs = AppPreferences.getInstance(context);
        // Replaces the whole record for this version. An empty set stores "[]", which
        // needsResourceCopy treats as needing a copy.
        prefs.setNeedCopyResJson(jsonArray.toString());
    }
}
