/*
 * A horizontal crop-window view: two rounded handles joined by top and bottom bars, with a thin
 * progress marker between them. Dragging a handle resizes the window, keeping the gap between the
 * handles' inner edges within minWidth..maxWidth. Dragging inside the window moves the marker.
 * onLayout centres the window once at maxWidth, and onDraw rebuilds the hit rectangles from
 * seekLeft, seekRight and midProgress on every frame. onTouchEvent picks a scroll mode from those
 * rectangles on ACTION_DOWN, moves positions on ACTION_MOVE with isDrag true, then sends one final
 * Callback report with isDrag false on UP or CANCEL.
 */
package com.pellarel.timeshaft;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

public class CropSeekBar extends View {

    private float strokeW; // 画笔宽度 dp
    private float slideW; // 滑块宽度 dp
    private float slideOutH; // 滑块突出的部分 dp
    private float timeTextSize; // 时间文字大小 dp
    private float timeTextLineHeight; // 时间文字小竖线高度 dp
    private float midSlideW; // 中间竖条的宽度 dp
    private float timeTextBgMargin; // 时间文字背景间距 dp

    private int color = Color.parseColor("#85cd4a"); // 画笔颜色
    private int progressColor = Color.RED; // 时间进度条颜色
    /**
     * Corner radius in raw pixels; unlike the sizes below, it is not converted from dp.
     */
    private float radio = 16; // 滑块圆角
    /**
     * Starts at the left inner edge; it is reset there whenever a handle moves or the section is
     * set in code.
     */
    private float midProgress = 0;  // 中间时间进度条 的X的坐标


    /**
     * These are handle centres, not section edges; the reported section runs from seekLeft +
     * slideW/2 to seekRight - slideW/2.
     */
    private float seekLeft = 0; // 左滑块中心的X坐标
    private float seekRight = 0; // 右滑块中心的X坐标

    private Paint strokeLinePaint; // 线的画笔
    private Paint slidePaint; // 滑块画笔
    private Paint progressPaint; // 进度画笔
    private Paint timeTextPaint;  // 快进时间文字画笔
    private Paint timeTextLinePaint; // 时间文字小竖线画笔
    private Paint timeTextBgPaint; // 时间文字背景画笔
    private Paint arrowPaint; // 箭头画笔

    private Path path; // 绘制滑块的路径
    private RectF progressRectF; // 中间进度条对象
    private RectF progressTouchRectF; // 中间可触摸的区域

    private float arrowHeight; //箭头的高度 dp
    private float arrowWidth; //箭头的宽度 dp

    /**
     * Both limits bound the gap between the handles' inner edges (seekRight - seekLeft - slideW).
     * Both are 0 until their setters are called, so they should be set before the first layout.
     */
    private int maxWidth; // 最大宽度
    private int minWidth; // 最小宽度
    private float progressCircleRadius; //time 进度的 圆点半径

    private RectF leftSlideTouchRectF; // 左滑块的矩形
    private RectF rightSlideTouchRectF; // 右滑块的矩形
    /**
     * These two flags only decide whether the time label is drawn above the handle; they do not
     * drive the touch logic.
     */
    private boolean isMoveLeftSlide = false; //左滑块是否移动
    private boolean isMoveRightSlide = false; //右滑块是否移动
    private String leftTime; //左滑块时间
    private String rightTime; //右滑块时间

    private Callback callback;
    private boolean enableProgress = false;

