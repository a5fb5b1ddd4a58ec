/*
 * Static helpers for the audio player: the chosen audio language, where audio files are stored,
 * how a chapter becomes a downloadable Attachment, and chapter titles and played-time records.
 * createAudioItem uses a per-chapter URL from remote config when that is enabled. Otherwise
 * buildAudioUrl builds one from a host found, in this order, in an in-memory cache, remote config,
 * stored preferences or a default. Audio files are named by the MD5 of their URL, so the same URL
 * always maps to the same file.
 */
package com.meldelin.bible.media.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.meldelin.bible.App;
import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Attachment;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Progress;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.PlayHistoryService;
import com.meldelin.bible.data.history.PreferenceService;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.helper.DbFileUtils;
import com.meldelin.lib.codec.Md5Utils;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频播放相关的工具类
 */
public class AudioHelper {

    /*lang: 默认语言
     *default lang code
     */
    public static String getLanguage() {
        // The language code is the player's Bible version preference, and it keys both URL lookups
        // below.
        return AppPreferences.getPlayerBibleVersion();
    }

    public static void setLanguage(String lang) {
        AppPreferences.setPlayerBibleVersion(lang);
    }

    /**
     * Per-language host cache that lasts for the life of the process. Only non-empty hosts are
     * stored, so a failed lookup is tried again next time.
     */
    private static Map<String, String> hostCache = new HashMap<String, String>();

    public static File getAudioDir() {
        Context context = App.getContext();
        // Prefers the app's external files folder "audio". If that is null and write permission is
        // granted, a path under shared external storage is built by hand; otherwise the internal
        // cache dir is used. The folder may not exist yet.
        if (DbFileUtils.isExternalStorageMounted()) {
            File externalDir = context.getExternalFilesDir("audio");
            if (externalDir != null) {
                return externalDir;
            }

            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (PackageManager.PERMISSION_GRANTED == result) {
                StringBuilder path = new StringBuilder();
                path.append(Environment.getExternalStorageDirectory().getPath());
                path.append("/Android/data/com.meldelin.bible/files/audio/");
                return new File(path.toString());
            }
        }

        return context.getCacheDir();
    }

    public static File getAudioFileByUrl(String url) {
        File dir = AudioHelper.getAudioDir();
        // Hashing the URL gives a fixed, path-safe name, so a changed language or host leads to a
        // different file.
        String name = Md5Utils.md5(url);
        return new File(dir, name);
    }

    public static File getAudioFile(Attachment audioItem) {
        if (audioItem == null) {
            return null;
        }

        return getAudioFileByUrl(audioItem.getPath());
    }

    public static Attachment createAudioItem(Chapter chapter) {
        Attachment item = new Attachment();

        // The chapter id is stored in the size field.
        item.setSize(chapter.getChapterId());

        String customUrl = AudioHelper.getCustomUrl(chapter);
        // A custom URL from remote config wins; when it is empty, the built URL is used.
        item.setPath(TextUtils.isEmpty(customUrl) ? AudioHelper.buildAudioUrl(App.getContext(), chapter.getBookId(), chapter.getChapterNumber())
                : customUrl);

        item.setName("mp3");

        return item;
    }

    public static String getChapterTitle(Chapter chapter) {
        String title = null;

        if (chapter == null) {
            return title;
        }

        // Returns null when the chapter is null or its book cannot be found.
        Book book = BibleQueryService.getBookOfChapter(App.getContext(), chapter.getChapterId());
        if (book == null) {
            return title;
        }

        title = book.getLocalizedTitle() + " " + App.getContext().getString(R.string.chapter_num, chapter.getChapterNumber());

        return title;
    }

    public static Bitmap getLockscreenArt(int size) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.outWidth = size;
        opts.outHeight = size;
        return BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.player_lockscreen_default, opts);
    }

    public static int getChapterDuration(Chapter chapter) {
        Progress progress = PlayHistoryService.getPlaybackRecord(App.getContext(), chapter);
        // Returns the record's status field, or 0 when the chapter has no record.
        return progress != null ? progress.getStatus() : 0;
    }

    private static String getCustomUrl(Chapter chapter) {
        String config = Analytics.getConfigParam(App.getContext(), "audio_url_config");
        Logger.log("audio_url_config: " + config);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject configObject = new JSONObject(config);

                // Custom URLs are used only when the config sets use_local to 1.
                if (configObject.optInt("use_local") != 1) {
                    return null;
                }

                // The chapter title holds a JSON object that maps a language code to a URL, for
                // example {"xx": "a/1.mp3"}.
                String title = chapter.getTitle();
                if (TextUtils.isEmpty(title)) {
                    return null;
                }

                JSONObject jsonObject = new JSONObject(title);
                String language = AudioHelper.getLanguage();
                String url = jsonObject.optString(language);
                if (TextUtils.isEmpty(url)) {
                    // When the language has no entry, "hhb" falls back to "zh", and every other
                    // language falls back to "hhb".
                    if ("hhb".equals(language)) {
                        url = jsonObject.optString("zh");
                    } else {
                        url = jsonObject.optString("hhb");
                    }
                }

                if (!TextUtils.isEmpty(url)
                        && !url.startsWith("http://")
                        && !url.startsWith("https://")) {
                    String host = configObject.optString("host");
                    if (!TextUtils.isEmpty(host)) {
                        return host + url;
                    }
                } else if (!TextUtils.isEmpty(url)) {
                    // An absolute http or https URL is used as it is.
                    return url;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String buildAudioUrl(Context context, long book_id, int chapter_num) {
        String language = AudioHelper.getLanguage();

        String host = hostCache.get(language);
        // A missing or empty cache entry starts the lookup, and remote config "audio_url_hosts" is
        // tried before the stored "bible_audio_hosts".
        if (TextUtils.isEmpty(host)) {
            String hostSets = Analytics.getConfigParam(context, "audio_url_hosts");
            Logger.log("audio_url_hosts: " + hostSets);
            if (!TextUtils.isEmpty(hostSets)) {
                try {
                    JSONObject initObject = new JSONObject(hostSets);
                    host = initObject.optString(language);
                    Logger.log("Host:" + host);
                    if (!TextUtils.isEmpty(host)) {
                        hostCache.put(language, host);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (TextUtils.isEmpty(host)) {
            String hostSets = PreferenceService.getValue(context, "bible_audio_hosts");
            if (!TextUtils.isEmpty(hostSets)) {
                try {
                    JSONObject initObject = new JSONObject(hostSets);
                    host = initObject.optString(language);
                    Logger.log("Host:" + host);
                    if (!TextUtils.isEmpty(host)) {
                        hostCache.put(language, host);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 默认地址
        if (TextUtils.isEmpty(host)) {
            // The default host path ends in the language code.
            host = "https://cdn.appmaker.example/bible/mp3/" + language + "/";
        }

        StringBuilder url = new StringBuilder(host);
        // Book ids below 10 get a leading zero: book 1, chapter 3 gives host + "01-3.mp3", and
        // book 43, chapter 2 gives host + "43-2.mp3". Chapter numbers are not padded.
        if (book_id < 10) {
            url.append("0");
        }
        url.append(book_id);
        url.append("-").append(chapter_num);
        url.append(".mp3");

        return url.toString();
    }

    public static String getReferer(Context context) {
        String config = Analytics.getConfigParam(context, "audio_url_config");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject configObject = new JSONObject(config);
                // optString gives an empty string when no referer is set, and AudioDownloader then
                // sends no header.
                return configObject.optString("referer");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
