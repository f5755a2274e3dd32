package com.mobile.tdp2pprosdk;

import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR;
import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR;
import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE;

import android.text.TextUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGISysManagementBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.DeviceSIMInfo;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.tdp2pprosdk.callback.TDProPanelCallBack;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info reached through P2PProHttpClient. CGI requests go out as GET or PUT parameter
 * strings, and JSON replies are read from "content", whose "content" array CGIUtil.xmlToObject
 * turns into beans. Most methods return without sending anything when their callback is null.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Key for every P2PProHttpClient request, for the deviceWorkState cache, and for the local SIM
     * ability lookup.
     */
    private String deviceSN; // 设备序列号

    /**
     * Only an online device with work state 0 and CGI support is queried. An offline device, or
     * any other work state, answers from the saved getSimCardInfos() list. An online device with
     * work state 0 but no CGI fails, without using the saved list. id is not used.
     */
    @Override
    public void getDeviceSimInfo(int id, final TDSDKListener.TDGetSIMInfoCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        boolean isOnline = getIsOnline() == 1;
        if (isOnline) {
            // 设备在线
            boolean isAwake = getWorkState() == 0;
            if (isAwake) {
                // 设备工作状态为0时，通过CGI接口获取
                boolean isSupportCGI = isSupportCGI();
                if (isSupportCGI) {
                    // 支持CGI
                    String interfaceName = "/CGI/System/Network/DeviceStatus";
                    String requestParams = getCGIGetRequestParams(interfaceName);
                    P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
                        @Override
                        public void onSuccess(String response) {
                            if (callBack == null) return;
                            try {
                                // The reply carries its payload as an array under content.content.
                                // A missing or empty array is a request error, and an array that
                                // cannot be converted is a data error.
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.optJSONObject("content");
                                if (data == null) {
                                    callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                                    return;
                                }
                                JSONArray jsonArray = data.optJSONArray("content");
                                if (jsonArray == null || jsonArray.length() == 0) {
                                    callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                                    return;
                                }
                                DeviceSIMInfo deviceSIMInfo = CGIUtil.xmlToObject(jsonArray, DeviceSIMInfo.class);
                                if (deviceSIMInfo == null) {
                                    callBack.onError(TD_HTTPS_DATA_ERROR.getValue());
                                    return;
                                }

                                ArrayList<DeviceSIMCardInfo> simInfos = deviceSIMInfo.getCardInfoList();
                                if (simInfos == null) {
                                    callBack.onError(TD_HTTPS_DATA_ERROR.getValue());
                                } else {
                                    // 卡信息列表中的imei，为空时补充设备级的imei
                                    for (DeviceSIMCardInfo sim : simInfos) {
                                        // Null cards are skipped but stay in the list handed to
                                        // onSuccess. A card keeps its empty IMEI when the
                                        // device-level IMEI is empty too.
                                        if(sim == null) continue;
                                        if (!TextUtils.isEmpty(sim.getIMEI())) continue;
                                        if(TextUtils.isEmpty(deviceSIMInfo.getIMEI())) continue;
                                        sim.setIMEI(deviceSIMInfo.getIMEI());
                                    }
                                    // An empty card list is still reported as success.
                                    callBack.onSuccess(simInfos);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }

                        @Override
                        public void onError(P2PProError error) {
                            if (callBack == null) return;
                            callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    });
                } else {
                    callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                }
            } else {
                // 设备工作状态非0，获取本地保存的simCardInfos
                ArrayList<DeviceSIMCardInfo> simInfos = getSimCardInfos();
                if (simInfos == null) {
                    callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                } else {
                    callBack.onSuccess(simInfos);
                }
            }
        } else {
            //设备离线，获取本地保存的simCardInfos
            ArrayList<DeviceSIMCardInfo> simInfos = getSimCardInfos();
            if (simInfos == null) {
                callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
            } else {
                callBack.onSuccess(simInfos);
            }
        }
    }

    @Override
    public void getSIMManageEnable(int channel, final TDSDKListener.TDGetSIMEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        //已有保存的SIM能力时直接返回
        if (getSIMAbilityEnable() != -1) {
            // A saved ability of -1 means not yet known. Any other value counts as support unless
            // it is 0, so 1 gives true and 2 also gives true, unlike the local fallback in
            // isSupportSIMAbilityParseFailed.
            callBack.onSuccess(getSIMAbilityEnable() == 0 ? false : true);
        } else {
            final boolean isOnline = getIsOnline() == 1;
            if (isOnline) {
                final boolean isSupportCGI = isSupportCGI();
                if (isSupportCGI) {
                    //支持/CGI/System/Network/DeviceStatus接口
                    String interfaceName = "/CGI/System/Network/DeviceStatus";
                    String requestParams = getCGIGetRequestParams(interfaceName);
                    P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.optJSONObject("content");
                                if (data == null) {
                                    isSupportSIMAbilityParseFailed(callBack);
                                    return;
                                }
                                JSONArray jsonArray = data.optJSONArray("content");
                                if (jsonArray == null || jsonArray.length() == 0) {
                                    isSupportSIMAbilityParseFailed(callBack);
                                    return;
                                }
                                DeviceSIMInfo deviceSIMInfo = CGIUtil.xmlToObject(jsonArray, DeviceSIMInfo.class);
                                if (deviceSIMInfo == null) {
                                    isSupportSIMAbilityParseFailed(callBack);
                                    return;
                                }

                                ArrayList<DeviceSIMCardInfo> simInfos = deviceSIMInfo.getCardInfoList();
                                if (simInfos == null) {
                                    isSupportSIMAbilityParseFailed(callBack);
                                } else {
                                    isSupportSIMAbilityParse(simInfos, callBack);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                isSupportSIMAbilityParseFailed(callBack);
                            }
                        }

                        @Override
                        public void onError(P2PProError error) {
                            isSupportSIMAbilityParseFailed(callBack);
                        }
                    });
                } else {
                    callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                }
            } else {
                // 获取本地保存的simCardInfos
                ArrayList<DeviceSIMCardInfo> simInfos = getSimCardInfos();
                if (simInfos == null) {
                    isSupportSIMAbilityParseFailed(callBack);
                } else {
                    isSupportSIMAbilityParse(simInfos, callBack);
                }
            }
        }
    }

    /**
     * Support means at least one non-null card with an id other than 0. An empty list gives false.
     * The result is saved with setSIMAbilityEnable, so later calls to getSIMManageEnable answer
     * from it without a request.
     */
    private void isSupportSIMAbilityParse(ArrayList<DeviceSIMCardInfo> simInfos, TDSDKListener.TDGetSIMEnableCallBack callBack) {
        if (callBack == null) return;
        if (simInfos == null) {
            callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        boolean isSupport = false;
        for (int i = 0; i < simInfos.size(); i++) {
            DeviceSIMCardInfo sim = simInfos.get(i);
            if (sim == null) continue;
            if (sim.getId() != 0) {
                isSupport = true;
                break;
            }
        }
        // 本地保存
        setSIMAbilityEnable(isSupport ? 1 : 0);
        callBack.onSuccess(isSupport ? true : false);
    }

    /**
     * Fallback used when the device reply cannot be read. It reads the ability stored locally
     * under deviceSN and "getSIMDetectionAbility". -1 means nothing is stored and leads to an
     * error, and only 1 gives true. This result is not saved with setSIMAbilityEnable, so the next
     * call asks the device again.
     */
    private void isSupportSIMAbilityParseFailed(TDSDKListener.TDGetSIMEnableCallBack callBack) {
        if (callBack == null) return;
        int SIMAbilityEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "getSIMDetectionAbility");
        if (SIMAbilityEnable != -1) {
            callBack.onSuccess(SIMAbilityEnable == 1 ? true : false);
        } else {
            callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void setDeviceSoftShutDown(final boolean shutdown, final TDSDKListener.TDSetShutDownCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        if (shutdown) {
            // 关机：通过CGI系统管理接口下发
            CGISysManagementBean bean = new CGISysManagementBean();
            // Type 1 with this fixed version is the shutdown request. Opening the device again
            // goes through devicePowerOn instead.
            bean.setType(1);
            bean.setVersion(604176641);
            String cgiInterface = "/CGI/System/SystemManagement";
            String requestParams = getCGIPutRequestParams(cgiInterface, bean);
            P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String response) {
                    if (callBack == null) {
                        BCLLog.e("callback == null");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONObject throws when "content" is missing, so that case lands in
                        // the catch and is reported as a request error.
                        JSONObject jsonData = jsonObject.getJSONObject("content");
                        JSONArray data = jsonData.optJSONArray("content");
                        if (data == null || data.length() == 0) {
                            callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIResponseStatusBean responseStatus = CGIUtil.xmlToObject(data, CGIResponseStatusBean.class);
                        if (responseStatus == null) {
                            callBack.onError(TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        // Only the exact, case-sensitive status string "OK" counts as success. Any
                        // other status is reported as a data error.
                        if (responseStatus.getStatusString().equals("OK")) {
                            // The cached work state is written only for power LDP devices. 2 is
                            // written here after shutdown and 0 after power on, both keyed by
                            // deviceSN. The object's own work state is not touched here.
                            if (getPowerLdpEnable()) { // 关机成功，更新缓存的工作状态
                                P2PProHttpClient.getInstance().deviceWorkState.put(deviceSN, 2);
                            }
                            callBack.onSuccess(true);
                        } else {
                            callBack.onError(TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }

                @Override
                public void onError(P2PProError error) {
                    if (callBack == null) {
                        BCLLog.e("callback == null");
                        return;
                    }
                    callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                }
            });
        } else {
            // 开机：唤醒设备
            P2PProHttpClient.getInstance().devicePowerOn(deviceSN, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String response) {
                    if(callBack == null) return;
                    if(getPowerLdpEnable()){ // 开机成功，工作状态置为0
                        P2PProHttpClient.getInstance().deviceWorkState.put(deviceSN, 0);
                    }
                    callBack.onSuccess(true);
                }

                @Override
                public void onError(P2PProError error) {
                    // A null error means callBack receives nothing at all.
                    if(error == null) return;
                    callBack.onError(error.getCode());
                }
            });

        }
    }

    /**
     * The work state comes from the "PowerStat" device property when power LDP is enabled.
     * Otherwise it comes from the "workState" field of the device status.
     */
    @Override
    public void getSoftShutDownState(final TDSDKListener.TDGetOnLineStateCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (getPowerLdpEnable()) {

            P2PProHttpClient.getInstance().getDeviceProperties(deviceSN, true, new TDProPanelCallBack() {
                @Override
                public void onComplete(boolean isSuccess, Object data) {
                    if (callBack == null) return;
                    if(isSuccess && data instanceof String){
                        try {
                            JSONObject jsonObject = new JSONObject((String) data);
                            JSONObject jsonData = jsonObject.optJSONObject("content");
                            if (jsonData == null) {
                                callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            JSONArray array = jsonData.optJSONArray("props");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = array.optJSONObject(i);
                                    String key = jsonObject1.optString("key");
                                    // The first "PowerStat" entry decides the result. The return
                                    // after it stops the loop, and the "not found" error below is
                                    // not sent.
                                    if (key.equals("PowerStat")) {
                                        String value = jsonObject1.optString("value");
                                        try {
                                            // The property value is itself a JSON string. For
                                            // example, a value of "{\"state\":2}" gives state 2,
                                            // and a missing "state" key gives 0.
                                            JSONObject jsonObject2 = new JSONObject(value);
                                            int state = jsonObject2.optInt("state");
                                            setWorkState(state);
                                            // Only this path updates the shared deviceWorkState
                                            // cache. The getDeviceStatus path below updates only
                                            // setWorkState.
                                            P2PProHttpClient.getInstance().deviceWorkState.put(deviceSN, state);
                                            callBack.onSuccess(state);
                                        } catch (JSONException e) {
                                            callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                                            BCLLog.e(" get PowerStat:" + e.getMessage());
                                        }
                                        return;
                                    }
                                }
                                callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                            } else {
                                callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        } catch (JSONException e) {
                            BCLLog.d("[getSoftShutDownState] getDeviceProperties onError");
                            callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }else{
                        callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });

        } else {

            P2PProHttpClient.getInstance().getDeviceStatus(true, deviceSN, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject data = jsonObject.optJSONObject("content");
                        if (data == null) {
                            callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // optInt gives 0 when "workState" is missing, and that 0 is still reported
                        // as success.
                        final int state = data.optInt("workState");
                        setWorkState(state);
                        callBack.onSuccess(state);
                    } catch (JSONException e) {
                        callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }

                @Override
                public void onError(P2PProError error) {
                    if (callBack == null) return;
                    callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                }
            });

        }
    }

    /**
     * The request is sent even with a null listener, because the listener is only checked when the
     * reply arrives. streamType is not used.
     */
    @Override
    public void getAlarmEventConfig(int channelId, int streamType, final int alarmType, final TDSDKListener.AlarmEventListener listener) {
        // Channels here count from 1 but the request counts from 0, so channel 1 is sent as 0.
        P2PProHttpClient.getInstance().getAlarmIntervalTime(deviceSN, channelId - 1, alarmType, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                if (listener == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.optJSONObject("content");
                    // When the reply has no "content" object, neither onSuccess nor onFailed is
                    // called.
                    if(jsonObject == null)
                        return;
                    AlarmEventEntity alarmEventEntity = new AlarmEventEntity();
                    // A missing "intervalTime" gives an interval of 0.
                    alarmEventEntity.setEventInterval(jsonObject.optInt("intervalTime"));
                    alarmEventEntity.setAlarmType(alarmType);
                    listener.onSuccess(alarmEventEntity);
                } catch (JSONException e) {
                    listener.onFailed(TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (listener == null) return;
                listener.onFailed(error.getCode());
            }
        });
    }

    @Override
    public void setAlarmEventConfig(final AlarmEventEntity alarmEventConfig, final TDSDKListener.AlarmEventListener alarmEventListener) {
        // The same 1-based to 0-based channel shift as getAlarmEventConfig applies here, so
        // channel 1 is sent as 0.
        P2PProHttpClient.getInstance().setAlarmIntervalTime(deviceSN, alarmEventConfig.getChannelNo() - 1, alarmEventConfig.getAlarmType(),
                alarmEventConfig.getEventInterval(), new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (alarmEventListener == null) return;
                        // Success hands back the entity that was passed in, not values read back
                        // from the device.
                        alarmEventListener.onSuccess(alarmEventConfig);
                    }

                    @Override
                    public void onError(P2PProError error) {
                        if (alarmEventListener == null) return;
                        alarmEventListener.onFailed(error.getCode());
                    }
                });
    }

    /**
     * 获取设备MTU参数
     */
    @Override
    public void getDeviceMTUParam(final int channelId, final int streamType, final TDSDKListener.TDGetDevMTUParamCallback callback) {
        if (callback == null) {
            BCLLog.e("TDSDKListener.getDeviceMTUParam callBack");
            return;
        }
        final boolean isOnline = getIsOnline() == 1;
        if (!isOnline) {
            callback.onError(TD_SDK_DEVICE_NOT_ONLINE.getValue());
            BCLLog.e("TDSDKListener.getDeviceMTUParam TD_SDK_DEVICE_NOT_ONLINE");
            return;
        }
        // For example, channelId 2 and streamType 1 give
        // "/CGI/System/CommonEnable/channels/2/Type/1". channelId is not remapped here, unlike in
        // setDeviceMTUParam.
        String interfaceName = StringUtils.format("/CGI/System/CommonEnable/channels/%d/Type/%d", channelId, streamType);
        String requestParams = getCGIGetRequestParams(interfaceName);
        // Empty request params are reported as not online, the same code as the offline check
        // above.
        if (TextUtils.isEmpty(requestParams)) {
            callback.onError(TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                getDeviceMTUParamParse(response, callback);
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // A null error is reported as a request error.
                callback.onError(error == null? TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 对获取设备MTU参数的响应json进行解析
     */
    private void getDeviceMTUParamParse(final String json, TDSDKListener.TDGetDevMTUParamCallback callback) {
        // An empty reply returns without calling callback, so the caller is never told.
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            BCLLog.a("[getDeviceMTUParamParse]Call protocol callback jsonObject:" + jsonObject);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getDeviceMTUParamParse,data == null");
                callback.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getDeviceMTUParamParse,jsonArray == null || jsonArray.length() == 0");
                callback.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            // The reply array must convert into CGICommonEnableBean. A conversion that yields null
            // is a data error, while a missing array is a request error.
            CGICommonEnableBean commonEnableBean = CGIUtil.xmlToObject(jsonArray, CGICommonEnableBean.class);
            if (commonEnableBean == null) {
                BCLLog.e("getDeviceMTUParamParse,cgiCommonEnableBean == null");
                callback.onError(TD_HTTPS_DATA_ERROR.getValue());
            } else {
                callback.onSuccess(commonEnableBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(TD_HTTPS_REQUEST_ERROR.getValue());
            BCLLog.a("[getDeviceMTUParamParse]Call protocol callback Message:" + e.getMessage()  + " LocalizedMessage:" + e.getLocalizedMessage());
        }
    }

    /**
     * 设置设备MTU参数</br>
     *
     * @param channelId        通道号，-1或0时按1处理
     * @param streamType       类型
     * @param cgiCommonEnableBean MTU参数实体类
     */
    @Override
    public void setDeviceMTUParam(int channelId, int streamType, CGICommonEnableBean cgiCommonEnableBean, final TDSDKListener.TDSetDevMTUParamCallback callBack) {
        // Only -1 and 0 are mapped to channel 1. Other values, including other negatives, go out
        // unchanged.
        if(channelId == -1 || channelId == 0){
            channelId = 1;
        }
        // A null bean returns before the callBack check, so no callback is made.
        if (cgiCommonEnableBean == null) {
            BCLLog.e("setDeviceMTUParam,cgiCommonEnableBean == null");
            return;
        }

        if (callBack == null) {
            BCLLog.e("setDeviceMTUParam,callBack == null");
            return;
        }

        boolean isOnline = getIsOnline() == 1;
        if (!isOnline) {
            callBack.onError(TD_SDK_DEVICE_NOT_ONLINE.getValue());
            BCLLog.e("setDeviceMTUParam,DEVICE_IS_ONLINE");
            return;
        }

        String interfaceName = String.format("/CGI/System/CommonEnable/channels/%d/Type/%d", channelId, streamType);
        String requestParams = getCGIPutRequestParams(interfaceName, cgiCommonEnableBean);
        // As in getDeviceMTUParam, empty request params are reported as not online.
        if (TextUtils.isEmpty(requestParams)) {
            callBack.onError(TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                setDeviceMTUParamParse(response, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) return;
                callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    // 设置设备MTU参数响应json解析
    private void setDeviceMTUParamParse(final String json, TDSDKListener.TDSetDevMTUParamCallback callback) {
        // An empty reply returns without notifying callback.
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("setDeviceMTUParamParse,json == null or callback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("setDeviceMTUParamParse,data ==null");
                callback.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("setDeviceMTUParamParse,sonArray == null || jsonArray.length() == 0");
                callback.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            ResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(jsonArray, ResponseStatusBean.class);
            if (responseStatusBean == null) {
                BCLLog.e("setDeviceMTUParamParse,responseStatusBean == null");
                callback.onError(TD_HTTPS_DATA_ERROR.getValue());
            } else {
                // Status code 1 is the only success. Any other code arrives as onSuccess(false),
                // not onError.
                callback.onSuccess(responseStatusBean.getStatusCode() == 1 ? true : false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setDeviceMTUParamParse,error :" + e.getMessage());
            callback.onError(TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

}
