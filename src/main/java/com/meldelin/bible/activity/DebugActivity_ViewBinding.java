/*
 * Binds DebugActivity's views for ButterKnife when bind runs in onCreate, before setupHostRadios
 * and refreshHostSettings use them. Five views go straight into fields. The custom-host EditText
 * also gets a text watcher that calls onCustomHostInputChanged, and the back, verify and export
 * buttons get debounced click listeners for their handlers. unbind undoes all of it and throws if
 * called twice.
 */
package com.meldelin.bible.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class DebugActivity_ViewBinding implements Unbinder {
    private DebugActivity activity;
    private View hostInputView;
    /**
     * Kept so unbind can remove this exact watcher from the field.
     */
    private TextWatcher hostInputWatcher;

    private View backButton;
    private View verifyButton;
    private View exportButton;

    public DebugActivity_ViewBinding(final DebugActivity target, View source) {
        this.activity = target;

        target.infoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoText'", TextView.class);
        target.mHostTypeGroup = Utils.findRequiredViewAsType(source, R.id.debug_host_type_group, "field 'mHostTypeGroup'", RadioGroup.class);
        target.mHostTypeReleaseRadio = Utils.findRequiredViewAsType(source, R.id.debug_host_type_release, "field 'mHostTypeReleaseRadio'", RadioButton.class);
        target.mHostTypeDebugRadio = Utils.findRequiredViewAsType(source, R.id.debug_host_type_debug, "field 'mHostTypeDebugRadio'", RadioButton.class);
        target.mHostTypeCustomRadio = Utils.findRequiredViewAsType(source, R.id.debug_host_type_custom, "field 'mHostTypeCustomRadio'", RadioButton.class);

        // One lookup supplies both the field and the view the watcher attaches to; castView throws
        // if the view is not an EditText.
        View view = Utils.findRequiredView(source, R.id.debug_host_type_custom_input, "field 'mHostCustomInput' and method 'onCustomHostInputChanged'");
        target.mHostCustomInput = Utils.castView(view, R.id.debug_host_type_custom_input, "field 'mHostCustomInput'", EditText.class);
        hostInputView = view;
        // Only onTextChanged forwards to the activity, so every change reaches it, including text
        // that refreshHostSettings sets in code.
        hostInputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onCustomHostInputChanged();
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) hostInputView).addTextChangedListener(hostInputWatcher);

        backButton = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        // Each button listener is debounced, so rapid taps collapse into one call.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClick();
            }
        });

        verifyButton = Utils.findRequiredView(source, R.id.verify_sentence_btn, "method 'onVerifySentenceClick'");
        verifyButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVerifySentenceClick();
            }
        });

        // Export clicks reach onExportDbClick, which refuses to start while the verify task is
        // running.
        exportButton = Utils.findRequiredView(source, R.id.debug_export_db_btn, "method 'onExportDbClick'");
        exportButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onExportDbClick();
            }
        });
    }

    @Override
    public void unbind() {
        DebugActivity target = this.activity;
        // A null activity means the bindings were already cleared, so a second unbind fails at
        // once.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.activity = null;

        target.infoText = null;
        target.mHostTypeGroup = null;
        target.mHostTypeReleaseRadio = null;
        target.mHostTypeDebugRadio = null;
        target.mHostTypeCustomRadio = null;
        target.mHostCustomInput = null;

        ((TextView) hostInputView).removeTextChangedListener(hostInputWatcher);
        // Dropped after the removal just above; the watcher must be detached first, or the field
        // would keep calling into the activity after unbind.
        hostInputWatcher = null;
        hostInputView = null;
        backButton.setOnClickListener(null);
        backButton = null;
        verifyButton.setOnClickListener(null);
        verifyButton = null;
        exportButton.setOnClickListener(null);
        exportButton = null;
    }
}
