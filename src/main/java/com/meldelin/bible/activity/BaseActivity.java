package com.meldelin.bible.activity;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meldelin.bible.R;
import com.meldelin.bible.media.widget.PlayIconButton;
import com.meldelin.lib.base.LibBaseActivity;

/**
 * Base of the inner screens: lays the mini player bar (the play icon that opens the player) over
 * each screen's content, unless the screen hides it.
 */
public class BaseActivity extends LibBaseActivity {

    /**
     * Null when the bar is hidden; onResume and onPause check for that.
     */
    private PlayIconButton playerBar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Called from setContentView, so an override must not rely on fields that a subclass sets
        // later in onCreate.
        if (!shouldHidePlayerBar()) {
            // The content frame is a FrameLayout, so the bar sits on top of the screen's layout.
            ViewGroup content = findViewById(android.R.id.content);
            LayoutInflater.from(this).inflate(R.layout.widget_player_bar, content, true);
            playerBar = new PlayIconButton(findViewById(R.id.player_bar_play_btn));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so the icon matches the player after other screens.
        if (playerBar != null) {
            playerBar.refresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerBar != null) {
            // Paired with refresh in onResume, which runs again on return.
            playerBar.unbind();
        }
    }

    /**
     * Screens that have their own player controls return true.
     */
    protected boolean shouldHidePlayerBar() {
        return false;
    }
}
