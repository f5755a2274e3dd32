/*
 * Draws a month calendar whose year, month and day numbers come from IranDateConvertUtil, while
 * weekday positions and the dates handed to listeners are Gregorian java.util values. initCompute
 * measures font heights and loads today into the current* fields; setMonth or setMonthChangeMonth
 * then lay out the grid (blank cells before day 1, row count, last-row length), and drawMonth,
 * drawWeek and drawDayAndPre paint the title, weekday strip and day rows from those fields. Three
 * groups of state are kept: current* for today, select* for the month on screen, and
 * iCurrentSelect* with lastSelectDay for the date last picked. drawDayAndPre compares these groups
 * to choose each day's highlight and greys out days after today, while monthChange and the
 * setSelectedDay overloads move between months and update the pick.
 */
package com.pellarel.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;

import com.pellarel.R;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.Calendar;
import java.util.Date;

public class PBIranCalendar extends PBCalendar {

    /**
     * Weekday labels loaded from a string array resource; drawWeek draws label i in grid column i,
     * and column i is the weekday whose DAY_OF_WEEK % 7 equals i, so column 0 is Saturday.
     */
    private String[] WEEK_STR = BCLStringUtils.getStringArray(R.array.cw_custom_calendar_special_date);

    public PBIranCalendar(Context context) {
        this(context, null);
    }

    public PBIranCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PBIranCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 初始化画笔和一些公共计算
     */
    protected void initCompute() {
        // Must run before setMonth, because it fills the current* fields that setMonth compares
        // against and the row heights used when drawing.
        mPaint = new Paint();
        bgPaint = new Paint();
        Paint redPointPaint = new Paint();
        mPaint.setAntiAlias(true);
        bgPaint.setAntiAlias(true);
        redPointPaint.setAntiAlias(true);
        redPointPaint.setColor(Color.GREEN);
        redPointPaint.setStyle(Paint.Style.FILL);
        mGestureDetector = new GestureDetector(getContext(), this);
        mPaint.setTextSize(mTextSizeMonth);
        // Title height is the month font's height plus mMonthSpac; drawMonth fills 1.5 times this
        // height as the title background.
        titleHeight = FontUtil.getFontHeight(mPaint) + mMonthSpac;
        mPaint.setTextSize(mTextSizeWeek);
        weekHeight = FontUtil.getFontHeight(mPaint);
        mPaint.setTextSize(mTextSizeDay);
        dayHeight = FontUtil.getFontHeight(mPaint);
        // oneHeight is the height of one day row: line spacing plus the day font height.
        oneHeight = mLineSpac + dayHeight;
        // Today is formatted by getMonthStr, converted to an Iranian date string, then split into
        // [year, month, day].
        String curDate = getMonthStr(new Date());//当前日期
        String curIranDate = IranDateConvertUtil.dateToIRANDate(curDate);//当前(伊朗)日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int[] currentYearMonth = IranDateConvertUtil.getDateByStringValue(curIranDate);
        currentDay = currentYearMonth[2];
        currentMonth = currentYearMonth[1];
        currentYear = currentYearMonth[0];
        // Calendar.DAY_OF_WEEK runs Sunday=1 to Saturday=7, so % 7 maps Saturday to 0 and Sunday
        // through Friday to 1 through 6; drawWeek uses this as the column to highlight.
        currentWeek = (calendar.get(Calendar.DAY_OF_WEEK)) % 7;

        // The view opens on today's month; setMonth then stores today as the pick and computes the
        // grid.
        selectYear = currentYear;
        selectMonth = currentMonth;
        setMonth(curDate);
    }

