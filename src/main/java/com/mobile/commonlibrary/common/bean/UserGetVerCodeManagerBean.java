package com.mobile.commonlibrary.common.bean;

/**
 * How many verification codes were asked for, and when the last one was (ms), kept as JSON.
 */
public class UserGetVerCodeManagerBean {
    private int getCount;
    private long timeStamp;

    public int getGetCount() {
        return getCount;
    }

    public void setGetCount(int getCount) {
        this.getCount = getCount;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
