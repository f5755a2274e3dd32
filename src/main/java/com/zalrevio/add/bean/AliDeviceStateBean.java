/*
 * Carries three device-state values: an online flag, an icon string and the aliToPro string. Each
 * is set and read through a plain accessor with no checks. The flag's setter is setOnline and its
 * getter is isOnline, and toString prints all three values.
 */
package com.zalrevio.add.bean;

/**
 * 阿里设备状态信息
 */
public class AliDeviceStateBean {
    private boolean isOnline;
    private String deviceIcon;
    private String aliToPro;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getAliToPro() {
        return aliToPro;
    }

    public void setAliToPro(String aliToPro) {
        this.aliToPro = aliToPro;
    }

    @Override
    public String toString() {
        return "AliDeviceStateBean{" +
                "isOnline=" + isOnline +
                ", deviceIcon='" + deviceIcon + '\'' +
                ", aliToPro='" + aliToPro + '\'' +
                '}';
    }
}
