package com.meldelin.bible.media.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.e.a.i;
import com.meldelin.lib.util.DimenUtil;

/**
 * Animates two icons: the first swings between 0 and -30 degrees, the second spins continuously
 * while playing.
 */
public class IconRotator {
    private Context context;
    
    private View firstView;
    private View secondView;

    private i spinAnimator;
    private i rotateToStart;

    public IconRotator(View v1, View v2) {
        context = v1.getContext();
        
        firstView = v1;
        secondView = v2;
    }
    
    public void startSpin() {
        // A running swing is cancelled so two animators never drive the same rotation.
        if (rotateToStart != null) {
            rotateToStart.b();
            rotateToStart = null;
        }
        
        float rotation = com.e.c.a_2.a(firstView);
        
        // Both pivot coordinates are set to 13.5 dp, the point the first view turns around.
        com.e.c.a_2.b(firstView, DimenUtil.dpToPx(context, 13.5f));
        com.e.c.a_2.c(firstView, DimenUtil.dpToPx(context, 13.5f));
        
        // Starts from the current angle, so an interrupted swing continues smoothly.
        rotateToStart = i.a(firstView, "rotation", new float[] { 
                rotation, 0 });
        rotateToStart.b(300L);
        rotateToStart.a();
        
        if (spinAnimator != null) {
            spinAnimator.b();
            spinAnimator = null;
        }
        
        rotation = com.e.c.a_2.a(secondView);
        
        // Endless linear spin of the second view.
        spinAnimator = i.a(secondView, "rotation", new float[] { 
                rotation, rotation + 360 });
        spinAnimator.a(new LinearInterpolator());
        spinAnimator.b(5000L);
        // -1 repeats forever; only stopSpin or the next startSpin cancels it.
        spinAnimator.a(-1);
        
        spinAnimator.a();
    }

    public void stopSpin() {
        if (rotateToStart != null) {
            rotateToStart.b();
            rotateToStart = null;
        }
        
        float rotation = com.e.c.a_2.a(firstView);
        
        com.e.c.a_2.b(firstView, DimenUtil.dpToPx(context, 13.5f));
        com.e.c.a_2.c(firstView, DimenUtil.dpToPx(context, 13.5f));
        
        rotateToStart = i.a(firstView, "rotation", new float[] { 
                rotation, -30 });
        rotateToStart.b(300L);
        rotateToStart.a();
        
        if (spinAnimator != null) {
            // The second view keeps the angle it had when cancelled.
            spinAnimator.b();
            spinAnimator = null;
        }
    }

}
