/*
 * Plays chapter audio through one shared player, either from a file already on disk or after
 * downloading it, and reports state, download progress and playback progress to registered
 * listeners, the notification and the media session. Control runs from playChapter or play through
 * requestPlayback (storage, network, permission and Wi-Fi checks), then prepareAndPlay (local file
 * or AudioDownloader), then playFile, whose completion listener can chain to the next chapter. The
 * state field is only changed through setState after its initial value, so every change reaches
 * all outputs. A 300 ms timer polls the MediaPlayer to save the play position and post progress.
 * Call getInstance with a non-null context before playback so appContext, the widgets and settings
 * exist.
 */
package com.meldelin.bible.media.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meldelin.bible.App;
import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Attachment;
import com.meldelin.bible.data.entity.Book;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.data.history.BibleQueryService;
import com.meldelin.bible.data.history.PlayHistoryService;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.helper.DbFileUtils;
import com.meldelin.bible.media.download.DownloadListener;
import com.meldelin.bible.media.playback.PlaybackListener;
import com.meldelin.bible.media.widget.MediaSessionController;
import com.meldelin.bible.media.widget.NotificationController;
import com.meldelin.lib.util.Analytics;
import com.meldelin.lib.util.AsyncFlags;
import com.meldelin.lib.util.Logger;
import com.meldelin.lib.util.NetworkUtils;
import com.meldelin.lib.widget.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton audio player.
 */
public class AudioPlayer {

    /**
     * Created on the first getInstance call and reused for all later calls.
     */
    private static AudioPlayer instance;

    /**
     * The six action names below share this prefix, e.g. the play action is the prefix followed by
     * Play.
     */
    private static final String actionPrefix = AppUtils.prefixPackage("remote.");

    final static String actionPrevious = actionPrefix + "Previous";
    final static String actionPlay = actionPrefix + "Play";
    final static String actionPause = actionPrefix + "Pause";
    final static String actionStop = actionPrefix + "Stop";
    final static String actionNext = actionPrefix + "Next";
    final static String actionPlayPause = actionPrefix + "PlayPause";

    private AudioPlayer() {
    }

