/*
 * Hosts the home screen: a tabbed ViewPager of Bible pages, a history reminder, an announcement
 * banner, an action menu and a search button. onViewCreated runs setupPager, which builds the
 * pager adapter, links the tab strip and wraps the reminder and banner layouts. onResume and
 * onPause then rely on those wrappers existing. The action menu is created on its first click, and
 * onBackPressed closes it if it is showing.
 */
package com.meldelin.bible.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.SearchActivity;
import com.meldelin.bible.adapter.BiblePagerAdapter;
import com.meldelin.bible.component.AnnouncementView;
import com.meldelin.bible.component.HistoryReminderView;
import com.meldelin.bible.menu.MainActionMenu;
import com.meldelin.bible.widget.PagerSlidingTabStrip;
import com.meldelin.lib.base.PageFragment;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.Logger;

@Keep
public class MainFragment extends PageFragment {

    @BindView(R.id.view_pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;

    /**
     * Built in setupPager, so these exist only after onViewCreated; onResume and onPause use them
     * without null checks.
     */
    private HistoryReminderView historyReminder;
    private AnnouncementView announcementBanner;
    /**
     * Stays null until the first action-menu click.
     */
    private MainActionMenu mainActionMenu;

    @BindView(R.id.history_shown_layout)
    View historyLayout;
    @BindView(R.id.announcement_banner_layout)
    View announcementBannerLayout;
    @BindView(R.id.action_menu_btn)
    View actionMenuBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupPager();
    }

    /**
     * Refreshes the reminder and the banner on each call; onPause() records the reminder setting
     * so the next refresh sees it switched back on.
     */
    @Override
    public void onResume() {
        super.onResume();
        historyReminder.refresh();
        announcementBanner.refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs after super.onPause() and pairs with the refresh done in onResume.
        historyReminder.updateReminderState();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        Logger.log("onPageStart: " + getClass().getSimpleName());
    }

    @Override
    public void onPageEnd() {
        super.onPageEnd();
        Logger.log("onPageEnd: " + getClass().getSimpleName());
    }

    /**
     * Consumes the back press only when it closed an open action menu; otherwise it returns false
     * and back is handled as usual.
     */
    @Override
    public boolean onBackPressed() {
        if (dismissActionMenu()) {
            return true;
        }

        return false;
    }

    private void setupPager() {

        // Uses getFragmentManager(), the manager this fragment is attached to, rather than a child
        // manager, for the pager's pages.
        BiblePagerAdapter adapter = new BiblePagerAdapter(getActivity(), getFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);

        // Wraps the layouts that ButterKnife bound earlier in onCreateView, so this must run after
        // ButterKnife.bind.
        historyReminder = new HistoryReminderView(historyLayout);
        announcementBanner = new AnnouncementView(announcementBannerLayout);
    }

    /**
     * Wired to a debounced listener in the binding class, so a rapid repeat tap does not fire
     * twice.
     */
    @OnClick
    void onActionMenuClick() {
        showActionMenu();
        Analytics.onEvent(getActivity(), "home_action_menu");
    }

    @OnClick
    void onSearchBtnClick() {
        SearchActivity.start(getActivity());
        Analytics.onEvent(getActivity(), "home_action_search");
    }

    private void showActionMenu() {
        // Created once and reused, so later clicks only show it again anchored to actionMenuBtn.
        if (mainActionMenu == null) {
            mainActionMenu = new MainActionMenu(getActivity());
        }
        mainActionMenu.showAnchored(actionMenuBtn);
    }

    private boolean dismissActionMenu() {
        // Returns true only when a menu exists and is showing, which tells onBackPressed that the
        // press was used.
        if (mainActionMenu != null && mainActionMenu.isShowing()) {
            mainActionMenu.dismiss();
            return true;
        }

        return false;
    }

    /**
     * With null args the fragment gets no arguments at all, so getArguments() returns null.
     */
    public static MainFragment newInstance(Bundle args) {
        MainFragment fragment = new MainFragment();

        if (args != null) {
            fragment.setArguments(args);
        }

        return fragment;
    }

    public static MainFragment newInstance() {
        return newInstance(null);
    }
}
