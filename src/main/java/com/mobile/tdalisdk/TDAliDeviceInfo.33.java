package com.mobile.tdalisdk;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for a device reached through Link SDK PanelDevice objects. The ability queries here
 * answer per channel and cache their result with setLocalChannelEnable, so later calls for the
 * same channel and key skip the network request.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    private int iDevTypeId;
    /**
     * Keyed by channel number. ConcurrentSkipListMap rejects null keys and values, and iterates
     * channels in ascending order.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    /**
     * Per-channel panels keyed by the id passed to getOrCreateChannelPanelDevice. Several methods
     * treat a null map as the device being offline.
     */
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();
    /**
     * Device-level panel. It carries the CGI capability requests, while per-channel work goes
     * through channelThings.
     */
    PanelDevice devicePannel;

    /**
     * Reports whether active strategy is supported on a channel as 1 or 0. The answer is cached
     * per channel under "activeStrategy". IP cameras are asked over the CGI capability route on
     * the device panel. Other device types are asked over the channel's own panel with
     * sys_AbilityAssemble.
     */
    @Override
    public void getActiveStrategyEnable(final int channelNum, final TDSDKListener.TDGetAbilityObjectCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("TDSDKListener.getActiveStrategyEnable callBack");
            return;
        }
        // -1 means nothing is cached. Any other value is returned as-is, so a cached 0 ("not
        // supported") is never re-queried.
        int cacheEnableValue = getLocalChannelEnable("activeStrategy", channelNum);
        if (cacheEnableValue != -1) {
            callBack.onSuccess(cacheEnableValue);
            return;
        }
        // Only the IP camera type takes the CGI route. Every other type falls through to the
        // ability-assemble query.
        if (iDevTypeId == TDEnumeration.DevType.IpCamera.getValue()) {
            if (!isSupportCGI()) {
                BCLLog.e("!isSupportCGI()");
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }
            CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
            capDiscriptionBean.setStrCapType("smartTypeList");
            String commandInfo = BCLStringUtils.format("/CGI/System/channels/%d/capabilities", channelNum);
            String postRequestParams = getCGIPostRequestParams(devicePannel.getIotId(), commandInfo, capDiscriptionBean);
            devicePannel.invokeService(postRequestParams, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object args) {

                    if (callBack == null) {
                        BCLLog.e("callBack==null");
                        return;
                    }
                    // The channel id is resolved when the response arrives, not when the request
                    // is sent. Both the failure handler and the cache write use this id.
                    final String deviceId = getChannelIotIdByNum(channelNum);
                    if (!isSuccess || args == null) {
                        getActiveStrategyFailed(deviceId, callBack);
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(args.toString());
                        int code = object.optInt("code");
                        if (code != 200) {
                            getActiveStrategyFailed(deviceId, callBack);
                            return;
                        }
                        JSONObject dataObject = object.optJSONObject("data");

                        if (null == dataObject) {
                            getActiveStrategyFailed(deviceId, callBack);
                            return;
                        }

                        JSONArray contentArray = dataObject.optJSONArray("content");
                        if (null == contentArray || contentArray.length() == 0) {
                            getActiveStrategyFailed(deviceId, callBack);
                            return;
                        }

                        ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(contentArray, ChanBasicCapListBean.class);
                        if (null == chanBasicCapListBean || chanBasicCapListBean.getCapTypeList() == null) {
                            getActiveStrategyFailed(deviceId, callBack);
                            return;
                        }

                        List<ChanBasicCapListBean.SmartTypeCap> smartTypeCaps = chanBasicCapListBean
                                .getCapTypeList().getSmartTypeCaps();

                        if (null == smartTypeCaps) {
                            getActiveStrategyFailed(deviceId, callBack);
                            return;
                        }
                        // Only the first entry whose main type is "Strategy" counts. Null entries
                        // are skipped, and if no entry matches, the query fails.
                        for (ChanBasicCapListBean.SmartTypeCap smartTypeCap : smartTypeCaps) {
                            if (smartTypeCap == null) continue;
                            ChanBasicCapListBean.MainType type = smartTypeCap.getMainType();
                            if (type != null && type.getType().equals("Strategy")) {
                                boolean support = type.isSupport();
                                // The caller hears the result before it is cached, so the cache
                                // keeps 1 or 0 rather than the raw capability.
                                callBack.onSuccess(support ? 1 : 0);
                                setLocalChannelEnable(deviceId, "activeStrategy", channelNum, support ? 1 : 0);
                                return;
                            }
                        }
                        getActiveStrategyFailed(deviceId, callBack);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getActiveStrategyFailed(deviceId, callBack);
                    }
                }
            });
        } else {
            // Non-camera devices answer through the channel's panel rather than the device panel.
            InvokeServiceParam param = new InvokeServiceParam();
            Map<String, Object> params = new HashMap<>();
            params.put("MajorType", 9);
            params.put("MinorType", 1048577);
            String channelIotId = getChannelIotIdByNum(channelNum);
            param.setIotId(channelIotId);
            param.setIdentifier("sys_AbilityAssemble");
            param.setArgs(params);
            String jsonData = GsonUtils.toJson(param);
            if (null == channelThings) {
                BCLLog.e("channelThings==null");
                return;
            }
            PanelDevice channelPannel = getOrCreateChannelPanelDevice(channelIotId);
            if (channelPannel == null) {
                return;
            }
            channelPannel.invokeService(jsonData, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object args) {
                    if (callBack == null) {
                        BCLLog.e("callBack==null");
                        return;
                    }
                    final String deviceId = getChannelIotIdByNum(channelNum);

                    try {
                        if (!isSuccess) {
                            getActiveStrategyFailed(deviceId, callBack);
                            return;
                        }
                        String response = (String) args;
                        //解析数据
                        JSONObject data = new JSONObject(response).optJSONObject("data");
                        if (null == data) {
                            getActiveStrategyFailed(deviceId, callBack);
                            return;
                        }
                        JSONArray param = data.optJSONArray("Param");
                        if (null == param) {
                            getActiveStrategyFailed(deviceId, callBack);
                            return;
                        }
                        // Param needs at least four entries, because index 3 holds the flag word.
                        // Shorter arrays count as failure.
                        if (param.length() > 3) {
                            int bitEnable = param.optInt(3);
                            // The enable flag is bit 1 of Param[3]. For example, 6 (binary 110)
                            // gives (6 >> 1) & 1 = 1, and 5 (binary 101) gives 0.
                            int existEnable = (bitEnable >> 1) & 1;
                            callBack.onSuccess(existEnable);
                            setLocalChannelEnable(deviceId, "activeStrategy", channelNum, existEnable);
                        } else {
                            getActiveStrategyFailed(deviceId, callBack);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getActiveStrategyFailed(deviceId, callBack);
                    }
                }
            });
        }
    }

    /**
     * Reports two flags from one ability word: bit 1 for point support and bit 2 for HWDEC
     * support. The raw word is cached under "videoModelEnable", so the flags are decoded again on
     * every cached read.
     */
    @Override
    public void getIsSupportVideoModel(final int channelNo, final TDSDKListener.TDSupportVideoModelCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (channelThings == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        int cacheEnableValue = getLocalChannelEnable("videoModelEnable", channelNo);
        if (cacheEnableValue != -1) {
            // Decoding matches the live path. For example, a word of 6 gives point = true and
            // HWDEC = true, and a word of 2 gives point = true and HWDEC = false.
            boolean boolPointSupport = (cacheEnableValue >> 1 & 1) == 1;
            boolean boolHWDEC_Support = (cacheEnableValue >> 2 & 1) == 1;
            callback.onSuccess(boolPointSupport, boolHWDEC_Support);
            return;
        }

        // The channel's panel is keyed by the channel's Strid, and the same Strid is used for the
        // cache and for failure reporting.
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("MajorType", 12);
        params.put("MinorType", 147);
        param.setIotId(panelDevice.getIotId());
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(params);
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object args) {
                try {
                    if (!isSuccess) {
                        getIsSupportVideoModelFailed(tdChannel.getStrid(), callback);
                        return;
                    }
                    String response = (String) args;
                    //解析数据
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (null == data) {
                        getIsSupportVideoModelFailed(tdChannel.getStrid(), callback);
                        return;
                    }
                    JSONArray param = data.optJSONArray("Param");
                    if (null == param || param.length() <= 0) {
                        return;
                    }

                    // Only Param[0] is read. optInt yields 0 when that entry is missing or not
                    // numeric.
                    int iAbilityVcaDspTrackRssx = param.optInt(0);
                    boolean boolPointSupport = (iAbilityVcaDspTrackRssx >> 1 & 1) == 1;
                    boolean boolHWDEC_Support = (iAbilityVcaDspTrackRssx >> 2 & 1) == 1;
                    callback.onSuccess(boolPointSupport, boolHWDEC_Support);
                    // The raw word is stored, not the two booleans, so the cached read path must
                    // decode it the same way.
                    setLocalChannelEnable(tdChannel.getStrid(), "videoModelEnable", channelNo, iAbilityVcaDspTrackRssx);
                } catch (Exception e) {
                    e.printStackTrace();
                    getIsSupportVideoModelFailed(tdChannel.getStrid(), callback);
                }
            }
        });
    }

    /**
     * Same request shape and decoding as getIsSupportVideoModel, with two differences. The query
     * uses MinorType 153, and it is cached under its own key "videoNPModelEnable".
     */
    @Override
    public void getIsSupportVideoNPMode(final int channelNo, final TDSDKListener.TDSupportVideoNPModelCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (channelThings == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        int cacheEnableValue = getLocalChannelEnable("videoNPModelEnable", channelNo);
        if (cacheEnableValue != -1) {
            boolean boolPointSupport = (cacheEnableValue >> 1 & 1) == 1;
            boolean boolHWDEC_Support = (cacheEnableValue >> 2 & 1) == 1;
            // A word of 0 is read as both features supported, not neither. Because the cache holds
            // the raw word, this rule has to be applied again here.
            if (cacheEnableValue == 0x00) {
                boolPointSupport = true;
                boolHWDEC_Support = true;
            }
            callback.onSuccess(boolPointSupport, boolHWDEC_Support);
            return;
        }

        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("MajorType", 12);
        params.put("MinorType", 153);
        param.setIotId(panelDevice.getIotId());
        param.setIdentifier("sys_AbilityAssemble");
        param.setArgs(params);
        panelDevice.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object args) {
                try {
                    if (!isSuccess) {
                        getIsSupportVideoNPModelFailed(tdChannel.getStrid(), callback);
                        return;
                    }
                    String response = (String) args;
                    //解析数据
                    JSONObject data = new JSONObject(response).optJSONObject("data");
                    if (null == data) {
                        getIsSupportVideoNPModelFailed(tdChannel.getStrid(), callback);
                        return;
                    }
                    JSONArray param = data.optJSONArray("Param");
                    if (null == param || param.length() <= 0) {
                        return;
                    }

                    int iAbilityVcaDspTrackRssx = param.optInt(0);
                    boolean boolPointSupport = (iAbilityVcaDspTrackRssx >> 1 & 1) == 1;
                    boolean boolHWDEC_Support = (iAbilityVcaDspTrackRssx >> 2 & 1) == 1;
                    // Same zero rule as the cached path. The raw 0 is what gets cached, not the
                    // forced true/true.
                    if (iAbilityVcaDspTrackRssx == 0x00) {
                        boolPointSupport = true;
                        boolHWDEC_Support = true;
                    }
                    callback.onSuccess(boolPointSupport, boolHWDEC_Support);
                    // Storing the raw word keeps the cached and live answers identical, including
                    // the 0 case.
                    setLocalChannelEnable(tdChannel.getStrid(), "videoNPModelEnable", channelNo, iAbilityVcaDspTrackRssx);
                } catch (Exception e) {
                    e.printStackTrace();
                    getIsSupportVideoNPModelFailed(tdChannel.getStrid(), callback);
                }
            }
        });
    }

    /**
     * Reads the current video model value of a channel with sys_GetCommonItemParam. No result is
     * cached. Every failure, including a missing data object, reports -1 rather than a
     * TDMessageCode.
     */
    @Override
    public void getVideoModel(int channelNo, final TDSDKListener.TDVideoModelCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (channelThings == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final TDChannel channel = channelInfos.get(channelNo);
        if (channel == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final PanelDevice pannel = getOrCreateChannelPanelDevice(channel.getStrid());
        if (pannel == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> params = new HashMap<>();
        params.put("Id", 4121);
        param.setIotId(channel.getStrid());
        param.setIdentifier("sys_GetCommonItemParam");
        param.setArgs(params);
        pannel.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object args) {
                if (isSuccess && null != args) {
                    try {
                        String response = args.toString();
                        BaseAliResponse bean = GsonUtils.fromJson(response, new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());
                        if (null != bean && null != bean.getData()) {
                            // The DataBean's value is passed to the caller unchanged.
                            callback.onSuccess(((BaseAliResponse.DataBean) bean.getData()).getValue());
                            return;
                        }
                        callback.onError(-1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(-1);
                    }
                } else {
                    callback.onError(-1);
                }
            }
        });
    }

    /**
     * Writes srcId as the channel's video model with sys_SetCommonItemParam. The reply's value
     * must be 0 for success. Any other value, a missing data object, or a parse error yields
     * TD_DEFAULT_ERROR.
     */
    @Override
    public void setVideoModel(int channelNo, int srcId, final TDSDKListener.TDVideoModelCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (channelThings == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // -1 selects channel 1. The mapped number is used both for the channel lookup and for the
        // "chn" argument sent to the device.
        if (channelNo == -1) {
            channelNo = 1;
        }
        final TDChannel channel = channelInfos.get(channelNo);
        if (channel == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        final PanelDevice pannel = getOrCreateChannelPanelDevice(channel.getStrid());
        if (pannel == null) {
            callback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("id", 4121);
        params.put("chn", channelNo);
        params.put("Value", srcId);
        InvokeServiceParam param = new InvokeServiceParam();
        param.setIotId(pannel.getIotId());
        param.setIdentifier("sys_SetCommonItemParam");
        param.setArgs(params);
        pannel.invokeService(GsonUtils.toJson(param), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object args) {
                if (isSuccess && null != args) {
                    try {
                        String response = args.toString();
                        BaseAliResponse bean = GsonUtils.fromJson(response, new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                        }.getType());
                        if (null != bean && null != bean.getData()) {
                            // A reply value of 0 means the device accepted the write. That same 0
                            // is what onSuccess receives.
                            if (((BaseAliResponse.DataBean) bean.getData()).getValue() == 0) {
                                if (callback != null) {
                                    callback.onSuccess(((BaseAliResponse.DataBean) bean.getData()).getValue());
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    /**
     * Asks the device, over CGI, whether the NVR supports maintenance of its IPC channels. The
     * answer is cached per channelNo as 1 or 0 under "channelMaintainEnable".
     */
    @Override
    public void isNvrSupportIpcMaintainAbility(final int channelNo, final TDSDKListener.TDGetChannelMaintainCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // With no device panel, the method returns without calling either callback method.
        if (null == devicePannel) {
            BCLLog.e("devicePannel == null");
            return;
        }
        // A cached 1 means supported and a cached 0 means not. -1 means no cached value yet.
        int localChannelEnable = getLocalChannelEnable("channelMaintainEnable", channelNo);
        if (localChannelEnable != -1) {
            callback.onSuccess(localChannelEnable == 1);
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue(),
                    TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        CapDiscriptionBean capDiscriptionBean = new CapDiscriptionBean();
        CapDiscriptionBean.CapType type = new CapDiscriptionBean.CapType();
        type.setMainType("064-NVRParam");
        type.setSubType("00099-SetIpcAutoReboot");
        capDiscriptionBean.setCapType(type);
        // The capability request always names channel Integer.MAX_VALUE, whatever channelNo is.
        // Only the cache key and the failure reporting use channelNo.
        int chn = Integer.MAX_VALUE;
        String commandInfo = BCLStringUtils.format("/CGI/System/channels/%d/capabilities", chn);
        String postRequestParams = getCGIPostRequestParams(devicePannel.getIotId(), commandInfo, capDiscriptionBean);
        if (null != devicePannel) {
            devicePannel.invokeService(postRequestParams, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object args) {
                    if (!isSuccess || args == null) {
                        String deviceId = getChannelIotIdByNum(channelNo);
                        isNvrSupportIpcMaintainAbilityFailed(deviceId, callback);
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(args.toString());
                        int code = object.optInt("code");
                        if (code != 200) {
                            String deviceId = getChannelIotIdByNum(channelNo);
                            isNvrSupportIpcMaintainAbilityFailed(deviceId, callback);
                            return;
                        }
                        JSONObject dataObject = object.optJSONObject("data");
                        if (null == dataObject) {
                            String deviceId = getChannelIotIdByNum(channelNo);
                            isNvrSupportIpcMaintainAbilityFailed(deviceId, callback);
                            return;
                        }

                        JSONArray contentArray = dataObject.optJSONArray("content");
                        if (null == contentArray || contentArray.length() == 0) {
                            String deviceId = getChannelIotIdByNum(channelNo);
                            isNvrSupportIpcMaintainAbilityFailed(deviceId, callback);
                            return;
                        }

                        ChanBasicCapListBean chanBasicCapListBean = CGIUtil.xmlToObject(contentArray, ChanBasicCapListBean.class);
                        if (null != chanBasicCapListBean && chanBasicCapListBean.getCapTypeList() != null) {
                            // Support is read from the capability list as a whole, not from a
                            // per-type entry as in the strategy query.
                            boolean isSupport = chanBasicCapListBean.getCapTypeList().getSupport();
                            callback.onSuccess(isSupport);
                            String deviceId = getChannelIotIdByNum(channelNo);
                            // Cached as 1 or 0, which matches the localChannelEnable == 1 test on
                            // the cached path.
                            setLocalChannelEnable(deviceId, "channelMaintainEnable", channelNo, isSupport ? 1 : 0);
                            return;
                        }
                        String deviceId = getChannelIotIdByNum(channelNo);
                        isNvrSupportIpcMaintainAbilityFailed(deviceId, callback);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String deviceId = getChannelIotIdByNum(channelNo);
                        isNvrSupportIpcMaintainAbilityFailed(deviceId, callback);
                    }
                }
            });
        }
    }
}
