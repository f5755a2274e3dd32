package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.ResponseStatusBean;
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
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for the P2P Pro SDK. Each operation builds a CGI or invoke-service request, sends it
 * through P2PProHttpClient and answers through the given callback. Channel abilities are kept in
 * an in-memory cache and a persisted store for use when requests fail.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * 全年自动维护的能力解析方法
     * @param devId
     * @param channelNum
     * @param json
     * @param callback
     */
    private void getChannelAutoMaintainAbilityParse(final String devId, final int channelNum, String json,final TDSDKListener.TDGetChannelMaintainCallBack callback){
        // An empty response or null callback returns without invoking the callback.
        if(TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The response wraps a "content" object that itself holds a "content" array. Both
            // levels must be present and the array non-empty.
            JSONObject data = jsonObject.optJSONObject("content");
            if(data == null) {
                BCLLog.e("getChannelAutoMaintainAbility,data == null");
                getChannelAutoMaintainAbilityFailed(devId,callback);
                return;
            }
            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getChannelAutoMaintainAbility,jsonArray == null || jsonArray.length() == 0");
                getChannelAutoMaintainAbilityFailed(devId, callback);
                return;
            }
            // A bean without a capability type list is treated like a failed request, so the
            // persisted fallback applies.
            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray,ChanBasicCapListBean.class);
            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                BCLLog.e("getChannelAutoMaintainAbility,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                getChannelAutoMaintainAbilityFailed(devId, callback);
                return;
            }
            // getSupport on the capability type list is the whole answer for this ability.
            boolean isSupport = chanBasicCapListBean.getCapTypeList().getSupport();
            // The callback runs before the result is cached. If onSuccess throws, nothing is
            // stored and the next call queries the device again.
            callback.onSuccess(isSupport);
            // Stored as 1/0 under the year-maintain key for this channel.
            setLocalChannelEnable(devId, "channelMaintainYearEnable", channelNum, isSupport ? 1 : 0);
        }catch (JSONException error) {
            error.printStackTrace();
            BCLLog.e("getChannelAutoMaintainAbility,error :"+error.getMessage());
            getChannelAutoMaintainAbilityFailed(devId, callback);
        }
    }

    /**
     * 获取通道的自动维护时间每周能力
     * @param channelNum
     * @param callback
     */
    @Override
    public void getChannelAutoWeekMaintainAbility(final int channelNum,final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if(callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // -1 means no cached value. A cached 1 or 0 answers at once and skips the capability
        // request.
        int isSupportWeekMaintain = getLocalChannelEnable("channelMaintainWeekEnable",channelNum);
        if(isSupportWeekMaintain != -1) {
            callback.onSuccess(isSupportWeekMaintain == 1);
            return;
        }

        // The week-maintain ability is read from this channel's SupportTimingReboot capability
        // under SystemParam.
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("016-SystemParam");
        capType.setSubType("00131-SupportTimingReboot");
        capDiscriptionBean.setCapType(capType);
        String params = StringUtils.format("/CGI/System/channels/%d/capabilities",channelNum);
        // The capability description travels as the body of a POST to the channel's capabilities
        // path.
        String getParams = getCGIPostRequestParams(params,capDiscriptionBean);
        // The channel's id is resolved before the request because the failure path needs it to
        // read the persisted ability.
        final String devId = getChannelIotIdByNum(channelNum);
        P2PProHttpClient.getInstance().invokeService(getParams, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                getChannelAutoWeekMaintainAbilityFailed(devId,callback);
            }

            @Override
            public void onSuccess(String responseData) {
                getChannelAutoWeekMaintainAbilityParse(devId,channelNum,responseData,callback);
            }
        });
    }

    /**
     * 获取维护在每周能力解析方法
     * @param devId
     * @param channelNum
     * @param responseData
     * @param callback
     */
    private void getChannelAutoWeekMaintainAbilityParse(String devId,int channelNum,String responseData,TDSDKListener.TDGetChannelMaintainCallBack callback){
        // An empty response returns without calling back, so the stored fallback is not consulted
        // here.
        if(TextUtils.isEmpty(responseData) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject data = jsonObject.optJSONObject("content");
            if(data == null) {
                BCLLog.e("getChannelAutoWeekMaintainAbility,data== null");
                getChannelAutoWeekMaintainAbilityFailed(devId, callback);
                return;
            }
            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getChannelAutoWeekMaintainAbility,jsonArray == null || jsonArray.length() == 0");
                getChannelAutoWeekMaintainAbilityFailed(devId, callback);
                return;
            }
            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray,ChanBasicCapListBean.class);
            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                BCLLog.e("getChannelAutoWeekMaintainAbility,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                getChannelAutoWeekMaintainAbilityFailed(devId, callback);
                return;
            }
            boolean isSupport = chanBasicCapListBean.getCapTypeList().getSupport();
            callback.onSuccess(isSupport);
            // Store 1/0 under the same key that getChannelAutoWeekMaintainAbility reads, so later
            // calls are served from the cache.
            setLocalChannelEnable(devId, "channelMaintainWeekEnable",channelNum, isSupport ? 1 : 0);
        }catch (JSONException error) {
            error.printStackTrace();
            BCLLog.e("getChannelAutoWeekMaintainAbility,error :"+error.getMessage());
            getChannelAutoWeekMaintainAbilityFailed(devId, callback);
        }
    }

    /**
     * Shared failure path for the week-maintain ability. A null callback is ignored.
     */
    private void getChannelAutoWeekMaintainAbilityFailed(String devId,TDSDKListener.TDGetChannelMaintainCallBack callback){
        if(callback == null) {
            return;
        }
        // The request or parse failed, so use the value persisted under this channel's id. An
        // error is reported only when nothing is stored (-1).
        int isSupportWeekMaintain = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"channelMaintainWeekEnable");
        if(isSupportWeekMaintain != -1) {
            callback.onSuccess(isSupportWeekMaintain == 1);
        }else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }


    /**
     * 获取通道自动重启时间
     * @param channelNum
     * @param callback
     */
    @Override
    public void getChannelSystemAutoMaintain(final int channelNum, final TDSDKListener.TDChannelSystemAutoMaintainCallBack callback) {
        if(callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // The same path is read here and written by setChannelSystemAutoMaintain.
        String params = StringUtils.format("/CGI/System/AutoReboot/Channels/%d",channelNum);
        String getParams = getCGIGetRequestParams(params);
        P2PProHttpClient.getInstance().invokeService(getParams, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if(callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            }

            @Override
            public void onSuccess(String responseData) {
                getChannelSystemAutoMaintainParse(responseData,callback);
            }
        });
    }

    /**
     * 获取通道自动重启时间解析方法
     * @param responseData
     * @param callback
     */
    private void getChannelSystemAutoMaintainParse(String responseData, TDSDKListener.TDChannelSystemAutoMaintainCallBack callback){
        if(TextUtils.isEmpty(responseData) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(responseData);
            org.json.JSONObject data = jsonObject.optJSONObject("content");
            if(data == null) {
                BCLLog.e("getChannelAutoWeekMaintainAbility,data== null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                return;
            }
            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getChannelSystemAutoMaintain,jsonArray == null || jsonArray.length() == 0");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                return;
            }
            // The array is converted into the reboot parameters and returned as is.
            AutoRebootParaBean autoRebootParaBean = CGIUtil.xmlToObject(jsonArray,AutoRebootParaBean.class);
            if (autoRebootParaBean == null) {
                BCLLog.e("getChannelSystemAutoMaintain,autoRebootParaBean== null");
                // An unparsable body is reported as a data error. Transport failures and a missing
                // "content" are reported as request errors.
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
                return;
            }
            callback.onSuccess(autoRebootParaBean);
        }catch (JSONException error) {
            error.printStackTrace();
            BCLLog.e("getChannelSystemAutoMaintain,error :"+error.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    /**
     * 设置通道自动重启时间
     * @param autoRebootParaBean
     * @param channelNum
     * @param callback
     */
    @Override
    public void setChannelSystemAutoMaintain(AutoRebootParaBean autoRebootParaBean, final int channelNum,final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if(callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        String params = StringUtils.format("/CGI/System/AutoReboot/Channels/%d",channelNum);
        // The bean is sent as the PUT body to the path the getter reads.
        String getParams = getCGIPutRequestParams(params,autoRebootParaBean);
        P2PProHttpClient.getInstance().invokeService(getParams, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if(callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());

            }
            @Override
            public void onSuccess(String responseData) {
                setChannelSystemAutoMaintainParse(responseData,callback);
            }
        });
    }

    /**
     * 设置通道自动重启时间解析方法
     * @param responseData
     * @param callback
     */
    private void setChannelSystemAutoMaintainParse(String responseData, TDSDKListener.TDGetChannelMaintainCallBack callback){
        if(TextUtils.isEmpty(responseData) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(responseData);
            org.json.JSONObject data = jsonObject.optJSONObject("content");
            if(data == null) {
                BCLLog.e("setChannelSystemAutoMaintain,data ==null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                return;
            }
            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("setChannelSystemAutoMaintain,sonArray == null || jsonArray.length() == 0");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                return;
            }
            ResponseStatusBean responseStarusBean = CGIUtil.xmlToObject(jsonArray,ResponseStatusBean.class);
            if (responseStarusBean == null) {
                BCLLog.e("setChannelSystemAutoMaintain,responseStarusBean == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
                return;
            }
            // Only status code 1 counts as success. Any other status still arrives through
            // onSuccess as false, not through onError.
            callback.onSuccess(responseStarusBean.getStatusCode() == 1);
        }catch (JSONException error) {
            error.printStackTrace();
            BCLLog.e("setChannelSystemAutoMaintain,error :"+error.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }


    /**
     * 物理灯层级计算补光能力-获取是否支持关*、白*、红*，支持为true，不支持为false
     * @param channelNum 通道
     * @param callback 回调
     */
    @Override
    public void getIsSupportFillLightMode(final int channelNum, final TDSDKListener.TDFillLightModeCallback callback) {
        if(null == callback) {
            BCLLog.e("callback == null");
            return;
        }

        // This query goes through CGI, so devices without CGI support fail immediately.
        if(!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // Channel numbers of 0 or below are rejected before the cache lookup and before any
        // request.
        if(channelNum <= 0) {
            if(null != callback) {
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
            return;
        }

        // A cached value short-circuits the request. -1 means unknown.
        int value = getLocalChannelEnable("fillLightModeAbility", channelNum);
        if (value != -1) {
            // Bits 1 to 4 of the ability value map, in order, to the four booleans, and bit 0 is
            // ignored. For example, 6 (binary 0110) gives true, true, false, false. The cache hit,
            // the stored fallback and the parser must all decode the same way.
            callback.onSuccess(((value >> 1) & 1) == 1, ((value >> 2) & 1) == 1, ((value >> 3) & 1) == 1, ((value >> 4) & 1) == 1);
            return;
        }

        // The channel id is captured for both the failure fallback and the cache write in the
        // parser.
        final String channelId = getChannelIotIdByNum(channelNum);

        Map<String, Integer> paramsMap = new HashMap<>();
        paramsMap.put("MajorType", 1);
        paramsMap.put("MinorType", 108);

        // Passing channelNum makes this a per-channel ability query. The red fill brightness query
        // below omits it and is device-wide.
        String params = buildInvokeServiceParam("sys_AbilityAssemble", paramsMap, channelNum);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onError(final P2PProError error) {
                // On request failure, fall back to the value persisted for this channel id.
                // Copying it back into the in-memory channel cache lets the next call answer at
                // the cache check without any request.
                int localAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channelId, "fillLightModeAbility");
                if(localAbility != -1) {
                    BCLLog.e("getIsSupportFillLightMode, use db value: " + localAbility);
                    setLocalChannelEnable(channelId,"fillLightModeAbility", channelNum, localAbility);
                    callback.onSuccess(((localAbility >> 1) & 1) == 1, ((localAbility >> 2) & 1) == 1, ((localAbility >> 3) & 1) == 1, ((localAbility >> 4) & 1) == 1);

                }else {
                    // The transport error code is passed through when present. Otherwise the
                    // generic request error is used.
                    callback.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
                }
            }

            @Override
            public void onSuccess(String responseData) {
                getIsSupportFillLightModeParse(channelNum,channelId,responseData,callback);
            }
        });
    }

    /**
     * Parses the fill light ability for one channel, then caches and decodes it.
     */
    private void getIsSupportFillLightModeParse(final int channelNum,String channelId,String responseData,final TDSDKListener.TDFillLightModeCallback callback){

        if(TextUtils.isEmpty(responseData) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject data = jsonObject.optJSONObject("content");
            if(data == null) {
                BCLLog.e("getIsSupportFillLightMode,data == null");
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param == null || param.length() <= 0) {
                return;
            }
            // optInt returns 0 when the first element is missing or not numeric. That 0 is cached
            // and reported as every mode unsupported.
            int fillLightModeAbilityValue = param.optInt(0);
            // Unlike the maintain abilities, the value is cached before the callback, so it is
            // stored even if onSuccess throws.
            setLocalChannelEnable(channelId,"fillLightModeAbility", channelNum, fillLightModeAbilityValue);
            callback.onSuccess(((fillLightModeAbilityValue >> 1) & 1) == 1, ((fillLightModeAbilityValue >> 2) & 1) == 1, ((fillLightModeAbilityValue >> 3) & 1) == 1, ((fillLightModeAbilityValue >> 4) & 1) == 1);

        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getIsSupportFillLightMode,error :"+e.getMessage());
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 判断是否显示自动、1档、2档、3档等亮度选择
     * @param callBack 回调
     */
    @Override
    public void getIsShowAutomaticRedFillLightBrightness(final TDSDKListener.AutomaticRedFillLightBrightnessShowCallback callBack){
        if (null == callBack) {
            BCLLog.e("callback == null");
            return;
        }
        int value = getAutoRedFillBrightnessAbilityValue();
        if (value != -1) {
            // The decoding is inverted: a clear bit means the option is shown. For example, 2
            // (binary 0010) gives false, true, true, true. This must match the parser and the
            // stored fallback below.
            callBack.onSuccess(((value >> 1) & 1) == 0, ((value >> 2) & 1) == 0, ((value >> 3) & 1) == 0, ((value >> 4) & 1) == 0);
            return;
        }

        Map<String, Integer> paramsMap = new HashMap<>();
        paramsMap.put("MajorType", 1);
        paramsMap.put("MinorType", 106);

        // No channel number is given, so the result is cached and persisted per device.
        String params = buildInvokeServiceParam("sys_AbilityAssemble", paramsMap);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                // This fallback is keyed by the device id, not a channel id, because the ability
                // is queried device-wide.
                int localAbility = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "autoRedFillBrightnessAbility");
                if(localAbility != -1) {
                    BCLLog.e("getIsShowAutomaticRedFillLightBrightness, use db value: " + localAbility);
                    setAutoRedFillBrightnessAbilityValue(localAbility);
                    callBack.onSuccess(((localAbility >> 1) & 1) == 0, ((localAbility >> 2) & 1) == 0, ((localAbility >> 3) & 1) == 0, ((localAbility >> 4) & 1) == 0);
                }else {
                    // Failures here use the default error code, not the request error code used by
                    // the fill light query.
                    callBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
                }
            }

            @Override
            public void onSuccess(String responseData) {
                getIsShowAutomaticRedFillLightBrightnessParse(responseData,callBack);
            }
        });
    }

    /**
     * Parses the device-wide red fill brightness ability, then caches and decodes it with inverted
     * bits.
     */
    private void getIsShowAutomaticRedFillLightBrightnessParse(String responseData,TDSDKListener.AutomaticRedFillLightBrightnessShowCallback callBack){
        if(TextUtils.isEmpty(responseData) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            JSONObject data = jsonObject.optJSONObject("content");
            if(data == null) {
                BCLLog.e("getIsShowAutomaticRedFillLightBrightness,data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param != null && param.length() > 0) {
                // optInt yields 0 for a non-numeric element. Because the decoding is inverted, 0
                // makes all four brightness options show, and the 0 is cached.
                int autoRedFillBrightnessAbilityValue = param.optInt(0);
                setAutoRedFillBrightnessAbilityValue(autoRedFillBrightnessAbilityValue);
                callBack.onSuccess(((autoRedFillBrightnessAbilityValue >> 1) & 1) == 0, ((autoRedFillBrightnessAbilityValue >> 2) & 1) == 0, ((autoRedFillBrightnessAbilityValue >> 3) & 1) == 0, ((autoRedFillBrightnessAbilityValue >> 4) & 1) == 0);
            }else {
                BCLLog.e("getIsShowAutomaticRedFillLightBrightness,param == null || param.length() <= 0");
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getIsShowAutomaticRedFillLightBrightness,error :"+e.getMessage());
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /***
     * 获取或设置超级手势变焦开关（modelType为1时获取，否则设置）
     * @param callback 结果
     */
    @Override
    public void getOrSetDevSuperGestureZoomInfo(final int channelNum,final int modelType,CGICommonEnableBean switchStatus,final TDSDKListener.GetOrSetDevSuperGestureZoomInfoParseCallback callback){
        if(callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // modelType 1 sends a GET. Any other value sends a PUT of switchStatus, so switchStatus is
        // only read when modelType is not 1. Both requests use the same path.
        String params = (modelType == 1) ?
                getCGIGetRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/12290", channelNum)) :
                getCGIPutRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/12290", channelNum), switchStatus);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onError(P2PProError error) {
                if(callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }

            @Override
            public void onSuccess(String responseData) {
                getOrSetDevSuperGestureZoomInfoParse(responseData,modelType,callback);
            }
        });
    }

}
