/*
 * Receives AudioDownloader's percent progress, the finished attachment, or an error code: -1, -2
 * or the HTTP status.
 */
package com.meldelin.bible.media.download;

import com.meldelin.bible.data.entity.Attachment;

public interface DownloadListener {

    void onDownloadProgress(int progress);
    void onDownloadComplete(Attachment audioItem);
    void onDownloadFailed(int errorCode);
}
