package com.mobile.tdp2pprosdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of the sys_SystemTime service of a P2P Pro device: type 0 sets the time, 1 the zone;
 * op tells get from set.
 */
public class ConfigDevTimePROPro implements Serializable {

    private int type;
    private int timezone;
    private int op;
    private int year;
    private int sec;
    private int min;
    private int hour;
    private int day;
    private int mon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMon() {
        return mon;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getSec() {
        return sec;
    }

    public void setSec(int sec) {
        this.sec = sec;
    }

}
