package com.ixmedex.widget.bean;

import java.util.Calendar;

/**
 * The current local time, read once when the object is made. The month is 0-based as in Calendar.
 */
public class TimeShow {
    private final Calendar calendar = Calendar.getInstance();

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public int getMilliSecond() {
        return calendar.get(Calendar.MILLISECOND);
    }
}
