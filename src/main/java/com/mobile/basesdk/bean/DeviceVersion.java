/*
 * Serializable version report with four groups, each made of a type int, a version string and a
 * description string, plus a channel count and a needUpdate flag. Fields are public, so callers
 * can skip the accessors entirely. Accessor names do not always follow the fields: needUpdate is
 * reached through setUpdate and getUpdate, and the ie, wg and ui fields through camel-case methods
 * such as getIeVersion.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class DeviceVersion implements Serializable {
    public int dev_type;
    public int ie_type;
    public int wg_type;
    public int ui_type;
    public String version;
    public String ie_version;
    public String wg_version;
    public String ui_version;
    public String kernelDescription;
    public String ieDescription;
    public String wgDescription;
    public String uiDescription;
    /**
     * channelCount is a bare int with no link to any array here, and nothing checks that it is
     * positive.
     */
    public int channelCount;
    /**
     * Defaults to false, and getUpdate returns it unchanged, so an instance never set reads as not
     * needing an update.
     */
    public boolean needUpdate;

    /**
     * Tools that find properties by getter and setter names will see a boolean property called
     * update here, not needUpdate.
     */
    public void setUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean getUpdate() {
        return this.needUpdate;
    }

    /**
     * version and dev_type keep their field names in their accessors, unlike the ie, wg and ui
     * groups.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getDev_type() {
        return dev_type;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public String getIeVersion() {
        return ie_version;
    }

    public void setIeVersion(String ie_version) {
        this.ie_version = ie_version;
    }

    public int getIeType() {
        return ie_type;
    }

    public void setIeType(int ie_type) {
        this.ie_type = ie_type;
    }

    public String getWgVersion() {
        return wg_version;
    }

    public void setWgVersion(String wg_version) {
        this.wg_version = wg_version;
    }

    public int getWgType() {
        return wg_type;
    }

    public void setWgType(int wg_type) {
        this.wg_type = wg_type;
    }

    public String getUiVersion() {
        return ui_version;
    }

    public void setUiVersion(String ui_version) {
        this.ui_version = ui_version;
    }

    public int getUiType() {
        return ui_type;
    }

    public void setUiType(int ui_type) {
        this.ui_type = ui_type;
    }

    public String getKernelDescription() {
        return kernelDescription;
    }

    public void setKernelDescription(String kernelDescription) {
        this.kernelDescription = kernelDescription;
    }

    public String getIeDescription() {
        return ieDescription;
    }

    public void setIeDescription(String ieDescription) {
        this.ieDescription = ieDescription;
    }

    public String getWgDescription() {
        return wgDescription;
    }

    public void setWgDescription(String wgDescription) {
        this.wgDescription = wgDescription;
    }

    public String getUiDescription() {
        return uiDescription;
    }

    public void setUiDescription(String uiDescription) {
        this.uiDescription = uiDescription;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    @Override
    public String toString() {
        // needUpdate is printed first, ahead of declaration order, and channelCount last; strings
        // are quoted and nulls print as null.
        return "DeviceVersion{" +
                "needUpdate=" + needUpdate +
                ", dev_type=" + dev_type +
                ", ie_type=" + ie_type +
                ", wg_type=" + wg_type +
                ", ui_type=" + ui_type +
                ", version='" + version + '\'' +
                ", ie_version='" + ie_version + '\'' +
                ", wg_version='" + wg_version + '\'' +
                ", ui_version='" + ui_version + '\'' +
                ", kernelDescription='" + kernelDescription + '\'' +
                ", ieDescription='" + ieDescription + '\'' +
                ", wgDescription='" + wgDescription + '\'' +
                ", uiDescription='" + uiDescription + '\'' +
                ", channelCount=" + channelCount +
                '}';
    }
}
