package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CGINetworkDefaultGatewayBeam;
import com.mobile.basesdk.bean.CGINetworkIPAddressBean;
import com.mobile.basesdk.bean.CGINetworkInterfaceBean;
import com.mobile.basesdk.bean.CGINetworkPrimaryDNSBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.CGIConstants;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.bean.P2PProInvokeServiceParam;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for P2P Pro devices. Every query is serialized to a JSON string and sent through
 * P2PProHttpClient. Cached ability values use -1 to mean unknown.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private int iDevTypeId;//设备类型ID
    private String deviceSN;//设备SN


    /**
     * Reads IP, subnet mask, gateway and DNS for a network interface. A wifiId of -1 or 0 falls
     * back to interface 1.
     */
    @Override
    public void getNvrWifiInfoEnable(int wifiId, TDSDKListener.TDGetWifiInfoCallback callback){
        if(wifiId == -1 || wifiId == 0){
            wifiId = 1;
        }
        if(callback == null){
            BCLLog.e("callback == null");
            return;
        }
        // String.format uses the default locale, so %d can come out as non-ASCII digits.
        // getCGIRequestParams normalizes them back to 0-9 before the request is sent.
        String path = String.format("/ISAPI/System/Network/interfaces/IPandPort/%d",wifiId);
        String param = getCGIGetRequestParams(path);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback(){
            @Override
            public void onSuccess(String json) {
                if(callback == null){
                    return;
                }
                try {
                    JSONObject result = new JSONObject(json);
                    JSONObject jsonObject = result.optJSONObject("content");
                    if(jsonObject == null){
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The reply nests an XML fragment array under content.content. A missing or
                    // empty array is treated as a request error.
                    JSONArray jsonArray = jsonObject.optJSONArray("content");
                    if(jsonArray == null || jsonArray.length() == 0){
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGINetworkInterfaceBean cgiNetworkInterface = CGIUtil.xmlToObject(jsonArray,CGINetworkInterfaceBean.class);

                    if(cgiNetworkInterface == null || cgiNetworkInterface.getiPAddress() == null){
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else{
                        CGINetworkIPAddressBean cgiNetworkIPAddress = cgiNetworkInterface.getiPAddress();

                        String ipAddress = cgiNetworkIPAddress.getIpAddress();
                        String subnetMask = cgiNetworkIPAddress.getSubnetMask();

                        CGINetworkDefaultGatewayBeam defaultGateway =  cgiNetworkIPAddress.getDefaultGateway();
                        // Gateway and DNS default to "" when their elements are absent. IP address
                        // and mask are passed through as parsed.
                        String gateway = "";
                        if(defaultGateway != null){
                            gateway = defaultGateway.getIpAddress();
                        }

                        String dns = "";
                        CGINetworkPrimaryDNSBean primaryDNS =   cgiNetworkIPAddress.getPrimaryDNS();
                        if(primaryDNS != null){
                            dns = primaryDNS.getIpAddress();
                        }
                        // The first argument is always empty here.
                        callback.onSuccess("", ipAddress, subnetMask, gateway, dns);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if(callback == null){
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    /**
     * Reports the channel's fisheye ability. The per-channel cache is tried first, then the
     * device, and on failure the stored device ability keyed by the channel's id.
     */
    @Override
    public void getFishEyeModeEnable(int channelNum, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }

        // -1 means nothing is cached for this channel. Any other value is returned without a
        // request.
        final int iEnable = getLocalChannelEnable("FishEyeMode", channelNum);
        if (iEnable != -1) {
            callBack.onSuccess(iEnable);
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("MajorType", 8);
        param.put("MinorType", 0);

        String strParam = buildInvokeServiceParam("sys_AbilityAssemble", param, channelNum);
        // The id is resolved before the request so the error path can look up the stored ability
        // under the same key.
        String devId = getChannelIotIdByNum(channelNum);
        P2PProHttpClient.getInstance().invokeService(strParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getFishEyeModeEnableParse(devId, channelNum, json, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "FishEyeMode");
                if (enable != -1) {
                    callBack.onSuccess(enable);
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Every failure path falls back to the stored ability. An error is reported only when that is
     * also -1.
     */
    private void getFishEyeModeEnableParse(String sn, int channelId, String json, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject result = new JSONObject(json);
            JSONObject data = result.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getFishEyeModeEnable,data == null");
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(sn, "FishEyeMode");
                if (enable != -1) {
                    callBack.onSuccess(enable);
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

                return;
            }

            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                int iValue = param.optInt(0);
                // Bit 4 of the first Param value is the fisheye flag. For example 0x10 (16) gives
                // 1, 0x2F (47) gives 0, and 0x30 (48) gives 1.
                int iEnable = (iValue >> 4) & 1;
                // The value is cached per channel before it is reported, so the next call is
                // answered locally.
                setLocalChannelEnable(sn, "FishEyeMode", channelId, iEnable);
                callBack.onSuccess(iEnable);

            } else {
                BCLLog.e("getFishEyeModeEnable,param.length() <= 0");
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(sn, "FishEyeMode");
                if (enable != -1) {
                    callBack.onSuccess(enable);
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getFishEyeModeEnable,error :" + e.getMessage());
            int enable = TDDeviceManage.getInstance().getLocalDevieAbility(sn, "FishEyeMode");
            if (enable != -1) {
                callBack.onSuccess(enable);
            } else {
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    /**
     * The value cached in getDeviceAuth() comes first. After a request failure, the value stored
     * under deviceSN is used, not a per-channel one. 1 means supported.
     */
    @Override
    public void getDeviceWifiRssiAbility(int channelNum, TDSDKListener.TDGetWifiRssiAbilityCallback callback) {

        if (callback == null) {
            BCLLog.e("callBack == null");
            return;
        }

        final int enable = getDeviceAuth().getWifiRssiEnable();
        if (enable != -1) {
            callback.onSuccess(enable == 1);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("MajorType", 10);
        map.put("MinorType", 138);


        // This request carries no channel number, so the ability is asked for the whole device.
        String param = buildInvokeServiceParam("sys_AbilityAssemble", map);
        P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    JSONObject content = object.optJSONObject("content");
                    if (content == null) {
                        int value = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wifiRssiEnable");
                        if (value != -1) {
                            callback.onSuccess(value == 1);
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }

                        return;
                    }

                    JSONArray Param = content.optJSONArray("Param");
                    if (Param == null) {
                        int value = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wifiRssiEnable");
                        if (value != -1) {
                            callback.onSuccess(value == 1);
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }

                        return;
                    }

                    if (Param.length() > 0) {
                        // The raw first value is cached, and later calls compare it with 1 the
                        // same way.
                        getDeviceAuth().setWifiRssiEnable(Param.optInt(0));
                        callback.onSuccess(Param.optInt(0) == 1);
                    }
                } catch (JSONException e) {

                    int value = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wifiRssiEnable");
                    if (value != -1) {
                        callback.onSuccess(value == 1);
                    } else {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(P2PProError error) {
                int value = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wifiRssiEnable");
                if (value != -1) {
                    callback.onSuccess(value == 1);
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Asks the device for its current Wi-Fi state. The request has no parameters.
     */
    @Override
    public void getDeviceWifiRssiInfoCallBack(int channelId, TDSDKListener.TDGetWifiRssiInfoCallback tdGetWifiInfoCallback) {

        if (tdGetWifiInfoCallback == null) {
            BCLLog.e("callback==null");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        String params = buildInvokeServiceParam("net_GetWifiRssi", map);

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (tdGetWifiInfoCallback == null) {
                    BCLLog.e("tdGetWifiInfoCallback==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // optInt returns 0 when "result" is missing, so a content object without
                    // "result" is treated as success.
                    int result = content.optInt("result");
                    if (result == 0) {
                        // The ConnStat value is passed in the first (SSID) position. optString
                        // gives "" for a missing key, so neither argument is null.
                        String connectedWifiSsid = content.optString("ConnStat");
                        String wifiLevel = content.optString("SignalStrength");//wifi信号强度
                        tdGetWifiInfoCallback.onSuccess(connectedWifiSsid, wifiLevel);
                    } else {
                        tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (tdGetWifiInfoCallback == null) {
                    BCLLog.e("tdGetWifiInfoCallback==null");
                    return;
                }
                tdGetWifiInfoCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    /**
     * These wrappers only fix the HTTP method. Overloads without channelNo send channel 0.
     */
    private String getCGIDeleteRequestParams(String url) {
        return getCGIRequestParams(url, CGIConstants.RequestType.DELETE.getName(), null);
    }

    private String getCGIPostRequestParams(String url, Object content) {
        return getCGIRequestParams(url, CGIConstants.RequestType.POST.getName(), content);
    }

    private String getCGIPostRequestParams(String url, Object content, int channelNo) {
        return getCGIRequestParams(url, CGIConstants.RequestType.POST.getName(), content,channelNo);
    }

    private String getCGIPutRequestParams(String url, Object content) {
        return getCGIRequestParams(url, CGIConstants.RequestType.PUT.getName(), content);
    }

    private String getCGIPutRequestParams(String url, Object content,int channelNo) {
        return getCGIRequestParams(url, CGIConstants.RequestType.PUT.getName(),  content,channelNo);
    }

    private String getCGIGetRequestParams(String url) {
        return getCGIRequestParams(url, CGIConstants.RequestType.GET.getName(), null);
    }

    private String getCGIGetRequestParams(String url, int channelNo) {
        return getCGIRequestParams(url, CGIConstants.RequestType.GET.getName(),
                null, channelNo);
    }

    private String getCGIRequestParams(String url, String method, Object object) {
        return this.getCGIRequestParams(url, method, object,0);
    }


    private String getCGIRequestParams(String url, String method, Object object,int channelNo) {

        // An empty url or method yields "" instead of a request string.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            return "";
        }

        // Any Unicode decimal digit in the path is rewritten to ASCII 0-9. Without this, a path
        // built under a locale with its own digits would not match the device's endpoint.
        url = replaceNonstandardDigits(url);

        String content = "";
        P2PProInvokeServiceParam invokeServiceParam = new P2PProInvokeServiceParam();

        Map<String, Object> params = new HashMap<>();

        params.put("path", url);
        params.put("method", method);
        params.put("header", CGIUtil.getArrayValue("Content-Type: application/xml; charset=utf-8"));

        // A body object is serialized to XML and wrapped in an array. Without one, an empty list
        // is sent, so "content" is always present.
        if (object != null) {
            content = CGIUtil.objectToXml(object, object.getClass());
            params.put("content", CGIUtil.getArrayValue(content));

        } else {
            List<String> list = new ArrayList<>();
            params.put("content", list);

        }

        // The request is addressed by deviceSN. The channel travels separately from the path.
        invokeServiceParam.setDeviceSN(deviceSN);
        invokeServiceParam.setMethod("CGI_ComInterface");
        invokeServiceParam.setParams(params);
        invokeServiceParam.setType(1);
        invokeServiceParam.setChannel(channelNo);

        return GsonUtils.toJson(invokeServiceParam);
    }


    /**
     * Like getCGIRequestParams, but the body is already an XML string and is sent as given. The
     * channel is always 0.
     */
    private String getCGIRequestParamsByXml(String url, String method, String content) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(method)) {
            return "";
        }

        url = replaceNonstandardDigits(url);

        P2PProInvokeServiceParam invokeServiceParam = new P2PProInvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("path", url);
        params.put("method", method);
        params.put("header", CGIUtil.getArrayValue("Content-Type: application/xml; charset=utf-8"));
        params.put("content", CGIUtil.getArrayValue(content));
        invokeServiceParam.setDeviceSN(deviceSN);
        invokeServiceParam.setMethod("CGI_ComInterface");
        invokeServiceParam.setParams(params);
        invokeServiceParam.setType(1);
        invokeServiceParam.setChannel(0);
        return GsonUtils.toJson(invokeServiceParam);

    }


    /**
     * 替换非标准数字（非0-9的数字字符）
     */
    public static String replaceNonstandardDigits(String input) {

        // Null and empty input are returned unchanged.
        if (input == null || input.isEmpty()) {
            return input;
        }

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isNonstandardDigit(c)) {
                // 将非标准数字替换为标准数字
                int digitValue = Character.getNumericValue(c);
                // A character with no value of 0 or more is left out of the result completely, not
                // copied through unchanged.
                if (digitValue >= 0) {
                    result.append(digitValue);
                }
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }


    public static boolean isNonstandardDigit(char c) {
        // Character.isDigit is true for every Unicode decimal digit, so the range test leaves only
        // non-ASCII ones. For example, full-width '３' is true and ASCII '3' is false.
        return Character.isDigit(c) && (c < '0' || c > '9');
    }


    /**
     * Reports whether a channel supports active strategy. The per-channel cache is tried first. IP
     * cameras are asked for their own capability list, while other device types go through an
     * NVR-level check first.
     */
    @Override
    public void getActiveStrategyEnable(int channelId, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getActiveStrategyEnable callBack");
            return;
        }

        // "activeStrategy" uses the same per-channel cache as FishEyeMode. -1 means not cached.
        final int iVal = getLocalChannelEnable("activeStrategy", channelId);
        if (iVal != -1) {
            callBack.onSuccess(iVal);
            return;
        }

        final String sn = getChannelIotIdByNum(channelId);
        // IpCamera asks for the smartTypeList capabilities of this channel directly.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {

            CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
            capDiscriptionBean.setStrCapType("smartTypeList");

            String url = StringUtils.format("/CGI/System/channels/%d/capabilities", channelId);
            String param = getCGIPostRequestParams(url, capDiscriptionBean);
            P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    try {
                        JSONObject result = new JSONObject(json);
                        JSONObject jsonObject = result.optJSONObject("content");
                        if (jsonObject == null) {
                            getActiveStrategyFailed(sn, callBack);
                            return;
                        }
                        JSONArray jsonArray = jsonObject.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0) {
                            getActiveStrategyFailed(sn, callBack);
                            return;
                        }

                        ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);

                        if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                            getActiveStrategyFailed(sn, callBack);
                        } else {
                            List<ChanBasicCapListBean.SmartTypeCap> mSmartTypeCap = chanBasicCapListBean.getCapTypeList().getSmartTypeCaps();
                            if (mSmartTypeCap == null) {
                                getActiveStrategyFailed(sn, callBack);
                                return;
                            }

                            // The first entry whose main type is "Strategy" decides the answer.
                            // Null entries are skipped.
                            for (ChanBasicCapListBean.SmartTypeCap smartTypeCap : mSmartTypeCap) {
                                if (smartTypeCap == null) {
                                    continue;
                                }

                                ChanBasicCapListBean.MainType mainType = smartTypeCap.getMainType();
                                if (mainType == null) {
                                    continue;
                                }

                                if (mainType.getType().equals("Strategy")) {
                                    boolean bSupport = mainType.isSupport();
                                    callBack.onSuccess(bSupport ? 1 : 0);
                                    // The callback runs before the value is cached.
                                    setLocalChannelEnable(sn, "activeStrategy", channelId, bSupport ? 1 : 0);
                                    return;
                                }
                            }

                            // No "Strategy" entry in the list is treated like a failed request.
                            getActiveStrategyFailed(sn, callBack);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getActiveStrategyFailed(sn, callBack);
                    }
                }

                @Override
                public void onError(P2PProError error) {
                    getActiveStrategyFailed(sn, callBack);
                }
            });
        } else {
            CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
            CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
            capType.setMainType("064-NVRParam");
            capType.setSubType("00112-SupportStrategy");
            capDiscriptionBean.setCapType(capType);

            // The NVR-level support query puts Integer.MAX_VALUE in the path where a channel
            // number would go, not channelId. The per-channel answer is fetched only after this
            // query returns.
            String url = StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE);
            String param = getCGIPostRequestParams(url, capDiscriptionBean);
            P2PProHttpClient.getInstance().invokeService(param, new TDProInvokeServiceCallback() {
                @Override
                public void onSuccess(String json) {
                    if (callBack == null) {
                        BCLLog.e("callBack==null");
                        return;
                    }
                    try {
                        JSONObject result = new JSONObject(json);
                        JSONObject data = result.optJSONObject("content");
                        if (data == null) {
                            BCLLog.e("getNVRSupportStrategy，data == null");
                            getActiveStrategyFailed(sn, callBack);
                            return;
                        }

                        JSONArray jsonArray = data.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0) {
                            BCLLog.e("getNVRSupportStrategy，jsonArray == null || jsonArray.length() == 0");
                            getActiveStrategyFailed(sn, callBack);
                            return;
                        }

                        ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                        if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                            BCLLog.e("getNVRSupportStrategy，chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                            getActiveStrategyFailed(sn, callBack);
                        } else {
                            // Support at the NVR level leads to a second, per-channel query.
                            // Without NVR support the channel is reported as 0, and 0 is cached so
                            // later calls skip the request.
                            if (chanBasicCapListBean.getCapTypeList().getSupport()) {
                                getNvrChannelActiveStrategyEnable(sn, channelId, callBack);
                            } else {
                                callBack.onSuccess(0);
                                setLocalChannelEnable(sn, "activeStrategy", channelId, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getActiveStrategyFailed(sn, callBack);
                    }
                }

                @Override
                public void onError(P2PProError error) {
                    getActiveStrategyFailed(sn, callBack);
                }
            });
        }
    }
}
