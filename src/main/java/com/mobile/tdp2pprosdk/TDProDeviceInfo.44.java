package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIGetImageNameBean;
import com.mobile.basesdk.bean.CGIGetImageNameResponseBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.ContentType;
import com.mobile.basesdk.bean.RecType;
import com.mobile.basesdk.bean.TimeSpan;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.tdp2pprosdk.bean.P2PProError;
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
 * Device implementation whose requests all go through the shared P2PProHttpClient. Callbacks
 * arrive asynchronously from invokeService. Every request first requires getIsOnline() == 1.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Key used to look up locally stored abilities when the device cannot be queried.
     */
    private String deviceSN;

    /**
     * Searches one page of picture records for one channel within one time span. position is the
     * result offset for paging, and a page holds at most 20 matches.
     */
    @Override
    public void getImageNames(String start, String end, int ch, String deviceType, final int position, final TDSDKListener.TDGetImageNameCallback callback){
        // -0 is the same int as 0, so both 0 and -1 select channel 1. Other values, including
        // other negatives, pass through unchanged.
        if(ch == -1 || ch == -0){
            ch = 1;
        }
        // Nothing is reported when callback is null, because there is no one to report to.
        if(callback == null){
            BCLLog.e("getImageNames,callBack == null");
            return;
        }
        if(getIsOnline()!= 1){
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            BCLLog.e("setDeviceMTUParam,DEVICE_IS_ONLINE");
            return;
        }

        CGIGetImageNameBean cgiGetImageNameBean = new CGIGetImageNameBean();
        // The device expects zero-based channel IDs, so caller channel 3 is sent as "2". After the
        // remap above, ch is at least 1 for those inputs, so the ID is at least "0".
        cgiGetImageNameBean.setChannelID((ch - 1) + "");
        cgiGetImageNameBean.setStreamType(deviceType);
        cgiGetImageNameBean.setSearchResultPostion(position);
        cgiGetImageNameBean.setMaxResults(20);

        List<TimeSpan> timeSpanList = new ArrayList<>();
        TimeSpan timeSpan = new TimeSpan();
        timeSpan.setStartTime(start);
        timeSpan.setEndTime(end);
        timeSpanList.add(timeSpan);
        cgiGetImageNameBean.setTimeSpans(timeSpanList);

        List<ContentType> contentTypes = new ArrayList<>();
        ContentType contentType = new ContentType();
        contentType.setContentType("picture");
        contentTypes.add(contentType);
        cgiGetImageNameBean.setContentType(contentTypes);

        List<RecType> recTypes = new ArrayList<>();
        RecType recType = new RecType();
        recType.setRecType("ALL");
        recTypes.add(recType);
        cgiGetImageNameBean.setRecTypeLists(recTypes);

        String requestParams = getCGIPostRequestParams("/ISAPI/ContentMgmt/search", cgiGetImageNameBean);
        // An empty request string is reported as "device not online", the same code as the offline
        // check.
        if(TextUtils.isEmpty(requestParams)){
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                getImageNamesParse(s,callback);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if(callback == null){
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });

    }

    /**
     * The reply nests the payload as content → content (array), which CGIUtil converts into the
     * response bean. A missing level or an empty array is a request error; a failed conversion is
     * a data error.
     */
    private void getImageNamesParse(String json,TDSDKListener.TDGetImageNameCallback callback){
        if(TextUtils.isEmpty((json)) || (callback == null)){
            BCLLog.e("setDeviceMTUParamParse,json == null or callback == null");
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject(json);
            final JSONObject data = jsonObject.optJSONObject("content");
            if(data == null){
                BCLLog.e("setDeviceMTUParamParse,data ==null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            final JSONArray sonArray = data.optJSONArray("content");
            if(sonArray == null || sonArray.length() == 0){
                BCLLog.e("setDeviceMTUParamParse,sonArray == null || jsonArray.length() == 0");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            // The match list is handed to onSuccess as returned by the bean, with no further
            // checks.
            CGIGetImageNameResponseBean responseStatusBean = CGIUtil.xmlToObject(sonArray, CGIGetImageNameResponseBean.class);
            if(responseStatusBean == null){
                BCLLog.e("setDeviceMTUParamParse,responseStatusBean == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }
            callback.onSuccess(responseStatusBean.getMatchElements());

        }catch (JSONException e){
            e.printStackTrace();
            BCLLog.e("setDeviceMTUParamParse,error :" + e.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }
    /**
     * 获取全双工通话设备能力
     * @param callback
     */
    @Override
    public void getDeviceCallByEnable(TDSDKListener.TDGetAbilityObjectCallBack callback) {
        if (callback == null) return;
        // A cached value other than -1 is returned directly with no device request. -1 means the
        // ability is not yet known, so a real value of -1 can never be cached.
        if (this.getDeviceCallEnable() != -1) {
            callback.onSuccess(this.getDeviceCallEnable());
            return;
        }
        // When offline, the answer comes only from the local store and no request is sent.
        if (getIsOnline() != 1) {
            //如果不在线，则走本地数据库
            getDeviceCallFiled(callback);
            return;
        }
        Map<String, Object> configParams = new HashMap<>();
        // Ability query sent as the MajorType/MinorType pair 0x10/0xC5 (16/197). Changing either
        // value asks the device for a different ability.
        configParams.put("MajorType", 0x10);
        configParams.put("MinorType", 0xC5);
        String params = buildInvokeServiceParam("sys_AbilityAssemble", configParams);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject content = object.optJSONObject("content");
                    if (content == null) {
                        getVideoBlockByTimeFiled(callback);
                        return;
                    }
                    JSONArray jsonArray = content.optJSONArray("Param");
                    //数据错误
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        // An absent or empty Param array falls back to the locally stored ability
                        // value rather than failing outright.
                        getDeviceCallFiled(callback);
                    }
                    else {
                        if (callback != null) {
                            // Only the first element of Param is used, and it is cached through
                            // setDeviceCallEnable so later calls skip the request.
                            int value = jsonArray.optInt(0);
                            //保存当前能力所对应的值
                            setDeviceCallEnable(value);
                            callback.onSuccess(value);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getDeviceCallFiled(callback);
                }
            }

            @Override
            public void onError(P2PProError error) {
                //请求失败则走本地数据库
                getDeviceCallFiled(callback);
            }
        });
    }

    /**
     * 从表中获取全双工通话能力
     * @param callback
     */
    private void getDeviceCallFiled(TDSDKListener.TDGetAbilityObjectCallBack callback){
        if (callback == null) return;
        int localValue = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN,"deviceCall");
        //本地数据库存在该值
        if(localValue != -1){
            callback.onSuccess(localValue);
        }else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
    }

    /**
     * 获取设备通话状态
     * @param ch
     * @param callback
     */
    @Override
    public void getDeviceCallStatus(final int ch, final TDSDKListener.TDGetDeviceCallStatusCallBack callback) {
        if (callback == null) {
            BCLLog.e("callBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            BCLLog.e("getDeviceCallStatus:DEVICE_IS_ONLINE");
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Devices without CGI support are rejected before any request is built.
        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // This path uses ch exactly as given, with no remap and no zero-based shift. For ch = 2 it
        // becomes /CGI/System/CommonEnable/channels/2/Type/4130.
        String requestParams = getCGIGetRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/%d", ch, 4130));
        if(TextUtils.isEmpty(requestParams)){
            BCLLog.e("getDeviceCallStatus:params is empty");
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                if (callback == null) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    final JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    final JSONArray sonArray = data.optJSONArray("content");
                    if (sonArray == null || sonArray.length() == 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // The reply uses the same content → content array nesting as the image search.
                    // Any parse failure, including runtime exceptions, ends in the catch below.
                    CGICommonEnableBean cgiCommonEnableBean = CGIUtil.xmlToObject(sonArray, CGICommonEnableBean.class);
                    if (cgiCommonEnableBean == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else {
                        callback.onSuccess(cgiCommonEnableBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    BCLLog.e("setImageStyleListener == null");
                    return;
                }
                // The transport error code is passed through as-is; only a null error falls back
                // to the default code.
                callback.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 设置设备通话状态
     * @param ch
     * @param enable
     * @param callback
     */
    @Override
    public void setDeviceCallStatus(final int ch, final CGICommonEnableBean enable, final TDSDKListener.TDSetDeviceCallStatusCallBack callback) {
        if (callback == null) {
            BCLLog.e("callBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            BCLLog.e("getDeviceCallStatus:DEVICE_IS_ONLINE");
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // Same path as getDeviceCallStatus, sent as a PUT with the enable bean as body. Both
        // methods must keep the same type number to address the same setting.
        String requestParams = getCGIPutRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/%d", ch, 4130), enable);
        if(TextUtils.isEmpty(requestParams)){
            BCLLog.e("getDeviceCallStatus:params is empty");
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                if (callback == null) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    final JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    final JSONArray sonArray = data.optJSONArray("content");
                    if (sonArray == null || sonArray.length() == 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(sonArray, CGIResponseStatusBean.class);
                    if (responseStatusBean == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        // Success requires the exact string "OK" (case-sensitive). Any other
                        // status is a data error, and a null status string throws inside the try
                        // and is reported as a request error.
                        if (responseStatusBean.getStatusString().equals("OK")) {
                            callback.onSuccess(true);
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    BCLLog.e("setImageStyleListener == null");
                    return;
                }
                callback.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    @Override
    public void getDiagnosticsBandwidthWithChannelNo(int ch, final String uploadUrl, final String downloadUrl,final TDDataSDKLisenter.listener listener) {
        // Empty URLs return before any callback, so the listener is never told. The same holds if
        // the listener is null.
        if (TextUtils.isEmpty(uploadUrl)) {
            BCLLog.e("TextUtils.isEmpty(uploadUrl)");
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            BCLLog.e("TextUtils.isEmpty(downloadUrl)");
            return;
        }
        // Same channel remap as getImageNames: 0 and -1 become 1.
        if(ch == -1 || ch == -0){
            ch = 1;
        }

        if(listener == null){
            BCLLog.e("getCheckResultListener == null");
            return;
        }
        if(getIsOnline()!= 1){
            listener.onFailed(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        ArrayList bodyArray = new ArrayList();
        {
            HashMap one = new HashMap<>();
            {
                one.put("url", uploadUrl);
                // model 1 marks the upload URL and model 2 the download URL. The device receives
                // both entries in one ipList array.
                one.put("model", 1);

            }
            bodyArray.add(one);
        }

        {
            HashMap two = new HashMap<>();
            {
                two.put("url", downloadUrl);
                two.put("model", 2);

            }
            bodyArray.add(two);
        }
        body.put("ipList", bodyArray);
        // The channel is passed as given here; it is not shifted to zero-based as in
        // getImageNames.
        String requestParams = buildInvokeServiceParam("diagnostics_bandwidth", body,ch,1);
        P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                if(TextUtils.isEmpty(s) || (listener == null)){
                    BCLLog.e("json == null or listener == null");
                    return;
                }
                try{
                    JSONObject resultObject = new JSONObject(s);
                    // optInt returns 0 when "ret" is missing or not a number, so a reply without
                    // "ret" is treated as success.
                    int ret = resultObject.optInt("ret");
                    if(ret != 0){
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONObject data = resultObject.optJSONObject("content");
                    if(data == null){
                        BCLLog.e("getDiagnosticsMtuWithChannelNo,data == null");
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // optString yields an empty string when "ipList" is absent, so onSuccess can
                    // receive "". The value is passed on as raw text, not parsed.
                    String ipList = data.optString("ipList");
                    listener.onSuccess(ipList.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                    BCLLog.e("getDiagnosticsMtuWithChannelNo,error:" + e.getMessage());
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if(listener == null){
                    BCLLog.e("listener == null");
                    return;
                }
                listener.onFailed(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
            }
        });

    }


    @Override
    public void getDiagnosticsMtuWithChannelNo(int ch, final String webIp, int port, final TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(webIp)) {
            BCLLog.e("TextUtils.isEmpty(webIp)");
            return;
        }

        if(ch == -1 || ch == -0){
            ch = 1;
        }

        if(listener == null){
            BCLLog.e("getCheckResultListener == null");
            return;
        }
        if(getIsOnline()!= 1){
            listener.onFailed(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        ArrayList bodyArray = new ArrayList();
        {
            HashMap one = new HashMap<>();
            {
                // A single-entry ipList carrying only the address.
                one.put("ip", webIp);

            }
            bodyArray.add(one);
        }
        body.put("ipList", bodyArray);
        String requestParams = buildInvokeServiceParam("diagnostics_mtu", body,ch,1);
        P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                if(TextUtils.isEmpty(s) || (listener == null)){
                    BCLLog.e("json == null or listener == null");
                    return;
                }
                try{
                    JSONObject resultObject = new JSONObject(s);
                    int ret = resultObject.optInt("ret");
                    if(ret != 0){
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONObject data = resultObject.optJSONObject("content");
                    if(data == null){
                        BCLLog.e("getDiagnosticsMtuWithChannelNo,data == null");
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    String ipList = data.optString("ipList");
                    listener.onSuccess(ipList.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                    BCLLog.e("getDiagnosticsMtuWithChannelNo,error:" + e.getMessage());
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if(listener == null){
                    BCLLog.e("listener == null");
                    return;
                }
                listener.onFailed(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }

    @Override
    public void getDiagnosticsPortWithChannelNo(int ch, final String webIp, int port, final TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(webIp)) {
            BCLLog.e("TextUtils.isEmpty(webIp)");
            return;
        }
        if(ch == -1 || ch == -0){
            ch = 1;
        }

        if(listener == null){
            BCLLog.e("getCheckResultListener == null");
            return;
        }
        if(getIsOnline()!= 1){
            listener.onFailed(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        HashMap<String, Object> body = new HashMap<>();
        ArrayList bodyArray = new ArrayList();
        {
            HashMap one = new HashMap<>();
            {
                // A single-entry ipList carrying address and port together.
                one.put("ip", webIp);
                one.put("port", port);

            }
            bodyArray.add(one);
        }
        body.put("ipList", bodyArray);
        String requestParams = buildInvokeServiceParam("diagnostics_port", body,ch,1);
        P2PProHttpClient.getInstance().invokeService(requestParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                if(TextUtils.isEmpty(s) || (listener == null)){
                    BCLLog.e("json == null or listener == null");
                    return;
                }
                try{
                    JSONObject resultObject = new JSONObject(s);
                    int ret = resultObject.optInt("ret");
                    if(ret != 0){
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONObject data = resultObject.optJSONObject("content");
                    if(data == null){
                        BCLLog.e("getDiagnosticsPortWithChannelNo,data == null");
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    String ipList = data.optString("ipList");
                    listener.onSuccess(ipList.toString());
                }catch (JSONException e){
                    e.printStackTrace();
                    BCLLog.e("getDiagnosticsPortWithChannelNo,error:" + e.getMessage());
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if(listener == null){
                    BCLLog.e("listener == null");
                    return;
                }
                listener.onFailed(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
            }
        });
    }
}
