package com.mobile.tdalisdk;

import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_DEFAULT_ERROR;
import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR;
import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE;

import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.CGIResponseStatusBean;
import com.mobile.basesdk.bean.CapDiscriptionBean;
import com.mobile.basesdk.bean.ChanBasicCapListBean;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.basesdk.utils.CGIUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for devices reached through a PanelDevice. Each request goes through
 * devicePannel.invokeService or getProperties, and the reply is handled in a TDPanelCallback's
 * onMainThreadComplete.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    /**
     * Every public method checks this before use. When it is null, most of them report an error,
     * and some return without a reply.
     */
    PanelDevice devicePannel;

    /**
     * 请求设备上传日志
     *
     * @param userId
     * @param secTime
     * @param uploadFileUrl
     * @param feedBackUrl
     * @param callBack
     */
    @Override
    public void getOwnerIdsByDeviceId(String userId, String secTime, String uploadFileUrl, String feedBackUrl,
                                      final TDSDKListener.TDGetOwnerIdsByDeviceIdCallBack callBack) {
        // With no callback there is nobody to report to, so nothing is sent.
        if (callBack == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Without a panel, this returns without invoking the callback, so the caller gets no
        // reply.
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            return;
        }
        try {
            // The parsed value is discarded. This call only makes a non-numeric secTime jump to
            // the NumberFormatException catch before any request is built. For example, "30"
            // passes, while "30s" ends in onError(TD_HTTPS_REQUEST_ERROR).
            Integer.valueOf(secTime);
            InvokeServiceParam param = new InvokeServiceParam();
            Map<String, Object> maps = new HashMap<>();
            maps.put("uploadFileUrl", uploadFileUrl);
            maps.put("feedBackUrl", feedBackUrl);
            maps.put("userId", userId);
            // secTime is sent as an integer, not as the original string.
            maps.put("secTime", Integer.valueOf(secTime));

            param.setIotId(devicePannel.getIotId());
            param.setIdentifier("sys_UploadLog");
            param.setArgs(maps);
            String body = GsonUtils.toJson(param);
            if (devicePannel != null) {
                devicePannel.invokeService(body, new TDPanelCallback() {
                    @Override
                    public void onMainThreadComplete(boolean isOk, Object data) {
                        if (!isOk) {
                            callBack.onError(TD_DEFAULT_ERROR.getValue());
                        } else {
                            try {
                                JSONObject jData = new JSONObject(data.toString());
                                JSONObject jParam = jData.optJSONObject("data");
                                // ret 0 means the device accepted the upload request, and any
                                // other ret maps to TD_HTTPS_REQUEST_ERROR. optInt yields 0 when
                                // "ret" is absent, so a reply without ret also counts as success.
                                if (jParam.optInt("ret") == 0) {
                                    callBack.onSuccess();
                                } else {
                                    callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                callBack.onError(TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }
                });
            }
        } catch (NumberFormatException e) {
            BCLLog.e("secTime is not number");
            callBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 获取通道是否支持人/车识别报警
     *
     */
    @Override
    public void getIdentifyAlarmTypeAbility(final int channelNo, final TDSDKListener.TDGetIdentifyAlarmCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // Unlike the upload-log request, a missing panel is reported to the callback here.
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            callback.onError(TD_HTTPS_REQUEST_ERROR.getValue(), TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // 局部能力, 获取本地数据
        int isPersonSupport = getLocalChannelEnable("identifyPersonEnable", channelNo);
        int isCarSupport = getLocalChannelEnable("identifyCarEnable", channelNo);
        if (isPersonSupport != -1 && isCarSupport != -1) {
            callback.onSuccess(isPersonSupport == 1, isCarSupport == 1, false);
            return;
        }

        // The cached flags are checked before CGI support, so a channel with both flags stored is
        // answered even when the device has no CGI.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TD_HTTPS_REQUEST_ERROR.getValue(), TD_HTTPS_REQUEST_ERROR.getName());
            return;
        }

        // The per-channel id is the key used both to cache the results and to look up stored
        // values in the fallback.
        final String devId = getChannelIotIdByNum(channelNo);
        /* 获取能力*/
        CapDiscriptionBean capDiscription = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // The main and sub type strings must match what the device expects for this capability
        // query, and the channel number is placed in the path.
        capType.setMainType("015-AlarmParam");
        capType.setSubType("00125-MDMotionDetectionSubList");
        capDiscription.setCapType(capType);
        String body = getCGIPostRequestParams(devicePannel.getIotId(), String.format("/CGI/System/channels/%d/capabilities", channelNo), capDiscription);
        if (devicePannel != null) {
            devicePannel.invokeService(body, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isOk, Object data) {
                    if (isOk && data != null) {
                        try {
                            JSONObject commandJson = new JSONObject(data.toString());
                            int statusId = commandJson.optInt("code");
                            // Any code other than 200 falls back to stored values, and so does a
                            // missing code, which optInt reads as 0.
                            if (statusId != 200) {
                                getIdentifyAlarmTypeAbilityFailed(devId, callback);
                                return;
                            }

                            JSONObject dataJson = commandJson.optJSONObject("data");
                            if (dataJson == null) {
                                getIdentifyAlarmTypeAbilityFailed(devId, callback);
                                return;
                            }

                            JSONArray contentJson = dataJson.optJSONArray("content");
                            if (contentJson == null || contentJson.length() == 0) {
                                getIdentifyAlarmTypeAbilityFailed(devId, callback);
                                return;
                            }

                            ChanBasicCapListBean deviceData;
                            deviceData = CGIUtil.xmlToObject(contentJson, ChanBasicCapListBean.class);
                            if (deviceData == null) {
                                getIdentifyAlarmTypeAbilityFailed(devId, callback);
                                return;
                            }
                            ChanBasicCapListBean.CapTypeLayout customKey = deviceData.getCapTypeList();
                            if (customKey == null) {
                                getIdentifyAlarmTypeAbilityFailed(devId, callback);
                                return;
                            }
                            // When the capability is not supported, both flags are reported as
                            // false and stored as 0. Later calls are then served from the channel
                            // cache without a device request.
                            if (customKey.getSupport()) {
                                List<ChanBasicCapListBean.SubCap> subCaps = customKey.getSubCaps();
                                // Supported with no sub-capabilities is treated the same as
                                // unsupported: both flags are false and cached as 0.
                                if (subCaps == null || subCaps.size() <= 0) {
                                    callback.onSuccess(false, false, false);
                                    setLocalChannelEnable(devId, "identifyPersonEnable", channelNo, 0);
                                    setLocalChannelEnable(devId, "identifyCarEnable", channelNo, 0);

                                    return;
                                }

                                // Only the first sub-capability is examined. Entries must equal
                                // "people" or "car" exactly, and anything else is ignored. For
                                // example, ["people", "face"] gives person true and car false.
                                ArrayList<String> strings = subCaps.get(0).getSupportType();
                                if (strings == null) {
                                    getIdentifyAlarmTypeAbilityFailed(devId, callback);
                                    return;
                                }
                                boolean person = false;
                                boolean car = false;
                                for (String s : strings) {
                                    if (TextUtils.isEmpty(s)) {
                                        continue;
                                    }
                                    if (TextUtils.equals(s, "people")) {
                                        person = true;
                                    }
                                    if (TextUtils.equals(s, "car")) {
                                        car = true;
                                    }
                                }
                                // The callback fires before the results are cached. The third
                                // argument is false on every path in this method.
                                callback.onSuccess(person, car, false);
                                setLocalChannelEnable(devId, "identifyPersonEnable", channelNo, person ? 1 : 0);
                                setLocalChannelEnable(devId, "identifyCarEnable", channelNo, car ? 1 : 0);

                            } else {
                                callback.onSuccess(false, false, false);
                                setLocalChannelEnable(devId, "identifyPersonEnable", channelNo, 0);
                                setLocalChannelEnable(devId, "identifyCarEnable", channelNo, 0);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getIdentifyAlarmTypeAbilityFailed(devId, callback);
                        }
                    } else {
                        getIdentifyAlarmTypeAbilityFailed(devId, callback);
                    }
                }
            });
        }
    }

    /**
     * This is the fallback for every failed or unreadable capability reply. It reads by devId
     * through TDDeviceManage rather than by channel number. It reports success only when both
     * flags are stored, and otherwise reports TD_HTTPS_REQUEST_ERROR.
     */
    private void getIdentifyAlarmTypeAbilityFailed(String devId, TDSDKListener.TDGetIdentifyAlarmCallBack callback) {
        if (callback == null) {
            return;
        }
        int isPersonSupport = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "identifyPersonEnable");
        int isCarSupport = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "identifyCarEnable");
        if (isPersonSupport != -1 && isCarSupport != -1) {
            callback.onSuccess(isPersonSupport == 1, isCarSupport == 1, false);
        } else {
            callback.onError(TD_HTTPS_REQUEST_ERROR.getValue(), TD_HTTPS_REQUEST_ERROR.getName());
        }
    }

    /**
     * 获取通道录像时长能力
     *
     * @param callback
     */
    @Override
    public void getIsSupportRecordTime(int channelNo, final TDSDKListener.TDGetRecordTimeCallBack callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        if (devicePannel == null) {
            BCLLog.e("devicePannel == null");
            callback.onError(TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }
        // Unlike getIdentifyAlarmTypeAbility, the CGI check comes before the cache here, so a
        // device without CGI gets an error even if recordTimeAbility is stored for the channel.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            callback.onError(TD_HTTPS_REQUEST_ERROR.getValue());
            return;
        }

        int isSupport = getLocalChannelEnable("recordTimeAbility", channelNo);
        if (isSupport != -1) {
            callback.onSuccess(isSupport);
            return;
        }

        // The per-channel id keys the cached record time and the fallback lookup.
        final String channelId = getChannelIotIdByNum(channelNo);

        /* 获取能力*/
        CapDiscriptionBean capDiscription = new CapDiscriptionBean();
        CapDiscriptionBean.CapType capType = new CapDiscriptionBean.CapType();
        // The type strings select which capability the device returns, and the first supported
        // value is taken as the record time.
        capType.setMainType("012-VideoParam");
        capType.setSubType("00157-AudioAlertSoundSecond");
        capDiscription.setCapType(capType);

        String body = getCGIPostRequestParams(devicePannel.getIotId(),
                String.format("/CGI/System/channels/%d/capabilities", channelNo), capDiscription);

        if (devicePannel != null) {
            devicePannel.invokeService(body, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isOk, Object data) {
                    if (callback == null) {
                        BCLLog.e("callback == null");
                        return;
                    }
                    if (isOk && data != null) {
                        try {
                            JSONObject commandJson = new JSONObject(data.toString());
                            int statusId = commandJson.optInt("code");
                            if (statusId != 200) {
                                getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                                return;
                            }

                            JSONObject dataJson = commandJson.optJSONObject("data");
                            if (dataJson == null) {
                                getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                                return;
                            }

                            JSONArray contentJson = dataJson.optJSONArray("content");
                            if (contentJson == null || contentJson.length() == 0) {
                                getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                                return;
                            }

                            ChanBasicCapListBean deviceData;
                            deviceData = CGIUtil.xmlToObject(contentJson, ChanBasicCapListBean.class);
                            if (deviceData == null) {
                                getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                                return;
                            }
                            ChanBasicCapListBean.CapTypeLayout customKey = deviceData.getCapTypeList();
                            if (customKey == null) {
                                getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                                return;
                            }
                            if (customKey.getSupport()) {
                                List<ChanBasicCapListBean.SubCap> subCaps = customKey.getSubCaps();
                                if (subCaps == null || subCaps.size() <= 0) {
                                    getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                                    return;
                                }
                                ChanBasicCapListBean.SubCap subCap = subCaps.get(0);

                                if (subCap != null && subCap.getSupportType() != null && subCap.getSupportType().size() > 0) {
                                    // Only the first supportType entry of the first sub-capability
                                    // is read, as an integer. For example, ["30", ...] gives 30,
                                    // which is cached for the channel and then reported.
                                    int recordTime = Integer.parseInt(subCap.getSupportType().get(0));
                                    setLocalChannelEnable(channelId, "recordTimeAbility", channelNo, recordTime);
                                    callback.onSuccess(recordTime);
                                } else {
                                    getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                                }
                            } else {
                                getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                        }
                    } else {
                        getIsSupportRecordTimeFailed(channelId, channelNo, callback);
                    }
                }
            });
        }

    }

    /**
     * This is the fallback for every failed record-time reply. A stored value is copied back into
     * the channel cache, so the next call returns early. It reports an error only when nothing is
     * stored for channelId.
     */
    private void getIsSupportRecordTimeFailed(final String channelId, int channelNo, final TDSDKListener.TDGetRecordTimeCallBack callback) {
        int recordTimeAbility = TDDeviceManage.getInstance().getLocalDevieAbility(channelId, "recordTimeAbility");
        if (recordTimeAbility != -1) {
            BCLLog.e("getIsSupportRecordTime, use db value: " + recordTimeAbility);
            setLocalChannelEnable(channelId, "recordTimeAbility", channelNo, recordTimeAbility);
            if (callback != null) {
                callback.onSuccess(recordTimeAbility);
            }
        } else {
            if (callback != null) {
                callback.onError(TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    /***
     * 手动开关正常录像
     * @param chn
     * @param status
     * @param callBack
     */
    @Override
    public void setNormalRecordState(int chn, boolean status, final TDSDKListener.TDNormalRecordStateCallBack callBack) {
        InvokeServiceParam param = new InvokeServiceParam();
        Map<String, Object> map = new HashMap<>();
        map.put("chn", chn);
        map.put("id", 4);
        // The device takes 1 to switch normal recording on and 0 to switch it off.
        map.put("Value", status ? 1 : 0);
        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("sys_SetCommonItemParam");
        param.setArgs(map);
        String body = GsonUtils.toJson(param);
        if (devicePannel != null) {
            devicePannel.invokeService(body, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isOk, Object data) {
                    if (!isOk || data == null) {
                        if (callBack != null) {
                            // Transport failures and parse failures report -1, not a TDMessageCode
                            // value.
                            callBack.onError(-1);
                        }
                    } else {
                        try {
                            BaseAliResponse<BaseAliResponse.DataBean> response =
                                    GsonUtils.fromJson(data.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                                    }.getType());
                            if (response != null && response.getData() != null) {
                                if (callBack != null) {
                                    // A result of 0 means the device applied the change. A reply
                                    // without data is reported as onSuccess(false) rather than as
                                    // an error.
                                    callBack.onSuccess(response.getData().getResult() == 0);
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onSuccess(false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callBack != null) {
                                callBack.onError(-1);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getCurrentDeviceProperties(final TDSDKListener.TDCurrentDevicePropertiesBack listener) {
        // With no panel, the device is reported as not online rather than as a general error.
        if (devicePannel == null) {
            if (listener != null) {
                listener.onError(TD_SDK_DEVICE_NOT_ONLINE.getValue());
            }
            return;
        }
        devicePannel.getProperties(new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isOk, Object data) {
                //获取设备属性回复
                if (!isOk) {
                    if (listener != null) {
                        listener.onError(TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }
                try {
                    // Only String replies are parsed. For any other type, neither onSuccess nor
                    // onError is called.
                    if (data instanceof String) {
                        JSONObject result = new JSONObject((String) data);
                        JSONObject iot = result.optJSONObject("data");

                        if (iot == null) {
                            if (listener != null) {
                                listener.onError(TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }
                        BCLLog.e("getCurrentDevice", iot + "");
                        BCLLog.e("getCurrentDevice", iot.toString() + "");
                        Iterator<String> it = iot.keys();
                        // Success only requires at least one property key in "data". The property
                        // values themselves are not passed to the listener.
                        if (it == null || !it.hasNext()) {
                            if (listener != null) {
                                listener.onError(TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    if (listener != null) {
                        listener.onError(TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    /***
     * 设置图像样式
     * @param templateId：模板ID
     * @param channelNo：设备通道号
     * @param setImageStyleListener：结果回调
     */
    @Override
    public void setImageStyleWithChannelNo(int templateId, final int channelNo, final TDSDKListener.TDGetOrSetImageStyleListener setImageStyleListener) {

        // Without a listener there is no way to return the result, so nothing is sent.
        if (setImageStyleListener == null) {
            return;
        }
        // The online check runs before the panel check, and both failures report
        // TD_SDK_DEVICE_NOT_ONLINE.
        if (getIsOnline() != 1) {
            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (devicePannel == null) {
            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Without CGI, success(1) is reported and no request is sent.
        if (!isSupportCGI()) {
            BCLLog.e("!isSupportCGI()");
            setImageStyleListener.onSuccess(1);
            return;
        }

        // This is a PUT with no body to the channel's template-recover path. An empty request
        // string is reported as not online.
        String body = getCGIPutRequestParams(devicePannel.getIotId(), String.format("/CGI/Image/channels/%d/recover/template/%d", channelNo, templateId), null);
        if (TextUtils.isEmpty(body)) {
            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        devicePannel.invokeService(body, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isOk, Object data) {
                if (setImageStyleListener == null) {
                    BCLLog.e("setMotionDetectionCallBack==null");
                    return;
                }
                if (isOk && data != null) {
                    try {
                        JSONObject commandJson = new JSONObject(data.toString());
                        int statusId = commandJson.optInt("code");
                        if (statusId != 200) {
                            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        JSONObject dataJson = commandJson.optJSONObject("data");
                        if (dataJson == null) {
                            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        JSONArray contentJson = dataJson.optJSONArray("content");
                        if (contentJson == null || contentJson.length() == 0) {
                            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                            return;
                        }

                        CGIResponseStatusBean deviceData;
                        deviceData = CGIUtil.xmlToObject(contentJson, CGIResponseStatusBean.class);
                        if (deviceData == null) {
                            setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        } else {
                            // Only the exact status string "OK" is success. Any other status gives
                            // TD_HTTPS_DATA_ERROR.
                            if (deviceData.getStatusString().equals("OK")) {
                                setImageStyleListener.onSuccess(1);
                            } else {
                                setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                    }
                } else {
                    setImageStyleListener.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
            }
        });
    }

}
