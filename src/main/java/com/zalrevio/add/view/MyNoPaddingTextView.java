/*
 * Sizes and draws a text view to the tight ink bounds of its text, with no padding or font line
 * spacing. onMeasure computes those bounds into minRect, and onDraw reuses them to shift the text
 * into place.
 */
package com.zalrevio.add.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyNoPaddingTextView extends AppCompatTextView {
    private Rect minRect;

    public MyNoPaddingTextView(Context context) {
        super(context);
    }

    public MyNoPaddingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNoPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (minRect == null) {
            minRect = new Rect();
        }
        // The measured size is exactly the glyph bounds of the whole text, replacing whatever
        // super.onMeasure worked out from the parent's constraints.
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), minRect) ;
        setMeasuredDimension(minRect.width(), minRect.height());
    }


    @Override
    protected void onDraw(Canvas canvas) {
        String text     = getText().toString();
        // Depends on onMeasure having already filled minRect.
        int textLeft    = minRect.left;
        int textTop     = minRect.top;
        Paint paint     = getPaint();
        paint.setColor(getCurrentTextColor());
        // Example: bounds with left 2 and top -30 draw at x -2 with baseline 30, putting the ink's
        // top-left at the view's origin. super.onDraw is not called, so the superclass draws no
        // background or compound drawables here.
        canvas.drawText(text, -textLeft, -textTop, paint);
    }
}
