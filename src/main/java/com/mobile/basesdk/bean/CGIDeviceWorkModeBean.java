/*
 * Maps a DeviceWorkMode XML element for XStream. The mode child fills deviceWorkMode, and the
 * low-power protection and dynamic AOV settings come from elements named after their fields.
 * Nothing is checked or parsed here, and primitives whose elements are absent keep the Java
 * defaults false and 0.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias(value = "DeviceWorkMode")
public class CGIDeviceWorkModeBean {

    /**
     * The element is named mode, so renaming this field leaves the XML unchanged as long as the
     * alias stays.
     */
    @XStreamAlias(value = "mode")
    private String deviceWorkMode;

    @XStreamAlias(value = "lowPowerProtectEnable")
    private boolean lowPowerProtectEnable;

    @XStreamAlias(value = "lowPowerVal")
    private int lowPowerVal;

    @XStreamAlias(value = "autoDynamicAovEnable")
    private boolean autoDynamicAovEnable;

    @XStreamAlias(value = "dynamicAovSensitivity")
    private int dynamicAovSensitivity;

    public String getDeviceWorkMode() {
        return deviceWorkMode;
    }

    public void setDeviceWorkMode(String deviceWorkMode) {
        this.deviceWorkMode = deviceWorkMode;
    }

    public boolean isLowPowerProtectEnable() {
        return lowPowerProtectEnable;
    }

    public void setLowPowerProtectEnable(boolean lowPowerProtectEnable) {
        this.lowPowerProtectEnable = lowPowerProtectEnable;
    }

    public int getLowPowerVal() {
        return lowPowerVal;
    }

    public void setLowPowerVal(int lowPowerVal) {
        this.lowPowerVal = lowPowerVal;
    }

    public boolean isAutoDynamicAovEnable() {
        return autoDynamicAovEnable;
    }

    public void setAutoDynamicAovEnable(boolean autoDynamicAovEnable) {
        this.autoDynamicAovEnable = autoDynamicAovEnable;
    }

    public int getDynamicAovSensitivity() {
        return dynamicAovSensitivity;
    }

    public void setDynamicAovSensitivity(int dynamicAovSensitivity) {
        this.dynamicAovSensitivity = dynamicAovSensitivity;
    }
}
