package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CGIBasicCapBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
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
 * Each capability query follows the same order: per-channel cache first, then a request through
 * P2PProHttpClient, then the stored ability for the channel's id when the request or parsing
 * fails.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * This field is set from the cache, from the fallback and from a "guardLight" match, and it
     * starts as false.
     */
    private boolean supportWarningLight = false; //是否支持红蓝警示灯

    private String deviceSN;


    /**
     * This queries sys_AbilityAssemble for one channel and answers with 0 or 1. It runs no cache
     * lookup first, but it caches the result once the answer is parsed.
     */
    private void getNvrChannelActiveStrategyEnable(String devId, int channelNum, final TDSDKListener.TDGetAbilityObjectCallBack callBack) {

        //1 组装报文
        P2PProInvokeServiceParam p2PProInvokeServiceParam = new P2PProInvokeServiceParam();
        Map<String, Object> param = new HashMap<>();
        param.put("MajorType", 9);
        param.put("MinorType", 0x100001);
        p2PProInvokeServiceParam.setDeviceSN(deviceSN);
        p2PProInvokeServiceParam.setMethod("sys_AbilityAssemble");
        p2PProInvokeServiceParam.setParams(param);
        p2PProInvokeServiceParam.setChannel(channelNum);
        p2PProInvokeServiceParam.setType(1);
        String json = GsonUtils.toJson(p2PProInvokeServiceParam);
        //2 发送报文
        P2PProHttpClient.getInstance().invokeService(json, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optJSONObject returns null instead of throwing, so a reply with no "content"
                    // goes straight to the failure path.
                    JSONObject jsonObjectContent = jsonObject.optJSONObject("content");
                    if (jsonObjectContent == null){
                        //失败
                        getActiveStrategyFailed(devId, callBack);
                        return;
                    }
                    JSONArray param = jsonObjectContent.optJSONArray("Param");
                    if (param == null){
                        BCLLog.e("param==null");
                        return;
                    }

                    // Index 3 is read below, so the array needs at least four elements. A shorter
                    // array is treated like a failed request and falls back to the stored value.
                    if (param.length() > 3){
                        int paramValue = param.optInt(3);
                        //1代表支持，0代表不支持
                        int enable = (paramValue >>1)&1;
                        callBack.onSuccess(enable);
                        // The caller receives the fresh value before it is written to the
                        // per-channel cache under the key "activeStrategy".
                        setLocalChannelEnable(devId, "activeStrategy", channelNum, enable);
                    }else {

                        //失败
                        getActiveStrategyFailed(devId, callBack);

                    }


                } catch (Exception e) {
                    e.printStackTrace();

                    getActiveStrategyFailed(devId, callBack);
                }


            }

            @Override
            public void onError(P2PProError error) {
                //失败
                getActiveStrategyFailed(devId, callBack);
            }
        });
    }


    @Override
    public void getAlarmOutCount(TDSDKListener.TDGetLinkAlarmOutCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // This is a GET request for the basic capability document, with no per-channel cache.
        String params = getCGIGetRequestParams("/ISAPI/System/basic/capabilities");
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callback == null){
                  return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                    if (jsonObject2 == null){
                       callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                       return;
                    }
                    // The payload is an array nested inside the outer "content" object under a
                    // second "content" key. A missing or empty array is reported as a request
                    // error.
                    JSONArray arrayContent = jsonObject2.optJSONArray("content");
                    if (arrayContent == null || arrayContent.length() == 0){
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    CGIBasicCapBean digitalChannelCountBean = CGIUtil.xmlToObject(arrayContent, CGIBasicCapBean.class);

                    // A payload that cannot be converted is reported as a data error, which is
                    // distinct from the request errors above.
                    if (digitalChannelCountBean == null) {
                        callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    } else {
                        callback.onSuccess(digitalChannelCountBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (callback != null) {
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }


    @Override
    public void getOwnerIdsByDeviceId(String deviceId, String reason, String fileName, String lastReason, TDSDKListener.TDGetOwnerIdsByDeviceIdCallBack callback) {
        if (callback == null) {
            BCLLog.e("callBack == null");
            return;
        }

        Map<String, Object> param = new HashMap<String, Object>();
        param.put("uploadFileUrl", fileName);
        param.put("feedBackUrl", lastReason);
        param.put("userId", deviceId);
        // reason must be a decimal integer string, and it is sent as secTime. Otherwise
        // Integer.valueOf throws NumberFormatException to the caller before any request is sent.
        param.put("secTime", Integer.valueOf(reason));

        String invokeServiceParam = buildInvokeServiceParam(
                "sys_UploadLog", param);
        P2PProHttpClient.getInstance().invokeService(invokeServiceParam, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String msg) {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject content = jsonObject.optJSONObject("content");
                    if (content == null) {
                        callback.onError(-1);
                        return;
                    }
                    int ret = content.optInt("ret");
                    // Only ret 0 counts as success. Any other ret is reported as a generic request
                    // error rather than as the device's own code, and a missing "content" or bad
                    // JSON reports -1.
                    if (ret == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(-1);
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                // The transport's own error code is passed through when one is available.
                callback.onError(p2PProError == null ? TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue():p2PProError.getCode());
            }
        });
    }


    /**
     * 获取识别类型警戒能力
     */
    @Override
    public void getIdentifyAlarmTypeAbility(int channelNo, final TDSDKListener.TDGetIdentifyAlarmCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        int identifyPersonEnable = getLocalChannelEnable("identifyPersonEnable", channelNo);
        int identifyCarEnable = getLocalChannelEnable("identifyCarEnable", channelNo);
        int identifyAllEnable = getLocalChannelEnable("identifyAllEnable", channelNo);
        // A cached answer is used only when all three flags are present; -1 means a flag has never
        // been stored. Because this check runs before the online check, a cached answer is
        // returned even when the device is offline.
        if (identifyPersonEnable != -1 && identifyCarEnable != -1 && identifyAllEnable != -1){
            boolean isSupportPerson = (identifyPersonEnable == 1);
            boolean isSupportCar = (identifyCarEnable == 1);
            boolean isSupportAll = (identifyAllEnable == 1);
            callback.onSuccess(isSupportPerson, isSupportCar, isSupportAll);
            return;
        }

        // The device is asked only on a cache miss. An offline device then gets a not-online error
        // rather than the stored-value fallback.
        if (getIsOnline() != 1){
            callback.onError(TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(),
                    TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }


        final String devId = getChannelIotIdByNum(channelNo);
        CapDiscriptionBean conditionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType recvcapType = new CapDiscriptionBean.CapType();
        recvcapType.setMainType("015-AlarmParam"); // 查询条件
        recvcapType.setSubType("00125-MDMotionDetectionSubList"); // 查询条件
        conditionBean.setCapType(recvcapType);
        // CGI/System/channels/1/capabilities
        String params = getCGIPostRequestParams(String.format("/CGI/System/channels/%d/capabilities", channelNo), conditionBean, channelNo);


        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getJSONObject throws JSONException when "content" is missing, so that case
                    // reaches the catch block and then the stored-value fallback, not the null
                    // branch.
                    JSONObject channelsDetectionCapsBeanLayout = jsonObject.getJSONObject("content");
                    if (channelsDetectionCapsBeanLayout == null){
                        getIdentifyAlarmTypeAbilityFailed(devId, callback);
                        return;
                    }
                    // The array sits under a second "content" key inside the outer content object.
                    // A missing or empty array uses the stored-value fallback.
                    JSONArray arrayContent = channelsDetectionCapsBeanLayout.optJSONArray("content");
                    if (arrayContent == null || arrayContent.length() == 0){
                        getIdentifyAlarmTypeAbilityFailed(devId, callback);
                        return;
                    }
                    ChanBasicCapListBean chanBasicCapListBeanDatas = CGIUtil.xmlToObject(arrayContent, ChanBasicCapListBean.class);
                    if (chanBasicCapListBeanDatas == null){
                        getIdentifyAlarmTypeAbilityFailed(devId, callback);
                    }else {
                        ChanBasicCapListBean.CapTypeLayout capTypeListBean =  chanBasicCapListBeanDatas.getCapTypeList();
                        // Every missing level of the reply (bean, layout) takes the same
                        // stored-value fallback.
                        if (capTypeListBean == null){
                            getIdentifyAlarmTypeAbilityFailed(devId, callback);
                            return;
                        }
                        boolean support = capTypeListBean.getSupport();
                        if (support){
                            List<ChanBasicCapListBean.SubCap> subCaps = capTypeListBean.getSubCaps();
                            // When the capability is supported but lists no sub capabilities, all
                            // three types are reported as unsupported and cached as 0. This is a
                            // real answer, not a failure.
                            if (subCaps == null || subCaps.size()<=0){
                                if (callback!= null){
                                    callback.onSuccess(false,false,false);
                                }
                                setLocalChannelEnable(devId, "identifyPersonEnable", channelNo, 0);
                                setLocalChannelEnable(devId, "identifyCarEnable", channelNo, 0);
                                setLocalChannelEnable(devId, "identifyAllEnable", channelNo, 0);

                            }else {
                                // Only the first sub capability is inspected, and any others are
                                // ignored.
                                ChanBasicCapListBean.SubCap subCap = subCaps.get(0);
                                ArrayList<String> supportType = subCap.getSupportType();
                                boolean isSupportPerson = false;
                                boolean isSupportCar = false;
                                boolean isSupportAll = false;
                                // A null type list is treated as a failure. An empty list instead
                                // yields three false flags, which are cached as 0.
                                if (supportType != null){
                                    for (String type : supportType){
                                        if (TextUtils.isEmpty(type)){
                                            continue;
                                        }

                                        if (TextUtils.equals(type,"people")){
                                            isSupportPerson = true;
                                        }
                                        if (TextUtils.equals(type,"car")){
                                            isSupportCar = true;
                                        }
                                        if (TextUtils.equals(type,"all")){
                                            isSupportAll = true;
                                        }
                                    }


                                }else {
                                    getIdentifyAlarmTypeAbilityFailed(devId, callback);
                                    return;
                                }
                                // The callback runs first, then all three flags are cached, so the
                                // next call can be answered without contacting the device.
                                if (callback!= null){
                                    callback.onSuccess(isSupportPerson,isSupportCar,isSupportAll);
                                }
                                setLocalChannelEnable(devId, "identifyPersonEnable", channelNo, isSupportPerson?1:0);
                                setLocalChannelEnable(devId, "identifyCarEnable", channelNo, isSupportCar?1:0);
                                setLocalChannelEnable(devId, "identifyAllEnable", channelNo, isSupportAll?1:0);

                            }
                        }else {
                            // A capability the device marks as unsupported is a definite answer,
                            // so zeros are cached for all three types.
                            if (callback!= null){
                                callback.onSuccess(false,false,false);
                            }
                            setLocalChannelEnable(devId, "identifyPersonEnable", channelNo, 0);
                            setLocalChannelEnable(devId, "identifyCarEnable", channelNo, 0);
                            setLocalChannelEnable(devId, "identifyAllEnable", channelNo, 0);
                        }




                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getIdentifyAlarmTypeAbilityFailed(devId, callback);
                }

            }

            @Override
            public void onError(P2PProError p2PProError) {
                getIdentifyAlarmTypeAbilityFailed(devId, callback);
            }
        });


    }

    /**
     * This is the fallback for any failed identify query. It reads stored abilities by device id
     * and succeeds only when all three flags are stored. Otherwise it reports a generic request
     * error.
     */
    private void getIdentifyAlarmTypeAbilityFailed(String devId, TDSDKListener.TDGetIdentifyAlarmCallBack callback) {
        if (callback == null){
            return;
        }
        int identifyPersonEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"identifyPersonEnable");
        int identifyCarEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"identifyCarEnable");
        int identifyAllEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"identifyAllEnable");
        if (identifyPersonEnable != -1 && identifyCarEnable != -1 && identifyAllEnable != -1){
            boolean isSupportPerson = (identifyPersonEnable == 1);
            boolean isSupportCar = (identifyCarEnable == 1);
            boolean isSupportAll = (identifyAllEnable == 1);
            callback.onSuccess(isSupportPerson, isSupportCar, isSupportAll);
        }else {
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(),
                    TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }



    /**
     * 是否支持录像时间设置
     *
     * @param tdGetRecordTimeCallBack
     */
    @Override
    public void getIsSupportRecordTime(int channelNo, final TDSDKListener.TDGetRecordTimeCallBack tdGetRecordTimeCallBack) {
        if (tdGetRecordTimeCallBack == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Any stored value other than -1 is returned as is and is not checked against the device.
        int localChannelEnable = getLocalChannelEnable("recordTimeAbility", channelNo);
        if (localChannelEnable != -1){
            tdGetRecordTimeCallBack.onSuccess(localChannelEnable);
            return;
        }

        // 获取设备能力
        final String channelId = getChannelIotIdByNum(channelNo);
        CapDiscriptionBean conditionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("012-VideoParam");
        capType.setSubType("00157-AudioAlertSoundSecond");
        conditionBean.setCapType(capType);
        // CGI/System/channels/1/capabilities
        String params = getCGIPostRequestParams(String.format("/CGI/System/channels/%d/capabilities", channelNo), conditionBean);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                if (tdGetRecordTimeCallBack == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getJSONObject throws JSONException when "content" is missing, so that case
                    // reaches the catch block and then the stored-value fallback.
                    JSONObject channelsDetectionCapsBeanLayout = jsonObject.getJSONObject("content");
                    if (channelsDetectionCapsBeanLayout == null){
                        getIsSupportRecordTimeFailed(null, channelId, channelNo, tdGetRecordTimeCallBack);
                        return;
                    }
                    JSONArray arrayContent = channelsDetectionCapsBeanLayout.optJSONArray("content");
                    if (arrayContent == null || arrayContent.length() == 0){
                        getIsSupportRecordTimeFailed(null, channelId, channelNo, tdGetRecordTimeCallBack);
                        return;
                    }
                    ChanBasicCapListBean chanBasicCapListBeanDatas = CGIUtil.xmlToObject(arrayContent, ChanBasicCapListBean.class);
                    if (chanBasicCapListBeanDatas == null){
                        getIsSupportRecordTimeFailed(null, channelId, channelNo, tdGetRecordTimeCallBack);
                    }else {
                        ChanBasicCapListBean.CapTypeLayout capTypeListBean =  chanBasicCapListBeanDatas.getCapTypeList();
                        if (capTypeListBean == null){
                            getIsSupportRecordTimeFailed(null, channelId, channelNo, tdGetRecordTimeCallBack);
                            return;
                        }
                        boolean support = capTypeListBean.getSupport();
                        if (support){
                            List<ChanBasicCapListBean.SubCap> subCaps = capTypeListBean.getSubCaps();
                            // Unlike the identify query, a supported capability with no sub
                            // capabilities counts as a failure here. The stored value or an error
                            // is returned, never 0.
                            if (subCaps == null || subCaps.size()<=0){
                                getIsSupportRecordTimeFailed(null, channelId, channelNo, tdGetRecordTimeCallBack);
                            }else {
                                ChanBasicCapListBean.SubCap subCap = subCaps.get(0);
                                if (subCap == null || subCap.getSupportType() == null || subCap.getSupportType().size() <= 0){
                                    getIsSupportRecordTimeFailed(null, channelId, channelNo, tdGetRecordTimeCallBack);
                                }else {
                                    // The first supported type must be a decimal integer string.
                                    // Only JSONException is caught below, so a
                                    // NumberFormatException from this parse propagates out of
                                    // onSuccess without any callback being made.
                                    int recordTimeAbility = Integer.parseInt(subCap.getSupportType().get(0));
                                    setLocalChannelEnable(channelId, "recordTimeAbility", channelNo, recordTimeAbility);
                                    tdGetRecordTimeCallBack.onSuccess(recordTimeAbility);
                                }
                            }
                        }else {

                            // When the device reports the capability as unsupported, no 0 is
                            // cached. The stored value or an error is returned instead.
                            getIsSupportRecordTimeFailed(null, channelId, channelNo, tdGetRecordTimeCallBack);
                        }




                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getIsSupportRecordTimeFailed(null, channelId, channelNo, tdGetRecordTimeCallBack);
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                getIsSupportRecordTimeFailed(p2PProError, channelId, channelNo, tdGetRecordTimeCallBack);
            }
        });
    }



    /**
     * This is the fallback for a failed record-time query. A stored value is copied back into the
     * per-channel cache and reported as success. Without one, the transport error code is used
     * when present, otherwise a generic request error.
     */
    private void getIsSupportRecordTimeFailed(P2PProError p2PProError,String channelId, int channelNo, TDSDKListener.TDGetRecordTimeCallBack tdGetRecordTimeCallBack) {
        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channelId, "recordTimeAbility");
        if (localDevieAbility != -1) {
            BCLLog.e("getIsSupportRecordTime, use db value: " + localDevieAbility);
            setLocalChannelEnable(channelId, "recordTimeAbility", channelNo, localDevieAbility);

            if (tdGetRecordTimeCallBack != null) {


                tdGetRecordTimeCallBack.onSuccess(localDevieAbility);
            }
        } else {

            if (tdGetRecordTimeCallBack != null) {
                tdGetRecordTimeCallBack.onError(p2PProError == null ? TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue():p2PProError.getCode());
            }
        }
    }


    @Override
    public void getRedAndBlueLightAbility(final int channelNum, final TDSDKListener.TDGetAbilityObjectCallBack callBack) {

        if (callBack == null) {
            BCLLog.e("TDSDKListener.getRedAndBlueLightAbility callBack");
            return;
        }

        // A cached value also refreshes supportWarningLight, so the field always tracks the last
        // answer returned.
        int localChannelEnable = getLocalChannelEnable("redAndBlueLightEnable", channelNum);
        if (localChannelEnable != -1){
            if (localChannelEnable == 1){
                this.supportWarningLight = true;
            }else {
                this.supportWarningLight = false;
            }
            callBack.onSuccess(localChannelEnable);
            return;
        }

        // 获取设备能力
        final CapDiscriptionBean conditionBean = new CapDiscriptionBean();
        conditionBean.setStrCapType("motionLink");
        // CGI/System/channels/1/capabilities
        String params = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", channelNum), conditionBean);
        final String devId = getChannelIotIdByNum(channelNum);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String s) {
                if (callBack == null) {
                    BCLLog.e("callBack==null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optJSONObject is used here, so a missing "content" reaches the fallback
                    // without an exception.
                    JSONObject channelsDetectionCapsBeanLayout = jsonObject.optJSONObject("content");
                    if (channelsDetectionCapsBeanLayout == null){
                        getRedAndBlueLightEnableFailed(devId, callBack);
                        return;
                    }
                    JSONArray arrayContent = channelsDetectionCapsBeanLayout.optJSONArray("content");
                    if (arrayContent == null || arrayContent.length() == 0){
                        getRedAndBlueLightEnableFailed(devId, callBack);
                        return;
                    }
                    ChanBasicCapListBean chanBasicCapListBeanDatas = CGIUtil.xmlToObject(arrayContent, ChanBasicCapListBean.class);
                    // The support flag is not consulted here. Only the presence of a "guardLight"
                    // type decides the answer.
                    if (chanBasicCapListBeanDatas == null || chanBasicCapListBeanDatas.getCapTypeList() == null){
                        getRedAndBlueLightEnableFailed(devId, callBack);
                    }else {
                        List<ChanBasicCapListBean.SubCap> subCaps = chanBasicCapListBeanDatas.getCapTypeList().getSubCaps();
                        if (subCaps == null || subCaps.size()<=0){
                            getRedAndBlueLightEnableFailed(devId, callBack);
                        }else {
                            ChanBasicCapListBean.SubCap subCap = subCaps.get(0);
                            ArrayList<String> supportType = subCap.getSupportType();
                            if (supportType == null){
                                getRedAndBlueLightEnableFailed(devId, callBack);
                            }else {

                                // The first "guardLight" entry ends the scan. The callback runs
                                // before the value 1 is cached.
                                for (String type: supportType){
                                    if (TextUtils.isEmpty(type)){
                                        continue;
                                    }
                                    if (TextUtils.equals(type,"guardLight")){
                                        callBack.onSuccess(1);
                                        supportWarningLight = true;
                                        setLocalChannelEnable(devId, "redAndBlueLightEnable", channelNum, 1);
                                        return;
                                    }
                                }
                                // When no type matches, the result is cached as 0 before the
                                // callback. Unlike the match branch, supportWarningLight is left
                                // unchanged here.
                                setLocalChannelEnable(devId, "redAndBlueLightEnable", channelNum, 0);
                                //执行到这里，说明没找到，则返回callback onSuccess 0
                                callBack.onSuccess(0);

                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getRedAndBlueLightEnableFailed(devId, callBack);
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                getRedAndBlueLightEnableFailed(devId, callBack);
            }
        });
    }

    /**
     * This is the fallback for a failed red/blue light query. A stored value updates
     * supportWarningLight and is reported as success. Otherwise a generic request error is
     * reported.
     */
    private void getRedAndBlueLightEnableFailed(String devId, TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null){
            return;
        }
        int redAndBlueLightEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"redAndBlueLightEnable");
        if (redAndBlueLightEnable != -1){
            if (redAndBlueLightEnable == 1){
                this.supportWarningLight = true;
            }else {
                this.supportWarningLight = false;
            }
            callBack.onSuccess(redAndBlueLightEnable);
        }else {
            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }
}
