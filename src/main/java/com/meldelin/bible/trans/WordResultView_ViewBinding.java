/*
 * Wires WordResultView's ten view fields by ID and routes taps on the sound button and the three
 * pronunciation rows to its four click handlers. The four clickable views are kept here only so
 * unbind can remove their listeners; unbind also clears every field and throws if it is called
 * twice.
 */
package com.meldelin.bible.trans;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class WordResultView_ViewBinding implements Unbinder {
  private WordResultView target;

  private View srcSoundView;

  private View ukSoundView;

  private View usSoundView;

  private View otherSoundView;

  public WordResultView_ViewBinding(final WordResultView target, View source) {
    this.target = target;

    target.mQueryText = Utils.findRequiredViewAsType(source, R.id.query_text, "field 'mQueryText'", TextView.class);
    View view;
    // The description names both the field and the handler, and it appears in the exception if the
    // ID is missing from the layout.
    view = Utils.findRequiredView(source, R.id.src_sound_btn, "field 'mSrcSoundBtn' and method 'onSrcSoundClick'");
    target.mSrcSoundBtn = view;
    srcSoundView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap starts playback only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSrcSoundClick(p0);
      }
    });
    target.mResultText = Utils.findRequiredViewAsType(source, R.id.result_text, "field 'mResultText'", TextView.class);
    target.mPronAllLayout = Utils.findRequiredViewAsType(source, R.id.pron_all_layout, "field 'mPronAllLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.uk_sound_layout, "field 'mUKSoundLayout' and method 'onUKSoundClick'");
    // castView checks that the found view is a ViewGroup and throws otherwise; the listener sits
    // on the whole row, so the handler receives the row and searches it for a TTSImageView.
    target.mUKSoundLayout = Utils.castView(view, R.id.uk_sound_layout, "field 'mUKSoundLayout'", ViewGroup.class);
    ukSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUKSoundClick(p0);
      }
    });
    target.mUKSoundText = Utils.findRequiredViewAsType(source, R.id.uk_sound_text, "field 'mUKSoundText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.us_sound_layout, "field 'mUSSoundLayout' and method 'onUSSoundClick'");
    target.mUSSoundLayout = Utils.castView(view, R.id.us_sound_layout, "field 'mUSSoundLayout'", ViewGroup.class);
    usSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUSSoundClick(p0);
      }
    });
    target.mUSSoundText = Utils.findRequiredViewAsType(source, R.id.us_sound_text, "field 'mUSSoundText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.other_sound_layout, "field 'mOtherSoundLayout' and method 'onOtherSoundClick'");
    target.mOtherSoundLayout = Utils.castView(view, R.id.other_sound_layout, "field 'mOtherSoundLayout'", ViewGroup.class);
    otherSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherSoundClick(p0);
      }
    });
    target.mOtherSoundText = Utils.findRequiredViewAsType(source, R.id.other_sound_text, "field 'mOtherSoundText'", TextView.class);
  }

  @Override
  public void unbind() {
    WordResultView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQueryText = null;
    target.mSrcSoundBtn = null;
    target.mResultText = null;
    target.mPronAllLayout = null;
    target.mUKSoundLayout = null;
    target.mUKSoundText = null;
    target.mUSSoundLayout = null;
    target.mUSSoundText = null;
    target.mOtherSoundLayout = null;
    target.mOtherSoundText = null;

    // Listeners are removed so the views can no longer reach the handlers after the fields are
    // cleared.
    srcSoundView.setOnClickListener(null);
    srcSoundView = null;
    ukSoundView.setOnClickListener(null);
    ukSoundView = null;
    usSoundView.setOnClickListener(null);
    usSoundView = null;
    otherSoundView.setOnClickListener(null);
    otherSoundView = null;
  }
}
