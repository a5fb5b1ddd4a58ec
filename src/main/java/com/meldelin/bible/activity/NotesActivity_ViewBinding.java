/*
 * Attaches NotesActivity's list, refresh layout and button handlers to the inflated layout, and
 * detaches them in unbind. The list, refresh layout and back button are required, so a layout
 * without them fails at bind time. The clear and sync buttons are optional: when findViewById
 * returns null, their listeners are skipped. Item clicks pass only the position. Long clicks pass
 * all four arguments, and the boolean result tells the list whether the press was consumed.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class NotesActivity_ViewBinding implements Unbinder {
  private NotesActivity target;
  private View listViewRef;
  private View backBtn;
  private View clearBtn;
  private View syncBtn;

  public NotesActivity_ViewBinding(final NotesActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves the field and both item listeners, and the description names all three for
    // the missing-view error.
    view = Utils.findRequiredView(source, R.id.list, "field 'listView', method 'onItemClick', and method 'onItemLongClick'");
    target.listView = Utils.castView(view, R.id.list, "field 'listView'", ListView.class);
    // The raw view is kept so unbind can remove both item listeners.
    listViewRef = view;
    ((AdapterView<?>) listViewRef).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    ((AdapterView<?>) listViewRef).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        return target.onItemLongClick(p0, p1, p2, p3);
      }
    });

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

    backBtn = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });

    // An optional lookup, so layouts without a clear button still bind.
    view = source.findViewById(R.id.clear_btn);
    if (view != null) {
      clearBtn = view;
      clearBtn.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClearBtnClick();
        }
      });
    }

    view = source.findViewById(R.id.sync_btn);
    if (view != null) {
      syncBtn = view;
      syncBtn.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSyncBtnClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    NotesActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.listView = null;
    target.swipeRefreshLayout = null;

    ((AdapterView<?>) listViewRef).setOnItemClickListener(null);
    ((AdapterView<?>) listViewRef).setOnItemLongClickListener(null);
    listViewRef = null;
    backBtn.setOnClickListener(null);
    backBtn = null;
    // These null checks mirror the optional lookups, where the field stays null if the button was
    // absent.
    if (clearBtn != null) {
      clearBtn.setOnClickListener(null);
      clearBtn = null;
    }
    if (syncBtn != null) {
      syncBtn.setOnClickListener(null);
      syncBtn = null;
    }
  }
}
