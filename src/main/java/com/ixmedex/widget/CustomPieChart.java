/*
 * Extends the MPAndroidChart pie chart by painting a dashed ring and two centered lines of text on
 * top, after the library has drawn the pie. initView builds a shared Paint for the ring once from
 * the dash fields, and the dash setters rebuild parts of it. The text paint and all geometry are
 * worked out on each onDraw from the current fields. Every setter stores its value and calls
 * invalidate, so each change shows on the next frame.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;

public class CustomPieChart extends PieChart {

    private Paint dashedCirclePaint;
    private String topText = "";
    private String bottomText = "";
    /**
     * Recomputed on every draw from the view size, so a stored value only lasts until the next
     * onDraw.
     */
    private float dashedCircleRadius = 0f;
    private  int dashColor = Color.BLACK;
    private  float dashWidth = 2;
    private  float dashGap = 2f;
    private  float dashedCircleStrokeWidth = 5f;
    private  float textPadding = 5f;
    private  float topTextSize = 14f;  // sp
    private  float bottomTextSize = 11f; // sp
    private  int topTextColor = Color.BLACK;
    private  int bottomTextColor = Color.BLACK;
    /**
     * Distance in dp by which the ring is pulled inside the chart's transparent circle.
     */
    private  float circleOffset = 15f;

    public CustomPieChart(Context context) {
        super(context);
        initView();
    }

    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Stroke width and dash lengths are converted from dp to pixels here, once, using the screen
     * density.
     */
    private void initView() {
        dashedCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashedCirclePaint.setStyle(Paint.Style.STROKE);
        dashedCirclePaint.setColor(dashColor);
        dashedCirclePaint.setStrokeWidth(dpToPx(dashedCircleStrokeWidth));
        dashedCirclePaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(dashWidth), dpToPx(dashGap)}, 0));

        setNoDataTextColor(Color.RED);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The pie is drawn first so that the ring and text land on top of it.
        super.onDraw(canvas);

        float centerX = getWidth() / 2f;
        // textPadding pushes the center down, which moves the ring and both text lines together.
        float centerY = getHeight() / 2f + dpToPx(textPadding) ;

        // getTransparentCircleRadius is a percent of half the smaller side. For example, 1080×1200
        // px at 55 percent, with a 15 dp offset at density 3, gives 55/100×1080/2 − 45 = 252 px. A
        // large offset on a small chart can make the radius negative.
        dashedCircleRadius = getTransparentCircleRadius() / 100f * Math.min(getWidth(), getHeight()) / 2f - dpToPx(circleOffset);

        Path circlePath = new Path();
        circlePath.addCircle(centerX, centerY, dashedCircleRadius, Path.Direction.CW);

        canvas.drawPath(circlePath, dashedCirclePaint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 绘制顶部文本
        textPaint.setTextSize(spToPx(topTextSize));
        textPaint.setColor(topTextColor);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // The top baseline sits 10 dp above the center and the bottom baseline 20 dp below it, so
        // the two lines straddle the center while the alignment keeps them centered horizontally.
        canvas.drawText(topText, centerX, centerY - dpToPx(10), textPaint);

        // 绘制底部文本
        textPaint.setTextSize(spToPx(bottomTextSize));
        textPaint.setColor(bottomTextColor);
        canvas.drawText(bottomText, centerX, centerY + dpToPx(20), textPaint);
    }

    public void setTopText(String text) {
        this.topText = text;
        invalidate(); // 重新绘制Chart
    }

    public void setBottomText(String text) {
        this.bottomText = text;
        invalidate(); // 重新绘制Chart
    }

    public void setDashColor(int color) {
        this.dashColor = color;
        dashedCirclePaint.setColor(dashColor);
        invalidate(); // 重新绘制Chart
    }

    public void setDashWidth(float width) {
        this.dashWidth = width;
        // DashPathEffect fixes its intervals when it is created, so a new effect is built from the
        // new width together with the current gap.
        dashedCirclePaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(dashWidth), dpToPx(dashGap)}, 0));
        invalidate(); // 重新绘制Chart
    }

    public void setDashGap(float gap) {
        this.dashGap = gap;
        dashedCirclePaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(dashWidth), dpToPx(dashGap)}, 0));
        invalidate(); // 重新绘制Chart
    }

    public void setDashedCircleStrokeWidth(float width) {
        this.dashedCircleStrokeWidth = width;
        // Only the stroke width needs converting again here; text sizes and offsets are converted
        // on each draw.
        dashedCirclePaint.setStrokeWidth(dpToPx(dashedCircleStrokeWidth));
        invalidate(); // 重新绘制Chart
    }

    public void setTextPadding(float padding) {
        this.textPadding = padding;
        invalidate(); // 重新绘制Chart
    }

    public void setTopTextSize(float size) {
        this.topTextSize = size;
        invalidate(); // 重新绘制Chart
    }

    public void setBottomTextSize(float size) {
        this.bottomTextSize = size;
        invalidate(); // 重新绘制Chart
    }

    public void setTopTextColor(int color) {
        this.topTextColor = color;
        invalidate(); // 重新绘制Chart
    }

    public void setBottomTextColor(int color) {
        this.bottomTextColor = color;
        invalidate(); // 重新绘制Chart
    }

    public void setCircleOffset(float offset) {
        this.circleOffset = offset;
        invalidate(); // 重新绘制Chart
    }

    private float dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    /**
     * Uses scaledDensity so that text sizes follow the user's font-size setting, unlike dpToPx.
     */
    private float spToPx(float sp) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }

}
