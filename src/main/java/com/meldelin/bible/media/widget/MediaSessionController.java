/*
 * Keeps a support-library media session in step with the shared AudioPlayer. updateMetadata
 * fetches the player and creates the session on first use, then publishes chapter data.
 * updatePlaybackState maps the player's integer state to a PlaybackStateCompat, but returns early
 * while the session or player is still null, so updateMetadata must have run once before it.
 * Transport commands from the session reach SessionCallback and go to PlaybackService, except
 * seeking, which goes straight to the player; release frees the session, and a later
 * updateMetadata builds a new one.
 */
package com.meldelin.bible.media.widget;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.media.core.AudioHelper;
import com.meldelin.bible.media.core.AudioPlayer;
import com.meldelin.bible.media.core.PlaybackService;
import com.meldelin.bible.media.core.RemoteControlClientReceiver;

public class MediaSessionController {
    private Context context;
    /**
     * Created by the first updateMetadata and set back to null by release.
     */
    private MediaSessionCompat session;
    
    /**
     * Fetched on first use; SessionCallback.onSeekTo also reads it and ignores seeks while it is
     * unset.
     */
    private AudioPlayer player;
    
    public MediaSessionController(Context context) {
        this.context = context;
    }
    
    /*
     * Publishes the current chapter's title, duration and album art to the media session.
     */
    public void updateMetadata() {
        
        if (player == null) {
            player = AudioPlayer.getInstance(context);
        }
        
        if (session == null) {
            createSession();
        }
        
        // With no current chapter, the session keeps whatever metadata it already had.
        Chapter chapter = player.getChapter();
        if (chapter == null) {
            return;
        }
    
        String chapterTitle = AudioHelper.getChapterTitle(chapter);
        // The track number is always published as 0.
        long chapterPosition = 0;
        int chapterDuration = AudioHelper.getChapterDuration(chapter);
    
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
        metadataBuilder
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, chapterTitle)
                .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, chapterPosition)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, chapterDuration);

        // Album art is requested at 512; when none comes back, the key is left out rather than set
        // to null.
        Bitmap art = AudioHelper.getLockscreenArt(512);
        if (art != null) {
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, art);
        }
        
        session.setMetadata(metadataBuilder.build());
    }
    
    /*
     * Maps the player state to the playback state of the media session.
     */
    public void updatePlaybackState(int state) {
        if (session == null || player == null) {
            return;
        }
        
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        // The same five actions are advertised in every state.
        stateBuilder.setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT);
        // Any value outside 1 to 5 falls to the default branch and is reported as stopped, the
        // same as state 4.
        switch (state) {
        case 1:
            // Buffering, position unknown.
            stateBuilder.setState(PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0.0F);
            break;
        case 2:
            // Playing.
            stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, player.getPosition(), 1.0F);
            break;
        case 3:
            // Paused.
            stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, player.getPosition(), 1.0F);
            break;
        case 4:
            // Stopped, position unknown.
            stateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0.0F);
            break;
        case 5:
            // Paused at the start.
            stateBuilder.setState(PlaybackStateCompat.STATE_PAUSED, 0L, 1.0F);
            break;
        default:
            stateBuilder.setState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0.0F);
        }
        
        PlaybackStateCompat playbackState = stateBuilder.build();
        session.setPlaybackState(playbackState);
        // The session is deactivated only for 4 and 3, so buffering, playing, state 5 and unknown
        // values all keep it active. For example, state 0 is shown as stopped yet still calls
        // setActive(true).
        session.setActive(state != 4 
                && state != 3);
    }
    
    public void release() {
        if (session != null) {
            session.release();
            session = null;
        }
        
        
    }
    
    private void createSession() {
        // Names the media button receiver, which is handed to the session so that media button
        // intents reach it.
        ComponentName component = new ComponentName(context, RemoteControlClientReceiver.class);
        SessionCallback callback = new SessionCallback();
        
        // The string argument is the session's debug tag.
        session = new MediaSessionCompat(context, "uubible", component, null);
        
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        
        session.setCallback(callback);
        
        // setActive(true) may throw 'NullPointerException'; retry with transport controls only.
        try {
            session.setActive(true);
        }catch(NullPointerException e){
            // This fallback drops FLAG_HANDLES_MEDIA_BUTTONS, so a session created this way
            // handles transport controls only.
            session.setActive(false);
            session.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            session.setActive(true);
        }
    }
    
    /**
     * Forwards each transport command to PlaybackService; fast forward and rewind map to next and
     * previous chapter rather than seeking within the chapter.
     */
    private final class SessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onPlay() {
            PlaybackService.play(context);
        }

        @Override
        public void onPause() {
            PlaybackService.pause(context);
        }

        @Override
        public void onStop() {
            PlaybackService.stop(context);
        }

        @Override
        public void onSkipToNext() {
            PlaybackService.next(context);
        }

        @Override
        public void onSkipToPrevious() {
            PlaybackService.previous(context);
        }

        @Override
        public void onSeekTo(long pos) {
            if (player != null) {
                // The session gives the position as a long in milliseconds; it is narrowed to int
                // for AudioPlayer.seekTo.
                player.seekTo((int)pos);
            }
        }
     
        @Override
        public void onFastForward() {
            PlaybackService.next(context);
        }
     
        @Override
        public void onRewind() {
            PlaybackService.previous(context);
        }
    
    }
    
}
