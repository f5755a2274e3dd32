package com.mobile.tdp2pprosdk;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.tdp2pprosdk.util.JsonUtil;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    private int iDevTypeId;

    /**
     * 获取CGI使能状态
     * p2p设备默认支持CGI
     */
    @Override
    public void getCgiEnableState(TDSDKListener.TDCgiEnableStateCallBack callBack) {
        // P2P devices always report CGI as enabled. A null callback is simply ignored.
        if (callBack != null) {
            callBack.onSuccess(true);
        }
    }

    /**
     * 设置设备告警开关
     *
     * @param type       类型
     * @param enable
     * @param channel
     * @param setP2PAlarmEnableCallBack
     */
    @Override
    public void setP2PAlarmEnable(final int type, final int enable, final int channel, final TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack) {
        //判断回调不为空
        if (setP2PAlarmEnableCallBack == null) {
            // Without a callback there is nowhere to report, so the call is dropped before any
            // request is sent.
            BCLLog.e("setP2PAlarmEnableCallBack == null");
            return;
        }
        //判断设备在线状态
        int isOnline = getIsOnline();
        // Only the value 1 counts as online; any other state fails fast without contacting the
        // device.
        if (1 != isOnline) {
            setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        //组装参数
        Map<String, Object> params = new HashMap<>();
        params.put("Type", type);
        params.put("Enable", enable);
        String json = buildInvokeServiceParam("alert_SetAlarmSwitch", params, channel, 1);

        P2PProHttpClient.getInstance().invokeService(json, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setP2PAlarmEnableParse(json, setP2PAlarmEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (setP2PAlarmEnableCallBack == null) {
                    BCLLog.e("setP2PAlarmEnableCallBack == null");
                    return;
                }
                // A null error object is reported as TD_DEFAULT_ERROR instead of a device code.
                setP2PAlarmEnableCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 解析设置设备告警开关结果
     *
     * @param json
     * @param setP2PAlarmEnableCallBack
     */
    private void setP2PAlarmEnableParse(String json, TDSDKListener.TDSetP2PAlarmEnableCallBack setP2PAlarmEnableCallBack) {

        // With an empty body or no callback, nothing is reported to the caller.
        if (TextUtils.isEmpty(json) || setP2PAlarmEnableCallBack == null) {
            BCLLog.e("json == null or setP2PAlarmEnableCallBack == null");
            return;
        }

        try {
            Type type = new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType();

            // Missing content or a false isSuccess both map to TD_DEFAULT_ERROR. Parse exceptions
            // are caught below and map the same way.
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseResponse = GsonUtils.fromJson(json, type);
            if (null == baseResponse) {
                BCLLog.e("setP2PAlarmEnable,baseAliResponse == null");
                setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            if (baseResponse.isSuccess()) {
                // Success is always reported with 0.
                setP2PAlarmEnableCallBack.onSuccess(0);
            } else {
                BCLLog.e("setP2PAlarmEnable,!baseAliResponse.isSuccess()");
                setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setP2PAlarmEnable,error:" + e.getMessage());
            setP2PAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    /**
     * 设置设备人脸相关告警
     *
     * @param enable
     * @param setP2PFaceAlarmEnableCallBack
     */
    @Override
    public void setP2PFaceAlarmEnable(int enable, final TDSDKListener.TDSetP2PFaceAlarmEnableCallBack setP2PFaceAlarmEnableCallBack) {
        //判断回调不能为空
        if (setP2PFaceAlarmEnableCallBack == null) {
            BCLLog.e("setP2PFaceAlarmEnableCallBack == null");
            return;
        }
        //判断回调是否为空
        if (setP2PFaceAlarmEnableCallBack == null) {
            BCLLog.e("setAlarmEnable:setP2PAlarmPushEnableCallBack == null");
            return;
        }
        //组装参数
        Map<String, Object> map = new HashMap<>();
        map.put("face_alarm_en", enable);
        String json = buildInvokeServiceParam("alarm_SetAlarmEn", map, 0);

        P2PProHttpClient.getInstance().invokeService(json, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    //判断JSON为空
                    if (!TextUtils.isEmpty(json)) {
                        // Any non-empty response counts as success; its content is not inspected.
                        setP2PFaceAlarmEnableCallBack.onSuccess(0);
                    } else {
                        BCLLog.e("setP2PAlarmPushEnable,json == null");
                        setP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("setP2PAlarmPushEnable, error :" + e.getMessage());
                    setP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (setP2PFaceAlarmEnableCallBack == null) {
                    BCLLog.e("setP2PAlarmPushEnableCallBack == null");
                    return;
                }
                setP2PFaceAlarmEnableCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    @Override
    public void getP2PFaceAlarmEnable(final TDSDKListener.TDGetP2PFaceAlarmEnableCallBack getP2PFaceAlarmEnableCallBack) {
        //判断回调不为空
        if (getP2PFaceAlarmEnableCallBack == null) {
            BCLLog.e("getP2PFaceAlarmEnableCallBack == null");
            return;
        }
        //判断回调是否为空
        if (getP2PFaceAlarmEnableCallBack == null) {
            BCLLog.e("setAlarmEnable:setP2PAlarmPushEnableCallBack == null");
            return;
        }
        String json = buildInvokeServiceParam("alarm_GetAlarmEn", new HashMap<>(), 0, 2);

        P2PProHttpClient.getInstance().invokeService(json, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    //判断JSON为空
                    if (!TextUtils.isEmpty(json)) {
                        BaseP2PProResponse<com.alibaba.fastjson.JSONObject> baseAliResponse = JsonUtil.formatObject(json, new TypeToken<BaseP2PProResponse<com.alibaba.fastjson.JSONObject>>() {
                        });
                        com.alibaba.fastjson.JSONObject result = baseAliResponse.getContent();
                        // getInteger returns a boxed value. A missing face_alarm_en unboxes null,
                        // and the catch turns that into TD_DEFAULT_ERROR.
                        int enable = result.getInteger("face_alarm_en");

                        // The single enable value is handed back as a one-element JSONArray.
                        JSONArray ja = new JSONArray();
                        ja.put(enable);

                        getP2PFaceAlarmEnableCallBack.onSuccess(ja);
                    } else {
                        BCLLog.e("setP2PAlarmPushEnable,json == null");
                        getP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("setP2PAlarmPushEnable, error :" + e.getMessage());
                    getP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (getP2PFaceAlarmEnableCallBack == null) {
                    BCLLog.e("setP2PAlarmPushEnableCallBack == null");
                    return;
                }
                getP2PFaceAlarmEnableCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 获取指定通道是否有权限设置告警配置
     *
     * @param channelNum
     * @param channelINumList
     * @param getP2PChannelEnableConfigCallBack
     */
    @Override
    public void getP2PChannelEnableConfig(final int channelNum, final ArrayList<Integer> channelINumList, final TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack) {
        if (getP2PChannelEnableConfigCallBack == null) {
            BCLLog.e("getP2PChannelEnableConfigCallBack == null");
            return;
        }
        int isOnline = getIsOnline();
        //判断设备在线状态
        if (1 != isOnline) {
            getP2PChannelEnableConfigCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The ability query runs first. Its per-channel bitmask array is merged into the switch
        // results later.
        getP2PChannelAlarmAbility(channelNum, channelINumList, new TDSDKListener.TDGetP2PFaceAlarmEnableCallBack() {
            @Override
            public void onSuccess(JSONArray array) {
                JSONArray jsonArray = new JSONArray();
                // A null channel list cannot be expanded into queries, so it is reported as -1.
                if (channelINumList == null) {
                    if (getP2PChannelEnableConfigCallBack != null) {
                        getP2PChannelEnableConfigCallBack.onError(-1);
                    }
                    return;
                }
                for (Integer integer : channelINumList) {
                    try {
                        // The Type 1..4 order here decides which of bits 0..3 each switch state
                        // occupies in the result.
                        JSONObject jso0 = new JSONObject().put("Channel", integer).put("Type", 1);
                        JSONObject jso1 = new JSONObject().put("Channel", integer).put("Type", 2);
                        JSONObject jso2 = new JSONObject().put("Channel", integer).put("Type", 3);
                        JSONObject jso3 = new JSONObject().put("Channel", integer).put("Type", 4);
                        jsonArray.put(jso0.toString()).put(jso1.toString()).put(jso2.toString()).put(jso3.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The result starts empty and is filled batch by batch.
                JSONArray result = new JSONArray();
                //分批查询各通道告警开关
                channelGetAlarmSwitch(channelNum, array, jsonArray, result, getP2PChannelEnableConfigCallBack);
            }

            @Override
            public void onError(int error) {
                getP2PChannelEnableConfigCallBack.onError(error);
            }
        });
    }

    /**
     * Sends at most 128 switch queries per request. The rest are handed on through
     * channelGetAlarmSwitchParse, which calls back here until none remain. For example, 40
     * channels make 160 entries: a batch of 128 (32 channels), then a batch of 32 (8 channels).
     */
    private void channelGetAlarmSwitch(final int channelNum, final JSONArray abilityArray, final JSONArray jsonArray, final JSONArray result,
                                       final TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack) {
        if (getP2PChannelEnableConfigCallBack == null) {
            BCLLog.e("getP2PChannelEnableConfigCallBack == null");
            return;
        }
        //判断参数
        if (abilityArray == null || jsonArray == null || result == null) {
            BCLLog.e("array == null || jsonArray == null || result == null");
            getP2PChannelEnableConfigCallBack.onError(-1);
            return;
        }
        final JSONArray headTailArray = new JSONArray();
        JSONArray headArray = new JSONArray();
        //每次最多查询128条（32路，每路4种告警），其余留到下一批
        for (int i = 0; i < jsonArray.length(); i++) {
            //本批次查询的条目
            try {
                // 4 * 32 = 128 entries means 32 channels with four alarm types each.
                if (i < 4 * 32) {
                    headArray.put(jsonArray.getString(i));
                }//留到下一批的条目
                else {
                    headTailArray.put(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        final JSONArray headTailResult = new JSONArray();
        final JSONArray headTailAbility = new JSONArray();
        for (int i = 0; i < abilityArray.length(); i++) {
            // Despite its name, headTailAbility receives the first 32 abilities, which belong to
            // this batch. headTailResult keeps the rest for the next round.
            if (i < 32) {
                headTailAbility.put(abilityArray.opt(i));
            } else {
                headTailResult.put(abilityArray.opt(i));
            }
        }
        Map<String, Object> map = new HashMap<>();
        // Elements were added as strings, so each ParamArray item is sent as a JSON-encoded string
        // rather than a nested object. An empty list still sends one request with an empty
        // ParamArray.
        Object[] paramArray = JSON.parseArray(headArray.toString()).toArray();
        map.put("ParamArray", paramArray);
        String json = buildInvokeServiceParam("alert_GetAlarmSwitchArray", map);
        P2PProHttpClient.getInstance().invokeService(json, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                channelGetAlarmSwitchParse(json, headTailAbility, headTailArray, headTailResult,
                        result, channelNum, getP2PChannelEnableConfigCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (getP2PChannelEnableConfigCallBack == null) {
                    BCLLog.e("getP2PChannelEnableConfigCallBack == null");
                    return;
                }
                // A null error object is reported as -1 here, not as TD_DEFAULT_ERROR.
                getP2PChannelEnableConfigCallBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    /**
     * 解析本批次通道告警开关，合并能力位后继续查询下一批
     *
     * @param json
     * @param abilityArray
     * @param jsonArray
     * @param headTailResult
     * @param result
     * @param channelNum
     * @param getP2PChannelEnableConfigCallBack
     */
    private void channelGetAlarmSwitchParse(String json, JSONArray abilityArray, final JSONArray jsonArray,
                                            JSONArray headTailResult, JSONArray result, final int channelNum,
                                            TDSDKListener.TDGetP2PChannelEnableConfigCallBack getP2PChannelEnableConfigCallBack) {
        //判断参数
        if (TextUtils.isEmpty(json) || getP2PChannelEnableConfigCallBack == null) {
            BCLLog.e("json == null or getP2PChannelEnableConfigCallBack == null");
            return;
        }

        try {
            Type type = new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType();
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseResponse = GsonUtils.fromJson(json, type);
            BaseP2PProResponse.DataBean p2pData = baseResponse.getContent();
            String[] params = p2pData.getParamArray();

            // Each channel owns four consecutive entries (Type 1..4). A trailing group with fewer
            // than four entries is ignored.
            for (int i = 0; i < params.length / 4; i++) {
                int index = 0;
                try {
                    // Type 1..4 set bits 0..3 when Enable is non-zero. For example, Types 1 and 3
                    // enabled plus ability bit 16 give 0x10005 (65541).
                    if (new JSONObject(params[i * 4 + 0]).optInt("Enable") != 0)
                        index |= 1;
                    if (new JSONObject(params[i * 4 + 1]).optInt("Enable") != 0)
                        index |= 1 << 1;
                    if (new JSONObject(params[i * 4 + 2]).optInt("Enable") != 0)
                        index |= 1 << 2;
                    if (new JSONObject(params[i * 4 + 3]).optInt("Enable") != 0)
                        index |= 1 << 3;

                    // abilityArray holds only this batch's abilities, so entry i lines up with the
                    // i-th group of four switch entries.
                    index |= abilityArray.optInt(i);
                    // result accumulates across batches in channelINumList order; it is the array
                    // finally passed to onSuccess.
                    result.put(index);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("channelGetAlarmSwitch,error:" + e.getMessage());
                    getP2PChannelEnableConfigCallBack.onError(-1);
                }
            }

            // jsonArray here is the queue of entries left for later batches. When it is empty,
            // every channel has been merged.
            if (jsonArray != null && jsonArray.length() == 0) {
                getP2PChannelEnableConfigCallBack.onSuccess(result);
            } else {
                // Recurses with the leftover abilities as the new abilityArray. Switch entries and
                // abilities therefore advance together, 32 channels per round.
                channelGetAlarmSwitch(channelNum, headTailResult, jsonArray, result, getP2PChannelEnableConfigCallBack);
            }

        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("channelGetAlarmSwitch,error:" + e.getMessage());
            getP2PChannelEnableConfigCallBack.onError(-1);
        }
    }

    /**
     * 获取指定通道告警配置能力
     *
     * @param channelNum
     * @param channelINumList
     * @param tdGetP2PFaceAlarmEnableCallBack
     */
    private void getP2PChannelAlarmAbility(int channelNum, ArrayList<Integer> channelINumList, TDSDKListener.TDGetP2PFaceAlarmEnableCallBack tdGetP2PFaceAlarmEnableCallBack) {
        if (tdGetP2PFaceAlarmEnableCallBack == null) {
            BCLLog.e("tdGetP2PFaceAlarmEnableCallBack == null");
            return;
        }
        // This online check repeats the one in getP2PChannelEnableConfig because this method can
        // also be reached on its own path.
        int isOnline = getIsOnline();
        if (1 != isOnline) {
            tdGetP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // IP cameras are queried with sys_ChannelDeviceAbilityArray and no Channel field. Every
        // other type uses sys_DeviceAbilityArray with Channel and Param2 set. Both paths must keep
        // the same four Param1 values in the same order.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            JSONArray ja = new JSONArray();
            try {
                JSONObject objLc = new JSONObject().put("Type", 2).put("Param1", 15);
                JSONObject objAi = new JSONObject().put("Type", 2).put("Param1", 18);
                JSONObject objFace = new JSONObject().put("Type", 2).put("Param1", 16);
                JSONObject objHk = new JSONObject().put("Type", 2).put("Param1", 20);

                // This order (Lc, Ai, Face, Hk) fixes which of bits 16..19 each ability lands in
                // when parsed.
                ja.put(objLc.toString()).put(objAi.toString()).put(objFace.toString()).put(objHk.toString());

                Map<String, Object> map = new HashMap<>();
                map.put("ParamArray", JSON.parseArray(ja.toString()).toArray());
                String strServer = buildInvokeServiceParam("sys_ChannelDeviceAbilityArray", map);

                getP2PChannelAlarmAbilityInvokeService(strServer, channelINumList, tdGetP2PFaceAlarmEnableCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
                BCLLog.e("getP2PChannelAlarmAbility,error:" + e.getMessage());
                tdGetP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
        } else {
            JSONArray ja = new JSONArray();
            try {
                JSONObject objLc = new JSONObject().put("Channel", Integer.MAX_VALUE).put("Type", 2).put("Param1", 15).put("Param2", 0);
                JSONObject objAi = new JSONObject().put("Channel", Integer.MAX_VALUE).put("Type", 2).put("Param1", 18).put("Param2", 0);
                JSONObject objFace = new JSONObject().put("Channel", Integer.MAX_VALUE).put("Type", 2).put("Param1", 16).put("Param2", 0);
                JSONObject objHk = new JSONObject().put("Channel", Integer.MAX_VALUE).put("Type", 2).put("Param1", 20).put("Param2", 0);
                ja.put(objLc.toString())
                        .put(objAi.toString())
                        .put(objFace.toString())
                        .put(objHk.toString());
                Map<String, Object> map = new HashMap<>();
                map.put("ParamArray", JSON.parseArray(ja.toString()).toArray());
                String strServer = buildInvokeServiceParam("sys_DeviceAbilityArray", map);
                getP2PChannelAlarmAbilityInvokeService(strServer, channelINumList, tdGetP2PFaceAlarmEnableCallBack);
            } catch (JSONException e) {
                e.printStackTrace();
                tdGetP2PFaceAlarmEnableCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
        }
    }

    private void getP2PChannelAlarmAbilityInvokeService(String params, final ArrayList<Integer> channelINumList, final TDSDKListener.TDGetP2PFaceAlarmEnableCallBack tdGetP2PFaceAlarmEnableCallBack) {
        if (TextUtils.isEmpty(params) || tdGetP2PFaceAlarmEnableCallBack == null) {
            BCLLog.e("params == null or tdGetP2PFaceAlarmEnableCallBack == null");
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                // 解析数据
                getP2PChannelAlarmAbilityParse(result, channelINumList, tdGetP2PFaceAlarmEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetP2PFaceAlarmEnableCallBack == null) {
                    BCLLog.e("tdGetP2PFaceAlarmEnableCallBack == null");
                    return;
                }
                tdGetP2PFaceAlarmEnableCallBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    private void getP2PChannelAlarmAbilityParse(String json, ArrayList<Integer> channelINumList,
                                                TDSDKListener.TDGetP2PFaceAlarmEnableCallBack tdGetP2PFaceAlarmEnableCallBack) {
        // As in the other parsers, an empty body or null callback returns without notifying
        // anyone.
        if (TextUtils.isEmpty(json) || tdGetP2PFaceAlarmEnableCallBack == null) {
            BCLLog.e("params == null or tdGetP2PFaceAlarmEnableCallBack == null");
            return;
        }

        try {

            Type type = new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType();
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseAliResponse = GsonUtils.fromJson(json, type);
            if (null == baseAliResponse) {
                BCLLog.e("getP2PChannelAlarmAbility,baseAliResponse == null");
                tdGetP2PFaceAlarmEnableCallBack.onError(-1);
                return;
            }

            BaseP2PProResponse.DataBean p2pData = baseAliResponse.getContent();
            String[] params = p2pData.getParamArray();
            // Entries are read by position, so the response order must match the order of the four
            // queries built in getP2PChannelAlarmAbility. Fewer than four entries throws and is
            // reported as -1.
            JSONObject objLc = new JSONObject(params[0]);
            JSONArray jaLc = objLc.optJSONArray("Param");
            JSONObject objAi = new JSONObject(params[1]);
            JSONArray jaAi = objAi.optJSONArray("Param");
            JSONObject objFace = new JSONObject(params[2]);
            JSONArray jaFace = objFace.optJSONArray("Param");
            JSONObject objHk = new JSONObject(params[3]);
            JSONArray jaHk = objHk.optJSONArray("Param");

            JSONArray array = new JSONArray();
            // This null check runs after the response has been parsed, so a null list still costs
            // one request.
            if (channelINumList == null) {
                tdGetP2PFaceAlarmEnableCallBack.onError(-1);
                return;
            }
            for (int i = 0; i < channelINumList.size(); i++) {
                int index = 0;
                // Channel numbers are treated as 1-based: channel 35 gives nAbility 34, so word 1
                // and bit 2 of each ability mask are read.
                int nAbility = channelINumList.get(i) - 1;
                int arrayIndex = nAbility / 32;
                int bitIndex = nAbility % 32;
                // A channel beyond the words the device returned keeps its ability bit at 0. A
                // missing "Param" array makes length() throw, and the outer catch reports -1.
                if (arrayIndex < jaLc.length())
                    index |= ((jaLc.optInt(arrayIndex) >> bitIndex) & 0x01) << 16;
                if (arrayIndex < jaAi.length())
                    index |= ((jaAi.optInt(arrayIndex) >> bitIndex) & 0x01) << 17;
                if (arrayIndex < jaFace.length())
                    index |= ((jaFace.optInt(arrayIndex) >> bitIndex) & 0x01) << 18;
                if (arrayIndex < jaHk.length())
                    index |= ((jaHk.optInt(arrayIndex) >> bitIndex) & 0x01) << 19;
                array.put(index);
            }
            tdGetP2PFaceAlarmEnableCallBack.onSuccess(array);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getP2PChannelAlarmAbility,error:" + e.getMessage());
            tdGetP2PFaceAlarmEnableCallBack.onError(-1);
        }
    }

}
