/*
 * Mutable holder for a change-of-binding request, with plain private fields, matching getters and
 * setters, and a toString that prints every field for logging. Nothing is validated or derived, so
 * int fields left unset read as 0 and reference fields read as null.
 */
package com.mobile.basesdk.bean;

import java.util.List;

public class ChangeBindDevice {

    private String openId;
    private String identityAlias;
    private String identityId;
    private String region;
    private String language;
    /**
     * softType and changeType are raw ints with no range check, so an unset value stays 0 and
     * cannot be told apart from an explicit 0.
     */
    private int softType;
    private int changeType;
    private String iotId;
    /**
     * The setter stores the caller's list itself and the getter returns that same reference, so
     * edits made to the list elsewhere show up here and in toString.
     */
    private List<DeviceAddParams> deviceAddParams;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getSoftType() {
        return softType;
    }

    public void setSoftType(int softType) {
        this.softType = softType;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public List<DeviceAddParams> getDeviceAddParams() {
        return deviceAddParams;
    }

    public void setDeviceAddParams(List<DeviceAddParams> deviceAddParams) {
        this.deviceAddParams = deviceAddParams;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and nulls print as null; the list is rendered
        // through its own toString, so each DeviceAddParams appears in whatever form that class
        // gives.
        return "ChangeBindDevice{" +
                "openId='" + openId + '\'' +
                ", identityAlias='" + identityAlias + '\'' +
                ", identityId='" + identityId + '\'' +
                ", region='" + region + '\'' +
                ", language='" + language + '\'' +
                ", softType=" + softType +
                ", changeType=" + changeType +
                ", iotId='" + iotId + '\'' +
                ", deviceAddParams=" + deviceAddParams +
                '}';
    }
}
