package com.mobile.commonlibrary.common.qrcode.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mask over a scanner's preview: darkened surroundings, the scan frame with its corners, and
 * a line across the middle of the frame.
 */
public class ViewfinderView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint laserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        maskPaint.setColor(0x60000000);
        cornerPaint.setColor(Color.parseColor("#2E7CF6"));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        laserPaint.setColor(Color.parseColor("#2E7CF6"));
        laserPaint.setStrokeWidth(2 * density);
    }

    /**
     * The scan frame: a centred square of two thirds of the shorter side, a third down.
     */
    private int computeFrame() {
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 3;
        frame.set(left, top, left + size, top + size);
        return size;
    }

    /**
     * Left edge of the scan frame, in pixels from the view's left.
     */
    public float getFramePaddingLeft() {
        computeFrame();
        return frame.left;
    }

    /**
     * Right edge of the scan frame, in pixels from the view's left.
     */
    public float getFramePaddingRight() {
        computeFrame();
        return frame.right;
    }

    /**
     * Bottom edge of the scan frame, in pixels from the view's top.
     */
    public float getFrameBottom() {
        computeFrame();
        return frame.bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = computeFrame();
        if (size <= 0) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        int corner = size / 10;
        canvas.drawLine(frame.left, frame.top, frame.left + corner, frame.top, cornerPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + corner, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - corner, frame.top, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + corner, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + corner, frame.bottom, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - corner, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - corner, frame.bottom, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - corner, cornerPaint);
        canvas.drawLine(frame.left + corner / 2f, frame.centerY(), frame.right - corner / 2f, frame.centerY(), laserPaint);
    }
}
