package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.ResponseStatusBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers capability and auto-maintain queries for one channel of a device through the panel
 * device's invokeService CGI calls. Every response is checked the same way: "code" must be 200,
 * "data" must be an object, and its "content" array must be non-empty before CGIUtil.xmlToObject
 * parses it.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    PanelDevice devicePannel;

    private String iotId;

    private int iDevTypeId;

    /* 判断 channelNo 对应的 ptz 接口是否可以调用，true 支持调用，false 不支持调用 */

    @Override
    public void isSupportGetAllPTZAbility(int channelNo, TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack callback) {
        // A null callback or panel returns without any reply, so the caller is never notified. The
        // same holds in every public method of this class.
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }

        // Without CGI support this reports "not supported" rather than an error, unlike the
        // auto-maintain queries, which report TD_HTTPS_REQUEST_ERROR.
        if (!isSupportCGI()) {
            callback.onSuccess(false);
            return;
        }
        // Devices of type NetVideoServer are always answered false without a request.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {
            callback.onSuccess(false);
            return;
        }

        // The cached flag uses -1 for unknown, 1 for supported and 0 for not supported.
        if (getGetAllPTZAbilityEnable() != -1) {
            callback.onSuccess(getGetAllPTZAbilityEnable() == 1);
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("016-SystemParam");
        String subType = "00181-SupportAppGetCGI";
        capType.setSubType(subType);
        capDiscriptionBean.setCapType(capType);
        String resourcePath = "/CGI/System/channels/%d/capabilities";

        // The request is addressed to the panel's own iot id, with the channel only in the path.
        // The fallback lookup below uses the iotId field instead. For channel 3 the path becomes
        // "/CGI/System/channels/3/capabilities".
        String requestParams = getCGIPostRequestParams(devicePannel.getIotId(), BCLStringUtils.format(resourcePath, channelNo), capDiscriptionBean);
        if (devicePannel != null) {
            devicePannel.invokeService(requestParams, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean result, Object data) {
                    if (callback == null) {
                        return;
                    }
                    if (result && data != null) {
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            // optInt yields 0 when "code" is missing or not numeric, so such a
                            // reply counts as a failure just like a non-200 code.
                            if (json.optInt("code") != 200) {
                                // Every failure path in this callback uses the same fallback: the
                                // ability stored in TDDeviceManage under iotId and
                                // "getAllPTZAbility". A stored 1 or 0 becomes a success answer,
                                // and -1 (nothing stored) becomes TD_HTTPS_REQUEST_ERROR.
                                int autoMaintainMonthEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "getAllPTZAbility");
                                if (autoMaintainMonthEnable != -1) {
                                    callback.onSuccess(autoMaintainMonthEnable == 1);
                                } else {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                                }
                                return;
                            }
                            JSONObject jsonObject = json.optJSONObject("data");
                            if (jsonObject == null) {
                                int autoMaintainMonthEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "getAllPTZAbility");
                                if (autoMaintainMonthEnable != -1) {
                                    callback.onSuccess(autoMaintainMonthEnable == 1);
                                } else {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                                }
                                return;
                            }
                            JSONArray array = jsonObject.optJSONArray("content");
                            if (array == null || array.length() == 0) {
                                int autoMaintainMonthEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "getAllPTZAbility");
                                if (autoMaintainMonthEnable != -1) {
                                    callback.onSuccess(autoMaintainMonthEnable == 1);
                                } else {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                                }
                                return;
                            }
                            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(array, ChanBasicCapListBean.class);
                            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                                int autoMaintainMonthEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "getAllPTZAbility");
                                if (autoMaintainMonthEnable != -1) {
                                    callback.onSuccess(autoMaintainMonthEnable == 1);
                                } else {
                                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                                }
                                return;
                            }
                            ChanBasicCapListBean.CapTypeLayout capTypeLayout = chanBasicCapListBean.getCapTypeList();
                            if (capTypeLayout != null) {
                                ArrayList<ChanBasicCapListBean.SubCap> subCaps = capTypeLayout.getSubCaps();
                                if (subCaps != null && subCaps.size() > 0) {
                                    // Only the first sub-capability is examined. PTZ ability
                                    // counts as supported only when its support types contain
                                    // "ptzControlAssemble"; any other shape falls through to the
                                    // fallback below.
                                    ArrayList<String> arrayList = subCaps.get(0).getSupportType();
                                    if (arrayList != null) {
                                        boolean getAllPTZAbility = arrayList.contains("ptzControlAssemble");
                                        // The result is cached before the callback runs, so the
                                        // next call returns early at the cached-value check
                                        // without a request. Answers that come from the fallback
                                        // lookup are never cached here.
                                        setGetAllPTZAbilityEnable(getAllPTZAbility ? 1 : 0);
                                        callback.onSuccess(getAllPTZAbility);
                                        return;
                                    }
                                }
                            }
                            int autoMaintainMonthEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "getAllPTZAbility");
                            if (autoMaintainMonthEnable != -1) {
                                callback.onSuccess(autoMaintainMonthEnable == 1);
                            } else {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            int autoMaintainMonthEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "getAllPTZAbility");
                            if (autoMaintainMonthEnable != -1) {
                                callback.onSuccess(autoMaintainMonthEnable == 1);
                            } else {
                                callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            }
                        }
                    } else {
                        int autoMaintainMonthEnable = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "getAllPTZAbility");
                        if (autoMaintainMonthEnable != -1) {
                            callback.onSuccess(autoMaintainMonthEnable == 1);
                        } else {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取某一路设备是否支持按年自动运维
     */
    @Override
    public void getChannelAutoMaintainAbility(int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callback) {

        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        // The per-channel cached answer is checked before CGI support. A channel answered once
        // keeps getting that answer even if CGI support is later reported missing.
        int autoMaintainAbility = getLocalChannelEnable("channelMaintainYearEnable", channelNo);
        if (autoMaintainAbility != -1) {
            callback.onSuccess(autoMaintainAbility == 1);
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("016-SystemParam");
        // The yearly and weekly queries share the main type and path and differ only in this
        // subtype ("0005-…" here, "00131-…" for weekly).
        String subType = "0005-SupportTimingReboot";
        capType.setSubType(subType);
        capDiscriptionBean.setCapType(capType);
        String resourcePath = "/CGI/System/channels/%d/capabilities";
        // devId is the channel's own iot id. It keys both the stored fallback ability and the
        // per-channel cache written on success, while the request itself still goes to the panel's
        // iot id.
        final String devId = getChannelIotIdByNum(channelNo);
        String requestParams = getCGIPostRequestParams(devicePannel.getIotId(), BCLStringUtils.format(resourcePath, channelNo), capDiscriptionBean);
        if (devicePannel != null) {

            devicePannel.invokeService(requestParams, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean result, Object data) {
                    if (result && data != null) {
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            if (json.optInt("code") != 200) {
                                getChannelAutoMaintainAbilityFailed(devId, callback);
                                return;
                            }
                            JSONObject jsonObject = json.optJSONObject("data");
                            if (jsonObject == null) {
                                getChannelAutoMaintainAbilityFailed(devId, callback);
                                return;
                            }
                            JSONArray array = jsonObject.optJSONArray("content");
                            if (array == null || array.length() == 0) {
                                getChannelAutoMaintainAbilityFailed(devId, callback);
                                return;
                            }
                            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(array, ChanBasicCapListBean.class);
                            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                                getChannelAutoMaintainAbilityFailed(devId, callback);
                                return;
                            }
                            // Support here comes from the capability list's own flag, not from its
                            // sub-capabilities as in the PTZ query.
                            boolean autoMaintainMonthEnable = chanBasicCapListBean.getCapTypeList().getSupport();
                            // The callback runs before the value is stored. If the callback
                            // throws, the answer is not cached and the next call sends the request
                            // again.
                            callback.onSuccess(autoMaintainMonthEnable);
                            setLocalChannelEnable(devId, "channelMaintainYearEnable", channelNo, autoMaintainMonthEnable ? 1 : 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getChannelAutoMaintainAbilityFailed(devId, callback);
                        }
                    } else {
                        getChannelAutoMaintainAbilityFailed(devId, callback);
                    }
                }
            });
        }
    }

    /**
     * Fallback for the yearly query. It answers from the ability TDDeviceManage stored for devId
     * under "channelMaintainYearEnable", or reports TD_HTTPS_REQUEST_ERROR when that is -1.
     */
    private void getChannelAutoMaintainAbilityFailed(String devId, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            return;
        }
        int autoMaintainMonthEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "channelMaintainYearEnable");
        if (autoMaintainMonthEnable != -1) {
            callback.onSuccess(autoMaintainMonthEnable == 1);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    /**
     * 获取某一路设备是否支持 按周 自动运维
     */
    @Override
    public void getChannelAutoWeekMaintainAbility(int channelNo, TDSDKListener.TDGetChannelMaintainCallBack callback) {

        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        // Same flow as the yearly query, but it uses the "channelMaintainWeekEnable" key for both
        // the cache and the fallback.
        int autoMaintainAbility = getLocalChannelEnable("channelMaintainWeekEnable", channelNo);
        if (autoMaintainAbility != -1) {
            callback.onSuccess(autoMaintainAbility == 1);
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        final String devId = getChannelIotIdByNum(channelNo);
        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        capType.setMainType("016-SystemParam");
        String subType = "00131-SupportTimingReboot";
        capType.setSubType(subType);
        capDiscriptionBean.setCapType(capType);
        String resourcePath = "/CGI/System/channels/%d/capabilities";

        String requestParams = getCGIPostRequestParams(devicePannel.getIotId(), BCLStringUtils.format(resourcePath, channelNo), capDiscriptionBean);
        if (devicePannel != null) {
            devicePannel.invokeService(requestParams, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean result, Object data) {
                    if (result && data != null) {
                        try {
                            JSONObject json = new JSONObject(data.toString());
                            if (json.optInt("code") != 200) {
                                getChannelAutoWeekMaintainAbilityFailed(devId, callback);
                                return;
                            }
                            JSONObject jsonObject = json.optJSONObject("data");
                            if (jsonObject == null) {
                                getChannelAutoWeekMaintainAbilityFailed(devId, callback);
                                return;
                            }
                            JSONArray array = jsonObject.optJSONArray("content");
                            if (array == null || array.length() == 0) {
                                getChannelAutoWeekMaintainAbilityFailed(devId, callback);
                                return;
                            }
                            ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(array, ChanBasicCapListBean.class);
                            if (chanBasicCapListBean == null || chanBasicCapListBean.getCapTypeList() == null) {
                                getChannelAutoWeekMaintainAbilityFailed(devId, callback);
                                return;
                            }
                            boolean autoMaintainMonthEnable = chanBasicCapListBean.getCapTypeList().getSupport();
                            // As in the yearly query, the answer is cached only after the callback
                            // returns.
                            callback.onSuccess(autoMaintainMonthEnable);
                            setLocalChannelEnable(devId, "channelMaintainWeekEnable", channelNo, autoMaintainMonthEnable ? 1 : 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getChannelAutoWeekMaintainAbilityFailed(devId, callback);
                        }
                    } else {
                        getChannelAutoWeekMaintainAbilityFailed(devId, callback);
                    }
                }
            });
        }
    }

    /**
     * Fallback for the weekly query. A stored 1 or 0 is returned as success, and -1 becomes
     * TD_HTTPS_REQUEST_ERROR.
     */
    private void getChannelAutoWeekMaintainAbilityFailed(String devId, TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            return;
        }
        int autoMaintainWeekEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "channelMaintainWeekEnable");
        if (autoMaintainWeekEnable != -1) {
            callback.onSuccess(autoMaintainWeekEnable == 1);
        } else {
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
        }
    }


    /**
     * 获取自动运维参数
     */
    @Override
    public void getChannelSystemAutoMaintain(int channelNo, TDSDKListener.TDChannelSystemAutoMaintainCallBack callback) {

        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        // Reading the parameters has no cached or stored fallback, so every failure reaches the
        // caller as an error.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        // The same per-channel path is read here with GET and written with PUT in
        // setChannelSystemAutoMaintain. For channel 2 it is "/CGI/System/AutoReboot/Channels/2".
        String url = "/CGI/System/AutoReboot/Channels/%d";

        String requestParams = getCGIGetRequestParams(devicePannel.getIotId(), BCLStringUtils.format(url, channelNo));

        devicePannel.invokeService(requestParams, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean result, Object data) {
                if (result && data != null) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        if (json.optInt("code") != 200) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }
                        JSONObject jsonObject = json.optJSONObject("data");
                        if (jsonObject == null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }
                        JSONArray array = jsonObject.optJSONArray("content");
                        if (array == null || array.length() == 0) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }
                        AutoRebootParaBean autoRebootParaBean = null;
                        autoRebootParaBean = CGIUtil.xmlToObject(array, AutoRebootParaBean.class);

                        // A reply that arrives intact but cannot be parsed is reported as
                        // TD_HTTPS_DATA_ERROR, which lets callers tell it apart from transport or
                        // status failures.
                        if (autoRebootParaBean == null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
                        } else {
                            callback.onSuccess(autoRebootParaBean);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON in the reply is reported as a request error, not a data
                        // error.
                        e.printStackTrace();
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    }

                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }
        });
    }

    /**
     * 设置自动运维参数
     */
    @Override
    public void setChannelSystemAutoMaintain(AutoRebootParaBean autoRebootParaBean, int channelNo, final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }
        String url = "/CGI/System/AutoReboot/Channels/%d";
        // The parameters travel as the PUT body, and the device's verdict comes back as a
        // ResponseStatusBean.
        String requestParams = getCGIPutRequestParams(devicePannel.getIotId(), BCLStringUtils.format(url, channelNo), autoRebootParaBean);

        devicePannel.invokeService(requestParams, new TDPanelCallback() {

            @Override
            public void onMainThreadComplete(boolean result, Object data) {
                if (result && data != null) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        if (json.optInt("code") != 200) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }
                        JSONObject jsonObject = json.optJSONObject("data");
                        if (jsonObject == null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }
                        JSONArray array = jsonObject.optJSONArray("content");
                        if (array == null || array.length() == 0) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                            return;
                        }
                        ResponseStatusBean responseStatusBean = null;
                        responseStatusBean = CGIUtil.xmlToObject(array, ResponseStatusBean.class);
                        // Only an unparsable status reply is reported as TD_HTTPS_DATA_ERROR.
                        if (responseStatusBean == null) {
                            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getName());
                        } else {
                            // A parsed status other than 1 is delivered as onSuccess(false), not
                            // onError. Callers must check the boolean to know whether the device
                            // applied the settings.
                            callback.onSuccess(responseStatusBean.getStatusCode() == 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                    }

                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(), TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
                }
            }
        });
    }
}
