package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * One stage of a live view's start-up as the loading bar shows it: the bar may grow at most
 * maxAddCount steps during the stage and never reaches upperLimitValue (percent) before the next
 * stage begins.
 */
public class RealPlayStageInfo implements Serializable {

    /** Connecting to the device, before any answer. */
    public static final RealPlayStageInfo TEST_STAGE_INFO = new RealPlayStageInfo("test", 10, 40);
    /** The stream is open and the first frame is awaited. */
    public static final RealPlayStageInfo STAGE_STATE_BUFFERING = new RealPlayStageInfo("buffering", 20, 95);

    private String stageName;
    private int maxAddCount;
    private int upperLimitValue;

    public RealPlayStageInfo() {
    }

    public RealPlayStageInfo(String stageName, int maxAddCount, int upperLimitValue) {
        this.stageName = stageName;
        this.maxAddCount = maxAddCount;
        this.upperLimitValue = upperLimitValue;
    }

    public String getStageName() {
        return stageName;
    }

    public int getMaxAddCount() {
        return maxAddCount;
    }

    public int getUpperLimitValue() {
        return upperLimitValue;
    }
}
