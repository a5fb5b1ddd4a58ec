/*
 * Binds FontSettingsActivity's verse number text, its two preview texts and its seek bar by id,
 * checking each view's type. Back button clicks go through a debouncing listener to
 * onBackBtnClick. unbind clears those fields and the click listener, and throws if it is called
 * twice.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;
import com.meldelin.bible.widget.FontTextView;

public class FontSettingsActivity_ViewBinding implements Unbinder {
  private FontSettingsActivity target;

  /**
   * Only the back button is kept, because it is the one view whose listener unbind must remove.
   */
  private View backBtnView;

  public FontSettingsActivity_ViewBinding(final FontSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.numText            = Utils.findRequiredViewAsType(source, R.id.sentence_num, "field 'numText'", TextView.class);
    // findRequiredViewAsType fails with the field description if the view is missing or has
    // another type.
    target.sentenceText       = Utils.findRequiredViewAsType(source, R.id.sentence, "field 'sentenceText'", FontTextView.class);
    target.sentenceEText      = Utils.findRequiredViewAsType(source, R.id.sentence_e, "field 'sentenceEText'", FontTextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    FontSettingsActivity target  = this.target;
    // A second unbind fails here rather than on the already-cleared button.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.numText              = null;
    target.sentenceText         = null;
    target.sentenceEText        = null;
    target.seekBar      = null;


    // Detaching the listener drops the button's reference to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView = null;


  }
}
