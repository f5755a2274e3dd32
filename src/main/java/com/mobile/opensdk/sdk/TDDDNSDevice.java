package com.mobile.opensdk.sdk;

/**
 * Handle of a DDNS device created through the open SDK: its id, address, port and login. The
 * device itself is held by TDDeviceManage under this id.
 */
public class TDDDNSDevice {

    private final String deviceId;
    private final String strAddress;
    private final int port;
    private final String userName;
    private final String password;

    public TDDDNSDevice(String deviceId, String strAddress, int port, String userName, String password) {
        this.deviceId = deviceId;
        this.strAddress = strAddress;
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
