package com.meldelin.lib.util;

import android.os.Looper;

public class ThreadUtil {

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Running directly keeps main-thread callers synchronous; other threads get it later.
            runnable.run();
        } else {
            AsyncFlags.post(runnable);
        }
    }
}
