package com.ixrovex.downloadinfo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.ixrovex.R;

/**
 * Download progress bar of a download list row: a rounded grey track filled in the theme colour
 * up to the current count (0 to 100 percent).
 */
public class CustomizedProgressBar extends View {
    private static final long MAX_COUNT = 100;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private long currentCount;

    public CustomizedProgressBar(Context context) {
        this(context, null);
    }

    public CustomizedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setColor(ThemeUtils.getThemeColor(context, R.attr.Style_Color));
    }

    /**
     * Sets the progress in percent; values outside 0 to 100 are clamped.
     */
    public void setCurrentCount(long currentCount) {
        this.currentCount = Math.max(0, Math.min(MAX_COUNT, currentCount));
        invalidate();
    }

    public long getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        rect.set(0, 0, getWidth() * currentCount / (float) MAX_COUNT, getHeight());
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
