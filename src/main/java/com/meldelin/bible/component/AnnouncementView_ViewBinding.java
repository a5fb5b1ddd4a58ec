/*
 * Connects an AnnouncementView to its layout: the constructor looks up the banner text and close
 * button by id, stores the text view in the target's titleText field and routes both clicks to the
 * target's handlers. unbind undoes all of it once and throws if called again.
 */
package com.meldelin.bible.component;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class AnnouncementView_ViewBinding implements Unbinder {
  private AnnouncementView target;

  private View viewTitleText;
  private View viewCloseBtn;

  public AnnouncementView_ViewBinding(final AnnouncementView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method in this string
    // when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.announcement_banner_text, "field 'titleText' and method 'onTitleTextClick'");
    target.titleText = Utils.castView(view, R.id.announcement_banner_text, "field 'titleText'", TextView.class);
    viewTitleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.announcement_banner_close_btn, "method 'onCloseBtnClick'");
    viewCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    AnnouncementView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;

    // Detaching the listeners drops their references to the target.
    viewTitleText.setOnClickListener(null);
    viewTitleText = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;
  }
}
