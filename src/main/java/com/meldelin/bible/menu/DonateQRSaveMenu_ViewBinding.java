/*
 * Connects the save button in the QR-code menu layout to DonateQRSaveMenu.onSaveClick through a
 * debouncing listener and detaches it on unbind.
 */
package com.meldelin.bible.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class DonateQRSaveMenu_ViewBinding implements Unbinder {
  private DonateQRSaveMenu target;

  private View saveBtn;

  public DonateQRSaveMenu_ViewBinding(final DonateQRSaveMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSaveClick'");
    saveBtn = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a double tap saves the image once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    saveBtn.setOnClickListener(null);
    saveBtn = null;
  }
}
