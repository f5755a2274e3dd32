package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIFaceDiscernCapBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里设备类
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo
{
    /** Alink 设备实例 */
    PanelDevice devicePannel;

    /**
     * 恢复出厂设置
     *
     * @param restoreFactoryCallBack 回调
     */
    @Override
    public void deviceRestoreFactory(TDSDKListener.TDRestoreFactoryCallBack restoreFactoryCallBack) {
        // Without a callback nothing is sent, because there would be no way to report the result.
        if (restoreFactoryCallBack == null) return;
        if (this.getIsOnline() != 1) {// 设备是否在线
            restoreFactoryCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            restoreFactoryCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // The reset type in the path is fixed at 1; callers cannot choose another type.
        String resourcePath = String.format("/ISAPI/System/factoryReset/type/%d",1);
        String params = this.getCGIPutRequestParams(devicePannel.getIotId(),resourcePath,null);
        // An empty result means the request could not be built. It is reported as the device being
        // offline, not as a request error.
        if (TextUtils.isEmpty(params)){
            restoreFactoryCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object o) {
                if (!isSuccess) {
                    if (restoreFactoryCallBack == null) {
                        return;
                    }
                    restoreFactoryCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                } else {
                    if (restoreFactoryCallBack == null) {
                        return;
                    }
                    // On success the device's reply is not inspected; onSuccess always receives
                    // true.
                    restoreFactoryCallBack.onSuccess(true);
                }
            }
        });
    }

    /**
     * 设备人脸识别能力
     * @param channelNo 设备通道号
     * @param callBack 回调
     */
    @Override
    public void deviceFaceDiscernAbility(final int channelNo, final TDSDKListener.TDFaceDiscernCallBack callBack){
        if (callBack == null)return;
        if (this.getIsOnline() != 1) {// 设备是否在线
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (devicePannel == null){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // -1 means nothing is cached for this channel; 1 means supported. Unlike the alarm-link
        // query, the online and CGI checks run before this cache lookup.
        final int dbValue = this.getLocalChannelEnable("faceDiscernAbility",channelNo);
        if (dbValue != -1)// 数据库有数据直接返回
        {
            callBack.onSuccess(dbValue == 1);
            return;
        }

        // The channel id is resolved before the request so the response handler and the fallback
        // both store under the same id.
        final String channelId = this.getChannelIotIdByNum(channelNo);
        String resourcePath = String.format("/CGI/Smart/FaceDiscern/channels/%d/capabilities", channelNo);
        String params = this.getCGIGetRequestParams(devicePannel.getIotId(),resourcePath);
        // An unbuildable request is not reported as an error directly. It falls back to the stored
        // device-level ability first.
        if (TextUtils.isEmpty(params)){
            this.deviceFaceDiscernAbilityFailed(channelId,channelNo,callBack);
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object o) {
                try {
                    if (!isSuccess) {
                        if (callBack == null) {
                            return;
                        }
                        deviceFaceDiscernAbilityFailed(channelId,channelNo,callBack);
                    } else {
                        if (callBack == null) {
                            BCLLog.e("callBack == null");
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(o.toString()).optJSONObject("data");
                        if (jsonObject == null) {
                            deviceFaceDiscernAbilityFailed(channelId,channelNo,callBack);
                            return;
                        }
                        JSONArray jsonArray = jsonObject.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0) {
                            deviceFaceDiscernAbilityFailed(channelId,channelNo,callBack);
                            return;
                        }
                        CGIFaceDiscernCapBean faceDiscernCapBean = CGIUtil.xmlToObject(jsonArray, CGIFaceDiscernCapBean.class);
                        if (faceDiscernCapBean == null) {
                            deviceFaceDiscernAbilityFailed(channelId,channelNo,callBack);
                            return;
                        }
                        boolean isSupport = faceDiscernCapBean.isSupport();
                        // Stored as 1 or 0, because readers of this key test the cached value
                        // against 1 and treat -1 as missing.
                        int abilityValue = isSupport ? 1 : 0;
                        setLocalChannelEnable(channelId,"faceDiscernAbility",channelNo,abilityValue);
                        callBack.onSuccess(isSupport);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    deviceFaceDiscernAbilityFailed(channelId,channelNo,callBack);
                }
            }
        });
    }


    /**
     * @description : 请求失败
     * @param channelId : 设备通道编号
     * @param channelNo : 设备通道号
     * @param callBack : 回调
     **/
    private void deviceFaceDiscernAbilityFailed(String channelId,final int channelNo,TDSDKListener.TDFaceDiscernCallBack callBack){
        if (callBack == null)return;
        int ability = TDDeviceManage.getInstance().getLocalDevieAbility(channelId,"faceDiscernAbility");
        if (ability != -1){
            BCLLog.d("deviceFaceDiscernAbility, use db value: " + ability);

            // Copying the value into the channel cache means the next deviceFaceDiscernAbility
            // call returns at the cache lookup without a request.
            this.setLocalChannelEnable(channelId,"faceDiscernAbility",channelNo,ability);
            callBack.onSuccess(ability == 1);
        }else {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }


    /**
     * Sends the caller's map unchanged as the arguments of the "CGI_ComInterface" service. On
     * success it delivers only the "data" object, serialized as a JSON string.
     */
    @Override
    public void commonCGIRequest(int channelNo, int subType, Map<String, Object> map, TDSDKListener.TDCommonCGICallBack callback){
        if (callback == null){
            BCLLog.e("callBack == null");
            return ;
        }
        if (this.getIsOnline() != 1) {// 设备是否在线
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

       //设置公共的CGI DATA数据
        if (map == null){
            callback.onError(TDConstants.TDMessageCode.TD_SDK_PARAM_ERROR.getValue());
            return ;
        }

        InvokeServiceParam awsIOTCGICMD = new InvokeServiceParam();
        awsIOTCGICMD.setIotId(devicePannel.getIotId());
        awsIOTCGICMD.setIdentifier("CGI_ComInterface");
        awsIOTCGICMD.setArgs(map);
        String json = GsonUtils.toJson(awsIOTCGICMD);
        BCLLog.i( "commonCGIRequest...requestJson = " + json);

        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if (callback == null){
                    return ;
                }
                if (!b || o == null){
                    BCLLog.i( "commonCGIRequest...response error...!b || o == null");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }else{
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(o.toString());
                        // optInt returns 0 when "code" is absent, so a response without a code
                        // counts as failure.
                        int code = jsonObject.optInt("code");
                        if (code != 200){
                            BCLLog.i( "commonCGIRequest...response error...code=" + code);
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return ;
                        }

                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null){
                            BCLLog.i( "commonCGIRequest...response error...data=" + dataObject);
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return ;
                        }
                        // Only the "data" object is handed back; "code" and any other top-level
                        // fields are dropped.
                        callback.onSuccess(dataObject.toString());
                    } catch (JSONException e) {
                        BCLLog.e("commonCGIRequest...response error..."+e.getMessage());
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });

    }


    /**
     * @description : 获取设备是否支持联动布防
     * @param channelNo : 通道号
     * @param callback : 回调
     **/
    @Override
    public void getDeviceAlarmLinkSetEnable(int channelNo, TDSDKListener.TDGetAbilityObjectCallBack callback){
        if (callback == null)
        {
            BCLLog.e( "callback == null");
            return ;
        }
        // When the panel is missing, the method returns without calling the callback, so the
        // caller never gets a result.
        if (devicePannel == null){
            BCLLog.e("devicePannel == null");
            return;
        }

        //先判断库里如果有数据直接返回
        int abilityValue = getLocalChannelEnable("linkageDisarmEnable" , channelNo);
        if (abilityValue != -1)//数据库有数据直接返回
        {
            callback.onSuccess(abilityValue);
            return ;
        }


        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();

        // NetVideoServer devices are asked for the NVR parameter capability; all other device
        // types are asked for the system parameter capability.
        if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            capType.setMainType("064-NVRParam");
            capType.setSubType("00232-linkIpcUndefend");
        } else {
            capType.setMainType("016-SystemParam");
            capType.setSubType("00220-supportOneKeyUndefend");
        }
        capDiscriptionBean.setCapType(capType);

        // The channel segment is always Integer.MAX_VALUE (2147483647), not channelNo, so every
        // channel sends the same request. channelNo only picks which cache row the result goes
        // into.
        String cgiData = this.getCGIPostRequestParams(devicePannel.getIotId(),BCLStringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE),capDiscriptionBean);

        devicePannel.invokeService(cgiData, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                // Every failure path below falls back to the device-level stored ability through
                // isDeviceAlarmLinkSetAbilityFailed instead of reporting an error straight away.
                if (!b || o == null){
                    //请求失败了，从库里去数据
                    final String iotId = getChannelIotIdByNum(channelNo);
                    isDeviceAlarmLinkSetAbilityFailed(channelNo,iotId,callback);
                }else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(o.toString());
                        int code = jsonObject.optInt("code");
                        if (code != 200){
                            final String iotId = getChannelIotIdByNum(channelNo);
                            isDeviceAlarmLinkSetAbilityFailed(channelNo,iotId,callback);
                            return ;
                        }

                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null){
                            final String iotId = getChannelIotIdByNum(channelNo);
                            isDeviceAlarmLinkSetAbilityFailed(channelNo,iotId,callback);
                            return ;
                        }
                        JSONArray jsonArray = dataObject.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0){
                            final String iotId = getChannelIotIdByNum(channelNo);
                            isDeviceAlarmLinkSetAbilityFailed(channelNo,iotId,callback);
                            return ;
                        }

                        ChanBasicCapListBean channelCapBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);

                        if (channelCapBean ==null || channelCapBean.getCapTypeList() == null){
                            final String iotId = getChannelIotIdByNum(channelNo);
                            isDeviceAlarmLinkSetAbilityFailed(channelNo,iotId,callback);
                            return ;
                        }
                        boolean isSupport = channelCapBean.getCapTypeList().getSupport();
                        callback.onSuccess(isSupport ? 1 : 0);

                        //设置数据库的值
                        final String iotId = getChannelIotIdByNum(channelNo);
                        setLocalChannelEnable(iotId,"linkageDisarmEnable" , channelNo, isSupport ? 1 : 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        final String iotId = getChannelIotIdByNum(channelNo);
                        isDeviceAlarmLinkSetAbilityFailed(channelNo,iotId,callback);
                    }
                }
            }
        });
    }

    /**
     * @param channelNo : 通道号
     * @param iotId : 通道的 iotId
     * @param callback : 回调接口
     * @description : 当前设备是否支持联动布防 的抽取
     **/
    private void isDeviceAlarmLinkSetAbilityFailed(int channelNo, String iotId, TDSDKListener.TDGetAbilityObjectCallBack callback){
        if (callback == null)return;
        int abilityValue = TDDeviceManage.getInstance().getLocalDevieAbility(iotId,"linkageDisarmEnable");
        if (abilityValue != -1)//数据库有数据直接返回
        {
            setLocalChannelEnable(iotId , "linkageDisarmEnable", channelNo,abilityValue);

            callback.onSuccess(abilityValue);
        }else{
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * @description : 获取一键撤防使能
     * @param channelNo : 通道号
     * @param callBack : 回调
     **/
    @Override
    public void getOneKeyUndefendEnable(int channelNo, TDSDKListener.TDDeviceLinkageDisarmCallBack callBack){
        if (callBack == null){
            BCLLog.e("callBack == null");
            return ;
        }
        if (devicePannel == null){
            BCLLog.e("devicePannel == null");
            return ;
        }

        if (this.getIsOnline() != 1){
            BCLLog.e("getOneKeyUndefendEnableWithChannelNo:DEVICE_IS_ONLINE");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // 73832 is the enable type sent in the path. setOneKeyUndefendEnable sends the same value,
        // so reads and writes address the same setting.
        String resourcePath = BCLStringUtils.format("/CGI/System/CommonEnable/channels/%d/Type/%d",channelNo, 73832);
        String params = this.getCGIGetRequestParams(devicePannel.getIotId(),resourcePath);
        // As in deviceRestoreFactory, a request that cannot be built is reported as the device
        // being offline.
        if (TextUtils.isEmpty(params)){
            BCLLog.e("getOneKeyUndefendEnableWithChannelNo:params is empty");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if(callBack == null) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                // This query has no cache and no fallback; every failure goes straight to onError.
                if (!b || o == null){
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(o.toString());
                        int code = jsonObject.optInt("code");
                        if (code != 200){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return ;
                        }

                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return ;
                        }
                        JSONArray jsonArray = dataObject.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return ;
                        }
                        // The parsed bean is passed to the caller whole, so the caller can change
                        // it and send it back through setOneKeyUndefendEnable.
                        CGICommonEnableBean commonEnableBean = CGIUtil.xmlToObject(jsonArray, CGICommonEnableBean.class);

                        if (commonEnableBean == null){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return ;
                        }

                        callBack.onSuccess(commonEnableBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }

    /**
     * @param commonEnableBean ： 实体类
     **/
    @Override
    public void setOneKeyUndefendEnable(int channelNo, CGICommonEnableBean commonEnableBean, TDSDKListener.TDDeviceLinkageDisarmCallBack callBack){
        if (callBack == null)
        {
            BCLLog.e("callBack == null");
            return ;
        }
        if (devicePannel == null){
            BCLLog.e("devicePannel == null");
            return ;
        }

        if (this.getIsOnline() != 1){
            BCLLog.e("setOneKeyUndefendEnable:DEVICE_IS_ONLINE");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        String resourcePath = BCLStringUtils.format("/CGI/System/CommonEnable/channels/%d/Type/%d",channelNo, 73832);
        // commonEnableBean becomes the request body; null is passed on as-is without being checked
        // here.
        String params = this.getCGIPutRequestParams(devicePannel.getIotId(),resourcePath,commonEnableBean);
        if (TextUtils.isEmpty(params)){
            BCLLog.e("setOneKeyUndefendEnable:params is empty");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean b, Object o) {
                if(callBack == null) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                if (!b || o == null){
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }else {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(o.toString());
                        int code = jsonObject.optInt("code");
                        if (code != 200){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return ;
                        }

                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return ;
                        }
                        JSONArray jsonArray = dataObject.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return ;
                        }
                        // A reply that cannot be parsed reports TD_HTTPS_DATA_ERROR rather than a
                        // request error, unlike the earlier checks.
                        CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                        if (cgiResponseStatusBean == null){
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return ;
                        }
                        String status = cgiResponseStatusBean.getStatusString();
                        // Only the exact status string "OK" counts as success. On success the
                        // caller gets back the bean it sent, not a value read from the device.
                        if (status.equals("OK")){
                            callBack.onSuccess(commonEnableBean);
                        }else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }
        });
    }
}
