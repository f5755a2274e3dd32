/*
 * Gives one device of the easy SDK a serializable handle that holds only its ids and forwards each
 * call to the TDDeviceBaseInfo that TDDeviceManage returns for the device id at that moment. Every
 * method does its own lookup and keeps nothing, so results follow whatever the manager holds at
 * call time. When no device is found, most synchronous getters return a fixed fallback.
 * Asynchronous calls either report TD_SDK_DEVICE_NOT_ONLINE through onError or return without
 * touching the callback, depending on the method. A few methods rename the target call, reorder
 * arguments or pass fixed values, so the device method reached is not always the one named.
 */
package com.mobile.easysdk.sdk;

import android.content.Context;
import android.text.TextUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.AlarmRule;
import com.mobile.basesdk.bean.AlertConfig;
import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.AliAbilityInfoBean;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.basesdk.bean.CGIActiveBindAccountBean;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDefinitionRequest;
import com.mobile.basesdk.bean.CGIDeviceAbilityBean;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.bean.CGIDevicePirParamNoRangeBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupParamBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIIrLightRequestBean;
import com.mobile.basesdk.bean.CGILinkageActionBean;
import com.mobile.basesdk.bean.CGIModifyPwdActiveBean;
import com.mobile.basesdk.bean.CGIModifyPwdBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.basesdk.bean.CGIResolutionInfoData;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.CGISPlusStateInfoListNoVerBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.CGISetStrategyConditionBean;
import com.mobile.basesdk.bean.CGISmartAlarmAreaBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.CGIStreamingChannelAllData;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.CGIVideoOverlayBean;
import com.mobile.basesdk.bean.CGIWhiteLightRequestBean;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.CloudAccount;
import com.mobile.basesdk.bean.ConfigAlarmLink;
import com.mobile.basesdk.bean.ConfigBlackwhite;
import com.mobile.basesdk.bean.ConfigCommonPara;
import com.mobile.basesdk.bean.ConfigDevTime;
import com.mobile.basesdk.bean.DeploymentInfo;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.FaceLibraryInfo;
import com.mobile.basesdk.bean.FormatDiskConfig;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.OnceCfgWifi;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.basesdk.bean.SetManualRecord;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.TDAPLoginParamBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.bean.VideoAlertLineConfig;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.bean.WifiState;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener.*;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handle of one device of the easy SDK. It keeps only the device id (and, for P2P devices, the
 * product id); every call looks up the device that TDDeviceManage holds for that id at the moment
 * of the call and forwards to it. When no device is held for the id, the call does nothing and
 * reports -1 (0 for counts), false or null, and a callback with onError(int) receives
 * TD_SDK_DEVICE_NOT_ONLINE.
 */
public class TDEasyDevice implements Serializable {

    /** Channel used by the calls that name none. */
    private static final int DEFAULT_CHANNEL = 1;

    /**
     * Key for every lookup and one of the two fields serialization carries; changing it points all
     * later calls at another device.
     */
    private String deviceId;
    /**
     * Null until setStrProductId is called; while null, getStrProductId reads the held device's
     * product id instead.
     */
    private String strProductId;

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * No lookup happens here; the new id applies from the next call, and a call already running
     * keeps the TDDeviceBaseInfo it fetched.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Product id the P2P device was created with; for other devices that of the held device.
     */
    public String getStrProductId() {
        // An id set here wins even when a device is held. For example, set "A" while the held
        // device reports "B" and the result is "A". With nothing set and no device held, the
        // result is null.
        if (strProductId != null) {
            return strProductId;
        }
        TDDeviceBaseInfo info = getDeviceInfo();
        return info == null ? null : info.getProductId();
    }

    /**
     * Passing null brings back the fallback to the held device's product id.
     */
    public void setStrProductId(String strProductId) {
        this.strProductId = strProductId;
    }

    /**
     * Fetched anew on each call rather than cached, so a device added, replaced or removed in
     * TDDeviceManage shows up on the very next call.
     */
    private TDDeviceBaseInfo getDeviceInfo() {
        return TDDeviceManage.getInstance().getDeviceInfoByDeviceId(deviceId);
    }

    /**
     * Only the device id is printed, so two handles with the same id print alike whatever their
     * product id.
     */
    @Override
    public String toString() {
        return "TDEasyDevice{deviceId='" + deviceId + "'}";
    }

