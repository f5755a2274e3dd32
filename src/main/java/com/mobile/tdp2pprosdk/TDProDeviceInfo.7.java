package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for P2P Pro devices. Each feature call builds a service request, sends it through
 * P2PProHttpClient, and answers through the given callback. A null callback makes a call return at
 * once, with only a log line and no request.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    private int iDevTypeId;
    private boolean isMultiDevice;
    /**
     * The skip-list map keeps channels ordered by number. It allows reads and writes from
     * different threads without outside locking. It rejects null keys and values.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    private String deviceSN;

    /**
     * Reads whether voice auto and hourly chime are supported on a channel. Cached values are used
     * first, and the network result is cached per device id.
     */
    @Override
    public void getHourlyChimeFunction(final int channelNo, final TDSDKListener.TDHourlyChimeFunctionCallBack tdHourlyChimeFunctionCallBack) {
        // No request is sent without a callback to receive the result.
        if (tdHourlyChimeFunctionCallBack == null) {
            BCLLog.e("getHourlyChimeFunction,TDSDKListener.getConditionList callBack");
            return;
        }

        int hourrePortingAbility = getLocalChannelEnable("hourrePorting", channelNo);
        int autoVoiceAbility = getLocalChannelEnable("voiceAuto", channelNo);

        // The local cache returns -1 for an unknown value. The cached answer is used only when
        // both flags are known. If either is missing, a fresh query is sent, and that query
        // refreshes both.
        if (hourrePortingAbility != -1 && autoVoiceAbility != -1) {
            tdHourlyChimeFunctionCallBack.onSuccess(autoVoiceAbility == 1, hourrePortingAbility == 1);
            return;
        }

        List<String> paramArray = new ArrayList<>();
        Map<String, Object> item = new HashMap<>();
        final String devId;
        // Net video servers, and IP cameras marked as multi-device, are queried per channel, and
        // the result is cached under that channel's id. All other devices send Integer.MAX_VALUE
        // in place of a channel number and cache under deviceSN.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                || (getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                && isMultiDevice)) {

            item.put("Channel", channelNo);
            TDChannel tdChannel = channelInfos.get(channelNo);
            // An unknown channel leaves no channel id to cache under.
            devId = tdChannel != null ? tdChannel.getStrid() : "";
        } else {
            item.put("Channel", Integer.MAX_VALUE);
            devId = deviceSN;
        }
        item.put("Type", 0);
        item.put("Param1", 12);
        item.put("Param2", 115);
        // Each ParamArray entry is sent as a JSON string, not as a nested object.
        paramArray.add(GsonUtils.toJson(item));

        Map<String, Object> params = new HashMap<>();
        params.put("ParamArray", paramArray);
        String invokeServiceParam = buildInvokeServiceParam("sys_DeviceAbilityArray", params);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                getHourlyChimeFunctionParse(devId, channelNo, data, tdHourlyChimeFunctionCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                getHourlyChimeFunctionFailed(devId, tdHourlyChimeFunctionCallBack);
            }
        });
    }

    /**
     * Decodes the ability reply and updates the cache. Empty data returns without calling back.
     */
    private void getHourlyChimeFunctionParse(String devId, int channelNo, String data, TDSDKListener.TDHourlyChimeFunctionCallBack tdHourlyChimeFunctionCallBack) {
        if (TextUtils.isEmpty(data) || tdHourlyChimeFunctionCallBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(data,
                    new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                    }.getType());
            // An empty or absent ability array is reported as both features off. Zero is cached
            // for both, so later calls answer from the cache without a request.
            if (baseP2PProResponse.getContent() == null
                    || baseP2PProResponse.getContent().getParamArray() == null
                    || baseP2PProResponse.getContent().getParamArray().length <= 0) {
                // The callback fires before the cache is written. A listener that re-queries at
                // once may still see the old cached values.
                tdHourlyChimeFunctionCallBack.onSuccess(false, false);

                setLocalChannelEnable(devId, "hourrePorting", channelNo, 0);
                setLocalChannelEnable(devId, "voiceAuto", channelNo, 0);
                return;
            }

            // Only the first entry of ParamArray is read. Any further entries are ignored.
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(baseP2PProResponse.getContent().getParamArray()[0]);
            int function = jsonObject.getJSONArray("Param").getIntValue(0);
            // bit 0: voice auto, bit 1: hourly chime
            int bitAutoVoice = (function >> 0) & 0x01;
            int bitHourrePorting = (function >> 1) & 0x01;

            // The caller is answered first, then both bits are stored, so a later call can skip
            // the request.
            tdHourlyChimeFunctionCallBack.onSuccess(bitAutoVoice == 1, bitHourrePorting == 1);
            setLocalChannelEnable(devId, "hourrePorting", channelNo, bitHourrePorting);
            setLocalChannelEnable(devId, "voiceAuto", channelNo, bitAutoVoice);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getHourlyChimeFunctionParse,error :" + e.getMessage());
            getHourlyChimeFunctionFailed(devId, tdHourlyChimeFunctionCallBack);
        }
    }

    /**
     * This is the fallback after a failed request or parse. It reads the stored abilities by
     * devId. It answers from them when both are known, and otherwise reports -1.
     */
    private void getHourlyChimeFunctionFailed(String devId, TDSDKListener.TDHourlyChimeFunctionCallBack tdHourlyChimeFunctionCallBack) {
        if (tdHourlyChimeFunctionCallBack == null) {
            return;
        }

        int hourrePorting = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "hourrePorting");
        int voiceAuto = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "voiceAuto");

        if (hourrePorting == -1 || voiceAuto == -1) {
            tdHourlyChimeFunctionCallBack.onError(-1);
        } else {
            tdHourlyChimeFunctionCallBack.onSuccess(voiceAuto == 1, hourrePorting == 1);
        }
    }

    @Override
    public void setHourlyChimeEnable(int channelNo, boolean enable, TDSDKListener.TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {
        if (tdHourlyChimeEnableCallBack == null) {
            BCLLog.e("tdHourlyChimeEnableCallBack == null");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("chn", channelNo);
        param.put("id", 45067);
        // The device expects 1 to enable and 2 to disable, not 0. The getters treat only 1 as
        // enabled.
        param.put("Value", enable ? 1 : 2);
        // The channel number is passed to the request builder as well as being placed in the
        // parameters.
        String invokeServiceParam = buildInvokeServiceParam("sys_SetCommonItemParam", param, channelNo);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                setHourlyChimeEnableParse(data, tdHourlyChimeEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdHourlyChimeEnableCallBack == null) {
                    BCLLog.e("tdHourlyChimeEnableCallBack == null");
                    return;
                }
                tdHourlyChimeEnableCallBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    /**
     * Turns a set reply into onSuccess(result == 0). A parse exception becomes onError(-1).
     */
    private void setHourlyChimeEnableParse(String json, TDSDKListener.TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {
        if (TextUtils.isEmpty(json) || tdHourlyChimeEnableCallBack == null) {
            BCLLog.e("json == null or tdHourlyChimeEnableCallBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json,
                    new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                    }.getType());
            // A response without content also counts as a refused write rather than an error.
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                tdHourlyChimeEnableCallBack.onSuccess(false);
                return;
            }

            // A non-zero result is reported through onSuccess(false), not onError. Callers must
            // check the flag to know whether the write took effect.
            tdHourlyChimeEnableCallBack.onSuccess(baseP2PProResponse.getContent().getResult() == 0);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setHourlyChimeEnableParse，error:" + e.getMessage());
            tdHourlyChimeEnableCallBack.onError(-1);
        }
    }

    @Override
    public void setVoiceAutoEnable(int channelNo, boolean enable, TDSDKListener.TDCommonCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("chn", channelNo);
        param.put("id", 45068);
        param.put("Value", enable ? 1 : 2);
        String invokeServiceParam = buildInvokeServiceParam("sys_SetCommonItemParam", param, channelNo);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                setVoiceAutoEnableParse(data, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    /**
     * Maps a set reply to onSuccess() or onError(-1).
     */
    private void setVoiceAutoEnableParse(String data, TDSDKListener.TDCommonCallBack callBack) {
        if (TextUtils.isEmpty(data) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(data,
                    new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                    }.getType());
            // Unlike the other setters, this one reports both missing content and a non-zero
            // result through onError(-1). onSuccess is called only when result is 0.
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                BCLLog.e("setVoiceAutoEnable，baseP2PProResponse == null && baseP2PProResponse.getContent() == null");
                callBack.onError(-1);
                return;
            }
            boolean isSuccess = baseP2PProResponse.getContent().getResult() == 0;

            if (isSuccess) {
                callBack.onSuccess();
            } else {
                BCLLog.e("setVoiceAutoEnable，baseP2PProResponse.getContent().getResult() != 0");
                callBack.onError(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setVoiceAutoEnable，e :" + e.getMessage());
            callBack.onError(-1);
        }
    }

    @Override
    public void getVoiceAutoEnable(final int channelNo, final TDSDKListener.TDGetVoiceAutoEnableCallBack tdGetVoiceAutoEnableCallBack) {
        if (tdGetVoiceAutoEnableCallBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("Id", 45068);
        // The id is resolved before the request and carried into both outcomes.
        final String devId = getChannelIotIdByNum(channelNo);
        String invokeServiceParam = buildInvokeServiceParam("sys_GetCommonItemParam", param, channelNo);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                getVoiceAutoEnableParse(channelNo, devId, data, tdGetVoiceAutoEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                getVoiceAutoEnableFailed(error, channelNo, devId, tdGetVoiceAutoEnableCallBack);
            }
        });
    }

    /**
     * Missing content is reported as disabled rather than as an error.
     */
    private void getVoiceAutoEnableParse(int channelNo, String devId, String data, TDSDKListener.TDGetVoiceAutoEnableCallBack tdGetVoiceAutoEnableCallBack) {
        if (TextUtils.isEmpty(data) || tdGetVoiceAutoEnableCallBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(data,
                    new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                    }.getType());
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                BCLLog.e("getVoiceAutoEnable,baseAliResponse == null && baseAliResponse.getContent() == null");
                tdGetVoiceAutoEnableCallBack.onSuccess(false);
                return;
            }
            // Only 1 means enabled. Any other value, including the 2 written when disabling, reads
            // as false.
            boolean isAutoVoice = baseP2PProResponse.getContent().getValue() == 1;
            tdGetVoiceAutoEnableCallBack.onSuccess(isAutoVoice);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getVoiceAutoEnable,error : " + e.getMessage());
            // A parse failure passes a null error, so the caller receives -1.
            getVoiceAutoEnableFailed(null, channelNo, devId, tdGetVoiceAutoEnableCallBack);
        }
    }

    private void getVoiceAutoEnableFailed(P2PProError error, int channelNo, String devId, TDSDKListener.TDGetVoiceAutoEnableCallBack tdGetVoiceAutoEnableCallBack) {
        if (tdGetVoiceAutoEnableCallBack != null) {
            tdGetVoiceAutoEnableCallBack.onError(error == null ? -1 : error.getCode());
        }
    }

    @Override
    public void setWifiLightEnable(int channelNo, boolean enable, TDSDKListener.TDWifiLightEnableCallBack tdWifiLightEnableCallBack) {
        if (tdWifiLightEnableCallBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("chn", channelNo);
        param.put("id", 73824);
        param.put("Value", enable ? 1 : 2);
        String invokeServiceParam = buildInvokeServiceParam("sys_SetCommonItemParam", param);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                setWifiLightEnableParse(data, tdWifiLightEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdWifiLightEnableCallBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                tdWifiLightEnableCallBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    private void setWifiLightEnableParse(String data, TDSDKListener.TDWifiLightEnableCallBack tdWifiLightEnableCallBack) {
        if (TextUtils.isEmpty(data) || tdWifiLightEnableCallBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(data,
                    new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                    }.getType());
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                BCLLog.e("setWifiLightEnable,baseAliResponse == null && baseAliResponse.getContent() == null");
                tdWifiLightEnableCallBack.onSuccess(false);
                return;
            }

            tdWifiLightEnableCallBack.onSuccess(baseP2PProResponse.getContent().getResult() == 0);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setWifiLightEnable,error :" + e.getMessage());
            tdWifiLightEnableCallBack.onError(-1);
        }
    }

    @Override
    public void getWifiLightStatus(final int channelNo, final TDSDKListener.TDWifiLightEnableCallBack tdWifiLightEnableCallBack) {
        if (tdWifiLightEnableCallBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("Id", 73824);
        String invokeServiceParam = buildInvokeServiceParam("sys_GetCommonItemParam", param);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                getWifiLightStatusParse(data, tdWifiLightEnableCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                getWifiLightStatusFailed(error, tdWifiLightEnableCallBack);
            }
        });
    }

    /**
     * Missing content is reported as the light being off. A parse exception goes through the
     * failure path with -1.
     */
    private void getWifiLightStatusParse(String data, TDSDKListener.TDWifiLightEnableCallBack tdWifiLightEnableCallBack) {
        if (TextUtils.isEmpty(data) || tdWifiLightEnableCallBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(data,
                    new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                    }.getType());
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                BCLLog.e("getWifiLightStatus,baseP2PProResponse == null && baseP2PProResponse == null");
                tdWifiLightEnableCallBack.onSuccess(false);
                return;
            }

            boolean isEnable = baseP2PProResponse.getContent().getValue() == 1;
            tdWifiLightEnableCallBack.onSuccess(isEnable);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getWifiLightStatus,error ：" + e.getMessage());
            getWifiLightStatusFailed(null, tdWifiLightEnableCallBack);
        }
    }

    /**
     * Passes the transport error code through, or -1 when no error object is given.
     */
    private void getWifiLightStatusFailed(P2PProError error, TDSDKListener.TDWifiLightEnableCallBack tdWifiLightEnableCallBack) {
        if (tdWifiLightEnableCallBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        tdWifiLightEnableCallBack.onError(error == null ? -1 : error.getCode());
    }

    /**
     * Reads the same item id that setHourlyChimeEnable writes. Parsing is inline, with the same
     * rules as the other getters.
     */
    @Override
    public void getHourlyChimeEnable(int channelNo, final TDSDKListener.TDHourlyChimeEnableCallBack tdHourlyChimeEnableCallBack) {
        if (tdHourlyChimeEnableCallBack == null) {
            BCLLog.e("tdHourlyChimeEnableCallBack == null");
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("Id", 45067);
        getChannelIotIdByNum(channelNo);
        String invokeServiceParam = buildInvokeServiceParam("sys_GetCommonItemParam", param, channelNo);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                if (TextUtils.isEmpty(data) || tdHourlyChimeEnableCallBack == null) {
                    BCLLog.e("json == null or tdHourlyChimeEnableCallBack == null");
                    return;
                }

                try {
                    BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(data,
                            new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                            }.getType());
                    if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                        tdHourlyChimeEnableCallBack.onSuccess(false);
                        return;
                    }

                    boolean isEnable = baseP2PProResponse.getContent().getValue() == 1;
                    tdHourlyChimeEnableCallBack.onSuccess(isEnable);
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("getHourlyChimeEnable,error:" + e.getMessage());
                    tdHourlyChimeEnableCallBack.onError(-1);
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (tdHourlyChimeEnableCallBack == null) {
                    return;
                }
                tdHourlyChimeEnableCallBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    @Override
    public Map<Integer, TDChannel> getChannelInfos() {
        // The live map is returned, so changes made by the caller affect this device.
        return channelInfos;
    }

    public boolean isNetWorkOnLine() {
        return TDAPIClientBase.getInstance().isNetWorkOnLine();
    }

    /**
     * Queries download progress. The online check comes first, so an offline device fails without
     * a network call.
     */
    @Override
    public void getDownLoadProgress(final int type, int updateId, TDSDKListener.TDGetDownLoadProgressCallBack tdGetDownLoadProgressCallBack) {
        if (tdGetDownLoadProgressCallBack == null) {
            BCLLog.e("tdHourlyChimeEnableCallBack == null");
            return;
        }
        // Any value other than 1 is treated as offline, and no request is sent.
        if (getIsOnline() != 1) {
            tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        // IP cameras are always queried on channel 1. Every other type sends Integer.MAX_VALUE,
        // whatever its multi-device setting.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            param.put("chn", 1);
        } else {
            param.put("chn", Integer.MAX_VALUE);
        }

        // -1 means "no update id", and the key is left out of the request.
        if (updateId != -1) {
            param.put("UpdateId", updateId);
        }

        String invokeServiceParam = buildInvokeServiceParam("cloud_QueryProgress", param);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String data) {
                getDownLoadProgressParse(data, tdGetDownLoadProgressCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetDownLoadProgressCallBack == null) {
                    BCLLog.e("tdGetDownLoadProgressCallBack == null");
                    return;
                }
                tdGetDownLoadProgressCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * Parses with org.json. Any non-zero result, missing content or malformed text yields
     * TD_DEFAULT_ERROR.
     */
    private void getDownLoadProgressParse(String dataJson, TDSDKListener.TDGetDownLoadProgressCallBack tdGetDownLoadProgressCallBack) {
        if (TextUtils.isEmpty(dataJson) || tdGetDownLoadProgressCallBack == null) {
            BCLLog.e("dataJson == null or tdGetDownLoadProgressCallBack == null");
            return;
        }

        try {
            // Only "content" is read. A missing key, or one that is not an object, yields null
            // here instead of an exception.
            JSONObject jsonObject = new JSONObject(dataJson).optJSONObject("content");
            if (jsonObject == null) {
                BCLLog.e("getDownLoadProgress，jsonObject == null");
                tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            // optInt returns 0 for an absent key. A reply without "result" therefore counts as
            // success, and missing "stat" or "progress" are reported as 0.
            if (jsonObject.optInt("result") == 0) {
                tdGetDownLoadProgressCallBack.onSuccess(jsonObject.optInt("stat"), jsonObject.optInt("progress"));
            } else {
                BCLLog.e("getDownLoadProgress，result != 0");
                tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getDownLoadProgress，error :" + e.getMessage());
            tdGetDownLoadProgressCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }
}
