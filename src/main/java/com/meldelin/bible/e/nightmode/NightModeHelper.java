/*
 * Keeps a process-wide day/night choice limited to AppCompat's MODE_NIGHT_YES and MODE_NIGHT_NO,
 * and applies it through AppCompatDelegate's default night mode.
 */
package com.meldelin.bible.e.nightmode;

import androidx.appcompat.app.AppCompatDelegate;

public class NightModeHelper {

    private static int nightMode;

    /**
     * Any other stored value, including the field's initial state before setNightMode runs, reads
     * as MODE_NIGHT_NO.
     */
    public static int getNightMode() {
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES || nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            return nightMode;
        } else {
            return AppCompatDelegate.MODE_NIGHT_NO;
        }
    }

    /**
     * Any other mode is ignored, and neither the field nor AppCompat's default changes.
     */
    public static void setNightMode(int mode) {
        if (mode == AppCompatDelegate.MODE_NIGHT_NO || mode == AppCompatDelegate.MODE_NIGHT_YES) {
            nightMode = mode;
            if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }
    }
}
