/*
 * Shows an announcement banner: the constructor binds the views, hides the banner and fetches
 * through BibleApi, with NoticeParser reading the reply. A successful result is kept in the
 * announcement field, and the banner appears only if the notice is usable and AnnouncementHelper
 * reports it pending; errors hide it. Both click handlers read that stored notice, record a state
 * for its id and hide the banner, and refresh fetches again.
 */
package com.meldelin.bible.component;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.activity.AnnouncementActivity;
import com.meldelin.bible.activity.WebViewActivity;
import com.meldelin.bible.network.ApiResult;
import com.meldelin.bible.network.ApiResultCallback;
import com.meldelin.bible.network.BibleApi;
import com.meldelin.bible.data.history.AnnouncementHelper;
import com.meldelin.bible.data.entity.BibleVersion;
import com.meldelin.bible.data.parser.NoticeParser;

@Keep
public class AnnouncementView {

  private Context context;

  @BindView(R.id.announcement_banner_text)
  TextView titleText;

  private View view;

  private BibleVersion announcement;

  /**
   * Binding must come before loadAnnouncement, since a later result writes into titleText; the
   * banner stays hidden until a result decides otherwise.
   */
  public AnnouncementView(View v) {
    this.context = v.getContext();
    ButterKnife.bind(this, v);
    this.view = v;

    // Hide by default
    view.setVisibility(View.GONE);

    loadAnnouncement();
  }

  public void release() {
  }

  /**
   * Fetches the announcement again, so one published meanwhile shows on return to the page.
   */
  public void refresh() {
    loadAnnouncement();
  }

  @OnClick
  void onTitleTextClick() {
    // Make sure the announcement exist
    if (announcement == null) {
      return;
    }

    // Mark the announcement as hidden
    AnnouncementHelper.saveAnnouncementState(context, announcement.id, 1);
    view.setVisibility(View.GONE);

    // Show the announcement
    if (announcement.type == 0) {
      // Type 0 opens the in-app announcement page and type 1 opens its url in a web view; any
      // other type is only marked and hidden.
      AnnouncementActivity.start(context, announcement);
    }
    else if (announcement.type == 1) {
      WebViewActivity.start(context, announcement.title, announcement.url);
    }
  }

  @OnClick
  void onCloseBtnClick() {
    // Mark the announcement as hidden
    if (announcement == null) {
      return;
    }

    // The close button stores 2 where a banner click stores 1, so AnnouncementHelper can tell the
    // two ways of dismissing apart.
    AnnouncementHelper.saveAnnouncementState(context, announcement.id, 2);
    view.setVisibility(View.GONE);
  }

  private void loadAnnouncement() {
    NoticeParser parser = new NoticeParser();
    BibleApi.getAnnouncement(context, new ApiResultCallback<BibleVersion>(parser) {
      @Override
      protected void onSuccess(ApiResult<BibleVersion> result) {
        // A reply counts only with error code 0 and non-null data; anything else hides the banner.
        if (result.error == 0 && result.data != null) {
          showAnnouncement(result.data);
        } else {
          hideAnnouncement();
        }
      }

      @Override
      protected void onError(Exception e) {
        super.onError(e);
        hideAnnouncement();
      }
    });
  }

  private void showAnnouncement(BibleVersion notice) {
    this.announcement = notice;

    if (!notice.isUsable() || !AnnouncementHelper.isAnnouncementPending(context, notice.id)) {
      view.setVisibility(View.GONE);
    }
    else {
      view.setVisibility(View.VISIBLE);
      titleText.setText(notice.title);
    }
  }

  private void hideAnnouncement() {
    view.setVisibility(View.GONE);
  }

}
