package com.mobile.opensdk.sdk;

/**
 * Handle of a device reached through a supervision server (MS): its id and the server ids,
 * address and port it was created with. The device itself is held by TDDeviceManage under this
 * id.
 */
public class TDMSDevice {

    private final String deviceId;
    private final String devSupId;
    private final String clientSupId;
    private final String clientSupIp;
    private final int clientSupPort;

    public TDMSDevice(String deviceId, String devSupId, String clientSupId, String clientSupIp, int clientSupPort) {
        this.deviceId = deviceId;
        this.devSupId = devSupId;
        this.clientSupId = clientSupId;
        this.clientSupIp = clientSupIp;
        this.clientSupPort = clientSupPort;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDevSupId() {
        return devSupId;
    }

    public String getClientSupId() {
        return clientSupId;
    }

    public String getClientSupIp() {
        return clientSupIp;
    }

    public int getClientSupPort() {
        return clientSupPort;
    }
}
