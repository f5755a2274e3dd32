// Replacement for the app's HXLinePagerIndicator on MagicIndicator (no registry serves the
// library): a rounded line under the selected tab title that slides to the next title while the
// pager scrolls. Mode MODE_MATCH_EDGE spans the whole title, MODE_WRAP_CONTENT the title minus its
// padding, MODE_EXACTLY draws a line of lineWidth centred under the title.
package com.bravobex.common.widget.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bravobex.common.widget.magicindicator.buildins.UIUtil;
import com.bravobex.common.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class HXLinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float yOffset;
    private float lineHeight;
    private float xOffset;
    private float lineWidth;
    private float roundRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> titleBounds = new ArrayList<>();
    private final RectF lineRect = new RectF();
    private int currentPosition;
    private float currentOffset;

    public HXLinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#2E7CF6"));
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds.isEmpty()) {
            return;
        }
        int current = Math.min(currentPosition, titleBounds.size() - 1);
        int next = Math.min(currentPosition + 1, titleBounds.size() - 1);
        RectF from = titleBounds.get(current);
        RectF to = titleBounds.get(next);
        float fromLeft = left(from);
        float fromRight = right(from);
        float toLeft = left(to);
        float toRight = right(to);
        float lineLeft = fromLeft + (toLeft - fromLeft) * startInterpolator.getInterpolation(currentOffset);
        float lineRight = fromRight + (toRight - fromRight) * endInterpolator.getInterpolation(currentOffset);
        lineRect.set(lineLeft, getHeight() - lineHeight - yOffset, lineRight, getHeight() - yOffset);
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private float left(RectF title) {
        if (mode == MODE_EXACTLY) {
            return title.centerX() - lineWidth / 2;
        }
        return title.left + (mode == MODE_WRAP_CONTENT ? xOffset : 0);
    }

    private float right(RectF title) {
        if (mode == MODE_EXACTLY) {
            return title.centerX() + lineWidth / 2;
        }
        return title.right - (mode == MODE_WRAP_CONTENT ? xOffset : 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPosition = position;
        currentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        currentOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<RectF> bounds) {
        titleBounds.clear();
        titleBounds.addAll(bounds);
        invalidate();
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }

    public Paint getPaint() {
        return paint;
    }
}