    /**
     * Makes onLayout place the handles only on its first pass, so later layouts keep the user's
     * drag. Positions set through setSeekLeft/setSeekRight before the first layout are replaced by
     * the centred defaults.
     */
    private boolean hasInitSeekData = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Centres a window of exactly maxWidth. For example, with width 1080, maxWidth 800 and
        // slideW 48: centerX = 540, seekLeft = 540 - 400 - 24 = 116, seekRight = 964, inner edges
        // 140 and 940, and the marker sits at 141.5 when midSlideW is 3.
        if(!hasInitSeekData) {
            float centerX = getWidth()/2F;
            seekLeft = centerX - maxWidth/2F - slideW/2f;
            seekRight = centerX + maxWidth/2F + slideW/2f;
            midProgress = seekLeft + slideW/2F + midSlideW/2F;
            hasInitSeekData = true;
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * All x values are view pixel coordinates. isDrag is true for ACTION_MOVE reports and false
     * for UP, CANCEL and the setSeekLeft/setSeekRight reports.
     */
    public interface Callback {
        /**
         * 拖动进度的回调函数
         * @param x x 轴 的位置
         * @param isDrag 是否拖动中 true = 是
         */
        void onChangeProgress(float x, boolean isDrag);

        /**
         * 区间变换的回调
         * @param startX 起始位置 x 的位置
         * @param endX 结束位置 x 的位置
         * @param isDrag 是否拖动中
         */
        void onSectionChange(float startX, float endX, boolean isDrag);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public CropSeekBar(Context context) {
        super(context);
        initView(context, null);
    }


    public CropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public CropSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public CropSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * 初始化view
     */
    private void initView(Context context, AttributeSet attrs) {


        //获取主题配置的Style_color
        color = ThemeUtils.getThemeColor(context, R.attr.Style_Color);

        // Pixel sizes are computed once here from dp, so every later layout and touch calculation
        // uses the same values.
        slideW = SizeUtils.dp2px(16);
        strokeW = SizeUtils.dp2px(4);
        slideOutH = SizeUtils.dp2px(21);
        midSlideW = SizeUtils.dp2px(1);
        timeTextSize = SizeUtils.dp2px(8);
        timeTextLineHeight = SizeUtils.dp2px(10);
        arrowHeight = SizeUtils.dp2px(9);
        arrowWidth = SizeUtils.dp2px(5);
        progressCircleRadius = SizeUtils.dp2px(3);
        timeTextBgMargin = SizeUtils.dp2px(2);

        progressRectF = new RectF();
        progressTouchRectF = new RectF();
        leftSlideTouchRectF = new RectF();
        rightSlideTouchRectF = new RectF();

        // Clears the will-not-draw flag so onDraw is always invoked.
        setWillNotDraw(false);


        strokeLinePaint = new Paint();
        strokeLinePaint.setAntiAlias(true);                     //消除锯齿
        strokeLinePaint.setStrokeWidth(strokeW);
        strokeLinePaint.setColor(color);

        slidePaint = new Paint();
        slidePaint.setAntiAlias(true);                     //消除锯齿
        slidePaint.setColor(color);
        slidePaint.setStyle(Paint.Style.FILL);             //设置实心

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);                     //消除锯齿
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);             //设置实心

        timeTextPaint = new Paint();
        timeTextPaint.setAntiAlias(true);
        timeTextPaint.setTextSize(timeTextSize);
        timeTextPaint.setColor(Color.WHITE);

        timeTextLinePaint = new Paint();
        timeTextLinePaint.setAntiAlias(true);
        timeTextLinePaint.setColor(color);
        // Raw pixel width, not converted from dp like the other strokes.
        timeTextLinePaint.setStrokeWidth(4);

        timeTextBgPaint = new Paint();
        timeTextBgPaint.setAntiAlias(true);
        timeTextBgPaint.setColor(Color.parseColor("#666666"));
        timeTextBgPaint.setStyle(Paint.Style.FILL);             //设置实心


        arrowPaint = new Paint();
        arrowPaint.setAntiAlias(true);                     //消除锯齿
        arrowPaint.setColor(Color.WHITE);
        arrowPaint.setStrokeWidth(SizeUtils.dp2px(1));

        path = new Path();

    }

