package com.mobile.tdalisdk;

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

public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    /**
     * Keyed by channel number, as used by getPTZPathResetEnable. The skip-list map keeps entries
     * ordered by that number and allows concurrent reads and writes without external locking.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    PanelDevice devicePannel;
    private String              iotId;

    @Override
    public void setCustomAlertRealName(int nChn, int alarmId, int nAudioIndex, String audioName,
            TDSDKListener.TDSetCustomAlertRealNameListener tdCustomAlertRealNameListener) {
        // A missing listener ends the call before any request is sent, so no device traffic
        // happens without someone to receive the result.
        if (tdCustomAlertRealNameListener == null) {
            BCLLog.e("tdCustomAlertRealNameListener==null");
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("Chn", nChn);
        map.put("AudioId", alarmId);
        map.put("AudioType", nAudioIndex);
        map.put("AudioName", audioName);

        // The arguments go out under the keys Chn, AudioId, AudioType and AudioName, taken from
        // nChn, alarmId, nAudioIndex and audioName in that order.
        invokeServiceParam.setIdentifier("alert_SetAudioName");
        invokeServiceParam.setArgs(map);
        invokeServiceParam.setIotId(devicePannel.getIotId());

        // The whole parameter object, including identifier and iotId, is serialized to JSON
        // because invokeService takes a string payload.
        String data = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(data, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean result, Object data) {
                if (result && data != null) {
                    try {
                        BaseAliResponse setCustomAlertRealNameResponse = GsonUtils.fromJson(
                                data.toString(),
                                new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                }.getType());
                        // A null parse result, a response whose isSuccess is false, a parse
                        // exception and a failed request all report the same TD_DEFAULT_ERROR.
                        // Callers cannot tell these cases apart.
                        if (setCustomAlertRealNameResponse == null) {
                            if (tdCustomAlertRealNameListener != null) {
                                tdCustomAlertRealNameListener
                                    .onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }
                        if (setCustomAlertRealNameResponse.isSuccess()) {
                            if (tdCustomAlertRealNameListener != null) {
                                tdCustomAlertRealNameListener.onSuccess();
                            }
                        } else {
                            if (tdCustomAlertRealNameListener != null) {
                                tdCustomAlertRealNameListener
                                    .onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (tdCustomAlertRealNameListener != null) {
                            tdCustomAlertRealNameListener
                                .onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                } else {
                    if (tdCustomAlertRealNameListener != null) {
                        tdCustomAlertRealNameListener
                            .onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void getVideoBlockEnable(
            final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // -1 means the value is not cached yet. Any other value is returned at once without a
        // device round trip. Only a successful read below fills the cache through
        // setVideoBlockEnable.
        if (getVideoBlockEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getVideoBlockEnable());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("Type", 0);
        map.put("Param1", 0x10);
        map.put("Param2", 0x98);
        invokeServiceParam.setArgs(map);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_DeviceAbility");
        String data = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(data, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(final boolean result, Object data) {
                    // On any failure (request failed, no "data" object, empty "Param", or JSON
                    // that cannot be parsed) this method falls back to the locally stored ability
                    // for the field iotId. It reports TD_HTTPS_REQUEST_ERROR only when that lookup
                    // also returns -1.
                    if (!result) {
                        if (tdGetAbilityObjectCallBack != null) {
                            int ability = TDDeviceManage.getInstance()
                                .getLocalDevieAbility(iotId, "videoBlockEnable");
                            if (ability != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(ability);
                            } else {
                                tdGetAbilityObjectCallBack
                                    .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }

                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject((String) data);
                        JSONObject dataObject = jsonObject.optJSONObject("data");

                        if (dataObject == null) {
                            if (tdGetAbilityObjectCallBack != null) {
                                int ability = TDDeviceManage.getInstance()
                                    .getLocalDevieAbility(iotId, "videoBlockEnable");
                                if (ability != -1) {
                                    tdGetAbilityObjectCallBack.onSuccess(ability);
                                } else {
                                    tdGetAbilityObjectCallBack
                                        .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                            return;
                        }

                        // The ability value is the first element of "Param". A missing or empty
                        // array is handled like a failed request, not like a zero ability.
                        JSONArray paramJsonArray = dataObject.optJSONArray("Param");
                        if (paramJsonArray == null || paramJsonArray.length() <= 0) {
                            if (tdGetAbilityObjectCallBack != null) {
                                int ability = TDDeviceManage.getInstance()
                                    .getLocalDevieAbility(iotId, "videoBlockEnable");
                                if (ability != -1) {
                                    tdGetAbilityObjectCallBack.onSuccess(ability);
                                } else {
                                    tdGetAbilityObjectCallBack
                                        .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                        } else {
                            if (tdGetAbilityObjectCallBack != null) {
                                // Caching before the callback means a later call returns this
                                // value without asking the device again.
                                setVideoBlockEnable(paramJsonArray.optInt(0));
                                tdGetAbilityObjectCallBack.onSuccess(paramJsonArray.optInt(0));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (tdGetAbilityObjectCallBack != null) {
                            int ability = TDDeviceManage.getInstance()
                                .getLocalDevieAbility(iotId, "videoBlockEnable");
                            if (ability != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(ability);
                            } else {
                                tdGetAbilityObjectCallBack
                                    .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getVideoBlockByTimeEnable(
            TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // This has the same -1 cache rule as getVideoBlockEnable, but it uses the
        // videoBlockTimeEnable slot and a sys_AbilityAssemble request.
        if (getVideoBlockTimeEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getVideoBlockTimeEnable());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 0x10);
        map.put("MinorType", 0xA8);
        invokeServiceParam.setArgs(map);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        String data = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(data, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(final boolean result, Object data) {
                    // The fallback chain is the same as in getVideoBlockEnable, keyed by
                    // "videoBlockTimeEnable": the local ability comes first, and
                    // TD_HTTPS_REQUEST_ERROR is reported only if that is -1.
                    if (!result) {
                        if (tdGetAbilityObjectCallBack != null) {
                            int ability = TDDeviceManage.getInstance()
                                .getLocalDevieAbility(iotId, "videoBlockTimeEnable");
                            if (ability != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(ability);
                            } else {
                                tdGetAbilityObjectCallBack
                                    .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }

                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject((String) data);
                        JSONObject dataObject = jsonObject.optJSONObject("data");

                        if (dataObject == null) {
                            if (tdGetAbilityObjectCallBack != null) {
                                int ability = TDDeviceManage.getInstance()
                                    .getLocalDevieAbility(iotId, "videoBlockTimeEnable");
                                if (ability != -1) {
                                    tdGetAbilityObjectCallBack.onSuccess(ability);
                                } else {
                                    tdGetAbilityObjectCallBack
                                        .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                            return;
                        }

                        JSONArray paramJsonArray = dataObject.optJSONArray("Param");
                        if (paramJsonArray == null || paramJsonArray.length() <= 0) {
                            if (tdGetAbilityObjectCallBack != null) {
                                int ability = TDDeviceManage.getInstance()
                                    .getLocalDevieAbility(iotId, "videoBlockTimeEnable");
                                if (ability != -1) {
                                    tdGetAbilityObjectCallBack.onSuccess(ability);
                                } else {
                                    tdGetAbilityObjectCallBack
                                        .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                        } else {
                            if (tdGetAbilityObjectCallBack != null) {
                                int ability = paramJsonArray.optInt(0);
                                setVideoBlockTimeEnable(ability);
                                tdGetAbilityObjectCallBack.onSuccess(ability);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (tdGetAbilityObjectCallBack != null) {
                            int ability = TDDeviceManage.getInstance()
                                .getLocalDevieAbility(iotId, "videoBlockTimeEnable");
                            if (ability != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(ability);
                            } else {
                                tdGetAbilityObjectCallBack
                                    .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getVideoBlockState(final TDSDKListener.TDGetVideoBlockCallBack tdGetVideoBlockCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("Id", 0xB010);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_GetCommonItemParam");
        invokeServiceParam.setArgs(map);
        String data = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(data, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean result, Object data) {
                    if (tdGetVideoBlockCallBack == null) {
                        BCLLog.e("tdGetVideoBlockCallBack == null");
                        return;
                    }
                    // Parse failures and a failed request both report onError(-1). A response
                    // without data reports onSuccess(false), so "not blocked" and "unknown" look
                    // the same to the caller.
                    if (result && data != null) {
                        try {
                            BaseAliResponse baseAliResponse = GsonUtils.fromJson(data.toString(),
                                    new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                    }.getType());
                            if (baseAliResponse != null && baseAliResponse.getData() != null) {
                                // Only a value of exactly 1 counts as blocked. This matches the
                                // 0x01 that setVideoBlockState sends for blocking.
                                tdGetVideoBlockCallBack
                                    .onSuccess(((BaseAliResponse.DataBean) baseAliResponse.getData()).getValue() == 1);
                            } else {
                                tdGetVideoBlockCallBack.onSuccess(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tdGetVideoBlockCallBack.onError(-1);
                        }
                    } else {
                        tdGetVideoBlockCallBack.onError(-1);
                    }
                }
            });
        }
    }

    @Override
    public void getSPlusState(int nChn, final TDSDKListener.TDGetSPlusBlockCallBack tdGetSPlusBlockCallBack) {
        if (tdGetSPlusBlockCallBack == null) {
            BCLLog.e("tdGetSPlusBlockCallBack == null");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("Id", 0x0201);

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();

        // This local iotId shadows the field. The request goes to the channel's own id from
        // getChannelIotIdByNum, not to the main device.
        String iotId = getChannelIotIdByNum(nChn);
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("sys_GetCommonItemParam");
        invokeServiceParam.setArgs(map);
        String data = GsonUtils.toJson(invokeServiceParam);

        // If no panel device can be obtained for the channel, no request is sent and the callback
        // is never invoked.
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(iotId);
        if (panelDevice != null) {
            panelDevice.invokeService(data, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean result, Object data) {
                    // Unlike getVideoBlockState, a response without data is reported as an error
                    // here rather than as false.
                    if (!result || data == null) {
                        tdGetSPlusBlockCallBack.onError(-1);
                        return;
                    }

                    try {
                        BaseAliResponse baseAliResponse = GsonUtils.fromJson(data.toString(),
                                new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                }.getType());
                        if (baseAliResponse != null && baseAliResponse.getData() != null) {
                            // Any nonzero value counts as on, not just 1.
                            tdGetSPlusBlockCallBack
                                .onSuccess(((BaseAliResponse.DataBean) baseAliResponse.getData()).getValue() != 0);
                        } else {
                            tdGetSPlusBlockCallBack.onError(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tdGetSPlusBlockCallBack.onError(-1);
                    }
                }
            });
        }
    }

    @Override
    public void setSPlusState(int nChn, boolean block,
            final TDSDKListener.TDSetSPlusBlockCallBack tdSetSPlusBlockCallBack) {
        if (tdSetSPlusBlockCallBack == null) {
            BCLLog.e("tdSetSPlusBlockCallBack == null");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", 0x0201);
        map.put("chn", nChn);
        // Blocking sends 1 and unblocking sends 0. This encoding differs from setVideoBlockState,
        // which uses 1 and 2.
        map.put("Value", block ? 1 : 0);

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        String iotId = getChannelIotIdByNum(nChn);
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("sys_SetCommonItemParam");
        invokeServiceParam.setArgs(map);
        String data = GsonUtils.toJson(invokeServiceParam);

        PanelDevice panelDevice = getOrCreateChannelPanelDevice(iotId);
        if (panelDevice != null) {
            panelDevice.invokeService(data, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean result, Object data) {
                    if (!result || data == null) {
                        tdSetSPlusBlockCallBack.onError(-1);
                        return;
                    }

                    try {
                        BaseAliResponse baseAliResponse = GsonUtils.fromJson(data.toString(),
                                new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                }.getType());
                        if (baseAliResponse != null && baseAliResponse.getData() != null) {
                            // onSuccess receives true only when the returned value is 0.
                            tdSetSPlusBlockCallBack
                                .onSuccess(((BaseAliResponse.DataBean) baseAliResponse.getData()).getValue() == 0);
                        } else {
                            tdSetSPlusBlockCallBack.onError(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tdSetSPlusBlockCallBack.onError(-1);
                    }
                }
            });
        }
    }

    /**
     * Unlike setSPlusState, this targets the main device id, with the channel passed only as the
     * "chn" argument.
     */
    @Override
    public void setVideoBlockState(int nChn, boolean block, final TDSDKListener.TDSetVideoBlockCallBack callBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("chn", nChn);
        map.put("id", 0xB010);
        // 0x01 blocks and 0x02 unblocks. getVideoBlockState reads back 1 as blocked.
        map.put("Value", block? 0x01 : 0x02);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_SetCommonItemParam");
        invokeServiceParam.setArgs(map);
        String data = GsonUtils.toJson(invokeServiceParam);

        if (devicePannel != null) {
            devicePannel.invokeService(data, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean result, Object data) {
                    if (callBack == null) {
                        BCLLog.e("callBack == null");
                        return;
                    }

                    if (result && data != null) {
                        try {
                            BaseAliResponse baseAliResponse = GsonUtils.fromJson(data.toString(),
                                    new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                    }.getType());

                            // A response without data reports onSuccess(false) rather than an
                            // error. With data, the "result" field decides, and 0 means the set
                            // took effect.
                            if (baseAliResponse == null || baseAliResponse.getData() == null) {
                                callBack.onSuccess(false);
                            } else {
                                callBack.onSuccess(((BaseAliResponse.DataBean) baseAliResponse.getData()).getResult()
                                        == 0);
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
    public void getPTZPathResetEnable(int channelId,
            final TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        // Channel 0 and -1 are both treated as channel 1, so callers without a specific channel
        // get the first channel's ability.
        if (channelId == 0 || channelId == -1 ) {
            channelId = 1;
        }
        if (getAbilityObjectCallBack == null) {
            BCLLog.e("getAbilityObjectCallBack == null");
            return;
        }

        // The channel and its panel device must resolve before the cached value is checked. An
        // unknown channel reports TD_DEFAULT_ERROR even if a value was stored earlier.
        final TDChannel tdChannel = channelInfos.get(channelId);
        if (tdChannel == null) {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        final PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // The per-channel cache uses -1 for "not stored". A stored 0 is a real answer and is
        // returned as is.
        int ptzResetEnableExist = getLocalChannelEnable("ptzResetEnable",channelId);
        if (ptzResetEnableExist != -1) {
            getAbilityObjectCallBack.onSuccess(ptzResetEnableExist);
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 0x08);
        map.put("MinorType", 0x70);
        invokeServiceParam.setIotId(panelDevice.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(map);
        String data = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(data, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean result, Object data) {
                // The whole handler is inside one catch (Exception). A non-String data value or
                // malformed JSON falls through to the same local-ability fallback as a failed
                // request.
                try {
                    if (!result) {
                        // The fallback is keyed by the channel's strid, not by the main device's
                        // iotId.
                        int ptzResetEnable = TDDeviceManage.getInstance()
                            .getLocalDevieAbility(tdChannel.getStrid(), "ptzResetEnable");
                        if (ptzResetEnable != -1) {
                            getAbilityObjectCallBack.onSuccess(ptzResetEnable);
                        } else {
                            getAbilityObjectCallBack
                                .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }

                    JSONObject jsonObject = new JSONObject((String) data);
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    if (dataObject == null) {
                        int ptzResetEnable = TDDeviceManage.getInstance()
                            .getLocalDevieAbility(tdChannel.getStrid(), "ptzResetEnable");
                        if (ptzResetEnable != -1) {
                            getAbilityObjectCallBack.onSuccess(ptzResetEnable);
                        } else {
                            getAbilityObjectCallBack
                                .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }

                    JSONArray paramJsonArray = dataObject.optJSONArray("Param");
                    if (paramJsonArray != null && paramJsonArray.length() > 0) {
                        // Shift binds tighter than &, so the expression reads (x >> 1) & 1. A
                        // first word of 6 (binary 110) gives 6 >> 1 = 3, then 3 & 1 = 1. A word of
                        // 5 (binary 101) gives 2 & 1 = 0.
                        JSONArray ptzPathEnableArry = paramJsonArray;
                        // bit 1 of the first ability word marks path reset support
                        int ptzSplusEnable =
                                ptzPathEnableArry.optInt(0) >> 1 & 0x1;
                        // Storing the bit under the channel's strid and number lets the next call
                        // return early at the getLocalChannelEnable check.
                        setLocalChannelEnable(tdChannel.getStrid(), "ptzResetEnable",
                                tdChannel.getiNum(), ptzSplusEnable);
                        getAbilityObjectCallBack.onSuccess(ptzSplusEnable);
                    } else {
                        int ptzResetEnable = TDDeviceManage.getInstance()
                            .getLocalDevieAbility(tdChannel.getStrid(), "ptzResetEnable");
                        if (ptzResetEnable != -1) {
                            getAbilityObjectCallBack.onSuccess(ptzResetEnable);
                        } else {
                            getAbilityObjectCallBack
                                .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int ptzResetEnable = TDDeviceManage.getInstance()
                        .getLocalDevieAbility(tdChannel.getStrid(), "ptzResetEnable");
                    if (ptzResetEnable != -1) {
                        getAbilityObjectCallBack.onSuccess(ptzResetEnable);
                    } else {
                        getAbilityObjectCallBack
                            .onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }

}
