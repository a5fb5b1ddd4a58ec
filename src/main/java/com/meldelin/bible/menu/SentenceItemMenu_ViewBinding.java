/*
 * Hooks the share, copy, create-note and add-bookmark buttons of the verse menu layout to the
 * matching SentenceItemMenu handlers. Each lookup is required, so a missing id fails when the menu
 * binds rather than on click, and each listener debounces repeated taps. unbind releases the
 * target and every listener and throws if called again.
 */
package com.meldelin.bible.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class SentenceItemMenu_ViewBinding implements Unbinder {
  private SentenceItemMenu target;

  private View shareBtn;

  private View copyBtn;

  private View createNotesBtn;

  private View addBookmarksBtn;

  public SentenceItemMenu_ViewBinding(final SentenceItemMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onShareClick'");
    shareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_btn, "method 'onCopyClick'");
    copyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_notes_btn, "method 'onCreateNotesClick'");
    createNotesBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateNotesClick();
      }
    });
    // Debouncing keeps a double tap from calling addBookmark twice.
    view = Utils.findRequiredView(source, R.id.add_bookmarks_btn, "method 'onAddBookmarksClick'");
    addBookmarksBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddBookmarksClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops each button's reference to the menu.
    shareBtn.setOnClickListener(null);
    shareBtn = null;
    copyBtn.setOnClickListener(null);
    copyBtn = null;
    createNotesBtn.setOnClickListener(null);
    createNotesBtn = null;
    addBookmarksBtn.setOnClickListener(null);
    addBookmarksBtn = null;
  }
}
