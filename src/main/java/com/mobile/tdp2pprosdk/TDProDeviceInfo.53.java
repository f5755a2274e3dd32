package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.mobile.basesdk.bean.CGISearchFilterCapabilitieBean;
import com.mobile.basesdk.bean.CGISearchFilterCapabilitieListBean;
import com.mobile.basesdk.bean.CGIZoomInfoBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.SmartPicQueryCondition;
import com.mobile.basesdk.bean.SmartPicQueryResult;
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
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for this device family. Capability and search queries go out as CGI requests through
 * P2PProHttpClient, and failed requests reach callers as TDMessageCode values.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener{

    /**
     * Key under which the device-wide search abilities are read back from local storage.
     */
    private String deviceSN;

    /**
     * Compared with the NetVideoServer type to decide whether a query is sent or answered
     * directly.
     */
    private int iDevTypeId;

    /**
     * Reads the search filter capability list and derives four flags from it: data search, face
     * search, human body search and car search. Any parse failure falls back to the locally stored
     * abilities.
     */
    private void getNVRAISearchAndSearchTypeEnable(String json, TDSDKListener.AISearchCapabilitiesCallback callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // Responses are expected in the shape {"content":{"content":[...]}}. A missing outer
            // object or an empty inner array is handled like a failed request.
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getNVRAISearchAndSearchTypeEnable,data == null");
                isSupportAISearchFailed(callback);
                return;
            }
            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0){
                BCLLog.e("getNVRAISearchAndSearchTypeEnable,jsonArray == null || jsonArray.length() == 0");
                isSupportAISearchFailed(callback);
                return;
            }
            // The inner array is converted into the bean; a null result means the conversion
            // failed and is handled the same way as a failed request.
            CGISearchFilterCapabilitieListBean listBean = CGIUtil.xmlToObject(jsonArray, CGISearchFilterCapabilitieListBean.class);
            if (listBean == null) {
                BCLLog.e("getNVRAISearchAndSearchTypeEnable,listBean == null");
                isSupportAISearchFailed(callback);
                return;
            }
            List<CGISearchFilterCapabilitieBean> capList = listBean.getChanBasicCapList();
            if (capList == null) {
                isSupportAISearchFailed(callback);
                return;
            }
            boolean isSupportDataSearch = false;
            boolean isSupportFace = false;
            boolean isSupportVideoStruct = false;
            boolean isSupportVehicle = false;
            boolean isSupportLPR = false;
            // Entries that are null or have an empty capType are skipped. Every flag except data
            // search can only go from false to true, so one matching entry is enough.
            for (CGISearchFilterCapabilitieBean capBean : capList) {
                if (capBean == null) {
                    continue;
                }
                String capType = capBean.getCapType();
                if (TextUtils.isEmpty(capType)) {
                    continue;
                }
                CGISearchFilterCapabilitieBean.CGISubCapBean subCap = capBean.getSubCap();
                if (capType.equals("00146-SupportDataSearch")) {
                    // Unlike the other flags, data search is assigned rather than only set to
                    // true, so if the list holds this capability more than once, the last entry
                    // wins.
                    isSupportDataSearch = capBean.isSupport();
                }
                // Any one of the three face types is enough to enable face search.
                if (capType.equals("00012-NVRVcaFace") && subCap != null && subCap.getSupportType() != null) {
                    List supportType = subCap.getSupportType();
                    if (supportType.contains("faceLib") || supportType.contains("faceDiscern")
                            || supportType.contains("faceDetect")) {
                        isSupportFace = true;
                    }
                }
                if (capType.equals("00100-NvrVcalist") && subCap != null && subCap.getSupportType() != null
                        && subCap.getSupportType().contains("VideoStruct")) {
                    isSupportVideoStruct = true;
                }
                if (capType.equals("00199-SupportVideoStruct") && subCap != null
                        && subCap.getSupportType() != null && subCap.getSupportType().contains("vehicle")) {
                    isSupportVehicle = true;
                }
                if (capType.equals("00246-NvrSupportLPRManag") && subCap != null
                        && subCap.getSupportType() != null && subCap.getSupportType().contains("ipcLPR")) {
                    isSupportLPR = true;
                }
            }
            // Face and human body search are also available whenever data search is supported
            boolean isFaceSearch = isSupportDataSearch || isSupportFace;
            boolean isHumanBodySearch = isSupportDataSearch || isSupportVideoStruct;
            // Car search comes only from vehicle or plate recognition capabilities; data search
            // support alone does not enable it.
            boolean isCarSearch = isSupportVehicle || isSupportLPR;
            // The flags are stored as 1 or 0 before the callback runs, so the stored state is
            // already updated when the caller hears the result.
            setAiSearchEnable(isSupportDataSearch ? 1 : 0);
            setFaceSearchEnable(isFaceSearch ? 1 : 0);
            setHumanBodySearchEnable(isHumanBodySearch ? 1 : 0);
            setCarSearchEnable(isCarSearch ? 1 : 0);
            if (callback != null) {
                callback.onSuccess(isSupportDataSearch, isFaceSearch, isHumanBodySearch, isCarSearch);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getNVRAISearchAndSearchTypeEnable,error:" + e.getMessage());
            isSupportAISearchFailed(callback);
        }
    }

    /**
     * Fallback for every failure path of the capability parse: answer from the abilities stored
     * locally under deviceSN, or report a request error.
     */
    private void isSupportAISearchFailed(TDSDKListener.AISearchCapabilitiesCallback callback) {
        if (callback == null) return;
        int isSupport = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "isSupportAISearchEnable");
        int isSupportFD = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "isSupportFaceSearchEnable");
        int isSupportHS = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "isSupportHumanBodySearchEnable");
        int isSupportCS = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "isSupportCarSearchEnable");

        // The cached fallback is used only when all four abilities have been stored before (-1
        // means not stored). If even one is missing, the caller gets a single error instead of a
        // partial answer.
        if (isSupport != -1 && isSupportFD != -1 && isSupportHS != -1 && isSupportCS != -1){
            callback.onSuccess(isSupport == 1, isSupportFD == 1, isSupportHS == 1, isSupportCS == 1);
        }else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    @Override
    public void getHumanBodyQueryType(final TDSDKListener.OnHumanBodyQueryTypeListener callback){
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        // Only network video servers are queried. Every other device type gets onSuccess(null), so
        // callers must treat a null type list as a successful answer and not as an error.
        if (iDevTypeId != TDEnumeration.DevType.NetVideoServer.getValue()){
            callback.onSuccess(null);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("064-NVRParam");
        capType.setSubType("00204-HumanBodyQueryType");
        capDiscriptionBean.setCapType(capType);

        // The channel part of the path is fixed at Integer.MAX_VALUE, e.g.
        // /CGI/System/channels/2147483647/capabilities. This query takes no channel argument from
        // the caller.
        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE), capDiscriptionBean);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                if (TextUtils.isEmpty(json)){
                    BCLLog.e("json == null ");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject data = jsonObject.optJSONObject("content");
                        if (data == null) {
                            BCLLog.e("getHumanBodyQueryType,data == null");
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }else {
                            JSONArray jsonArray = data.optJSONArray("content");
                            if (jsonArray == null || jsonArray.length() == 0){
                                BCLLog.e("getHumanBodyQueryType,jsonArray == null || jsonArray.length() == 0");
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }else {
                                ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                                if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                                    BCLLog.e("getHumanBodyQueryType,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }else {
                                    List<ChanBasicCapListBean.SubCap> subCaps = chanBasicCapListBean.getCapTypeList().getSubCaps();
                                    if (subCaps == null || subCaps.isEmpty()){
                                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }else {
                                        // Only the support types of the first sub-capability are
                                        // returned. The list may itself be null if the device left
                                        // it out.
                                        List<String> types = subCaps.get(0).getSupportType();
                                        callback.onSuccess(types);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BCLLog.e("getHumanBodyQueryType,error :" + e.getMessage());
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }

            @Override
            public void onError(P2PProError errorCode) {
                if (callback == null) {
                    return;
                }

                // The device error passed in is dropped; every transport failure reaches the
                // caller as the same request error code.
                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });

    }

    @Override
    public void getCarQueryType(final TDSDKListener.OnHumanBodyQueryTypeListener callback){
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (iDevTypeId != TDEnumeration.DevType.NetVideoServer.getValue()){
            callback.onSuccess(null);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("064-NVRParam");
        capType.setSubType("00205-CarQueryType");
        capDiscriptionBean.setCapType(capType);

        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.MAX_VALUE), capDiscriptionBean);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }

                if (TextUtils.isEmpty(json)){
                    BCLLog.e("json == null ");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }else {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONObject data = jsonObject.optJSONObject("content");
                        if (data == null) {
                            BCLLog.e("getCarQueryType,data == null");
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }else {
                            JSONArray jsonArray = data.optJSONArray("content");
                            if (jsonArray == null || jsonArray.length() == 0){
                                BCLLog.e("getCarQueryType,jsonArray == null || jsonArray.length() == 0");
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }else {
                                ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                                if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                                    BCLLog.e("getCarQueryType,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null");
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }else {
                                    List<ChanBasicCapListBean.SubCap> subCaps = chanBasicCapListBean.getCapTypeList().getSubCaps();
                                    if (subCaps == null || subCaps.isEmpty()){
                                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                    }else {
                                        List<String> types = subCaps.get(0).getSupportType();
                                        callback.onSuccess(types);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BCLLog.e("getCarQueryType,error :" + e.getMessage());
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                }
            }

            @Override
            public void onError(P2PProError errorCode) {
                if (callback == null) {
                    return;
                }

                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }


    /**
     * 查询某种条件下AI搜索的列表
     * @param condition 查询条件
     * @param callback 回调
     */
    @Override
    public void getAISearchQueryListWithPageNo(SmartPicQueryCondition condition, final TDSDKListener.AISerchQueryResultListener callback){
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (iDevTypeId != TDEnumeration.DevType.NetVideoServer.getValue()){
            callback.onSuccess(null);
            return;
        }
        // The condition is checked after the device type, so a non-server device still gets
        // onSuccess(null) for a null condition. A null condition on a server is reported with the
        // default error, not the request error.
        if (condition == null){
            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        String url = getCGIPostRequestParams("/CGI/Smart/SnapPic/Query", condition);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json) || callback == null) {
                    BCLLog.e("json == null or callback == null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data == null) {
                        BCLLog.e("getAISearchQueryListWithPageNo,data == null");
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }else {
                        JSONArray jsonArray = data.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0){
                            BCLLog.e("getAISearchQueryListWithPageNo,jsonArray == null || jsonArray.length() == 0");
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        }else {
                            SmartPicQueryResult smartPicQueryResult = CGIUtil.xmlToObject(jsonArray, SmartPicQueryResult.class);
                            if (smartPicQueryResult == null) {
                                BCLLog.e("getAISearchQueryListWithPageNo,smartPicQueryResult == null");
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            }else {
                                callback.onSuccess(smartPicQueryResult);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("getAISearchQueryListWithPageNo,error :" + e.getMessage());
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }

            }

            @Override
            public void onError(P2PProError errorCode) {
                if (callback == null) {
                    return;
                }

                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        });
    }


    /**
     * 获取通道是否支持超分
     */
    @Override
    public void getIsSupportSuperResolution(final int chnNo, final TDSDKListener.TDGetSuperResolutionCallBack callback){
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // This check is the reverse of the AI search queries: network video servers are reported
        // as not supporting super resolution without a request, and only other device types go on
        // to query.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()){
            callback.onSuccess(false);
            return;
        }
        // -1 means nothing is stored locally for this channel; any other value is answered
        // directly, and only 1 counts as supported.
        int isSupport = getLocalChannelEnable("isSuperResolutionEnable", chnNo);
        if (isSupport != -1){
            callback.onSuccess(isSupport == 1);
            return;
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("012-VideoParam");
        capType.setSubType("00182-SuperResolution");
        capDiscriptionBean.setCapType(capType);

        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", chnNo), capDiscriptionBean);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json) || callback == null) {
                    BCLLog.e("json == null or callBack == null");
                    return;
                }

                try {
                    JSONObject jsonData = new JSONObject(json);
                    JSONObject data = jsonData.optJSONObject("content");
                    if (data == null) {
                        BCLLog.e("getIsSupportSuperResolution,data == null");
                        isSupportSuperResolutionAbilityFailed(chnNo, callback);
                    }else {
                        JSONArray jsonArray = data.optJSONArray("content");
                        if (jsonArray == null || jsonArray.length() == 0){
                            BCLLog.e("getIsSupportSuperResolution,jsonArray == null || jsonArray.length() == 0");
                            isSupportSuperResolutionAbilityFailed(chnNo, callback);
                        }else {
                            ChanBasicCapListBean basicCapList = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
                            if (basicCapList == null) {
                                isSupportSuperResolutionAbilityFailed(chnNo, callback);
                            } else {
                                ChanBasicCapListBean.CapTypeLayout capTypeLayout = basicCapList.getCapTypeList();
                                if (capTypeLayout == null) {
                                    isSupportSuperResolutionAbilityFailed(chnNo, callback);
                                }else {
                                    // The caller is answered before the result is stored. The
                                    // value is saved per channel as 1 or 0, so the next call for
                                    // this channel is answered by the local lookup without a
                                    // request.
                                    callback.onSuccess(capTypeLayout.getSupport());
                                    String iotId = getChannelIotIdByNum(chnNo);
                                    setLocalChannelEnable(iotId, "isSuperResolutionEnable", chnNo, capTypeLayout.getSupport() ? 1 : 0);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("getIsSupportSuperResolution,error :" + e.getMessage());
                    isSupportSuperResolutionAbilityFailed(chnNo, callback);
                }

            }

            @Override
            public void onError(P2PProError errorCode) {
                isSupportSuperResolutionAbilityFailed(chnNo, callback);
            }
        });
    }

    private void isSupportSuperResolutionAbilityFailed(int chnNo, TDSDKListener.TDGetSuperResolutionCallBack callback) {
        if (callback == null) return;
        String iotId = getChannelIotIdByNum(chnNo);
        // The fallback reads the stored ability under the channel's iot id. A stored value of 1
        // means supported, 0 means not supported, and -1 leads to an error.
        int isSupport = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "isSuperResolutionEnable");
        if (isSupport != -1){
            callback.onSuccess(isSupport == 1);
        }else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }

    }



    @Override
    public void getCGIDeviceZoomInfo(int channelNo, TDSDKListener.TDGetDeviceZoomInfoCallback callBack) {
        // Channel numbers -1 and 0 are both mapped to channel 1 before the URL is built; any other
        // value, including other negatives, is used unchanged.
        if (channelNo == -1 || channelNo == 0){
            channelNo = 1;
        }
        if (callBack == null) return;
        // Network video servers always get a request error here, before the stored zoom value is
        // looked at.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()){
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        int maxInfo = getZoomMaxInfo();
        // A stored zoom of -1 or 0 counts as unknown and falls through to the request; any other
        // value is returned without contacting the device.
        if (maxInfo != -1 && maxInfo != 0){
            callBack.onSuccess(maxInfo);
            return;
        }
        String url = getCGIGetRequestParams(String.format("/CGI/PTZCtrl/channels/%d/ZoomInfo", channelNo));
        // An empty URL is reported as the device being offline, not as a request failure.
        if (TextUtils.isEmpty(url)){
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (callBack == null) return;
                try {
                    JSONObject content = new JSONObject(json);
                    JSONObject jsonArray = content.optJSONObject("content");
                    if (jsonArray == null) {
                        deviceZoomInfoFailed(callBack);
                    } else {
                        JSONArray contentJsonArray = jsonArray.optJSONArray("content");
                        if (contentJsonArray == null || contentJsonArray.length() == 0){
                            deviceZoomInfoFailed(callBack);
                        }else {
                            CGIZoomInfoBean zoomInfoBean = CGIUtil.xmlToObject(contentJsonArray, CGIZoomInfoBean.class);
                            if (zoomInfoBean != null) {
                                // Integer division drops the last two digits of the raw zoom, e.g.
                                // 3000 gives 30, 3099 also gives 30, and anything under 100 gives
                                // 0. A result of 0 is still reported and stored, but the check
                                // before the request treats 0 as unknown, so that device is
                                // queried again on every call.
                                int zoomWithUnit = zoomInfoBean.getRealZoom() / 100;
                                callBack.onSuccess(zoomWithUnit);
                                setZoomMaxInfo(zoomWithUnit);
                            } else {
                                deviceZoomInfoFailed(callBack);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    deviceZoomInfoFailed(callBack);
                }

            }

            @Override
            public void onError(P2PProError errorCode) {
                if (callBack == null) return;
                deviceZoomInfoFailed(callBack);
            }
        });

    }
}
