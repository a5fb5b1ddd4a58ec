package com.meldelin.bible.media.playback;

/**
 * Callbacks for player changes.
 */
public interface PlaybackListener {

    void onChapterChanged(int chapterId);
    void onProgressChanged2(int seconds, int duration);
    void onStateChanged(int state);
}
