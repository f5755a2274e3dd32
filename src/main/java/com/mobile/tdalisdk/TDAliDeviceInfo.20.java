package com.mobile.tdalisdk;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ability queries for a device reached through PanelDevice. Each query answers from the
 * per-channel cache when every needed value is known, meaning none is -1. Otherwise it calls a
 * device service, caches the parsed bits and answers. On failure it falls back to TDDeviceManage's
 * per-iotId abilities and reports onError if any of them is still -1.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Compared against TDEnumeration.DevType values to choose the IPC or NVR request format.
     */
    private int iDevTypeId;

    /**
     * When true, an IPC is addressed per channel like an NVR when hourly chime is read.
     */
    private boolean isMultiDevice;

    /**
     * 主设备Device
     */
    PanelDevice devicePannel;

    /**
     * Main device id. It is the cache key for a single-channel IPC's hourly chime values.
     */
    private String iotId;

    /**
     * 灯功能能力集(白光，红光，远红光)
     *
     * @param tdGetLightSupportAbilityWithChannelNoCallBack
     */
    @Override
    public void getLightSupportAbilityWithChannelNo(int ichnNo, TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack tdGetLightSupportAbilityWithChannelNoCallBack) {
        // Channel 0 is treated as channel 1, so both share one iotId and one set of cache entries.
        if (ichnNo == 0) {
            ichnNo = 1;
        }
        String iotId = getChannelIotIdByNum(ichnNo);
        PanelDevice channlePannel = getOrCreateChannelPanelDevice(iotId);
        // Returns without invoking the callback when no panel exists for the channel.
        if (channlePannel == null) {
            return;
        }
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            int whiteLightSupport = getLocalChannelEnable("whiteLightEnable", ichnNo);
            int redLightSupport = getLocalChannelEnable("redLightEnable", ichnNo);
            int farRedLightSupport = getLocalChannelEnable("farRedLightEnable", ichnNo);

            // All three flags must be cached to answer locally. A single -1 forces a fresh ability
            // query.
            if (whiteLightSupport == -1 || redLightSupport == -1 || farRedLightSupport == -1) {
                Map<String, Object> map = new HashMap<>();
                map.put("MajorType", 11);
                map.put("MinorType", 3);
                InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
                invokeServiceParam.setIotId(iotId);
                invokeServiceParam.setArgs(map);
                invokeServiceParam.setIdentifier("sys_AbilityAssemble");
                // The anonymous callback needs an effectively final copy, because ichnNo may have
                // been reassigned above.
                int finalIchnNo = ichnNo;
                channlePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
                    @Override
                    public void onMainThreadComplete(boolean success, Object extraData) {
                        if (!success) {
                            // The fallback reads TDDeviceManage's ability store keyed by iotId,
                            // not the per-channel cache. Success is reported only when all three
                            // values are known.
                            int whiteLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "whiteLightEnable");
                            int redLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "redLightEnable");
                            int farRedLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "farRedLightEnable");

                            if (whiteLightSupport != -1 && redLightSupport != -1 && farRedLightSupport != -1) {
                                tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, whiteLightSupport == 1, redLightSupport == 1, farRedLightSupport == 1);
                            } else {
                                tdGetLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        try {
                            // extraData is expected to be the response JSON string. Its "data"
                            // object carries the ability words.
                            JSONObject extraDataJson = new JSONObject((String) extraData);
                            JSONObject dataJson = extraDataJson.optJSONObject("data");
                            if (dataJson == null) {
                                int whiteLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "whiteLightEnable");
                                int redLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "redLightEnable");
                                int farRedLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "farRedLightEnable");

                                if (whiteLightSupport != -1 && redLightSupport != -1 && farRedLightSupport != -1) {
                                    tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, whiteLightSupport == 1, redLightSupport == 1, farRedLightSupport == 1);
                                } else {
                                    tdGetLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                                return;
                            }
                            JSONArray paraArray = dataJson.optJSONArray("Param");
                            if (paraArray.length() > 0) {
                                int whiteLightFlag = paraArray.optInt(0);
                                // Ability word from Param[0]: bit 8 is white light, bit 9 is red
                                // light, bit 4 is far-red light. For example, 0x310 (784) sets
                                // bits 9, 8 and 4, so all three are supported, while 0x100 means
                                // white light only.
                                int whiteSupport = (whiteLightFlag >> 8) & 0x01;
                                int redSupport = (whiteLightFlag >> 9) & 0x01;
                                int farRedSupport = (whiteLightFlag >> 4) & 0x01;

                                //缓存数据
                                setLocalChannelEnable(channlePannel.getIotId(), "whiteLightEnable", finalIchnNo, whiteSupport);
                                setLocalChannelEnable(channlePannel.getIotId(), "redLightEnable", finalIchnNo, redSupport);
                                setLocalChannelEnable(channlePannel.getIotId(), "farRedLightEnable", finalIchnNo, farRedSupport);
                                //返回数据
                                tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, whiteSupport == 1, redSupport == 1, farRedSupport == 1);
                            } else {
                                int whiteLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "whiteLightEnable");
                                int redLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "redLightEnable");
                                int farRedLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "farRedLightEnable");

                                if (whiteLightSupport != -1 && redLightSupport != -1 && farRedLightSupport != -1) {
                                    tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, whiteLightSupport == 1, redLightSupport == 1, farRedLightSupport == 1);
                                } else {
                                    tdGetLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            int whiteLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "whiteLightEnable");
                            int redLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "redLightEnable");
                            int farRedLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "farRedLightEnable");

                            if (whiteLightSupport != -1 && redLightSupport != -1 && farRedLightSupport != -1) {
                                tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, whiteLightSupport == 1, redLightSupport == 1, farRedLightSupport == 1);
                            } else {
                                tdGetLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    }
                });

            } else {
                tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, whiteLightSupport == 1, redLightSupport == 1, farRedLightSupport == 1);
            }

        } else if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {//NVR
            //获取缓存
            int whiteLightSupport = getLocalChannelEnable("whiteLightEnable", ichnNo);
            int redLightSupport = getLocalChannelEnable("redLightEnable", ichnNo);
            if (whiteLightSupport != -1 && redLightSupport != -1) {
                tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, whiteLightSupport == 1, redLightSupport == 1, false);
                return;
            }

            //获取数据
            JSONArray addParamJsonArray = new JSONArray();
            try {
                JSONObject addParamJsonObject1 = new JSONObject();
                addParamJsonObject1.put("Type", 0);
                addParamJsonObject1.put("Param1", 1);
                addParamJsonObject1.put("Param2", 102);
                addParamJsonArray.put(addParamJsonObject1.toString());

                JSONObject addParamJsonObject2 = new JSONObject();
                addParamJsonObject2.put("Type", 0);
                addParamJsonObject2.put("Param1", 1);
                addParamJsonObject2.put("Param2", 103);
                addParamJsonArray.put(addParamJsonObject2.toString());
                //请求参数
                InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
                Map<String, Object> paramMap = new HashMap<String, Object>();
                // Re-parsing with fastjson turns the org.json array into a plain Object[] of those
                // strings, so Gson serializes ParamArray as a string array.
                Object[] array = JSON.parseArray(addParamJsonArray.toString()).toArray();
                paramMap.put("ParamArray", array);
                invokeServiceParam.setIdentifier("sys_ChannelDeviceAbilityArray");
                invokeServiceParam.setArgs(paramMap);
                invokeServiceParam.setIotId(iotId);
                // Effectively final copy of the channel number for the callback.
                int finalIchnNo1 = ichnNo;
                channlePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
                    @Override
                    public void onMainThreadComplete(boolean success, Object extra) {
                        if (!success) {
                            getLightSupportAbilityNVRFailed(channlePannel.getIotId(), tdGetLightSupportAbilityWithChannelNoCallBack);
                            return;
                        }
                        if (extra == null) {
                            getLightSupportAbilityNVRFailed(channlePannel.getIotId(), tdGetLightSupportAbilityWithChannelNoCallBack);
                            return;
                        }
                        BaseAliResponse baseAliResponse = GsonUtils.fromJson(extra.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());
                        BaseAliResponse.DataBean data = (BaseAliResponse.DataBean) baseAliResponse.getData();
                        String[] paramArray = data.getParamArray();
                        try {
                            JSONObject jsons[] = new JSONObject[2];
                            // The response entries come back in request order: index 0 answers the
                            // Param2 102 entry (white light) and index 1 answers the Param2 103
                            // entry (red light). Reordering the request swaps the results.
                            jsons[0] = new JSONObject(paramArray[0]);
                            jsons[1] = new JSONObject(paramArray[1]);
                            int whiteLightSupport = 0;
                            int redLightSupport = 0;
                            if (jsons[0] != null) {
                                JSONArray jsonArray = jsons[0].optJSONArray("Param");
                                if (jsonArray != null) {
                                    if (jsonArray.length() > 0) {
                                        // The white light value is the raw Param[0], not a bit,
                                        // and only a value of exactly 1 counts as supported.
                                        whiteLightSupport = jsonArray.optInt(0);
                                    }
                                }
                            }
                            if (jsons[1] != null) {
                                JSONArray jsonArray = jsons[1].optJSONArray("Param");
                                if (jsonArray != null) {
                                    if (jsonArray.length() > 1) {
                                        redLightSupport = jsonArray.optInt(0);
                                    }
                                }
                            }
                            //缓存数据
                            setLocalChannelEnable(channlePannel.getIotId(), "whiteLightEnable", finalIchnNo1, whiteLightSupport);
                            setLocalChannelEnable(channlePannel.getIotId(), "redLightEnable", finalIchnNo1, redLightSupport);
                            //返回数据
                            tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, whiteLightSupport == 1, redLightSupport == 1, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getLightSupportAbilityNVRFailed(channlePannel.getIotId(), tdGetLightSupportAbilityWithChannelNoCallBack);
                        }
                    }
                });
            } catch (Exception e) {
                e.getMessage();
                getLightSupportAbilityNVRFailed(channlePannel.getIotId(), tdGetLightSupportAbilityWithChannelNoCallBack);
            }
        }
    }

    /**
     * Fallback for the NVR light query: a null callback is ignored. Otherwise it answers from
     * TDDeviceManage's abilities for this iotId, with far-red always false, or reports
     * TD_HTTPS_REQUEST_ERROR when either value is -1.
     */
    private void getLightSupportAbilityNVRFailed(
            String iotId,
            TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack tdGetLightSupportAbilityWithChannelNoCallBack
    ) {
        if (tdGetLightSupportAbilityWithChannelNoCallBack == null) {
            return;
        }
        int whiteLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "whiteLightEnable");
        int redLightSupport = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "redLightEnable");
        if (whiteLightSupport != -1 && redLightSupport != -1) {
            tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, whiteLightSupport == 1, redLightSupport == 1, false);
        } else {
            tdGetLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 彩转黑支持能力
     *
     * @param channelNo
     * @param tdGetLightSupportAbilityWithChannelNoCallBack
     */
    @Override
    public void getColorModelEnableWithChannelNo(int channelNo, TDSDKListener.TDGetRedFullSupportAbilityWithChannelNoCallBack tdGetLightSupportAbilityWithChannelNoCallBack) {
        if (channelNo == 0) {
            channelNo = 1;
        }
        String iotId = getChannelIotIdByNum(channelNo);
        // The cached values are passed on as ints (0 or 1), not booleans, unlike the light
        // abilities.
        int infraredMode = getLocalChannelEnable("infraredModeEnable", channelNo);
        int colorfulModel = getLocalChannelEnable("colorfulModelEnable", channelNo);

        if (infraredMode != -1 && colorfulModel != -1) {
            tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0,
                    infraredMode,
                    colorfulModel
            );
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("video_GetColorEnable");
        invokeServiceParam.setArgs(map);
        String json = GsonUtils.toJson(invokeServiceParam);
        // The panel is looked up only after the request is built. If it is null, no callback is
        // made.
        PanelDevice channlePannel = getOrCreateChannelPanelDevice(iotId);
        if (channlePannel == null) {
            return;
        }
        int finalChannelNo = channelNo;
        channlePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object extraData) {
                if (!success) {
                    int infraredMode = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "infraredModeEnable");
                    int colorfulModel = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "colorfulModelEnable");

                    if (infraredMode != -1 && colorfulModel != -1) {
                        tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, infraredMode, colorfulModel);
                    } else {
                        tdGetLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                    return;
                }
                int infraredMode, colorfulModel;
                try {
                    JSONObject responseJson = new JSONObject((String) extraData);
                    int code = responseJson.optInt("code");
                    // optInt returns 0 when "code" is absent, so a response without a code also
                    // takes the fallback path.
                    if (code != 200) {
                        infraredMode = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "infraredModeEnable");
                        colorfulModel = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "colorfulModelEnable");

                        if (infraredMode != -1 && colorfulModel != -1) {
                            tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, infraredMode, colorfulModel);
                        } else {
                            tdGetLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONObject dataJson = responseJson.optJSONObject("data");
                    if (dataJson == null) {
                        infraredMode = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "infraredModeEnable");
                        colorfulModel = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "colorfulModelEnable");

                        if (infraredMode != -1 && colorfulModel != -1) {
                            tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, infraredMode, colorfulModel);
                        } else {
                            tdGetLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    int video_enable = dataJson.optInt("video_enable");
                    // Bit 0 of video_enable is the infrared mode and bit 2 is the colourful mode.
                    // For example, 5 (0b101) gives infraredMode 1 and colorfulModel 1, while 4
                    // gives 0 and 1.
                    infraredMode = video_enable & 0x01;
                    colorfulModel = (video_enable >> 2) & 0x01;
                    // Here the callback fires before the cache write, the reverse of the order
                    // used in the light ability method.
                    tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, infraredMode, colorfulModel);

                    //缓存数据
                    setLocalChannelEnable(channlePannel.getIotId(), "infraredModeEnable", finalChannelNo, infraredMode);
                    setLocalChannelEnable(channlePannel.getIotId(), "colorfulModelEnable", finalChannelNo, colorfulModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                    infraredMode = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "infraredModeEnable");
                    colorfulModel = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "colorfulModelEnable");

                    if (infraredMode != -1 && colorfulModel != -1) {
                        tdGetLightSupportAbilityWithChannelNoCallBack.onSuccess(0, infraredMode, colorfulModel);
                    } else {
                        tdGetLightSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }

    /**
     * 获取整点报时方法
     *
     * @param channelNo
     * @param tdGetHourlyChimeFunctionCallBack
     */
    @Override
    public void getHourlyChimeFunction(int channelNo, TDSDKListener.TDHourlyChimeFunctionCallBack tdGetHourlyChimeFunctionCallBack) {
        // Without a callback there is nobody to answer, so the call only logs and returns.
        if (tdGetHourlyChimeFunctionCallBack == null) {
            BCLLog.e("TDSDKListener.getConditionList callBack");
            return;
        }
        int hourrePorting, voiceAuto;
        // Unlike the other getters, channelNo is used as given. 0 is not mapped to 1.
        hourrePorting = getLocalChannelEnable("hourrePorting", channelNo);
        voiceAuto = getLocalChannelEnable("voiceAuto", channelNo);
        if (hourrePorting != -1 && voiceAuto != -1) {
            tdGetHourlyChimeFunctionCallBack.onSuccess(
                    voiceAuto == 1,
                    hourrePorting == 1
            );
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        int ichnNo = channelNo;
        List<String> paramArray = new ArrayList<>();
        Map<String, Object> channelMap = new HashMap<>();
        String deviceId;
        // NVRs and multi-channel IPCs query the given channel and cache under that channel's
        // iotId. A single IPC sends Integer.MAX_VALUE as Channel and caches under the main iotId.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                || (getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && isMultiDevice)) {
            channelMap.put("Channel", ichnNo);
            deviceId = getChannelIotIdByNum(ichnNo);
        } else {
            channelMap.put("Channel", Integer.MAX_VALUE);
            deviceId = iotId;
        }


        channelMap.put("Type", 0);
        channelMap.put("Param1", 12);
        channelMap.put("Param2", 115);
        // The single entry carries Channel, Type, Param1 and Param2 as one serialized JSON string.
        paramArray.add(GsonUtils.toJson(channelMap));
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("ParamArray", paramArray);
        // The request always goes through the main devicePannel, whatever deviceId was chosen
        // above. deviceId only selects the cache key, and devicePannel must be non-null here.
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_DeviceAbilityArray");
        invokeServiceParam.setArgs(paramMap);
        String finalDeviceId = deviceId;
        devicePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object extraData) {
                if (!success || extraData == null) {
                    getHourlyChimeFunctionFailed(finalDeviceId, tdGetHourlyChimeFunctionCallBack);
                    return;
                }
                try {
                    BaseAliResponse baseAliResponse = GsonUtils.fromJson(extraData.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                    }.getType());
                    // A response with no data, or an empty ParamArray, is treated as "neither
                    // feature supported". Zeros are cached, so this answer sticks until the cache
                    // changes.
                    if (baseAliResponse.getData() == null) {
                        tdGetHourlyChimeFunctionCallBack.onSuccess(false, false);
                        setLocalChannelEnable(finalDeviceId, "hourrePorting", channelNo, 0);
                        setLocalChannelEnable(finalDeviceId, "voiceAuto", channelNo, 0);
                        return;
                    }
                    BaseAliResponse.DataBean data = (BaseAliResponse.DataBean) baseAliResponse.getData();
                    String[] paramArray = data.getParamArray();
                    if (paramArray == null || paramArray.length <= 0) {
                        tdGetHourlyChimeFunctionCallBack.onSuccess(false, false);
                        setLocalChannelEnable(finalDeviceId, "hourrePorting", channelNo, 0);
                        setLocalChannelEnable(finalDeviceId, "voiceAuto", channelNo, 0);
                        return;
                    }
                    com.alibaba.fastjson.JSONObject object1 = JSON.parseObject(paramArray[0]);
                    com.alibaba.fastjson.JSONArray paraArray1 = object1.getJSONArray("Param");
                    int paramInt = paraArray1.getIntValue(0);
                    // Bit 0 is voiceAuto and bit 1 is hourrePorting. For example, 2 gives
                    // voiceAuto 0 and hourrePorting 1, while 3 gives both as 1.
                    int voiceAuto = paramInt & 0x01;
                    int hourrePorting = (paramInt >> 1) & 0x01;
                    // The callback argument order is (voiceAuto, hourrePorting), the reverse of
                    // the cache keys' order.
                    tdGetHourlyChimeFunctionCallBack.onSuccess(
                            voiceAuto == 1,
                            hourrePorting == 1
                    );
                    setLocalChannelEnable(finalDeviceId, "hourrePorting", channelNo, hourrePorting);
                    setLocalChannelEnable(finalDeviceId, "voiceAuto", channelNo, voiceAuto);
                } catch (Exception e) {
                    e.printStackTrace();
                    getHourlyChimeFunctionFailed(finalDeviceId, tdGetHourlyChimeFunctionCallBack);
                }
            }
        });
    }

    /**
     * Fallback for hourly chime: answers from TDDeviceManage's values for deviceId, or reports
     * onError(-1) when either is -1. This is a different code from the TD_HTTPS_REQUEST_ERROR used
     * by the light queries.
     */
    private void getHourlyChimeFunctionFailed(String deviceId, TDSDKListener.TDHourlyChimeFunctionCallBack tdGetHourlyChimeFunctionCallBack) {
        if (tdGetHourlyChimeFunctionCallBack == null) {
            return;
        }
        int hourrePorting = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "hourrePorting");
        int voiceAuto = TDDeviceManage.getInstance().getLocalDevieAbility(deviceId, "voiceAuto");
        if (hourrePorting != -1 && voiceAuto != -1) {
            tdGetHourlyChimeFunctionCallBack.onSuccess(voiceAuto == 1, hourrePorting == 1);
        } else {
            tdGetHourlyChimeFunctionCallBack.onError(-1);
        }
    }

    /**
     * 设置(IPC/NVR)整点报时开关配置
     *
     * @param bEnable                       true == 开启整点报时， false == 关闭整点报时
     * @param ichnNo                        通道号
     * @param tdHourlyChimeEnableCallBack
     */
    @Override
    public void setHourlyChimeEnable(int ichnNo, boolean bEnable, TDSDKListener.TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {
        // Sends the hourly chime switch for one channel through that channel's panel. It does not
        // write the hourrePorting cache read by getHourlyChimeFunction.
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> paramMap = new HashMap<String, Object>();
        int ichn = ichnNo;
        paramMap.put("chn", ichn);
        paramMap.put("id", 45067);
        // The device expects 1 to enable and 2 to disable. 0 is never sent.
        paramMap.put("Value", bEnable ? 1 : 2);

        String iotid = getChannelIotIdByNum(ichn);

        invokeServiceParam.setIotId(iotid);
        invokeServiceParam.setIdentifier("sys_SetCommonItemParam");
        invokeServiceParam.setArgs(paramMap);
        String json = GsonUtils.toJson(invokeServiceParam);
        PanelDevice channlePannel = getOrCreateChannelPanelDevice(iotid);
        if (channlePannel == null) {
            // Only logged. The callback is not invoked when the channel panel is missing.
            BCLLog.e("channlePannel == null");
            return;
        }
        channlePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object extraData) {

                if (!success || extraData == null) {
                    tdHourlyChimeEnableCallBack.onError(-1);
                    return;
                }
                try {
                    BaseAliResponse baseAliResponse = GsonUtils.fromJson(extraData.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                    }.getType());
                    // An empty reply is reported through onSuccess(false), not onError. Only
                    // transport failures and parse exceptions use onError(-1).
                    if (baseAliResponse == null || baseAliResponse.getData() == null) {
                        tdHourlyChimeEnableCallBack.onSuccess(false);
                        return;
                    }
                    int result = ((BaseAliResponse.DataBean) baseAliResponse.getData()).getResult();
                    // A result of 0 means the device accepted the setting.
                    tdHourlyChimeEnableCallBack.onSuccess(result == 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    tdHourlyChimeEnableCallBack.onError(-1);
                }
            }
        });
    }
}
