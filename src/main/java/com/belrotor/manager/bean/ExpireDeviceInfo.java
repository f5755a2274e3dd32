/*
 * Holds a device id, device name and expiry date as strings, set once in the constructor and read
 * back through getters; no value is checked or parsed.
 */
package com.belrotor.manager.bean;

public class ExpireDeviceInfo {
    private String deviceId;
    private String deviceName;
    private String expireDate;

    public ExpireDeviceInfo(String deviceId, String deviceName, String expireDate) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.expireDate = expireDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getExpireDate() {
        return expireDate;
    }
}
