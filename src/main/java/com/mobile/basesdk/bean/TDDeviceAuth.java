/*
 * Holds one device's capability flags, filled by parsing a device-reported ability string and by
 * individual setters. setStrAblity splits a colon-separated string at the positions given by
 * TDEnumeration.TDAbilityIndex and sets the matching flags; a string without a colon is read as
 * one number that only decides vcEnable. Several int abilities use -1 for "not known yet"; their
 * setters pass a changed value to TDDeviceManage.updateDeviceAbility under a string key before
 * storing it, and isTalkFrontGetEnable reads back through getLocalDevieAbility while its value is
 * still -1. Set deviceId first, because it is the key sent with every one of those calls.
 */
package com.mobile.basesdk.bean;

import com.mobile.basesdk.businness.TDDeviceManage;

import java.io.Serializable;

public class TDDeviceAuth implements Serializable {
    /**
     * Raw string from the last setStrAblity call, stored before parsing, so it is kept even when
     * no flag changes.
     */
    private String strAblity;
    private String deviceId;
    /**
     * Starts true and is rewritten by every setStrAblity call, including calls with null or blank
     * input.
     */
    private boolean vcEnable = true;
    /**
     * Starts true and keeps its value when the ability string is too short to reach the talk
     * position.
     */
    private boolean talkEnable = true;
    private int dayRecordEnable = -1;  //day录像查找
    private int utcDayMapEnable = -1;
    private int secretType = -1;
    private boolean recordEnable = true; // 设备是否运行录像查找和下载
    private boolean isNewWgProtocol = false; // 是否新的电池门铃协议
    private boolean channelAlarmTypeEnable = false; // 是否分通道报警类型
    private boolean isOneHoleEnable; //是否单孔能力集
    private boolean intelAlarmEnable; //是否支持智能报警
    private boolean cloudUpdateEnable; //是否支持设备云升级
    private int lightEnable; // 是否支持灯管亮度调节
    /**
     * The -1 sentinel makes isTalkFrontGetEnable load the stored value on first read.
     */
    private int talkFrontGetEnable = -1;  //是否支持获取前端对讲
    private boolean authorityGetEnable = false; // 是否支持获取设备权限
    private boolean playbackOneHoleEnable = false; // 是否支持单孔回放
    private boolean loginEcryptEnable = false;    // 是否支持登录密码加密
    private boolean talkSampleEnable = false; //是否支持获取硬件采样率
    private boolean newAbilityGetEnable = false; //是否支持新的能力级获取
    private boolean isAdminAuth = false;//是否支持管理员权限
    private boolean isAdminAuthChange = false;//管理员权限内容是否发生了变化
    /**
     * Public, so callers can write it directly and skip the setter; setStrAblity also sets it from
     * position 9.
     */
    public boolean sdFormatEnable = false;
    private int wifiRssiEnable = -1; //是否支持WIFI信号强度获取
    /**
     * Starts at 0, not -1, so a first setter call with 0 counts as no change and is not passed on.
     */
    private int pwmArbitrarily; //是否支持PWM，任意调节
    /**
     * -1 until a value is set; setSupportPerson passes changes on under "personPlayEnable".
     */
    private int supportPerson = -1; //是否支持人形，待查询
    private int supportCar = -1; //是否支持车形，待查询

    public boolean isAdminAuth() {
        return isAdminAuth;
    }

    public void setAdminAuth(boolean adminAuth) {
        isAdminAuth = adminAuth;
    }

    /**
     * Nothing in this class sets this flag; only callers of setAdminAuthChange do.
     */
    public boolean isAdminAuthChange() {
        return isAdminAuthChange;
    }

    public void setAdminAuthChange(boolean adminAuthChange) {
        isAdminAuthChange = adminAuthChange;
    }

    public int getLightEnable() {
        return lightEnable;
    }

    public void setLightEnable(int lightEnable) {
        this.lightEnable = lightEnable;
    }

    public String getStrAblity() {
        return strAblity;
    }

    public boolean isSdFormatEnable() {
        return sdFormatEnable;
    }

    public void setSdFormatEnable(boolean sdFormatEnable) {
        this.sdFormatEnable = sdFormatEnable;
    }

