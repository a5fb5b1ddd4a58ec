package com.meldelin.bible.media.sleeptimer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.meldelin.bible.media.core.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep timer of the audio player: counts down on the main looper, reports every second to its
 * listeners and pauses playback when the time is up.
 */
public class SleepTimer {

    public interface TimerListener {
        void onTick(int seconds);
        void onFinished();
        void onCancelled();
    }

    private static SleepTimer instance;

    private Context appContext;
    /**
     * Ticks after the first run on the main thread. The first one runs on the thread that calls
     * startCountDown.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Listeners are notified from a copy of this list, so one may remove itself inside its
     * callback.
     */
    private List<TimerListener> listeners = new ArrayList<>();
    // Row index of the chosen delay in AlarmAdapter, 0 = no timer.
    private int selectedIndex;
    // elapsedRealtime at which the count down ends, 0 while none runs.
    private long endTime;

    private SleepTimer(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        appContext = context.getApplicationContext();
    }

    public static SleepTimer getInstance(Context context) {
        if (instance == null) {
            instance = new SleepTimer(context);
        }
        return instance;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void addListener(TimerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TimerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts a new count down of the given length, replacing any running one.
     */
    public void startCountDown(long millis) {
        // Removing first keeps a single tick chain pending.
        handler.removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + millis;
        // The first tick runs at once so listeners see the starting seconds without waiting. A
        // length of 0 or less finishes right away.
        tick.run();
    }

    /**
     * Cancels the running count down and tells the listeners; false when none was running.
     */
    public boolean cancel() {
        if (endTime == 0) {
            return false;
        }
        handler.removeCallbacks(tick);
        endTime = 0;
        for (TimerListener listener : new ArrayList<>(listeners)) {
            listener.onCancelled();
        }
        return true;
    }

    /**
     * Stops without telling any listener, unlike cancel, and also clears the chosen delay row.
     */
    public void reset() {
        handler.removeCallbacks(tick);
        endTime = 0;
        selectedIndex = 0;
    }

    /**
     * 300 seconds gives "05:00", and 3900 gives "1:05:00".
     */
    public static CharSequence formatCountDown(Context context, int seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                finish();
                return;
            }
            // Rounded up, so the last tick shows 1 and the time is up when 0 would be shown.
            int seconds = (int) ((left + 999) / 1000);
            for (TimerListener listener : new ArrayList<>(listeners)) {
                listener.onTick(seconds);
            }
            // Waits until left reaches the next whole second. Left 2500 ms shows 3 and waits 500
            // ms, when 2000 ms remain and 2 is shown.
            handler.postDelayed(this, left - (seconds - 1) * 1000L);
        }
    };

    private void finish() {
        // reset comes first so endTime is 0 while listeners run. cancel then returns false, and a
        // listener may start a new count down.
        reset();
        AudioPlayer player = AudioPlayer.getInstance(appContext);
        // Playback is paused only while it is playing or loading.
        if (player.isPlaying() || player.isLoading()) {
            player.pause();
        }
        for (TimerListener listener : new ArrayList<>(listeners)) {
            listener.onFinished();
        }
    }
}
