/*
 * Serializable period within a day, held as separate start and stop hour, minute and second ints,
 * plus a list of days. Setters store values unchanged with no range or order check, so a stop
 * before the start or an hour above 23 is kept as given.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlarmTimeSegment implements Serializable {

    private int start_hour;
    private int start_minute;
    private int start_second;
    private int stop_hour;
    private int stop_minute;
    private int stop_second;
    /**
     * Stored and returned as the same array reference, so changing the array after setDay_list
     * also changes this segment. It stays null until set.
     */
    private int[] day_list;

    public int getStart_hour() {
        return start_hour;
    }

    public void setStart_hour(int start_hour) {
        this.start_hour = start_hour;
    }

    public int getStart_minute() {
        return start_minute;
    }

    public void setStart_minute(int start_minute) {
        this.start_minute = start_minute;
    }

    public int getStart_second() {
        return start_second;
    }

    public void setStart_second(int start_second) {
        this.start_second = start_second;
    }

    public int getStop_hour() {
        return stop_hour;
    }

    public void setStop_hour(int stop_hour) {
        this.stop_hour = stop_hour;
    }

    public int getStop_minute() {
        return stop_minute;
    }

    public void setStop_minute(int stop_minute) {
        this.stop_minute = stop_minute;
    }

    public int getStop_second() {
        return stop_second;
    }

    public void setStop_second(int stop_second) {
        this.stop_second = stop_second;
    }

    public int[] getDay_list() {
        return day_list;
    }

    public void setDay_list(int[] day_list) {
        this.day_list = day_list;
    }

}