    /**
     * Hit rectangles are only filled in by onDraw, so touches before the first draw hit empty
     * rectangles, and RectF.contains is false for an empty rectangle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event == null){
            return super.onTouchEvent(event);
        }

        if (leftSlideTouchRectF == null){
            return super.onTouchEvent(event);
        }
        if (rightSlideTouchRectF == null){
            return super.onTouchEvent(event);
        }
        if (progressTouchRectF == null){
            return super.onTouchEvent(event);
        }

        int i = event.getAction();
        switch (i) {
            case MotionEvent.ACTION_DOWN:
                // The left handle wins over the right when they overlap. The inner area counts
                // only when enableProgress is set. Returning true claims the gesture so that MOVE
                // and UP are delivered here.
                if (leftSlideTouchRectF.contains(event.getX(), event.getY())) {
                    scrollMode = SCROLL_MODE_LEFT;
                    return true;
                } else if (rightSlideTouchRectF.contains(event.getX(), event.getY())) {
                    scrollMode = SCROLL_MODE_RIGHT;
                    return true;
                } else if (progressTouchRectF.contains(event.getX(), event.getY()) && enableProgress) {
                    scrollMode = SCROLL_MODE_PROGRESS;
                    return true;
                }
                break;
            // Any mode other than LEFT or RIGHT, including NONE when no region was hit, ends with
            // an onChangeProgress(midProgress, false) report.
            case MotionEvent.ACTION_UP:
                isMoveLeftSlide = false;
                isMoveRightSlide = false;
                if (scrollMode == SCROLL_MODE_RIGHT || scrollMode == SCROLL_MODE_LEFT) {
                    if (callback != null) {
                        callback.onSectionChange(seekLeft + slideW/2F, seekRight - slideW/2F, false);
                    }
                } else {
                    if (callback != null) {
                        callback.onChangeProgress(midProgress, false);
                    }
                }

                // Resetting the mode keeps later MOVE events from acting until the next DOWN hits
                // a region.
                scrollMode = SCROLL_MODE_NONE;

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollMode == SCROLL_MODE_LEFT) {
                    // This is the inner gap the section would have if the left centre moved to the
                    // touch. With seekRight 964, slideW 48 and limits 100..800: touch x 500 gives
                    // 416, which is accepted; x 900 gives 16, so seekLeft is clamped to 964 - 100
                    // - 48 = 816.
                    float left_w = seekRight - event.getX() - slideW;
                    if (left_w >= minWidth && left_w <= maxWidth) {
                        seekLeft = event.getX();
                    } else if (left_w < minWidth) {
                        seekLeft = (seekRight - minWidth - slideW);
                    } else if (left_w > maxWidth) {
                        seekLeft = (seekRight - maxWidth - slideW);
                    } else {
                        seekLeft = seekRight - minWidth - slideW;
                    }
                    // Moving a handle always snaps the marker back to the left inner edge.
                    midProgress = seekLeft + slideW / 2F + midSlideW / 2F;
                    isMoveLeftSlide = true;
                    if (callback != null) {
                        callback.onSectionChange(seekLeft + slideW/2F, seekRight - slideW/2F, true);
                        callback.onChangeProgress(midProgress, true);
                    }
                    invalidate();
                    return true;
                } else if (scrollMode == SCROLL_MODE_RIGHT) {
                    // This mirrors the left case, but with seekLeft fixed and the right centre
                    // following the touch, clamped so the gap stays within minWidth..maxWidth.
                    float right_w = event.getX() - seekLeft - slideW;
                    if (right_w >= minWidth && right_w <= maxWidth) {
                        seekRight = event.getX();
                    } else if (right_w < minWidth) {
                        seekRight = seekLeft + minWidth + slideW;
                    } else if (right_w > maxWidth) {
                        seekRight = seekLeft + maxWidth + slideW;
                    } else {
                        seekRight = seekLeft + minWidth + slideW;
                    }

                    // Even a right-handle drag resets the marker to the left inner edge, not to
                    // the right one.
                    midProgress = seekLeft + slideW / 2F + midSlideW / 2F;
                    isMoveRightSlide = true;
                    if (callback != null) {
                        callback.onSectionChange(seekLeft + slideW/2F, seekRight - slideW/2F, true);
                        callback.onChangeProgress(midProgress, true);
                    }
                    invalidate();
                    return true;
                } else if (scrollMode == SCROLL_MODE_PROGRESS) {
                    // The marker follows only while the touch is between the inner edges. Outside
                    // them it keeps its last value, but the callback still fires.
                    if (event.getX() >= seekLeft + slideW / 2F && event.getX() <= seekRight - slideW / 2F) {
                        midProgress = event.getX();
                    }
                    isMoveLeftSlide = false;
                    isMoveRightSlide = false;
                    if (callback != null) {
                        callback.onChangeProgress(midProgress, true);
                    }
                    invalidate();
                    return true;
                }
                break;
            // Cancel reports the same final values as ACTION_UP, so listeners always get an
            // isDrag=false report.
            case MotionEvent.ACTION_CANCEL:
                isMoveLeftSlide = false;
                isMoveRightSlide = false;
                if (scrollMode == SCROLL_MODE_RIGHT || scrollMode == SCROLL_MODE_LEFT) {
                    if (callback != null) {
                        callback.onSectionChange(seekLeft + slideW/2F, seekRight - slideW/2F, false);
                    }
                } else {
                    if (callback != null) {
                        callback.onChangeProgress(midProgress, false);
                    }
                }
                scrollMode = SCROLL_MODE_NONE;
                invalidate();
                break;
            default:
                break;
        }
        // Reached for UP, CANCEL, DOWN outside every region, and MOVE with no active mode.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bails out of drawing when any of the rectangles or the path is missing.
        if (leftSlideTouchRectF == null){
            return;
        }
        if (rightSlideTouchRectF == null){
            return;
        }
        if (progressTouchRectF == null){
            return;
        }
        if (progressRectF == null){
            return;
        }
        if (path == null){
            return;
        }



        // 左边滑块的区域
        leftSlideTouchRectF.left = seekLeft - slideW/2F;
        // Handles fill the band from slideOutH down to height - slideOutH. The slideOutH gap above
        // is where the time label is drawn.
        leftSlideTouchRectF.top = slideOutH;
        leftSlideTouchRectF.right = seekLeft + slideW/2F;
        leftSlideTouchRectF.bottom = getHeight() - slideOutH;

        // 右边滑块的区域
        rightSlideTouchRectF.left = (seekRight - slideW/2F);
        rightSlideTouchRectF.top = slideOutH;
        rightSlideTouchRectF.right = (seekRight + slideW/2F);
        rightSlideTouchRectF.bottom = (getHeight() - slideOutH);

        //滑块中可以触摸的区域
        progressTouchRectF.left = (leftSlideTouchRectF.right);
        progressTouchRectF.top = slideOutH;
        progressTouchRectF.right = (rightSlideTouchRectF.left);
        progressTouchRectF.bottom = (getHeight() - slideOutH);

        //进度的区域
        progressRectF.left = midProgress - midSlideW / 2;
        // The quarter is taken of (height - slideOutH), not of the band height. For example,
        // height 300, slideOutH 63 and strokeW 12 give a marker from 122.25 down to 225, stopping
        // above the bottom bar.
        progressRectF.top = slideOutH + (getHeight() - slideOutH) / 4;
        progressRectF.right = midProgress + midSlideW / 2;
        progressRectF.bottom = (getHeight() - slideOutH - strokeW);


        //画顶部和下部的横线
        canvas.drawLine(leftSlideTouchRectF.right, slideOutH + strokeW / 2F, rightSlideTouchRectF.left, slideOutH + strokeW / 2F, strokeLinePaint);
        canvas.drawLine(leftSlideTouchRectF.right, getHeight() - slideOutH - strokeW / 2, rightSlideTouchRectF.left, getHeight() - slideOutH - strokeW / 2, strokeLinePaint);


        // One Path is reused for both handles, so it must be reset before each shape. The left
        // handle rounds only its outer (left) corners with quadratic curves; its inner side stays
        // square.
        path.reset();
        // ---左滑块 start---
        // 初始点
        path.moveTo(leftSlideTouchRectF.left, leftSlideTouchRectF.top + radio);
        // 左上角
        path.quadTo(leftSlideTouchRectF.left, leftSlideTouchRectF.top, leftSlideTouchRectF.left + radio, leftSlideTouchRectF.top);
        // 上边
        path.lineTo(leftSlideTouchRectF.right, leftSlideTouchRectF.top);
        // 右边
        path.lineTo(leftSlideTouchRectF.right, leftSlideTouchRectF.bottom);
        // 下边
        path.lineTo(leftSlideTouchRectF.left + radio, leftSlideTouchRectF.bottom);
        // 左下角
        path.quadTo(leftSlideTouchRectF.left, leftSlideTouchRectF.bottom, leftSlideTouchRectF.left, leftSlideTouchRectF.bottom - radio);
        // 左边
        path.lineTo(leftSlideTouchRectF.left, leftSlideTouchRectF.top + radio);
        canvas.drawPath(path, slidePaint);


        // This mirrors the left handle, rounding only the right-hand corners.
        path.reset();
        // ---右滑块 start---
        // 初始点
        path.moveTo(rightSlideTouchRectF.left, rightSlideTouchRectF.top);
        // 上边
        path.lineTo(rightSlideTouchRectF.right - radio, rightSlideTouchRectF.top);
        // 右上角
        path.quadTo(rightSlideTouchRectF.right, rightSlideTouchRectF.top, rightSlideTouchRectF.right, rightSlideTouchRectF.top + radio);
        // 右边
        path.lineTo(rightSlideTouchRectF.right, rightSlideTouchRectF.bottom - radio);
        // 右下角
        path.quadTo(rightSlideTouchRectF.right, rightSlideTouchRectF.bottom, rightSlideTouchRectF.right - radio, rightSlideTouchRectF.bottom);
        // 下边
        path.lineTo(rightSlideTouchRectF.left, rightSlideTouchRectF.bottom);
        // 左边
        path.lineTo(rightSlideTouchRectF.left, rightSlideTouchRectF.top);
        canvas.drawPath(path, slidePaint);


        //---左滑块的箭头
        float arrow_left_center_x = leftSlideTouchRectF.left + leftSlideTouchRectF.width() / 4;
        float arrow_left_center_y = leftSlideTouchRectF.top + leftSlideTouchRectF.height() / 2;
        canvas.drawLine(arrow_left_center_x, arrow_left_center_y, arrow_left_center_x + arrowWidth, arrow_left_center_y - arrowHeight / 2, arrowPaint);
        canvas.drawLine(arrow_left_center_x, arrow_left_center_y, arrow_left_center_x + arrowWidth, arrow_left_center_y + arrowHeight / 2, arrowPaint);

        //---右滑块的箭头
        float arrow_right_center_x = rightSlideTouchRectF.right - rightSlideTouchRectF.width() / 4;
        float arrow_right_center_y = rightSlideTouchRectF.top + rightSlideTouchRectF.height() / 2;
        canvas.drawLine(arrow_right_center_x, arrow_right_center_y, arrow_right_center_x - arrowWidth, arrow_right_center_y - arrowHeight / 2, arrowPaint);
        canvas.drawLine(arrow_right_center_x, arrow_right_center_y, arrow_right_center_x - arrowWidth, arrow_right_center_y + arrowHeight / 2, arrowPaint);


        //画进度
        canvas.drawRoundRect(progressRectF, midSlideW, midSlideW, progressPaint);
        //进度的 圆圈
        canvas.drawCircle(progressRectF.left + progressRectF.width() / 2, progressRectF.top, progressCircleRadius, progressPaint);

        //快进的时间文字
        if (!TextUtils.isEmpty(leftTime) && isMoveLeftSlide) {
            canvas.drawRect(seekLeft - slideW / 2F - timeTextBgMargin, slideOutH - timeTextLineHeight - timeTextSize - timeTextBgMargin, seekLeft - slideW / 2F + timeTextSize * 4 + timeTextBgMargin, slideOutH - timeTextLineHeight + timeTextBgMargin, timeTextBgPaint);
            canvas.drawText(leftTime, seekLeft - slideW / 2, slideOutH - timeTextLineHeight, timeTextPaint);
            // The tick joins the label to the left handle's inner edge.
            canvas.drawLine(seekLeft + slideW / 2F, slideOutH, seekLeft + slideW / 2F, slideOutH - timeTextLineHeight + timeTextBgMargin, timeTextLinePaint);
        }

        if (!TextUtils.isEmpty(rightTime) &&  isMoveRightSlide) {
            canvas.drawRect(seekRight - slideW / 2F - timeTextBgMargin, slideOutH - timeTextLineHeight - timeTextSize - timeTextBgMargin, seekRight - slideW / 2F + timeTextSize * 4 + timeTextBgMargin, slideOutH - timeTextLineHeight + timeTextBgMargin, timeTextBgPaint);
            canvas.drawText(rightTime, seekRight - slideW / 2F, slideOutH - timeTextLineHeight, timeTextPaint);
            // The tick joins the label to the right handle's inner edge.
            canvas.drawLine(seekRight - slideW / 2, slideOutH, seekRight - slideW / 2, slideOutH - timeTextLineHeight + timeTextBgMargin, timeTextLinePaint);
        }

        super.onDraw(canvas);
    }


    /**
     * 获取开始的坐标
     */
    public float getStartX() {
        // Returns the left inner edge, the same value passed as startX to onSectionChange.
        return seekLeft + slideW / 2F;
    }

