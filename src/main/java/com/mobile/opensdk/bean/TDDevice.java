package com.mobile.opensdk.bean;

/**
 * Handle of a P2P device created through the open SDK: its id (the product id) and the login it
 * was created with. The device itself is held by TDDeviceManage under this id.
 */
public class TDDevice {

    private final String deviceId;
    private final String userName;
    private final String password;

    public TDDevice(String deviceId, String userName, String password) {
        this.deviceId = deviceId;
        this.userName = userName;
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
