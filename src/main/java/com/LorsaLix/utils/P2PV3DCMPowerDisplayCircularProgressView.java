/*
 * Draws a battery ring, a light full-circle track under an arc that fills clockwise from the top
 * with the level. setProgress clamps the level and requests a redraw, and setProgColor swaps the
 * arc colour from a resource. The arc starts green until a colour is set. onDraw rebuilds the oval
 * from the current view size each time.
 */
package com.LorsaLix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Battery ring of the power and mode screen: a light track and an arc for the battery level
 * (0 to 100), in the colour the screen picks (red when low, green otherwise).
 */
public class P2PV3DCMPowerDisplayCircularProgressView extends View {

    /**
     * A full battery. The sweep is 360 * progress / MAX, so a level of 20 gives 72 degrees.
     */
    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public P2PV3DCMPowerDisplayCircularProgressView(Context context) {
        this(context, null);
    }

    public P2PV3DCMPowerDisplayCircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        // Only the arc paint changes colour; the track always stays this light grey.
        trackPaint.setColor(Color.rgb(0xee, 0xee, 0xee));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(8 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.GREEN);
    }

    /**
     * The battery level, clamped to 0..100.
     */
    public void setProgress(int progress) {
        // For example, 150 is stored as 100 and -1 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * colorRes is a colour resource id.
     */
    public void setProgColor(int colorRes) {
        // The resource id is resolved against this view's context when called, so the colour
        // follows that context's theme.
        progressPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        // The stroke is drawn half outside the oval, so removing one stroke width keeps it inside.
        // At density 3 the stroke is 24 px, and a 120 px view gets a 96 px ring.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        // Nothing is drawn until the view is larger than its stroke.
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The sweep has a round cap, so a level of 0 still draws a dot at 12 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
