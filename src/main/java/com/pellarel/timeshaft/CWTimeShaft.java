/*
 * Draws a horizontal time ruler whose center line marks the instant held in calendar, with
 * scaleUnit giving pixels per hour, and shades recording segments behind the ticks. Callers pass
 * in TDHardPlayFile records and a center time through refreshTimeShaft or updatePlayTime.
 * parseRecords turns the records near the visible range into DrawPosition rectangles and sorts
 * them into five lists by record type; onDraw paints those lists, then the hour and minute ticks,
 * then the center marker. A one-finger drag shifts calendar by the dragged pixels converted to
 * milliseconds, and a two-finger pinch multiplies the scale taken at the start of the pinch; each
 * is followed by parseRecords and a redraw. The TimeShaftViewDelegate hears the center time on
 * each ruler draw unless isSummerExtreme is set, and again when a drag ends, while
 * onTouchDownDelegate hears touch down, up and cancel.
 */
package com.pellarel.timeshaft;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.pellarel.R;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The only constructor takes an AttributeSet, so the view is built from layout XML or with
 * attributes supplied in code.
 */
public class CWTimeShaft extends View {


    /**
     * Static, so every instance shares the color assigned by the most recently constructed view;
     * the constructor copies it into linePaint and textPaint.
     */
    private static int TIME_LINE_COLOR;
    /**
     * Also static; drawMiddleLine reads it on every draw, so it always holds the value set by the
     * most recent constructor.
     */
    private static int MIDDLE_LINE_COLOR; // 中线颜色


    private static final String TAG = "TimeShaft";
    /**
     * Records last passed to refreshTimeShaft; null or empty makes parseRecords empty every
     * rectangle list.
     */
    private List<TDHardPlayFile> data;

    /**
     * The five rectangle lists are filled by setPositions and each is cleared and refilled on
     * every parseRecords. They stay null until the first setPositions call, which drawScaleLine
     * checks before painting.
     */
    private CopyOnWriteArrayList<DrawPosition> alarmDrawRectList;
    private CopyOnWriteArrayList<DrawPosition> handDrawRectList;
    private CopyOnWriteArrayList<DrawPosition> timeDrawRectList;
    private CopyOnWriteArrayList<DrawPosition> alarmCARDrawRectList;
    private CopyOnWriteArrayList<DrawPosition> aovDrawRectList;

    private Context context;
    private float density;  //屏幕密度

    private Paint linePaint;

    private Paint bgColorPaint;

    private TextPaint textPaint;

    private TextPaint dateAndTimePaint;

    private Paint middlePaint;


    /**
     * Pixels per hour. drawScaleLine clamps it to the range 15 to MAX_SCALE_UNIT and picks the
     * tick spacing from it. The constructor starts it at 60 dp, which is 120 px on a density-2
     * screen.
     */
    private float scaleUnit;// 刻度单位(每小时对应的像素)

    //最小刻度
    private float minScaleUnit = 5;

    /**
     * Cached by onLayout and zero before the first layout; parseRecords and drawScaleLine use this
     * cached value rather than the live width.
     */
    private float mWidth;

    private float mHeight;

    /**
     * Center-line time. initDateAndTime stores the caller's Calendar instance itself here, so
     * later drags move that same object.
     */
    private Calendar calendar; // 时间轴处于中线位置的时间
    /**
     * Left and right bounds of the visible range, recomputed by parseRecords as the center time
     * minus and plus half the view width expressed in time.
     */
    private Calendar leftCalendar; // 时间轴处于左边的时间(最小值)
    private Calendar rightCalendar; // 时间轴处于右边的时间(最大值)


    /**
     * Cached fields of calendar, refreshed wherever calendar moves; drawScaleLine writes them back
     * into calendar and uses hour as the base for labels.
     */
    private int hour;
    private int minute;
    private int second;

    private static final int ITEM_MAX_HEIGHT = 10; // 最大短刻度高度
    private static final int ITEM_HALF_DIVIDER = 60; // 初始刻度间距(dp)
    /**
     * Hour of the center time, reassigned from hour in drawScaleLine; label hours are mValue plus
     * or minus the loop step j.
     */
    private int mValue = 12;
    private int mLineDivider = ITEM_HALF_DIVIDER;


    /**
     * Computed on each draw as ITEM_MAX_HEIGHT dp above the bottom plus 20 px; tick tops and label
     * baselines sit a fixed number of pixels above it.
     */
    private float lineTop;  //刻度尺左上角坐标
    private float lineBottom;  //刻度尺右下坐标

    private static final int TEXT_SIZE = 12;  //时间字体大小
    /**
     * Horizontal distance between the first two pointers when the second one goes down; the pinch
     * ratio divides by it.
     */
    private float fScale;

    /**
     * Current horizontal distance between the first two pointers during a pinch.
     */
    private float fEndScale;

    public static final int DRAG = 1;

    public static final int ZOOM = 2;
    /**
     * Updated at the end of each handled event, so fMove is the change since the previous event
     * rather than since touch down.
     */
    private float mLastX; //上一次的X坐标
    private float mMove;  //刻度偏移量
    /**
     * Set to DRAG by the first finger and ZOOM by a second finger; reset to 0 when a pointer lifts
     * or when a move arrives in any other state. ACTION_UP reports the center time only in DRAG
     * mode.
     */
    public int mode = 0;

    /**
     * Pixel change of the latest drag move; it is positive when the finger moves left, which moves
     * the center time forward.
     */
    private float fMove = 0; //动态移动一定值
    private float textWidth = 0;
    int gap = TEXT_SIZE;
    // 中间线的宽度
    int indexWidth = 4;
    // 中间刻度框宽度
    int indexTitleWidth = 24;
    // 中间刻度框高度
    int indexTitleHight = 10;
    // 录像阴影长
    int shadow = 6;

