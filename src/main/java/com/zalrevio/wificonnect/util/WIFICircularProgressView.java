/*
 * Draws a circular progress indicator: a full background ring with an arc laid over it that sweeps
 * clockwise from the top in proportion to a 0 to 100 value. The value is a float so the animated
 * setter can move it smoothly. Both setters clamp the target and cancel any running animation
 * first. Detaching the view cancels the animator so it stops redrawing.
 */
package com.zalrevio.wificonnect.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Round progress of the Wi-Fi configuration screens: a grey ring with an arc of 0 to 100 percent
 * drawn over it. setProgress(p) jumps to p, setProgress(p, duration) moves there over duration ms.
 */
public class WIFICircularProgressView extends View {

    private static final int MAX = 100;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public WIFICircularProgressView(Context context) {
        this(context, null);
    }

    public WIFICircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings are 6 dp wide, converted to pixels by the screen density, e.g. 18 px at
        // density 3.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#2F7CF6"));
    }

    public void setProgress(int progress) {
        if (animator != null) {
            animator.cancel();
        }
        this.progress = clamp(progress);
        invalidate();
    }

    public void setProgress(int progress, long duration) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current float value, so a call made during an animation carries on from
        // where the arc stands instead of jumping back.
        animator = ValueAnimator.ofFloat(this.progress, clamp(progress));
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                WIFICircularProgressView.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public int getProgress() {
        // Rounds the float, so an animation standing at 49.5 reports 50.
        return Math.round(progress);
    }

    private static float clamp(int value) {
        // Values out of range are pinned, e.g. -5 becomes 0 and 150 becomes 100.
        return Math.max(0, Math.min(MAX, value));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval, so the oval is inset by half the stroke to keep it
        // from being clipped at the edges; an 18 px stroke insets 9 px.
        float half = backPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Starts at -90 degrees, the top; a value of 25 sweeps 360 * 25 / 100 = 90 degrees
        // clockwise.
        canvas.drawArc(oval, -90, 360 * progress / MAX, false, progressPaint);
    }
}
