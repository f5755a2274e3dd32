/*
 * Three groups of fields hold the state: today (current*), the month on screen with its
 * highlighted day (selectYear, selectMonth, selectDay), and the picked day (iCurrentSelect*).
 * setMonth, both setSelectedDay methods and monthChange update these fields and call computeMonth,
 * which derives the row layout that onMeasure and onDraw read. onDraw draws each row through
 * drawDayAndPre and passes on a running day count. drawMonth records the arrow hit zones and
 * onDraw sets columnWidth, so onSingleTapUp can only map taps after a first draw. The arrow and
 * fling callbacks do not turn the month themselves; that is left to the listener, for example
 * through monthChange.
 */
package com.pellarel.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dranonix.bclstring.BCLStringUtils;
import com.pellarel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The month calendar of the playback and download pages (Gregorian; PBIranCalendar draws the
 * Iranian one over the same fields). From top to bottom: the title "year-month" between a left
 * and a right arrow, the week-day names, and the day rows. A tap on an arrow, the title, a week
 * name or a day goes to the onCalendarClickListener; a day after today cannot be picked. Days
 * with records (setSelectedDayByRecord, zero-based day indexes) get a filled background. Dates
 * come and go as "yyyy-MM-dd".
 */
public class PBCalendar extends View implements GestureDetector.OnGestureListener {

    /**
     * Every method may be called on the main thread from touch handling. onDayClick only fires for
     * days that are today or earlier.
     */
    public interface onCalendarClickListener {
        void onLeftRowClick();

        void onRightRowClick();

        void onTitleClick(String currentDate, Date date);

        void onWeekClick(int weekIndex, String weekStr);

        void onDayClick(int day, String dayStr);

        /** Every touch on the calendar, so the page can keep a sideways swipe for it. */
        void onCalendarTouchEvent(MotionEvent ev);
    }

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Index 0 must be Sunday. Columns come from DAY_OF_WEEK - 1, which is 0 for Sunday, for both
     * today's highlight and week taps.
     */
    private String[] WEEK_STR = BCLStringUtils.getStringArray(R.array.cw_custom_calendar_date);

    protected Paint mPaint;
    protected Paint bgPaint;
    protected GestureDetector mGestureDetector;
    protected onCalendarClickListener listener;

    /** Text sizes and spacings, in pixels. */
    protected float mTextSizeMonth;
    protected float mTextSizeWeek;
    protected float mTextSizeDay;
    protected float mMonthSpac;
    protected float mLineSpac;
    protected float mMonthRowSpac;
    protected float mSelectRadius;
    /**
     * On and off dash lengths for the dashed outline around today.
     */
    protected float[] mCurrentBgDashPath;
    protected float mCurrentBgStrokeWidth;

    /** Colours. */
    protected int mBgMonth = Color.TRANSPARENT;
    protected int mTextColorMonth = Color.BLACK;
    protected int mBgWeek = Color.TRANSPARENT;
    protected int mTextColorWeek = Color.GRAY;
    protected int mSelectWeekTextColor = 0xFF2F7BF6;
    protected int mBgDay = Color.TRANSPARENT;
    protected int mTextColorDay = Color.BLACK;
    protected int mCurrentBg = 0xFF2F7BF6;
    protected int mSelectTextColor = Color.WHITE;
    protected int mSelectBg = 0xFF2F7BF6;
    /**
     * Background of marked days. setSelectedDayByRecord switches it between the record and the
     * alarm colour.
     */
    protected int mFiledBgColor = 0x332F7BF6;
    private final int mRecordBgColor = 0x332F7BF6;
    private final int mAlarmBgColor = 0x33FF5A5A;

    /** Arrow drawables of the title. */
    protected int mMonthRowL = R.drawable.cw_left_arrow;
    protected int mMonthRowR = R.drawable.cw_right_arrow;

