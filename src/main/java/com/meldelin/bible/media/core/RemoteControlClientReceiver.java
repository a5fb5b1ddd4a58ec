/*
 * Turns media button broadcasts into PlaybackService commands. The stop, next, previous, pause and
 * play keys each map to one command. The headset hook and play-pause key use timing kept in static
 * fields across broadcasts: a hold of a second or more goes to the previous chapter, a release
 * within half a second of the last toggle skips to the next, and any other release toggles. A
 * toggle is sent back to this receiver as an AudioPlayer play/pause intent, which picks play or
 * pause from the player's state.
 */
package com.meldelin.bible.media.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

public class RemoteControlClientReceiver extends BroadcastReceiver {

    /**
     * Time of the last release that toggled playback, used for the double-press check.
     */
    private static long lastKeyUpTime;
    /**
     * Time the hook or play-pause key went down, used to measure a long press.
     */
    private static long keyDownTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = null;
        String action = intent.getAction();

        if (Intent.ACTION_MEDIA_BUTTON.equalsIgnoreCase(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }

            int keycode = event.getKeyCode();
            int keyAction = event.getAction();

            // Other keys pass only on key down, so each press acts once. The hook and play-pause
            // keys pass on both down and up so the press can be timed.
            if (keycode != KeyEvent.KEYCODE_HEADSETHOOK
                    && keycode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    && keyAction != KeyEvent.ACTION_DOWN) {
                return;
            }

            long curTime = SystemClock.uptimeMillis();
            switch (keycode) {
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    i = PlaybackService.buildStopIntent(context);
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    switch (keyAction) {
                        case KeyEvent.ACTION_DOWN:
                            // A held key repeats its down event, and only the first one sets the
                            // start time.
                            if (event.getRepeatCount() <= 0) {
                                keyDownTime = curTime;
                            }
                            break;

                        case KeyEvent.ACTION_UP:
                            // Without a touchscreen every release toggles, with no long press or
                            // double press.
                            if (!AppUtils.hasTouchscreen(context)) {
                                i = new Intent(AudioPlayer.actionPlayPause);
                                lastKeyUpTime = curTime;
                            } else {
                                // long press goes back, a quick second press skips ahead
                                if (curTime - keyDownTime >= 1000) {
                                    i = PlaybackService.buildPreviousIntent(context);
                                } else if (curTime - lastKeyUpTime <= 500) {
                                    // For example, down at 10,000 and up at 10,300 is not a hold;
                                    // with the last toggle at 9,900, the 400 ms gap means next.
                                    i = PlaybackService.buildNextIntent(context);
                                } else {
                                    i = new Intent(AudioPlayer.actionPlayPause);
                                    lastKeyUpTime = curTime;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    i = PlaybackService.buildNextIntent(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    i = PlaybackService.buildPreviousIntent(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    i = PlaybackService.buildPauseIntent(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    i = PlaybackService.buildPlayIntent(context);
                    break;
            }

            // Stops lower-priority receivers of an ordered broadcast from acting on the same key.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
            // i stays null for a hook key-down, which startServiceSafely ignores. The play/pause
            // toggle is no service intent: this receiver handles it below.
            if (i != null && AudioPlayer.actionPlayPause.equals(i.getAction())) {
                onReceive(context, i);
            } else {
                startServiceSafely(context, i);
            }
        } else if (AudioPlayer.actionPlayPause.equals(action)) {
            AudioPlayer player = AudioPlayer.getInstance(context);
            // Resumes when the player is paused and pauses it otherwise.
            startServiceSafely(context,
                    player.isPaused() ? PlaybackService.buildPlayIntent(context) : PlaybackService.buildPauseIntent(context));
        }
    }

    /**
     * A null intent is ignored, and any exception from startService is printed and dropped, so a
     * refused start does not crash the receiver.
     */
    private static void startServiceSafely(Context context, Intent intent) {
        if (intent != null) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
