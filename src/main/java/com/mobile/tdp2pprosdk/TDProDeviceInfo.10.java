package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device backed by P2PPro service calls. Ability queries try the value cached on this object
 * first, where -1 means unknown. Next they ask the device. If that fails they fall back to the
 * value stored in TDDeviceManage, and report an error only when that is also -1.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Key for device-level abilities in the TDDeviceManage store, read when a service call fails.
     * Per-channel abilities are keyed by the channel IoT id instead.
     */
    private String deviceSN;

    /**
     * Only a GET reply is parsed, into video_style. A SET reports 0 whatever the body holds,
     * because reaching this point already means the call succeeded. A null content makes the GET
     * path throw, which the catch turns into TD_DEFAULT_ERROR.
     */
    private void getOrSetImageStyleParse(String json, final int getorset, TDSDKListener.TDGetOrSetImageStyleListener tdGetOrSetImageStyleListener) {
        if (TextUtils.isEmpty(json) || tdGetOrSetImageStyleListener == null) {
            BCLLog.e("json == null or tdGetOrSetImageStyleListener == null");
            return;
        }
        try {
            if (getorset == TDConstants.GetOrSet.GET.getValue()) {
                BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json,
                        new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                        }.getType());
                tdGetOrSetImageStyleListener.onSuccess(baseP2PProResponse.getContent().getVideo_style());
            } else {
                tdGetOrSetImageStyleListener.onSuccess(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getOrSetImageStyle,error:" + e.getMessage());
            tdGetOrSetImageStyleListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getOrSetHDTemplatesWithChannelNo(final int dayId, final int nightId, final int channelNum, final int getorset, TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo tdGetOrSetHDTemplatesWithChannelNo) {
        if (tdGetOrSetHDTemplatesWithChannelNo == null) {
            BCLLog.e("tdGetOrSetHDTemplatesWithChannelNo == null");
            return;
        }
        // Online means getIsOnline() is exactly 1 and a logon handle exists. Other states fail at
        // once without a request.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            tdGetOrSetHDTemplatesWithChannelNo.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Channels are numbered from 1, so 0 or a negative number is rejected before any request
        // is built.
        if (channelNum <= 0) {
            tdGetOrSetHDTemplatesWithChannelNo.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> contentParam = new HashMap<>();
        String funName;
        // A SET sends both ids together, so one cannot be changed without restating the other. A
        // GET sends an empty content map.
        if (getorset == TDConstants.GetOrSet.SET.getValue()) {
            contentParam.put("video_dayId", dayId);
            contentParam.put("video_nightId", nightId);
            funName = "video_SetHDTemplate";
        } else {
            funName = "video_GetHDTemplate";
        }
        String invokeServiceParam = buildInvokeServiceParam(funName, contentParam, channelNum);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getOrSetHDTemplatesWithChannelNoParse(json, getorset, tdGetOrSetHDTemplatesWithChannelNo);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetOrSetHDTemplatesWithChannelNo == null) {
                    BCLLog.e("tdGetOrSetHDTemplatesWithChannelNo == null");
                    return;
                }
                tdGetOrSetHDTemplatesWithChannelNo.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * The GET reply yields the day id and the night id from the same content object. A SET reports
     * (0, 0) and reads nothing from the body.
     */
    private void getOrSetHDTemplatesWithChannelNoParse(String json, final int getorset, TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo tdGetOrSetHDTemplatesWithChannelNo) {
        if (TextUtils.isEmpty(json) || tdGetOrSetHDTemplatesWithChannelNo == null) {
            BCLLog.e("json == null or tdGetOrSetHDTemplatesWithChannelNo == null");
            return;
        }
        try {
            if (getorset == TDConstants.GetOrSet.GET.getValue()) {
                BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json,
                        new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                        }.getType());
                tdGetOrSetHDTemplatesWithChannelNo.onSuccess(baseP2PProResponse.getContent().getVideo_dayId(), baseP2PProResponse.getContent().getVideo_nightId());
            } else {
                tdGetOrSetHDTemplatesWithChannelNo.onSuccess(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getOrSetHDTemplatesWithChannelNo,error:" + e.getMessage());
            tdGetOrSetHDTemplatesWithChannelNo.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getHDTemplateAbilityWithChannelNo(final int channelNum, TDSDKListener.TDGetHDTemplateAbilityWithChannelNo tdGetHDTemplateAbilityWithChannelNo) {
        if (tdGetHDTemplateAbilityWithChannelNo == null) {
            BCLLog.e("tdGetHDTemplateAbilityWithChannelNo == null");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            tdGetHDTemplateAbilityWithChannelNo.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (channelNum <= 0) {
            tdGetHDTemplateAbilityWithChannelNo.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The per-channel cache is checked first, and any value other than -1 answers without a
        // network call.
        int hdTemplateEnable = getLocalChannelEnable("hdTemplateEnable", channelNum);
        //优先读取本地
        if (hdTemplateEnable != -1) {
            tdGetHDTemplateAbilityWithChannelNo.onSuccess(hdTemplateEnable);
            return;
        }
        // The request asks the device for its capability set through sys_AbilityAssemble, scoped
        // to this channel by buildInvokeServiceParam.
        Map<String, Object> abilityParam = new HashMap<>();
        abilityParam.put("MajorType", 8);
        abilityParam.put("MinorType", 3);
        String invokeServiceParam = buildInvokeServiceParam("sys_AbilityAssemble", abilityParam, channelNum);
        // The IoT id is resolved before the async call so that the parse and fallback paths use
        // the same key as the cache write.
        final String devId = getChannelIotIdByNum(channelNum);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getHDTemplateAbilityWithChannelNoParse(devId, channelNum, json, tdGetHDTemplateAbilityWithChannelNo);
            }

            @Override
            public void onError(P2PProError error) {
                // On a failed call a stored ability still counts as success. Only a missing value
                // (-1) becomes an error.
                int hdTemplateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "hdTemplateEnable");
                if (hdTemplateEnable != -1) {
                    tdGetHDTemplateAbilityWithChannelNo.onSuccess(hdTemplateEnable);
                } else {
                    tdGetHDTemplateAbilityWithChannelNo.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    private void getHDTemplateAbilityWithChannelNoParse(String devId, int channelNum, String json, TDSDKListener.TDGetHDTemplateAbilityWithChannelNo tdGetHDTemplateAbilityWithChannelNo) {
        if (TextUtils.isEmpty(json) || tdGetHDTemplateAbilityWithChannelNo == null) {
            BCLLog.e("json == null or tdGetHDTemplateAbilityWithChannelNo == null");
            return;
        }
        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json,
                    new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                    }.getType());
            // The first element of param is the ability value. An absent or empty array is
            // reported as 0 and is not cached, so the next call asks the device again.
            int[] param = baseP2PProResponse.getContent().getParam();
            if (param == null || param.length == 0) {
                tdGetHDTemplateAbilityWithChannelNo.onSuccess(0);
                return;
            }
            // The cache is written before the listener runs, so a later call can be answered
            // locally even if the listener throws.
            setLocalChannelEnable(devId, "hdTemplateEnable", channelNum, param[0]);
            tdGetHDTemplateAbilityWithChannelNo.onSuccess(param[0]);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getHDTemplateAbilityWithChannelNo,error:" + e.getMessage());
            // A malformed reply takes the same stored-value fallback as a failed request.
            int hdTemplateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "hdTemplateEnable");
            if (hdTemplateEnable != -1) {
                tdGetHDTemplateAbilityWithChannelNo.onSuccess(hdTemplateEnable);
            } else {
                tdGetHDTemplateAbilityWithChannelNo.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        }
    }

    @Override
    public void setVideoParamDefaultWithChannelNo(final int channelNum, final TDSDKListener.TDSetVideoParamDefaultWithChannelNo tdSetVideoParamDefaultWithChannelNo) {
        if (tdSetVideoParamDefaultWithChannelNo == null) {
            BCLLog.e("tdSetVideoParamDefaultWithChannelNo == null");
            return;
        }
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            tdSetVideoParamDefaultWithChannelNo.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (channelNum <= 0) {
            tdSetVideoParamDefaultWithChannelNo.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> contentParam = new HashMap<>();
        // Both video types are reset in one request. The reply body is ignored and success is
        // always reported as 0.
        contentParam.put("video_type", new int[]{1, 4});
        String invokeServiceParam = buildInvokeServiceParam("video_SetDefault", contentParam, channelNum);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam,new TDProInvokeServiceCallback(){
            @Override
            public void onSuccess(String json) {
                if (tdSetVideoParamDefaultWithChannelNo == null) {
                    BCLLog.e("tdSetVideoParamDefaultWithChannelNo == null");
                    return;
                }
                tdSetVideoParamDefaultWithChannelNo.onSuccess(0);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdSetVideoParamDefaultWithChannelNo == null) {
                    BCLLog.e("tdSetVideoParamDefaultWithChannelNo == null");
                    return;
                }
                tdSetVideoParamDefaultWithChannelNo.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    @Override
    public void getDeviceSpeechAbility(TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        int deviceSpeechEnable = getDeviceSpeechEnable();
        if (deviceSpeechEnable != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getDeviceSpeechEnable());
            return;
        }
        // sys_DeviceAbilityArray takes ParamArray as a list of JSON strings, not objects, so each
        // query map is serialised with toJson before being added. Only one query is sent here.
        List<String> paramArray = new ArrayList<>();
        Map<String, Integer> param = new HashMap<>();
        // Integer.MAX_VALUE goes into the Channel field, so this query is not tied to a numbered
        // channel.
        param.put("Channel", Integer.MAX_VALUE);
        param.put("Type", 0);
        param.put("Param1", 64);
        param.put("Param2", 30);
        paramArray.add(GsonUtils.toJson(param));
        Map<String, Object> params = new HashMap<>();
        params.put("ParamArray", paramArray);
        String invokeServiceParams = buildInvokeServiceParam("sys_DeviceAbilityArray", params);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                getDeviceSpeechAbilityParse(s, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                getDeviceSpeechAbilityFailed(tdGetAbilityObjectCallBack);
            }
        });
    }

    /**
     * The reply nests JSON inside a string. content.ParamArray[0] is a string that must be parsed
     * again to reach its Param array, and the first element of that array is the ability. A
     * missing level at any depth goes to the stored-value fallback.
     */
    private void getDeviceSpeechAbilityParse(String json, final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (TextUtils.isEmpty(json) || tdGetAbilityObjectCallBack == null) {
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getDeviceSpeechAbility,data == null");
                getDeviceSpeechAbilityFailed(tdGetAbilityObjectCallBack);
                return;
            }
            JSONArray paramArray = data.optJSONArray("ParamArray");
            if (paramArray == null || paramArray.length() <= 0) {
                BCLLog.e("getDeviceSpeechAbility,paramArray == null || paramArray.length() <= 0");
                getDeviceSpeechAbilityFailed(tdGetAbilityObjectCallBack);
                return;
            }
            String paramStr = paramArray.optString(0);
            if (TextUtils.isEmpty(paramStr)) {
                BCLLog.e("getDeviceSpeechAbility,paramStr == null");
                getDeviceSpeechAbilityFailed(tdGetAbilityObjectCallBack);
                return;
            }
            JSONObject paramObj = new JSONObject(paramStr);
            JSONArray paramList = paramObj.optJSONArray("Param");
            if (paramList == null || paramList.length() <= 0) {
                BCLLog.e("getDeviceSpeechAbility,paramList == null || paramArray.length() <= 0");
                getDeviceSpeechAbilityFailed(tdGetAbilityObjectCallBack);
                return;
            }
            // optInt returns 0 when the first element is not a number, so a non-numeric value is
            // reported as 0 rather than as a failure.
            int deviceSpeechEnable = paramList.optInt(0);
            tdGetAbilityObjectCallBack.onSuccess(deviceSpeechEnable);
            // The value is cached only after the listener has been told. An exception thrown by
            // the listener propagates, because only JSONException is caught, and leaves the cache
            // unset.
            setDeviceSpeechEnable(deviceSpeechEnable);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getDeviceSpeechAbility,error:" + e.getMessage());
            getDeviceSpeechAbilityFailed(tdGetAbilityObjectCallBack);
        }
    }

    /**
     * Shared fallback for every failure path of the speech query. Nothing stored for deviceSN (-1)
     * is reported as TD_HTTPS_REQUEST_ERROR.
     */
    private void getDeviceSpeechAbilityFailed(TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            return;
        }
        int deviceSpeechEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "deviceSpeechEnable");
        if (deviceSpeechEnable != -1) {
            tdGetAbilityObjectCallBack.onSuccess(deviceSpeechEnable);
        } else {
            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getP2PPortAlarmAbility(TDSDKListener.TDGetP2PPortAlarmAbilityCallBack tdGetP2PPortAlarmAbilityCallBack) {
        if (tdGetP2PPortAlarmAbilityCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        // Type 17 selects the alarm-port list. The reply carries one integer per entry in
        // content.Param.
        Map<String, Object> abilityParam = new HashMap<>();
        abilityParam.put("Type", 17);
        String invokeServiceParam = buildInvokeServiceParam("sys_ChannelAbility", abilityParam);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (tdGetP2PPortAlarmAbilityCallBack == null) {
                    BCLLog.e("tdGetP2PPortAlarmAbilityCallBack == null");
                    return;
                }
                if (TextUtils.isEmpty(json)) {
                    BCLLog.e("TextUtils.isEmpty(json)");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        tdGetP2PPortAlarmAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray paramArray = content.optJSONArray("Param");
                    // An empty list counts as a failure, not a success with no ports.
                    if (paramArray == null || paramArray.length() <= 0) {
                        tdGetP2PPortAlarmAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    List<Integer> tp2pAlarmPortList = new ArrayList<>();
                    // optInt turns a non-numeric entry into 0, so the list always keeps the same
                    // length and order as Param.
                    for (int i = 0; i < paramArray.length(); i++) {
                        tp2pAlarmPortList.add(paramArray.optInt(i));
                    }
                    tdGetP2PPortAlarmAbilityCallBack.onSuccess(0, tp2pAlarmPortList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    tdGetP2PPortAlarmAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetP2PPortAlarmAbilityCallBack == null) {
                    return;
                }
                tdGetP2PPortAlarmAbilityCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void getSDDiskEnable(TDSDKListener.TDSDDiskEnableCallBack tdsdDiskEnableCallBack) {
        if (tdsdDiskEnableCallBack == null) {
            BCLLog.e("tdsdDiskEnableCallBack == null");
            return;
        }

        int sdDiskEnable = getSdDiskEnable();
        if (sdDiskEnable != -1) {
            // The value is a bit field. Bit 0 is card present, bit 1 abnormal, bit 2 full and bit
            // 3 read-only. For example, 5 (0b0101) gives present 1, abnormal 0, full 1, read-only
            // 0.
            int hasSdCard = sdDiskEnable & 0x01;
            int sdCardAbnorMal = (sdDiskEnable >> 1) & 0x01;
            int sdCardFilled = (sdDiskEnable >> 2) & 0x01;
            int sdCardReadOnly = (sdDiskEnable >> 3) & 0x01;
            // This must run before the next line, because it reads the original bit 0. When the
            // card bit is 0, the card is reported as present but abnormal (1, 1). For example, 4
            // (0b0100) becomes present 1, abnormal 1, full 1, read-only 0.
            sdCardAbnorMal = hasSdCard == 0 ? 1 : sdCardAbnorMal;
            hasSdCard = hasSdCard == 0 ? 1 : hasSdCard;
            tdsdDiskEnableCallBack.onSuccess(hasSdCard, sdCardAbnorMal, sdCardFilled, sdCardReadOnly);
            return;
        }

        Map<String, Object> abilityParam = new HashMap<>();
        // Asks for a single ability value, whose first Param element is the SD bit field decoded
        // below.
        abilityParam.put("Type", 0);
        abilityParam.put("Param1", 20);
        abilityParam.put("Param2", 101);
        String invokeServiceParam = buildInvokeServiceParam("sys_DeviceAbility", abilityParam);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getSDDiskEnableParse(json, tdsdDiskEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                getSDDiskEnableFailed(tdsdDiskEnableCallBack);
            }
        });
    }

    private void getSDDiskEnableParse(String json, TDSDKListener.TDSDDiskEnableCallBack tdsdDiskEnableCallBack) {
        if (TextUtils.isEmpty(json) || tdsdDiskEnableCallBack == null) {
            BCLLog.e("json == null or tdsdDiskEnableCallBack == null");
            return;
        }
        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json,
                    new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                    }.getType());
            int[] param1 = baseP2PProResponse.getContent().getParam();
            if (param1 == null || param1.length == 0) {
                BCLLog.e("getSDDiskEnable,param1 == null || param1.length == 0");
                getSDDiskEnableFailed(tdsdDiskEnableCallBack);
                return;
            }

            // Only the first element is used. The raw value is cached, not the adjusted flags, so
            // the cache-hit and fallback paths repeat the same decoding.
            int sdDiskEnable = param1[0];
            int hasSdCard = (sdDiskEnable >> 0) & 0x01;
            int sdCardAbnorMal = (sdDiskEnable >> 1) & 0x01;
            int sdCardFilled = (sdDiskEnable >> 2) & 0x01;
            int sdCardReadOnly = (sdDiskEnable >> 3) & 0x01;
            sdCardAbnorMal = hasSdCard == 0 ? 1 : sdCardAbnorMal;
            hasSdCard = hasSdCard == 0 ? 1 : hasSdCard;
            setSdDiskEnable(sdDiskEnable);
            tdsdDiskEnableCallBack.onSuccess(hasSdCard, sdCardAbnorMal, sdCardFilled, sdCardReadOnly);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getSDDiskEnable,error：" + e.getMessage());
            getSDDiskEnableFailed(tdsdDiskEnableCallBack);
        }
    }

    /**
     * Decodes the stored bit field for deviceSN the same way as a live reply, so callers cannot
     * tell a fallback from a fresh answer. Nothing stored (-1) becomes TD_DEFAULT_ERROR.
     */
    private void getSDDiskEnableFailed(TDSDKListener.TDSDDiskEnableCallBack tdsdDiskEnableCallBack) {
        int sdDiskEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "sdDiskEnable");
        if (sdDiskEnable != -1) {
            int hasSdCard = sdDiskEnable & 0x01;
            int sdCardAbnorMal = (sdDiskEnable >> 1) & 0x01;
            int sdCardFilled = (sdDiskEnable >> 2) & 0x01;
            int sdCardReadOnly = (sdDiskEnable >> 3) & 0x01;
            sdCardAbnorMal = hasSdCard == 0 ? 1 : sdCardAbnorMal;
            hasSdCard = hasSdCard == 0 ? 1 : hasSdCard;
            tdsdDiskEnableCallBack.onSuccess(hasSdCard, sdCardAbnorMal, sdCardFilled, sdCardReadOnly);
        } else {
            tdsdDiskEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getDeviceTalkAbility(int channelNum, final TDSDKListener.TDGetDeviceTalkAbilityListener tdGetDeviceTalkAbilityListener) {
        // Answers at once with 0 and a null object, without checking whether the device is online
        // or sending a request.
        tdGetDeviceTalkAbilityListener.onSuccess(0, null);
    }

    @Override
    public void getDeviceMaintainAbility(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        // The cached maintain ability answers without a request when it is anything but -1.
        int deviceMaintainEnable = getDeviceMaintainEnable();
        if (deviceMaintainEnable != -1) {
            tdGetAbilityObjectCallBack.onSuccess(deviceMaintainEnable);
            return;
        }
        List<String> paramArray = new ArrayList<>();
        Map<String, Integer> param = new HashMap<>();
        // Same single-entry sys_DeviceAbilityArray request as the speech query, with its own
        // ability selector values.
        param.put("Channel", Integer.MAX_VALUE);
        param.put("Type", 0);
        param.put("Param1", 16);
        param.put("Param2", 131);
        paramArray.add(GsonUtils.toJson(param));
        Map<String, Object> params = new HashMap<>();
        params.put("ParamArray", paramArray);
        String invokeServiceParams = buildInvokeServiceParam("sys_DeviceAbilityArray", params);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                getDeviceMaintainAbilityParse(s, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                // The fallback reads the stored value under the key "maintainAbility". Nothing
                // stored (-1) becomes TD_HTTPS_REQUEST_ERROR.
                int deviceMaintainEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "maintainAbility");
                if (deviceMaintainEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(deviceMaintainEnable);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }
}
