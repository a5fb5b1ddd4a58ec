package com.meldelin.bible.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.helper.TextHelper;

/**
 * Reading text whose size follows the saved font scale (see FontScaleUtil) on top of the size the
 * layout gives it.
 */
public class FontTextView extends TextView {

    /**
     * Pixel size from the layout, kept so repeated updates never stack the extra size.
     */
    private float baseSize;

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read before updateFontSize changes the size; reading it afterwards would count the scale
        // twice on later updates.
        baseSize = getTextSize();
        updateFontSize();
    }

    public void updateFontSize() {
        int scale = AppPreferences.getInstance(getContext()).getFontScale();
        // The scale may be negative: -2 at a scaled density of 2 takes 4 px off.
        float extra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, scale,
                getResources().getDisplayMetrics());
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSize + extra);
    }

    public void useEnglishFont() {
        TextHelper.applyFont(this);
    }
}
