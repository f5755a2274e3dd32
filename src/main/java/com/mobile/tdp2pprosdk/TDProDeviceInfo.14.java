package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDChannel;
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
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides device abilities for P2P Pro devices. Most queries follow the same order:
 * first a cached value, then an ability request through P2PProHttpClient, then the ability stored
 * in TDDeviceManage, and finally an error. Throughout, -1 means the value is unknown.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Used as the key for the device-wide abilities stored in TDDeviceManage. The red light lookup
     * uses the channel's IOT id instead.
     */
    private String deviceSN;

    /**
     * Sorted by channel number, and allows concurrent reads and writes from request callbacks
     * without external locking.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    @Override
    public void getRedLightIsSupportAutomatic(int channelNum, TDSDKListener.TDRedLightIsSupportAutomaticCallback tdRedLightIsSupportAutomaticCallback) {

        // With no callback there is nowhere to report to, so no request is sent.
        if (tdRedLightIsSupportAutomaticCallback == null) {
            BCLLog.e("tdRedLightIsSupportAutomaticCallback==null");
            return;
        }

        // The field is public and can be replaced. A null map is reported as a default error
        // before any lookup.
        if (channelInfos == null) {
            tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // Channel numbers 0 and -1 are treated as channel 1. Every step below, including the cache
        // lookup, the request and the stored result, uses the remapped number.
        if (channelNum == 0 || channelNum == -1) {
            channelNum = 1;
        }

        // A stored per-channel value of -1 means it is not known yet. Any other value answers the
        // call without a network request.
        int lightAutomaticEnable = getLocalChannelEnable("lightAutomaticEnable", channelNum);
        if (lightAutomaticEnable != -1) {
            // Bit 2 of the ability value is the first flag and bit 1 the second. For example, 6
            // (binary 110) reports true, true, and 4 (binary 100) reports true, false. The same
            // decoding is used at each place the value is read.
            tdRedLightIsSupportAutomaticCallback.onSuccess(
                    ((lightAutomaticEnable >> 2 & 1) == 1),
                    ((lightAutomaticEnable >> 1 & 1) == 1));
            return;
        }

        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("MajorType", 11);
        contentMap.put("MinorType", 4);
        // This overload carries the channel; the device-wide queries below use the overload
        // without it.
        String param = buildInvokeServiceParam("sys_AbilityAssemble", contentMap, channelNum);
        // The IOT id and the channel number are captured here because the anonymous callback needs
        // effectively final values, and channelNum may have been reassigned above.
        final String devId = getChannelIotIdByNum(channelNum);
        final int finalChannelNum = channelNum;
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getRedLightIsSupportAutomaticParse(devId, finalChannelNum, json, tdRedLightIsSupportAutomaticCallback);
            }

            @Override
            public void onError(P2PProError errorMessage) {
                getRedLightIsSupportAutomaticFailed(devId, tdRedLightIsSupportAutomaticCallback);
            }
        });
    }

    private void getRedLightIsSupportAutomaticParse(String devId, int channel, String json, TDSDKListener.TDRedLightIsSupportAutomaticCallback tdRedLightIsSupportAutomaticCallback) {
        // An empty reply ends here without calling the callback, so the caller gets neither
        // success nor error.
        if (TextUtils.isEmpty(json) || tdRedLightIsSupportAutomaticCallback == null) {
            BCLLog.e("json == null or tdRedLightIsSupportAutomaticCallback == null");
            return;
        }
        try {
            JSONObject contentJSONObject = new JSONObject(json);
            JSONObject data = contentJSONObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getRedLightIsSupportAutomatic,data == null");
                getRedLightIsSupportAutomaticFailed(devId, tdRedLightIsSupportAutomaticCallback);

                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                int value = param.optInt(0);
                tdRedLightIsSupportAutomaticCallback.onSuccess(
                        ((value >> 2 & 1) == 1),
                        ((value >> 1 & 1) == 1));
                // Stores the raw value, and only after onSuccess has returned. An exception thrown
                // from onSuccess lands in the catch below, which reports through the same callback
                // again.
                setLocalChannelEnable(devId, "lightAutomaticEnable", channel, value);

            } else {
                BCLLog.e("getRedLightIsSupportAutomatic,param.length() <= 0");
                getRedLightIsSupportAutomaticFailed(devId, tdRedLightIsSupportAutomaticCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getRedLightIsSupportAutomatic,error:" + e.getMessage());
            getRedLightIsSupportAutomaticFailed(devId, tdRedLightIsSupportAutomaticCallback);
        }
    }

    /**
     * This is the fallback after a failed or unusable reply. With an empty devId it reports an
     * error without a lookup. Otherwise it uses the ability stored for that device under the same
     * key, and errors only if that is also -1.
     */
    private void getRedLightIsSupportAutomaticFailed(String devId, TDSDKListener.TDRedLightIsSupportAutomaticCallback tdRedLightIsSupportAutomaticCallback) {
        if (tdRedLightIsSupportAutomaticCallback == null) {
            return;
        }
        if (TextUtils.isEmpty(devId)) {
            tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());

            return;
        }
        int lightAutomaticEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "lightAutomaticEnable");
        if (lightAutomaticEnable != -1) {
            tdRedLightIsSupportAutomaticCallback.onSuccess(
                    ((lightAutomaticEnable >> 2 & 1) == 1),
                    ((lightAutomaticEnable >> 1 & 1) == 1));
        } else {
            tdRedLightIsSupportAutomaticCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getRedLightManualOrAutomatic(int chn, final TDSDKListener.TDGetRedLightManualOrAutomaticCallback tdGetRedLightManualOrAutomaticCallback) {
        if (tdGetRedLightManualOrAutomaticCallback == null) {
            BCLLog.e("tdGetRedLightManualOrAutomaticCallback==null");
            return;
        }

        Map<String, Object> contentMap = new HashMap<>();
        // This reads common item 515, the same item that setRedLightManualOrAutomatic writes. The
        // channel is passed through the builder, not placed in the content map.
        contentMap.put("Id", 515);
        String param = buildInvokeServiceParam("sys_GetCommonItemParam", contentMap, chn);

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getRedLightManualOrAutomaticParse(json, tdGetRedLightManualOrAutomaticCallback);
            }

            @Override
            public void onError(P2PProError errorMessage) {
                if (tdGetRedLightManualOrAutomaticCallback == null) {
                    BCLLog.e("tdGetRedLightManualOrAutomaticCallback == null");
                    return;
                }
                // A null error object is reported as -1.
                tdGetRedLightManualOrAutomaticCallback.onError(errorMessage == null ? -1 : errorMessage.getCode());
            }
        });
    }

    private void getRedLightManualOrAutomaticParse(String json, TDSDKListener.TDGetRedLightManualOrAutomaticCallback tdGetRedLightManualOrAutomaticCallback) {
        if (TextUtils.isEmpty(json) || tdGetRedLightManualOrAutomaticCallback == null) {
            BCLLog.e("json == null or tdGetRedLightManualOrAutomaticCallback == null");
            return;
        }
        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                // A missing content object is reported as manual (false), not as an error.
                tdGetRedLightManualOrAutomaticCallback.onSuccess(false);
                return;
            }
            // A value of 2 means automatic, matching the value written by
            // setRedLightManualOrAutomatic. Any other value reads as manual.
            tdGetRedLightManualOrAutomaticCallback.onSuccess(baseP2PProResponse.getContent().getValue() == 2);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("json == null or tdGetRedLightManualOrAutomaticCallback == null");
            tdGetRedLightManualOrAutomaticCallback.onError(-1);
        }
    }

    @Override
    public void setRedLightManualOrAutomatic(int chn, final boolean isAutomatic, final TDSDKListener.TDSetRedLightManualOrAutomaticCallback tdSetRedLightManualOrAutomaticCallback) {
        if (tdSetRedLightManualOrAutomaticCallback == null) {
            BCLLog.e("tdSetRedLightManualOrAutomaticCallback == null");
            return;
        }

        Map<String, Object> contentMap = new HashMap<>();
        // For this write the channel goes inside the content map as "chn", and the builder is
        // called without a channel argument.
        contentMap.put("id", 515);
        contentMap.put("chn", chn);
        // 2 selects automatic and 1 selects manual, matching the check in
        // getRedLightManualOrAutomaticParse.
        contentMap.put("Value", isAutomatic ? 2 : 1);
        String param = buildInvokeServiceParam("sys_SetCommonItemParam", contentMap);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setRedLightManualOrAutomaticParse(json, isAutomatic, tdSetRedLightManualOrAutomaticCallback);
            }

            @Override
            public void onError(P2PProError errorMessage) {
                if (tdSetRedLightManualOrAutomaticCallback == null) {
                    BCLLog.e("tdSetRedLightManualOrAutomaticCallback == null");
                    return;
                }
                tdSetRedLightManualOrAutomaticCallback.onError(errorMessage == null ? -1 : errorMessage.getCode());
            }
        });
    }

    private void setRedLightManualOrAutomaticParse(String json, boolean autoMatic, TDSDKListener.TDSetRedLightManualOrAutomaticCallback tdSetRedLightManualOrAutomaticCallback) {
        if (TextUtils.isEmpty(json) || tdSetRedLightManualOrAutomaticCallback == null) {
            BCLLog.e("json == null or tdSetRedLightManualOrAutomaticCallback == null");
            return;
        }
        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                BCLLog.e("setRedLightManualOrAutomatic，baseAliResponse == null && baseAliResponse.getContent() == null");
                // A missing content object is reported as success(false) rather than onError.
                tdSetRedLightManualOrAutomaticCallback.onSuccess(false, autoMatic);
                return;
            }
            // A result of 0 means the device accepted the change. autoMatic is the value that was
            // requested and is passed back unchanged, not a value read back from the device.
            tdSetRedLightManualOrAutomaticCallback.onSuccess(baseP2PProResponse.getContent().getResult() == 0, autoMatic);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setRedLightManualOrAutomatic，error:" + e.getMessage());
            tdSetRedLightManualOrAutomaticCallback.onError(-1);
        }
    }

    @Override
    public void getRecordTotalTimeEnable(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }

        // The cached getter returns -1 until a value has been stored. It is called twice here, so
        // both calls read the same cache.
        if (getRecordTotalTimeEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getRecordTotalTimeEnable());
            return;
        }

        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("MajorType", 20);
        contentMap.put("MinorType", 112);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", contentMap);

        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getRecordTotalTimeEnableParse(json, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError errorMessage) {
                // The fallback uses the ability stored for the whole device under deviceSN, not
                // the channel-level cache.
                int lightAutomaticEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "recordTotalTimeEnable");
                if (lightAutomaticEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(lightAutomaticEnable);
                } else {
                    // Always reports the generic HTTPS request error, whatever code the device
                    // returned.
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    private void getRecordTotalTimeEnableParse(String json, TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (TextUtils.isEmpty(json) || tdGetAbilityObjectCallBack == null) {
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }
        try {
            JSONObject contentJSONObject = new JSONObject(json);
            JSONObject data = contentJSONObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getRecordTotalTimeEnable,data == null");
                int lightAutomaticEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "recordTotalTimeEnable");
                if (lightAutomaticEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(lightAutomaticEnable);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                // Here the value is cached before the callback runs; in the other queries the
                // callback runs first.
                setRecordTotalTimeEnable(param.optInt(0));
                tdGetAbilityObjectCallBack.onSuccess(param.optInt(0));
            } else {
                BCLLog.e("getRecordTotalTimeEnable,param != null && param.length() > 0");
                int lightAutomaticEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "recordTotalTimeEnable");
                if (lightAutomaticEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(lightAutomaticEnable);
                } else {
                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getRecordTotalTimeEnable,error:" + e.getMessage());
            int lightAutomaticEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "recordTotalTimeEnable");
            if (lightAutomaticEnable != -1) {
                tdGetAbilityObjectCallBack.onSuccess(lightAutomaticEnable);
            } else {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    @Override
    public void getCustomAlertToneEnable(final TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        // A value of -1 means no cached value exists and the device must be asked.
        int customAlertToneEnable = getCustomAlertToneEnable();
        if (customAlertToneEnable != -1) {
            callBack.onSuccess(customAlertToneEnable);
            return;
        }

        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("MajorType", 16);
        contentMap.put("MinorType", 141);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", contentMap);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getCustomAlertToneEnableParse(json, callBack);
            }

            @Override
            public void onError(P2PProError errorMessage) {
                getCustomAlertToneEnableFiled(callBack);
            }
        });
    }

    private void getCustomAlertToneEnableParse(String json, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject contentJSONObject = new JSONObject(json);
            JSONObject data = contentJSONObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getCustomAlertToneEnable,data == null");
                getCustomAlertToneEnableFiled(callBack);
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                int customAlertToneEnable = param.optInt(0);
                callBack.onSuccess(customAlertToneEnable);
                // Cached only after the callback returns. If onSuccess throws, nothing is stored.
                setCustomAlertToneEnable(customAlertToneEnable);
            } else {
                BCLLog.e("getCustomAlertToneEnable,param == null || param.length() < 0");
                getCustomAlertToneEnableFiled(callBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getCustomAlertToneEnable,error :" + e.getMessage());
            getCustomAlertToneEnableFiled(callBack);
        }
    }

    private void getCustomAlertToneEnableFiled(TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack != null) {
            int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "customAlertToneEnable");
            if (customAlertToneEnable != -1) {
                callBack.onSuccess(customAlertToneEnable);
            } else {
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    @Override
    public void getFocusingEnable(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }

        if (getFocusingEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getFocusingEnable());
            return;
        }

        Map<String, Object> contentMap = new HashMap<>();
        contentMap.put("MajorType", 8);
        contentMap.put("MinorType", 100);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", contentMap);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getFocusingEnableParse(json, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError errorMessage) {
                if (tdGetAbilityObjectCallBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "focusingEnable");
                if (customAlertToneEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(customAlertToneEnable);
                } else {
                    // The device's own error code is passed on when present; otherwise a generic
                    // HTTPS request error is reported.
                    tdGetAbilityObjectCallBack.onError(errorMessage == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : errorMessage.getCode());
                }
            }
        });
    }

    private void getFocusingEnableParse(String json, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or tdGetAbilityObjectCallBack == null");
            return;
        }
        try {
            JSONObject contentJSONObject = new JSONObject(json);
            JSONObject data = contentJSONObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getFocusingEnable,data == null");
                int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "focusingEnable");
                if (customAlertToneEnable != -1) {
                    callBack.onSuccess(customAlertToneEnable);
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                int value = param.optInt(0);
                // Bit 7 takes priority and bit 1 is checked only when bit 7 is clear. For example,
                // 128 gives 1, 2 gives 1, 129 gives 1 and 0 gives 0, so the result is always 0 or
                // 1.
                int customAlertToneEnable = (value >> 7) & 1;
                if (customAlertToneEnable == 0) {
                    customAlertToneEnable = (value >> 1) & 1;
                }
                // Stores the derived 0 or 1, not the raw reply. The red light query, by contrast,
                // stores the raw value so both bits can be decoded again later.
                setFocusingEnable(customAlertToneEnable);
                callBack.onSuccess(customAlertToneEnable);
            } else {
                BCLLog.e("getFocusingEnable,param == null || param.length() <= 0");
                int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "focusingEnable");
                if (customAlertToneEnable != -1) {
                    callBack.onSuccess(customAlertToneEnable);
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getFocusingEnable,error :" + e.getMessage());
            int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "focusingEnable");
            if (customAlertToneEnable != -1) {
                callBack.onSuccess(customAlertToneEnable);
            } else {
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    @Override
    public void getWiperEnable(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }

        // NetVideoServer devices always report the wiper as available (1), with no request and
        // nothing cached.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            tdGetAbilityObjectCallBack.onSuccess(1);
            return;
        }

        if (getWiperEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getWiperEnable());
            return;
        }

        Map<String, Object> contentMap = new HashMap<>();
        // This sends the same ability query as getFocusingEnable, but the reply is passed to
        // getWiperEnableParse instead.
        contentMap.put("MajorType", 8);
        contentMap.put("MinorType", 100);
        String param = buildInvokeServiceParam("sys_AbilityAssemble", contentMap);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getWiperEnableParse(json, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError errorMessage) {
                if (tdGetAbilityObjectCallBack == null) {
                    BCLLog.e("tdGetAbilityObjectCallBack == null");
                    return;
                }
                int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wiperEnable");
                if (customAlertToneEnable != -1) {
                    tdGetAbilityObjectCallBack.onSuccess(customAlertToneEnable);
                } else {
                    tdGetAbilityObjectCallBack.onError(errorMessage == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : errorMessage.getCode());
                }
            }
        });
    }

}
