/*
 * Connects a PlayerActivity to the views of its layout. The constructor looks up each view by id
 * inside source, stores it in the activity's fields, and gives six buttons click listeners that
 * call the matching activity method. unbind reverses this once by nulling the fields and detaching
 * the listeners, so the fields are usable only between construction and unbind.
 */
package com.meldelin.bible.media.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldelin.bible.R;

/**
 * Binds the player screen's views and its six buttons.
 */
public class PlayerActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private PlayerActivity target;

  /**
   * Kept only so unbind can remove the click listeners from the same views.
   */
  private View playBtnView;
  private View backBtnView;
  private View previousBtnView;
  private View nextBtnView;
  private View playlistBtnView;
  private View timerBtnView;

  public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is absent from source, and the description string
    // names the field in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.armView = Utils.findRequiredView(source, R.id.player_arm_view, "field 'armView'");
    target.discView = Utils.findRequiredView(source, R.id.player_disc_image, "field 'discView'");
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.player_seekbar, "field 'seekBar'", SeekBar.class);
    target.positionText = Utils.findRequiredViewAsType(source, R.id.player_position_text, "field 'positionText'", TextView.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.player_duration_text, "field 'durationText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.player_play_btn, "field 'playBtn' and method 'onPlayClick'");
    // The play button is both a field and a click target, so one lookup serves both; castView
    // fails with the same description when the view is not an ImageView.
    target.playBtn = Utils.castView(view, R.id.player_play_btn, "field 'playBtn'", ImageView.class);
    playBtnView = view;
    // DebouncingOnClickListener drops clicks that follow the first one too closely, so a double
    // tap normally calls onPlayClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayClick();
      }
    });
    target.playlistLayout = Utils.findRequiredView(source, R.id.player_playlist_layout, "field 'playlistLayout'");
    target.downloadBtn = Utils.findRequiredView(source, R.id.player_playlist_download_btn, "field 'downloadBtn'");
    // The back, previous, next, playlist and timer buttons have no field; their views are held
    // only for unbind.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_previous_btn, "method 'onPreviousClick'");
    previousBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviousClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_next_btn, "method 'onNextClick'");
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_playlist_btn, "method 'onPlaylistClick'");
    playlistBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlaylistClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_timer_btn, "method 'onTimerClick'");
    timerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTimerClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerActivity target = this.target;
    if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
    this.target = null;

    // After this, any use of these fields fails with a NullPointerException instead of reaching
    // the old views.
    target.titleText = null;
    target.armView = null;
    target.discView = null;
    target.seekBar = null;
    target.positionText = null;
    target.durationText = null;
    target.playBtn = null;
    target.playlistLayout = null;
    target.downloadBtn = null;

    // Each anonymous listener holds the activity, so the listeners are detached before the views
    // are let go.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    previousBtnView.setOnClickListener(null);
    previousBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    playlistBtnView.setOnClickListener(null);
    playlistBtnView = null;
    timerBtnView.setOnClickListener(null);
    timerBtnView = null;
  }
}
