package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device implementation backed by the Ali panel SDK. Each operation builds an InvokeServiceParam
 * (iotId, service identifier, args), serializes it and sends it through a PanelDevice. Per-channel
 * settings go through the channel's panel. Device-wide ones go through devicePannel.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Device-level panel. The wifi light, talk ability and wifi RSSI requests all go through it,
     * not through a channel panel.
     */
    PanelDevice devicePannel;

    /**
     * Key for the stored wifiRssiEnable value that is read when the RSSI ability request fails.
     */
    private String iotId;

    @Override
    public void setVoiceAutoEnable(int channelNo, boolean enable, final TDSDKListener.TDCommonCallBack callBack) {

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> iotParamMap = new HashMap<>();
        iotParamMap.put("chn", channelNo);
        iotParamMap.put("id", 0xb00c);
        // Disabling writes 2, not 0. The getters count only Value == 1 as enabled, so a 2 reads
        // back as false.
        iotParamMap.put("Value", enable ? 1 : 2);
        String channelIotId = getChannelIotIdByNum(channelNo);
        param.setIotId(channelIotId);
        param.setIdentifier("sys_SetCommonItemParam");
        param.setArgs(iotParamMap);
        // invokeService takes the request as a JSON string, so the whole param object is
        // serialized, including iotId, identifier and args.
        String param_String = GsonUtils.toJson(param);
        PanelDevice channlePannel = getOrCreateChannelPanelDevice(channelIotId);

        if (channlePannel == null) {
            BCLLog.e("channlePannel == null");
            return;
        }

        channlePannel.invokeService(param_String, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object result) {
                if (isSuccess && result != null) {
                    try {
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // can build the nested DataBean instead of a raw map.
                        Type type = new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType();
                        BaseAliResponse<BaseAliResponse.DataBean> response = GsonUtils.fromJson(result.toString(), type);
                        if (response != null && response.getData() != null) {
                            // The device returns result 0 when it accepted the setting. Any other
                            // result, a missing data block or a parse failure all end in
                            // onError(-1).
                            boolean isOK = response.getData().getResult() == 0;
                            if (isOK) {
                                callBack.onSuccess();
                            } else {
                                callBack.onError(-1);
                            }
                        } else {
                            callBack.onError(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(-1);
                    }
                } else {
                    callBack.onError(-1);
                }

            }
        });

    }

    @Override
    public void getVoiceAutoEnable(int channelNo, TDSDKListener.TDGetVoiceAutoEnableCallBack callBack) {

        // A null callback is rejected before any request is built, so nothing is sent that nobody
        // would hear.
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        String channelIotId = getChannelIotIdByNum(channelNo);

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> iotParamMap = new HashMap<>();
        // The getter sends the key "Id" and no "chn". The channel is picked only by the channel
        // iotId set on the request.
        iotParamMap.put("Id", 0xb00c);
        param.setIotId(channelIotId);
        param.setIdentifier("sys_GetCommonItemParam");
        param.setArgs(iotParamMap);
        String param_String = GsonUtils.toJson(param);
        PanelDevice channlePannel = getOrCreateChannelPanelDevice(channelIotId);

        if (channlePannel != null) {
            channlePannel.invokeService(param_String, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess && result != null) {
                        try {
                            Type type = new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType();
                            BaseAliResponse<BaseAliResponse.DataBean> response = GsonUtils.fromJson(result.toString(), type);
                            if (response != null && response.getData() != null) {
                                // Only Value 1 counts as enabled. A reply without data is reported
                                // as success with false, not as an error.
                                boolean isOK = response.getData().getValue() == 1 ? true : false;
                                callBack.onSuccess(isOK);
                            } else {
                                callBack.onSuccess(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getVoiceAutoEnableFailed(channelIotId, channelNo, callBack);
                        }
                    } else {
                        getVoiceAutoEnableFailed(channelIotId, channelNo, callBack);
                    }

                }
            });
        }
    }

    /**
     * Reports a failed query as onError(-1). The iotId and channel arguments are not read.
     */
    private void getVoiceAutoEnableFailed(String channelIotId, int channelNo, TDSDKListener.TDGetVoiceAutoEnableCallBack callBack) {
        if (callBack == null) {
            return;
        }
        callBack.onError(-1);
    }


    @Override
    public void setWifiLightEnable(int channelNo, boolean enable, final TDSDKListener.TDWifiLightEnableCallBack callBack) {

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> iotParamMap = new HashMap<>();
        iotParamMap.put("chn", channelNo);
        iotParamMap.put("id", 0x12060);
        // Same encoding as the voice setting: 1 turns the light on and 2 turns it off.
        iotParamMap.put("Value", enable ? 1 : 2);
        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("sys_SetCommonItemParam");
        param.setArgs(iotParamMap);
        final String param_String = GsonUtils.toJson(param);

        if (devicePannel != null) {
            devicePannel.invokeService(param_String, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess && result != null) {
                        try {
                            Type type = new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType();
                            BaseAliResponse<BaseAliResponse.DataBean> response = GsonUtils.fromJson(result.toString(), type);
                            if (response != null && response.getData() != null) {
                                // Unlike setVoiceAutoEnable, a non-zero result here is reported
                                // through onSuccess(false), not through onError.
                                boolean isOK = response.getData().getResult() == 0 ? true : false;
                                callBack.onSuccess(isOK);
                            } else {
                                callBack.onSuccess(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onError(-1);
                        }
                    } else {
                        callBack.onError(-1);
                    }

                }
            });
        }
    }


    @Override
    public void getWifiLightStatus(final int channelNo, final TDSDKListener.TDWifiLightEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> iotParamMap = new HashMap<>();
        iotParamMap.put("Id", 0x12060);
        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("sys_GetCommonItemParam");
        param.setArgs(iotParamMap);
        String param_String = GsonUtils.toJson(param);

        if (devicePannel != null) {
            devicePannel.invokeService(param_String, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (callBack == null) {
                        return;
                    }
                    if (isSuccess && result != null) {
                        try {
                            Type type = new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType();
                            BaseAliResponse<BaseAliResponse.DataBean> response = GsonUtils.fromJson(result.toString(), type);
                            if (response != null && response.getData() != null) {
                                boolean isOK = response.getData().getValue() == 1 ? true : false;
                                callBack.onSuccess(isOK);
                            } else {
                                callBack.onSuccess(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callBack.onError(-1);
                        }
                    } else {
                        callBack.onError(-1);
                    }

                }
            });
        }
    }

    /**
     * Answers from the value stored for the device id under "wifiLightEnable". -1 means nothing is
     * stored, which is an error. A stored value is first applied through setWifiLightEnable, and
     * only 1 is reported as enabled.
     */
    private void getWifiLightStatusFailed(TDSDKListener.TDWifiLightEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        int value = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "wifiLightEnable");
        if (value != -1) {
            BCLLog.e("getWifiLightStatus, use db value: " + value);
            setWifiLightEnable(value);
            callBack.onSuccess(value == 1 ? true : false);
        } else {
            callBack.onError(-1);
        }
    }

    @Override
    public void getHourlyChimeEnable(int channelNo, final TDSDKListener.TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {

        if (tdHourlyChimeEnableCallBack == null) {
            BCLLog.e("tdHourlyChimeEnableCallBack == null");
            return;
        }
        String channelIotId = getChannelIotIdByNum(channelNo);
        InvokeServiceParam param = new InvokeServiceParam();

        Map<String, Object> iotParamMap = new HashMap<>();
        // The hourly chime uses its own item id with the same sys_GetCommonItemParam service as
        // the voice query. The channel comes from the channel iotId.
        iotParamMap.put("Id", 0xb00b);
        param.setIotId(channelIotId);
        param.setIdentifier("sys_GetCommonItemParam");
        param.setArgs(iotParamMap);
        String param_String = GsonUtils.toJson(param);
        PanelDevice channlePannel = getOrCreateChannelPanelDevice(channelIotId);

        if (channlePannel != null) {
            channlePannel.invokeService(param_String, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (tdHourlyChimeEnableCallBack == null) {
                        return;
                    }
                    if (isSuccess && result != null) {
                        try {
                            Type type = new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType();
                            BaseAliResponse<BaseAliResponse.DataBean> response = GsonUtils.fromJson(result.toString(), type);
                            if (response != null && response.getData() != null) {
                                boolean isOK = response.getData().getValue() == 1 ? true : false;
                                tdHourlyChimeEnableCallBack.onSuccess(isOK);
                            } else {
                                tdHourlyChimeEnableCallBack.onSuccess(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tdHourlyChimeEnableCallBack.onError(-1);
                        }
                    } else {
                        tdHourlyChimeEnableCallBack.onError(-1);
                    }

                }
            });
        }
    }

    /**
     * Per-channel version of the stored fallback, keyed by the channel iotId. A stored value is
     * written back to the local channel store before it is reported, and only 1 counts as enabled.
     */
    private void getHourlyChimeEnableFailed(String channelIotId, int channelNo, TDSDKListener.TDHourlyChimeEnableCallBack callBack) {
        if (callBack == null) {
            return;
        }
        int value = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "hourlyChimeAbility");
        if (value != -1) {
            BCLLog.e("getHourlyChimeEnable, use db value: " + value);
            setLocalChannelEnable(channelIotId, "hourlyChimeAbility", channelNo, value);
            callBack.onSuccess(value == 1 ? true : false);
        } else {
            callBack.onError(-1);
        }
    }

    // Queries the talk ability and stores it in the device auth
    private void getAliIPCTalkEnable() {
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> iotParamMap = new HashMap<>();
        iotParamMap.put("MajorType", 18);
        iotParamMap.put("MinorType", 100);
        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(iotParamMap);
        String param_String = GsonUtils.toJson(param);


        if (devicePannel != null) {

            devicePannel.invokeService(param_String, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    // A failed request is dropped quietly, and the talk flag in the device auth
                    // stays as it was.
                    if (isSuccess == false) {
                        return;
                    }


                    try {
                        JSONObject object = new JSONObject((String) result);

                        JSONObject data = object.optJSONObject("data");

                        if (data == null) {
                            return;
                        }

                        JSONArray array = data.optJSONArray("Param");

                        if (array == null) {
                            return;
                        }
                        // Only the first Param entry is read, and 1 means talk is supported. An
                        // empty array leaves the flag unchanged.
                        if (array.length() > 0) {
                            int value = array.optInt(0);
                            getDeviceAuth().setTalkEnable(value == 1 ? true : false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public void getFishEyeModeEnable(final int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack callBack) {

        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        // -1 means nothing is cached for this channel. Any other cached value is returned at once,
        // and no request is sent.
        int value = getLocalChannelEnable("FishEyeMode", channelNo);
        if (value != -1) {
            callBack.onSuccess(value);
            return;
        }


        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> iotParamMap = new HashMap<>();
        iotParamMap.put("MajorType", 8);
        iotParamMap.put("MinorType", 0);

        String channelIotId = getChannelIotIdByNum(channelNo);

        param.setIotId(channelIotId);
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(iotParamMap);
        String param_String = GsonUtils.toJson(param);
        final PanelDevice channlePannel = getOrCreateChannelPanelDevice(channelIotId);

        if (channlePannel != null) {
            channlePannel.invokeService(param_String, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess == false) {
                        // On a failed request, the ability stored under the channel panel's iotId
                        // is used. Only when none is stored (-1) is an error reported.
                        int value = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "FishEyeMode");
                        if (value != -1) {
                            callBack.onSuccess(value);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }

                        return;
                    }

                    try {
                        JSONObject object = new JSONObject((String) result);
                        JSONObject data = object.optJSONObject("data");
                        if (data == null) {
                            // Unlike the request-failure branch, a reply without data reports an
                            // error right away and does not fall back to the stored ability.
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray array = data.optJSONArray("Param");
                        // A missing or empty Param array gives an error and caches nothing.
                        if (array != null && array.length() > 0) {
                            int value = array.optInt(0);
                            // The fisheye flag is bit 4 of the first Param value. For example,
                            // 0x13 (19) gives 19 >> 4 = 1 and 1 & 1 = 1, so the mode is on. 0x0F
                            // (15) gives 0, so it is off. Other bits are ignored.
                            value = (value >> 4) & 1;
                            // The decoded bit is cached per channel, so later calls for this
                            // channel are answered by the check at the top without a request.
                            setLocalChannelEnable(channlePannel.getIotId(), "FishEyeMode", channelNo, value);
                            callBack.onSuccess(value);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply falls back to the stored ability, the same as a failed
                        // request.
                        int value = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "FishEyeMode");
                        if (value != -1) {
                            callBack.onSuccess(value);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getDeviceWifiRssiAbility(int channelNo, final TDSDKListener.TDGetWifiRssiAbilityCallback callback) {
        if (callback == null) {
            BCLLog.e("callBack == null");
            return;
        }
        // -1 in the device auth means the ability is not yet known. Any other value answers at
        // once, and only 1 counts as supported.
        int wifiRssiEnable = getDeviceAuth().getWifiRssiEnable();

        if (wifiRssiEnable != -1) {
            callback.onSuccess(wifiRssiEnable == 1 ? true : false);
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> iotParamMap = new HashMap<>();
        iotParamMap.put("MajorType", 10);
        iotParamMap.put("MinorType", 0x8a);
        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(iotParamMap);
        String param_String = GsonUtils.toJson(param);


        if (devicePannel != null) {
            devicePannel.invokeService(param_String, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess == false) {
                        // The stored fallback is looked up by the iotId field, not by the panel's
                        // iotId.
                        int value = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wifiRssiEnable");
                        if (value != -1) {
                            callback.onSuccess(value == 1 ? true : false);
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }

                        return;
                    }

                    try {
                        JSONObject object = new JSONObject((String) result);
                        JSONObject data = object.optJSONObject("data");
                        if (data == null) {
                            // Missing data, a missing Param array and a parse failure all take the
                            // same stored-value fallback as a failed request.
                            int value = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wifiRssiEnable");
                            if (value != -1) {
                                callback.onSuccess(value == 1 ? true : false);
                            } else {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        JSONArray array = data.optJSONArray("Param");
                        if (array == null) {
                            int value = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wifiRssiEnable");
                            if (value != -1) {
                                callback.onSuccess(value == 1 ? true : false);
                            } else {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }

                        if (array.length() > 0) {
                            int value = array.optInt(0);
                            // The raw first value is kept in the device auth, so the next call
                            // returns from the check above without a request.
                            getDeviceAuth().setWifiRssiEnable(value);
                            callback.onSuccess(array.optInt(0) == 1 ? true : false);
                        }

                    } catch (JSONException e) {
                        int value = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wifiRssiEnable");
                        if (value != -1) {
                            callback.onSuccess(value == 1 ? true : false);
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void getDeviceWifiRssiInfoCallBack(int channelNo, final TDSDKListener.TDGetWifiRssiInfoCallback tdGetWifiInfoCallback) {
        if (tdGetWifiInfoCallback == null) {
            BCLLog.e("tdGetWifiInfoCallback==null");
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> iotParamMap = new HashMap<>();
        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("net_GetWifiRssi");
        param.setArgs(iotParamMap);
        String param_String = GsonUtils.toJson(param);


        if (devicePannel != null) {
            devicePannel.invokeService(param_String, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (tdGetWifiInfoCallback == null) {
                        BCLLog.e("tdGetWifiInfoCallback==null");
                        return;
                    }

                    // This query has no stored fallback. Every failure path reports
                    // TD_HTTPS_REQUEST_ERROR.
                    if (isSuccess == false) {
                        tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        if (result == null) {
                            tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        JSONObject object = new JSONObject(result.toString());
                        // optInt gives 0 when "code" is absent, so a reply without a code is
                        // treated as a failure.
                        if (object.optInt("code") != 200) {
                            tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        JSONObject data = object.optJSONObject("data");

                        if (data == null) {
                            tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }


                        // optInt gives 0 when "result" is absent, so a reply whose data lacks
                        // "result" still counts as success.
                        if (data.optInt("result") == 0) {
                            // optString gives an empty string for a missing key. The caller may
                            // therefore get "" for either value.
                            String isConnected = data.optString("ConnStat");
                            String signalStrength = data.optString("SignalStrength");
                            tdGetWifiInfoCallback.onSuccess(isConnected, signalStrength);

                        } else {
                            tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }

                }
            });
        }
    }



}
