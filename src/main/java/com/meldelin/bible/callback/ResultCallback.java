package com.meldelin.bible.callback;

/**
 * Single-method callback that hands back the progress of a task in percent.
 */
public interface ResultCallback {
    void onResult(int progress);
}
