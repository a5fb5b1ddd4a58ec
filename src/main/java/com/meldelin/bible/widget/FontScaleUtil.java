package com.meldelin.bible.widget;

import android.content.Context;

import com.meldelin.bible.helper.AppPreferences;

/**
 * Maps the font seek bar to the saved font scale. The scale is the sp added to a text's own size
 * (0, the default, keeps it); the seek bar runs from 0 to 12, that is from -4sp to +8sp.
 */
public class FontScaleUtil {

    private static final int PROGRESS_OF_DEFAULT = 4;

    public static int getSavedProgress(Context context) {
        // Example: a saved scale of -2 gives progress 2; a scale of 0 gives 4.
        return AppPreferences.getInstance(context).getFontScale() + PROGRESS_OF_DEFAULT;
    }

    public static int progressToScale(int progress) {
        // Inverse of getSavedProgress: progress 12 gives +8, progress 0 gives -4.
        return progress - PROGRESS_OF_DEFAULT;
    }
}
