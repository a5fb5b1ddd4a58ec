/*
 * Maps the theme style stored by ThemeManager to positions in two parallel arrays, day then night,
 * giving names and indexes for a theme picker. Index 0 pairs R.string.settings_theme_day with
 * R.style.AppTheme, and index 1 pairs the night name with R.style.AppTheme_Dark. Both arrays must
 * keep the same order and length.
 */
package com.meldelin.bible.helper;

import android.app.Activity;
import android.content.Context;

import com.meldelin.bible.R;
import com.meldelin.lib.base.ThemeManager;

public class ThemeHelper {

    private static final int[] themeNameResIds = new int[]{R.string.settings_theme_day, R.string.settings_theme_night};
    private static final int[] themeStyleIds = new int[]{R.style.AppTheme, R.style.AppTheme_Dark};

    private final Context context;
    private final ThemeManager themeManager;

    public ThemeHelper(Activity activity) {
        this.context = activity;
        themeManager = new ThemeManager(activity);
    }

    /**
     * Reads the style from this helper's ThemeManager instance; a style outside the array falls
     * back to the day name, matching index 0.
     */
    public int getCurrentThemeNameRes() {
        int currentTheme = themeManager.getCurrentTheme();
        int index = -1;
        for (int i = 0; i < themeStyleIds.length; i++) {
            if (currentTheme == themeStyleIds[i]) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return R.string.settings_theme_day;
        } else {
            return themeNameResIds[index];
        }
    }

    public int getCurrentThemeIndex() {
        return getThemeIndex(context);
    }

    /**
     * Static lookup through ThemeManager.getTheme(context). Any style not in the array yields 0,
     * so day is selected.
     */
    public static int getThemeIndex(Context context) {
        int currentTheme = ThemeManager.getTheme(context);
        int index = -1;
        for (int i = 0; i < themeStyleIds.length; i++) {
            if (currentTheme == themeStyleIds[i]) {
                index = i;
                break;
            }
        }
        return index == -1 ? 0 : index;
    }


    /**
     * Resolves names with the passed context, not the stored one, in the same order as
     * getThemeStyles.
     */
    public String[] getThemeNames(Context context) {
        String[] themeNames = new String[themeNameResIds.length];
        for (int i = 0; i < themeNameResIds.length; i++) {
            themeNames[i] = context.getString(themeNameResIds[i]);
        }
        return themeNames;
    }

    /**
     * Returns the array itself, so a caller's writes change it for every ThemeHelper.
     */
    public int[] getThemeStyles() {
        return themeStyleIds;
    }

}
