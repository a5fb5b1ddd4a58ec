/*
 * Swaps the view's image for an animation while TtsManager speaks, then puts back the src drawable
 * when speech stops, finishes, or the view leaves the window. Starting speech on one view first
 * stops any other speaking view through the static currentView. TtsManager calls onFinished, which
 * clears currentView and posts the image restore to the main thread.
 */
package com.meldelin.bible.media.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelin.bible.R;
import com.meldelin.bible.trans.TtsManager;
import com.meldelin.lib.util.ThreadUtil;

import java.lang.ref.WeakReference;

/**
 * Image view that speaks text through TtsManager and shows a playing animation meanwhile; a static
 * weak reference tracks the one view currently speaking.
 */
public class TTSImageView extends ImageView implements TtsManager.PlayCallback {
	
	/**
	 * Used to read android:src from XML attributes, so the image can be restored after the
	 * animation.
	 */
	private static final int[] SRC_ATTRS = new int[] {
        android.R.attr.src
	};
	
    // Only one TTSView can speech at one time.
    private static WeakReference<TTSImageView> currentView;
    
    /**
     * The drawable from android:src; it stays null for the code-only constructor, in which case a
     * restore clears the image.
     */
    private Drawable originalDrawable;
    
    public TTSImageView(Context context) {
        super(context);
        
        readAttributes(context, null);
    }

    public TTSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        readAttributes(context, attrs);
    }
    
    public TTSImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        readAttributes(context, attrs);
    }

    public TTSImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        
        readAttributes(context, attrs);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        // Only the view that is currently speaking stops the engine when detached, so detaching an
        // idle view leaves another view's speech running.
        if (getTTSImageView() == this) {
            stopPlayback();
        }
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        
        TypedArray a = context.obtainStyledAttributes(attrs, SRC_ATTRS);
        try {
            originalDrawable = a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }
    
    public void startPlayback(String text, String type) {
        // Stopping first ends any other view's speech and resets its image before this view claims
        // currentView.
        stopPlayback();
        
        currentView = new WeakReference<TTSImageView>(this);
        
        setImageResource(R.drawable.tts_playing_anim_drawable);

        TtsManager.getInstance().speak(text, type, this);
    }
    
    public void stopPlayback() {
        TTSImageView tv = getTTSImageView();
        
        // When another view is speaking, it is stopped too; in that nested call it is the current
        // view itself, so it skips this branch and only restores its image and stops the engine.
        if (tv != this && tv != null) {
			tv.stopPlayback();
            currentView = null;
        }
        
        setImageDrawable(originalDrawable);
        
        TtsManager.getInstance().stop();
    }

	@Override
	public void onFinished(int errorCode) {
		// Cleared on the thread that delivers the callback, before the image restore runs on the
		// main thread.
		currentView = null;
		
	    ThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
        		setImageDrawable(originalDrawable);
            }
        });
	}
    
    private TTSImageView getTTSImageView() {
        // The weak reference gives null once the view has been collected, which counts the same as
        // no view speaking.
        return currentView != null? currentView.get() : null;
    }
 
}