    /**
     * Each missing collaborator is filled in only once, from the application context. A call with
     * a null context returns the instance without them, so a first call with null leaves
     * appContext, the widgets and settings null until a later call passes a context.
     */
    public static AudioPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        if (context != null) {
            if (instance.appContext == null) {
                instance.appContext = context.getApplicationContext();
            }
            if (instance.notificationWidget == null) {
                instance.notificationWidget = new NotificationController(context.getApplicationContext());
            }
            if (instance.playerWidget == null) {
                instance.playerWidget = new MediaSessionController(context.getApplicationContext());
            }
            if (instance.settings == null) {
                instance.settings = AppPreferences.getInstance(context);
            }
        }
        return instance;
    }

    private Context appContext;
    private Chapter currentChapter;
    private MediaPlayer mediaPlayer;
    private List<PlaybackListener> listeners = new ArrayList<>();
    private boolean autoNext = true;
    /**
     * Polls the player every 300 ms; it is replaced whenever playChapter switches to a new
     * chapter.
     */
    private Timer progressTimer;

    /**
     * Position and duration in milliseconds, as last sampled by updateProgress while playing.
     */
    private int position;
    private int duration;
    // 0 idle, 1 downloading, 2 playing, 3 paused, 4 stopped, 5 download failed
    private int state = 0;
    /**
     * Start offset in milliseconds, applied by playFile once the player is prepared and then
     * cleared.
     */
    private int pendingSeek;
    private NotificationController notificationWidget;
    private MediaSessionController playerWidget;
    private AppPreferences settings;

    /**
     * Null and duplicate listeners are ignored, so each listener gets each callback once.
     */
    public void addListener(PlaybackListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void setAutoNext(boolean isAutoNext) {
        autoNext = isAutoNext;
    }

    private boolean hasChapter() {
        return currentChapter != null;
    }

    public Chapter getChapter() {
        return currentChapter;
    }

    /**
     * Returns 0 when no chapter is loaded, e.g. after autoNext runs past the last chapter.
     */
    public long getChapterId() {
        return currentChapter == null ? 0L : currentChapter.getChapterId();
    }

    public boolean isPlaying() {
        return state == 2;
    }

    public boolean isLoading() {
        return state == 1;
    }

    /**
     * Download failure (5) and idle with a chapter loaded both count as paused. After a chapter
     * ends with autoNext off, state is 0 and the chapter remains, so this returns true; if
     * autoNext found no next chapter, the chapter is null and this returns false.
     */
    public boolean isPaused() {
        return state == 3
                || state == 5
                || (hasChapter() && state == 0);
    }

    public int getPosition() {
        return position;
    }

    /**
     * When not downloading, an existing MediaPlayer is resumed; with none, the current chapter is
     * started through playChapter at offset 0.
     */
    void play() {
        Logger.debug("play ");
        if (hasChapter()) {
            if (!isLoading()) {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                    setState(2);

                } else {
                    playChapter(currentChapter, 0);
                }

            } else if (state == 0 ||
                    state == 5) {
                playChapter(currentChapter, 0);
            }
        }
    }

    /**
     * For the same chapter, a stopped-but-present player is resumed; otherwise states 5, 0 and 4
     * request playback again. For a new chapter, analytics are reported for the old one first,
     * while position still belongs to it, then the chapter is swapped and the timer restarted. A
     * negative pos keeps the earlier pendingSeek; e.g. pos 45000 makes playFile seek to 45 s.
     */
    void playChapter(Chapter chapter, int pos) {

        // Chapter ids are objects, so they are compared with equals.
        if (currentChapter != null && chapter != null
                && currentChapter.getChapterId().equals(chapter.getChapterId())) {

            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                setState(2);

            } else if (state == 5 ||
                    state == 0
                    || state == 4) {
                if (pos >= 0) {
                    pendingSeek = pos;
                }
                requestPlayback();
            }

        } else if (chapter != null) {
            reportPlayTime();
            currentChapter = chapter;
            if (pos >= 0) {
                pendingSeek = pos;
            }
            startTimer();
            requestPlayback();
        }
    }

    /**
     * State becomes 3 even with no player, e.g. during a download; onDownloadComplete then sees
     * isPaused and does not start the downloaded file.
     */
    public void pause() {
        Logger.debug("pause ");

        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        setState(3);
    }

    /**
     * Play time is reported before the player is released; afterwards play goes back through
     * requestPlayback, since state 4 is accepted there. The timer keeps running, but
     * updateProgress returns early while mediaPlayer is null.
     */
    public void stop() {
        Logger.debug("stop ");

        reportPlayTime();
        setState(4);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (notificationWidget != null) {
            notificationWidget.cancelNotification();
        }
        if (playerWidget != null) {
            playerWidget.release();
        }
    }

    /**
     * With no next chapter, only a toast is shown and current playback is left as it is.
     */
    void playNext() {
        Logger.debug("next ");
        Chapter newChapter = BibleQueryService.getNextChapter(appContext, currentChapter);
        if (newChapter == null) {
            ToastUtil.show(R.string.player_no_next);
        } else {
            playChapter(newChapter, 0);
        }
    }

    void playPrevious() {
        Logger.debug("previous ");
        Chapter newChapter = BibleQueryService.getPreviousChapter(appContext, currentChapter);
        if (newChapter == null) {
            ToastUtil.show(R.string.player_no_previous);
        } else {
            playChapter(newChapter, 0);
        }
    }

    /**
     * Has no effect while no player exists, e.g. during a download, because pendingSeek is not set
     * here.
     */
    public void seekTo(int msec) {
        Logger.debug("pos: " + msec);

        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    /**
     * Checks run in order: chapter, mounted storage, network or a local file, then storage
     * permission, then network type. A null appContext skips the permission and network-type
     * checks. A denied permission is requested from the current activity with code 2910, handled
     * in onRequestPermissionsResult. On mobile data without a local file, the download dialog
     * decides.
     */
    private void requestPlayback() {
        if (currentChapter == null) return;

        if (!DbFileUtils.isExternalStorageMounted()) {
            ToastUtil.show(R.string.player_no_sdcard);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(appContext) && !hasLocalFile()) {
            ToastUtil.show(R.string.network_error);
            return;
        }

        if (appContext == null) {
            prepareAndPlay();
            return;
        }

        int permissionCheck = ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            Activity activity = getActivity();
            if (activity == null) {
                ToastUtil.show(R.string.player_no_storage_permission);
                return;
            }
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2910);

        } else if (NetworkUtils.getNetworkType(appContext) == ConnectivityManager.TYPE_WIFI || hasLocalFile()) {
            prepareAndPlay();

        } else {
            showDownloadDialog();
        }
    }

    /**
     * The result for request code 2910 is matched to the request made in requestPlayback. Denial,
     * or a cancelled request with no results, closes the current activity.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2910) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Only Wi-Fi is checked here, so a cached chapter on mobile data still goes
                // through showDownloadDialog, which plays at once if the not-remind setting is on.
                if (NetworkUtils.getNetworkType(appContext) == ConnectivityManager.TYPE_WIFI) {
                    prepareAndPlay();
                } else {
                    showDownloadDialog();
                }

            } else {
                ToastUtil.show(R.string.player_storage_permission_denied);
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * With no current activity the audio plays without asking. The checkbox writes the setting as
     * soon as it is toggled, even if the dialog is then cancelled; cancel leaves the state
     * unchanged.
     */
    private void showDownloadDialog() {

        final Activity activity = getActivity();
        if (activity == null) {
            prepareAndPlay();
            return;
        }
        if (settings == null) {
            settings = AppPreferences.getInstance(activity);
        }

        if (settings.isPlayAudioNotRemindGprs()) {
            prepareAndPlay();

        } else {
            final LayoutInflater inflater = LayoutInflater.from(activity);
            View checkLayout = inflater.inflate(R.layout.widget_dialog_not_remind_checkbox, null);
            CheckBox checkBox = checkLayout.findViewById(R.id.dialog_not_remind_checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isNotRemind) {
                    settings.setPlayAudioNotRemindGprs(isNotRemind);
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.reminder)
                    .setMessage(R.string.player_downloading_using_gprs)
                    .setView(checkLayout)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            prepareAndPlay();
                        }
                    });

            builder.show();
        }
    }

    /**
     * Any existing player is released first, so at most one MediaPlayer is held. A missing file
     * sets state 1 and starts a new AudioDownloader for this chapter.
     */
    private void prepareAndPlay() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (currentChapter == null) return;

        Attachment item = AudioHelper.createAudioItem(currentChapter);
        Logger.debug(currentChapter.getChapterNumber() + "章, URL: " + item.getPath());

        File file = AudioHelper.getAudioFile(item);
        if (file != null && file.exists()) {
            playFile(file);

        } else {
            setState(1);

            AudioDownloader downloader = new AudioDownloader(appContext);
            downloader.setListener(new DownloadListener() {

                @Override
                public void onDownloadProgress(final int percent) {
                    notifyDownloadProgress(percent);
                }

                @Override
                public void onDownloadFailed(final int reason) {

                    Logger.debug("下载失败：" + reason);
                    // Reason -1 gets the interrupted message and every other reason the generic
                    // one; state 5 lets play or playChapter retry.
                    if (reason == -1) {
                        ToastUtil.show(R.string.download_audio_interrupted);

                    } else {
                        ToastUtil.show(R.string.download_audio_failed);
                    }
                    setState(5);
                }

                @Override
                public void onDownloadComplete(Attachment downloaded) {

                    // The download is dropped if the user paused or the state became failed
                    // meanwhile. The path comparison skips a file for a chapter the user has since
                    // left, e.g. after playNext during the download.
                    if (isPaused()) {
                        return;
                    }
                    Attachment nowItem = AudioHelper.createAudioItem(currentChapter);
                    if (downloaded.getPath().equals(nowItem.getPath())) {
                        playFile(AudioHelper.getAudioFile(downloaded));
                    }
                }
            });

            downloader.download(item);
        }
    }

    /**
     * Uses the same file lookup as prepareAndPlay, so both agree on whether a download is needed.
     */
    private boolean hasLocalFile() {
        if (currentChapter == null) {
            return false;
        }
        Attachment audio = AudioHelper.createAudioItem(currentChapter);
        File file = AudioHelper.getAudioFile(audio);
        return file != null && file.exists();
    }

    /**
     * State becomes playing before preparing. A failure in setup releases the player, says so and
     * drops back to idle (0).
     */
    private void playFile(File file) {
        setState(2);
        Logger.debug("Play: " + file.getPath());

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();
            // Only a positive offset is applied, and it is cleared so the next chapter starts from
            // 0.
            if (pendingSeek > 0) {
                mediaPlayer.seekTo(pendingSeek);
                pendingSeek = 0;
            }
            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (autoNext) {
                        // The next chapter replaces currentChapter without reportPlayTime; past
                        // the last chapter it becomes null, and state 0 without a chapter is not
                        // paused.
                        currentChapter = BibleQueryService.getNextChapter(appContext, currentChapter);
                        if (currentChapter == null) {
                            setState(0);

                        } else {
                            prepareAndPlay();
                        }

                    } else {
                        setState(0);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            ToastUtil.show(R.string.player_play_failed);
            setState(0);
        }
    }

    private Activity getActivity() {
        return App.getCurrentActivity();
    }

    /**
     * Any previous timer is cancelled first, so only one polls at a time; the first tick runs at
     * once on the timer's own thread.
     */
    private void startTimer() {
        stopTimer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                updateProgress();
            }
        };

        progressTimer = new Timer();
        progressTimer.schedule(task, 0L, 300L);
    }

    private void stopTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Skipped silently when there is no chapter, context or book. Seconds are (position -
     * pendingSeek) / 1000 with integer division, e.g. position 95400 and pendingSeek 0 give 95.
     */
    private void reportPlayTime() {
        if (currentChapter == null || appContext == null) return;
        Book book = BibleQueryService.getBookOfChapter(appContext, currentChapter.getChapterId().longValue());
        if (book == null) return;

        Map<String, String> map = new HashMap<>();
        map.put("bible", book.getTitleZh());
        map.put("chapter", String.valueOf(currentChapter.getChapterNumber()));

        Analytics.logEvent(appContext, "play_audio", map, (position - pendingSeek) / 1000);
    }

    /**
     * Outputs are updated in order: listeners in list order, then the notification, then the media
     * session, whose metadata is refreshed before its playback state only when entering state 2.
     */
    private void setState(int state) {
        this.state = state;
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener listener = listeners.get(i);
            listener.onStateChanged(state);
        }

        if (notificationWidget != null) {
            notificationWidget.showNotification(state);
        }
        if (playerWidget != null) {
            if (state == 2) {
                playerWidget.updateMetadata();
            }
            playerWidget.updatePlaybackState(state);
        }
    }

    private void notifyDownloadProgress(int percent) {
        for (int i = 0; i < listeners.size(); i++) {
            PlaybackListener listener = listeners.get(i);
            listener.onDownloadProgress(percent);
        }
    }

    /**
     * Runs on each timer tick. It samples only while the player is actually playing, so a paused
     * player keeps its last position and the history is saved about every 300 ms. MediaPlayer
     * calls can throw IllegalStateException in an invalid state; the exception is logged and the
     * tick skipped.
     */
    private void updateProgress() {
        if (isLoading() || mediaPlayer == null) return;
        try {
            if (mediaPlayer.isPlaying()) {
                duration = mediaPlayer.getDuration();
                position = mediaPlayer.getCurrentPosition();
                PlayHistoryService.savePlayPosition(appContext, currentChapter, duration, position);
                AsyncFlags.post(new ProgressRunnable(position, duration));
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Carries copies of one sample, so every listener gets the same position and duration pair
     * even if later ticks change the outer fields.
     */
    private class ProgressRunnable implements Runnable {
        private int position;
        private int duration;

        ProgressRunnable(int position, int duration) {
            this.position = position;
            this.duration = duration;
        }

        @Override
        public void run() {
            for (int i = 0; i < listeners.size(); i++) {
                PlaybackListener listener = listeners.get(i);
                listener.onProgressChanged(position, duration);
            }
        }
    }
}
