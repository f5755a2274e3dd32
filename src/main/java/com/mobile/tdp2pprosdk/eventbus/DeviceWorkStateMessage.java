/*
 * Mutable message carrying a device serial string and an int state, both settable after
 * construction.
 */
package com.mobile.tdp2pprosdk.eventbus;

public class DeviceWorkStateMessage {
    private String deviceSn;
    private int state;

    public DeviceWorkStateMessage(String deviceSn,int state){
        this.deviceSn = deviceSn;
        this.state = state;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
