package com.meldelin.bible.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.meldelin.bible.R;

/**
 * Binds the about screen's version text and back button. Every lookup targets source, so it must
 * be built after the layout is inflated.
 */
public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity activity;

    private View backButton;

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.activity = target;
        target.aboutVersion = butterknife.a.b_2.b(source, R.id.about_version, "field 'aboutVersion'", TextView.class);

        backButton = butterknife.a.b_2.a(source, R.id.back_btn, "method 'onBackBtnClick'");
        // Clicks go through the stored activity, so the back button acts like the system back key.
        backButton.setOnClickListener(new butterknife.a.a_2() {
            @Override
            public void a(View v) {
                activity.onBackBtnClick();
            }
        });
    }
}
