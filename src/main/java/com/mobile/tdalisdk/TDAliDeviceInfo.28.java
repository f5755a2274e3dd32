package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannel;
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
 * Device info backed by the Alibaba IoT PanelDevice SDK. Each query builds an InvokeServiceParam
 * (target iotId, service identifier, args), serializes it with Gson, calls invokeService on the
 * device panel or on a per-channel panel, and turns the JSON reply into TDSDKListener callbacks.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    /**
     * Keyed by channel number and kept in ascending key order. The concurrent map allows reads and
     * writes from different threads without external locking.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    PanelDevice devicePannel;
    private String iotId;

    @Override
    public void setPTZPathReset(int channel, TDSDKListener.TDSetPTZPathResetCallback setPTZPathResetCallback) {
        if (setPTZPathResetCallback == null) {
            BCLLog.e("setResetCallback == null");
            return;
        }
        Map<String, Object> args = new HashMap<>();
        args.put("id", 12289);
        args.put("chn", channel);
        args.put("Value", 1);

        // An unknown channel fails with the default error before any request is built.
        TDChannel tdChannel = channelInfos.get(channel);
        if (tdChannel == null) {
            setPTZPathResetCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // Requests go to the channel's own panel, found by the channel's strid, not to the device
        // panel.
        PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (channelPanelDevice == null) {
            setPTZPathResetCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(channelPanelDevice.getIotId());
        invokeServiceParam.setIdentifier("sys_SetCommonItemParam");
        invokeServiceParam.setArgs(args);
        String invokeStr = GsonUtils.toJson(invokeServiceParam);
        if (channelPanelDevice != null) {
            channelPanelDevice.invokeService(invokeStr, new TDPanelCallback() {

                @Override
                public void onMainThreadComplete(boolean isSuccess, Object result) {
                    if (isSuccess && result != null) {
                        try {
                            // Any parse failure, including a malformed reply, ends in onError(-1)
                            // through the catch below.
                            BaseAliResponse<BaseAliResponse.DataBean> allParamsBaseAliResponse = GsonUtils.fromJson(result.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType());
                            if (allParamsBaseAliResponse != null && allParamsBaseAliResponse.getData() != null) {
                                // The device signals success with result == 0, and any other
                                // result reports false. A reply that parses but has no data also
                                // reports false instead of an error.
                                setPTZPathResetCallback.onSuccess(allParamsBaseAliResponse.getData().getResult() == 0 ? true : false);
                            } else {
                                setPTZPathResetCallback.onSuccess(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            setPTZPathResetCallback.onError(-1);
                        }
                    } else {
                        setPTZPathResetCallback.onError(-1);
                    }
                }
            });
        }
    }

    @Override
    public void getPTZPathReset(int channel, TDSDKListener.TDGetPTZPathResetCallback getPTZPathResetCallback) {
        if (getPTZPathResetCallback == null) {
            BCLLog.e("resetCallback == null");
            return;
        }

        // Only the item Id is sent; the set request also sends chn and Value.
        Map<String, Object> args = new HashMap();
        args.put("Id", 12289);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        String channelIotIdByNum = getChannelIotIdByNum(channel);
        invokeServiceParam.setIotId(channelIotIdByNum);
        invokeServiceParam.setIdentifier("sys_GetCommonItemParam");
        invokeServiceParam.setArgs(args);
        String invokeStr = GsonUtils.toJson(invokeServiceParam);
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(channelIotIdByNum);
        if (panelDevice != null) {
            panelDevice.invokeService(invokeStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object baseAliResponse) {
                    if (isSuccess && baseAliResponse != null) {
                        try {
                            BaseAliResponse<BaseAliResponse.DataBean> allParamsBaseAliResponse = GsonUtils.fromJson(baseAliResponse.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType());
                            if (allParamsBaseAliResponse != null && allParamsBaseAliResponse.getData() != null) {
                                // The item value is passed through unchanged. A reply without data
                                // is an error here, unlike the set request, which reports false.
                                getPTZPathResetCallback.onSuccess(allParamsBaseAliResponse.getData().getValue());
                            } else {
                                getPTZPathResetCallback.onError(-1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            getPTZPathResetCallback.onError(-1);
                        }
                    } else {
                        getPTZPathResetCallback.onError(-1);
                    }
                }
            });
        }
    }

    @Override
    public void getChannelSN(int i, TDSDKListener.TDChannelSNCallback tdChannelSNCallback) {
        if (tdChannelSNCallback == null) {
            BCLLog.e("tdChannelSNCallback==null");
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> arg = new HashMap<>();
        // This is a device-level call, so the channel is carried in the Chn argument and not
        // chosen by panel.
        arg.put("Chn", i);
        arg.put("Type", 2);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_GetChnParam");
        invokeServiceParam.setArgs(arg);
        String invokeStr = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(invokeStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object baseAliResponse) {
                    if (tdChannelSNCallback == null) {
                        BCLLog.e("getTFCardInfoCallBack==null");
                        return;
                    }
                    if (!isSuccess) {
                        tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (baseAliResponse == null) {
                        tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject repsonseJSON;
                    try {
                        repsonseJSON = new JSONObject(baseAliResponse.toString());
                        // Two levels must both succeed: the reply envelope needs code 200, and the
                        // data object needs result 0.
                        if (repsonseJSON.optInt("code") != 200) {
                            tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        JSONObject dataJson = repsonseJSON.optJSONObject("data");
                        if (dataJson == null) {
                            tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        if (dataJson.optInt("result") == 0) {
                            // A successful reply without strParam1 is reported as an empty serial
                            // number, not as an error.
                            if (dataJson.has("strParam1")) {
                                String sn = dataJson.optString("strParam1");
                                tdChannelSNCallback.onSuccess(sn);
                            } else {
                                tdChannelSNCallback.onSuccess("");
                            }
                        } else {
                            tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });
        }
    }

    @Override
    public void getFillLigthConfigEnable(int i, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // Channel 0 is treated as channel 1, so the cache lookup, the remote query and the value
        // cached at the end all use channel 1.
        if (i == 0) {
            i = 1;
        }
        // A value of -1 means nothing is cached for this channel. Any other value is returned
        // straight away, without a request.
        int channelAbility = getLocalChannelEnable("lightConfigEnable", i);
        if (channelAbility != -1) {
            tdGetAbilityObjectCallBack.onSuccess(channelAbility);
            return;
        }
        String channelIotIdByNum = getChannelIotIdByNum(i);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        HashMap<String, Object> arg = new HashMap<>();
        invokeServiceParam.setIotId(channelIotIdByNum);
        invokeServiceParam.setIdentifier("video_GetColorEnable");
        invokeServiceParam.setArgs(arg);
        String invokeStr = GsonUtils.toJson(invokeServiceParam);
        PanelDevice channlePannel = getOrCreateChannelPanelDevice(channelIotIdByNum);
        if (channlePannel != null) {
            // Copied into an effectively final local because the anonymous callback cannot capture
            // i after it has been reassigned.
            int finalChannelNo = i;
            channlePannel.invokeService(invokeStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object baseAliResponse) {
                    if (!isSuccess) {
                        // Fallback on every failure path in this callback: the ability stored
                        // locally under this channel panel's iotId. -1 means nothing is stored,
                        // and only then is an error reported.
                        int channelAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "lightConfigEnable");
                        if (channelAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(channelAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONObject repsonseJSON;
                    try {
                        // Expects the response object to be the raw JSON string.
                        repsonseJSON = new JSONObject((String) baseAliResponse);
                        if (repsonseJSON.optInt("code") != 200) {
                            int channelAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "lightConfigEnable");
                            if (channelAbility != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(channelAbility);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        JSONObject dataJson = repsonseJSON.optJSONObject("data");
                        if (dataJson == null) {
                            int channelAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "lightConfigEnable");
                            if (channelAbility != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(channelAbility);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        // A missing video_enable reads as 0, which yields a disabled result and is
                        // still cached.
                        int videoAbility = dataJson.optInt("video_enable");
                        int abilityEnable = 0;
                        // The light config counts as enabled only when bits 0 and 2 of
                        // video_enable are both set. For example, 5 (binary 101) and 7 (111) give
                        // 1, while 1 (001), 4 (100) and 0 give 0. A missing video_enable reads as
                        // 0, which gives 0.
                        if (((videoAbility >> 0) & 1) == 1 && ((videoAbility >> 2) & 1) == 1) {
                            abilityEnable = 1;
                        }
                        // Caches the computed flag per channel, so the next call for this channel
                        // is answered at the cache check above.
                        setLocalChannelEnable(channlePannel.getIotId(), "lightConfigEnable", finalChannelNo, abilityEnable);
                        tdGetAbilityObjectCallBack.onSuccess(abilityEnable);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        int channelAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "lightConfigEnable");
                        if (channelAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(channelAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getAliWifiLightEnable(final int i, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // -1 means the Wi-Fi light ability is not known yet. Any other value is answered from
        // memory, without a request.
        if (getWifiLightEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getWifiLightEnable());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> arg = new HashMap<>();
        arg.put("MajorType", 16);
        arg.put("MinorType", 150);

        String channelIotIdByNum = getChannelIotIdByNum(i);
        // Without a channel iotId there is no panel to call, so the error is reported before any
        // request is built.
        if (TextUtils.isEmpty(channelIotIdByNum)) {
            tdGetAbilityObjectCallBack.onError(-1);
            return;
        }
        PanelDevice channlePannel = getOrCreateChannelPanelDevice(channelIotIdByNum);
        if (channlePannel == null) {
            tdGetAbilityObjectCallBack.onError(-1);
            return;
        }
        invokeServiceParam.setIotId(channelIotIdByNum);
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(arg);
        String invokeStr = GsonUtils.toJson(invokeServiceParam);
        if (channlePannel != null) {
            channlePannel.invokeService(invokeStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object baseAliResponse) {
                    if (!isSuccess) {
                        // The fallback reads the ability stored under this object's iotId field,
                        // not under the channel panel's iotId used for the request.
                        int wifiAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wifiLightEnable");
                        if (wifiAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(wifiAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(-1);
                        }
                        return;
                    }

                    JSONObject repsonseJSON;
                    try {
                        // Unlike getChannelSN and getWifiInfo, the code field is not checked here.
                        // Only the data object and its Param array decide the result.
                        repsonseJSON = new JSONObject((String) baseAliResponse);
                        JSONObject dataJson = repsonseJSON.optJSONObject("data");
                        if (dataJson == null) {
                            int wifiAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wifiLightEnable");
                            if (wifiAbility != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(wifiAbility);
                            } else {
                                tdGetAbilityObjectCallBack.onError(-1);
                            }
                            return;
                        }
                        JSONArray paramJson = dataJson.optJSONArray("Param");
                        if (paramJson.length() > 0) {
                            //保存到全局
                            tdGetAbilityObjectCallBack.onSuccess(paramJson.optInt(0));
                            // Reports the first Param entry before keeping it, so later calls
                            // return it through the check at the top of the method.
                            setWifiLightEnable(paramJson.optInt(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        int wifiAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wifiLightEnable");
                        if (wifiAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(wifiAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(-1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getWifiInfoAbility(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // -1 means the Wi-Fi info ability is not known yet. Any other value is returned without a
        // request.
        if (getWifiInfoEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getWifiInfoEnable());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> arg = new HashMap<>();
        arg.put("MajorType", 10);
        arg.put("MinorType", 105);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(arg);
        String invokeStr = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(invokeStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object baseAliResponse) {
                    if (tdGetAbilityObjectCallBack == null) {
                        BCLLog.e("tdGetAbilityObjectCallBack == null");
                        return;
                    }
                    if (!isSuccess) {
                        // Every failure path falls back to the "wirelessNetInfo" ability stored
                        // under this object's iotId. An error is reported only when that value is
                        // -1.
                        int wirelessNetInfoAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wirelessNetInfo");
                        if (wirelessNetInfoAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(wirelessNetInfoAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONObject repsonseJSON;
                    try {
                        repsonseJSON = new JSONObject((String) baseAliResponse);
                        JSONObject dataJson = repsonseJSON.optJSONObject("data");
                        if (dataJson == null) {
                            int wirelessNetInfoAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wirelessNetInfo");
                            if (wirelessNetInfoAbility != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(wirelessNetInfoAbility);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        JSONArray paramJson = dataJson.optJSONArray("Param");
                        // A missing or empty Param array is handled like a failed request, so it
                        // falls back to the stored ability instead of reporting success.
                        if (paramJson == null || paramJson.length() <= 0) {
                            int wirelessNetInfoAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wirelessNetInfo");
                            if (wirelessNetInfoAbility != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(wirelessNetInfoAbility);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        } else {
                            // The value is stored before the callback runs, so a call made from
                            // inside the callback already sees the cached value.
                            setWifiInfoEnable(paramJson.optInt(0));
                            tdGetAbilityObjectCallBack.onSuccess(paramJson.optInt(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        int wirelessNetInfoAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wirelessNetInfo");
                        if (wirelessNetInfoAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(wirelessNetInfoAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getSPlusAbility(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        // This is sent to the device panel, not a channel panel, and the reply covers all channels
        // in 32-channel words.
        args.put("Type", 260);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_ChannelAbility");
        invokeServiceParam.setArgs(args);
        String invokeStr = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(invokeStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object baseAliResponse) {
                    if (!isSuccess) {
                        if (tdGetAbilityObjectCallBack != null) {
                            tdGetAbilityObjectCallBack.onError(-1);
                        }
                        return;
                    }

                    JSONObject repsonseJSON;
                    try {
                        repsonseJSON = new JSONObject((String) baseAliResponse);
                        JSONObject dataJson = repsonseJSON.optJSONObject("data");
                        if (dataJson == null) {
                            if (tdGetAbilityObjectCallBack != null) {
                                tdGetAbilityObjectCallBack.onError(-1);
                            }
                            return;
                        }
                        JSONArray paramJson = dataJson.optJSONArray("Param");
                        if (paramJson.length() > 0) {
                            // Picks the Param word for the group of 32 channels (Byte.SIZE * 4)
                            // that holds channelNo. Channels 1 to 32 map to index 0 and 33 to 64
                            // map to index 1. Channel 0 also maps to 0 because Java integer
                            // division truncates toward zero. The whole word is passed to the
                            // callback, not a single bit.
                            int channelAbility = paramJson.optInt((channelNo - 1) / (Byte.SIZE * 4));
                            if (tdGetAbilityObjectCallBack != null) {
                                tdGetAbilityObjectCallBack.onSuccess(channelAbility);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (tdGetAbilityObjectCallBack != null) {
                            tdGetAbilityObjectCallBack.onError(-1);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getWifiInfo(int channel, TDSDKListener.TDGetWifiInfoCallback tdGetWifiInfoCallback) {
        if (tdGetWifiInfoCallback == null) {
            BCLLog.e("tdGetWifiInfoCallback==null");
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        HashMap<String, Object> arg = new HashMap<>();
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("net_GetWifiPara");
        invokeServiceParam.setArgs(arg);
        String invokeStr = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(invokeStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object baseAliResponse) {
                    if (tdGetWifiInfoCallback == null) {
                        BCLLog.e("tdGetWifiInfoCallback==null");
                        return;
                    }
                    if (!isSuccess) {
                        tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (baseAliResponse == null) {
                        tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject repsonseJSON;
                    try {
                        repsonseJSON = new JSONObject(baseAliResponse.toString());
                        // The envelope must carry code 200, and data.result must be 0, before any
                        // field is read.
                        if (repsonseJSON.optInt("code") != 200) {
                            tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataJson = repsonseJSON.optJSONObject("data");
                        if (dataJson == null) {
                            tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        if (dataJson.optInt("result") == 0) {
                            //解析数据
                            String strWifiIp = dataJson.optString("WifiIp");
                            String strWifiSubMsk = dataJson.optString("WifiSubMsk");
                            String strWifiGateWay = dataJson.optString("WifiGateWay");
                            String strDNS = dataJson.optString("DNS");
                            String strSSID = dataJson.optString("SSID");
                            // The callback takes SSID first, then IP, mask, gateway and DNS, which
                            // is not the order the fields are read in.
                            tdGetWifiInfoCallback.onSuccess(strSSID, strWifiIp, strWifiSubMsk, strWifiGateWay, strDNS);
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
