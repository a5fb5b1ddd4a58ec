/*
 * Builds one equal-width tab per adapter page and listens to the pager. onPageScrolled and
 * onPageSelected keep position and positionOffset up to date, and onDraw uses them to place the
 * indicator between the current tab and the next one. setViewPager must be called after the pager
 * has its adapter.
 */
package com.meldelin.bible.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of tabs, one per page title of a ViewPager, with an indicator line under the current page
 * that follows the swipe. Tapping a tab selects its page.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private Paint indicatorPaint = new Paint();
    private int indicatorHeight;
    private int position;
    private float positionOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        // Converts 2dp to pixels, giving 6px at density 3.
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            // Width 0 with weight 1 splits the strip's width evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the starting tab selected and puts the indicator under it before any scroll event
        // arrives.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selected);
        }
        // While a swipe is under way, onPageScrolled moves the line, so the jump to the selected
        // tab happens only when the pager is at rest.
        if (positionOffset == 0) {
            position = selected;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        TextView tab = (TextView) getChildAt(position);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates toward the next tab: a tab from 0 to 100 and a next tab from 100 to 200 at
        // offset 0.25 give a line from 25 to 125.
        if (positionOffset > 0 && position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            left += (next.getLeft() - left) * positionOffset;
            right += (next.getRight() - right) * positionOffset;
        }
        // The line takes the tabs' text colour, so it follows the theme.
        indicatorPaint.setColor(tab.getCurrentTextColor());
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
