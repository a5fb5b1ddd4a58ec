/*
 * Connects MyFragment to its inflated layout. The constructor looks up two display views and
 * writes them into the fragment's fields. It then attaches a click listener to seven more views,
 * each calling one fragment handler. Those seven views are held in fields so unbind can detach the
 * listeners and drop every reference. Every lookup here is required, so construction fails if the
 * layout lacks any of these ids. A binding can be unbound only once; a second unbind throws.
 */
package com.meldelin.bible.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private MyFragment target;

  /**
   * Kept only so unbind can remove the listener set on it; the other view fields below serve the
   * same purpose.
   */
  private View backBtnView;

  private View loginLayoutView;

  private View donateLayoutView;

  private View notesLayoutView;

  private View bookmarkLayoutView;

  private View historyLayoutView;

  private View settingsLayoutView;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType is used for views cast to a type. The string names the field in
    // any lookup failure.
    target.displayNameText = Utils.findRequiredViewAsType(source, R.id.user_nickname_text, "field 'displayNameText'", TextView.class);
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.user_portrait_image, "field 'avatarImage'", ImageView.class);
    // Click-only views are looked up with Utils.findRequiredView and need no cast. The string names
    // the method for error reporting.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a double
    // tap does not open two screens or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    // Login and logout both go through this single view; the fragment picks the action from the
    // current login state.
    view = Utils.findRequiredView(source, R.id.settings_login_layout, "method 'onLoginLayoutClick'");
    loginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_donate_layout, "method 'onDonateClick'");
    donateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDonateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notes_my_layout, "method 'onNotesBtnClick'");
    notesLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotesBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bookmark_my_layout, "method 'onBookmarkBtnClick'");
    bookmarkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookmarkBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_layout, "method 'onHistoryBtnClick'");
    historyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_layout, "method 'onSettingsBtnClick'");
    settingsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Copying the field to a local and nulling it first makes a second unbind fail at once instead
    // of touching views that were already cleared.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.displayNameText = null;
    target.avatarImage = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that point back at the fragment.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    loginLayoutView.setOnClickListener(null);
    loginLayoutView = null;
    donateLayoutView.setOnClickListener(null);
    donateLayoutView = null;
    notesLayoutView.setOnClickListener(null);
    notesLayoutView = null;
    bookmarkLayoutView.setOnClickListener(null);
    bookmarkLayoutView = null;
    historyLayoutView.setOnClickListener(null);
    historyLayoutView = null;
    settingsLayoutView.setOnClickListener(null);
    settingsLayoutView = null;
  }
}
