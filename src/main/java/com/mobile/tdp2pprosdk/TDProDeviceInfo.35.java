package com.mobile.tdp2pprosdk;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGILinkageActionBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.callback.TDSDKListener.TDGetChannelMaintainCallBack;
import com.mobile.basesdk.callback.TDSDKListener.TDSupportVideoModelCallback;
import com.mobile.basesdk.callback.TDSDKListener.TDSupportVideoNPModelCallback;
import com.mobile.basesdk.callback.TDSDKListener.TDVideoModelCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.basesdk.utils.CGIUtil;
import com.mobile.basesdk.utils.StringUtils;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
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
 * Device operations for this SDK family, sent through P2PProHttpClient and answered through the
 * caller's callback. Some capability answers are cached per channel under a name key, with -1
 * meaning no cached value. A cached value is returned at once without a request.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * 设置通道参数
     * @param inputNo 输入接口编号
     * @param chanNo 通道号
     * @param linkageActionBean 联动参数
     * @param callBack 回调
     */
    @Override
    public void setLinkageActionEnable(int inputNo, int chanNo, CGILinkageActionBean linkageActionBean, TDSDKListener.TDSetStrategyCallBack callBack) {
        // With no callback there is nowhere to report a result, so no request is sent at all.
        if(callBack == null){
            return;
        }
        // Only an online value of exactly 1 lets the request go out. Anything else fails at once
        // without touching the network.
        if(getIsOnline() != 1){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // The scene index is fixed at 0, and only the input and channel numbers vary.
        String url = String.format("/CGI/Event/triggers/StrategyInput/%d/channels/%d/scenes/0", inputNo, chanNo);
        String postData = getCGIPutRequestParams(url, linkageActionBean,chanNo);
        // An empty request body is reported with the not-online code, not a request error, so
        // callers see the same code as for an offline device.
        if(TextUtils.isEmpty(postData)){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDProInvokeServiceCallback invokeServiceCallback = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String response) {
                try {
                    // The reply nests a "content" array inside a top-level "content" object, and
                    // that array is what CGIUtil.xmlToObject converts. A missing object or empty
                    // array is a request error, while an unparseable status is a data error.
                    JSONObject jsonObject = new JSONObject(response).optJSONObject("content");
                    if(jsonObject == null){
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = jsonObject.optJSONArray("content");
                    if(jsonArray == null || jsonArray.length() == 0){

                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if(cgiResponseStatusBean == null){
                        callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else {
                        // Only the exact status string "OK" counts as success. Any other status is
                        // reported as a data error.
                        if(cgiResponseStatusBean.getStatusString().equals("OK")){
                            callBack.onSuccess();
                        }else {
                            callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError aliError) {
                if(callBack == null){
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        };

        P2PProHttpClient.getInstance().invokeService(postData,invokeServiceCallback);
    }

    /**
     *暂停算法规则
     * @param chanNo 通道号
     * @param callBack 回调
     */
    @Override
    public void stopAlgorithm(int chanNo, final TDSDKListener.TDSetStrategyCallBack callBack) {
        if(callBack == null){
            return;
        }
        if(getIsOnline() != 1){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        String url = String.format("/CGI/Smart/Command/channels/%d/Suspend",chanNo);
        // Suspend sends no body bean. The command is carried entirely by the path.
        String postData = getCGIPutRequestParams(url, null,chanNo);
        if(TextUtils.isEmpty(postData)){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDProInvokeServiceCallback invokeServiceCallback = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response).optJSONObject("content");
                    if(jsonObject == null){
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = jsonObject.optJSONArray("content");
                    if(jsonArray == null || jsonArray.length() == 0){
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray,CGIResponseStatusBean.class);
                    if(cgiResponseStatusBean == null){
                        callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else {
                        if(cgiResponseStatusBean.getStatusString().equals("OK")){
                            callBack.onSuccess();
                        }else {
                            callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError aliError) {
                if(callBack == null){
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        };

        P2PProHttpClient.getInstance().invokeService(postData,invokeServiceCallback);
    }

    /**
     * 开启算法规则
     * @param chanNo 通道号
     * @param callBack 回调
     */
    @Override
    public void resumeAlgorithm(int chanNo, final TDSDKListener.TDSetStrategyCallBack callBack) {
        if(callBack == null){
            return;
        }
        if(getIsOnline() != 1){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Resume mirrors stopAlgorithm. Only the last path segment differs, and the reply is
        // checked the same way.
        String url = String.format("/CGI/Smart/Command/channels/%d/Resume",chanNo);
        String postData = getCGIPutRequestParams(url, null,chanNo);
        if(TextUtils.isEmpty(postData)){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        TDProInvokeServiceCallback invokeServiceCallback = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String response) {
                if(callBack == null){
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response).optJSONObject("content");
                    if(jsonObject == null){
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = jsonObject.optJSONArray("content");
                    if(jsonArray == null || jsonArray.length() == 0){
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray,CGIResponseStatusBean.class);
                    if(cgiResponseStatusBean == null){
                        callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else {
                        if(cgiResponseStatusBean.getStatusString().equals("OK")){
                            callBack.onSuccess();
                        }else {
                            callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError exception) {
                if(callBack == null){
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        };

        P2PProHttpClient.getInstance().invokeService(postData,invokeServiceCallback);
    }


    /**
     * 获取设备是否支持视频模式
     * @param channelNo 通道号
     * @param callback 回调
     */
    @Override
    public void getIsSupportVideoModel(final int channelNo, final TDSDKListener.TDSupportVideoModelCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        //优先返回本地记录的结果
        int existVideoModelValue = getLocalChannelEnable("videoModelEnable",channelNo);
        // The cached value is the raw ability integer, decoded by bit: bit 1 is Vcc support and
        // bit 2 is day/night support, and bit 0 is ignored. For example, 6 (binary 110) gives both
        // true, 2 gives Vcc only, and 0 gives neither. -1 means nothing is cached for this channel
        // yet.
        if(existVideoModelValue != -1){
            boolean mVccSupport = ((existVideoModelValue >> 1) & 0x01) == 1;
            boolean mDayNightSupport = ((existVideoModelValue >> 2) & 0x01) == 1;
            callback.onSuccess(mVccSupport, mDayNightSupport);
            return;
        }

        // The device id is resolved before the request so the reply can be cached under the same
        // device and channel it was asked for.
        final String devId = getChannelIotIdByNum(channelNo);
        Map<String, Integer> params = new HashMap<>();
        // getIsSupportVideoNPMode sends the same ability query with MinorType 153 instead of 147
        // and caches under a different key. The two caches must not be mixed.
        params.put("MajorType", 12);
        params.put("MinorType", 147);
        String postData = buildInvokeServiceParam("sys_AbilityAssemble", params,channelNo);
        TDProInvokeServiceCallback invokeServiceCallback = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                getIsSupportVideoModelParse(devId,channelNo,json,callback);
            }

            @Override
            public void onError(P2PProError aliError) {
                getIsSupportVideoModelFailed(devId,callback);
            }
        };

        P2PProHttpClient.getInstance().invokeService(postData,invokeServiceCallback);
    }

    /**
     * 解析视频模式结果
     * @param json 结果里
     * @param callback 回调
     */
    private void getIsSupportVideoModelParse(String devId,int chanelNo,String json, TDSupportVideoModelCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json).optJSONObject("content");
            if (jsonObject == null) {
                BCLLog.e("getIsSupportVideoModel,data == null");
                getIsSupportVideoModelFailed(devId,callback);
                return;
            }

            // The ability value is expected as the first element of the "Param" array inside
            // "content".
            JSONArray jsonArray = jsonObject.optJSONArray("Param");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }

            // optInt yields 0 when the first element is missing or not a number, which here
            // decodes as neither mode supported. The raw integer is cached, not the two booleans,
            // so cached and live answers decode the same way.
            int existVideoModelValue = jsonArray.optInt(0);
            boolean mVccSupport = ((existVideoModelValue >> 1) & 0x01) == 1;
            boolean mDayNightSupport = ((existVideoModelValue >> 2) & 0x01) == 1;
            // The callback is answered before the value is cached, so a failure inside
            // setLocalChannelEnable lands in the catch below after onSuccess has already been
            // called.
            callback.onSuccess(mVccSupport, mDayNightSupport);

            //记录返回结果值
            setLocalChannelEnable(devId,"videoModelEnable",chanelNo,existVideoModelValue);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getIsSupportVideoModel,error :" + e.getMessage());
            getIsSupportVideoModelFailed(devId,callback);
        }
    }

    /**
     * 获取设备是否支持视频模式
     * @param channelNo 通道号
     * @param callback 回调
     */
    @Override
    public void getIsSupportVideoNPMode(final int channelNo, final TDSupportVideoNPModelCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        //优先返回本地记录的结果
        int existVideoModelValue = getLocalChannelEnable("videoNPModelEnable",channelNo);
        if(existVideoModelValue != -1){
            boolean mVccSupport = ((existVideoModelValue >> 1) & 0x01) == 1;
            boolean mDayNightSupport = ((existVideoModelValue >> 2) & 0x01) == 1;
            //值为0时默认都支持
            if (existVideoModelValue == 0) {
                mVccSupport = true;
                mDayNightSupport = true;
            }
            callback.onSuccess(mVccSupport, mDayNightSupport);
            return;
        }

        final String devId = getChannelIotIdByNum(channelNo);
        Map<String, Integer> params = new HashMap<>();
        params.put("MajorType", 12);
        params.put("MinorType", 153);
        String postData = buildInvokeServiceParam("sys_AbilityAssemble", params,channelNo);
        TDProInvokeServiceCallback invokeServiceCallback = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                getIsSupportVideoNPModeParse(devId,channelNo,json,callback);
            }

            @Override
            public void onError(P2PProError aliError) {
               getIsSupportVideoNPModelFailed(devId,callback);
            }
        };

        P2PProHttpClient.getInstance().invokeService(postData,invokeServiceCallback);
    }

    /**
     * 解析视频模式结果
     * @param json 结果里
     * @param callback 回调
     */
    private void getIsSupportVideoNPModeParse(String devId,int channelNo,String json, TDSupportVideoNPModelCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json).optJSONObject("content");
            if (jsonObject == null) {
                BCLLog.e("getIsSupportVideoNPMode,data == null");
                getIsSupportVideoNPModelFailed(devId,callback);
                return;
            }

            JSONArray jsonArray = jsonObject.optJSONArray("Param");
            if (jsonArray == null || jsonArray.length() <= 0) {
                return;
            }

            // optInt yields 0 for a non-numeric element, which this method turns into both modes
            // supported.
            int existVideoModelValue = jsonArray.optInt(0);
            boolean mVccSupport = ((existVideoModelValue >> 1) & 0x01) == 1;
            boolean mDayNightSupport = ((existVideoModelValue >> 2) & 0x01) == 1;
            //值为0时默认都支持
            if (existVideoModelValue == 0) {
                mVccSupport = true;
                mDayNightSupport = true;
            }
            callback.onSuccess(mVccSupport, mDayNightSupport);
            //记录返回结果值
            setLocalChannelEnable(devId,"videoNPModelEnable",channelNo,existVideoModelValue);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getIsSupportVideoNPMode,error :" + e.getMessage());
            getIsSupportVideoNPModelFailed(devId,callback);
        }
    }

    /**
     * 获取当前视频模式
     * @param channelNo 通道号
     * @param callback  回调
     */
    @Override
    public void getVideoModel(int channelNo, final TDVideoModelCallback callback) {
        if (null == callback) {
            BCLLog.e("callback == null");
            return;
        }

        Map<String, Integer> map = new HashMap<>();
        // The item id travels under "Id" here, and the channel is passed to the builder
        // separately.
        map.put("Id", 4121);
        String postData = buildInvokeServiceParam("sys_GetCommonItemParam", map,channelNo);
        TDProInvokeServiceCallback invokeServiceCallback = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                getVideoModelParse(json,callback);
            }

            @Override
            public void onError(P2PProError aliError) {
                if(callback == null){
                    BCLLog.e("callback == null");
                    return;
                }
                // A missing error object is reported as -1 so callers always get a code.
                callback.onError(aliError == null ? -1 : aliError.getCode());
            }
        };

        P2PProHttpClient.getInstance().invokeService(postData,invokeServiceCallback);
    }

    /**
     * 解析当前视频模式结果
     * @param json 结果
     * @param callback 回调
     */
    private void getVideoModelParse(String json, TDVideoModelCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            // The anonymous TypeToken subclass keeps the generic DataBean type, which Gson would
            // otherwise lose to erasure.
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseAliResponse = GsonUtils.fromJson(json,new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>(){}.getType());
            if(baseAliResponse == null || baseAliResponse.getContent() == null){
                BCLLog.e("getVideoModel，baseAliResponse == null && baseAliResponse.getContent() == null");
                callback.onError(-1);
                return;
            }
            // The content value is passed through unchanged as the current video mode.
            callback.onSuccess(baseAliResponse.getContent().getValue());
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getVideoModel，error :" + e.getMessage());
            callback.onError(-1);
        }
    }

    /**
     * 设置摄像头视频模式
     * @param channelNo 通道
     * @param value     模式值
     * @param callback  回调
     */
    @Override
    public void setVideoModel(int channelNo, int value, final TDVideoModelCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        Map<String, Integer> map = new HashMap<>();
        map.put("id", 4121);
        map.put("chn", channelNo);
        map.put("Value", value);

        // This uses the overload without a channel argument. The channel travels inside the
        // parameter map as "chn", and the keys are "id" and "Value", unlike the "Id" key used by
        // getVideoModel.
        String postData = buildInvokeServiceParam("sys_SetCommonItemParam", map);
        TDProInvokeServiceCallback invokeServiceCallback = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                setVideoModelParse(json,callback);
            }

            @Override
            public void onError(P2PProError aliError) {
                if(callback == null){
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(aliError == null ? -1 : aliError.getCode());
            }
        };

        P2PProHttpClient.getInstance().invokeService(postData,invokeServiceCallback);
    }

    /**
     * 解析设置视频模式结果
     * @param json 结果
     * @param callback 回调
     */
    private void setVideoModelParse(String json, TDVideoModelCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseAliResponse = GsonUtils.fromJson(json,new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>(){}.getType());
            if(baseAliResponse == null || baseAliResponse.getContent() == null){
                BCLLog.e("setVideoModel，baseAliResponse === null && baseAliResponse.getContent() == null");
                callback.onError(-1);
                return;
            }
            // For a set request, a content value of 0 is the success signal. onSuccess therefore
            // always receives 0, not the mode that was written.
            if (baseAliResponse.getContent().getValue() == 0) {
                callback.onSuccess(baseAliResponse.getContent().getValue());
            } else {
                BCLLog.e("setVideoModel，baseAliResponse.getContent().getValue() != 0");
                callback.onError(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setVideoModel，error :" + e.getMessage());
            callback.onError(-1);
        }
    }

    /**
     * 查询NVR是否支持IPC维护能力
     * @param callback  回调
     */
    @Override
    public void isNvrSupportIpcMaintainAbility(final int channelNo, final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        //优先返回本地记录的结果
        int existValue = getLocalChannelEnable("channelMaintainEnable",channelNo);
        // Cached 1 means supported and any other cached value means unsupported. The parser below
        // only ever stores 1 or 0.
        if(existValue != -1){
            boolean isSupport = existValue == 1;
            callback.onSuccess(isSupport);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // The capability is selected by these two type strings. The reply's support flag answers
        // for that capability alone.
        capType.setMainType("064-NVRParam");
        capType.setSubType("00099-SetIpcAutoReboot");
        capDiscriptionBean.setCapType(capType);
        // The path always uses Integer.MAX_VALUE (2147483647) as the channel, not channelNo. Here
        // channelNo only picks the device id and the cache slot under "channelMaintainEnable".
        // Keep this in mind before substituting the real channel.
        String capDescription = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities",Integer.MAX_VALUE), capDiscriptionBean);

        final String devId = getChannelIotIdByNum(channelNo);
        TDProInvokeServiceCallback invokeServiceCallback = new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String json) {
                isNvrSupportIpcMaintainAbilityParse(devId,channelNo,json,callback);
            }

            @Override
            public void onError(P2PProError aliError) {
                isNvrSupportIpcMaintainAbilityFailed(devId,callback);
            }
        };

        P2PProHttpClient.getInstance().invokeService(capDescription,invokeServiceCallback);
    }

    /**
     * 解析NVR是否支持IPC维护能力结果
     * @param json 结果
     * @param callback 回调
     */
    private void isNvrSupportIpcMaintainAbilityParse(String devId,int channelNo,String json, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json).optJSONObject("content");
            if (jsonObject == null) {
                BCLLog.e("isNvrSupportIpcMaintainAbility，data == null");
                isNvrSupportIpcMaintainAbilityFailed(devId,callback);
                return;
            }

            JSONArray jsonArray = jsonObject.optJSONArray("content");
            // An empty reply array goes to the fallback path rather than reporting unsupported.
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("isNvrSupportIpcMaintainAbility，jsonArray == null || jsonArray.length() == 0");
                isNvrSupportIpcMaintainAbilityFailed(devId,callback);
                return;
            }

            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            // A missing capability list is treated like a failed request, so the device-level
            // fallback below is tried.
            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                BCLLog.e("isNvrSupportIpcMaintainAbility，chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                isNvrSupportIpcMaintainAbilityFailed(devId,callback);
                return;
            }

            // The flag is cached as 1 or 0 so the next call for this channel skips the request.
            boolean isSupport = chanBasicCapListBean.getCapTypeList().getSupport();
            callback.onSuccess(isSupport);
            //记录返回结果
            setLocalChannelEnable(devId,"channelMaintainEnable",channelNo, isSupport ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("isNvrSupportIpcMaintainAbility，error ：" + e.getMessage());
            isNvrSupportIpcMaintainAbilityFailed(devId,callback);
        }
    }

    /**
     * 查询NVR是否支持IPC维护能力失败
     */
    private void isNvrSupportIpcMaintainAbilityFailed(String devId, TDGetChannelMaintainCallBack callback){
        if(callback == null){
            return;
        }
        // On failure the fallback reads the device-level ability stored under devId, not the
        // per-channel cache. A stored 1 is reported as success and true, and any other stored
        // value as false. Only when nothing is stored does the caller get an error code with its
        // name.
        int existValue = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"channelMaintainEnable");
        if(existValue != -1){
            callback.onSuccess(existValue == 1);
        }else {
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(),TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

}
