package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGISmartAlarmAreaBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDEnumeration;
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
 * Device model for P2P Pro devices. Capability lookups here store their answer through the base
 * class setters, so a settled 0 or 1 skips later requests.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable ,MessageCallBackController.MessageCallBackControllerListener {

     /******  动态检测 start ****/
    @Override
    public void getP2PChannelDynamicInspectionEnableConfig(final TDSDKListener.TDGetDynamicInspectionAlarmCallBack callBack) {

        if (null == callBack) {
            BCLLog.e("callback == null");
            return;
        }

        // Only the value 1 counts as online; any other value fails at once without a request.
        int iOnLine = getIsOnline();
        if (iOnLine != 1) {
            //设备不在线
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        //支持CGI 协议
        if(!isSupportCGI()){
            // Without CGI support no request is sent, and the request error code is reported.
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }


        // The cached value stays -1 until a lookup has settled it. A 0 or 1 is answered at once
        // without contacting the device.
        int iSupportDynamicInspectionEnable = getSupportDynamicInspectionEnable();
        if (-1 != iSupportDynamicInspectionEnable) {
            callBack.onSuccess(1 == iSupportDynamicInspectionEnable);
            return;
        }

        //创建CapDiscriptionBean
        CapDiscriptionBean tCapDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType tCapType = new CapDiscriptionBean.CapType();
        tCapType.setMainType("025-NVRVcaParam");
        tCapType.setSubType("00100-NvrVcalist");
        tCapDiscriptionBean.setCapType(tCapType);

        //准备CGI协议
        String sCgiRequest = StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE);

        // An empty result means the request could not be built, so the callback gets the error and
        // nothing is sent.
        String params = getCGIPostRequestParams(sCgiRequest, tCapDiscriptionBean);
        if (TextUtils.isEmpty(params)) {
            //命令格式化错误
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String value) {

                // Any JSONException ends in the same fallback as the explicit checks, including
                // the one getJSONObject throws when the outer "content" key is absent.
                try {
                    //解析返回的JSON串
                    JSONObject jsonObject = new JSONObject(value);
                    //content正文
                    JSONObject contentJosnobj = jsonObject.getJSONObject("content");
                    if (contentJosnobj == null) {
                        getDynamicInspectionAbilityFailed(callBack);
                        return;
                    }
                    // The capability list sits in a second "content" key nested inside the outer
                    // one. A missing or non-array value counts as a malformed reply and goes to
                    // the fallback.
                    JSONArray contentJson = contentJosnobj.optJSONArray("content");
                    if (contentJson != null) {
                        if (contentJson.length() == 0) {
                            getDynamicInspectionAbilityFailed(callBack);
                            return;
                        }

                        ChanBasicCapListBean tChanBasicCapListBean = CGIUtil.xmlToObject(contentJson, ChanBasicCapListBean.class);
                        if (tChanBasicCapListBean == null) {
                            //JSON串解析失败
                            getDynamicInspectionAbilityFailed(callBack);
                            return;
                        }

                        ChanBasicCapListBean.CapTypeLayout capTypeList = tChanBasicCapListBean.getCapTypeList();
                        if (null == capTypeList) {
                            getDynamicInspectionAbilityFailed(callBack);
                            return;
                        }

                        boolean isSupportDynamic = capTypeList.getSupport();
                        if (isSupportDynamic) {
                            List<ChanBasicCapListBean.SubCap> subCapList = capTypeList.getSubCaps();
                            // A supported capability with no sub capabilities is a definite
                            // answer, not a failure. False is reported and 0 is cached, so later
                            // calls skip the request. An empty supportType list below goes to the
                            // fallback instead.
                            if (subCapList == null || subCapList.size() <= 0) {
                                if (callBack != null) {
                                    callBack.onSuccess(false);
                                }
                                setSupportDynamicInspectionEnable(0);
                                return;
                            }

                            // Only the first sub capability is examined; any further entries are
                            // ignored.
                            ChanBasicCapListBean.SubCap tSubCap = subCapList.get(0);
                            ArrayList<String> subCapSupportTypes = tSubCap.getSupportType();
                            if (null == subCapSupportTypes || subCapSupportTypes.isEmpty()) {
                                getDynamicInspectionAbilityFailed(callBack);
                                return;
                            }

                            boolean isSupport = false;

                            //遍历查找
                            for (String subCapSuportType : subCapSupportTypes) {
                                // This is an exact, case-sensitive match. One "SmartMove" entry
                                // anywhere in the list is enough.
                                if (!TextUtils.isEmpty(subCapSuportType) && TextUtils.equals(subCapSuportType, "SmartMove")) {
                                    isSupport = true;
                                }
                            }
                            if (callBack != null) {
                                callBack.onSuccess(isSupport);
                            }
                            // The result is cached only after the callback returns. A new call
                            // made from inside onSuccess therefore still sees -1 and sends another
                            // request.
                            setSupportDynamicInspectionEnable(isSupport ? 1 : 0);
                            return;

                        } else {
                            if(callBack != null) {
                                callBack.onSuccess(false);
                            }
                            setSupportDynamicInspectionEnable(0);
                            return;
                        }
                    } else {
                        //JSON串错误
                        getDynamicInspectionAbilityFailed(callBack);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getDynamicInspectionAbilityFailed(callBack);
                    return;
                }
            }

            @Override
            public void onError(P2PProError error) {
                // A transport error is not final; the local ability store may still answer.
                getDynamicInspectionAbilityFailed(callBack);
            }
        });
    }

    /**
     * This is the fallback for every failed dynamic inspection lookup. A value stored locally
     * under "dynamicInspection" (0 or 1) is copied into the in-memory cache and reported as
     * success. A stored -1 means unknown and becomes a request error. With a null callback this
     * does nothing.
     */
    private void getDynamicInspectionAbilityFailed(final TDSDKListener.TDGetDynamicInspectionAlarmCallBack callBack) {

        if(null == callBack){
            return;
        }

        //从本地能力中获取
        final int iSupportDynamicInspectionEnable = TDDeviceManage.getInstance().getLocalDevieAbility(getDeviceId(), "dynamicInspection");
        if (-1 != iSupportDynamicInspectionEnable) {
            //已获取
            setSupportDynamicInspectionEnable(iSupportDynamicInspectionEnable);
            callBack.onSuccess(1 == iSupportDynamicInspectionEnable);
            return;
        }

        //操作出错
        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
    }

    /**
     * 获取NVR智能分析能力
     *
	 * 0 - 表示此智能上不支持, 不再发送智能能力获取协议
	 * 1 - 表示此智能支持
	 * -1 - 表示尚未获取过, 此时应该发送获取能力协议
     *
     */
    @Override
    public void getP2PNVRIntelligentAnalyseEnableConfig(final TDSDKListener.TDGetIntelligentAnalyseAlarmCallBack callBack) {

        if (null == callBack) {
            BCLLog.e("callback == null");
            return;
        }

        int iOnLine = getIsOnline();
        if (iOnLine != 1) {
            //设备不在线
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        //支持CGI 协议
        if(!isSupportCGI()){
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // -1 means the device has to be asked; 0 or 1 is answered from the cache.
        int iSupportNvrIntelligentAnalyseEnableEnable = getSupportNvrIntelligentAnalyseEnableEnable();
        if (-1 != iSupportNvrIntelligentAnalyseEnableEnable) {
            callBack.onSuccess(1 == iSupportNvrIntelligentAnalyseEnableEnable);
            return;
        }

        //创建CapDiscriptionBean
        CapDiscriptionBean tCapDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType tCapType = new CapDiscriptionBean.CapType();
        tCapType.setMainType("025-NVRVcaParam");
        tCapType.setSubType("00100-NvrVcalist");
        tCapDiscriptionBean.setCapType(tCapType);

        //准备CGI协议
        String sCgiRequest = StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE);

        // An empty result means the request could not be built, so nothing is sent.
        String params = getCGIPostRequestParams(sCgiRequest, tCapDiscriptionBean);
        if (TextUtils.isEmpty(params)) {
            //命令格式化错误
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String value) {

                try {
                    //解析返回的JSON串
                    JSONObject jsonObject = new JSONObject(value);
                    //content正文
                    JSONObject contentJosnobj = jsonObject.getJSONObject("content");
                    if (contentJosnobj == null) {
                        getP2PNVRIntelligentAnalyseEnableFailed(callBack);
                        return;
                    }
                    JSONArray contentJson = contentJosnobj.optJSONArray("content");
                    if (contentJson != null) {
                        if (contentJson.length() == 0) {
                            getP2PNVRIntelligentAnalyseEnableFailed(callBack);
                            return;
                        }

                        ChanBasicCapListBean tChanBasicCapListBean = CGIUtil.xmlToObject(contentJson, ChanBasicCapListBean.class);
                        if (tChanBasicCapListBean == null) {
                            //JSON串解析失败
                            getP2PNVRIntelligentAnalyseEnableFailed(callBack);
                            return;
                        }

                        ChanBasicCapListBean.CapTypeLayout capTypeList = tChanBasicCapListBean.getCapTypeList();
                        if (null == capTypeList) {
                            getP2PNVRIntelligentAnalyseEnableFailed(callBack);
                            return;
                        }

                        boolean isSupportNvrIntelligentAnalyse = capTypeList.getSupport();
                        if (isSupportNvrIntelligentAnalyse) {

                            List<ChanBasicCapListBean.SubCap> subCapList = capTypeList.getSubCaps();
                            // Same rule as for dynamic inspection: a supported capability without
                            // sub capabilities caches 0, while an empty supportType list falls
                            // back.
                            if (subCapList == null || subCapList.size() <= 0) {
                                if (callBack != null) {
                                    callBack.onSuccess(false);
                                }
                                setSupportNvrIntelligentAnalyseEnableEnable(0);
                                return;
                            }

                            ChanBasicCapListBean.SubCap tSubCap = subCapList.get(0);
                            ArrayList<String> subCapSupportTypes = tSubCap.getSupportType();

                            if (null == subCapSupportTypes || subCapSupportTypes.isEmpty()) {
                                getP2PNVRIntelligentAnalyseEnableFailed(callBack);
                                return;
                            }

                            boolean isSupport = false;

                            //遍历查找
                            for (String subCapSuportType : subCapSupportTypes) {
                                // Either "Behavior" or "Duty" (exact, case-sensitive) counts as
                                // NVR intelligent analysis support.
                                if (!TextUtils.isEmpty(subCapSuportType) && (TextUtils.equals(subCapSuportType, "Behavior")
                                        || TextUtils.equals(subCapSuportType, "Duty"))) {
                                    isSupport = true;
                                }
                            }
                            if (callBack != null) {
                                callBack.onSuccess(isSupport);
                            }
                            setSupportNvrIntelligentAnalyseEnableEnable(isSupport ? 1 : 0);
                            return;

                        } else {
                            if(callBack != null) {
                                callBack.onSuccess(false);
                            }
                            setSupportNvrIntelligentAnalyseEnableEnable(0);
                            return;
                        }
                    } else {
                        //JSON串错误
                        getP2PNVRIntelligentAnalyseEnableFailed(callBack);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getP2PNVRIntelligentAnalyseEnableFailed(callBack);
                    return;
                }
            }

            @Override
            public void onError(P2PProError error) {
                getP2PNVRIntelligentAnalyseEnableFailed(callBack);
            }
        });
    }

    /**
     * Unlike the dynamic inspection fallback, this one reads the value cached on this object
     * rather than the local ability store. The request is only sent while that value is -1, so
     * this reports the request error unless the value was set in the meantime.
     */
    private void getP2PNVRIntelligentAnalyseEnableFailed(final TDSDKListener.TDGetIntelligentAnalyseAlarmCallBack callBack) {

        if(null == callBack){
            return;
        }

        //从模型中获取
        final int iSupportDynamicInspectionEnable = getSupportNvrIntelligentAnalyseEnableEnable();
        if (-1 != iSupportDynamicInspectionEnable) {
            //已获取
            setSupportNvrIntelligentAnalyseEnableEnable(iSupportDynamicInspectionEnable);
            callBack.onSuccess(1 == iSupportDynamicInspectionEnable);
            return;
        }

        //操作出错
        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
    }
     /******  动态检测 end ****/

     /******  动态检测参数 start ****/
    /**
     * 获取动态检测信息
     */
    @Override
    public void getMotionDynamicInspectionInfo(int chanNum, final TDSDKListener.TDGetMotionDetectionCallBack callBack) {
        // Reads the motion detection settings of channel chanNum. A null callback is logged and
        // the call is dropped.
        if(null == callBack){
            BCLLog.e("callback == null");
            return;
        }

        int iOnLine = getIsOnline();
        if(iOnLine != 1){
            //设备不在线
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }


        //支持CGI 协议
        if(!isSupportCGI()){
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // The device type suffix is appended before formatting, so only chanNum fills %d. Example:
        // chanNum 2 on a device that is not a NetVideoServer gives
        // "/ISAPI/System/Video/inputs/channels/2/motionDetection/Model/1", while a NetVideoServer
        // gets "Model/0".
        String sCgiRequest = StringUtils.format("/ISAPI/System/Video/inputs/channels/%d/motionDetection/Model/".concat(getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? "0" : "1"), chanNum);

        String params = getCGIGetRequestParams(sCgiRequest);

        if (TextUtils.isEmpty(params)) {
            //返回错误
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // Parsing the reply and delivering it to the callback are left to getMotionDetectionParse.
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String value) {
                getMotionDetectionParse(value, callBack);
            }

            @Override
            public void onError(P2PProError error) {
                if(null == callBack){
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            }
        });
    }

    /**
     * 设置动态检测参数
     */
    @Override
    public void setMotionDynamicInspectionInfo(int chanNum, final CGIMotionDetectionBean result, final TDSDKListener.TDGetMotionDetectionCallBack callBack) {
        // Writes result to channel chanNum. The reply only carries a status, not the stored
        // settings.
        if(null == callBack){
            BCLLog.e("callback == null");
            return;
        }

        int iOnLine = getIsOnline();
        if(iOnLine != 1){
            //设备不在线
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        //支持CGI 协议
        if(!isSupportCGI()){
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // This is the same path as the read, so the PUT targets the resource that
        // getMotionDynamicInspectionInfo fetches.
        String sCgiRequest = StringUtils.format("/ISAPI/System/Video/inputs/channels/%d/motionDetection/Model/".concat(getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? "0" : "1"), chanNum);

        String params = getCGIPutRequestParams(sCgiRequest, result);

        if (TextUtils.isEmpty(params)) {
            //命令格式化错误
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String value) {
                if(null == callBack){
                    return;
                }

                try {
                    //解析返回的JSON串
                    JSONObject jsonObject = new JSONObject(value);
                    //content正文
                    JSONObject jContent = jsonObject.optJSONObject("content");
                    if (jContent == null) {

                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }
                    JSONArray data = jContent.optJSONArray("content");
                    if (data == null || data.length() == 0) {

                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }

                    CGIResponseStatusBean mResponseStatus = CGIUtil.xmlToObject(data, CGIResponseStatusBean.class);

                    // On an "OK" status the submitted bean is passed back as the result; nothing
                    // is read back from the device. A null status string or sub status code throws
                    // and is caught below.
                    if(mResponseStatus == null){

                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                        return;
                    }else{
                        //获取返回码成功：
                        if (mResponseStatus.getStatusString().equals("OK")){

                            //返回成功
                            callBack.onSuccess(result);

                        }else if (mResponseStatus.getSubStatusCode().equals("vcaPerformanceLimit")) {
                            // A vcaPerformanceLimit sub status gets its own code, so callers can
                            // tell this refusal apart from a generic request error.
                            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_PERFORMANCE_LIMIT.getValue(), TDConstants.TDMessageCode.TD_HTTPS_PERFORMANCE_LIMIT.getName());

                        } else{
                            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());

                        }
                    }
                } catch (Exception e) {
                    // This catches Exception rather than only JSONException, so a null pointer
                    // from the parsed bean also ends in onFail instead of escaping the callback.
                    e.printStackTrace();
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if(null == callBack){
                    BCLLog.e("setImageStyleListener == null");
                    return;
                }

                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            }
        });

    }

     /******  动态检测参数 end ****/

     /***** 智能检测联动设置 start ****/
    /**
     * 获取智能检测联动设置
     * 智能联动设置信息
     *
     */
    @Override
    public void getMotionDynamicSmartAlarm(int chanNum, final TDSDKListener.TDGetMotionDynamicSmartAlarmCallBack callBack) {

        // Reads the smart alarm area linkage settings of channel chanNum and delivers the parsed
        // bean. A null callback is logged and the call is dropped.
        if(null == callBack){
            BCLLog.e("callBack == null");
            return;
        }

        int iOnLine = getIsOnline();
        if(iOnLine != 1){
            //设备不在线
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        //支持CGI 协议
        if(!isSupportCGI()){

            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // Example: chanNum 3 on a NetVideoServer gives "/CGI/SmartAlarmArea/channels/3/Model/0";
        // other device types end in "Model/1".
        String sCgiRequest = String.format("/CGI/SmartAlarmArea/channels/%d/Model/".concat(getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ? "0" : "1"), chanNum);

        String params = getCGIGetRequestParams(sCgiRequest);

        if (TextUtils.isEmpty(params)) {
            //命令格式化错误
            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String value) {

                if(null == callBack){
                    return;
                }

                try {
                    //解析返回的JSON串
                    JSONObject jsonObject = new JSONObject(value);
                    //content正文
                    JSONObject jContent = jsonObject.optJSONObject("content");
                    if (jContent == null) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }
                    JSONArray data = jContent.optJSONArray("content");
                    if (data == null || data.length() == 0) {
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        return;
                    }

                    // The reply array is converted into the bean. A null result means it did not
                    // match and is reported as a request error.
                    CGISmartAlarmAreaBean mIntelligentDetectionInfoBean = CGIUtil.xmlToObject(data, CGISmartAlarmAreaBean.class);

                    if(mIntelligentDetectionInfoBean == null){
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    } else {
                        callBack.onSuccess(mIntelligentDetectionInfoBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if(null != callBack){
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }
        });
    }


}
