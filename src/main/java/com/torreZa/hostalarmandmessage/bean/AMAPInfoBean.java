/*
 * Mutable holder for host alarm and message settings: capability flags, per-switch request and
 * load flags, a cached PushEnableInfo and a failure message. It has no logic, and each field is
 * read and written only through its own accessor pair. The presenter contract hands out instances
 * through getFaceInfoBean and getPortInfoBean, so one holder is shared between the code that sets
 * these flags and the code that reads them. Setters for pushEnableInfo and the isOnload flags
 * return this so calls can be chained; the other setters return void.
 */
package com.torreZa.hostalarmandmessage.bean;

public class AMAPInfoBean {
    private PushEnableInfo pushEnableInfo;//p2p离线推送报警使能开关的缓存数据
    private boolean isHostIsOnline;
    /**
     * The six isSupport flags start false explicitly, which matches the Java default, so a
     * capability counts as unsupported until its setter is called.
     */
    private boolean isSupportNewFaceAlarmEnable =false;
    private boolean isSupportCheckAlarm =false;
    private boolean isSupportContrastAlarm =false;
    private boolean isSupportStrangerAlarm =false;
    private boolean isSupportFrequencyAlarm =false;
    private boolean isSupportRetentionAlarm =false;

    private boolean isAlarmPushRequest;//报警推送是否打开 是否查询状态
    private boolean isOfflineRequest;//离线推送是否打开 是否查询状态
    private boolean isFaceRequest;//侦测报警使能开关是否打开 是否查询到状态
    private boolean isOfflineAlarmEnable;//离线推送是否打开
    private boolean isFaceAlarmEnableShow;//面部侦测使能是否打开显示switch
    private boolean isPortRequest;
    private String failMessage;
    /**
     * The isOnload flags are written only through chaining setters, so
     * bean.setOnloadFace(true).setOnloadPort(true) updates two flags in one expression.
     */
    private boolean isOnloadOffline;
    private boolean isOnloadAlarmPush;
    private boolean isOnloadFace;
    private boolean isOnloadUniversal;
    private boolean isOnloadPort;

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

    /**
     * The getter and setter names differ in shape (isHostIsOnline and setHostIsOnline), but both
     * read and write the same field.
     */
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
     * Returns this rather than void, so a PushEnableInfo can be cached and an isOnload flag set in
     * one chain. The reference is stored as given, so later changes made to that object through
     * another reference are also seen here.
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

    public boolean isOfflineRequest() {
        return isOfflineRequest;
    }

    /**
     * This setter returns void and cannot continue a chain, so a chain such as
     * setOnloadOffline(true) must end before this call.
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

    /**
     * Returns null until setFailMessage is called, so readers must handle null.
     */
    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
