package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGILinkageActionBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.CGISetStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDChannel;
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
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  设备信息
 **/
public class TDProDeviceInfo extends TDDeviceBaseInfo
        implements
        Serializable,
        MessageCallBackController.MessageCallBackControllerListener {
    /**
     *  设备下的所有通道
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    /**
     *  获取联动生效时间
     */
    @Override
    public void getEffectiveTime(int streamType, int streamChannel, final TDSDKListener.TDGetEffectiveTimeCallBack callBack) {
        // There is nowhere to report to, so a null callback returns after only a log line.
        if (null == callBack) {
            BCLLog.e("TDSDKListener.getEffectiveTime callBack");
            return;
        }
        // The path always addresses scene 0 of the given input type and channel. No online check
        // is made before this read.
        final String url = getCGIGetRequestParams(StringUtils.format("/CGI/Event/schedules/StrategyInput/%d/channels/%d/Scene/0", streamType, streamChannel));
        BCLLog.printActionLog("[getEffectiveTime]Ginseng params:" + url);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getEffectiveTimeParse(result,callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // A null error still reports a failure, as TD_HTTPS_REQUEST_ERROR. Otherwise the
                // device's own code is passed through.
                final int code = null == error ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode();
                callBack.onError(code);
            }
        });
    }
    /**
     * 保存生效时间
     *
     * @param bean 用来设置的数据模型
     */
    @Override
    public void saveEffectiveTime(int streamType, int streamChannel, CGIScheduleRequestBean bean, final TDSDKListener.TDSetEffectiveTimeCallBack callBack) {
        // A null callback returns silently, before any state is checked.
        if (null == callBack){
            return;
        }
        // Only an online flag of exactly 1 counts as online. Any other value fails at once,
        // without a request.
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // A channel missing from channelInfos gets the same not-online code as an offline device,
        // so the two cases look alike to callers.
        TDChannel TDChannel = channelInfos.get(streamChannel);
        if (null == TDChannel) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        final String url = getCGIPutRequestParams(String.format("/CGI/Event/schedules/StrategyInput/%d/channels/%d/Scene/0", streamType, streamChannel), bean);
        // An empty URL from request building is also reported with the not-online code.
        if (TextUtils.isEmpty(url)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (null == callBack) {
                    BCLLog.e("saveEffectiveTime==null");
                    return;
                }
                try {
                    // The reply nests a "content" array inside a "content" object. A missing
                    // object or an empty array is reported as TD_HTTPS_REQUEST_ERROR. A bean that
                    // does not map, or a status other than "OK", is reported as
                    // TD_HTTPS_DATA_ERROR.
                    JSONObject jsonContent = new JSONObject(result).optJSONObject("content");
                    if (null == jsonContent) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = jsonContent.optJSONArray("content");
                    if (null == jsonArray || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    // Null means the array did not map to a status bean. Otherwise the save counts
                    // only when the status string equals "OK" exactly, case included, and then the
                    // status bean itself goes to onSuccess.
                    if (null == cgiResponseStatusBean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    } else if (cgiResponseStatusBean.getStatusString().equals("OK")) {
                        // 保存成功
                        callBack.onSuccess(cgiResponseStatusBean);
                    } else {
                        // 保存失败
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } catch (JSONException e) {
                    // Malformed JSON is counted as a request error, not a data error.
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("saveEffectiveTime==null");
                    return;
                }
                // Here the error's own code is dropped, and every transport failure reports
                // TD_HTTPS_REQUEST_ERROR.
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });

    }
    /**
     * 处理生效时间回调
     */
    private void getEffectiveTimeParse(String jsonString, TDSDKListener.TDGetEffectiveTimeCallBack callBack) {
        // When the result is empty or the callback is null, this returns without calling back. The
        // caller then gets neither success nor error.
        if (TextUtils.isEmpty(jsonString) || null == callBack) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            JSONObject jsonData = new JSONObject(jsonString);
            BCLLog.printActionLog("[getEffectiveTime]Call protocol callback jsonObject:" + jsonData);
            JSONObject jsonContent = jsonData.optJSONObject("content");
            if (null == jsonContent) {
                BCLLog.e("getEffectiveTime,data == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            JSONArray jsonArray = jsonContent.optJSONArray("content");
            if (null == jsonArray || jsonArray.length() == 0) {
                BCLLog.e("getEffectiveTime,jsonArray == null || jsonArray.length() == 0");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            // On success the whole schedule bean is handed to the caller. The same bean type is
            // what saveEffectiveTime sends.
            CGIScheduleRequestBean cgiScheduleRequestBean = CGIUtil.xmlToObject(jsonArray, CGIScheduleRequestBean.class);
            if (null == cgiScheduleRequestBean) {
                BCLLog.e("getEffectiveTime,cgiScheduleRequestBean == null");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }

            callBack.onSuccess(cgiScheduleRequestBean);
        } catch (JSONException e) {
            // Malformed JSON reports TD_HTTPS_REQUEST_ERROR, as in the other parsers.
            e.printStackTrace();
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            BCLLog.printActionLog("[getStrategyList]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
        }
    }

    // 保存策略信息
    @Override
    public void setStrategyInfo(final int streamChannel, final CGIStrategyRequestBean bean, final TDSDKListener.TDSetStrategyCallBack callBack) {
        if (null == callBack){
            return;
        }
        // Online means a flag of exactly 1, as in saveEffectiveTime.
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The channel must already be listed in channelInfos before the strategy is sent.
        TDChannel TDChannel = channelInfos.get(streamChannel);
        if (null == TDChannel) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Unlike saveEffectiveTime, the channel number is passed to the request builder as well as
        // into the path.
        final String url = getCGIPutRequestParams(String.format("/CGI/Smart/StrategyInput/channels/%d/Scene/0", streamChannel), bean, streamChannel);
        if (TextUtils.isEmpty(url)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (null == callBack) {
                    BCLLog.e("setStrategyInfo==null");
                    return;
                }
                try {
                    JSONObject jsonContent = new JSONObject(result).optJSONObject("content");
                    if (null == jsonContent) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = jsonContent.optJSONArray("content");
                    if (null == jsonArray || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // The same nested "content" rule and "OK" status check apply as in
                    // saveEffectiveTime, but success carries no data.
                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);

                    if (null == cgiResponseStatusBean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    } else if (cgiResponseStatusBean.getStatusString().equals("OK")) {
                        // 保存成功
                        callBack.onSuccess();
                    } else {
                        // 保存失败
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("setStrategyInfo==null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }

    // 保存策略条件
    @Override
    public void setConditionInfo(final int streamChannel, final CGISetStrategyConditionBean bean, final TDSDKListener.TDSetStrategyCallBack callBack) {
        if (null == callBack){
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Unlike setStrategyInfo, there is no channelInfos lookup here. Any channel number is sent
        // to the device while it is online.
        final String url = getCGIPutRequestParams(String.format("/CGI/Smart/StrategyCondition/channels/%d/Scene/0", streamChannel), bean, streamChannel);
        if (TextUtils.isEmpty(url)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (null == callBack) {
                    BCLLog.e("setConditionInfo==null");
                    return;
                }
                try {
                    JSONObject jsonContent = new JSONObject(result).optJSONObject("content");
                    if (null == jsonContent) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = jsonContent.optJSONArray("content");
                    if (null == jsonArray || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // The same reply checks apply as for setStrategyInfo. A status other than "OK"
                    // reports TD_HTTPS_DATA_ERROR.
                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);

                    if (null == cgiResponseStatusBean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    } else if (cgiResponseStatusBean.getStatusString().equals("OK")) {
                        // 保存成功
                        callBack.onSuccess();
                    } else {
                        // 保存失败
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("setConditionInfo==null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }
    @Override
    public void getLinkSoundAbility(final int streamChannel, final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if(null == callback){
            BCLLog.e("callback == null");
            return;
        }
        // A cached value of -1 means the ability is not known yet, and only then is the device
        // asked. Any other cached value is answered at once, with 1 meaning supported.
        int abilityValue = getLocalChannelEnable("linkSoundEnable",streamChannel);
        if(abilityValue != -1){
            callback.onSuccess(abilityValue == 1);
            return;
        }
        final CapDiscriptionBean bean = new CapDiscriptionBean();
        bean.setStrCapType("guardSound");
        // The request asks for the "guardSound" capability of this one channel only.
        String url = getCGIPostRequestParams(String.format("/CGI/System/channels/%d/capabilities",streamChannel),bean);
        // The id is resolved before the request, so the callbacks use the same id for the fallback
        // lookup and for caching.
        final String devId = getChannelIotIdByNum(streamChannel);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if(null == callback){
                    return;
                }
                try {
                    JSONObject jsonContent = new JSONObject(result).optJSONObject("content");
                    if (null == jsonContent) {
                        getLinkSoundAbilityFailed(devId,callback);
                        return;
                    }
                    JSONArray jsonArray = jsonContent.optJSONArray("content");
                    if (null == jsonArray || jsonArray.length() == 0) {
                        getLinkSoundAbilityFailed(devId,callback);
                        return;
                    }
                    ChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                    // A reply without a capability list is handled like a failed request and goes
                    // to the fallback.
                    if (null == bean || null == bean.getCapTypeList()) {
                        getLinkSoundAbilityFailed(devId,callback);
                    } else {
                        // The support flag is reported first and then cached as 1 for true or 0
                        // for false, so the next call for this channel skips the request.
                        final boolean isSupport = bean.getCapTypeList().getSupport();
                        callback.onSuccess(isSupport);
                        setLocalChannelEnable(devId,"linkSoundEnable",streamChannel,isSupport ? 1 : 0);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    getLinkSoundAbilityFailed(devId,callback);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getLinkSoundAbilityFailed(devId,callback);
            }
        });
    }

    /**
     * Every failed lookup ends here. It answers from the ability stored for devId under
     * "linkSoundEnable". Only when that value is also -1 does the caller get an error, with both
     * code and name.
     */
    private void getLinkSoundAbilityFailed(String devId, final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if(null == callback){
            return;
        }
        int localAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"linkSoundEnable");
        if(localAbility != -1){
            callback.onSuccess(localAbility == 1);
        }else{
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(),TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    // 获取当前通道是否支持联动声光
    @Override
    public void getLinkActionAbility(final int streamChannel, final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if(null == callback){
            BCLLog.e("callback == null");
            return;
        }
        // This uses the same cache rule as getLinkSoundAbility, under the key "linkActionEnable".
        int abilityValue = getLocalChannelEnable("linkActionEnable",streamChannel);
        if(abilityValue != -1){
            callback.onSuccess(abilityValue == 1);
            return;
        }
        final CapDiscriptionBean bean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // This capability is addressed by a main type and a sub type, not by the single type
        // string used for "guardSound".
        capType.setMainType("009-VcaAbility");
        capType.setSubType("00147-vcaSmartLight");
        bean.setCapType(capType);
        String url = getCGIPostRequestParams(String.format("/CGI/System/channels/%d/capabilities",streamChannel),bean);
        final String devId = getChannelIotIdByNum(streamChannel);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                // callback is final and was null-checked before the request, so it is used here
                // without another check.
                try {
                    JSONObject jsonContent = new JSONObject(result).optJSONObject("content");
                    if (null == jsonContent) {
                        getLinkActionAbilityFailed(devId,callback);
                        return;
                    }
                    JSONArray jsonArray = jsonContent.optJSONArray("content");
                    if (null == jsonArray || jsonArray.length() == 0) {
                        getLinkActionAbilityFailed(devId,callback);
                        return;
                    }

                    ChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);

                    if (null == bean || null == bean.getCapTypeList()) {
                        getLinkActionAbilityFailed(devId,callback);
                    } else {
                        final boolean isSupport = bean.getCapTypeList().getSupport();
                        callback.onSuccess(isSupport);
                        setLocalChannelEnable(devId,"linkActionEnable",streamChannel,isSupport ? 1 : 0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    getLinkActionAbilityFailed(devId,callback);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getLinkActionAbilityFailed(devId,callback);
            }
        });
    }

    /**
     * This is the same fallback as getLinkSoundAbilityFailed, reading "linkActionEnable" for
     * devId.
     */
    private void getLinkActionAbilityFailed(String devId, final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if(null == callback){
            return;
        }
        int localAbility = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"linkActionEnable");
        if(localAbility != -1){
            callback.onSuccess(localAbility == 1);
        }else{
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(),TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }
    // 获取联动声光列表
    @Override
    public void getLinkActionEnable(int streamType, int streamChannel, final TDSDKListener.TDGetActionEnableCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("TDSDKListener.getLinkActionEnable callBack");
            return;
        }

        // This path uses the plural "scenes/0", unlike the "Scene/0" of the schedule and strategy
        // paths.
        final String url = getCGIGetRequestParams(String.format("/CGI/Event/triggers/StrategyInput/%d/channels/%d/scenes/0", streamType, streamChannel));
        BCLLog.printActionLog("[getLinkActionEnable]Ginseng params:" + url);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                if (null == callBack) {
                    BCLLog.e("getLinkActionEnable==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    BCLLog.printActionLog("[getLinkActionEnable]Call protocol callback jsonObject:" + jsonObject);
                    JSONObject jsonContent = jsonObject.optJSONObject("content");
                    if (null == jsonContent) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONArray jsonArray = jsonContent.optJSONArray("content");
                    if (null == jsonArray || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // A reply that does not map to a linkage bean reports TD_HTTPS_DATA_ERROR. No
                    // status string is checked on this read.
                    CGILinkageActionBean cgiLinkageActionBean = CGIUtil.xmlToObject(jsonArray, CGILinkageActionBean.class);
                    if(null == cgiLinkageActionBean){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else{
                        callBack.onSuccess(cgiLinkageActionBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON reports TD_HTTPS_REQUEST_ERROR and logs both exception
                    // messages.
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    BCLLog.printActionLog("[getLinkActionEnable]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                }

            }

            @Override
            public void onError(P2PProError error) {
                if (null == callBack) {
                    BCLLog.e("getLinkActionEnable==null");
                    return;
                }
                // As in saveEffectiveTime, the error's own code is not passed on.
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }
}
