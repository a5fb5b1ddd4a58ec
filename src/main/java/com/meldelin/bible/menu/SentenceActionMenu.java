/*
 * A 160dp popup for the reading screen that opens the notes list, the bookmark list or settings,
 * or manages the reading background image. The notes and bookmark handlers pass the stored
 * chapter's id, or 0 when none is set. The background handler branches on the saved image path in
 * AppPreferences. With no image it starts the image picker on the hosting Activity; with one it
 * shows a SentencePickImageMenu at the bottom, created once and reused.
 */
package com.meldelin.bible.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.BookmarkActivity;
import com.meldelin.bible.activity.NotesActivity;
import com.meldelin.bible.activity.SettingsActivity;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.DimenUtil;
import com.meldelin.lib.util.ImageFileUtil;

/**
 * Reading-screen menu; the chosen chapter, set through setChapter, filters the notes and
 * bookmark screens.
 */
@Keep
public class SentenceActionMenu extends PopupWindow {

    /**
     * Used as a plain Context and, when it is an Activity, to start the image picker.
     */
    private Context context;
    private AppPreferences prefs;
    private SentencePickImageMenu pickImageMenu;
    private Chapter chapter;

    public SentenceActionMenu(Context context) {
        this.context = context;
        this.prefs = AppPreferences.getInstance(context);
        initView();
    }

    public void setChapter(Chapter chapter) {
        this.chapter = chapter;
    }

    private void initView() {
        setWidth(DimenUtil.dpToPx(context, 160));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_sentence_action, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    public void showAnchored(View anchor) {
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // show below the anchor
        int offsetX = DimenUtil.getScreenWidth(context) - getWidth();
        int offsetY = 0;
        showAsDropDown(anchor, offsetX, offsetY);
    }

    @OnClick
    void onMyNotesClick() {
        dismiss();
        // longValue unboxes the id object, so a chapter that is set must carry a non-null id.
        NotesActivity.start(context, chapter == null ? 0L : chapter.getChapterId().longValue());
        Analytics.logEvent(context, "sentence_action_menu_notes");
    }

    @OnClick
    void onMyBookmarkClick() {
        dismiss();
        BookmarkActivity.start(context, chapter == null ? 0L : chapter.getChapterId().longValue());
        Analytics.logEvent(context, "sentence_action_menu_bookmark");
    }

    @OnClick
    void onBackgroundImageClick() {
        dismiss();
        // isEmpty treats both null and "" as no image, so after SentencePickImageMenu clears the
        // path to null the next click opens the picker.
        if (TextUtils.isEmpty(prefs.getReadingBackgroundImagePath())) {
            // With a non-Activity context the click only closes the menu and logs the event.
            if (context instanceof Activity) {
                ImageFileUtil.pickImage((Activity) context);
            }
        } else {
            if (pickImageMenu == null) {
                pickImageMenu = new SentencePickImageMenu(context);
            }
            pickImageMenu.showAtBottom();
        }
        Analytics.logEvent(context, "sentence_action_menu_background_image");
    }

    @OnClick
    void onSettingsClick() {
        dismiss();
        SettingsActivity.start(context);
        Analytics.logEvent(context, "sentence_action_menu_settings");
    }

}
