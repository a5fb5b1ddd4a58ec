/*
 * Receives player state changes, position and duration updates, and download percent.
 */
package com.meldelin.bible.media.playback;

public interface PlaybackListener {

    void onStateChanged(int state);
    void onProgressChanged(int position, int duration);
    void onDownloadProgress(int percent);
}