    /**
     * Re-reads today, for when the date has moved on since initCompute, resets the view to today's
     * month and moves the selection to today. The length check keeps the previous current* values
     * when the parsed date has fewer than three parts.
     */
    public void reloadWidget() {
        String curDate = getMonthStr(new Date());//当前日期
        String curIranDate = IranDateConvertUtil.dateToIRANDate(curDate);//当前(伊朗)日期
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int[] currentYearMonth = IranDateConvertUtil.getDateByStringValue(curIranDate);
        if (currentYearMonth != null && currentYearMonth.length > 2) {
            currentDay = currentYearMonth[2];
            currentMonth = currentYearMonth[1];
            currentYear = currentYearMonth[0];
        }
        currentWeek = (calendar.get(Calendar.DAY_OF_WEEK)) % 7;

        selectYear = currentYear;
        selectMonth = currentMonth;
        // setMonth runs first so the grid matches today's month before setSelectedDay(Calendar)
        // stores today as the pick and redraws.
        setMonth(curDate);
        //将选择跳转到当前天
        setSelectedDay(calendar);
    }

    /**
     * 初始化月份
     *
     * @param date 在此之前，需要调用initCompute
     */
    public void setMonth(String date) {
        // The given date becomes the pick; recordData is cleared when it lies in another year or
        // month than the one on screen, since its entries are matched against day numbers of the
        // viewed month.
        int[] iRANMonth = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.dateToIRANDate(date));
        iCurrentSelectDay = iRANMonth[2];
        iCurrentSelectMonth = iRANMonth[1];
        iCurrentSelectYear = iRANMonth[0];
        if (iCurrentSelectYear != selectYear || iCurrentSelectMonth != selectMonth) {
            recordData.clear();
        }

        selectYear = iCurrentSelectYear;
        selectMonth = iCurrentSelectMonth;