    /**
     * 获取结束的坐标
     */
    public float getEndX() {
        // Returns the right inner edge, the same value passed as endX to onSectionChange.
        return seekRight - slideW / 2F;
    }

    /**
     * 获取中心当前的坐标
     */
    public float getProgressX() {
        return midProgress;
    }

    public void resetMidProgress() {
        // Uses the same formula as the drag handlers, putting the marker half its width inside the
        // left inner edge.
        midProgress = seekLeft + slideW/2F + midSlideW/2F;
        invalidate();
    }


    // 拖动模式
    private final int SCROLL_MODE_NONE = 0; // 默认模式
    /**
     * These modes are set on ACTION_DOWN and cleared on UP or CANCEL; only one region can be
     * dragged per gesture.
     */
    private final int SCROLL_MODE_LEFT = 1; // 左滑块
    private final int SCROLL_MODE_RIGHT = 2; // 右滑块
    private final int SCROLL_MODE_PROGRESS = 3; // 中间进度
    private int scrollMode = SCROLL_MODE_NONE; // 默认拖动模式

    /**
     * This setter only stores the text and does not redraw, so a new value appears on the next
     * frame drawn during a drag.
     */
    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setRightTime(String rightTime) {
        this.rightTime = rightTime;
    }

    /**
     * The value is read by the first onLayout and by the drag clamping. It neither moves the
     * handles nor redraws.
     */
    public void setMaxWidth(int width) {
        this.maxWidth = width;
    }

