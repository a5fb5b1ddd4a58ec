package com.meldelin.lib.downloader;

/**
 * Events of one download, delivered on the main thread. The last event of a successful download
 * is onProgress(url, 100), sent once the file is in place.
 */
public interface DownloadListener {

    void onStart(String url);

    /**
     * 1–99 while downloading, each value at most once; 100 only when the file is saved.
     */
    void onProgress(String url, int progress);

    /**
     * type: -1 network failure, -2 body shorter or longer than announced, else the HTTP status.
     */
    void onError(String url, int type, String message);
}
