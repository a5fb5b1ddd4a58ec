/*
 * Binds the edit, delete and share buttons of the note menu layout to NotesItemMenu's onEditClick,
 * onDeleteClick and onShareClick, each through a debouncing listener. All three views are
 * required, so binding fails at once if the layout lacks any of them. unbind detaches all three
 * listeners and may be called only once.
 */
package com.meldelin.bible.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class NotesItemMenu_ViewBinding implements Unbinder {
  private NotesItemMenu target;

  private View editBtn;

  private View deleteBtn;

  private View shareBtn;

  public NotesItemMenu_ViewBinding(final NotesItemMenu target, View source) {
    this.target = target;

    View view;
    // The description string names the handler in the error thrown when edit_btn is absent.
    view = Utils.findRequiredView(source, R.id.edit_btn, "method 'onEditClick'");
    editBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
    // delete_btn is the same id the bookmark menu uses, each looked up inside its own inflated
    // layout.
    view = Utils.findRequiredView(source, R.id.delete_btn, "method 'onDeleteClick'");
    deleteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onShareClick'");
    shareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already cleared.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    editBtn.setOnClickListener(null);
    editBtn = null;
    deleteBtn.setOnClickListener(null);
    deleteBtn = null;
    shareBtn.setOnClickListener(null);
    shareBtn = null;
  }
}
