package com.meldelin.bible;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;

import com.meldelin.bible.e.nightmode.NightModeHelper;
import com.meldelin.bible.helper.JsBridgeSetup;
import com.meldelin.bible.helper.ThemeHelper;
import com.meldelin.bible.social.oauth.AuthManager;
import com.meldelin.lib.widget.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application: holds the app context for the static helpers, runs the one-time set-up and keeps
 * track of the activity now in the foreground.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set at the start of onCreate, so getContext returns null until the application has been
     * created.
     */
    private static App instance;
    /**
     * The resumed activity; null while none is in the foreground.
     */
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered before any activity can resume, so the first screen is tracked too.
        registerActivityLifecycleCallbacks(this);

        ToastUtil.init(this);
        // AuthManager must be ready before any screen asks for the login state.
        AuthManager.init(this);
        JsBridgeSetup.init();
        // Must run before any displayImage call, such as the reading background; the loader does
        // not display images before init.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Theme index 1 is the night theme (ThemeHelper keeps day and night in that order).
        NightModeHelper.setNightMode(ThemeHelper.getThemeIndex(this) == 1
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Null between one activity pausing and the next resuming, and while the app is in the
     * background.
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume takes the slot, so the most recently resumed activity wins.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Another activity may already have resumed; only the one that leaves clears the slot.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
