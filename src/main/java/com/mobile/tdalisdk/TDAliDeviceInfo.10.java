package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.TDCommonDataParam;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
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

/**
 * Device info backed by PanelDevice service calls. Each method builds an InvokeServiceParam with
 * an identifier and argument map, sends it as JSON, and reads the "data" object of the reply in
 * onMainThreadComplete.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    PanelDevice devicePannel;

    /**
     * 通过iot id 维护通道的pannel设备
     */
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<String, PanelDevice>();
    /**
     * This is compared with the IpCamera type to apply the IPC Sunday mapping in both maintain
     * methods.
     */
    private int iDevTypeId;

    /**
     * 获取设备维护设置
     *
     * @param tdGetDeviceMaintainCallBack
     */
    @Override
    public void getDeviceMaintainCallBack(final TDSDKListener.TDGetDeviceMaintainCallBack tdGetDeviceMaintainCallBack) {
        // This works on the device-level panel, not a channel panel, and unlike the channel
        // methods it sends without checking online state. devicePannel must be set before this is
        // called.
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Integer> mapArgs = new HashMap<>();
        invokeServiceParam.setArgs(mapArgs);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_GetAutoReboot");
        String jsonParam = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(jsonParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (b) {
                    if (o == null) {
                        tdGetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(o.toString());
                        JSONObject data = json.optJSONObject("data");
                        if (data == null) {
                            tdGetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        } else {
                            // optInt yields 0 when "result" is absent, so a reply without it is
                            // treated as success.
                            int result = data.optInt("result");
                            if (result == 0) {
                                TDCommonDataParam tdCommonDataParam = new TDCommonDataParam();
                                int iMaintainType = data.optInt("sys_datetype"); // 获取 设备维护设置 类型
                                int sysDay = data.optInt("sys_day");
                                // A missing sys_day also reads as 0 and is raised to 1. For
                                // example, a reply without the field reports day 1.
                                if (sysDay == 0) {
                                    // 最小为1
                                    tdCommonDataParam.setSysDay(1);
                                } else {
                                    tdCommonDataParam.setSysDay(sysDay);
                                }
                                // Hour, minute and second default to 0 when absent, and 0 is a
                                // valid value for each, so no raise is applied.
                                tdCommonDataParam.setSysHour(data.optInt("sys_hour"));
                                tdCommonDataParam.setSysMinute(data.optInt("sys_minute"));
                                tdCommonDataParam.setSysSecond(data.optInt("sys_second"));
                                int month = data.optInt("sys_month");
                                // The same rule as the day applies here: 0 or a missing field
                                // becomes month 1.
                                if (month == 0) {
                                    // 最小为1
                                    tdCommonDataParam.setSysMonth(1);
                                } else {
                                    tdCommonDataParam.setSysMonth(month);
                                }
                                // On an IPC the device sends Sunday as 0, and the check below
                                // turns it into 7 for display. setDeviceMaintainSetting maps 7
                                // back to 0, so both directions must change together.
                                tdCommonDataParam.setSysWeekDay(data.optInt("sys_weekday"));
                                // 如果是ipc，设备用0表示星期天
                                if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue() && tdCommonDataParam.getSysWeekDay() == 0) {
                                    // 显示时需要显示为“星期天”，手动转换为7
                                    tdCommonDataParam.setSysWeekDay(7);
                                }
                                // The maintain type is passed alongside the parsed fields, not
                                // inside tdCommonDataParam.
                                tdGetDeviceMaintainCallBack.onSuccess(tdCommonDataParam, iMaintainType);
                            } else {
                                tdGetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tdGetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    tdGetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

            }
        });
    }

    /**
     * 设置设备维护设置
     *
     * @param param
     * @param tdSetDeviceMaintainCallBack
     */
    @Override
    public void setDeviceMaintainSetting(int iMaintainType, TDCommonDataParam param, final TDSDKListener.TDSetDeviceMaintainCallBack tdSetDeviceMaintainCallBack) {
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> mapArgs = new HashMap<>();
        mapArgs.put("sys_datetype", iMaintainType);
        // 首先判断是否是ipc,如果是则周日的值为0，其他为自身的值
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue() && param.getSysWeekDay() == 7) {
            // 星期天下发为0
            mapArgs.put("sys_weekday", 0);
        } else {
            // Non-IPC devices, and IPC days other than 7, are sent unchanged. This is the reverse
            // of the 0 to 7 mapping in getDeviceMaintainCallBack.
            mapArgs.put("sys_weekday", param.getSysWeekDay());
        }
        mapArgs.put("sys_month", param.getSysMonth());
        mapArgs.put("sys_day", param.getSysDay());
        mapArgs.put("sys_hour", param.getSysHour());
        mapArgs.put("sys_minute", param.getSysMinute());
        // Seconds are always sent as 0, and any second held in param is ignored.
        mapArgs.put("sys_second", 0);
        invokeServiceParam.setArgs(mapArgs);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_SetAutoReboot");
        String jsonParam = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(jsonParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (b) {
                    try {
                        if (o == null) {
                            tdSetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        } else {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            if (jsonData == null) {
                                tdSetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                return;
                            }
                            // Unlike the other setters here, a nonzero result is still passed to
                            // onSuccess, so the caller has to check the value.
                            int value = jsonData.optInt("result");
                            tdSetDeviceMaintainCallBack.onSuccess(value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tdSetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    tdSetDeviceMaintainCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 设置视频延时
     *
     * @param channelNum
     * @param iGrayDelayTime
     * @param iColorDelayTime
     * @param tdSetDelayTimeCallBack
     */
    @Override
    public void setVideoDelayTime(int channelNum, int iGrayDelayTime, int iColorDelayTime, final TDSDKListener.TDSetDelayTimeCallBack tdSetDelayTimeCallBack) {
        // With no callback there is nowhere to report, so the call does nothing.
        if (tdSetDelayTimeCallBack == null) {
            return;
        }
        // Only an online value of exactly 1 proceeds. Any other value is reported as not online
        // before a request is built.
        if (getIsOnline() != 1) {
            tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final String channelIotId = getChannelIotIdByNum(channelNum);
        // This local shadows the devicePannel field. The request goes to the channel panel, and
        // the iot id in the payload is the channel's.
        PanelDevice devicePannel = getOrCreateChannelPanelDevice(channelIotId);
        // A null panel only comes from an empty channel iot id, yet it is reported as not online.
        if (devicePannel == null) {
            tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> mapArgs = new HashMap<>();
        mapArgs.put("video_colordelay", iColorDelayTime);
        mapArgs.put("video_graydelay", iGrayDelayTime);
        invokeServiceParam.setIotId(channelIotId);
        invokeServiceParam.setIdentifier("video_SetDelayTime");
        invokeServiceParam.setArgs(mapArgs);
        String jsonParam = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(jsonParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData == null) {
                            // A reply without a data object is reported as a data error, distinct
                            // from the default error used for a failed call or a nonzero result.
                            tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        int value = jsonData.optInt("result");
                        if (value == 0) {
                            tdSetDelayTimeCallBack.onSuccess(value);
                        } else {
                            tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tdSetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                }
            }
        });
    }

    /**
     * 获取视频延时
     *
     * @param channelNum
     * @param tdGetDelayTimeCallBack
     */
    @Override
    public void getVideoDelayTime(int channelNum, final TDSDKListener.TDGetDelayTimeCallBack tdGetDelayTimeCallBack) {
        if (tdGetDelayTimeCallBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final String channelIotId = getChannelIotIdByNum(channelNum);
        PanelDevice devicePannel = getOrCreateChannelPanelDevice(channelIotId);
        if (devicePannel == null) {
            tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Integer> mapArgs = new HashMap<>();
        invokeServiceParam.setIotId(channelIotId);
        invokeServiceParam.setIdentifier("video_GetDelayTime");
        invokeServiceParam.setArgs(mapArgs);
        String jsonParam = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(jsonParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData == null) {
                            tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        int value = jsonData.optInt("result");
                        if (value == 0) {
                            int v1 = jsonData.optInt("video_colordelay");
                            int v2 = jsonData.optInt("video_graydelay");
                            // The callback takes gray before color, the reverse of the read order
                            // above: v2 is the gray delay and v1 the color delay. Swapping them
                            // would mix the two values without any error.
                            tdGetDelayTimeCallBack.onSuccess(value, v2, v1);
                        } else {
                            tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tdGetDelayTimeCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                }
            }
        });
    }

    /**
     * 设置视频参数
     *
     * @param channelNum
     * @param param
     * @param setVideoParamCallBack
     */
    @Override
    public void setVideoParam(int channelNum, VideoParam param, final TDSDKListener.TDSetVideoParamCallBack setVideoParamCallBack) {
        if (setVideoParamCallBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        final String channelIotId = getChannelIotIdByNum(channelNum);
        PanelDevice devicePannel = getOrCreateChannelPanelDevice(channelIotId);
        if (devicePannel == null) {
            setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> mapArgs = new HashMap<>();
        mapArgs.put("video_brightness", param.getiVideoBrightness());
        mapArgs.put("video_chroma", param.getiVideoChroma());
        mapArgs.put("video_contrast", param.getiVideoConrtas());
        mapArgs.put("video_saturability", param.getiVideoSaturability());
        // 模式为-1时不下发video_mode
        if (param.getiVideoMode() != -1) {
            mapArgs.put("video_mode", param.getiVideoMode());
        }
        // Get and set share the identifier video_TransformationColor, and only op tells the device
        // which one is meant.
        mapArgs.put("op", TDConstants.GetOrSet.SET.getValue());
        invokeServiceParam.setIotId(channelIotId);
        invokeServiceParam.setIdentifier("video_TransformationColor");
        invokeServiceParam.setArgs(mapArgs);
        String jsonParam = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(jsonParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        if (jsonData == null) {
                            setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        int value = jsonData.optInt("result");
                        if (value == 0) {
                            setVideoParamCallBack.onSuccess(value);
                        } else {
                            setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                }
            }
        });
    }

    /**
     * 获取视频参数
     *
     * @param channelNum
     * @param getVideoParamCallBack
     */
    @Override
    public void getVideoParam(int channelNum, final TDSDKListener.TDGetVideoParamCallBack getVideoParamCallBack) {
        if (getVideoParamCallBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        final String channelIotId = getChannelIotIdByNum(channelNum);
        PanelDevice devicePannel = getOrCreateChannelPanelDevice(channelIotId);
        if (devicePannel == null) {
            getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> mapArgs = new HashMap<>();
        // On a get the four fields are sent as 0 with op GET, and the reply is read for the actual
        // values.
        mapArgs.put("video_brightness", 0);
        mapArgs.put("video_chroma", 0);
        mapArgs.put("video_contrast", 0);
        mapArgs.put("video_saturability", 0);
        // 获取时不需要添加video_mode
        mapArgs.put("op", TDConstants.GetOrSet.GET.getValue());
        invokeServiceParam.setIotId(channelIotId);
        invokeServiceParam.setIdentifier("video_TransformationColor");
        invokeServiceParam.setArgs(mapArgs);
        String jsonParam = GsonUtils.toJson(invokeServiceParam);

        devicePannel.invokeService(jsonParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        VideoParam param = new VideoParam();
                        if (jsonData == null) {
                            getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        // getInt throws when a field is missing or not a number, so any absent
                        // color field fails the whole read with the default error.
                        param.setiVideoBrightness(jsonData.getInt("video_brightness"));
                        param.setiVideoChroma(jsonData.getInt("video_chroma"));
                        param.setiVideoConrtas(jsonData.getInt("video_contrast"));
                        param.setiVideoSaturability(jsonData.getInt("video_saturability"));
                        // video_mode is optional in the reply. When it is absent, param keeps
                        // whatever mode VideoParam starts with.
                        if (jsonData.has("video_mode")) {
                            param.setiVideoMode(jsonData.optInt("video_mode"));
                        }
                        getVideoParamCallBack.onSuccess(param);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                }
            }
        });
    }

    /**
     * 获取报警和预置点能力
     *
     * @param channelNum
     * @param getAlertAndPresetAbilityCallBack
     */
    @Override
    public void getAlertAndPresetAbility(int channelNum, final TDSDKListener.TDGetAlertAndPresetAbilityCallBack getAlertAndPresetAbilityCallBack) {
        if (getAlertAndPresetAbilityCallBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        final String channelLotId = getChannelIotIdByNum(channelNum);
        PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(channelLotId);
        if (channelPanelDevice == null) {
            getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // A -1 from either lookup means that ability is not stored for this channel. Only when
        // both are stored is the answer given at once, with no device request.
        final int alertEnable = getLocalChannelEnable("newAlertEnable", channelNum);
        final int presetEnable = getLocalChannelEnable("presetEnable", channelNum);
        if (alertEnable != -1 && presetEnable != -1) {
            getAlertAndPresetAbilityCallBack.onSuccess(alertEnable, presetEnable);
            return;
        }
        // The same two values appear below in hex (0x0C and 0x10), where they choose Param2. Keep
        // both places in step if this array changes.
        final int[] abilityArray = {12, 16};// 12为周界能力，16为预置点能力
        List<String> paramStringList = new ArrayList<>();
        for (int i = 0; i < abilityArray.length; i++) {
            int iSysIndex = abilityArray[i];
            Map<String, Object> item = new HashMap<>();
            item.put("Channel", channelNum);
            item.put("Type", 0);
            item.put("Param1", 0x10);
            int iParam2;
            // 12 gets Param2 0x08 and 16 gets 0x0D. The last branch is not reached with the
            // current array.
            if (iSysIndex == 0x0C) {
                iParam2 = 0x08;
            } else if (iSysIndex == 0x10) {
                iParam2 = 0x0D;
            } else {
                iParam2 = 0x08;
            }
            item.put("Param2", iParam2);
            // Each query is serialized on its own, so ParamArray is a list of JSON strings rather
            // than nested objects.
            paramStringList.add(GsonUtils.toJson(item));
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ParamArray", paramStringList);

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_DeviceAbilityArray");
        invokeServiceParam.setArgs(map);
        String jsonParam = GsonUtils.toJson(invokeServiceParam);
        channelPanelDevice.invokeService(jsonParam, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (!b) {
                    getAlertAndPresetAbilityFailed(channelLotId, getAlertAndPresetAbilityCallBack);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject((String) o);
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    if (jsonData == null) {
                        getAlertAndPresetAbilityFailed(channelLotId, getAlertAndPresetAbilityCallBack);
                        return;
                    }
                    JSONArray jsonParamArray = jsonData.optJSONArray("ParamArray");
                    // An absent or empty ParamArray uses the cached abilities instead of failing
                    // outright.
                    if (jsonParamArray == null || jsonParamArray.length() <= 0) {
                        getAlertAndPresetAbilityFailed(channelLotId, getAlertAndPresetAbilityCallBack);
                        return;
                    }
                    int alertAbility = 0;
                    int presetAbility = 0;
                    // The reply is read by position: entry i must answer the query built from
                    // abilityArray[i], so the request and reply orders must stay in step. A reply
                    // with fewer entries gives an empty string from optString, and the values then
                    // come from the local cache.
                    for (int i = 0; i < abilityArray.length; i++) {
                        String paramString = jsonParamArray.optString(i);
                        if (TextUtils.isEmpty(paramString)) {
                            getAlertAndPresetAbilityFailed(channelLotId, getAlertAndPresetAbilityCallBack);
                            return;
                        }
                        JSONObject jsonParam = new JSONObject(paramString);
                        JSONArray paramArray = jsonParam.optJSONArray("Param");
                        if (paramArray == null || paramArray.length() <= 0) {
                            getAlertAndPresetAbilityFailed(channelLotId, getAlertAndPresetAbilityCallBack);
                            return;
                        }
                        // The first element of Param holds the ability value. optInt gives 0 if it
                        // is missing or not a number.
                        int iEnable = paramArray.optInt(0);
                        if (abilityArray[i] == 12) {//alarm
                            alertAbility = iEnable;
                        } else {//Preset
                            presetAbility = iEnable;
                        }
                    }

                    // These keys must match the ones read at the top of this method and in
                    // getAlertAndPresetAbilityFailed. If one side is renamed, the cache is never
                    // hit.
                    setLocalChannelEnable(channelLotId, "newAlertEnable", channelNum, alertAbility);
                    setLocalChannelEnable(channelLotId, "presetEnable", channelNum, presetAbility);
                    getAlertAndPresetAbilityCallBack.onSuccess(alertAbility, presetAbility);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getAlertAndPresetAbilityFailed(channelLotId, getAlertAndPresetAbilityCallBack);
                }
            }
        });
    }

    /**
     * 获取周界能力失败时读取本地缓存的能力
     *
     * @param lotId
     * @param mListener
     */
    private void getAlertAndPresetAbilityFailed(String lotId, TDSDKListener.TDGetAlertAndPresetAbilityCallBack mListener) {
        // The cache is read by channel iot id through TDDeviceManage rather than by channel
        // number. An error is reported unless both values are stored, meaning neither is -1.
        if (mListener == null) {
            return;
        }
        int alertAbility = TDDeviceManage.getInstance().getLocalDevieAbility(lotId, "newAlertEnable");// 这里获取本地的时候是通过iotId中enable的
        int presetAbility = TDDeviceManage.getInstance().getLocalDevieAbility(lotId, "presetEnable");// 这里获取本地的时候是通过iotId中enable的
        if (alertAbility == -1 || presetAbility == -1) {
            mListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else {
            mListener.onSuccess(alertAbility, presetAbility);
        }
    }

    /**
     * 创建channel对应的pannel设备
     *
     * @param channel_iotId
     * @return
     */
    private PanelDevice getOrCreateChannelPanelDevice(String channel_iotId) {
        // Returning null here keeps empty ids out of channelThings. ConcurrentSkipListMap also
        // rejects a null key by throwing.
        if (TextUtils.isEmpty(channel_iotId)) {
            return null;
        }
        // Panels are created once per channel iot id and reused by later calls for the same
        // channel.
        PanelDevice pannel = getChannelPanelDevice(channel_iotId);
        if (pannel == null) {
            pannel = new PanelDevice(channel_iotId);
            channelThings.put(channel_iotId, pannel);
        }
        return pannel;
    }

    private PanelDevice getChannelPanelDevice(String channel_iotId) {
        return channelThings.get(channel_iotId);
    }

}
