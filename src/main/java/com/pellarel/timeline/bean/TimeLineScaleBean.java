/*
 * Holds one tick of the time scale: its time in milliseconds, the text shown for it and a y
 * coordinate. The fields are public, and the accessors only read or write them.
 */
package com.pellarel.timeline.bean;

public class TimeLineScaleBean {
    public long timeMillisecond;
    public String timeFormat;
    public float y;

    public long getTimeMillisecond() {
        return timeMillisecond;
    }

    public void setTimeMillisecond(long timeMillisecond) {
        this.timeMillisecond = timeMillisecond;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
