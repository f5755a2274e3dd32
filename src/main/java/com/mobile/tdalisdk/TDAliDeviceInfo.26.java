package com.mobile.tdalisdk;
import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info backed by an Aliyun panel device. Each ability getter uses a cached value held in
 * the base class, where -1 means not yet known. Otherwise it calls the device service
 * sys_AbilityAssemble. If that call fails, it falls back to the ability stored locally for iotId.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Key for the locally stored abilities read by getLocalDevieAbility. Requests themselves carry
     * the panel's own iotId.
     */
    private String iotId;

    /**
     * Panel through which device services are invoked. The ability getters and
     * getCustomAlertRealName read its iotId first, so it must be set before any of them is called.
     */
    PanelDevice devicePannel;

    /**
     * Turns share alarms on or off for the given account and sdkCode through the sub-instance API
     * client. A null callback stops here, so no request is sent.
     */
    @Override
    public void setShareAlarmEnabled(String accountId, String sdkCode, boolean enabled, final TDSDKListener.TDSetShareAlarmEnabledCallback tdSetShareAlarmEnabledCallback) {
        if (tdSetShareAlarmEnabledCallback == null) {
            BCLLog.e("tdSetShareAlarmEnabledCallback == null");
            return;
        }
        // Enabled maps to the alarm type MESSAGE_AND_NOTICE and disabled to NONE. No other value
        // is sent.
        String alarmType = enabled ? "MESSAGE_AND_NOTICE" : "NONE";
        TDAliAPIClient.getSubInstance().setShareAlarmEnabled(accountId, sdkCode, alarmType, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                if (null != tdSetShareAlarmEnabledCallback) {
                    tdSetShareAlarmEnabledCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                if (tdSetShareAlarmEnabledCallback == null) {
                    BCLLog.e("tdSetShareAlarmEnabledCallback == null");
                    return;
                }
                // Success needs a non-null response with non-null data and code 200. A 200 without
                // data still counts as an error. A transport failure and any other code both
                // report TD_HTTPS_REQUEST_ERROR, so the caller cannot tell them apart.
                if (response != null && response.getData() != null) {
                    if (response.getCode() == 200) {
                        tdSetShareAlarmEnabledCallback.onSuccess();
                    } else {
                        tdSetShareAlarmEnabledCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    tdSetShareAlarmEnabledCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 获取录像总时长
     *
     * @param tdGetAbilityObjectCallBack
     */
    @Override
    public void getRecordTotalTimeEnable(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // A cached value other than -1 is reported at once. The callback must be non-null, because
        // this path calls it without a check.
        if (getRecordTotalTimeEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getRecordTotalTimeEnable());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 20);
        map.put("MinorType", 112);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        // The MajorType and MinorType pair in args selects which ability word the device returns
        // for this identifier.
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(map);
        String paramStr = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(paramStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object params) {
                    if (tdGetAbilityObjectCallBack == null) {
                        return;
                    }
                    if (!b) {
                        // When the device call fails, the ability stored locally for iotId is
                        // reported instead. A -1 there also means unknown, so the caller gets the
                        // HTTPS error. Local values are never written to this object's cache, so
                        // the next call asks the device again.
                        int recordTotalTimeEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "recordTotalTimeEnable");
                        if (recordTotalTimeEnable != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(recordTotalTimeEnable);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    // params is cast to String and parsed as JSON with a top-level "data" object
                    // holding a "Param" array. Only the first element of that array is read.
                    try {
                        JSONObject json = new JSONObject((String) params);
                        JSONObject dataObj = json.optJSONObject("data");
                        if (dataObj == null) {
                            int recordTotalTimeEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "recordTotalTimeEnable");
                            if (recordTotalTimeEnable != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(recordTotalTimeEnable);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        JSONArray array = dataObj.optJSONArray("Param");
                        if (array != null && array.length() > 0) {
                            // The cache is written before the callback. A caller that queries
                            // again from inside onSuccess therefore gets the cached value without
                            // a second device call.
                            setRecordTotalTimeEnable(array.optInt(0));
                            tdGetAbilityObjectCallBack.onSuccess(array.optInt(0));
                        } else {
                            int recordTotalTimeEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "recordTotalTimeEnable");
                            if (recordTotalTimeEnable != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(recordTotalTimeEnable);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        int recordTotalTimeEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "recordTotalTimeEnable");
                        if (recordTotalTimeEnable != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(recordTotalTimeEnable);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取自定义提示音能力
     *
     * @param tdGetAbilityObjectCallBack
     */
    @Override
    public void getCustomAlertToneEnable(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // The callback must be non-null for the cached path, which calls it unchecked. The reply
        // paths check it first and report nothing when it is null.
        int customAlertToneEnable = getCustomAlertToneEnable();
        if (customAlertToneEnable != -1) {
            tdGetAbilityObjectCallBack.onSuccess(customAlertToneEnable);
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 16);
        map.put("MinorType", 141);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(map);
        String paramStr = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(paramStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object params) {
                    if (!b) {
                        if (tdGetAbilityObjectCallBack != null) {
                            int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "customAlertToneEnable");
                            if (customAlertToneEnable != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(customAlertToneEnable);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject((String) params);
                        JSONObject dataObj = json.optJSONObject("data");
                        if (dataObj == null) {
                            if (tdGetAbilityObjectCallBack != null) {
                                int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "customAlertToneEnable");
                                if (customAlertToneEnable != -1) {
                                    tdGetAbilityObjectCallBack.onSuccess(customAlertToneEnable);
                                } else {
                                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                            return;
                        }
                        JSONArray array = dataObj.optJSONArray("Param");
                        if (array != null && array.length() > 0) {
                            if (tdGetAbilityObjectCallBack != null) {
                                int customAlertToneEnable = array.optInt(0);
                                // Here the callback fires before the cache is written, and the
                                // cache is written only when a callback is present. A re-query
                                // from inside onSuccess would still see -1 and ask the device
                                // again.
                                tdGetAbilityObjectCallBack.onSuccess(customAlertToneEnable);
                                setCustomAlertToneEnable(customAlertToneEnable);
                            }
                        } else {
                            if (tdGetAbilityObjectCallBack != null) {
                                int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "customAlertToneEnable");
                                if (customAlertToneEnable != -1) {
                                    tdGetAbilityObjectCallBack.onSuccess(customAlertToneEnable);
                                } else {
                                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (tdGetAbilityObjectCallBack != null) {
                            int customAlertToneEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "customAlertToneEnable");
                            if (customAlertToneEnable != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(customAlertToneEnable);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取自动聚焦能力集合
     *
     * @param tdGetAbilityObjectCallBack
     */
    @Override
    public void getFocusingEnable(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        // Checked after the null-callback guard, so a null callback never triggers a query.
        if (getFocusingEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getFocusingEnable());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 8);
        map.put("MinorType", 100);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(map);
        String paramStr = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(paramStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object params) {
                    if (tdGetAbilityObjectCallBack == null) {
                        BCLLog.e("tdGetAbilityObjectCallBack == null");
                        return;
                    }
                    if (!b) {
                        int focusingEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "focusingEnable");
                        if (focusingEnable != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(focusingEnable);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject((String) params);
                        JSONObject dataObj = json.optJSONObject("data");
                        if (dataObj == null) {
                            int focusingEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "focusingEnable");
                            if (focusingEnable != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(focusingEnable);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        JSONArray array = dataObj.optJSONArray("Param");
                        if (array != null && array.length() > 0) {
                            // Example: Param[0] = 130 (binary 10000010) gives 1 from bit 7.
                            // Param[0] = 2 gives 0 from bit 7, then 1 from bit 1. Param[0] = 32
                            // gives 0 from both bits.
                            int dev_cameraFlip = array.optInt(0);
                            // bit 7 first, bit 1 as the fallback
                            int focusingEnable = (dev_cameraFlip >> 7) & 1;
                            if (focusingEnable == 0) {
                                focusingEnable = (dev_cameraFlip >> 1) & 1;
                            }
                            setFocusingEnable(focusingEnable);
                            tdGetAbilityObjectCallBack.onSuccess(focusingEnable);
                        } else {
                            // Unlike the other failure paths in these getters, a missing or empty
                            // Param goes straight to the error, without consulting the locally
                            // stored ability.
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        int focusingEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "focusingEnable");
                        if (focusingEnable != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(focusingEnable);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取雨刷能力集合
     *
     * @param tdGetAbilityObjectCallBack
     */
    @Override
    public void getWiperEnable(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack == null) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        // NetVideoServer devices always report the wiper as supported. No device query is made and
        // the cache is left untouched.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            tdGetAbilityObjectCallBack.onSuccess(1);
            return;
        }
        // Any value other than -1 was stored by an earlier successful device reply and is returned
        // without a new query.
        if (getWiperEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getWiperEnable());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 8);
        map.put("MinorType", 100);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(map);
        String paramStr = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(paramStr, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object params) {
                    if (tdGetAbilityObjectCallBack == null) {
                        BCLLog.e("tdGetAbilityObjectCallBack == null");
                        return;
                    }
                    if (!b) {
                        int wiperEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wiperEnable");
                        if (wiperEnable != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(wiperEnable);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    int wiperEnable;
                    try {
                        JSONObject json = new JSONObject((String) params);
                        JSONObject dataObj = json.optJSONObject("data");
                        if (dataObj == null) {
                            wiperEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wiperEnable");
                            if (wiperEnable != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(wiperEnable);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        JSONArray array = dataObj.optJSONArray("Param");
                        if (array != null && array.length() > 0) {
                            int dev_cameraFlip = array.optInt(0);
                            // Wiper is bit 5 of the same ability word the focusing query reads
                            // (same MajorType and MinorType). Example: 32 (100000) gives 1, 31
                            // (011111) gives 0, 160 (10100000) gives 1.
                            wiperEnable = (dev_cameraFlip >> 5) & 1;
                            setWiperEnable(wiperEnable);
                            tdGetAbilityObjectCallBack.onSuccess(wiperEnable);
                        } else {
                            wiperEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wiperEnable");
                            if (wiperEnable != -1) {
                                tdGetAbilityObjectCallBack.onSuccess(wiperEnable);
                            } else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        wiperEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wiperEnable");
                        if (wiperEnable != -1) {
                            tdGetAbilityObjectCallBack.onSuccess(wiperEnable);
                        } else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取自定义铃声真实名称
     *
     * @param chn
     * @param audioId
     * @param audioType
     * @param tdCustomAlertRealNameListener
     */
    @Override
    public void getCustomAlertRealName(int chn, int audioId, int audioType, final TDSDKListener.TDCustomAlertRealNameListener tdCustomAlertRealNameListener) {
        // The name is not cached, so each call queries the device. A null listener stops here,
        // before any request.
        if (tdCustomAlertRealNameListener == null) {
            BCLLog.e("tdCustomAlertRealNameListener==null");
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("Chn", chn);
        map.put("AudioId", audioId);
        map.put("AudioType", audioType);
        param.setIdentifier("alert_GetAudioNameMark");
        param.setArgs(map);
        param.setIotId(devicePannel.getIotId());
        String paramStr = GsonUtils.toJson(param);
        devicePannel.invokeService(paramStr, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean success, Object obj) {
                // Each of these ends in TD_DEFAULT_ERROR: a failed call, a null reply, a parse
                // failure, isSuccess false, missing data or an empty audio name. The ability
                // getters use the HTTPS error code instead.
                if (success && obj != null) {
                    try {
                        // The reply text is parsed with Gson. Any exception thrown while parsing
                        // lands in the catch below and is reported as TD_DEFAULT_ERROR.
                        BaseAliResponse<BaseAliResponse.DataBean> response = GsonUtils.fromJson(obj.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());
                        if (response == null) {
                            if (null != tdCustomAlertRealNameListener) {
                                tdCustomAlertRealNameListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }
                        if (response.isSuccess()) {
                            BaseAliResponse.DataBean data = response.getData();
                            if (data == null) {
                                if (null != tdCustomAlertRealNameListener) {
                                    tdCustomAlertRealNameListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                                return;
                            }
                            String customAlertRealName = data.getAudioName();
                            if (!TextUtils.isEmpty(customAlertRealName)) {
                                if (null != tdCustomAlertRealNameListener) {
                                    tdCustomAlertRealNameListener.onSuccess(customAlertRealName);
                                }
                            } else {
                                if (null != tdCustomAlertRealNameListener) {
                                    tdCustomAlertRealNameListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            }
                        } else {
                            if (null != tdCustomAlertRealNameListener) {
                                tdCustomAlertRealNameListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != tdCustomAlertRealNameListener) {
                            tdCustomAlertRealNameListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                } else {
                    if (null != tdCustomAlertRealNameListener) {
                        tdCustomAlertRealNameListener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }
}
