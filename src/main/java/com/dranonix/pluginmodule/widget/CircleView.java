/*
 * A LinearLayout that can mask itself and its children to the largest circle fitting its bounds,
 * centered in the view, and fill that circle with a light blue paint. onSizeChanged rebuilds the
 * shared circle path, dispatchDraw clips the children to it and onDraw paints it. setShouldClip
 * switches all three between circle and default behaviour.
 */
package com.dranonix.pluginmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CircleView extends LinearLayout {

    /**
     * Clipping is on by default.
     */
    private boolean shouldClip = true;

    public void setShouldClip(boolean clip) {
        shouldClip = clip;
        // Calls onSizeChanged with the current size so the path is rebuilt at once, without
        // waiting for a layout change.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        invalidate();
    }

    private Path circlePath;

    private Paint circlePaint;

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without this call a ViewGroup skips onDraw, and the circle background would never be
        // painted.
        setWillNotDraw(false);
        circlePath = new Path();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(android.R.color.holo_blue_light));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!shouldClip) return;
        // Guards against onSizeChanged being reached before init has created the path.
        if (circlePath == null) return;
        circlePath.reset();
        float centerX = w / 2.0f;
        float centerY = h / 2.0f;
        // The radius uses the shorter side: a 200x100 view gets a radius of 50 centered at (100,
        // 50).
        float radius = Math.min(w, h) / 2.0f;
        circlePath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        circlePath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (canvas == null) return;
        if (shouldClip) {
            if (canvas != null) {
                canvas.clipPath(circlePath);
            }
        }
        // The children are drawn after the clip is set, so they are confined to the circle.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvas == null) return;
        if (shouldClip) {
            canvas.drawPath(circlePath, circlePaint);
        } else {
            // With clipping off, the default drawing is used instead of the filled circle.
            super.onDraw(canvas);
        }
    }
}