    String timeStr, dateStr;
    // 根据X轴移动更新时间
    private void changeMoveAndValue() {
        // Converts the drag change to milliseconds as fMove / scaleUnit hours. At 120 px per hour,
        // a 12 px move is 0.1 h, or 360,000 ms, so the center advances six minutes. The cached
        // fields are then refreshed so the write-back in drawScaleLine keeps the new time.
        long moveTime = (long) (((fMove / scaleUnit) * 3600) * 1000);
        long nCurrentTime = calendar.getTimeInMillis();
        nCurrentTime += moveTime;
        calendar.setTimeInMillis(nCurrentTime);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);

    }

    public float getmWidth() {
        return mWidth;
    }


    public float getScaleUnit() {
        return scaleUnit;
    }

    /**
     * Theme colors are read before the paints are built because linePaint and textPaint take
     * TIME_LINE_COLOR when they are created; the center time starts at the current moment.
     */
    public CWTimeShaft(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        MIDDLE_LINE_COLOR = ThemeUtils.getThemeColor(context,R.attr.COLOR_MIDDLE_LINE);
        TIME_LINE_COLOR = ThemeUtils.getThemeColor(context,R.attr.COLOR_TIME_LINE);
        density = getContext().getResources().getDisplayMetrics().density;

        linePaint = new Paint();
        linePaint.setStrokeWidth(2);
        linePaint.setColor(TIME_LINE_COLOR);

        bgColorPaint = new Paint();
        bgColorPaint.setStrokeWidth(2);
        bgColorPaint.setColor(ThemeUtils.getThemeColor(getContext(), R.attr.Color_style_light_01));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * density);
        textPaint.setColor(TIME_LINE_COLOR);

        //中线时钟
        dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dateAndTimePaint.setTextSize(18 * density);
        dateAndTimePaint.setColor(MIDDLE_LINE_COLOR);

        middlePaint = new Paint();

        scaleUnit = mLineDivider * density; //初始scaleline之间间距


        calendar = Calendar.getInstance();
        // Seeds hour, minute, second and mValue from the current time; leftCalendar and
        // rightCalendar are created only after this call.
        initDateAndTime(calendar);
        leftCalendar = Calendar.getInstance();
        rightCalendar = Calendar.getInstance();

    }

    public List<TDHardPlayFile> getData() {
        return data;
    }

    /**
     * Only changes the color of the hand-list rectangles; the new color appears on the next draw,
     * since this method does not invalidate.
     */
    public void setDownLoad(boolean downLoad) {
        isDownLoad = downLoad;
    }

    private boolean isDownLoad; //是否处于下载状态

    public void setPositions(ArrayList<DrawPosition> handBeans, ArrayList<DrawPosition> alarmBeans, ArrayList<DrawPosition> timeBeans, ArrayList<DrawPosition> alarmCarBeans) {
        setPositions(handBeans, alarmBeans, timeBeans, alarmCarBeans, null);
    }

    /**
     * Replaces all five lists, creating any that are null, and a null argument leaves its list
     * empty. The first argument fills alarmDrawRectList and the second fills handDrawRectList. The
     * four-list overload passes null for aov, which clears that list. Nothing is redrawn here.
     */
    public void setPositions(ArrayList<DrawPosition> handBeans, ArrayList<DrawPosition> alarmBeans, ArrayList<DrawPosition> timeBeans, ArrayList<DrawPosition> alarmCarBeans, ArrayList<DrawPosition> aovBeans) {
        //设置背景阴影
        if (alarmDrawRectList == null) {
            alarmDrawRectList = new CopyOnWriteArrayList<DrawPosition>();
        }
        alarmDrawRectList.clear();
        if (handBeans != null) {
            alarmDrawRectList.addAll(handBeans);
        }
        if (handDrawRectList == null) {
            handDrawRectList = new CopyOnWriteArrayList<DrawPosition>();
        }
        handDrawRectList.clear();
        if (alarmBeans != null) {
            handDrawRectList.addAll(alarmBeans);
        }

        if (timeDrawRectList == null) {
            timeDrawRectList = new CopyOnWriteArrayList<DrawPosition>();
        }
        timeDrawRectList.clear();
        if (timeBeans != null) {
            timeDrawRectList.addAll(timeBeans);
        }

        if (alarmCARDrawRectList == null) {
            alarmCARDrawRectList = new CopyOnWriteArrayList<DrawPosition>();
        }
        alarmCARDrawRectList.clear();
        if (alarmCarBeans != null) {
            alarmCARDrawRectList.addAll(alarmCarBeans);
        }

        if (aovDrawRectList == null) {
            aovDrawRectList = new CopyOnWriteArrayList<DrawPosition>();
        }
        aovDrawRectList.clear();
        if (aovBeans != null) {
            aovDrawRectList.addAll(aovBeans);
        }
    }

    public void setOnDownDelegate(onTouchDownDelegate delegate){
        this.onDownDelegate = delegate;
    }

    public void setTextPaintColor(int color){
        textPaint.setColor(color);
    }

    public void setLinePaintColor(int color){
        linePaint.setColor(color);
    }


    /**
     * A null calendar is ignored and the previous center time is kept. Otherwise the given object
     * itself, not a copy, becomes the center calendar.
     */
    private void initDateAndTime(Calendar calendar) {
        if (calendar == null) {
            return;
        }
        this.calendar = calendar;
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        mValue = hour;
    }


    /**
     * Caches the size on every layout pass. Drawing and parseRecords use these cached values,
     * while getTimeByX and getXByTime read getWidth directly.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //获取时间轴尺寸
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The ruler, including the record rectangles, is drawn first so the center marker paints over
     * it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScaleLine(canvas);  //画刻度和数字
        if (drawMiddleLine){
            drawMiddleLine(canvas);
        }
    }

    /**
     * 根据x值返回当前点对应的时间戳
     *
     * @param x
     * @return
     */
    public long getTimeByX(float x) {
        // Falls back to the system clock when no center time exists. Otherwise the pixel distance
        // from the center is divided by pixels per millisecond. With width 1080, x 300 and 120 px
        // per hour, the distance is 240 px, or 7,200,000 ms, so the result is two hours before the
        // center.
        if (calendar == null) {
            return System.currentTimeMillis();
        }
        ;
        long y = 0; // 根据x, 计算出的需要偏移时间
        // 中线右边表示未来, 左边表示过去
        y = (int) (((getWidth() / 2f - x) / (scaleUnit / 3600f / 1000f)));
        long time = calendar.getTimeInMillis() - y;
        return time;
    }

    /**
     * 根据时间戳返回其对应x坐标
     *
     * @param time
     * @return
     */
    public int getXByTime(long time) {
        // Inverse of getTimeByX: the time difference times pixels per millisecond is subtracted
        // from the center x. A time one hour before the center, at 120 px per hour, lands 120 px
        // left of the middle. Returns 0 when calendar is null.
        if (calendar == null) {
            return 0;
        }
        ;
        long y = 0; // 根据时间, 计算出的相对中线的偏移距离
        // 中线右边表示未来, 左边表示过去
        y = (int) ((calendar.getTimeInMillis() - time) * (scaleUnit / 3600f / 1000f));
        int x = 0;
        x = (int) (getWidth() / 2f - y);
        return x;
    }

    /**
     * 根据时间偏移返回相应的宽度
     *
     * @return
     */
    public int getWidthByTime(int time) {
        // Takes a duration in seconds, not milliseconds: 1800 s at 120 px per hour gives 60 px.
        int x = 0;
        x = (int) ((time) * (scaleUnit / 3600f));
        return x;
    }

    /**
     * 画刻度尺
     *
     * @param canvas
     */
    private void drawScaleLine(Canvas canvas) {
        // Paints the record rectangles, then steps hour by hour outward from the center hour. For
        // each step j it draws marks at center plus j hours and center minus j hours, until both
        // sides have passed the view edges.
        canvas.save();

        // 是否继续向左绘制
        isNeedDrawableLeft = true;
        // 是否继续向右绘制
        isNeedDrawableRight = true;
        lineTop = mHeight - ITEM_MAX_HEIGHT * density + 20;
        lineBottom = mHeight;

        // Lists are painted in a fixed order: aov, time, hand, alarm, then alarm-car. Where
        // segments overlap, a later list covers an earlier one.
        if (null != aovDrawRectList && !aovDrawRectList.isEmpty()) {
            bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background_aov));
            for (int index = 0; index < aovDrawRectList.size(); index++) {
                canvas.drawRect(aovDrawRectList.get(index).drawStartX, aovDrawRectList.get(index).drawTopY,
                        aovDrawRectList.get(index).drawEndX, aovDrawRectList.get(index).drawBottomY, bgColorPaint);
            }
        }
        if (null != timeDrawRectList && !timeDrawRectList.isEmpty()) {
            bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background_2));
            for (int index = 0; index < timeDrawRectList.size(); index++) {
                canvas.drawRect(timeDrawRectList.get(index).drawStartX, timeDrawRectList.get(index).drawTopY,
                        timeDrawRectList.get(index).drawEndX, timeDrawRectList.get(index).drawBottomY, bgColorPaint);
            }
        }


        if (null != handDrawRectList && !handDrawRectList.isEmpty()) {
            // The hand-list color switches with the flag set by setDownLoad.
            if (isDownLoad){
                bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background_4));
            }else {
                bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background_0));
            }
            for (int index = 0; index < handDrawRectList.size(); index++) {
                canvas.drawRect(handDrawRectList.get(index).drawStartX, handDrawRectList.get(index).drawTopY,
                        handDrawRectList.get(index).drawEndX, handDrawRectList.get(index).drawBottomY, bgColorPaint);
            }
        }
        if (null != alarmDrawRectList && !alarmDrawRectList.isEmpty()) {
            bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background_1));
            for (int index = 0; index < alarmDrawRectList.size(); index++) {
                canvas.drawRect(alarmDrawRectList.get(index).drawStartX, alarmDrawRectList.get(index).drawTopY,
                        alarmDrawRectList.get(index).drawEndX, alarmDrawRectList.get(index).drawBottomY, bgColorPaint);
            }
        }
        if (null != alarmCARDrawRectList && !alarmCARDrawRectList.isEmpty()) {
            bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background_3));
            for (int index = 0; index < alarmCARDrawRectList.size(); index++) {
                canvas.drawRect(alarmCARDrawRectList.get(index).drawStartX, alarmCARDrawRectList.get(index).drawTopY,
                        alarmCARDrawRectList.get(index).drawEndX, alarmCARDrawRectList.get(index).drawBottomY, bgColorPaint);
            }
        }

        // Writes the cached hour, minute and second back into calendar. Every shown path refreshes
        // those fields right after moving calendar, so the instant stays as it was set.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);


        // Fires on every draw, so the listener hears the center time during drags, pinches and
        // playback updates; it is silenced while updateTimeZone has set isSummerExtreme.
        if (mListener != null && !isSummerExtreme) {
            // 上报当前中线时间
            mListener.onMoveTimeShaftChange(calendar);
        }

        // j counts hours away from the center hour. The loop ends only at the break below, once
        // both sides have run past the edges.
        for (int j = 0; ; j++) {
            int divider; // 数字显示间隔, 1为连续显示
            int into; // 小标记数目
            // Picks the tick layout from the scale. Below 80 px per hour, only every 12th hour
            // gets a major mark, with ticks every 2 hours. From 80 to 200, every hour is labelled,
            // with 10-minute ticks. Above 200 up to 1024 there are 5-minute ticks, and above 1024
            // there is one tick per minute. Values outside 15 to MAX_SCALE_UNIT are clamped here,
            // which also bounds pinch zoom.
            if (scaleUnit < 80 && scaleUnit > 15) {
                divider = 12;
                into = 6;
            } else if (scaleUnit >= MAX_SCALE_UNIT) {
                scaleUnit = MAX_SCALE_UNIT;
                into = 60;
                divider = 1;
            } else if (scaleUnit <= 15) {
                scaleUnit = 15;
                into = 6;
                divider = 12;
            } else if (scaleUnit > 200 && scaleUnit <= 1024) {
                into = 12;
                divider = 1;
            } else if (scaleUnit > 1024 && scaleUnit <= MAX_SCALE_UNIT) {

                into = 60;
                divider = 1;
            } else {
                into = 6;
                divider = 1;
            }
            mValue = hour;
            // Seconds since the start of the center hour, turned into pixels. At 10:30:00 and 120
            // px per hour, mMove is 60, so the 10:00 mark sits 60 px left of center.
            float tt = calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
            mMove = tt * scaleUnit / 3600f; // 刻度移动

            // Only hours that are a multiple of divider get a major mark; with divider 12 those
            // are 0:00 and 12:00.
            if ((mValue + j) % divider == 0) {
                // 先画当前(大间隔)
                float start = (mWidth / 2 - mMove + scaleUnit * j); // 绘制起始点
                /**
                 * 以“刻度起始start,单位scaleUnit * divider”为起点,into个间隔画刻度线
                 */
                for (int i = 1; i < into; i++) {
                    // Above 1024 px per hour each step i is one minute. Every minScaleUnit-th
                    // minute gets a long tick and an HH:MM label, for example 10:05 with the
                    // default step of 5.
                    if (scaleUnit > 1024 && scaleUnit <= MAX_SCALE_UNIT && i % minScaleUnit == 0) {
                        canvas.drawLine(start + scaleUnit * divider * (i / (float) into), lineTop - 25, start + scaleUnit * divider * (i / (float) into), lineBottom, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str((mValue + j), i), textPaint);
                        canvas.drawText(int2Str((mValue + j), i), start + scaleUnit * divider * (i / (float) into) - textWidth / 2, lineTop - 30, textPaint);
                    } else if (scaleUnit > 200 && scaleUnit <= 1024 && i == 6) {
                        // Between 200 and 1024 px per hour an hour has 12 five-minute steps, so i
                        // == 6 is the half hour and gets an HH:30 label.
                        canvas.drawLine(start + scaleUnit * divider * (i / (float) into), lineTop - 25, start + scaleUnit * divider * (i / (float) into), lineBottom, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str((mValue + j), 30), textPaint);
                        canvas.drawText(int2Str((mValue + j), 30), start + scaleUnit * divider * (i / (float) into) - textWidth / 2, lineTop - 30, textPaint);
                    } else {
                        // All other steps get a short tick. From 4096 px per hour upward, where
                        // steps are minutes, they also get a two-digit minute label drawn lower
                        // than the HH:MM labels.
                        canvas.drawLine(start + scaleUnit * divider * (i / (float) into), lineTop - 10, start + scaleUnit * divider * (i / (float) into), lineBottom, linePaint);
                        //刻度足够大时显示所有分钟刻度值
                        if (scaleUnit >= 4096) {
                            textWidth = Layout.getDesiredWidth(int2Str(null, i), textPaint);
                            canvas.drawText(int2Str(null, i), start + scaleUnit * divider * (i / (float) into) - textWidth / 2, lineTop - 20, textPaint);
                        }
                    }
                }

                // The hour mark itself is drawn only while it lies left of the right edge minus
                // the right padding. The first hour past that point turns right-side marks off for
                // the rest of this frame, but the minor ticks above are still drawn.
                if (isNeedDrawableRight && start + getPaddingRight() < mWidth) {
                    canvas.drawLine(start, lineTop - 25,
                            start, lineBottom, linePaint);
                    textWidth = Layout.getDesiredWidth(int2Str((mValue + j), 0), textPaint);
                    canvas.drawText(int2Str((mValue + j), 0), start - textWidth / 2, lineTop - 30, textPaint);
                } else {
                    isNeedDrawableRight = false;
                }

                // 向左绘制的刻度线(第一个需要除外, 向右偏移)
                if (j > 0) {
                    /**
                     * 以“刻度终止end,单位-scaleUnit * divider”为终点,into个间隔画刻度线
                     */
                    float end = (mWidth / 2 - mMove - scaleUnit * j); // 绘制起始点
                    // With divider 12, (mValue + j) is a multiple of 12 but mValue - j usually is
                    // not. bias therefore moves end forward by 2j mod 12 hours onto a 12-hour
                    // boundary. For example, mValue 10 and j 14 give bias 4 and a mark at hour 0,
                    // ten hours left of the 10:00 mark. Above 80 px per hour, bias stays 0.
                    int bias = 0;
                    if (scaleUnit < 80) {
                        bias = (j * 2 % 12);
                        end += bias * scaleUnit;
                    }
                    for (int i = 1; i < into; i++) {
                        //调整最小刻标显示(当vlue > 1024 且 value <= 8640时)

                        if (scaleUnit > 1024 && scaleUnit <= MAX_SCALE_UNIT && i % minScaleUnit == 0) {
                            // Minor ticks follow the same rules as on the right side, measured
                            // from end. Their labels use mValue - j, which matches the hour at end
                            // because bias is nonzero only below 80 px per hour, where these
                            // labelled branches are not taken.
                            canvas.drawLine(end + scaleUnit * divider * (i / (float) into), lineTop - 25, end + scaleUnit * divider * (i / (float) into), lineBottom, linePaint);
                            textWidth = Layout.getDesiredWidth(int2Str((mValue - j), i), textPaint);
                            canvas.drawText(int2Str((mValue - j), i), end + scaleUnit * divider * (i / (float) into) - textWidth / 2, lineTop - 30, textPaint);
                        } else if (scaleUnit > 200 && scaleUnit <= 1024 && i == 6) {
                            canvas.drawLine(end + scaleUnit * divider * (i / (float) into), lineTop - 25, end + scaleUnit * divider * (i / (float) into), lineBottom, linePaint);
                            textWidth = Layout.getDesiredWidth(int2Str((mValue - j), 30), textPaint);
                            canvas.drawText(int2Str((mValue - j), 30), end + scaleUnit * divider * (i / (float) into) - textWidth / 2, lineTop - 30, textPaint);
                        } else {
                            canvas.drawLine(end + scaleUnit * divider * (i / (float) into), lineTop - 10, end + scaleUnit * divider * (i / (float) into), lineBottom, linePaint);
                            if (scaleUnit >= 4096) {
                                textWidth = Layout.getDesiredWidth(int2Str(null, i), textPaint);
                                canvas.drawText(int2Str(null, i), end + scaleUnit * divider * (i / (float) into) - textWidth / 2, lineTop - 20, textPaint);
                            }
                        }


                    }
                    // 画过的左边界点
                    if (isNeedDrawableLeft && end > getPaddingLeft() - 4 * scaleUnit - 1) {
                        // Left hour marks are kept while end lies within four hours' width of the
                        // left padding. Once a mark falls beyond that, the flag stays false for
                        // the rest of the frame.
                        canvas.drawLine(end, lineTop - 25, end, lineBottom, linePaint);
                        textWidth = Layout.getDesiredWidth(int2Str((mValue - j + bias), 0), textPaint);
                        canvas.drawText(int2Str((mValue - j + bias), 0), end - textWidth / 2, lineTop - 30, textPaint);
                    } else {
                        isNeedDrawableLeft = false;
                    }
                }
                // With divider 12 this check runs only on every 12th j, so the loop can go up to
                // eleven hours past the edges before it stops.
                if (!isNeedDrawableLeft && !isNeedDrawableRight) {
                    break;
                }
            }
        }

        canvas.restore();
    }

    // 是否继续向左/右绘制刻度
    private boolean isNeedDrawableLeft;
    /**
     * Reset to true at the start of each drawScaleLine and cleared when a side's hour mark falls
     * outside the view; the hour loop stops once both flags are false.
     */
    private boolean isNeedDrawableRight;

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the default time zone. Text that fails to parse prints the
     * stack trace and yields the current time, which parseRecords then uses as the segment
     * boundary.
     */
    public static Calendar calendarFromString(String timeString) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = format.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        Calendar result = Calendar.getInstance();
        if (date != null) {
            result.setTime(date);
        }
        return result;
    }

    /**
     * Formats in the default time zone rather than the calendar's own, so after updateTimeZone the
     * text can differ from the calendar's fields.
     */
    public String stringFromCalendar(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
    }

    /**
     * With a null value, returns the index as a two-digit minute, so 5 gives 05. Otherwise returns
     * HH:MM with the hour wrapped into 0 to 23 and the index wrapped into 0 to 59. For example, -1
     * and 30 give 23:30, and 25 and 5 give 01:05, so hours on either side of midnight are labelled
     * within one day.
     */
    private String int2Str(Integer value, int index) {
        if (value == null) {
            int tempindex;
            if (index >= 0) {
                tempindex = index % 60;
            } else {
                tempindex = (index % 60) + 60;
            }
            // A negative multiple of 60 leaves remainder 0, and adding 60 gives 60, so it is reset
            // to 0 here.
            if (tempindex == 60) {
                tempindex = 0;
            }
            String timeS = String.valueOf(tempindex);
            if (timeS.length() == 1) {
                return "0" + timeS;
            } else {
                return String.valueOf(tempindex);
            }
        }
        int t = 0;

        if (value >= 0) {
            t = value % 24;
        } else {
            t = (value % 24) + 24;
        }
        // The same wrap for hours: -24 gives 0 plus 24, which is 24, reset to 0.
        if (t == 24) {
            t = 0;
        }

        int i = 0;
        if (index >= 0) {
            i = index % 60;
        } else {
            i = (index % 60) + 60;
        }
        if (i == 60) {
            i = 0;
        }

        String timeStr = String.valueOf(t);
        String indexStr = String.valueOf(i);

        if (timeStr.length() == 1 && indexStr.length() == 1) {
            return "0" + timeStr + ":0" + i;
        } else if (timeStr.length() == 2 && indexStr.length() == 1) {
            return timeStr + ":0" + i;
        } else if (timeStr.length() == 1 && indexStr.length() == 2) {
            return "0" + timeStr + ":" + i;
        } else if (timeStr.length() == 2 && indexStr.length() == 2) {
            return timeStr + ":" + i;
        } else {
            return "";
        }
    }


    /**
     * 最大刻度单位(每小时对应的像素)
     */
    public static final float MAX_SCALE_UNIT = 8640f;

    public static final int MOD_TYPE_ONE = 10;

    public static final int MOD_TYPE_HALF = 2;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is set, updatePlayTime
     * drops playback positions.
     */
    private boolean isChangeFromInSide; // 判断当前时间轴的变化是否是时间轴自已引起的
    /**
     * Set through setIsOpen; while true, onTouchEvent consumes every event without moving or
     * zooming.
     */
    private boolean isMove; // 为true时不响应触摸事件
    /**
     * 缩放比例
     */
    private float indexFloat = 1;

    private onTouchDownDelegate onDownDelegate;

    /**
     * The parent is asked not to intercept before anything else, so this happens even when isMove
     * blocks the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        BCLLog.d("com/pellarel/" + "timeline", "ontouch scaleUtil=" + scaleUnit + " indexFloat=" + indexFloat + " hourUtil=" + hourUtil);
        getParent().requestDisallowInterceptTouchEvent(true);
        if (isMove) {
            return true;
        }
        int action = event.getAction();
        int tempX = (int) event.getX();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if(onDownDelegate != null){
                    onDownDelegate.onTouchDown();
                }
                mLastX = tempX;
                isChangeFromInSide = true;
                mode = DRAG;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Horizontal distance only, made non-negative. Together with hourUtil, the scale
                // at this moment, it forms the pinch baseline.
                fScale = event.getX(0) - event.getX(1);
                if (fScale < 0) {
                    fScale = -fScale;
                }
                mode = ZOOM;
                hourUtil = scaleUnit;


                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    //X轴的移动
                    fMove = mLastX - tempX; //向左滑动X增大 fMove > 0, 计算移动的值(当前移动距离-上次移动距离),注意绘制时和偏移量相反
                    mMove += mLastX - tempX;
                    // Any non-zero move shifts the center time, recomputes the rectangles for the
                    // new range and redraws.
                    if (Math.abs(fMove) > 0) {
                        changeMoveAndValue();
                        parseRecords(); // update drawRects
                        invalidate();
                    }
                } else if (mode == ZOOM && enableScale) {
                    fEndScale = event.getX(0) - event.getX(1);
                    if (fEndScale < 0) {
                        fEndScale = -fEndScale;
                    }
                    // The new scale is the pinch ratio times the scale at pinch start. With
                    // hourUtil 120 and fingers moving from 200 to 300 px apart, the ratio is 1.5
                    // and the scale becomes 180 px per hour.
                    indexFloat = fEndScale / fScale;
                    // At either limit, a pinch that pushes further resets the baseline to the
                    // limit and the ratio to 1, so the scale stays at the bound; drawScaleLine
                    // clamps any overshoot on the next draw.
                    if(scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1){
                        scaleUnit = MAX_SCALE_UNIT;
                        indexFloat = 1;
                        hourUtil = MAX_SCALE_UNIT;
                    }
                    if(scaleUnit <= 15 && indexFloat <= 1){
                        scaleUnit = 15;
                        indexFloat = 1;
                        hourUtil = 15;
                    }
                    scaleUnit = indexFloat * hourUtil;
                    parseRecords();
                    invalidate();
                } else {
                    // A move that is neither a drag nor an allowed pinch ends the gesture mode and
                    // takes the current scale as the next pinch baseline.
                    mode = 0;
                    hourUtil = scaleUnit;
                }

                break;

            case MotionEvent.ACTION_UP:
                if(onDownDelegate != null){
                    onDownDelegate.onTouchUp();
                }
                isChangeFromInSide = false;

                BCLLog.i("ACTION_UP mode=" + mode + " mListener=" + mListener);
                // Only a drag reports the final center time. A pinch has already reset mode to 0
                // at ACTION_POINTER_UP, so releasing after a zoom reports nothing here.
                if (mode == DRAG) {
                    if (mListener != null) {
                        mListener.onMoveTimeShaftChangeUp(calendar, false);
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if(onDownDelegate != null){
                    onDownDelegate.onTouchCancel();
                }
                isChangeFromInSide = false;

                // Cancel returns false and skips the mLastX update below; countMoveEnd sets mLastX
                // to 0 instead.
                countMoveEnd();
                return false;
            case MotionEvent.ACTION_POINTER_UP:

                // Lifting either finger ends the pinch and keeps the current scale as the
                // baseline. The remaining finger does not drag again until a new ACTION_DOWN,
                // because moves in mode 0 only reset the mode.
                mode = 0;
                hourUtil = scaleUnit;
                break;
            default:
                break;
        }

        mLastX = tempX;
        return true;
    }

    /**
     * Clears mLastX, recomputes the rectangles and schedules a redraw through postInvalidate.
     */
    private void countMoveEnd() {
        mLastX = 0;
        notifyTimeChange();
        parseRecords(); // update drawRects
        postInvalidate();
    }

    private void notifyTimeChange() {
        if (mListener != null) {
            String clockTime = Long.toString(calendar.getTimeInMillis());
        }
    }

    private VelocityTracker velocityTracker; // 速度追踪器

    private TimeShaftViewDelegate mListener;

    public void setDelegate(TimeShaftViewDelegate delegate) {
        this.mListener = delegate;
    }
    /**
     * Sets the center time and the records together, then rebuilds the rectangles before the
     * redraw so they match; a null calendar keeps the old center.
     */
    public void refreshTimeShaft(List<TDHardPlayFile> fileList, Calendar calendar){
        initDateAndTime(calendar);
        data = fileList;
        parseRecords();
        invalidate();
    }

    /**
     * Clearing data makes parseRecords empty every list before the redraw.
     */
    public void resetTimeShaft(){
        data = null;
        parseRecords();
        invalidate();
    }

    /**
     * Dropped while a touch is in progress. parseRecords runs on the calling thread. The redraw is
     * posted to the UI thread only when the context is an Activity; otherwise no redraw is
     * requested here.
     */
    public void updatePlayTime(Calendar calendar){
        if (!isChangeFromInSide){
            // 根据播放操作回调当前播放的时间数据
            initDateAndTime(calendar);
            parseRecords();
            if (getContext() instanceof Activity) {
                ((Activity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                    }
                });
            }
        }
    }

    /**
     * Keeps the same instant but rereads hour, minute and second in the new zone, so the ruler
     * labels shift. isSummerExtreme is stored even when calendar is null, and while it is true
     * drawScaleLine does not report the center time.
     */
    public void updateTimeZone(TimeZone tz, boolean isSummerExtreme){
        this.isSummerExtreme = isSummerExtreme;
        if (calendar == null) {
            BCLLog.e( "calendar == null");
            return;
        }
        calendar.setTimeZone(tz);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        mValue = hour;
        invalidate();
    }



    /**
     * 计算可视范围内录像片段的绘制位置
     */
    public void parseRecords() {
        // All three calendars are required; otherwise the method logs and returns without touching
        // the lists.
        if (calendar == null || leftCalendar == null || rightCalendar == null) {
            BCLLog.e( "calendar == null || leftCalendar == null || rightCalendar == null");
            return;
        }

        if (getData() == null || getData().size() <= 0) {
            setPositions(null,null, null, null );
            return;
        }

        // 根据时间轴显示范围
        long timeOffset = (long) (((getmWidth() / 2) / getScaleUnit() * 3600) * 1000);
        long currTime = calendar.getTimeInMillis();
        leftCalendar.setTimeInMillis(currTime - timeOffset);
        rightCalendar.setTimeInMillis(currTime + timeOffset);
        List<TDHardPlayFile> recordDataArray = getData();
        if (recordDataArray == null) {
            BCLLog.e( "recordDataArray == null");
            return;
        }
        ArrayList<DrawPosition> drawRects = new ArrayList<DrawPosition>();
        ArrayList<DrawPosition> handDrawRects  = new ArrayList<DrawPosition>();
        ArrayList<DrawPosition> timeDrawRects  = new ArrayList<DrawPosition>();   //定时录像
        ArrayList<DrawPosition> aovDrawRects  = new ArrayList<DrawPosition>();
        ArrayList<DrawPosition> alarmCarRects  = new ArrayList<DrawPosition>();

        for (int i = 0; i < recordDataArray.size(); ++i) {

            TDHardPlayFile recordBean = recordDataArray.get(i);
            if (recordBean == null)continue;
            DrawPosition position = new DrawPosition();
            position.setRecordType(recordBean.getRecordType());
            position.setAlarmSubType(recordBean.getAlarmSubType());

            Calendar start = calendarFromString(recordBean.getStrStartTime());
            Calendar end = calendarFromString(recordBean.getStrStopTime());

            long centerTime = calendar.getTimeInMillis();

            // 当前片段起始在预览的范围内
            if (leftCalendar.before(start) && rightCalendar.after(start)) {
                // The start lies strictly inside the visible range, so both ends are placed by
                // their offset from the center, and endX may run past the right edge.
                long startDivi = start.getTimeInMillis();
                float startX = (float) (getmWidth() / 2 - (centerTime - startDivi) * 1.0 / 3600 / 1000 * getScaleUnit());
                long endDivi = end.getTimeInMillis();
                //时间块间隔0.5以避免由于精度丢失导致时间块截断现象
                float endX = (float) (getmWidth() / 2 - (centerTime - endDivi) * 1.0 / 3600 / 1000 * getScaleUnit()) + 0.5f;
                position.setDrawStartX(startX);
                position.setDrawEndX(endX);
            }
            // 当前片段起始在预览开始时间之前, 结束于预览开始时间之后, 从左边界开始绘制
            else if (leftCalendar.after(start) && leftCalendar.before(end)) {
                // The segment started before the left edge and is still running there, so startX
                // is the left edge, which works out to about 0.
                long leftDivi = leftCalendar.getTimeInMillis();
                float startX = (float) (getmWidth() / 2 - ((centerTime - leftDivi) * 1.0 / 3600 / 1000 * getScaleUnit()));
                long endDivi = end.getTimeInMillis();
                //时间块间隔0.5以避免由于精度丢失导致时间块截断现象
                float endX = (float) (getmWidth() / 2 - (centerTime - endDivi) * 1.0 / 3600 / 1000 * getScaleUnit()) + 0.5f;
                position.setDrawStartX(startX);
                position.setDrawEndX(endX);
            }

            // Segments span the full view height.
            position.setDrawTopY(0);
            position.setDrawBottomY(getHeight());
            // 如果时间间隔太小,则默认取一个最小的间隔,保证每段录像都相连
            if ((position.getDrawStartX() != 0 || position.getDrawEndX() != 0) && position.getDrawEndX() - position.getDrawStartX() < 1) {
                position.setDrawEndX(position.getDrawStartX() + 1f);
            }
            // Record type 0 goes to the hand list, 2 to the time list, 3 to the alarm-car list and
            // 4 to the aov list. Any other type goes to the alarm-car list when alarmSubType is
            // non-zero, and to the default list otherwise.
            if (position.getDrawStartX() != 0 || position.getDrawEndX() != 0) {
                if (position.getRecordType() == 0){
                    handDrawRects.add(position);
                }else if (position.getRecordType() == 2){
                    timeDrawRects.add(position);
                }else if (position.getRecordType() == 3){
                    alarmCarRects.add(position);
                }else if (position.getRecordType() == 4){
                    aovDrawRects.add(position);
                }else {
                    if (position.getAlarmSubType() != 0){
                        alarmCarRects.add(position);
                    }else {
                        drawRects.add(position);
                    }
                }

            }

        }
        // The default list is passed first and the type-0 list second; setPositions files them
        // into alarmDrawRectList and handDrawRectList respectively.
        setPositions(drawRects,handDrawRects, timeDrawRects, alarmCarRects,aovDrawRects);
    }

    /**
     * Baseline scale for pinch zoom, captured at ACTION_POINTER_DOWN, ACTION_POINTER_UP,
     * setScaleUnit and mode resets.
     */
    private float hourUtil = 120;   //缩放开始时的刻度单位

    /**
     * Sets the scale and the pinch baseline without clamping, since drawScaleLine clamps on the
     * next draw. It also sets the minute-label step: 10, for example, labels every tenth minute
     * above 1024 px per hour.
     */
    public void setScaleUnit(int scaleUtil, int minScaleUtil) {
        this.scaleUnit = scaleUtil;
        hourUtil = scaleUtil;
        this.minScaleUnit = minScaleUtil;
        parseRecords();

        invalidate();
    }

    public void refreshTimeShaft() {
        invalidate();
    }


    /**
     * onMoveTimeShaftChange runs from drawScaleLine on every draw, and onMoveTimeShaftChangeUp
     * runs when a drag ends, with intercept false.
     */
    public interface TimeShaftViewDelegate {
        public void onMoveTimeShaftChangeUp(Calendar calendar, boolean intercept);

        public void onMoveTimeShaftChange(Calendar calendar);


    }

    /**
     * Stores its argument in isMove; true makes onTouchEvent consume touches without acting on
     * them.
     */
    public void setIsOpen(boolean isMove) {
        this.isMove = isMove;
    }


    private boolean isSummerExtreme; // 是否夏令时切换


    /**
     * Returns the live center calendar, which later drags and updates keep changing.
     */
    public Calendar getCurTimeShaftTime() {
        return calendar;
    }


    /**
     * A pixel rectangle plus the record's type fields, built by parseRecords, where an all-zero x
     * pair means not placed. It is non-static, so instances need an enclosing view.
     */
    public class DrawPosition {
        private int recordType;
        private int alarmSubType;

        private float drawStartX;
        private float drawEndX;
        private float drawTopY;
        private float drawBottomY;

        public int getAlarmSubType() {
            return alarmSubType;
        }

        public void setAlarmSubType(int alarmSubType) {
            this.alarmSubType = alarmSubType;
        }

        public int getRecordType() {
            return recordType;
        }

        public void setRecordType(int recordType) {
            this.recordType = recordType;
        }


        public float getDrawStartX() {
            return drawStartX;
        }

        public void setDrawStartX(float drawStartX) {
            this.drawStartX = drawStartX;
        }

        public float getDrawEndX() {
            return drawEndX;
        }

        public void setDrawEndX(float drawEndX) {
            this.drawEndX = drawEndX;
        }

        public float getDrawTopY() {
            return drawTopY;
        }

        public void setDrawTopY(int drawTopY) {
            this.drawTopY = drawTopY;
        }

        public float getDrawBottomY() {
            return drawBottomY;
        }

        public void setDrawBottomY(int drawBottomY) {
            this.drawBottomY = drawBottomY;
        }

        @Override
        public String toString() {
            return "DrawPosition{" +
                    "recordType=" + recordType +
                    ", drawStartX=" + drawStartX +
                    ", drawEndX=" + drawEndX +
                    ", drawTopY=" + drawTopY +
                    ", drawBottomY=" + drawBottomY +
                    '}';
        }
    }


    public interface onTouchDownDelegate{
        void onTouchDown();

        void onTouchCancel();

        void onTouchUp();
    }

    private void drawBgColor(Canvas canvas, Calendar leftCalendar, Calendar rightCalendar, int index) {
        // 绘制的起始偏移
        float startPosition = getPositionByTime(leftCalendar);
        // Each edge is placed at the center x minus the time offset in hours times scaleUnit; 90
        // minutes before center at 120 px per hour is 180 px left of the middle. The rectangle
        // uses bgColorPaint's current color over the full height.
        float endPosition = getPositionByTime(rightCalendar);
        drawBgColorRect( startPosition, 0, endPosition, mHeight, canvas);
    }

    private void drawBgColorRect(float left, float top, float right, float bottom, Canvas canvas) {
        canvas.drawRect( left, top, right, bottom, bgColorPaint);
    }

    /**
     * 根据时间轴显示范围
     *
     * @param cal
     * @return 获取当前显示的位置
     */
    private float getPositionByTime(Calendar cal) {
        // 计算出选中时间与当前时间(表示时间轴中线位置的时间)的偏移时间
        long offsetTime = calendar.getTimeInMillis() - cal.getTimeInMillis();
        // 计算出选中时间与当前时间(表示时间轴中线位置的时间)的偏移距离(换算成图像上真实的长度)
        // 除以1000将毫秒换算成秒
        return (float) (mWidth / 2.0f - offsetTime * 1.0 / 3600 / 1000 * scaleUnit);
    }

    /**
     * Draws a dot of radius 8 px at a quarter of the height and a line indexWidth wide from it to
     * the bottom, both in MIDDLE_LINE_COLOR.
     */
    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        middlePaint.setStrokeWidth(indexWidth);
        middlePaint.setColor(MIDDLE_LINE_COLOR);
        //中线尺寸
        canvas.drawCircle(mWidth / 2, mHeight / 4, 8, middlePaint);
        canvas.drawLine(mWidth / 2, mHeight / 4, mWidth / 2, mHeight, middlePaint);
        canvas.restore();
    }

    /**
     * 画最底部的分割线
     *
     * @param canvas
     */
    private void drawBottomLine(Canvas canvas) {
        // Draws along y equal to mHeight, the bottom edge of the view, using linePaint.
        canvas.save();
        canvas.drawLine(0, mHeight, mWidth, mHeight, linePaint);
        canvas.restore();
    }


    /**
     * False turns pinch moves into mode resets instead of zooming; drags still work.
     */
    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
    }

    private boolean enableScale = true;

    /**
     * Shows or hides the center marker on the next draw; this method does not invalidate.
     */
    public void setDrawMiddleLine(boolean drawMiddleLine) {
        this.drawMiddleLine = drawMiddleLine;
    }

    private boolean drawMiddleLine = true;
}