    /** Measures computed by initCompute and onDraw. */
    protected float titleHeight;
    protected float weekHeight;
    protected float dayHeight;
    /**
     * Height of one day row: the line spacing plus the day text height.
     */
    protected float oneHeight;
    protected int columnWidth;
    /**
     * rowWidth, rowLStart and rowRStart are written only by drawMonth and read by onSingleTapUp.
     * They stay 0 until the title has been drawn with both arrows.
     */
    protected int rowWidth;
    protected int rowLStart;
    protected int rowRStart;
    protected float mLeft;
    protected float mTop;
    protected float mRight;
    protected float mBottom;

    /** Today. Month 1-12; currentWeek is the column of today. */
    protected int currentYear;
    protected int currentMonth;
    protected int currentDay;
    protected int currentWeek;

    /** The month shown, and the day highlighted in it (0: none). */
    protected int selectYear;
    protected int selectMonth;
    protected int selectDay;
    protected int lastSelectDay;

    /** The picked day. */
    protected int iCurrentSelectYear;
    protected int iCurrentSelectMonth;
    protected int iCurrentSelectDay;

    /** Layout of the shown month: days, rows, blank cells before day 1, days of the first and last row. */
    protected int dayOfMonth;
    protected boolean isCurrentMonth;
    protected int lineNum;
    protected int firstIndex;
    protected int firstLineNum;
    protected int lastLineNum;

    /** Zero-based indexes of the days with records or alarms. */
    protected List<Integer> recordData = new ArrayList<>();

    public PBCalendar(Context context) {
        this(context, null);
    }

    public PBCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PBCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextSizeMonth = sp(16);
        mTextSizeWeek = sp(13);
        mTextSizeDay = sp(14);
        mMonthSpac = dp(20);
        mLineSpac = dp(14);
        mMonthRowSpac = dp(12);
        mSelectRadius = dp(30);
        mCurrentBgDashPath = new float[]{dp(2), dp(2)};
        mCurrentBgStrokeWidth = dp(1);
        // Must run after the sizes above are set, because it measures the fonts at those sizes.
        initCompute();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 初始化画笔和一些公共计算
     */
    protected void initCompute() {
        // Paints and the detector are created anew on every call, so reloadWidget starts from
        // fresh objects.
        mPaint = new Paint();
        bgPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
        mGestureDetector = new GestureDetector(getContext(), this);
        mPaint.setTextSize(mTextSizeMonth);
        // Title band height: the month text height plus mMonthSpac, half of which pads the text
        // from the top.
        titleHeight = FontUtil.getFontHeight(mPaint) + mMonthSpac;
        mPaint.setTextSize(mTextSizeWeek);
        weekHeight = FontUtil.getFontHeight(mPaint);
        mPaint.setTextSize(mTextSizeDay);
        dayHeight = FontUtil.getFontHeight(mPaint);
        oneHeight = mLineSpac + dayHeight;
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK is 1 for Sunday, so this gives today's column, with Sunday as 0.
        currentWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Set to today before setMonth. Its month comparison then sees no change and leaves
        // recordData as it is.
        selectYear = currentYear;
        selectMonth = currentMonth;
        // Today is formatted and parsed back, so the view opens on the current month with today
        // picked.
        setMonth(getMonthStr(new Date()));
    }

    /** Today may have changed (the page stayed open over midnight): shows and picks today. */
    public void reloadWidget() {
        initCompute();
        setSelectedDay(Calendar.getInstance());
    }