    /**
     * Logon state as TDConstants.TDDeviceLogonStatus: that of the held device, or offline when
     * no device is held for this id.
     */
    public int getDeviceLogonStatus() {
        // Reads the online flag from the object fetched just above, so one call never mixes two
        // lookups. With nothing held it answers with the offline value rather than -1.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue();
        }
        return info.getIsOnline();
    }

    /**
     * iotId of a channel (Ali devices); the device id when the channel has none.
     */
    public String getIotId(int channelNo, String deviceId) {
        // The deviceId parameter shadows the field, so the fallback is whatever id the caller
        // passes, not necessarily this handle's id.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return deviceId;
        }
        String iotId = info.getChannelIotIdByNum(channelNo);
        // TextUtils.isEmpty treats null and "" alike: a channel whose iotId is "" or missing
        // returns the deviceId argument, and any non-empty iotId is returned as is.
        return TextUtils.isEmpty(iotId) ? deviceId : iotId;
    }

    /**
     * Whether the channel can light its white light on an alarm: the smart white light ability
     * the device reported.
     */
    public void getLinkWhiteLightAbility(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // A null callback returns before the lookup, so nothing is read when nobody listens.
        if (callback == null) {
            return;
        }
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The boolean ability becomes 1 or 0, and onSuccess runs before this method returns, on
        // the caller's thread.
        callback.onSuccess(info.isSupportSmartWhiteLight() ? 1 : 0);
    }

    public boolean isChannelAlarmTypeEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        // Each step short-circuits, so a missing device or a missing auth object gives false
        // instead of throwing.
        return info != null && info.getDeviceAuth() != null && info.getDeviceAuth().isChannelAlarmTypeEnable();
    }

    public boolean isIntelAlarmEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        // Same guard as isChannelAlarmTypeEnable, reading the intelligent alarm flag of the device
        // auth.
        return info != null && info.getDeviceAuth() != null && info.getDeviceAuth().isIntelAlarmEnable();
    }

    /**
     * Whether recordings can be searched by day.
     */
    public boolean isSupportByDay() {
        TDDeviceBaseInfo info = getDeviceInfo();
        // The flag is an int and only exactly 1 counts. 0, -1 or any other value reads as
        // unsupported, as do a missing device or a missing auth.
        return info != null && info.getDeviceAuth() != null && info.getDeviceAuth().isDayRecordEnable() == 1;
    }

    /**
     * Whether the device keeps its day map of recordings in UTC.
     */
    public boolean isSupportDayAndUtc() {
        TDDeviceBaseInfo info = getDeviceInfo();
        // Same rule as isSupportByDay: true only when the UTC day map flag is exactly 1.
        return info != null && info.getDeviceAuth() != null && info.getDeviceAuth().isUtcDayMapEnable() == 1;
    }

    /**
     * With no device held this returns without calling callBack, so a caller waiting on it is
     * never answered.
     */
    public void activateDeviceP2PConfig(TDSDKListener.TDWifiDeviceConfigCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.activateDeviceP2PConfig(callBack);
    }

    /**
     * The null check on the callback guards only the offline branch; a held device receives
     * whatever was passed, null included.
     */
    public void addFaceLib(String faceLibName, String fetrecord, TDSDKListener.TDAddFaceLibListCallBack tdAddFaceLibListCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdAddFaceLibListCallBack != null) {
                tdAddFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.addFaceLib(faceLibName, fetrecord, tdAddFaceLibListCallBack);
    }

    /**
     * Returns silently with no device held; callBack is not told.
     */
    public void changeDeviceWifiWorkMode(TDSDKListener.TDWifiSTACallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.changeDeviceWifiWorkMode(callBack);
    }

    /**
     * userID and userToken pass through as given; nothing here checks them for null or empty.
     */
    public void changeLogonHostInfo(String userID, String userToken, TDSDKListener.TDChangeLogonHostInfoCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.changeLogonHostInfo(userID, userToken, callBack);
    }

    /**
     * The map is handed on as the same reference, not copied at this layer. requestId is not
     * checked here, so choosing a valid request is up to the caller.
     */
    public void commonCGIRequest(int mChannel, int requestId, Map<String, Object> map, TDSDKListener.TDCommonCGICallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.commonCGIRequest(mChannel, requestId, map, callback);
    }

    /**
     * presetId is forwarded with no range check at this layer.
     */
    public void deletePreset(int channel, int presetId, TDSDKListener.TDDeletePTZPresetCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.deletePreset(channel, presetId, callback);
    }

    public void deviceFaceDiscernAbility(int mChannel, TDSDKListener.TDFaceDiscernCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.deviceFaceDiscernAbility(mChannel, callback);
    }

    public void deviceRestoreFactory(TDSDKListener.TDRestoreFactoryCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.deviceRestoreFactory(callBack);
    }

    /**
     * All seven arguments keep their order; startTime is passed on as the same Client_DVR_TIME
     * object.
     */
    public void downLoadPic(boolean isOssDir, String bucketName, String url, int foreginId, int downLoadType, Client_DVR_TIME startTime, TDDownloadCallBack tdDownloadCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdDownloadCallBack != null) {
                tdDownloadCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.downLoadPic(isOssDir, bucketName, url, foreginId, downLoadType, startTime, tdDownloadCallBack);
    }

    public void get3DPresetCruiseEnable(int nChannelNum, TDGet3DPresetCruiseAuthorityListener tdGet3DPresetCruiseAuthorityListener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGet3DPresetCruiseAuthorityListener != null) {
                tdGet3DPresetCruiseAuthorityListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.get3DPresetCruiseEnable(nChannelNum, tdGet3DPresetCruiseAuthorityListener);
    }

    /**
     * queryCondition is handed on as the same object.
     */
    public void getAISearchQueryListWithPageNo(SmartPicQueryCondition queryCondition, TDSDKListener.AISerchQueryResultListener listener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (listener != null) {
                listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAISearchQueryListWithPageNo(queryCondition, listener);
    }

    /**
     * The ESN argument is forwarded as given and is not compared with this handle's device id.
     */
    public void getAPConfig(String oldAPDeviceEsn, TDSDKListener.TDGetConfig callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAPConfig(oldAPDeviceEsn, callback);
    }

    /**
     * Answers through the same callback type as getSummerTimeInfo, though it reaches a different
     * device method.
     */
    public void getAPDeviceTime(TDSDKListener.TDGetSummerTimeInfoCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAPDeviceTime(callback);
    }

    /**
     * Takes the same ESN argument as getAPConfig and startAPDeviceLogon, passed through untouched.
     */
    public void getAPSessionCheck(String oldAPDeviceEsn, TDSDKListener.TDGetSessionCheckCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAPSessionCheck(oldAPDeviceEsn, callback);
    }

    public void getAbilityAssembleForFaceAlarmConfig(TDGetFacetAbilityAssembleCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAbilityAssembleForFaceAlarmConfig(callBack);
    }

    /**
     * With no device held this returns without calling callback.
     */
    public void getActivateDualLightAbility(int mChannel, TDSDKListener.TDGetChannelActivateDualLightCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getActivateDualLightAbility(mChannel, callback);
    }

    /**
     * changeNum is forwarded as given; getConditionList and getStrategyList take the same kind of
     * argument.
     */
    public void getActiveStrategyEnable(int changeNum, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getActiveStrategyEnable(changeNum, callback);
    }

    /**
     * type, channelNo and alarmType keep their order. With no device held it returns without
     * calling callback, as setAlarmEventConfig does.
     */
    public void getAlarmEventConfig(int type, int channelNo, int alarmType, TDSDKListener.AlarmEventListener callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getAlarmEventConfig(type, channelNo, alarmType, callback);
    }

    /**
     * nChannel is forwarded unchanged; getAlarmOutExEnable asks the same device about the extended
     * alarm output instead.
     */
    public void getAlarmOut(int nChannel, TDGetAlarmOutCallback tdGetAlarmOutCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAlarmOutCallback != null) {
                tdGetAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlarmOut(nChannel, tdGetAlarmOutCallback);
    }

    /**
     * Takes no channel; the count comes for the whole device.
     */
    public void getAlarmOutCount(TDSDKListener.TDGetLinkAlarmOutCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlarmOutCount(callback);
    }

    /**
     * Read side of setAlarmRecordEnable; both forward the channel number unchanged.
     */
    public void getAlarmRecordEnable(int nChannelNum, TDGetAlarmRecordEnableCallBack tdGetAlarmRecordEnableCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAlarmRecordEnableCallBack != null) {
                tdGetAlarmRecordEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlarmRecordEnable(nChannelNum, tdGetAlarmRecordEnableCallBack);
    }

    public void getAlertAlarmDetail(TDGetAlertAlarmDetailCallBack tdGetAlertAlarmDetailCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAlertAlarmDetailCallBack != null) {
                tdGetAlertAlarmDetailCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlertAlarmDetail(tdGetAlertAlarmDetailCallBack);
    }

    public void getAlertAndPresetAbility(int channelNum, TDGetAlertAndPresetAbilityCallBack tdGetAlertAndPresetAbilityCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAlertAndPresetAbilityCallBack != null) {
                tdGetAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlertAndPresetAbility(channelNum, tdGetAlertAndPresetAbilityCallBack);
    }

    public void getAlertPlanChannel(int channelNum, TDGetAlertPlanChannelCallBack tdGetAlertPlanChannelCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAlertPlanChannelCallBack != null) {
                tdGetAlertPlanChannelCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlertPlanChannel(channelNum, tdGetAlertPlanChannelCallBack);
    }

    /**
     * Read side of setAlertPlanState; the set side also takes an AlertConfig.
     */
    public void getAlertPlanState(int channelNum, TDGetAlertPlanStateCallBack tdGetAlertPlanStateCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAlertPlanStateCallBack != null) {
                tdGetAlertPlanStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlertPlanState(channelNum, tdGetAlertPlanStateCallBack);
    }

    /**
     * Its first argument fills the slot that the two-argument overload fills with DEFAULT_CHANNEL,
     * so both reach the same device method.
     */
    public void getAlertSoundAbility(int logId, int module, TDSDKListener.TDGetAlertSoundAbilityListener tdGetAlertSoundAbilityListener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAlertSoundAbilityListener != null) {
                tdGetAlertSoundAbilityListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlertSoundAbility(logId, module, tdGetAlertSoundAbilityListener);
    }

    /**
     * Both time bounds are longs passed as given; nothing here checks that begin comes before end.
     */
    public void getAliAlarmPicNameWithChannelNo(int nChannelNo, long beginTimeSec, long endTimeSec, int type, TDDownloadCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAliAlarmPicNameWithChannelNo(nChannelNo, beginTimeSec, endTimeSec, type, callback);
    }

    public void getAliSn(TDSDKListener.TDAliSNCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAliSn(callBack);
    }

    /**
     * With no device held this returns without calling allPTZAbilityCallBack.
     */
    public void getAllPTZAbility(int logId, TDGetAllPTZAbilityCallBack allPTZAbilityCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getAllPTZAbility(logId, allPTZAbilityCallBack);
    }

    /**
     * Read side of setAlterEnableState.
     */
    public void getAlterEnableState(int nChannelNum, TDSDKListener.TDGetAlterEnableStateCallBack tdGetAlterEnableStateCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAlterEnableStateCallBack != null) {
                tdGetAlterEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlterEnableState(nChannelNum, tdGetAlterEnableStateCallBack);
    }

    public void getAudioChannelDetails(int channel, TDGetAudioChannelDetailsCallBack tdGetAudioChannelDetailsCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAudioChannelDetailsCallBack != null) {
                tdGetAudioChannelDetailsCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAudioChannelDetails(channel, tdGetAudioChannelDetailsCallBack);
    }

    /**
     * Returns silently with no device held; the callback is never called.
     */
    public void getAudioSampleRateWithChannelNo(int channel, TDGetAudioSampleRateWithChannelNoCallBack getAudioSampleRateWithChannelNoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getAudioSampleRateWithChannelNo(channel, getAudioSampleRateWithChannelNoCallBack);
    }

    /**
     * -1 marks no device held; a held device's level is returned as it reports it.
     */
    public int getBatteryLevel() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getBatteryLevel();
    }

    /**
     * -1 marks no device held; otherwise the held device's battery state is returned as is.
     */
    public int getBatteryState() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getBatteryState();
    }

    /**
     * Takes the same FilllightCapabilitiesCallback type as
     * getCGICapabilitiesWithFilllightChannelNo but reaches the device's brightness method.
     */
    public void getCGICapabilitiesWithBrightnessChannelNo(int nChannelNo, FilllightCapabilitiesCallback brightnessCapabilitiesCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (brightnessCapabilitiesCallback != null) {
                brightnessCapabilitiesCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGICapabilitiesWithBrightnessChannelNo(nChannelNo, brightnessCapabilitiesCallback);
    }

    /**
     * Fill light counterpart of getCGICapabilitiesWithBrightnessChannelNo, with the same callback
     * type.
     */
    public void getCGICapabilitiesWithFilllightChannelNo(int nChannelNo, FilllightCapabilitiesCallback filllightCapabilitiesCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (filllightCapabilitiesCallback != null) {
                filllightCapabilitiesCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGICapabilitiesWithFilllightChannelNo(nChannelNo, filllightCapabilitiesCallback);
    }

    public void getCGIDeviceAbility(TDGetCGIAbilityCallBack tdGetCGIAbilityCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetCGIAbilityCallBack != null) {
                tdGetCGIAbilityCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGIDeviceAbility(tdGetCGIAbilityCallBack);
    }

    public void getCGIDeviceComputingPowerInfo(int channelNo, TDSDKListener.TDGetDeviceComputingPowerInfoCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGIDeviceComputingPowerInfo(channelNo, callback);
    }

    /**
     * mChannelIndex is forwarded as given; this layer does not convert between indexes and channel
     * numbers.
     */
    public void getCGIDevicePTZPresets(int mChannelIndex, TDSDKListener.TDGetDevicePTZPresetListCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGIDevicePTZPresets(mChannelIndex, callback);
    }

    public void getCGIDeviceUsedComputingPower(int channelNo, TDSDKListener.TDGetDeviceUsedComputingPowerCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGIDeviceUsedComputingPower(channelNo, callback);
    }

    public void getCGIDeviceZoomInfo(int channel, TDSDKListener.TDGetDeviceZoomInfoCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGIDeviceZoomInfo(channel, callback);
    }

    /**
     * Shares the OnHumanBodyQueryTypeListener type with getHumanBodyQueryType; the two differ only
     * in the device method they call.
     */
    public void getCarQueryType(TDSDKListener.OnHumanBodyQueryTypeListener listener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (listener != null) {
                listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCarQueryType(listener);
    }

    public void getCgiEnableState(TDCgiEnableStateCallBack tdCgiEnableStateCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdCgiEnableStateCallBack != null) {
                tdCgiEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCgiEnableState(tdCgiEnableStateCallBack);
    }

    /**
     * The status object is passed on as the same reference.
     */
    public void getChanelAlertPlanStatus(AlertPlanChannelsStatus alertPlanChannelsStatus, TDSDKListener.TDGetChanelAlertPlanStatusCallBack tdGetChanelAlertPlanStatusCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetChanelAlertPlanStatusCallBack != null) {
                tdGetChanelAlertPlanStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getChanelAlertPlanStatus(alertPlanChannelsStatus, tdGetChanelAlertPlanStatusCallBack);
    }

    /**
     * Void overload: it starts the held device's getChannelAuth and hands nothing back. With no
     * device held it does nothing and reports nothing.
     */
    public void getChannelAuth() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getChannelAuth();
    }

    /**
     * Synchronous read of one channel's permissions: null when no device is held, otherwise the
     * held device's answer for that number, unchecked here.
     */
    public TDChannelAuth getChannelAuth(int iChannelNumber) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return null;
        }
        return info.getChannelAuth(iChannelNumber);
    }

    /**
     * Callback form of getChannelAuths; both reach a getChannelAuthList method on the held device,
     * this one passing the callback.
     */
    public void getChannelAuthList(TDGetChannelAuthListCallBack tdGetChannelAuthListCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetChannelAuthListCallBack != null) {
                tdGetChannelAuthListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getChannelAuthList(tdGetChannelAuthListCallBack);
    }

    /**
     * With no device held this returns without calling the callback.
     */
    public void getChannelAutoMaintainAbility(int nChannelNum, TDSDKListener.TDGetChannelMaintainCallBack tdGetChannelMaintainCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getChannelAutoMaintainAbility(nChannelNum, tdGetChannelMaintainCallBack);
    }

    /**
     * Weekly variant of getChannelAutoMaintainAbility, with the same callback type and the same
     * silent return when nothing is held.
     */
    public void getChannelAutoWeekMaintainAbility(int nChannelNum, TDSDKListener.TDGetChannelMaintainCallBack tdGetChannelMaintainCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getChannelAutoWeekMaintainAbility(nChannelNum, tdGetChannelMaintainCallBack);
    }

    /**
     * nChannelNum is forwarded unchanged.
     */
    public void getChannelSN(int nChannelNum, TDChannelSNCallback tdChannelSNCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdChannelSNCallback != null) {
                tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getChannelSN(nChannelNum, tdChannelSNCallback);
    }

    /**
     * Returns silently with no device held. setChannelSystemAutoMaintain writes the same setting
     * and takes its arguments in another order.
     */
    public void getChannelSystemAutoMaintain(int channelNo, TDSDKListener.TDChannelSystemAutoMaintainCallBack tdChannelSystemAutoMaintainCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getChannelSystemAutoMaintain(channelNo, tdChannelSystemAutoMaintainCallBack);
    }

    /**
     * Uses the kernel version callback type shared with getKernelVersion; logId is forwarded as
     * given.
     */
    public void getChannelVersion(int logId, TDGetDeviceKernelVersionCallBack tdGetDeviceKernelVersionCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDeviceKernelVersionCallBack != null) {
                tdGetDeviceKernelVersionCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getChannelVersion(logId, tdGetDeviceKernelVersionCallBack);
    }

    /**
     * Takes no channel; the held device reports on its channels together.
     */
    public void getChannelsStatus(TDGetChannelsStatusCallback tdGetChannelsStatusCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetChannelsStatusCallback != null) {
                tdGetChannelsStatusCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getChannelsStatus(tdGetChannelsStatusCallback);
    }

    /**
     * nChannelNum is forwarded unchanged.
     */
    public void getCloudManualUpgradeVersionInfo(int nChannelNum, TDSDKListener.TDGetCloudManualUpgradeVersionInfoCallback tdGetCloudManualUpgradeVersionInfoCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetCloudManualUpgradeVersionInfoCallback != null) {
                tdGetCloudManualUpgradeVersionInfoCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCloudManualUpgradeVersionInfo(nChannelNum, tdGetCloudManualUpgradeVersionInfoCallback);
    }

    /**
     * logId is forwarded as given.
     */
    public void getCloudUpdateDetect(int logId, TDSDKListener.TDGetCloudUpdateDetectCallback tdGetCloudUpdateDetectCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetCloudUpdateDetectCallback != null) {
                tdGetCloudUpdateDetectCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCloudUpdateDetect(logId, tdGetCloudUpdateDetectCallback);
    }

    public void getCloudUpdateEnable(TDGetCloudUpdateEnableCallBack tdGetCloudUpdateEnableCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetCloudUpdateEnableCallBack != null) {
                tdGetCloudUpdateEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCloudUpdateEnable(tdGetCloudUpdateEnableCallBack);
    }

    public void getColorModelEnableWithChannelNo(int channelNo, TDGetRedFullSupportAbilityWithChannelNoCallBack nRedFullSupportAbilityWithChannelNoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (nRedFullSupportAbilityWithChannelNoCallBack != null) {
                nRedFullSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getColorModelEnableWithChannelNo(channelNo, nRedFullSupportAbilityWithChannelNoCallBack);
    }

    /**
     * changeNum passes through; the list comes back only through the callback.
     */
    public void getConditionList(int changeNum, TDSDKListener.TDGetConditionListCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getConditionList(changeNum, callback);
    }

    public void getCryAndSmartOpenTogetherEnable(TDSDKListener.TDCrySmartOpenTogetherCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCryAndSmartOpenTogetherEnable(callback);
    }

    public void getCryDetectionAlarmEnable(TDSDKListener.TDCryDetectionAlarmEnableCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCryDetectionAlarmEnable(callback);
    }

    /**
     * Read side of setCryDetectionAlarmState, which takes a bean before the channel.
     */
    public void getCryDetectionAlarmState(int mChannel, TDSDKListener.TDCryDetectionAlarmStateCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCryDetectionAlarmState(mChannel, callback);
    }

    public void getCurrentDeviceProperties(TDCurrentDevicePropertiesBack tdCurrentDevicePropertiesBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdCurrentDevicePropertiesBack != null) {
                tdCurrentDevicePropertiesBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCurrentDeviceProperties(tdCurrentDevicePropertiesBack);
    }

    /**
     * index, level and id keep their order. setCustomAlertRealName takes a different set of
     * arguments.
     */
    public void getCustomAlertRealName(int index, int level, int id, TDCustomAlertRealNameListener tdCustomAlertRealNameListener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdCustomAlertRealNameListener != null) {
                tdCustomAlertRealNameListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCustomAlertRealName(index, level, id, tdCustomAlertRealNameListener);
    }

    public void getCustomAlertToneEnable(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAbilityObjectCallBack != null) {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCustomAlertToneEnable(tdGetAbilityObjectCallBack);
    }

    public void getDayRecordEnable(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAbilityObjectCallBack != null) {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDayRecordEnable(tdGetAbilityObjectCallBack);
    }

    public void getDefinitionParaList(int channel, TDSDKListener.TDGetDefinitionParaCallBack tdGetDefinitionParaCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDefinitionParaCallBack != null) {
                tdGetDefinitionParaCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDefinitionParaList(channel, tdGetDefinitionParaCallBack);
    }

    /**
     * logId comes before channelNo here; the order is kept when forwarding.
     */
    public void getDevCloudupdateGetStat(int logId, int channelNo, TDGetDevCloudupdateGetStatCallBack tdGetDevCloudupdateGetStatCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDevCloudupdateGetStatCallBack != null) {
                tdGetDevCloudupdateGetStatCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDevCloudupdateGetStat(logId, channelNo, tdGetDevCloudupdateGetStatCallBack);
    }

    /**
     * index is an int array passed on as the same reference, with no length check here.
     * getDevCloudUpdateGetVersionInfo reaches the same device method.
     */
    public void getDevCloudupdateGetVersionInfo(int logId, int[] index, int channelNo, TDGetDevCloudupdateGetVersionInfoCallBack tdGetDevCloudupdateGetVersionInfoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDevCloudupdateGetVersionInfoCallBack != null) {
                tdGetDevCloudupdateGetVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDevCloudupdateGetVersionInfo(logId, index, channelNo, tdGetDevCloudupdateGetVersionInfoCallBack);
    }

    public void getDevQrcode(TDSDKListener.TDGetDevQrcodeCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDevQrcode(callback);
    }

    /**
     * With no device held this returns without calling callBack.
     */
    public void getDevctivationStatus(TDSDKListener.TDWifiActivationStatusCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getDevctivationStatus(callBack);
    }

    public void getDeviceAlarmLinkSetEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceAlarmLinkSetEnable(channel, callback);
    }

    /**
     * Returns the held device's auth object itself, not a copy made here, or null when nothing is
     * held; the boolean auth checks above guard against that null.
     */
    public TDDeviceAuth getDeviceAuth() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return null;
        }
        return info.getDeviceAuth();
    }

    public void getDeviceCallByEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceCallByEnable(callback);
    }

    /**
     * Read side of setDeviceCallStatus.
     */
    public void getDeviceCallStatus(int channelId, TDSDKListener.TDGetDeviceCallStatusCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceCallStatus(channelId, callback);
    }

    /**
     * Returns silently with no device held; callBack is not told.
     */
    public void getDeviceFactoryID(TDSDKListener.TDWifiGetDeviceFactoryIDCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getDeviceFactoryID(callBack);
    }

    /**
     * Public overload sharing its name with the private lookup helper; Java tells them apart by
     * their parameters, so the no-argument call inside still reaches the helper.
     */
    public void getDeviceInfo(TDGetDeviceInfoCallBack tdGetDeviceInfoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDeviceInfoCallBack != null) {
                tdGetDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceInfo(tdGetDeviceInfoCallBack);
    }

    /**
     * type comes before channelNo, as in setDeviceMTUParam.
     */
    public void getDeviceMTUParam(int type, int channelNo, TDSDKListener.TDGetDevMTUParamCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceMTUParam(type, channelNo, callback);
    }

    public void getDeviceMaintainAbility(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAbilityObjectCallBack != null) {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceMaintainAbility(tdGetAbilityObjectCallBack);
    }

    public void getDeviceMaintainCallBack(TDSDKListener.TDGetDeviceMaintainCallBack tdGetDeviceMaintainCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDeviceMaintainCallBack != null) {
                tdGetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceMaintainCallBack(tdGetDeviceMaintainCallBack);
    }

    public void getDeviceNTP(TDSDKListener.TDGetNTPCallBack NTPCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (NTPCallBack != null) {
                NTPCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceNTP(NTPCallBack);
    }

    /**
     * host_serial is passed as given and may differ from this handle's device id.
     * getProDeviceNoticeList asks by type and channel instead.
     */
    public void getDeviceNoticeList(String host_serial, int type, TDGetDeviceNoticeCallback tdGetDeviceNoticeCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDeviceNoticeCallback != null) {
                tdGetDeviceNoticeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceNoticeList(host_serial, type, tdGetDeviceNoticeCallback);
    }

    /**
     * Asynchronous per-channel form; getDeviceSimList returns the held list at once.
     */
    public void getDeviceSimInfo(int channelNo, TDSDKListener.TDGetSIMInfoCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceSimInfo(channelNo, callBack);
    }

    /**
     * Returns the held device's list reference, or null when nothing is held; setDeviceSimList
     * replaces it.
     */
    public ArrayList<DeviceSIMCardInfo> getDeviceSimList() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return null;
        }
        return info.getDeviceSimList();
    }

    public void getDeviceSpeechAbility(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAbilityObjectCallBack != null) {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceSpeechAbility(tdGetAbilityObjectCallBack);
    }

    /**
     * devID is forwarded as given and is not replaced by this handle's id.
     */
    public void getDeviceStatus(boolean p2pWifiAlarm, String devID, TDSDKListener.TDDeviceStatusCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceStatus(p2pWifiAlarm, devID, callback);
    }

    public void getDeviceTalkAbility(int channel, TDGetDeviceTalkAbilityListener tdGetDeviceTalkAbilityListener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDeviceTalkAbilityListener != null) {
                tdGetDeviceTalkAbilityListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceTalkAbility(channel, tdGetDeviceTalkAbilityListener);
    }

    /**
     * Shares the TDGetDeviceVersionBack type with getDeviceVersionDetail, though it calls a
     * different device method.
     */
    public void getDeviceTimeToActiveDevice(TDSDKListener.TDGetDeviceVersionBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceTimeToActiveDevice(callBack);
    }

    public void getDeviceVersionDetail(TDSDKListener.TDGetDeviceVersionBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceVersionDetail(callBack);
    }

    /**
     * Ability check for the channel; getDeviceWifiRssiInfoCallBack reads the values themselves.
     */
    public void getDeviceWifiRssiAbility(int channelNum, TDGetWifiRssiAbilityCallback tdGetWifiRssiAbilityCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetWifiRssiAbilityCallback != null) {
                tdGetWifiRssiAbilityCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceWifiRssiAbility(channelNum, tdGetWifiRssiAbilityCallback);
    }

    public void getDeviceWifiRssiInfoCallBack(int channelNum, TDGetWifiRssiInfoCallback tdGetWifiRssiInfoCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetWifiRssiInfoCallback != null) {
                tdGetWifiRssiInfoCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceWifiRssiInfoCallBack(channelNum, tdGetWifiRssiInfoCallback);
    }

    /**
     * With no device held this returns without calling callBack. setDeviceWifiState is the write
     * side.
     */
    public void getDeviceWifiState(TDSDKListener.TDGetDeviceWifiStateCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getDeviceWifiState(callBack);
    }

    /**
     * Returns silently with no device held. size is a String here but an int in the delay and MTU
     * diagnostics.
     */
    public void getDiagnosticsBandwidthWithChannelNo(int channelIndex, String host, String size, TDDataSDKLisenter.listener listener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getDiagnosticsBandwidthWithChannelNo(channelIndex, host, size, listener);
    }

    /**
     * Returns silently with no device held; listener gets nothing.
     */
    public void getDiagnosticsDelayWithChannelNo(int channelIndex, String host, int size, TDDataSDKLisenter.listener listener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getDiagnosticsDelayWithChannelNo(channelIndex, host, size, listener);
    }

    /**
     * Same shape as getDiagnosticsDelayWithChannelNo, including the silent return when nothing is
     * held.
     */
    public void getDiagnosticsMtuWithChannelNo(int channelIndex, String host, int size, TDDataSDKLisenter.listener listener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getDiagnosticsMtuWithChannelNo(channelIndex, host, size, listener);
    }

    /**
     * The deviceId parameter shadows the field and is forwarded as given. With no device held the
     * listener gets nothing.
     */
    public void getDiagnosticsPortWithChannelNo(int channelIndex, String deviceId, int type, TDDataSDKLisenter.listener listener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getDiagnosticsPortWithChannelNo(channelIndex, deviceId, type, listener);
    }

    /**
     * logId and index pass through in order.
     */
    public void getDownLoadProgress(int logId, int index, TDSDKListener.TDGetDownLoadProgressCallBack tdGetDownLoadProgressCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDownLoadProgressCallBack != null) {
                tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDownLoadProgress(logId, index, tdGetDownLoadProgressCallBack);
    }

    /**
     * changeNo and actionType keep their order.
     */
    public void getEnableIsEditable(int changeNo, int actionType, TDSDKListener.TDGetCommonEnableCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getEnableIsEditable(changeNo, actionType, callback);
    }

    public void getFaceLibList(TDSDKListener.TDGetFaceLibListCallBack tdAddFaceLibListCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdAddFaceLibListCallBack != null) {
                tdAddFaceLibListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFaceLibList(tdAddFaceLibListCallBack);
    }

    public void getFaceRecognitionAlarmEnable(TDSDKListener.TDFaceRecognitionAlarmEnableCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFaceRecognitionAlarmEnable(callback);
    }

    /**
     * Read side of setFaceRecognitionAlarmState, which takes the bean first.
     */
    public void getFaceRecognitionAlarmState(int channelNo, TDSDKListener.TDFaceRecognitionAlarmStateCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFaceRecognitionAlarmState(channelNo, callback);
    }

    public void getFenceDetectionAlarmEnable(TDSDKListener.TDFenceDetectionAlarmEnableCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFenceDetectionAlarmEnable(callback);
    }

    /**
     * Read side of setFenceDetectionAlarmState.
     */
    public void getFenceDetectionAlarmState(int mChannel, TDSDKListener.TDFenceDetectionAlarmStateCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFenceDetectionAlarmState(mChannel, callback);
    }

    public void getFenceDetectionLinkType(int channel, TDSDKListener.TDGetSupportFenceDetectionLinkTypeCallBack tdGetSupportFenceDetectionLinkTypeCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetSupportFenceDetectionLinkTypeCallback != null) {
                tdGetSupportFenceDetectionLinkTypeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFenceDetectionLinkType(channel, tdGetSupportFenceDetectionLinkTypeCallback);
    }

    /**
     * Read side of setFenceDetectionLinkTypeActionEnable.
     */
    public void getFenceDetectionLinkTypeActionEnable(int channel, TDSDKListener.TDGetFenceDetectionLinkTypeActionEnableCallBack tdGetFenceDetectionLinkTypeActionEnableCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetFenceDetectionLinkTypeActionEnableCallback != null) {
                tdGetFenceDetectionLinkTypeActionEnableCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFenceDetectionLinkTypeActionEnable(channel, tdGetFenceDetectionLinkTypeActionEnableCallback);
    }

    /**
     * With no device held this returns without calling callback, as
     * setFenceDetectionScheduleAlarmPlan does.
     */
    public void getFenceDetectionScheduleAlarmPlan(int channel, TDSDKListener.TDFenceDetectionScheduleAlarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getFenceDetectionScheduleAlarmPlan(channel, callback);
    }

    public void getFileDayMapUTCEnable(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAbilityObjectCallBack != null) {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFileDayMapUTCEnable(tdGetAbilityObjectCallBack);
    }

    public void getFillLigthConfigEnable(int channel, TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAbilityObjectCallBack != null) {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFillLigthConfigEnable(channel, tdGetAbilityObjectCallBack);
    }

    public void getFishEyeModeEnable(int nChannel, TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAbilityObjectCallBack != null) {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFishEyeModeEnable(nChannel, tdGetAbilityObjectCallBack);
    }

    public void getFocusingEnable(TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAbilityObjectCallBack != null) {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFocusingEnable(tdGetAbilityObjectCallBack);
    }

    public void getFrameExtractSupportAbiliityWithChannelNo(int channelNo, TDSDKListener.TDGetFrameExtractSupportCallBack tdGetFrameExtractSupportCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetFrameExtractSupportCallBack != null) {
                tdGetFrameExtractSupportCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getFrameExtractSupportAbiliityWithChannelNo(channelNo, tdGetFrameExtractSupportCallBack);
    }

    /**
     * Channel-taking form; the one-argument overload passes DEFAULT_CHANNEL here.
     */
    public void getGuiVcaSmartAreaMultiLineEnable(int nChannelNum, TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener tdGuiVcaSmartAreaMultiLineVisibleListener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGuiVcaSmartAreaMultiLineVisibleListener != null) {
                tdGuiVcaSmartAreaMultiLineVisibleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getGuiVcaSmartAreaMultiLineEnable(nChannelNum, tdGuiVcaSmartAreaMultiLineVisibleListener);
    }

    public void getHDTemplateAbilityWithChannelNo(int channelNo, TDGetHDTemplateAbilityWithChannelNo tdGetHDTemplateAbilityWithChannelNo) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetHDTemplateAbilityWithChannelNo != null) {
                tdGetHDTemplateAbilityWithChannelNo.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getHDTemplateAbilityWithChannelNo(channelNo, tdGetHDTemplateAbilityWithChannelNo);
    }

    /**
     * Returns silently with no device held.
     */
    public void getHostEnableAbility(TDGetP2PHostEnableAbilityCallBack tdGetP2PHostEnableAbilityCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getHostEnableAbility(tdGetP2PHostEnableAbilityCallBack);
    }

    public void getHourlyChimeEnable(int channelNum, TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdHourlyChimeEnableCallBack != null) {
                tdHourlyChimeEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getHourlyChimeEnable(channelNum, tdHourlyChimeEnableCallBack);
    }

    /**
     * getHourlyChimeEnable reads the enable state; this reads the chime function of the same
     * channel.
     */
    public void getHourlyChimeFunction(int channelNum, TDHourlyChimeFunctionCallBack tdHourlyChimeFunctionCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdHourlyChimeFunctionCallBack != null) {
                tdHourlyChimeFunctionCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getHourlyChimeFunction(channelNum, tdHourlyChimeFunctionCallBack);
    }

    public void getHumanBodyQueryType(TDSDKListener.OnHumanBodyQueryTypeListener listener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (listener != null) {
                listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getHumanBodyQueryType(listener);
    }

    /**
     * defaultCamera is forwarded as given. With no device held the callback is not called.
     */
    public void getIdentifyAlarmTypeAbility(int defaultCamera, TDSDKListener.TDGetIdentifyAlarmCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getIdentifyAlarmTypeAbility(defaultCamera, callBack);
    }

    /**
     * Six arguments in order: time type, query time, camera number, image type, image count,
     * callback; none is checked here.
     */
    public void getImageNames(String timeType, String queryTime, int camera_num, String image_type, int deviceImageNum, TDSDKListener.TDGetImageNameCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getImageNames(timeType, queryTime, camera_num, image_type, deviceImageNum, callback);
    }

    /**
     * Input volume ability; getOutVolCtrSupportAbiliity is the output counterpart with the same
     * callback type.
     */
    public void getInVolCtrSupportAbiliity(int channel, TDSDKListener.TDGetVolumeSupportCallBack tdGetInVolSupportAbiliityCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetInVolSupportAbiliityCallBack != null) {
                tdGetInVolSupportAbiliityCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getInVolCtrSupportAbiliity(channel, tdGetInVolSupportAbiliityCallBack);
    }

    public void getInfraredLamStatus(TDGetInfraredLamStatusCallBack tdGetInfraredLamStatusCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetInfraredLamStatusCallBack != null) {
                tdGetInfraredLamStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getInfraredLamStatus(tdGetInfraredLamStatusCallBack);
    }

    /**
     * Takes no callback and returns nothing; with no device held the call is dropped.
     */
    public void getIntelAlarmChannelAuth() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getIntelAlarmChannelAuth();
    }

    public void getIsSupportFillLightMode(int nRedLightModel, TDSDKListener.TDFillLightModeCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getIsSupportFillLightMode(nRedLightModel, callback);
    }

    /**
     * defaultCamera is forwarded unchanged.
     */
    public void getIsSupportRecordTime(int defaultCamera, TDSDKListener.TDGetRecordTimeCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getIsSupportRecordTime(defaultCamera, callback);
    }

    public void getIsSupportSettingTalkParam(int channel, TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetAbilityObjectCallBack != null) {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getIsSupportSettingTalkParam(channel, tdGetAbilityObjectCallBack);
    }

    public void getIsSupportSuperResolution(int channel, TDSDKListener.TDGetSuperResolutionCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getIsSupportSuperResolution(channel, callBack);
    }

    public void getIsSupportTDWaterMark(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getIsSupportTDWaterMark(channel, callback);
    }

    public void getIsSupportTalkEnableWithChannelNo(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getIsSupportTalkEnableWithChannelNo(channel, callback);
    }

    public void getIsSupportVideoModel(int channelNo, TDSupportVideoModelCallback tdSupportVideoModelCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdSupportVideoModelCallback != null) {
                tdSupportVideoModelCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getIsSupportVideoModel(channelNo, tdSupportVideoModelCallback);
    }

    public void getKernelVersion(TDGetDeviceKernelVersionCallBack tdGetDeviceKernelVersionCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetDeviceKernelVersionCallBack != null) {
                tdGetDeviceKernelVersionCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getKernelVersion(tdGetDeviceKernelVersionCallBack);
    }

    /**
     * -1 marks no device held; a held device's value is returned as is.
     */
    public int getLifetime() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getLifetime();
    }

    public void getLightStatus(TDSDKListener.TDGetLightStatusCallBack lightStatusCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (lightStatusCallBack != null) {
                lightStatusCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getLightStatus(lightStatusCallBack);
    }

    public void getLightSupportAbilityWithChannelNo(int channelNo, TDGetLightSupportAbilityWithChannelNoCallBack nLightSupportAbilityWithChannelNoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (nLightSupportAbilityWithChannelNoCallBack != null) {
                nLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getLightSupportAbilityWithChannelNo(channelNo, nLightSupportAbilityWithChannelNoCallBack);
    }

    /**
     * With no device held this returns without calling callback.
     */
    public void getLinkCaptureAbility(int mChannel, TDSDKListener.TDGetChannelSnapModeCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getLinkCaptureAbility(mChannel, callback);
    }

    /**
     * An int, not a boolean: -1 when no device is held, otherwise the held device's value
     * unchanged.
     */
    public int getManualCloudUpgradeEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getManualCloudUpgradeEnable();
    }

    /**
     * Returns silently with no device held. setMotionDetection writes with a level instead of a
     * channel.
     */
    public void getMotionDetection(int channelNo, TDSDKListener.TDGetMotionDetectionCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getMotionDetection(channelNo, callback);
    }

    /**
     * Returns silently with no device held, as its set counterpart does.
     */
    public void getMotionDynamicEventTriggerAlarm(int mChannel, TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getMotionDynamicEventTriggerAlarm(mChannel, callback);
    }

    /**
     * Uses the TDGetMotionDetectionCallBack type of getMotionDetection but reaches a different
     * device method.
     */
    public void getMotionDynamicInspectionInfo(int mChannel, TDSDKListener.TDGetMotionDetectionCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getMotionDynamicInspectionInfo(mChannel, callback);
    }

    /**
     * With no device held this returns without calling callback.
     */
    public void getMotionDynamicScheduleSoundAlarm(int mChannel, TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getMotionDynamicScheduleSoundAlarm(mChannel, callback);
    }

    /**
     * Returns silently with no device held.
     */
    public void getMotionDynamicSmartAlarm(int mChannel, TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getMotionDynamicSmartAlarm(mChannel, callback);
    }

    /**
     * Read side of setMuteInfo.
     */
    public void getMuteInfo(TDSDKListener.TDGetMuteObjectCallBack tdGetMuteObjectCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetMuteObjectCallBack != null) {
                tdGetMuteObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getMuteInfo(tdGetMuteObjectCallBack);
    }

    public void getNVRAISearchAndSearchTypeEnable(int channel, TDSDKListener.AISearchCapabilitiesCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getNVRAISearchAndSearchTypeEnable(channel, callback);
    }

    public void getNVRChannelSupportConifgAbility(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getNVRChannelSupportConifgAbility(callback);
    }

    /**
     * An int: -1 when no device is held. getNvrSupportSplusv2Channel asks for the per-channel
     * list.
     */
    public int getNVRSupportSPlusV2Enable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getNVRSupportSPlusV2Enable();
    }

    /**
     * null when no device is held.
     */
    public String getNetLicense() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return null;
        }
        return info.getNetLicense();
    }

    /**
     * Takes no channel. getNewCloudPackageInfo asks per package type and channel.
     */
    public void getNewChanCloudUpdateInfo(TDSDKListener.TDGetNewParaCloudVersionInfoCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getNewChanCloudUpdateInfo(callback);
    }

    /**
     * packType comes before the channel number.
     */
    public void getNewCloudPackageInfo(String packType, int mChannel, TDSDKListener.TDGetNewCloudupdateInfoCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getNewCloudPackageInfo(packType, mChannel, callback);
    }

    /**
     * Second cloud update enable query next to getCloudUpdateEnable; each reaches its own device
     * method.
     */
    public void getNewCloudUpdateEnable(TDSDKListener.TDGetCloudUpdateEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getNewCloudUpdateEnable(callBack);
    }

    public void getNewPreRecordListAbility(TDSDKListener.TDGetNewPreRecordAbilityCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getNewPreRecordListAbility(callback);
    }

    /**
     * Read side of setNvrSupportSplusv2Channel.
     */
    public void getNvrSupportSplusv2Channel(TDSDKListener.TDSPlusStateInfoListCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getNvrSupportSplusv2Channel(callBack);
    }

    public void getNvrWifiInfoEnable(int channelNum, TDGetWifiInfoCallback tdGetWifiInfoCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetWifiInfoCallback != null) {
                tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getNvrWifiInfoEnable(channelNum, tdGetWifiInfoCallback);
    }

    public void getOldAlertChannels(int channelNo, TDGetOldAlertChannelsCallBack tdGetOldAlertChannelsCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetOldAlertChannelsCallBack != null) {
                tdGetOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOldAlertChannels(channelNo, tdGetOldAlertChannelsCallBack);
    }

    public void getOneKeyUndefendEnable(int channel, TDSDKListener.TDDeviceLinkageDisarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOneKeyUndefendEnable(channel, callback);
    }

    public void getOneKeyUndefendParam(int alarmMsgType, int channel, TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOneKeyUndefendParam(alarmMsgType, channel, callback);
    }

    /**
     * Both light values go on even when isGet selects reading; this layer neither drops nor zeroes
     * them.
     */
    public void getOrSetDayNightLightValueWithChannelNo(int channelNumber, int isGet, int nIndirLightLevel, int nSchedInfraredStart, TDSDKListener.TDGetOrSetDayNightLightValueWithChannelNoCallBack nOrSetDayNightLightValueWithChannelNoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (nOrSetDayNightLightValueWithChannelNoCallBack != null) {
                nOrSetDayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOrSetDayNightLightValueWithChannelNo(channelNumber, isGet, nIndirLightLevel, nSchedInfraredStart, nOrSetDayNightLightValueWithChannelNoCallBack);
    }

    /**
     * type and the bean go on together; the bean goes as the same reference.
     */
    public void getOrSetDevSuperGestureZoomInfo(int channelNum, int type, CGICommonEnableBean gestureZoomBean, TDSDKListener.GetOrSetDevSuperGestureZoomInfoParseCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOrSetDevSuperGestureZoomInfo(channelNum, type, gestureZoomBean, callback);
    }

    /**
     * isGet and the bean go together; this layer does not choose between reading and writing.
     */
    public void getOrSetFillLightMode(int mChannelNumber, int isGet, CGICommonEnableBean cgiEnableBean, FillLightModeCallback tdSdkListenerFillLightModeCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdSdkListenerFillLightModeCallback != null) {
                tdSdkListenerFillLightModeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOrSetFillLightMode(mChannelNumber, isGet, cgiEnableBean, tdSdkListenerFillLightModeCallback);
    }

    /**
     * model is sent whatever isGet holds.
     */
    public void getOrSetFillLightModelWithChannelNo(int channelNumber, int isGet, int model, TDGetOrSetFillLightModelWithChannelNoCallBack nOrSetFillLightModelWithChannelNoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (nOrSetFillLightModelWithChannelNoCallBack != null) {
                nOrSetFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOrSetFillLightModelWithChannelNo(channelNumber, isGet, model, nOrSetFillLightModelWithChannelNoCallBack);
    }

    /**
     * streamtype, getOrSetTemplate and hdGet keep their order; none is checked here.
     */
    public void getOrSetHDTemplatesWithChannelNo(int channelNo, int streamtype, int getOrSetTemplate, int hdGet, TDGetOrSetHDTemplatesWithChannelNo tdGetOrSetHDTemplatesWithChannelNo) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetOrSetHDTemplatesWithChannelNo != null) {
                tdGetOrSetHDTemplatesWithChannelNo.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOrSetHDTemplatesWithChannelNo(channelNo, streamtype, getOrSetTemplate, hdGet, tdGetOrSetHDTemplatesWithChannelNo);
    }

    /**
     * logId, isGet and style pass through in order. setImageStyleWithChannelNo writes by channel
     * and item instead.
     */
    public void getOrSetImageStyle(int logId, int isGet, int style, TDSDKListener.TDGetOrSetImageStyleListener tdGetOrSetImageStyleListener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetOrSetImageStyleListener != null) {
                tdGetOrSetImageStyleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOrSetImageStyle(logId, isGet, style, tdGetOrSetImageStyleListener);
    }

    /**
     * value goes on even when isGet selects reading.
     */
    public void getOrSetRedLightWithChannelNo(int channelNumber, int isGet, int value, TDSDKListener.TDGetOrSetRedLightWithChannelNoCallBack nOrSetRedLightWithChannelNoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (nOrSetRedLightWithChannelNoCallBack != null) {
                nOrSetRedLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOrSetRedLightWithChannelNo(channelNumber, isGet, value, nOrSetRedLightWithChannelNoCallBack);
    }

    /**
     * Same shape as getOrSetRedLightWithChannelNo, reaching the white light method.
     */
    public void getOrSetWhiteLightWithChannelNo(int channelNumber, int isGet, int value, TDSDKListener.TDGetOrSetWhiteLightWithChannelNoCallBack nOrSetWhiteLightWithChannelNoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (nOrSetWhiteLightWithChannelNoCallBack != null) {
                nOrSetWhiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOrSetWhiteLightWithChannelNo(channelNumber, isGet, value, nOrSetWhiteLightWithChannelNoCallBack);
    }

    /**
     * The request bean travels with isGet whichever way it is set.
     */
    public void getOrSetWhitelightInfoChannelNo(int nChannelNum, int isGet, CGIWhiteLightRequestBean cgiWhiteLightRequestBean, TDSDKListener.WhiteLightInfoCallback tdWhiteLightInfoCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdWhiteLightInfoCallback != null) {
                tdWhiteLightInfoCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOrSetWhitelightInfoChannelNo(nChannelNum, isGet, cgiWhiteLightRequestBean, tdWhiteLightInfoCallback);
    }

    public void getOsdOverlayChannelStart(int mChannel, TDSDKListener.TDGetAPOverlaysCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOsdOverlayChannelStart(mChannel, callback);
    }

    public void getOutVolCtrSupportAbiliity(int channel, TDSDKListener.TDGetVolumeSupportCallBack tdGetOutVolSupportAbiliityCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetOutVolSupportAbiliityCallBack != null) {
                tdGetOutVolSupportAbiliityCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOutVolCtrSupportAbiliity(channel, tdGetOutVolSupportAbiliityCallBack);
    }

    /**
     * The serial, name, token and key pass through in order.
     */
    public void getOwnerIdsByDeviceId(String deviceSN, String deviceName, String secretToken, String secretKey, TDGetOwnerIdsByDeviceIdCallBack tdGetOwnerIdsByDeviceIdCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetOwnerIdsByDeviceIdCallBack != null) {
                tdGetOwnerIdsByDeviceIdCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOwnerIdsByDeviceId(deviceSN, deviceName, secretToken, secretKey, tdGetOwnerIdsByDeviceIdCallBack);
    }

    /**
     * Asynchronous count; getiAlarmInCount returns a held value at once.
     */
    public void getP2PAlarmInCount(TDSDKListener.TDGetP2PAlarmInCountCallback tdGetP2PAlarmInCountCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetP2PAlarmInCountCallback != null) {
                tdGetP2PAlarmInCountCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getP2PAlarmInCount(tdGetP2PAlarmInCountCallback);
    }

    /**
     * logId and searchAlarmType keep their order.
     */
    public void getP2PAlarmPushEnable(int logId, int searchAlarmType, TDSDKListener.TDGetP2PAlarmPushEnableCallBack tdGetP2PAlarmPushEnableCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetP2PAlarmPushEnableCallBack != null) {
                tdGetP2PAlarmPushEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getP2PAlarmPushEnable(logId, searchAlarmType, tdGetP2PAlarmPushEnableCallBack);
    }

    /**
     * With no device held this returns without calling callback.
     */
    public void getP2PChannelDynamicInspectionEnableConfig(TDSDKListener.TDGetDynamicInspectionAlarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getP2PChannelDynamicInspectionEnableConfig(callback);
    }

    /**
     * configOptions is handed on as the same list reference.
     */
    public void getP2PChannelEnableConfig(int channelNo, ArrayList<Integer> configOptions, TDSDKListener.TDGetP2PChannelEnableConfigCallBack tdGetP2PChannelEnableConfigCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetP2PChannelEnableConfigCallBack != null) {
                tdGetP2PChannelEnableConfigCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getP2PChannelEnableConfig(channelNo, configOptions, tdGetP2PChannelEnableConfigCallBack);
    }

    /**
     * Part of the DeviceVersion group with getP2PUpdateStatus, modifyDeviceVersion and
     * startP2PDeviceUpdate; each passes the same object on.
     */
    public void getP2PDeviceUpdateVersionInfo(DeviceVersion deviceVersion, TDSDKListener.TDGetP2PDeviceUpdateVersionInfoCallBack tdGetP2PDeviceUpdateVersionInfoCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetP2PDeviceUpdateVersionInfoCallBack != null) {
                tdGetP2PDeviceUpdateVersionInfoCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getP2PDeviceUpdateVersionInfo(deviceVersion, tdGetP2PDeviceUpdateVersionInfoCallBack);
    }

    public void getP2PFaceAlarmEnable(TDSDKListener.TDGetP2PFaceAlarmEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getP2PFaceAlarmEnable(callBack);
    }

    /**
     * channelNo is forwarded unchanged.
     */
    public void getP2PFaceAlarmEnableIsShow(int channelNo, TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getP2PFaceAlarmEnableIsShow(channelNo, callback);
    }

    /**
     * Read side of setP2POffLineAlarmEnable.
     */
    public void getP2POffLineAlarmEnable(TDSDKListener.TDGetP2POffLineAlarmEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getP2POffLineAlarmEnable(callBack);
    }

    public void getP2PPortAlarmAbility(TDSDKListener.TDGetP2PPortAlarmAbilityCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getP2PPortAlarmAbility(callBack);
    }

    public void getP2PUpdateStatus(DeviceVersion deviceVersion, TDSDKListener.TDGetP2PUpdateStatusCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getP2PUpdateStatus(deviceVersion, callBack);
    }

    /**
     * Ability check; getPTZResetState reads the state and setPTZPathReset writes it.
     */
    public void getPTZPathResetEnable(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPTZPathResetEnable(channelNo, callback);
    }

    public void getPersonCarEnable(int channelId, TDSDKListener.TDGetPersonCarCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPersonCarEnable(channelId, callback);
    }

    public void getPetDetectionAlarmEnable(TDSDKListener.TDPetDetectionAlarmEnableCallBack tdPetDetectionAlarmEnableCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdPetDetectionAlarmEnableCallBack != null) {
                tdPetDetectionAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPetDetectionAlarmEnable(tdPetDetectionAlarmEnableCallBack);
    }

    /**
     * Read side of setPetDetectionAlarmState, which takes the bean before the channel.
     */
    public void getPetDetectionAlarmState(int channel, TDSDKListener.TDPetDetectionAlarmStateCallBack tdPetDetectionAlarmStateCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdPetDetectionAlarmStateCallBack != null) {
                tdPetDetectionAlarmStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPetDetectionAlarmState(channel, tdPetDetectionAlarmStateCallBack);
    }

    public void getPetDetectionLinkType(int channel, TDSDKListener.TDGetSupportPetDetectionLinkTypeCallBack tdGetSupportPetDetectionLinkTypeCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetSupportPetDetectionLinkTypeCallback != null) {
                tdGetSupportPetDetectionLinkTypeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPetDetectionLinkType(channel, tdGetSupportPetDetectionLinkTypeCallback);
    }

    public void getPetDetectionLinkTypeActionEnable(int channel, TDSDKListener.TDGetPetDetectionLinkTypeActionEnableCallBack tdGetPetDetectionLinkTypeActionEnableCallback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdGetPetDetectionLinkTypeActionEnableCallback != null) {
                tdGetPetDetectionLinkTypeActionEnableCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPetDetectionLinkTypeActionEnable(channel, tdGetPetDetectionLinkTypeActionEnableCallback);
    }

    /**
     * false covers both no device held and the held device saying no.
     */
    public boolean getPowerLdpEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.getPowerLdpEnable();
    }

    /**
     * channelNo and type keep their order.
     */
    public void getPreRecordList(int channelNo, int type, TDSDKListener.TDGetPreRecordListCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPreRecordList(channelNo, type, callBack);
    }

    public void getPreRecordListAbility(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPreRecordListAbility(callback);
    }

    /**
     * type comes before channelNo, unlike getDeviceNoticeList.
     */
    public void getProDeviceNoticeList(int type, int channelNo, TDSDKListener.TDGetDeviceNoticeCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getProDeviceNoticeList(type, channelNo, callback);
    }

    public void getProgressNum(TDSDKListener.TDGetProgressNumCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getProgressNum(callBack);
    }

    public void getPwmArbitrarilyEnableWithChannelNo(int mChannel, TDSDKListener.TDGetPwmArbitrarilyCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPwmArbitrarilyEnableWithChannelNo(mChannel, callback);
    }

    /**
     * 0 when no device is held, so an empty device and a missing one look alike. getiChannelCount
     * reads a separate count.
     */
    public int getRealChannelCount() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return 0;
        }
        return info.getRealChannelCount();
    }

    /**
     * year and month are forwarded without a range check; port and byType keep their place before
     * them.
     */
    public void getRecordDaysWithChannelNo(int channelNo, int port, int byType, int year, int month, TDSDKListener.TDGetRecordDaysCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getRecordDaysWithChannelNo(channelNo, port, byType, year, month, callBack);
    }

    /**
     * Read side of saveRecordMode.
     */
    public void getRecordModeInfo(int channelNo, TDSDKListener.TDGetRecordModeInfoCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getRecordModeInfo(channelNo, callBack);
    }

    public void getRecordTotalTimeEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getRecordTotalTimeEnable(callback);
    }

    public void getRedAndBlueLightAbility(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getRedAndBlueLightAbility(channelNum, callback);
    }

    public void getRedLightIsSupportAutomatic(int channelNo, TDSDKListener.TDRedLightIsSupportAutomaticCallback callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getRedLightIsSupportAutomatic(channelNo, callBack);
    }

    /**
     * Read side of setRedLightManualOrAutomatic.
     */
    public void getRedLightManualOrAutomatic(int channelNo, TDSDKListener.TDGetRedLightManualOrAutomaticCallback callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getRedLightManualOrAutomatic(channelNo, callBack);
    }

    /**
     * Read side of setResolutionInfoByChannelNo.
     */
    public void getResolutionInfoByChannelNo(int nChannelNum, TDSDKListener.TDGetResolutionInfoCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getResolutionInfoByChannelNo(nChannelNum, callback);
    }

    public void getSDDiskEnable(TDSDKListener.TDSDDiskEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSDDiskEnable(callBack);
    }

    /**
     * The checkSdSvri flag is forwarded as given.
     */
    public void getSDDiskInfo(boolean checkSdSvri, TDSDKListener.TDGetSDDiskCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSDDiskInfo(checkSdSvri, callBack);
    }

    public void getSPlusAbility(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSPlusAbility(channelNo, callback);
    }

    /**
     * Read side of setSPlusState.
     */
    public void getSPlusState(int channelNo, TDSDKListener.TDGetSPlusBlockCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSPlusState(channelNo, callback);
    }

    /**
     * Takes an index rather than a channel number, forwarded unchanged.
     */
    public void getSPlusV2Ability(int index, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSPlusV2Ability(index, callback);
    }

    /**
     * The command value is forwarded as given; setSettingAlarmParam takes the same command plus an
     * AlarmRule.
     */
    public void getSettingAlarmParam(int tsLinkageAlertArarmCMD, TDSDKListener.TDGetSettingAlarmParamCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSettingAlarmParam(tsLinkageAlertArarmCMD, callBack);
    }

    /**
     * -1 marks no device held.
     */
    public int getSignalLevel() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getSignalLevel();
    }

    /**
     * -1 when no device is held.
     */
    public int getSimFactoryType() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getSimFactoryType();
    }

    /**
     * -1 when no device is held.
     */
    public int getSimPackageType() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getSimPackageType();
    }

    /**
     * -1 when no device is held; a held device's state is returned as is.
     */
    public int getSipLoginState() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getSipLoginState();
    }

    /**
     * customID comes before channelNo, as in setSmartAlarmEnable.
     */
    public void getSmartAlarmEnable(int customID, int channelNo, TDSDKListener.TDGetSmartAlarmEnableCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSmartAlarmEnable(customID, channelNo, callback);
    }

    public void getSmartMuteEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSmartMuteEnable(callback);
    }

    /**
     * Read side of setSmtAlarmArea.
     */
    public void getSmtAlarmArea(int channelNo, TDSDKListener.TDGetSmtAlarmAreaCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSmtAlarmArea(channelNo, callBack);
    }

    /**
     * false also when no device is held.
     */
    public boolean getSoftPowerOnEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.getSoftPowerOnEnable();
    }

    /**
     * Read side of setDeviceSoftShutDown.
     */
    public void getSoftShutDownState(TDSDKListener.TDGetOnLineStateCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSoftShutDownState(callBack);
    }

    public void getSpeechList(int channel, TDSDKListener.TDGetSpeechListCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSpeechList(channel, callBack);
    }

    /**
     * changeNum is forwarded as given.
     */
    public void getStrategyList(int changeNum, TDSDKListener.TDGetStrategyListCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getStrategyList(changeNum, callback);
    }

    /**
     * Read side of setSummTimeInfo.
     */
    public void getSummerTimeInfo(TDSDKListener.TDGetSummerTimeInfoCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSummerTimeInfo(callBack);
    }

    /**
     * With no device held this returns without calling callback.
     */
    public void getSupportAlarmLinkTrackAbility(int mChannel, TDSDKListener.TDGetChannelTrackCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getSupportAlarmLinkTrackAbility(mChannel, callback);
    }

    public void getSupportOneKeyDefendChannels(TDSDKListener.TDOneKeyDefendChannelsCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSupportOneKeyDefendChannels(callback);
    }

    public void getSupportPersonCarSearch(TDSDKListener.TDPersonCarSearchCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSupportPersonCarSearch(callback);
    }

    public void getSupportSimSlotSwitch(int channel, TDSDKListener.TDGetSimSlotSwitchCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSupportSimSlotSwitch(channel, callback);
    }

    /**
     * Read side of setTDWaterMarkEnable.
     */
    public void getTDWaterMarkEnable(int channel, TDSDKListener.TDGetTDWaterMarkEnableCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getTDWaterMarkEnable(channel, callback);
    }

    /**
     * Takes a video port rather than a channel number, forwarded unchanged.
     */
    public void getTFCardInfo(int videoPort, TDSDKListener.TDGetTFCardInfoCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getTFCardInfo(videoPort, callback);
    }

    /**
     * Read side of setTakeFrameState.
     */
    public void getTakeFrameState(int channelNo, TDSDKListener.TDGetTakeFrameCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getTakeFrameState(channelNo, callBack);
    }

    /**
     * Read side of savUusersManage.
     */
    public void getUsersManage(TDSDKListener.TDGetUserManegeCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getUsersManage(callBack);
    }

    public void getVideoBlockByTimeEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoBlockByTimeEnable(callBack);
    }

    public void getVideoBlockEnable(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoBlockEnable(callBack);
    }

    /**
     * Read side of setVideoBlockState.
     */
    public void getVideoBlockState(TDSDKListener.TDGetVideoBlockCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoBlockState(callBack);
    }

    /**
     * Read side of setVideoBlockingTimeInfoWithChannelNo.
     */
    public void getVideoBlockingTimeInfoWithChannelNo(int channelNo, TDSDKListener.TDGetVideoBlockingTimeCallback callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoBlockingTimeInfoWithChannelNo(channelNo, callBack);
    }

    /**
     * Read side of setVideoDelayTime.
     */
    public void getVideoDelayTime(int channelNo, TDSDKListener.TDGetDelayTimeCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoDelayTime(channelNo, callback);
    }

    /**
     * Read side of setVideoEncodeStateWithChannelNo.
     */
    public void getVideoEncodeStateWithChannelNo(int channelNo, TDSDKListener.TDGetVideoEncodeStateCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoEncodeStateWithChannelNo(channelNo, callBack);
    }

    /**
     * Read side of setVideoModel.
     */
    public void getVideoModel(int channelNo, TDSDKListener.TDVideoModelCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoModel(channelNo, callback);
    }

    /**
     * Read side of setVideoParam.
     */
    public void getVideoParam(int channelNo, TDSDKListener.TDGetVideoParamCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoParam(channelNo, callBack);
    }

    /**
     * channelNum and streamType keep their order, as in setVideoSPlusStatus.
     */
    public void getVideoSPlusStatus(int channelNum, int streamType, TDSDKListener.TDGetVideoSPlusStatusCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoSPlusStatus(channelNum, streamType, callback);
    }

    /**
     * channel and chanType keep their order.
     */
    public void getVideoStream(int channel, int chanType, TDSDKListener.TDGetVideoStreamCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVideoStream(channel, chanType, callback);
    }

    /**
     * Read side of setVoiceAutoEnable.
     */
    public void getVoiceAutoEnable(int channelNo, TDSDKListener.TDGetVoiceAutoEnableCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getVoiceAutoEnable(channelNo, callback);
    }

    public void getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getWgVersion(callback);
    }

    /**
     * Returns silently with no device held.
     */
    public void getWhiteLampForBodyAbility(int mChannel, TDSDKListener.TDGetChannelWhiteLampCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getWhiteLampForBodyAbility(mChannel, callback);
    }

    public void getWifiDeviceResetAbility(TDSDKListener.TDMsgDataCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getWifiDeviceResetAbility(callback);
    }

    /**
     * With no device held this returns without calling callBack. setWifiIPCConfig is the write
     * side.
     */
    public void getWifiIPCConfig(TDSDKListener.TDGetWifiIPConfigCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.getWifiIPCConfig(callBack);
    }

    /**
     * Per-channel Wi-Fi info; getWifiSSID returns a held value at once.
     */
    public void getWifiInfo(int channelNo, TDSDKListener.TDGetWifiInfoCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getWifiInfo(channelNo, callback);
    }

    public void getWifiInfoAbility(int channel, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getWifiInfoAbility(channel, callBack);
    }

    /**
     * Read side of setWifiLightEnable. getWifiLightEnable reaches a differently named device
     * method.
     */
    public void getWifiLightStatus(int channelNo, TDSDKListener.TDWifiLightEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getWifiLightStatus(channelNo, callBack);
    }

    public void getWifiOnceCfgAbility(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getWifiOnceCfgAbility(callback);
    }

    /**
     * null when no device is held.
     */
    public String getWifiSSID() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return null;
        }
        return info.getWifiSSID();
    }

    public void getWiperEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getWiperEnable(callback);
    }

    /**
     * 0 when no device is held.
     */
    public int getiAlarmInCount() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return 0;
        }
        return info.getiAlarmInCount();
    }

    /**
     * 0 when no device is held; getRealChannelCount reads a separate count.
     */
    public int getiChannelCount() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return 0;
        }
        return info.getiChannelCount();
    }

    /**
     * -1 when no device is held.
     */
    public int getiDevTypeId() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getiDevTypeId();
    }

    /**
     * false also when no device is held.
     */
    public boolean isAdminAuth() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isAdminAuth();
    }

    /**
     * Read side of setAdminAuthChange.
     */
    public boolean isAdminAuthChange() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isAdminAuthChange();
    }

    /**
     * devId is forwarded as given and is not replaced by this handle's id.
     */
    public boolean isEnableIntelAlarm(String devId, int channel) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isEnableIntelAlarm(devId, channel);
    }

    /**
     * Returns silently with no device held.
     */
    public void isNvrSupportIpcMaintainAbility(int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.isNvrSupportIpcMaintainAbility(channelNo, callBack);
    }

    public boolean isPlayBackByFileEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isPlayBackByFileEnable();
    }

    public boolean isSnapEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSnapEnable();
    }

    public boolean isSupportAovAlarmPlayback() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSupportAovAlarmPlayback();
    }

    public boolean isSupportBattery() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSupportBattery();
    }

    public boolean isSupportBatteryLevel() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSupportBatteryLevel();
    }

    public boolean isSupportFilterPlaybackByRecordType() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSupportFilterPlaybackByRecordType();
    }

    /**
     * With no device held this returns without calling callBack.
     */
    public void isSupportGetAllPTZAbility(int channelNo, TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.isSupportGetAllPTZAbility(channelNo, callBack);
    }

    /**
     * false when no device is held; channelNo and simpCus are forwarded otherwise.
     */
    public boolean isSupportIntellectLink(int channelNo, int simpCus) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSupportIntellectLink(channelNo, simpCus);
    }

    /**
     * defaultCamera is forwarded unchanged.
     */
    public void isSupportLowPowerProtectAbility(int defaultCamera, TDSDKListener.TDGetLowPowerDeviceSupportCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.isSupportLowPowerProtectAbility(defaultCamera, callBack);
    }

    public boolean isSupportNet4g() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSupportNet4g();
    }

    public void isSupportPirAndTimedWakeDetectionAbility(int defaultCamera, TDSDKListener.TDGetSupportPirDetectionCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.isSupportPirAndTimedWakeDetectionAbility(defaultCamera, callBack);
    }

    /**
     * Returns silently with no device held.
     */
    public void isSupportRealTimePosAbility(int Channel, TDSDKListener.TDGetSupportRealTimePosCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.isSupportRealTimePosAbility(Channel, callBack);
    }

    public void isSupportSuperGestureZoomAbility(int channelNum, TDSDKListener.TDGetSuperGestureZoomAbilityCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.isSupportSuperGestureZoomAbility(channelNum, callBack);
    }

    /**
     * The new name passes through without checks for length or emptiness here.
     */
    public void modifyChannelName(int channelNo, String newChannelName, TDSDKListener.TDModifyChannelNameCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.modifyChannelName(channelNo, newChannelName, callBack);
    }

    public void modifyDeviceVersion(DeviceVersion deviceVersion, TDSDKListener.TDModifyDeviceVersionCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.modifyDeviceVersion(deviceVersion, callBack);
    }

    /**
     * With no device held this returns without calling callBack; newPwd is forwarded as given.
     */
    public void modifyPwdToActiveDevice(String newPwd, TDSDKListener.TDWifiModifyPwdCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.modifyPwdToActiveDevice(newPwd, callBack);
    }

    /**
     * toSub and the bean keep their order; the bean goes as the same reference.
     */
    public void modifyWifiPwd(boolean toSub, CGIModifyPwdBean modifyWifiPwdMsg, TDSDKListener.TDModifyWfiPwdCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.modifyWifiPwd(toSub, modifyWifiPwdMsg, callBack);
    }

    public void notifyCameraUpdateAudio(RecordingAudioEx audioList, TDSDKListener.TDNotifyCameraUpdateAudioCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.notifyCameraUpdateAudio(audioList, callback);
    }

    /**
     * -1 when no device is held; otherwise the held device's result is returned.
     */
    public int packageSpeech(int channel, int port, String fileName, String path, String time) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.packageSpeech(channel, port, fileName, path, time);
    }

    public void playSmartAudio(String fileName, TDSDKListener.TDPlaySmartAudioCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.playSmartAudio(fileName, callBack);
    }

    public void playSpeech(int channel, String fileName, TDSDKListener.TDPlaySpeechCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.playSpeech(channel, fileName, callBack);
    }

    /**
     * Shares the TDSetStrategyCallBack type with stopAlgorithm, setLinkageActionEnable and
     * setStrategyInfo.
     */
    public void resumeAlgorithm(int defaultCamera, TDSDKListener.TDSetStrategyCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.resumeAlgorithm(defaultCamera, callBack);
    }

    /**
     * All five arguments, password included, pass on unchanged. With no device held the callback
     * is not called.
     */
    public void savUusersManage(UserManagementParam userManagementParam, TDConstants.UserManageCMD userManageCMD, List<UserManagementParam> users, String password, TDSDKListener.TDSetUserManegeCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.savUusersManage(userManagementParam, userManageCMD, users, password, callBack);
    }

    public void saveRecordMode(int channelNo, ServerTimeRecordEnable serverTimer, TDSDKListener.TDSaveRecordModeCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.saveRecordMode(channelNo, serverTimer, callBack);
    }

    /**
     * The enum value picks the action; it is passed through untouched.
     */
    public void selfTestOrRestart(TDConstants.DeviceTestOrRestart testOrRestart, TDSDKListener.TDSelfTestOrRestartCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.selfTestOrRestart(testOrRestart, callBack);
    }

    /**
     * With no device held the value is dropped; isAdminAuthChange then reads false.
     */
    public void setAdminAuthChange(boolean adminAuth) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setAdminAuthChange(adminAuth);
    }

    /**
     * With no device held this returns without calling callback.
     */
    public void setAlarmEventConfig(AlarmEventEntity cgiCommonEnableBean, TDSDKListener.AlarmEventListener callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setAlarmEventConfig(cgiCommonEnableBean, callback);
    }

    /**
     * channel, alarmOant and enable keep their order.
     */
    public void setAlarmOut(int channel, int alarmOant, int enable, TDSDKListener.TDSetAlarmOutCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setAlarmOut(channel, alarmOant, enable, callback);
    }

    public void setAlarmRecordEnable(int channelNo, int enable, TDSDKListener.TDSetAlarmRecordEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setAlarmRecordEnable(channelNo, enable, callBack);
    }

    /**
     * alertConfig goes as the same reference.
     */
    public void setAlertPlanState(int channel, AlertConfig alertConfig, TDSDKListener.TDSetAlertPlanStateCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setAlertPlanState(channel, alertConfig, callback);
    }

    public void setAlterEnableState(int channelNo, boolean enableState, TDSDKListener.TDSetAlterEnableStateCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setAlterEnableState(channelNo, enableState, callBack);
    }

    /**
     * Takes no callback; with no device held the parameters are dropped.
     */
    public void setApLoginParameter(TDAPLoginParamBean mCloudPramBean) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setApLoginParameter(mCloudPramBean);
    }

    public void setChangeSvrIP(TDSDKListener.TDSetChangeSvrIPCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setChangeSvrIP(callBack);
    }

    /**
     * One of three flip calls sharing TDSetChannelFilpCallBack, each reaching its own device
     * method.
     */
    public void setChannelFilp(int channelNo, TDSDKListener.TDSetChannelFilpCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setChannelFilp(channelNo, callBack);
    }

    public void setChannelFilpDown(int channelNo, TDSDKListener.TDSetChannelFilpCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setChannelFilpDown(channelNo, callBack);
    }

    public void setChannelFilpUp(int channelNo, TDSDKListener.TDSetChannelFilpCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setChannelFilpUp(channelNo, callBack);
    }

    /**
     * The bean comes before channelNo here, unlike getChannelSystemAutoMaintain. With no device
     * held the callback is not called.
     */
    public void setChannelSystemAutoMaintain(AutoRebootParaBean autoRebootPara, int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setChannelSystemAutoMaintain(autoRebootPara, channelNo, callBack);
    }

    public void setChannelsAlertPlanEnable(ChannelProtectEnable channelProtectEnable, TDSDKListener.TDSetChannelsAlertPlanEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setChannelsAlertPlanEnable(channelProtectEnable, callBack);
    }

    /**
     * Takes the bean before the channel, unlike getCryDetectionAlarmState.
     */
    public void setCryDetectionAlarmState(CGICarDetectionCapBean carDetectionCapBean, int mChannel, TDSDKListener.TDCryDetectionAlarmStateCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setCryDetectionAlarmState(carDetectionCapBean, mChannel, callback);
    }

    /**
     * Four values pass through in order, then the callback.
     */
    public void setCustomAlertRealName(int channelNo, int faceAlarmID, int faceID, String recogName, TDSDKListener.TDSetCustomAlertRealNameListener callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setCustomAlertRealName(channelNo, faceAlarmID, faceID, recogName, callback);
    }

    /**
     * The bean goes as the same reference.
     */
    public void setDeviceCallStatus(int channelId, CGICommonEnableBean cgiCommonEnableBean, TDSDKListener.TDSetDeviceCallStatusCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setDeviceCallStatus(channelId, cgiCommonEnableBean, callback);
    }

    public void setDeviceDHCP(TDSDKListener.TDSetDHCPCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setDeviceDHCP(callBack);
    }

    /**
     * type and channelNo come before the bean, as in getDeviceMTUParam.
     */
    public void setDeviceMTUParam(int type, int channelNo, CGICommonEnableBean cgiCommonEnableBean, TDSDKListener.TDSetDevMTUParamCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setDeviceMTUParam(type, channelNo, cgiCommonEnableBean, callback);
    }

    /**
     * The data param goes as the same reference.
     */
    public void setDeviceMaintainSetting(int channel, TDCommonDataParam tdCommonDataParam, TDSDKListener.TDSetDeviceMaintainCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setDeviceMaintainSetting(channel, tdCommonDataParam, callBack);
    }

    /**
     * The NTP address, port and sync value are forwarded unchecked.
     */
    public void setDeviceNTP(String ntpIpAddress, int port, int synP, TDSDKListener.TDSetNTPCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setDeviceNTP(ntpIpAddress, port, synP, callback);
    }

    /**
     * Full form; the four-argument overload sends 0 for both channelNo and cloudType.
     */
    public void setDeviceNoticeEnabled(String deviceId, String channelId, boolean enableNotice, int channelNo, int cloudType, TDSDKListener.TDSetDeviceNoticeCallback callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setDeviceNoticeEnabled(deviceId, channelId, enableNotice, channelNo, cloudType, callBack);
    }

    /**
     * With no device held the list is dropped; getDeviceSimList then returns null.
     */
    public void setDeviceSimList(ArrayList<DeviceSIMCardInfo> simCardInfolist) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setDeviceSimList(simCardInfolist);
    }

    /**
     * isChecked passes through as given.
     */
    public void setDeviceSoftShutDown(boolean isChecked, TDSDKListener.TDSetShutDownCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setDeviceSoftShutDown(isChecked, callBack);
    }

    /**
     * With no device held this returns without calling callBack.
     */
    public void setDeviceWifiState(WifiState deviceWifiState, TDSDKListener.TDDeviceWifiStateCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setDeviceWifiState(deviceWifiState, callBack);
    }

    /**
     * The bean comes before channelNo.
     */
    public void setFaceRecognitionAlarmState(CGIFaceRecognitionCapBean data, int channelNo, TDSDKListener.TDFaceRecognitionAlarmStateCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setFaceRecognitionAlarmState(data, channelNo, callback);
    }

    public void setFenceDetectionAlarmState(CGIFenceDetectionCapBean carDetectionCapBean, int mChannel, TDSDKListener.TDFenceDetectionAlarmStateCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setFenceDetectionAlarmState(carDetectionCapBean, mChannel, callback);
    }

    /**
     * The trigger bean goes as the same reference.
     */
    public void setFenceDetectionLinkTypeActionEnable(int channel, CGIEventTriggerBean cgiEventTriggerBean, TDSDKListener.TDSetFenceDetectionLinkTypeActionEnableCallBack tdSetFenceDetectionLinkTypeActionEnableCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdSetFenceDetectionLinkTypeActionEnableCallBack != null) {
                tdSetFenceDetectionLinkTypeActionEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setFenceDetectionLinkTypeActionEnable(channel, cgiEventTriggerBean, tdSetFenceDetectionLinkTypeActionEnableCallBack);
    }

    /**
     * Returns silently with no device held.
     */
    public void setFenceDetectionScheduleAlarmPlan(int channel, CGIScheduleRequestBean requestBean, TDSDKListener.TDFenceDetectionScheduleAlarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setFenceDetectionScheduleAlarmPlan(channel, requestBean, callback);
    }

    /**
     * The boolean enable is forwarded as is.
     */
    public void setHourlyChimeEnable(int channelNo, boolean enable, TDSDKListener.TDHourlyChimeEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setHourlyChimeEnable(channelNo, enable, callBack);
    }

    /**
     * Writes by channelId and itemId, while getOrSetImageStyle works by logId and style.
     */
    public void setImageStyleWithChannelNo(int channelId, int itemId, TDSDKListener.TDGetOrSetImageStyleListener listener) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (listener != null) {
                listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setImageStyleWithChannelNo(channelId, itemId, listener);
    }

    public void setInfraredLamStatus(ConfigCommonPara configCommonPara, TDSDKListener.TDSetInfraredLamStatusCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setInfraredLamStatus(configCommonPara, callBack);
    }

    public void setLightStatus(LightStatus mLightStatus, TDSDKListener.TDSetLightStatusCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setLightStatus(mLightStatus, callBack);
    }

    /**
     * deleteIndex and the bean md keep their place after defaultCamera.
     */
    public void setLinkageActionEnable(int defaultCamera, int deleteIndex, CGILinkageActionBean md, TDSDKListener.TDSetStrategyCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setLinkageActionEnable(defaultCamera, deleteIndex, md, callBack);
    }

    /**
     * Takes a level instead of a channel. With no device held the callback is not called.
     */
    public void setMotionDetection(int levelProgress, CGIMotionDetectionBean cgiMotionDetectionBean, TDSDKListener.TDSetMotionDetectionCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setMotionDetection(levelProgress, cgiMotionDetectionBean, callback);
    }

    /**
     * Returns silently with no device held.
     */
    public void setMotionDynamicEventTriggerAlarm(int mChannel, CGIEventTriggerBean eventRequestBean, TDSDKListener.TDGetMotionDynamicEventTriggerAlarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setMotionDynamicEventTriggerAlarm(mChannel, eventRequestBean, callback);
    }

    /**
     * Returns silently with no device held; the callback type is the one getMotionDetection uses.
     */
    public void setMotionDynamicInspectionInfo(int mChannel, CGIMotionDetectionBean requestBean, TDSDKListener.TDGetMotionDetectionCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setMotionDynamicInspectionInfo(mChannel, requestBean, callback);
    }

    /**
     * With no device held this returns without calling callback.
     */
    public void setMotionDynamicScheduleSoundAlarm(int mChannel, CGIScheduleRequestBean requestBean, TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setMotionDynamicScheduleSoundAlarm(mChannel, requestBean, callback);
    }

    /**
     * Returns silently with no device held.
     */
    public void setMotionDynamicSmartAlarm(int mChannel, CGISmartAlarmAreaBean requestBean, TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setMotionDynamicSmartAlarm(mChannel, requestBean, callback);
    }

    public void setNormalRecordState(int defaultCamera, boolean isRecord, TDSDKListener.TDNormalRecordStateCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setNormalRecordState(defaultCamera, isRecord, callback);
    }

    /**
     * Write side of getNvrSupportSplusv2Channel.
     */
    public void setNvrSupportSplusv2Channel(CGISPlusStateInfoListNoVerBean switchInfoListBeanList, TDSDKListener.TDCommonCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setNvrSupportSplusv2Channel(switchInfoListBeanList, callBack);
    }

    public void setOneKeyUndefendEnable(int channel, CGICommonEnableBean requestBean, TDSDKListener.TDDeviceLinkageDisarmCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setOneKeyUndefendEnable(channel, requestBean, callback);
    }

    /**
     * alarmMsgType and channel keep their order before the request.
     */
    public void setOneKeyUndefendParam(int alarmMsgType, int channel, CGIResponseOneKeyUndefend request, TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setOneKeyUndefendParam(alarmMsgType, channel, request, callback);
    }

    public void setOsdOverlayChannelStart(int mChannel, CGIVideoOverlayBean requestBean, TDSDKListener.TDGetAPOverlaysCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setOsdOverlayChannelStart(mChannel, requestBean, callback);
    }

    /**
     * Same argument shape as setP2PAlarmPushEnable but reaches the device's alarm enable method.
     */
    public void setP2PAlarmEnable(int channelNo, int msgId, int enable, TDSDKListener.TDSetP2PAlarmEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setP2PAlarmEnable(channelNo, msgId, enable, callBack);
    }

    public void setP2PAlarmPushEnable(int channelNo, int msgId, int enable, TDSDKListener.TDSetP2PAlarmPushEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setP2PAlarmPushEnable(channelNo, msgId, enable, callBack);
    }

    public void setP2PCruise(int channelNo, int cruiseNo, boolean enable, TDSDKListener.TDSetCruiseCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setP2PCruise(channelNo, cruiseNo, enable, callBack);
    }

    /**
     * Takes only the channel; no on/off value passes through this method.
     */
    public void setP2PFaceAlarmEnable(int channelNo, TDSDKListener.TDSetP2PFaceAlarmEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setP2PFaceAlarmEnable(channelNo, callBack);
    }

    /**
     * enable is an int, not a boolean, forwarded as given.
     */
    public void setP2POffLineAlarmEnable(int enable, TDSDKListener.TDSetP2POffLineAlarmEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setP2POffLineAlarmEnable(enable, callBack);
    }

    public void setPTZPathReset(int channelNo, TDSDKListener.TDSetPTZPathResetCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setPTZPathReset(channelNo, callback);
    }

    public void setPetDetectionAlarmState(CGIPetDetectionCapBean cgiPetDetectionCapBean, int channel, TDSDKListener.TDPetDetectionAlarmStateCallBack tdPetDetectionAlarmStateCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdPetDetectionAlarmStateCallBack != null) {
                tdPetDetectionAlarmStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setPetDetectionAlarmState(cgiPetDetectionCapBean, channel, tdPetDetectionAlarmStateCallBack);
    }

    public void setPetDetectionLinkTypeActionEnable(int channel, CGIEventTriggerBean cgiEventTriggerBean, TDSDKListener.TDSetPetDetectionLinkTypeActionEnableCallBack tdSetPetDetectionLinkTypeActionEnableCallBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (tdSetPetDetectionLinkTypeActionEnableCallBack != null) {
                tdSetPetDetectionLinkTypeActionEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setPetDetectionLinkTypeActionEnable(channel, cgiEventTriggerBean, tdSetPetDetectionLinkTypeActionEnableCallBack);
    }

    /**
     * The boolean selects manual or automatic and is forwarded as is.
     */
    public void setRedLightManualOrAutomatic(int channelNo, boolean manualOrAutomatic, TDSDKListener.TDSetRedLightManualOrAutomaticCallback callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setRedLightManualOrAutomatic(channelNo, manualOrAutomatic, callBack);
    }

    public void setResolutionInfoByChannelNo(int nChannelNum, CGIResolutionInfoData resolutionInfoData, TDSDKListener.TDSetResolutionInfoCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setResolutionInfoByChannelNo(nChannelNum, resolutionInfoData, callback);
    }

    /**
     * diskIndex is forwarded without a range check here.
     */
    public void setSDDiskFormat(int diskIndex, TDSDKListener.TDSetSDDiskFormatCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setSDDiskFormat(diskIndex, callBack);
    }

    public void setSPlusState(int channelNo, boolean hasSPlus, TDSDKListener.TDSetSPlusBlockCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setSPlusState(channelNo, hasSPlus, callBack);
    }

    /**
     * The command comes first, then the AlarmRule.
     */
    public void setSettingAlarmParam(int tsLinkageAlertArarmCMD, AlarmRule alarmRule, TDSDKListener.TDSetSettingAlarmParamCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setSettingAlarmParam(tsLinkageAlertArarmCMD, alarmRule, callBack);
    }

    /**
     * shareId and channelId are strings forwarded as given.
     */
    public void setShareAlarmEnabled(String shareId, String channelId, boolean enableShare, TDSDKListener.TDSetShareAlarmEnabledCallback callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setShareAlarmEnabled(shareId, channelId, enableShare, callBack);
    }

    /**
     * customID, channelNo and the enable object keep their order.
     */
    public void setSmartAlarmEnable(int customID, int channelNo, SmartAlarmEnable enable, TDSDKListener.TDSetSmartAlarmEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setSmartAlarmEnable(customID, channelNo, enable, callBack);
    }

    public void setSmtAlarmArea(int channelNo, SmtAlarmArea smtAlarmArea, TDSDKListener.TDSetSmtAlarmAreaCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setSmtAlarmArea(channelNo, smtAlarmArea, callBack);
    }

    public void setStrategyInfo(int defaultCamera, CGIStrategyRequestBean cgiStrategyRequestBean, TDSDKListener.TDSetStrategyCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setStrategyInfo(defaultCamera, cgiStrategyRequestBean, callBack);
    }

    public void setSummTimeInfo(CGITimeRequestBean cgiTimeRequestBean, TDSDKListener.TDSetSummerTimeInfoCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setSummTimeInfo(cgiTimeRequestBean, callBack);
    }

    /**
     * The time string is forwarded unparsed.
     */
    public void setSystemTime(String time, TDSDKListener.TDSetSystemTimeCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setSystemTime(time, callback);
    }

    public void setTDWaterMarkEnable(int channel, CGICommonEnableBean requestBean, TDSDKListener.TDSetTDWaterMarkEnableCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setTDWaterMarkEnable(channel, requestBean, callback);
    }

    public void setTakeFrameState(int channelNo, boolean takeFrameEnable, TDSDKListener.TDSetTakeFrameCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setTakeFrameState(channelNo, takeFrameEnable, callBack);
    }

    /**
     * pauseTime is forwarded unchecked.
     */
    public void setVideoAlertPause(int channelNo, int pauseTime, TDSDKListener.TDSetVideoAlertPauseCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoAlertPause(channelNo, pauseTime, callBack);
    }

    public void setVideoBlockState(int channelNo, boolean enable, TDSDKListener.TDSetVideoBlockCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoBlockState(channelNo, enable, callBack);
    }

    /**
     * The list goes as the same reference.
     */
    public void setVideoBlockingTimeInfoWithChannelNo(int channelNo, ArrayList<VideoBlockingParam> videoBLockingList, TDSDKListener.TDSetVideoBlockingTimeCallback callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoBlockingTimeInfoWithChannelNo(channelNo, videoBLockingList, callBack);
    }

    public void setVideoDefinitionPara(int channel, CGIDefinitionRequest request, TDSDKListener.TDSetVideoDefinitionCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoDefinitionPara(channel, request, callback);
    }

    /**
     * value and modle keep their order.
     */
    public void setVideoDelayTime(int channelNo, int value, int modle, TDSDKListener.TDSetDelayTimeCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoDelayTime(channelNo, value, modle, callback);
    }

    public void setVideoEncodeStateWithChannelNo(int channelNo, boolean encodeState, TDSDKListener.TDSetVideoEncodeStateCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoEncodeStateWithChannelNo(channelNo, encodeState, callBack);
    }

    public void setVideoModel(int channelNo, int model, TDSDKListener.TDVideoModelCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoModel(channelNo, model, callback);
    }

    public void setVideoParam(int channelNo, VideoParam videoParam, TDSDKListener.TDSetVideoParamCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoParam(channelNo, videoParam, callBack);
    }

    public void setVideoParamDefaultWithChannelNo(int channelNo, TDSDKListener.TDSetVideoParamDefaultWithChannelNo callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoParamDefaultWithChannelNo(channelNo, callBack);
    }

    /**
     * The data object comes first, then channelNum and streamType.
     */
    public void setVideoSPlusStatus(CGIStreamingChannelAllData data, int channelNum, int streamType, TDSDKListener.TDSetVideoSPlusStatusCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoSPlusStatus(data, channelNum, streamType, callback);
    }

    public void setVoiceAutoEnable(int channelNo, boolean voiceAutoEnable, TDSDKListener.TDCommonCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVoiceAutoEnable(channelNo, voiceAutoEnable, callBack);
    }

    /**
     * With no device held this returns without calling callBack.
     */
    public void setWifiIPCConfig(WLANInfo wlanInfo, TDSDKListener.TDWifiIPConfigCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setWifiIPCConfig(wlanInfo, callBack);
    }

    /**
     * Returns silently with no device held.
     */
    public void setWifiIPCConfigAndChangeModeOnce(OnceCfgWifi onceCfgWifi, TDSDKListener.TDWifiIPConfigCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return;
        }
        info.setWifiIPCConfigAndChangeModeOnce(onceCfgWifi, callBack);
    }

    public void setWifiLightEnable(int channelNo, boolean wifiLightState, TDSDKListener.TDWifiLightEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setWifiLightEnable(channelNo, wifiLightState, callBack);
    }

    /**
     * The ESN, password, domain and port are strings passed through in order.
     */
    public void startAPDeviceLogon(String oldAPDeviceEsn, String pwd, String devDomain, String devPort, TDSDKListener.TDGetAPLoginCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.startAPDeviceLogon(oldAPDeviceEsn, pwd, devDomain, devPort, callback);
    }

    public void startAliUploadFacePic(DeploymentInfo deploymentInfo, TDSDKListener.TDStartAliUploadFacePicCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.startAliUploadFacePic(deploymentInfo, callback);
    }

    public void startDevCloudupdateBeginUpdate(int channelNo, TDSDKListener.TDStartDevCloudupdateBeginUpdateCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.startDevCloudupdateBeginUpdate(channelNo, callBack);
    }

    /**
     * The four strings keep their order.
     */
    public void startOldAPDeviceLogon(String esn, String userCode, String pwd, String autoStr, TDSDKListener.TDGetAPOldLoginCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.startOldAPDeviceLogon(esn, userCode, pwd, autoStr, callback);
    }

    public void startP2PDeviceUpdate(DeviceVersion deviceVersion, TDSDKListener.TDStartP2PDeviceUpdateCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.startP2PDeviceUpdate(deviceVersion, callBack);
    }

    /**
     * Overload with orginSet; -1 when no device is held, otherwise the held device's return value.
     */
    public int startRecorder(int channel, int orginSet, int type, String audPath) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.startRecorder(channel, orginSet, type, audPath);
    }

    /**
     * Overload without orginSet; the same -1 fallback applies.
     */
    public int startRecorder(int channel, int type, String audPath) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.startRecorder(channel, type, audPath);
    }

    /**
     * With no device held this returns -1 without calling callback, so the caller must check the
     * return value.
     */
    public int startUploadFacePic(DeploymentInfo deploymentInfo, TDSDKListener.TDStartUploadFacePicCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.startUploadFacePic(deploymentInfo, callback);
    }

    public void stopAlgorithm(int defaultCamera, TDSDKListener.TDSetStrategyCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.stopAlgorithm(defaultCamera, callBack);
    }

    /**
     * -1 when no device is held.
     */
    public int stopRecorder(int channal, int recorderHandle) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.stopRecorder(channal, recorderHandle);
    }

    /**
     * Like startUploadFacePic, the offline case is reported only through -1; callback is not
     * called.
     */
    public int stopUploadFacePic(int AlarmID, TDSDKListener.TDStopUploadFacePicCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.stopUploadFacePic(AlarmID, callback);
    }

    public void switchSim(int channel, CGICommonEnableBean requestBean, TDSDKListener.TDSwitchSimCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.switchSim(channel, requestBean, callback);
    }

    /**
     * Both strings pass through unparsed along with the enum.
     */
    public void synchronizeDeviceTimeAndZone(TDConstants.SynchronizeTimeAndZone timeAndZone, String nowTime, String timeZone, TDSDKListener.TDSynchronizeTimeAndZoneCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.synchronizeDeviceTimeAndZone(timeAndZone, nowTime, timeZone, callBack);
    }

    /**
     * pBuf goes as the same array; -1 when no device is held.
     */
    public int uploadFacePicFile(int AlarmID, byte[] pBuf) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.uploadFacePicFile(AlarmID, pBuf);
    }

    /**
     * devId is forwarded as given, not replaced by this handle's id.
     */
    public void wifiDeviceUpgrade(String devId, TDSDKListener.TDDevUpdateCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.wifiDeviceUpgrade(devId, callBack);
    }

    /**
     * Connection type of the device (TDEnumeration.ConnType value).
     */
    public int getAddType() {
        // -1 when no device is held; otherwise the held device's getiAddType value.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getiAddType();
    }

    /**
     * Whether the channel has an alarm output.
     */
    public void getAlarmOutExEnable(int nChannel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // Reaches the held device's getAlarmOutEx, not getAlarmOut.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlarmOutEx(nChannel, callback);
    }

    /**
     * Alert sound ability of the first channel.
     */
    public void getAlertSoundAbility(int module, TDSDKListener.TDGetAlertSoundAbilityListener listener) {
        // Fills the first argument with DEFAULT_CHANNEL, so getAlertSoundAbility(m, l) reaches the
        // same device method as getAlertSoundAbility(1, m, l).
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (listener != null) {
                listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAlertSoundAbility(DEFAULT_CHANNEL, module, listener);
    }

    /**
     * Reads the held device's isGetAlertTimeConfigEnable; false also when nothing is held.
     */
    public boolean getAlertTimeConfigEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isGetAlertTimeConfigEnable();
    }

    /**
     * Reads isGetAutoRebootEnable; false also when nothing is held.
     */
    public boolean getAutoRebootEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isGetAutoRebootEnable();
    }

    /**
     * Permissions of every channel, as read at logon.
     */
    public List<TDChannelAuth> getChannelAuths() {
        // null when no device is held; otherwise the held list reference, not a copy made here.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return null;
        }
        return info.getChannelAuthList();
    }

    /**
     * Reaches the same device method as getDevCloudupdateGetVersionInfo.
     */
    public void getDevCloudUpdateGetVersionInfo(int logId, int[] index, int channelNo, TDSDKListener.TDGetDevCloudupdateGetVersionInfoCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDevCloudupdateGetVersionInfo(logId, index, channelNo, callback);
    }

    /**
     * Reaches getCGIDeviceCurrentWorkMode on the held device.
     */
    public void getDeviceCurrentWorkMode(TDSDKListener.TDGetDevWorkModeCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGIDeviceCurrentWorkMode(callback);
    }

    /**
     * Why the last logon failed, -1 when it did not.
     */
    public int getDeviceLogonFailedReason() {
        // Since -1 also stands for no device held, a -1 here cannot tell the two cases apart.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getLogonFailedReason();
    }

    /**
     * Reaches getCGIDevicePirParam on the held device.
     */
    public void getDevicePirParam(int channel, TDSDKListener.TDGetDevPirParamCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGIDevicePirParam(channel, callback);
    }

    /**
     * Reaches getCGIDeviceTimedWakeupParam on the held device.
     */
    public void getDeviceTimedWakeupParam(int channel, TDSDKListener.TDGetDevTimedWakeupParamCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getCGIDeviceTimedWakeupParam(channel, callback);
    }

    /**
     * Kernel (firmware) version the device reported.
     */
    public String getDeviceVersionInto() {
        // Synchronous overload reading getStrKernelVersion; null when nothing is held.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return null;
        }
        return info.getStrKernelVersion();
    }

    /**
     * Callback overload reaching getDeviceVersionInfo, not getStrKernelVersion.
     */
    public void getDeviceVersionInto(TDSDKListener.TDGetDeviceVersionInfoCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDeviceVersionInfo(callback);
    }

    /**
     * Work state of the device (2 is sleeping for battery devices).
     */
    public int getDeviceWorkState() {
        // -1 when no device is held.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getWorkState();
    }

    /**
     * Reaches getDiskManageInfoDetail on the held device.
     */
    public void getDiskManageInfo(TDSDKListener.TDGetDiskManageBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getDiskManageInfoDetail(callback);
    }

    /**
     * Smart area line ability of the first channel.
     */
    public void getGuiVcaSmartAreaMultiLineEnable(TDSDKListener.TDGuiVcaSmartAreaMultiLineVisibleListener listener) {
        // Sends DEFAULT_CHANNEL, so it equals the two-argument overload called with channel 1.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (listener != null) {
                listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getGuiVcaSmartAreaMultiLineEnable(DEFAULT_CHANNEL, listener);
    }

    /**
     * Reaches getIsSupportResolutionCallBack on the held device.
     */
    public void getIsSupportResolution(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getIsSupportResolutionCallBack(channel, callback);
    }

    /**
     * Reads isGetLightConfigEnable; false also when nothing is held.
     */
    public boolean getLightConfigEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isGetLightConfigEnable();
    }

    /**
     * Reads isLimitReportEnable; false also when nothing is held.
     */
    public boolean getLimitReportEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isLimitReportEnable();
    }

    /**
     * Reaches getNewCloudUpdateInfo, not getNewCloudPackageInfo or getNewChanCloudUpdateInfo.
     */
    public void getNewCloudUpdatePackageType(int channel, TDSDKListener.TDGetNewCloudupdatePackTypeCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getNewCloudUpdateInfo(channel, callback);
    }

    /**
     * Reaches getRedLightInfoWithChannelNo with the arguments in the same order.
     */
    public void getOrSetRedLightInfoChannelNo(int channelNo, int isGet, CGIIrLightRequestBean requestBean, TDSDKListener.RedLightInfoCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getRedLightInfoWithChannelNo(channelNo, isGet, requestBean, callback);
    }

    /**
     * Reaches getPTZPathReset, the read side of setPTZPathReset.
     */
    public void getPTZResetState(int channelNo, TDSDKListener.TDGetPTZPathResetCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getPTZPathReset(channelNo, callback);
    }

    /**
     * Reads isPlaybackDownloadEnable; false also when nothing is held.
     */
    public boolean getPlaybackDownloadEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isPlaybackDownloadEnable();
    }

    /**
     * 1 when the device has record settings.
     */
    public int getRecordConfigEnable() {
        // -1 when no device is held, so compare with 1 rather than testing for non-zero.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getRecordEnable();
    }

    /**
     * True when the device has answered that it supports separate motion retrieval (1); unknown (-1) is false.
     */
    public boolean getSeparateMotionRetrievalEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        // Worked cases: a reported 1 gives true; 0 or -1 give false; no device held also gives
        // false.
        return info != null && info.getSupportSeparateMotionRetrievalEnable() == 1;
    }

    /**
     * Reads getSoftShutDownEnable; false also when nothing is held.
     */
    public boolean getSoftShutdownEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.getSoftShutDownEnable();
    }

    /**
     * false also when no device is held.
     */
    public boolean getSupportAliPlayback4Full() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSupportAliPlayback4Full();
    }

    /**
     * Whether the device takes CGI ability requests.
     */
    public boolean getSupportCGIAbility() {
        // Reads isSupportCGI on the held device.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSupportCGI();
    }

    /**
     * Reads isSupportDeviceUploadlog; false also when nothing is held.
     */
    public boolean getSupportDeviceUploadLog() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSupportDeviceUploadlog();
    }

    /**
     * false also when no device is held.
     */
    public boolean getSwitchingDelayEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isSwitchingDelayEnable();
    }

    /**
     * An int despite the name of the device method: -1 when no device is held.
     */
    public int getVideoEncodeEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.isVideoEncodeEnable();
    }

    public boolean getVolumeCtrEnable() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.isVolumeCtrEnable();
    }

    /**
     * Vendor watermark ability: 1 present, -1 none.
     */
    public int getWaterMark() {
        // -1 both when no device is held and when the ability is absent, so those cases look
        // alike.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return -1;
        }
        return info.getDeviceVendorWaterMarkEnable();
    }

    /**
     * Reaches getAliWifiLightEnable, not getWifiLightStatus.
     */
    public void getWifiLightEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getAliWifiLightEnable(channel, callback);
    }

    /**
     * Reads getNetWifiEnable; false also when nothing is held.
     */
    public boolean isSupportNetWifi() {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return false;
        }
        return info.getNetWifiEnable();
    }

    /**
     * Tells the device to download a file (voice or picture) from the given address.
     */
    public void noticeDevDownloadFile(int iChannelNo, String fileName, int fileType, TDSDKListener.TDNoticeDevDownloadFileListener listener) {
        // Reorders the arguments: fileType is passed before fileName, unlike this method's own
        // parameter order.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (listener != null) {
                listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.noticeDevDownloadFile(iChannelNo, fileType, fileName, listener);
    }

    /**
     * Whether the channel can switch between NTSC and PAL.
     */
    public void getIsSupportNPVideoModel(int channelNo, TDSDKListener.TDSupportVideoNPModelCallback callback) {
        // Reaches getIsSupportVideoNPMode on the held device.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getIsSupportVideoNPMode(channelNo, callback);
    }

    /**
     * Reaches setCGIDeviceCurrentWorkMode on the held device.
     */
    public void setDeviceCurrentWorkMode(CGIDeviceWorkModeBean bean, TDSDKListener.TDSetDevWorkModeCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setCGIDeviceCurrentWorkMode(bean, callback);
    }

    /**
     * Turns push notices of an event on or off.
     */
    public void setDeviceNoticeEnabled(String deviceId, String channelId, boolean enableNotice, TDSDKListener.TDSetDeviceNoticeCallback callback) {
        // Sends 0 for channelNo and 0 for cloudType, so it reaches the same device method as the
        // six-argument overload called with (deviceId, channelId, enableNotice, 0, 0, callback).
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setDeviceNoticeEnabled(deviceId, channelId, enableNotice, 0, 0, callback);
    }

    /**
     * Reaches setCGIDevicePirParam on the held device.
     */
    public void setDevicePirParam(int channel, CGIDevicePirParamBean bean, TDSDKListener.TDSetDevPirParamCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setCGIDevicePirParam(channel, bean, callback);
    }

    /**
     * Reaches setCGIDeviceTimedWakeupParam on the held device.
     */
    public void setDeviceTimedWakeupParam(int channel, CGIDeviceTimedWakeupParamBean bean, TDSDKListener.TDSetDevTimedWakeupParamCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setCGIDeviceTimedWakeupParam(channel, bean, callback);
    }

    /**
     * Reaches setCGIDeviceWakeupAlarmWorkTimeParam and answers through the same callback type as
     * setDevicePirParam.
     */
    public void setDeviceWakeupAlarmWorkTimeParam(int channel, CGIDevicePirParamNoRangeBean bean, TDSDKListener.TDSetDevPirParamCallback callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setCGIDeviceWakeupAlarmWorkTimeParam(channel, bean, callback);
    }

    /**
     * Reaches setVideoEncodePwdWithChannelNo; newPwd is forwarded as given.
     */
    public void setVideoEncodePwd(int channelNo, String newPwd, TDSDKListener.TDSetVideoEncodePwdCallBack callback) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setVideoEncodePwdWithChannelNo(channelNo, newPwd, callback);
    }

    /**
     * Channels of the device by number.
     */
    public Map<Integer, TDChannel> channelInfos(String deviceId) {
        // Returns the held device's channel map reference, or null when nothing is held.
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            return null;
        }
        return info.getChannelInfos();
    }

    /**
     * Input side of getOutVolCtr, with the same callback type.
     */
    public void getInVolCtr(int channel, TDSDKListener.TDGetVolumeCtrCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getInVolCtr(channel, callBack);
    }

    /**
     * Output counterpart of getInVolCtr.
     */
    public void getOutVolCtr(int channel, TDSDKListener.TDGetVolumeCtrCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getOutVolCtr(channel, callBack);
    }

    /**
     * volume and mode keep their order.
     */
    public void setInVolCtr(int channel, int volume, int mode, TDSDKListener.TDSetVolumeCtrCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setInVolCtr(channel, volume, mode, callBack);
    }

    /**
     * Output counterpart of setInVolCtr, with the same argument order.
     */
    public void setOutVolCtr(int channel, int volume, int mode, TDSDKListener.TDSetVolumeCtrCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setOutVolCtr(channel, volume, mode, callBack);
    }

    /**
     * Read side of saveEffectiveTime; both key on channel and itemId.
     */
    public void getEffectiveTime(int channel, int itemId, TDSDKListener.TDGetEffectiveTimeCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getEffectiveTime(channel, itemId, callBack);
    }

    /**
     * The schedule bean comes after channel and itemId.
     */
    public void saveEffectiveTime(int channel, int itemId, CGIScheduleRequestBean requestBean, TDSDKListener.TDSetEffectiveTimeCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.saveEffectiveTime(channel, itemId, requestBean, callBack);
    }

    /**
     * channel and itemId keep their order.
     */
    public void getLinkActionEnable(int channel, int itemId, TDSDKListener.TDGetActionEnableCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getLinkActionEnable(channel, itemId, callBack);
    }

    /**
     * Write side of getMuteInfo.
     */
    public void setMuteInfo(SmartMute mute, TDSDKListener.TDSetMuteObjectCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.setMuteInfo(mute, callBack);
    }

    public void getP2PNVRIntelligentAnalyseEnableConfig(TDSDKListener.TDGetIntelligentAnalyseAlarmCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                // This callback's onError takes a second argument, which is null in the offline
                // case.
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), null);
            }
            return;
        }
        info.getP2PNVRIntelligentAnalyseEnableConfig(callBack);
    }

    /**
     * Takes no channel; the list comes back through callBack.
     */
    public void getSmartAudios(TDSDKListener.TDGetSmartAudiosCallBack callBack) {
        TDDeviceBaseInfo info = getDeviceInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        info.getSmartAudios(callBack);
    }
}
