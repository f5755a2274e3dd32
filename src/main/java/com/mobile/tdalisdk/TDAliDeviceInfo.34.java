package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.mobile.basesdk.bean.CGIAbilityBean;
import com.mobile.basesdk.bean.CGIAbilityListBean;
import com.mobile.basesdk.bean.CGIAbilitySubCupBean;
import com.mobile.basesdk.bean.CGICapDiscriptionBean;
import com.mobile.basesdk.bean.CGICapDiscriptionStrBean2;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info backed by a PanelDevice. Capability queries go to the device as CGI requests through
 * invokeService; when a request fails, answers come from abilities stored locally by
 * TDDeviceManage.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    private int iDevTypeId;
    PanelDevice devicePannel;

    /**
     * Answers from the stored "channelMaintainEnable" value only, with no request. 1 means true,
     * any other stored value means false, and -1 (nothing stored) is reported as an HTTPS request
     * error.
     */
    private void isNvrSupportIpcMaintainAbilityFailed(String iotId, final TDSDKListener.TDGetChannelMaintainCallBack channelMaintainCallBack) {
        if (channelMaintainCallBack == null) {
            return;
        }
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "channelMaintainEnable");
        if (enable != -1) {
            channelMaintainCallBack.onSuccess(enable == 1 ? true : false);
        } else {
            channelMaintainCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    @Override
    public void getAllPTZAbility(final int channelNo, final TDSDKListener.TDGetAllPTZAbilityCallBack callback) {
        // Both early returns here end without invoking the callback, so the caller gets no answer
        // at all.
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        // Without CGI support the answer is a successful null, not an error, so callers must
        // handle a null ability object.
        if (!isSupportCGI()) {
            callback.onSuccess(null);
            return;
        }
        // The per-channel in-memory result is used first. Only a non-null entry skips the request.
        TDPtzAbilityInfo tdPtzAbilityInfo = getTdPtzAbilityInfo(channelNo);
        if (tdPtzAbilityInfo != null) {
            callback.onSuccess(tdPtzAbilityInfo);
            return;
        }
        // Asks for four capabilities by plain name plus one typed entry. The response entry with
        // capType "00112-DomeInfo" is the one that later sets path reset.
        CGICapDiscriptionStrBean2 capDiscriptionBean = new CGICapDiscriptionStrBean2();
        ArrayList<Object> innerList = new ArrayList<Object>();
        innerList.add("zoomdevice");
        innerList.add("ptzPoint");
        innerList.add("ptzCruise");
        innerList.add("domeBasicPara");
        CGICapDiscriptionBean.CapType capType3 = new CGICapDiscriptionBean.CapType();
        capType3.setMainType("008-DomeParam");
        capType3.setSubType("00112-DomeInfo");
        innerList.add(capType3);
        capDiscriptionBean.setCapType(innerList);
        // For channelNo 2 this gives "/CGI/System/channels/2/capabilities".
        String url = BCLStringUtils.format("/CGI/System/channels/%d/capabilities", channelNo);
        String cgiPostRequestParams = getCGIPostRequestParams(devicePannel.getIotId(), url, capDiscriptionBean);
        if (devicePannel != null) {
            devicePannel.invokeService(cgiPostRequestParams, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object o) {
                    if (callback == null) {
                        return;
                    }
                    TDPtzAbilityInfo tdPtzAbilityInfo = null;
                    // Every failure path below (no success, a code other than 200, missing data,
                    // empty content, bad JSON or unparsable content) ends in
                    // getAllPTZAbilityFailed, which answers from stored abilities.
                    if (success && o != null) {
                        try {
                            BCLLog.i("setTDPtzAbilityInfo:" + o.toString());
                            JSONObject jsonObject = new JSONObject(o.toString());
                            // optInt returns 0 when "code" is absent, so a reply without a code
                            // counts as a failure.
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                                if (jsonObjectData == null) {
                                    getAllPTZAbilityFailed(devicePannel.getIotId(), callback);
                                    return;
                                }
                                JSONArray contentJsonArray = jsonObjectData.optJSONArray("content");
                                if (contentJsonArray == null || contentJsonArray.length() == 0) {
                                    getAllPTZAbilityFailed(devicePannel.getIotId(), callback);
                                    return;
                                }
                                try {
                                    // A parse exception is only logged and leaves tdPtzAbilityInfo
                                    // null, which routes to the stored-ability fallback.
                                    CGIAbilityListBean cgiAbilityListBean = CGIUtil.xmlToObject(contentJsonArray, CGIAbilityListBean.class);
                                    tdPtzAbilityInfo = getTDPtzAbilityInfoByCGIAbilityListBean(cgiAbilityListBean);
                                } catch (Exception e) {
                                    BCLLog.e("getAllPTZAbility" + e.getMessage());
                                }
                                if (tdPtzAbilityInfo != null) {
                                    // The result is cached in memory and persisted before the
                                    // callback runs, so a lookup made from inside the callback
                                    // already sees it.
                                    setTdPtzAbilityInfo(channelNo, tdPtzAbilityInfo);
                                    saveLocalPtzAbility(tdPtzAbilityInfo, devicePannel.getIotId(), channelNo);
                                    callback.onSuccess(tdPtzAbilityInfo);
                                } else {
                                    getAllPTZAbilityFailed(devicePannel.getIotId(), callback);
                                    return;
                                }
                            } else {
                                getAllPTZAbilityFailed(devicePannel.getIotId(), callback);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getAllPTZAbilityFailed(devicePannel.getIotId(), callback);
                        }
                    } else {
                        getAllPTZAbilityFailed(devicePannel.getIotId(), callback);
                    }
                }
            });
        }
    }

    /**
     * Builds the ability object from abilities stored for the device. Only 3D, preset, cruise and
     * zoom must be known; if any of them is -1, an error is reported. The other six flags become
     * false when -1, because only a stored 1 means supported.
     */
    private void getAllPTZAbilityFailed(String iotId, final TDSDKListener.TDGetAllPTZAbilityCallBack callBack) {
        if (callBack == null) {
            return;
        }
        int support3D = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "3DEnable");
        int preset = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "presetEnable");
        int cruise = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "cruiseEnable");
        int getFocus = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "focusingEnable");
        int wiper = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wiperEnable");
        int pathReset = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "ptzResetEnable");
        int zoom = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "zoomEnable");
        int direction = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "directionEnable");
        int quickFocus = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "quickFocusEnable");
        int aperture = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "apertureEnable");
        if (support3D == -1 || preset == -1 || cruise == -1 || zoom == -1) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        TDPtzAbilityInfo ptzAbilityInfo = new TDPtzAbilityInfo();
        ptzAbilityInfo.setD3(support3D == 1);
        ptzAbilityInfo.setPreset(preset == 1);
        ptzAbilityInfo.setCruise(cruise == 1);
        ptzAbilityInfo.setFocus(getFocus == 1);
        ptzAbilityInfo.setWiper(wiper == 1);
        ptzAbilityInfo.setPathReset(pathReset == 1);
        ptzAbilityInfo.setZoom(zoom == 1);
        ptzAbilityInfo.setDirection(direction == 1);
        ptzAbilityInfo.setQuickFocus(quickFocus == 1);
        ptzAbilityInfo.setAperture(aperture == 1);
        callBack.onSuccess(ptzAbilityInfo);
    }

    /**
     * Never returns null. A null list or an empty list yields an all-false object, so such a reply
     * is cached and saved as "no PTZ abilities" and does not fall back to stored values.
     */
    private TDPtzAbilityInfo getTDPtzAbilityInfoByCGIAbilityListBean(CGIAbilityListBean cgiAbilityListBean) {
        TDPtzAbilityInfo tdPtzAbilityInfo = new TDPtzAbilityInfo();
        if (cgiAbilityListBean == null) {
            return tdPtzAbilityInfo;
        }
        List<CGIAbilityBean> chanBasicCapList = cgiAbilityListBean.getChanBasicCapList();
        if (chanBasicCapList == null || chanBasicCapList.size() == 0) {
            return tdPtzAbilityInfo;
        }
        for (CGIAbilityBean cgiAbilityBean : chanBasicCapList) {
            if (cgiAbilityBean == null) {
                continue;
            }
            getPtzAbilityByCGIAbilityBean(cgiAbilityBean, tdPtzAbilityInfo);
        }
        return tdPtzAbilityInfo;
    }

    /**
     * Entries are applied one after another to the same object. Sub-capability flags are only ever
     * set to true, so they accumulate across entries. Preset and cruise are assigned outright, so
     * a later entry of the same type overrides an earlier one.
     */
    private void getPtzAbilityByCGIAbilityBean(CGIAbilityBean cgiAbilityBean, TDPtzAbilityInfo tdPtzAbilityInfo) {
        if (cgiAbilityBean == null || tdPtzAbilityInfo == null) {
            return;
        }
        String captype = cgiAbilityBean.getCapType();
        if (TextUtils.isEmpty(captype)) {
            return;
        }
        if (captype.equals("zoomdevice")) {
            CGIAbilitySubCupBean subCap = cgiAbilityBean.getSubCap();
            if (subCap != null) {
                ArrayList<String> supportType = subCap.getSupportType();
                if (supportType != null) {
                    if (supportType.contains("direction")) {
                        tdPtzAbilityInfo.setDirection(true);
                    }
                    // "zoomfocus" turns on both zoom and focus. "onlyzoom" and "onlyfocus" each
                    // turn on one of them.
                    if (supportType.contains("zoomfocus")) {
                        tdPtzAbilityInfo.setZoom(true);
                        tdPtzAbilityInfo.setFocus(true);
                    }
                    if (supportType.contains("onlyzoom")) {
                        tdPtzAbilityInfo.setZoom(true);
                    }
                    if (supportType.contains("onlyfocus")) {
                        tdPtzAbilityInfo.setFocus(true);
                    }
                    if (supportType.contains("wiper")) {
                        tdPtzAbilityInfo.setWiper(true);
                    }
                    if (supportType.contains("quickfocus")) {
                        tdPtzAbilityInfo.setQuickFocus(true);
                    }
                    if (supportType.contains("aperture")) {
                        tdPtzAbilityInfo.setAperture(true);
                    }
                }
            }
        } else if (captype.equals("ptzPoint")) {
            tdPtzAbilityInfo.setPreset(cgiAbilityBean.isSupport());
        } else if (captype.equals("ptzCruise")) {
            tdPtzAbilityInfo.setCruise(cgiAbilityBean.isSupport());
        } else if (captype.equals("domeBasicPara")) {
            CGIAbilitySubCupBean subCap = cgiAbilityBean.getSubCap();
            if (subCap != null) {
                ArrayList<String> supportType = subCap.getSupportType();
                if (supportType != null && supportType.contains("new3dProtocol")) {
                    tdPtzAbilityInfo.setD3(true);
                }
            }
        } else if (captype.equals("00112-DomeInfo")) {
            CGIAbilitySubCupBean subCap = cgiAbilityBean.getSubCap();
            if (subCap != null) {
                ArrayList<String> supportType = subCap.getSupportType();
                if (supportType != null && supportType.contains("domePtReset")) {
                    tdPtzAbilityInfo.setPathReset(true);
                }
            }
        }
    }

    @Override
    public void isSupportRealTimePosAbility(final int channelNo, final TDSDKListener.TDGetSupportRealTimePosCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        // Devices without CGI and NetVideoServer devices always answer false and send no request.
        if (!isSupportCGI()) {
            callBack.onSuccess(false);
            return;
        }
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            callBack.onSuccess(false);
            return;
        }
        // -1 means nothing is stored for this channel. Only then is the device asked.
        final int enable = getLocalChannelEnable("ptzRealPosEnable", channelNo);
        if (enable != -1) {
            callBack.onSuccess(enable == 1 ? true : false);
            return;
        }
        // A single typed capability entry is sent here, unlike the list used for PTZ abilities.
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType2 = new CapDiscriptionBean.CapType();
        capType2.setMainType("008-DomeParam");
        capType2.setSubType("00125-domeSupportRealTimePos");
        capDiscriptionBean.setCapType(capType2);
        String url = BCLStringUtils.format("/CGI/System/channels/%d/capabilities", channelNo);
        String cgiPostRequestParams = getCGIPostRequestParams(devicePannel.getIotId(), url, capDiscriptionBean);
        if (devicePannel != null) {
            devicePannel.invokeService(cgiPostRequestParams, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean success, Object o) {
                    // Each fallback below reads the stored "ptzRealPosEnable" under this channel's
                    // iotId. A stored 1 gives true, any other stored value gives false, and -1
                    // gives an HTTPS request error.
                    final String channelIotId = getChannelIotIdByNum(channelNo);
                    if (success && o != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(o.toString());
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                                if (jsonObjectData == null) {
                                    int enable = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "ptzRealPosEnable");
                                    if (enable != -1) {
                                        callBack.onSuccess(enable == 1 ? true : false);
                                    } else {
                                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                                    }
                                    return;
                                }
                                JSONArray contentJsonArray = jsonObjectData.optJSONArray("content");
                                if (contentJsonArray == null || contentJsonArray.length() == 0) {
                                    int enable = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "ptzRealPosEnable");
                                    if (enable != -1) {
                                        callBack.onSuccess(enable == 1 ? true : false);
                                    } else {
                                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                                    }
                                    return;
                                }
                                // Unlike getAllPTZAbility, exceptions other than JSONException
                                // from this parse are not caught here.
                                ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(contentJsonArray, ChanBasicCapListBean.class);
                                if (chanBasicCapListBean != null && chanBasicCapListBean.getCapTypeList() != null) {
                                    boolean support = chanBasicCapListBean.getCapTypeList().getSupport();
                                    // The result is recorded as 1 or 0 for the channel before the
                                    // callback gets it.
                                    setLocalChannelEnable(channelIotId, "ptzRealPosEnable", channelNo, support ? 1 : 0);
                                    callBack.onSuccess(support);
                                } else {
                                    int enable = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "ptzRealPosEnable");
                                    if (enable != -1) {
                                        callBack.onSuccess(enable == 1 ? true : false);
                                    } else {
                                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                                    }
                                }
                            } else {
                                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "ptzRealPosEnable");
                                if (enable != -1) {
                                    callBack.onSuccess(enable == 1 ? true : false);
                                } else {
                                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            int enable = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "ptzRealPosEnable");
                            if (enable != -1) {
                                callBack.onSuccess(enable == 1 ? true : false);
                            } else {
                                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            }
                        }
                    } else {
                        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(channelIotId, "ptzRealPosEnable");
                        if (enable != -1) {
                            callBack.onSuccess(enable == 1 ? true : false);
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        }
                    }
                }
            });
        }
    }

}
