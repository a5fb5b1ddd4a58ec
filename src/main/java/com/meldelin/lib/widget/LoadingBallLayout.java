/*
 * Draws three pulsing balls over a FrameLayout while a repeating 0-to-1 animator runs. Each
 * animation frame calls invalidate, and onDraw turns the animator's value into each ball's radius.
 * Nothing is drawn while the animator is stopped. start, stop and detaching from the window
 * control the animator, and onMeasure keeps room for the row.
 */
package com.meldelin.lib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Three balls in a row that grow and shrink one after another while the loading runs.
 */
public class LoadingBallLayout extends FrameLayout {
    private static final int BALLS = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float radius;

    public LoadingBallLayout(Context context) {
        this(context, null);
    }

    public LoadingBallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default, so without this the balls would never be painted.
        setWillNotDraw(false);
        paint.setColor(0xFF999999);
        radius = 4 * getResources().getDisplayMetrics().density;
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // At least room for the balls, so a wrap_content layout without children still shows them.
        int minWidth = (int) (radius * 2 * (BALLS * 2 - 1)) + getPaddingLeft() + getPaddingRight();
        int minHeight = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        // At density 2 the radius is 8 px, so minWidth is 8·2·5 = 80 px and minHeight 16 px, each
        // plus padding.
        setMeasuredDimension(Math.max(getMeasuredWidth(), resolveSize(minWidth, widthMeasureSpec)),
                Math.max(getMeasuredHeight(), resolveSize(minHeight, heightMeasureSpec)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animator.isRunning()) return;
        float fraction = (Float) animator.getAnimatedValue();
        // Centres sit four radii apart, so the middle ball is centred and the outer ones are four
        // radii to either side.
        float cx = getWidth() / 2f - radius * 4;
        float cy = getHeight() / 2f;
        for (int i = 0; i < BALLS; i++) {
            // Each ball lags the previous by a third of the cycle; its scale runs 0.4 -> 1 -> 0.4.
            float phase = (fraction + 1f - i / (float) BALLS) % 1f;
            // For fraction 0.5, ball 0 has phase 0.5 and scale 1, while balls 1 and 2 have phases
            // 0.167 and 0.833, both at scale 0.6.
            float scale = 0.4f + 0.6f * (1f - Math.abs(phase * 2f - 1f));
            canvas.drawCircle(cx + i * radius * 4, cy, radius * scale, paint);
        }
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    public void start() {
        // Without this guard, a repeated start would restart the cycle.
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void stop() {
        animator.cancel();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
