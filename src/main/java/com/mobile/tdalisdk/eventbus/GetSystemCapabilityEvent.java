/*
 * Event holding one deviceId string that is set by the constructor and stays public and mutable.
 */
package com.mobile.tdalisdk.eventbus;

/**
 * 获取设备能力
 */


public class GetSystemCapabilityEvent {
    public GetSystemCapabilityEvent(String deviceId) {
        this.deviceId = deviceId;
    }

    public String deviceId;
}
