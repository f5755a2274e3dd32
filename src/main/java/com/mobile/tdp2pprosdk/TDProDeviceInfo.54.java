package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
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
 * Device info for P2P-pro devices. It queries device capabilities and settings through CGI
 * requests sent over P2PProHttpClient. Cached ability values use -1 for "not yet known", 1 for
 * supported and other values for unsupported. When a request fails, most lookups fall back to the
 * ability values stored locally by TDDeviceManage.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    /**
     * Compared with NetVideoServer to pick the fence detection model path and to skip the link
     * type query.
     */
    private int iDevTypeId;
    //设备sn码
    private String deviceSN;

    /**
     * Fallback for zoom info from the locally stored "zoomMaxInfo". Both -1 and 0 count as
     * unavailable, so a stored zero is reported as a request error and not as a value.
     */
    private void deviceZoomInfoFailed(TDSDKListener.TDGetDeviceZoomInfoCallback callback){
        if (callback == null){
            return;
        }
        // Local ability stored for this device's SN.
        int abilityValue = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "zoomMaxInfo");
        if (abilityValue != -1 && abilityValue != 0) {
            callback.onSuccess(abilityValue);
        } else {
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getIsSupportTDWaterMark(int channel, TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // A cached value other than -1 is returned at once with no request, so the device is only
        // asked once per cached result.
        if (getDeviceVendorWaterMarkEnable() != -1) {
            callback.onSuccess(getDeviceVendorWaterMarkEnable());
            return;
        }

        CapDiscriptionBean bean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("012-VideoParam");
        capType.setSubType("00181-VendorWatermark");
        bean.setCapType(capType);
        // The channel goes into the capabilities path, and the cap type above is posted as its
        // body.
        String url = String.format("/CGI/System/channels/%d/capabilities", channel);
        String params = getCGIPostRequestParams(url, bean);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                try {
                    // getJSONObject throws JSONException when "content" is missing. That case ends
                    // in the catch below and also falls back to the locally stored ability.
                    JSONObject content = new JSONObject(buf).getJSONObject("content");

                    if (content == null){
                        getSupportTDWaterMarkAbilityFailed(callback);
                        return;
                    }

                    JSONArray contentArray = content.optJSONArray("content");

                    if (contentArray == null || contentArray.length() == 0){
                        getSupportTDWaterMarkAbilityFailed(callback);
                        return;
                    }
                    ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(contentArray, ChanBasicCapListBean.class);

                    if (chanBasicCapListBean == null){
                        getSupportTDWaterMarkAbilityFailed(callback);
                        return;
                    }

                    // A parsed bean with no cap list is reported as a data error straight away,
                    // without the local fallback that the other failures in this callback use.
                    if (chanBasicCapListBean.getCapTypeList() == null) {
                        BCLLog.e("getIsSupportTDWaterMark，chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                        callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    boolean isSupport = chanBasicCapListBean.getCapTypeList().getSupport();
                    setDeviceVendorWaterMarkEnable(isSupport ? 1 : 0);
                    callback.onSuccess(isSupport ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getSupportTDWaterMarkAbilityFailed(callback);
                }
            }

            @Override
            public void onError(P2PProError e) {
                getSupportTDWaterMarkAbilityFailed(callback);
            }
        });
    }

    /**
     * Fallback for the watermark ability. Here 0 is a valid stored answer and is passed through;
     * only -1 (nothing stored) becomes a request error.
     */
    private void getSupportTDWaterMarkAbilityFailed(TDSDKListener.TDGetAbilityObjectCallBack callback){
        if (callback == null){
            return;
        }
        // Keyed by deviceSN, like the zoom and link-type fallbacks.
        int abilityValue = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "deviceVendorWaterMark");
        if (abilityValue != -1) {
            callback.onSuccess(abilityValue);
        } else {
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getTDWaterMarkEnable(int channel, TDSDKListener.TDGetTDWaterMarkEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getTDWaterMarkEnable：callBack==null");
            return;
        }
        // The channel and the type 8199 form the CommonEnable path. The setter below uses the same
        // type, so change both together.
        String sql = getCGIGetRequestParams(StringUtils.format("/CGI/System/CommonEnable/channels/%d/Type/%d", channel, 8199));
        BCLLog.a("getTDWaterMarkEnable： params:" + sql);

        P2PProHttpClient.getInstance().invokeService(sql, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                if (callBack == null){
                    BCLLog.e("getTDWaterMarkEnable：callBack==null");
                    return;
                }

                try {
                    JSONObject content = new JSONObject(buf).optJSONObject("content");
                    if (content == null){
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = content.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0){
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGICommonEnableBean cgiCommonEnableBean = CGIUtil.xmlToObject(jsonArray, CGICommonEnableBean.class);
                    if (cgiCommonEnableBean == null){
                        //解析数据错误
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        callBack.onSuccess(cgiCommonEnableBean);
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError e) {
                if (callBack == null){
                    BCLLog.e("callback == null");
                    return;
                }
                // A null error object is mapped to a request error; otherwise the device's own
                // error code is passed on.
                callBack.onError(e == null ? TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(): e.getCode());
            }
        });
    }

    @Override
    public void setTDWaterMarkEnable(int channel, CGICommonEnableBean cgiCommonEnableBean, TDSDKListener.TDSetTDWaterMarkEnableCallBack callBack) {
        if (callBack == null){
            BCLLog.e("setTDWaterMarkEnable：callback == null");
            return;
        }

        // Writing needs the device online and CGI support. The getter above checks neither and
        // sends the request regardless.
        if (getIsOnline() != 1) {
            BCLLog.e("setTDWaterMarkEnable: DEVICE_IS_ONLINE");
            callBack.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            //联网失败，请稍后重试、网络连接失败
            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        String sql = getCGIPutRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/%d", channel, 8199), cgiCommonEnableBean);
        BCLLog.a("setTDWaterMarkEnable：params:" + sql);

        P2PProHttpClient.getInstance().invokeService(sql, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                if (callBack==null)
                {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }

                try {
                    JSONObject content = new JSONObject(buf).optJSONObject("content");
                    if (content == null){
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = content.optJSONArray("content");

                    if (jsonArray == null || jsonArray.length() == 0){
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if (cgiResponseStatusBean == null){
                        //解析数据错误
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        // Only the exact status string "OK" counts as success. A null status
                        // string throws inside the try and is reported as a request error.
                        if (cgiResponseStatusBean.getStatusString().equals("OK")){
                            callBack.onSuccess(true);
                        } else {
                            //解析数据错误
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError e) {
                if (callBack == null){
                    BCLLog.e("setTDWaterMarkEnable：callback == null");
                    return;
                }
                callBack.onError(e == null ? TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(): e.getCode());
            }
        });
    }


    // ======================围栏检测
    @Override
    public void getFenceDetectionAlarmEnable(TDSDKListener.TDFenceDetectionAlarmEnableCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            //联网失败，请稍后重试、网络连接失败
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // The online and CGI checks run before this cache lookup, so an offline device gets an
        // error even when support is already cached.
        int isSupport = getSupportFenceDetectionEnable();
        if (isSupport != -1) {
            callback.onSuccess(isSupport == 1);
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        // This MajorType/MinorType pair selects the ability that sys_AbilityAssemble reports back
        // in "Param".
        paramMap.put("MajorType", 15);
        paramMap.put("MinorType", 142);

        String params = buildInvokeServiceParam("sys_AbilityAssemble", paramMap);
        // An empty request string is treated the same as a network failure.
        if (TextUtils.isEmpty(params)) {
            //联网失败，请稍后重试、网络连接失败
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                try {
                    JSONObject content = new JSONObject(buf).optJSONObject("content");
                    if (content == null){
                        getFenceDetectionAbilityFailed(callback);
                        return;
                    }

                    JSONArray parmArray = content.optJSONArray("Param");
                    if (parmArray == null || parmArray.length() <= 0) {
                        getFenceDetectionAbilityFailed(callback);
                        return;
                    }

                    // optInt returns 0 when the first element is not a number. A malformed value
                    // is therefore cached as unsupported, and no later request is made.
                    int isSupport = parmArray.optInt(0);

                    // The raw value is cached, so any result other than -1 ends further requests
                    // for this ability.
                    setSupportFenceDetectionEnable(isSupport);

                    callback.onSuccess(isSupport == 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getFenceDetectionAbilityFailed(callback);
                }
            }

            @Override
            public void onError(P2PProError e) {
                getFenceDetectionAbilityFailed(callback);
            }
        });
    }

    private void getFenceDetectionAbilityFailed(TDSDKListener.TDFenceDetectionAlarmEnableCallBack callback) {
        if (callback == null){
            return;
        }
        // This fallback reads the local ability by getDeviceId(), while the other fallbacks in
        // this class use deviceSN. A value found here is also cached, so later calls skip the
        // request.
        int abilityValue = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "detectionFence");
        if (abilityValue != -1) {
            setSupportFenceDetectionEnable(abilityValue);
            callback.onSuccess(abilityValue == 1);
        } else {
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getFenceDetectionAlarmState(int channel, TDSDKListener.TDFenceDetectionAlarmStateCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            //联网失败，请稍后重试、网络连接失败
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // The model segment is "0" for NetVideoServer and "1" for every other type; %d is filled
        // with the channel next. For example, channel 2 on a non-NetVideoServer device gives
        // "/CGI/Event/FenceDetection/Channels/2/Model/1". The setter builds the same path and must
        // stay in step.
        String url = "/CGI/Event/FenceDetection/Channels/%d/Model/".concat(getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? "0" : "1");
        String sql = getCGIGetRequestParams(String.format(url, channel));
        // An empty request string is reported here as device-not-online, not as a request error.
        if (TextUtils.isEmpty(sql)) {
            //联网失败，请稍后重试、网络连接失败
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(sql, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.d("getPetDetectionAlarmState onSuccess", buf);
                if (callback == null) {
                    BCLLog.e("callBack==null");
                    return;
                }

                try {
                    JSONObject content = new JSONObject(buf).optJSONObject("content");
                    if (content == null){
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray contentArray = content.optJSONArray("content");

                    if (contentArray == null || contentArray.length() == 0){
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIFenceDetectionCapBean bean = CGIUtil.xmlToObject(contentArray, CGIFenceDetectionCapBean.class);

                    if (bean == null) {
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        callback.onSuccess(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError e) {
                BCLLog.d("getPetDetectionAlarmState onError");
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // The error object is ignored; every transport failure becomes a request error.
                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    @Override
    public void setFenceDetectionAlarmState(CGIFenceDetectionCapBean cgiFenceDetectionCapBean, int channel, TDSDKListener.TDFenceDetectionAlarmStateCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (getIsOnline() != 1) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            //联网失败，请稍后重试、网络连接失败
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        String url = "/CGI/Event/FenceDetection/Channels/%d/Model/".concat(getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? "0" : "1");
        String params = getCGIPutRequestParams(String.format(url, channel), cgiFenceDetectionCapBean);
        if (TextUtils.isEmpty(params)) {
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // Success depends only on the top-level "ret" being 0. optInt gives 0 when "ret"
                // is absent, so a JSON reply without "ret" also counts as success. On success the
                // bean that was sent is echoed back, not a parsed reply.
                if (buf != null && !"".equals(buf)) {
                    try {
                        JSONObject object = new JSONObject(buf);

                        if (object.optInt("ret") == 0) {
                            callback.onSuccess(cgiFenceDetectionCapBean);
                        } else {
                            callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                    // This log runs after the callback, on both the success path and the JSON
                    // error path.
                    BCLLog.d("setPetDetectionAlarmState onSuccess", buf);
                } else {
                    BCLLog.e("MessageNotify buf == null");
                    callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError e) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // Transport failures are reported as data errors here, unlike the getter, which
                // reports request errors.
                callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        });
    }

    @Override
    public void getFenceDetectionLinkType(int channel, TDSDKListener.TDGetSupportFenceDetectionLinkTypeCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // NetVideoServer devices report all four link types as unsupported without a request.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            callback.onSuccess(false, false, false, false);
        } else if (getFenceDetectionLinkTypeSnapshot() != -1
                && getFenceDetectionLinkTypeRecord() != -1
                && getFenceDetectionLinkTypeFollow() != -1
                && getFenceDetectionLinkTypeGuardSound() != -1) {

            // The cache is used only when all four link types are known. If any one is -1, all
            // four are requested again.
            callback.onSuccess(getFenceDetectionLinkTypeSnapshot() == 1
                    , getFenceDetectionLinkTypeRecord() == 1
                    , getFenceDetectionLinkTypeFollow() == 1
                    , getFenceDetectionLinkTypeGuardSound() == 1);

        } else {
            // This asks for the FenceDetectionLinkType capability in the AlarmParam group for this
            // channel.
            CapDiscriptionBean bean = new CapDiscriptionBean();
            CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
            capType.setMainType("015-AlarmParam");
            capType.setSubType("00143-FenceDetectionLinkType");
            bean.setCapType(capType);
            String url = StringUtils.format("/CGI/System/channels/%d/capabilities", channel);
            String params = getCGIPostRequestParams(url, bean);

            P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String buf) {
                    // The raw reply is handed to the shared parser, which is responsible for
                    // calling the callback.
                    getFenceDetectionLinkTypeParse(buf, callback);
                }

                @Override
                public void onError(P2PProError e) {
                    getFenceDetectionLinkTypeFailed(callback);
                }
            });
        }
    }

    /**
     * Fallback from the local store. All four values must be present; if any is -1 the whole call
     * fails, and no partial result is given.
     */
    private void getFenceDetectionLinkTypeFailed(TDSDKListener.TDGetSupportFenceDetectionLinkTypeCallBack callback) {
        if (callback == null){
            return;
        }
        //失败

        int ispetSnapshotFailed = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "fenceDetectionLinkTypeSnapshot");
        int ispetRecordFailed = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "fenceDetectionLinkTypeRecord");
        int ispetFollowFailed = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "fenceDetectionLinkTypeFollow");
        int isPetGuardSoundFailed = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "fenceDetectionLinkTypeGuardSound");

        if (ispetSnapshotFailed == -1 || ispetRecordFailed == -1
                || ispetFollowFailed == -1 || isPetGuardSoundFailed == -1) {

            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());

        } else {
            // Each stored value counts as supported only when it equals 1.
            callback.onSuccess(ispetSnapshotFailed == 1
                    , ispetRecordFailed == 1
                    , ispetFollowFailed == 1
                    , isPetGuardSoundFailed == 1);

        }
    }
}