    // strAblity is either a single value or colon-separated flags indexed by TDAbilityIndex
    public void setStrAblity(String strAblity, int devType, boolean isNewProtocal) {
        this.strAblity = strAblity;
        // Defaults to true, so null or blank input ends with vcEnable set to true and overwrites
        // an earlier false.
        boolean vcResult = true;
        if (strAblity != null && !"".equals(strAblity.trim())) {
            if (strAblity.contains(":")) {
                String[] ss = strAblity.split(":");
                // Only positions present in the array are read; later flags keep their old values.
                // Position 8 has no TDAbilityIndex constant and is skipped. For example, "1:0"
                // sets vcEnable true and talkEnable false and leaves every other flag unchanged.
                for (int i = 0; i < ss.length; i++) {
                    if (i == TDEnumeration.TDAbilityIndex.TD_ABILITY_VC_INDEX.getValue()) {
                        // A non-numeric field here or in any branch below throws
                        // NumberFormatException out of this method, with strAblity and the earlier
                        // fields already updated.
                        vcEnable = Integer.parseInt(ss[TDEnumeration.TDAbilityIndex.TD_ABILITY_VC_INDEX.getValue()]) != 0;  //是否支持合成通道(0不支持 1支持)
                    } else if (i == TDEnumeration.TDAbilityIndex.TD_ABILITY_TALK_INDEX.getValue()) {
                        // For IP cameras on the new protocol the talk field is ignored, and
                        // talkEnable keeps its earlier value.
                        if (!isNewProtocal || (devType != TDEnumeration.DevType.IpCamera.getValue())) {
                            // Any non-zero code maps to true, so half-duplex (1) and full-duplex
                            // (2) both just mean talk is supported.
                            talkEnable = Integer.parseInt(ss[TDEnumeration.TDAbilityIndex.TD_ABILITY_TALK_INDEX.getValue()]) != 0; //是否支持对讲(0不支持 1半工对讲 2全双工对讲)
                        }
                    } else if (i == TDEnumeration.TDAbilityIndex.TD_ABILITY_AUTHORITY_INDEX.getValue()) {
                        authorityGetEnable = Integer.parseInt(ss[TDEnumeration.TDAbilityIndex.TD_ABILITY_AUTHORITY_INDEX.getValue()]) != 0; //是否支持获取设备权限(0不支持 1支持)
                    } else if (i == TDEnumeration.TDAbilityIndex.TD_ABILITY_TALK_FRONT_INDEX.getValue()) {
                        // Stored as the raw int and written straight to the field, so the parsed
                        // value does not go through setTalkFrontGetEnable and is not passed to
                        // updateDeviceAbility.
                        talkFrontGetEnable = Integer.parseInt(ss[TDEnumeration.TDAbilityIndex.TD_ABILITY_TALK_FRONT_INDEX.getValue()]); //是否支持获取前端对讲(0不支持 1支持)
                    } else if (i == TDEnumeration.TDAbilityIndex.TD_ABILITY_PLAYBACK_ONEHOLE_INDEX.getValue()) {
                        playbackOneHoleEnable = Integer.parseInt(ss[TDEnumeration.TDAbilityIndex.TD_ABILITY_PLAYBACK_ONEHOLE_INDEX.getValue()]) != 0; //是否支持单孔回放(0不支持 1支持)
                    } else if (i == TDEnumeration.TDAbilityIndex.TD_ABILITY_LOGIN_ECRYPT_INDEX.getValue()) {
                        loginEcryptEnable = Integer.parseInt(ss[TDEnumeration.TDAbilityIndex.TD_ABILITY_LOGIN_ECRYPT_INDEX.getValue()]) != 0; //是否支持登录密码加密(0不支持 1支持)
                    } else if (i == TDEnumeration.TDAbilityIndex.TD_ABILITY_TALK_SAMPLE_INDEX.getValue()) {
                        talkSampleEnable = Integer.parseInt(ss[TDEnumeration.TDAbilityIndex.TD_ABILITY_TALK_SAMPLE_INDEX.getValue()]) != 0; // 是否支持硬件采样率获取(0不支持 1支持)
                    } else if (i == TDEnumeration.TDAbilityIndex.TD_ABILITY_NEW_ABILITY_INDEX.getValue()) {
                        newAbilityGetEnable = Integer.parseInt(ss[TDEnumeration.TDAbilityIndex.TD_ABILITY_NEW_ABILITY_INDEX.getValue()]) != 0; // 是否支持新的能力集获取(0不支持 1支持)
                    }else if (i == TDEnumeration.TDAbilityIndex.TD_ABILITY_WIFI_SDCARD_INDEX.getValue()) {
                        sdFormatEnable = Integer.parseInt(ss[TDEnumeration.TDAbilityIndex.TD_ABILITY_WIFI_SDCARD_INDEX.getValue()]) != 0;
                    }
                }
                // Copies the parsed result into vcResult so the final assignment below does not
                // reset vcEnable to true.
                vcResult = vcEnable;
            } else {
                try {
                    // The string is not trimmed here: "1" gives true, "2" gives false, and " 1"
                    // throws and is caught as false.
                    vcResult = Integer.parseInt(strAblity) == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    vcResult = false;
                }
            }
        }
        vcEnable = vcResult;
    }

