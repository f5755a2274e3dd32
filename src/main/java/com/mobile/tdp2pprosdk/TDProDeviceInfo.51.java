package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDefinitionRequest;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for the P2P Pro transport. Each device operation here builds a CGI request string,
 * sends it through P2PProHttpClient, and reports the parsed JSON envelope back through the
 * caller's callback.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    @Override
    public void setVideoDefinitionPara(int iChannelNo, CGIDefinitionRequest obj, final TDSDKListener.TDSetVideoDefinitionCallBack callBack) {
        // With no callback there is nobody to notify, so no request is sent.
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The stream type segment is fixed at 1. Only the channel number varies.
        String params = getCGIPutRequestParams(StringUtils.format("/CGI/Streaming/Definition/channels/%d/type/1", Integer.valueOf(iChannelNo)), obj);
        // An empty request string is reported with the not-online code, the same code used by the
        // offline check.
        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (callBack == null) {
                    return;
                }
                try {
                    // This method does not check the envelope's "code". It only requires a
                    // "content" object that holds a non-empty "content" array.
                    JSONObject resultObject = new JSONObject(result).optJSONObject("content");
                    if (resultObject == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray cotnentArray = resultObject.optJSONArray("content");

                    if (null == cotnentArray || cotnentArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    ResponseStatusBean bean = CGIUtil.xmlToObject(cotnentArray, ResponseStatusBean.class);

                    if (null == bean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        String status = bean.getStatusString();
                        // A null status string throws here. The catch below then reports it as a
                        // request error.
                        if (status.equals("OK")) {
                            callBack.onSuccess(0);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null != callBack) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getDeviceAlarmLinkSetEnable(final int channelNum, final TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // With no callback, nothing is read or sent.
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // A cached per-channel value (anything but -1) answers at once. No capability check and no
        // network request happen in that case, so a stale cache entry wins over the device.
        int localEnable = getLocalChannelEnable("linkageDisarmEnable", channelNum);
        if (localEnable != -1) {
            callback.onSuccess(localEnable);
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        CapDiscriptionBean obj = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // NetVideoServer devices are queried with a different capability main/sub type than other
        // device types.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            capType.setMainType("064-NVRParam");
            capType.setSubType("00232-linkIpcUndefend");
        } else {
            capType.setMainType("016-SystemParam");
            capType.setSubType("00220-supportOneKeyUndefend");
        }
        obj.setCapType(capType);
        // The path's channel segment is Integer.MAX_VALUE (2147483647), not channelNum. channelNum
        // is used only for the cache key and the fallback lookup.
        int deviceChannelCount = Integer.MAX_VALUE;
        String params = getCGIPostRequestParams(String.format("/CGI/System/channels/%d/capabilities", Integer.valueOf(deviceChannelCount)), obj);
        if (TextUtils.isEmpty(params)) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject resultObject = new JSONObject(result);
                    // optInt returns 0 when "code" is absent, so a response without a code is
                    // treated as success and parsed further.
                    int code = resultObject.optInt("code");
                    // Every failure on this path goes through isDeviceAlarmLinkSetAbilityFailed
                    // instead of reporting an error directly. A stored device ability can still
                    // produce a result.
                    if (code != 0) {
                        String channelId = getChannelIotIdByNum(channelNum);
                        isDeviceAlarmLinkSetAbilityFailed(channelNum, channelId, callback);
                        return;
                    }
                    resultObject = resultObject.optJSONObject("content");
                    if (resultObject == null) {
                        String channelId = getChannelIotIdByNum(channelNum);
                        isDeviceAlarmLinkSetAbilityFailed(channelNum, channelId, callback);
                        return;
                    }
                    JSONArray cotnentArray = resultObject.optJSONArray("content");
                    if (null == cotnentArray || cotnentArray.length() == 0) {
                        String channelId = getChannelIotIdByNum(channelNum);
                        isDeviceAlarmLinkSetAbilityFailed(channelNum, channelId, callback);
                        return;
                    }
                    ChanBasicCapListBean bean = CGIUtil.xmlToObject(cotnentArray, ChanBasicCapListBean.class);

                    if (null == bean || null == bean.getCapTypeList()) {
                        String channelId = getChannelIotIdByNum(channelNum);
                        isDeviceAlarmLinkSetAbilityFailed(channelNum, channelId, callback);
                    } else {
                        // The boolean support flag is reported as 1 or 0, the same encoding the
                        // cache holds.
                        boolean support = bean.getCapTypeList().getSupport();
                        callback.onSuccess(support ? 1 : 0);
                        String channelId = getChannelIotIdByNum(channelNum);
                        // Only a successfully parsed answer is written to the per-channel cache.
                        // The next call for this channel then returns at the cache check without a
                        // request.
                        setLocalChannelEnable(channelId, "linkageDisarmEnable", channelNum, support ? 1 : 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    String channelId = getChannelIotIdByNum(channelNum);
                    isDeviceAlarmLinkSetAbilityFailed(channelNum, channelId, callback);
                }
            }

            @Override
            public void onError(P2PProError error) {
                String channelId = getChannelIotIdByNum(channelNum);
                isDeviceAlarmLinkSetAbilityFailed(channelNum, channelId, callback);
            }
        });
    }

    /**
     * Fallback for the alarm-link ability. It reads the device-level stored ability for channelId,
     * where -1 means nothing is stored. A stored value is copied into the per-channel cache before
     * it is reported, so later calls short-circuit. Otherwise the request error code is reported.
     */
    private void isDeviceAlarmLinkSetAbilityFailed(int channelNum, String channelId, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if(callback==null) {
            return;
        }
        int supportTiming = TDDeviceManage.getInstance().getLocalDevieAbility(channelId, "linkageDisarmEnable");
        if (supportTiming != -1) {
            setLocalChannelEnable(channelId, "linkageDisarmEnable", channelNum, supportTiming);
            callback.onSuccess(supportTiming);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getOneKeyUndefendEnable(int iChannelNo, final TDSDKListener.TDDeviceLinkageDisarmCallBack callBack) {
        // With no callback, nothing is sent.
        if (null == callBack) {
            BCLLog.e("callBack == null");
            return;
        }
        // The offline check comes before the CGI support check, so an offline device always gets
        // the not-online code.
        if (getIsOnline() != 1) {
            BCLLog.e("getOneKeyUndefendEnableWithChannelNo:DEVICE_IS_ONLINE");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // The same type value is used in setOneKeyUndefendEnable. Both must match so they address
        // the same setting.
        int type = 73832;
        String params = getCGIGetRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/%d", Integer.valueOf(iChannelNo), Integer.valueOf(type)));
        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                if (null == callBack) {
                    return;
                }
                try {
                    JSONObject resultObject = new JSONObject(response);
                    int code = resultObject.optInt("code");
                    // Any non-zero envelope code is reported as a request error. A missing code
                    // counts as 0.
                    if (code != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    resultObject = resultObject.optJSONObject("content");
                    if (null == resultObject) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray cotnentArray = resultObject.optJSONArray("content");
                    if (null == cotnentArray || cotnentArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The parsed bean is passed to the caller as it is, without checking any
                    // status field.
                    CGICommonEnableBean bean = CGIUtil.xmlToObject(cotnentArray, CGICommonEnableBean.class);
                    if (null == bean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void setOneKeyUndefendEnable(int iChannelNo, final CGICommonEnableBean commonEnableBean, final TDSDKListener.TDDeviceLinkageDisarmCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("callBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            BCLLog.e("setOneKeyUndefendEnable:DEVICE_IS_ONLINE");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // Must stay equal to the type in getOneKeyUndefendEnable.
        int type = 73832;
        String params = getCGIPutRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/%d", Integer.valueOf(iChannelNo), Integer.valueOf(type)), commonEnableBean);
        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                if (null == callBack) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                try {
                    JSONObject resultObject = new JSONObject(response);
                    int code = resultObject.optInt("code");
                    if (code != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    resultObject = resultObject.optJSONObject("content");
                    if (null == resultObject) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray cotnentArray = resultObject.optJSONArray("content");
                    if (null == cotnentArray || cotnentArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean bean = CGIUtil.xmlToObject(cotnentArray, CGIResponseStatusBean.class);

                    if (bean == null) {
                        // A parse failure or a non-OK status gives TD_HTTPS_DATA_ERROR. Transport,
                        // envelope or JSON failures give TD_HTTPS_REQUEST_ERROR.
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        String status = bean.getStatusString();
                        if (status.equals("OK")) {
                            // The bean passed in is echoed back on success. It is not re-read from
                            // the device.
                            callBack.onSuccess(commonEnableBean);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void getOneKeyUndefendParam(int iChannelNo, int type, final TDSDKListener.TDGetDeviceLinkageDisarmParamCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("callBack == null");
            return;
        }

        if (getIsOnline() != 1) {
            BCLLog.e("getOneKeyUndefendParam:DEVICE_IS_ONLINE");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        int model = 1;
        String params;
        // NetVideoServer paths omit the Model segment, and other devices use Model 1.
        // setOneKeyUndefendParam makes the same choice, and both must change together.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            params = getCGIGetRequestParams(String.format("/CGI/System/OneKeyUndefend/type/%d", Integer.valueOf(type)));
        } else {
            params = getCGIGetRequestParams(String.format("/CGI/System/OneKeyUndefend/type/%d/Model/%d", Integer.valueOf(type), Integer.valueOf(model)));
        }
        // An empty request string is reported with the not-online code, the same code used by the
        // offline check.
        if (TextUtils.isEmpty(params)) {
            BCLLog.e("getOneKeyUndefendParam:params is empty");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                if (null == callBack) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                try {
                    JSONObject resultObject = new JSONObject(response);
                    int code = resultObject.optInt("code");
                    if (code != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    resultObject = resultObject.optJSONObject("content");
                    if (null == resultObject) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray cotnentArray = resultObject.optJSONArray("content");
                    if (null == cotnentArray || cotnentArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The parsed bean is passed on as it is. Only a null parse result is treated
                    // as a data error.
                    CGIResponseOneKeyUndefend bean = CGIUtil.xmlToObject(cotnentArray, CGIResponseOneKeyUndefend.class);

                    if (bean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        callBack.onSuccess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });

    }

    @Override
    public void setOneKeyUndefendParam(int iChannelNo, int type, CGIResponseOneKeyUndefend bean, final TDSDKListener.TDSetDeviceLinkageDisarmParamCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("callBack == null");
            return;
        }

        if (getIsOnline() != 1) {
            BCLLog.e("getOneKeyUndefendParam:DEVICE_IS_ONLINE");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        int model = 1;
        String params;
        // Must follow the same path rule as getOneKeyUndefendParam so the value written is the one
        // read back.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            params = getCGIPutRequestParams(String.format("/CGI/System/OneKeyUndefend/type/%d", Integer.valueOf(type)), bean);
        } else {
            params = getCGIPutRequestParams(String.format("/CGI/System/OneKeyUndefend/type/%d/Model/%d", Integer.valueOf(type), Integer.valueOf(model)), bean);
        }
        if (TextUtils.isEmpty(params)) {
            BCLLog.e("getOneKeyUndefendParam:params is empty");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                if (null == callBack) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                try {
                    JSONObject resultObject = new JSONObject(response);
                    int code = resultObject.optInt("code");
                    if (code != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    resultObject = resultObject.optJSONObject("content");
                    if (null == resultObject) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray cotnentArray = resultObject.optJSONArray("content");
                    if (null == cotnentArray || cotnentArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean CGIResponseStatusBean = CGIUtil.xmlToObject(cotnentArray, CGIResponseStatusBean.class);

                    if (CGIResponseStatusBean == null) {
                        // A parse failure or a non-OK status gives TD_HTTPS_DATA_ERROR. Envelope
                        // and transport failures give TD_HTTPS_REQUEST_ERROR.
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        String status = CGIResponseStatusBean.getStatusString();
                        // Success carries no payload. The caller keeps the bean it sent.
                        if (status.equals("OK")) {
                            callBack.onSuccess();
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });

    }

}
