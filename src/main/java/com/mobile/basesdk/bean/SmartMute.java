/*
 * Smart-mute setting: an on/off flag plus two integers, continuity and mutetime, whose units this
 * class does not state. They start as false and 0.
 */
package com.mobile.basesdk.bean;

/**
 * 智能静音
 */
public class SmartMute {
    private boolean enable;
    private int continuity;
    private int mutetime;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getContinuity() {
        return continuity;
    }

    public void setContinuity(int continuity) {
        this.continuity = continuity;
    }

    public int getMutetime() {
        return mutetime;
    }

    public void setMutetime(int mutetime) {
        this.mutetime = mutetime;
    }
}
