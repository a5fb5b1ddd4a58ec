/*
 * Binds AnnouncementActivity for ButterKnife. Both text views are looked up by id and must exist,
 * or findRequiredViewAsType throws, and the back button forwards debounced clicks to
 * onBackBtnClick. unbind nulls the activity's view fields, detaches the click listener and throws
 * if called a second time.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class AnnouncementActivity_ViewBinding implements Unbinder {
    private AnnouncementActivity activity;
    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View backButton;

    public AnnouncementActivity_ViewBinding(AnnouncementActivity target, View source) {
        this.activity = target;
        target.announcementTitleText = Utils.findRequiredViewAsType(source, R.id.announcement_title_text, "field 'announcementTitleText'", TextView.class);
        target.announcementDetailText = Utils.findRequiredViewAsType(source, R.id.announcement_detail_text, "field 'announcementDetailText'", TextView.class);

        backButton = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onBackBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        AnnouncementActivity target = this.activity;
        // The activity reference doubles as the bound flag: null means unbind already ran.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.activity = null;

        target.announcementTitleText = null;
        target.announcementDetailText = null;

        backButton.setOnClickListener(null);
        backButton = null;
    }
}
