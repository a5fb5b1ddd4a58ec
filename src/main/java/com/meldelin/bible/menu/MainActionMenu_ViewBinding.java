/*
 * Wires the six rows of the main action layout (search, notes, bookmarks, history, settings and
 * exit) to the matching MainActionMenu click handlers and keeps a reference to each row. The
 * constructor looks up every view with findRequiredView, so a layout missing any of these ids
 * fails at bind time rather than on click. unbind clears the target and every listener, and it may
 * run only once.
 */
package com.meldelin.bible.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class MainActionMenu_ViewBinding implements Unbinder {
  private MainActionMenu target;

  private View menuSearch;

  private View menuNotes;

  private View menuBookmarks;

  private View menuHistory;

  private View menuSettings;

  private View menuExit;

  /**
   * target is final because the anonymous listeners capture this parameter directly rather than
   * reading the target field.
   */
  public MainActionMenu_ViewBinding(final MainActionMenu target, View source) {
    this.target = target;

    // One local variable is reused for each lookup; the field copies keep each row for unbind.
    View view;
    // Each click passes through a DebouncingOnClickListener, so a quick double tap does not open
    // the same screen twice.
    view = Utils.findRequiredView(source, R.id.menu_search, "method 'onSearchBtnClick'");
    menuSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_notes, "method 'onNotesBtnClick'");
    menuNotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotesBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_bookmarks, "method 'onBookmarkBtnClick'");
    menuBookmarks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBookmarkBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_history, "method 'onHistoryBtnClick'");
    menuHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHistoryBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_settings, "method 'onSettingsBtnClick'");
    menuSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_exit, "method 'onExitBtnClick'");
    menuExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against a second unbind.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing each listener drops the row's captured reference to the menu.
    menuSearch.setOnClickListener(null);
    menuSearch = null;
    menuNotes.setOnClickListener(null);
    menuNotes = null;
    menuBookmarks.setOnClickListener(null);
    menuBookmarks = null;
    menuHistory.setOnClickListener(null);
    menuHistory = null;
    menuSettings.setOnClickListener(null);
    menuSettings = null;
    menuExit.setOnClickListener(null);
    menuExit = null;
  }
}
