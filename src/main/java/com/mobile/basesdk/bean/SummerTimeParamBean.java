/*
 * Holds the settings for a start and an end point, each as month, week and date ints plus an hour
 * string, together with a time zone string, an offset string and an on/off flag. The start and end
 * groups mirror each other field for field. No setter checks ranges, so a month of 0 or 13, or an
 * hour string in any format, is stored as given. Int fields read 0 and String fields read null
 * until set, and checked starts false. The boolean is read through getChecked rather than an
 * is-prefixed getter.
 */
package com.mobile.basesdk.bean;

public class SummerTimeParamBean {
    private boolean checked;    // 表示选中开关
    private String timeZone;
    private int startMonth;
    private int startWeek;
    private int startDate;
    private String startHour;
    private int endMonth;
    private int endWeek;
    private int endDate;
    private String endHour;
    private String offSetTime;

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(int startWeek) {
        this.startWeek = startWeek;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndWeek() {
        return endWeek;
    }

    public void setEndWeek(int endWeek) {
        this.endWeek = endWeek;
    }

    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public String getEndHour() {
        return endHour;
    }

    public void setEndHour(String endHour) {
        this.endHour = endHour;
    }

    public String getOffSetTime() {
        return offSetTime;
    }

    public void setOffSetTime(String offSetTime) {
        this.offSetTime = offSetTime;
    }


}
