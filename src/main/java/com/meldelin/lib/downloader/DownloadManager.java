/*
 * Tracks each URL's download in the running map from enqueue until save or fail removes it.
 * getState and getProgress read that map first and otherwise check whether the final file exists.
 * enqueue issues the request, OkHttp's callback thread runs save, and every listener event is
 * posted to the main thread through AsyncFlags.
 */
package com.meldelin.lib.downloader;

import com.meldelin.bible.media.core.AudioHelper;
import com.meldelin.lib.util.AsyncFlags;
import com.meldelin.lib.util.JsonArrayUtil;
import com.meldelin.lib.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads URLs in the background (OkHttp's dispatcher queues them) into the file the audio
 * player looks for, AudioHelper.getAudioFileByUrl(url), so a downloaded chapter plays offline.
 * The body goes to a ".tmp" file first and is renamed when complete.
 */
public class DownloadManager {
    /**
     * These are the only values getState returns.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_DONE = 6;

    /**
     * Created lazily; getInstance is synchronized so all threads share one instance.
     */
    private static DownloadManager instance;

    private final OkHttpClient httpClient = new OkHttpClient();
    /** Progress in percent of the queued and running downloads, by URL. */
    private final Map<String, Integer> running = new ConcurrentHashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Starts the download unless the URL is already queued, running or downloaded.
     */
    public void enqueue(final String url, final DownloadListener listener) {
        if (getState(url) != STATE_NONE) {
            return;
        }
        // Marked before the request starts, so a second enqueue of the same URL returns at the
        // check above.
        running.put(url, 0);
        AsyncFlags.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(url);
            }
        });
        httpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into the text "null".
                fail(url, listener, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(url, listener, response.code(), response.message());
                    } else {
                        save(url, response.body(), listener);
                    }
                } catch (IOException e) {
                    fail(url, listener, -1, String.valueOf(e.getMessage()));
                } finally {
                    // Closing the response also releases the body stream that save read from.
                    response.close();
                }
            }
        });
    }

    /**
     * 6 (done) when the file exists, 2 while queued or downloading, else 0.
     */
    public int getState(String url) {
        if (running.containsKey(url)) {
            return STATE_RUNNING;
        }
        // save gives the file this name only after a complete body and writes partial data to the
        // .tmp file.
        return AudioHelper.getAudioFileByUrl(url).exists() ? STATE_DONE : STATE_NONE;
    }

    /**
     * Percent downloaded: 100 when done, 0 when not started.
     */
    public int getProgress(String url) {
        Integer progress = running.get(url);
        if (progress != null) {
            return progress;
        }
        return getState(url) == STATE_DONE ? 100 : 0;
    }

    private void save(final String url, ResponseBody body, final DownloadListener listener) throws IOException {
        File file = AudioHelper.getAudioFileByUrl(url);
        // Creates the folder so the output stream can open the .tmp file.
        file.getParentFile().mkdirs();
        File tmpFile = new File(file.getParentFile(), file.getName() + ".tmp");
        // contentLength is -1 when the server sends no length.
        long total = body.contentLength();
        long completed = 0;
        int lastProgress = 0;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(tmpFile);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                completed += len;
                // The product is computed in long so large files do not overflow: 1,000,000 of
                // 2,000,000 bytes gives 50. With no known length, progress stays 0.
                final int progress = total > 0 ? (int) (completed * 100 / total) : 0;
                // The final 100 is sent after the rename below.
                if (progress != lastProgress && progress < 100) {
                    lastProgress = progress;
                    running.put(url, progress);
                    AsyncFlags.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(url, progress);
                        }
                    });
                }
            }
        } finally {
            // Only the output stream is closed here; the input belongs to the response, which the
            // caller closes.
            JsonArrayUtil.closeQuietly(out);
        }
        // An unknown length (-1) skips this check; receiving 900 of 1000 bytes fails with type -2.
        if (total >= 0 && completed != total) {
            tmpFile.delete();
            fail(url, listener, -2, "received " + completed + " of " + total + " bytes");
            return;
        }
        if (!tmpFile.renameTo(file)) {
            tmpFile.delete();
            fail(url, listener, -1, "cannot write " + file);
            return;
        }
        // Removed before the 100 is posted, so by then getState finds the file and reports done.
        running.remove(url);
        Logger.log("downloaded " + url + " -> " + file);
        AsyncFlags.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(url, 100);
            }
        });
    }

    private void fail(final String url, final DownloadListener listener, final int type, final String message) {
        // Clearing the entry lets a later enqueue retry the URL.
        running.remove(url);
        Logger.log("download failed " + url + ": " + type + " " + message);
        AsyncFlags.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(url, type, message);
            }
        });
    }
}