    /**
     * Shows the month of date and picks that day.
     */
    public void setMonth(String date) {
        // A null or unparseable date changes nothing.
        Date parsed = str2Date(date);
        if (parsed == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(parsed);
        iCurrentSelectYear = c.get(Calendar.YEAR);
        iCurrentSelectMonth = c.get(Calendar.MONTH) + 1;
        iCurrentSelectDay = c.get(Calendar.DAY_OF_MONTH);
        // Marks are dropped only when the month changes, so picking another day in the same month
        // keeps them.
        if (iCurrentSelectYear != selectYear || iCurrentSelectMonth != selectMonth) {
            recordData.clear();
        }
        selectYear = iCurrentSelectYear;
        selectMonth = iCurrentSelectMonth;
        // computeMonth reads selectYear and selectMonth, so these must be set before the call.
        computeMonth();
        selectDay = iCurrentSelectDay;
        lastSelectDay = iCurrentSelectDay;
        // A month can need four to six rows, so the height may change and a new layout is
        // requested.
        requestLayout();
        invalidate();
    }

    /**
     * Shows the month of date (selectYear and selectMonth must already be set to it).
     */
    public void setMonthChangeMonth(String date) {
        computeMonth();
        // The pick stays highlighted only if it lies in the shown month. Otherwise 0 highlights
        // nothing, since day numbers start at 1.
        lastSelectDay = (iCurrentSelectYear == selectYear && iCurrentSelectMonth == selectMonth) ? iCurrentSelectDay : 0;
        selectDay = lastSelectDay;
        requestLayout();
    }

    /**
     * Worked example: a 31-day month starting on Wednesday. firstIndex is 3 and firstLineNum is 4.
     * temp becomes 27, and the loop reduces it 20, 13, 6 while lineNum rises to 4. The last step
     * makes lineNum 5 and lastLineNum 6 (4+7+7+7+6 = 31).
     */
    private void computeMonth() {
        Calendar c = Calendar.getInstance();
        // Clearing zeroes the time fields, so only the year, month and day given below count.
        c.clear();
        c.set(selectYear, selectMonth - 1, 1);
        dayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        isCurrentMonth = selectYear == currentYear && selectMonth == currentMonth;
        // Number of blank cells before day 1, counted from Sunday.
        firstIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
        firstLineNum = 7 - firstIndex;
        lineNum = 1;
        int temp = dayOfMonth - firstLineNum;
        lastLineNum = 0;
        // A remainder of exactly 7 leaves the loop. It then becomes a full last row with
        // lastLineNum 7, as in a 28-day month that starts on Sunday (7, 7, 7, 7).
        while (temp > 7) {
            temp = temp - 7;
            lineNum++;
        }
        if (temp > 0) {
            lineNum++;
            lastLineNum = temp;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is whatever the parent offers. The height is the title, the week row, lineNum
        // rows and one extra mLineSpac of bottom padding.
        int height = (int) (titleHeight + weekHeight + lineNum * oneHeight + mLineSpac);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division; leftover pixels end up to the right of the last column.
        columnWidth = getWidth() / 7;
        drawMonth(canvas);
        drawWeek(canvas);
        float top = titleHeight + weekHeight;
        int drawn = 0;
        // drawn counts the days in earlier rows, so each row knows the date of its first cell.
        for (int line = 0; line < lineNum; line++) {
            int count;
            int blank = 0;
            if (line == 0) {
                count = firstLineNum;
                blank = firstIndex;
            } else if (line == lineNum - 1 && lastLineNum > 0) {
                count = lastLineNum;
            } else {
                count = 7;
            }
            drawDayAndPre(canvas, top + line * oneHeight, count, drawn, blank);
            drawn += count;
        }
    }

    /**
     * 绘制日历title部分
     */
    protected void drawMonth(Canvas canvas) {
        bgPaint.setColor(mBgMonth);
        canvas.drawRect(new RectF(0, 0, getWidth(), titleHeight), bgPaint);
        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);
        // The month is zero-padded to two digits, so month 3 shows as "03".
        String title = selectYear + "-" + (selectMonth < 10 ? "0" + selectMonth : String.valueOf(selectMonth));
        float titleWidth = FontUtil.getFontlength(mPaint, title);
        float titleStartX = (getWidth() - titleWidth) / 2f;
        // The baseline is mMonthSpac / 2 of top padding plus the top-to-baseline distance of the
        // font.
        canvas.drawText(title, titleStartX, mMonthSpac / 2f + FontUtil.getFontLeading(mPaint), mPaint);
        Drawable left = mMonthRowL == 0 ? null : getContext().getDrawable(mMonthRowL);
        Drawable right = mMonthRowR == 0 ? null : getContext().getDrawable(mMonthRowR);
        // Without both arrows the method returns, and the hit zones keep the values from an
        // earlier draw.
        if (left == null || right == null) {
            return;
        }
        // Both arrows use the left drawable's size, at least 1 pixel each way.
        rowWidth = Math.max(1, left.getIntrinsicWidth());
        int rowHeight = Math.max(1, left.getIntrinsicHeight());
        // The left hit zone is rowWidth + 2 * mMonthRowSpac wide and ends at the title's left
        // edge. The arrow sits mMonthRowSpac inside it. The right zone starts at the title's right
        // edge.
        rowLStart = (int) (titleStartX - mMonthRowSpac * 2 - rowWidth);
        // Arrows are centred vertically in the title band.
        int arrowTop = (int) ((titleHeight - rowHeight) / 2f);
        left.setBounds((int) (rowLStart + mMonthRowSpac), arrowTop, (int) (rowLStart + mMonthRowSpac) + rowWidth, arrowTop + rowHeight);
        left.draw(canvas);
        rowRStart = (int) (titleStartX + titleWidth);
        right.setBounds((int) (rowRStart + mMonthRowSpac), arrowTop, (int) (rowRStart + mMonthRowSpac) + rowWidth, arrowTop + rowHeight);
        right.draw(canvas);
    }

    /**
     * 显示日历的星期部分
     */
    protected void drawWeek(Canvas canvas) {
        bgPaint.setColor(mBgWeek);
        canvas.drawRect(new RectF(0, titleHeight, getWidth(), titleHeight + weekHeight), bgPaint);
        mPaint.setTextSize(mTextSizeWeek);
        for (int i = 0; i < WEEK_STR.length && i < 7; i++) {
            // Today's week name is highlighted only while the current month is shown.
            mPaint.setColor(currentWeek == i && isCurrentMonth ? mSelectWeekTextColor : mTextColorWeek);
            // The name is centred in its column using integer pixels.
            int startX = columnWidth * i + (columnWidth - (int) FontUtil.getFontlength(mPaint, WEEK_STR[i])) / 2;
            canvas.drawText(WEEK_STR[i], startX, titleHeight + FontUtil.getFontLeading(mPaint), mPaint);
        }
    }

    /**
     * Draws one row of days.
     *
     * @param lineNumTemp top of the row
     * @param dayNumTemp  days in the row
     * @param line_i      days drawn in the rows above
     * @param days        blank cells before the first day of the row
     */
    protected void drawDayAndPre(Canvas canvas, float lineNumTemp, int dayNumTemp, int line_i, int days) {
        bgPaint.setColor(mBgDay);
        canvas.drawRect(new RectF(0, lineNumTemp, getWidth(), lineNumTemp + oneHeight), bgPaint);
        mPaint.setTextSize(mTextSizeDay);
        for (int i = 0; i < dayNumTemp; i++) {
            int column = days + i;
            int dateNum = line_i + i + 1;
            // A square mSelectRadius wide, centred on the column and on the middle of the day
            // text. The fills and the outline below use it.
            mLeft = columnWidth * column + columnWidth / 2f - mSelectRadius / 2f;
            mTop = mLineSpac + lineNumTemp + dayHeight / 2f - mSelectRadius / 2f;
            mRight = columnWidth * column + columnWidth / 2f + mSelectRadius / 2f;
            mBottom = mLineSpac + lineNumTemp + dayHeight / 2f + mSelectRadius / 2f;
            // Reset for every cell, because drawing today turns the paint into a dashed stroke.
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setPathEffect(null);
            bgPaint.setStrokeWidth(0);
            // Order of checks: a future day only gets grey text, even if it is selected or marked.
            // Then the selected day, then the record fill and today's outline.
            if (isFuture(selectYear, selectMonth, dateNum)) {
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg, null));
            } else if (selectDay == dateNum) {
                bgPaint.setColor(mSelectBg);
                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                mPaint.setColor(mSelectTextColor);
            } else {
                // recordData uses zero-based indexes, so index 0 marks day 1.
                if (recordData != null && recordData.contains(dateNum - 1)) {
                    bgPaint.setColor(mFiledBgColor);
                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                }
                // Today's dashed outline is drawn over any record fill.
                if (isCurrentMonth && currentDay == dateNum) {
                    bgPaint.setColor(mCurrentBg);
                    bgPaint.setStyle(Paint.Style.STROKE);
                    bgPaint.setPathEffect(new DashPathEffect(mCurrentBgDashPath, 1));
                    bgPaint.setStrokeWidth(mCurrentBgStrokeWidth);
                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                }
                mPaint.setColor(mTextColorDay);
            }
            String text = String.valueOf(dateNum);
            int startX = columnWidth * column + (columnWidth - (int) FontUtil.getFontlength(mPaint, text)) / 2;
            // The baseline sits mLineSpac below the row top, plus the top-to-baseline distance of
            // the font.
            canvas.drawText(text, startX, mLineSpac + lineNumTemp + FontUtil.getFontLeading(mPaint), mPaint);
        }
        // The fill style is restored, so later background rectangles are filled, not stroked.
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setPathEffect(null);
    }

    /**
     * Compares year, then month (1-12), then day, so a later month of an earlier year is not
     * future.
     */
    private boolean isFuture(int year, int month, int day) {
        if (year != currentYear) {
            return year > currentYear;
        }
        if (month != currentMonth) {
            return month > currentMonth;
        }
        return day > currentDay;
    }

    /**
     * Picks day of the shown month (a day after today is refused) and, when notify is set, tells
     * the listener.
     */
    public void setSelectedDay(int selectDay, boolean notify) {
        // A refused day leaves the pick unchanged and fires no callback. The range of the day is
        // not checked here; onSingleTapUp only passes days from 1 to dayOfMonth.
        if (isFuture(selectYear, selectMonth, selectDay)) {
            return;
        }
        this.selectDay = selectDay;
        iCurrentSelectYear = selectYear;
        iCurrentSelectMonth = selectMonth;
        iCurrentSelectDay = selectDay;
        lastSelectDay = selectDay;
        invalidate();
        if (notify && listener != null) {
            // The listener gets the day number and the same day formatted as "yyyy-MM-dd".
            listener.onDayClick(selectDay, getSelectedDay());
        }
    }

    /** The picked day, "yyyy-MM-dd". */
    public String getSelectedDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Cleared first so the time is midnight; the month is made zero-based for Calendar.
        c.set(iCurrentSelectYear, iCurrentSelectMonth - 1, iCurrentSelectDay);
        return getMonthStr(c.getTime());
    }

    /** Shows the month of selectedDay and picks the day; a day after today is refused. */
    public void setSelectedDay(Calendar selectedDay) {
        if (selectedDay == null) {
            return;
        }
        int year = selectedDay.get(Calendar.YEAR);
        int month = selectedDay.get(Calendar.MONTH) + 1;
        int day = selectedDay.get(Calendar.DAY_OF_MONTH);
        // The check runs before any field changes, so a refused date leaves the view exactly as it
        // was.
        if (isFuture(year, month, day)) {
            return;
        }
        iCurrentSelectYear = year;
        iCurrentSelectMonth = month;
        iCurrentSelectDay = day;
        if (year != selectYear || month != selectMonth) {
            recordData.clear();
        }
        selectYear = year;
        selectMonth = month;
        // Recomputes the layout. Because iCurrentSelect* already match, it also sets selectDay,
        // and the two lines below set it again.
        setMonthChangeMonth(getMonthStr(selectedDay.getTime()));
        selectDay = day;
        lastSelectDay = day;
        // setMonthChangeMonth only requests a layout, so the redraw is requested here.
        invalidate();
    }

    /**
     * Moves the shown month by num (±1) and answers its first day. The record marks belong to the
     * month left, so they are cleared.
     */
    public Calendar monthChange(int num) {
        // The wrap assumes a step of one. Month 1 with num -1 gives 0, which becomes 12 of the
        // year before.
        selectMonth += num;
        if (selectMonth < 1) {
            selectMonth = 12;
            selectYear = selectYear - 1;
        } else if (selectMonth > 12) {
            selectMonth = 1;
            selectYear = selectYear + 1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectYear, selectMonth - 1, 1);
        setMonthChangeMonth(getMonthStr(calendar.getTime()));
        // Marks are cleared after the layout change; the caller refills them through
        // setSelectedDayByRecord for the new month.
        recordData.clear();
        invalidate();
        // Returns midnight of the first day of the new month.
        return calendar;
    }

    /** The first day of the shown month. */
    public Date getMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selectYear, selectMonth - 1, 1);
        return calendar.getTime();
    }

    /**
     * Marks the days (zero-based indexes) of the shown month that have records (isRecodeDay) or
     * alarms.
     */
    public void setSelectedDayByRecord(List<Integer> dayList, boolean isRecodeDay) {
        // The list is replaced as a whole; a null list just clears the marks.
        recordData.clear();
        if (dayList != null) {
            recordData.addAll(dayList);
        }
        mFiledBgColor = isRecodeDay ? mRecordBgColor : mAlarmBgColor;
        invalidate();
    }

    public void setCustomCalendarClickListener(onCalendarClickListener listener) {
        this.listener = listener;
    }

    public String getMonthStr(Date date) {
        // A new formatter on every call means no instance is shared. Locale.ENGLISH keeps the
        // digits ASCII whatever the device locale.
        return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(date);
    }

    public Date str2Date(String str) {
        if (str == null) {
            return null;
        }
        try {
            // Default lenient parsing lets an out-of-range month or day roll over rather than
            // fail. Only text with no leading "yyyy-MM-dd" shape throws and gives null.
            return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            // The listener sees every event before gesture detection, including ones that end in
            // no tap or fling.
            listener.onCalendarTouchEvent(event);
        }
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on the down event keeps the rest of the gesture coming, so taps and
        // flings can be detected.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /** Tells which part was tapped: an arrow, the title, a week name or a day. */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        // In the title band, taps are matched against the arrow zones from drawMonth. A tap
        // between the zones, over the title text, reports the month shown.
        if (y <= titleHeight) {
            if (x >= rowLStart && x <= rowLStart + rowWidth + mMonthRowSpac * 2) {
                if (listener != null) {
                    listener.onLeftRowClick();
                }
            } else if (x >= rowRStart && x <= rowRStart + rowWidth + mMonthRowSpac * 2) {
                if (listener != null) {
                    listener.onRightRowClick();
                }
            } else if (x > rowLStart + rowWidth + mMonthRowSpac * 2 && x < rowRStart && listener != null) {
                Date month = getMonth();
                listener.onTitleClick(getMonthStr(month), month);
            }
            performClick();
            return true;
        }
        // columnWidth is 0 until the first onDraw; taps below the title are not mapped before
        // then.
        if (columnWidth <= 0) {
            return true;
        }
        // Capped at 6, so the leftover pixels right of the last column count as the last column.
        int column = Math.min(6, (int) (x / columnWidth));
        if (y <= titleHeight + weekHeight) {
            if (listener != null && column < WEEK_STR.length) {
                listener.onWeekClick(column, WEEK_STR[column]);
            }
            performClick();
            return true;
        }
        int line = (int) ((y - titleHeight - weekHeight) / oneHeight);
        // Example with firstIndex 3: row 1, column 2 gives 7 + 2 - 3 + 1 = 7, because row 0 holds
        // days 1-4. Blank cells give a day below 1 or above dayOfMonth, and the check below skips
        // them.
        int day = line * 7 + column - firstIndex + 1;
        if (line < lineNum && day >= 1 && day <= dayOfMonth) {
            setSelectedDay(day, true);
        }
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolls are not consumed here.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /** A sideways swipe turns the month like the arrows: to the right the previous one, to the left the next. */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (listener == null || e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Only mostly sideways swipes of at least 40 dp count.
        if (Math.abs(dx) <= Math.abs(dy) || Math.abs(dx) < dp(40)) {
            return false;
        }
        // A swipe to the right goes to onLeftRowClick, the same as tapping the left arrow.
        if (dx > 0) {
            listener.onLeftRowClick();
        } else {
            listener.onRightRowClick();
        }
        return true;
    }
}
