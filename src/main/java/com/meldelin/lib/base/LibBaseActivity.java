package com.meldelin.lib.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's activities: applies the theme stored through ThemeManager before the views
 * are created.
 */
public class LibBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = ThemeManager.getTheme(this);
        // 0 means nothing is stored, so the manifest theme stays.
        if (theme != 0) {
            setTheme(theme);
        }
        // setTheme has to come before super.onCreate so the views inflated afterwards use it.
        super.onCreate(savedInstanceState);
    }
}
