package com.meldelin.lib.util;

import android.util.Log;

/**
 * Writes to logcat under one tag. Throwables are written with their stack trace.
 */
public class Logger {
    /**
     * Every level uses this one tag, so filtering logcat by it shows all output.
     */
    private static final String TAG = "Logger";

    public static void log(Object msg) {
        Log.i(TAG, text(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, text(msg));
    }

    public static void error(Object msg) {
        Log.e(TAG, text(msg));
    }

    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            // The stack trace includes the cause chain.
            return Log.getStackTraceString((Throwable) msg);
        }
        // String.valueOf turns null into "null", so a null message still logs.
        return String.valueOf(msg);
    }
}
