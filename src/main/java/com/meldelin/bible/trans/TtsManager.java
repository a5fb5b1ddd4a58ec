/*
 * Turns a text and a voice type into a signed TTS request URL and hands it to one shared
 * AudioPlayer, so a new speak cuts off the previous clip. buildUrl merges device parameters with
 * the request fields, then signParams adds a timestamp and an MD5 sign over a fixed key order.
 * getCacheFile maps a URL to a local file using only its path and its req, text, type and spd
 * parameters, so the changing timestamp and sign don't defeat caching.
 */
package com.meldelin.bible.trans;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.meldelin.bible.App;
import com.meldelin.bible.helper.DbFileUtils;
import com.meldelin.lib.codec.Md5Utils;
import com.meldelin.lib.codec.UrlEncoder;
import com.meldelin.lib.util.DeviceInfo;
import com.meldelin.lib.util.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TtsManager {

    private static TtsManager sInstance;

    private final AudioPlayer mAudioPlayer;

    private TtsManager() {
        mAudioPlayer = new AudioPlayer();
    }

    public static TtsManager getInstance() {
        // 单例模式，线程不安全
        if (sInstance == null) {
            sInstance = new TtsManager();
        }

        return sInstance;
    }

    public void speak(String text, String type) {
        speak(text, type, null);
    }

    public void speak(String text, String type, PlayCallback callback) {
        String url = buildUrl(text, type);
        mAudioPlayer.play(url, callback);
    }

    public void stop() {
        mAudioPlayer.stop();
    }

    private static String buildUrl(String text, String type) {
        // A bare language such as "en" becomes "trans_en"; types already starting with dict_ or
        // trans_, such as "dict_uk", pass unchanged.
        if (!type.startsWith("dict_") && !type.startsWith("trans_")) {
            type = "trans_" + type;
        }

        Map<String, String> paramMap = commonParams();
        paramMap.put("req", "tts");
        paramMap.put("type", type);
        paramMap.put("text", text);
        paramMap.put("spd", String.valueOf(4));
        // Must run after the other fields are set, since it reads req and text and writes
        // timestamp and sign into the same map.
        signParams(paramMap);

        StringBuilder paramBuilder = new StringBuilder();
        // HashMap order is unspecified, so parameter order in the URL can vary; the sign does not
        // depend on it. Only values are URL-encoded, and entries with a null key or value are left
        // out.
        for (String key : paramMap.keySet()) {
            String value = paramMap.get(key);
            if (key != null && value != null) {
                paramBuilder.append("&").append(key).append("=").append(UrlEncoder.encode(value));
            }
        }
        // Drops the leading '&'; the common parameters are always present, so the builder is never
        // empty here.
        String params = paramBuilder.substring(1);
        return "https://fanyi-app.baidu.com/transapp/agent.php?" + params;
    }

    private static Map<String, String> commonParams() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("product", "transapp");
        paramMap.put("plat", "android");
        paramMap.put("version", "64");
        paramMap.put("cuid", DeviceInfo.getCuid(App.getContext()));
        paramMap.put("imei", DeviceInfo.getImei(App.getContext()));
        paramMap.put("os_lang", Locale.getDefault().getLanguage());
        paramMap.put("channel", "baiduas");
        paramMap.put("netterm", String.valueOf(NetworkUtils.getNetworkType(App.getContext())));
        return paramMap;
    }

    /**
     * Concatenates, in this fixed order, each key name followed by its value when non-empty
     * (query, imei, version, timestamp, from, to, req, text), then the word image and a fixed key
     * string, and stores the lowercase MD5 as sign. For TTS, query, from and to are absent and add
     * only their names: imei 123, timestamp 1000 and text hi give
     * queryimei123version64timestamp1000fromtoreqttstexthiimage before the key.
     */
    private static void signParams(Map<String, String> params) {
        StringBuilder signBuilder = new StringBuilder();

        String query = params.get("query");
        signBuilder.append("query");
        if (!TextUtils.isEmpty(query)) {
            signBuilder.append(query);
        }
        String imei = params.get("imei");
        signBuilder.append("imei");
        if (!TextUtils.isEmpty(imei)) {
            signBuilder.append(imei);
        }
        String version = params.get("version");
        signBuilder.append("version");
        if (!TextUtils.isEmpty(version)) {
            signBuilder.append(version);
        }
        String timestamp = params.get("timestamp");
        signBuilder.append("timestamp");
        if (!TextUtils.isEmpty(timestamp)) {
            signBuilder.append(timestamp);
        } else {
            // A missing timestamp is filled with the current milliseconds and written back, so the
            // URL carries the same value that was signed.
            timestamp = String.valueOf(System.currentTimeMillis());
            params.put("timestamp", timestamp);
            signBuilder.append(timestamp);
        }
        String from = params.get("from");
        signBuilder.append("from");
        if (!TextUtils.isEmpty(from)) {
            signBuilder.append(from);
        }
        String to = params.get("to");
        signBuilder.append("to");
        if (!TextUtils.isEmpty(to)) {
            signBuilder.append(to);
        }

        String req = params.get("req");
        signBuilder.append("req");
        if (!TextUtils.isEmpty(req)) {
            signBuilder.append(req);
        }
        String text = params.get("text");
        signBuilder.append("text");
        if (!TextUtils.isEmpty(text)) {
            signBuilder.append(text);
        }

        signBuilder.append("image");

        signBuilder.append("SIGN_SECRET_PLACEHOLDER");

        String sign = Md5Utils.md5(signBuilder.toString()).toLowerCase(Locale.US);
        params.put("sign", sign);
    }

    /**
     * Hashes the part up to and including '?' plus req, text, type and spd rebuilt in a fixed
     * order. For a.php?spd=4&text=hi&timestamp=T&req=tts&type=trans_en the hashed string is
     * a.php?req=tts&text=hi&type=trans_en&spd=4, so repeat requests share one file. A URL without
     * '?' is hashed whole.
     */
    static File getCacheFile(String url) {
        Context context = App.getContext();

        String fileName = null;
        if (url.contains("?")) {
            Uri uri = Uri.parse(url);
            String req = uri.getQueryParameter("req");
            String text = uri.getQueryParameter("text");
            String type = uri.getQueryParameter("type");
            String spd = uri.getQueryParameter("spd");
            fileName = Md5Utils.md5(url.substring(0, url.indexOf("?") + 1) + "req=" + req + "&text=" + text + "&type=" + type + "&spd=" + spd);
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = Md5Utils.md5(url);
        }

        // Prefers the app's external files tts directory, then the same path built by hand when
        // write permission is granted, and otherwise the internal cache directory.
        if (DbFileUtils.isExternalStorageMounted()) {
            File extRootDir = context.getExternalFilesDir("tts");
            if (extRootDir != null) {
                return new File(extRootDir, fileName);
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                String rootDir = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + "com.meldelin.bible" + "/files/tts/";
                return new File(rootDir + fileName);
            }
        }

        File cacheDir = context.getCacheDir();
        return new File(cacheDir, fileName);
    }

    /**
     * onFinished receives AudioPlayer's result: 0 after a full play, otherwise an error or
     * interruption code.
     */
    public interface PlayCallback {
        void onFinished(int errorCode);
    }

}
