package com.meldelin.bible.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that knows its exact scroll offset, even with rows of different heights, by keeping the
 * height of every row it has laid out.
 */
public class ScrollListView extends ListView {

    private SparseIntArray rowHeights = new SparseIntArray();

    public ScrollListView(Context context) {
        super(context);
    }

    public ScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stored heights belong to the old adapter's rows.
        rowHeights.clear();
        super.setAdapter(adapter);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Records heights while scrolling, so rows that have left the screen keep their measured
        // height.
        recordRowHeights();
    }

    /**
     * Pixels scrolled from the top of the first row to the top of the list.
     */
    public int getScrollOffset() {
        recordRowHeights();
        if (getChildCount() == 0) {
            return 0;
        }
        // The first visible row's top is zero or negative; negated, it is how far that row is
        // scrolled past.
        int offset = -getChildAt(0).getTop();
        for (int position = 0; position < getFirstVisiblePosition(); position++) {
            // A row never laid out counts as tall as the first visible one. Example: rows 0 and 1
            // of 100 px, divider 2, first visible row top -30 gives 30 + 204 = 234.
            offset += rowHeights.get(position, getChildAt(0).getHeight()) + getDividerHeight();
        }
        return offset;
    }

    private void recordRowHeights() {
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            rowHeights.put(first + i, getChildAt(i).getHeight());
        }
    }
}
