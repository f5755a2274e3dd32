package com.belrotor.selfsort.bean;

/**
 * One row of the self-sort screen: a device (id, name, channel count) or a favourite group
 * (id and name only).
 */
public class DeviceManagerBean {
    private String id;
    private String deviceName;
    private int iChannelCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getiChannelCount() {
        return iChannelCount;
    }

    public void setiChannelCount(int iChannelCount) {
        this.iChannelCount = iChannelCount;
    }

    @Override
    public String toString() {
        return "DeviceManagerBean{id='" + id + "', deviceName='" + deviceName + "', iChannelCount=" + iChannelCount + "}";
    }
}
