package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.mobile.basesdk.bean.CGIChanBasicCapListBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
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
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for P2P Pro devices. Each channel capability query below follows the same order:
 * read the per-channel local value, check that the device is online, check CGI support, post a
 * capabilities request, parse the reply, then store the result locally. A failed query falls back
 * to the device-level stored value.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Expects a reply shaped as a "content" object that holds a "content" array, which
     * CGIUtil.xmlToObject turns into a ChanBasicCapListBean. An empty reply or a null callback
     * only logs and returns, so no callback fires at all.
     */
    private void getSnapModeAbilitySuccess(String devId,int channel,String json, TDSDKListener.TDGetChannelSnapModeCallBack callback){
        if (TextUtils.isEmpty(json) || callback == null){
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject contentObj = jsonObject.optJSONObject("content");
            if (contentObj == null){
                getSnapModeAbilityFailed(devId,callback);
                return;
            }
            JSONArray jsonArray = contentObj.optJSONArray("content");
            if(jsonArray == null || jsonArray.length() == 0){
                getSnapModeAbilityFailed(devId,callback);
                return;
            }
            ChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            if (bean == null || bean.getCapTypeList() == null){
                getSnapModeAbilityFailed(devId,callback);
                return;
            }
            // The snap mode result is the capability's own support flag. No sub-capability list is
            // read here.
            boolean enable = bean.getCapTypeList().getSupport();
            // The callback fires before the value is stored, so a listener that queries again from
            // inside onSuccess will not yet see the cached value.
            callback.onSuccess(enable);
            setLocalChannelEnable(devId,"dynamicInspectionSnapEnable",channel,enable ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
            getSnapModeAbilityFailed(devId,callback);
        }
    }

    /**
     * Shared failure path. A stored device-level value (anything other than -1) is reported as
     * success, where 1 means true and any other value means false. Only when nothing is stored
     * does the caller get TD_HTTPS_REQUEST_ERROR.
     */
    private void getSnapModeAbilityFailed(String devId, TDSDKListener.TDGetChannelSnapModeCallBack callback){
        if (callback == null){
            return;
        }
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"dynamicInspectionSnapEnable");
        if (enable != -1){
            callback.onSuccess(enable == 1);
        }else{
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }


    /**
     * dynamicInspectionLinkTrack
     * 获取智能联动跟随能力
     *
     * @param channel  通道号
     * @param callback 智能联动跟随回调 {@link TDSDKListener.TDGetChannelTrackCallBack}
     */
    @Override
    public void getSupportAlarmLinkTrackAbility(int channel, final TDSDKListener.TDGetChannelTrackCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // The per-channel local value is -1 when unknown. Any stored value answers at once without
        // a request, where 1 means true and 0 means false.
        int ability = getLocalChannelEnable("dynamicInspectionLinkTrack", channel);
        if (ability != -1) {
            callback.onSuccess(ability == 1);
            return;
        }
        // Only a device whose online state is exactly 1 is queried. A cached answer above is
        // returned even when the device is offline.
        if (getIsOnline() != 1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        CapDiscriptionBean bean = new CapDiscriptionBean();
        // Link tracking is read from the "motionLink" capability. Support is signalled by
        // "linkFollow" in its support types, not by the support flag.
        bean.setStrCapType("motionLink");

        // The channel number fills the path, so channel 3 gives
        // "/CGI/System/channels/3/capabilities".
        String params = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", channel), bean);
        // The channel's id is resolved before the async call, so both reply paths store the result
        // under that id.
        final String devId = getChannelIotIdByNum(channel);
        // An empty request string is reported as the device being offline, not as a request error.
        if (TextUtils.isEmpty(params)) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getLinkTracEnableSuccess(devId,channel,json,callback);
            }

            @Override
            public void onError(P2PProError error) {
                getLinkTracEnableFailed(devId,callback);
            }
        });
    }

    /**
     * Same reply shape as the snap mode parse. Here the answer comes from the support types of the
     * first sub-capability.
     */
    private void getLinkTracEnableSuccess(String devId,int channel,String json,TDSDKListener.TDGetChannelTrackCallBack callback){
        if (TextUtils.isEmpty(json)|| callback==null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject=new JSONObject(json);
            JSONObject contentObj=jsonObject.optJSONObject("content");
            if (contentObj==null){
                getLinkTracEnableFailed(devId,callback);
                return;
            }
            JSONArray jsonArray = contentObj.optJSONArray("content");
            if (jsonArray == null || jsonArray.length()==0) {
                getLinkTracEnableFailed(devId,callback);
                return;
            }
            ChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            if (bean == null || bean.getCapTypeList() == null) {
                getLinkTracEnableFailed(devId,callback);
                return;
            }
            List<ChanBasicCapListBean.SubCap> capList=bean.getCapTypeList().getSubCaps();
            // Only the first sub-capability is examined. A missing or empty list goes to the
            // failure fallback instead of answering false.
            if (capList!=null && capList.size()>0){
                ArrayList<String> typeList= capList.get(0).getSupportType();
                if (typeList ==null || typeList.isEmpty()){
                    getLinkTracEnableFailed(devId,callback);
                    return;
                }
                // The match on "linkFollow" is exact and case-sensitive. The first hit stores 1
                // and returns.
                for (String type :typeList){
                    if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "linkFollow")) {
                        callback.onSuccess(true);
                        setLocalChannelEnable(devId,"dynamicInspectionLinkTrack",channel,1);
                        return;
                    }
                }
                // Reaching this point means the list had entries but none matched. That is a
                // definite "not supported", so 0 is stored before reporting false.
                setLocalChannelEnable(devId,"dynamicInspectionLinkTrack",channel,0);
                callback.onSuccess(false);
            }else{
                getLinkTracEnableFailed(devId,callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            getLinkTracEnableFailed(devId,callback);
        }
    }

    private void getLinkTracEnableFailed(String devId,TDSDKListener.TDGetChannelTrackCallBack callback){
        if (callback == null){
            return;
        }
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"dynamicInspectionLinkTrack");
        if (enable != -1){
            callback.onSuccess(enable == 1);
        }else{
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }


    /**
     * 获取支持红蓝光激活能力
     *
     * @param channel  通道号
     * @param callback 红蓝光激活回调 {@link TDSDKListener.TDGetChannelActivateDualLightCallBack}
     */
    @Override
    public void getActivateDualLightAbility(int channel, final TDSDKListener.TDGetChannelActivateDualLightCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Red and blue light activation is stored under its own key,
        // "dynamicInspectionRedAndBlueLightEnable".
        int ability = getLocalChannelEnable("dynamicInspectionRedAndBlueLightEnable", channel);
        if (ability != -1) {
            callback.onSuccess(ability == 1);
            return;
        }
        if (getIsOnline() != 1) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        CapDiscriptionBean bean = new CapDiscriptionBean();
        // This capability is answered by the "activateDualLight" support flag alone.
        bean.setStrCapType("activateDualLight");

        String params = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", channel), bean);
        final String devId = getChannelIotIdByNum(channel);
        if (TextUtils.isEmpty(params)) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                isNvrSupportIpcLinkActivateDualLightAbilityParse(devId,channel,json,callback);
            }

            @Override
            public void onError(P2PProError error) {
                isNvrSupportIpcLinkActivateDualLightAbilityFailed(devId,callback);
            }
        });
    }

    /**
     * Same reply shape and checks as the snap mode parse. The value is stored after the callback
     * fires.
     */
    private void isNvrSupportIpcLinkActivateDualLightAbilityParse(String devId,int channel,String json,TDSDKListener.TDGetChannelActivateDualLightCallBack callback){
        if (TextUtils.isEmpty(json)|| callback==null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject jsonObject=new JSONObject(json);
            JSONObject contentObj=jsonObject.optJSONObject("content");
            if (contentObj==null){
                isNvrSupportIpcLinkActivateDualLightAbilityFailed(devId,callback);
                return;
            }
            JSONArray jsonArray = contentObj.optJSONArray("content");
            if (jsonArray == null || jsonArray.length()==0) {
                isNvrSupportIpcLinkActivateDualLightAbilityFailed(devId,callback);
                return;
            }
            ChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            if (bean == null || bean.getCapTypeList() == null) {
                isNvrSupportIpcLinkActivateDualLightAbilityFailed(devId,callback);
                return;
            }
            boolean isSupport = bean.getCapTypeList().getSupport();
            callback.onSuccess(isSupport);
            setLocalChannelEnable(devId,"dynamicInspectionRedAndBlueLightEnable",channel,isSupport ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
            isNvrSupportIpcLinkActivateDualLightAbilityFailed(devId,callback);
        }
    }

    private void isNvrSupportIpcLinkActivateDualLightAbilityFailed(String devId, TDSDKListener.TDGetChannelActivateDualLightCallBack callback){
        if (callback == null){
            return;
        }
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"dynamicInspectionRedAndBlueLightEnable");
        if (enable != -1){
            callback.onSuccess(enable == 1);
        }else{
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }


    /**
     * dynamicInspectionWhiteLightEnable
     * 探测到异常行为后闪白光配置能力
     *
     * @param channelNum 通道号
     * @param callBack   回调类 {@link TDSDKListener.TDGetChannelWhiteLampCallBack}
     */
    @Override
    public void getWhiteLampForBodyAbility(int channelNum, final TDSDKListener.TDGetChannelWhiteLampCallBack callBack) {
        if (callBack == null) {
            return;
        }
        int ability = getLocalChannelEnable("dynamicInspectionWhiteLightEnable", channelNum);
        if (ability != -1) {
            callBack.onSuccess(ability == 1);
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        CapDiscriptionBean bean = new CapDiscriptionBean();
        // White lamp support is also read from the "motionLink" capability. It is recognised by
        // "whiteLampForBody" among the first sub-capability's support types.
        bean.setStrCapType("motionLink");

        String params = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", channelNum), bean);
        final String devId = getChannelIotIdByNum(channelNum);
        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject contentObj = jsonObject.optJSONObject("content");
                    if (contentObj == null) {
                        getWhiteLampEnableFailed(devId,callBack);
                        return;
                    }
                    JSONArray jsonArray = contentObj.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        getWhiteLampEnableFailed(devId,callBack);
                        return;
                    }
                    ChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                    if (bean == null || bean.getCapTypeList() == null) {
                        getWhiteLampEnableFailed(devId,callBack);
                        return;
                    }
                    List<ChanBasicCapListBean.SubCap> capList = bean.getCapTypeList().getSubCaps();
                    if (capList != null && capList.size() > 0) {
                        ArrayList<String> typeList = capList.get(0).getSupportType();
                        if (typeList == null || typeList.isEmpty()) {
                            getWhiteLampEnableFailed(devId,callBack);
                            return;
                        }
                        // As with link tracking, only an exact "whiteLampForBody" entry counts. A
                        // non-empty list without it stores 0 and answers false.
                        for (String type : typeList) {
                            if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "whiteLampForBody")) {
                                callBack.onSuccess(true);
                                setLocalChannelEnable(devId,"dynamicInspectionWhiteLightEnable",channelNum,1);
                                return;
                            }
                        }
                        setLocalChannelEnable(devId,"dynamicInspectionWhiteLightEnable",channelNum,0);
                        callBack.onSuccess(false);
                    } else {
                        getWhiteLampEnableFailed(devId,callBack);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getWhiteLampEnableFailed(devId,callBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                getWhiteLampEnableFailed(devId,callBack);
            }
        });
    }

    /**
     * Same fallback as the other capability queries. When no value is stored, the error code comes
     * from TD_DEFAULT_ERROR and the message from TD_HTTPS_REQUEST_ERROR.
     */
    private void getWhiteLampEnableFailed(String devId,TDSDKListener.TDGetChannelWhiteLampCallBack callback){
        if (callback == null){
            return;
        }
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"dynamicInspectionWhiteLightEnable");
        if (enable != -1){
            callback.onSuccess(enable == 1);
        }else{
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }


    /**
     * 获取联动报警音能力
     *
     * @param callBack 回调类 {@link TDSDKListener.TDGetChannelGuardSoundCallBack}
     */
    @Override
    public void getLinkguardSoundAbility(int channel, final TDSDKListener.TDGetChannelGuardSoundCallBack callBack) {
        // Guard sound has no local value, so every call needs an online, CGI-capable device. Any
        // failure is reported as an error with no fallback.
        if (callBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        CapDiscriptionBean bean = new CapDiscriptionBean();
        bean.setStrCapType("guardSound");
        String params = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", channel), bean);
        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callBack == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject contentObj = jsonObject.optJSONObject("content");
                    if (contentObj == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }
                    JSONArray jsonArray = contentObj.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }
                    // The reply is parsed as CGIChanBasicCapListBean and handed to the caller
                    // whole, so the caller decides what counts as support.
                    CGIChanBasicCapListBean bean = CGIUtil.xmlToObject(jsonArray, CGIChanBasicCapListBean.class);
                    if (bean == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    } else {
                        callBack.onSuccess(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }
        });
    }

    /**
     * useCache and devId are passed straight to the client. The reply updates this object's online
     * state only when a callback was given, because the null check returns first.
     */
    @Override
    public void getDeviceStatus(boolean useCache,String devId, final TDSDKListener.TDDeviceStatusCallBack callBack){
        P2PProHttpClient.getInstance().getDeviceStatus(useCache, devId, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callBack == null){
                    BCLLog.e("getDeviceStatus callBack == null");
                    return;
                }

                try {
                    if (TextUtils.isEmpty(json)){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject object = new JSONObject(json);
                    JSONObject content = object.optJSONObject("content");
                    if (content == null){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // A missing "stat" reads as 0, so the device is marked offline.
                    int status = content.optInt("stat");
                    // Only stat 1 counts as online. If no logon handle exists yet (-1), a P2P
                    // login is started here as a side effect of the status query.
                    if (status == 1){
                        setIsOnline(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue());
                        if (getLogonFd()==-1){
                            loginByP2PPro();
                        }
                    }else{
                        setIsOnline(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                    }
                    // The raw status value goes to the caller after the online state has been
                    // updated.
                    callBack.onSuccess(status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack != null){
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }
}
