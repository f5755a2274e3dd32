package com.mobile.tdalisdk;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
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
 * Device backed by an Aliyun IoT panel. Device-level calls go through devicePannel, and
 * per-channel calls go through panel devices obtained by each channel's strid. Results are
 * delivered only through the supplied callbacks.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    private int iDevTypeId;
    /**
     * Keyed by channel number. The skip-list map keeps keys sorted and allows concurrent access,
     * and its size serves as the channel count in getDeviceInfo.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<Integer, TDChannel>();
    PanelDevice devicePannel;
    private String iotId;


    @Override
    public void getChannelAuthList(final TDSDKListener.TDGetChannelAuthListCallBack back) {
        // The list is produced synchronously, so the callback runs on the caller's thread and this
        // method never reports an error.
        back.onSuccess(getChannelAuthList());
    }

    /**
     * Fetches alarm switches in batches and appends one int per channel to result. jsonArray holds
     * the param strings to query; array holds per-channel base values that the enable bits are
     * ORed into. Failures go to the callback as -1, and a null callback only logs.
     */
    private void channelGetAlarmSwitch(int channel, JSONArray array, JSONArray jsonArray, JSONArray result, final TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack) {
        if (getP2PChannelEnableConfigCallBack == null) {
            BCLLog.e("getP2PChannelEnableConfigCallBack == null");
            return;
        }
        if (array == null || jsonArray == null || result == null) {
            BCLLog.e("array == null || jsonArray == null || result == null");
            getP2PChannelEnableConfigCallBack.onError(-1);
            return;
        }

        // Query at most 128 params per request; the rest is fetched by a recursive call
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i < 128) {
                    jsonArray2.put(jsonArray.getString(i));
                } else {
                    jsonArray1.put(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Base values are split at 32 to stay in step with the 128 params sent, since 128 params
        // at four per channel fill 32 channels. For example, 200 params and 50 base values give a
        // first request of 128 params for 32 channels and a second of 72 params for 18 channels.
        JSONArray jsonArray3 = new JSONArray();
        JSONArray jsonArray4 = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (i < 32) {
                jsonArray3.put(array.opt(i));
            } else {
                jsonArray4.put(array.opt(i));
            }
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        JSONArray entity2 = jsonArray2;
        args.put("ParamArray", JSON.parseArray(entity2.toString()).toArray());
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("alert_GetAlarmSwitchArray");
        invokeServiceParam.setArgs(args);
        final JSONArray array1 = jsonArray1;
        final JSONArray array2 = jsonArray4;
        // The next batch is sent only from inside this reply handler, so batches never overlap and
        // result order follows param order.
        devicePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object value) {
                // A failure flag or empty reply ends the whole sequence with -1, and results
                // gathered by earlier batches are not delivered.
                if (success && value != null) {
                    try {
                        BaseAliResponse<BaseAliResponse.DataBean> baseAliResponse = GsonUtils.fromJson(value.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());
                        if (baseAliResponse.isSuccess()) {
                            String[] params = baseAliResponse.getData().getParamArray();
                            JSONObject jsonObject;
                            // Every four entries form one channel; each enabled entry sets one bit
                            for (int i = 0; i < params.length / 4; i++) {
                                // Example: four entries with Enable 1, 0, 1, 1 give ret = 1 | 4 |
                                // 8 = 13, which is then ORed into the channel's base value from
                                // jsonArray3.
                                int ret = 0x00;
                                try {
                                    jsonObject = new JSONObject(params[i * 4 + 0]);
                                    if (jsonObject.optInt("Enable") != 0) {
                                        ret |= 1;
                                    }
                                    jsonObject = new JSONObject(params[i * 4 + 1]);
                                    if (jsonObject.optInt("Enable") != 0) {
                                        ret |= (1 << 1);
                                    }

                                    jsonObject = new JSONObject(params[i * 4 + 2]);
                                    if (jsonObject.optInt("Enable") != 0) {
                                        ret |= (1 << 2);
                                    }

                                    jsonObject = new JSONObject(params[i * 4 + 3]);
                                    if (jsonObject.optInt("Enable") != 0) {
                                        ret |= (1 << 3);
                                    }

                                    // optInt yields 0 when the base array is shorter than the
                                    // number of channels returned, so only the enable bits remain.
                                    int alarmType = jsonArray3.optInt(i);
                                    alarmType |= ret;
                                    // result is shared across the recursive calls, so entries
                                    // build up in request order and the caller gets all channels
                                    // in one onSuccess.
                                    result.put(alarmType);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    getP2PChannelEnableConfigCallBack.onError(-1);
                                }
                            }
                            // array1 is never null here; an empty remainder means the last batch
                            // has been handled.
                            if (array1 == null || array1.length() == 0) {
                                getP2PChannelEnableConfigCallBack.onSuccess(result);
                            } else {
                                channelGetAlarmSwitch(channel, array2, array1, result, getP2PChannelEnableConfigCallBack);
                            }
                        } else {
                            getP2PChannelEnableConfigCallBack.onError(-1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getP2PChannelEnableConfigCallBack.onError(-1);
                    }
                } else {
                    getP2PChannelEnableConfigCallBack.onError(-1);
                }
            }
        });
    }

    @Override
    public void setP2PAlarmEnable(int alarmType, final int enable, final int channel, final TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack) {
        if (setP2PAlarmEnableCallBack == null) {
            BCLLog.e("setP2PAlarmEnableCallBack == null");
            return;
        }
        // Only an online value of exactly 1 counts as online.
        if (getIsOnline() != 1) {
            setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Type 5 goes through the device-level panel with the channel inside the param array. All
        // other types go to that channel's own panel device.
        if (alarmType == 5) {
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            JSONArray array = new JSONArray();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Type", alarmType)
                        .put("Channel", channel)
                        .put("Enable", enable);
                array.put(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Map<String, Object> args = new HashMap<>();
            args.put("ParamArray", JSON.parseArray(array.toString()).toArray());
            invokeServiceParam.setIotId(devicePannel.getIotId());
            invokeServiceParam.setIdentifier("alert_SetAlarmSwitchArray");
            invokeServiceParam.setArgs(args);
            devicePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object value) {
                    if (setP2PAlarmEnableCallBack == null) {
                        return;
                    }
                    try {
                        // A null reply counts as failure even when success is true.
                        if (value == null) {
                            setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        } else {
                            if (success) {
                                BaseAliResponse<BaseAliResponse.DataBean> result = GsonUtils.fromJson(value.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                }.getType());
                                if (result.isSuccess()) {
                                    setP2PAlarmEnableCallBack.onSuccess(0);
                                } else {
                                    setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            } else {
                                setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        } else {
            // An unknown channel, or one without a panel device, is reported as not online rather
            // than as a bad argument.
            TDChannel tdChannel = channelInfos.get(channel);
            if (tdChannel == null) {
                setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                return;
            }
            PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
            if (panelDevice == null) {
                setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                return;
            }
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            args.put("Type", alarmType);
            args.put("Enable", enable);
            invokeServiceParam.setIotId(tdChannel.getStrid());
            invokeServiceParam.setIdentifier("alert_SetAlarmSwitch");
            invokeServiceParam.setArgs(args);

            // Type and enable are sent twice, inside args and as string fields on the param
            // object.
            invokeServiceParam.setType(String.valueOf(alarmType));
            invokeServiceParam.setEnable(String.valueOf(enable));
            panelDevice.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object value) {
                    if (setP2PAlarmEnableCallBack == null) {
                        return;
                    }
                    if (success && value != null) {
                        try {
                            BaseAliResponse<BaseAliResponse.DataBean> result = GsonUtils.fromJson(value.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                            }.getType());
                            if (result.isSuccess()) {
                                setP2PAlarmEnableCallBack.onSuccess(0);
                            } else {
                                setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        }
    }

    @Override
    public void setP2PFaceAlarmEnable(int enable, final TDSDKListener.TDSetP2PFaceAlarmEnableCallBack setP2PFaceAlarmEnableCallBack) {
        if (setP2PFaceAlarmEnableCallBack == null) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("iotId", iotId);
        com.alibaba.fastjson.JSONObject jsonObject1 = new com.alibaba.fastjson.JSONObject();
        jsonObject1.put("FaceAlarmPushSwitch", enable);
        jsonObject.put("items", jsonObject1);
        // This property write puts the iotId field in the payload, while the service calls use the
        // panel's own iotId.
        devicePannel.setProperties(jsonObject.toString(), new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                if (success) {
                    setP2PFaceAlarmEnableCallBack.onSuccess(0);
                } else {
                    // The device's AError code is passed through to the caller. Only a missing
                    // error object maps to the default code.
                    AError aError = (AError) o;
                    if (aError != null) {
                        setP2PFaceAlarmEnableCallBack.onError(aError.getCode());
                    } else {
                        setP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void getDeviceInfo(TDSDKListener.TDGetDeviceInfoCallBack getDeviceInfoCallBack) {
        if (getDeviceInfoCallBack == null) {
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        BCLLog.d("channelCount=" + channelInfos.size());
        // Cached path: when kernel version, wg version and ability are all known, the info is
        // built locally without querying the device.
        if (!TextUtils.isEmpty(getStrKernelVersion()) && !TextUtils.isEmpty(getWgVersion()) && !TextUtils.isEmpty(getDeviceAuth().getStrAblity())) {
            try {
                jsonObject.put("devTypeId", iDevTypeId);
                jsonObject.put("alarmInCount", 0);
                jsonObject.put("kernelVersion", getStrKernelVersion());
                jsonObject.put("wgVersion", getWgVersion());

                jsonObject.put("ability", getDeviceAuth().getStrAblity());
                // Prefers the number of known channels and falls back to getRealChannelCount. It
                // reports an error when neither is above zero.
                int channelCount = -1;
                if (channelInfos.size() > 0) {
                    channelCount = channelInfos.size();
                } else if (getRealChannelCount() > 0) {
                    channelCount = getRealChannelCount();
                }
                if (channelCount > 0) {
                    jsonObject.put("channelCount", channelCount);
                    getDeviceInfoCallBack.onSuccess(jsonObject.toString());
                } else {
                    getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            } catch (JSONException e) {
                getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                e.printStackTrace();
            }
        } else {
            devicePannel.getProperties(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object o) {
                    if (success && o instanceof String) {
                        try {
                            JSONObject jsonObject1 = new JSONObject((String) o);
                            JSONObject data = jsonObject1.optJSONObject("data");
                            if (data != null) {
                                // This runs before the version and ability reads below, so those
                                // reads see whatever it stored from this reply.
                                saveHostInfo(data, true);
                                try {
                                    // The reply is extended in place, so the caller receives the
                                    // raw properties together with the added keys.
                                    jsonObject1.put("devTypeId", iDevTypeId);
                                    jsonObject1.put("alarmInCount", 0);
                                    jsonObject1.put("kernelVersion", getStrKernelVersion());
                                    jsonObject1.put("wgVersion", getWgVersion());

                                    jsonObject1.put("ability", getDeviceAuth().getStrAblity());

                                    // Unlike the cached path, a channel count of zero here is
                                    // still returned as success.
                                    int channelCount = channelInfos.size();
                                    if (channelCount > 0) {
                                        jsonObject1.put("channelCount", channelInfos.size());
                                    } else {
                                        jsonObject1.put("channelCount", getRealChannelCount());
                                    }
                                    getDeviceInfoCallBack.onSuccess(jsonObject1.toString());
                                } catch (JSONException e) {
                                    getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            BCLLog.d("[bindSubDevices] getDeviceProperties onError");
                            getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        // On failure the panel hands back an AError or null, and both lead to the
                        // default error code.
                        AError a = (AError) o;
                        if (a != null) {
                            BCLLog.d("[bindSubDevices] getDeviceProperties:" + a.getMsg() + a.getSubMsg());
                        } else {
                            BCLLog.d("[bindSubDevices] getDeviceProperties onError");
                        }
                        getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        }
    }


    @Override
    public void setChannelFilp(int channelNo, final TDSDKListener.TDSetChannelFilpCallBack setChannelFilpCallBack) {
        // Both the online flag and a valid logon handle are required; otherwise the call fails as
        // not online.
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            args.put("op", TDConstants.GetOrSet.SET.getValue());
            args.put("flip", 3);
            TDChannel channel = channelInfos.get(channelNo);
            PanelDevice curDevicePannel = getOrCreateChannelPanelDevice(channel.getStrid());
            invokeServiceParam.setIotId(channel.getStrid());
            invokeServiceParam.setIdentifier("video_FlipType");
            invokeServiceParam.setArgs(args);
            curDevicePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object value) {
                    // Only the success flag matters here; the reply body is not read.
                    if (!success) {
                        setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    } else {
                        setChannelFilpCallBack.onSuccess(0);
                    }
                }
            });
        } else {
            setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getOrSetImageStyle(int style, int channel, final int op, final TDSDKListener.TDGetOrSetImageStyleListener tdGetOrSetImageStyleListener) {
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            TDChannel channelInfo = channelInfos.get(channel);
            PanelDevice curDevicePannel = getOrCreateChannelPanelDevice(channelInfo.getStrid());
            invokeServiceParam.setIotId(channelInfo.getStrid());
            // GET sends no args; any other op is treated as a set and carries the style.
            if (op == TDConstants.GetOrSet.GET.getValue()) {
                invokeServiceParam.setIdentifier("video_GetImageStyle");
            } else {
                invokeServiceParam.setIdentifier("video_SetImageStyle");
                args.put("video_style", style);
            }
            invokeServiceParam.setArgs(args);
            curDevicePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object value) {
                    // A null reply is treated as failure for both get and set.
                    if (success && value != null) {
                        try {
                            if (op == TDConstants.GetOrSet.GET.getValue()) {
                                BaseAliResponse<BaseAliResponse.DataBean> baseAliResponse = GsonUtils.fromJson(value.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                }.getType());
                                tdGetOrSetImageStyleListener.onSuccess(baseAliResponse.getData().getVideo_style());
                            } else {
                                // A set reply has no data to return, so success is reported as 0.
                                tdGetOrSetImageStyleListener.onSuccess(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tdGetOrSetImageStyleListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        tdGetOrSetImageStyleListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        } else {
            tdGetOrSetImageStyleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

    @Override
    public void getOrSetHDTemplatesWithChannelNo(final int dayMode, final int nightMode, int channel, final int op, final TDSDKListener.TDGetOrSetHDTemplatesWithChannelNo tdGetOrSetHDTemplatesWithChannelNo) {
        if (getIsOnline() == 1 && getLogonFd() != -1) {
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            TDChannel channelInfo = channelInfos.get(channel);
            PanelDevice curDevicePannel = getOrCreateChannelPanelDevice(channelInfo.getStrid());
            invokeServiceParam.setIotId(channelInfo.getStrid());
            // Only SET carries the day and night ids; every other op issues the get request.
            if (op == TDConstants.GetOrSet.SET.getValue()) {
                args.put("video_dayId", dayMode);
                args.put("video_nightId", nightMode);
                invokeServiceParam.setIdentifier("video_SetHDTemplate");
            } else {
                invokeServiceParam.setIdentifier("video_GetHDTemplate");
            }
            invokeServiceParam.setArgs(args);
            curDevicePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object value) {
                    // Parsing happens only for GET, and any parse problem maps to the default
                    // error code.
                    if (success && value != null) {
                        try {
                            if (op == TDConstants.GetOrSet.GET.getValue()) {
                                BaseAliResponse<BaseAliResponse.DataBean> baseAliResponse = GsonUtils.fromJson(value.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                }.getType());
                                tdGetOrSetHDTemplatesWithChannelNo.onSuccess(baseAliResponse.getData().getVideo_dayId(), baseAliResponse.getData().getVideo_nightId());
                            } else {
                                // Set replies carry no ids, so success is reported as 0, 0.
                                tdGetOrSetHDTemplatesWithChannelNo.onSuccess(0, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tdGetOrSetHDTemplatesWithChannelNo.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        tdGetOrSetHDTemplatesWithChannelNo.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        } else {
            tdGetOrSetHDTemplatesWithChannelNo.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
        }
    }

}