    public boolean isTalkFrontGetEnable() {
        // If the store also returns -1, the field stays -1 and the next call queries again.
        if (talkFrontGetEnable == -1)
            talkFrontGetEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "talkFrontTalk");
        // Only 1 counts as supported; 0, -1 and any other code give false.
        return talkFrontGetEnable == 1;
    }

    public void setTalkFrontGetEnable(int talkFrontGetEnable) {
        // Compares against the current value first, so repeating the same value does not call
        // updateDeviceAbility; the field is updated after the call.
        if (this.talkFrontGetEnable != talkFrontGetEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "talkFrontTalk", talkFrontGetEnable);
        }
        this.talkFrontGetEnable = talkFrontGetEnable;
    }

    public boolean isAuthorityGetEnable() {
        return authorityGetEnable;
    }

    public void setAuthorityGetEnable(boolean authorityGetEnable) {
        this.authorityGetEnable = authorityGetEnable;
    }

    public boolean isPlaybackOneHoleEnable() {
        return playbackOneHoleEnable;
    }

    public void setPlaybackOneHoleEnable(boolean playbackOneHoleEnable) {
        this.playbackOneHoleEnable = playbackOneHoleEnable;
    }

    public boolean isLoginEcryptEnable() {
        return loginEcryptEnable;
    }

    public void setLoginEcryptEnable(boolean loginEcryptEnable) {
        this.loginEcryptEnable = loginEcryptEnable;
    }

    public boolean isNewAbilityGetEnable() {
        return newAbilityGetEnable;
    }

    public void setNewAbilityGetEnable(boolean newAbilityGetEnable) {
        this.newAbilityGetEnable = newAbilityGetEnable;
    }

    public boolean isVcEnable() {
        return vcEnable;
    }

    public void setVcEnable(boolean vcEnable) {
        this.vcEnable = vcEnable;
    }

    public boolean isTalkEnable() {
        return talkEnable;
    }

    public void setTalkEnable(boolean talkEnable) {
        this.talkEnable = talkEnable;
    }

    /**
     * Named like a boolean getter but returns the int code, where -1 means not known yet.
     */
    public int isDayRecordEnable() {
        return dayRecordEnable;
    }

    public void setDayRecordEnable(int dayRecordEnable) {
        // Passes changes on under "dayRecord"; a first call with -1 matches the initial value and
        // sends nothing.
        if (this.dayRecordEnable != dayRecordEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "dayRecord", dayRecordEnable);
        }
        this.dayRecordEnable = dayRecordEnable;
    }

    /**
     * Returns the int code, where -1 means not known yet.
     */
    public int isUtcDayMapEnable() {
        return utcDayMapEnable;
    }

    public void setUtcDayMapEnable(int utcDayMapEnable) {
        if (this.utcDayMapEnable != utcDayMapEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "utcDayEnable", utcDayMapEnable);
        }
        this.utcDayMapEnable = utcDayMapEnable;
    }

    public int getSecretType() {
        return secretType;
    }

    public void setSecretType(int secretType) {
        this.secretType = secretType;
    }

    public boolean isTalkSampleEnable() {
        return talkSampleEnable;
    }

    public void setTalkSampleEnable(boolean talkSampleEnable) {
        this.talkSampleEnable = talkSampleEnable;
    }

    public boolean isRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(boolean recordEnable) {
        this.recordEnable = recordEnable;
    }

    public boolean isNewWgProtocol() {
        return isNewWgProtocol;
    }

    public void setNewWgProtocol(boolean newWgProtocol) {
        isNewWgProtocol = newWgProtocol;
    }

    public boolean isChannelAlarmTypeEnable() {
        return channelAlarmTypeEnable;
    }

    public void setChannelAlarmTypeEnable(boolean channelAlarmTypeEnable) {
        this.channelAlarmTypeEnable = channelAlarmTypeEnable;
    }

    public boolean isOneHoleEnable() {
        return isOneHoleEnable;
    }

    public void setOneHoleEnable(boolean oneHoleEnable) {
        isOneHoleEnable = oneHoleEnable;
    }

    public boolean isIntelAlarmEnable() {
        return intelAlarmEnable;
    }

    public void setIntelAlarmEnable(boolean intelAlarmEnable) {
        this.intelAlarmEnable = intelAlarmEnable;
    }

    public boolean isCloudUpdateEnable() {
        return cloudUpdateEnable;
    }

    public void setCloudUpdateEnable(boolean cloudUpdateEnable) {
        this.cloudUpdateEnable = cloudUpdateEnable;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSupportPerson() {
        return supportPerson;
    }

    public void setSupportPerson(int supportPerson) {
        if (this.supportPerson != supportPerson) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "personPlayEnable", supportPerson);
        }
        this.supportPerson = supportPerson;
    }

    public int getSupportCar() {
        return supportCar;
    }

    public void setSupportCar(int supportCar) {
        if (this.supportCar != supportCar) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "carPlayEnable", supportCar);
        }
        this.supportCar = supportCar;
    }

    /**
     * utcDayMapEnable, wifiRssiEnable, pwmArbitrarily, supportPerson, supportCar and
     * isAdminAuthChange are not in this output.
     */
    @Override
    public String toString() {
        return "TDDeviceAuth{" +
                "strAblity='" + strAblity + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", vcEnable=" + vcEnable +
                ", talkEnable=" + talkEnable +
                ", dayRecordEnable=" + dayRecordEnable +
                ", secretType=" + secretType +
                ", recordEnable=" + recordEnable +
                ", isNewWgProtocol=" + isNewWgProtocol +
                ", channelAlarmTypeEnable=" + channelAlarmTypeEnable +
                ", isOneHoleEnable=" + isOneHoleEnable +
                ", intelAlarmEnable=" + intelAlarmEnable +
                ", cloudUpdateEnable=" + cloudUpdateEnable +
                ", lightEnable=" + lightEnable +
                ", talkFrontGetEnable=" + talkFrontGetEnable +
                ", authorityGetEnable=" + authorityGetEnable +
                ", playbackOneHoleEnable=" + playbackOneHoleEnable +
                ", loginEcryptEnable=" + loginEcryptEnable +
                ", talkSampleEnable=" + talkSampleEnable +
                ", newAbilityGetEnable=" + newAbilityGetEnable +
                ", isAdminAuth=" + isAdminAuth +
                ", sdFormatEnable=" + sdFormatEnable +
                '}';
    }

    public int getWifiRssiEnable() {
        return wifiRssiEnable;
    }

    public void setWifiRssiEnable(int wifiRssiEnable) {
        // Same change-only forwarding as the other int setters, under "wifiRssiEnable".
        if (this.wifiRssiEnable != wifiRssiEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "wifiRssiEnable", wifiRssiEnable);
        }
        this.wifiRssiEnable = wifiRssiEnable;
    }

    public int getPwmArbitrarily() {
        return pwmArbitrarily;
    }

    public void setPwmArbitrarily(int pwmArbitrarily) {
        // Because the field starts at 0, only a non-zero first value reaches updateDeviceAbility.
        if (this.pwmArbitrarily != pwmArbitrarily) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "pwmArbitrarily", pwmArbitrarily);
        }
        this.pwmArbitrarily = pwmArbitrarily;
    }
}
