/*
 * Draws a grey full ring with a blue quarter arc on top and spins the arc while the view is shown.
 * showProgressBar makes the view visible and starts a single reused ValueAnimator that sweeps
 * startAngle from 0 to 360 degrees once a second, forever. Each animation frame stores the angle
 * and redraws, and onDraw paints the arc from that angle. hideProgressBar and detaching from the
 * window both cancel the animator, so it stops driving redraws of a hidden or detached view.
 */
package com.mobile.commonlibrary.common.widget;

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
 * A turning arc shown while something runs (device activation, album loading):
 * showProgressBar shows it and starts it turning, hideProgressBar stops and hides it.
 */
public class CircleProgressBarView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Created on the first showProgressBar and reused after that, so repeated shows never add a
     * second update listener.
     */
    private ValueAnimator animator;
    /**
     * Where the blue arc begins, in degrees clockwise from the 3 o'clock position. Only the
     * animator writes it.
     */
    private float startAngle;

    public CircleProgressBarView(Context context) {
        this(context, null);
    }

    public CircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings share a 4 dp stroke; for example, that is 8 px on a screen with density 2.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#2E7CF6"));
    }

    public void showProgressBar() {
        setVisibility(VISIBLE);
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 360f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    startAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // A second call while the arc is turning keeps the current angle. After a cancel, start
        // begins again from 0.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void hideProgressBar() {
        if (animator != null) {
            animator.cancel();
        }
        setVisibility(GONE);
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
        // The rect is pulled in by half the stroke because the stroke is centred on the path, so
        // the ring stays inside the padded area. With an 8 px stroke, a 100 px view without
        // padding gets a rect from 4 to 96.
        float half = trackPaint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(rect, 0, 360, false, trackPaint);
        // The arc sweeps 90 degrees from startAngle, so one loop of the animator turns the quarter
        // arc once around the ring.
        canvas.drawArc(rect, startAngle, 90, false, arcPaint);
    }
}
