package com.meldelin.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The theme (style res id) an activity uses. A theme stored in preferences overrides the one the
 * manifest gives; LibBaseActivity applies it on create.
 */
public class ThemeManager {
    private static final String PREFS = "lib_theme";
    private static final String KEY_THEME = "theme";

    private final Activity activity;

    public ThemeManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * The stored theme, or else the activity's manifest theme (its own or the application's).
     */
    public int getCurrentTheme() {
        int theme = getTheme(activity);
        if (theme != 0) {
            return theme;
        }
        try {
            // getThemeResource returns the application's theme when the activity declares none.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // The component is not in the package, so the application theme is used.
            return activity.getApplicationInfo().theme;
        }
    }

    /**
     * The stored theme, 0 when none is stored.
     */
    public static int getTheme(Context context) {
        // 0 marks "none", since no valid resource id is 0.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_THEME, 0);
    }

    /**
     * Stores the theme; activities created from now on use it.
     */
    public static void setTheme(Context context, int themeResId) {
        // apply() writes to disk in the background, but getTheme sees the new value at once.
        // Storing 0 removes the override.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_THEME, themeResId).apply();
    }
}
