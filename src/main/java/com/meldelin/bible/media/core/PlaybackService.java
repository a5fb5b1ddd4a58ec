/*
 * A started service that turns command intents into calls on the shared AudioPlayer. The static
 * helpers build intents with a "command" extra and start the service. onStartCommand matches that
 * extra, or the intent's action, against the AudioPlayer action names and then plays a chapter,
 * resumes, pauses, moves to the previous or next chapter, or stops. The player is fetched in
 * onCreate and stopped in onDestroy, so a stop command ends playback through stopSelf.
 */
package com.meldelin.bible.media.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.lib.util.Logger;

/**
 * 播放器的后台服务
 */
public class PlaybackService extends Service {
    /**
     * The binder exposes no methods; binding only returns this object.
     */
    private final IBinder mBinder = new PlaybackBinder();

    private AudioPlayer player;

    private class PlaybackBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = AudioPlayer.getInstance(this);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // A null intent comes from a sticky restart and carries no command to run.
        if (intent == null) return START_STICKY;

        String action = intent.getStringExtra("command");
        String intentAction = intent.getAction();
        Logger.log(action);
        // The command may come from either the command extra or the intent action, so an intent
        // with only an action set also works.
        if (AudioPlayer.actionPlay.equals(action)
                || AudioPlayer.actionPlay.equals(intentAction)) {
            Chapter chapter = intent.getParcelableExtra("chapter");
            // The value is -1 when no seek position was sent.
            int seekPosition = intent.getIntExtra("seek_position", -1);
            // With a chapter, plays it from the seek position; without one, resumes the current
            // playback.
            if (chapter != null) {
                Logger.log("chapter num:" + chapter.getChapterNumber());
                player.playChapter(chapter, seekPosition);
            } else {
                player.play();
            }
        } else if (AudioPlayer.actionPause.equals(action)
                || AudioPlayer.actionPause.equals(intentAction)) {
            player.pause();
        } else if (AudioPlayer.actionPrevious.equals(action)
                || AudioPlayer.actionPrevious.equals(intentAction)) {
            player.playPrevious();
        } else if (AudioPlayer.actionNext.equals(action)
                || AudioPlayer.actionNext.equals(intentAction)) {
            player.playNext();
        } else if (AudioPlayer.actionStop.equals(action)
                || AudioPlayer.actionStop.equals(intentAction)) {
            // stopSelf leads to onDestroy, which stops the player.
            stopSelf();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.stop();
    }

    /**
     * The chapter travels as a Parcelable extra, which onStartCommand reads back.
     */
    public static void playChapter(Context context, Chapter chapter, int seekPosition) {
        Intent intent = buildPlayIntent(context);
        intent.putExtra("chapter", chapter);
        intent.putExtra("seek_position", seekPosition);
        context.startService(intent);
    }

    public static void play(Context context) {
        context.startService(buildPlayIntent(context));
    }

    public static void pause(Context context) {
        context.startService(buildPauseIntent(context));
    }

    public static void next(Context context) {
        context.startService(buildNextIntent(context));
    }

    public static void previous(Context context) {
        context.startService(buildPreviousIntent(context));
    }

    public static void stop(Context context) {
        context.startService(buildStopIntent(context));
    }

    public static Intent buildPlayIntent(Context context) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", AudioPlayer.actionPlay);
        return intent;
    }

    public static Intent buildPauseIntent(Context context) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", AudioPlayer.actionPause);
        return intent;
    }

    public static Intent buildNextIntent(Context context) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", AudioPlayer.actionNext);
        return intent;
    }

    public static Intent buildPreviousIntent(Context context) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", AudioPlayer.actionPrevious);
        return intent;
    }

    public static Intent buildStopIntent(Context context) {
        Intent intent = new Intent(context, PlaybackService.class);
        intent.putExtra("command", AudioPlayer.actionStop);
        return intent;
    }
}
