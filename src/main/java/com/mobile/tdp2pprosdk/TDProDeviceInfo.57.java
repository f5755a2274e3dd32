package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGIFaceDiscernCapBean;
import com.mobile.basesdk.bean.CGIResolutionInfoData;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.CloudAccount;
import com.mobile.basesdk.bean.ConfigBlackwhite;
import com.mobile.basesdk.bean.ConfigDevTime;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.basesdk.bean.SetManualRecord;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.bean.WifiState;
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

public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * 设备SN
     */
    private String deviceSN;

    /**
     * Address and port are not kept by this class: the setters discard their argument and the
     * getters always return null and 0.
     */
    @Override
    public void setStrAddress(String strAddress) {

    }

    @Override
    public String getStrAddress() {
        return null;
    }

    @Override
    public void setPort(int port) {

    }

    @Override
    public int getPort() {
        return 0;
    }

    /**
     * 获取区域下的通道是否支持配置
     *
     * @param callback 结果回调
     */
    @Override
    public void getNVRChannelSupportConifgAbility(final TDSDKListener.TDGetAbilityObjectCallBack callback) {
        // A null callback ends the call before any cache lookup or request.
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // The stored value is -1 when nothing is known yet; 0 or 1 is a cached answer and returns
        // it at once with no request.
        int supportChannelConfigEnable = getNVRSupportChannelConfigEnable();
        if (supportChannelConfigEnable != -1) {
            callback.onSuccess(supportChannelConfigEnable);
            return;
        }


        // The capability asked for is given by main and sub type in the request body; the device
        // answers with a support flag.
        final CapDiscriptionBean bean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("032-Platform");
        capType.setSubType("00116-P2PSupportLongFrameProtocol");
        bean.setCapType(capType);
        // The channel slot of the path carries Integer.MAX_VALUE (2147483647) rather than a real
        // channel number, so this capability is asked of the device as a whole and not of one
        // channel.
        String format = StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE);
        String cgiPostRequestParams = getCGIPostRequestParams(format, bean);

        P2PProHttpClient.getInstance().invokeService(cgiPostRequestParams,
                new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String json) {
                        if (!TextUtils.isEmpty(json) && callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // The reply nests the payload twice: a top-level "content" object
                                // holds a "content" array that CGIUtil turns into the bean. A
                                // missing or empty level takes the same fallback as a transport
                                // error.
                                JSONObject data = jsonObject.optJSONObject("content");
                                if (data == null) {
                                    BCLLog.e("getNVRChannelSupportConifgAbility,data == null");
                                    getNVRChannelSupportConifgAbilityFailed(callback);
                                    return;
                                }
                                JSONArray jsonArray = data.optJSONArray("content");
                                if (jsonArray == null || jsonArray.length() == 0) {
                                    BCLLog.e("getNVRChannelSupportConifgAbility,jsonArray == null || jsonArray.length() == 0");
                                    getNVRChannelSupportConifgAbilityFailed(callback);
                                    return;
                                }
                                ChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                                if (bean == null) {
                                    getNVRChannelSupportConifgAbilityFailed(callback);
                                    return;
                                }

                                ChanBasicCapListBean.CapTypeLayout obj = bean.getCapTypeList();
                                if (obj == null) {
                                    getNVRChannelSupportConifgAbilityFailed(callback);
                                } else {
                                    // The boolean is stored as 1 or 0 so that -1 stays free to
                                    // mean "unknown" in the cache.
                                    boolean supportAbility = obj.getSupport();
                                    callback.onSuccess(supportAbility ? 1 : 0);
                                    // The result goes to the caller before it is cached, so a
                                    // callback that calls this method again at once still sends a
                                    // second request.
                                    setNVRSupportChannelConfigEnable(supportAbility ? 1 : 0);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BCLLog.e("getNVRChannelSupportConifgAbility,error :" + e.getMessage());
                                getNVRChannelSupportConifgAbilityFailed(callback);
                            }
                            return;
                        }
                        // An empty response only logs here; the callback then receives neither
                        // onSuccess nor onError.
                        BCLLog.e("json == null or callBack == null");
                    }

                    @Override
                    public void onError(P2PProError error) {
                        // Every transport error goes to the stored-value fallback rather than
                        // straight to the caller.
                        getNVRChannelSupportConifgAbilityFailed(callback);
                    }
                });
    }


    /**
     * 获取本地区域下通道的是否支持配置
     *
     * @param callback 结果回调
     */
    private void getNVRChannelSupportConifgAbilityFailed(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback == null) {
            return;
        }
        int nvrSupportChannelConfigEnable = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "nvrSupportChannelConfigEnable");
        if (nvrSupportChannelConfigEnable != -1) {
            callback.onSuccess(nvrSupportChannelConfigEnable);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 设备支持多分辨率
     *
     * @param callback 结果回调
     */
    @Override
    public void getIsSupportResolutionCallBack(final int channelNum, final TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // A NetVideoServer is always reported as not supporting multiple resolutions; no cache
        // lookup or request is made.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            callback.onSuccess(0);
            return;
        }
        // The channel's iot id is resolved before the request so that the cache write and the
        // fallback use the same key after the reply arrives.
        final String devId = getChannelIotIdByNum(channelNum);
        // This lookup happens before any online check, so a cached answer is returned even for an
        // offline device.
        int supportResolutionEnable = getLocalChannelEnable("supportResolution", channelNum);
        if (supportResolutionEnable != -1) {
            callback.onSuccess(supportResolutionEnable);
            return;
        }

        final CapDiscriptionBean bean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("012-VideoParam");
        capType.setSubType("00185-SupportAppVideoSizeList");
        bean.setCapType(capType);
        String format = StringUtils.format("/CGI/System/channels/%d/capabilities", channelNum);
        String cgiPostRequestParams = getCGIPostRequestParams(format, bean);

        P2PProHttpClient.getInstance().invokeService(cgiPostRequestParams,
                new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String json) {
                        if (!TextUtils.isEmpty(json) && callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject data = jsonObject.optJSONObject("content");
                                if (data == null) {
                                    BCLLog.e("getIsSupportResolutionCallBack,data == null");
                                    // Each failure branch falls back to the stored channel value
                                    // instead of returning an error at once.
                                    getSupportResolutionFailed(devId, callback);
                                    return;
                                }
                                JSONArray jsonArray = data.optJSONArray("content");
                                if (jsonArray == null || jsonArray.length() == 0) {
                                    BCLLog.e("getIsSupportResolutionCallBack,jsonArray == null || jsonArray.length() == 0");
                                    getSupportResolutionFailed(devId, callback);
                                    return;
                                }
                                ChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                                if (bean == null) {
                                    getSupportResolutionFailed(devId, callback);
                                    return;
                                }

                                ChanBasicCapListBean.CapTypeLayout obj = bean.getCapTypeList();
                                if (obj == null) {
                                    getSupportResolutionFailed(devId, callback);
                                } else {
                                    boolean supportAbility = obj.getSupport();
                                    callback.onSuccess(supportAbility ? 1 : 0);
                                    // Here the cache is written after the callback too, keyed by
                                    // the channel's iot id and channel number.
                                    setLocalChannelEnable(devId, "supportResolution", channelNum, supportAbility ? 1 : 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BCLLog.e("getIsSupportResolutionCallBack,error :" + e.getMessage());
                                getSupportResolutionFailed(devId, callback);
                            }
                            return;
                        }
                        BCLLog.e("json == null or callBack == null");
                    }


                    @Override
                    public void onError(P2PProError error) {
                        getSupportResolutionFailed(devId, callback);
                    }
                });
    }

    /**
     * Fallback for the resolution query: reports the stored value for this iot id, or
     * TD_HTTPS_REQUEST_ERROR when it is -1.
     */
    private void getSupportResolutionFailed(String devId, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback == null) {
            return;
        }
        int supportResolutionEnable = getChannelSupportResolutionEnable(devId);
        if (supportResolutionEnable != -1) {
            callback.onSuccess(supportResolutionEnable);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getResolutionInfoByChannelNo(int channelNo, final TDSDKListener.TDGetResolutionInfoCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Offline devices are refused before any request is built.
        if (getIsOnline() != 1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Type 1 in the path is read here and written by setResolutionInfoByChannelNo with the
        // same path shape.
        String format = StringUtils.format("/CGI/Streaming/channels/%d/type/1", channelNo);
        String cgiGetRequestParams = getCGIGetRequestParams(format);

        P2PProHttpClient.getInstance().invokeService(cgiGetRequestParams,
                new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String json) {
                        if (!TextUtils.isEmpty(json) && callback != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                JSONObject data = jsonObject.optJSONObject("content");
                                if (data == null) {
                                    BCLLog.e("getResolutionInfoByChannelNo,data == null");
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    return;
                                }
                                JSONArray jsonArray = data.optJSONArray("content");
                                if (jsonArray == null || jsonArray.length() == 0) {
                                    BCLLog.e("getResolutionInfoByChannelNo,jsonArray == null || jsonArray.length() == 0");
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    return;
                                }
                                CGIResolutionInfoData bean = CGIUtil.xmlToObject(jsonArray, CGIResolutionInfoData.class);
                                if (bean == null) {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                } else {
                                    callback.onSuccess(bean);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                BCLLog.e("getResolutionInfoByChannelNo,error :" + e.getMessage());
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                            return;
                        }
                        BCLLog.e("json == null or callBack == null");
                    }


                    @Override
                    public void onError(P2PProError error) {
                        // The transport error detail in P2PProError is dropped; callers only ever
                        // see TD_HTTPS_REQUEST_ERROR from this path.
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                });
    }


    @Override
    public void setResolutionInfoByChannelNo(int channelNo, CGIResolutionInfoData info, final TDSDKListener.TDSetResolutionInfoCallBack callBack) {
        if (callBack == null) {
            return;
        }

        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        String format = String.format("/CGI/Streaming/channels/%d/type/1", channelNo);
        String cgiPutRequestParams = getCGIPutRequestParams(format, info, channelNo);

        // An empty PUT request is reported with the same TD_SDK_DEVICE_NOT_ONLINE code as an
        // offline device.
        if (TextUtils.isEmpty(cgiPutRequestParams)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(cgiPutRequestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String response) {
                if (callBack == null) {
                    BCLLog.e("setConditionInfo==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        // A missing "content" object or array yields TD_HTTPS_REQUEST_ERROR, while
                        // a reply that parses but cannot be mapped yields TD_HTTPS_DATA_ERROR.
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean bean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if (bean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        // Only the exact, case-sensitive status "OK" counts as success and is
                        // reported as 1; any other status is TD_HTTPS_DATA_ERROR.
                        if (bean.getStatusString().equals("OK")) {
                            callBack.onSuccess(1);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("setConditionInfo==null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void getRecordConfigEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {

    }

    @Override
    public void deviceFaceDiscernAbility(final int channelNo, final TDSDKListener.TDFaceDiscernCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // CGI support is checked before the per-channel cache, so a device without CGI gets an
        // error even when a cached answer exists.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // Unlike the resolution query, this cache lookup runs only after the online and CGI checks
        // have passed.
        int supportAbility = getLocalChannelEnable("faceDiscernAbility", channelNo);
        if (supportAbility != -1) {
            callBack.onSuccess(supportAbility == 1);
            return;
        }

        String format = String.format("/CGI/Smart/FaceDiscern/channels/%d/capabilities", channelNo);
        String cgiGetRequestParams = getCGIGetRequestParams(format, channelNo);

        if (TextUtils.isEmpty(cgiGetRequestParams)) {
            // Both the face-ability cache and its fallback are keyed by deviceSN, while the
            // resolution cache uses the channel's iot id.
            deviceFaceDiscernAbilityFailed(deviceSN, channelNo, callBack);
            return;
        }

        P2PProHttpClient.getInstance().invokeService(cgiGetRequestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    if (callBack == null) {
                        BCLLog.e("callBack == null");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        deviceFaceDiscernAbilityFailed(deviceSN, channelNo, callBack);
                        return;
                    }
                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        deviceFaceDiscernAbilityFailed(deviceSN, channelNo, callBack);
                        return;
                    }
                    CGIFaceDiscernCapBean bean = CGIUtil.xmlToObject(jsonArray, CGIFaceDiscernCapBean.class);
                    if (bean == null) {
                        deviceFaceDiscernAbilityFailed(deviceSN, channelNo, callBack);
                    } else {
                        boolean supportAbility = bean.isSupport();
                        setLocalChannelEnable(deviceSN, "faceDiscernAbility", channelNo, supportAbility ? 1 : 0);
                        callBack.onSuccess(supportAbility);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deviceFaceDiscernAbilityFailed(deviceSN, channelNo, callBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                deviceFaceDiscernAbilityFailed(deviceSN, channelNo, callBack);
            }
        });
    }

    /**
     * Fallback for the face ability: a stored device-level value is copied into the channel cache,
     * so the next call for this channel is answered by the lookup before the request; with no
     * stored value the caller gets TD_HTTPS_REQUEST_ERROR.
     */
    private void deviceFaceDiscernAbilityFailed(String dId, int channelNo, TDSDKListener.TDFaceDiscernCallBack callBack) {
        if (callBack == null) {
            return;
        }
        int supportAbility = TDDeviceManage.getInstance().getLocalDevieAbility(dId, "faceDiscernAbility");
        if (supportAbility != -1) {
            BCLLog.d("deviceFaceDiscernAbility, use db value: " + supportAbility);
            // Writing the channel cache here means later calls stop querying the device for this
            // channel.
            setLocalChannelEnable(dId, "faceDiscernAbility", channelNo, supportAbility);
            callBack.onSuccess(supportAbility == 1);
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 根据采样率标志位获取采样率，未知标志位时默认 8000
     */
    private int getSampleRateByEnable(int enable) {
        int sampleRate = 8000;
        // Flags are matched by equality, not as bits: 2 gives 16000, 4 gives 32000, 8 gives 48000,
        // and any other value such as 0, 1 or 6 gives 8000.
        if (enable == 2) {
            sampleRate = 16000;
        } else if (enable == 4) {
            sampleRate = 32000;
        } else if (enable == 8) {
            sampleRate = 48000;
        }
        return sampleRate;
    }

    @Override
    public void getCurrentDeviceProperties(TDSDKListener.TDCurrentDevicePropertiesBack callBack) {

    }

    @Override
    public void startP2PDeviceUpdate(DeviceVersion deviceVersion, TDSDKListener.TDStartP2PDeviceUpdateCallBack callBack) {

    }

    @Override
    public void getNetworkWhiteBlackList(TDSDKListener.TDGetNetworkWhiteBlackList callBack) {

    }

    @Override
    public void setNetworkWhiteBlackList(ConfigBlackwhite configBlackwhite, TDSDKListener.TDSetNetworkWhiteBlackList callBack) {

    }

    @Override
    public int getSipLoginState() {
        // Always reports 1, whatever the device state.
        return 1;
    }

    @Override
    public int rejectCall(int channelNo) {
        // Always returns 0 without contacting the device.
        return 0;
    }

    @Override
    public void getManualRecord(int channelNo, SetManualRecord manualRecord, TDSDKListener.TDGetManualRecordCallBack callBack) {

    }

    @Override
    public void getWifiIPCConfig(TDSDKListener.TDGetWifiIPConfigCallBack callBack) {

    }

    @Override
    public void setWifiIPCConfig(WLANInfo info, TDSDKListener.TDWifiIPConfigCallBack callBack) {

    }

    @Override
    public void getSupportTimeZoneAndSummerTime(TDSDKListener.TDGetAbilityObjectCallBack callBack) {

    }

    @Override
    public void getDevTimeEnable(ConfigDevTime devTime, TDSDKListener.TDGetDevTimeEnable callBack) {

    }

    @Override
    public void setDevTimeEnable(ConfigDevTime devTime, TDSDKListener.TDGetDevTimeEnable callBack) {

    }

    @Override
    public void activateDeviceP2PConfig(TDSDKListener.TDWifiDeviceConfigCallBack callBack) {

    }

    @Override
    public void modifyPwdToActiveDevice(String password, TDSDKListener.TDWifiModifyPwdCallBack callBack) {

    }

    @Override
    public void activationDevice(String userName, String password, TDSDKListener.TDWifiActivationCallBack callBack) {

    }

    @Override
    public void getDevctivationStatus(TDSDKListener.TDWifiActivationStatusCallBack callBack) {

    }

    @Override
    public void setChannelFilpUp(int channelId, TDSDKListener.TDSetChannelFilpCallBack callBack) {

    }

    @Override
    public void setChannelFilpDown(int channelId, TDSDKListener.TDSetChannelFilpCallBack callBack) {

    }

    @Override
    public void getDevisCN(TDSDKListener.TDWifiGetDevisCNCallBack callBack) {

    }

    @Override
    public void getDeviceWifiState(TDSDKListener.TDGetDeviceWifiStateCallBack callBack) {

    }

    @Override
    public void setDeviceWifiState(WifiState state, TDSDKListener.TDDeviceWifiStateCallBack callBack) {

    }

    @Override
    public void setDeviceDHCP(TDSDKListener.TDSetDHCPCallBack callBack) {

    }

    @Override
    public void changeDeviceWifiWorkMode(TDSDKListener.TDWifiSTACallBack callBack) {

    }

    @Override
    public void getDeviceFactoryID(TDSDKListener.TDWifiGetDeviceFactoryIDCallBack callBack) {

    }

    @Override
    public void getDeviceNoticeList(String deviceId, int supportDeviceMessage, TDSDKListener.TDGetDeviceNoticeCallback callback) {

    }

    @Override
    public void getAlarmRecordEnable(int channelId, TDSDKListener.TDGetAlarmRecordEnableCallBack callBack) {

    }

    @Override
    public void set3DPoint(int enableNum, int channelNo, LocationPoint[] locationPoints, TDSDKListener.TDSet3DPointCallBack callBack) {

    }

    @Override
    public void setChangeSvrIP(TDSDKListener.TDSetChangeSvrIPCallBack callBack) {

    }

    @Override
    public CloudAccount getHostCloudInfo(String hostId) {
        // Always returns null for any host id.
        return null;
    }

    @Override
    public void getAliSn(TDSDKListener.TDAliSNCallBack callBack) {

    }

    @Override
    public void getHostInfoByFactoryId(String factoryId, TDSDKListener.TDWifiGetHostInfoByFactoryIdIDCallBack callBack) {

    }

    @Override
    public void setShareAlarmEnabled(String iotId, String channelIds, boolean enabled, final TDSDKListener.TDSetShareAlarmEnabledCallback callback) {

    }
}
