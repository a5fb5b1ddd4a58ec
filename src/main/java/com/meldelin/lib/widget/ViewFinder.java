package com.meldelin.lib.widget;

import android.view.View;

/**
 * Finds child views of an adapter row.
 */
public class ViewFinder {

    public static <T extends View> T find(View parent, int id) {
        // T is taken from the assignment, so a wrong view type throws ClassCastException at the
        // caller.
        return parent.findViewById(id);
    }
}
