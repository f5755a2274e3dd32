/*
 * Serializable record of one device a user has logged in from. It holds identifiers, the phone's
 * name, type, model and system and app versions, login time values and the owner's user id. A flag
 * marks whether it is the current device. The login contract passes it to the view as the device
 * being verified.
 */
package com.brirevio.login.bean;

import java.io.Serializable;

public class UserDevice implements Serializable {
    private String strId;
    private String phoneUUID;
    private String phoneName;
    private int phoneType;
    private String phoneModel;
    private String phoneSysVersion;
    private String phoneAppVersion;
    private String lastLoginTime;
    /**
     * Kept as an int, while lastLoginTime is kept as a String.
     */
    private int loginTime;
    private String userId;
    /**
     * The accessors are named isCurDevice and setCurDevice, so bean-style tools see this property
     * as curDevice.
     */
    private boolean isCurDevice;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getPhoneUUID() {
        return phoneUUID;
    }

    public void setPhoneUUID(String phoneUUID) {
        this.phoneUUID = phoneUUID;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneSysVersion() {
        return phoneSysVersion;
    }

    public void setPhoneSysVersion(String phoneSysVersion) {
        this.phoneSysVersion = phoneSysVersion;
    }

    public String getPhoneAppVersion() {
        return phoneAppVersion;
    }

    public void setPhoneAppVersion(String phoneAppVersion) {
        this.phoneAppVersion = phoneAppVersion;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isCurDevice() {
        return isCurDevice;
    }

    public void setCurDevice(boolean curDevice) {
        isCurDevice = curDevice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints every field, including phoneUUID and userId, so any log that receives this string
        // carries those identifiers.
        return "UserDevice{" +
                "strId='" + strId + '\'' +
                ", phoneUUID='" + phoneUUID + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", phoneType=" + phoneType +
                ", phoneModel='" + phoneModel + '\'' +
                ", phoneSysVersion='" + phoneSysVersion + '\'' +
                ", phoneAppVersion='" + phoneAppVersion + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", loginTime=" + loginTime +
                ", userId='" + userId + '\'' +
                ", isCurDevice=" + isCurDevice +
                '}';
    }
}
