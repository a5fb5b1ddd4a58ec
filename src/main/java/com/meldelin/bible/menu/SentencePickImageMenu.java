/*
 * A full-width popup pinned to the screen bottom, package-private, which SentenceActionMenu shows
 * when a reading background image is already saved. Clear sets the saved path to null and, on a
 * SentenceListActivity host, refreshes the background. Re-pick starts the image picker on the
 * hosting Activity. Both actions close the popup first and log an analytics event.
 */
package com.meldelin.bible.menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.SentenceListActivity;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.ImageFileUtil;
import com.meldelin.lib.util.ViewUtils;

@Keep
class SentencePickImageMenu extends PopupWindow {

    private Context context;
    private AppPreferences prefs;

    SentencePickImageMenu(Context context) {
        this.context = context;
        this.prefs = AppPreferences.getInstance(context);
        initView();
    }

    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.menu_sentence_pick_image, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Focus and a transparent background are set once here, since showAtBottom sets no flags.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick
    void onClearImageClick() {
        dismiss();
        // With a null path, SentenceActionMenu opens the picker directly on its next background
        // click.
        prefs.setReadingBackgroundImagePath(null);
        if (context instanceof SentenceListActivity) {
            ((SentenceListActivity) context).refreshBackground();
        }
        Analytics.logEvent(context, "sentence_pick_image_menu_clear");
    }

    @OnClick
    void onRePickImageClick() {
        dismiss();
        // A non-Activity context skips the picker; the click then only closes the popup and logs.
        if (context instanceof Activity) {
            ImageFileUtil.pickImage((Activity) context);
        }
        Analytics.logEvent(context, "sentence_pick_image_menu_re_pick");
    }

    public void showAtBottom() {
        // showAtLocation needs a view in the host window, so when no content view is found nothing
        // is shown.
        View anchor = ViewUtils.findContentView(context);
        if (anchor == null) return;
        // BOTTOM with FILL_HORIZONTAL pins the popup to the bottom edge across the full width, and
        // the 0, 0 offsets apply no shift.
        showAtLocation(anchor, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    }
}
