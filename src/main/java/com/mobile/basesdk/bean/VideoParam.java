/*
 * Plain holder for video image settings: an on/off code, a day/night code, a mode code and four
 * picture levels, each an int that starts at 0. No setter checks its input, so values outside the
 * codes in the field comments are stored and returned as given.
 */
package com.mobile.basesdk.bean;

/**
 * 文件描述：视频参数bean
 */
public class VideoParam {

     private int iOp;  //0-1开 1-关   默认0
     private int iCon; //0-1日 1-夜   默认0
    /**
     *    0:DaySoft 1:DayVivid 2:Night1 3:Night2 4:Night3 5:Traffic值的含义:
     0:DaySoft 交通软
     1:DayVivid 交通鲜艳
     2:Night1  交通夜
     3:Night2  补光灯
     4:Night3  自动

     */
    private int iVideoMode;
    /**
     * These four levels have no scale or bounds in this class; their range is set by whatever
     * reads them.
     */
    private int iVideoBrightness;
    private int iVideoChroma;
    private int iVideoConrtast;
    private int iVideoSaturability;

    public int getiOp() {
        return iOp;
    }

    public void setiOp(int iOp) {
        this.iOp = iOp;
    }

    public int getiCon() {
        return iCon;
    }

    public void setiCon(int iCon) {
        this.iCon = iCon;
    }

    public int getiVideoBrightness() {
        return iVideoBrightness;
    }

    public void setiVideoBrightness(int iVideoBrightness) {
        this.iVideoBrightness = iVideoBrightness;
    }

    public int getiVideoChroma() {
        return iVideoChroma;
    }

    public void setiVideoChroma(int iVideoChroma) {
        this.iVideoChroma = iVideoChroma;
    }

    /**
     * The contrast accessors are named iVideoConrtas while the field is iVideoConrtast, so a tool
     * that maps by field name and one that maps by bean getter see different property names.
     */
    public int getiVideoConrtas() {
        return iVideoConrtast;
    }

    public void setiVideoConrtas(int iVideoConrtas) {
        this.iVideoConrtast = iVideoConrtas;
    }

    public int getiVideoSaturability() {
        return iVideoSaturability;
    }

    public void setiVideoSaturability(int iVideoSaturability) {
        this.iVideoSaturability = iVideoSaturability;
    }

    public int getiVideoMode() {
        return iVideoMode;
    }

    public void setiVideoMode(int iVideoMode) {
        this.iVideoMode = iVideoMode;
    }
}
