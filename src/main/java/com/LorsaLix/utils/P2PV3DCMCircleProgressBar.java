/*
 * Draws a square ring that fills clockwise from the top with the progress and shows the percentage
 * in its centre. setProgress clamps the value and requests a redraw. onDraw rebuilds the oval from
 * the current view size each time, so the ring follows any resize. Stroke width and text size
 * scale with screen density.
 */
package com.LorsaLix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Upload progress ring: a grey track with an arc for the progress (0 to 100) and the percentage in
 * the middle.
 */
public class P2PV3DCMCircleProgressBar extends View {

    /**
     * The value of a full ring. The sweep is 360 * progress / MAX, so 50 gives 180 degrees.
     */
    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public P2PV3DCMCircleProgressBar(Context context) {
        this(context, null);
    }

    public P2PV3DCMCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    /**
     * Values are clamped to 0..100.
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped, not rejected: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        // Only schedules onDraw, and the new value is drawn on the next frame.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        // The stroke is centred on the oval's edge, so taking its width off the smaller side keeps
        // it inside the view. For example, a 100x80 view at density 2 has an 8 px stroke and a 72
        // px ring.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        // A view no wider than the stroke draws nothing, not even the text.
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees is 12 o'clock. For example, progress 25 sweeps 90 degrees clockwise, to 3
        // o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean moves the baseline
        // until the text sits vertically centred.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
