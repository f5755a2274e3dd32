package com.mobile.commonlibrary.business.alarmModule.event;

/**
 * Posted when the alarm push of a device has been switched on (e.g. after a paid plan), so the
 * device list refreshes that device.
 */
public class AlarmPushEnableMessage {
    private String hostId;

    public AlarmPushEnableMessage(String hostId) {
        this.hostId = hostId;
    }

    public String getHostId() {
        return hostId;
    }
}
