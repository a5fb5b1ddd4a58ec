package com.meldelin.bible.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meldelin.bible.R;

/**
 * Fills both announcement text fields and routes back-button clicks to onBackBtnClick.
 */
public class AnnouncementActivity_ViewBinding implements Unbinder {
    private AnnouncementActivity activity;
    private View backButton;

    public AnnouncementActivity_ViewBinding(AnnouncementActivity target, View source) {
        // The target is kept in a field so the click listener can still reach it after the
        // constructor returns.
        this.activity = target;
        target.announcementTitleText = butterknife.a.b_2.b(source, R.id.announcement_title_text, "field 'announcementTitleText'", TextView.class);
        target.announcementDetailText = butterknife.a.b_2.b(source, R.id.announcement_detail_text, "field 'announcementDetailText'", TextView.class);

        backButton = butterknife.a.b_2.a(source, R.id.back_btn, "method 'onBackBtnClick'");
        backButton.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View v) {
                activity.onBackBtnClick();
            }
        });
    }

}
