/*
 * Records which low-power modes a device supports as seven booleans. The only constructor sets all
 * seven at once, and setters can change them afterwards. With no no-arg constructor, every
 * instance needs all seven values up front. The fields are package-private, so classes in this
 * package can read them without the getters.
 */
package com.mobile.basesdk.bean;

/**
 * 设备支持的低功耗模式
 */
public class LowPowerDeviceSupportMode {
    boolean isSupportLowPower;//是否支持低功耗
    boolean isSupportAov;//是否支持AOV模式设置
    boolean isSupportSmartSleep;
    boolean isSupportTimerLapsePhoto;
    boolean isSupportConstantAov;
    boolean isSupportSmartPowerSaving;//是云智能模式
    boolean isSupportConstantPower;

    /**
     * The parameter order differs from the field order. After isSupportLowPower and isSupportAov
     * come isSupportTimerLapsePhoto and isSupportConstantAov, then isSupportSmartSleep,
     * isSupportSmartPowerSaving and isSupportConstantPower. For example, passing (false, false,
     * true, false, false, false, false) sets only isSupportTimerLapsePhoto, not
     * isSupportSmartSleep. Every parameter is boolean, so the compiler cannot catch swapped
     * arguments.
     */
    public LowPowerDeviceSupportMode(boolean isSupportLowPower, boolean isSupportAov, boolean isSupportTimerLapsePhoto, boolean isSupportConstantAov, boolean isSupportSmartSleep, boolean isSupportSmartPowerSaving, boolean isSupportConstantPower) {
        this.isSupportLowPower = isSupportLowPower;
        this.isSupportAov = isSupportAov;
        this.isSupportTimerLapsePhoto = isSupportTimerLapsePhoto;
        this.isSupportConstantAov = isSupportConstantAov;
        this.isSupportSmartSleep = isSupportSmartSleep;
        this.isSupportSmartPowerSaving=isSupportSmartPowerSaving;
        this.isSupportConstantPower=isSupportConstantPower;
    }

    public boolean isSupportLowPower() {
        return isSupportLowPower;
    }

    public void setSupportLowPower(boolean supportLowPower) {
        isSupportLowPower = supportLowPower;
    }

    public boolean isSupportAov() {
        return isSupportAov;
    }

    public void setSupportAov(boolean supportAov) {
        isSupportAov = supportAov;
    }

    public boolean isSupportTimerLapsePhoto() {
        return isSupportTimerLapsePhoto;
    }

    public void setSupportTimerLapsePhoto(boolean supportTimerLapsePhoto) {
        isSupportTimerLapsePhoto = supportTimerLapsePhoto;
    }

    public boolean isSupportConstantAov() {
        return isSupportConstantAov;
    }

    public void setSupportConstantAov(boolean supportConstantAov) {
        isSupportConstantAov = supportConstantAov;
    }

    public boolean isSupportSmartSleep() {
        return isSupportSmartSleep;
    }

    public void setSupportSmartSleep(boolean supportSmartSleep) {
        isSupportSmartSleep = supportSmartSleep;
    }

    public boolean isSupportSmartPowerSaving() {
        return isSupportSmartPowerSaving;
    }

    public void setSupportSmartPowerSaving(boolean supportSmartPowerSaving) {
        isSupportSmartPowerSaving = supportSmartPowerSaving;
    }

    public boolean isSupportConstantPower() {
        return isSupportConstantPower;
    }

    public void setSupportConstantPower(boolean supportConstantPower) {
        isSupportConstantPower = supportConstantPower;
    }
}
