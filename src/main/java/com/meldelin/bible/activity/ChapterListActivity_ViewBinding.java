package com.meldelin.bible.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.meldelin.bible.R;

public class ChapterListActivity_ViewBinding implements Unbinder {
    private ChapterListActivity activity;
    private View viewPagerView;
    private ViewPager.f pageListener;
    private View backButton;

    public ChapterListActivity_ViewBinding(final ChapterListActivity target, View source) {
        this.activity = target;

        target.titleText = butterknife.a.b_2.b(source, R.id.title_text, "field 'titleText'", TextView.class);

        // The pager is looked up once and serves both the viewPager field and the page listener.
        View view = butterknife.a.b_2.a(source, R.id.view_pager, "field 'viewPager' and method 'onPageSelected'");
        target.viewPager = butterknife.a.b_2.c(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        viewPagerView = view;
        // Of the three callbacks, only a(int) forwards to target.onPageSelected. The other two do
        // nothing, so only that one updates the title.
        pageListener = new ViewPager.f() {
            @Override
            public void a(int p0) {
                target.onPageSelected(p0);
            }

            @Override
            public void a(int p0, float p1, int p2) {
            }

            @Override
            public void b(int p0) {
            }
        };
        ((ViewPager) viewPagerView).a(pageListener);

        // The back button calls finish through onBackBtnClick, not onBackPressed as on the other
        // screens.
        backButton = butterknife.a.b_2.a(source, R.id.back_btn, "method 'onBackBtnClick'");
        backButton.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View v) {
                target.onBackBtnClick();
            }
        });
    }

}
