package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGICapDiscriptionBean;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIDiskManageInfoBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyDefendBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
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
 * Device model used by the P2P pro SDK. Capability and setting calls are sent as CGI requests
 * through P2PProHttpClient, and results arrive asynchronously on the given callback. Capability
 * answers are cached locally, with -1 meaning unknown, so that repeated queries avoid network
 * round trips.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private String deviceSN;
    private int iDevTypeId;



    /**
     * Asks the device which channels support one-key undefend. Every failure, whether transport,
     * missing content, empty array, unparsable reply or bad JSON, reaches the caller as
     * TD_HTTPS_REQUEST_ERROR.
     */
    @Override
    public void getSupportOneKeyDefendChannels(final TDSDKListener.TDOneKeyDefendChannelsCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        //  /CGI/System/channels/capabilities
        CapDiscriptionBean discriptionBean = new CapDiscriptionBean();
        discriptionBean.setStrCapType("OneKeyUndefendChn");
        String params = getCGIPostRequestParams("/CGI/System/channels/capabilities", discriptionBean);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callback == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Replies nest an inner "content" array inside an outer "content" object. Both
                    // must be present, and the array must be non-empty, before the XML-style
                    // conversion is tried.
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        if (callback != null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        if (callback != null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                        return;
                    }
                    // A null bean after conversion counts as a request error, the same as missing
                    // content.
                    CGIResponseOneKeyDefendBean oneKeyDefendBean = CGIUtil.xmlToObject(jsonArray, CGIResponseOneKeyDefendBean.class);
                    if (oneKeyDefendBean == null) {
                        if (callback != null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(oneKeyDefendBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callback != null) {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });

    }

    @Override
    public void getSupportPersonCarSearch(final TDSDKListener.TDPersonCarSearchCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // The cache value -1 means not yet known, 1 means supported, and any other value is
        // reported as unsupported, with no request sent.
        int abilityConfig = getPersonCarSearchEnable();//获取本地缓存 避免频繁刷新
        if(abilityConfig != -1){
            boolean abilitySupport = abilityConfig == 1 ;
            callback.onSuccess(abilitySupport);
            return;
        }
        CapDiscriptionBean discriptionBean = new CapDiscriptionBean();
        //局部变量，如果是录像机时，通道号使用 Integer.MAX_VALUE
        int iChannelNo=1;
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // Only NetVideoServer devices ask for the NVR smart-search subtype. For other types the
        // CapType stays unset.
        if(getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            iChannelNo= Integer.MAX_VALUE;
            //用于判断设备NVR 设备是否支持以图搜图
            capType.setMainType("064-NVRParam");
            capType.setSubType("00192-SupportSmartSearch");
        }
        discriptionBean.setCapType(capType);

        // For example, an NVR queries "/CGI/System/channels/2147483647/capabilities" with the
        // smart-search subtype. Other devices query "/CGI/System/channels/1/capabilities" with an
        // empty CapType.
        String params = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", iChannelNo), discriptionBean);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                // An empty response returns without calling the callback, so the caller gets
                // neither success nor error.
                if (TextUtils.isEmpty(json) || callback == null) {
                    BCLLog.e("json == null or callback == null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        BCLLog.e("isSupportGetPersonSearchFailed,data == null");
                        isSupportGetPersonSearchFailed(callback);
                        return;
                    }


                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        BCLLog.e("isSupportGetPersonSearchFailed,jsonArray == null || jsonArray.length() == 0");
                        isSupportGetPersonSearchFailed(callback);
                        return;
                    }

                    // The parsed list must carry a capability layout. Without one, the query
                    // counts as failed and falls back to the stored device ability.
                    ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                    if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                        BCLLog.e("getChannelAutoMaintainAbility,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                        isSupportGetPersonSearchFailed(callback);
                        return;
                    }

                    ChanBasicCapListBean.CapTypeLayout capTypeLayout = chanBasicCapListBean.getCapTypeList();
                    if(capTypeLayout == null){
                        isSupportGetPersonSearchFailed(callback);
                        return;
                    }

                    // Supported only when the top-level flag is true and the first sub-capability
                    // lists "notSupportUnderline". Later sub-capabilities are never read. Missing
                    // or empty sub-capabilities give false rather than the failure path.
                    boolean support = capTypeLayout.getSupport();
                    boolean isEnable = false;
                    List<ChanBasicCapListBean.SubCap> subCapArry = capTypeLayout.getSubCaps();
                    if (subCapArry != null && !subCapArry.isEmpty()) {
                        ChanBasicCapListBean.SubCap subcap = subCapArry.get(0);
                        ArrayList<String> arry = subcap.getSupportType();
                        // A present first sub-capability with no support-type list is treated as a
                        // failed query, not as unsupported.
                        if(arry == null){
                            isSupportGetPersonSearchFailed(callback);
                            return;
                        }
                        for (String s : arry) {
                            if (!TextUtils.isEmpty(s)) {
                                if (TextUtils.equals(s, "notSupportUnderline") && support) {
                                    isEnable = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (callback != null) {
                        callback.onSuccess(support && isEnable);
                        // A successful answer is cached as 1 or 0 with the flag true. The fallback
                        // path stores its value with the flag false.
                        setPersonCarSearchEnable(support && isEnable?1:0,true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("getChannelAutoMaintainAbility,error :" + e.getMessage());
                    isSupportGetPersonSearchFailed(callback);
                }
            }

            @Override
            public void onError(P2PProError error) {

                isSupportGetPersonSearchFailed(callback);
            }
        });
    }


    /**
     * Fallback for person/car search. It uses the device-level value stored for this deviceSN
     * under "getPersonCarSearchAbility", writes it back to the cache and reports it. Only when
     * that is also -1 does the caller get TD_HTTPS_REQUEST_ERROR.
     */
    private void isSupportGetPersonSearchFailed(TDSDKListener.TDPersonCarSearchCallback callback) {
        if (callback == null) {
            return;
        }
        int isSupport = TDDeviceManage.getInstance().getLocalDevieAbility(this.deviceSN, "getPersonCarSearchAbility");
        if(isSupport != -1){
            setPersonCarSearchEnable(isSupport,false);
            callback.onSuccess(isSupport == 1);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /***
     * 查询设备是否支持双网卡切换
     * 续接接口：/CGI/System/channels/%d/capabilities中 MainType="010-NetParam" SubType="00153-SupportSimSlotSwitch"
     * */
    @Override
    public void getSupportSimSlotSwitch(final int channelNum, TDSDKListener.TDGetSimSlotSwitchCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callback == null");
            return;
        }

        // NetVideoServer devices always report no SIM slot switching, and no request or cache
        // lookup is made.
        if(getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            callBack.onSuccess(false);
            return;
        }

        //获取本地缓存 避免频繁刷新
        int abilityConfig = getLocalChannelEnable("getSimSlotSwitchAbility", channelNum);
        if(abilityConfig != -1){
            boolean abilitySupport = abilityConfig == 1 ;
            callBack.onSuccess(abilitySupport);
            return;
        }

        CapDiscriptionBean discriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("010-NetParam");
        capType.setSubType("00153-SupportSimSlotSwitch");
        discriptionBean.setCapType(capType);

        String params = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", channelNum), discriptionBean);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json) || callBack == null) {
                    BCLLog.e("json == null or callback == null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        BCLLog.e("isSupportGetSimSlotSwitchFailed,data == null");
                        isSupportGetSimSlotSwitchFailed(callBack);
                        return;
                    }


                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        BCLLog.e("isSupportGetSimSlotSwitchFailed,jsonArray == null || jsonArray.length() == 0");
                        isSupportGetSimSlotSwitchFailed(callBack);
                        return;
                    }

                    ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                    if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                        BCLLog.e("isSupportGetSimSlotSwitchFailed,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                        isSupportGetSimSlotSwitchFailed(callBack);
                        return;
                    }

                    // Only the top-level support flag is used here. Sub-capabilities are not
                    // inspected.
                    boolean support = chanBasicCapListBean.getCapTypeList().getSupport();
                    callBack.onSuccess(support);
                    String channelIotId = getChannelIotIdByNum(channelNum);
                    // The cache entry is keyed by the channel's IoT id and the channel number,
                    // matching the per-channel lookup made before the request.
                    setLocalChannelEnable(channelIotId,"getSimSlotSwitchAbility",channelNum,support?1:0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("isSupportGetSimSlotSwitchFailed,error :" + e.getMessage());
                    isSupportGetSimSlotSwitchFailed(callBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                isSupportGetSimSlotSwitchFailed(callBack);
            }
        });
    }

    /**
     * Fallback for SIM slot switching. It reads the device-level value under
     * "getSimSlotSwitchAbility", while the normal cache is per channel. Unlike the person/car
     * fallback, it does not write the value back to the cache.
     */
    private void isSupportGetSimSlotSwitchFailed(TDSDKListener.TDGetSimSlotSwitchCallBack callback) {
        if (callback == null) {
            return;
        }
        int isSupport = TDDeviceManage.getInstance().getLocalDevieAbility(this.deviceSN, "getSimSlotSwitchAbility");
        if(isSupport != -1){
            callback.onSuccess(isSupport == 1);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }


    @Override
    public void switchSim(int channelNo, CGICommonEnableBean commonEnableBean, final TDSDKListener.TDSwitchSimCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callBack == null");
            return;
        }
        // A null enable bean is reported with TD_SDK_DEVICE_NOT_ONLINE, the same code used when no
        // request parameters could be built.
        if (commonEnableBean == null) {
            BCLLog.e("commonEnableBean == null");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Devices without CGI support get TD_HTTPS_REQUEST_ERROR and no request is sent.
        if (!isSupportCGI()) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // For example, channel 1 with enable type 3 becomes
        // "/CGI/System/CommonEnable/channels/1/Type/3".
        String params = getCGIPutRequestParams(String.format("/CGI/System/CommonEnable/channels/%d/Type/%d",
                channelNo,commonEnableBean.getType()), commonEnableBean);
        // Empty request parameters mean no request can be sent. This is reported as the device not
        // being online.
        if (TextUtils.isEmpty(params)) {
            BCLLog.e("getOneKeyUndefendParam:params is empty");
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callBack == null) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("code");
                    // A missing "code" reads as 0 through optInt, so a reply without it goes on to
                    // the content checks.
                    if(code != 0){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }


                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // Success needs a status string of exactly "OK". A null bean or any other
                    // status gives TD_HTTPS_DATA_ERROR. A null status string throws inside the try
                    // and is caught, so it gives TD_HTTPS_REQUEST_ERROR.
                    CGIResponseStatusBean cgiResponseStatusBean = CGIUtil.xmlToObject(jsonArray, CGIResponseStatusBean.class);
                    if(cgiResponseStatusBean == null){
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }else {
                        if(cgiResponseStatusBean.getStatusString().equals("OK")){
                            callBack.onSuccess();
                        }else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (callBack == null) {
                    BCLLog.e("setImageStyleListener==null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }



    @Override
    public void getDiskManageInfoDetail(final TDSDKListener.TDGetDiskManageBack callback) {
        if (callback == null) {
            BCLLog.e("TDSDKListener.TDGetDeviceVersionBack callBack== null");
            return;
        }

        // A GET request with no body, unlike the capability queries, which POST a description
        // bean.
        String params = getCGIGetRequestParams("/ISAPI/ContentMgmt/Storage/hdd/");
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getJSONObject throws when "content" is absent, so that case goes through the
                    // JSONException handler and ends as TD_HTTPS_REQUEST_ERROR.
                    JSONObject data = jsonObject.getJSONObject("content");
                    if (data == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    JSONArray jsonArray = data.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    // A reply that parses to no bean is a data error, while malformed JSON is a
                    // request error.
                    CGIDiskManageInfoBean cgiDiskManageInfoBean = CGIUtil.xmlToObject(jsonArray, CGIDiskManageInfoBean.class);
                    if (cgiDiskManageInfoBean != null) {
                        callback.onSuccess(cgiDiskManageInfoBean);
                    } else {
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }


            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                // Unlike the other queries here, this one passes the transport error's own code to
                // the caller. Only a null error becomes TD_HTTPS_REQUEST_ERROR.
                int errorCode;
                if (error == null) {
                    errorCode = TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue();
                } else {
                    errorCode = error.getCode();
                }

                callback.onError(errorCode);
            }
        });
    }

    @Override
    public void setDeviceSimList(ArrayList<DeviceSIMCardInfo> simList) {
        setSimCardInfo(simList);
    }


    @Override
    public void getNVRAISearchAndSearchTypeEnable(final int channelNo, final TDSDKListener.AISearchCapabilitiesCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Any device type other than NetVideoServer reports all four search capabilities as false
        // without a request.
        if(this.iDevTypeId != TDEnumeration.DevType.NetVideoServer.getValue()){
            callback.onSuccess(false,false,false,false);
            return;
        }
        int isAISearch = getAiSearchEnable();
        int isFaceSearch = getFaceSearchEnable();
        int isHumanSearch = getHumanBodySearchEnable();
        int isCarSearch = getCarSearchEnable();
        // The cached answer is used only when all four flags are known. If any one is -1, all
        // capabilities are fetched again in one request.
        if(isAISearch != -1 && isFaceSearch != -1 && isHumanSearch != -1&& isCarSearch != -1 ){
            callback.onSuccess(isAISearch == 1,isFaceSearch == 1,isHumanSearch == 1,isCarSearch == 1);
            return;
        }
        // One request carries five capability types, including both the NVR face and NVR VCA list
        // entries. The overload that parses the reply reduces them to the four flags passed to the
        // callback.
        final CGICapDiscriptionBean cgiCapDiscriptionBean = new CGICapDiscriptionBean();
        ArrayList<CGICapDiscriptionBean.CapType> capTypeList = new ArrayList<>();



        CGICapDiscriptionBean.CapType capTypeSupportDataSearch = new CGICapDiscriptionBean.CapType();
        capTypeSupportDataSearch.setMainType("064-NVRParam");
        capTypeSupportDataSearch.setSubType("00146-SupportDataSearch");
        capTypeList.add(capTypeSupportDataSearch);

        CGICapDiscriptionBean.CapType capTypeNvrVcaFaceSupport = new CGICapDiscriptionBean.CapType();
        capTypeNvrVcaFaceSupport.setMainType("064-NVRParam");
        capTypeNvrVcaFaceSupport.setSubType("00012-NVRVcaFace");
        capTypeList.add(capTypeNvrVcaFaceSupport);

        CGICapDiscriptionBean.CapType capTypeNvrListSupport = new CGICapDiscriptionBean.CapType();
        capTypeNvrListSupport.setMainType("025-NVRVcaParam");
        capTypeNvrListSupport.setSubType("00100-NvrVcalist");
        capTypeList.add(capTypeNvrListSupport);

        CGICapDiscriptionBean.CapType capTypeNvrHumanSupport = new CGICapDiscriptionBean.CapType();
        capTypeNvrHumanSupport.setMainType("064-NVRParam");
        capTypeNvrHumanSupport.setSubType("00199-SupportVideoStruct");
        capTypeList.add(capTypeNvrHumanSupport);

        //nvr车牌搜索
        CGICapDiscriptionBean.CapType capTypeNvrCarSearch = new CGICapDiscriptionBean.CapType();
        capTypeNvrCarSearch.setMainType("064-NVRParam");
        capTypeNvrCarSearch.setSubType("00246-NvrSupportLPRManag");
        capTypeList.add(capTypeNvrCarSearch);

        cgiCapDiscriptionBean.setCapType(capTypeList);
        String params = getCGIPostRequestParams(String.format("/CGI/System/channels/%d/capabilities", channelNo), cgiCapDiscriptionBean);

        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                // Parsing and error handling for the reply are done by the overload that takes the
                // raw JSON.
                getNVRAISearchAndSearchTypeEnable(json,callback);
            }

            @Override
            public void onError(P2PProError error) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                isSupportAISearchFailed(callback);
            }
        });
    }

}
