package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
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
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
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
 * Capability queries here follow one pattern. A cached or stored value answers at once; otherwise
 * a CGI capability request goes through P2PProHttpClient. If that fails or the reply is unusable,
 * a locally stored per-device flag is used, and only if that is also absent does the callback get
 * TD_HTTPS_REQUEST_ERROR. Stored flags use -1 for not known, 1 for supported and any other value
 * for not supported.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo
        implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * Key for the stored "getAllPTZAbility" flag; the other fallbacks key on the channel's IoT id
     * instead.
     */
    private String deviceSN;
    /**
     * Compared with NetVideoServer, for which real-time position and the combined PTZ query are
     * reported as unsupported without sending a request.
     */
    private int iDevTypeId;

    @Override
    public void getAllPTZAbility(int channelNo, TDSDKListener.TDGetAllPTZAbilityCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("callback == null");
            return;
        }

        // A cached result for this channel skips the request; the cache is filled only after a
        // successful parse below.
        TDPtzAbilityInfo info = getTdPtzAbilityInfo(channelNo);
        if (info != null) {
            callBack.onSuccess(info);
            return;
        }
        // Four plain capability names plus one main/sub typed entry are requested; the parser
        // matches replies against these same names, including the sub type "00112-DomeInfo".
        CGICapDiscriptionStrBean2 cgiCapDiscriptionStrBean2 = new CGICapDiscriptionStrBean2();
        ArrayList<Object> arrayList = new ArrayList<>();
        arrayList.add("zoomdevice");
        arrayList.add("ptzPoint");
        arrayList.add("ptzCruise");
        arrayList.add("domeBasicPara");
        CGICapDiscriptionBean.CapType capType = new CGICapDiscriptionBean.CapType();
        capType.setMainType("008-DomeParam");
        capType.setSubType("00112-DomeInfo");
        arrayList.add(capType);
        cgiCapDiscriptionStrBean2.setCapType(arrayList);

        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.valueOf(channelNo)), cgiCapDiscriptionStrBean2);
        // Resolved once before the request so both callbacks use the same id for storing and for
        // the fallback.
        String devId = getChannelIotIdByNum(channelNo);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getAllPTZAbilityParse(devId, channelNo, json, callBack);
            }

            @Override
            public void onError(P2PProError p2pError) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                getAllPTZAbilityFailed(devId, callBack);
            }
        });
    }

    private void getAllPTZAbilityParse(String devId, int channelNo, String json, TDSDKListener.TDGetAllPTZAbilityCallBack callBack) {
        // An empty body or a null callback returns here without calling onSuccess or onError.
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            // The reply nests the array as content.content; a missing level at either depth goes
            // to the stored fallback.
            JSONObject data = new JSONObject(json).optJSONObject("content");
            if (data == null) {
                BCLLog.e("getAllPTZAbility,data == null");
                getAllPTZAbilityFailed(devId, callBack);
                return;
            }
            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("getAllPTZAbility,sonArray == null || jsonArray.length() == 0sonArray == null || jsonArray.length() == 0");
                getAllPTZAbilityFailed(devId, callBack);
                return;
            }

            TDPtzAbilityInfo info;
            // Mapping errors are caught here rather than by the outer JSONException handler, so
            // any failure while converting the array still reaches the fallback. The mapping never
            // returns null, so info is null only after an exception.
            try {
                info = getTDPtzAbilityInfoByCGIAbilityListBean(CGIUtil.xmlToObject(jsonArray, CGIAbilityListBean.class));
            } catch (Exception e) {
                BCLLog.e("getAllPTZAbility, CGIAbilityListBean error :" + e.getMessage());
                BCLLog.e("getAllPTZAbility" + e.getMessage());
                info = null;
            }
            //添加到缓存
            if (info != null) {
                setTdPtzAbilityInfo(channelNo, info);
                saveLocalPtzAbility(info , devId , channelNo);
                callBack.onSuccess(info);
            } else {
                BCLLog.e("getAllPTZAbility,info == null");
                getAllPTZAbilityFailed(devId, callBack);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getAllPTZAbility,error :" + e.getMessage());
            getAllPTZAbilityFailed(devId, callBack);
        }
    }

    /**
     * The parameter shadows the field of the same name; callers pass the channel's IoT id. Only
     * 3D, preset, cruise and zoom must be known. Any other flag that is -1 becomes false, since
     * only 1 maps to true.
     */
    private void getAllPTZAbilityFailed(String deviceSN, TDSDKListener.TDGetAllPTZAbilityCallBack callBack) {
        if (null == callBack) return;
        int enable3D = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "3DEnable");
        int enablePreset = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "presetEnable");
        int enableCruise = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "cruiseEnable");
        int enableFocusing = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "focusingEnable");
        int enableWiper = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "wiperEnable");
        int enablePtzreset = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "ptzResetEnable");
        int enableZoom = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "zoomEnable");
        int enableDirection = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "directionEnable");
        int enableQuickfocus = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "quickFocusEnable");
        int enableAperture = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "apertureEnable");

        if (enable3D == -1 || enablePreset == -1 || enableCruise == -1 || enableZoom == -1) {
            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        } else {
            TDPtzAbilityInfo info = new TDPtzAbilityInfo();
            info.setD3(enable3D == 1 ? true : false);
            info.setPreset(enablePreset == 1 ? true : false);
            info.setCruise(enableCruise == 1 ? true : false);
            info.setFocus(enableFocusing == 1 ? true : false);
            info.setWiper(enableWiper == 1 ? true : false);
            info.setPathReset(enablePtzreset == 1 ? true : false);
            info.setZoom(enableZoom == 1 ? true : false);
            info.setDirection(enableDirection == 1 ? true : false);
            info.setQuickFocus(enableQuickfocus == 1 ? true : false);
            info.setAperture(enableAperture == 1 ? true : false);
            callBack.onSuccess(info);
        }
    }

    /**
     * For a null list this returns an info with every flag at its default, never null; null
     * entries and unmatched types leave flags untouched.
     */
    private TDPtzAbilityInfo getTDPtzAbilityInfoByCGIAbilityListBean(CGIAbilityListBean cgiAbilityListBean) {
        TDPtzAbilityInfo info = new TDPtzAbilityInfo();
        if (cgiAbilityListBean == null) {
            return info;
        }
        List<CGIAbilityBean> cgiAbilityList = cgiAbilityListBean.getChanBasicCapList();
        if (cgiAbilityList != null && cgiAbilityList.size() != 0) {
            for (CGIAbilityBean cgiAbilityBean : cgiAbilityList) {
                if (cgiAbilityBean == null) {
                    continue;
                }
                getPtzAbilityByCGIAbilityBean(cgiAbilityBean, info);
            }
        }
        return info;
    }

    /**
     * Flags from support lists are only ever set to true, so several entries of one type add up.
     * Preset and cruise take isSupport directly, so a later entry of that type overwrites an
     * earlier one.
     */
    private void getPtzAbilityByCGIAbilityBean(CGIAbilityBean cgiAbilityBean, TDPtzAbilityInfo info) {
        if (cgiAbilityBean == null || info == null) return;
        String capType = cgiAbilityBean.getCapType();
        if (TextUtils.isEmpty(capType)) return;

        if (capType.equals("zoomdevice")) {
            CGIAbilitySubCupBean subCupBean = cgiAbilityBean.getSubCap();
            if (subCupBean == null) return;
            ArrayList<String> supportTypeList = subCupBean.getSupportType();
            if (supportTypeList == null) return;

            if (supportTypeList.contains("direction")) {
                info.setDirection(true);
            }
            // "zoomfocus" enables both zoom and focus, while "onlyzoom" and "onlyfocus" each
            // enable one of them.
            if (supportTypeList.contains("zoomfocus")) {
                info.setZoom(true);
                info.setFocus(true);
            }
            if (supportTypeList.contains("onlyzoom")) {
                info.setZoom(true);
            }
            if (supportTypeList.contains("onlyfocus")) {
                info.setFocus(true);
            }
            if (supportTypeList.contains("wiper")) {
                info.setWiper(true);
            }
            if (supportTypeList.contains("quickfocus")) {
                info.setQuickFocus(true);
            }
            if (supportTypeList.contains("aperture")) {
                info.setAperture(true);
            }
        } else if (capType.equals("ptzPoint")) {
            info.setPreset(cgiAbilityBean.isSupport());
        } else if (capType.equals("ptzCruise")) {
            info.setCruise(cgiAbilityBean.isSupport());
        } else if (capType.equals("domeBasicPara")) {
            CGIAbilitySubCupBean subCupBean = cgiAbilityBean.getSubCap();
            if (subCupBean == null) return;
            ArrayList<String> supportTypeList = subCupBean.getSupportType();
            if (supportTypeList == null) return;

            if (supportTypeList.contains("new3dProtocol")) {
                info.setD3(true);
            }
        } else if (capType.equals("00112-DomeInfo")) {
            CGIAbilitySubCupBean subCupBean = cgiAbilityBean.getSubCap();
            if (subCupBean == null) return;
            ArrayList<String> supportTypeList = subCupBean.getSupportType();
            if (supportTypeList == null) return;

            if (supportTypeList.contains("domePtReset")) {
                info.setPathReset(true);
            }
        }
    }

    @Override
    public void isSupportRealTimePosAbility(int channelNo, TDSDKListener.TDGetSupportRealTimePosCallBack callback) {
        if (callback == null) {
            BCLLog.e("callBack == null");
            return;
        }
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            callback.onSuccess(false);
            return;
        }

        // Channel-level stored value. The failure paths below read a device-level value under the
        // same key instead.
        int enable = getLocalChannelEnable("ptzRealPosEnable", channelNo);
        if (enable != -1) {
            callback.onSuccess(enable == 1);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("008-DomeParam");
        capType.setSubType("00125-domeSupportRealTimePos");
        capDiscriptionBean.setCapType(capType);
        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.valueOf(channelNo)), capDiscriptionBean);
        String devId = getChannelIotIdByNum(channelNo);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                isSupportRealTimePosAbilityParse(devId, channelNo, json, callback);
            }

            @Override
            public void onError(P2PProError p2pError) {
                // The callback was checked for null before the request, so it is used here without
                // another check.
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "ptzRealPosEnable");
                if (enable != -1) {
                    callback.onSuccess(enable == 1);
                } else {
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }
        });
    }

    /**
     * Every failure branch repeats the same device-level fallback, so the caller gets a stored
     * answer whenever one exists.
     */
    private void isSupportRealTimePosAbilityParse(String devSN, int channelNo, String json, TDSDKListener.TDGetSupportRealTimePosCallBack callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callback == null");
            return;
        }
        try {
            JSONObject data = new JSONObject(json).optJSONObject("content");
            if (data == null) {
                BCLLog.e("isSupportRealTimePosAbility,data == null");
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devSN, "ptzRealPosEnable");
                if (enable != -1) {
                    callback.onSuccess(enable == 1);
                } else {
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
                return;
            }
            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("isSupportRealTimePosAbility,jsonArray == null || jsonArray.length() == 0");
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devSN, "ptzRealPosEnable");
                if (enable != -1) {
                    callback.onSuccess(enable == 1);
                } else {
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
                return;
            }
            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                BCLLog.e("isSupportRealTimePosAbility,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == 0");
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devSN, "ptzRealPosEnable");
                if (enable != -1) {
                    callback.onSuccess(enable == 1);
                } else {
                    callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
                return;
            }
            boolean isSupport = chanBasicCapListBean.getCapTypeList().getSupport();
            // Only a parsed reply is stored, per channel, which lets the next call for this
            // channel answer from the channel check without a request.
            setLocalChannelEnable(devSN, "ptzRealPosEnable", channelNo, isSupport ? 1 : 0);
            callback.onSuccess(isSupport);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("isSupportRealTimePosAbility,error :" + e.getMessage());
            int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devSN, "ptzRealPosEnable");
            if (enable != -1) {
                callback.onSuccess(enable == 1);
            } else {
                callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            }
        }
    }

    @Override
    public void isSupportGetAllPTZAbility(int channelNo, TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            callback.onSuccess(false);
            return;
        }

        // This cached value is read and written without a channel number, although the request
        // below names one.
        int enable = this.getGetAllPTZAbilityEnable();
        if (enable != -1) {
            callback.onSuccess(enable == 1);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("016-SystemParam");
        capType.setSubType("00181-SupportAppGetCGI");
        capDiscriptionBean.setCapType(capType);
        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.valueOf(channelNo)), capDiscriptionBean);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                isSupportGetAllPTZAbilityParse(json, callback);
            }

            @Override
            public void onError(P2PProError p2pError) {
                isSupportGetPTZAbilityFailed(callback);
            }
        });
    }

    private void isSupportGetPTZAbilityFailed(TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callback) {
        if (callback == null) return;

        // Keyed on the deviceSN field rather than on a channel id, unlike the other fallbacks.
        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "getAllPTZAbility");
        if (enable != -1) {
            callback.onSuccess(enable == 1);
        } else {
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    private void isSupportGetAllPTZAbilityParse(String json, TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callback) {
        if (TextUtils.isEmpty(json) || callback == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }
        try {
            JSONObject data = new JSONObject(json).optJSONObject("content");
            if (data == null) {
                BCLLog.e("isSupportGetAllPTZAbility,data == null");
                isSupportGetPTZAbilityFailed(callback);
                return;
            }
            JSONArray jsonArray = data.optJSONArray("content");
            if (jsonArray == null || jsonArray.length() == 0) {
                BCLLog.e("isSupportGetAllPTZAbility,jsonArray == null || jsonArray.length() == 0");
                isSupportGetPTZAbilityFailed(callback);
                return;
            }
            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(jsonArray, ChanBasicCapListBean.class);
            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                BCLLog.e("isSupportGetAllPTZAbility,chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == 0");
                isSupportGetPTZAbilityFailed(callback);
                return;
            }
            // Only the first sub-capability's support list is inspected; the feature counts as
            // supported when that list contains "ptzControlAssemble".
            ChanBasicCapListBean.CapTypeLayout capTypeLayout = chanBasicCapListBean.getCapTypeList();
            if (capTypeLayout != null) {
                ArrayList<ChanBasicCapListBean.SubCap> subCapsList = capTypeLayout.getSubCaps();
                if (subCapsList != null && subCapsList.size() > 0) {
                    ArrayList<String> typeList = subCapsList.get(0).getSupportType();
                    if (typeList != null) {
                        boolean isSupport = typeList.contains("ptzControlAssemble");
                        // Stored before reporting so later calls return from the cache check
                        // without a request.
                        this.setGetAllPTZAbilityEnable(isSupport ? 1 : 0);
                        callback.onSuccess(isSupport);
                        return;
                    }
                }
            }
            BCLLog.e("isSupportGetAllPTZAbility,capTypeList == null");
            isSupportGetPTZAbilityFailed(callback);

        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("isSupportGetAllPTZAbility,error :" + e.getMessage());
            isSupportGetPTZAbilityFailed(callback);
        }
    }

    @Override
    public void getChannelAutoMaintainAbility(int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Stored per channel. The request asks for the timing-reboot capability, and the failure
        // path reads a device-level value under the same key.
        int enable = getLocalChannelEnable("channelMaintainYearEnable", channelNo);
        if (enable != -1) {
            callback.onSuccess(enable == 1);
            return;
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("016-SystemParam");
        capType.setSubType("0005-SupportTimingReboot");
        capDiscriptionBean.setCapType(capType);
        String url = getCGIPostRequestParams(StringUtils.format("/CGI/System/channels/%d/capabilities", Integer.valueOf(channelNo)), capDiscriptionBean);
        String devId = getChannelIotIdByNum(channelNo);
        P2PProHttpClient.getInstance().invokeService(url, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getChannelAutoMaintainAbilityParse(devId, channelNo, json, callback);
            }

            @Override
            public void onError(P2PProError p2pError) {
                getChannelAutoMaintainAbilityFailed(devId, callback);
            }
        });
    }

    /**
     * Same fallback rule as the other capability queries: a stored value of -1 means unknown and
     * yields TD_HTTPS_REQUEST_ERROR.
     */
    private void getChannelAutoMaintainAbilityFailed(String devId, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) return;

        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "channelMaintainYearEnable");
        if (enable != -1) {
            callback.onSuccess(enable == 1);
        } else {
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

}
