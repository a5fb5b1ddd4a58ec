/*
 * Connects the delete button in the bookmark menu layout to BookmarkItemMenu.onDeleteClick and
 * keeps the button so unbind can detach the listener.
 */
package com.meldelin.bible.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class BookmarkItemMenu_ViewBinding implements Unbinder {
  private BookmarkItemMenu target;

  private View deleteBtn;

  public BookmarkItemMenu_ViewBinding(final BookmarkItemMenu target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, naming onDeleteClick, if the layout has no delete_btn view.
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onDeleteClick'");
    deleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once; a second call throws because target is already null.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    deleteBtn.setOnClickListener(null);
    deleteBtn = null;
  }
}
