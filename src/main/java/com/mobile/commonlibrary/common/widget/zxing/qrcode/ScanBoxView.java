/*
 * Draws the scanner overlay from the view's current size: a translucent mask around a square,
 * short strokes at the square's four corners and an optional tip below it. getFramingRect works
 * the square out on each call and onDraw paints around it; setShowRect hides both the drawing and
 * the view.
 */
package com.mobile.commonlibrary.common.widget.zxing.qrcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

/**
 * The overlay of the scanner: the darkened surroundings, the square to hold the code in, its
 * corners, and a tip under it.
 */
public class ScanBoxView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by every getFramingRect call, so a held reference changes when the square is read
     * again.
     */
    private final Rect framingRect = new Rect();
    private String tipText;
    private boolean showRect = true;

    public ScanBoxView(Context context) {
        super(context);
        // Stroke width and text size are given in dp and scaled to pixels by the screen density.
        float density = context.getResources().getDisplayMetrics().density;
        maskPaint.setColor(0x60000000);
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(3 * density);
        tipPaint.setColor(Color.WHITE);
        tipPaint.setTextSize(14 * density);
        tipPaint.setTextAlign(Paint.Align.CENTER);
    }

    public String getTipText() {
        return tipText;
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        invalidate();
    }

    void setShowRect(boolean showRect) {
        this.showRect = showRect;
        // INVISIBLE keeps the view's place in the layout while drawing nothing.
        setVisibility(showRect ? VISIBLE : INVISIBLE);
    }

    /**
     * The square the code is looked for in, in view pixels.
     */
    public Rect getFramingRect() {
        // Example: on a 1080 x 1920 view the square is 720 px, left 180, top (1920 - 720) / 3 =
        // 400, spanning 180,400 to 900,1120, above the vertical centre.
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 3;
        framingRect.set(left, top, left + size, top + size);
        return framingRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the width is 0 and there is nothing to frame.
        if (!showRect || getWidth() == 0) {
            return;
        }
        Rect frame = getFramingRect();
        // Four bands, above, left of, right of and below the square, so the mask never covers it
        // and no area is painted twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        // Each corner stroke is an eighth of the side, 90 px for a 720 px square.
        int corner = frame.width() / 8;
        canvas.drawLine(frame.left, frame.top, frame.left + corner, frame.top, cornerPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + corner, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - corner, frame.top, cornerPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + corner, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + corner, frame.bottom, cornerPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - corner, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - corner, frame.bottom, cornerPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - corner, cornerPaint);
        if (!TextUtils.isEmpty(tipText)) {
            // The text's baseline sits twice the text size under the square.
            canvas.drawText(tipText, getWidth() / 2f, frame.bottom + tipPaint.getTextSize() * 2, tipPaint);
        }
    }
}
