/*
 * ButterKnife binding for MainFragment. The constructor looks up each required view, fills the
 * fragment's view fields, and wires the action menu and search buttons to onActionMenuClick and
 * onSearchBtnClick. unbind nulls those fields and detaches both listeners, and a repeat call does
 * nothing.
 */
package com.meldelin.bible.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;
import com.meldelin.bible.widget.PagerSlidingTabStrip;

public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    /**
     * Both clickable views are kept here because unbind must remove their listeners; the search
     * button has no field on the fragment.
     */
    private View actionMenuSource;
    private View searchBtnSource;

    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout lacks the id, instead of
        // leaving the field null.
        view = Utils.findRequiredView(source, R.id.action_menu_btn, "field 'actionMenuBtn' and method 'onActionMenuClick'");
        target.actionMenuBtn = view;
        actionMenuSource = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap triggers the
        // handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActionMenuClick();
            }
        });
        // findRequiredViewAsType also checks the class, so replacing the widget type in the layout
        // fails here.
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pager'", ViewPager.class);
        target.historyLayout = Utils.findRequiredView(source, R.id.history_shown_layout, "field 'historyLayout'");
        target.announcementBannerLayout = Utils.findRequiredView(source, R.id.announcement_banner_layout, "field 'announcementBannerLayout'");
        // Bound only for its click; the fragment has no field for the search button.
        view = Utils.findRequiredView(source, R.id.search_btn, "method 'onSearchBtnClick'");
        searchBtnSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSearchBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        // Returns early on a repeat call, since target was cleared the first time.
        if (target == null) {
            return;
        }
        this.target = null;

        target.actionMenuBtn = null;
        target.tabs = null;
        target.pager = null;
        target.historyLayout = null;
        target.announcementBannerLayout = null;

        // Removing the listeners stops these views from calling back into the released fragment.
        actionMenuSource.setOnClickListener(null);
        actionMenuSource = null;
        searchBtnSource.setOnClickListener(null);
        searchBtnSource = null;
    }
}
