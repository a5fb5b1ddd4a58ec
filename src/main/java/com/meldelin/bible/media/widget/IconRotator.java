/*
 * Animates two icon views as a pair. startSpin swings the first view back to 0 degrees over 300 ms
 * and sets the second turning without end. stopSpin swings the first view to -30 degrees and halts
 * the second wherever it is. Each call cancels the animators left by the previous call before
 * starting new ones, so the two calls may come in any order and may repeat.
 */
package com.meldelin.bible.media.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.meldelin.lib.util.DimenUtil;

public class IconRotator {
    /**
     * Kept only to turn dp values into pixels for the pivot.
     */
    private Context context;
    
    private View firstView;
    private View secondView;

    /**
     * Null whenever no spin runs; set between startSpin and the next stopSpin.
     */
    private ObjectAnimator spinAnimator;
    /**
     * Holds the latest 300 ms swing of the first view; it is cancelled before a new one starts, so
     * two animators never fight over that view's rotation.
     */
    private ObjectAnimator rotateToStart;

    public IconRotator(View v1, View v2) {
        context = v1.getContext();
        
        firstView = v1;
        secondView = v2;
    }
    
    public void startSpin() {
        if (rotateToStart != null) {
            rotateToStart.cancel();
            rotateToStart = null;
        }
        
        // Starting from the current angle rather than a fixed one lets a swing that stopSpin
        // interrupted carry on smoothly.
        float rotation = ViewHelper.getRotation(firstView);
        
        // The pivot is 13.5 dp on both axes; at density 2 that is 27 px, the point the view turns
        // about.
        ViewHelper.setPivotX(firstView, DimenUtil.dpToPx(context, 13.5f));
        ViewHelper.setPivotY(firstView, DimenUtil.dpToPx(context, 13.5f));
        
        rotateToStart = ObjectAnimator.ofFloat(firstView, "rotation", rotation, 0);
        rotateToStart.setDuration(300L);
        rotateToStart.start();
        
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
        
        // Starting from the second view's current angle lets a restarted spin go on from where
        // stopSpin left it instead of jumping back to 0.
        rotation = ViewHelper.getRotation(secondView);
        
        // Endless linear spin of the second view.
        spinAnimator = ObjectAnimator.ofFloat(secondView, "rotation", rotation, rotation + 360);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setDuration(5000L);
        // Repeats forever; only stopSpin or the next startSpin cancels it.
        spinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        
        spinAnimator.start();
    }

    public void stopSpin() {
        if (rotateToStart != null) {
            rotateToStart.cancel();
            rotateToStart = null;
        }
        
        float rotation = ViewHelper.getRotation(firstView);
        
        ViewHelper.setPivotX(firstView, DimenUtil.dpToPx(context, 13.5f));
        ViewHelper.setPivotY(firstView, DimenUtil.dpToPx(context, 13.5f));
        
        rotateToStart = ObjectAnimator.ofFloat(firstView, "rotation", rotation, -30);
        rotateToStart.setDuration(300L);
        rotateToStart.start();
        
        // Cancelling leaves the second view at whatever angle it had reached; no return to 0 is
        // animated.
        if (spinAnimator != null) {
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }

}
