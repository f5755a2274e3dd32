package com.mobile.basesdk.eventbus;

/**
 * EventBus event posted when a channel of a device goes online or offline.
 */
public class ChannelLogonStatusChange {

    private final String deviceSN;
    private final int channelNo;
    private final int status;

    public ChannelLogonStatusChange(String deviceSN, int channelNo, int status) {
        this.deviceSN = deviceSN;
        this.channelNo = channelNo;
        this.status = status;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getStatus() {
        return status;
    }
}