    public void setMinWidth(int width) {
        this.minWidth = width;
    }

    /**
     * Takes the marker x directly, in pixels. It is not clamped to the section and does not
     * trigger a callback.
     */
    public void updateMidProgress(int curProgress) {
        midProgress = curProgress;
        invalidate();
    }

    /**
     * 设置起始位置，x 为区间开始的坐标
     */
    public void setSeekLeft(float x) {
        // Converts the given inner edge to a handle centre, for example x = 140 gives seekLeft 116
        // when slideW is 48. It does not clamp to min/max and does not invalidate.
        seekLeft = x - slideW/2F;
        midProgress = seekLeft + slideW/2F + midSlideW/2F;

        if(callback == null) {
            return;
        }
        callback.onSectionChange(seekLeft + slideW/2F, seekRight - slideW/2F, false);
    }

    public void setSeekRight(float x) {
        // Converts the right inner edge to a centre. Like setSeekLeft, it resets the marker to the
        // left edge and reports the section with isDrag false.
        seekRight = x + slideW/2F;
        midProgress = seekLeft + slideW/2F + midSlideW/2F;
        if(callback == null) {
            return;
        }
        callback.onSectionChange(seekLeft + slideW/2F, seekRight - slideW/2F, false);
    }

    /**
     * This flag is checked only on ACTION_DOWN, so changing it does not affect a drag already in
     * progress.
     */
    public void setEnableProgress(boolean enable) {
        enableProgress = enable;
    }
}
