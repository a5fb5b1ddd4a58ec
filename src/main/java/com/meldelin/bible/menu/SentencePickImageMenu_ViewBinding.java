/*
 * Connects a SentencePickImageMenu to its two buttons. The constructor finds each required view in
 * the given source view and attaches a debouncing click listener that calls the matching handler
 * on the target. unbind detaches those listeners and drops every reference. The two button fields
 * exist so that unbind can reach the same views later.
 */
package com.meldelin.bible.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class SentencePickImageMenu_ViewBinding implements Unbinder {
    private SentencePickImageMenu target;

    private View pickImageClearBtn;
    private View pickImageNewBtn;

    public SentencePickImageMenu_ViewBinding(final SentencePickImageMenu target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.pick_image_clear_btn, "method 'onClearImageClick'");
        pickImageClearBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClearImageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.pick_image_new_btn, "method 'onRePickImageClick'");
        pickImageNewBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onRePickImageClick();
            }
        });
    }

    @Override
    public void unbind() {
        SentencePickImageMenu target = this.target;
        // The null check makes a second unbind call do nothing, because the first call clears
        // target.
        if (target != null) {
            this.target = null;
            pickImageClearBtn.setOnClickListener(null);
            this.pickImageClearBtn = null;
            pickImageNewBtn.setOnClickListener(null);
            this.pickImageNewBtn = null;
        }
    }
}
