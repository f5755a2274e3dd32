package com.mobile.basesdk.businness;
import android.text.TextUtils;

import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIActiveBindAccountBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.bean.CGIDevicePirParamNoRangeBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupParamBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.CGILinkageActionBean;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.CGISetStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.OnceCfgWifi;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base for device objects; every feature method here only reports failure through its callback, so
 * a subclass must override a method for that feature to work. A null callback is always ignored
 * rather than dereferenced.
 */
public abstract class TDDeviceBaseInfo implements Serializable {
    private String deviceId;
    /**
     * -1 marks a value not yet known, for these capability fields; getZoomMaxInfo relies on it to
     * decide whether to read the stored ability.
     */
    private int aiSearchEnable = -1;
    private int carSearchEnable = -1;
    private int faceSearchEnable = -1;
    private int humanBodySearchEnable = -1;
    private int zoomMaxInfo = -1;

    public void setAiSearchEnable(int aiSearchEnable) {
        // Writes through to the device ability store only when the value changes, so repeating the
        // same value costs no store update; the field is updated afterwards in either case.
        if (this.aiSearchEnable != aiSearchEnable) {
            // The key string must match the one used wherever this ability is read back from the
            // store.
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId, "isSupportAISearchEnable", aiSearchEnable);
        }
        this.aiSearchEnable = aiSearchEnable;
    }

    public int getAiSearchEnable() {
        return aiSearchEnable;
    }

    public void setFaceSearchEnable(int faceSearchEnable) {
        if (this.faceSearchEnable != faceSearchEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"isSupportFaceSearchEnable", faceSearchEnable);
        }
        this.faceSearchEnable = faceSearchEnable;
    }

    public int getFaceSearchEnable() {
        return faceSearchEnable;
    }

    public void setHumanBodySearchEnable(int humanBodySearchEnable) {
        if (this.humanBodySearchEnable != humanBodySearchEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility(deviceId,"isSupportHumanBodySearchEnable", humanBodySearchEnable);
        }
        this.humanBodySearchEnable = humanBodySearchEnable;
    }

    public int getHumanBodySearchEnable() {
        return humanBodySearchEnable;
    }

    public void setCarSearchEnable(int carSearchEnable) {
        if (this.carSearchEnable != carSearchEnable) {
            TDDeviceManage.getInstance().updateDeviceAbility( deviceId,"isSupportCarSearchEnable", carSearchEnable);
        }
        this.carSearchEnable = carSearchEnable;
    }

    public int getCarSearchEnable() {
        return carSearchEnable;
    }

    /**
     * Reads the ability for the id passed in, not this object's own deviceId field.
     */
    public int getDeviceSuperGestureZoomEnable(String deviceId) {
        int enable = -1;
        // A null or empty id skips the lookup and returns -1, the same as an ability that is not
        // stored.
        if (!TextUtils.isEmpty(deviceId)){
            enable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "getdeviceSupportSuperGestureZoomAbility");
        }
        return enable;
    }

    public int getZoomMaxInfo() {
        // Loads from the store on first use only. If the store also yields -1, the field stays -1
        // and every later call queries the store again.
        if (zoomMaxInfo == -1) {
            // Uses the same "zoomMaxInfo" key that setZoomMaxInfo writes, so a value set earlier
            // is what is read back here.
            zoomMaxInfo = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "zoomMaxInfo");
        }
        return zoomMaxInfo;
    }

    public void setZoomMaxInfo(int zoomMaxInfo) {
        // Setting -1 while the field holds a real value stores -1 and makes the next
        // getZoomMaxInfo reload from the store.
        if (this.zoomMaxInfo != zoomMaxInfo) {
            TDDeviceManage.getInstance().updateDeviceAbility( deviceId,"zoomMaxInfo", zoomMaxInfo);
        }
        this.zoomMaxInfo = zoomMaxInfo;
    }

    /**
     * 设置设备信息
     *
     * @param deviceId 当前设备Id
     * @param deviceAbilityInfo 设备能力集
     */
    public void multiAddOrUpdateDeviceAbility(String deviceId, String deviceAbilityInfo) {
        // Passes the given id through unchanged; this object's own deviceId field is not used.
        TDDeviceManage.getInstance().multiAddOrUpdateDeviceAbility(deviceId, deviceAbilityInfo);
    }

    /**
     * 设置通道能力集
     *
     * @param channels 通道信息
     */
    public void multiAddOrUpdateChannelsAbility(String channels) {
        TDDeviceManage.getInstance().multiAddOrUpdateChannelsAbility(channels);
    }

    public void getMotionDetection(int channelNo, TDSDKListener.TDGetMotionDetectionCallBack callback) {
        if (callback != null) {
            // The default failure uses code -1 with an empty message, unlike the later methods
            // that report TD_DEFAULT_ERROR.
            callback.onFail(-1, "");
        }
    }

    public void setMotionDetection(int levelProgress, CGIMotionDetectionBean cgiMotionDetectionBean, TDSDKListener.TDSetMotionDetectionCallBack callback) {
        if (callback != null) {
            callback.onFail(-1, "");
        }
    }

    /**
     * 获取是否支持补光灯
     *
     * @param channelNum 摄像头序号
     * @param callback   回调接口
     */

    public void getIsSupportSmartWhiteLightWithChannelNo(int channelNum, int type, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            // -1 means the feature is unavailable on this device type until a subclass overrides
            // the method.
            callback.onError(-1);
        }
    }

    /**
     * 获取智能白光灯状态
     *
     * @param channelIndex 摄像头序号
     * @param callback     回调接口
     */
    public void getSmartWhiteLightState(int channelIndex, int type, TDSDKListener.TDGETSmartWhiteLightCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * 设置智能白光灯状态
     *
     * @param channelIndex 摄像头序号
     * @param lightEnable  白光灯状态
     * @param callback     回调接口
     */
    public void setSmartWhiteLightStateChannelNo(int channelIndex, int type, String lightEnable, TDSDKListener.TDSetSmartWhiteLightCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getWifiDeviceResetAbility(TDSDKListener.TDMsgDataCallback callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * 获取主动防御是否开启
     */
    public void getActiveStrategyEnable(int changeNum, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * 主动防御失败，获取设备主动防御能力
     */

    public void getActiveStrategyFailed(String deviceId, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // With no callback there is nothing to report, so the store is not consulted at all.
        if (callback == null) return;
        // A null or empty id is reported as TD_HTTPS_REQUEST_ERROR without touching the store.
        if (TextUtils.isEmpty(deviceId)) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // Falls back to the locally stored "activeStrategy" ability; -1 means nothing is stored,
        // and any other value is passed on as is.
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId,"activeStrategy");
        if (enable != -1) {
            callback.onSuccess(enable);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    public void getEnableIsEditable(int changeNo, int actionType, TDSDKListener.TDGetCommonEnableCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getConditionList(int changeNum, TDSDKListener.TDGetConditionListCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getStrategyList(int changeNum, TDSDKListener.TDGetStrategyListCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getEffectiveTime(int changeNum, int itemId, TDSDKListener.TDGetEffectiveTimeCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    /**
     * Unlike getActiveStrategyFailed, the id is not checked for emptiness before the store lookup.
     */
    public void getIsSupportVideoModelFailed(String deviceId, TDSDKListener.TDSupportVideoModelCallback callback) {
        if (callback == null) return;
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility( deviceId,"videoModelEnable");

        // Any stored value other than -1 counts as success, even when neither flag bit is set.
        if (enable != -1) {
            // Bit 1 and bit 2 carry the two flags and bit 0 is ignored. For example, 6 (binary
            // 110) gives true, true; 2 gives true, false; 1 gives false, false and still succeeds.
            boolean isVideoENum = ((enable >> 1) & 1)== 1;
            boolean isVideoDefaultENum = ((enable >> 2) & 1)== 1;
            callback.onSuccess(isVideoENum, isVideoDefaultENum);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    public void getIsSupportVideoNPModelFailed(String deviceId, TDSDKListener.TDSupportVideoNPModelCallback callback) {
        if (callback == null) return;
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId,"videoNPModelEnable");

        if (enable != -1) {
            // Same layout as the video mode value: bit 1 gives isPAL and bit 2 gives isNTS. For
            // example, 4 (binary 100) gives false, true.
            boolean isPAL = ((enable >> 1) & 1)== 1;
            boolean isNTS = ((enable >> 2) & 1)== 1;
            callback.onSuccess(isPAL, isNTS);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }


    public void saveEffectiveTime(int defaultCamera, int id, CGIScheduleRequestBean cgiScheduleRequestBean, TDSDKListener.TDSetEffectiveTimeCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setStrategyInfo(int defaultCamera, CGIStrategyRequestBean cgiStrategyRequestBean, TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void setConditionInfo(int defaultCamera, CGISetStrategyConditionBean cgiSetStrategyConditionBean, TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void getLinkActionAbility(int defaultCamera, TDSDKListener.TDGetChannelMaintainCallBack callBack) {
        if (callBack != null) {
            // This callback takes a message too; an empty string is passed with -1.
            callBack.onError(-1, "");
        }
    }

    public void getLinkSoundAbility(int defaultCamera, TDSDKListener.TDGetChannelMaintainCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1, "");
        }
    }

    public void getLinkActionEnable(int defaultCamera, int itemId, TDSDKListener.TDGetActionEnableCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setLinkageActionEnable(int defaultCamera, int deleteIndex, CGILinkageActionBean md,TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void stopAlgorithm(int defaultCamera, TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void resumeAlgorithm(int defaultCamera, TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void setDeviceBindAccountInfo(CGIActiveBindAccountBean mCGIActiveBindAccountBean,int channelNum, TDSDKListener.TDCommonCallBack mTDCommonCallBack) {
        if (mTDCommonCallBack != null) {
            mTDCommonCallBack.onError(-1);
        }
    }

    public void getLinkSmartWihteLightEnable(int defaultCamera, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getTalkEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getAlarmOutCount(TDSDKListener.TDGetLinkAlarmOutCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void getIdentifyAlarmTypeAbility(int defaultCamera, TDSDKListener.TDGetIdentifyAlarmCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1, "");
        }
    }

    public void getIsSupportRecordTime(int defaultCamera, TDSDKListener.TDGetRecordTimeCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setNormalRecordState(int defaultCamera, boolean isRecord, TDSDKListener.TDNormalRecordStateCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void setImageStyleWithChannelNo(int channelId, int itemId, TDSDKListener.TDGetOrSetImageStyleListener listener) {
        if (listener != null) {
            listener.onError(-1);
        }
    }

    public void getPersonCarEnable(int channelId, TDSDKListener.TDGetPersonCarCallBack callback) {
        if (callback != null) {
            callback.onError(-1);
        }
    }

    public void wifiDeviceUpgrade(String devId, TDSDKListener.TDDevUpdateCallBack callBack) {
        if (callBack != null) {
            callBack.onError(-1);
        }
    }

    public void setWifiIPCConfigAndChangeModeOnce(OnceCfgWifi onceCfgWifi, TDSDKListener.TDWifiIPConfigCallBack callBack) {
        if (callBack != null) {
            // This callback carries no error code, so callers only learn that configuration did
            // not succeed.
            callBack.setWifiConfigError();
        }
    }

    public void getWifiOnceCfgAbility(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            // From here on the default failure code is TD_DEFAULT_ERROR instead of -1, so callers
            // that test for a specific code must accept both.
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDevQrcode(TDSDKListener.TDGetDevQrcodeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getRedAndBlueLightAbility(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceVersionDetail(TDSDKListener.TDGetDeviceVersionBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDiskManageInfoDetail(TDSDKListener.TDGetDiskManageBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceTimeToActiveDevice(TDSDKListener.TDGetDeviceVersionBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceSimInfo(int channelNo, TDSDKListener.TDGetSIMInfoCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getSIMManageEnable(int defaultCamera, TDSDKListener.TDGetSIMEnableCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setDeviceSoftShutDown(boolean isChecked, TDSDKListener.TDSetShutDownCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getSoftShutDownState( TDSDKListener.TDGetOnLineStateCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDeviceTimedWakeupParam(int defaultCamera, TDSDKListener.TDGetDevTimedWakeupParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setCGIDeviceTimedWakeupParam(int defaultCamera, CGIDeviceTimedWakeupParamBean cgiPhoneParamBean, TDSDKListener.TDSetDevTimedWakeupParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDevicePirParam(int defaultCamera, TDSDKListener.TDGetDevPirParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setCGIDevicePirParam(int defaultCamera, CGIDevicePirParamBean cgiPhoneParamBean, TDSDKListener.TDSetDevPirParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setCGIDeviceWakeupAlarmWorkTimeParam(int defaultCamera, CGIDevicePirParamNoRangeBean cgiPhoneParamBean, TDSDKListener.TDSetDevPirParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void deviceRestoreFactory(TDSDKListener.TDRestoreFactoryCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDeviceCurrentWorkMode(TDSDKListener.TDGetDevWorkModeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getCGIDevicePTZPresets(int mChannelIndex, TDSDKListener.TDGetDevicePTZPresetListCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setCGIDeviceCurrentWorkMode(CGIDeviceWorkModeBean cgiDeviceWorkModeBean, TDSDKListener.TDSetDevWorkModeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void isSupportPirAndTimedWakeDetectionAbility(int defaultCamera, TDSDKListener.TDGetSupportPirDetectionCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void isSupportLowPowerProtectAbility(int defaultCamera, TDSDKListener.TDGetLowPowerDeviceSupportCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void isSupportSuperGestureZoomAbility(int channelNum, TDSDKListener.TDGetSuperGestureZoomAbilityCallBack callBack) {
        if (callBack != null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceMTUParam(int type,int channelNo, TDSDKListener.TDGetDevMTUParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setDeviceMTUParam(int type, int channelNo, CGICommonEnableBean cgiCommonEnableBean, TDSDKListener.TDSetDevMTUParamCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getAlarmEventConfig(int type, int channelNo, int alarmType, TDSDKListener.AlarmEventListener callback) {
        if (callback != null) {
            // Alarm event listeners report failure through onFailed rather than onError.
            callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setAlarmEventConfig(AlarmEventEntity cgiCommonEnableBean, TDSDKListener.AlarmEventListener callback) {
        if (callback != null) {
            callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getProDeviceNoticeList(int type, int channelNo,TDSDKListener.TDGetDeviceNoticeCallback callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public ArrayList<DeviceSIMCardInfo> getDeviceSimList() {
        // Returns whatever getSimCardInfos yields, without copying or filtering it.
        return getSimCardInfos();
    }

    public void getDeviceCallByEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDeviceCallStatus(int channelId, TDSDKListener.TDGetDeviceCallStatusCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void setDeviceCallStatus(int channelId, CGICommonEnableBean cgiCommonEnableBean, TDSDKListener.TDSetDeviceCallStatusCallBack callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getImageNames(String timeType,String queryTime,int camera_num,String image_type,int deviceImageNum,TDSDKListener.TDGetImageNameCallback callback){
        if (callback != null){
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getChannelList( TDSDKListener.TDGetChannelListListener callback) {
        if (callback != null) {
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    public void getDiagnosticsPortWithChannelNo( int channelIndex, String deviceId,int type, TDDataSDKLisenter.listener listener) {
        if (listener != null) {
            // The diagnostics methods report failure through the data listener's onFailed with
            // TD_DEFAULT_ERROR.
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 获取网络mtu
     */
    public void getDiagnosticsMtuWithChannelNo( int channelIndex, String host, int size,TDDataSDKLisenter.listener listener) {
        if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 获取网络带宽
     */
    public void getDiagnosticsBandwidthWithChannelNo( int channelIndex, String host, String size,TDDataSDKLisenter.listener listener) {
        if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 获取网络延迟
     */
    public void getDiagnosticsDelayWithChannelNo( int channelIndex, String host, int size,TDDataSDKLisenter.listener listener) {
        if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }
}
