package com.meldelin.bible.media.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 *Some useful app functions
 */
public class AppUtils {

    /**
     * Prefixes a name with the app package, e.g. "x" becomes "com.meldelin.bible.x".
     */
    public static String prefixPackage(String name) {
        return "com.meldelin.bible" + "." + name;
    }

    /**
     * The media-button receiver uses this to choose the press handling.
     */
    public static boolean hasTouchscreen(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }
}
