/*
 * Holds a weekday, month, day, hour, minute and second, with no year and no range checks. An
 * untouched object reads weekday 1, month 1, day 0 and 00:00:00.
 */
package com.mobile.basesdk.bean;

public class TDCommonDataParam {
    private int sysWeekDay = 1;// 0：星期日  - 6：星期六
    /**
     * Starts at 1 while the day, hour, minute and second fields start at 0.
     */
    private int sysMonth = 1;
    private int sysDay;
    private int sysHour;
    private int sysMinute;
    private int sysSecond;
    public int getSysWeekDay() {
        return sysWeekDay;
    }

    public void setSysWeekDay(int dwWeek) {
        this.sysWeekDay = dwWeek;
    }

    public int getSysMonth() {
        return sysMonth;
    }

    public void setSysMonth(int dwMonth) {
        this.sysMonth = dwMonth;
    }

    public int getSysDay() {
        return sysDay;
    }

    public void setSysDay(int dwDay) {
        this.sysDay = dwDay;
    }

    public int getSysHour() {
        return sysHour;
    }

    public void setSysHour(int dwHour) {
        this.sysHour = dwHour;
    }

    public int getSysMinute() {
        return sysMinute;
    }

    public void setSysMinute(int dwMinute) {
        this.sysMinute = dwMinute;
    }

    public int getSysSecond() {
        return sysSecond;
    }

    public void setSysSecond(int sysSecond) {
        this.sysSecond = sysSecond;
    }
}
