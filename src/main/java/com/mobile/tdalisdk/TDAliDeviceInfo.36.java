package com.mobile.tdalisdk;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.CGISetStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyConditionBean;
import com.mobile.basesdk.bean.CGIStrategyRequestBean;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device reached through the Alibaba IoT panel SDK. Every CGI read or write is sent as a service
 * invocation on a PanelDevice. The JSON reply is unwrapped down to an XML "content" array before
 * it becomes a bean.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Device-level panel used by the read methods. While it is null, those methods send nothing
     * and never call their callback.
     */
    PanelDevice devicePannel = null;
    // 逻辑通道的Thing
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();
    /**
     * Maps a channel number to its channel info. The setters look up their channel here and reach
     * it through its Strid. ConcurrentSkipListMap keeps keys ordered, allows concurrent access and
     * rejects null keys and values.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    /**
     * 获取是否可编辑
     */
    @Override
    public void getEnableIsEditable(int ch, int type, final TDSDKListener.TDGetCommonEnableCallBack callback) {
        // A null callback ends the call before any request, since a failure could not be reported.
        if (null == callback) {
            BCLLog.e("TDSDKListener.getEnableIsEditable callBack");
            return;
        }
        // A device without CGI support gets TD_HTTPS_REQUEST_ERROR at once, before the panel is
        // checked.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // With no device panel, no request is sent and the callback is never invoked.
        if (devicePannel != null) {
            // Example: ch 1 and type 3 give "/CGI/System/CommonEnable/channels/1/Type/3".
            String params = getCGIGetRequestParams(devicePannel.getIotId(), BCLStringUtils.format("/CGI/System/CommonEnable/channels/%d/Type/%d", ch, type));
            BCLLog.printActionLog("[getEnableIsEditable]Ginseng params:" + params);
            devicePannel.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                    if (callback == null) {
                        BCLLog.e("getTFCardInfoCallBack==null");
                        return;
                    }
                    // Reply checks run in order: transport success, non-null data, JSON code 200,
                    // a "data" object, then a non-empty "content" array.
                    if (!isSuccess) {
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    if (data == null) {
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        BCLLog.printActionLog("[getEnableIsEditable]Call protocol callback jsonObject:" + jsonObject);
                        // optInt returns 0 when "code" is absent, so such a reply fails like any
                        // non-200 reply.
                        if (jsonObject.optInt("code") != 200) {
                            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null) {
                            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray contentObject = dataObject.optJSONArray("content");
                        // An empty content array is reported as an error, not as an empty result.
                        if (null == contentObject || contentObject.length() == 0) {
                            callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        // Only a failed XML conversion maps to TD_HTTPS_DATA_ERROR. Transport,
                        // envelope and JSON parse failures above all map to
                        // TD_HTTPS_REQUEST_ERROR.
                        CGICommonEnableBean commonEnableBean = CGIUtil.xmlToObject(contentObject, CGICommonEnableBean.class);
                        if (commonEnableBean == null) {
                            callback.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            callback.onSuccess(commonEnableBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        BCLLog.printActionLog("[getSummerTimeInfo]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                    }

                }
            });
        }
    }

    /**
     * 获取联动报警条件
     */
    @Override
    public void getConditionList(int Channel, final TDSDKListener.TDGetConditionListCallBack callBack) {

        if (null == callBack) {
            BCLLog.e("TDSDKListener.getConditionList callBack");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        if (devicePannel != null) {
            // Scene is fixed at 0. Channel 2 gives
            // "/CGI/Smart/StrategyCondition/channels/2/Scene/0".
            String params = getCGIGetRequestParams(devicePannel.getIotId(), BCLStringUtils.format("/CGI/Smart/StrategyCondition/channels/%d/Scene/0", Channel));
            BCLLog.printActionLog("[getConditionList]Ginseng params:" + params);
            devicePannel.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                    if (callBack == null) {
                        BCLLog.e("getConditionList==null");
                        return;
                    }
                    if (!isSuccess) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    if (data == null) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        BCLLog.printActionLog("[getConditionList]Call protocol callback jsonObject:" + jsonObject);
                        if (jsonObject.optInt("code") != 200) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray contentObject = dataObject.optJSONArray("content");
                        if (null == contentObject || contentObject.length() == 0) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIStrategyConditionBean cgiStrategyConditionBean = CGIUtil.xmlToObject(contentObject, CGIStrategyConditionBean.class);
                        if (cgiStrategyConditionBean == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            callBack.onSuccess(cgiStrategyConditionBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        BCLLog.printActionLog("[getConditionList]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                    }

                }
            });
        }
    }

    /**
     * 获取联动策略列表
     */
    @Override
    public void getStrategyList(int Channel, final TDSDKListener.TDGetStrategyListCallBack callBack) {

        if (null == callBack) {
            BCLLog.e("TDSDKListener.getStrategyList callBack == null");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        if (devicePannel != null) {
            // Uses the same reply envelope as getConditionList; only the path and the target bean
            // differ. Channel 2 gives "/CGI/Smart/StrategyInput/channels/2/Scene/0".
            String params = getCGIGetRequestParams(devicePannel.getIotId(), BCLStringUtils.format("/CGI/Smart/StrategyInput/channels/%d/Scene/0", Channel));
            BCLLog.printActionLog("[getStrategyList]Ginseng params:" + params);
            devicePannel.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                    if (callBack == null) {
                        BCLLog.e("getConditionList==null");
                        return;
                    }
                    if (!isSuccess) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    if (data == null) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        BCLLog.printActionLog("[getStrategyList]Call protocol callback jsonObject:" + jsonObject);
                        if (jsonObject.optInt("code") != 200) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray contentObject = dataObject.optJSONArray("content");
                        if (null == contentObject || contentObject.length() == 0) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIStrategyRequestBean cgiStrategyRequestBean = CGIUtil.xmlToObject(contentObject, CGIStrategyRequestBean.class);
                        if (cgiStrategyRequestBean == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            callBack.onSuccess(cgiStrategyRequestBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        BCLLog.printActionLog("[getStrategyList]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                    }

                }
            });
        }
    }

    /**
     * 获取联动动作的生效时间
     *
     * @param Index    联动动作编号
     * @param Channel  通道
     * @param callBack 回调
     */
    @Override
    public void getEffectiveTime(int Index, int Channel, final TDSDKListener.TDGetEffectiveTimeCallBack callBack) {
        if (null == callBack) {
            BCLLog.e("TDSDKListener.getConditionList callBack");
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        if (devicePannel != null) {
            // Index comes before Channel in the path. Index 4 and Channel 1 give
            // "/CGI/Event/schedules/StrategyInput/4/channels/1/Scene/0".
            String params = getCGIGetRequestParams(devicePannel.getIotId(), BCLStringUtils.format("/CGI/Event/schedules/StrategyInput/%d/channels/%d/Scene/0", Index, Channel));
            BCLLog.printActionLog("[getEffectiveTime]Ginseng params:" + params);
            devicePannel.invokeService(params, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                    if (callBack == null) {
                        BCLLog.e("getConditionList==null");
                        return;
                    }
                    if (!isSuccess) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    if (data == null) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        BCLLog.printActionLog("[getEffectiveTime]Call protocol callback jsonObject:" + jsonObject);
                        if (jsonObject.optInt("code") != 200) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray contentObject = dataObject.optJSONArray("content");
                        if (null == contentObject || contentObject.length() == 0) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIScheduleRequestBean cgiScheduleRequestBean = CGIUtil.xmlToObject(contentObject, CGIScheduleRequestBean.class);
                        if (cgiScheduleRequestBean == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            callBack.onSuccess(cgiScheduleRequestBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        BCLLog.printActionLog("[getStrategyList]Call protocol callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                    }

                }
            });
        }
    }

    /**
     * 保存联动动作生效时间
     *
     * @param Index     联动动作编号
     * @param channelId 联动动作对应的设备通道
     * @param objectXml 生效时间配置
     */
    @Override
    public void saveEffectiveTime(int Index, final int channelId, CGIScheduleRequestBean objectXml, final TDSDKListener.TDSetEffectiveTimeCallBack callBack) {
        // This write goes to the panel of one channel, not the device-level devicePannel. Every
        // failed precondition below reports TD_SDK_DEVICE_NOT_ONLINE, even when the device is
        // online but the channel is unknown.
        if (null == callBack) {
            return;
        }

        // Only an online value of exactly 1 counts as online.
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (channelThings == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // channelId must be a key in channelInfos; an unknown channel stops here.
        TDChannel channelInfo = channelInfos.get(channelId);
        if (null == channelInfo) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // This local panel shadows the field, so the request targets the channel's own thing and
        // not the device panel.
        PanelDevice devicePannel = getOrCreateChannelPanelDevice(channelInfo.getStrid());
        if (null == devicePannel) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The CGI support check comes after the channel lookups. An offline device or unknown
        // channel therefore reports not-online even when CGI is unsupported.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // This is the same path getEffectiveTime reads, so a saved schedule can be read back with
        // the same Index and channel.
        String path = String.format("/CGI/Event/schedules/StrategyInput/%d/channels/%d/Scene/0", Index, channelId);
        final String params = getCGIPutRequestParams(devicePannel.getIotId(), path, objectXml);

        // Empty request parameters are also reported as not-online, and nothing is sent.
        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                if (callBack == null) {
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                // A failed invocation goes to the final else and gives TD_HTTPS_REQUEST_ERROR.
                if (isSuccess) {
                    if (data == null) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (jsonObject.optInt("code") != 200) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray contentObject = dataObject.optJSONArray("content");
                        if (null == contentObject || contentObject.length() == 0) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIResponseStatusBean statusBean = CGIUtil.xmlToObject(contentObject, CGIResponseStatusBean.class);
                        if (statusBean == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            // A write succeeds only when the device returns the status string
                            // "OK". Any other status gives TD_HTTPS_DATA_ERROR. On success the
                            // status bean is passed to onSuccess.
                            if (statusBean.getStatusString().equals("OK")) {
                                callBack.onSuccess(statusBean);
                            } else {
                                callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // JSON parse failures count as request errors. Unlike the read methods,
                        // nothing is written to the action log.
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });

    }

    /**
     * 设置联动条件
     *
     * @param Channel      通道
     * @param objectXml    条件配置
     */
    @Override
    public void setConditionInfo(int Channel, CGISetStrategyConditionBean objectXml, final TDSDKListener.TDSetStrategyCallBack callBack) {
        // Uses the same precondition chain and error codes as saveEffectiveTime. The Channel must
        // be a key in channelInfos.
        if (null == callBack) {
            return;
        }

        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (channelThings == null) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        TDChannel channelInfo = channelInfos.get(Channel);
        if (null == channelInfo) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        PanelDevice devicePannel = getOrCreateChannelPanelDevice(channelInfo.getStrid());
        if (null == devicePannel) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        // Writes the path getConditionList reads, so the same channel number reads the condition
        // back.
        String path = String.format("/CGI/Smart/StrategyCondition/channels/%d/Scene/0", Channel);
        final String params = getCGIPutRequestParams(devicePannel.getIotId(), path, objectXml);

        if (TextUtils.isEmpty(params)) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(final boolean isSuccess, final Object data) {
                if (callBack == null) {
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                if (isSuccess) {
                    if (data == null) {
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (jsonObject.optInt("code") != 200) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        if (dataObject == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        JSONArray contentObject = dataObject.optJSONArray("content");
                        if (null == contentObject || contentObject.length() == 0) {
                            callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }
                        CGIResponseStatusBean statusBean = CGIUtil.xmlToObject(contentObject, CGIResponseStatusBean.class);
                        if (statusBean == null) {
                            callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            if (statusBean.getStatusString().equals("OK")) {
                                // Unlike saveEffectiveTime, success here carries no status bean.
                                callBack.onSuccess();
                            } else {
                                callBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    callBack.onError(TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });

    }
}
