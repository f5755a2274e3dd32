package com.mobile.tdalisdk;

import android.content.Intent;
import com.aliyun.aiot.lv.netdetect.DevNetDetectManager;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CGIDeviceAbilityBean;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.CGIConstants;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// The device's alarm area, day-map, network detection, ability, and mute operations
// that are sent through the panel device.
// Members used here but declared elsewhere in the class:
//   private PanelDevice getOrCreateChannelPanelDevice(String s)
//   public String getChannelIotIdByNum(int i)
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    /**
     * Panel for the device as a whole. Per-channel alarm-area calls use their own panels from
     * getOrCreateChannelPanelDevice instead.
     */
    PanelDevice devicePannel;
    /**
     * Key for the local ability store used when an ability query to the device fails.
     */
    private String iotId;
    @Override
    public void getFileDayMapUTCEnable(final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            return;
        }
        // -1 means the ability has not been resolved yet; any other cached value is returned
        // without a device round trip. Only a parsed device reply is cached. The local fallback
        // value is passed to the caller but not stored.
        if (getDeviceAuth().isUtcDayMapEnable() != -1) {
            getAbilityObjectCallBack.onSuccess(getDeviceAuth().isUtcDayMapEnable());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        // This MajorType and MinorType pair selects the UTC day-map ability within
        // "sys_AbilityAssemble". The reply comes back as the first element of data.Param.
        params.put("MajorType", 64);
        params.put("MinorType", 67);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(params);
        String requestStr = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(requestStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuceess, Object result) {
                try {
                    if (!isSuceess) {
                        // Fallback: the last ability stored locally for this device's iotId field,
                        // under the "utcDayEnable" key. -1 from the store means nothing is known,
                        // so the caller gets an error.
                        int ret = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "utcDayEnable");
                        if (ret != -1) {
                            getAbilityObjectCallBack.onSuccess(ret);
                            return;
                        }
                        // Every failure path reports TD_HTTPS_REQUEST_ERROR, whether the cause was
                        // transport, an empty reply or parsing, so callers cannot tell them apart.
                        getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The cast and parse sit inside a catch of Exception, so a null or non-String
                    // result ends in the local-ability fallback below instead of escaping the
                    // callback.
                    JSONObject responseObject = new JSONObject((String) result);
                    JSONObject paramObject = responseObject.optJSONObject("data");
                    if (paramObject == null) {
                        int ret = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "utcDayEnable");
                        if (ret != -1) {
                            getAbilityObjectCallBack.onSuccess(ret);
                            return;
                        }
                        getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray resultArray = paramObject.optJSONArray("Param");
                    if (null != resultArray && resultArray.length() > 0) {
                        // Only the first element of Param is used. optInt gives 0 when that
                        // element is not a number.
                        int enable = resultArray.optInt(0);
                        getDeviceAuth().setUtcDayMapEnable(enable);
                        getAbilityObjectCallBack.onSuccess(enable);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int ret = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "utcDayEnable");
                    if (ret != -1) {
                        getAbilityObjectCallBack.onSuccess(ret);
                        return;
                    }
                    getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void checkDevNetDetectSupport(String deviceSN, final TDSDKListener.TDDevSupportCallback callback) {
        // Pure pass-through: support is decided by DevNetDetectManager, and its result or failure
        // code and message reach the caller unchanged.
        DevNetDetectManager.getInstance().checkDevNetDetectSupport(deviceSN, new DevNetDetectManager.DevSupportCallback() {
            @Override
            public void onSuccess(boolean isSupport) {
                callback.onSuccess(isSupport);
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(code, msg);

            }
        });
    }

    @Override
    public void getCGIDeviceAbility(final TDSDKListener.TDGetCGIAbilityCallBack callBack) {
        // Once one fetch has parsed the capabilities, the cached bean is reused for the rest of
        // this object's life.
        if (null != getCgiDeviceAbilityBean()) {
            callBack.onSuccess(getCgiDeviceAbilityBean());
            return;
        }

        // Devices without CGI support are rejected before any request is built. They get the same
        // error code as a failed request.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("path", "/CGI/Device/AllCapabilities/AllCapabilities");
        params.put("method", CGIConstants.RequestType.GET.getName());
        // The capability query is a GET of an XML resource tunnelled through the
        // "CGI_ComInterface" service. The empty content list is sent as the request body.
        params.put("header", CGIUtil.getArrayValue("Content-Type: application/xml; charset=utf-8"));
        List<String> content = new ArrayList<>();
        params.put("content", content);
        invokeServiceParam.setIotId(this.devicePannel.getIotId());
        invokeServiceParam.setIdentifier("CGI_ComInterface");
        invokeServiceParam.setArgs(params);
        String requestStr = GsonUtils.toJson(invokeServiceParam);

        if (null != this.devicePannel) {
            this.devicePannel.invokeService(requestStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (!isSuccess) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (null == result) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // A transport success can still carry a failed device reply, so the code
                        // field must be 200 before data is read.
                        if (jsonObject.optInt("code") != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject paramObject = jsonObject.optJSONObject("data");
                        if (null == paramObject) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray resultArray = paramObject.optJSONArray("content");
                        if (null == resultArray || resultArray.length() == 0) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // The content array holds the XML reply; CGIUtil turns it into the bean,
                        // which is cached before the caller is told.
                        CGIDeviceAbilityBean abilityBean = CGIUtil.xmlToObject(resultArray, CGIDeviceAbilityBean.class);
                        setCgiDeviceAbilityBean(abilityBean);
                        callBack.onSuccess(abilityBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });
        }
    }

    @Override
    public void getSmartMuteEnable(final TDSDKListener.TDGetAbilityObjectCallBack listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        // Same cache rule as the day-map query: -1 means not yet fetched.
        if (getSmartMuteEnable() != -1) {
            listener.onSuccess(getSmartMuteEnable());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        // This MajorType and MinorType pair selects the smart-mute ability within
        // "sys_AbilityAssemble". The reply is read like the day-map ability.
        params.put("MajorType", 16);
        params.put("MinorType", 164);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(params);
        String requestStr = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(requestStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuceess, Object result) {
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                try {
                    if (!isSuceess) {
                        int ret = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "smartMuteEnable");
                        if (ret != -1) {
                            listener.onSuccess(ret);
                            return;
                        }
                        listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // As in the day-map query, a null or non-String result throws here and is
                    // handled by the local "smartMuteEnable" fallback in the catch.
                    JSONObject responseObject = new JSONObject((String) result);
                    JSONObject paramObject = responseObject.optJSONObject("data");
                    if (paramObject == null) {
                        int ret = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "smartMuteEnable");
                        if (ret != -1) {
                            listener.onSuccess(ret);
                            return;
                        }
                        listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray resultArray = paramObject.optJSONArray("Param");
                    if (null != resultArray && resultArray.length() > 0) {
                        int enable = resultArray.optInt(0);
                        // Stored so later calls are answered from the cache. Results from the
                        // local fallback are not stored.
                        setSmartMuteEnable(enable);
                        listener.onSuccess(enable);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int ret = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "smartMuteEnable");
                    if (ret != -1) {
                        listener.onSuccess(ret);
                        return;
                    }
                    listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getMuteInfo(final TDSDKListener.TDGetMuteObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        invokeServiceParam.setIotId(devicePannel.getIotId());
        // The query takes no arguments; an empty map is still sent as args.
        invokeServiceParam.setIdentifier("sys_GetMute");
        invokeServiceParam.setArgs(params);
        String requestStr = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(requestStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object result) {
                if (callBack == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                try {
                    if (!isSuccess) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject responseObject = new JSONObject((String) result);
                    // Code 200 is required before the mute fields in data are trusted.
                    if (responseObject.optInt("code") != 200) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject paramObject = responseObject.optJSONObject("data");
                    if (paramObject == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    SmartMute smartMute = new SmartMute();
                    // Only 1 means enabled. A missing enable key reads as 0 and gives false, and
                    // missing times also read as 0.
                    smartMute.setEnable(paramObject.optInt("enable") == 1);
                    smartMute.setMutetime(paramObject.optInt("mutetime"));
                    smartMute.setContinuity(paramObject.optInt("continuity"));
                    callBack.onSuccess(smartMute);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }
        });
    }

    @Override
    public void setMuteInfo(SmartMute smartMute, final TDSDKListener.TDSetMuteObjectCallBack tdSetMuteObjectCallBack) {
        if (tdSetMuteObjectCallBack == null) {
            BCLLog.e("tdSetMuteObjectCallBack == null");
            return;
        }
        if (smartMute == null) {
            tdSetMuteObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        // Same field names and the 1/0 enable encoding that getMuteInfo reads back, so a SmartMute
        // round-trips unchanged.
        params.put("enable", smartMute.isEnable() ? 1 : 0);
        params.put("continuity", smartMute.getContinuity());
        params.put("mutetime", smartMute.getMutetime());
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_SetMute");
        invokeServiceParam.setArgs(params);
        String requestStr = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(requestStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object result) {
                if (tdSetMuteObjectCallBack == null) {
                    BCLLog.e("tdSetMuteObjectCallBack == null");
                    return;
                }
                try {
                    if (!isSuccess) {
                        tdSetMuteObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject responseObject = new JSONObject((String) result);
                    if (responseObject.optInt("code") != 200) {
                        tdSetMuteObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject paramObject = responseObject.optJSONObject("data");
                    if (paramObject == null) {
                        tdSetMuteObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The device reports success as Result == 0. A missing Result key also reads
                    // as 0 and is reported as success.
                    tdSetMuteObjectCallBack.onSuccess(paramObject.optInt("Result") == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    tdSetMuteObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getSmtAlarmArea(int channelNum, final TDSDKListener.TDGetSmtAlarmAreaCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getSmtAlarmAreaCallBack==null");
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("Chn", channelNum);
        // This local iotId shadows the field. The request goes to the channel's own iotId and
        // panel, not to devicePannel.
        String iotId = getChannelIotIdByNum(channelNum);
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("alert_GetSmtAlarmArea");
        invokeServiceParam.setArgs(params);
        String requestStr = GsonUtils.toJson(invokeServiceParam);

        // Per-channel panel, created on demand for this channel iotId.
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(iotId);
        if (panelDevice != null) {
            panelDevice.invokeService(requestStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (callBack == null) {
                        BCLLog.e("getSmtAlarmAreaCallBack==null");
                        return;
                    }
                    if (!isSuccess) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (null == result) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        // Only JSONException is caught here, so result is null-checked above and
                        // read through toString() rather than cast.
                        JSONObject responseObject = new JSONObject(result.toString());
                        if (responseObject.optInt("code") != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject paramObject = responseObject.optJSONObject("data");
                        if (paramObject == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        // The status key here is lowercase "result", while the mute and set-area
                        // replies use "Result". Gson then maps the whole data object, status key
                        // included, onto SmtAlarmArea.
                        if (paramObject.optInt("result") == 0){
                            SmtAlarmArea smtAlarmArea = GsonUtils.fromJson(paramObject.toString(),SmtAlarmArea.class);

                            callBack.onSuccess(smtAlarmArea);
                        }
                        else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });
        }
    }

    @Override
    public void setSmtAlarmArea(int channelNum, SmtAlarmArea smtAlarmArea, final TDSDKListener.TDSetSmtAlarmAreaCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("setSmtAlarmAreaCallBack==null");
            return;
        }

        if (smtAlarmArea == null) {
            BCLLog.e("alarmArea==null");
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        // Chn is taken from the area object, not from channelNum; channelNum only chooses which
        // channel iotId and panel the request goes to. RegionNum is always sent as 1.
        params.put("Chn", smtAlarmArea.getChn());
        params.put("RegionNum", 1);
        params.put("PointNum", smtAlarmArea.getPointNum());
        params.put("X", smtAlarmArea.getX());
        params.put("Y", smtAlarmArea.getY());

        String iotId = getChannelIotIdByNum(channelNum);
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("alert_SetSmtAlarmArea");
        invokeServiceParam.setArgs(params);
        String requestStr = GsonUtils.toJson(invokeServiceParam);

        // The set request goes to the same per-channel panel as getSmtAlarmArea, so a read and a
        // write for one channel reach the same endpoint.
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(iotId);
        if (panelDevice != null) {
            panelDevice.invokeService(requestStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (callBack == null) {
                        BCLLog.e("setSmtAlarmAreaCallBack==null");
                        return;
                    }
                    if (!isSuccess) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (null == result) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject responseObject = new JSONObject(result.toString());
                        if (responseObject.optInt("code") != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject paramObject = responseObject.optJSONObject("data");
                        if (paramObject == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // optInt returns 0 for a missing Result key, so that case is passed to
                        // onSuccess. onSuccess only ever receives 0.
                        int resultCode = paramObject.optInt("Result");
                        if (resultCode == 0){
                            callBack.onSuccess(resultCode);
                        }
                        else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });
        }
    }


    private void sendBroadCast(int type) {
        Intent intent = new Intent();
        intent.putExtra("deviceId", getDeviceId());
        intent.putExtra("event", type);
        // Receivers of this action read the "deviceId" and "event" extras set above.
        intent.setAction("dranonix.intent.action.DEVICE_MESSAGE");
        // The intent is built before the context check; with no context nothing is sent.
        if (getContext() == null) {
            return;
        }
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(getContext().getPackageName());
        getContext().sendBroadcast(intent);
    }
}
