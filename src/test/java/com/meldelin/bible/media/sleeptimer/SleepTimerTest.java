/*
 * Checks that SleepTimer, once started, reports each remaining second to its listener and then
 * pauses the shared AudioPlayer. The player is forced into its playing state by reflection, and
 * Robolectric's main-looper clock is advanced by hand, so the timing needs no real waiting.
 */
package com.meldelin.bible.media.sleeptimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meldelin.bible.media.core.AudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    @Test
    public void countsDownEverySecondThenPausesPlayback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AudioPlayer player = AudioPlayer.getInstance(context);
        // The player is put in its playing state (2) directly; playing real audio is another job.
        Field state = AudioPlayer.class.getDeclaredField("state");
        state.setAccessible(true);
        state.setInt(player, 2);

        final List<Integer> ticks = new ArrayList<>();
        final List<String> ends = new ArrayList<>();
        SleepTimer timer = SleepTimer.getInstance(context);
        // Index 1 is selected so the test can check that finishing resets it to 0.
        timer.setSelectedIndex(1);
        timer.addListener(new SleepTimer.TimerListener() {
            @Override public void onTick(int seconds) { ticks.add(seconds); }
            @Override public void onFinished() { ends.add("finished"); }
            @Override public void onCancelled() { ends.add("cancelled"); }
        });

        // A 3000 ms countdown: ticks at 0, 1000 and 2000 ms report 3, 2 and 1 seconds left.
        timer.startCountDown(3000);
        // After 2500 ms all three ticks have run but the end has not, so the player is still
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("[3, 2, 1]", ticks.toString());
        assertTrue(player.isPlaying());

        // 600 ms more reaches 3100 ms, past the 3000 ms end, so onFinished fires and playback
        // pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("[finished]", ends.toString());
        assertFalse(player.isPlaying());
        assertTrue(player.isPaused());
        assertEquals(0, timer.getSelectedIndex());
        // cancel returns false here because the countdown has already ended.
        assertFalse(timer.cancel());
    }
}
