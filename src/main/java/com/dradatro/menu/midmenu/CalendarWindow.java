/*
 * Shows a PBCalendar inside a BasePopupWindow, picking a horizontal or vertical layout in the
 * constructor. The base class then calls onViewCreated, which finds the calendar view. The
 * remaining methods pass dates, selections, record days and the click listener through to that
 * view.
 */
package com.dradatro.menu.midmenu;

import android.content.Context;
import android.view.View;

import com.dradatro.R;
import com.pellarel.calendar.PBCalendar;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup that wraps a PBCalendar. Every method forwards to it, so calling one before onViewCreated
 * has run, or after that method returned early, throws NullPointerException.
 */
public class CalendarWindow extends BasePopupWindow {
    private PBCalendar mPbmCalendar;
    private boolean isHor = false;

    public CalendarWindow(Context context, boolean isHor) {
        super(context);
        this.isHor = isHor;
        // The chosen layout must hold a PBCalendar with id calendar, because onViewCreated looks
        // that id up in whichever layout was set here.
        setContentView(isHor ? R.layout.pm_hor_calendar_window : R.layout.pm_calendar_window);
    }

    public CalendarWindow(Context context, int width, int height, boolean isHor) {
        super(context, width, height);
        this.isHor = isHor;
        setContentView(isHor ? R.layout.pm_hor_calendar_window : R.layout.pm_calendar_window);
    }

    @Override
    public void onViewCreated(View contentView) {
        if (contentView == null) {
            BCLLog.e("contentView == null");
            return;
        }
        setBackground(0);
        // If the id is missing, the field stays null. A view of another type throws
        // ClassCastException here.
        mPbmCalendar = contentView.findViewById(R.id.calendar);
    }

    public void setMonth(String month) {
        mPbmCalendar.setMonth(month);
    }

    public void setSelectedDay(Calendar calendar) {
        mPbmCalendar.setSelectedDay(calendar);
    }

    public Calendar monthChange(int num) {
        return mPbmCalendar.monthChange(num);
    }

    public void setSelectedDayByRecord(List<Integer> dayList, boolean isMonth) {
        mPbmCalendar.setSelectedDayByRecord(dayList, isMonth);
    }

    public void setDelegate(PBCalendar.onCalendarClickListener listener) {
        mPbmCalendar.setCustomCalendarClickListener(listener);
    }

    public Date getCurrentMonth() {
        return mPbmCalendar.getMonth();
    }
}
