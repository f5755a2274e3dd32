package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.mobile.basesdk.bean.CGIBasicCapBean;
import com.mobile.basesdk.bean.CGIModifyPwdActiveBean;
import com.mobile.basesdk.bean.CGIModifyPwdBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for devices reached through Aliyun panel devices. The device-level panel serves
 * whole-device CGI requests; per-channel panels are looked up by the channel's string id.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {



    /**
     * Keyed by channel number. ConcurrentSkipListMap allows access from callback threads, iterates
     * in ascending key order, and rejects null keys and values.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    /**
     * Per-channel panel devices keyed by a string id. Same concurrency and null rules as
     * channelInfos.
     */
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();
    PanelDevice devicePannel;

    /**
     * Set to true only when a capability query finds "whitelampforbody".
     */
    private boolean supportWhiteLight;


    /**
     * When true, channel names read from properties are pushed to the channel device name, as for
     * a network video server.
     */
    private boolean isMultiDevice;


    /**
     * Checks run in a fixed order. Offline device, missing channel map, unknown channel or no
     * channel panel are all reported as not online. Missing CGI support is reported as a request
     * error. With a null callback there is no one to report to, so the method does nothing.
     */
    @Override
    public void resumeAlgorithm(int channel, TDSDKListener.TDSetStrategyCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;

        }
        if (channelThings == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        TDChannel tdChannel = channelInfos.get(channel);
        if (tdChannel == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;

        }
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // The path carries the channel number. For example, channel 2 gives
        // "/CGI/Smart/Command/channels/2/Resume". Unlike the password calls, this one goes through
        // the channel's own panel and IoT id.
        String service = getCGIPutRequestParams(panelDevice.getIotId(), String.format("/CGI/Smart/Command/channels/%d/Resume", channel), null);
        if (TextUtils.isEmpty(service)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The response must have code 200, a "data" object and a non-empty "content" array that
        // parses to a status bean. Transport and JSON-level failures map to a request error; a
        // missing bean or a status other than "OK" maps to a data error.
        panelDevice.invokeService(service, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (callBack == null) {
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                if (!b) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                if (o == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject errorJSONObject = jsonObject.optJSONObject("data");
                    if (null == errorJSONObject) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray content = errorJSONObject.optJSONArray("content");
                    if (null == content || content.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(content, CGIResponseStatusBean.class);
                    if (null == cgiResponseStatusBean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }

                    // Only the exact string "OK" counts as success.
                    if (cgiResponseStatusBean.getStatusString().equals("OK")) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }


            }
        });
    }




    /**
     * Sends the bean as the body of a PUT to "/ISAPI/Security/users" through the device-level
     * panel. The response is checked the same way as in resumeAlgorithm.
     */
    @Override
    public void modifyWifiPwd(boolean isAlarmHost, CGIModifyPwdBean param, TDSDKListener.TDModifyWfiPwdCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (devicePannel == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        String service = getCGIPutRequestParams(devicePannel.getIotId(), "/ISAPI/Security/users", param);
        if (TextUtils.isEmpty(service)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(service, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (callBack == null) {
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                // The null check comes before the !b check, so on failure the AError cast and its
                // getters never see null. A null result is reported as a request error whatever b
                // says.
                if (o == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                if (!b) {
                    AError innerError = (AError) o;
                    BCLLog.e(innerError.getMsg() + "\n" + innerError.getCode() + "\n" + innerError.getSubMsg());

                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject errorJSONObject = jsonObject.optJSONObject("data");
                    if (null == errorJSONObject) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray content = errorJSONObject.optJSONArray("content");
                    if (null == content || content.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(content, CGIResponseStatusBean.class);
                    if (null == cgiResponseStatusBean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }

                    if (cgiResponseStatusBean.getStatusString().equals("OK")) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });

    }

    /**
     * PUT to "/ISAPI/Security/users/active" through the device-level panel. There is no
     * CGI-support check here, so the request goes out even when isSupportCGI() is false.
     */
    @Override
    public void setDevicePasswordToActive(CGIModifyPwdActiveBean param, TDSDKListener.TDModifyWfiPwdCallBack callBack) {
        if (callBack == null) {
            return;
        }
        if (devicePannel == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // An empty service string means the request could not be built and is reported as not
        // online.
        String service = getCGIPutRequestParams(devicePannel.getIotId(), "/ISAPI/Security/users/active", param);
        if (TextUtils.isEmpty(service)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(service, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (callBack == null) {
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                if (o == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                if (!b) {
                    AError innerError = (AError) o;
                    BCLLog.e(innerError.getMsg() + "\n" + innerError.getCode() + "\n" + innerError.getSubMsg());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject errorJSONObject = jsonObject.optJSONObject("data");
                    if (null == errorJSONObject) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray content = errorJSONObject.optJSONArray("content");
                    if (null == content || content.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(content, CGIResponseStatusBean.class);
                    if (null == cgiResponseStatusBean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }

                    if (cgiResponseStatusBean.getStatusString().equals("OK")) {
                        callBack.onSuccess();
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });

    }


    /**
     * Resolution order: white-light support check, then the per-channel cache, then a CGI
     * capability query. The result is 1 or 0.
     */
    @Override
    public void getLinkSmartWihteLightEnable(int iNum,TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getActiveStrategyEnable callBack");

            return;
        }

        if (!isSupportSmartWhiteLight()) {
            BCLLog.e("!isSupportSmartWhiteLight()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // A per-channel cached value short-circuits the query; -1 means nothing is cached for this
        // channel yet. This lookup runs before the CGI-support check, so a cached answer is
        // returned even when CGI is unsupported.
        int enable = getLocalChannelEnable("linkSmartWihteLight",iNum);
        if (enable != -1) {
            callBack.onSuccess(enable);
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        
        // Captured for the callback, where it keys the cached result and the fallback lookup.
        final String devId = getChannelIotIdByNum(iNum);
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // Asks only for this main type and sub type, so the reply lists at most the supported
        // types for that capability.
        capType.setMainType("015-AlarmParam");
        capType.setSubType("00008-supportMotionAlarmLink");
        capDiscriptionBean.setCapType(capType);
        // The query goes through the device-level panel with the channel in the path. For example,
        // iNum 3 gives "/CGI/System/channels/3/capabilities".
        String service = getCGIPostRequestParams(devicePannel.getIotId(),BCLStringUtils.format("/CGI/System/channels/%d/capabilities",iNum), capDiscriptionBean);
        devicePannel.invokeService(service, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }

                if (!b || o == null) {
                    getLinkSmartWihteLightEnableFailed(devId,callBack);
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    int code = jsonObject.optInt("code");
                    if (code != 200) {
                        getLinkSmartWihteLightEnableFailed(devId,callBack);
                        return;
                    }
                    JSONObject errorJSONObject = jsonObject.optJSONObject("data");
                    if (null == errorJSONObject) {
                        getLinkSmartWihteLightEnableFailed(devId,callBack);
                        return;
                    }
                    JSONArray content = errorJSONObject.optJSONArray("content");
                    if (null == content || content.length() == 0) {
                        getLinkSmartWihteLightEnableFailed(devId,callBack);
                        return;
                    }
                    ChanBasicCapListBean cgiChanBasicCapList = CGIUtil.xmlToObject(content, ChanBasicCapListBean.class);
                    if (null == cgiChanBasicCapList || cgiChanBasicCapList.getCapTypeList() == null) {
                        getLinkSmartWihteLightEnableFailed(devId,callBack);
                        return;
                    }
                    List<ChanBasicCapListBean.SubCap> subCaps = cgiChanBasicCapList.getCapTypeList().getSubCaps();
                    if (subCaps != null && subCaps.size() > 0) {
                        // Only the first SubCap is inspected; any further entries are ignored.
                        ChanBasicCapListBean.SubCap subCap = subCaps.get(0);

                        ArrayList<String> supportTypes = subCap.getSupportType();
                        if (supportTypes == null) {
                            getLinkSmartWihteLightEnableFailed(devId,callBack);
                            return;
                        }

                        // The match is exact and case-sensitive. Any listed type equal to this
                        // string yields 1; if the list has no such entry, the result is 0. Both
                        // outcomes are cached for this channel so the next call answers locally.
                        String liveStrategyEnable = "whitelampforbody";
                        for (String string : supportTypes) {
                            if (!TextUtils.isEmpty(string) && TextUtils.equals(string,liveStrategyEnable)) {
                                supportWhiteLight = true;
                                callBack.onSuccess(1);
                                setLocalChannelEnable(devId,"linkSmartWihteLight",iNum,1);
                                return;
                            }
                        }

                        setLocalChannelEnable(devId,"linkSmartWihteLight",iNum,0);
                        callBack.onSuccess(0);

                    } else {
                        getLinkSmartWihteLightEnableFailed(devId,callBack);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getLinkSmartWihteLightEnableFailed(devId,callBack);
                }
            }
        });

    }

    /**
     * Fallback for every failure path of the capability query. It reads the stored ability for
     * devId under the same "linkSmartWihteLight" key, rather than the per-channel entry. -1 means
     * nothing is stored, so the caller gets a request error.
     */
    private void getLinkSmartWihteLightEnableFailed(String devId,TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null)
            return;
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "linkSmartWihteLight");
        if (enable != -1) {
            callBack.onSuccess(enable);
        } else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }



    /**
     * @param isFirst false=强制连接设备查询
     */
    private void getChannelNameByProperties(final int iNum, final boolean isFirst, TDSDKListener.TDGetChannelsNameCallback callback) {

        if (null == channelInfos || channelInfos.isEmpty()) {
            callback.onError(-1);
            return;
        }
        TDChannel td = channelInfos.get(iNum);
        if (td == null) {
            callback.onError(-1);
            return;
        }
        // isFirst true answers from the cached caption when it is non-empty; false always queries
        // the device's properties.
        if (isFirst && !TextUtils.isEmpty(td.getStrCaption())) {
            callback.onSuccess(td.getStrCaption());
            return;
        }

        PanelDevice panelDevice = getOrCreateChannelPanelDevice(td.getStrid());
        panelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

                BCLLog.e("onStatusChange---" + b);
                if (b) {
                    try {
                        // On success the result is the properties JSON string.
                        JSONObject jSONObject = new JSONObject((String) o);
                        JSONObject optJSONObject = jSONObject.optJSONObject("data");
                        if (optJSONObject != null) {

                            JSONObject optJSONObjectName = optJSONObject.optJSONObject("osd_Att_ChnNameInfo");
                            JSONObject optJSONObjectSattus = optJSONObject.optJSONObject("sys_Att_ChnOlineState");
                            JSONObject optJSONObjectTouhao = optJSONObject.optJSONObject("sys_Att_ChnNum");
                            if (optJSONObjectSattus != null) {
                                // Status mapping: online or video-encryption become online, free
                                // becomes free, and any other value, including a missing one
                                // (optInt gives 0), becomes offline. The raw sub-status is kept
                                // alongside.
                                if (optJSONObjectSattus.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubOnLine.getType() || optJSONObjectSattus.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubVideoEncryption.getType()) {
                                    td.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                                } else if (optJSONObjectSattus.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubFree.getType()) {
                                    td.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
                                } else {
                                    td.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                                }
                                td.setSubStatus(optJSONObjectSattus.optInt("value"));
                            }

                            if (optJSONObjectName != null) {
                                td.setStrCaption(optJSONObjectName.optString("value"));

                                // For a network video server or a multi-device, the channel name
                                // read from the device is also written back as the channel
                                // device's name.
                                if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || isMultiDevice) {
                                    resetChannelDeviceName(td.getStrid(), td.getStrCaption());
                                }

                                if (callback != null)
                                    callback.onSuccess(td.getStrCaption());
                            } else {
                                if (callback != null)
                                    callback.onError(-1);
                            }

                            // This updates the number on the TDChannel only; channelInfos stays
                            // keyed by the iNum used for the lookup.
                            if (optJSONObjectTouhao != null) {
                                td.setiNum(optJSONObjectTouhao.optInt("value"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the result object is an AError; it is only logged here.
                    AError innerError = (AError) o;
                    if (innerError != null) {
                        BCLLog.e(innerError.getMsg() + innerError.getSubMsg());
                        return;
                    }
                }
                if (callback != null)
                    callback.onError(-1);
                BCLLog.e(" observableEmitter.onComplete();");

            }
        });

    }





    /**
     * Sends a GET to "/ISAPI/System/basic/capabilities" and delivers the whole parsed
     * CGIBasicCapBean rather than a count. The CGI-support check comes before the panel check, so
     * missing CGI support is reported first.
     */
    @Override
    public void getAlarmOutCount(TDSDKListener.TDGetLinkAlarmOutCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        if (null == devicePannel) {
            BCLLog.e("devicePannel == null");
            return;
        }

        String service = getCGIGetRequestParams(devicePannel.getIotId(), "/ISAPI/System/basic/capabilities");
        if (devicePannel != null)
            devicePannel.invokeService(service, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean b, Object o) {
                    if (!b || o == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        int code = jsonObject.optInt("code");
                        if (code != 200) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject errorJSONObject = jsonObject.optJSONObject("data");
                        if (null == errorJSONObject) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray content = errorJSONObject.optJSONArray("content");
                        if (null == content || content.length() == 0) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // Only the absence of a bean counts as a data error here; there is no
                        // status-string check as in the PUT calls.
                        CGIBasicCapBean cgiBasicCapBean = CGIUtil.xmlToObject(content, CGIBasicCapBean.class);
                        if (null == cgiBasicCapBean) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }

                        callBack.onSuccess(cgiBasicCapBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }

                }
            });

    }


}
