package com.mobile.basesdk.businness;

import java.io.Serializable;

/*
 * Getters and setters for the device ability and feature flags. Some flags are read from the local
 * device ability cache while still unset (-1), and changed values of others are pushed to
 * TDDeviceManage when they differ from the stored value.
 */
public abstract class TDDeviceBaseInfo implements Serializable {
    /**
     * Every lookup and push below passes deviceId as it stands at the moment of the call, so the
     * cache entry read or updated is the one for that id.
     */
    private String deviceId;
    /**
     * -1 means not yet known. The is... getters treat only 1 as true, so 0, -1 or any other number
     * reads as false. These fields are plain ints in a Serializable class, so they are serialized
     * with the object, and a copy that already holds a loaded value never asks the cache again.
     */
    private int playBackByFileEnable = -1;
    private int limitreportEnable = -1;
    /**
     * Unlike the int flags, this starts as true, has no unset state, and is never read from the
     * cache.
     */
    private boolean isNeedTiming = true;
    private int alertSetEnable = -1;
    private int alertPlanEnable = -1;
    private int speechUploadEnable = -1;
    private int alarmOutEnable = -1;
    private int wifiLightEnable = -1;
    private int supportSDEnable = -1;
    private int talkParamEnable = -1;
    private int smartMuteEnable = -1;
    private int autoMaintenance = -1;
    private int supportCGI = -1;
    private int supportFilterPlaybackByRecordType = -1;
    private int supportSmartWhiteLight = -1;
    private int aovAlarmPlaybackEnable = -1;
    private int supportDeviceUploadLog = -1;
    private int supportAliPlayback4Full = -1;
    private int focusingEnable = -1;
    private int wiperEnable = -1;
    private int videoBlockEnable = -1;
    private int getAllPTZAbilityEnable = -1;
    private int getLowPowerProtectAbilityEnable = -1;
    private int smartAovAbilityEnable = -1;
    private int timerLapsePhotoEnable = -1;
    private int constantAovAbilityEnable = -1;
    private int smartSleepAbilityEnable = -1;
    private int smartPowerSavingAbilityEnable = -1;
    private int constantPowerAbilityEnable = -1;
    private int getPirDetectionAbilityEnable = -1;
    private int simAbilityEnable = -1;
    private int geTimedWakeupDetectionAbilityEnable = -1;
    private int pirSilentAbilityEnable = -1;
    private int wakeupAlarmRecTimeAbilityEnable = -1;
    private int faceAlarmEnable = -1;
    private int recordTotalTimeEnable = -1;
    private int customAlertToneEnable = -1;
    private int videoBlockTimeEnable = -1;
    private int wifiInfoEnable = -1;
    private int deviceSpeechEnable = -1;
    private int sdDiskEnable = -1;
    private int deviceMaintainEnable = -1;
    private int cloudUpdateEnable = -1;
    private int newCloudUpdateEnable = -1;
    private int preRecordListEnable = -1;

    public void setAlertSetEnable(int alertSetEnable) {
        this.alertSetEnable = alertSetEnable;
    }

    public int getAlertPlanEnable() {
        return alertPlanEnable;
    }

    public void setAlertPlanEnable(int alertPlanEnable) {
        this.alertPlanEnable = alertPlanEnable;
    }

    public int getSpeechUploadEnable() {
        return speechUploadEnable;
    }

    public void setSpeechUploadEnable(int speechUploadEnable) {
        this.speechUploadEnable = speechUploadEnable;
    }

    public int getAlarmOutEnable() {
        return alarmOutEnable;
    }

    public void setAlarmOutEnable(int alarmOutEnable) {
        this.alarmOutEnable = alarmOutEnable;
    }

    public int getWifiLightEnable() {
        return wifiLightEnable;
    }

