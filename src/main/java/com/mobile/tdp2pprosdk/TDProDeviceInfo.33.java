package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDeviceAbilityBean;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.CGITimeRequestBean;
import com.mobile.basesdk.bean.SmartMute;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.CGIConstants;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for P2P Pro devices. Every query is sent through P2PProHttpClient.invokeService, and
 * the reply is read as JSON whose top-level "content" object holds the payload.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Key used with TDDeviceManage to look up locally stored abilities when the smart-mute query
     * cannot be answered from the device.
     */
    private String deviceSN;

    /**
     * 获取夏令时配置信息
     */
    @Override
    public void getSummerTimeInfo(final TDSDKListener.TDGetSummerTimeInfoCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("TDSDKListener.getSummerTimeInfo callBack");
            return;
        }
        // Unlike the other requests in this class, this one checks the connection first. A device
        // counts as reachable only when getIsOnline() is 1 and the logon handle is not -1.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        String mParams = getCGIGetRequestParams("/ISAPI/System/time");
        P2PProHttpClient.getInstance().invokeService(mParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getSummerTimeInfoParse(result,callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // A null error is reported as TD_HTTPS_REQUEST_ERROR. Otherwise the code carried
                // by the P2P error is passed through unchanged.
                callBack.onError(null == error ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * Expects {"content":{"content":[...]}}, with the inner array converted by
     * CGIUtil.xmlToObject. A missing object, or a missing or empty array, is a request error; a
     * null bean is a data error. Only JSONException is caught, so any other exception from parsing
     * or conversion propagates out of the client callback.
     */
    private void getSummerTimeInfoParse(String data, TDSDKListener.TDGetSummerTimeInfoCallBack callBack) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject dataObject = json.optJSONObject("content");
            if (null == dataObject) {
                BCLLog.e("getSummerTimeInfo,data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            JSONArray array = dataObject.optJSONArray("content");
            if (null == array || array.length() == 0) {
                BCLLog.e("getSummerTimeInfo,jsonArray == null || jsonArray.length() == 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            CGITimeRequestBean cgiTimeRequestBean = CGIUtil.xmlToObject(array,CGITimeRequestBean.class);
            if (null == cgiTimeRequestBean) {
                BCLLog.e("getSummerTimeInfo,cgiTimeRequestBean == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            } else {
                callBack.onSuccess(cgiTimeRequestBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getSummerTimeInfo,error :"+e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }



    @Override
    public void getCGIDeviceAbility(final TDSDKListener.TDGetCGIAbilityCallBack callBack) {
        if (null == callBack){
            BCLLog.e("callBack == null");
            return;
        }
        // The ability bean is cached on this object after the first successful parse, so later
        // calls answer without a network round trip.
        if(null != getCgiDeviceAbilityBean()){
            callBack.onSuccess(getCgiDeviceAbilityBean());
            return;
        }
        // A generic CGI request is described as path, method, header list and body. The body is
        // left empty for this GET, and the map is wrapped as a "CGI_ComInterface" call.
        Map<String,Object> map = new HashMap<>();
        map.put("path",
                "/CGI/Device/AllCapabilities/AllCapabilities");
        map.put("method",
                CGIConstants.RequestType.GET.getName());
        map.put("header",
                CGIUtil.getArrayValue("Content-Type: application/xml; charset=utf-8"));
        map.put("content",
                new ArrayList<Object>());
        String cgiParam = buildInvokeServiceParam("CGI_ComInterface",map);
        P2PProHttpClient.getInstance().invokeService(cgiParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getCGIDeviceAbilityParse(result, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(null == error ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * Empty data or a null callback is only logged. In that case the caller gets neither onSuccess
     * nor onError.
     */
    private void getCGIDeviceAbilityParse(String data, TDSDKListener.TDGetCGIAbilityCallBack callBack) {
        if(!TextUtils.isEmpty(data) && null != callBack){
            try {
                JSONObject json = new JSONObject(data);
                JSONObject dataObject = json.optJSONObject("content");
                if (null == dataObject) {
                    BCLLog.e("getCGIDeviceAbility,data == null");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                JSONArray array = dataObject.optJSONArray("content");
                if (null == array || array.length() == 0) {
                    BCLLog.e("getCGIDeviceAbility,jsonArray == null || jsonArray.length() == 0");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                CGIDeviceAbilityBean bean = CGIUtil.xmlToObject(array,CGIDeviceAbilityBean.class);
                // Unlike the other parsers here, a null bean is not treated as an error. It is
                // cached and passed to onSuccess. Because the cache check is a null test, the next
                // call will query the device again.
                setCgiDeviceAbilityBean(bean);
                callBack.onSuccess(bean);
            } catch (JSONException e) {
                e.printStackTrace();
                BCLLog.e("getCGIDeviceAbility,error :"+e.getMessage());
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }else{
            BCLLog.e("json == null or callBack == null");
        }
    }

    @Override
    public void getSmartMuteEnable(final TDSDKListener.TDGetAbilityObjectCallBack listener) {
        if (null == listener){
            BCLLog.e("listener == null");
            return;
        }
        // -1 means the value has not been fetched yet. Any other value is returned from the cache.
        if (getSmartMuteEnable() != -1){
            listener.onSuccess(getSmartMuteEnable());
            return;
        }
        Map<String,Object> map = new HashMap<>();
        // This MajorType/MinorType pair selects which ability sys_AbilityAssemble reports. Both
        // are sent as-is.
        map.put("MajorType",
                16);
        map.put("MinorType",
                164);
        String cgiParam = buildInvokeServiceParam("sys_AbilityAssemble",map);
        P2PProHttpClient.getInstance().invokeService(cgiParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getSmartMuteEnableParse(result, listener);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == listener) {
                    BCLLog.e("listener == null");
                    return;
                }
                // fall back to the locally stored ability
                int value = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN,"smartMuteEnable");
                // -1 from the local store means no stored value exists, so the request failure is
                // reported instead.
                if(value != -1){
                    listener.onSuccess(value);
                }else {
                    listener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

    private void getSmartMuteEnableParse(String data, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if(!TextUtils.isEmpty(data) && null != callBack){
            try {
                JSONObject json = new JSONObject(data);
                JSONObject dataObject = json.optJSONObject("content");
                if (null == dataObject) {
                    BCLLog.e("getSmartMuteEnable,data == null");
                    // A reply without "content" falls back to the locally stored ability, the same
                    // way a transport error does.
                    int value = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN,"smartMuteEnable");
                    if(value != -1){
                        callBack.onSuccess(value);
                    }else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                    return;
                }
                JSONArray array = dataObject.optJSONArray("Param");
                // If "Param" is missing or empty, no callback is invoked at all.
                if(null != array && array.length() > 0){
                    // optInt returns 0 for a non-numeric first element. That 0 is then cached and
                    // reported as the ability.
                    int blnAbility = array.optInt(0);
                    // Only a value read from the device is cached. Values from the local-store
                    // fallback are returned but never stored, so the next call retries the device.
                    setSmartMuteEnable(blnAbility);
                    callBack.onSuccess(blnAbility);
                }
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("getSmartMuteEnable,error :"+e.getMessage());
                int value = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN,"smartMuteEnable");
                if(value != -1){
                    callBack.onSuccess(value);
                }else {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        }else{
            BCLLog.e("json == null or listener == null");
        }
    }

    @Override
    public void getMuteInfo(final TDSDKListener.TDGetMuteObjectCallBack callBack) {
        if(null == callBack){
            BCLLog.e("callBack == null");
            return;
        }
        // sys_GetMute takes no arguments, so an empty map is sent. The result is not cached.
        Map<String,Object> map = new HashMap<>();
        String cgiParam = buildInvokeServiceParam("sys_GetMute",map);
        P2PProHttpClient.getInstance().invokeService(cgiParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getMuteInfoParse(result, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                callBack.onError(null == error ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    private void getMuteInfoParse(String data, TDSDKListener.TDGetMuteObjectCallBack callBack) {
        if(!TextUtils.isEmpty(data) && null != callBack){
            try {
                JSONObject json = new JSONObject(data);
                JSONObject dataObject = json.optJSONObject("content");
                if (null == dataObject) {
                    BCLLog.e("getMuteInfo,data == null");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                SmartMute smartMute = new SmartMute();
                // The device encodes enable as an int and only 1 means enabled. optInt yields 0
                // for absent fields, so a reply missing "enable" reads as disabled and missing
                // times read as 0.
                smartMute.setEnable(dataObject.optInt("enable")==1);
                smartMute.setMutetime(dataObject.optInt("mutetime"));
                smartMute.setContinuity(dataObject.optInt("continuity"));
                callBack.onSuccess(smartMute);
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("getMuteInfo,error :"+e.getMessage());
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }else{
            BCLLog.e("json == null or callBack == null");
        }
    }


    @Override
    public void setMuteInfo(SmartMute smartMute, final TDSDKListener.TDSetMuteObjectCallBack tdSetMuteObjectCallBack) {
        if(null == tdSetMuteObjectCallBack){
            BCLLog.e("tdSetMuteObjectCallBack == null");
            return;
        }
        // A null SmartMute is rejected before any request is sent, using the generic request error
        // code.
        if(null == smartMute){
            tdSetMuteObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        Map<String,Object> map = new HashMap<>();
        // The boolean is sent as 1/0, matching how getMuteInfoParse decodes "enable".
        map.put("enable", smartMute.isEnable()?1:0);
        map.put("continuity", smartMute.getContinuity());
        map.put("mutetime", smartMute.getMutetime());
        String cgiParam = buildInvokeServiceParam("sys_SetMute",map);
        P2PProHttpClient.getInstance().invokeService(cgiParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                setMuteInfoParse(result,tdSetMuteObjectCallBack);
            }
            @Override
            public void onError(P2PProError error) {
                if (null == tdSetMuteObjectCallBack) {
                    BCLLog.e("tdSetMuteObjectCallBack == null");
                    return;
                }
                tdSetMuteObjectCallBack.onError(null == error ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    private void setMuteInfoParse(String data, TDSDKListener.TDSetMuteObjectCallBack callBack) {
        if(!TextUtils.isEmpty(data) && null != callBack){
            try {
                JSONObject json = new JSONObject(data);
                JSONObject dataObject = json.optJSONObject("content");
                if (null == dataObject) {
                    BCLLog.e("setMuteInfo,data == null");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                // Result 0 means the device accepted the setting. Because optInt defaults to 0, a
                // reply of {"content":{}} is also reported as onSuccess(true).
                callBack.onSuccess(dataObject.optInt("Result")== 0);
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("setMuteInfo,error :"+e.getMessage());
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }else{
            BCLLog.e("json == null or tdSetMuteObjectCallBack == null");
        }
    }



    /**
     * Network detection is reported as unsupported for this device type, without contacting the
     * device. The sn argument is not used.
     */
    @Override
    public void checkDevNetDetectSupport(String sn, TDSDKListener.TDDevSupportCallback callback) {
        if (null == callback) {
            return;
        }
        callback.onSuccess(false);
    }

    @Override
    public void getEnableIsEditable(final int channel, int type, final TDSDKListener.TDGetCommonEnableCallBack callback) {
        if (null == callback) {
            BCLLog.e("TDSDKListener.getEnableIsEditable callBack");
            return;
        }
        // Channel and type fill the path, e.g. channel 2, type 5 gives
        // "/CGI/System/CommonEnable/channels/2/Type/5".
        String mParams = getCGIGetRequestParams(StringUtils.format("/CGI/System/CommonEnable/channels/%d/Type/%d",channel,type));
        BCLLog.printActionLog("[getEnableIsEditable]Ginseng params:" + mParams);
        P2PProHttpClient.getInstance().invokeService(mParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getEnableIsEditableParse(result,callback);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callback) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(null == error ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * Same reply shape and error mapping as the summer-time parser, plus a guard for empty data or
     * a null callback that only logs. As there, only JSONException is caught.
     */
    private void getEnableIsEditableParse(String data, TDSDKListener.TDGetCommonEnableCallBack callback) {
        if(!TextUtils.isEmpty(data) && null != callback){
            try {
                JSONObject json = new JSONObject(data);
                BCLLog.printActionLog("[getEnableIsEditable]Call protocol callback jsonObject:" + json);
                JSONObject dataObject = json.optJSONObject("content");
                if (null == dataObject) {
                    BCLLog.e("getEnableIsEditable,data == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                JSONArray jsonArray = dataObject.optJSONArray("content");
                if(null == jsonArray ||jsonArray.length() == 0){
                    BCLLog.e("getEnableIsEditable,jsonArray == null || jsonArray.length() == 0");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                CGICommonEnableBean cgiCommonEnableBean = CGIUtil.xmlToObject(jsonArray,CGICommonEnableBean.class);
                if (null == cgiCommonEnableBean) {
                    BCLLog.e("getEnableIsEditable,cgiCommonEnableBean == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                } else {
                    callback.onSuccess(cgiCommonEnableBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                BCLLog.printActionLog("[getSummerTimeInfo]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
            }
        }else{
            BCLLog.e("json == null or callback == null");
        }
    }



    @Override
    public void getConditionList(final int channel, final TDSDKListener.TDGetConditionListCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("TDSDKListener.getConditionList callBack");
            return;
        }
        // Scene is fixed at 0. Only the channel varies between calls, e.g. channel 1 gives
        // "/CGI/Smart/StrategyCondition/channels/1/Scene/0".
        String mParams = getCGIGetRequestParams(StringUtils.format("/CGI/Smart/StrategyCondition/channels/%d/Scene/0",channel));
        BCLLog.printActionLog("[getConditionList]Ginseng params:" + mParams);
        P2PProHttpClient.getInstance().invokeService(mParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getConditionListParse(result,callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(null == error ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * A missing "content" object, or an empty inner array, is a request error; a null converted
     * bean is a data error. Empty data or a null callback only logs and calls nothing back.
     */
    private void getConditionListParse(String data, TDSDKListener.TDGetConditionListCallBack callBack) {
        if(!TextUtils.isEmpty(data) && null != callBack){
            try {
                JSONObject json = new JSONObject(data);
                BCLLog.printActionLog("[getConditionList]Call protocol callback jsonObject:" + json);
                JSONObject dataObject = json.optJSONObject("content");
                if (null == dataObject) {
                    BCLLog.e("getConditionList,data == null");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                JSONArray jsonArray = dataObject.optJSONArray("content");
                if(null == jsonArray ||jsonArray.length() == 0){
                    BCLLog.e("getConditionList,jsonArray == null || jsonArray.length() == 0");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                CGIStrategyConditionBean cgiStrategyConditionBean = CGIUtil.xmlToObject(jsonArray,CGIStrategyConditionBean.class);
                if (null == cgiStrategyConditionBean) {
                    BCLLog.e("getConditionList,cgiStrategyConditionBean == null");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                } else {
                    callBack.onSuccess(cgiStrategyConditionBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                BCLLog.printActionLog("[getConditionList]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
            }
        }else{
            BCLLog.e("json == null or callBack == null");
        }
    }

    @Override
    public void getStrategyList(final int channel, final TDSDKListener.TDGetStrategyListCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("TDSDKListener.getStrategyList callBack == null");
            return;
        }
        // Same fixed Scene 0 as the condition list, but against the StrategyInput resource.
        String mParams = getCGIGetRequestParams(StringUtils.format("/CGI/Smart/StrategyInput/channels/%d/Scene/0",channel));
        BCLLog.printActionLog("[getStrategyList]Ginseng params:" + mParams);
        P2PProHttpClient.getInstance().invokeService(mParams, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getStrategyListParse(result,callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(null == error ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * Parsed like the condition list. The inner "content" array becomes a CGIStrategyRequestBean,
     * with the same request/data error split.
     */
    private void getStrategyListParse(String data, TDSDKListener.TDGetStrategyListCallBack callBack) {
        if(!TextUtils.isEmpty(data) && null != callBack){
            try {
                JSONObject json = new JSONObject(data);
                BCLLog.printActionLog("[getStrategyList]Call protocol callback jsonObject:" + json);
                JSONObject dataObject = json.optJSONObject("content");
                if (null == dataObject) {
                    BCLLog.e("getStrategyList,data == null");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                JSONArray jsonArray = dataObject.optJSONArray("content");
                if(null == jsonArray ||jsonArray.length() == 0){
                    BCLLog.e("getStrategyList,jsonArray == null || jsonArray.length() == 0");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }
                CGIStrategyRequestBean cgiStrategyRequestBean = CGIUtil.xmlToObject(jsonArray,CGIStrategyRequestBean.class);
                if (null == cgiStrategyRequestBean) {
                    BCLLog.e("getStrategyList,cgiStrategyRequestBean == null");
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                } else {
                    callBack.onSuccess(cgiStrategyRequestBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                BCLLog.printActionLog("[getStrategyList]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
            }
        }else{
            BCLLog.e("json == null or callBack == null");
        }
    }

}
