/*
 * Serializable holder for one wireless network entry: SSID, signal level and frequency, plus user
 * name, password and a saved flag. The three-argument constructor fills only the user name,
 * password and saved flag, which leaves SSID null and level and frequency at 0. The no-argument
 * constructor leaves every field at its default for the setters to fill.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

/**
 * 文件描述：WLAN信息类
 */
public class WLANInfo implements Serializable {

    private String SSID;
    private int level;
    private int frequency;
    private String WLAN_userName;
    private String WLAN_password;
    private boolean isSaveSuccessful;

    public String getWLAN_userName() {
        return WLAN_userName;
    }

    public void setWLAN_userName(String WLAN_userName) {
        this.WLAN_userName = WLAN_userName;
    }

    public String getWLAN_password() {
        return WLAN_password;
    }

    public void setWLAN_password(String WLAN_password) {
        this.WLAN_password = WLAN_password;
    }

    public boolean isSaveSuccessful() {
        return isSaveSuccessful;
    }

    public void setSaveSuccessful(boolean saveSuccessful) {
        isSaveSuccessful = saveSuccessful;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * The text has no SSID or level, so two entries for different networks with the same other
     * fields print alike.
     */
    @Override
    public String toString() {
        return "WLANInfo [WLAN_userName=" + WLAN_userName + ", WLAN_password=" + WLAN_password + "" +
                ", isSaveSuccessful=" + isSaveSuccessful + ", frequency=" + frequency + "]";
    }

    public WLANInfo(String WLAN_userName, String WLAN_password, boolean isSaveSuccessful) {
        this.WLAN_userName = WLAN_userName;
        this.WLAN_password = WLAN_password;
        this.isSaveSuccessful = isSaveSuccessful;
    }

    public WLANInfo() {

    }

}
