/*
 * Message pairing deviceSN with an int level; the no-argument constructor leaves deviceSN null and
 * level 0 until the setters fill them.
 */
package com.mobile.tdp2pprosdk.eventbus;

public class WifiSignalLevelChangeEvent {

    private String deviceSN;
    private int level;

    public WifiSignalLevelChangeEvent() {
    }

    public WifiSignalLevelChangeEvent(String deviceSN, int level) {
        this.deviceSN = deviceSN;
        this.level = level;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
