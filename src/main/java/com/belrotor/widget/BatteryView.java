/*
 * Draws a horizontal battery icon: a rounded outlined body, a filled nub on the right edge, and an
 * inner bar whose width follows the charge percentage, with the percentage written on top. Sizes
 * come from the measured width and height cached in onMeasure, and every drawing length scales
 * from strokeWidth. drawHorizontalBattery must run before drawFullyText in each onDraw, because it
 * sets strokeWidth and the text size that the text step reads. setPower clamps the value and
 * redraws.
 */
package com.belrotor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class BatteryView extends View {
    /**
     * 电池当前电量
     */
    private int mPower = 100;
    /**
     * 绘画时的长度
     */
    private int width;
    /**
     * 绘画时的高度
     */
    private int height;
    /**
     * 文字大小
     */
    private float mSize = -1;

    /**
     * Base unit for all geometry, recomputed on each draw as width / 20; a 200 px wide view gives
     * 10.
     */
    float strokeWidth;

    /**
     * 电量文字
     */
    private final Paint textPaint;

    private int mColor;
    /**
     * When true, the percentage text is drawn only at 100 or more; when false, it is drawn at
     * every level.
     */
    private boolean mOnlyFilledShow = false;

    public BatteryView(final Context context) {
        this(context, null);
    }

    public BatteryView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Battery);
        mColor = typedArray.getColor(R.styleable.Battery_batteryColor, ThemeUtils.getThemeColor(context, R.attr.Style_Color));
        mPower = typedArray.getInt(R.styleable.Battery_batteryPower, 100);
        // Stays -1 when the attribute is absent; the value is passed to setTextSize on each draw.
        mSize = typedArray.getDimension(R.styleable.Battery_batterySize, -1);
        mOnlyFilledShow = typedArray.getBoolean(R.styleable.Battery_batteryOnlyFilledShow, false);
        typedArray.recycle();

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        textPaint = new Paint();
        //画笔颜色
        textPaint.setColor(Color.WHITE);
        //抗锯齿
        textPaint.setAntiAlias(true);
        //取消加粗
        textPaint.setFakeBoldText(false);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawHorizontalBattery(canvas);
        if (mOnlyFilledShow) {
            if (mPower >= 100) {
                drawFullyText(canvas);
            }
        } else {
            drawFullyText(canvas);
        }
    }

    /**
     * 绘画文字
     */
    private void drawFullyText(final Canvas canvas) {
        final String text = mPower + "%";
        // 获取文字高度
        final Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        final int tWidth = rect.width();
        final int tHeight = rect.height();
        // Centres the text in the body, leaving out the nub's strokeWidth, and vertically by half
        // the text bounds height; width 200, strokeWidth 10 and 40 px wide text give x = 75.
        canvas.drawText(text, (width - tWidth - strokeWidth) / 2,
                height / 2f + tHeight / 2f, textPaint);
    }

    /**
     * 绘制横向电池
     */
    private void drawHorizontalBattery(final Canvas canvas) {
        final Paint paint = new Paint();
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.STROKE);

        //设置当前画笔的宽度
        strokeWidth = width / 20f;
        textPaint.setTextSize(mSize);

        // 设置当前画笔的样式
        paint.setStrokeWidth(strokeWidth * 1.4f);

        // 设置电池的图形
        final RectF area = new RectF(
                strokeWidth / 2
                , strokeWidth / 2
                , width - strokeWidth - strokeWidth / 2
                , height - strokeWidth / 2);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
        // The gradient shader overrides the paint color while it is set; it stays set for the nub
        // and for levels of 20 or more.
        paint.setShader(new LinearGradient(0, 0, 0, height, new int[]{0xff41D228, 0xff41D228}, null, Shader.TileMode.CLAMP));
        // Body outline is inset by half a stroke and leaves strokeWidth free on the right for the
        // nub; for 200 x 100 the rect is (5, 5, 185, 95), stroked 14 px wide with 12 px corners.
        canvas.drawRoundRect(area, strokeWidth * 1.2f, strokeWidth * 1.2f, paint);

        // 画装电池的凸起(小矩形)
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        // Nub spans the middle 30 percent of the height and the rightmost two strokes; for 200 x
        // 100 it is (180, 35, 200, 65).
        final RectF batteryTopArea = new RectF(width - strokeWidth * 2
                , height * 0.35f
                , width
                , height * 0.65f);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorGreen));

        canvas.drawRect(batteryTopArea, paint);

        // Fill width is the width minus four strokes, scaled by mPower; width 200 and mPower 50
        // give 160 * 0.5 = 80, so the bar is (15, 18, 95, 82) at height 100.
        final float batteryLevelWidth = (width - strokeWidth * 4) * mPower / 100f;
        //装电池能量的格子宽度为电池格子的总宽度乘以百分比
        // 电池电量还剩多少的长方形
        final RectF batteryLevelArea = new RectF(
                strokeWidth * 1.5f
                , strokeWidth * 1.8f
                , strokeWidth * 1.5f + batteryLevelWidth
                , height - strokeWidth * 1.8f);

        // Color bands: 10 or less is red, 11 to 19 is orange, 20 or more is green; clearing the
        // shader in the lower bands lets the plain color show.
        if (mPower <= 10) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.colorRed));
            paint.setShader(null);
        }
        if (mPower > 10 && mPower < 20) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.orange_FFB820));
            paint.setShader(null);
        }
        if (mPower >= 20) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
        }

        canvas.drawRect(batteryLevelArea, paint);
    }

    /**
     * 设置电量值
     */
    public void setPower(final int power) {
        // Clamps into 0..100, so -5 becomes 0 and 130 becomes 100, before requesting a redraw.
        int temp = power;
        if (power < 0) {
            temp = 0;
        }
        if (power > 100) {
            temp = 100;
        }
        mPower = temp;
        invalidate();
    }

    /**
     * 设置电池颜色
     */
    public void setColor(final int color) {
        mColor = color;
        invalidate();
    }

    /**
     * 获取当前的电量
     */
    public int getPower() {
        return mPower;
    }
}
