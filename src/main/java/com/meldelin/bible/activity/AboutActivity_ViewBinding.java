/*
 * Wires AboutActivity's views when ButterKnife.bind(this) runs: it stores the version TextView in
 * the activity's field and routes back-button clicks to onBackBtnClick. unbind undoes both and may
 * run only once, since a second call finds activity null and throws.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity activity;

    private View backButton;

    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.activity = target;
        target.aboutVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'aboutVersion'", TextView.class);

        backButton = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
        // does not go back twice.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onBackBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        AboutActivity target = this.activity;
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.activity = null;

        target.aboutVersion = null;

        // The listener is cleared so the button no longer holds a reference back to the activity.
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
