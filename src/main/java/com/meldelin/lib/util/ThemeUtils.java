package com.meldelin.lib.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads values of the current theme's attributes.
 */
public class ThemeUtils {

    public static int getAttrColor(Context context, int attr) {
        // The one-element array makes index 0 stand for attr.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        // Gives 0 (transparent) when the theme does not set the attribute.
        int color = a.getColor(0, 0);
        // The array goes back to a shared pool and must not be read afterwards, so the value is
        // taken first.
        a.recycle();
        return color;
    }

    /**
     * The drawable (or color) the attribute points to, or null when the theme does not set it.
     */
    public static Drawable resolveAttr(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }

    /**
     * The entry name of a resource, e.g. "donate_qr" for R.drawable.donate_qr.
     */
    public static String getResourceName(Context context, int resId) {
        // Throws Resources.NotFoundException for an unknown id.
        return context.getResources().getResourceEntryName(resId);
    }
}
