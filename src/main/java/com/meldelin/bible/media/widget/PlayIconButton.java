/*
 * Drives a play icon from the shared AudioPlayer. refresh sets visibility from the player
 * preference, picks either the start image or the animated playing image, and registers the object
 * as a playback listener; later state changes swap the image between start and pause. unbind
 * removes that listener and pairs with refresh. A tap always opens the player screen: through
 * start when idle, and through open while playing or loading.
 */
package com.meldelin.bible.media.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.meldelin.bible.R;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.media.core.AudioPlayer;
import com.meldelin.bible.media.playback.PlaybackListener;
import com.meldelin.bible.media.ui.PlayerActivity;

public class PlayIconButton implements View.OnClickListener, PlaybackListener {
    private Context context;
    
    private ImageView iconView;
    
    private AudioPlayer player;
    
    private AppPreferences settings;

    public PlayIconButton(ImageView iconView) {
        context = iconView.getContext();
        
        this.iconView = iconView;
        // The shared player instance is held for the object's whole life.
        player = AudioPlayer.getInstance(context);
        this.iconView.setOnClickListener(this);
        
        settings = AppPreferences.getInstance(context);
    }
    
    public void refresh() {
        if (settings.isPlayerOn()) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        
        // Loading counts as playing here, so the animated image shows while a chapter buffers.
        if (!player.isPlaying() && !player.isLoading()) {
            
            iconView.setImageResource(R.drawable.player_home_icon_start);
            
        } else {
            
            iconView.setImageResource(R.drawable.player_home_playing_anim);

            Drawable d = iconView.getDrawable();
            // The instanceof test also rules out null, so start() runs only when the resource
            // inflated to an AnimationDrawable.
            if (d != null && d instanceof AnimationDrawable) {
                ((AnimationDrawable)d).start();
            }
        }
        
        // Registration happens here, not in the constructor, so state changes reach this icon only
        // after refresh has run.
        player.addListener(this);
    }

    public void unbind() {
        player.removeListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean isPlaying = player.isPlaying() || player.isLoading();
        
            if (!isPlaying) {
                
                PlayerActivity.start(context);
            
            } else {
                
                PlayerActivity.open(context);
                
            }
        
    }

    @Override
    public void onStateChanged(int state) {
        // States 1 and 2 (loading, playing) show the pause image; note it replaces the animated
        // image set in refresh.
        if (state == 1
                || state == 2) {
            iconView.setImageResource(R.drawable.player_home_pause_normal);
        } else {
            iconView.setImageResource(R.drawable.player_home_icon_start);
        }
    }

    @Override
    public void onProgressChanged(int position, int duration) {}

    @Override
    public void onDownloadProgress(int percent) {}

}
