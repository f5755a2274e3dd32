package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * P2P Pro device operations. Each request is built with buildInvokeServiceParam from a method
 * name, a parameter map and a channel, then sent through P2PProHttpClient. Replies are parsed in
 * the callback. Failures without a device error object are reported as TD_HTTPS_REQUEST_ERROR.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Compared with TDEnumeration.DevType values to choose how light abilities are queried.
     */
    private int iDevTypeId;

    /**
     * 红外灯亮度
     *
     * @param iLightValue 亮度
     * @param iOperType   操作类型 1: 获取,2:设置
     */
    @Override
    public void getOrSetRedLightWithChannelNo(int iChannelNo, int iLightValue, int iOperType, final TDSDKListener.TDGetOrSetRedLightWithChannelNoCallBack tdGetOrSetRedLightWithChannelNoCallBack) {
        if (tdGetOrSetRedLightWithChannelNoCallBack == null) {
            BCLLog.e("tdGetOrSetRedLightWithChannelNoCallBack == null");
            return;
        }
        // iOperType 1 reads the value through sys_GetCommonItemParam. Any other value writes
        // iLightValue through video_SetRedLight.
        if (iOperType == 1) {
            Map paramMap = new HashMap();
            paramMap.put("Id", 512);
            String requestJson = buildInvokeServiceParam("sys_GetCommonItemParam", paramMap, iChannelNo);
            P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    getOrSetRedLightWithChannelNoParse(1, json, tdGetOrSetRedLightWithChannelNoCallBack);
                }

                @Override
                public void onError(P2PProError error) {
                    if (tdGetOrSetRedLightWithChannelNoCallBack == null) {
                        BCLLog.e("tdGetOrSetRedLightWithChannelNoCallBack == null");
                        return;
                    }
                    tdGetOrSetRedLightWithChannelNoCallBack.onError(error == null ?
                            TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
                }
            });
        } else {
            Map paramMap = new HashMap();
            paramMap.put("video_lightvalue", iLightValue);
            String requestJson = buildInvokeServiceParam("video_SetRedLight", paramMap, iChannelNo);
            P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    getOrSetRedLightWithChannelNoParse(2, json, tdGetOrSetRedLightWithChannelNoCallBack);
                }

                @Override
                public void onError(P2PProError error) {
                    if (tdGetOrSetRedLightWithChannelNoCallBack == null) {
                        BCLLog.e("tdGetOrSetRedLightWithChannelNoCallBack == null");
                        return;
                    }
                    tdGetOrSetRedLightWithChannelNoCallBack.onError(error == null ?
                            TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
                }
            });
        }
    }

    /**
     * iOperType picks the reply shape. A read returns content.value from a BaseP2PProResponse. A
     * write needs content.result to be 0 and returns the echoed video_lightvalue, which is 0 if
     * absent.
     */
    private void getOrSetRedLightWithChannelNoParse(int iOperType, String json, TDSDKListener.TDGetOrSetRedLightWithChannelNoCallBack tdGetOrSetRedLightWithChannelNoCallBack) {
        if (tdGetOrSetRedLightWithChannelNoCallBack == null) {
            BCLLog.e("getOrSetRedLightWithChannelNo，tdGetOrSetRedLightWithChannelNoCallBack == null");
            return;
        }
        // An empty reply is reported as TD_HTTPS_REQUEST_ERROR rather than dropped.
        if (TextUtils.isEmpty(json)) {
            BCLLog.e("getOrSetRedLightWithChannelNo，json == null");
            tdGetOrSetRedLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        try {
            if (iOperType == 1) {
                BaseP2PProResponse<BaseP2PProResponse.DataBean> baseAliResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
                }.getType());
                if (baseAliResponse == null || baseAliResponse.getContent() == null) {
                    BCLLog.e("getOrSetRedLightWithChannelNo, baseAliResponse == null && baseAliResponse.getContent() == null");
                    tdGetOrSetRedLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                BaseP2PProResponse.DataBean dataBean = baseAliResponse.getContent();
                tdGetOrSetRedLightWithChannelNoCallBack.onSuccess(0, dataBean.getValue());
            } else {
                JSONObject jObjData = new JSONObject(json).optJSONObject("content");
                if (jObjData == null) {
                    BCLLog.e("getOrSetRedLightWithChannelNo, data == null");
                    tdGetOrSetRedLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                // A missing result reads as 0 through optInt and counts as success.
                if (jObjData.optInt("result") != 0) {
                    BCLLog.e("getOrSetRedLightWithChannelNo, result != 0");
                    tdGetOrSetRedLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                tdGetOrSetRedLightWithChannelNoCallBack.onSuccess(0, jObjData.optInt("video_lightvalue"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getOrSetRedLightWithChannelNo, error" + e.getMessage());
            tdGetOrSetRedLightWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 全彩日夜灯值
     *
     * @param iOperType 操作类型 1: 获取,2:设置
     */
    @Override
    public void getOrSetDayNightLightValueWithChannelNo(int iChannelNo, int iDayValue, int iOperType, int iNightValue, final TDSDKListener.TDGetOrSetDayNightLightValueWithChannelNoCallBack tdGetOrSetDayNightLightValueWithChannelNoCallBack) {
        if (tdGetOrSetDayNightLightValueWithChannelNoCallBack == null) {
            BCLLog.e("tdGetOrSetDayNightLightValueWithChannelNoCallBack = null");
            return;
        }
        // Channel 0 is treated as channel 1.
        if (iChannelNo == 0) {
            iChannelNo = 1;
        }

        // 根据操作类型区分方法
        String methodName = iOperType == 2 ? "video_SetColorToGray" : "video_GetColorToGray";

        Map paramMap = new HashMap();
        // Only a set (iOperType 2) sends day and night values. Every other type is a read with an
        // empty parameter map.
        if (iOperType == 2) {
            paramMap.put("video_dayvalue", iDayValue);
            paramMap.put("video_nightvalue", iNightValue);
        }
        String requestJson = buildInvokeServiceParam(methodName, paramMap, iChannelNo);
        P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getOrSetDayNightLightValueWithChannelNoParse(json, tdGetOrSetDayNightLightValueWithChannelNoCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetOrSetDayNightLightValueWithChannelNoCallBack == null) {
                    BCLLog.e("tdGetOrSetDayNightLightValueWithChannelNoCallBack = null");
                }
                tdGetOrSetDayNightLightValueWithChannelNoCallBack.onError(error == null ?
                        TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });

    }

    private void getOrSetDayNightLightValueWithChannelNoParse(String json, TDSDKListener.TDGetOrSetDayNightLightValueWithChannelNoCallBack tdGetOrSetDayNightLightValueWithChannelNoCallBack) {
        // An empty reply ends here without calling back.
        if (TextUtils.isEmpty(json) || tdGetOrSetDayNightLightValueWithChannelNoCallBack == null) {
            BCLLog.e("json == null or tdGetOrSetDayNightLightValueWithChannelNoCallBack == null");
            return;
        }

        try {
            JSONObject jObjData = new JSONObject(json).optJSONObject("content");

            if (jObjData == null) {
                BCLLog.e("getOrSetDayNightLightValueWithChannelNo,data == null");
                tdGetOrSetDayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            // A missing result reads as 0 and counts as success.
            if (jObjData.optInt("result") != 0) {
                BCLLog.e("getOrSetDayNightLightValueWithChannelNo,result != 0");
                tdGetOrSetDayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            // Values absent from the reply are reported as 0.
            tdGetOrSetDayNightLightValueWithChannelNoCallBack.onSuccess(0,
                    jObjData.optInt("video_dayvalue"),
                    jObjData.optInt("video_nightvalue")
            );
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getOrSetDayNightLightValueWithChannelNo,error:" + e.getMessage());
            tdGetOrSetDayNightLightValueWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }


    /**
     * 查询灯光能力
     */
    @Override
    public void getLightSupportAbilityWithChannelNo(int iChannelNo, final TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack = null");
            return;
        }

        // Channel 0 is treated as channel 1. The red light method does not apply this mapping.
        if (iChannelNo == 0) {
            iChannelNo = 1;
        }

        // The lookup runs after channel 0 is mapped to 1, so the cache key and the request refer
        // to the same channel.
        final String devId = getChannelIotIdByNum(iChannelNo);

        // Only IpCamera and NetVideoServer are handled. For any other device type the callback is
        // never called.
        if (this.iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            //获取本地IPC灯光能力
            int whiteLightLocal = getLocalChannelEnable("whiteLightEnable", iChannelNo);
            int redLightLocal = getLocalChannelEnable("redLightEnable", iChannelNo);
            int farRedLightLocal = getLocalChannelEnable("farRedLightEnable", iChannelNo);
            // Cached per-channel values are used only when all three are known, and -1 is treated
            // as unknown. If any one is unknown, the device is queried again.
            if (whiteLightLocal != -1 && redLightLocal != -1 && farRedLightLocal != -1) {
                callBack.onSuccess(0, whiteLightLocal == 1, redLightLocal == 1, farRedLightLocal == 1);
                return;
            }

            Map paramMap = new HashMap();
            paramMap.put("MajorType", 11);
            paramMap.put("MinorType", 3);
            String requestJson = buildInvokeServiceParam("sys_AbilityAssemble", paramMap, iChannelNo);
            // The anonymous callback needs an effectively final copy, because iChannelNo may be
            // reassigned above.
            int finalIChannelNo = iChannelNo;
            P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String json) {

                    getLightSupportAbilityWithChannelNoParseForIPC(devId, finalIChannelNo, json, callBack);

                }

                @Override
                public void onError(P2PProError error) {
                    getLightSupportAbilityIPCFailed(devId, callBack);
                }
            });
        } else if (this.iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            //获取本地NVR灯光能力
            int whiteLightLocal = getLocalChannelEnable("whiteLightEnable", iChannelNo);
            int redLightLocal = getLocalChannelEnable("redLightEnable", iChannelNo);
            // NVR channels report no far red light, so the fourth flag is always false on this
            // path.
            if (whiteLightLocal != -1 && redLightLocal != -1) {
                callBack.onSuccess(0, whiteLightLocal == 1, redLightLocal == 1, false);
                return;
            }

            JSONArray array = new JSONArray();
            try {
                // Each query entry is turned into a JSON string before it is added, so ParamArray
                // carries strings. The reply's ParamArray is read in the same order: index 0 is
                // white light and index 1 is red light.
                array.put(new JSONObject().put("Type", 0).put("Param1", 1).put("Param2", 102).toString())
                        .put(new JSONObject().put("Type", 0).put("Param1", 1).put("Param2", 103).toString());

                Map paramMap = new HashMap();
                // Parsing with fastjson turns the org.json array into a plain Object[] of those
                // strings, which the request map can hold.
                paramMap.put("ParamArray", JSON.parseArray(array.toString()).toArray());
                String requestJson = buildInvokeServiceParam("sys_ChannelDeviceAbilityArray", paramMap, iChannelNo);

                int finalIChannelNo1 = iChannelNo;
                P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String json) {

                        getLightSupportAbilityWithChannelNoParseForNVR(devId, finalIChannelNo1, json, callBack);

                    }

                    @Override
                    public void onError(P2PProError error) {
                        getLightSupportAbilityNVRFailed(devId, callBack);
                    }
                });
            } catch (Exception e) {
                e.getMessage();
                getLightSupportAbilityNVRFailed(devId, callBack);
            }

        }


    }

    /**
     * Fallback when the IPC query fails or cannot be read. It answers from the stored abilities
     * for devId, and only when all three are known. Otherwise, or when devId is empty, it reports
     * TD_HTTPS_REQUEST_ERROR.
     */
    public void getLightSupportAbilityIPCFailed(String devId, TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack callBack) {
        if (TextUtils.isEmpty(devId)) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        int whiteLight = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "whiteLightEnable");
        int redLight = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "redLightEnable");
        int farRedLight = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "farRedLightEnable");
        if (whiteLight != -1 && redLight != -1 && farRedLight != -1) {
            callBack.onSuccess(0, whiteLight == 1, redLight == 1, farRedLight == 1);
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * Parses the NVR ability reply. Param[0] of each entry is the ability, and 1 means supported.
     * A missing or short Param counts as 0. Both values are stored per channel before the
     * callback, so later calls can be answered from the cache.
     */
    private void getLightSupportAbilityWithChannelNoParseForNVR(String devId, int finalIChannelNo, String json, TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        if (TextUtils.isEmpty(json)) {
            BCLLog.e("json == null");
            getLightSupportAbilityNVRFailed(devId, callBack);
            return;
        }

        BaseP2PProResponse<BaseP2PProResponse.DataBean> baseAliResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
        }.getType());
        BaseP2PProResponse.DataBean dataBean = baseAliResponse.getContent();
        String[] arrParams = dataBean.getParamArray();
        try {

            JSONArray whiteLightParam = new JSONObject(arrParams[0]).optJSONArray("Param");
            JSONArray redLightParam = new JSONObject(arrParams[1]).optJSONArray("Param");
            int whiteLightAbility = whiteLightParam != null && whiteLightParam.length() > 0 ? whiteLightParam.optInt(0) : 0;
            int redLightAbility = redLightParam != null && redLightParam.length() > 1 ? redLightParam.optInt(0) : 0;

            setLocalChannelEnable(devId, "whiteLightEnable", finalIChannelNo, whiteLightAbility);
            setLocalChannelEnable(devId, "redLightEnable", finalIChannelNo, redLightAbility);

            callBack.onSuccess(0, whiteLightAbility == 1, redLightAbility == 1, false);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("callBack,error" + e.getMessage());
            getLightSupportAbilityNVRFailed(devId, callBack);
        }
    }

    /**
     * NVR fallback that uses stored abilities for devId. It reports far red light as false and
     * errors if either value is unknown.
     */
    private void getLightSupportAbilityNVRFailed(String devId, TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack callBack) {
        if (callBack == null) {
            return;
        }
        int whiteLight = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "whiteLightEnable");
        int redLight = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "redLightEnable");
        if (whiteLight != -1 && redLight != -1) {
            callBack.onSuccess(0, whiteLight == 1, redLight == 1, false);
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * An empty reply ends here without calling back. A reply with no content or no Param falls
     * back to the stored abilities.
     */
    private void getLightSupportAbilityWithChannelNoParseForIPC(String devId, int localIChannelNo, String json, TDSDKListener.TDGetLightSupportAbilityWithChannelNoCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            JSONObject jObjData = new JSONObject(json).optJSONObject("content");
            if (jObjData == null) {
                BCLLog.e("callBack,data == null");
                getLightSupportAbilityIPCFailed(devId, callBack);
                return;
            }

            JSONArray param = jObjData.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                int lightSupportAbility = param.optInt(0);

                // Param[0] is a capability bitmask: bit 8 is white light, bit 9 is red light and
                // bit 4 is far red light. For example, 0x310 (784) gives 1, 1, 1, and 0x100 (256)
                // gives white light only.
                int whiteLightEnable = (lightSupportAbility >> 8) & 0x1;
                int redLightEnable = (lightSupportAbility >> 9) & 0x1;
                int farRedLightEnable = (lightSupportAbility >> 4) & 0x1;

                setLocalChannelEnable(devId, "whiteLightEnable", localIChannelNo, whiteLightEnable);
                setLocalChannelEnable(devId, "redLightEnable", localIChannelNo, redLightEnable);
                setLocalChannelEnable(devId, "farRedLightEnable", localIChannelNo, farRedLightEnable);

                callBack.onSuccess(0, whiteLightEnable == 1, redLightEnable == 1, farRedLightEnable == 1);
            } else {
                BCLLog.e("callBack,param.length() <= 0 Not support");
                getLightSupportAbilityIPCFailed(devId, callBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("callBack,error" + e.getMessage());
            getLightSupportAbilityIPCFailed(devId, callBack);
        }
    }

    /**
     * 查询日夜模式
     */
    @Override
    public void getColorModelEnableWithChannelNo(int iChannelNo, final TDSDKListener.TDGetRedFullSupportAbilityWithChannelNoCallBack tdGetRedFullSupportAbilityWithChannelNoCallBack) {
        if (tdGetRedFullSupportAbilityWithChannelNoCallBack == null) {
            BCLLog.e("tdGetLightSupportAbilityWithChannelNoCallBack = null");
            return;
        }
        // Channel 0 is treated as channel 1.
        if (iChannelNo == 0) {
            iChannelNo = 1;
        }

        final String channelIotId = getChannelIotIdByNum(iChannelNo);

        // Cached modes are returned without a request. The callback receives the raw 0/1 ints, not
        // booleans.
        int infBack = getLocalChannelEnable("infraredModeEnable", iChannelNo);
        int colorful = getLocalChannelEnable("colorfulModelEnable", iChannelNo);
        if (infBack != -1 && colorful != -1) {
            tdGetRedFullSupportAbilityWithChannelNoCallBack.onSuccess(0, infBack, colorful);
            return;
        }

        String requestJson = buildInvokeServiceParam("video_GetColorEnable", new HashMap(), iChannelNo);
        int finalIChannelNo = iChannelNo;
        P2PProHttpClient.getInstance().invokeService(requestJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getColorModelEnableWithChannelNoParse(channelIotId, finalIChannelNo, json, tdGetRedFullSupportAbilityWithChannelNoCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetRedFullSupportAbilityWithChannelNoCallBack == null) {
                    BCLLog.e("tdGetRedFullSupportAbilityWithChannelNoCallBack == null");
                    return;
                }
                // On request failure, stored modes for channelIotId are used when both are known.
                // Otherwise the device error code is passed on, or TD_HTTPS_REQUEST_ERROR when
                // there is none.
                int infBack = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "infraredModeEnable");
                int colorful = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "colorfulModelEnable");
                if (infBack != -1 && colorful != -1) {
                    tdGetRedFullSupportAbilityWithChannelNoCallBack.onSuccess(0, infBack, colorful);
                } else {
                    tdGetRedFullSupportAbilityWithChannelNoCallBack.onError(
                            error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
                }
            }
        });
    }

    private void getColorModelEnableWithChannelNoParse(String channelIotId, int finalIChannelNo, String json, final TDSDKListener.TDGetRedFullSupportAbilityWithChannelNoCallBack tdGetRedFullSupportAbilityWithChannelNoCallBack) {
        // An empty reply ends here without calling back.
        if (TextUtils.isEmpty(json) || tdGetRedFullSupportAbilityWithChannelNoCallBack == null) {
            BCLLog.e("json == null or tdGetRedFullSupportAbilityWithChannelNoCallBack == null");
            return;
        }

        try {
            JSONObject jObjData = new JSONObject(json).optJSONObject("content");
            if (jObjData == null) {
                BCLLog.e("getColorModelEnableWithChannelNo,data == null");
                int infBack = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "infraredModeEnable");
                int colorful = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "colorfulModelEnable");
                if (infBack != -1 && colorful != -1) {
                    tdGetRedFullSupportAbilityWithChannelNoCallBack.onSuccess(0, infBack, colorful);
                } else {
                    tdGetRedFullSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }

            int videoEnable = jObjData.optInt("video_enable");
            // In video_enable, bit 0 is infrared mode and bit 2 is colorful mode, and bit 1 is
            // ignored. For example, 5 gives infBack 1 and colorful 1, and 4 gives infBack 0 and
            // colorful 1.
            int infBack = videoEnable & 1;
            int colorful = (videoEnable >> 2) & 1;

            // The callback runs before the values are cached. Code after it still runs if the
            // callback returns normally.
            tdGetRedFullSupportAbilityWithChannelNoCallBack.onSuccess(0, infBack, colorful);

            setLocalChannelEnable(channelIotId, "infraredModeEnable", finalIChannelNo, infBack);
            setLocalChannelEnable(channelIotId, "colorfulModelEnable", finalIChannelNo, colorful);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getColorModelEnableWithChannelNo,error :" + e.getMessage());
            int infBack = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "infraredModeEnable");
            int colorful = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "colorfulModelEnable");
            if (infBack != -1 && colorful != -1) {
                tdGetRedFullSupportAbilityWithChannelNoCallBack.onSuccess(0, infBack, colorful);
            } else {
                tdGetRedFullSupportAbilityWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }
}