    public void setWifiLightEnable(int wifiLightEnable) {
        // The value is compared before it is stored, so the push to TDDeviceManage runs only when
        // the value changes, and setting the same value twice costs one call. The first set away
        // from the initial -1 counts as a change and is pushed, even when the new value is 0. The
        // push comes before the assignment, so if updateDeviceAbility throws, the field keeps its
        // old value and the next set with the same value pushes again. The other setters with this
        // shape below follow the same rules.
        if (this.wifiLightEnable != wifiLightEnable){
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"wifiLightEnable",wifiLightEnable);
        }
        this.wifiLightEnable = wifiLightEnable;
    }

    public int getSupportSDEnable() {
        return supportSDEnable;
    }

    /**
     * This stores the value only in the field, and nothing is pushed to TDDeviceManage.
     */
    public void setSupportSDEnable(int supportSDEnable) {
        this.supportSDEnable = supportSDEnable;
    }

    public boolean isPlayBackByFileEnable() {
        // On first read the value is loaded from the local ability cache under "playBackFile" and
        // kept in the field. If the cache gives back -1, the field stays unset and every later
        // call looks it up again. Once any other value is stored, the cache is not read again
        // unless the field is set back to -1.
        if (playBackByFileEnable == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "playBackFile");
            playBackByFileEnable = localDevieAbility;
            return playBackByFileEnable == 1;
        }
        return playBackByFileEnable == 1;
    }

    public void setPlayBackByFileEnable(int playBackByFileEnable) {
        // This stores the value without pushing it to TDDeviceManage. A value set here takes
        // precedence over the cache on the next read, and setting -1 makes the next
        // isPlayBackByFileEnable call load the value again.
        this.playBackByFileEnable = playBackByFileEnable;
    }

    public void setLimitReportEnable(int limitreportEnable) {
        // This stores the value without a push, and setting -1 makes the next isLimitReportEnable
        // call read the cache again.
        this.limitreportEnable = limitreportEnable;
    }

    public boolean isLimitReportEnable() {
        // This uses the same lazy load and -1 rule as isPlayBackByFileEnable, under the key
        // "limitReport".
        if (limitreportEnable == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "limitReport");
            limitreportEnable = localDevieAbility;
            return limitreportEnable == 1;
        }
        return limitreportEnable == 1;
    }

    public int getTalkParamEnable() {
        return talkParamEnable;
    }

    public void setTalkParamEnable(int talkParamEnable) {
        // The key pushed is "talkParamAbility", not the field name, so renaming the field or this
        // method leaves the stored key as it is.
        if (this.talkParamEnable != talkParamEnable){
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"talkParamAbility",talkParamEnable);
        }
        this.talkParamEnable = talkParamEnable;
    }

    public int getSmartMuteEnable() {
        return smartMuteEnable;
    }

    public void setSmartMuteEnable(int smartMuteEnable) {
        if (this.smartMuteEnable != smartMuteEnable){
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"smartMuteEnable",smartMuteEnable);
        }
        this.smartMuteEnable = smartMuteEnable;
    }

    public int getAutoMaintenance() {
        return autoMaintenance;
    }

    public void setAutoMaintenance(int autoMaintenance) {
        this.autoMaintenance = autoMaintenance;
    }

    public boolean isNeedTiming() {
        return isNeedTiming;
    }

    public void setNeedTiming(boolean needTiming) {
        isNeedTiming = needTiming;
    }

    public boolean isSupportCGI() {
        if (supportCGI == -1) {
            // The key is spelled "suportCGI" as written here. Changing the spelling would look up
            // a different cache entry.
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "suportCGI");
            supportCGI = localDevieAbility;
            return supportCGI == 1;
        }
        return supportCGI == 1;
    }

    /**
     * This returns the raw field without the lazy load, so it can still be -1 before isSupportCGI
     * has run.
     */
    public int getSupportCGI() {
        return supportCGI;
    }

    /**
     * Unlike setters such as setWifiLightEnable, this stores the value without a push, and setting
     * -1 makes isSupportCGI read the cache again.
     */
    public void setSupportCGI(int supportCGI) {
        this.supportCGI = supportCGI;
    }

    public void setSupportFilterPlaybackByRecordType(int supportFilterPlaybackByRecordType) {
        this.supportFilterPlaybackByRecordType = supportFilterPlaybackByRecordType;
    }

    /**
     * 按类型回放能力
     */
    public boolean isSupportFilterPlaybackByRecordType() {
        // This uses the same lazy load and -1 rule as isPlayBackByFileEnable, under the key
        // "playByRecordType".
        if (supportFilterPlaybackByRecordType == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "playByRecordType");
            supportFilterPlaybackByRecordType = localDevieAbility;
            return supportFilterPlaybackByRecordType == 1;
        }
        return supportFilterPlaybackByRecordType == 1;
    }

    public boolean isSupportAovAlarmPlayback() {
        // This uses the same lazy load and -1 rule as isPlayBackByFileEnable, under the key
        // "aovAlarmPlayback".
        if (aovAlarmPlaybackEnable == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "aovAlarmPlayback");
            aovAlarmPlaybackEnable = localDevieAbility;
            return aovAlarmPlaybackEnable == 1;
        }
        return aovAlarmPlaybackEnable == 1;
    }

    public void setAovAlarmPlaybackEnable(int aovAlarmPlaybackEnable) {
        this.aovAlarmPlaybackEnable = aovAlarmPlaybackEnable;
    }

    public boolean isSupportSmartWhiteLight() {
        // This uses the same lazy load and -1 rule as isPlayBackByFileEnable, under the key
        // "smartWhiteLight".
        if (supportSmartWhiteLight == -1){
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "smartWhiteLight");
            supportSmartWhiteLight = localDevieAbility;
            return supportSmartWhiteLight == 1;
        }
        return supportSmartWhiteLight == 1;
    }

    public void setSupportSmartWhiteLight(int supportSmartWhiteLight) {
        this.supportSmartWhiteLight = supportSmartWhiteLight;
    }

    public void setSupportDeviceUploadlog(int supportDeviceUploadlog) {
        this.supportDeviceUploadLog = supportDeviceUploadlog;
    }

    public boolean isSupportDeviceUploadlog() {
        // This uses the same lazy load and -1 rule as isPlayBackByFileEnable, under the key
        // "deviceUploadLog".
        if (supportDeviceUploadLog == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "deviceUploadLog");
            supportDeviceUploadLog = localDevieAbility;
            return supportDeviceUploadLog == 1;
        }
        return supportDeviceUploadLog == 1;
    }

    public void setSupportAliPlayback4Full(int supportAliPlayback4Full) {
        this.supportAliPlayback4Full = supportAliPlayback4Full;
    }

    public boolean isSupportAliPlayback4Full() {
        // This uses the same lazy load and -1 rule as isPlayBackByFileEnable, under the all
        // lower-case key "aliplayback4full".
        if (supportAliPlayback4Full == -1) {
            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "aliplayback4full");
            supportAliPlayback4Full = localDevieAbility;
            return supportAliPlayback4Full == 1;
        }
        return supportAliPlayback4Full == 1;
    }

    public int getFocusingEnable() {
        return focusingEnable;
    }

    public void setFocusingEnable(int focusingEnable) {
        if (this.focusingEnable != focusingEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"focusingEnable",focusingEnable);
        }
        this.focusingEnable = focusingEnable;
    }

    public int getWiperEnable() {
        return wiperEnable;
    }

    public void setWiperEnable(int wiperEnable) {
        if (this.wiperEnable != wiperEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"wiperEnable",wiperEnable);
        }
        this.wiperEnable = wiperEnable;
    }

    public int getVideoBlockEnable() {
        return videoBlockEnable;
    }

    public void setVideoBlockEnable(int videoBlockEnable) {
        if (this.videoBlockEnable != videoBlockEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "videoBlockEnable", videoBlockEnable);
        }
        this.videoBlockEnable = videoBlockEnable;
    }

    public int getGetAllPTZAbilityEnable() {
        return getAllPTZAbilityEnable;
    }

    public void setGetAllPTZAbilityEnable(int getAllPTZAbilityEnable) {
        if (this.getAllPTZAbilityEnable != getAllPTZAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getAllPTZAbility", getAllPTZAbilityEnable);
        }
        this.getAllPTZAbilityEnable = getAllPTZAbilityEnable;
    }

    public int getLowPowerProtectAbilityEnable() {
        return getLowPowerProtectAbilityEnable;
    }

    public void setLowPowerProtectAbilityEnable(int getLowPowerProtectAbilityEnable) {
        if (this.getLowPowerProtectAbilityEnable != getLowPowerProtectAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getLowPowerProtectAbility", getLowPowerProtectAbilityEnable);
        }
        this.getLowPowerProtectAbilityEnable = getLowPowerProtectAbilityEnable;
    }

    public int getSmartAovAbilityEnable() {
        return smartAovAbilityEnable;
    }

    public void setSmartAovAbilityEnable(int smartAovAbilityEnable) {
        if (this.smartAovAbilityEnable != smartAovAbilityEnable) {
            // The key pushed is "getSmartAovAbility", with a get prefix that the field does not
            // have.
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getSmartAovAbility", smartAovAbilityEnable);
        }
        this.smartAovAbilityEnable = smartAovAbilityEnable;
    }

    public int getTimerLapsePhotoEnable() {
        return timerLapsePhotoEnable;
    }

    public void setTimerLapsePhotoEnable(int timerLapsePhotoEnable) {
        // This stores the value only in the field, and nothing is pushed to TDDeviceManage.
        this.timerLapsePhotoEnable = timerLapsePhotoEnable;
    }

    public int getConstantAovAbilityEnable() {
        return constantAovAbilityEnable;
    }

    public void setConstantAovAbilityEnable(int constantAovAbilityEnable) {
        if (this.constantAovAbilityEnable != constantAovAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "constantAovAbility", constantAovAbilityEnable);
        }
        this.constantAovAbilityEnable = constantAovAbilityEnable;
    }

    public void setSmartSleepAbilityEnable(int smartSleepAbilityEnable) {
        if (this.smartSleepAbilityEnable != smartSleepAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "smartSleepAbility", smartSleepAbilityEnable);
        }
        this.smartSleepAbilityEnable = smartSleepAbilityEnable;
    }

    public int getSmartSleepAbilityEnable() {
        return smartSleepAbilityEnable;
    }

    public void setSmartPowerSavingAbilityEnable(int smartPowerSavingAbilityEnable) {
        if (this.smartPowerSavingAbilityEnable != smartPowerSavingAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "smartPowerSavingAbility", smartPowerSavingAbilityEnable);
        }
        this.smartPowerSavingAbilityEnable = smartPowerSavingAbilityEnable;
    }

    public int getSmartPowerSavingAbilityEnable() {
        return smartPowerSavingAbilityEnable;
    }

    public void setConstantPowerAbilityEnable(int constantPowerAbilityEnable) {
        if (this.constantPowerAbilityEnable != constantPowerAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "constantPowerAbility", constantPowerAbilityEnable);
        }
        this.constantPowerAbilityEnable = constantPowerAbilityEnable;
    }

    public int getConstantPowerAbilityEnable() {
        return constantPowerAbilityEnable;
    }

    public int getPirDetectionAbilityEnableEnable() {
        return getPirDetectionAbilityEnable;
    }

    public void setPirDetectionAbilityEnable(int getPirDetectionAbilityEnable) {
        if (this.getPirDetectionAbilityEnable != getPirDetectionAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getPirDetectionAbility", getPirDetectionAbilityEnable);
        }
        this.getPirDetectionAbilityEnable = getPirDetectionAbilityEnable;
    }

    public int getSIMAbilityEnable() {
        return simAbilityEnable;
    }

    public void setSIMAbilityEnable(int simAbilityEnable) {
        if (this.simAbilityEnable != simAbilityEnable) {
            // The key pushed is "getSIMDetectionAbility" and does not follow the field name.
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "getSIMDetectionAbility", simAbilityEnable);
        }
        this.simAbilityEnable = simAbilityEnable;
    }

    public int getTimedWakeupDetectionAbilityEnable() {
        return geTimedWakeupDetectionAbilityEnable;
    }

    public void setTimedWakeupDetectionAbilityEnable(int geTimedWakeupDetectionAbilityEnable) {
        if (this.geTimedWakeupDetectionAbilityEnable != geTimedWakeupDetectionAbilityEnable) {
            // The key pushed is "geTimedWakeupDetectionAbility", spelled the same as the field.
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "geTimedWakeupDetectionAbility", geTimedWakeupDetectionAbilityEnable);
        }
        this.geTimedWakeupDetectionAbilityEnable = geTimedWakeupDetectionAbilityEnable;
    }

    public void setPirSilentAbilityEnable(int pirSilentAbilityEnable) {
        if (this.pirSilentAbilityEnable != pirSilentAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "pirSilentAbility", pirSilentAbilityEnable);
        }
        this.pirSilentAbilityEnable = pirSilentAbilityEnable;
    }

    public int getPirSilentAbilityEnable() {
        return pirSilentAbilityEnable;
    }

    public void setWakeupAlarmRecTimeAbilityEnable(int wakeupAlarmRecTimeAbilityEnable) {
        if (this.wakeupAlarmRecTimeAbilityEnable != wakeupAlarmRecTimeAbilityEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "wakeupAlarmRecTimeAbility", wakeupAlarmRecTimeAbilityEnable);
        }
        this.wakeupAlarmRecTimeAbilityEnable = wakeupAlarmRecTimeAbilityEnable;
    }

    public int getWakeupAlarmRecTimeAbilityEnable() {
        return wakeupAlarmRecTimeAbilityEnable;
    }

    public int getFaceAlarmEnable() {
        return faceAlarmEnable;
    }

    public void setFaceAlarmEnable(int faceAlarmEnable) {
        if (this.faceAlarmEnable != faceAlarmEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "faceAlarmEnable", faceAlarmEnable);
        }
        this.faceAlarmEnable = faceAlarmEnable;
    }

    public int getRecordTotalTimeEnable() {
        return recordTotalTimeEnable;
    }

    public void setRecordTotalTimeEnable(int recordTotalTimeEnable) {
        if (this.recordTotalTimeEnable != recordTotalTimeEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "recordTotalTimeEnable", recordTotalTimeEnable);
        }
        this.recordTotalTimeEnable = recordTotalTimeEnable;
    }

    public int getCustomAlertToneEnable() {
        return customAlertToneEnable;
    }

    public void setCustomAlertToneEnable(int customAlertToneEnable) {
        if (this.customAlertToneEnable != customAlertToneEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "customAlertToneEnable", customAlertToneEnable);
        }
        this.customAlertToneEnable = customAlertToneEnable;
    }

    public int getVideoBlockTimeEnable() {
        return videoBlockTimeEnable;
    }

    public void setVideoBlockTimeEnable(int videoBlockTimeEnable) {
        if (this.videoBlockTimeEnable != videoBlockTimeEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "videoBlockTimeEnable", videoBlockTimeEnable);
        }
        this.videoBlockTimeEnable = videoBlockTimeEnable;
    }

    public int getWifiInfoEnable() {
        return wifiInfoEnable;
    }

    public void setWifiInfoEnable(int wifiInfoEnable) {
        if (this.wifiInfoEnable != wifiInfoEnable) {
            // The key pushed is "wirelessNetInfo" and does not follow the field name.
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "wirelessNetInfo", wifiInfoEnable);
        }
        this.wifiInfoEnable = wifiInfoEnable;
    }

    public int getDeviceSpeechEnable() {
        return deviceSpeechEnable;
    }

    public void setDeviceSpeechEnable(int deviceSpeechEnable) {
        if (this.deviceSpeechEnable != deviceSpeechEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "deviceSpeechEnable", deviceSpeechEnable);
        }
        this.deviceSpeechEnable = deviceSpeechEnable;
    }

    public int getSdDiskEnable() {
        return sdDiskEnable;
    }

    public void setSdDiskEnable(int sdDiskEnable) {
        if (this.sdDiskEnable != sdDiskEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "sdDiskEnable", sdDiskEnable);
        }
        this.sdDiskEnable = sdDiskEnable;
    }

    public int getDeviceMaintainEnable() {
        return deviceMaintainEnable;
    }

    public void setDeviceMaintainEnable(int deviceMaintainEnable) {
        if (this.deviceMaintainEnable != deviceMaintainEnable) {
            // The key pushed is "maintainAbility" and does not follow the field name.
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "maintainAbility", deviceMaintainEnable);
        }
        this.deviceMaintainEnable = deviceMaintainEnable;
    }

    public int getCloudUpdateEnable() {
        return cloudUpdateEnable;
    }

    public void setCloudUpdateEnable(int cloudUpdateEnable) {
        if (this.cloudUpdateEnable != cloudUpdateEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "cloudUpdateEnable", cloudUpdateEnable);
        }
        this.cloudUpdateEnable = cloudUpdateEnable;
    }

    public int getNewCloudUpdateEnable() {
        return newCloudUpdateEnable;
    }

    public void setNewCloudUpdateEnable(int newCloudUpdateEnable) {
        if (this.newCloudUpdateEnable != newCloudUpdateEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "newCloudUpdateEnable", newCloudUpdateEnable);
        }
        this.newCloudUpdateEnable = newCloudUpdateEnable;
    }

    public int getPreRecordListEnable() {
        return preRecordListEnable;
    }

}
