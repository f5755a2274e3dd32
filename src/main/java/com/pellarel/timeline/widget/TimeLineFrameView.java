/*
 * Draws the vertical time ruler beside the timeline cards. It has a coloured strip at the right
 * edge, built from four lists of file-range rectangles, and time labels with tick lines to the
 * left of that strip. The owner supplies tick beans and rectangle lists through the setters and
 * the scroll offset and zoom through updateData, then triggers a redraw. In onDraw, only items
 * whose Y falls inside the window from mTop to mTop + height are painted. setHor switches the
 * colour scheme between the two orientations.
 */
package com.pellarel.timeline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.pellarel.R;
import com.pellarel.timeline.bean.TimeLineCardBean;
import com.pellarel.timeline.bean.TimeLineRectBean;
import com.pellarel.timeline.bean.TimeLineScaleBean;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 区间
 */
public class TimeLineFrameView extends View {

    /**
     * Paint for the tick labels; init creates it and setHor recolours it.
     */
    public Paint mTimeTextPaint;
    /**
     * Its text size is set to 12dp only after init has measured the sample text.
     */
    public List<TimeLineCardBean> mShowCards;
    /**
     * Scroll offset in content pixels; bean Y values are compared with the range mTop to mTop +
     * getHeight().
     */
    public int mTop;
    public int mScaleLineWidth;
    public int scaleEndMargin;
    public long topTime;
    public float mScale;
    public Paint mDefaultPaint;
    private int scaleRectWidth;
    public int mCardHeight;
    private List<TimeLineScaleBean> scaleBeanList;
    private List<ArrayList<TimeLineRectBean>> rectBeanList;
    private int mSecHeight;
    public int mScaleTimeTextWidth;
    public int mTimeHeight;
    private Paint markLinePaint;
    public Paint fileRectPaint;
    /**
     * Tick spacing in milliseconds, chosen from the zoom in updateData.
     */
    public long mScaleBaseTime;
    public int mLineLeft;
    /**
     * osdTop and osdBottom bound the band, measured from mTop, in which labels are not drawn.
     */
    private int osdTop;
    private int osdBottom;
    public SimpleDateFormat mSimple;

    public int scaleLineStart;   //表示刻度线的起始点。
    public int scaleLineEnd;     //表示刻度线结束点
    public int scaleTextStart;   //表示文字起始点

    public static final String PATTERN_HH_MM_SS = "HH:mm:ss";
   

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public TimeLineFrameView(@NonNull Context context) {
        this(context, null);
    }

    public TimeLineFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineFrameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only the colours change here, so invalidate is enough; no layout is needed.
     */
    public void setHor(boolean isHor) {

        mTimeTextPaint.setColor(getResources().getColor(isHor ? R.color.white : R.color.timeline_default_color));
        mDefaultPaint.setColor(getResources().getColor(isHor ? R.color.c333 : R.color.dedede));
        this.invalidate();
    }

    /**
     * Stores the offset and time without redrawing, so the caller must call invalidate.
     */
    public final void updateData(int top, long topTime) {
        mTop = top;
        this.topTime = topTime;
    }

    /**
     * Smaller scale means a wider tick spacing. For example, a scale of 0.03 is not below 1/40 but
     * is below 1/20, so it gives 10 minutes. Any scale of 2/3 or more gives 15 seconds.
     */
    public final void updateData(List<TimeLineCardBean> showCards, int top, float scale) {
        mShowCards = showCards;
        mTop = top;
        mScale = scale;

        // 缩放越小，刻度间隔时间越长
        if (scale < 1f / (12f * 20)) {
            mScaleBaseTime = 2 * 60 * 60 * 1000;
        } else if (scale < 1f / (12 * 10)) {
            mScaleBaseTime = 60 * 60 * 1000;
        } else if (scale < 1f / (12 * 5)) {
            mScaleBaseTime = 30 * 60 * 1000;
        } else if (scale < 1 / 40f) {
            mScaleBaseTime = 15 * 60 * 1000;
        } else if (scale < 1 / 20f) {
            mScaleBaseTime = 10 * 60 * 1000;
        } else if (scale < 1 / 4f) {
            mScaleBaseTime = 5 * 60 * 1000L;
        } else if (scale < 1 / 2f) {
            mScaleBaseTime = 60 * 1000L;
        } else if (scale < 1f / 2f * 4f / 3f) {
            mScaleBaseTime = 30 * 1000L;
        } else {
            // 15S
            mScaleBaseTime = 15 * 1000L;
        }

        mSimple = new SimpleDateFormat(PATTERN_HH_MM_SS + " ");
        final Rect textBounds = new Rect();
        // Measures only the first eight characters, so the trailing space is excluded. Measuring
        // again here picks up the 12dp text size that init sets after its own measurement.
        mTimeTextPaint.getTextBounds("00:00:00 ", 0, 8, textBounds);
        mScaleTimeTextWidth = textBounds.width();
        mTimeHeight = textBounds.height();
        // Positions are recomputed whenever the view width has changed. Before layout the
        // width is 0, scaleLineEnd stays at -10dp, and a later call updates it. From left to right
        // the layout is: label, 3dp gap, 12dp tick line, then the 10dp ruler strip at the right
        // edge.
        if (scaleLineEnd != getRight() - scaleRectWidth - getLeft()) {
            // For example, at density 3 in a 300px-wide view, the strip is 30px and the tick 36px,
            // so the line spans 234–270 and the text starts at 234 − textWidth − 9.
            scaleLineStart = getRight() - scaleRectWidth - getLeft() - mScaleLineWidth;
            scaleLineEnd = getRight() - scaleRectWidth - getLeft();
            scaleTextStart = getRight() - scaleRectWidth - getLeft() - mScaleLineWidth - mScaleTimeTextWidth - scaleEndMargin;
          
        }
    }

