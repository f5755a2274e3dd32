package com.mobile.tdp2pprosdk.eventbus;

/**
 * EventBus event posted when a P2P Pro device reports a new battery state or level.
 */
public class BatteryLevelChangeEvent {

    private final String deviceSN;
    private final int state;
    private final int level;

    public BatteryLevelChangeEvent(String deviceSN, int state, int level) {
        this.deviceSN = deviceSN;
        this.state = state;
        this.level = level;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public int getState() {
        return state;
    }

    public int getLevel() {
        return level;
    }
}
