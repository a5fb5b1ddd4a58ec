package com.meldelin.bible.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.entity.Progress;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.PlayHistoryService;
import com.meldelin.bible.media.core.AudioHelper;
import com.meldelin.bible.media.core.AudioPlayer;
import com.meldelin.bible.media.core.PlaybackService;
import com.meldelin.bible.media.playback.PlaybackListener;
import com.meldelin.bible.media.widget.IconRotator;
import com.meldelin.bible.media.widget.PlaylistPanel;
import com.meldelin.lib.base.LibBaseActivity;

import java.util.Locale;

/**
 * The audio player screen: the chapter being played (or the one to play next), its position with
 * seeking, previous/play-pause/next, and a panel holding either the playlist or the sleep timer.
 */
public class PlayerActivity extends LibBaseActivity implements PlaybackListener {

    /**
     * Bound fields are package-private so PlayerActivity_ViewBinding, in the same package, can
     * assign them.
     */
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.player_arm_view)
    View armView;
    @BindView(R.id.player_disc_image)
    View discView;
    @BindView(R.id.player_seekbar)
    SeekBar seekBar;
    @BindView(R.id.player_position_text)
    TextView positionText;
    @BindView(R.id.player_duration_text)
    TextView durationText;
    @BindView(R.id.player_play_btn)
    ImageView playBtn;
    @BindView(R.id.player_playlist_layout)
    View playlistLayout;
    @BindView(R.id.player_playlist_download_btn)
    View downloadBtn;

    private AudioPlayer player;
    private IconRotator iconRotator;
    private PlaylistPanel playlistPanel;
    /**
     * Which list the panel holds while it is shown: true the playlist, false the timer.
     */
    private boolean panelShowsPlaylist;
    /**
     * While the user drags the seek bar, progress ticks leave it alone.
     */
    private boolean seeking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Binding must follow setContentView, because it looks the views up in the content layout.
        ButterKnife.bind(this);
        player = AudioPlayer.getInstance(this);
        // IconRotator and PlaylistPanel take bound views, so they are built after bind.
        iconRotator = new IconRotator(armView, discView);
        playlistPanel = new PlaylistPanel(playlistLayout);
        // The seek is sent only on release. Progress changes while dragging are ignored.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                // The bar's max is the duration set in onProgressChanged, so its progress is a
                // position in milliseconds.
                player.seekTo(bar.getProgress());
            }
        });
        // start() comes from the idle play icon, so the screen also starts playback.
        if (getIntent().getBooleanExtra("auto_play", false)) {
            play();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen listens only while resumed, and refresh catches up on changes missed while
        // paused.
        player.addListener(this);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.removeListener(this);
    }

    /**
     * The player's chapter; with none loaded, the chapter last played, else the first chapter.
     */
    private Chapter getShownChapter() {
        Chapter chapter = player.getChapter();
        if (chapter == null) {
            Progress last = PlayHistoryService.getLastPlayed(this);
            chapter = last != null
                    ? BibleQueryService.getChapter(this, last.getLastReadAt())
                    : BibleQueryService.getFirstChapter(this);
        }
        return chapter;
    }

    private void refresh() {
        titleText.setText(AudioHelper.getChapterTitle(getShownChapter()));
        // Loading counts as playing, so the pause icon and the spinning disc show while audio is
        // being fetched.
        if (player.isPlaying() || player.isLoading()) {
            playBtn.setImageResource(R.drawable.player_home_pause_normal);
            iconRotator.startSpin();
        } else {
            playBtn.setImageResource(R.drawable.player_home_icon_start);
            iconRotator.stopSpin();
        }
    }

    private void play() {
        // With a chapter loaded, the service resumes it as it is.
        if (player.getChapter() != null) {
            PlaybackService.play(this);
            return;
        }
        // Nothing loaded yet: carry on from where that chapter was left.
        Chapter chapter = getShownChapter();
        Progress record = PlayHistoryService.getPlaybackRecord(this, chapter);
        // A chapter without a saved record starts from 0.
        PlaybackService.playChapter(this, chapter, record == null ? 0 : record.getProgress());
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        onBackPressed();
    }

    @OnClick(R.id.player_play_btn)
    void onPlayClick() {
        // Loading counts as playing here too, so a tap while loading pauses.
        if (player.isPlaying() || player.isLoading()) {
            PlaybackService.pause(this);
        } else {
            play();
        }
    }

    @OnClick(R.id.player_previous_btn)
    void onPreviousClick() {
        PlaybackService.previous(this);
    }

    @OnClick(R.id.player_next_btn)
    void onNextClick() {
        PlaybackService.next(this);
    }

    @OnClick(R.id.player_playlist_btn)
    void onPlaylistClick() {
        togglePanel(true);
    }

    @OnClick(R.id.player_timer_btn)
    void onTimerClick() {
        togglePanel(false);
    }

    /**
     * Tapping the button of the list already shown closes the panel; otherwise it shows that list.
     */
    private void togglePanel(boolean playlist) {
        if (playlistLayout.getVisibility() == View.VISIBLE && panelShowsPlaylist == playlist) {
            hidePanel();
            return;
        }
        panelShowsPlaylist = playlist;
        // The panel keeps one mode until reset, so it is reset before switching.
        playlistPanel.reset();
        if (playlist) {
            playlistPanel.showPlaylist(getShownChapter());
            // The download button belongs to the playlist only and is hidden for the timer.
            downloadBtn.setVisibility(View.VISIBLE);
        } else {
            playlistPanel.showTimer();
            downloadBtn.setVisibility(View.GONE);
        }
        playlistLayout.setVisibility(View.VISIBLE);
    }

    private void hidePanel() {
        playlistLayout.setVisibility(View.GONE);
        // The panel is reset on hide too, so the next show starts without a mode.
        playlistPanel.reset();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel before it leaves the screen.
        if (playlistLayout.getVisibility() == View.VISIBLE) {
            hidePanel();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called with the player state on every change, including the move to the next chapter.
     */
    @Override
    public void onStateChanged(int state) {
        refresh();
        // An open playlist follows the chapter now playing (the timer list ignores this).
        if (playlistLayout.getVisibility() == View.VISIBLE) {
            playlistPanel.showPlaylist(getShownChapter());
        }
    }

    @Override
    public void onProgressChanged(int position, int duration) {
        // Max is set before progress, because SeekBar clamps a progress beyond its current max.
        seekBar.setMax(duration);
        if (!seeking) {
            seekBar.setProgress(position);
        }
        // The labels update even while dragging. Only the bar is left to the user.
        positionText.setText(formatTime(position));
        durationText.setText(formatTime(duration));
    }

    /**
     * Download progress of the chapter's audio, in percent.
     */
    @Override
    public void onDownloadProgress(int percent) {
        // Download percent shares the position label, and the next progress tick overwrites it.
        positionText.setText(percent + "%");
    }

    private static String formatTime(int millis) {
        // 75500 ms gives "01:15". Minutes do not wrap into hours, so 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", millis / 60000, millis / 1000 % 60);
    }

    /**
     * The player asks the screen in front for the storage permission (request 2910).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result is forwarded, and checking the request code is left to the player.
        player.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the player and starts playback (used while nothing is playing).
     */
    public static void start(Context context) {
        launch(context, true);
    }

    /**
     * Opens the player on what is playing.
     */
    public static void open(Context context) {
        launch(context, false);
    }

    /**
     * Only an activity can take the slide animation. Any other context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    private static void launch(Context context, boolean autoPlay) {
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("auto_play", autoPlay);
        if (context instanceof Activity) {
            // overridePendingTransition must follow startActivity directly to apply to this
            // launch.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
