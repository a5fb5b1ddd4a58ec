/*
 * Binds ChapterListActivity's views for ButterKnife. It fills the titleText and viewPager fields,
 * registers a page-change listener that reports selected pages to the activity, and gives the back
 * button a debounced click listener that calls onBackBtnClick. unbind removes the page listener
 * using the same instance it added, clears the click listener and the fields, and throws if run
 * twice.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class ChapterListActivity_ViewBinding implements Unbinder {
    private ChapterListActivity activity;
    private View viewPagerView;
    /**
     * The exact listener instance is kept because ViewPager removes listeners by that instance.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private View backButton;

    public ChapterListActivity_ViewBinding(final ChapterListActivity target, View source) {
        this.activity = target;

        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);

        // One required lookup backs both the field and the listener; a missing view, or a view of
        // another type, throws.
        View view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onPageSelected'");
        target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        viewPagerView = view;
        // Of the three callbacks, only onPageSelected forwards to target.onPageSelected. The other two do
        // nothing, so only that one updates the title.
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int p0) {
                target.onPageSelected(p0);
            }

            @Override
            public void onPageScrolled(int p0, float p1, int p2) {
            }

            @Override
            public void onPageScrollStateChanged(int p0) {
            }
        };
        ((ViewPager) viewPagerView).addOnPageChangeListener(pageListener);

        backButton = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        ChapterListActivity target = this.activity;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.activity = null;

        target.titleText = null;
        target.viewPager = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageListener);
        // Dropped only after the removal just above, which needs this instance to find the
        // registration.
        pageListener = null;
        viewPagerView = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
