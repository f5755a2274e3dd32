/*
 * Holds one channel's permission and capability values, keyed by parentId and channelId. Three
 * remote permissions and the intelligent-alarm flag load lazily: their getters ask
 * TDDeviceManage.getInstance().getLocalDevieAbility for the channelId and a fixed key when the
 * stored value is -1, then cache the answer in the field. All other fields are plain stored
 * values. The lookup uses channelId as it is at that moment, so channelId should be set before the
 * first read. A value cached earlier is not refreshed if channelId changes later.
 */
package com.mobile.basesdk.bean;

import com.mobile.basesdk.businness.TDDeviceManage;

import java.io.Serializable;

/**
 * Segmented information of channel
 */
public class TDChannelAuth implements Serializable {
    private String parentId;
    private String channelId;
    private int iNum;
    private int level;

    /**
     * Most permission fields start at TDChannelNotSetAuth's value. Only the getters for realplay,
     * hardplay and PTZ compare against -1, so only those can trigger a lookup.
     */
    private int rmtRealplayAuth = TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();//remote real-time monitoring permission
    private int rmtHardplayAuth = TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();//remote hardplay permission
    private int rmtPtzcontrolAuth = TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();//remote ptz control permission
    private int rmtTalkAuth = TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();//remote talk control
    private int rmtFrontTalkAuth = TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();//remote front talk control
	private int rmtVCAuth = TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();
    /**
     * Unlike most fields, this one and voiceType start at TDChannelNoAuth's value; their getters
     * never look anything up.
     */
    private int playbackOneHoleAuth = TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue(); // 1:archive playback one hole
    private int alertPlanEnable = TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();//alert plan
    private int voiceUploadEnable =  TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();//voiceUploadEnable
    private int voiceType =   TDEnumeration.TDChannelAuthStatus.TDChannelNoAuth.getValue();
    private int boxPackage =  TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();//box Template Selection
    private int alertPlanStatus =  TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue();//alert plan status

    /**
     * These three audio values are plain ints that stay 0 until set.
     */
    private int channelAudioSample; //AD enable
    private int bit_per_sample;     //[Start] Audio stream format
    private int samples_per_sec;    //[End]Audio stream format

    private boolean isClickEnable;

    /**
     * Starts at -1, the marker both getEnableIntelAlarm and isEnableIntelAlarm test for, so the
     * first call to either runs the "enableIntel" lookup.
     */
    private int enableIntelAlarm=-1; //AI Intelligent Alarm Authority

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getiNum() {
        return iNum;
    }

