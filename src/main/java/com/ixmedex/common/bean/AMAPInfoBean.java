/*
 * Carries flags about alarm-related state: five onload flags, request flags, support flags for the
 * detailed face-alarm types, an online flag, the push-enable info and a failure message. Every
 * field starts false or null until it is set, and nothing here checks how the flags relate to each
 * other. The onload setters and setPushEnableInfo return this so calls can be chained. Every other
 * setter returns void and cannot be chained.
 */
package com.ixmedex.common.bean;

public class AMAPInfoBean {

    /**
     * There are five onload flags, one each for offline, alarm push, face, universal and port, and
     * each has a setter that returns this.
     */
    private boolean isOnloadOffline;
    private boolean isOnloadAlarmPush;
    private boolean isOnloadFace;
    private boolean isOnloadUniversal;
    private boolean isOnloadPort;

    /**
     * Set only through setFaceAlarmEnableShow; no code here links it to the isSupport face flags
     * below.
     */
    private boolean isFaceAlarmEnableShow;
    /**
     * Stays null until setPushEnableInfo is called, so callers of getPushEnableInfo must handle
     * null.
     */
    private PushEnableInfo pushEnableInfo;
    //新的人脸报警详细配置
    private boolean isSupportNewFaceAlarmEnable = false;
    /**
     * 入侵检测
     */
    private boolean isSupportCheckAlarm = false;
    /**
     * 人脸识别
     */
    private boolean isSupportContrastAlarm = false;
    /**
     * 陌生人检测
     */
    private boolean isSupportStrangerAlarm = false;
    /**
     * 人脸频繁比对
     */
    private boolean isSupportFrequencyAlarm = false;
    /**
     * 逗留检测
     */
    private boolean isSupportRetentionAlarm = false;

    /**
     * Defaults to false, so a bean that is never told otherwise reports the host as not online.
     */
    private boolean isHostIsOnline;

    /**
     * The face-related support fields above are set to false explicitly, which is the same value a
     * boolean field gets anyway; each one is read and written only through its own accessor pair.
     */
    public boolean isSupportNewFaceAlarmEnable() {
        return isSupportNewFaceAlarmEnable;
    }

    public void setSupportNewFaceAlarmEnable(boolean supportNewFaceAlarmEnable) {
        isSupportNewFaceAlarmEnable = supportNewFaceAlarmEnable;
    }

    public boolean isSupportCheckAlarm() {
        return isSupportCheckAlarm;
    }

    public void setSupportCheckAlarm(boolean supportCheckAlarm) {
        isSupportCheckAlarm = supportCheckAlarm;
    }

    public boolean isSupportContrastAlarm() {
        return isSupportContrastAlarm;
    }

    public void setSupportContrastAlarm(boolean supportContrastAlarm) {
        isSupportContrastAlarm = supportContrastAlarm;
    }

    public boolean isSupportStrangerAlarm() {
        return isSupportStrangerAlarm;
    }

    public void setSupportStrangerAlarm(boolean supportStrangerAlarm) {
        isSupportStrangerAlarm = supportStrangerAlarm;
    }

    public boolean isSupportFrequencyAlarm() {
        return isSupportFrequencyAlarm;
    }

    public void setSupportFrequencyAlarm(boolean supportFrequencyAlarm) {
        isSupportFrequencyAlarm = supportFrequencyAlarm;
    }

    public boolean isSupportRetentionAlarm() {
        return isSupportRetentionAlarm;
    }

    public void setSupportRetentionAlarm(boolean supportRetentionAlarm) {
        isSupportRetentionAlarm = supportRetentionAlarm;
    }

    public boolean isHostIsOnline() {
        return isHostIsOnline;
    }

    public void setHostIsOnline(boolean hostIsOnline) {
        isHostIsOnline = hostIsOnline;
    }

    public PushEnableInfo getPushEnableInfo() {
        return pushEnableInfo;
    }

    /**
     * Returns this so it can be chained with the onload setters, for example new
     * AMAPInfoBean().setPushEnableInfo(info).setOnloadOffline(true).
     */
    public AMAPInfoBean setPushEnableInfo(PushEnableInfo pushEnableInfo) {
        this.pushEnableInfo = pushEnableInfo;
        return this;
    }

    public boolean isOnloadOffline() {
        return isOnloadOffline;
    }

    public AMAPInfoBean setOnloadOffline(boolean onloadOffline) {
        isOnloadOffline = onloadOffline;
        return this;
    }

    public boolean isOnloadAlarmPush() {
        return isOnloadAlarmPush;
    }

    public AMAPInfoBean setOnloadAlarmPush(boolean onloadAlarmPush) {
        isOnloadAlarmPush = onloadAlarmPush;
        return this;
    }

    public boolean isOnloadFace() {
        return isOnloadFace;
    }

    public AMAPInfoBean setOnloadFace(boolean onloadFace) {
        isOnloadFace = onloadFace;
        return this;
    }

    public boolean isOnloadUniversal() {
        return isOnloadUniversal;
    }

    public AMAPInfoBean setOnloadUniversal(boolean onloadUniversal) {
        isOnloadUniversal = onloadUniversal;
        return this;
    }

    public boolean isOnloadPort() {
        return isOnloadPort;
    }

    public AMAPInfoBean setOnloadPort(boolean onloadPort) {
        isOnloadPort = onloadPort;
        return this;
    }

    /**
     * Null until setFailMessage is called, and setting any of the flags does not clear it.
     */
    private String failMessage;

    /**
     * Offline, alarm push, face and port each have a request flag next to their onload flag, and
     * the bean stores the two separately; universal has only the onload flag.
     */
    public boolean isOfflineRequest() {
        return isOfflineRequest;
    }

    public void setOfflineRequest(boolean offlineRequest) {
        isOfflineRequest = offlineRequest;
    }

    private boolean isOfflineRequest;

    public boolean isAlarmPushRequest() {
        return isAlarmPushRequest;
    }

    public void setAlarmPushRequest(boolean alarmPushRequest) {
        isAlarmPushRequest = alarmPushRequest;
    }

    private boolean isAlarmPushRequest;

    /**
     * Stored apart from isOnloadOffline and isOfflineRequest, so setting any one of the three
     * leaves the others unchanged.
     */
    public boolean isOfflineAlarmEnable() {
        return isOfflineAlarmEnable;
    }

    public void setOfflineAlarmEnable(boolean offlineAlarmEnable) {
        isOfflineAlarmEnable = offlineAlarmEnable;
    }

    private boolean isOfflineAlarmEnable;

    public boolean isFaceAlarmEnableShow() {
        return isFaceAlarmEnableShow;
    }

    public void setFaceAlarmEnableShow(boolean faceAlarmEnableShow) {
        isFaceAlarmEnableShow = faceAlarmEnableShow;
    }

    public boolean isFaceRequest() {
        return isFaceRequest;
    }
    public void setFaceRequest(boolean faceRequest) {
        isFaceRequest = faceRequest;
    }
    private boolean isFaceRequest;
    public boolean isPortRequest() {
        return isPortRequest;
    }
    public void setPortRequest(boolean portRequest) {
        isPortRequest = portRequest;
    }
    private boolean isPortRequest;
    /**
     * Returns null when no failure message has been set.
     */
    public String getFailMessage() {
        return failMessage;
    }
    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
