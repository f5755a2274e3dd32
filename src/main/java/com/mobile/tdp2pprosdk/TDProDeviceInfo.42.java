package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for the P2P Pro path. Each capability query answers from the per-device cache when
 * it can, otherwise asks the device over CGI, and if that request or its parsing fails, falls back
 * to values stored locally by device serial or channel.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private int       iDevTypeId;         // 设备类型
    private String    deviceSN;           // 设备序列号

    /**
     * Parses the reply to a work-mode set request. The payload sits at content.content as an
     * array. An empty reply or a null callback returns without ever calling the callback.
     */
    private void setCGIDeviceCurrentWorkModeParse(String json, TDSDKListener.TDSetDevWorkModeCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("setCGIDeviceCurrentWorkMode,data ==null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("setCGIDeviceCurrentWorkMode,sonArray == null || jsonArray.length() == 0");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            // Only a failed conversion reports TD_HTTPS_DATA_ERROR. A missing content object or
            // array reports TD_HTTPS_REQUEST_ERROR instead.
            ResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(jsonArray, ResponseStatusBean.class);
            if (responseStatusBean == null) {
                BCLLog.e("setCGIDeviceCurrentWorkMode,responseStarusBean == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }

            // A reply that parses always goes to onSuccess. The boolean is true only for status
            // code 1, so a device refusal arrives as onSuccess(false), not onError.
            callback.onSuccess(responseStatusBean.getStatusCode() == 1);
        } catch (JSONException e) {
            // Only JSONException is caught. Input that is not valid JSON reports a request error.
            e.printStackTrace();
            BCLLog.e("setCGIDeviceCurrentWorkMode,error :" + e.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * Checks run in this order: null callback, online state, CGI support, device type, cache, and
     * only then the network. An offline or non-CGI device fails even if a cached value exists.
     */
    @Override
    public void isSupportSuperGestureZoomAbility(final int channelIndex, final TDSDKListener.TDGetSuperGestureZoomAbilityCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (getIsOnline() != 1) {//设备不在线
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!this.isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // An NVR is answered false without touching the cache or the network.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {//主机 (NVR)
            callBack.onSuccess(false);
            return;
        }

        // -1 means nothing is cached for this channel. Any other value answers at once, and only 1
        // counts as supported.
        int enable = getLocalChannelEnable("getdeviceSupportSuperGestureZoomAbility", channelIndex);
        if (enable != -1) {
            callBack.onSuccess(enable == 1 ? true : false);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("008-DomeParam");
        capType.setSubType("00130-domeSupportSetZoom");
        capDiscriptionBean.setCapType(capType);
        // For channelIndex 2 this gives "/CGI/System/channels/2/capabilities" before the request
        // params are appended.
        String url = StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.valueOf(channelIndex));
        url = getCGIPostRequestParams(url, capDiscriptionBean);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                isSupportSuperGestureZoomAbilityParse(json, channelIndex, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                isSupportSuperGestureZoomAbilityFailed(channelIndex, callBack);
            }
        });

    }

    /**
     * Fallback for a failed zoom query. It looks up the stored value by the channel's iot id. A
     * value it finds is written back to the channel cache, so the next call is answered from the
     * cache without a request.
     */
    private void isSupportSuperGestureZoomAbilityFailed(int channelIndex, TDSDKListener.TDGetSuperGestureZoomAbilityCallBack callBack) {
        if (callBack == null) {
            return;
        }

        // If channelIndex has no iot id mapping, the lookup below is expected to miss and the
        // caller gets TD_HTTPS_REQUEST_ERROR.
        String channelIotid = getChannelIotIdByNum(channelIndex);
        int enable = getDeviceSuperGestureZoomEnable(channelIotid);
        if (enable != -1) {
            //获取失败时,先返回本地保存的值
            setLocalChannelEnable(channelIotid, "getdeviceSupportSuperGestureZoomAbility", channelIndex, enable);
            callBack.onSuccess(enable == 1 ? true : false);
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    private void isSupportSuperGestureZoomAbilityParse(String json, int channelIndex, TDSDKListener.TDGetSuperGestureZoomAbilityCallBack callBack) {
        // An empty reply returns here without invoking the callback. Every other failure path
        // below routes through the local fallback.
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("isSupportSuperGestureZoomAbilityParse,data == null");
                isSupportSuperGestureZoomAbilityFailed(channelIndex, callBack);
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("isSupportSuperGestureZoomAbilityParse,jsonArray == null || jsonArray.length() == 0");
                isSupportSuperGestureZoomAbilityFailed(channelIndex, callBack);
                return;
            }

            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                BCLLog.e("isSupportSuperGestureZoomAbilityParse,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == 0");
                isSupportSuperGestureZoomAbilityFailed(channelIndex, callBack);
                return;
            }

            ChanBasicCapListBean.CapTypeLayout capTypeList = chanBasicCapListBean.getCapTypeList();
            if (capTypeList == null) {
                BCLLog.e("isSupportSuperGestureZoomAbilityParse,capTypeList == null");
                isSupportSuperGestureZoomAbilityFailed(channelIndex, callBack);
                return;
            }

            // Only the top-level support flag of the capability is read here. Sub-capabilities are
            // ignored.
            boolean support = capTypeList.getSupport();
            // The result is cached before the callback fires, so a callback that queries again
            // sees the new value.
            setLocalChannelEnable(getChannelIotIdByNum(channelIndex), "getdeviceSupportSuperGestureZoomAbility",
                    channelIndex, support ? 1 : 0);
            callBack.onSuccess(support);

        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("isSupportSuperGestureZoomAbilityParse,error :" + e.getMessage());
            isSupportSuperGestureZoomAbilityFailed(channelIndex, callBack);
        }
    }


    /**
     * Unlike the zoom query, this one does not check the online state or CGI support before using
     * the cache or sending the request. channelIndex is used only to build the URL.
     */
    @Override
    public void isSupportLowPowerProtectAbility(int channelIndex, TDSDKListener.TDGetLowPowerDeviceSupportCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // For an NVR, all seven flags are false and nothing is cached.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {//主机 (NVR)
            callback.onSuccess(new LowPowerDeviceSupportMode(false, false, false, false, false,false,false));
            return;
        }

        // Only the low-power flag decides whether the cache is used. The other six are compared
        // with 1, so any of them still at -1 is reported as false.
        if (getLowPowerProtectAbilityEnable() != -1) {
            LowPowerDeviceSupportMode lowPowerDeviceSupportMode = new LowPowerDeviceSupportMode(getLowPowerProtectAbilityEnable() == 1,
                    getSmartAovAbilityEnable() == 1, getTimerLapsePhotoEnable() == 1, getConstantAovAbilityEnable() == 1,
                    getSmartSleepAbilityEnable() == 1, getSmartPowerSavingAbilityEnable() == 1, getConstantPowerAbilityEnable() == 1);
            callback.onSuccess(lowPowerDeviceSupportMode);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("016-SystemParam");
        capType.setSubType("00193-DeviceWorkMode");
        capDiscriptionBean.setCapType(capType);
        String url = StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.valueOf(channelIndex));
        url = getCGIPostRequestParams(url, capDiscriptionBean);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                isSupportLowPowerProtectAbilityParse(json, callback);
            }

            @Override
            public void onError(P2PProError error) {
                isSupportLowPowerProtectAbilityFailed(callback);
            }
        });
    }

    /**
     * Fallback for a failed low-power query, keyed by deviceSN. Only the
     * "getLowPowerProtectAbility" entry decides between success and error. Missing entries for the
     * other six read as false. Nothing is written back to the in-memory cache here.
     */
    private void isSupportLowPowerProtectAbilityFailed(TDSDKListener.TDGetLowPowerDeviceSupportCallBack callBack) {
        if (callBack == null) {
            return;
        }

        int state = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "getLowPowerProtectAbility");
        int smartAovAbilityEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "getSmartAovAbility");
        int timerLapsePhotoEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "timerLapsePhotoAbility");
        int constantAovAbilityEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "constantAovAbility");
        int smartSleepAbilityEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "smartSleepAbility");
        int smartPowerSavingAbilityEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "smartPowerSavingAbility");
        int constantPowerAbilityEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "constantPowerAbility");

        if (state != -1) {
            //获取失败时,先返回本地保存的值
            LowPowerDeviceSupportMode lowPowerDeviceSupportMode = new LowPowerDeviceSupportMode(state == 1,
                    smartAovAbilityEnable == 1, timerLapsePhotoEnable == 1, constantAovAbilityEnable == 1,
                    smartSleepAbilityEnable == 1, smartPowerSavingAbilityEnable == 1, constantPowerAbilityEnable == 1);
            callBack.onSuccess(lowPowerDeviceSupportMode);
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    private void isSupportLowPowerProtectAbilityParse(String json, TDSDKListener.TDGetLowPowerDeviceSupportCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("isSupportLowPowerProtectAbilityParse,data == null");
                isSupportLowPowerProtectAbilityFailed(callBack);
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("isSupportLowPowerProtectAbilityParse,jsonArray == null || jsonArray.length() == 0");
                isSupportLowPowerProtectAbilityFailed(callBack);
                return;
            }

            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                BCLLog.e("isSupportLowPowerProtectAbilityParse,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == 0");
                isSupportLowPowerProtectAbilityFailed(callBack);
                return;
            }

            ChanBasicCapListBean.CapTypeLayout capTypeList = chanBasicCapListBean.getCapTypeList();
            if (capTypeList == null) {
                BCLLog.e("isSupportLowPowerProtectAbilityParse,capTypeList == null");
                isSupportLowPowerProtectAbilityFailed(callBack);
                return;
            }

            ArrayList<ChanBasicCapListBean.SubCap> subCaps = capTypeList.getSubCaps();
            // A list that is present but empty is treated the same as a missing one and falls back
            // to local values.
            if (subCaps == null || subCaps.size() <= 0) {
                BCLLog.e("isSupportLowPowerProtectAbilityParse,capTypeList == null");
                isSupportLowPowerProtectAbilityFailed(callBack);
                return;
            }

            // Only the first sub-capability is read. Support types listed under later entries are
            // ignored.
            ChanBasicCapListBean.SubCap subCap = subCaps.get(0);
            ArrayList<String> supportType = subCap.getSupportType();
            if (supportType == null){
                BCLLog.e("isSupportLowPowerProtectAbilityParse,capTypeList == null");
                isSupportLowPowerProtectAbilityFailed(callBack);
                return;
            }

            //低功耗设备
            boolean support = supportType.contains("LowPowerProtect");
            // Every flag is cached as 1 or 0 before the callback fires. Because of this, the next
            // call takes the cache branch above instead of sending a request.
            setLowPowerProtectAbilityEnable(support ? 1 : 0);
            //动检唤醒
            boolean smartAovAbilitySupport = supportType.contains("DynamicAov");
            setSmartAovAbilityEnable(smartAovAbilitySupport ? 1 : 0);
            //定时抓图
            boolean timerLapsePhotoAbilitySupport = supportType.contains("TimerLapsePhoto");
            setTimerLapsePhotoEnable(timerLapsePhotoAbilitySupport ? 1 : 0);
            //固定画面
            boolean constantAovAbilitySupport = supportType.contains("ConstantAov");
            setConstantAovAbilityEnable(constantAovAbilitySupport ? 1 : 0);
            //智能低功耗
            boolean smartSleepAbilitySupport = supportType.contains("SmartSleep");
            setSmartSleepAbilityEnable(smartSleepAbilitySupport ? 1 : 0);
            //节能模式
            boolean smartPowerSavingAbilitySupport = supportType.contains("SmartPowerSaving");
            setSmartPowerSavingAbilityEnable(smartPowerSavingAbilitySupport ? 1 : 0);
            //常时供电
            boolean constantPowerAbilitySupport = supportType.contains("ConstantPower");
            setConstantPowerAbilityEnable(constantPowerAbilitySupport ? 1 : 0);

            // The arguments must keep the constructor order used throughout this class: low power,
            // smart AOV, timer lapse photo, constant AOV, smart sleep, smart power saving,
            // constant power.
            callBack.onSuccess(new LowPowerDeviceSupportMode(support, smartAovAbilitySupport,
                    timerLapsePhotoAbilitySupport, constantAovAbilitySupport, smartSleepAbilitySupport,
                    smartPowerSavingAbilitySupport, constantPowerAbilitySupport));
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("isSupportLowPowerProtectAbilityParse,error :" + e.getMessage());
            isSupportLowPowerProtectAbilityFailed(callBack);
        }
    }


    /**
     * As with the low-power query, this does not check the online state or CGI support.
     */
    @Override
    public void isSupportPirAndTimedWakeDetectionAbility(int channelIndex, final TDSDKListener.TDGetSupportPirDetectionCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // For an NVR, all four flags are false and nothing is cached.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {//主机 (NVR)
            callback.onSuccess(false, false, false, false);
            return;
        }

        // The cache is used only when all four flags are known. If any one is -1, a fresh request
        // is sent.
        if (getPirDetectionAbilityEnableEnable() != -1 && getTimedWakeupDetectionAbilityEnable() != -1 &&
                getPirSilentAbilityEnable() != -1 && getWakeupAlarmRecTimeAbilityEnable() != -1) {
            callback.onSuccess(getPirDetectionAbilityEnableEnable() == 1, getTimedWakeupDetectionAbilityEnable() == 1,
                    getPirSilentAbilityEnable() == 1, getWakeupAlarmRecTimeAbilityEnable() == 1);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("016-SystemParam");
        capType.setSubType("00189-SystemSystemManagement");
        capDiscriptionBean.setCapType(capType);
        String url = StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.valueOf(channelIndex));
        url = getCGIPostRequestParams(url, capDiscriptionBean);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                isSupportPirAndTimedWakeDetectionAbilityParse(json, callback);
            }

            @Override
            public void onError(P2PProError error) {
                isSupportPirAndTimedWakeDetectionAbilityParseFailed(callback);
            }
        });
    }

    /**
     * Fallback for a failed PIR query. Success requires all four stored values, and a single
     * missing key turns the whole answer into TD_HTTPS_REQUEST_ERROR. The values are not copied
     * into the in-memory cache.
     */
    private void isSupportPirAndTimedWakeDetectionAbilityParseFailed(TDSDKListener.TDGetSupportPirDetectionCallBack callBack) {
        if (callBack == null) {
            return;
        }

        int pirDetection = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "getPirDetectionAbility");
        int timedWakeupDetection = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "geTimedWakeupDetectionAbility");
        int pirSilent = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "pirSilentAbility");
        int wakeupAlarmRecTime = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wakeupAlarmRecTimeAbility");

        if (pirDetection != -1 && timedWakeupDetection != -1 && pirSilent != -1 && wakeupAlarmRecTime != -1) {
            //获取失败时,先返回本地保存的值
            callBack.onSuccess(pirDetection == 1, timedWakeupDetection == 1, pirSilent == 1, wakeupAlarmRecTime == 1);
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    private void isSupportPirAndTimedWakeDetectionAbilityParse(String json, TDSDKListener.TDGetSupportPirDetectionCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("isSupportPirAndTimedWakeDetectionAbilityParse,data == null");
                isSupportPirAndTimedWakeDetectionAbilityParseFailed(callBack);
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("isSupportPirAndTimedWakeDetectionAbilityParse,jsonArray == null || jsonArray.length() == 0");
                isSupportPirAndTimedWakeDetectionAbilityParseFailed(callBack);
                return;
            }

            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                BCLLog.e("isSupportPirAndTimedWakeDetectionAbilityParse,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == 0");
                isSupportPirAndTimedWakeDetectionAbilityParseFailed(callBack);
                return;
            }

            ChanBasicCapListBean.CapTypeLayout capTypeList = chanBasicCapListBean.getCapTypeList();
            if (capTypeList == null) {
                BCLLog.e("isSupportPirAndTimedWakeDetectionAbilityParse,capTypeList == null");
                isSupportPirAndTimedWakeDetectionAbilityParseFailed(callBack);
                return;
            }

            ArrayList<ChanBasicCapListBean.SubCap> subCaps = capTypeList.getSubCaps();
            if (subCaps == null || subCaps.size() <= 0) {
                BCLLog.e("isSupportPirAndTimedWakeDetectionAbilityParse,capTypeList == null");
                isSupportPirAndTimedWakeDetectionAbilityParseFailed(callBack);
                return;
            }

            ChanBasicCapListBean.SubCap subCap = subCaps.get(0);
            ArrayList<String> supportType = subCap.getSupportType();
            if (supportType == null){
                BCLLog.e("isSupportPirAndTimedWakeDetectionAbilityParse,capTypeList == null");
                isSupportPirAndTimedWakeDetectionAbilityParseFailed(callBack);
                return;
            }

            // These names start lowercase, unlike the low-power types, and are matched
            // case-sensitively.
            boolean pirDetection = supportType.contains("pirDetection");
            boolean timedWakeupDetection = supportType.contains("timedWakeupDetection");
            boolean pirSilent = supportType.contains("pirSilent");
            boolean wakeupAlarmRecTime = supportType.contains("wakeupAlarmRecTime");

            // All four flags are cached together, which is what lets the all-known check above be
            // satisfied on the next call.
            setPirDetectionAbilityEnable(pirDetection ? 1 : 0);
            setTimedWakeupDetectionAbilityEnable(timedWakeupDetection ? 1 : 0);
            setPirSilentAbilityEnable(pirSilent ? 1 : 0);
            setWakeupAlarmRecTimeAbilityEnable(wakeupAlarmRecTime ? 1 : 0);

            callBack.onSuccess(pirDetection, timedWakeupDetection, pirSilent, wakeupAlarmRecTime);

        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("isSupportPirAndTimedWakeDetectionAbilityParse,error :" + e.getMessage());
            isSupportPirAndTimedWakeDetectionAbilityParseFailed(callBack);
        }
    }


}
