package com.mobile.tdalisdk;

import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_DEFAULT_ERROR;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info reached through Aliyun IoT panel devices. devicePannel serves device-wide calls, and
 * per-channel panels come from getOrCreateChannelPanelDevice using the channel's strid. Most
 * ability getters try an in-memory value first (-1 means not cached), then invoke a panel service,
 * then fall back to the value stored by TDDeviceManage.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    PanelDevice devicePannel;
    /**
     * Keyed by channel number and kept in ascending order. It is safe for concurrent reads and
     * writes, and it rejects null keys and values.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    private String iotId;



    @Override
    public void getHDTemplateAbilityWithChannelNo(int channelNo, TDSDKListener.TDGetHDTemplateAbilityWithChannelNo hdTemplateAbilityWithChannelNo) {
        // A device counts as online only when getIsOnline returns 1 and a logon fd other than -1
        // exists.
        boolean isOnline;
        int onlineState = getIsOnline();
        isOnline = onlineState == 1;
        if (!isOnline || getLogonFd() == -1) {
            hdTemplateAbilityWithChannelNo.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        InvokeServiceParam serviceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            // An unknown channel number reports -1, not a TDMessageCode value.
            hdTemplateAbilityWithChannelNo.onError(-1);
            return;
        }

        PanelDevice channelPanel = getOrCreateChannelPanelDevice(tdChannel.getStrid());

        if (channelPanel == null) {
            hdTemplateAbilityWithChannelNo.onError(-1);
            return;
        }

        // The channel cache is consulted only after the online and panel checks, so an offline
        // device errors even if a value is cached.
        int hdTemplateEnable = getLocalChannelEnable("hdTemplateEnable", channelNo);
        if (hdTemplateEnable != -1) {
            hdTemplateAbilityWithChannelNo.onSuccess(hdTemplateEnable);
            return;
        }
        // The service is addressed to the channel's own iotId (its strid), not the device's.
        serviceParam.setIotId(tdChannel.getStrid());
        int MajorType = 8;
        int MinorType = 3;
        params.put("MajorType", MajorType);
        params.put("MinorType", MinorType);
        serviceParam.setIdentifier("sys_AbilityAssemble");
        serviceParam.setArgs(params);
        String inParams = GsonUtils.toJson(serviceParam);
        channelPanel.invokeService(inParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                if (!success || response == null) {
                    // The fallback reads the stored ability under the channel panel's iotId. The
                    // first check above reads by channel number instead.
                    int localHdTemplateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(channelPanel.getIotId(), "hdTemplateEnable");
                    if (localHdTemplateEnable != -1) {
                        hdTemplateAbilityWithChannelNo.onSuccess(localHdTemplateEnable);
                    } else {
                        hdTemplateAbilityWithChannelNo.onError(TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }
                // Catching Exception also covers a null response body or data bean from Gson,
                // which would otherwise throw a NullPointerException on getData or getParam.
                try {
                    String resp = response.toString();
                    Type type = new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                    }.getType();
                    BaseAliResponse<BaseAliResponse.DataBean> ability = GsonUtils.fromJson(resp, type);
                    BaseAliResponse.DataBean dataBean = ability.getData();
                    int[] param = dataBean.getParam();
                    // An empty Param reports 0 and caches nothing, so the next call asks the
                    // device again.
                    if (param == null || param.length == 0) {
                        hdTemplateAbilityWithChannelNo.onSuccess(0);
                    } else {
                        int value = param[0];
                        setLocalChannelEnable(channelPanel.getIotId(), "hdTemplateEnable",channelNo, value);
                        hdTemplateAbilityWithChannelNo.onSuccess(value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int localHdTemplateEnable = TDDeviceManage.getInstance().getLocalDevieAbility(channelPanel.getIotId(), "hdTemplateEnable");
                    if (localHdTemplateEnable != -1) {
                        hdTemplateAbilityWithChannelNo.onSuccess(localHdTemplateEnable);
                    } else {
                        hdTemplateAbilityWithChannelNo.onError(TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void setVideoParamDefaultWithChannelNo(int channelNo, TDSDKListener.TDSetVideoParamDefaultWithChannelNo callBack) {
        boolean isOnline;
        int onlineState = getIsOnline();
        isOnline = onlineState == 1;
        if (!isOnline || getLogonFd() == -1) {
            callBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        TDChannel tdChannel = channelInfos.get(channelNo);
        PanelDevice channelPanel = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        // Gson serialises this as a JSON array, [1,4], under video_type.
        int[] video_type = new int[]{1, 4};
        serviceParam.setIotId(tdChannel.getStrid());
        params.put("video_type", video_type);
        serviceParam.setIdentifier("video_SetDefault");
        serviceParam.setArgs(params);
        String inParams = GsonUtils.toJson(serviceParam);
        channelPanel.invokeService(inParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                // Only the success flag is checked. The response body is ignored, and success
                // always reports 0.
                if (!success) {
                    callBack.onError(TD_DEFAULT_ERROR.getValue());
                } else {
                    callBack.onSuccess(0);
                }
            }
        });
    }

    @Override
    public void getDeviceSpeechAbility(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        // A null callback returns silently without querying the device.
        if (callBack == null)
            return;

        int deviceSpeechEnable = getDeviceSpeechEnable();
        if (deviceSpeechEnable != -1) {
            callBack.onSuccess(deviceSpeechEnable);
            return;
        }

        InvokeServiceParam serviceParam = new InvokeServiceParam();
        List<String> strings = new ArrayList<>();
        Map<String, Object> orgParam = new HashMap<>(8);
        // The query is wrapped as a JSON string inside ParamArray, so the request carries JSON
        // encoded twice.
        orgParam.put("Channel", Integer.MAX_VALUE);
        orgParam.put("Type", 0);
        orgParam.put("Param1", 64);
        orgParam.put("Param2", 30);
        strings.add(GsonUtils.toJson(orgParam));
        Map<String, Object> params = new HashMap<>();
        params.put("ParamArray", strings);
        serviceParam.setIotId(devicePannel.getIotId());
        serviceParam.setIdentifier("sys_DeviceAbilityArray");
        serviceParam.setArgs(params);
        String inParams = GsonUtils.toJson(serviceParam);
        devicePannel.invokeService(inParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                if (!success) {
                    // Every failure path below falls back to the same stored "deviceSpeechEnable"
                    // value. It reports TD_HTTPS_REQUEST_ERROR only when nothing is stored.
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "deviceSpeechEnable");
                    if (localDevieAbility != -1) {
                        callBack.onSuccess(localDevieAbility);
                    } else {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                    return;
                }
                try {
                    // The response is cast to String, and only JSONException is caught by this
                    // block.
                    JSONObject res = new JSONObject((String) response);
                    JSONObject object = res.optJSONObject("data");
                    if (object == null) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "deviceSpeechEnable");
                        if (localDevieAbility != -1) {
                            callBack.onSuccess(localDevieAbility);
                        } else {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONArray array = object.optJSONArray("ParamArray");
                    if (array == null || array.length() <= 0) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "deviceSpeechEnable");
                        if (localDevieAbility != -1) {
                            callBack.onSuccess(localDevieAbility);
                        } else {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }

                    // Each ParamArray entry is itself a JSON string and is parsed a second time.
                    String paramStr = array.optString(0);
                    if (TextUtils.isEmpty(paramStr)) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "deviceSpeechEnable");
                        if (localDevieAbility != -1) {
                            callBack.onSuccess(localDevieAbility);
                        } else {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONObject paramObj = new JSONObject(paramStr);
                    JSONArray paramArray = paramObj.optJSONArray("Param");
                    if (paramArray == null || paramArray.length() <= 0) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "deviceSpeechEnable");
                        if (localDevieAbility != -1) {
                            callBack.onSuccess(localDevieAbility);
                        } else {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }

                    // optInt yields 0 when the first entry is not numeric, and that 0 is reported
                    // and cached like any other value.
                    int speechCode = paramArray.optInt(0);
                    // The listener runs before the value is cached, so a query made from inside it
                    // still goes to the device.
                    callBack.onSuccess(speechCode);
                    setDeviceSpeechEnable(speechCode);

                } catch (JSONException e) {
                    e.printStackTrace();
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "deviceSpeechEnable");
                    if (localDevieAbility != -1) {
                        callBack.onSuccess(localDevieAbility);
                    } else {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }

    @Override
    public void getP2PPortAlarmAbility(TDSDKListener.TDGetP2PPortAlarmAbilityCallBack callBack) {
        // Logged and dropped: no request is sent without a listener.
        if (callBack == null) {
            BCLLog.e("tdGetP2PPortAlarmAbilityCallBack == null");
            return;
        }

        InvokeServiceParam serviceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        // Unlike the ability queries, this one has no cache or stored fallback. Every failure
        // reports an error code.
        params.put("Type", 17);
        serviceParam.setIotId(devicePannel.getIotId());
        serviceParam.setIdentifier("sys_ChannelAbility");
        serviceParam.setArgs(params);
        String inParams = GsonUtils.toJson(serviceParam);
        devicePannel.invokeService(inParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                if (!success) {
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject res = new JSONObject((String) response);
                    JSONObject object = res.optJSONObject("data");
                    if (object == null) {
                        callBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    JSONArray array = object.optJSONArray("Param");
                    if (array == null || array.length() <= 0) {
                        callBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    // The list keeps the device's order and has one entry per array element.
                    // Non-numeric entries become 0.
                    List<Integer> alarms = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        int alarmIn = array.optInt(i);
                        alarms.add(alarmIn);
                    }
                    // The first argument is always 0 on success.
                    callBack.onSuccess(0, alarms);

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getSDDiskEnable(TDSDKListener.TDSDDiskEnableCallBack callBack) {
        // No online check is made here. A cached value is returned even when the device is
        // offline.
        int diskEnabale = getSdDiskEnable();
        if (diskEnabale != -1) {
            // Only the low four bits are read and higher bits are ignored. For example, 13 (binary
            // 1101) gives (1,0,1,1), and 6 (binary 0110) gives (0,1,1,0), which the rule below
            // turns into (1,1,1,0).
            int one = diskEnabale & 1;
            int two = (diskEnabale >> 1) & 1;
            int three = (diskEnabale >> 2) & 1;
            int four = (diskEnabale >> 3) & 1;
            // a cleared lowest bit reports the first two flags as set
            if (one == 0) {
                one = 1;
                two = 1;
            }
            callBack.onSuccess(one, two, three, four);
            return;
        }
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("Type", 0);
        params.put("Param1", 20);
        params.put("Param2", 101);
        serviceParam.setArgs(params);
        serviceParam.setIotId(devicePannel.getIotId());
        serviceParam.setIdentifier("sys_DeviceAbility");
        String inParams = GsonUtils.toJson(serviceParam);

        devicePannel.invokeService(inParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                // A null response is treated like a failed call and falls back to the stored
                // "sdDiskEnable" value. Without one, it reports -1.
                if (!success || response == null) {
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "sdDiskEnable");
                    if (localDevieAbility != -1) {
                        int one = localDevieAbility & 1;
                        int two = (localDevieAbility >> 1) & 1;
                        int three = (localDevieAbility >> 2) & 1;
                        int four = (localDevieAbility >> 3) & 1;
                        if (one == 0) {
                            one = 1;
                            two = 1;
                        }
                        callBack.onSuccess(one, two, three, four);
                    } else {
                        callBack.onError(-1);
                    }
                    return;
                }
                try {
                    String resp = response.toString();
                    Type type = new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                    }.getType();
                    BaseAliResponse<BaseAliResponse.DataBean> ability = GsonUtils.fromJson(resp, type);
                    BaseAliResponse.DataBean dataBean = ability.getData();
                    int[] param = dataBean.getParam();
                    // An empty Param falls back to the stored value rather than reporting 0,
                    // unlike the HD template query.
                    if (param == null || param.length == 0) {

                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "sdDiskEnable");
                        if (localDevieAbility != -1) {
                            int one = localDevieAbility & 1;
                            int two = (localDevieAbility >> 1) & 1;
                            int three = (localDevieAbility >> 2) & 1;
                            int four = (localDevieAbility >> 3) & 1;
                            if (one == 0) {
                                one = 1;
                                two = 1;
                            }
                            callBack.onSuccess(one, two, three, four);
                        } else {
                            callBack.onError(-1);
                        }
                    } else {
                        // The raw bitmask is cached before decoding, so a later call decodes it
                        // the same way without a service call.
                        int diskEnabale = param[0];
                        int one = diskEnabale & 1;
                        int two = (diskEnabale >> 1) & 1;
                        int three = (diskEnabale >> 2) & 1;
                        int four = (diskEnabale >> 3) & 1;
                        if (one == 0) {
                            one = 1;
                            two = 1;
                        }
                        setSdDiskEnable(diskEnabale);
                        callBack.onSuccess(one, two, three, four);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "sdDiskEnable");
                    if (localDevieAbility != -1) {
                        int one = localDevieAbility & 1;
                        int two = (localDevieAbility >> 1) & 1;
                        int three = (localDevieAbility >> 2) & 1;
                        int four = (localDevieAbility >> 3) & 1;
                        if (one == 0) {
                            one = 1;
                            two = 1;
                        }
                        callBack.onSuccess(one, two, three, four);
                    } else {
                        callBack.onError(-1);
                    }
                }
            }
        });
    }

    @Override
    public void getDeviceTalkAbility(int channelNumber, TDSDKListener.TDGetDeviceTalkAbilityListener listener) {
        // No device query is made: this always succeeds with 0 and a null payload, so listeners
        // must accept null.
        listener.onSuccess(0, null);
    }

    @Override
    public void getDeviceMaintainAbility(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        // Same flow as the speech ability, with different query parameters and the storage key
        // "maintainAbility".
        int maintainAbility = getDeviceMaintainEnable();
        if (maintainAbility != -1) {
            callBack.onSuccess(maintainAbility);
            return;
        }
        InvokeServiceParam serviceParam = new InvokeServiceParam();
        List<String> strings = new ArrayList<>();
        Map<String, Object> orgParam = new HashMap<>(8);
        orgParam.put("Channel", Integer.MAX_VALUE);
        orgParam.put("Type", 0);
        orgParam.put("Param1", 16);
        orgParam.put("Param2", 131);
        strings.add(GsonUtils.toJson(orgParam));
        Map<String, Object> params = new HashMap<>();
        params.put("ParamArray", strings);
        serviceParam.setIotId(devicePannel.getIotId());
        serviceParam.setIdentifier("sys_DeviceAbilityArray");
        serviceParam.setArgs(params);
        String inParams = GsonUtils.toJson(serviceParam);
        devicePannel.invokeService(inParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object response) {
                if (!success) {
                    // The request addresses devicePannel's iotId, but the stored fallback is
                    // looked up with the iotId field.
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "maintainAbility");
                    if (localDevieAbility != -1) {
                        callBack.onSuccess(localDevieAbility);
                    } else
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject res = new JSONObject((String) response);
                    JSONObject object = res.optJSONObject("data");
                    if (object == null) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "maintainAbility");
                        if (localDevieAbility != -1) {
                            callBack.onSuccess(localDevieAbility);
                        } else
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray array = object.optJSONArray("ParamArray");
                    if (array == null || array.length() <= 0) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "maintainAbility");
                        if (localDevieAbility != -1) {
                            callBack.onSuccess(localDevieAbility);
                        } else
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    String paramStr = array.optString(0);
                    if (TextUtils.isEmpty(paramStr)) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "maintainAbility");
                        if (localDevieAbility != -1) {
                            callBack.onSuccess(localDevieAbility);
                        } else
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject paramObj = new JSONObject(paramStr);
                    JSONArray paramArray = paramObj.optJSONArray("Param");
                    if (paramArray == null || paramArray.length() <= 0) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "maintainAbility");
                        if (localDevieAbility != -1) {
                            callBack.onSuccess(localDevieAbility);
                        } else
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    int speechCode = paramArray.optInt(0);
                    // As with speech, the value is cached only after the callback has run.
                    callBack.onSuccess(speechCode);
                    setDeviceMaintainEnable(speechCode);

                } catch (JSONException e) {
                    e.printStackTrace();
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "maintainAbility");
                    if (localDevieAbility != -1) {
                        callBack.onSuccess(localDevieAbility);
                    } else
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }
}