    private void init() {
        if (getResources() == null ||
                getResources() == null) {
            return;
        }
        // Density, not font scale, is what converts the 1dp stroke below into pixels.
        float fontScale = getResources().getDisplayMetrics().density;
        fileRectPaint = new Paint();
        mDefaultPaint = new Paint();
        mDefaultPaint.setColor(getResources().getColor(R.color.dedede));
        //标尺刻度宽度
        mScaleLineWidth = SizeUtils.dp2px(12);
        //刻度尺宽度
        scaleRectWidth = SizeUtils.dp2px(10);
        mSecHeight = SizeUtils.dp2px(5);
        //卡片高度
        mCardHeight = SizeUtils.dp2px(72);
        // 一般每一个大刻度旁边的间隔
        scaleEndMargin = SizeUtils.dp2px(3);
        // Starts as a copy of the default paint, then takes its colour from the theme's
        // Style_Color attribute.
        markLinePaint = new Paint(mDefaultPaint);
        markLinePaint.setTextSize(12);
        markLinePaint.setStrokeWidth(1.f * fontScale);
        markLinePaint.setColor(ThemeUtils.getThemeColor(getContext(), R.attr.Style_Color));
        //时间进行绘制区域
        mTimeTextPaint = new Paint();
        mSimple = new SimpleDateFormat(PATTERN_HH_MM_SS);
        Rect bound = new Rect();
        mTimeTextPaint.getTextBounds("00:00:00 ", 0, 8, bound);
        //字体颜色
        mTimeTextPaint.setColor(getResources().getColor(R.color.timeline_default_color));
        mTimeTextPaint.setTextSize(SizeUtils.dp2px(12));
        mScaleTimeTextWidth = bound.width();  //定义时间刻度宽度
        mTimeHeight = bound.height();
        // mLineLeft is set here but not read by the drawing code shown.
        mLineLeft = SizeUtils.dp2px(72);
        osdTop = SizeUtils.dp2px(35);
        osdBottom = SizeUtils.dp2px(65);
    }

    private void drawHourTime(Canvas canvas) {
        if (scaleBeanList == null || scaleBeanList.isEmpty()) {
            return;
        }
        for (int i = 0; i < scaleBeanList.size(); i++) {
            TimeLineScaleBean bean = scaleBeanList.get(i);

            //当前该刻度在界面上的可见
            if (bean == null) {
                continue;
            }
            if (bean.getY() < mTop) {
                continue;
            }
            if (bean.getY() > mTop + getHeight()) {
                continue;
            }

            // Skips a label whose offset from mTop lies between osdTop and osdBottom +
            // mTimeHeight, roughly 35dp to 65dp plus the text height.
            if (bean.getY() - mTop - mTimeHeight <= osdBottom && bean.getY() - mTop >= osdTop) {
                //在界面底部OSD区域
                continue;
            }

            int scaleLineY = (int) bean.getY();
            // The baseline is half the text height below the tick, so each label sits vertically
            // centred on its line.
            int scaleTextY = (int) (bean.getY() + (mTimeHeight / 2f));
            //绘制分钟刻度文字
            canvas.drawText(bean.getTimeFormat(), scaleTextStart, scaleTextY, mTimeTextPaint);
            canvas.drawLine(scaleLineStart, scaleLineY, scaleLineEnd, scaleLineY, markLinePaint);
        }
    }

    public final void drawLineRect(Canvas canvas) {
        // Left edge of the ruler strip, the same x as scaleLineEnd.
        int width = getRight() - scaleRectWidth - getLeft();
        Rect rect = new Rect(width, mTop, getRight(), mTop + getHeight());
        //标尺刻度矩形
        canvas.drawRect(rect, mDefaultPaint);
        // Rectangles are drawn only when exactly four lists are present; with any other count just
        // the background appears.
        if (rectBeanList == null || rectBeanList.size() != 4) {
            return;
        }
        for (ArrayList<TimeLineRectBean> rectBeans : rectBeanList) {
            if (rectBeans == null || rectBeans.isEmpty()) {
                continue;
            }

            for (TimeLineRectBean rectBean : rectBeans) {
                // A rectangle is skipped only if it lies wholly above or wholly below the visible
                // window, so partial overlaps are still drawn.
                if (rectBean.getBottomY() < mTop
                ) {
                    continue;
                }
                if (rectBean.getTopY() > mTop + getHeight()
                ) {
                    continue;
                }
                Rect rectangle = new Rect(width, (int) rectBean.getTopY(), getRight(), (int) rectBean.getBottomY());
                // Lists are painted in order, so later lists cover earlier ones where they
                // overlap.
                fileRectPaint.setColor(rectBean.bgColor);
                canvas.drawRect(rectangle, fileRectPaint);
            }

        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strip is drawn before the ticks; the ticks end at its left edge, so they do not
        // overlap.
        drawLineRect(canvas);
        drawHourTime(canvas);


    }

    //如果没有记录需要清理，也需要重绘
    public void cleanLastData() {
        // clear() empties the lists that were passed to the setters, because those same objects
        // are stored here.
        if (rectBeanList != null) {
            rectBeanList.clear();
        }
        if (scaleBeanList != null) {
            scaleBeanList.clear();
        }
        this.invalidate();
    }

    /**
     * Keeps the caller's list by reference and does not redraw.
     */
    public void setScaleBeanList(List<TimeLineScaleBean> scaleBeanList) {
        this.scaleBeanList = scaleBeanList;
    }

    public void setRectList(ArrayList<ArrayList<TimeLineRectBean>> rectBeanList) {
        this.rectBeanList = rectBeanList;
    }
}
