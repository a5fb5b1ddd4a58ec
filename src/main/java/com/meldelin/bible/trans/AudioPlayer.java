/*
 * Plays TTS audio from a local path or an HTTP(S) URL, holding at most one MediaPlayer and one
 * pending callback. A URL plays from its cache file if one exists; otherwise OkHttp downloads it,
 * on its own thread or inline depending on AsyncFlags, into a .tmp file that is renamed onto the
 * cache name, and the clip plays only if its URL is still the current one. Each caller is told at
 * most once: 0 when done, -1 when superseded, 10001 or 10002 for file problems, 11001 when the
 * request fails, 12001 when the write fails, or the non-2xx HTTP status.
 */
package com.meldelin.bible.trans;

import android.media.MediaPlayer;

import com.meldelin.lib.util.Logger;
import com.meldelin.lib.util.AsyncFlags;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 音频播放器
 *
 * Plays one clip at a time; each play releases the previous player and finishes the previous
 * callback with -1.
 */
class AudioPlayer {

    private MediaPlayer mPlayer;
    private final OkHttpClient mHttpClient = new OkHttpClient.Builder().build();
    private TtsManager.PlayCallback mCallback;
    /**
     * URL of the latest remote play, or null after a local-file play; a download that finishes
     * starts playback only if its URL still equals this.
     */
    private String currentUrl;

    public void play(String path, TtsManager.PlayCallback callback) {
        // Runs before the new callback is stored, so the -1 reaches the previous caller and not
        // this one.
        resetPlayer();
        mCallback = callback;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            loadAndPlay(path);
        } else {
            // Clearing it means a download still running for an earlier URL will cache its file
            // but not play over this clip.
            currentUrl = null;
            playFile(new File(path));
        }
    }

    public void stop() {
        releasePlayer();

        // 这里回掉设为null，如果稍后音频文件已经缓存完毕，还是可以播放，只不过没有回调
        mCallback = null;
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void resetPlayer() {
        releasePlayer();
        notifyCallback(-1);
    }

    private void loadAndPlay(final String url) {
        currentUrl = url;

        // 第一优先，检查本地是否有缓存
        File cacheFile = TtsManager.getCacheFile(url);
        if (cacheFile.exists()) {  // 如果已经缓存，直接回放
            Logger.debug("本地有音频缓存 " + url);
            playFile(cacheFile);
            return;
        }

        Request request = new Request.Builder().url(url).build();
        Call call = mHttpClient.newCall(request);

        // 异步从网络加载音频
        if (AsyncFlags.isAsync()) {
            // In this mode the request runs on OkHttp's own thread, so downloadTo and the playFile
            // it may call run off the caller's thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call httpCall, IOException ioe) {
                    notifyCallback(11001);
                }

                @Override
                public void onResponse(Call httpCall, Response response) {
                    // The URL as requested (the request re-encodes its own) names the cache file and
                    // tells downloadTo whether this download is still the current one.
                    downloadTo(response, url);
                    response.close();
                }
            });
            return;
        }

        // 同步从网络加载音频
        try {
            Response response = call.execute();
            downloadTo(response, url);
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            notifyCallback(11001);
        }
    }

    private void playFile(File file) {
        if (!file.exists()) {
            notifyCallback(10001);
            return;
        }

        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(file.getPath());
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // Deleting the file below means the next request for the same URL finds no cache and
            // downloads it again, rather than failing the same way.
            e.printStackTrace();

            // 音频文件异常，需要删除
            file.delete();

            notifyCallback(10002);
        }

        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                    notifyCallback(0);
                }
            });
        }
    }

    /**
     * Delivers the code and then clears the callback, so later calls do nothing until play stores
     * a new one.
     */
    private void notifyCallback(int errorCode) {
        if (mCallback != null) {
            mCallback.onFinished(errorCode);
            mCallback = null;
        }
    }

    private void downloadTo(Response response, String url) {
        int code = response.code();
        // Only 2xx counts as success; any other status, e.g. 404, is passed to the callback as the
        // error code itself.
        boolean ok = code >= 200 && code < 300;
        if (!ok) {
            notifyCallback(code);
            return;
        }

        File cacheFile = TtsManager.getCacheFile(url);
        if (cacheFile.exists()) {
            cacheFile.delete();
        } else if (!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }

        // Writing to a .tmp sibling and renaming at the end means the cache name only appears once
        // the whole body has arrived, so a cut-off download never looks cached to loadAndPlay.
        File tempFile = new File(cacheFile.getAbsolutePath() + ".tmp");
        if (tempFile.exists()) {
            tempFile.delete();
        }

        try {
            OutputStream out = new FileOutputStream(tempFile);
            InputStream in = response.body().byteStream();
            int length;
            byte[] buffer = new byte[4096];
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
            tempFile.renameTo(cacheFile);
        } catch (IOException e) {
            e.printStackTrace();
            notifyCallback(12001);
            return;
        }

        // Plays only if no later play switched to another URL or to a local file; otherwise the
        // download just stays cached.
        if (url != null && url.equals(currentUrl)) {
            playFile(cacheFile);
        }
    }

}
