package com.mobile.tdalisdk;

import android.content.Intent;
import android.text.TextUtils;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDAlarmOutStatus;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device whose requests are PanelDevice service calls with JSON payloads. Each request method
 * reports its outcome through the listener it is given and does nothing when that listener is
 * null.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {


    PanelDevice devicePannel;


    /**
     * 设置遮挡时间信息
     *
     * @param listener
     */
    @Override
    public void setVideoBlockingTimeInfoWithChannelNo(int channelNo, final ArrayList<VideoBlockingParam> videoBlockingParamList, final TDSDKListener.TDSetVideoBlockingTimeCallback listener) {
        // Without a listener nothing is sent, because no result could be delivered.
        if (null == listener) {
            return;
        }
        // Only state 1 counts as online. sendMainMessage sets 1 on login success and 2 on failure,
        // disconnect or the two lockout events.
        if (getIsOnline() != 1) {
            listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        String iotId = getChannelIotIdByNum(channelNo);
        PanelDevice mPanelDeviceSend = getOrCreateChannelPanelDevice(iotId);
        // When the channel has no panel device, the same not-online code is reported as for an
        // offline device.
        if (mPanelDeviceSend == null) {
            listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (null == videoBlockingParamList) {
            listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // 将当前参数封装
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < videoBlockingParamList.size(); i++) {
            VideoBlockingParam tmpVBP = videoBlockingParamList.get(i);
            // Null params and params with a null time list add nothing to Times, so every later
            // entry moves up one index. An empty list sends Times as [].
            if (tmpVBP != null) {
                // 获得当前参数里面的时间列表
                ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos = tmpVBP.getDcmVideoBlockingTimeInfos();
                if (videoBlockingTimeInfos != null) {
                    JSONArray timeArr = new JSONArray();
                    for (int timeIndex = 0; timeIndex < videoBlockingTimeInfos.size(); timeIndex++) {
                        VideoBlockingTimeInfo tmpVBTI = videoBlockingTimeInfos.get(timeIndex);
                        if (tmpVBTI != null) {
                            try {
                                JSONObject timeItem = new JSONObject(GsonUtils.toJson(tmpVBTI));
                                timeArr.put(timeItem);
                            } catch (JSONException e) {
                                // A time item that fails to convert is dropped, and the rest of
                                // that channel's list is still sent.
                                e.printStackTrace();
                            }
                        }
                    }
                    // 每通道的时间list
                    jsonArray.put(timeArr.toString());
                }
            }
        }

        JSONObject sendRequest = new JSONObject();
        JSONObject argsRequest = new JSONObject();
        try {
            // 构造消息体
            argsRequest.put("Chn", channelNo);
            argsRequest.put("Times", jsonArray);
            sendRequest.put("iotId", iotId);
            sendRequest.put("identifier", "ptz_SetPhyVideoCover");
            sendRequest.put("args", argsRequest);
        } catch (JSONException e) {
            // A JSONException here is only printed. The request is still sent with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        // 发送消息
        mPanelDeviceSend.invokeService(sendRequest.toString(), new TDPanelCallback() {
            // 发送回调
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object o) {
                if (!isSuccess) {
                    if (null != listener) {
                        listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    try {
                        JSONObject resquestResponse = new JSONObject(o.toString());
                        // 获取请求返回的data内容
                        JSONObject data = resquestResponse.optJSONObject("data");
                        if (null == data) {
                            if (null != listener) {
                                listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } else {
                            // optInt gives 0 when "result" is absent, so a data object without it
                            // counts as success. onSuccess always receives 0.
                            int resultCode = data.optInt("result");
                            if (resultCode == 0) {
                                if (null != listener) {
                                    listener.onSuccess(resultCode);
                                }
                            } else {
                                if (null != listener) {
                                    listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != listener) {
                            listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                }
            }
        });

    }

    /**
     * 查询遮挡时间
     *
     * @param listener
     */
    @Override
    public void getVideoBlockingTimeInfoWithChannelNo(int channelNo, final TDSDKListener.TDGetVideoBlockingTimeCallback listener) {
        if (null == listener) {
            return;
        }
        if (getIsOnline() != 1) {
            listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        String iotId = getChannelIotIdByNum(channelNo);
        final PanelDevice mPanelDeviceSend = getOrCreateChannelPanelDevice(iotId);
        if (mPanelDeviceSend == null) {
            listener.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }


        // The query takes no arguments, but the empty map is still serialized, as "args":{}.
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map args = new HashMap();
        invokeServiceParam.setIotId(iotId);
        invokeServiceParam.setIdentifier("ptz_GetPhyVideoCover");
        invokeServiceParam.setArgs(args);
        mPanelDeviceSend.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
            // 发送回调
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object o) {
                if (!isSuccess) {
                    // 无消息返回或消息返回失败
                    if (null != listener) {
                        listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    try {
                        // A reply with no data object throws on the following access. The catch
                        // below turns that, or a non-JSON reply, into onError.
                        JSONObject resquestResponse = new JSONObject(o.toString());
                        // 获取请求返回的data内容
                        JSONObject data = resquestResponse.optJSONObject("data");
                        // 查询返回成功
                        ArrayList<VideoBlockingParam> videoBlockingParams = new ArrayList<>();
                        // 查询到的遮挡时间
                        JSONArray jsonArray = data.optJSONArray("Times");
                        // A reply without Times is an error, while an empty Times array succeeds
                        // with an empty list.
                        if (null == jsonArray) {
                            // 当前无结果返回
                            if (null != listener) {
                                listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }
                        // 将json数据转换为obj

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // 构造新的视频遮挡参数对象
                            String jsonArrayAtIndexInfo = jsonArray.optString(i);
                            // 获得下标中存储的json串
                            JSONArray jsonObject = new JSONArray(jsonArrayAtIndexInfo);
                            java.lang.reflect.Type type = new TypeToken<ArrayList<VideoBlockingTimeInfo>>() {
                            }.getType();
                            ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos = (ArrayList<VideoBlockingTimeInfo>) GsonUtils.fromJson(jsonObject.toString(), type);
                            // Entries that Gson decodes to null are skipped, so the result can be
                            // shorter than Times.
                            if (null != videoBlockingTimeInfos) {
                                VideoBlockingParam videoBlockingParam = new VideoBlockingParam();
                                videoBlockingParam.setDcmVideoBlockingTimeInfos(videoBlockingTimeInfos);
                                videoBlockingParams.add(videoBlockingParam);
                            }
                        }
                        //  请求成功返回数据
                        if (null != listener) {
                            listener.onSuccess(videoBlockingParams);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (null != listener) {
                            listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取当前设备的内核版本
     *
     * @param listener
     */
    @Override
    public void getKernelVersion(TDSDKListener.TDGetDeviceKernelVersionCallBack listener) {
        if (listener != null) {
            // This is answered at once from the stored version, with no device request. A null or
            // empty version gives onError.
            if (TextUtils.isEmpty(getStrKernelVersion())) {
                listener.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            } else {
                listener.onSuccess(getStrKernelVersion());
            }
        }
    }

    /**
     * 设备查询报警输出
     *
     * @param getAlarmOutCallback 回调
     */
    @Override
    public void getAlarmOut(int channelNo, final TDSDKListener.TDGetAlarmOutCallback getAlarmOutCallback) {
        if (getAlarmOutCallback == null) {
            return;
        }
        if (getIsOnline() != 1) {
            getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        String iotId = getChannelIotIdByNum(channelNo);
        PanelDevice mPanelDevice = getOrCreateChannelPanelDevice(iotId);
        if (mPanelDevice == null) {
            getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map args = new HashMap();
        args.put("op", TDConstants.GetOrSet.GET.getValue());
        args.put("count", 0);
        args.put("alarmoutchn", new int[0]);
        args.put("stat", new int[0]);
        // The request body carries devicePannel's iotId, while it is sent through the panel device
        // looked up for channelNo.
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("alarm_OutPort");
        invokeServiceParam.setArgs(args);
        mPanelDevice.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {

            @Override
            public void onMainThreadComplete(boolean isSuccess, final Object o) {
                //必须主线程回调
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSuccess) {
                            getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        } else {
                            try {
                                JSONObject responseData = new JSONObject(o.toString());
                                //获取请求返回的data内容
                                JSONObject data = responseData.optJSONObject("data");
                                List<TDAlarmOutStatus> tdAlarmOutStatuses = new ArrayList<>();
                                //报警输出总数
                                int count = data.optInt("count");
                                //报警输出通道数组
                                JSONArray jsonArray = data.optJSONArray("alarmoutchn");
                                //状态数组
                                JSONArray stringArray = data.optJSONArray("stat");
                                if (jsonArray.length() <= 0 || stringArray.length() <= 0) {
                                    BCLLog.e("jsonArray.length() <= 0");
                                    getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    return;
                                }
                                // The loop runs to the device's count, not to the array lengths.
                                // org.json optInt yields 0 past the end, so count 3 with
                                // two-element arrays adds a third entry with channel 0 and status
                                // 0.
                                for (int i = 0; i < count; i++) {
                                    TDAlarmOutStatus tdAlarmOutStatus = new TDAlarmOutStatus();
                                    tdAlarmOutStatus.setAlarmOutChannelNo(jsonArray.optInt(i));
                                    int status = stringArray.optInt(i);
                                    tdAlarmOutStatus.setStatus(status);
                                    // Device status 2 is reported to callers as 0, and setAlarmOut
                                    // does the reverse. A caller's 0 travels as 2 and comes back
                                    // as 0, while every other status value passes through
                                    // unchanged.
                                    if (status == 2) {
                                        tdAlarmOutStatus.setStatus(0);
                                    }
                                    tdAlarmOutStatuses.add(tdAlarmOutStatus);
                                }
                                getAlarmOutCallback.onSuccess(tdAlarmOutStatuses);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询安防是否支持
     *
     * @param channelNo        通道号
     * @param getAlarmOutCurEx 回调
     */
    @Override
    public void getAlarmOutEx(int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack getAlarmOutCurEx) {
        if (getAlarmOutCurEx == null) {
            return;
        }
        if (getIsOnline() != 1) {
            getAlarmOutCurEx.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // -1 means support is not yet known. Any other cached value is returned without contacting
        // the device, so only the first successful query reaches it.
        if (getAlarmOutEnable() != -1) {
            getAlarmOutCurEx.onSuccess(getAlarmOutEnable());
            return;
        }
        // Channel -1 is queried as channel 1.
        if (channelNo == -1) {
            channelNo = 1;
        }
        String iotId = getChannelIotIdByNum(channelNo);
        PanelDevice mPanelDevice = getOrCreateChannelPanelDevice(iotId);
        if (mPanelDevice == null) {
            getAlarmOutCurEx.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map args = new HashMap();
        args.put("op", TDConstants.GetOrSet.GET.getValue());
        args.put("count", 0);
        args.put("alarmoutchn", new int[0]);
        args.put("stat", new int[0]);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("alarm_OutPort");
        invokeServiceParam.setArgs(args);
        String json = GsonUtils.toJson(invokeServiceParam);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, final Object response) {
                //必须主线程回调
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSuccess) {
                            getAlarmOutCurEx.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        } else {
                            try {
                                JSONObject responseData = new JSONObject(response.toString());
                                //获取请求返回的data内容
                                JSONObject data = responseData.optJSONObject("data");
                                List<TDAlarmOutStatus> tdAlarmOutStatuses = new ArrayList<>();
                                //报警输出总数
                                int count = data.optInt("count");
                                //报警输出通道数组
                                JSONArray jsonArray = data.optJSONArray("alarmoutchn");
                                //状态数组
                                JSONArray stringArray = data.optJSONArray("stat");
                                // Unlike getAlarmOut, empty channel or status arrays are not an
                                // error here. Support is cached as 0 and reported as success.
                                if (jsonArray.length() <= 0 || stringArray.length() <= 0) {
                                    BCLLog.e("jsonArray.length() <= 0");
                                    setAlarmOutEnable(0);
                                    getAlarmOutCurEx.onSuccess(0);
                                    return;
                                }
                                for (int i = 0; i < count; i++) {
                                    TDAlarmOutStatus tdAlarmOutStatus = new TDAlarmOutStatus();
                                    tdAlarmOutStatus.setAlarmOutChannelNo(jsonArray.optInt(i));
                                    int status = stringArray.optInt(i);
                                    tdAlarmOutStatus.setStatus(status);
                                    if (status == 2) {
                                        tdAlarmOutStatus.setStatus(0);
                                    }
                                    tdAlarmOutStatuses.add(tdAlarmOutStatus);
                                }
                                // Support is 1 when at least one output came back and 0 otherwise.
                                // The value is cached, so later calls return it directly.
                                int enable = tdAlarmOutStatuses.size() > 0 ? 1 : 0;
                                setAlarmOutEnable(enable);
                                getAlarmOutCurEx.onSuccess(enable);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getAlarmOutCurEx.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * 设备配置报警输出
     *
     * @param channelNo           通道号
     * @param alarmOutChannelNo   设备输出通道号
     * @param status              状态
     * @param setAlarmOutCallback 回调
     */
    @Override
    public void setAlarmOut(int channelNo, int alarmOutChannelNo, int status, final TDSDKListener.TDSetAlarmOutCallback setAlarmOutCallback) {
        if (setAlarmOutCallback == null) {
            return;
        }
        if (getIsOnline() != 1) {
            setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        String iotId = getChannelIotIdByNum(channelNo);
        PanelDevice mPanelDevice = getOrCreateChannelPanelDevice(iotId);
        if (mPanelDevice == null) {
            setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map args = new HashMap();
        args.put("op", TDConstants.GetOrSet.SET.getValue());
        args.put("count", 1);
        args.put("alarmoutchn", new int[]{alarmOutChannelNo});
        int aStatus = status;
        // The device takes 2 where callers use 0. A status of 0 is sent as stat [2] and a status
        // of 1 as [1]. getAlarmOut and getAlarmOutEx map 2 back to 0.
        if (status == 0) {
            aStatus = 2;
        }
        args.put("stat", new int[]{aStatus});
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("alarm_OutPort");
        invokeServiceParam.setArgs(args);
        mPanelDevice.invokeService(GsonUtils.toJson(invokeServiceParam), new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, final Object o) {
                //必须主线程回调
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSuccess) {
                            setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        } else {
                            try {
                                JSONObject responseData = new JSONObject(o.toString());
                                //获取请求返回的data内容
                                JSONObject data = responseData.optJSONObject("data");
                                //返回结果值，0为成功
                                int result = data.optInt("result");
                                // A nonzero result is reported as TD_HTTPS_REQUEST_ERROR, which
                                // keeps it apart from the TD_DEFAULT_ERROR used for transport or
                                // parse failures.
                                if (result == 0) {
                                    setAlarmOutCallback.onSuccess();
                                } else {
                                    setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                setAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void sendMainMessage(int msg, String pInfo, int channelCount) {
        // msg is an event code. Only the codes below are handled, and any other value is ignored.
        switch (msg) {
            case 3:
                BCLLog.i("EVENT_LOGIN_SUCCESS");
                setIsOnline(1);
                getDeviceAuth().setAdminAuth(true);
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue());
                break;
            case 4:
                BCLLog.i("SDKMacro.EVENT_LOGIN_FAILED");
                setIsOnline(2);
                if (pInfo != null && !"".equals(pInfo)) {
                    // Only pInfo "486" or "406" marks the login as busy and records a failure
                    // reason. Any other text, null or empty is broadcast as plain offline with no
                    // reason set.
                    if ("486".equals(pInfo) || "406".equals(pInfo)) {
                        setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_BUSY.getValue());
                        sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue());
                    } else {
                        sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                    }
                } else {
                    sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                }
                break;
            case 5:
                // 断开连接
                BCLLog.i("EVENT_LOGIN_DISCONNECT");
                setIsOnline(2);
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonDisconnect.getValue());
                // A disconnect is also passed to the face upload callback with the same msg and
                // pInfo.
                if (getStartUploadFacePicCallBack() != null) {
                    getStartUploadFacePicCallBack().onMainCallBack(msg, pInfo, getDeviceId());
                }
                break;
            case 28:
                if (getStartAudioRecordingPlayCallBack() != null) {
                    getStartAudioRecordingPlayCallBack().onMainCallBack();
                }
                if (getStartAudioAMRPlayCallBack() != null) {
                    getStartAudioAMRPlayCallBack().onMainCallBack();
                }
                break;
            case 47:
                setIsOnline(2);
                setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_USERNAME.getValue());
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue());
                // The online state, the failure reason and the broadcast are all set before
                // logoffWithOutLogin runs.
                logoffWithOutLogin();
                break;
            case 48:
                setIsOnline(2);
                setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_MORELOGON.getValue());
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonLock.getValue());
                logoffWithOutLogin();
                break;
            case 49:
                if (getFormatDiskCallBack() != null) {
                    getFormatDiskCallBack().onMainCallBackFormating(pInfo);
                }
                break;
            case 50:
                if (getFormatDiskCallBack() != null) {
                    getFormatDiskCallBack().onMainCallBackFormatSuccess(pInfo);
                }
                break;
            // 69 and 70 fall through to one handler, as do 71 and 72. The callback receives msg to
            // tell them apart.
            case 69:
                //开始推送人脸
            case 70:
                //开始推送人脸
                if (getStartUploadFacePicCallBack() != null) {
                    getStartUploadFacePicCallBack().onMainCallBack(msg, pInfo, getDeviceId());
                }
                break;
            case 71:
                //停止推送人脸
            case 72:
                //停止推送人脸
                if (getStopUploadFacePicCallBack() != null) {
                    getStopUploadFacePicCallBack().onMainCallBack(msg, pInfo, getDeviceId());
                }
                break;
            case 80:
                Intent intent = new Intent();
                intent.putExtra("deviceId", getDeviceId());
                intent.putExtra("event", msg);
                intent.putExtra("info", pInfo);
                intent.setAction("dranonix.intent.action.DEVICE_MESSAGE");
                if (getContext() != null) {
                    // setPackage limits the broadcast to this app's own receivers. With no
                    // context, nothing is sent.
                    intent.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(intent);
                }
                break;
            case 81:
                Intent nIntent = new Intent();
                nIntent.putExtra("deviceId", getDeviceId());
                // This broadcast carries channelCount in place of the info extra.
                nIntent.putExtra("channelCount", channelCount);
                nIntent.putExtra("event", msg);
                nIntent.setAction("dranonix.intent.action.BIND_DEVICE_MESSAGE");
                if (getContext() != null) {
                    nIntent.setPackage(getContext().getPackageName());
                    getContext().sendBroadcast(nIntent);
                }
                break;
            default:
                break;
        }
    }

}
