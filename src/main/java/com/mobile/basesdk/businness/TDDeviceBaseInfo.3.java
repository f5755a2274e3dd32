package com.mobile.basesdk.businness;

import android.text.TextUtils;

import com.mobile.basesdk.bean.CGIDeviceAbilityBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-device state shared by the device classes: cached ability flags, pending request handles (fd
 * fields) and the callbacks that go with them. Ability ints use -1 to mean "not known yet".
 */
public abstract class TDDeviceBaseInfo implements Serializable {

    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 设备授权数据
     */
    private TDDeviceAuth deviceAuth = new TDDeviceAuth();

    /**
     * -1 means "not known yet". The setter below compares the new value against this one, so a
     * first real value is always reported as a change.
     */
    private int preRecordListEnable = -1;
    private int newPreRecordListEnable = -1;

    /**
     * Compares before assigning so that updateDeviceAbility runs only when the value actually
     * changes. Assigning first would make the check always see equal values, and nothing would
     * ever be stored.
     */
    public void setPreRecordListEnable(int preRecordListEnable) {
        if (this.preRecordListEnable != preRecordListEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "preRecordListEnable", preRecordListEnable);
        }
        this.preRecordListEnable = preRecordListEnable;
    }

    public int getNewPreRecordListEnable() {
        return newPreRecordListEnable;
    }

    /**
     * Same pattern as setPreRecordListEnable, stored under its own key "newPreRecordListEnable".
     */
    public void setNewPreRecordListEnable(int newPreRecordListEnable) {
        if (this.newPreRecordListEnable != newPreRecordListEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "newPreRecordListEnable", newPreRecordListEnable);
        }
        this.newPreRecordListEnable = newPreRecordListEnable;
    }

    /**
     * 网络设备首次配网能力
     */
    private int wifiOnceCfgEnable = -1;

    public int getWifiOnceCfgEnable() {
        return wifiOnceCfgEnable;
    }

    /**
     * The stored key is "WifiOnceConfig", not the field name. Code that reads this ability back
     * must use that key.
     */
    public void setWifiOnceCfgEnable(int wifiOnceCfgEnable) {
        if (this.wifiOnceCfgEnable != wifiOnceCfgEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "WifiOnceConfig", wifiOnceCfgEnable);
        }
        this.wifiOnceCfgEnable = wifiOnceCfgEnable;
    }

    /**
     * Returns null for a channel that was never set, because this is a plain HashMap lookup.
     */
    public TDPtzAbilityInfo getTdPtzAbilityInfo(int channel) {
        return tdPtzAbilityMap.get(channel);
    }

    /**
     * Replaces any earlier entry for the same channel. A null value is stored as given.
     */
    public void setTdPtzAbilityInfo(int channel, TDPtzAbilityInfo tdPtzAbilityInfo) {
        this.tdPtzAbilityMap.put(channel, tdPtzAbilityInfo);
    }

    /**
     * ptz是否支持各种功能
     */
    private Map<Integer, TDPtzAbilityInfo> tdPtzAbilityMap = new HashMap<>();

    /**
     * Uses the deviceId argument, not this object's deviceId field. A null ability object does
     * nothing at all. An empty deviceId is logged and nothing is written. Otherwise every flag is
     * written as 1 or 0 under its own key for channelId, so a false flag still overwrites an
     * earlier 1.
     */
    public void saveLocalPtzAbility(TDPtzAbilityInfo ptzAbilityInfo, String deviceId, int channelId) {
        if (ptzAbilityInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            BCLLog.e("TextUtils.isEmpty(devId)");
            return;
        }

        setLocalChannelEnable(deviceId, "3DEnable", channelId, ptzAbilityInfo.isD3() ? 1 : 0);
        setLocalChannelEnable(deviceId, "presetEnable", channelId, ptzAbilityInfo.isPreset() ? 1 : 0);
        setLocalChannelEnable(deviceId, "cruiseEnable", channelId, ptzAbilityInfo.isCruise() ? 1 : 0);
        setLocalChannelEnable(deviceId, "focusingEnable", channelId, ptzAbilityInfo.isFocus() ? 1 : 0);
        setLocalChannelEnable(deviceId, "wiperEnable", channelId, ptzAbilityInfo.isWiper() ? 1 : 0);
        setLocalChannelEnable(deviceId, "ptzResetEnable", channelId, ptzAbilityInfo.isPathReset() ? 1 : 0);
        setLocalChannelEnable(deviceId, "zoomEnable", channelId, ptzAbilityInfo.isZoom() ? 1 : 0);
        setLocalChannelEnable(deviceId, "directionEnable", channelId, ptzAbilityInfo.isDirection() ? 1 : 0);
        setLocalChannelEnable(deviceId, "quickFocusEnable", channelId, ptzAbilityInfo.isQuickFocus() ? 1 : 0);
        setLocalChannelEnable(deviceId, "apertureEnable", channelId, ptzAbilityInfo.isAperture() ? 1 : 0);
    }

    private int supportNet4g = -1;

    public void setSupportNet4g(int supportNet4g) {
        this.supportNet4g = supportNet4g;
    }

    /**
     * The result comes only from simCardInfos. It is true as soon as one entry is non-null with an
     * id other than 0. For example, [null, id 0, id 2] gives true, while a null or empty list
     * gives false.
     */
    public boolean isSupportNet4g() {
        if (simCardInfos == null || simCardInfos.size() == 0) {
            return false;
        }
        for (int i = 0; i < simCardInfos.size(); i++) {
            DeviceSIMCardInfo deviceSIMCardInfo = simCardInfos.get(i);
            // Null entries and entries with id 0 count as no card and are skipped, so later
            // entries are still checked.
            if (deviceSIMCardInfo == null || deviceSIMCardInfo.getId() == 0) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    private long getWifiDeviceResetAbilityFd = -1;

    public long getGetWifiDeviceResetAbilityFd() {
        return getWifiDeviceResetAbilityFd;
    }

    public void setGetWifiDeviceResetAbilityFd(long getWifiDeviceResetAbilityFd) {
        this.getWifiDeviceResetAbilityFd = getWifiDeviceResetAbilityFd;
    }

    /**
     * 是否使用云通知功能
     */
    private boolean blNotifyEnable;

    public boolean isBlNotifyEnable() {
        return blNotifyEnable;
    }

    public void setBlNotifyEnable(boolean enable) {
        this.blNotifyEnable = enable;
    }

    private TDSDKListener.TDGetP2PHostEnableAbilityCallBack getP2PHostEnableAbilityCallBack;

    public TDSDKListener.TDGetP2PHostEnableAbilityCallBack getGetP2PHostEnableAbilityCallBack() {
        return getP2PHostEnableAbilityCallBack;
    }

    /**
     * 获取网络黑白名单
     */
    private long tdGetNetworkWhiteBlackList;

    public long getTdGetNetworkWhiteBlackList() {
        return tdGetNetworkWhiteBlackList;
    }

    /**
     * 设置网络黑白名单
     */
    private long tdSetNetworkWhiteBlackList;

    public long getTdSetNetworkWhiteBlackList() {
        return tdSetNetworkWhiteBlackList;
    }

    public void setTdSetNetworkWhiteBlackList(long tdSetNetworkWhiteBlackList) {
        this.tdSetNetworkWhiteBlackList = tdSetNetworkWhiteBlackList;
    }

    public void setTdGetNetworkWhiteBlackList(long tdGetNetworkWhiteBlackList) {
        this.tdGetNetworkWhiteBlackList = tdGetNetworkWhiteBlackList;
    }

    private long getP2PDevAbilityEnableCallBaclkFd = -1;

    public long getGetP2PDevAbilityEnableCallBaclkFd() {
        return getP2PDevAbilityEnableCallBaclkFd;
    }

    public void setGetP2PDevAbilityEnableCallBaclkFd(long getP2PDevAbilityEnableCallBaclkFd) {
        this.getP2PDevAbilityEnableCallBaclkFd = getP2PDevAbilityEnableCallBaclkFd;
    }

    public void setGetP2PHostEnableAbilityCallBack(TDSDKListener.TDGetP2PHostEnableAbilityCallBack getHostEnableAbilityCallBack) {
        this.getP2PHostEnableAbilityCallBack = getHostEnableAbilityCallBack;
    }

    /**
     * Starts at 0, not -1. The same holds for setDvrTimeEnabledfd and aliSNFd.
     */
    private long getDvrTimeEnabledfd;

    public long getGetDvrTimeEnabledfd() {
        return getDvrTimeEnabledfd;
    }

    public void setGetDvrTimeEnabledfd(long getDvrTimeEnabledfd) {
        this.getDvrTimeEnabledfd = getDvrTimeEnabledfd;
    }

    private CGIDeviceAbilityBean cgiDeviceAbilityBean;

    public CGIDeviceAbilityBean getCgiDeviceAbilityBean() {
        return cgiDeviceAbilityBean;
    }

    public void setCgiDeviceAbilityBean(CGIDeviceAbilityBean cgiDeviceAbilityBean) {
        this.cgiDeviceAbilityBean = cgiDeviceAbilityBean;
    }

    private long setDvrTimeEnabledfd;

    public long getSetDvrTimeEnabledfd() {
        return setDvrTimeEnabledfd;
    }

    public void setSetDvrTimeEnabledfd(long setDvrTimeEnabledfd) {
        this.setDvrTimeEnabledfd = setDvrTimeEnabledfd;
    }

    private TDSDKListener.TDStopUploadFacePicCallBack stopUploadFacePicCallBack;

    public TDSDKListener.TDStopUploadFacePicCallBack getStopUploadFacePicCallBack() {
        return stopUploadFacePicCallBack;
    }

    public void setStopUploadFacePicCallBack(TDSDKListener.TDStopUploadFacePicCallBack stopUploadFacePicCallBack) {
        this.stopUploadFacePicCallBack = stopUploadFacePicCallBack;
    }

    private TDSDKListener.TDStartUploadFacePicCallBack startUploadFacePicCallBack;

    public TDSDKListener.TDStartUploadFacePicCallBack getStartUploadFacePicCallBack() {
        return startUploadFacePicCallBack;
    }

    private long aliSNFd;

    public long getAliSNFd() {
        return aliSNFd;
    }

    public void setAliSNFd(long aliSNFd) {
        this.aliSNFd = aliSNFd;
    }

    public void setStartUploadFacePicCallBack(TDSDKListener.TDStartUploadFacePicCallBack startUploadFacePicCallBack) {
        this.startUploadFacePicCallBack = startUploadFacePicCallBack;
    }

    private TDSDKListener.TDStartAudioAMRPlayCallBack startAudioAMRPlayCallBack;

    public TDSDKListener.TDStartAudioAMRPlayCallBack getStartAudioAMRPlayCallBack() {
        return startAudioAMRPlayCallBack;
    }

    public void setStartAudioAMRPlayCallBack(TDSDKListener.TDStartAudioAMRPlayCallBack startAudioAMRPlayCallBack) {
        this.startAudioAMRPlayCallBack = startAudioAMRPlayCallBack;
    }

    private TDSDKListener.TDFormatDiskCallBack formatDiskCallBack;

    public TDSDKListener.TDFormatDiskCallBack getFormatDiskCallBack() {
        return formatDiskCallBack;
    }

    public void setFormatDiskCallBack(TDSDKListener.TDFormatDiskCallBack formatDiskCallBack) {
        this.formatDiskCallBack = formatDiskCallBack;
    }

    private long addFaceLibFd = -1;

    public long getAddFaceLibFd() {
        return addFaceLibFd;
    }

    public void setAddFaceLibFd(long addFaceLibFd) {
        this.addFaceLibFd = addFaceLibFd;
    }

    private TDSDKListener.TDAddFaceLibListCallBack addFaceLibListCallBack;

    public TDSDKListener.TDAddFaceLibListCallBack getAddFaceLibListCallBack() {
        return addFaceLibListCallBack;
    }

    public void setAddFaceLibListCallBack(TDSDKListener.TDAddFaceLibListCallBack addFaceLibListCallBack) {
        this.addFaceLibListCallBack = addFaceLibListCallBack;
    }

    TDSDKListener.TDStartAudioRecordingPlayCallBack startAudioRecordingPlayCallBack;

    public TDSDKListener.TDStartAudioRecordingPlayCallBack getStartAudioRecordingPlayCallBack() {
        return startAudioRecordingPlayCallBack;
    }

    public void setStartAudioRecordingPlayCallBack(TDSDKListener.TDStartAudioRecordingPlayCallBack startAudioRecordingPlayCallBack) {
        this.startAudioRecordingPlayCallBack = startAudioRecordingPlayCallBack;
    }

    /**
     * deviceAuth starts as a new TDDeviceAuth, so this never returns null unless setDeviceAuth was
     * given null.
     */
    public TDDeviceAuth getDeviceAuth() {
        return deviceAuth;
    }

    public void setDeviceAuth(TDDeviceAuth deviceAuth) {
        this.deviceAuth = deviceAuth;
    }

    /**
     * 设备SIM卡信息
     */
    private ArrayList<DeviceSIMCardInfo> simCardInfos;


    /**
     * -1 means "not read yet". isSnapEnable fills it lazily from the locally stored ability
     * "snapEnable".
     */
    private int snapEnable = -1;

    /**
     * Both 1 and 3 count as enabled; any other value, including -1, counts as disabled. If the
     * stored value is also -1, the cache stays at -1 and the next call reads the store again.
     */
    public boolean isSnapEnable() {
        if (snapEnable == -1) {
            snapEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "snapEnable");
            return (snapEnable == 1 || snapEnable == 3);
        }
        return (snapEnable == 1 || snapEnable == 3);
    }

    /**
     * Stores the value under "snapEnable" only when it differs from the cached one, then updates
     * the cache. The next isSnapEnable call uses this value without reading the store.
     */
    public void setSnapEnable(int snapEnable) {
        if (this.snapEnable != snapEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "snapEnable", snapEnable);
        }
        this.snapEnable = snapEnable;
    }


    private TDSDKListener.TDGetChannelAuthListCallBack getChannelAuthListCallBack;

    public TDSDKListener.TDGetChannelAuthListCallBack getGetChannelAuthListCallBack() {
        return getChannelAuthListCallBack;
    }

    public void setGetChannelAuthListCallBack(TDSDKListener.TDGetChannelAuthListCallBack getChannelAuthListCallBack) {
        this.getChannelAuthListCallBack = getChannelAuthListCallBack;
    }

    // 设置人脸报警开关的 fd
    private long setfaceAlarmEnableFd = -1;

    public long getSetfaceAlarmEnableFd() {
        return setfaceAlarmEnableFd;
    }

    public void setSetfaceAlarmEnableFd(long setfaceAlarmEnableFd) {
        this.setfaceAlarmEnableFd = setfaceAlarmEnableFd;
    }

    /**
     * 获取通道使能配置的 fd
     */
    private long getChannelEnableConfigFd = -1;

    public long getGetChannelEnableConfigFd() {
        return getChannelEnableConfigFd;
    }

    public void setGetChannelEnableConfigFd(long getChannelEnableConfigFd) {
        this.getChannelEnableConfigFd = getChannelEnableConfigFd;
    }

    private TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack;

    public TDSDKListener.TDGetP2PChannelEnableConfigCallBack getGetP2PChannelEnableConfigCallBack() {
        return getP2PChannelEnableConfigCallBack;
    }

    public void setGetP2PChannelEnableConfigCallBack(TDSDKListener.TDGetP2PChannelEnableConfigCallBack getChannelEnableConfigCallBack) {
        this.getP2PChannelEnableConfigCallBack = getChannelEnableConfigCallBack;
    }

    // 获取人脸报警开关的 fd
    private long getfaceAlarmEnableFd = -1;

    public long getGetfaceAlarmEnableFd() {
        return getfaceAlarmEnableFd;
    }

    public void setGetfaceAlarmEnableFd(long getfaceAlarmEnableFd) {
        this.getfaceAlarmEnableFd = getfaceAlarmEnableFd;
    }

    // 获取人脸报警信息
    private TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getP2PFaceAlarmEnableCallBack;

    public TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getGetP2PFaceAlarmEnableCallBack() {
        return getP2PFaceAlarmEnableCallBack;
    }

    public void setGetP2PFaceAlarmEnableCallBack(TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getP2PFaceAlarmEnableCallBack) {
        this.getP2PFaceAlarmEnableCallBack = getP2PFaceAlarmEnableCallBack;
    }

    private long getEasyDeviceInfoFd = -1;

    public long getGetEasyDeviceInfoFd() {
        return getEasyDeviceInfoFd;
    }

    public void setGetEasyDeviceInfoFd(long getEasyDeviceInfoFd) {
        this.getEasyDeviceInfoFd = getEasyDeviceInfoFd;
    }
    // 获取EasyDevice设备信息
    private TDSDKListener.TDGetDeviceInfoCallBack getDeviceInfoCallBack;

    public TDSDKListener.TDGetDeviceInfoCallBack getGetDeviceInfoCallBack() {
        return getDeviceInfoCallBack;
    }

    public void setGetDeviceInfoCallBack(TDSDKListener.TDGetDeviceInfoCallBack getDeviceInfoCallBack) {
        this.getDeviceInfoCallBack = getDeviceInfoCallBack;
    }

    // 获取报警推送开关
    private long getAlarmPushEnableFd = -1;

    public long getGetAlarmPushEnableFd() {
        return getAlarmPushEnableFd;
    }

    public void setGetAlarmPushEnableFd(long getAlarmPushEnableFd) {
        this.getAlarmPushEnableFd = getAlarmPushEnableFd;
    }

    // 是否支持布防时间配置
    private int alertTimeConfigEnable = -1;

    /**
     * Lazily loads "alertTimeConfig" while the cache is -1. Only 1 counts as enabled; unlike
     * snapEnable, 3 does not.
     */
    public boolean isGetAlertTimeConfigEnable() {
        if (alertTimeConfigEnable == -1) {
            alertTimeConfigEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "alertTimeConfig");
            return (alertTimeConfigEnable == 1);
        }
        return (alertTimeConfigEnable == 1);
    }

    /**
     * Updates only the in-memory cache. No updateDeviceAbility call is made, so the stored
     * "alertTimeConfig" value is left unchanged.
     */
    public void setGetAlertTimeConfigEnable(int getAlertTimeConfigEnable) {
        this.alertTimeConfigEnable = getAlertTimeConfigEnable;
    }


    private int lightConfigEnable = -1;

    /**
     * Lazily loads "lightConfig" while the cache is -1. Only 1 counts as enabled.
     */
    public boolean isGetLightConfigEnable() {
        if (lightConfigEnable == -1) {
            lightConfigEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "lightConfig");
            return (lightConfigEnable == 1);
        }
        return (lightConfigEnable == 1);
    }

    /**
     * Updates only the in-memory cache; the stored "lightConfig" value is not written. The
     * parameter name refers to alert time, but it sets lightConfigEnable.
     */
    public void setGetLightConfigEnable(int getAlertTimeConfigEnable) {
        this.lightConfigEnable = getAlertTimeConfigEnable;
    }

    // 设置报警推送
    private long setAlarmPushEnableFd = -1;

    public long getSetAlarmPushEnableFd() {
        return setAlarmPushEnableFd;
    }

    public void setSetAlarmPushEnableFd(long setAlarmPushEnableFd) {
        this.setAlarmPushEnableFd = setAlarmPushEnableFd;
    }

    private TDSDKListener.TDSetP2PAlarmPushEnableCallBack setP2PAlarmPushEnableCallBack;

    public TDSDKListener.TDSetP2PAlarmPushEnableCallBack getSetP2PAlarmPushEnableCallBack() {
        return setP2PAlarmPushEnableCallBack;
    }

    private int switchingDelayEnable = -1;

    /**
     * Lazily loads "switchingDelay" while the cache is -1. Only 1 counts as enabled.
     */
    public boolean isSwitchingDelayEnable() {
        if (switchingDelayEnable == -1) {
            switchingDelayEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "switchingDelay");
            return (switchingDelayEnable == 1);
        }
        return (switchingDelayEnable == 1);
    }

    /**
     * Updates only the in-memory cache; the stored "switchingDelay" value is not written.
     */
    public void setSwitchingDelayEnable(int enable) {
        this.switchingDelayEnable = enable;
    }

    // 获取离线安防开关fd
    private long getOfflineAlarmEnableFd = -1;

    public long getGetOfflineAlarmEnableFd() {
        return getOfflineAlarmEnableFd;
    }

    public void setGetOfflineAlarmEnableFd(long getOfflineAlarmEnableFd) {
        this.getOfflineAlarmEnableFd = getOfflineAlarmEnableFd;
    }

    // 设置离线安防开关fd
    private long setOfflineAlarmEnableFd = -1;

    public long getSetOfflineAlarmEnableFd() {
        return setOfflineAlarmEnableFd;
    }

    public void setSetOfflineAlarmEnableFd(long setOfflineAlarmEnableFd) {
        this.setOfflineAlarmEnableFd = setOfflineAlarmEnableFd;
    }

    // 获取人脸报警开关是否显示的 fd
    private long getfaceAlarmEnableIsShowFd = -1;

    public long getGetfaceAlarmEnableIsShowFd() {
        return getfaceAlarmEnableIsShowFd;
    }

    public void setGetfaceAlarmEnableIsShowFd(long getfaceAlarmEnableIsShowFd) {
        this.getfaceAlarmEnableIsShowFd = getfaceAlarmEnableIsShowFd;
    }

    // 获取报警输入数量的 fd
    private long getAlarmInCountFd = -1;

    public long getGetAlarmInCountFd() {
        return getAlarmInCountFd;
    }

    public void setGetAlarmInCountFd(long getAlarmInCountFd) {
        this.getAlarmInCountFd = getAlarmInCountFd;
    }

    private TDSDKListener.TDGetP2PAlarmInCountCallback getP2PAlarmInCountCallback;

    public TDSDKListener.TDGetP2PAlarmInCountCallback getGetP2PAlarmInCountCallback() {
        return getP2PAlarmInCountCallback;
    }

    public void setGetP2PAlarmInCountCallback(TDSDKListener.TDGetP2PAlarmInCountCallback getP2PAlarmInCountCallback) {
        this.getP2PAlarmInCountCallback = getP2PAlarmInCountCallback;
    }

    private TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack;

    public TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getGetP2PFaceAlarmEnableIsShowCallBack() {
        return getP2PFaceAlarmEnableIsShowCallBack;
    }

    public void setGetP2PFaceAlarmEnableIsShowCallBack(TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack) {
        this.getP2PFaceAlarmEnableIsShowCallBack = getP2PFaceAlarmEnableIsShowCallBack;
    }

    private TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getP2POffLineAlarmEnableCallBack;

    public TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getGetP2POffLineAlarmEnableCallBack() {
        return getP2POffLineAlarmEnableCallBack;
    }

    public void setGetP2POffLineAlarmEnableCallBack(TDSDKListener.TDGetP2POffLineAlarmEnableCallBack getP2POffLineAlarmEnableCallBack) {
        this.getP2POffLineAlarmEnableCallBack = getP2POffLineAlarmEnableCallBack;
    }
}
