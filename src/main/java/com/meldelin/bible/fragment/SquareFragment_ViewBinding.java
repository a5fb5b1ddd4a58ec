package com.meldelin.bible.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.meldelin.bible.R;

/**
 * Binds the refresh layout and the feed list. Both must exist in fragment_square.
 */
public class SquareFragment_ViewBinding implements Unbinder {
  private SquareFragment target;

  public SquareFragment_ViewBinding(SquareFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = b_2.b(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mFeedListView = b_2.b(source, R.id.feed_list, "field 'mFeedListView'", ListView.class);
  }
}
