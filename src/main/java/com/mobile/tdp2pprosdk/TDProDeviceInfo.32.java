package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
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
 * Device wrapper for the P2P Pro transport. Most ability getters answer from a cached value first,
 * then ask the device through invokeService, and fall back to the ability stored locally by
 * TDDeviceManage. -1 means "unknown" both in the cache and in local storage.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    private String deviceSN;
    /**
     * Sorted by channel number and safe to read from network callbacks. Keys must be non-null, so
     * channel numbers are stored boxed.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    /**
     * Parses the fill-light config reply. Every failure path, whether a non-zero ret, no content
     * or bad JSON, goes through getFillLigthConfigFailed. Empty json or a null callback returns
     * without any callback.
     */
    private void getFillLigthConfigEnableParse(String json, int channelNum, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (TextUtils.isEmpty(json) || tdGetAbilityObjectCallBack == null) {
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 for a missing "ret", so a reply without ret is treated as success.
            int result = jsonObject.optInt("ret");
            if (result != 0) {
                BCLLog.e("getFillLigthConfigEnable,result != 0");
                getFillLigthConfigFailed(channelNum, tdGetAbilityObjectCallBack);
                return;
            }
            JSONObject dataObject = jsonObject.optJSONObject("content");
            if (dataObject == null) {
                BCLLog.e("getFillLigthConfigEnable,data == null");
                getFillLigthConfigFailed(channelNum, tdGetAbilityObjectCallBack);
                return;
            }
            // Example: 5 (binary 101) gives 1. 1 or 4 alone gives 0, and a missing key reads as 0
            // and also gives 0.
            int videoEnable = dataObject.optInt("video_enable");
            // Enabled only when both bit 0 and bit 2 are set
            videoEnable = ((videoEnable & 1) == 1 && ((videoEnable >> 2) & 1) == 1) ? 1 : 0;
            TDChannel tdChannel = channelInfos.get(channelNum);
            if (tdChannel != null) {
                // The value is stored locally only for channels already in channelInfos. The
                // callback still gets it either way.
                setLocalChannelEnable(tdChannel.getStrid(), "lightConfigEnable", channelNum, videoEnable);
            }
            tdGetAbilityObjectCallBack.onSuccess(videoEnable);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getFillLigthConfigEnable,error ：" + e.getMessage());
            getFillLigthConfigFailed(channelNum, tdGetAbilityObjectCallBack);
        }
    }

    @Override
    public void getAliWifiLightEnable(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) return;
        // Any cached value other than -1 is returned without a request, so later device changes
        // are not seen until the cache is reset.
        if (getWifiLightEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getWifiLightEnable());
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // The MajorType/MinorType pair selects which ability is queried. The answer is read from
        // content.Param[0].
        paramsMap.put("MajorType", 0x10);
        paramsMap.put("MinorType", 0x96);
        String params = buildInvokeServiceParam("sys_AbilityAssemble", paramsMap, channelNum);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (tdGetAbilityObjectCallBack == null) return;
                try {
                    JSONObject dataObject = new JSONObject(json).optJSONObject("content");
                    if (dataObject == null) {
                        // Local fallback is keyed by deviceSN. onError(-1) is used only when
                        // nothing was stored.
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wifiLightEnable");
                        if (localDevieAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(-1);
                        }
                        return;
                    }
                    JSONArray jsonArray = dataObject.optJSONArray("Param");
                    // A missing or empty Param ends here without calling either callback method.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        return;
                    }
                    // The callback runs before the cache is set, so a call made from inside
                    // onSuccess still sees -1 and sends another request.
                    tdGetAbilityObjectCallBack.onSuccess(jsonArray.optInt(0));
                    setWifiLightEnable(jsonArray.optInt(0));
                } catch (JSONException e) {
                    e.printStackTrace();
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wifiLightEnable");
                    if (localDevieAbility != -1) {
                        tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                    } else {
                        tdGetAbilityObjectCallBack.onError(-1);
                    }
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wifiLightEnable");
                if (localDevieAbility != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                } else {
                    tdGetAbilityObjectCallBack.onError(-1);
                }
            }
        });
    }

    @Override
    public void getWifiInfoAbility(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        if (getWifiInfoEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getWifiInfoEnable());
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("MajorType", 0xa);
        paramsMap.put("MinorType", 0x69);
        // Unlike the wifi light query, this uses the overload without channelNum.
        String params = buildInvokeServiceParam("sys_AbilityAssemble", paramsMap);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (tdGetAbilityObjectCallBack == null) {
                    BCLLog.e("tdGetAbilityObjectCallBack == null");
                    return;
                }
                try {
                    JSONObject dataObject = new JSONObject(json).optJSONObject("content");
                    if (dataObject == null) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wirelessNetInfo");
                        if (localDevieAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONArray jsonArray = dataObject.optJSONArray("Param");
                    // Both a missing and an empty Param fall back to the locally stored
                    // "wirelessNetInfo" ability.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wirelessNetInfo");
                        if (localDevieAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    // The cache is set before the callback here, so re-entrant calls hit the
                    // cache.
                    setWifiInfoEnable(jsonArray.optInt(0));
                    tdGetAbilityObjectCallBack.onSuccess(jsonArray.optInt(0));

                } catch (JSONException e) {
                    e.printStackTrace();
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wirelessNetInfo");
                    if (localDevieAbility != -1) {
                        tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                    } else {
                        tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wirelessNetInfo");
                if (localDevieAbility != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getWifiInfo(int channelNum, TDSDKListener.TDGetWifiInfoCallback tdGetWifiInfoCallback) {
        if (tdGetWifiInfoCallback == null) {
            BCLLog.e("tdGetWifiInfoCallback==null");
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // channelNum is not sent; the request carries an empty parameter map.
        String params = buildInvokeServiceParam("net_GetWifiPara", paramsMap);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (tdGetWifiInfoCallback == null) {
                    BCLLog.e("tdGetWifiInfoCallback==null");
                    return;
                }
                try {
                    JSONObject dataObject = new JSONObject(json).optJSONObject("content");
                    if (dataObject == null) {
                        tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // "result" sits inside content, and only 0 counts as success. A missing result
                    // also reads as 0.
                    int result = dataObject.optInt("result");
                    if (result == 0) {
                        // Fields absent from the reply are passed as empty strings rather than
                        // null.
                        String wifiIp = dataObject.optString("WifiIp");
                        String wifiSubMask = dataObject.optString("WifiSubMsk");
                        String wifiGateway = dataObject.optString("WifiGateWay");
                        String dns = dataObject.optString("DNS");
                        String ssid = dataObject.optString("SSID");
                        tdGetWifiInfoCallback.onSuccess(ssid, wifiIp, wifiSubMask, wifiGateway, dns);
                    } else {
                        tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetWifiInfoCallback == null) {
                    BCLLog.e("tdGetWifiInfoCallback==null");
                    return;
                }
                tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void getSPlusAbility(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        // The reply's Param array holds one value per channel group; see getSPlusAbilityParse.
        paramsMap.put("Type", 260);
        String params = buildInvokeServiceParam("sys_ChannelAbility", paramsMap);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getSPlusAbilityParse(channelNum, json, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetAbilityObjectCallBack != null) {
                    // A transport failure is reported through onSuccess with -1, so callers must
                    // read -1 as "unknown" rather than expect onError.
                    tdGetAbilityObjectCallBack.onSuccess(-1);
                }
            }
        });
    }

    /**
     * Picks the S+ ability value for channelNum out of the per-group Param array. No content or
     * bad JSON gives onError(-1).
     */
    private void getSPlusAbilityParse(int channelNum, String json, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (TextUtils.isEmpty(json) || tdGetAbilityObjectCallBack == null) {
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }
        try {
            JSONObject dataObject = new JSONObject(json).optJSONObject("content");
            if (dataObject == null) {
                BCLLog.e("getSPlusAbility，data == null");
                tdGetAbilityObjectCallBack.onError(-1);
                return;
            }
            JSONArray jsonArray = dataObject.optJSONArray("Param");
            // Example: channels 1–32 read index 0 and 33–64 read index 1. Channel 0 also reads
            // index 0, since Java division truncates toward zero. An index past the end gives 0
            // from optInt, and an empty or missing array calls neither callback method.
            if (jsonArray != null && jsonArray.length() > 0) {
                // One array entry per group of 32 channels
                tdGetAbilityObjectCallBack.onSuccess(jsonArray.optInt((channelNum - 1) / 32));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getSPlusAbility，error:" + e.getMessage());
            tdGetAbilityObjectCallBack.onError(-1);
        }
    }

    @Override
    public void getChannelVersion(int channelNum, TDSDKListener.TDGetDeviceKernelVersionCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        // Channel 0 is queried as channel 1.
        if (channelNum == 0) channelNum = 1;
        if (callBack == null) return;
        String params = buildInvokeServiceParam("sys_GetVersion", new HashMap<>(), channelNum);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getChannelVersionParse(json, callBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // A null error falls back to TD_HTTPS_REQUEST_ERROR; otherwise the device's own
                // code is passed on.
                callBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    /**
     * Passes content.Version to the callback. A missing Version arrives as an empty string, not as
     * an error.
     */
    private void getChannelVersionParse(String json, TDSDKListener.TDGetDeviceKernelVersionCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject dataObject = new JSONObject(json).optJSONObject("content");
            if (dataObject == null) {
                BCLLog.e("getChannelVersion,data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            callBack.onSuccess(dataObject.optString("Version"));
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getChannelVersion,error :" + e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getIsSupportSettingTalkParam(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            return;
        }
        if (getTalkParamEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getTalkParamEnable());
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("MajorType", 0xc);
        paramsMap.put("MinorType", 0x8F);
        String params = buildInvokeServiceParam("sys_AbilityAssemble", paramsMap, channelNum);
        // The channel id is resolved before the request and is used as the local-storage key for
        // the fallback in every path below.
        String devId = getChannelIotIdByNum(channelNum);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (tdGetAbilityObjectCallBack == null) {
                    BCLLog.e("tdGetAbilityObjectCallBack==null");
                    return;
                }
                try {
                    JSONObject dataObject = new JSONObject(json).optJSONObject("content");
                    if (dataObject == null) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "talkParamAbility");
                        if (localDevieAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONArray jsonArray = dataObject.optJSONArray("Param");
                    // A null Param and an empty Param both fall back to the stored
                    // "talkParamAbility". Only a non-empty array is cached.
                    if (jsonArray == null) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "talkParamAbility");
                        if (localDevieAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    if (jsonArray.length() > 0) {
                        setTalkParamEnable(jsonArray.optInt(0));
                        tdGetAbilityObjectCallBack.onSuccess(jsonArray.optInt(0));
                    } else {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "talkParamAbility");
                        if (localDevieAbility != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "talkParamAbility");
                    if (localDevieAbility != -1) {
                        tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                    } else {
                        tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdGetAbilityObjectCallBack == null) {
                    BCLLog.e("tdGetAbilityObjectCallBack==null");
                    return;
                }
                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "talkParamAbility");
                if (localDevieAbility != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void setTalkParam(int channelNum, int decoding, int sampleRate, TDSDKListener.TDSetTalkParamCallBack tdSetTalkParamCallBack) {
        if (tdSetTalkParamCallBack == null) {
            BCLLog.e("tdSetTalkParamCallBack == null");
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("Decoding", decoding);
        paramsMap.put("SampleRate", sampleRate);
        // Only Decoding and SampleRate are sent; channelNum is not part of the request.
        String params = buildInvokeServiceParam("talk_SetDecodingParam", paramsMap);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setTalkParamParse(json, tdSetTalkParamCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (tdSetTalkParamCallBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // Unlike the other setters, a null error is reported as -1 here.
                tdSetTalkParamCallBack.onError(p2PProError == null ? -1 : p2PProError.getCode());
            }
        });
    }

    /**
     * Reports the device's result code through onSuccess without checking it, so a non-zero result
     * still arrives as success. Missing content gives onError(-1).
     */
    private void setTalkParamParse(String json, TDSDKListener.TDSetTalkParamCallBack tdSetTalkParamCallBack) {
        if (TextUtils.isEmpty(json) || tdSetTalkParamCallBack == null) {
            BCLLog.e("json == null or tdSetTalkParamCallBack == null");
            return;
        }
        try {
            // The TypeToken keeps the generic DataBean type, which the cast below depends on.
            // Parse failures and a wrong content shape are both caught as Exception.
            BaseP2PProResponse baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                BCLLog.e("setTalkParam,baseP2PProResponse == null || baseP2PProResponse.getContent() == null");
                tdSetTalkParamCallBack.onError(-1);
                return;
            }
            int result = ((BaseP2PProResponse.DataBean) baseP2PProResponse.getContent()).getResult();
            tdSetTalkParamCallBack.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setTalkParam,error :" + e.getMessage());
            tdSetTalkParamCallBack.onError(-1);
        }
    }

    /**
     * Sends cgiTimeRequestBean as a CGI PUT to the ISAPI time path, carried over invokeService.
     */
    @Override
    public void setSummTimeInfo(CGITimeRequestBean cgiTimeRequestBean, TDSDKListener.TDSetSummerTimeInfoCallBack setSummerTimeInfoCallBack) {
        if (setSummerTimeInfoCallBack == null) {
            BCLLog.e("TDSDKListener.setSummerTimeInfoCallBack callBack");
            return;
        }
        String params = getCGIPutRequestParams("/ISAPI/System/time", cgiTimeRequestBean);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setSummTimeInfoParse(json, setSummerTimeInfoCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (setSummerTimeInfoCallBack == null) {
                    BCLLog.e("setSummerTimeInfoCallBack == null");
                    return;
                }
                setSummerTimeInfoCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    /**
     * Checks the CGI status returned for the time PUT. Transport or JSON problems map to
     * TD_HTTPS_REQUEST_ERROR, and a parsed but non-OK status maps to TD_HTTPS_DATA_ERROR.
     */
    private void setSummTimeInfoParse(String json, TDSDKListener.TDSetSummerTimeInfoCallBack setSummerTimeInfoCallBack) {
        if (TextUtils.isEmpty(json) || setSummerTimeInfoCallBack == null) {
            BCLLog.e("json == null or setSummerTimeInfoCallBack == null");
            return;
        }
        try {
            JSONObject dataObject = new JSONObject(json).optJSONObject("content");
            if (dataObject == null) {
                BCLLog.e("setSummTimeInfo,data == null");
                setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // The CGI reply is nested as a JSON array under content.content. An empty array counts
            // as a request error.
            JSONArray jsonArray = dataObject.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("setSummTimeInfo,jsonArray == null || jsonArray.length() == 0");
                setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            // Returns null when the array cannot be mapped to a status bean, which is reported as
            // a data error.
            CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
            if (cgiResponseStatusBean == null) {
                BCLLog.e("setSummTimeInfo,cgiResponseStatusBean == null");
                setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }
            // Only the exact string "OK" is success. The comparison is case-sensitive.
            if (!cgiResponseStatusBean.getStatusString().equals("OK")) {
                BCLLog.e("setSummTimeInfo, !cgiResponseStatusBean.getStatusString().equals(\"OK\")");
                setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }
            setSummerTimeInfoCallBack.onSuccess(cgiResponseStatusBean);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setSummTimeInfo,error :" + e.getMessage());
            setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }
}
