/*
 * Looks up the refresh layout and the feed list by id, checks that each has the expected type, and
 * stores it in SquareFragment. unbind nulls both fields and throws if the binding was already
 * cleared. No listeners are set here, since the fragment registers its own refresh listener.
 */
package com.meldelin.bible.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class SquareFragment_ViewBinding implements Unbinder {
  private SquareFragment target;

  public SquareFragment_ViewBinding(SquareFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mFeedListView = Utils.findRequiredViewAsType(source, R.id.feed_list, "field 'mFeedListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SquareFragment target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mRefreshLayout = null;
    target.mFeedListView = null;
  }
}
