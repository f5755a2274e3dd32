/*
 * Mutable holder for one int frame time, set through the one-argument constructor or the setter.
 */
package com.mobile.basesdk.bean;

public class TDFrameTimeInfo {
    private int realFrameTime;

    public TDFrameTimeInfo() {

    }

    public TDFrameTimeInfo(int realFrameTime) {
        this.realFrameTime = realFrameTime;
    }

    public int getRealFrameTime() {
        return realFrameTime;
    }

    public void setRealFrameTime(int realFrameTime) {
        this.realFrameTime = realFrameTime;
    }
}