        //当前月份天数
        dayOfMonth = IranDateConvertUtil.getDayNumInIRANMonth(currentYear, currentMonth);
        // Today is read again; isCurrentMonth compares only month numbers, so the same month of
        // another year also counts, and drawWeek and drawDayAndPre add their own year check.
        String curDate = getMonthStr(new Date());//当前日期
        String curIranDate = IranDateConvertUtil.dateToIRANDate(curDate);//当前(伊朗)
        int[] currentYearMonth = IranDateConvertUtil.getDateByStringValue(curIranDate);//(年月日)
        //isCurrentMonth用来判断当前view是否为当前月
        isCurrentMonth = currentYearMonth[1] == iRANMonth[1];
        // When the date has not changed since current* was set, today's day becomes selectDay;
        // otherwise 0, which matches no date number since dates start at 1.
        if (currentYearMonth[1] == currentMonth) {
            //view为当前天，可画背景色
            selectDay = currentDay;
        } else {
            //view不为当前天
            selectDay = 0;
        }
        //绘制总行数
        lineNum = 1;
        //一号星期几
        Calendar ca1 = Calendar.getInstance();
        // Day 1 of the picked Iranian month is converted to a Gregorian date to find its weekday;
        // firstIndex is the number of blank cells before it, e.g. day 1 on a Tuesday (DAY_OF_WEEK
        // 3) gives 3 blanks and a first row of 4 days.
        ca1.setTime(str2Date(IranDateConvertUtil.iRANDateToDate(iCurrentSelectYear, iCurrentSelectMonth, 1)));
        //变更 firstIndex 为偏移量，表示第一行前几天为空
        firstIndex = (ca1.get(Calendar.DAY_OF_WEEK)) % 7;
        //第一行天数
        firstLineNum = 7 - firstIndex;
        // Counts the remaining rows: for 31 days and a first row of 4, temp goes 27, 20, 13, 6
        // giving lineNum 4, then the leftover 6 adds a fifth row with lastLineNum 6. A remainder
        // of exactly 7 stops the loop and becomes a full last row.
        int temp = dayOfMonth - firstLineNum;
        lastLineNum = 0;
        while (temp > 7) {
            //多余天数每7位一行
            temp = temp - 7;
            lineNum++;
        }
        //剩下不够一行的也要加一行
        if (temp > 0) {
            lineNum++;
            lastLineNum = temp;
        }
    }

    /**
     * 月份切换时设置月份相关信息
     *
     * @param date
     */
    public void setMonthChangeMonth(String date) {
        //接收到日期的伊朗历
        int[] iRANMonth = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.dateToIRANDate(date));
        //接收到日期的月份天数
        dayOfMonth = IranDateConvertUtil.getDayNumInIRANMonth(iRANMonth[0], iRANMonth[1]);
        //上一次选择天数
        lastSelectDay = currentDay;
        //view为当前天，可画背景色
        String curDate = getMonthStr(new Date());//当前日期
        // Used when the view moves to another month: unlike setMonth it leaves the pick alone,
        // takes dayOfMonth from the month in date and has reset lastSelectDay to today's day
        // number.
        String curIranDate = IranDateConvertUtil.dateToIRANDate(curDate);//当前(伊朗)
        int[] currentYearMonth = IranDateConvertUtil.getDateByStringValue(curIranDate);//(年月日)
        isCurrentMonth = currentYearMonth[1] == iRANMonth[1];
        // selectDay is today only when the view shows today's month and the picked day number
        // equals today's; otherwise 0 so no cell is boxed through selectDay.
        if (currentYear == selectYear && currentMonth == selectMonth && iCurrentSelectDay == currentDay) {
            selectDay = currentDay;
        } else {
            selectDay = 0;
        }
        //绘制总行数
        lineNum = 1;
        //一号星期几
        Calendar ca1 = Calendar.getInstance();
        // Day 1 comes from selectYear and selectMonth rather than from date, so callers set those
        // fields first, as monthChange and setSelectedDay(Calendar) do.
        ca1.setTime(str2Date(IranDateConvertUtil.iRANDateToDate(selectYear, selectMonth, 1)));
        //变更 firstIndex 为偏移量，表示第一行前几天为空
        firstIndex = (ca1.get(Calendar.DAY_OF_WEEK)) % 7;
        //第一行天数
        firstLineNum = 7 - firstIndex;
        // Same row count as setMonth; e.g. 30 days starting on a Saturday (no blanks) give temp
        // 23, 16, 9, 2, so 5 rows with lastLineNum 2.
        int temp = dayOfMonth - firstLineNum;
        lastLineNum = 0;
        while (temp > 7) {
            //多余天数每7位一行
            temp = temp - 7;
            lineNum++;
        }
        //剩下不够一行的也要加一行
        if (temp > 0) {
            lineNum++;
            lastLineNum = temp;
        }
    }

    /**
     * 绘制日历title部分
     *
     * @param canvas
     */
    protected void drawMonth(Canvas canvas) {
        bgPaint.setColor(mBgMonth);
        // The title background is 1.5 title heights tall, measured from the top of the view.
        RectF rectTitle = new RectF(0, 0, getWidth(), (float) (titleHeight * 1.5));
        canvas.drawRect(rectTitle, bgPaint);
        mPaint.setTextSize(mTextSizeMonth);
        mPaint.setColor(mTextColorMonth);
        // Iranian year and month joined by a hyphen without zero padding, centered horizontally.
        String firstTitle = selectYear + "-" + selectMonth;
        float firstTitleWidth = FontUtil.getFontlength(mPaint, firstTitle);
        float firstTitleStartX = (getWidth() - firstTitleWidth) / 2f;
        canvas.drawText(firstTitle, firstTitleStartX, mMonthSpac / 2f + FontUtil.getFontLeading(mPaint), mPaint);
        //画左右箭头
        if (mMonthRowL == 0 || mMonthRowR == 0) {
            return;
        }
        // The arrow bitmaps are rasterized again on every draw; rowWidth, rowLStart and rowRStart
        // are kept in fields, so they outlive this call.
        Bitmap rowLBitmap = PBIranCalendar.getBitmap(getContext(), mMonthRowL);
        int rowHeight = rowLBitmap.getHeight();
        rowWidth = rowLBitmap.getWidth();
        // With rowLStart + mMonthRowSpac as x, the left arrow ends mMonthRowSpac before the title;
        // the right arrow starts mMonthRowSpac after the title's end. Both are centered vertically
        // within titleHeight using the left arrow's height.
        rowLStart = (int) (firstTitleStartX - mMonthRowSpac * 2 - rowWidth);
        canvas.drawBitmap(rowLBitmap, rowLStart + mMonthRowSpac, (titleHeight - rowHeight) / 2f, new Paint());
        Bitmap rowRBitmap = PBIranCalendar.getBitmap(getContext(), mMonthRowR);
        rowRStart = (int) (firstTitleStartX + firstTitleWidth);
        canvas.drawBitmap(rowRBitmap, rowRStart + mMonthRowSpac, (titleHeight - rowHeight) / 2f, new Paint());
    }

    /**
     * 通过drawable获取bitmap
     *
     * @param drawableId
     */
    private static Bitmap getBitmap(Context context, int drawableId) {
        // Renders the drawable at its intrinsic width and height into a new ARGB_8888 bitmap,
        // stretching it over the whole bitmap.
        Drawable drawable = context.getDrawable(drawableId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 显示日历的星期部分
     *
     * @param canvas
     */
    protected void drawWeek(Canvas canvas) {
        bgPaint.setColor(mBgWeek);
        // The weekday strip spans from titleHeight to titleHeight + weekHeight across the full
        // width.
        RectF rectWeek = new RectF(0, titleHeight, getWidth(), titleHeight + weekHeight);
        canvas.drawRect(rectWeek, bgPaint);
        //绘制星期
        mPaint.setTextSize(mTextSizeWeek);
        //绘制7周
        for (int i = 0; i < WEEK_STR.length; i++) {
            // Today's weekday label uses the select color only while the view shows today's month
            // and year.
            if (currentWeek == i && isCurrentMonth && currentYear == selectYear) {
                //当前天 + 背景色
                mPaint.setColor(mSelectWeekTextColor);
            } else {
                mPaint.setColor(mTextColorWeek);
            }
            //绘制起始X点
            int startX = columnWidth * i + (columnWidth - (int) FontUtil.getFontlength(mPaint, WEEK_STR[i])) / 2;
            canvas.drawText(WEEK_STR[i], startX, titleHeight + FontUtil.getFontLeading(mPaint), mPaint);
        }

    }

    /**
     * 显示当月之前的数据和当月的日期
     *
     * @param canvas
     * @param lineNumTemp
     * @param dayNumTemp
     * @param line_i
     * @param days        到这里时，当天应该绘制几个之前月日期
     */
    protected void drawDayAndPre(Canvas canvas, float lineNumTemp, int dayNumTemp, int line_i, int days) {
        // Fills the row band (day height plus line spacing) and a further day-height band below it
        // with mBgDay before the numbers are drawn.
        float bottom = lineNumTemp + dayHeight + mLineSpac;
        bgPaint.setColor(mBgDay);
        RectF rectDay = new RectF(0, lineNumTemp, getWidth(), bottom);
        canvas.drawRect(rectDay, bgPaint);
        float bottomDay = bottom + dayHeight;
        RectF rectDay2 = new RectF(0, bottom, getWidth(), bottomDay);
        canvas.drawRect(rectDay2, bgPaint);

        //绘制数字
        mPaint.setTextSize(mTextSizeDay);
        for (int i = 0; i < dayNumTemp; i++) {
            // days shifts the first cell right past blank cells, and line_i counts the dates in
            // earlier rows; e.g. line_i 4, days 0 and i 0 give date 5 in column 0.
            int _line_i = days + i;
            // The box drawn behind a date is a square of side mSelectRadius centered on the column
            // middle and on the point mLineSpac + lineNumTemp + dayHeight/2.
            int _dateNum = line_i + i + 1;
            //选中框左边界
            mLeft = columnWidth * _line_i + columnWidth / 2 - mSelectRadius / 2f;
            //选中框上边界
            mTop = mLineSpac + lineNumTemp + dayHeight / 2f - mSelectRadius / 2f;
            //选中框右边界
            mRight = columnWidth * _line_i + columnWidth / 2 + mSelectRadius / 2f;
            //选中框下边界
            mBottom = mLineSpac + lineNumTemp + dayHeight / 2f + mSelectRadius / 2f;

            mPaint.setTextSize(mTextSizeDay);

            //绘制今日背景
            if (isCurrentMonth && currentDay == _dateNum && currentYear == selectYear) {
                // Today (same day, month number and year) gets a white number over an mCurrentBg
                // box drawn with a dash effect.
                mPaint.setColor(Color.WHITE);
                bgPaint.setColor(mCurrentBg);
                bgPaint.setStyle(Paint.Style.FILL);
                //虚线效果
                PathEffect effects = new DashPathEffect(mCurrentBgDashPath, 1);
                bgPaint.setPathEffect(effects);
                bgPaint.setStrokeWidth(mCurrentBgStrokeWidth);
                //绘制背景
                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
            }
            //判断一次恢复
            bgPaint.setPathEffect(null);
            // The dash effect, stroke width and style are reset on every cell so later fills with
            // the shared bgPaint are plain.
            bgPaint.setStrokeWidth(0);
            bgPaint.setStyle(Paint.Style.FILL);
            //绘制今日背景结束
            if (currentYear > selectYear && currentYear > iCurrentSelectYear) {
                // First branch: the view is in an earlier year than today and so is the pick;
                // lastSelectDay is boxed only when the pick's year and month equal the view's,
                // otherwise only record marks are drawn.
                if (iCurrentSelectMonth == selectMonth) {
                    if (iCurrentSelectYear == selectYear) {
                        if (lastSelectDay == _dateNum) {
                            //绘制新点择后的点击背景
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                        } else {
                            checkRecordDataDrawDay(canvas, _dateNum);
                        }
                    } else {
                        mPaint.setColor(mTextColorDay);
                    }
                } else {
                    checkRecordDataDrawDay(canvas, _dateNum);
                }
            } else if (iCurrentSelectYear == selectYear && currentMonth > selectMonth) {
                // Second branch: the view is in the pick's year and its month number is below
                // today's. With no stored pick (lastSelectDay 0) selectDay is boxed; otherwise
                // non-empty record data decides, passed with isFuture true, and without it
                // lastSelectDay is boxed.
                if (iCurrentSelectMonth == selectMonth) {
                    if (lastSelectDay == 0) {
                        if (selectDay == _dateNum) {
                            mPaint.setColor(mSelectTextColor);
                            bgPaint.setColor(mSelectBg);
                            canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                        } else {
                            checkRecordDataDrawDay(canvas, _dateNum);
                        }
                    } else {
                        if (recordData != null && recordData.size() != 0) {
                            drawDayByRecordData(canvas, _dateNum, true);
                        } else {
                            if (lastSelectDay == _dateNum) {
                                mPaint.setColor(mSelectTextColor);
                                bgPaint.setColor(mSelectBg);
                                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                            } else {
                                mPaint.setColor(mTextColorDay);
                            }
                        }
                    }
                } else {
                    checkRecordDataDrawDay(canvas, _dateNum);
                }
            } else if (currentYear == selectYear && currentMonth < selectMonth) {
                //不可选择的未来
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
            } else if (currentYear < selectYear) {
                //不可选择的未来
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
            } else if (currentYear == selectYear && currentMonth == selectMonth && currentDay < _dateNum) {
                //不可选择的未来
                mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
            } else {
                // Reached after three branches that only grey later days with button_pressed_bg
                // and draw no box. With no stored pick selectDay is boxed and other days show
                // record marks; otherwise lastSelectDay is boxed only when the pick's year and
                // month equal the view's.
                if (lastSelectDay == 0) {
                    if (selectDay == _dateNum) {
                        mPaint.setColor(mSelectTextColor);
                        bgPaint.setColor(mSelectBg);
                        canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                    } else {
                        mPaint.setColor(mTextColorDay);

                        drawDayByRecordData(canvas, _dateNum);
                    }
                } else {
                    if (iCurrentSelectYear == selectYear) {
                        if (iCurrentSelectMonth == selectMonth) {
                            if (lastSelectDay == _dateNum) {
                                mPaint.setColor(mSelectTextColor);
                                bgPaint.setColor(mSelectBg);
                                canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                            } else {
                                checkRecordDataDrawDay(canvas, _dateNum);
                            }
                        } else {
                            checkRecordDataDrawDay(canvas, _dateNum);
                        }
                    } else {
                        checkRecordDataDrawDay(canvas, _dateNum);
                    }
                }
            }

            //绘制数字文字居中
            int startX = columnWidth * _line_i + (columnWidth - (int) FontUtil.getFontlength(mPaint, "" + _dateNum)) / 2;
            // The number is drawn last in whatever mPaint color the branches left, centered in its
            // column like the weekday labels.
            canvas.drawText("" + _dateNum, startX, mLineSpac + lineNumTemp + FontUtil.getFontLeading(mPaint), mPaint);
        }
    }

    /**
     * Record marks with isFuture false.
     */
    private void drawDayByRecordData(Canvas canvas, int _dateNum) {
        drawDayByRecordData(canvas, _dateNum, false);
    }

    /**
     * Each recordData entry is a zero-based day index, so entry 4 marks date 5. Every entry is
     * visited: a matching entry fills mFiledBgColor unless the date is selectDay, where isFuture
     * true ends the scan; a non-matching entry boxes selectDay with mSelectBg. The text color left
     * is the one set for the last entry examined.
     */
    private void drawDayByRecordData(Canvas canvas, int _dateNum, boolean isFuture) {
        if (canvas == null || recordData == null || mPaint == null || bgPaint == null) {
            return;
        }
        for (int i = 0; i < recordData.size(); i++) {
            Integer integer = recordData.get(i);
            if (integer + 1 == _dateNum) {
                if (selectDay == _dateNum) {
                    if (isFuture) {
                        return;
                    }
                } else {
                    mPaint.setColor(mTextColorDay);
                    bgPaint.setColor(mFiledBgColor);
                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                }
            } else {
                if (selectDay == _dateNum) {
                    mPaint.setColor(mSelectTextColor);
                    bgPaint.setColor(mSelectBg);
                    canvas.drawRect(mLeft, mTop, mRight, mBottom, bgPaint);
                } else {
                    mPaint.setColor(mTextColorDay);
                }
            }
        }
    }

    /**
     * Draws record marks only when recordData has entries, and in both cases sets the number color
     * to mTextColorDay, replacing any select color drawDayByRecordData chose.
     */
    private void checkRecordDataDrawDay(Canvas canvas, int _dateNum) {
        if (recordData != null && recordData.size() != 0) {
            drawDayByRecordData(canvas, _dateNum);
            mPaint.setColor(mTextColorDay);
        } else {
            mPaint.setColor(mTextColorDay);
        }
    }

    /**
     * Picks a day of the month on screen. Days after today (later year, later month this year, or
     * later day this month) are ignored without feedback.
     */
    @Override
    public void setSelectedDay(int selectDay, boolean notify) {
        if (selectYear > currentYear) {
            return;
        }
        if (selectYear == currentYear && selectMonth > currentMonth) {
            return;
        }

        if (selectYear == currentYear && selectMonth == currentMonth && currentDay < selectDay) {
            return;
        }

        // selectDay is set and the view redrawn even without a listener, but iCurrentSelect* and
        // lastSelectDay are stored only when a listener is registered.
        this.selectDay = selectDay;
        invalidate();
        if (listener != null) {
            iCurrentSelectYear = selectYear;
            iCurrentSelectMonth = selectMonth;
            iCurrentSelectDay = this.selectDay;
            lastSelectDay = this.selectDay;

            // The listener gets the Gregorian day of month and the converted date string; an empty
            // or unparsable string ends the call after the pick has been stored.
            String selectedDate = IranDateConvertUtil.iRANDateToDate(iCurrentSelectYear, iCurrentSelectMonth, iCurrentSelectDay);
            if (TextUtils.isEmpty(selectedDate)) return;
            Date date = str2Date(selectedDate);
            if (date == null) {
                return;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            int dayNum = c.get(Calendar.DAY_OF_MONTH);
            listener.onDayClick(dayNum, selectedDate);
        }
    }

    @Override
    public String getSelectedDay() {
        // Converts the stored pick back to a Gregorian date string.
        return IranDateConvertUtil.iRANDateToDate(iCurrentSelectYear, iCurrentSelectMonth, iCurrentSelectDay);
    }

    @Override
    public void setSelectedDay(Calendar selectedDay) {
        if (selectedDay == null) return;
        // Gregorian Calendar, then formatted string, then Iranian string, then [year, month, day].
        int[] selectedIRANDay = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.dateToIRANDate(getMonthStr(selectedDay.getTime())));
        iCurrentSelectMonth = selectedIRANDay[1];
        iCurrentSelectYear = selectedIRANDay[0];
        iCurrentSelectDay = selectedIRANDay[2];
        // Records are cleared when the month changes. The view fields are assigned before the
        // future checks below, so a rejected future date still changes selectYear and selectMonth
        // without recomputing the grid.
        if (iCurrentSelectYear != selectYear || iCurrentSelectMonth != selectMonth) {
            recordData.clear();
        }
        selectMonth = iCurrentSelectMonth;
        selectYear = iCurrentSelectYear;

        if (selectYear > currentYear) {
            return;
        }
        if (selectYear == currentYear && selectMonth > currentMonth) {
            return;
        }

        if (selectYear == currentYear && selectMonth == currentMonth && currentDay < iCurrentSelectDay) {
            return;
        }

        // Recomputing the grid sets lastSelectDay to today's day, so the next two lines restore
        // the picked day afterwards.
        setMonthChangeMonth(getMonthStr(selectedDay.getTime()));
        selectDay = iCurrentSelectDay;
        lastSelectDay = iCurrentSelectDay;
        invalidate();
    }

    /**
     * Steps the view by num months and returns a Gregorian Calendar for day 1 of the new Iranian
     * month, or the current time if the date string does not parse. Past month 12 the month resets
     * to 1 and the year goes up by one (month 12 plus 1 gives month 1 of the next year); below 1
     * it resets to 12 of the year before.
     */
    public Calendar monthChange(int num) {
        selectMonth += num;
        if (selectMonth < 1) {
            selectMonth = 12;
            selectYear = selectYear - 1;
        } else if (selectMonth > 12) {
            selectMonth = 1;
            selectYear = selectYear + 1;
        }
        // select* are already updated when setMonthChangeMonth reads them for the first weekday;
        // records are cleared on every change.
        String nowSelect = IranDateConvertUtil.iRANDateToDate(selectYear, selectMonth, 1);
        //月份切换
        setMonthChangeMonth(nowSelect);
        recordData.clear();
        invalidate();
        Calendar calendar = Calendar.getInstance();
        Date date = str2Date(nowSelect);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * 如果需要显示打卡记录
     * 根据这里返回的值设置数据
     *
     * @return 返回当前显示的月份
     */
    public Date getMonth() {
        // Converts day 1 of selectYear and selectMonth to a Gregorian Date through str2Date.
        return str2Date(IranDateConvertUtil.iRANDateToDate(selectYear, selectMonth, 1));
    }
}
