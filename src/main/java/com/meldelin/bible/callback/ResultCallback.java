package com.meldelin.bible.callback;

/**
 * Single-method callback that hands back an integer result code.
 */
public interface ResultCallback {
    void onResult(int result);
}
