/*
 * Holds daylight-saving start and end times as longs in seconds; both default to 0 and the setters
 * do no checks.
 */
package com.mobile.basesdk.bean;

public class TimeZomeBean {
    private long startSummerTime;
    private long endSummerTime;

    /**
     * 夏令时开始时间秒为单位
     */
    public long getStartSummerTime() {
        return startSummerTime;
    }

    /**
     * Expects seconds, so a value from System.currentTimeMillis must first be divided by 1000.
     */
    public void setStartSummerTime(long startSummerTime) {
        this.startSummerTime = startSummerTime;
    }

    /**
     * 夏令时结束时间秒为单位
     */
    public long getEndSummerTime() {
        return endSummerTime;
    }

    public void setEndSummerTime(long endSummerTime) {
        this.endSummerTime = endSummerTime;
    }
}
