/*
 * Presents a date-time picker whose year, month and day wheels use the date form produced by
 * IranDateConvertUtil, while hours and minutes are taken straight from Calendar. initParameter
 * converts the current, start and end Calendars and seeds selectedCalender. Each wheel's listener
 * writes its own slot and starts a cascade: monthChange, then dayChange, then hourChange, then
 * minuteChange. Each step rebuilds the next lower wheel within the start and end bounds and moves
 * its selection into range. getSelectedCalender turns selectedCalender back into a Calendar
 * through the same utility.
 */
package com.ixmedex.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.blankj.utilcode.util.LogUtils;
import com.mobile.commonlibrary.common.utils.IranDateConvertUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class IranTimeSelector extends TimeSelector {

    public static final String DATE_FORMAT_STR = "yyyy-MM-dd";

    /**
     * Holds year, month, day, hour and minute in that index order, in the converted date form. The
     * listeners and change methods write it, and getSelectedCalender reads it.
     */
    public int[] selectedCalender = new int[5];//选择的时间

    public IranTimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initParameter() {
        // Only the date parts go through getIranDate, since it formats just yyyy-MM-dd; hour,
        // minute and second are read from the Calendar itself.
        int[] currentIranDate = getIranDate(curCalendar);
        curYear = currentIranDate[0];
        curMonth = currentIranDate[1];
        curDay = currentIranDate[2];
        curHour = curCalendar.get(Calendar.HOUR_OF_DAY);
        curMininute = curCalendar.get(Calendar.MINUTE);
        curSecond = curCalendar.get(Calendar.SECOND);

        int[] startIranDate = getIranDate(startCalendar);
        startYear = startIranDate[0];
        startMonth = startIranDate[1];
        startDay = startIranDate[2];
        startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        startMininute = startCalendar.get(Calendar.MINUTE);

        int[] endIranDate = getIranDate(endCalendar);
        endYear = endIranDate[0];
        endMonth = endIranDate[1];
        endDay = endIranDate[2];
        endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        endMininute = endCalendar.get(Calendar.MINUTE);

        // Each span flag is true only when every larger unit matches and this one differs. For
        // example, start and end in the same year but in different months set spanMon alone.
        spanYear = startYear != endYear;
        spanMon = !spanYear && (startMonth != endMonth);
        spanDay = !spanMon && (startDay != endDay);
        spanHour = !spanDay && (startHour != endHour);
        spanMin = !spanHour && (startMininute != endMininute);
        spanSecond = !spanMin && (startSecond != endSecond);
        // The selection starts at the current date and time; the change methods later move any
        // part that lies outside the start to end range.
        selectedCalender[0] = currentIranDate[0];
        selectedCalender[1] = currentIranDate[1];
        selectedCalender[2] = currentIranDate[2];
        selectedCalender[3] = curHour;
        selectedCalender[4] = curMininute;
    }


    /**
     * Returns {year, month, day} by formatting the Calendar as yyyy-MM-dd, converting that string
     * and splitting the result. A null Calendar gives {0, 0, 0}. A failed conversion is logged and
     * leaves any slot not yet copied at 0.
     */
    protected int[] getIranDate(Calendar calendar) {
        int[] iranDate = new int[3];
        if (calendar == null) return iranDate;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STR);
        try {
            String time = sdf.format(calendar.getTime());
            int[] iranFormat = IranDateConvertUtil.getDateByStringValue(IranDateConvertUtil.dateToIRANDate(time));
            iranDate[0] = iranFormat[0];
            iranDate[1] = iranFormat[1];
            iranDate[2] = iranFormat[2];
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        return iranDate;
    }

    @Override
    protected int getDayNumInMonth(int currentYear, int currentMonth) {
        return IranDateConvertUtil.getDayNumInIRANMonth(currentYear, currentMonth);
    }

    @Override
    protected void addListener() {
        // Each listener stores the picked value in selectedCalender and on its wheel, then
        // rebuilds the next wheel down, so a year change reaches minutes through the whole chain.
        year_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                selectedCalender[0] = Integer.parseInt(text);
                year_pv.setmCurrentYearSelected(Integer.parseInt(text));
                monthChange();
            }
        });

        month_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                month_pv.setmCurrentMonthSelected(Integer.parseInt(text));
                // dayChange later replaces this day slot from the day wheel's remembered
                // selection, so the 1 stands only until then.
                selectedCalender[2] = 1;
                selectedCalender[1] = Integer.parseInt(text);
                dayChange();
            }
        });

        day_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(final String text) {
                selectedCalender[2] = Integer.parseInt(text);
                day_pv.setmCurrentDaySelected(Integer.parseInt(text));
                // curDay, which initParameter filled from the current date, now follows the picked
                // day.
                curDay = selectedCalender[2];
                hourChange();
            }
        });

        hour_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                selectedCalender[3] = Integer.parseInt(text);
                hour_pv.setmCurrentHourSelected(Integer.parseInt(text));
                minuteChange();
            }
        });

        minute_pv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                // Minute is the lowest wheel, so nothing cascades from it.
                selectedCalender[4] = Integer.parseInt(text);
                minute_pv.setmCurrentMinSelected(Integer.parseInt(text));
            }
        });
    }

    /**
     * 当年改变的时候响应月份更改
     */
    @Override
    protected void monthChange() {
        int i = 1;
        month.clear();
        // The start-year test comes first, so when start and end share a year the list runs from
        // startMonth to 12. Example: a start month of 8 gives 08 to 12; an end year with end month
        // 3 gives 01 to 03.
        if (selectedCalender[0] == startYear) {
            for (i = startMonth; i <= 12; i++) {
                month.add(fomatTimeUnit(i));
            }
        } else if (selectedCalender[0] == endYear) {
            for (i = 1; i <= endMonth; i++) {
                month.add(fomatTimeUnit(i));
            }
        } else {
            for (i = 1; i <= 12; i++) {
                month.add(fomatTimeUnit(i));
            }
        }
        month_pv.setData(month);
        // An empty list keeps the old selection and ends the cascade here. This happens, for
        // instance, in an end year whose endMonth is 0 after a failed conversion.
        if (month.size()==0) return;
        // The earlier month is kept if it is listed, otherwise the nearest end of the list is taken.
        // With months 01 to 06 listed and 9 chosen before, 6 is selected.
        int monthIndex = month.indexOf(fomatTimeUnit(month_pv.getmCurrentMonthSelected()));
        // The lookup compares fomatTimeUnit text, so the wheel's value and the list must be
        // formatted alike; a clamped month is written to both selectedCalender and the wheel so
        // they agree.
        if (monthIndex < 0) {
            monthIndex = month_pv.getmCurrentMonthSelected() < Integer.parseInt(month.get(0)) ? 0 : month.size() - 1;
            int moth = Integer.parseInt(month.get(monthIndex));
            selectedCalender[1] = moth;
            month_pv.setmCurrentMonthSelected(moth);
            month_pv.setSelected(monthIndex);
        } else {
            selectedCalender[1] = month_pv.getmCurrentMonthSelected();
            month_pv.setSelected(monthIndex);
        }
        // The day rebuild runs 90 ms later on the view's thread, and each following level adds
        // another 90 ms, so minutes are rebuilt about 270 ms after a year change.
        month_pv.postDelayed(new Runnable() {
            @Override
            public void run() {
                dayChange();
            }
        }, 90);
    }

    /**
     * 当月改变的时候响应天数更改
     */
    @Override
    protected void dayChange() {
        int i = 1;
        day.clear();
        int yearSelect = selectedCalender[0];
        int monSelect = selectedCalender[1];
        int daySize = IranDateConvertUtil.getDayNumInIRANMonth(yearSelect, monSelect);
        boolean curYear = yearSelect == startYear;
        boolean curMont = monSelect == startMonth;
        // Only the start year and month trim the front, and only the end year and month trim the
        // back. If both match, the start branch wins and the list runs from startDay to daySize.
        // Example: start day 20 in a 31-day month gives 20 to 31.
        if (curYear && curMont) {
            for (i = startDay; i <= daySize; i++) {
                day.add(fomatTimeUnit(i));
            }
        } else if (yearSelect == endYear && monSelect == endMonth) {
            for (i = 1; i <= endDay; i++) {
                day.add(fomatTimeUnit(i));
            }

        } else {
            for (i = 1; i <= daySize; i++) {
                day.add(fomatTimeUnit(i));
            }
        }
        day_pv.setData(day);
        // A day outside the new list is moved to the nearest listed day, so day 31 in a 30-day list
        // becomes 30.
        int dayIndex = day.indexOf(fomatTimeUnit(day_pv.getmCurrentDaySelected()));
        // A previous day below the first listed one snaps to index 0, otherwise to the last, so
        // with start day 20 a picked 5 becomes 20.
        if (dayIndex < 0) {
            dayIndex = day_pv.getmCurrentDaySelected() < Integer.parseInt(day.get(0)) ? 0 : day.size() - 1;
            selectedCalender[2] = Integer.parseInt(day.get(dayIndex));
            day_pv.setmCurrentDaySelected(selectedCalender[2]);
            day_pv.setSelected(dayIndex);
        } else {
            selectedCalender[2] = day_pv.getmCurrentDaySelected();
            day_pv.setSelected(dayIndex);
        }
        // Hours are rebuilt 90 ms later, after the day wheel holds its new data.
        day_pv.postDelayed(new Runnable() {
            @Override
            public void run() {
                hourChange();
            }
        }, 90);
    }

    /**
     * 当天改变的时候响应小时更改
     */
    @Override
    protected void hourChange() {
        hour.clear();
        int yearSelect = selectedCalender[0];
        int mothSelect = selectedCalender[1];
        int daySelect = selectedCalender[2];
        boolean curYear = yearSelect == startYear;
        boolean curMont = mothSelect == startMonth;
        boolean curDay = daySelect == startDay;
        // Hours are limited to startHour..23 only on the exact start date and to 0..endHour only
        // on the exact end date; any other day lists all 24 hours.
        if (curYear && curMont && curDay) {
            for (int i = startHour; i <= 23; i++) {
                hour.add(fomatTimeUnit(i));
            }
        } else if (yearSelect == endYear && mothSelect == endMonth && daySelect == endDay) {
            for (int i = 0; i <= endHour; i++) {
                hour.add(fomatTimeUnit(i));
            }
        } else {
            for (int i = 0; i <= 23; i++) {
                hour.add(fomatTimeUnit(i));
            }
        }
        hour_pv.setData(hour);
        int hourIndex = hour.indexOf(fomatTimeUnit(hour_pv.getmCurrentHourSelected()));
        // A clamped hour replaces selectedCalender[3]. Example: start hour 14 and a previous hour
        // of 9 on the start date give 14. Either branch leaves hourIndex on a listed hour.
        if (hourIndex < 0) {
            hourIndex = hour_pv.getmCurrentHourSelected() < Integer.parseInt(hour.get(0)) ? 0 : hour.size() - 1;
            selectedCalender[3] = Integer.parseInt(hour.get(hourIndex));
            hour_pv.setmCurrentHourSelected(selectedCalender[3]);
        }
        hour_pv.setSelected(hourIndex);
        hour_pv.postDelayed(new Runnable() {
            @Override
            public void run() {
                minuteChange();
            }
        }, 90);
    }

    /**
     * 当时改变的时候响应分钟更改
     */
    @Override
    protected void minuteChange() {
        minute.clear();
        int yearSelect = selectedCalender[0];
        int mothSelect = selectedCalender[1];
        int daySelect = selectedCalender[2];
        int hourSelect = selectedCalender[3];
        boolean curYear = yearSelect == startYear;
        boolean curMont = mothSelect == startMonth;
        boolean curDay = daySelect == startDay;
        boolean curHour = hourSelect == startHour;
        // Start and end boundary hours take precedence over working hours. On any other hour,
        // hour_workStart with minute_workStart trims the front and hour_workEnd with
        // minute_workEnd trims the back. Example: hour_workStart 8 with minute_workStart 30 lists
        // 30 to 59 for hour 8.
        if (curYear && curMont && curDay && curHour) {
            for (int i = startMininute; i <= 59; i++) {
                minute.add(fomatTimeUnit(i));
            }
        } else if (yearSelect == endYear && mothSelect == endMonth && daySelect == endDay && hourSelect == endHour) {
            for (int i = 0; i <= endMininute; i++) {
                minute.add(fomatTimeUnit(i));
            }
        } else {
            if (hourSelect == hour_workStart) {
                for (int i = minute_workStart; i <= 59; i++) {
                    minute.add(fomatTimeUnit(i));
                }
            } else if (hourSelect == hour_workEnd) {
                for (int i = 0; i <= minute_workEnd; i++) {
                    minute.add(fomatTimeUnit(i));
                }
            } else {
                for (int i = 0; i <= 59; i++) {
                    minute.add(fomatTimeUnit(i));
                }
            }

        }
        minute_pv.setData(minute);
        // Minutes end the cascade. The wheel's stored minute is passed straight to setSelected as
        // the position, and no further rebuild is scheduled.
        minute_pv.setSelected(minute_pv.getmCurrentMinSelected());
        excuteScroll();
    }

    @Override
    public Calendar getSelectedCalender() {
        // Starts from the current moment, so seconds and milliseconds keep their current values,
        // and an empty conversion result or a parse failure returns the current moment.
        Calendar calendar = Calendar.getInstance();
        // The returned string must be in yyyy-MM-dd form, because it is parsed with
        // DATE_FORMAT_STR below.
        String dateString = IranDateConvertUtil.iRANDateToDate(selectedCalender[0], selectedCalender[1], selectedCalender[2]);
        if (TextUtils.isEmpty(dateString)) return calendar;
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_STR);
        try {
            Date date = sdf.parse(dateString);
            calendar.setTime(date);

            // Hour and minute are set after setTime because parsing a date-only string gives
            // midnight.
            calendar.set(Calendar.HOUR_OF_DAY, selectedCalender[3]);
            calendar.set(Calendar.MINUTE, selectedCalender[4]);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return calendar;
    }


}
