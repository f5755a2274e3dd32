package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for P2P Pro devices. Each getter and setter sends one invokeService request and
 * delivers its result through the given callback. Several ability getters prefer a cached or
 * locally stored value, and fall back to it when the request or parse fails.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private String deviceSN;

    /**
     * Channel number maps to TDChannel. The concurrent sorted map lets request callbacks read it
     * while other code updates it, and it iterates in channel order.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    /**
     * Reads the wiper flag from a sys_DeviceAbility style reply, caches it, and reports it. Every
     * failure path tries the local ability store before reporting TD_HTTPS_REQUEST_ERROR.
     */
    private void getWiperEnableParse(String json, final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // With an empty reply or no callback the method just returns, so neither onSuccess nor
        // onError runs.
        if(TextUtils.isEmpty(json) || tdGetAbilityObjectCallBack == null){
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getWiperEnable,data == null");
                // When there is no content, the result comes from the locally stored ability for
                // this deviceSN. -1 means nothing is stored, and only then is an error reported.
                int wiperEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wiperEnable");
                if (wiperEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(wiperEnable);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                // The flag is bit 5 of the first Param value. For example, 42 (binary 101010)
                // gives (42 >> 5) & 1 = 1, and 31 gives 0. optInt yields 0 for a non-numeric
                // element, so such a reply reads as disabled instead of failing.
                int getWiperEnable = (param.optInt(0) >> 5) & 0x01;
                setWiperEnable(getWiperEnable);
                tdGetAbilityObjectCallBack.onSuccess(getWiperEnable);
            } else {
                BCLLog.e("getWiperEnable,param == null || param.length() <= 0");
                // An empty or missing Param array uses the same local fallback as missing content.
                int wiperEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wiperEnable");
                if (wiperEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(wiperEnable);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getWiperEnable,error :" + e.getMessage());
            // Malformed JSON also falls back to the stored ability instead of failing outright.
            int wiperEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wiperEnable");
            if (wiperEnable != -1) {
                tdGetAbilityObjectCallBack.onSuccess(wiperEnable);
            } else {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    @Override
    public void getCustomAlertRealName(int type, int recordId, int recordType, TDSDKListener.TDCustomAlertRealNameListener callBack) {
        if (callBack == null) {
            BCLLog.e("tdCustomAlertRealNameListener==null");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("Chn", type);
        params.put("AudioId", recordId);
        params.put("AudioType", recordType);
        // The type argument is sent as the "Chn" field of the request.
        final String params1 = buildInvokeServiceParam("alert_GetAudioNameMark", params);
        P2PProHttpClient.getInstance().invokeService(params1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getCustomAlertRealNameParse(result, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("tdCustomAlertRealNameListener == null");
                    return;
                }
                // A null error falls back to TD_DEFAULT_ERROR so the callback always gets a code.
                callBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * Parses the audio name reply. Only a successful reply with a non-empty AudioName reaches
     * onSuccess; every other outcome reports TD_DEFAULT_ERROR.
     */
    private void getCustomAlertRealNameParse(String json, final TDSDKListener.TDCustomAlertRealNameListener callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or tdCustomAlertRealNameListener == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            if (baseP2PProResponse == null) {
                BCLLog.e("getCustomAlertRealName,baseP2PProResponse == null");
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            // Content is required because the name is read from it below.
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                BCLLog.e("getCustomAlertRealName,baseP2PProResponse == null || baseP2PProResponse.getContent() == null");
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (baseP2PProResponse.isSuccess()) {
                String AudioName = baseP2PProResponse.getContent().getAudioName();
                // An empty name is treated as a failure, so callers never receive "".
                if (!TextUtils.isEmpty(AudioName)) {
                    callBack.onSuccess(AudioName);
                } else {
                    BCLLog.e("getCustomAlertRealName,TextUtils.isEmpty(AudioName)");
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            } else {
                BCLLog.e("getCustomAlertRealName, !baseP2PProResponse.isSuccess()");
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getCustomAlertRealName,error :" + e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void setCustomAlertRealName(int type, int recordId, int recordType, String AudioName, TDSDKListener.TDSetCustomAlertRealNameListener callBack) {
        if (callBack == null) {
            BCLLog.e("tdCustomAlertRealNameListener==null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("Chn", type);
        params.put("AudioId", recordId);
        params.put("AudioType", recordType);
        params.put("AudioName", AudioName);
        final String params1 = buildInvokeServiceParam("alert_SetAudioName", params);
        P2PProHttpClient.getInstance().invokeService(params1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                setCustomAlertRealNameParse(result, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * The outcome depends only on isSuccess(); the reply content is not read.
     */
    private void setCustomAlertRealNameParse(String json, final TDSDKListener.TDSetCustomAlertRealNameListener callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> jsonObject = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            if (jsonObject == null) {
                BCLLog.e("setCustomAlertRealName,jsonObject == null");
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }

            if (jsonObject.isSuccess()) {
                callBack.onSuccess();
            } else {
                BCLLog.e("setCustomAlertRealName,!baseP2PProResponse.isSuccess()");
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setCustomAlertRealName,error :" + e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    @Override
    public void getVideoBlockEnable(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }

        // A cached value other than -1 is returned at once, and no request is sent.
        if (getVideoBlockEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getVideoBlockEnable());
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // These three values select the ability being queried. The reply's first Param element
        // holds the result.
        params.put("Type", 0);
        params.put("Param1", 0x10);
        params.put("Param2", 0x98);
        final String params1 = buildInvokeServiceParam("sys_DeviceAbility", params);
        P2PProHttpClient.getInstance().invokeService(params1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getVideoBlockEnableParse(result, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetAbilityObjectCallBack == null) {
                    BCLLog.e("tdGetAbilityObjectCallBack == null");
                    return;
                }
                // On a transport error the stored ability is tried first. The device error code is
                // used only when nothing is stored.
                int videoBlockEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "videoBlockEnable");
                if (videoBlockEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(videoBlockEnable);
                } else {
                    tdGetAbilityObjectCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
                }
            }
        });

    }

    /**
     * Same flow as the wiper parse: any failure falls back to the locally stored videoBlockEnable
     * for deviceSN.
     */
    private void getVideoBlockEnableParse(String json, final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (TextUtils.isEmpty(json) || tdGetAbilityObjectCallBack == null) {
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getVideoBlockEnable,data == null");
                int videoBlockEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "videoBlockEnable");
                if (videoBlockEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(videoBlockEnable);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                // Unlike the wiper flag, the whole first Param value is cached and returned, not a
                // single bit.
                setVideoBlockEnable(param.optInt(0));
                tdGetAbilityObjectCallBack.onSuccess(param.optInt(0));
            } else {
                BCLLog.e("getVideoBlockEnable,param == null || param.length() <= 0");
                int videoBlockEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "videoBlockEnable");
                if (videoBlockEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(videoBlockEnable);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getVideoBlockEnable,error :" + e.getMessage());
            int videoBlockEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "videoBlockEnable");
            if (videoBlockEnable != -1) {
                tdGetAbilityObjectCallBack.onSuccess(videoBlockEnable);
            } else {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }

        }
    }

    @Override
    public void getVideoBlockState(final TDSDKListener.TDGetVideoBlockCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("tdGetVideoBlockCallBack == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The same item id is written by setVideoBlockState, so both must change together.
        params.put("Id", 0xB010);
        final String params1 = buildInvokeServiceParam("sys_GetCommonItemParam", params);
        P2PProHttpClient.getInstance().invokeService(params1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getVideoBlockStateParse(result, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // A null error is reported as -1, matching the parse failures.
                callBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    private void getVideoBlockStateParse(String json, final TDSDKListener.TDGetVideoBlockCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or tdGetVideoBlockCallBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            // A reply without content is read as "off" (onSuccess(false)), not as an error.
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                //若没有该字段返回false
                callBack.onSuccess(false);
                return;
            }

            //值为1表示开启
            callBack.onSuccess(baseP2PProResponse.getContent().getValue() == 1 ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getVideoBlockState,error :" + e.getMessage());
            // This callback family reports generic failures as -1, not TD_DEFAULT_ERROR.
            callBack.onError(-1);
        }
    }

    @Override
    public void setVideoBlockState(int channel, boolean value, TDSDKListener.TDSetVideoBlockCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("chn", channel);
        params.put("id", 0xB010);
        // Off is sent as 2, not 0. getVideoBlockStateParse treats only 1 as on, so both sides must
        // keep this encoding.
        params.put("Value", value ? 1 : 2);

        final String param = buildInvokeServiceParam("sys_SetCommonItemParam", params);

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                setVideoBlockStateParse(result, callBack);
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

    private void setVideoBlockStateParse(String json, final TDSDKListener.TDSetVideoBlockCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());

            // A reply without content is reported as onSuccess(false), not onError. Callers must
            // treat false as "not applied".
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                callBack.onSuccess(false);
                return;
            }

            //返回的Result为0表示成功
            boolean success = (baseP2PProResponse.getContent().getResult() == 0) ? true : false;
            callBack.onSuccess(success);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setVideoBlockState,error :" + e.getMessage());
            callBack.onError(-1);
        }
    }

    @Override
    public void getSPlusState(int channel, TDSDKListener.TDGetSPlusBlockCallBack tdGetSPlusBlockCallBack) {
        if (tdGetSPlusBlockCallBack == null) {
            BCLLog.e("tdGetSPlusBlockCallBack == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("Id", 0x201);
        // The channel is passed to buildInvokeServiceParam as well as carried in the item id
        // lookup.
        final String params1 = buildInvokeServiceParam("sys_GetCommonItemParam", params, channel);
        P2PProHttpClient.getInstance().invokeService(params1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getSPlusStateParse(result, tdGetSPlusBlockCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetSPlusBlockCallBack == null) {
                    BCLLog.e("tdGetSPlusBlockCallBack == null");
                    return;
                }
                tdGetSPlusBlockCallBack.onError(error == null ? -1 : error.getCode());
            }
        });

    }

    /**
     * A missing reply or missing content is an error here, unlike getVideoBlockStateParse, which
     * reports false.
     */
    private void getSPlusStateParse(String json, final TDSDKListener.TDGetSPlusBlockCallBack tdGetSPlusBlockCallBack) {
        if (TextUtils.isEmpty(json) || tdGetSPlusBlockCallBack == null) {
            BCLLog.e("json == null or tdGetSPlusBlockCallBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseAliResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());

            if (baseAliResponse == null || baseAliResponse.getContent() == null) {
                BCLLog.e("getSPlusState,baseAliResponse == null && baseAliResponse.getContent() == null");
                tdGetSPlusBlockCallBack.onError(-1);
                return;
            }

            //0-关，1-开
            tdGetSPlusBlockCallBack.onSuccess(baseAliResponse.getContent().getValue() != 0);

        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getSPlusState,error:" + e.getMessage());
            tdGetSPlusBlockCallBack.onError(-1);
        }
    }


    @Override
    public void setSPlusState(int channel, boolean status, TDSDKListener.TDSetSPlusBlockCallBack tdSetSPlusBlockCallBack) {
        if (tdSetSPlusBlockCallBack == null) {
            BCLLog.e("tdSetSPlusBlockCallBack == null");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("id", 0x201);
        params.put("chn", channel);
        // Here off is sent as 0. This differs from the video block item, which uses 2 for off.
        params.put("Value", status ? 1 : 0);
        final String params1 = buildInvokeServiceParam("sys_SetCommonItemParam", params, channel);
        P2PProHttpClient.getInstance().invokeService(params1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                setSPlusStateParse(result, tdSetSPlusBlockCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdSetSPlusBlockCallBack == null) {
                    BCLLog.e("tdSetSPlusBlockCallBack == null");
                    return;
                }
                tdSetSPlusBlockCallBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    /**
     * Null reply and null content are checked separately only to log which one occurred; both
     * report -1.
     */
    private void setSPlusStateParse(String json, final TDSDKListener.TDSetSPlusBlockCallBack tdSetSPlusBlockCallBack) {
        if (TextUtils.isEmpty(json) || tdSetSPlusBlockCallBack == null) {
            BCLLog.e("json == null or tdSetSPlusBlockCallBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());

            if (baseP2PProResponse == null) {
                BCLLog.e("setSPlusState,baseP2PProResponse == null");
                tdSetSPlusBlockCallBack.onError(-1);
                return;
            }

            if (baseP2PProResponse.getContent() == null) {
                BCLLog.e("setSPlusState,baseP2PProResponse.getContent() == null");
                tdSetSPlusBlockCallBack.onError(-1);
                return;
            }

            // Success means the echoed Value equals 0, independent of the status that was
            // requested.
            tdSetSPlusBlockCallBack.onSuccess(baseP2PProResponse.getContent().getValue() == 0);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setSPlusState,error:" + e.getMessage());
            tdSetSPlusBlockCallBack.onError(-1);
        }
    }

    @Override
    public void getPTZPathResetEnable(int channel, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getAbilityObjectCallBack == null");
            return;
        }

        // Channel 0 and -1 are both mapped to channel 1 before the lookup in channelInfos.
        if(channel == 0 || channel == -1){
            channel = 1;
        }

        // An unknown channel fails right away, before the local value or the network is tried.
        final TDChannel tdChannel = channelInfos.get(channel);
        if (tdChannel == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // A locally stored per-channel value other than -1 wins over a device query.
        int ptzResetEnable = getLocalChannelEnable("ptzResetEnable", channel);
        if (ptzResetEnable != -1) {
            callBack.onSuccess(ptzResetEnable);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("MajorType", 0x8);
        params.put("MinorType", 0x70);

        // MajorType and MinorType together select the ability group queried for this channel.
        final String params1 = buildInvokeServiceParam("sys_AbilityAssemble", params, channel);

        P2PProHttpClient.getInstance().invokeService(params1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                // tdChannel is captured so the async callback uses the channel resolved at call
                // time.
                getPTZPathResetEnableParse(tdChannel, result, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // This fallback is keyed by the channel's strid, while the other ability fallbacks
                // use deviceSN.
                int ptzResetEnable = TDDeviceManage.getInstance().getLocalDevieAbility(tdChannel.getStrid(), "ptzResetEnable");
                if (ptzResetEnable != -1) {
                    callBack.onSuccess(ptzResetEnable);
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

}
