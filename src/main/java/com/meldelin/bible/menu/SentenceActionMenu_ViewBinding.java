/*
 * Links the four rows of the reading-screen action layout (notes, bookmarks, background image and
 * settings) to SentenceActionMenu's click handlers. Every view is required at bind time, each
 * click passes through a debouncing listener, and unbind clears the target and all four listeners
 * once.
 */
package com.meldelin.bible.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class SentenceActionMenu_ViewBinding implements Unbinder {
  private SentenceActionMenu target;

  private View menuNotes;

  private View menuBookmarks;

  private View menuBackgroundImage;

  private View menuSettings;

  public SentenceActionMenu_ViewBinding(final SentenceActionMenu target, View source) {
    this.target = target;

    View view;
    // menu_notes and menu_bookmarks reuse the main menu's ids, but are looked up only inside this
    // menu's own layout.
    view = Utils.findRequiredView(source, R.id.menu_notes, "method 'onMyNotesClick'");
    menuNotes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyNotesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_bookmarks, "method 'onMyBookmarkClick'");
    menuBookmarks = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyBookmarkClick();
      }
    });
    // This row leads either to the image picker or to the pick-image popup, depending on the saved
    // background path.
    view = Utils.findRequiredView(source, R.id.menu_background_image, "method 'onBackgroundImageClick'");
    menuBackgroundImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_settings, "method 'onSettingsClick'");
    menuSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingsClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Throws if unbind has already run.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops each row's reference to the menu.
    menuNotes.setOnClickListener(null);
    menuNotes = null;
    menuBookmarks.setOnClickListener(null);
    menuBookmarks = null;
    menuBackgroundImage.setOnClickListener(null);
    menuBackgroundImage = null;
    menuSettings.setOnClickListener(null);
    menuSettings = null;
  }
}
