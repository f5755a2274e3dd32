/*
 * Event carrying a device's hostId and caption, both set by the constructor and replaceable
 * through setters; hostId is also public, so it can be changed directly.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 删除设备成功
 */
public class CLDeleteDeviceSuccss {
    public String hostId;
    private String strCaption;

    public CLDeleteDeviceSuccss(String hostId, String strCaption){
        this.hostId=hostId;
        this.strCaption=strCaption;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getStrCaption() {
        return strCaption;
    }

    public void setStrCaption(String strCaption) {
        this.strCaption = strCaption;
    }
}
