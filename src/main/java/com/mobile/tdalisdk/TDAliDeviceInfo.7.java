package com.mobile.tdalisdk;
import android.text.TextUtils;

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
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info backed by a PanelDevice. Every query here goes out as a property read or a service
 * call on devicePannel, and the reply is parsed into the base-class state and the given callback.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Compared with the IpCamera type value to pick the request shape in
     * getP2PChannelAlarmAbility.
     */
    private int iDevTypeId;
    private String iotId;

    PanelDevice devicePannel;


    @Override
    public void getP2PFaceAlarmEnableIsShow(int i, TDSDKListener.TDGetP2PFaceAlarmEnableIsShowCallBack getP2PFaceAlarmEnableIsShowCallBack) {
        // A value of -1 means unknown. Any other cached value answers at once, and no service call
        // is made.
        if (getFaceAlarmEnable() != -1) {
            getP2PFaceAlarmEnableIsShowCallBack.onSuccess(getFaceAlarmEnable() == 1);
            return;
        }
        InvokeServiceParam devicePannelAblityParamArray = new InvokeServiceParam();
        List<Object> ParamArray = new ArrayList<>();
        Map<String, Object> key = new HashMap<>();
        key.put("Channel", Integer.MAX_VALUE);
        key.put("Type", 0);
        key.put("Param1", 9);
        key.put("Param2", 0X19);
        ParamArray.add(GsonUtils.toJson(key));

        Map<String, Object> faceAlarmDeviceAbility = new HashMap<>();
        faceAlarmDeviceAbility.put("ParamArray", ParamArray);
        devicePannelAblityParamArray.setIotId(devicePannel.getIotId());
        devicePannelAblityParamArray.setIdentifier("sys_DeviceAbilityArray");
        devicePannelAblityParamArray.setArgs(faceAlarmDeviceAbility);
        String json = GsonUtils.toJson(devicePannelAblityParamArray);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object s) {
                // On failure the locally stored "faceAlarmEnable" ability is used. An error is
                // reported only when that is also -1.
                if (!isSuccess) {
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(TDAliDeviceInfo.this.iotId, "faceAlarmEnable");
                    if (localDevieAbility != -1) {
                        getP2PFaceAlarmEnableIsShowCallBack.onSuccess(localDevieAbility == 1);
                    } else {
                        getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                    return;
                }

                try {
                    JSONObject responseObject = new JSONObject((String) s);
                    JSONObject dataObject = responseObject.optJSONObject("data");
                    if (dataObject != null) {
                        JSONArray jsonArray = dataObject.optJSONArray("ParamArray");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            String jsonStr = jsonArray.optString(0);
                            if (!TextUtils.isEmpty(jsonStr)) {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                JSONArray ability = jsonObject.optJSONArray("Param");
                                if (ability != null && ability.length() > 0) {
                                    int isSupportFaceAlarmPush = ability.optInt(0);
                                    setFaceAlarmEnable(isSupportFaceAlarmPush);
                                    getP2PFaceAlarmEnableIsShowCallBack.onSuccess(isSupportFaceAlarmPush == 1);
                                } else {
                                    // This fallback is repeated for each missing level of the
                                    // reply: no Param, empty entry, no ParamArray, no data, and a
                                    // parse error.
                                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(TDAliDeviceInfo.this.iotId, "faceAlarmEnable");
                                    if (localDevieAbility != -1) {
                                        getP2PFaceAlarmEnableIsShowCallBack.onSuccess(localDevieAbility == 1);
                                    } else {
                                        getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }
                                }
                            } else {
                                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(TDAliDeviceInfo.this.iotId, "faceAlarmEnable");
                                if (localDevieAbility != -1) {
                                    getP2PFaceAlarmEnableIsShowCallBack.onSuccess(localDevieAbility == 1);
                                } else {
                                    getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                        } else {
                            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(TDAliDeviceInfo.this.iotId, "faceAlarmEnable");
                            if (localDevieAbility != -1) {
                                getP2PFaceAlarmEnableIsShowCallBack.onSuccess(localDevieAbility == 1);
                            } else {
                                getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    } else {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(TDAliDeviceInfo.this.iotId, "faceAlarmEnable");
                        if (localDevieAbility != -1) {
                            getP2PFaceAlarmEnableIsShowCallBack.onSuccess(localDevieAbility == 1);
                        } else {
                            getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(TDAliDeviceInfo.this.iotId, "faceAlarmEnable");
                    if (localDevieAbility != -1) {
                        getP2PFaceAlarmEnableIsShowCallBack.onSuccess(localDevieAbility == 1);
                    } else {
                        getP2PFaceAlarmEnableIsShowCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });


    }

    @Override
    public void getCgiEnableState(TDSDKListener.TDCgiEnableStateCallBack tdCgiEnableStateCallBack) {
        // This is checked before the online state, so a missing panel also reports "not online".
        if (null == devicePannel) {
            if (null != tdCgiEnableStateCallBack) {
                tdCgiEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }

        if (1 != getIsOnline()) {
            if (null != tdCgiEnableStateCallBack) {
                tdCgiEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }

        devicePannel.getProperties(new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess,  Object data) {
                if (!isSuccess) {
                    if (null != tdCgiEnableStateCallBack) {
                        tdCgiEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }

                try {
                    if (data instanceof String) {
                        JSONObject responseObject = new JSONObject((String) data);
                        JSONObject dataObj = responseObject.optJSONObject("data");
                        if (null == dataObj) {
                            if (null != tdCgiEnableStateCallBack) {
                                tdCgiEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }
                        JSONObject systemCapabilityObj = dataObj.optJSONObject("sys_SystemCapability");

                        if (null == systemCapabilityObj) {
                            if (null != tdCgiEnableStateCallBack) {
                                tdCgiEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }

                        // The property value is itself a JSON string and needs a second parse.
                        String capabilityJson = systemCapabilityObj.optString("value");
                        if (TextUtils.isEmpty(capabilityJson)) {
                            if (null != tdCgiEnableStateCallBack) {
                                tdCgiEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }

                        try {
                            JSONObject capabilityObj = new JSONObject(capabilityJson);
                            // A missing "supportcgi" key reads as 0. It is stored and reported as
                            // unsupported.
                            int capabilitystate = capabilityObj.optInt("supportcgi");
                            setSupportCGI(capabilitystate);
                            if (null != tdCgiEnableStateCallBack) {
                                tdCgiEnableStateCallBack.onSuccess(capabilitystate == 1);
                            }
                            // Returns so the shared error at the end is not also delivered.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached when data is not a String or when the capability value fails to parse.
                if (null != tdCgiEnableStateCallBack) {
                    tdCgiEnableStateCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /***
     * 查询当前人脸告警开关 (所有通道统一开关)
     */
    @Override
    public void getP2PFaceAlarmEnable(TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getP2PFaceAlarmEnableCallBack) {
        if (1 != getIsOnline()) {
            getP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        devicePannel.getProperties(new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object data) {

                try {
                    if (data instanceof String) {
                        JSONObject responseObject = new JSONObject((String) data);
                        JSONObject dataObj = responseObject.optJSONObject("data");
                        if (null == dataObj) {
                            return;
                        }
                        JSONObject faceAlarmObj = dataObj.optJSONObject("FaceAlarmPushSwitch");

                        if (null != faceAlarmObj) {
                            // A missing value defaults to 0, meaning disabled.
                            int isEnableFaceAlarm = faceAlarmObj.optInt("value", 0);
                            BCLLog.d(BCLStringUtils.format("faceAlarmPushSwitch%d", isEnableFaceAlarm));
                            setGetfaceAlarmEnableFd(isEnableFaceAlarm);

                            // The single switch value is wrapped in a one-element array to fit the
                            // callback type.
                            JSONArray configArr = new JSONArray();
                            configArr.put(isEnableFaceAlarm);
                            getP2PFaceAlarmEnableCallBack.onSuccess(configArr);
                        } else {
                            getP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
                }
            }
        });
    }


    /***
     * 查询设备特定的能力集合
     * Each result entry packs the four ability bits of one channel into bits 16..19.
     */
    private void getP2PChannelAlarmAbility(final int lSessionID, ArrayList<Integer> channels, final TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getDevAbility) {
        if (1 != getIsOnline()) {
            getDevAbility.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // IP cameras use the channel ability identifier and send only Type and Param1. Other
        // devices use the device-wide identifier with Channel and Param2 set.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            JSONArray ParamArray = new JSONArray();

            try {
                ParamArray.put(new JSONObject().put("Type", 2).put("Param1", 15).toString())
                        .put(new JSONObject().put("Type", 2).put("Param1", 18).toString())
                        .put(new JSONObject().put("Type", 2).put("Param1", 16).toString())
                        .put(new JSONObject().put("Type", 2).put("Param1", 20).toString());
                InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
                Map<String, Object> params = new HashMap<>();
                // Round-trips through fastjson to get an Object[] of the entry strings, which Gson
                // then serializes as a plain array.
                params.put("ParamArray", JSON.parseArray(ParamArray.toString()).toArray());
                invokeServiceParam.setIotId(devicePannel.getIotId());
                invokeServiceParam.setIdentifier("sys_ChannelDeviceAbilityArray");
                invokeServiceParam.setArgs(params);
                devicePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
                    @Override
                    public void onMainThreadComplete(boolean isSuccess, Object s) {

                        if (isSuccess) {
                            if (s != null) {
                                try {
                                    BaseAliResponse abilityResp = GsonUtils.fromJson(s.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                    }.getType());
                                    BaseAliResponse.DataBean data = (BaseAliResponse.DataBean) abilityResp.getData();
                                    String[] arrage = data.getParamArray();
                                    // Reply entries are read by position. Fewer than four entries
                                    // throws and is reported as onError(-1) by the catch below.
                                    JSONObject jsonObject = new JSONObject(arrage[0]);
                                    JSONArray faceAlarmsJsonArray = jsonObject.optJSONArray("Param");
                                    JSONArray moveAlarmsJsonArray = new JSONObject(arrage[1]).optJSONArray("Param");
                                    JSONArray mirAlarmsJsonArray = new JSONObject(arrage[2]).optJSONArray("Param");
                                    JSONArray h264toh265sJsonArray = new JSONObject(arrage[3]).optJSONArray("Param");
                                    JSONArray array = new JSONArray();
                                    // The channel list is only checked after the reply arrives, so
                                    // the request is sent even when it is null.
                                    if (channels == null) {
                                        getDevAbility.onError(-1);
                                        return;
                                    }
                                    for (int i = 0; i < channels.size(); i++) {
                                        int channel = channels.get(i);
                                        // Channels are 1-based, and each word of Param holds 32
                                        // channels. For example, channel 40 becomes 39, which
                                        // gives index 1 and offset 7, so its bit is bit 7 of the
                                        // second word.
                                        channel = channel - 1;
                                        int index = channel / 32;
                                        int offset = channel % 32;//0..31
                                        int data1 = 0;
                                        // A word missing from a shorter Param array leaves that
                                        // ability bit at 0 instead of failing.
                                        if (index < faceAlarmsJsonArray.length()) {
                                            // Worked example: word 0x80 with offset 7 gives (0x80
                                            // >> 7) & 1 = 1, and shifted left by 16 that is
                                            // 0x10000. All four bits set gives 0xF0000.
                                            data1 = data1 + (((faceAlarmsJsonArray.optInt(index) >> offset) & 0x1) << 16);
                                        }
                                        if (index < moveAlarmsJsonArray.length()) {
                                            data1 = data1 + (((moveAlarmsJsonArray.optInt(index) >> offset) & 0x1) << 17);
                                        }
                                        if (index < mirAlarmsJsonArray.length()) {
                                            data1 = data1 + (((mirAlarmsJsonArray.optInt(index) >> offset) & 0x1) << 18);
                                        }
                                        if (index < h264toh265sJsonArray.length()) {
                                            data1 = data1 + (((h264toh265sJsonArray.optInt(index) >> offset) & 0x1) << 19);
                                        }
                                        array.put(data1);
                                    }
                                    getDevAbility.onSuccess(array);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    getDevAbility.onError(-1);
                                }
                            }
                        } else {
                            getDevAbility.onError(-1);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                getDevAbility.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
        } else {
            JSONArray ParamArray = new JSONArray();
            try {
                // Same four abilities in the same order as the IP camera branch, so the decoding
                // below is identical.
                ParamArray.put(new JSONObject().put("Channel", Integer.MAX_VALUE).put("Type", 2).put("Param1", 15).put("Param2", 0).toString())
                        .put(new JSONObject().put("Channel", Integer.MAX_VALUE).put("Type", 2).put("Param1", 18).put("Param2", 0).toString())
                        .put(new JSONObject().put("Channel", Integer.MAX_VALUE).put("Type", 2).put("Param1", 16).put("Param2", 0).toString())
                        .put(new JSONObject().put("Channel", Integer.MAX_VALUE).put("Type", 2).put("Param1", 20).put("Param2", 0).toString());
                InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
                Map<String, Object> params = new HashMap<>();
                params.put("ParamArray", JSON.parseArray(ParamArray.toString()).toArray());
                invokeServiceParam.setIotId(devicePannel.getIotId());
                invokeServiceParam.setIdentifier("sys_DeviceAbilityArray");
                invokeServiceParam.setArgs(params);
                devicePannel.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
                    @Override
                    public void onMainThreadComplete(boolean isSuccess, Object s) {

                        if (isSuccess) {
                            if (s != null) {
                                try {
                                    BaseAliResponse abilityResp = GsonUtils.fromJson(s.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                    }.getType());
                                    BaseAliResponse.DataBean data = (BaseAliResponse.DataBean) abilityResp.getData();
                                    String[] arrage = data.getParamArray();
                                    // Decoded by position exactly as in the IP camera branch. A
                                    // change to either copy must be made to both.
                                    JSONObject jsonObject = new JSONObject(arrage[0]);
                                    JSONArray faceAlarmsJsonArray = jsonObject.optJSONArray("Param");
                                    JSONArray moveAlarmsJsonArray = new JSONObject(arrage[1]).optJSONArray("Param");
                                    JSONArray mirAlarmsJsonArray = new JSONObject(arrage[2]).optJSONArray("Param");
                                    JSONArray h264toh265sJsonArray = new JSONObject(arrage[3]).optJSONArray("Param");
                                    JSONArray array = new JSONArray();
                                    if (channels == null) {
                                        getDevAbility.onError(-1);
                                        return;
                                    }
                                    for (int i = 0; i < channels.size(); i++) {
                                        int channel = channels.get(i);
                                        // Same 1-based to word/offset mapping as above. Channel 1
                                        // is bit 0 of word 0, and channel 33 is bit 0 of word 1.
                                        channel = channel - 1;
                                        int index = channel / 32;
                                        int offset = channel % 32;//0..31
                                        int data1 = 0;
                                        if (index < faceAlarmsJsonArray.length()) {
                                            data1 = data1 + (((faceAlarmsJsonArray.optInt(index) >> offset) & 0x1) << 16);
                                        }
                                        if (index < moveAlarmsJsonArray.length()) {
                                            data1 = data1 + (((moveAlarmsJsonArray.optInt(index) >> offset) & 0x1) << 17);
                                        }
                                        if (index < mirAlarmsJsonArray.length()) {
                                            data1 = data1 + (((mirAlarmsJsonArray.optInt(index) >> offset) & 0x1) << 18);
                                        }
                                        if (index < h264toh265sJsonArray.length()) {
                                            data1 = data1 + (((h264toh265sJsonArray.optInt(index) >> offset) & 0x1) << 19);
                                        }
                                        array.put(data1);
                                    }
                                    getDevAbility.onSuccess(array);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    getDevAbility.onError(-1);
                                }
                            }
                        } else {
                            getDevAbility.onError(-1);
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
                // Only a failure while building the request reaches here. Reply errors are
                // reported as -1 inside the callback.
                getDevAbility.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
        }

    }

    /***
     *   查询指定通道告警开关
     */
    @Override
    public void getP2PChannelEnableConfig(final int channelNum, final ArrayList<Integer> channelINumList, final TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack) {

        if (1 != getIsOnline()) {
            if (null != getP2PChannelEnableConfigCallBack) {
                getP2PChannelEnableConfigCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }

        // Abilities are fetched first, and the per-channel switches are only requested once they
        // arrive. The ability array is passed on unchanged.
        getP2PChannelAlarmAbility(channelNum, channelINumList, new TDSDKListener.TDGetP2PFaceAlarmEnableCallBack() {
            @Override
            public void onSuccess(JSONArray object) {
                JSONArray ParamArray = new JSONArray();
                if (channelINumList == null) {
                    if (getP2PChannelEnableConfigCallBack != null) {
                        getP2PChannelEnableConfigCallBack.onError(-1);
                    }
                    return;
                }
                // Builds four entries per channel, Types 1 to 4 in that order. For n channels that
                // is 4n entries, grouped by channel.
                for (Integer chs : channelINumList) {
                    try {
                        ParamArray.put(new JSONObject().put("Channel", chs).put("Type", 1).toString())
                                .put(new JSONObject().put("Channel", chs).put("Type", 2).toString())
                                .put(new JSONObject().put("Channel", chs).put("Type", 3).toString())
                                .put(new JSONObject().put("Channel", chs).put("Type", 4).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONArray array = new JSONArray();
                channelGetAlarmSwitch(channelNum, object, ParamArray, array, getP2PChannelEnableConfigCallBack);
            }

            @Override
            public void onError(int errorCode) {

                getP2PChannelEnableConfigCallBack.onError(errorCode);
            }
        });

    }

}
