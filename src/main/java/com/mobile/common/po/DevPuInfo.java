/*
 * Holds a device's ID, name and password as strings behind getters and setters; nothing here
 * validates them, so each value is exactly what the last setter stored.
 */
package com.mobile.common.po;

public class DevPuInfo {
    private String cDeviceID;
    private String cDeviceName;
    private String cPassword;

    public String getcDeviceID() {
        return cDeviceID;
    }

    public void setcDeviceID(String cDeviceID) {
        this.cDeviceID = cDeviceID;
    }

    public String getcDeviceName() {
        return cDeviceName;
    }

    public void setcDeviceName(String cDeviceName) {
        this.cDeviceName = cDeviceName;
    }

    public String getcPassword() {
        return cPassword;
    }

    public void setcPassword(String cPassword) {
        this.cPassword = cPassword;
    }
}
