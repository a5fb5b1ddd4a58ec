/*
 * Binds HistoryActivity's list view, forwarding item clicks to onItemClick by position. The back
 * and clear buttons report clicks through debouncing listeners. unbind clears the list field and
 * all three listeners, and throws if it is called a second time.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  /**
   * These three views carry listeners, so they are kept for unbind to detach.
   */
  private View listItemView;
  private View backBtnView;
  private View clearBtnView;

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.list, "field 'listView' and method 'onItemClick'");
    // castView checks that the view is a ListView before it is stored in the activity.
    target.listView = Utils.castView(view, R.id.list, "field 'listView'", ListView.class);
    listItemView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The handler maps the position to an entry through its adapter.
        target.onItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_btn, "method 'onClearBtnClick'");
    clearBtnView = view;
    // Debouncing stops a quick double tap from opening two confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target  = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    // Clearing the target first means any later unbind fails at the check above.
    this.target = null;

    target.listView             = null;


    ((AdapterView<?>) listItemView).setOnItemClickListener(null);
    listItemView                             = null;
    // Removing each listener drops that view's captured reference to the activity.
    backBtnView.setOnClickListener(null);
    backBtnView                    = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;


  }
}
