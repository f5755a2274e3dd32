/*
 * Holds a year, a month, a dayList array and a recordDayCount, all as public fields.
 * recordDayCount has no getter or setter, and nothing here sets it from dayList, so the two values
 * can differ.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecordDaysInfo implements Serializable {

    public int[] dayList;
    public int year;
    public int month;
    public int recordDayCount;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Returns the array itself, not a copy; it is null until set.
     */
    public int[] getDayList() {
        return dayList;
    }

    public void setDayList(int[] dayList) {
        this.dayList = dayList;
    }

}
