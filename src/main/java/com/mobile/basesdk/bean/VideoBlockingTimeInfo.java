/*
 * Holds one video blocking time slot: an enable flag and start and end times as ints, serializable
 * along with its parent parameter.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class VideoBlockingTimeInfo implements Serializable {
    /**
     * The fields start with capitals, so field-based mappers use Enable, StartTm and EndTm, while
     * toString labels them isEnable, startTime and endTime.
     */
    private int Enable;
    private int StartTm;
    private int EndTm;

    public int getEnable() {
        return Enable;
    }

    public void setEnable(int enable) {
        Enable = enable;
    }

    public int getStartTm() {
        return StartTm;
    }

    public void setStartTm(int startTm) {
        StartTm = startTm;
    }

    public int getEndTm() {
        return EndTm;
    }

    public void setEndTm(int endTm) {
        EndTm = endTm;
    }

    @Override
    public String toString() {
        return "DCMVideoBlockingTimeInfo{" +
                "isEnable=" + Enable +
                ", startTime=" + StartTm +
                ", endTime=" + EndTm +
                '}';
    }
}
