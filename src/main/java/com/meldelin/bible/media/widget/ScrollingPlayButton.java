/*
 * Controls a floating play/pause icon that follows a list's scrolling and plays a chosen chapter.
 * setTrack records the chapter the screen shows and, if audio for a different chapter is playing
 * or loading, switches playback to it; a tap then plays, resumes or pauses. onScroll moves the
 * icon vertically by the scroll delta between a top limit (its first measured Y) and a bottom
 * limit (a view height). onScrollStateChanged snaps it to the nearer limit once scrolling stops.
 * refresh and unbind add and remove the playback listener that keeps the image in step.
 */
package com.meldelin.bible.media.widget;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.meldelin.bible.R;
import com.meldelin.bible.data.entity.Chapter;
import com.meldelin.bible.helper.AppPreferences;
import com.meldelin.bible.media.core.AudioPlayer;
import com.meldelin.bible.media.core.PlaybackService;
import com.meldelin.bible.media.playback.PlaybackListener;
import com.meldelin.bible.widget.ScrollListView;
import com.nineoldandroids.view.ViewHelper;

public class ScrollingPlayButton implements View.OnClickListener, PlaybackListener {
    private Context context;
    
    /**
     * The chapter the screen shows; it is null until setTrack, and while null a tap just resumes
     * whatever the player holds.
     */
    private Chapter currentTrack;
    
    private ImageView iconView;
    
    private AudioPlayer player;
    
    private AppPreferences settings;
    
    /**
     * Scroll offset seen at the previous onScroll; the icon moves by the difference from it.
     * Starts at 0.
     */
    private float lastScrollY;
    /**
     * Bottom limit in px, read once a view reports a non-zero height; 0 means not yet known.
     */
    private int maxHeight;
    /**
     * Top limit, the icon's Y when first read; 0 means not yet known, so an icon laid out at Y 0
     * never gets a limit and is never moved.
     */
    private float minHeight;

    public ScrollingPlayButton(ImageView iconView) {
        context = iconView.getContext();
        
        this.iconView = iconView;
        this.iconView.setOnClickListener(this);
        
        player = AudioPlayer.getInstance(context);
        // Auto-next is switched on for the shared player, so it affects every user of that player,
        // not just this button.
        player.setAutoNext(true);
        
        settings = AppPreferences.getInstance(context);
    }
    
    public void setTrack(Chapter chapter) {
        // A new chapter changes playback only while audio is active; when idle, the chapter is
        // only remembered for the next tap.
        if (player.isPlaying() || player.isLoading()) {
            long chapterId = player.getChapterId();
            if (!chapter.getChapterId().equals(chapterId)) {
                PlaybackService.playChapter(context, chapter, 0);
            }
        }
        
        currentTrack = chapter;
    }
    
    public void refresh() {
        if (settings.isPlayerOn()) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        
        if (!player.isPlaying() && !player.isLoading()) {
            iconView.setImageResource(R.drawable.player_home_icon_start);
        } else {
            iconView.setImageResource(R.drawable.player_home_pause_normal);
        }
        
        // Called on every refresh; AudioPlayer adds a listener only once.
        player.addListener(this);
    }
    
    public void unbind() {
        player.removeListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean isPlaying = player.isPlaying() || player.isLoading();
        if (!isPlaying) {
            if (currentTrack != null) {
                // The chapter the player already holds resumes from its position; any other
                // chapter starts from 0.
                if (currentTrack.getChapterId().equals(player.getChapterId())) {
                    PlaybackService.play(context);
                } else {
                    PlaybackService.playChapter(context, currentTrack, 0);
                }
                
                return;
            }
            
            PlaybackService.play(context);
            
        } else {
            // Pauses the player directly instead of going through PlaybackService.
            player.pause();
        }
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 1
                || state == 2) {
            iconView.setImageResource(R.drawable.player_home_pause_normal);
        } else {
            iconView.setImageResource(R.drawable.player_home_icon_start);
        }
    }
    
    // Once scrolling stops, snaps the icon to the nearer of its two resting positions.
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Here the bottom limit comes from the parent's height, while onScroll takes the
            // list's height; whichever method runs first fixes the value.
            if (maxHeight <= 0) {
                maxHeight = ((View)iconView.getParent()).getHeight();
            }
            if (minHeight <= 0) {
                minHeight = ViewHelper.getY(iconView);
            }
            
            if (minHeight > 0 && maxHeight > 0) {
                float height = ViewHelper.getY(iconView);
                // Snaps to the nearer limit. For example, with limits 100 and 900 the midpoint is
                // 500, so Y 480 snaps to 100 and Y 520 snaps to 900.
                if (height <= (minHeight + maxHeight) / 2) {
                    ViewHelper.setY(iconView, minHeight);
                } else {
                    ViewHelper.setY(iconView, maxHeight);
                }
            }
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (maxHeight <= 0) {
            maxHeight = view.getHeight();
        }
        if (minHeight <= 0) {
            minHeight = ViewHelper.getY(iconView);
        }
        
        // The icon does not move until both limits are known and the list has items.
        if (maxHeight <= 0 || minHeight <= 0 || totalItemCount <= 0) {
            return;
        }
        
        int scrollY = getScrollOffset(view);
        
        float height = ViewHelper.getY(iconView);
        
        // Move the icon by the scrolled distance, kept between both limits.
        height = height + scrollY - lastScrollY;
        
        if (height < minHeight) {
            height = minHeight;
        } else if (height > maxHeight) {
            height = maxHeight;
        }
        
        ViewHelper.setY(iconView, height);
        
        // The offset is recorded even when the position was clamped, so movement past a limit is
        // dropped rather than stored up. For example, at Y 880 with limit 900, scrolling 50 px
        // parks the icon at 900, and scrolling 50 px back moves it to 850.
        lastScrollY = scrollY;
    }
    
    /**
     * Estimates the offset as if every row were as tall as the first visible one. For example, row
     * 3 at the top with 120 px rows and its top at -40 gives 40 + 360 = 400.
     */
    private int getRowScrollOffset(AbsListView view) {
        View child = view.getChildAt(0);
        int scrollY = (-child.getTop()) 
                + view.getFirstVisiblePosition() * child.getHeight();
        return scrollY;
    }
    
    private int getScrollOffset(AbsListView view) {
        // A ScrollListView reports its own offset, which replaces the row-height estimate.
        if (view instanceof ScrollListView) {
            return ((ScrollListView)view).getScrollOffset();
        }
        
        return getRowScrollOffset(view);
    }

    @Override
    public void onProgressChanged(int position, int duration) {}
    @Override
    public void onDownloadProgress(int percent) {}

    /**
     * Passes the permission result straight on to the player.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        player.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
