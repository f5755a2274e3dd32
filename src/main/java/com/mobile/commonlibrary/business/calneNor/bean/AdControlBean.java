/*
 * Plain bean of ad control settings: an int status and a long interval each for splash, device,
 * banner and points ads, plus a splash percentage, device ad positions, a user interval, a version
 * number and a test flag. No method validates or converts; every getter returns its field as
 * stored.
 */
package com.mobile.commonlibrary.business.calneNor.bean;

import java.util.ArrayList;

public class AdControlBean {
    /**
     * Only splashAdStatus has a non-zero default, so a bean whose source never sets it reports 1
     * here while the device, banner and points statuses report 0.
     */
    private int splashAdStatus = 1;
    /**
     * Intervals and androidVer are long while statuses and isTestAd are int; this class applies no
     * unit to any of them.
     */
    private long splashAdInterval;
    private int otherSplashAdPercent;
    private int deviceAdStatus;
    /**
     * Null until setDeviceAdPosition is called, so readers must check for null before iterating.
     */
    private ArrayList<Integer> deviceAdPosition;
    private long deviceAdInterval;
    private int bannerAdStatus;
    private long bannerAdInterval;
    private int pointsAdStatus;
    private long pointsAdInterval;
    private long userAdInterval;
    private long androidVer;
    private int isTestAd;

    public int getSplashAdStatus() {
        return splashAdStatus;
    }

    public void setSplashAdStatus(int splashAdStatus) {
        this.splashAdStatus = splashAdStatus;
    }

    public long getSplashAdInterval() {
        return splashAdInterval;
    }

    public void setSplashAdInterval(long splashAdInterval) {
        this.splashAdInterval = splashAdInterval;
    }

    public int getOtherSplashAdPercent() {
        return otherSplashAdPercent;
    }

    public void setOtherSplashAdPercent(int otherSplashAdPercent) {
        this.otherSplashAdPercent = otherSplashAdPercent;
    }

    public int getDeviceAdStatus() {
        return deviceAdStatus;
    }

    public void setDeviceAdStatus(int deviceAdStatus) {
        this.deviceAdStatus = deviceAdStatus;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this bean.
     */
    public ArrayList<Integer> getDeviceAdPosition() {
        return deviceAdPosition;
    }

    /**
     * Keeps the caller's list reference without copying; later changes to that list show up here.
     */
    public void setDeviceAdPosition(ArrayList<Integer> deviceAdPosition) {
        this.deviceAdPosition = deviceAdPosition;
    }

    public long getDeviceAdInterval() {
        return deviceAdInterval;
    }

    public void setDeviceAdInterval(long deviceAdInterval) {
        this.deviceAdInterval = deviceAdInterval;
    }

    public int getBannerAdStatus() {
        return bannerAdStatus;
    }

    public void setBannerAdStatus(int bannerAdStatus) {
        this.bannerAdStatus = bannerAdStatus;
    }

    public long getBannerAdInterval() {
        return bannerAdInterval;
    }

    public void setBannerAdInterval(long bannerAdInterval) {
        this.bannerAdInterval = bannerAdInterval;
    }

    public int getPointsAdStatus() {
        return pointsAdStatus;
    }

    public void setPointsAdStatus(int pointsAdStatus) {
        this.pointsAdStatus = pointsAdStatus;
    }

    public long getPointsAdInterval() {
        return pointsAdInterval;
    }

    public void setPointsAdInterval(long pointsAdInterval) {
        this.pointsAdInterval = pointsAdInterval;
    }

    public long getUserAdInterval() {
        return userAdInterval;
    }

    public void setUserAdInterval(long userAdInterval) {
        this.userAdInterval = userAdInterval;
    }

    public long getAndroidVer() {
        return androidVer;
    }

    public void setAndroidVer(long androidVer) {
        this.androidVer = androidVer;
    }

    public int getIsTestAd() {
        return isTestAd;
    }

    public void setIsTestAd(int isTestAd) {
        this.isTestAd = isTestAd;
    }
}
