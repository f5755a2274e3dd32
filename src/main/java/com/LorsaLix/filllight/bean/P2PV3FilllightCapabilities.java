/*
 * Records which fill-light features are supported as one boolean per feature, each read through
 * its is-getter. Every flag starts false until its setter runs. The setters store values without
 * checking them or relating one flag to another, so any combination can be held.
 */
package com.LorsaLix.filllight.bean;

/**
 * No flag depends on another, so a far lamp can be marked supported while its near counterpart is
 * not. Callers must test each flag they rely on.
 */
public class P2PV3FilllightCapabilities {

    private boolean whiteLightEnable; // 白光功能
    private boolean midwhiteLamp; // 普通近白灯
    private boolean farwhiteLamp; // 普通远白灯
    private boolean redLightAutomaticEnable; // 红外灯自动功能
    private boolean redLightEnable; // 红外近红灯
    private boolean midRedLightEnable; // 普通近红灯
    private boolean farRedLightEnable; // 远红灯
    private boolean color2graylight; //全彩切黑白延时
    /**
     * Despite the name, this holds only a boolean. No threshold number is stored here.
     */
    private boolean colorToGrayThreshold; //全彩切黑白光敏阈值
    private boolean supportLEDPowerLimit; //支持白光灯能耗设置
    /**
     * This is a boolean like the rest, even though its name reads like a time. It carries no
     * duration.
     */
    private boolean colorToGrayWhitelightTime;
    /**
     * This is a flag, not a maximum level. No numeric limit is kept in this class.
     */
    private boolean colorToGrayIRlightMax;

    public boolean isWhiteLightEnable() {
        return whiteLightEnable;
    }

    public void setWhiteLightEnable(boolean whiteLightEnable) {
        this.whiteLightEnable = whiteLightEnable;
    }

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

    /**
     * The getter and setter names copy the field's mixed casing exactly, so anything matching by
     * property name must use colorToGrayIRlightMax as written.
     */
    public boolean isColorToGrayIRlightMax() {
        return colorToGrayIRlightMax;
    }

    public void setColorToGrayIRlightMax(boolean colorToGrayIRlightMax) {
        this.colorToGrayIRlightMax = colorToGrayIRlightMax;
    }
}
