package com.meldelin.lib.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread delivery for work that finishes on other threads.
 */
public class AsyncFlags {
    /**
     * Bound to the main looper explicitly, whichever thread first touches the class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Queues the runnable on the main thread, even when called from it.
     */
    public static void post(Runnable runnable) {
        // Runs later even on the main thread, so the caller's current work finishes first.
        mainHandler.post(runnable);
    }

    /**
     * True on the main thread, where blocking network calls are not allowed and work must be
     * enqueued; off it, work may run synchronously.
     */
    public static boolean isAsync() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
