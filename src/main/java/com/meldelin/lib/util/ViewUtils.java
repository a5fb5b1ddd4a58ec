package com.meldelin.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * The window's decor view when the context is an Activity, else null.
     */
    public static View findRootView(Context context) {
        // A ContextWrapper around an Activity is not an Activity, so it yields null too.
        if (context instanceof Activity) {
            // The top of the window's view tree, above the android.R.id.content view.
            return ((Activity) context).getWindow().getDecorView();
        }
        return null;
    }

    /**
     * The activity's content view (android.R.id.content) when the context is an Activity, else null.
     */
    public static View findContentView(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).findViewById(android.R.id.content);
        }
        return null;
    }

    /**
     * Moves the view to the given left margin within its parent.
     */
    public static void setLeftOffset(View view, int px) {
        // The parent must hand out MarginLayoutParams, or the cast throws. Before the view is
        // attached, params can be null.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = px;
        // Setting the params again requests a new layout; changing the field alone would not.
        view.setLayoutParams(params);
    }

    /**
     * The width the view wants when nothing constrains it.
     */
    public static int measureWidth(View view) {
        // UNSPECIFIED is 0, so as a full spec it means size 0 with no limit, letting the view take
        // the width it wants.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }
}
