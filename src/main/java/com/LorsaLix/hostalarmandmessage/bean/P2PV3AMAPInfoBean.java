/*
 * Plain mutable holder of flags and values passed around together. It carries Onload and Request
 * flags for offline, alarm push, face and port, an Onload flag for universal, support flags for
 * several face alarm kinds, host online and offline alarm flags, a P2PV3PushEnableInfo and a
 * failure message. The setters for the Onload flags and for push enable info return this, so they
 * can be chained in one expression; the others return void. No field is checked against or derived
 * from another, and every flag starts false while pushEnableInfo and failMessage start null.
 */
package com.LorsaLix.hostalarmandmessage.bean;

public class P2PV3AMAPInfoBean {

    private boolean isOnloadOffline;
    private boolean isOnloadAlarmPush;
    private boolean isOfflineRequest;
    private boolean isAlarmPushRequest;
    private boolean isOnloadUniversal;

    private boolean isFaceRequest;
    private boolean isOnloadFace;
    private boolean isFaceAlarmEnableShow;
    /**
     * The explicit false on these support flags matches the default every boolean field gets.
     */
    private boolean isSupportNewFaceAlarmEnable = false;
    private boolean isSupportCheckAlarm = false;
    private boolean isSupportContrastAlarm = false;
    private boolean isSupportStrangerAlarm = false;
    private boolean isSupportFrequencyAlarm = false;
    private boolean isSupportRetentionAlarm = false;

    private boolean isPortRequest;
    private boolean isOnloadPort;

    private boolean isHostIsOnline;
    private boolean isOfflineAlarmEnable;

    /**
     * Null until setPushEnableInfo is called. The getter returns the same object, so changes made
     * to it are seen through every reference to this bean.
     */
    private P2PV3PushEnableInfo pushEnableInfo;

    /**
     * Kept as set; changing any flag leaves it as it was, so it stays until overwritten.
     */
    private String failMessage;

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

    public P2PV3PushEnableInfo getPushEnableInfo() {
        return pushEnableInfo;
    }

    /**
     * Returns this so it can be chained with the Onload setters, for example new
     * P2PV3AMAPInfoBean().setOnloadFace(true).setPushEnableInfo(info).
     */
    public P2PV3AMAPInfoBean setPushEnableInfo(P2PV3PushEnableInfo pushEnableInfo) {
        this.pushEnableInfo = pushEnableInfo;
        return this;
    }

    public boolean isOnloadOffline() {
        return isOnloadOffline;
    }

    public P2PV3AMAPInfoBean setOnloadOffline(boolean onloadOffline) {
        isOnloadOffline = onloadOffline;
        return this;
    }

    public boolean isOnloadAlarmPush() {
        return isOnloadAlarmPush;
    }

    public P2PV3AMAPInfoBean setOnloadAlarmPush(boolean onloadAlarmPush) {
        isOnloadAlarmPush = onloadAlarmPush;
        return this;
    }

    public boolean isOnloadFace() {
        return isOnloadFace;
    }

    public P2PV3AMAPInfoBean setOnloadFace(boolean onloadFace) {
        isOnloadFace = onloadFace;
        return this;
    }

    public boolean isOnloadUniversal() {
        return isOnloadUniversal;
    }

    public P2PV3AMAPInfoBean setOnloadUniversal(boolean onloadUniversal) {
        isOnloadUniversal = onloadUniversal;
        return this;
    }

    public boolean isOnloadPort() {
        return isOnloadPort;
    }

    /**
     * Sets isOnloadPort and returns this, like the other Onload setters.
     */
    public P2PV3AMAPInfoBean setOnloadPort(boolean onloadUport) {
        isOnloadPort = onloadUport;
        return this;
    }

    public boolean isOfflineRequest() {
        return isOfflineRequest;
    }

    /**
     * Unlike the Onload setters, the Request setters return void and cannot be chained.
     */
    public void setOfflineRequest(boolean offlineRequest) {
        isOfflineRequest = offlineRequest;
    }

    public boolean isAlarmPushRequest() {
        return isAlarmPushRequest;
    }

    public void setAlarmPushRequest(boolean alarmPushRequest) {
        isAlarmPushRequest = alarmPushRequest;
    }

    public boolean isOfflineAlarmEnable() {
        return isOfflineAlarmEnable;
    }

    public void setOfflineAlarmEnable(boolean offlineAlarmEnable) {
        isOfflineAlarmEnable = offlineAlarmEnable;
    }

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

    public boolean isPortRequest() {
        return isPortRequest;
    }

    public void setPortRequest(boolean portRequest) {
        isPortRequest = portRequest;
    }

    public String getFailMessage() {
        return failMessage;
    }

    /**
     * Stores the message as given, null included.
     */
    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
