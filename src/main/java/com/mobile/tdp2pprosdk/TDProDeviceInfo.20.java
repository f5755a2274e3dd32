package com.mobile.tdp2pprosdk;

import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.VideoParam;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.opensdk.bean.AlertStatus;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.tdp2pprosdk.callback.TDProPanelCallBack;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device object for P2P pro devices. Most settings go through P2PProHttpClient.invokeService with
 * a JSON body built by buildInvokeServiceParam; the old alert state uses a BusinessController task
 * on the logon handle. Every public method returns early without a callback when its callback is
 * null.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {


    /**
     * 设备类型
     */
    private int iDevTypeId;

    /**
     * 设备序列号
     */
    private String deviceSN;

    /**
     * 通道信息<通道号，通道信息类>
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    /**
     * Reports device type, versions, ability and channel count as a JSON string. It answers from
     * local fields when they are complete, otherwise it fetches the device properties first.
     */
    @Override
    public void getDeviceInfo(final TDSDKListener.TDGetDeviceInfoCallBack getDeviceInfoCallBack) {
        if (getDeviceInfoCallBack == null) {
            BCLLog.e("getDeviceInfoCallBack == null");
            return;
        }
        JSONObject json = new JSONObject();

        BCLLog.d("channelCount=" + channelInfos.size());
        /**设备信息已齐全，直接返回数据*/
        if (!TextUtils.isEmpty(getStrKernelVersion()) && !TextUtils.isEmpty(getWgVersion()) && !TextUtils.isEmpty(getDeviceAuth().getStrAblity())) {
            try {
                json.put("devTypeId", this.iDevTypeId);
                json.put("alarmInCount", 0);
                json.put("kernelVersion", getStrKernelVersion());
                json.put("wgVersion", getWgVersion());
                json.put("ability", getDeviceAuth().getStrAblity());
                // With cached data, an empty channel map is reported as an error even though all
                // other fields are present.
                if (channelInfos.size() > 0) {
                    json.put("channelCount", channelInfos.size());
                    getDeviceInfoCallBack.onSuccess(json.toString());
                } else {
                    getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            } catch (JSONException e) {
                getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                e.printStackTrace();
            }
        } else {/**设备信息不全，先查询设备属性，再返回成功或失败*/
            // A non-zero work state fails at once, without querying the device properties.
            if (getWorkState() != 0) {
                getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                return;
            }
            P2PProHttpClient.getInstance().getDeviceProperties(deviceSN, true, new TDProPanelCallBack() {
                @Override
                public void onComplete(boolean flag, Object param1) {
                    if (flag && param1 instanceof String) {
                        String result = (String) param1;
                        try {
                            // This shadows the outer json. On this path the success payload is the
                            // whole device-properties response, with the fields below added next
                            // to "content".
                            JSONObject json = new JSONObject(result);
                            JSONObject jsonObject = json.optJSONObject("content");
                            if (jsonObject == null) {
                                return;
                            }
                            // This runs before the fields below are read, so the reply reports
                            // whatever it stores.
                            saveHostInfo(jsonObject);

                            try {
                                json.put("devTypeId", TDProDeviceInfo.this.iDevTypeId);
                                json.put("alarmInCount", 0);
                                json.put("kernelVersion", getStrKernelVersion());
                                json.put("wgVersion", getWgVersion());
                                json.put("ability", getDeviceAuth().getStrAblity());
                                // Unlike the cached path, zero channels still reports success
                                // here; only the "channelCount" key is left out.
                                if (channelInfos.size() > 0) {
                                    json.put("channelCount", channelInfos.size());
                                }
                                getDeviceInfoCallBack.onSuccess(json.toString());
                            } catch (JSONException e) {
                                getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                e.printStackTrace();
                            }
                        } catch (JSONException e) {
                            BCLLog.d("[bindSubDevices] getDeviceProperties onError");
                            getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        // The error object is only used for logging; the caller always gets the
                        // default error code.
                        if (param1 instanceof P2PProError) {
                            P2PProError error = (P2PProError) param1;
                            if (error != null) {
                                BCLLog.d("[bindSubDevices] getDeviceProperties:" + error.getMessage());
                            } else {
                                BCLLog.d("[bindSubDevices] getDeviceProperties onError");
                            }
                        }
                        getDeviceInfoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });


        }
    }

    @Override
    public void setChannelFilp(final int iChannel, final TDSDKListener.TDSetChannelFilpCallBack setChannelFilpCallBack) {
        if (setChannelFilpCallBack == null) {
            BCLLog.e("setChannelFilpCallBack == null");
            return;
        }
        // Flipping requires both the online flag and a logon handle other than -1; setVideoParam
        // and getVideoParam check only the online flag.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            setChannelFilpCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("op", TDConstants.GetOrSet.SET.getValue());
        map.put("flip", 3);
        String paramJson = buildInvokeServiceParam("video_FlipType", map, iChannel);
        P2PProHttpClient.getInstance().invokeService(paramJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                // Any non-empty reply counts as success; the body is not parsed.
                if (!TextUtils.isEmpty(json) && setChannelFilpCallBack != null) {
                    setChannelFilpCallBack.onSuccess(0);
                } else {
                    BCLLog.e("json == null or setChannelFilpCallBack == null");
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (setChannelFilpCallBack == null) {
                    BCLLog.e("setChannelFilpCallBack == null");
                    return;
                }
                setChannelFilpCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    @Override
    public void setVideoParam(int iChannel, VideoParam videoParam, final TDSDKListener.TDSetVideoParamCallBack setVideoParamCallBack) {
        if (setVideoParamCallBack == null) {
            BCLLog.e("setVideoParamCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Channel numbers start at 1. A value of 0 or less is rejected before any request, with
        // the same code as an offline device.
        if (iChannel <= 0) { //大于0 ，判断数量
            setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("video_brightness", videoParam.getiVideoBrightness());
        map.put("video_chroma", videoParam.getiVideoChroma());
        map.put("video_contrast", videoParam.getiVideoConrtas());
        map.put("video_saturability", videoParam.getiVideoSaturability());
        // -1 marks the mode as not set. In that case "video_mode" is left out of the request.
        if (videoParam.getiVideoMode() != -1) {
            map.put("video_mode", videoParam.getiVideoMode());
        }
        map.put("op", TDConstants.GetOrSet.SET.getValue());
        String paramJson = buildInvokeServiceParam("video_TransformationColor", map, iChannel);
        P2PProHttpClient.getInstance().invokeService(paramJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                setVideoParamParse(result, setVideoParamCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (setVideoParamCallBack == null) {
                    BCLLog.e("getChannelsNameCallback == null");
                    return;
                }
                setVideoParamCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 设置图像参数解析
     *
     * @param json
     */
    private void setVideoParamParse(String json, TDSDKListener.TDSetVideoParamCallBack setVideoParamCallBack) {
        if (TextUtils.isEmpty(json) || setVideoParamCallBack == null) {
            BCLLog.e("json == null or setVideoParamCallBack == null");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject contentObject = jsonObj.optJSONObject("content");
            if (contentObject == null) {
                BCLLog.e("setVideoParam,jsonObject1 == null");
                setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }
            // optInt returns 0 when "result" is absent, so a content object without "result"
            // counts as success.
            int result = contentObject.optInt("result");
            if (result == 0) {
                setVideoParamCallBack.onSuccess(result);
            } else {
                BCLLog.e("setVideoParam,result != 0");
                setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setVideoParam,error :" + e.getMessage());
            setVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    @Override
    public void getVideoParam(int iChannel, final TDSDKListener.TDGetVideoParamCallBack getVideoParamCallBack) {
        if (getVideoParamCallBack == null) {
            BCLLog.e("getVideoParamCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (iChannel <= 0) {//大于0 ，判断数量
            getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // For a GET the zeros only fill the keys. The values come back in the reply and are read
        // by getVideoParamParse.
        map.put("video_brightness", 0);
        map.put("video_chroma", 0);
        map.put("video_contrast", 0);
        map.put("video_saturability", 0);
        map.put("op", TDConstants.GetOrSet.GET.getValue());
        String paramJson = buildInvokeServiceParam("video_TransformationColor", map, iChannel);
        P2PProHttpClient.getInstance().invokeService(paramJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                getVideoParamParse(result, getVideoParamCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (getVideoParamCallBack == null) {
                    BCLLog.e("getVideoParamCallBack == null");
                    return;
                }
                getVideoParamCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 获取图像参数解析
     *
     * @param json
     */
    private void getVideoParamParse(String json, TDSDKListener.TDGetVideoParamCallBack getVideoParamCallBack) {
        if (TextUtils.isEmpty(json) || getVideoParamCallBack == null) {
            BCLLog.e("json == null or getVideoParamCallBack == null");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            JSONObject contentObject = jsonObj.optJSONObject("content");
            VideoParam videoParam = new VideoParam();
            if (contentObject == null) {
                BCLLog.e("getVideoParamParse,jsonObject1 == null");
                getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                return;
            }
            // getInt makes all four fields mandatory; any missing one ends in the JSONException
            // branch with the default error. "video_mode" is optional, and without it the
            // VideoParam keeps its own default.
            videoParam.setiVideoBrightness(contentObject.getInt("video_brightness"));//亮度
            videoParam.setiVideoChroma(contentObject.getInt("video_chroma"));//色度
            videoParam.setiVideoConrtas(contentObject.getInt("video_contrast"));//对比度
            videoParam.setiVideoSaturability(contentObject.getInt("video_saturability"));//饱和度
            if (contentObject.has("video_mode")) {
                videoParam.setiVideoMode(contentObject.optInt("video_mode"));//模式
            }
            getVideoParamCallBack.onSuccess(videoParam);
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getVideoParamParse,error:" + e.getMessage());
            getVideoParamCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Reports the new-alert and preset abilities of one channel. It reads the local cache first,
     * then asks the device for both in one sys_DeviceAbilityArray call.
     */
    @Override
    public void getAlertAndPresetAbility(final int iChannel, final TDSDKListener.TDGetAlertAndPresetAbilityCallBack getAlertAndPresetAbilityCallBack) {
        if (getAlertAndPresetAbilityCallBack == null) {
            return;
        }
        if (getIsOnline() != 1) {
            getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // These are per-channel cached abilities, where -1 means unknown. The device is asked only
        // when either one is still unknown.
        final int newAlertEnable = getLocalChannelEnable("newAlertEnable", iChannel);
        final int presetEnable = getLocalChannelEnable("presetEnable", iChannel);
        if (newAlertEnable != -1 && presetEnable != -1) {
            //如果获取到了设备的能力，就返回数据
            getAlertAndPresetAbilityCallBack.onSuccess(newAlertEnable, presetEnable);
            return;
        }
        List<String> paramArray = new ArrayList<>();
        // Each type yields one request entry, in this order. The response loop below relies on the
        // same order.
        final int[] functionTypes = {12, 16};
        for (int i = 0; i < functionTypes.length; i++) {
            int type = functionTypes[i];
            Map<String, Object> map = new HashMap<>();
            map.put("Channel", iChannel);
            map.put("Type", 0);
            map.put("Param1", 16);
            if (type == 12) {
                //1新报警，2预置点
                map.put("Param2", 8);
            } else if (type == 16) {
                map.put("Param2", 13);
            } else {
                map.put("Param2", 8);
            }
            paramArray.add(GsonUtils.toJson(map));
        }

        Map<String, Object> map = new HashMap<>();
        map.put("ParamArray", paramArray);
        String paramJson = buildInvokeServiceParam("sys_DeviceAbilityArray", map, iChannel);
        // This is resolved before the request so the success path and the fallback use the same
        // cache key.
        final String devId = getChannelIotIdByNum(iChannel);
        P2PProHttpClient.getInstance().invokeService(paramJson, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonContent = new JSONObject(result);
                    JSONObject contentObj = jsonContent.optJSONObject("content");
                    if (contentObj == null) {
                        getAlertAndPresetAbilityFailed(devId, getAlertAndPresetAbilityCallBack);
                        return;
                    }
                    JSONArray paramArray = contentObj.optJSONArray("ParamArray");
                    // The reply must contain at least one entry, and each entry read in the loop
                    // must hold a non-empty "Param" array. Anything else falls back to the
                    // device-level cache.
                    if (paramArray == null || paramArray.length() <= 0) {
                        getAlertAndPresetAbilityFailed(devId, getAlertAndPresetAbilityCallBack);
                        return;
                    }
                    int alertEnable = 0;
                    int presetEnable = 0;

                    // Response entries are matched to requests by position: entry i answers
                    // functionTypes[i]. Reordering functionTypes or the request loop changes which
                    // value lands in alertEnable and which in presetEnable.
                    for (int i = 0; i < functionTypes.length; i++) {
                        String param = paramArray.optString(i);
                        if (TextUtils.isEmpty(param)) {
                            getAlertAndPresetAbilityFailed(devId, getAlertAndPresetAbilityCallBack);
                            return;
                        }
                        JSONObject json = new JSONObject(param);
                        JSONArray paramJsonArr = json.optJSONArray("Param");
                        if (paramJsonArr == null || paramJsonArr.length() <= 0) {
                            getAlertAndPresetAbilityFailed(devId, getAlertAndPresetAbilityCallBack);
                            return;
                        }
                        // optInt gives 0 when the first element is missing or not a number, so
                        // such an entry reads as 0.
                        int value = paramJsonArr.optInt(0);
                        if (functionTypes[i] == 12) {
                            //新报警
                            alertEnable = value;
                        } else {
                            //预置点
                            presetEnable = value;
                        }
                    }
                    // Both values go into the per-channel cache only after every entry has parsed.
                    // A partial or failed reply caches nothing.
                    setLocalChannelEnable(devId, "newAlertEnable", iChannel, alertEnable);
                    setLocalChannelEnable(devId, "presetEnable", iChannel, presetEnable);
                    getAlertAndPresetAbilityCallBack.onSuccess(alertEnable, presetEnable);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getAlertAndPresetAbilityFailed(devId, getAlertAndPresetAbilityCallBack);
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (error != null) {
                    BCLLog.e("getAlertAndPresetAbility:" + error.getMessage());
                }
                getAlertAndPresetAbilityFailed(devId, getAlertAndPresetAbilityCallBack);
            }
        });
    }

    /**
     * This is the fallback for any failure in the ability request. It answers from the abilities
     * stored under devId in TDDeviceManage, and errors only if either one is -1 there.
     */
    private void getAlertAndPresetAbilityFailed(String devId, TDSDKListener.TDGetAlertAndPresetAbilityCallBack getAlertAndPresetAbilityCallBack) {
        if (getAlertAndPresetAbilityCallBack == null) {
            return;
        }
        int newAlertEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "newAlertEnable");
        int presetEnable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "presetEnable");
        if (newAlertEnable != -1 && presetEnable != -1) {
            //如果获取到了设备的能力，就返回数据
            getAlertAndPresetAbilityCallBack.onSuccess(newAlertEnable, presetEnable);
            return;
        }
        getAlertAndPresetAbilityCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
    }

    /**
     * This answers at once from the locally held list; no request is sent.
     */
    @Override
    public void getChannelAuthList(TDSDKListener.TDGetChannelAuthListCallBack getChannelAuthListCallBack) {
        getChannelAuthListCallBack.onSuccess(getChannelAuthList());
    }

    /**
     * Reads the old-style alert state of one channel through a config task. iChannel must start at
     * 1, because it indexes the returned state array.
     */
    @Override
    public void getOldAlertChannels(final int iChannel, final TDSDKListener.TDGetOldAlertChannelsCallBack getOldAlertChannelsCallBack) {
        if (getOldAlertChannelsCallBack == null) {
            BCLLog.e("getOldAlertChannelsCallBack == null");
            return;
        }

        if ((getIsOnline() != 1) || (getLogonFd() == -1)) {
            getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        AlertStatus alertStatus = new AlertStatus();
        alertStatus.setChannelNum(0);

        long taskId = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), 0,
                51, alertStatus,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long TaskId, String pData, int TotalLen,
                                              int RspLen) {
                        // The task is stopped first, so it is released whatever the reply
                        // contains.
                        BusinessController.getInstance().stopTaskEx(TaskId);
                        if ((null == pData) || ("".equals(pData))) {
                            getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(pData);
                            int ret = jsonObj.optInt("ret");
                            if (ret != 0) {
                                // On a non-zero "ret" the error code comes from the controller's
                                // last error, not from the reply.
                                int errorCode = BusinessController.getInstance().getLastErrorCode();
                                getOldAlertChannelsCallBack.onError(errorCode);
                            } else {
                                JSONArray jsonArray = jsonObj.getJSONObject("content").getJSONArray("state");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // The state array is indexed from channel 1 at position 0, so
                                    // channel 3 reads state[2]. A channel past the end of the
                                    // array makes get throw a JSONException, which is reported
                                    // below as a data error.
                                    int status = (Integer) jsonArray.get(iChannel - 1);
                                    getOldAlertChannelsCallBack.onSuccess(status);
                                } else {
                                    getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                }
                            }
                        } catch (JSONException e) {
                            BCLLog.e("e " + e.getMessage());
                            getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                }));


        // -1 means the task could not be created. After a successful start, the outcome arrives
        // only through MessageNotify.
        if (taskId != -1) {
            long ret = BusinessController.getInstance().startTask(taskId);
            // A non-zero return from startTask means the task did not start, so MessageNotify is
            // not waited on.
            if (ret != 0) {
                getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            }
        } else {
            getOldAlertChannelsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
        }
    }


}
