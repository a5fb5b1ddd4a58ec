/*
 * The main screen's overflow popup, a 150dp-wide list of actions. Each click handler closes the
 * popup first. It then opens the search, notes, bookmarks, history or settings screen from the
 * owning Activity, or finishes that Activity for exit, and logs an analytics event. The Activity
 * given to the constructor is used for inflation, sizing, navigation and finish.
 */
package com.meldelin.bible.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.BookmarkActivity;
import com.meldelin.bible.activity.HistoryActivity;
import com.meldelin.bible.activity.MyActivity;
import com.meldelin.bible.activity.NotesActivity;
import com.meldelin.bible.activity.SearchActivity;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.DimenUtil;

@Keep
public class MainActionMenu extends PopupWindow {

    private Activity activity;

    public MainActionMenu(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        setWidth(DimenUtil.dpToPx(activity, 150));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(activity).inflate(R.layout.menu_main_action, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    public void showAnchored(View anchor) {
        // A background is set so that, together with setOutsideTouchable, a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        int width = getWidth();
        // x is measured from the anchor's left edge: a 1080px screen and 150dp at 3x density
        // (450px) give 630, which lines the popup up with the right screen edge when the anchor
        // starts at x = 0.
        int offsetX = DimenUtil.getScreenWidth(activity) - width;
        // Zero keeps the popup directly below the anchor.
        int offsetY = 0;
        showAsDropDown(anchor, offsetX, offsetY);
    }

    @OnClick
    void onSearchBtnClick() {
        dismiss();
        SearchActivity.start(activity);
        Analytics.logEvent(activity, "home_action_menu_search");
    }
    @OnClick
    void onNotesBtnClick() {
        dismiss();
        NotesActivity.start(activity);
        Analytics.logEvent(activity, "home_action_menu_notes");
    }

    @OnClick
    void onBookmarkBtnClick() {
        dismiss();
        BookmarkActivity.start(activity);
        Analytics.logEvent(activity, "home_action_menu_bookmark");
    }

    @OnClick
    void onHistoryBtnClick() {
        dismiss();
        HistoryActivity.launch(activity);
        Analytics.logEvent(activity, "home_action_menu_history");
    }

    @OnClick
    void onSettingsBtnClick() {
        dismiss();
        MyActivity.start(activity);
        Analytics.logEvent(activity, "home_action_menu_settings");
    }

    @OnClick
    void onExitBtnClick() {
        // The popup is dismissed before finish so its window is not left attached to the closing
        // Activity.
        dismiss();
        activity.finish();
        Analytics.logEvent(activity, "home_action_menu_exit");
    }

}
