package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for devices reached through Aliyun panel devices. devicePannel is the device-level
 * panel. channelInfos maps channel numbers to channels, and channelThings maps string keys to
 * per-channel panels. Both maps are ConcurrentSkipListMap, so they reject null keys and values and
 * iterate in ascending key order.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    
    PanelDevice devicePannel;
    
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();

    //region 移动侦测

    public void getMotionDetectionUrlFailed(String devId, TDSDKListener.TDGetMotionDetectionUrlCallBack callBack){
        int smartMove = TDDeviceManage.getInstance().getLocalDevieAbility(devId,"smartMove");
        if(smartMove != -1){
            if(smartMove==0){
                callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
            }else if(smartMove==1){
                callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection/Model/1");
            }
            return;
        }
        callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
    }

    @Override
    public void getMotionDetectionUrl(int nChannelNO, TDSDKListener.TDGetMotionDetectionUrlCallBack callBack) {
        if (callBack == null){
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        // Only NetVideoServer devices can use the SmartMove URL. All other types get the plain URL
        // without checking the cache or the device.
        if(getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()){
            callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
            return;
        }
        // Without CGI support the capability query cannot be sent, so the plain URL is the answer.
        if (!isSupportCGI()){
            BCLLog.e("!isSupportCGI()");
            callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
            return;
        }
        // Cached per channel: 1 means SmartMove is supported, 0 means it is not, and -1 means not
        // yet known. A cache hit skips the network round trip.
        int smartMove = getLocalChannelEnable("smartMove",nChannelNO);
        if(smartMove != -1){
            if(smartMove==0){
                callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
            }else if(smartMove==1){
                callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection/Model/1");
            }
            return;
        }
        int channelNo = nChannelNO;
        // Only NetVideoServer devices get this far, so the capability query always uses
        // Integer.MAX_VALUE as the channel number instead of nChannelNO.
        if(getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
            channelNo = Integer.MAX_VALUE;
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // The capability query asks for this main/sub type pair. The reply's supported types
        // decide between the two URLs.
        capType.setMainType("025-NVRVcaParam");
        capType.setSubType("00100-NvrVcalist");
        capDiscriptionBean.setCapType(capType);
        // devId keys both the cache writes and the device-level fallback lookup.
        String devId = getChannelIotIdByNum(nChannelNO);
        // The query goes through the device-level panel, not the channel's panel.
        String cgiRequest = getCGIPostRequestParams(devicePannel.getIotId(), String.format("/CGI/System/channels/%d/capabilities", channelNo),capDiscriptionBean);
        if(devicePannel != null) {
            devicePannel.invokeService(cgiRequest, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccesss, Object o) {
                    if(callBack == null){
                        BCLLog.e("callback == null");
                        return;
                    }
                    if (isSuccesss && o != null) {
                        try {
                            JSONObject CGIBaseResponseObj = new JSONObject(o.toString());
                            // optInt yields 0 when "code" is absent, so a reply without a code
                            // takes the failure path.
                            int responseCode = CGIBaseResponseObj.optInt("code");
                            if(responseCode == 200){
                                JSONObject dataObj = CGIBaseResponseObj.optJSONObject("data");
                                if(dataObj == null){
                                    // None of the failure paths write the cache, so the next call
                                    // queries the device again.
                                    getMotionDetectionUrlFailed(devId,callBack);
                                    return;
                                }

                                JSONArray contentObj = dataObj.optJSONArray("content");
                                if(contentObj == null || contentObj.length() == 0){
                                    getMotionDetectionUrlFailed(devId,callBack);
                                    return;
                                }

                                ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(contentObj, ChanBasicCapListBean.class);
                                if(chanBasicCapListBean != null && chanBasicCapListBean.getCapTypeList() != null){
                                    List<ChanBasicCapListBean.SubCap> subCapList = chanBasicCapListBean.getCapTypeList().getSubCaps();
                                    if(subCapList != null && subCapList.size()>0){
                                        // Only the first SubCap is inspected; any later entries
                                        // are ignored.
                                        ArrayList<String> supportTypes = subCapList.get(0).getSupportType();
                                        if(supportTypes == null){
                                            // A capability list without support types is recorded
                                            // as "no SmartMove" (0).
                                            setLocalChannelEnable(devId,"smartMove",nChannelNO,0);
                                            callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
                                            return;
                                        }
                                        for (String type : supportTypes) {
                                            // Case-sensitive exact match on "SmartMove"; the first
                                            // match ends the loop.
                                            if(!TextUtils.isEmpty(type) && TextUtils.equals(type,"SmartMove")){
                                                callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection/Model/" + "1");
                                                setLocalChannelEnable(devId,"smartMove",nChannelNO,1);
                                                return;
                                            }
                                        }
                                    }
                                    // No "SmartMove" entry was found, or the list was empty, so 0
                                    // is cached and the plain URL is used.
                                    setLocalChannelEnable(devId,"smartMove",nChannelNO,0);
                                    callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
                                }else{
                                    setLocalChannelEnable(devId,"smartMove",nChannelNO,0);
                                    callBack.onSuccess("/ISAPI/System/Video/inputs/channels/%d/motionDetection");
                                }

                            }else{
                                getMotionDetectionUrlFailed(devId,callBack);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getMotionDetectionUrlFailed(devId,callBack);
                        }
                    }else{
                        getMotionDetectionUrlFailed(devId,callBack);
                    }

                }
            });
        }
    }

    /**
     * GETs the motion-detection config from cgiUrl on the given panel. Success requires code 200,
     * a non-empty "content" array and a bean that parses; otherwise onFail is called. An empty
     * request string is reported as device offline.
     */
    private void getMotionDetectionLocked(PanelDevice panelDevice,String cgiUrl, TDSDKListener.TDGetMotionDetectionCallBack callBack) {
        if(callBack == null){
            BCLLog.e("getMotionDetectionCallBack==null");
            return;
        }

        if(panelDevice == null) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        String cgiRequest = getCGIGetRequestParams(panelDevice.getIotId(), cgiUrl);
        if (TextUtils.isEmpty(cgiRequest)){
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        panelDevice.invokeService(cgiRequest, new TDPanelCallback() {

            @Override
            public void onMainThreadComplete(boolean isSuccesss, Object o) {
                if(callBack == null){
                    BCLLog.e("getMotionDetectionCallBack==null");
                    return;
                }
                if (!isSuccesss) {
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    return;
                }
                if(o == null){
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    return;
                }
                try {
                    JSONObject CGIBaseResponseObj = new JSONObject(o.toString());
                    int responseCode = CGIBaseResponseObj.optInt("code");
                    if(responseCode == 200){
                        JSONObject dataObj = CGIBaseResponseObj.optJSONObject("data");
                        if(dataObj == null){
                            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }

                        JSONArray contentObj = dataObj.optJSONArray("content");
                        if(contentObj == null || contentObj.length() == 0){
                            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }

                        CGIMotionDetectionBean motionDetectionBean = CGIUtil.xmlToObject(contentObj,CGIMotionDetectionBean.class);
                        if(motionDetectionBean == null) {
                            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
                        } else {
                            callBack.onSuccess(motionDetectionBean);
                        }
                    }else{
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }

            }
        });
    }

    @Override
    public void setMotionDetection(int nChannelNO, CGIMotionDetectionBean body, TDSDKListener.TDSetMotionDetectionCallBack setMotionDetectionCallBack) {
        if(setMotionDetectionCallBack == null) {
            return;
        }

        if (getIsOnline() != 1) {
            setMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if(channelThings == null) {
            setMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        TDChannel channelInfo = channelInfos.get(Integer.valueOf(nChannelNO));
        if (channelInfo == null) {
            setMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        PanelDevice panelDevice = getOrCreateChannelPanelDevice(channelInfo.getStrid());
        if (panelDevice == null) {
            setMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        if (!isSupportCGI()){
            BCLLog.e("!isSupportCGI()");
            setMotionDetectionCallBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // The URL is resolved on every call, possibly with a capability round trip, before the PUT
        // is sent to the channel's own panel.
        getMotionDetectionUrl(nChannelNO, new TDSDKListener.TDGetMotionDetectionUrlCallBack() {
            @Override
            public void onSuccess(String url) {
                // Fills the template's %d with the channel number. For example, channel 3 gives
                // "/ISAPI/System/Video/inputs/channels/3/motionDetection/Model/1".
                String cgiUrl = BCLStringUtils.format(url, nChannelNO);
                setMotionDetectionLocked(panelDevice,cgiUrl,body,setMotionDetectionCallBack);
            }
        });
    }

    /**
     * PUTs body to cgiUrl on the given panel. onSuccess is called only for code 200 with non-empty
     * content whose parsed status string is exactly "OK". Every other outcome calls onFail.
     */
    private void setMotionDetectionLocked(PanelDevice panelDevice,String cgiUrl,CGIMotionDetectionBean body, TDSDKListener.TDSetMotionDetectionCallBack callBack) {
        if(callBack == null){
            BCLLog.e("getMotionDetectionCallBack==null");
            return;
        }
        if(panelDevice == null) {
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        String cgiRequest = getCGIPutRequestParams(panelDevice.getIotId(), cgiUrl, body);
        if (TextUtils.isEmpty(cgiRequest)){
            callBack.onFail(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue(), TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getName());
            return;
        }

        panelDevice.invokeService(cgiRequest, new TDPanelCallback() {

            @Override
            public void onMainThreadComplete(boolean isSuccesss, Object o) {
                if(callBack == null){
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                if (!isSuccesss) {
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    return;
                }
                if(o == null){
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    return;
                }
                try {
                    JSONObject CGIBaseResponseObj = new JSONObject(o.toString());
                    int responseCode = CGIBaseResponseObj.optInt("code");
                    if(responseCode == 200){
                        JSONObject dataObj = CGIBaseResponseObj.optJSONObject("data");
                        if(dataObj == null){
                            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }

                        JSONArray contentObj = dataObj.optJSONArray("content");
                        if(contentObj == null || contentObj.length() == 0){
                            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }

                        CGIResponseStatusBean responseStatusBean = CGIUtil.xmlToObject(contentObj,CGIResponseStatusBean.class);
                        if(responseStatusBean == null) {
                            callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
                        } else {
                            // Any status other than "OK" counts as a data error even though the
                            // transport succeeded.
                            if (responseStatusBean.getStatusString().equals("OK")){
                                callBack.onSuccess();
                            }else{
                                callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
                            }
                        }
                    }else{
                        callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }

            }
        });
    }

    //endregion 移动侦测

    @Override
    public void getVideoAlertLinePoint(int channelNo, final int alertType, final TDSDKListener.TDGetVideoAlertLinePointCallBack getVideoAlertLinePointCallBack) {
        if (getIsOnline() != 1) {
            getVideoAlertLinePointCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        final TDChannel channelInfo = channelInfos.get(Integer.valueOf(channelNo));
        if (null == channelInfo) {
            return;
        }

        final PanelDevice panelDevice = getOrCreateChannelPanelDevice(channelInfo.getStrid());
        if (null == panelDevice) {
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        // In a GET the point fields are sent empty (point_count 0, empty x and y lists); the reply
        // carries the actual points.
        args.put("op", TDConstants.GetOrSet.GET.getValue());
        args.put("alert_type", alertType);
        args.put("chn", channelNo);
        args.put("point_count", 0);
        args.put("x", Collections.emptyList());
        args.put("y", Collections.emptyList());
        // The call is addressed to the channel's iotId under the "alert_DrawLine" service.
        invokeServiceParam.setIotId(channelInfo.getStrid());
        invokeServiceParam.setIdentifier("alert_DrawLine");
        invokeServiceParam.setArgs(args);
        panelDevice.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {

            @Override
            public void onMainThreadComplete(boolean isSuccess, Object response) {
                if (isSuccess && response != null) {
                    try {
                        BaseAliResponse<BaseAliResponse.DataBean> baseResponse = GsonUtils.fromJson(response.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>(){}.getType());
                        if (baseResponse.isSuccess()) {
                            JSONArray linePointArray = new JSONArray();
                            BaseAliResponse.DataBean dataBean = baseResponse.getData();
                            if (dataBean != null) {
                                int[] xArray = dataBean.getX();
                                int[] yArray = dataBean.getY();
                                // x and y are paired by index. For example, x=[10,20] and
                                // y=[30,40] give [{"x":10,"y":30},{"x":20,"y":40}]. If y is
                                // shorter than x, or either array is null, the exception reaches
                                // the outer catch and onError is called.
                                for (int i = 0; i < xArray.length; i++) {
                                    try {
                                        JSONObject pointObject = new JSONObject();
                                        pointObject.put("x",xArray[i]);
                                        pointObject.put("y",yArray[i]);
                                        linePointArray.put(pointObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A successful reply without data yields an empty array rather than an
                            // error.
                            getVideoAlertLinePointCallBack.onSuccess(linePointArray);
                        } else {
                            getVideoAlertLinePointCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getVideoAlertLinePointCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    getVideoAlertLinePointCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

}
