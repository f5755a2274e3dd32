/*
 * Carries boolean flags that say which fill-light settings a device supports. They cover white
 * light with its mid and far lamps, infrared brightness in automatic, combined, mid and far forms,
 * several colour-to-grey options, and an LED power limit. Each flag is a plain field with an
 * is/set pair and no other logic, so a flag that is never set reads as false and counts as
 * unsupported. Callers must check the specific flag they need, because no flag implies another:
 * for example, redLightEnable true says nothing about midRedLightEnable or farRedLightEnable.
 */
package com.torreZa.filllight.bean;

public class FilllightCapabilities {
    private boolean whiteLightEnable;
    private boolean redLightAutomaticEnable;
    private boolean redLightEnable;//是否支持红外光亮度配置  中长远光配置 自动配置
    private boolean midRedLightEnable;//是否支持红外光亮度配置  中远光
    private boolean farRedLightEnable;//是否支持红外光亮度配置  远光配置
    private boolean color2graylight;//（是否支持彩转灰阈值）
    private boolean colorToGrayThreshold;//（是否支持彩转灰独立阈值）
    /**
     * Like the flag below, this has no comment in the field list, but it works the same way: false
     * until set, true only when support was recorded.
     */
    private boolean colorToGrayWhitelightTime;
    private boolean colorToGrayIRlightMax;
    private boolean supportLEDPowerLimit;//是否支持LED屏能量限制
    private boolean midwhiteLamp;//中长光补光灯
    private boolean farwhiteLamp;//远光补光灯


    public boolean isWhiteLightEnable() {
        return whiteLightEnable;
    }

    public void setWhiteLightEnable(boolean whiteLightEnable) {
        this.whiteLightEnable = whiteLightEnable;
    }

    /**
     * The accessors are ordered differently from the fields; each pair still reads and writes only
     * its own field.
     */
    public boolean isMidwhiteLamp() {
        return midwhiteLamp;
    }

    public void setMidwhiteLamp(boolean midwhiteLamp) {
        this.midwhiteLamp = midwhiteLamp;
    }

    public boolean isFarwhiteLamp() {
        return farwhiteLamp;
    }

    public void setFarwhiteLamp(boolean farwhiteLamp) {
        this.farwhiteLamp = farwhiteLamp;
    }

    public boolean isRedLightAutomaticEnable() {
        return redLightAutomaticEnable;
    }

    public void setRedLightAutomaticEnable(boolean redLightAutomaticEnable) {
        this.redLightAutomaticEnable = redLightAutomaticEnable;
    }

    public boolean isRedLightEnable() {
        return redLightEnable;
    }

    public void setRedLightEnable(boolean redLightEnable) {
        this.redLightEnable = redLightEnable;
    }

    public boolean isMidRedLightEnable() {
        return midRedLightEnable;
    }

    public void setMidRedLightEnable(boolean midRedLightEnable) {
        this.midRedLightEnable = midRedLightEnable;
    }

    public boolean isFarRedLightEnable() {
        return farRedLightEnable;
    }

    public void setFarRedLightEnable(boolean farRedLightEnable) {
        this.farRedLightEnable = farRedLightEnable;
    }

    public boolean isColor2graylight() {
        return color2graylight;
    }

    public void setColor2graylight(boolean color2graylight) {
        this.color2graylight = color2graylight;
    }

    public boolean isColorToGrayThreshold() {
        return colorToGrayThreshold;
    }

    public void setColorToGrayThreshold(boolean colorToGrayThreshold) {
        this.colorToGrayThreshold = colorToGrayThreshold;
    }

    /**
     * Only the LED screen power-limit flag uses the "support" prefix; it is stored and read like
     * every other flag.
     */
    public boolean isSupportLEDPowerLimit() {
        return supportLEDPowerLimit;
    }

    public void setSupportLEDPowerLimit(boolean supportLEDPowerLimit) {
        this.supportLEDPowerLimit = supportLEDPowerLimit;
    }

    public boolean isColorToGrayWhitelightTime() {
        return colorToGrayWhitelightTime;
    }

    public void setColorToGrayWhitelightTime(boolean colorToGrayWhitelightTime) {
        this.colorToGrayWhitelightTime = colorToGrayWhitelightTime;
    }

    public boolean isColorToGrayIRlightMax() {
        return colorToGrayIRlightMax;
    }

    public void setColorToGrayIRlightMax(boolean colorToGrayIRlightMax) {
        this.colorToGrayIRlightMax = colorToGrayIRlightMax;
    }
}
