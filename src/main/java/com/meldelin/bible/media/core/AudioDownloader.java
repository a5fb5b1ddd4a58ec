/*
 * Fetches one audio attachment over HTTP and saves it under the file name AudioHelper picks for
 * its URL. download builds the request, adds a Referer when there is one, and enqueues it on a
 * shared OkHttp client. The callback streams the body into a .tmp file beside the target, reports
 * throttled progress, and renames the file when the byte count fits. Each outcome reaches the
 * listener through AsyncFlags.post as progress, the finished attachment, or an error code: -1 for
 * a network or I/O failure, -2 for a length mismatch, or otherwise the HTTP status.
 */
package com.meldelin.bible.media.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meldelin.bible.data.entity.Attachment;
import com.meldelin.bible.media.download.DownloadListener;
import com.meldelin.lib.util.AsyncFlags;
import com.meldelin.lib.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 音频下载类
 *
 * Downloads one chapter's audio to a temp file, then moves it to its final name.
 */
class AudioDownloader {
    private Context context;
    /**
     * Static, so every downloader shares one client and its disk cache.
     */
    private static OkHttpClient httpClient;
    private DownloadListener listener;

    /**
     * Time the last progress value was sent, used for the 50 ms throttle.
     */
    private long lastProgressTime;
    /**
     * Last percent sent; download resets it to 0, so a new file's first percent is compared with
     * 0.
     */
    private int lastProgress;

    AudioDownloader(Context context) {
        this.context = context;
    }

    void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once. The response is handled on OkHttp's callback thread, and the listener set
     * at that time receives the result.
     */
    void download(final Attachment attachment) {
        lastProgress = 0;

        final Callback responseHandler = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e != null) {
                    e.printStackTrace();
                }
                // -1 marks a network failure, here one before any response.
                notifyError(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.log("Status Code: " + response.code());
                if (response.isSuccessful()) {
                    File audioFile = AudioHelper.getAudioFile(attachment);
                    File tmpFile = new File(audioFile.getParentFile(), audioFile.getName() + ".tmp");

                    // The target folder may not exist on first use. When it does exist, a .tmp
                    // file left by an earlier run is deleted first.
                    if (!audioFile.getParentFile().exists()) {
                        audioFile.getParentFile().mkdirs();
                    } else if (tmpFile.exists()) {
                        tmpFile.delete();
                    }

                    // This is -1 when the server sends no length.
                    long totalSize = response.body().contentLength();

                    InputStream is = response.body().byteStream();
                    OutputStream os = null;

                    int len;
                    long completed = 0;
                    byte[] buffer = new byte[4096];
                    try {
                        os = new FileOutputStream(tmpFile);
                        while((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            completed += len;
                            updateProgress(completed, totalSize);
                        }
                    } catch (IOException e) {
                        // A dropped connection or a failed write ends the download as interrupted.
                        notifyError(-1);
                        return;
                    } finally {
                        closeQuietly(is);
                        closeQuietly(os);
                        closeQuietly(response.body());
                    }
                    Logger.log("下载完成");

                    // A short file keeps its .tmp name, so it is never taken for the audio; one of
                    // unknown length is kept. -2 tells the listener the length did not match.
                    if (totalSize < 0 || completed == totalSize) {
                        tmpFile.renameTo(audioFile);
                    }
                    // With an unknown length of -1 this never holds, so such a file is renamed yet
                    // still reported as -2.
                    if (completed == totalSize) {
                        notifyComplete(attachment);
                    } else {
                        notifyError(-2);
                    }
                } else {
                    Logger.log("Status Code: " + response.code());
                    // A non-2xx response passes its status code, for example 404, as the error.
                    notifyError(response.code());
                }
                closeQuietly(response);
            }
        };

        Request.Builder requestBuilder = new Request.Builder()
                .url(attachment.getPath());
        String referer;
        // A host whose name contains the fixed domain gets a fixed Referer; every other host takes
        // the one from remote config.
        if (Uri.parse(attachment.getPath()).getHost().contains("appmaker.example")) {
            referer = "http://a.appmaker.example";
        } else {
            referer = AudioHelper.getReferer(context);
        }

        // getReferer can return null or an empty string, and in either case no header is sent.
        if (!TextUtils.isEmpty(referer)) {
            requestBuilder.header("Referer", referer);
        }

        getHttpClient(context)
                .newCall(requestBuilder.build())
                .enqueue(responseHandler);
    }

    private void updateProgress(long completed, long totalSize) {
        if (listener == null) return;

        // Percent done; 2048 of 4096 bytes gives 50, and 0 while the length is unknown.
        int progress = totalSize > 0 ? (int) (completed * 100 / totalSize) : 0;
        // Only a changed percent is sent, and at most one per 50 ms, except 100, which always goes
        // through. A percent skipped by the timer leaves lastProgress unchanged, so the next chunk
        // with that percent tries again.
        if (progress != lastProgress) {
            if (progress == 100) {
                // allowed for 100%
                notifyProgress(progress);
                lastProgress = progress;
            } else if (System.currentTimeMillis() - lastProgressTime >= 50) {
                notifyProgress(progress);
                lastProgress = progress;
                lastProgressTime = System.currentTimeMillis();
            }
        }
    }

    private void notifyProgress(final int progress) {
        if (listener != null) {
            AsyncFlags.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadProgress(progress);
                }
            });
        }
    }

    private void notifyComplete(final Attachment attachment) {
        if (listener != null) {
            AsyncFlags.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadComplete(attachment);
                }
            });
        }
    }

    private void notifyError(final int errorCode) {
        if (listener != null) {
            AsyncFlags.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadFailed(errorCode);
                }
            });
        }
    }

    private static OkHttpClient getHttpClient(Context context) {
        if (httpClient == null) {
            File cacheDir = new File(context.getExternalCacheDir(), "http");
            // 1024 * 1024 * 1024 bytes gives a 1 GiB cache in an "http" folder under the external
            // cache dir.
            Cache cache = new Cache(cacheDir, 1024 * 1024 * 1024l);

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.cache(cache);
            httpClient = clientBuilder.build();
        }
        return httpClient;
    }

    /**
     * Errors on close are printed and dropped, so they never replace the download's own result.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
