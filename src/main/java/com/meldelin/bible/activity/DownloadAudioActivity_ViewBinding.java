/*
 * Binds DownloadAudioActivity's two lists, its version label and its whole-download button. Title
 * list item clicks are forwarded by position, and button clicks pass through a debouncing
 * listener. Only views with handlers get fields of their own here, because unbind must detach
 * their listeners; the other views are only assigned to the activity. unbind clears the activity's
 * fields and listeners and rejects a second call.
 */
package com.meldelin.bible.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

public class DownloadAudioActivity_ViewBinding implements Unbinder {
  private DownloadAudioActivity target;

  /**
   * Stored so unbind can remove the item click listener again.
   */
  private View titleListView;
  private View downloadWholeBtnView;

  public DownloadAudioActivity_ViewBinding(final DownloadAudioActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.download_title_list, "field 'mTitleList' and method 'onTitleListItemClick'");
    // castView checks that the found view is a ListView before storing it, and fails with the
    // field description otherwise.
    target.mTitleList = Utils.castView(view, R.id.download_title_list, "field 'mTitleList'", ListView.class);
    titleListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on; the handler turns it into a book through its adapter.
        target.onTitleListItemClick(position);
      }
    });
    // The chapter list and the label have no handlers, so they are looked up with a type check and
    // assigned directly.
    target.mSubTitleList = Utils.findRequiredViewAsType(source, R.id.download_subtitle_list, "field 'mSubTitleList'", ListView.class);
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.download_audio_version_text, "field 'mVersionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download_audio_whole_btn, "method 'onDownloadWholeClick'");
    downloadWholeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadWholeClick();
      }
    });
  }

  @Override
  public void unbind() {
    DownloadAudioActivity target  = this.target;
    // Calling unbind twice fails here rather than on views that were already cleared.
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    target.mTitleList           = null;
    target.mSubTitleList        = null;
    target.mVersionText         = null;


    ((AdapterView<?>) titleListView).setOnItemClickListener(null);
    // Detaching the listener removes the list's reference to the activity.
    titleListView                        = null;
    downloadWholeBtnView.setOnClickListener(null);
    downloadWholeBtnView = null;


  }
}
