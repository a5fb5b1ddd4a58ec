package com.meldelin.lib.widget;

import android.content.Context;
import android.widget.Toast;

import com.meldelin.lib.util.ThreadUtil;

/**
 * Short toasts from anywhere, on the main thread. The application calls init once at start.
 */
public class ToastUtil {
    private static Context appContext;

    public static void init(Context context) {
        // The application context outlives every activity, so the static field holds no screen.
        appContext = context.getApplicationContext();
    }

    public static void show(final int resId) {
        // Before init, appContext is null and this throws.
        show(appContext.getString(resId));
    }

    public static void show(final String text) {
        // A Toast needs a looper thread, so it is always shown from the main thread.
        ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
