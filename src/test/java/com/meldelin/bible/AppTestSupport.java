package com.meldelin.bible;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.meldelin.bible.helper.DbFileUtils;
import com.meldelin.bible.social.oauth.AuthManager;
import com.meldelin.standin.StandInServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.RuntimeEnvironment;

/**
 * The app's singletons keep their context, sessions and state in static fields, which outlive one
 * test's application: {@link #freshApp()} drops them and copies the databases out of the assets as
 * the launcher does. {@link #standIn()} points the app at the stand-in server in stubs/.
 */
public final class AppTestSupport {

    /**
     * Each row gives a class name and then the static fields to null. A renamed field makes
     * freshApp throw NoSuchFieldException.
     */
    private static final String[][] SINGLETONS = {
            {"com.meldelin.bible.data.DaoManager", "bibleSession", "dictSession", "userSession"},
            {"com.meldelin.bible.helper.AppPreferences", "sInstance"},
            {"com.meldelin.bible.helper.DebugPrefs", "instance"},
            {"com.meldelin.bible.helper.PermissionHelper", "instance"},
            {"com.meldelin.bible.media.core.AudioPlayer", "instance"},
            {"com.meldelin.bible.media.sleeptimer.SleepTimer", "instance"},
            {"com.meldelin.bible.trans.TtsManager", "sInstance"},
            {"com.meldelin.lib.downloader.DownloadManager", "instance"},
    };

    private AppTestSupport() {
    }

    public static Context freshApp() throws Exception {
        for (String[] singleton : SINGLETONS) {
            Class<?> type = Class.forName(singleton[0]);
            for (int i = 1; i < singleton.length; i++) {
                Field field = type.getDeclaredField(singleton[i]);
                field.setAccessible(true);
                // The owner is null because the fields are static.
                field.set(null, null);
            }
        }
        // A ButterKnife tap blocks the next one until the main looper runs again; a test that
        // ended in between would leave taps blocked for the next one.
        Field taps = DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.set(null, true);
        Context context = RuntimeEnvironment.getApplication();
        // Copied after DaoManager's sessions are dropped, so the first query opens the copied
        // files.
        DbFileUtils.copyDbAssets(context, null);
        // App.onCreate ran before the preferences were dropped: hand AuthManager this test's ones.
        AuthManager.init(context);
        return context;
    }

    public static MockWebServer standIn() throws Exception {
        return StandInServer.start();
    }

    /** The app's callbacks arrive on the main looper: run it until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws, which ends the loop.
                fail("timed out");
            }
            // Each round moves the main looper's clock on 50 ms so timers fire. The sleep gives
            // other threads, such as network calls, real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                fail();
            }
        }
    }
}
