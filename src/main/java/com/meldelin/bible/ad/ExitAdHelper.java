package com.meldelin.bible.ad;

import android.app.Activity;

/**
 * Stand-in for the app's exit-ad wrapper. No ad service is built in, so no exit ad is ever
 * shown and MainActivity always falls back to its press-twice-to-exit prompt.
 */
public class ExitAdHelper {

    /**
     * The activity is not stored, and no state is held.
     */
    public ExitAdHelper(Activity activity) {
    }

    /**
     * Returns true only when an exit ad was shown; with no ad service that never happens.
     */
    public boolean tryShowExitAd(Activity activity) {
        return false;
    }
}
