package com.meldelin.bible.network;

import android.content.Context;

import com.meldelin.bible.data.entity.BibleVersion;
import com.meldelin.bible.data.entity.Bookmark2;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.helper.DebugPrefs;
import com.meldelin.bible.social.oauth.AuthInfo;
import com.meldelin.bible.social.oauth.AuthManager;
import com.meldelin.lib.util.AsyncFlags;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's server API. Every call is a form POST to the host DebugPrefs selects, carrying the
 * app uid and token AuthManager keeps; answers are JSON with an int "error" (0 = ok).
 */
public class BibleApi {

    // Host types kept by DebugPrefs: 0 = release, 1 = debug, 2 = custom.
    private static final String HOST_RELEASE = "https://api.host.example/";
    private static final String HOST_DEBUG = "http://apitest.host.example/";

    /**
     * One client serves all calls, so its connection pool and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void oauthLogin(Context context, AuthInfo authInfo, JsonCallback callback) {
        // Null fields of authInfo are left out of the form, as post skips null values.
        post(context, "api/user/login", callback, "type", String.valueOf(authInfo.type),
                "openid", authInfo.uid, "access_token", authInfo.accessToken,
                "refresh_token", authInfo.refreshToken, "expires_in", authInfo.expiresIn);
    }

    /**
     * Uploads a new note; the answer's data.id is its server id. A shared note shows in the square
     * feed.
     */
    public static void addNote(Context context, Bookmark2 note, boolean share, JsonCallback callback) {
        post(context, "api/notes/add", callback, "data", noteJson(context, note), "share", share ? "1" : "0");
    }

    /**
     * Sends the edited content of a synced note.
     */
    public static void updateNote(Context context, Bookmark2 note, JsonCallback callback) {
        post(context, "api/notes/update", callback, "data", noteJson(context, note));
    }

    public static void deleteNoteById(Context context, long serverId, JsonCallback callback) {
        post(context, "api/notes/delete", callback, "notes_id", String.valueOf(serverId));
    }

    public static void syncNotes(Context context, String body, long lastSyncTime, JsonCallback callback) {
        post(context, "api/notes/sync", callback, "data", body, "sync_time", String.valueOf(lastSyncTime));
    }

    public static void loadFeed(Context context, long lastId, JsonCallback callback) {
        post(context, "api/square/feed", callback, "last_id", String.valueOf(lastId));
    }

    /**
     * The audio host for each language.
     */
    public static void getAudioHosts(Context context, JsonCallback callback) {
        post(context, "api/audio/hosts", callback);
    }

    /**
     * The verse corrections after lastId.
     */
    public static void getVerseCorrections(Context context, int lastId, TextCallback callback) {
        post(context, "api/verse/corrections", callback, "last_id", String.valueOf(lastId));
    }

    public static void getAnnouncement(Context context, ApiResultCallback<BibleVersion> callback) {
        post(context, "api/announcement", callback);
    }

    /**
     * Runs the request in the background when AsyncFlags says so, else at once; the callback hands
     * the outcome to the main thread either way.
     */
    public static void send(Request request, TextCallback callback) {
        Call call = client.newCall(request);
        if (AsyncFlags.isAsync()) {
            call.enqueue(callback);
            return;
        }
        try {
            // execute() blocks the calling thread, and Android refuses network access on the main
            // thread.
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            // Network failures reach the same onFailure as on the async path.
            callback.onFailure(call, e);
        }
    }

    /**
     * params are name, value pairs; a null value is left out.
     */
    private static void post(Context context, String path, TextCallback callback, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        // The i + 1 bound drops a trailing name with no value: ("a", "1", "b") sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] != null) {
                form.add(params[i], params[i + 1]);
            }
        }
        // Logged-out calls go without uid and token.
        if (AuthManager.isLoggedIn()) {
            form.add("uid", AuthManager.getUid());
            form.add("token", AuthManager.getToken());
        }
        // The release and debug hosts end in "/" and paths start without one. A custom host URL
        // needs the trailing slash too.
        send(new Request.Builder().url(getHost(context) + path).post(form.build()).build(), callback);
    }

    private static String getHost(Context context) {
        DebugPrefs prefs = DebugPrefs.getInstance();
        int type = prefs.getHostType(context);
        if (type == 1) {
            return HOST_DEBUG;
        } else if (type == 2) {
            return prefs.getHostUrl(context);
        }
        // Any other type, including 0, uses the release host.
        return HOST_RELEASE;
    }

    /**
     * A note in the form notes sync uses: the chapter goes as book id and chapter number.
     */
    private static String noteJson(Context context, Bookmark2 note) {
        JSONObject json = new JSONObject();
        try {
            json.put("notes_id", note.getSyncTime());
            Chapter chapter = BibleQueryService.getChapter(context, note.getUserId());
            // Without a found chapter, the note is sent without bible_id and chapter_num.
            if (chapter != null) {
                json.put("bible_id", chapter.getBookId());
                json.put("chapter_num", chapter.getChapterNumber());
            }
            json.put("snapshot", note.getTitle());
            json.put("content", note.getNote());
            json.put("create_time", note.getCreatedAt());
            json.put("update_time", note.getUpdatedAt());
        } catch (JSONException e) {
            // only a non-finite number throws, and none is put
        }
        return json.toString();
    }
}
