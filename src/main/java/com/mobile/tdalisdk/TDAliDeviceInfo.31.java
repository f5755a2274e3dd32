package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.CGIConstants;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device backed by Ali IoT panel devices. Each request is a JSON string passed to
 * PanelDevice.invokeService, and the result arrives in onMainThreadComplete as a success flag and
 * raw data.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Sorted by channel number and safe for concurrent reads and writes. Keys and values can never
     * be null.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    private JSONArray enableIntelAbilityArray;
    PanelDevice devicePannel;

    //获取能力集判断是否支持智能白光（能力位第13位）
    @Override
    public void getIsSupportSmartWhiteLightWithChannelNo(final int channelNo, int minorType, final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            BCLLog.e("getAbilityObjectCallBack == null");
            return;
        }
        // -1 means nothing is cached for this channel. Any other value is the bit already read by
        // an earlier call and is returned without a device request.
        int ability = getLocalChannelEnable("smartWhiteLightEnable", channelNo);
        if (ability != -1) {
            getAbilityObjectCallBack.onSuccess(ability);
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        args.put("MajorType", 24);
        args.put("MinorType", minorType);
        TDChannel tdChannel = channelInfos.get(channelNo);
        final PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(args);
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isOk, Object data) {
                if (getAbilityObjectCallBack == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                try {
                    if (!isOk) {
                        // On a failed request the value stored by the device manager is used
                        // instead. The caller gets onError only when that also holds -1.
                        int abilityInDb = TDDeviceManage.getInstance().getLocalDevieAbility(panelDevice.getIotId(), "smartWhiteLightEnable");
                        if (abilityInDb != -1) {
                            getAbilityObjectCallBack.onSuccess(abilityInDb);
                        } else {
                            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }

                    JSONObject jsonObject = (new JSONObject((String) data)).optJSONObject("data");
                    if (jsonObject == null) {
                        int abilityInDb = TDDeviceManage.getInstance().getLocalDevieAbility(panelDevice.getIotId(), "smartWhiteLightEnable");
                        if (abilityInDb != -1) {
                            getAbilityObjectCallBack.onSuccess(abilityInDb);
                        } else {
                            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }

                    JSONArray paramArray = jsonObject.optJSONArray("Param");
                    if (paramArray != null && paramArray.length() > 0) {
                        // The shift binds tighter than the mask, so this reads bit 13 of the first
                        // Param entry as 0 or 1. For example, 8192 (1 << 13) gives 1 and 8191
                        // gives 0. A non-numeric entry reads as 0 through optInt.
                        int enable = paramArray.optInt(0) >> 13 & 1;
                        getAbilityObjectCallBack.onSuccess(enable);
                        // The bit is cached under the channel's iotId after the caller has it, so
                        // later calls return at the local check above.
                        TDAliDeviceInfo.this.setLocalChannelEnable(panelDevice.getIotId(), "smartWhiteLightEnable", channelNo, enable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading the reply falls back to the stored ability the
                    // same way, including data that is not a String.
                    int abilityInDb = TDDeviceManage.getInstance().getLocalDevieAbility(panelDevice.getIotId(), "smartWhiteLightEnable");
                    if (abilityInDb != -1) {
                        getAbilityObjectCallBack.onSuccess(abilityInDb);
                    } else {
                        getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void getIntelAlarmChannelAuth() {
        List<TDChannelAuth> tdChannelAuths = getChannelAuthList();
        if (tdChannelAuths != null && tdChannelAuths.size() > 0) {
            boolean isEnableIntelAlarm = false;
            for (TDChannelAuth channelAuth : tdChannelAuths) {
                // A single channel with -1 is enough to query intelligent-alarm support for every
                // channel in channelInfos.
                if (channelAuth.getEnableIntelAlarm() == -1) {
                    isEnableIntelAlarm = true;
                    break;
                }
            }
            if (isEnableIntelAlarm) {
                // The result array is recreated before each query, so results from an earlier
                // round are not mixed in.
                enableIntelAbilityArray = new JSONArray();
                getIsEnableIntelAlarm(channelInfos);
            }
        }

    }

    @Override
    public void getRecordDaysWithChannelNo(int channelNo, int recordSource, final int year, final int month, int recordType, final TDSDKListener.TDGetRecordDaysCallBack getRecordDaysCallBack) {
        // Only an online state of exactly 1 sends the request. Any other state reports not-online.
        if (getIsOnline() != 1) {
            getRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null)
            return;
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        args.put("ChannelType", recordSource);
        args.put("Year", year);
        args.put("Mon", month);
        // FileType is always sent as 1. The record source, year, month and record type come from
        // the caller.
        args.put("FileType", 1);
        args.put("RecordType", recordType);
        param.setIotId(panelDevice.getIotId());
        param.setIdentifier("playback_GetFileMap");
        param.setArgs(args);
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isOk, Object data) {
                if (!isOk) {
                    getRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                } else {
                    try {
                        // getJSONObject throws when "data" is missing, and that error is reported
                        // as TD_DEFAULT_ERROR.
                        JSONObject jsonObject = new JSONObject(data.toString()).getJSONObject("data");
                        List<RecordDaysInfo> recordDaysInfos = new ArrayList<>();
                        RecordDaysInfo mapSource = new RecordDaysInfo();
                        //解释录像位图
                        mapSource.setMonth(month);
                        mapSource.setYear(year);
                        JSONArray filemapArr = jsonObject.optJSONArray("FileMap");
                        int[] monthDay = new int[filemapArr.length()];
                        // FileMap entry 0 is not copied, and entry i goes to day slot i - 1. The
                        // array keeps the FileMap length, so its last slot stays 0. For example,
                        // 32 entries fill monthDay[0..30] from FileMap[1..31], and monthDay[31] is
                        // 0.
                        for (int i = 1; i < filemapArr.length(); i++) {
                            monthDay[i - 1] = filemapArr.optInt(i);
                        }
                        mapSource.setDayList(monthDay);//设置录像位图
                        recordDaysInfos.add(mapSource);
                        getRecordDaysCallBack.onSuccess(recordDaysInfos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getRecordDaysCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }

            }
        });
    }

    @Override
    public void getSmartWhiteLightState(int channelNo, int type, final TDSDKListener.TDGETSmartWhiteLightCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getSmartWhiteLightState callBack");
            return;
        }
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The read goes through the channel's own panel device. The matching set goes through
        // devicePannel.
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // The scene segment of the path is always 0. Only the channel number and type vary.
        String requestParams = getCGIGetRequestParams(panelDevice.getIotId(),
                BCLStringUtils.format("/ISAPI/Event/triggers/ItemAlert/channels/%d/scenes/0/type/%d", channelNo, type));
        panelDevice.invokeService(requestParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isOk, Object data) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                if (isOk) {
                    if (data == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int code = jsonObject.optInt("code");
                        // Only an inner code of exactly 200 counts as success. A missing code
                        // reads as 0 and fails.
                        if (code == 200) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject == null) {
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            JSONArray contentArray = dataObject.optJSONArray("content");
                            if (contentArray == null || contentArray.length() == 0) {
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            // The first content entry is passed on as returned, without parsing.
                            callBack.onSuccess(contentArray.optString(0));
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void setSmartWhiteLightStateChannelNo(int channelNo, int type, String stateXml, final TDSDKListener.TDSetSmartWhiteLightCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getSmartWhiteLightState callBack");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // The PUT goes to devicePannel and not the channel's panel device. The XML body is sent as
        // given.
        String requestParams = getCGIRequestParamsByXml(devicePannel.getIotId(),
                BCLStringUtils.format("/ISAPI/Event/triggers/ItemAlert/channels/%d/scenes/0/type/%d", channelNo, type), CGIConstants.RequestType.PUT.getName(), stateXml);
        devicePannel.invokeService(requestParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isOk, Object data) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                if (isOk) {
                    if (data == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject == null) {
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            JSONArray contentArray = dataObject.optJSONArray("content");
                            if (contentArray == null || contentArray.length() == 0) {
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            CGIResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(contentArray, CGIResponseStatusBean.class);
                            if (responseStatusBean == null) {
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            } else {
                                // The status string must equal "OK" exactly, including case. Any
                                // other status reports a data error.
                                if (responseStatusBean.getStatusString().equals("OK"))
                                    callBack.onSuccess(responseStatusBean);
                                else
                                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    //获取能力集获取支持哪些补光模式
    @Override
    public void getIsSupportFillLightMode(final int channelNum, final TDSDKListener.TDFillLightModeCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        //首先看本地是否保存了该信息，如果有直接使用，不用再浪费一次请求
        final int ability = getLocalChannelEnable("fillLightModeAbility", channelNum);
        if (ability != -1) {
            // Bits 1 to 4 of the stored ability become the four fill-light flags in order, and bit
            // 0 is ignored. For example, 22 (binary 10110) gives true, true, false, true.
            callback.onSuccess((ability >> 1 & 1) == 1, (ability >> 2 & 1) == 1, (ability >> 3 & 1) == 1, (ability >> 4 & 1) == 1);
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        // The ability request always uses MajorType 1 and MinorType 108, whatever the channel.
        args.put("MajorType", 1);
        args.put("MinorType", 108);
        TDChannel tdChannel = this.channelInfos.get(channelNum);
        PanelDevice panelDevice = this.getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            if (callback != null) {
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
            return;
        }

        final String channelId = tdChannel.getStrid();
        param.setIotId(panelDevice.getIotId());
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(args);
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isOk, Object data) {
                try {
                    if (!isOk) {
                        // The stored ability is keyed by the channel's strid, the same key used
                        // when the fresh value is saved below.
                        final int abilityInDb = TDDeviceManage.getInstance().getLocalDevieAbility(channelId, ("fillLightModeAbility"));
                        if (abilityInDb != -1) {
                            BCLLog.e("getIsSupportFillLightMode, use db value: " + abilityInDb);
                            // The stored value is copied into the channel cache, so the next call
                            // returns at the local check without a request.
                            TDAliDeviceInfo.this.setLocalChannelEnable(channelId, "fillLightModeAbility", channelNum, abilityInDb);
                            callback.onSuccess((abilityInDb >> 1 & 1) == 1, (abilityInDb >> 2 & 1) == 1, (abilityInDb >> 3 & 1) == 1, (abilityInDb >> 4 & 1) == 1);
                        } else {
                            if (callback != null) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                        return;
                    }

                    // Only the isOk failure falls back to the stored ability here. A missing data
                    // object or a parse error goes straight to onError.
                    JSONObject jsonObject = (new JSONObject((String) data)).optJSONObject("data");
                    if (jsonObject == null) {
                        if (callback != null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }

                    JSONArray paramArray = jsonObject.optJSONArray("Param");
                    if (paramArray != null && paramArray.length() > 0) {
                        // The whole first Param word is cached, and all four flags are later
                        // derived from it.
                        int type = paramArray.optInt(0);
                        TDAliDeviceInfo.this.setLocalChannelEnable(channelId, "fillLightModeAbility", channelNum, type);
                        callback.onSuccess((type >> 1 & 1) == 1, (type >> 2 & 1) == 1, (type >> 3 & 1) == 1, (type >> 4 & 1) == 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }

            }
        });
    }

    //获取或设置补光模式
    @Override
    public void getOrSetFillLightMode(int channelNo, final int type, CGICommonEnableBean cgiCommonEnableBean, final TDSDKListener.FillLightModeCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        String requestParams;
        // A type of 1 reads the setting with GET. Any other type sends cgiCommonEnableBean with
        // PUT to the same path.
        if (type == 1)
            requestParams = getCGIGetRequestParams(devicePannel.getIotId(), String.format("/CGI/System/CommonEnable/channels/%d/Type/4120", channelNo));
        else
            requestParams = getCGIPutRequestParams(devicePannel.getIotId(), String.format("/CGI/System/CommonEnable/channels/%d/Type/4120", channelNo), cgiCommonEnableBean);

        devicePannel.invokeService(requestParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isOk, Object data) {
                // Both a failed request and an empty reply report a request error before any
                // parsing is attempted.
                if (!isOk || data == null) {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(data.toString());
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray contentArray = dataObject.optJSONArray("content");
                        if (contentArray == null || contentArray.length() == 0) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // The type also selects the reply format and the callback: a GET yields
                        // the enable bean through onSuccess, and a PUT yields a status bean
                        // through onSetResponseSuccess.
                        if (type == 1) {
                            CGICommonEnableBean commonEnableBean = CGIUtil.xmlToObject(contentArray, CGICommonEnableBean.class);
                            if (commonEnableBean == null) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            } else {
                                callback.onSuccess(commonEnableBean);
                            }
                        } else {
                            ResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(contentArray, ResponseStatusBean.class);
                            if (responseStatusBean == null) {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            } else {
                                callback.onSetResponseSuccess(responseStatusBean);
                            }
                        }
                    } else {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

}
