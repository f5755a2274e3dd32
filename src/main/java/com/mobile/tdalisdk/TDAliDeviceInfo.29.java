package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.TFCardInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.CGIConstants;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info backed by panel devices. Device-wide calls go through devicePannel. Per-channel
 * calls look up the channel's iotId by number and use the panel returned by
 * getOrCreateChannelPanelDevice. Every result reaches the caller through onMainThreadComplete of a
 * TDPanelCallback.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    PanelDevice devicePannel;

    @Override
    public void getChannelVersion(int channelNo, final TDSDKListener.TDGetDeviceKernelVersionCallBack callBack) {
        // Channel 0 is treated as channel 1 before the channel iotId is looked up.
        if (channelNo==0){
            channelNo =1;
        }
        if (callBack==null){
           return;
        }
        String channelIotId = getChannelIotIdByNum(channelNo);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        final Map<String, Object> identifier = new HashMap<>();
        invokeServiceParam.setIotId(channelIotId);
        invokeServiceParam.setIdentifier("sys_GetVersion");
        invokeServiceParam.setArgs(identifier);
        String param = GsonUtils.toJson(invokeServiceParam);
        PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(channelIotId);
        if (channelPanelDevice != null) {
            channelPanelDevice.invokeService(param, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean flag, Object payload) {
                    if(callBack==null){
                        BCLLog.e("callBack == null");
                        return;
                    }
                    if (!flag) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    } else {
                        try {
                            // The payload is cast to String, so a non-String payload fails with a
                            // ClassCastException, which the JSONException catch does not handle.
                            JSONObject jsonObject = new JSONObject((String) payload);
                            if (jsonObject.optInt("code") != 200) {
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }

                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data==null){
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                return;
                            }

                            // A response without "Version" yields an empty string through
                            // onSuccess, not an error.
                            String versionName = data.optString("Version");
                            callBack.onSuccess(versionName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getIsSupportSettingTalkParam(final int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (tdGetAbilityObjectCallBack==null){
            return;
        }
        // A stored value other than -1 answers at once without a device request. -1 means not yet
        // known.
        if (getTalkParamEnable() != -1){
            tdGetAbilityObjectCallBack.onSuccess(getTalkParamEnable());
            return;
        }
        // Queries the channel's ability set with the fixed MajorType and MinorType pair.
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> identifier = new HashMap<>();
        identifier.put("MajorType", 12);
        identifier.put("MinorType", 143);
        String channelIotId = getChannelIotIdByNum(channelNo);
        PanelDevice channlePannel = getOrCreateChannelPanelDevice(channelIotId);
        if (channlePannel == null ){
            tdGetAbilityObjectCallBack.onError(-1);
            return;
        }
        invokeServiceParam.setIotId(channlePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(identifier);
        String param = GsonUtils.toJson(invokeServiceParam);

        if (channlePannel != null) {
            channlePannel.invokeService(param, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean flag, Object payload) {
                    if (tdGetAbilityObjectCallBack == null){
                        BCLLog.e("tdGetAbilityObjectCallBack==null");
                        return;
                    }
                    // Every failure path below falls back to the "talkParamAbility" value kept
                    // locally for this channel's iotId. Only when that is -1 does the caller get
                    // an error.
                    if (!flag) {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "talkParamAbility");
                        if (localDevieAbility != -1){
                            tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                        }else {
                            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject((String) payload);
                            JSONObject data = jsonObject.optJSONObject("data");
                            if (data == null){
                                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "talkParamAbility");
                                if (localDevieAbility != -1){
                                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                                }else {
                                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                                return;
                            }
                            JSONArray param = data.optJSONArray("Param");
                            if (param == null){
                                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "talkParamAbility");
                                if (localDevieAbility != -1){
                                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                                }else {
                                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                                return;
                            }
                            // Only a non-empty Param array updates the stored value. Its first
                            // element is both stored and returned. Unlike the other handlers, the
                            // response code is not checked here.
                            if (param.length()>0){
                                TDAliDeviceInfo.this.setTalkParamEnable(param.optInt(0));
                                tdGetAbilityObjectCallBack.onSuccess(param.optInt(0));
                            }else {
                                int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "talkParamAbility");
                                if (localDevieAbility != -1){
                                    tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                                }else {
                                    tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channlePannel.getIotId(), "talkParamAbility");
                            if (localDevieAbility != -1){
                                tdGetAbilityObjectCallBack.onSuccess(localDevieAbility);
                            }else {
                                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * audioEncoding is sent under the key "Decoding", and audioSampleRate under "SampleRate".
     */
    @Override
    public void setTalkParam(int channelNo, int audioEncoding, int audioSampleRate, final TDSDKListener.TDSetTalkParamCallBack tdSetTalkParamCallBack) {
        if (tdSetTalkParamCallBack == null){
            BCLLog.e("tdSetTalkParamCallBack == null");
            return;
        }
        final Map<String, Object> value = new HashMap<>();
        value.put("Decoding", audioEncoding);
        value.put("SampleRate", audioSampleRate);
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        String channelIotId = getChannelIotIdByNum(channelNo);
        final PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(channelIotId);
        if (channelPanelDevice == null){
            tdSetTalkParamCallBack.onError(-1);
            return;
        }
        invokeServiceParam.setIotId(channelIotId);
        invokeServiceParam.setIdentifier("talk_SetDecodingParam");
        invokeServiceParam.setArgs(value);
        channelPanelDevice.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean flag, Object payload) {
                if (tdSetTalkParamCallBack == null){
                    BCLLog.e("tdSetTalkParamCallBack==null");
                    return;
                }
                // A missing payload, a parse exception or a missing data object all give
                // onError(-1). Otherwise the result field of the data is passed through unchanged.
                if (flag && payload != null) {
                    try {
                        BaseAliResponse  result = GsonUtils.fromJson(payload.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());
                        if (result == null || result.getData()==null ) {
                            tdSetTalkParamCallBack.onError(-1);
                            return;
                        }else {
                            tdSetTalkParamCallBack.onSuccess(((BaseAliResponse.DataBean) result.getData()).getResult());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tdSetTalkParamCallBack.onError(-1);
                    }
                } else {
                    tdSetTalkParamCallBack.onError(-1);
                }
            }
        });
    }

    /**
     * Writes the time settings with a PUT to /ISAPI/System/time. The device must report CGI
     * support, or the caller gets an error without a request being sent.
     */
    @Override
    public void setSummTimeInfo(CGITimeRequestBean cgiTimeRequestBean, final TDSDKListener.TDSetSummerTimeInfoCallBack setSummerTimeInfoCallBack) {
        if (setSummerTimeInfoCallBack==null){
            BCLLog.e("TDSDKListener.setSummerTimeInfoCallBack callBack");
            return;
        }
        if (!isSupportCGI()){
            BCLLog.e("!isSupportCGI()");
            setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        String params = getCGIPutRequestParams(devicePannel.getIotId(),"/ISAPI/System/time",cgiTimeRequestBean);
        if (devicePannel != null) {
            devicePannel.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean flag, Object payload) {
                    if (setSummerTimeInfoCallBack == null){
                        BCLLog.e("setSummerTimeInfoCallBack==null");
                        return;
                    }
                    if (!flag){
                        setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (payload == null){
                        setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(payload.toString());
                        int code = jsonObject.optInt("code");
                        // Transport and envelope problems (flag, payload, code other than 200,
                        // missing data or content) report TD_HTTPS_REQUEST_ERROR. Problems inside
                        // the returned XML report TD_HTTPS_DATA_ERROR.
                        if (code != 200){
                            setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray content = data.optJSONArray("content");
                        if (content == null || content.length() == 0) {
                            setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(content, CGIResponseStatusBean.class);
                        if (cgiResponseStatusBean == null) {
                            setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        // The device can answer 200 and still refuse the change. Success requires
                        // the XML status string to be exactly "OK".
                        if (cgiResponseStatusBean.getStatusString().equals("OK")){
                            setSummerTimeInfoCallBack.onSuccess(cgiResponseStatusBean);
                        }else {
                            setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    }catch (JSONException jsonException){
                        jsonException.printStackTrace();
                        setSummerTimeInfoCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });
        }
    }

    /*
     * 通过cgi协议操作设备
     * */
    private String getCGIPostRequestParams(String iotId,String path, Object object) {
        return getCGIRequestParams(iotId,path, CGIConstants.RequestType.POST.getName(), object);
    }

    /*
     * 通过cgi协议操作设备
     * */
    private String getCGIPutRequestParams(String iotId,String path, Object object) {
        return getCGIRequestParams(iotId,path, CGIConstants.RequestType.PUT.getName(), object);
    }

    /*
     * 通过cgi协议操作设备
     * */
    private String getCGIGetRequestParams(String iotId,String path) {
        return getCGIRequestParams(iotId,path, CGIConstants.RequestType.GET.getName(),null);
    }


    /*
     * 通过cgi协议操作设备
     * */
    private String getCGIDeleteRequestParams(String iotId,String path) {
        return getCGIRequestParams(iotId,path, CGIConstants.RequestType.DELETE.getName(), null);
    }

    /**
     * Builds the CGI_ComInterface payload that carries an HTTP-style request to the device. An
     * empty path, method or iotId yields "" instead of a payload. The object is serialized to XML
     * as the body. With no object, "content" is still sent, as an empty list.
     */
    private String getCGIRequestParams(String iotId,String path, String type, Object object) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(type) || TextUtils.isEmpty(iotId) ) {
            return "";
        }

        // The path is normalized before it is put into the payload, so channel numbers typed with
        // locale digits reach the device as ASCII.
        path = replaceNonstandardDigits(path);

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> identifier = new HashMap<>();
        identifier.put("path", path);
        identifier.put("method", type);
        // The header and the content go in the array form built by CGIUtil.getArrayValue, not as
        // plain strings.
        identifier.put("header", CGIUtil.getArrayValue("Content-Type: application/xml; charset=utf-8"));

        if (object != null) {
            identifier.put("content", CGIUtil.getArrayValue(CGIUtil.objectToXml(object,object.getClass())));
        } else {
            identifier.put("content", new ArrayList<String>());
        }
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("CGI_ComInterface");
        invokeServiceParam.setArgs(identifier);
        return GsonUtils.toJson(invokeServiceParam);
    }
    /**
     * Same payload as getCGIRequestParams, but the body is XML the caller has already built. The
     * payload is addressed to the iotId given here.
     */
    private String getCGIRequestParamsByXml(String iotId,String path, String type, String xml) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(type) || TextUtils.isEmpty(iotId) ) {
            return "";
        }

        path = replaceNonstandardDigits(path);

        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> identifier = new HashMap<>();
        identifier.put("path", path);
        identifier.put("method", type);
        identifier.put("header", CGIUtil.getArrayValue("Content-Type: application/xml; charset=utf-8"));
        identifier.put("content", CGIUtil.getArrayValue(xml));
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("CGI_ComInterface");
        invokeServiceParam.setArgs(identifier);
        return GsonUtils.toJson(invokeServiceParam);
    }

    /**
     * Rewrites Unicode decimal digits outside ASCII as ASCII digits and leaves every other
     * character unchanged. For example, "/ISAPI/Channels/١" becomes "/ISAPI/Channels/1". Null or
     * empty input is returned as it is. A digit whose numeric value is negative would be dropped
     * rather than copied.
     */
    public static String replaceNonstandardDigits(String input) {
        if (input == null || input.isEmpty()) {
            return input;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isNonstandardDigit(c)) {
                int numericValue = Character.getNumericValue(c);
                if (numericValue >= 0) {
                    result.append(numericValue);
                }
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * 判断是否为非标准数字
     */
    public static boolean isNonstandardDigit(char c) {
        return Character.isDigit(c) && (c < '0' || c > '9');
    }

    /**
     * Reads the time settings with a GET on the same path used by setSummTimeInfo. The result is
     * parsed into CGITimeRequestBean, the same type the setter sends, so a value that was read can
     * be edited and written back.
     */
    @Override
    public void getSummerTimeInfo(final TDSDKListener.TDGetSummerTimeInfoCallBack callBack) {
        if (callBack==null){
            BCLLog.e("TDSDKListener.getSummerTimeInfo callBack");
            return;
        }
        if (!isSupportCGI()){
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        if (devicePannel != null) {
            String params = getCGIGetRequestParams(devicePannel.getIotId(),"/ISAPI/System/time");
            BCLLog.a("[getSummerTimeInfo] params:" + params);
            devicePannel.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean flag, Object payload) {
                    if (callBack == null){
                        BCLLog.e("getTFCardInfoCallBack==null");
                        return;
                    }
                    if (!flag){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());

                        return;
                    }
                    if (payload == null){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(payload.toString());
                        BCLLog.a("[getSummerTimeInfo]Call protocol callback jsonObject:"+jsonObject);
                        int code = jsonObject.optInt("code");
                        if (code != 200){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray content = data.optJSONArray("content");
                        if (content == null || content.length() == 0) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // The content array holds the XML body. A null result means the XML could
                        // not be mapped, which is reported as a data error.
                        CGITimeRequestBean cgiTimeRequestBean = CGIUtil.xmlToObject(content, CGITimeRequestBean.class);
                        if (cgiTimeRequestBean == null) {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                        callBack.onSuccess(cgiTimeRequestBean);
                    }catch (JSONException jsonException){
                        jsonException.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        BCLLog.a("[getSummerTimeInfo]Call protocol callback Message:"+jsonException.getMessage()+
                                " LocalizedMessage:"+jsonException.getLocalizedMessage() );
                    }
                }
            });
        }
    }

    @Override
    public void getTFCardInfo(int channelNo, final TDSDKListener.TDGetTFCardInfoCallBack callBack) {
        if (callBack==null){
            BCLLog.e("getTFCardInfoCallBack==null");
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> identifier = new HashMap<>();
        // Channel 1 is sent as Integer.MAX_VALUE. Any other channel number is sent as given. The
        // request goes to the device panel, not a channel panel.
        identifier.put("Chn", channelNo==1?Integer.MAX_VALUE:channelNo);
        identifier.put("Type",5);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_GetChnParam");
        invokeServiceParam.setArgs(identifier);
        String param = GsonUtils.toJson(invokeServiceParam);

        if (devicePannel != null) {
            devicePannel.invokeService(param, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean flag, Object payload) {
                    if (callBack == null){
                        BCLLog.e("getTFCardInfoCallBack==null");
                        return;
                    }
                    if (!flag){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    if (payload == null){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(payload.toString());
                        int code = jsonObject.optInt("code");
                        if (code != 200){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data == null){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        int queryResult = data.optInt("result");

                        // A data result of 0 is success. The whole data object is then mapped by
                        // Gson onto TFCardInfo. Any other result is reported as a request error.
                        if (queryResult == 0) {
                            TFCardInfo tfCardInfo = GsonUtils.fromJson(data.toString(), TFCardInfo.class);
                            callBack.onSuccess(tfCardInfo);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }

                    }catch (JSONException jsonException){
                        jsonException.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            });
        }
    }
}
