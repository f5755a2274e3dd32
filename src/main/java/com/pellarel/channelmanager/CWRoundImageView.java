/*
 * Draws the image through a clip path shaped as a rounded rectangle, so its four corners are
 * rounded.
 */
package com.pellarel.channelmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The channel picture of the channel lists, with its corners rounded (4dp).
 */
public class CWRoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public CWRoundImageView(Context context) {
        this(context, null);
    }

    public CWRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CWRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted to pixels once; the same radius is used for both axes.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on each draw so that the clip follows the view's current size.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The saved state is restored after drawing, so the clip does not affect anything drawn
        // after onDraw.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
