/*
 * Text view that sizes itself to the pixel bounds of its text glyphs instead of its padding and
 * font line height, and draws the text flush with that box. onMeasure computes the bounds into
 * minRect and onDraw reuses them, so a measure pass has to come before drawing.
 */
package com.LorsaLix.simmanage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class P2PV3DCMNoPaddingTextView extends AppCompatTextView {

    private Rect minRect;

    public P2PV3DCMNoPaddingTextView(Context context) {
        super(context);
    }

    public P2PV3DCMNoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public P2PV3DCMNoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (minRect == null) {
            minRect = new Rect();
        }
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), minRect);
        // The measured size is replaced by the glyph bounds whatever the parent allowed: a glyph
        // box 40 wide and 20 high gives a 40 by 20 view.
        setMeasuredDimension(minRect.width(), minRect.height());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        int leftAdjust = minRect.left;
        int topAdjust = minRect.top;
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // The bounds are relative to the baseline origin, so drawing at (-left, -top) moves the
        // box to (0,0): for left 2 and top -18, the text is drawn at x -2 with its baseline at y
        // 18.
        canvas.drawText(text, -leftAdjust, -topAdjust, paint);
    }
}
