/*
 * Binds a HistoryReminderView to its layout: the card layout is both the target's
 * historyShownLayout field and the click source for onLayoutClick, the subtitle is stored as
 * historyText, and the close button is kept only here to route its clicks to onCloseBtnClick.
 * unbind clears the fields and listeners once and throws on a second call.
 */
package com.meldelin.bible.component;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class HistoryReminderView_ViewBinding implements Unbinder {
  private HistoryReminderView target;

  private View viewHistoryShownLayout;
  private View viewCloseBtn;

  public HistoryReminderView_ViewBinding(final HistoryReminderView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.history_shown_layout, "field 'historyShownLayout' and method 'onLayoutClick'");
    target.historyShownLayout = view;
    viewHistoryShownLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutClick();
      }
    });
    // The subtitle lookup finds the view and casts it to TextView in one step, and attaches no
    // listener.
    target.historyText = Utils.findRequiredViewAsType(source, R.id.history_shown_subtitle_text, "field 'historyText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.history_close_btn, "method 'onCloseBtnClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryReminderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyShownLayout = null;
    target.historyText = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // at the target.
    viewHistoryShownLayout.setOnClickListener(null);
    viewHistoryShownLayout = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
  }
}