    public void setiNum(int iNum) {
        this.iNum = iNum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Example: if the stored value is -1 and the lookup returns 1, the field becomes 1 and 1 is
     * returned, and later calls skip the lookup. If the lookup returns -1 again, every call
     * repeats it.
     */
    public int getRmtRealplayAuth() {
        if(rmtRealplayAuth==-1){
            rmtRealplayAuth = TDDeviceManage.getInstance().getLocalDevieAbility(channelId,"rmtRealplayAuth");
        }
        return rmtRealplayAuth;
    }

    /**
     * Passing -1 here arms the lookup again for the next getRmtRealplayAuth call; any other value
     * is returned as is.
     */
    public void setRmtRealplayAuth(int rmtRealplayAuth) {
        this.rmtRealplayAuth = rmtRealplayAuth;
    }

    /**
     * Same lazy lookup as getRmtRealplayAuth, using key "rmtHardplayAuth".
     */
    public int getRmtHardplayAuth() {
        if(rmtHardplayAuth==-1){
            rmtHardplayAuth = TDDeviceManage.getInstance().getLocalDevieAbility(channelId,"rmtHardplayAuth");
        }
        return rmtHardplayAuth;
    }

    public void setRmtHardplayAuth(int rmtHardplayAuth) {
        this.rmtHardplayAuth = rmtHardplayAuth;
    }

    /**
     * Same lazy lookup, using key "rmtPtzcontrolAuth".
     */
    public int getRmtPtzcontrolAuth() {
        if(rmtPtzcontrolAuth==-1){
            rmtPtzcontrolAuth = TDDeviceManage.getInstance().getLocalDevieAbility(channelId,"rmtPtzcontrolAuth");
        }
        return rmtPtzcontrolAuth;
    }

    public void setRmtPtzcontrolAuth(int rmtPtzcontrolAuth) {
        this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
    }

    /**
     * Returns the stored value only; even a -1 here triggers no lookup.
     */
    public int getRmtTalkAuth() {
        return rmtTalkAuth;
    }

    public void setRmtTalkAuth(int rmtTalkAuth) {
        this.rmtTalkAuth = rmtTalkAuth;
    }

    public int getRmtFrontTalkAuth() {
        return rmtFrontTalkAuth;
    }

    public void setRmtFrontTalkAuth(int rmtFrontTalkAuth) {
        this.rmtFrontTalkAuth = rmtFrontTalkAuth;
    }

    public int getRmtVCAuth() {
        return rmtVCAuth;
    }

    public void setRmtVCAuth(int rmtVCAuth) {
        this.rmtVCAuth = rmtVCAuth;
    }

    public int getPlaybackOneHoleAuth() {
        return playbackOneHoleAuth;
    }

    public void setPlaybackOneHoleAuth(int playbackOneHoleAuth) {
        this.playbackOneHoleAuth = playbackOneHoleAuth;
    }

    public int getAlertPlanEnable() {
        return alertPlanEnable;
    }

    public void setAlertPlanEnable(int alertPlanEnable) {
        this.alertPlanEnable = alertPlanEnable;
    }

    public int getVoiceUploadEnable() {
        return voiceUploadEnable;
    }

    public void setVoiceUploadEnable(int voiceUploadEnable) {
        this.voiceUploadEnable = voiceUploadEnable;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public int getBoxPackage() {
        return boxPackage;
    }

    public void setBoxPackage(int boxPackage) {
        this.boxPackage = boxPackage;
    }

    public int getAlertPlanStatus() {
        return alertPlanStatus;
    }

    public void setAlertPlanStatus(int alertPlanStatus) {
        this.alertPlanStatus = alertPlanStatus;
    }

    public int getChannelAudioSample() {
        return channelAudioSample;
    }

    public void setChannelAudioSample(int channelAudioSample) {
        this.channelAudioSample = channelAudioSample;
    }

    public int getBit_per_sample() {
        return bit_per_sample;
    }

    public void setBit_per_sample(int bit_per_sample) {
        this.bit_per_sample = bit_per_sample;
    }

    public int getSamples_per_sec() {
        return samples_per_sec;
    }

    public void setSamples_per_sec(int samples_per_sec) {
        this.samples_per_sec = samples_per_sec;
    }

    public boolean isClickEnable() {
        return isClickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
    }

    /**
     * Shares the field and the "enableIntel" key with isEnableIntelAlarm, so a value loaded by
     * either call is cached for both.
     */
    public int getEnableIntelAlarm() {
        if(enableIntelAlarm==-1){
            enableIntelAlarm = TDDeviceManage.getInstance().getLocalDevieAbility(channelId,"enableIntel");
        }
        return enableIntelAlarm;
    }

    public void setEnableIntelAlarm(int enableIntelAlarm) {
        this.enableIntelAlarm = enableIntelAlarm;
    }

    /**
     * Both branches compare with 1. The first branch just loads the value first, so any loaded
     * value other than 1, including -1, yields false.
     */
    public boolean isEnableIntelAlarm() {
        if(enableIntelAlarm==-1){
            enableIntelAlarm = TDDeviceManage.getInstance().getLocalDevieAbility(channelId,"enableIntel");
            return enableIntelAlarm==1;
        }
        return enableIntelAlarm==1;
    }
}
