package com.pellarel.calendarviewpager;

import java.io.Serializable;

/**
 * One day of the calendar widgets: year, month (1-12) and day, in the Gregorian or the Persian
 * system (isPersian), whether it lies in the shown month or is today, and an optional scheme
 * text (a mark, e.g. the day has records). The setters return the object so calls can be chained.
 * toString() gives the key of the scheme map, yyyyMMdd.
 */
public class TDCalendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private boolean isPersian;
    private boolean isCurrentMonth;
    private boolean isCurrentDay;
    private String scheme;

    public TDCalendar() {
    }

    public TDCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public TDCalendar(TDCalendar other) {
        this.year = other.year;
        this.month = other.month;
        this.day = other.day;
        this.isPersian = other.isPersian;
        this.isCurrentMonth = other.isCurrentMonth;
        this.isCurrentDay = other.isCurrentDay;
        this.scheme = other.scheme;
    }

    public int getYear() {
        return year;
    }

    public TDCalendar setYear(int year) {
        this.year = year;
        return this;
    }

    public int getMonth() {
        return month;
    }

    public TDCalendar setMonth(int month) {
        this.month = month;
        return this;
    }

    public int getDay() {
        return day;
    }

    public TDCalendar setDay(int day) {
        this.day = day;
        return this;
    }

    public boolean isPersian() {
        return isPersian;
    }

    public TDCalendar setPersian(boolean persian) {
        isPersian = persian;
        return this;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public TDCalendar setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
        return this;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public TDCalendar setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
        return this;
    }

    public String getScheme() {
        return scheme;
    }

    public TDCalendar setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }

    public boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TDCalendar)) {
            return false;
        }
        TDCalendar other = (TDCalendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
