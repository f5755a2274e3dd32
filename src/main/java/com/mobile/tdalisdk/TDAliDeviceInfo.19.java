package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.AliAbilityInfoBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    PanelDevice devicePannel;


    private boolean recordEnable;


    private int iDevTypeId;


    /**
     * The skip-list map allows concurrent access without outside locking and keeps channels in
     * ascending number order during iteration.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    @Override
    public void getAbilityArray(TDSDKListener.TDGetAbilityArrayCallBack tdGetAbilityArrayCallBack) {
        // This is set before the request and is not reset on failure. Nothing in this method ever
        // sets it back to false.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {//录像机默认有录像功能
            recordEnable = true;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();//新建设备数组能力请求参数实例
        List totalAbility = new ArrayList<>();//回调返回的能力列表
        // Both items go out in one sys_DeviceAbilityArray call. The reply loop below handles every
        // returned item the same way, whichever request item it answers.
        List<Map<String, Object>> paramArray = new ArrayList<>();//新建json中的数组

        Map<String, Object> map = new HashMap<>();//新建数组项
        map.put("Type", 0);//封装各参数
        map.put("Channel", Integer.MAX_VALUE);
        map.put("Param1", 9);
        map.put("Param2", 38);
        paramArray.add(map);


        Map<String, Object> map2 = new HashMap<>();//新建数组项
        map2.put("Type", 0);
        map2.put("Channel", Integer.MAX_VALUE);
        map2.put("Param1", 64);
        map2.put("Param2", 2);
        paramArray.add(map2);

        Map<String, Object> args = new HashMap<>();//新建参数总对象
        args.put("ParamArray", paramArray);//将数组存入参数总对象

        invokeServiceParam.setIotId(devicePannel.getIotId());//设置设备IotId
        invokeServiceParam.setIdentifier("sys_DeviceAbilityArray");//设置指令类型
        invokeServiceParam.setArgs(args);//设置参数


        // The serialized InvokeServiceParam is the whole request. The identifier selects the
        // device service, and args becomes its parameter object.
        String payload = GsonUtils.toJson(invokeServiceParam);//序列化 设备数组能力请求参数实例

        devicePannel.invokeService(payload, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object data) {
                if (!b) {
                    tdGetAbilityArrayCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                } else {
                    try {
                        // The reply is cast straight to String here, unlike the light methods,
                        // which call toString() on it.
                        JSONObject jsonObject = new JSONObject((String) data);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            JSONArray jsonArray = dataObject.optJSONArray("ParamArray");
                            if (jsonArray != null) {
                                // Every entry writes the same two flags, so the last entry that
                                // carries a Param array decides them. For example, entries with
                                // Param ["1","0"] then ["0","1"] leave intel alarm off and cloud
                                // update on.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String param = jsonArray.optString(i);
                                    if (param != null) {
                                        // Each entry is re-parsed from its string form. An entry
                                        // that is not a JSON object makes the constructor throw
                                        // JSONException, which is reported as onError.
                                        JSONObject paramObject = new JSONObject(param);
                                        JSONArray paramArray2 = paramObject.optJSONArray("Param");

                                        if (paramArray2 != null) {
                                            // The auth object is created lazily before the first
                                            // flag write, so the setters below never run against a
                                            // missing object while inside this branch.
                                            if (getDeviceAuth() == null) {
                                                TDDeviceAuth deviceAuth = new TDDeviceAuth();
                                                setDeviceAuth(deviceAuth);
                                            }
                                            // Only the string "1" enables a flag; a numeric 1, "0"
                                            // or any other value disables it. get(0) and get(1)
                                            // throw JSONException when Param has fewer than two
                                            // entries, which ends in onError. A flag written
                                            // before the throw keeps its new value.
                                            if ("1".equals(paramArray2.get(0))) {
                                                getDeviceAuth().setIntelAlarmEnable(true);
                                            } else {
                                                getDeviceAuth().setIntelAlarmEnable(false);
                                            }

                                            if ("1".equals(paramArray2.get(1))) {
                                                getDeviceAuth().setCloudUpdateEnable(true);
                                            } else {
                                                getDeviceAuth().setCloudUpdateEnable(false);
                                            }

                                        }
                                    }
                                }
                            } else {
                                tdGetAbilityArrayCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                        } else {
                            tdGetAbilityArrayCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        // These two flags are set true whenever the response parsed this far,
                        // whatever the device replied. They are not derived from ParamArray.
                        getDeviceAuth().setChannelAlarmTypeEnable(true);
                        getDeviceAuth().setOneHoleEnable(true);
                    } catch (JSONException e) {
                        // Parse failures use the same error code as a failed call, so callers
                        // cannot tell the two cases apart.
                        e.printStackTrace();
                        tdGetAbilityArrayCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    tdGetAbilityArrayCallBack.onSuccess(totalAbility);
                }
            }
        });

    }

    @Override
    public void getAbilityObject(AliAbilityInfoBean aliAbilityInfoBean, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        args.put("Channel", Integer.MAX_VALUE);
        args.put("MajorType", aliAbilityInfoBean.getMajorType());
        args.put("MinorType", aliAbilityInfoBean.getMinorType());
        // The ability query goes to the main panel device rather than a channel device. The major
        // and minor types are taken from the bean unchanged.
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(args);
        String payload = GsonUtils.toJson(invokeServiceParam);


        devicePannel.invokeService(payload, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object data) {
                if (!b) {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                } else {
                    try {

                        JSONObject jsonObject = new JSONObject((String) data);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject != null) {
                            JSONArray jsonArray = dataObject.optJSONArray("Param");
                            if (jsonArray != null) {
                                // Only the string "1" maps to 1; anything else maps to 0. An empty
                                // Param array makes get(0) throw JSONException, which ends in
                                // onError.
                                if ("1".equals(jsonArray.get(0))) {
                                    tdGetAbilityObjectCallBack.onSuccess(1);
                                } else {
                                    tdGetAbilityObjectCallBack.onSuccess(0);
                                }
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }

        });
    }

    /**
     * 获取通道的设备标识
     */
    @Override
    public String getChannelIotIdByNum(int channelNo) {
        // Returns null for a channel number that has no entry.
        TDChannel tdChannel = channelInfos.get(channelNo);
        return tdChannel != null ? tdChannel.getStrid() : null;
    }


    /**
     * 获取设置模式
     *
     * @param channel                             通道号，0 按 1 处理
     * @param operate                             2 为设置，其他为获取
     * @param getFillLightModelWithChannelNoCallBack 回调
     */
    @Override
    public void getOrSetFillLightModelWithChannelNo(int channel, int model, int operate, TDSDKListener.TDGetOrSetFillLightModelWithChannelNoCallBack getFillLightModelWithChannelNoCallBack) {
        // Channel 0 is treated as channel 1 before the lookup, so callers passing 0 address the
        // first channel.
        channel = channel == 0 ? 1 : channel;
        String method;
        Map<String, Object> map = new HashMap<>();//新建参数
        // Only operate 2 writes and sends video_mode. Any other value reads, and the request then
        // carries an empty args map.
        if (operate == 2) {
            method = "video_SetModeChange";
            map.put("video_mode", model);
        } else {
            method = "video_GetModeChange";
        }


        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        // This is null when the channel number has no entry in channelInfos. The request is still
        // built with that value before the device check below.
        String channelIotId = getChannelIotIdByNum(channel);//获取通道标识

        invokeServiceParam.setIotId(channelIotId);//设置设备IotId
        invokeServiceParam.setIdentifier(method);//设置指令类型
        invokeServiceParam.setArgs(map);

        final String payload = GsonUtils.toJson(invokeServiceParam);

        final PanelDevice channelDevice = getOrCreateChannelPanelDevice(channelIotId);
        // With no channel device the method returns without calling the callback, so the caller
        // receives neither success nor error.
        if (channelDevice == null) {
            return;
        }
        channelDevice.invokeService(payload, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object data) {
                if (!success) {
                    getFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                } else if (data == null) {
                    getFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                } else {
                    try {
                        JSONObject redObj = new JSONObject(data.toString());
                        // A reply counts as success only with code 200 and data.result 0. optInt
                        // yields 0 for a missing key, so a reply without "code" fails. A data
                        // object without "result" passes and reports 0 for a missing value. For
                        // example, {"code":200,"data":{"result":0,"video_mode":2}} gives
                        // onSuccess(0, 2).
                        if (redObj.optInt("code") != 200) {
                            getFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        } else {
                            JSONObject redDataObj = redObj.optJSONObject("data");
                            if (redDataObj == null) {
                                getFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            } else {
                                if (redDataObj.optInt("result") == 0) {
                                    int modelValue = redDataObj.optInt("video_mode");
                                    getFillLightModelWithChannelNoCallBack.onSuccess(0, modelValue);
                                } else {
                                    getFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getFillLightModelWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }

            }
        });
    }


    /**
     * 获取设置白光
     *
     * @param channel                             通道号，0 按 1 处理
     * @param operate                             2 为设置，其他为获取
     * @param whiteLightWithChannelNoCallBack 回调
     */
    @Override
    public void getOrSetWhiteLightWithChannelNo(int channel, final int value, int operate, final TDSDKListener.TDGetOrSetWhiteLightWithChannelNoCallBack whiteLightWithChannelNoCallBack) {
        channel = channel == 0 ? 1 : channel;
        String method;
        Map<String, Object> map = new HashMap<>();//新建参数
        if (operate == 2) {
            method = "video_SetWhiteLight";
            map.put("video_lightvalue", value);
        } else {
            method = "video_GetWhiteLight";
        }


        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        String channelIotId = getChannelIotIdByNum(channel);//获取通道标识

        invokeServiceParam.setIotId(channelIotId);//设置设备IotId
        invokeServiceParam.setIdentifier(method);//设置指令类型
        invokeServiceParam.setArgs(map);
        final String payload = GsonUtils.toJson(invokeServiceParam);

        final PanelDevice channelDevice = getOrCreateChannelPanelDevice(channelIotId);
        if (channelDevice == null) {
            return;
        }
        channelDevice.invokeService(payload, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object data) {
                // The callback may be null here, in which case the reply is dropped without
                // parsing.
                if (whiteLightWithChannelNoCallBack == null) {
                    return;
                }
                if (!b) {
                    whiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                } else {
                    if (data == null) {
                        whiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        try {
                            JSONObject redObj = new JSONObject(data.toString());
                            if (redObj.optInt("code") != 200) {
                                whiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            } else {
                                JSONObject redDataObj = redObj.optJSONObject("data");
                                if (redDataObj == null) {
                                    whiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                } else {
                                    if (redDataObj.optInt("result") == 0) {
                                        int whiteValue = redDataObj.optInt("video_lightvalue");
                                        whiteLightWithChannelNoCallBack.onSuccess(0, whiteValue);
                                    } else {
                                        whiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            whiteLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            }
        });


    }


    /**
     * 获取设置红外灯
     *
     * @param channel                             通道号
     * @param value                               设置时的亮度值
     * @param operate                             1 为获取，其他为设置
     * @param redLightWithChannelNoCallBack 回调
     */
    @Override
    public void getOrSetRedLightWithChannelNo(int channel, int value, int operate, final TDSDKListener.TDGetOrSetRedLightWithChannelNoCallBack redLightWithChannelNoCallBack) {
        String channelIotId = getChannelIotIdByNum(channel);

        // The channel device is resolved once for both branches. When it is null, neither request
        // is sent and the callback is never called.
        final PanelDevice channelDevice = getOrCreateChannelPanelDevice(channelIotId);

        // The operate convention here is the reverse of the other light methods: 1 reads and every
        // other value writes. Channel 0 is also looked up as-is, with no mapping to 1.
        if (operate == 1)//如果是获取
        {
            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();


            Map<String, Object> args = new HashMap<>();
            args.put("Id", 512);

            invokeServiceParam.setIotId(channelIotId);//设置设备IotId
            invokeServiceParam.setIdentifier("sys_GetCommonItemParam");//设置指令类型
            invokeServiceParam.setArgs(args);//设置参数
            String payload = GsonUtils.toJson(invokeServiceParam);
            if (channelDevice != null) {
                channelDevice.invokeService(payload, new TDPanelCallback() {
                    @Override
                    public void onMainThreadComplete(boolean b, Object data) {
                        if (redLightWithChannelNoCallBack == null) return;
                        if (!b) {
                            redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        } else {
                            if (data == null) {
                                redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }
                            try {

                                // This read path is decoded with Gson into BaseAliResponse instead
                                // of being checked for code 200 and result 0. Success only
                                // requires non-null data. Any exception, not just JSONException,
                                // is turned into onError.
                                BaseAliResponse<BaseAliResponse.DataBean> aliResponse = GsonUtils.fromJson(data.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                }.getType());
                                if (aliResponse == null || aliResponse.getData() == null) {
                                    redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                } else {
                                    redLightWithChannelNoCallBack.onSuccess(0, aliResponse.getData().getValue());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    }

                });
            }


        } else {


            InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
            Map<String, Object> args = new HashMap<>();
            args.put("video_lightvalue", value);

            invokeServiceParam.setIotId(channelIotId);
            invokeServiceParam.setIdentifier("video_SetRedLight");
            invokeServiceParam.setArgs(args);
            final String payload = GsonUtils.toJson(invokeServiceParam);

            if (channelDevice != null) {
                channelDevice.invokeService(payload, new TDPanelCallback() {
                    @Override
                    public void onMainThreadComplete(boolean b, Object data) {
                        if (redLightWithChannelNoCallBack == null) {
                            return;
                        }
                        if (!b) {
                            redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        } else {
                            if (data == null) {
                                redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            } else {
                                try {
                                    JSONObject redObj = new JSONObject(data.toString());
                                    if (redObj.optInt("code") != 200) {
                                        redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    } else {
                                        JSONObject redDataObj = redObj.optJSONObject("data");
                                        if (redDataObj == null) {
                                            redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                        } else {
                                            if (redDataObj.optInt("result") == 0) {
                                                int redValue = redDataObj.optInt("video_lightvalue");
                                                redLightWithChannelNoCallBack.onSuccess(0, redValue);
                                            } else {
                                                redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    redLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                        }
                    }
                });
            }

        }


    }

    /**
     * 获取设置 白天晚上亮度
     *
     * @param channel                             通道号，0 按 1 处理
     * @param dayLightValue                       设置时的白天亮度
     * @param operate                             2 为设置，其他为获取
     * @param nightLightValue                     设置时的晚上亮度
     * @param dayNightLightValueWithChannelNoCallBack 回调
     */
    @Override
    public void getOrSetDayNightLightValueWithChannelNo(int channel, int dayLightValue, int operate, int nightLightValue, final TDSDKListener.TDGetOrSetDayNightLightValueWithChannelNoCallBack dayNightLightValueWithChannelNoCallBack) {
        channel = channel == 0 ? 1 : channel;
        //按操作选择指令
        String method;
        // operate is tested twice with the same condition. Changing one test without the other
        // would send set arguments with a get identifier, or the reverse.
        if (operate == 2) {
            method = "video_SetColorToGray";
        } else {
            method = "video_GetColorToGray";
        }

        Map<String, Object> map = new HashMap<>();//新建参数
        //如果是设置
        if (operate == 2) {
            // A write always sends both the day and night values together; a read sends no
            // arguments.
            map.put("video_dayvalue", dayLightValue);
            map.put("video_nightvalue", nightLightValue);
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        String channelIotId = getChannelIotIdByNum(channel);

        invokeServiceParam.setIotId(channelIotId);
        invokeServiceParam.setIdentifier(method);
        invokeServiceParam.setArgs(map);
        final String payload = GsonUtils.toJson(invokeServiceParam);

        final PanelDevice channelDevice = getOrCreateChannelPanelDevice(channelIotId);

        if (channelDevice == null) {
            return;
        }

        channelDevice.invokeService(payload, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object data) {
                if (!b) {
                    dayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                } else {
                    if (data == null) {
                        dayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        try {
                            JSONObject redObj = new JSONObject(data.toString());
                            if (redObj.optInt("code") != 200) {
                                dayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            } else {
                                JSONObject redDataObj = redObj.optJSONObject("data");
                                if (redDataObj == null) {
                                    dayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                } else {
                                    if (redDataObj.optInt("result") == 0) {
                                        // These locals shadow the parameters of the same name, so
                                        // the callback reports the values the device returned
                                        // rather than the values that were sent.
                                        int dayLightValue = redDataObj.optInt("video_dayvalue");
                                        int nightLightValue = redDataObj.optInt("video_nightvalue");
                                        dayNightLightValueWithChannelNoCallBack.onSuccess(0, dayLightValue, nightLightValue);
                                    } else {
                                        dayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }

            }
        });


    }

}
