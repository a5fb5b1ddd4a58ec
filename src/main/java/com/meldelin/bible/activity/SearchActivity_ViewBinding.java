/*
 * Connects SearchActivity's views with Butter Knife. The constructor looks up each required view
 * by id, fills the activity's fields and attaches listeners that forward to its handlers; unbind
 * clears the same fields and detaches the same listeners. A missing id makes the lookup throw, and
 * unbind may run only once.
 */
package com.meldelin.bible.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

/**
 * Binds the search input (with its keyboard search action), the result list and the two buttons.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View searchInputView;
  private View listViewView;
  private View backBtnView;
  private View searchBtnView;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_input, "field 'searchInput' and method 'onEditorAction'");
    target.searchInput = Utils.castView(view, R.id.search_input, "field 'searchInput'", EditText.class);
    searchInputView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the action id is passed on; the handler's boolean tells the TextView whether the
        // action was used.
        return target.onEditorAction(actionId);
      }
    });
    view = Utils.findRequiredView(source, R.id.list, "field 'listView' and method 'onItemClick'");
    target.listView = Utils.castView(view, R.id.list, "field 'listView'", ListView.class);
    listViewView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is forwarded; it is a list position, which the activity maps to an
        // entry through its adapter.
        target.onItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // Debounced, so a click is dropped while the previous click's re-enable is still pending on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onSearchBtnClick'");
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Calling unbind twice fails here rather than acting on views already released.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.searchInput = null;
    target.listView = null;

    ((TextView) searchInputView).setOnEditorActionListener(null);
    searchInputView = null;
    ((AdapterView<?>) listViewView).setOnItemClickListener(null);
    listViewView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
