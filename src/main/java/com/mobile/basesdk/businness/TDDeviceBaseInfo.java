package com.mobile.basesdk.businness;

import android.content.Context;
import com.mobile.basesdk.bean.CGIDeviceAbilityBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TDDeviceBaseInfo implements Serializable {
    /**
     * Marks an int value that has not been read or set yet. Values that are loaded on demand start
     * with this.
     */
    private static final int INT_NULL = -1;
    /**
     * Caps port masks at bits 0 to 30 so an encoded mask stays a non-negative int.
     */
    private static final int MAX_FACE_ALARM_PORT_COUNT = 31;
    private static final String ABILITY_FACE_ALARM_VALUE = "faceAlarmAbilityValue";
    private static final String ABILITY_PORT_ALARM_VALUE = "portAlarmAbility";

    private TDSDKListener.TDGetFaceLibListCallBack getFaceLibListCallBack;
    private TDSDKListener.TDAddFaceLibListCallBack addFaceLibListCallBack;

    private Context context;
    private int isOnline;
    private String deviceId;
    private String productId;
    private int iDevTypeId;
    private String strKernelVersion;
    private String wgVersion;
    private int iChannelCount;
    private int realChannelCount;
    private int iAlarmInCount;
    private int iAlarmOutCount;
    private String netLicense;
    private int powerLdpEnable;
    private int activationState;
    private CGIDeviceAbilityBean cgiDeviceAbilityBean;
    private TDDeviceAuth deviceAuth = new TDDeviceAuth();
    private long getWgVersionFd = -1;// 获取固件版本信息的锁fd
    private long getKernelVersionFd = -1; // 获取内核版本信息的锁fd
    private long getAlarmOutFd = -1;
    private long getAlarmOutEnableFd = -1;
    private long setAlarmOutFd = -1;
    private long getChannelNumFd = -1;
    private long getDeviceInfoFd = -1;
    private long set3DPointFd = -1;
    private long setCruiseFd = -1;
    private long imageDownloadFd = -1;
    private long selfTestFd = -1;
    private long synchronizeFd = -1;
    private long getUserMangeFd = -1;
    private long setUserMangeFd = -1;
    private long getFaceLibAndEnableFd = -1;
    private long addFaceLibFd = -1;

    private TDSDKListener.TDSetCruiseCallBack setCruiseCallBack;
    private TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack;
    private TDSDKListener.TDDownloadCallBack downloadCallBack;
    private TDSDKListener.TDFormatDiskCallBack formatDiskCallBack;
    private TDSDKListener.TDGetUserManegeCallBack getUserManegeCallBack;
    private TDSDKListener.TDSetUserManegeCallBack setUserManegeCallBack;
    private TDSDKListener.TDStartUploadFacePicCallBack startUploadFacePicCallBack;
    private TDSDKListener.TDStopUploadFacePicCallBack stopUploadFacePicCallBack;
    private List<FaceLibraryInfo> faceLibraryInfoList = new ArrayList<>();
    private List<TDChannelAuth> channelAuthList;
    private TDSDKListener.TDGetChannelAuthListCallBack getChannelAuthListCallBack;
    private int faceLibIndex = 0;//人脸库索引,选择传入哪个人脸库
    private boolean isNeedActive = false;
    private boolean isNeedTiming = true;//是否需要校时

    private int workState;
    private int smartIpcType = -1;
    private String serverId;
    private String username = "Admin";
    private String password = "1111";
    private String accountUsername = "QQ";
    private String accountPassword = "QQQQ";
    private int talkResult;
    private int batteryState;
    private int batteryLevel;
    private int signalLevel;
    private int logonFd = -1;
    private int recordEnable = 1;

    private int logonFailedReason = -1;
    private boolean isStunSuccess;

    private int audioCoder;
    private int bit_per_sample;
    private int samples_per_sec;
    private int channelAudioSample;
    private boolean blNotifyEnable;
    private int lifetime;
    private int simFactoryType;
    private int simPackageType;
    private ArrayList<DeviceSIMCardInfo> simCardInfos;

    public boolean isStunSuccess() {
        return isStunSuccess;
    }

    public void setStunSuccess(boolean stunSuccess) {
        isStunSuccess = stunSuccess;
    }

    public int getRecordEnable() {
        return recordEnable;
    }

    public void setRecordEnable(int recordEnable) {
        this.recordEnable = recordEnable;
    }

    TDSDKListener.TDStartAudioRecordingPlayCallBack startAudioRecordingPlayCallBack;
    private TDSDKListener.TDStartAudioAMRPlayCallBack startAudioAMRPlayCallBack;
    private TDSDKListener.TDGetDeviceKernelVersionCallBack getDeviceKernelVersionCallBack;

    private int iSubConnType;

    private int alertTimeConfigEnable = -1;
    private int lightConfigEnable = -1;
    private int playBackByFileEnable = -1;
    private int limitreportEnable = -1;

    private int videoEncodeEnable = 0;
    private int manualCloudUpgradeEnable = 0;

    //报警音效
    private int voiceAutoEnable = -1;

    //人脸识别和接入IPC告警通道掩码
    private int faceAlarmAbilityValue = INT_NULL;
    private int portAlarmAbilityValue = INT_NULL;

    //摄像头通道自动补偿光线
    private int autoRedFillBrightnessAbilityValue = INT_NULL;

    // 双光系列 通道级别下发 多个补偿光
    private ConcurrentHashMap<Integer, List<?>> cgiBrightnessCapChannelCache = new ConcurrentHashMap<Integer, List<?>>();

    //摄像头通道多颜色补光
    private int pwmArbitrarilyAbilityValue = INT_NULL;
    private ConcurrentHashMap<Integer, List<?>> cgiFillLightCapChannelCache = new ConcurrentHashMap<Integer, List<?>>();

    public int getAlertSetEnable() {
        return alertSetEnable;
    }

    private int alertSetEnable = -1;

    //预警计划开关
    private int alertPlanEnable = -1;
    //整点报时开关
    private int hourlyChimeEnable = -1;

    private int speechUploadEnable = -1;
    private int alarmOutEnable = -1;
    private int wifiLightEnable = -1;

    private int supportSDEnable = -1;

    private int talkParamEnable = -1;

    private int smartMuteEnable = -1;
    private int autoMaintenance = -1;

    /**
     * The outer map is a ConcurrentHashMap, but the per-channel maps created in the setters are
     * plain HashMaps.
     */
    private ConcurrentHashMap<Integer, Map<String, Integer>> channelAbility = new ConcurrentHashMap<Integer, Map<String, Integer>>();

    private int playbackDownloadEnable = -1;
    private int intellectLink = -1;

    /**
     * Like the other -1 ability fields, this starts at -1, meaning the ability is not known yet.
     */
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
    private int newPreRecordListEnable = -1;
    private int wifiOnceCfgEnable = -1;
    private int supportNet4g = -1;
    private int softPowerOnEnable = -1;
    private int softShutDownEnable = -1;
    private int supportBatteryEnable = -1;
    private int supportBatteryLevelEnable = -1;
    private int netWifiEnable = -1;
    private String wifiSSID = "";

    private int deviceCallEnable = -1;
    private int dynamicInspectionEnable = -1;

    private int nvrIntelligentAnalyseEnable = -1;
    private int detectionCryEnable = -1;
    private int detectionPetEnable = -1;

    private int detectionFenceEnable = -1;

    private int detectionFaceRecognitionEnable = -1;

    private int crySmartOpenTogether = -1;
    private int petAndSmartExcludeEnable = -1;

    private int petAndCryExcludeEnable = -1;
    private int petDetectionLinkTypeSnapshot = -1;
    private int petDetectionLinkTypeRecord = -1;
    private int petDetectionLinkTypeFollow = -1;
    private int retrievalEnable = -1;
    private int nvrSPlusV2Enable = -1;

    private int nvrChannelConfigEnable = -1;
    private int aiSearchEnable = -1;
    private int carSearchEnable = -1;
    private int faceSearchEnable = -1;
    private int humanBodySearchEnable = -1;
    private int personCarSearchEnable = -1;

    private int fenceDetectionLinkTypeSnapshot = -1;
    private int fenceDetectionLinkTypeRecord = -1;
    private int fenceDetectionLinkTypeFollow = -1;
    private int fenceDetectionLinkTypeGuardSound = -1;
    private int deviceVendorWaterMarkEnable = -1; // 设备厂商数字水印能力（-1：无能力，1：有能力）
    private int simSlotSwitchEnable = -1;
    private int zoomMaxInfo = -1;//是否支持电子变倍最大值大于3倍,0不支持，1，支持3倍以上

    private boolean isInitAli = true;//默认初始化阿里sdk

    private Map<Integer,TDPtzAbilityInfo> tdPtzAbilityMap = new HashMap<>();


    private int autoRebootEnable = -1;
    /**
     * Loads the value from the stored device abilities on the first call, while it is still -1.
     * Only 1 counts as enabled. If the stored value is also -1, the lookup runs again on the next
     * call.
     */
    public boolean isGetAutoRebootEnable() {
        if (autoRebootEnable == -1) {
            autoRebootEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "autoReboot");
            return autoRebootEnable == 1;
        }
        return autoRebootEnable == 1;
    }

    public void setGetAutoRebootEnable(int autoRebootEnable) {
        this.autoRebootEnable = autoRebootEnable;
    }
    private int volumeCtrEnable = -1;
    /**
     * Loads on demand the same way as isGetAutoRebootEnable: -1 triggers a lookup of the stored
     * "volumeCtr" value, and only 1 means enabled.
     */
    public boolean isVolumeCtrEnable() {
        if (volumeCtrEnable == -1) {
            volumeCtrEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "volumeCtr");
            return volumeCtrEnable == 1;
        }
        return volumeCtrEnable == 1;
    }

    public void setVolumeCtrEnable(int volumeCtrEnable) {
        this.volumeCtrEnable = volumeCtrEnable;
    }

    /**
     * Returns the raw int rather than a boolean. The field starts at 0, so the stored value is
     * only looked up after the field has been set to -1.
     */
    public int isVideoEncodeEnable() {
        if (videoEncodeEnable == -1) {
            videoEncodeEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "videoEncodeEnable");
        }
        return videoEncodeEnable;
    }

    public int getSimPackageType() {
        return simPackageType;
    }

    public void setSimPackageType(int simPackageType) {
        this.simPackageType = simPackageType;
    }

    public int getSimFactoryType() {
        return simFactoryType;
    }

    public void setSimFactoryType(int simFactoryType) {
        this.simFactoryType = simFactoryType;
    }

    public int getLifetime() {
        return lifetime;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public void setVideoEncodeEnable(int videoEncodeEnable) {
        this.videoEncodeEnable = videoEncodeEnable;
    }

    public Map<Integer, Map<String, Integer>> getChannelAbility() {
        return channelAbility;
    }

    public void setChannelAbility(ConcurrentHashMap<Integer, Map<String, Integer>> channelAbility) {
        this.channelAbility = channelAbility;
    }

    // 更新通道能力缓存，值变化时同步到本地设备能力
    public void setLocalChannelEnable(String devId, String abilityKey, int channel, int enable) {
        if (channelAbility == null) {
            BCLLog.e("channelAbility == null");
            return;
        }
        Map<String, Integer> abilities = channelAbility.get(channel);
        if (enable != getLocalChannelEnable(abilityKey, channel)) {
            TDDeviceManage.getInstance().updateDeviceAbility(devId, abilityKey, enable);
        }
        // A channel with no entry yet gets a new map, which is then put back into channelAbility
        // below.
        if (abilities == null) {
            abilities = new HashMap<>();
        }
        abilities.put(abilityKey, enable);
        channelAbility.put(channel, abilities);
    }

    // 只更新通道能力缓存
    public void setCashChannelEnable(String devId, String abilityKey, int channel, int enable) {
        if (channelAbility == null) {
            BCLLog.e("channelAbility == null");
            return;
        }
        Map<String, Integer> abilities = channelAbility.get(channel);
        if (abilities == null) {
            abilities = new HashMap<>();
        }
        abilities.put(abilityKey, enable);
        channelAbility.put(channel, abilities);
    }

    /**
     * A channel-level value takes precedence. Only when the channel has no cached value does the
     * device-level "enableIntel" decide. In both cases only 1 means enabled.
     */
    public boolean isEnableIntelAlarm(String devId, int channel) {
        int enable = getLocalChannelEnable("enableIntel", channel);
        if (enable == -1) {
            return TDDeviceManage.getInstance().getLocalDevieAbility(devId, "enableIntel") == 1;
        }
        return enable == 1;
    }

    /**
     * Returns -1 when the channel or the key is absent or the value is null, which is the same -1
     * as "not known".
     */
    public int getLocalChannelEnable(String abilityKey, int channel) {
        Map<String, Integer> abilities = channelAbility.get(channel);
        if (abilities != null && abilities.containsKey(abilityKey)) {
            Integer value = abilities.get(abilityKey);
            if (value != null) {
                return value;
            }
        }
        return -1;
    }

    public void setManualCloudUpgradeEnable(int manualCloudUpgradeEnable) {
        this.manualCloudUpgradeEnable = manualCloudUpgradeEnable;
    }

    /**
     * The field starts at 0, so the stored "cloudUpgradeEnable" value is only read after the field
     * has been set to -1.
     */
    public int getManualCloudUpgradeEnable() {
        if (manualCloudUpgradeEnable == -1) {
            manualCloudUpgradeEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "cloudUpgradeEnable");
        }
        return manualCloudUpgradeEnable;
    }

    public int getVoiceAutoEnable() {
        return voiceAutoEnable;
    }

    /**
     * The old value is compared before the field is overwritten, so storage is written only on a
     * real change. The stored key is "voiceAutoAbility", which is not the field name.
     */
    public void setVoiceAutoEnable(int voiceAutoEnable) {
        if (this.voiceAutoEnable != voiceAutoEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "voiceAutoAbility", voiceAutoEnable);
        }
        this.voiceAutoEnable = voiceAutoEnable;
    }

    public int getHourlyChimeEnable() {
        return hourlyChimeEnable;
    }

    public int getFaceAlarmAbilityValue() {
        return faceAlarmAbilityValue;
    }

    /**
     * Writes to storage only when the value changes, under the key ABILITY_FACE_ALARM_VALUE. The
     * value is a port mask as built by encodePortAlarmList.
     */
    public void setFaceAlarmAbilityValue(int faceAlarmAbilityValue) {
        if (this.faceAlarmAbilityValue != faceAlarmAbilityValue) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, ABILITY_FACE_ALARM_VALUE, faceAlarmAbilityValue);
        }
        this.faceAlarmAbilityValue = faceAlarmAbilityValue;
    }

    public int getPortAlarmAbilityValue() {
        return portAlarmAbilityValue;
    }

    /**
     * Writes to storage only when the value changes, under the key ABILITY_PORT_ALARM_VALUE. The
     * value is a port mask in the same bit layout as encodePortAlarmList.
     */
    public void setPortAlarmAbilityValue(int portAlarmAbilityValue) {
        if (this.portAlarmAbilityValue != portAlarmAbilityValue) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, ABILITY_PORT_ALARM_VALUE, portAlarmAbilityValue);
        }
        this.portAlarmAbilityValue = portAlarmAbilityValue;
    }

    public int getAutoRedFillBrightnessAbilityValue() {
        return autoRedFillBrightnessAbilityValue;
    }

    /**
     * Writes to storage only on a change, under "autoRedFillBrightnessAbility", before the field
     * is updated.
     */
    public void setAutoRedFillBrightnessAbilityValue(int autoRedFillBrightnessAbilityValue) {
        if (this.autoRedFillBrightnessAbilityValue != autoRedFillBrightnessAbilityValue) {
            TDDeviceManage.getInstance()
                    .updateDeviceAbility(deviceId, "autoRedFillBrightnessAbility", autoRedFillBrightnessAbilityValue);
        }
        this.autoRedFillBrightnessAbilityValue = autoRedFillBrightnessAbilityValue;
    }

    /**
     * Returns null for a channel that has never been set.
     */
    public List<?> getChannelCgiBrightnessCap(int channel) {
        return cgiBrightnessCapChannelCache.get(channel);
    }

    /**
     * ConcurrentHashMap rejects null values, so passing a null list throws NullPointerException.
     * The list is stored as given, so later changes to it show through this cache.
     */
    public void setChannelCgiBrightnessCap(int channel, List<?> list) {
        cgiBrightnessCapChannelCache.put(channel, list);
    }

    public int getPwmArbitrarilyAbilityValue() {
        return pwmArbitrarilyAbilityValue;
    }

    /**
     * Writes to storage only on a change, under "pwmArbitrarily", before the field is updated.
     */
    public void setPwmArbitrarilyAbilityValue(int pwmArbitrarilyAbilityValue) {
        if (this.pwmArbitrarilyAbilityValue != pwmArbitrarilyAbilityValue) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "pwmArbitrarily", pwmArbitrarilyAbilityValue);
        }
        this.pwmArbitrarilyAbilityValue = pwmArbitrarilyAbilityValue;
    }

    /**
     * Returns null for a channel that has never been set.
     */
    public List<?> getChannelCgiFillLightCap(int channel) {
        return cgiFillLightCapChannelCache.get(channel);
    }

    /**
     * As with the brightness cache, a null list throws, and the list is kept as given.
     */
    public void setChannelCgiFillLightCap(int channel, List<?> list) {
        cgiFillLightCapChannelCache.put(channel, list);
    }

    private int switchingDelayEnable = -1;



    private long tdGetNetworkWhiteBlackList;
    private long tdSetNetworkWhiteBlackList;
    private long getDvrTimeEnabledfd;
    private long setDvrTimeEnabledfd;
    private TDSDKListener.TDGetChannelNumCallback getChannelNumCallback;
    private TDSDKListener.TDSet3DPointCallBack set3DPointCallBack;
    private TDSDKListener.TDSynchronizeTimeAndZoneCallBack timeAndZoneCallBack;
    private TDSDKListener.TDSelfTestOrRestartCallBack selfTestOrRestartCallBack;
    private TDSDKListener.TDSetAlarmOutCallback setAlarmOutCallback;
    private TDSDKListener.TDGetAlarmOutCallback getAlarmOutCallback;
    private TDSDKListener.TDGetDeviceInfoCallBack getDeviceInfoCallBack;
    private TDConstants.UserManageCMD userManageCMD;
    private int iAddType;//设备添加方式

    private long getAudioSampleRatefd = -1;
    private int getAudioSampleRateCounts = 0;
    private int getAudioSampleRateCurCounts = 0;
    private TDSDKListener.TDGetDeviceWgVersionCallBack getDeviceWgVersionCallBack;
    private long aliSNFd;
    private TDSDKListener.TDGetP2PAlarmInCountCallback getP2PAlarmInCountCallback;
    private long getAlarmInCountFd = -1;
    private TDSDKListener.TDGetP2PAlarmPushEnableCallBack getP2PAlarmPushEnableCallBack;
    private long getAlarmPushEnableFd = -1;
    private TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack;
    private long setAlarmPushEnableFd = -1;
    private TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getP2POffLineAlarmEnableCallBack;
    private long getOfflineAlarmEnableFd = -1;//离线报警开关
    private TDSDKListener.TDSetP2POffLineAlarmEnableCallBack setP2POffLineAlarmEnableCallBack;
    private long setOfflineAlarmEnableFd = -1;//离线报警开关
    private TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack;
    private long setP2PAlarmEnableFd = -1;//报警总开关
    private TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack;
    private long getfaceAlarmEnableIsShowFd = -1;//人脸报警显示开关是否打开
    private TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getP2PFaceAlarmEnableCallBack;
    private long getfaceAlarmEnableFd = -1;//人脸报警开关
    private TDSDKListener.TDSetP2PFaceAlarmEnableCallBack setP2PFaceAlarmEnableCallBack;
    private long setP2PFaceAlarmEnableFd;//人脸报警开关
    private long setfaceAlarmEnableFd = -1;
    private TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack;
    private long getChannelEnableConfigFd = -1;
    private TDSDKListener.TDGetP2PHostEnableAbilityCallBack getP2PHostEnableAbilityCallBack;

    private long getDevAbilityEnableFd = -1;
    private long getWifiDeviceResetAbilityFd = -1;
    private long getP2PDevAbilityEnableCallBaclkFd = -1;
    private long getChannelIntelAlarmFd = -1;

    private long getEasyDeviceInfoFd = -1;

    private int snapEnable = INT_NULL;


    /**
     * Packs alarm port numbers into a bit mask, with port n in bit n. Only ports 0 to 30 are kept,
     * so bit 31 (the sign bit) is never set and the result is never negative. It therefore never
     * equals INT_NULL. Null entries and out-of-range ports are skipped, and repeated ports change
     * nothing. Example: [0, 3, 3, 40] gives 1 + 8 = 9.
     */
    public static int encodePortAlarmList(List<Integer> ports) {
        int mask = 0;
        // An empty or null list means no port is selected, so the result is 0.
        if (ports == null || ports.isEmpty()) {
            return mask;
        }
        for (Integer port : ports) {
            if (port == null) {
                continue;
            }
            // Without this range check, shifting by 31 would make the mask negative, and Java
            // masks any shift count to its low 5 bits, so port 32 would land on bit 0.
            if (port >= 0 && port < MAX_FACE_ALARM_PORT_COUNT) {
                mask |= (1 << port);
            }
        }
        return mask;
    }

    /**
     * The inverse of encodePortAlarmList: it returns the set bits 0 to 30 as port numbers in
     * ascending order, and bit 31 is ignored. Example: 9 gives [0, 3]. Passing INT_NULL (-1)
     * returns all 31 ports, so check for INT_NULL first when the value may still be unknown.
     */
    public static List<Integer> decodePortAlarmList(int mask) {
        List<Integer> list = new ArrayList<Integer>();
        for (int port = 0; port < MAX_FACE_ALARM_PORT_COUNT; port++) {
            if ((mask & (1 << port)) != 0) {
                list.add(port);
            }
        }
        return list;
    }
}
