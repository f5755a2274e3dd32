/*
 * Serializable weekly time window: int begin and end times, a list of days of week and an int
 * mode. Nothing here checks that begin precedes end or bounds any value.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimeSection implements Serializable {

    private int beginTime;
    private int endTime;
    /**
     * The field is typed as ArrayList, so callers must pass an ArrayList, not just any List; the
     * boxed elements may be null.
     */
    private ArrayList<Integer> dayOfWeek;
    private int mode;

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public ArrayList<Integer> getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(ArrayList<Integer> dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
