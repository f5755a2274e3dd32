/*
 * Holds one recording's start and end times in epoch milliseconds, plus display strings, a record
 * type, a snapshot URL, a colour and the top and bottom y of its rectangle. The hour helpers read
 * these times through Calendar in the device's default time zone. getKey joins the two times into
 * a string that identifies the recording.
 */
package com.pellarel.timeline.bean;

import java.util.Calendar;

public class TimeLineFileBean {
    public long startTime;
    public long endTime;
    public String startFormat;

    public String endFormat;

    private float rectTopY;

    public int bgColor;

    private float rectBottomY;

    private String snapshotUrl;

    /**
     * The hour is 0 to 23 in the default time zone; a start at 2:35 pm local time gives 14.
     */
    public int getStartHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.startTime);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Single-digit hours get a leading zero and the minutes are dropped, so a start at 9:45 local
     * time gives "09:00".
     */
    public String getStrStartHourMin() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.startTime);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        String hour = h < 10 ? "0" + h : h +"";
        return  hour + ":00";
    }

    public int getEndHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.endTime);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStartFormat() {
        return startFormat;
    }

    public void setStartFormat(String startFormat) {
        this.startFormat = startFormat;
    }

    public String getEndFormat() {
        return endFormat;
    }

    public void setEndFormat(String endFormat) {
        this.endFormat = endFormat;
    }

    public int recordType;

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    /**
     * Any two files with the same start and end give the same key, for example "1000-5000",
     * whatever their other fields hold.
     */
    public String  getKey() {
        return startTime + "-" + endTime;
    }

    public float getRectTopY() {
        return rectTopY;
    }

    public void setRectTopY(float rectTopY) {
        this.rectTopY = rectTopY;
    }

    public float getRectBottomY() {
        return rectBottomY;
    }

    public void setRectBottomY(float rectBottomY) {
        this.rectBottomY = rectBottomY;
    }
}
