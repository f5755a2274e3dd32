package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CloudManualUpgradeVersionInfo;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备具体信息
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Channels are keyed by number and kept in ascending order, and the map can be read while it
     * is being updated. ConcurrentSkipListMap rejects null keys and null values.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    /**
     * 阿里直连的thing
     */
    PanelDevice devicePannel;

    /**
     * Like channelInfos, this map is sorted, concurrent, and rejects null keys and null values.
     */
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();


    /**
     * Turns video encoding on or off for one channel. The reply is checked in this order: call
     * success, HTTP-style code 200, a data object, data.result == 0. Only then does onSuccess
     * report whether data.Result is 0.
     */
    @Override
    public void setVideoEncodeStateWithChannelNo(int channelNum, boolean isOn,
                                                 final TDSDKListener.TDSetVideoEncodeStateCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }

        // This runs before the iotId lookup, so channel 0 is resolved, sent and looked up as
        // channel 1.
        if (channelNum == 0) {
            channelNum = 1;//通道0，设置成通道1
        }

        Map<String, Object> params = new HashMap<>();
        params.put("ParamId", 15);
        params.put("Chn", channelNum);
        params.put("ParamValue", isOn ? 1 : 0);
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        String iotId = getChannelIotIdByNum(channelNum);
        serviceParam.setIotId(iotId);
        serviceParam.setIdentifier("video_SetEncodeParam");
        serviceParam.setArgs(params);
        String param = GsonUtils.toJson(serviceParam);
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(iotId);
        // When no panel device is found, nothing is sent and callBack receives no call at all.
        if (panelDevice != null) {
            panelDevice.invokeService(param, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object s) {
                    if (callBack == null) {
                        BCLLog.e("callBack==null");
                        return;
                    }

                    if (!success) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (s == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(s.toString());
                        // optInt gives 0 for a missing or non-numeric code, so such a reply fails
                        // the 200 check.
                        int code = jsonObject.optInt("code");
                        if (code != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                        if (dataJsonObj == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        int result = dataJsonObj.optInt("result");
                        // "result" and "Result" are two separate keys. optInt returns 0 when a key
                        // is absent, so a missing "result" counts as accepted, and a missing
                        // "Result" then reports true.
                        if (result == 0) {
                            int resultCode = dataJsonObj.optInt("Result");
                            callBack.onSuccess(resultCode == 0 ? true : false);
                        } else {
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

    /**
     * Sets the encoding password for one channel. The request and the reply checks follow
     * setVideoEncodeStateWithChannelNo, and only the identifier and the arguments differ.
     */
    @Override
    public void setVideoEncodePwdWithChannelNo(int channelNum, String pwd,
                                               final TDSDKListener.TDSetVideoEncodePwdCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }

        // This runs before the iotId lookup, so channel 0 is resolved, sent and looked up as
        // channel 1.
        if (channelNum == 0) {
            channelNum = 1;//通道0，设置成通道1
        }

        Map<String, Object> params = new HashMap<>();
        params.put("Pwd", pwd);
        params.put("Chn", channelNum);
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        String iotId = getChannelIotIdByNum(channelNum);
        serviceParam.setIotId(iotId);
        serviceParam.setIdentifier("video_SetEncodePwd");
        serviceParam.setArgs(params);
        String param = GsonUtils.toJson(serviceParam);
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(iotId);
        // When no panel device is found, nothing is sent and callBack receives no call at all.
        if (panelDevice != null) {
            panelDevice.invokeService(param, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object s) {
                    if (callBack == null) {
                        BCLLog.e("callBack==null");
                        return;
                    }

                    if (!success) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (s == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(s.toString());
                        int code = jsonObject.optInt("code");
                        if (code != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                        if (dataJsonObj == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        int result = dataJsonObj.optInt("result");
                        if (result == 0) {
                            int resultCode = dataJsonObj.optInt("Result");
                            callBack.onSuccess(resultCode == 0 ? true : false);
                        } else {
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

    /**
     * Asks the device to check for a cloud update on one channel. -1 stands for all channels, and
     * an IpCamera always uses channel 1.
     */
    @Override
    public void getCloudUpdateDetect(int channelNum,
                                     final TDSDKListener.TDGetCloudUpdateDetectCallback callBack) {
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }
        // -1 is sent to the device as Integer.MAX_VALUE. This check runs before the IpCamera
        // check, so an IpCamera always sends channel 1, whatever was passed in.
        if (channelNum == -1) {
            channelNum = Integer.MAX_VALUE;
        }
        // IpCamera devices are always queried as channel 1.
        if (getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            channelNum = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Chn", channelNum);
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        serviceParam.setIotId(this.devicePannel.getIotId());
        serviceParam.setIdentifier("cloud_UpdateDetect");
        serviceParam.setArgs(params);
        String param = GsonUtils.toJson(serviceParam);
        // When devicePannel is null, no request is sent and callBack receives no call.
        if (this.devicePannel != null) {
            this.devicePannel.invokeService(param, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object s) {
                    if (callBack == null) {
                        BCLLog.e("callBack==null");
                        return;
                    }

                    if (!success) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (s == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(s.toString());
                        int code = jsonObject.optInt("code");
                        if (code != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                        if (dataJsonObj == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        int result = dataJsonObj.optInt("result");
                        if (result == 0) {
                            int resultCode = dataJsonObj.optInt("Result");
                            int chn = dataJsonObj.optInt("Chn");
                            // Chn is taken from the reply, not from the request, so the caller
                            // learns which channel answered. This matters when Integer.MAX_VALUE
                            // was sent.
                            callBack.onSuccess(chn, resultCode);
                        } else {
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

    /**
     * Fetches cloud manual-upgrade version info. Channel mapping is the same as in
     * getCloudUpdateDetect.
     */
    @Override
    public void getCloudManualUpgradeVersionInfo(int channelNum,
                                                 final TDSDKListener.TDGetCloudManualUpgradeVersionInfoCallback callBack) {
        if (callBack == null) {
            BCLLog.e("callBack==null");
            return;
        }
        if (channelNum == -1) {
            channelNum = Integer.MAX_VALUE;
        }
        if (getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            channelNum = 1;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Chn", channelNum);
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        serviceParam.setIotId(this.devicePannel.getIotId());
        serviceParam.setIdentifier("cloud_ManualUpgradeVersionInfo");
        serviceParam.setArgs(params);
        String param = GsonUtils.toJson(serviceParam);
        // When devicePannel is null, no request is sent and callBack receives no call.
        if (this.devicePannel != null) {
            this.devicePannel.invokeService(param, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object s) {
                    if (callBack == null) {
                        BCLLog.e("callBack==null");
                        return;
                    }

                    if (!success) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (s == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(s.toString());
                        int code = jsonObject.optInt("code");
                        if (code != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                        if (dataJsonObj == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        int result = dataJsonObj.optInt("result");
                        if (result == 0) {
                            // The whole data object is mapped, including its "result" field.
                            // Fields that CloudManualUpgradeVersionInfo does not declare are
                            // ignored.
                            CloudManualUpgradeVersionInfo cloudManualUpdata = GsonUtils.fromJson(dataJsonObj.toString(), CloudManualUpgradeVersionInfo.class);
                            callBack.onSuccess(cloudManualUpdata);
                        } else {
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


    /**
     * Reports the two automatic-light abilities of a channel. The order is per-channel cache, then
     * the device query, then the device-level cache as a fallback on any failure.
     */
    @Override
    public void getRedLightIsSupportAutomatic(int channelNo,
                                              TDSDKListener.TDRedLightIsSupportAutomaticCallback tdRedLightIsSupportAutomaticCallback) {
        if (tdRedLightIsSupportAutomaticCallback == null) {
            BCLLog.e("tdRedLightIsSupportAutomaticCallback == null");
            return;
        }
        // Both maps are public fields and can be replaced, so they are checked before any lookup.
        if (channelInfos == null || channelThings == null) {
            tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // Here both 0 and -1 mean channel 1. The encode setters above remap only 0.
        if (channelNo == 0 || channelNo == -1) {
            channelNo = 1;
        }
        // A channel that is not present in channelInfos is reported as an error before any request
        // is made.
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // The channel's cached ability is used first, and the device is queried only when that
        // lookup returns -1.
        int enable = getLocalChannelEnable("lightAutomaticEnable", channelNo);
        if (enable != -1) {
            // The cached value packs two flags: bit 2 goes to the first argument and bit 1 to the
            // second. For example, 6 (binary 110) gives true, true and 4 (binary 100) gives true,
            // false. A value of -1 means nothing is cached.
            tdRedLightIsSupportAutomaticCallback.onSuccess(((enable >> 2) & 1) == 1,
                    ((enable >> 1) & 1) == 1);
            return;
        }

        InvokeServiceParam serviceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("MajorType", 11);
        params.put("MinorType", 4);
        serviceParam.setIotId(tdChannel.getStrid());
        serviceParam.setIdentifier("sys_AbilityAssemble");
        serviceParam.setArgs(params);
        String param = GsonUtils.toJson(serviceParam);
        // channelNo is reassigned above, so the anonymous callback needs this final copy.
        int finalChannelNo = channelNo;
        panelDevice.invokeService(param, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object s) {
                if (tdRedLightIsSupportAutomaticCallback == null) {
                    BCLLog.e("tdRedLightIsSupportAutomaticCallback == null");
                    return;
                }
                try {
                    if (!success) {
                        // When the call fails, the fallback is the ability stored in
                        // TDDeviceManage under the channel's strid. That is a different store from
                        // the per-channel one read above, and it uses the same bit layout.
                        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "lightAutomaticEnable");
                        if (enable != -1) {
                            tdRedLightIsSupportAutomaticCallback.onSuccess(((enable >> 2) & 1) == 1,
                                    ((enable >> 1) & 1) == 1);
                        } else {
                            tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    // Any parsing or cast failure from here on falls into the catch below, which
                    // uses the same device-level fallback.
                    JSONObject response = new JSONObject((String) s);
                    JSONObject data = response.optJSONObject("data");
                    if (data == null) {
                        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "lightAutomaticEnable");
                        if (enable != -1) {
                            tdRedLightIsSupportAutomaticCallback.onSuccess(((enable >> 2) & 1) == 1,
                                    ((enable >> 1) & 1) == 1);
                        } else {
                            tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONArray Params = data.optJSONArray("Param");
                    if (Params.length() > 0) {
                        int enable = Params.optInt(0);
                        tdRedLightIsSupportAutomaticCallback.onSuccess(((enable >> 2) & 1) == 1,
                                ((enable >> 1) & 1) == 1);
                        // The value is cached only after a non-empty Param array was read, so
                        // later calls for this channel return without a request.
                        TDAliDeviceInfo.this.setLocalChannelEnable(tdChannel.getStrid(), "lightAutomaticEnable", finalChannelNo, enable);
                    } else {
                        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "lightAutomaticEnable");
                        if (enable != -1) {
                            tdRedLightIsSupportAutomaticCallback.onSuccess(((enable >> 2) & 1) == 1,
                                    ((enable >> 1) & 1) == 1);
                        } else {
                            tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    int enable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "lightAutomaticEnable");
                    if (enable != -1) {
                        tdRedLightIsSupportAutomaticCallback.onSuccess(((enable >> 2) & 1) == 1,
                                ((enable >> 1) & 1) == 1);
                    } else {
                        tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }

    /**
     * Reads whether the channel's light is in automatic mode. When a panel device is missing, no
     * request is sent and no callback is made.
     */
    @Override
    public void getRedLightManualOrAutomatic(int channelNo,
                                             TDSDKListener.TDGetRedLightManualOrAutomaticCallback tdGetRedLightManualOrAutomaticCallback) {
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("Id", 515);
        // Unlike the setter, the channel number is used exactly as passed, with no remapping of 0
        // or -1.
        String iotId = getChannelIotIdByNum(channelNo);
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(iotId);
        serviceParam.setIotId(iotId);
        serviceParam.setIdentifier("sys_GetCommonItemParam");
        serviceParam.setArgs(params);
        String param = GsonUtils.toJson(serviceParam);

        if (panelDevice != null) {
            panelDevice.invokeService(param, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object o) {
                    if (success && o != null) {
                        try {
                            BaseAliResponse<BaseAliResponse.DataBean> response =
                                    GsonUtils.fromJson(o.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                    }.getType());
                            // A reply without data is reported as manual (false), not as an error.
                            if (response == null || response.getData() == null) {
                                if (tdGetRedLightManualOrAutomaticCallback != null) {
                                    tdGetRedLightManualOrAutomaticCallback.onSuccess(false);
                                }
                                return;
                            }
                            if (tdGetRedLightManualOrAutomaticCallback != null) {
                                // A value of 2 means automatic, which matches the 2/1 encoding
                                // used in setRedLightManualOrAutomatic.
                                tdGetRedLightManualOrAutomaticCallback.onSuccess(
                                        response.getData().getValue() == 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (tdGetRedLightManualOrAutomaticCallback != null) {
                                tdGetRedLightManualOrAutomaticCallback.onError(-1);
                            }
                        }
                    } else {
                        // A failed call or an empty reply is reported as -1, not as a
                        // TDMessageCode value.
                        if (tdGetRedLightManualOrAutomaticCallback != null) {
                            tdGetRedLightManualOrAutomaticCallback.onError(-1);
                        }
                    }
                }
            });
        }

    }

    /**
     * Switches the channel's light between manual and automatic. Any missing map, channel or panel
     * device is reported as TD_DEFAULT_ERROR.
     */
    @Override
    public void setRedLightManualOrAutomatic(int channelNo, boolean isAutomatic,
                                             TDSDKListener.TDSetRedLightManualOrAutomaticCallback tdSetRedLightManualOrAutomaticCallback) {
        // Both maps are public fields and can be replaced, so they are checked before any lookup.
        if (channelInfos == null || channelThings == null) {
            if (tdSetRedLightManualOrAutomaticCallback != null) {
                tdSetRedLightManualOrAutomaticCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            return;
        }
        // Here both 0 and -1 mean channel 1, as in getRedLightIsSupportAutomatic.
        if (channelNo == 0 || channelNo == -1) {
            channelNo = 1;
        }
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            if (tdSetRedLightManualOrAutomaticCallback != null) {
                tdSetRedLightManualOrAutomaticCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            if (tdSetRedLightManualOrAutomaticCallback != null) {
                tdSetRedLightManualOrAutomaticCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        InvokeServiceParam serviceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("id", 515);
        params.put("chn", channelNo);
        // 2 selects automatic and 1 selects manual, which is the same encoding the getter reads
        // back.
        params.put("Value", isAutomatic ? 2 : 1);
        serviceParam.setIotId(tdChannel.getStrid());
        serviceParam.setIdentifier("sys_SetCommonItemParam");
        serviceParam.setArgs(params);
        String param = GsonUtils.toJson(serviceParam);

        panelDevice.invokeService(param, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object o) {
                if (success && o != null) {
                    try {
                        BaseAliResponse<BaseAliResponse.DataBean> response =
                                GsonUtils.fromJson(o.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                }.getType());
                        // A reply without data counts as not applied. isAutomatic echoes the
                        // requested mode, not one read back from the device.
                        if (response == null || response.getData() == null) {
                            if (tdSetRedLightManualOrAutomaticCallback != null) {
                                tdSetRedLightManualOrAutomaticCallback.onSuccess(false, isAutomatic);
                            }
                            return;
                        }
                        if (tdSetRedLightManualOrAutomaticCallback != null) {
                            // A result of 0 means the device applied the setting.
                            tdSetRedLightManualOrAutomaticCallback.onSuccess(
                                    response.getData().getResult() == 0, isAutomatic);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (tdSetRedLightManualOrAutomaticCallback != null) {
                            tdSetRedLightManualOrAutomaticCallback.onError(-1);
                        }
                    }

                } else {
                    // A failed call or an empty reply is reported as -1, not as a TDMessageCode
                    // value.
                    if (tdSetRedLightManualOrAutomaticCallback != null) {
                        tdSetRedLightManualOrAutomaticCallback.onError(-1);
                    }
                }
            }
        });
    }
}
