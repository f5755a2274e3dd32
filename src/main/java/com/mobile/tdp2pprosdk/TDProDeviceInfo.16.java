package com.mobile.tdp2pprosdk;

import android.content.Intent;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.AdecConfig;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDDeviceRegisterListener;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.disposables.CompositeDisposable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    private MessageCallBackController messageCallBack = new MessageCallBackController();
    /**
     * A sorted concurrent map, so channels iterate in number order and callback threads can read
     * it while it is being changed.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<Integer, TDChannel>();

    //GUI 通道自动开始巡航
    private int GUI_PTZ_LOCAL_CODE_AUTO_START = 1;
    //GUI 通道自动停止巡航
    private int GUI_PTZ_LOCAL_CODE_AUTO_STOP = 0;

    private boolean onlySupportRelay;
    private TDDeviceRegisterListener deviceRegisterListener;
    private String deviceSN;

    /**
     * -1 means not logged on; destroy sets it back to -1.
     */
    private int logonFd = -1;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Parses the PTZ path-reset ability. A missing content object, an empty Param or a parse error
     * falls back to the locally saved "ptzResetEnable" for this channel id. Only a parsed Param
     * updates that saved value. An empty json, a null callback or a null channel returns with no
     * callback at all.
     */
    private void getPTZPathResetEnableParse(TDChannel channel, String json, TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (TextUtils.isEmpty(json) || getAbilityObjectCallBack == null) {
            BCLLog.e("json == null or getAbilityObjectCallBack == null");
            return;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getPTZPathResetEnable,data == null");

                // -1 from the local store means no value was ever saved, and it is reported as a
                // request error.
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(channel.getStrid(), "ptzResetEnable");
                if (enable != -1) {
                    getAbilityObjectCallBack.onSuccess(enable);
                } else {
                    getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }
            //云台复位能力 bit0:云台视角复位， bit1:云台路径复位
            JSONArray param = data.optJSONArray("Param");
            if (param == null || param.length() <= 0) {
                BCLLog.e("getPTZPathResetEnable,param == null || param.length() <= 0");

                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(channel.getStrid(), "ptzResetEnable");
                if (enable != -1) {
                    getAbilityObjectCallBack.onSuccess(enable);
                } else {
                    getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                }
                return;
            }

            // optInt(0) gives 0 when the first entry is not a number, which is read as "no path
            // reset" and is still saved locally.
            int result = param.optInt(0);
            // Only bit 1 of the first Param entry, the path-reset flag, is kept; bit 0 (view
            // reset) is dropped. For example, 3 (binary 11) gives 1, 2 gives 1 and 1 gives 0.
            int resetEnable = (result >> 1) & 1;
            //保存本地值
            setLocalChannelEnable(channel.getStrid(), "ptzResetEnable", channel.getiNum(), resetEnable);
            getAbilityObjectCallBack.onSuccess(resetEnable);
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getPTZPathResetEnable,error :" + e.getMessage());

            int enable = TDDeviceManage.getInstance().getLocalDevieAbility(channel.getStrid(), "ptzResetEnable");
            if (enable != -1) {
                getAbilityObjectCallBack.onSuccess(enable);
            } else {
                getAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }


    /**
     * 复位视角或复位路径,此处为复位路径
     */
    @Override
    public void setPTZPathReset(int channelId, TDSDKListener.TDSetPTZPathResetCallback resetCallback) {
        if (resetCallback == null) {
            BCLLog.e("resetCallback == null");
            return;
        }

        // Item 12289 is the same item read back by getPTZPathReset.
        Map param = new HashMap();
        param.put("id", 12289);
        param.put("chn", channelId);
        param.put("Value", 1);

        // The channel must already be in channelInfos. An unknown id fails with the default error
        // before any request is sent.
        TDChannel tdChannel = channelInfos.get(channelId);
        if (tdChannel == null) {
            resetCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        String param1 = buildInvokeServiceParam("sys_SetCommonItemParam", param, channelId);
        P2PProHttpClient.getInstance().invokeService(param1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setPTZPathResetParse(json, resetCallback);
            }

            @Override
            public void onError(P2PProError error) {
                if (resetCallback == null) {
                    BCLLog.e("resetCallback == null");
                    return;
                }
                if (error == null) {
                    resetCallback.onError(-1);
                    return;
                }
                // Device code 10015 is mapped to the SDK's PTZ no-permission code; every other
                // code passes through unchanged.
                if (error.getCode() == 10015) {
                    resetCallback.onError(TDConstants.TDMessageCode.TD_DEVICE_PTZ_NO_AUTH.getValue());
                } else {
                    resetCallback.onError(error.getCode());
                }
            }
        });
    }

    private void setPTZPathResetParse(String json, TDSDKListener.TDSetPTZPathResetCallback resetCallback) {
        if (TextUtils.isEmpty(json) || resetCallback == null) {
            BCLLog.e("json == null or resetCallback == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                resetCallback.onSuccess(false);
            } else {
                BaseP2PProResponse.DataBean dataBean = baseP2PProResponse.getContent();
                // Success is true only when the content result is 0. A missing response or content
                // is reported through onSuccess(false), not onError.
                resetCallback.onSuccess(0 == dataBean.getResult());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("setPTZPathReset,error :" + e.getMessage());
            resetCallback.onError(-1);
        }
    }

    @Override
    public void getPTZPathReset(int channelId, TDSDKListener.TDGetPTZPathResetCallback resetCallback) {

        if (resetCallback == null) {
            BCLLog.e("resetCallback == null");
            return;
        }

        Map param = new HashMap();
        param.put("Id", 12289);

        String param1 = buildInvokeServiceParam("sys_GetCommonItemParam", param, channelId);
        P2PProHttpClient.getInstance().invokeService(param1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getPTZPathResetParse(json, resetCallback);
            }

            @Override
            public void onError(P2PProError error) {
                if (resetCallback == null) {
                    BCLLog.e("resetCallback == null");
                    return;
                }
                resetCallback.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    private void getPTZPathResetParse(String json, TDSDKListener.TDGetPTZPathResetCallback callBack) {
        if (TextUtils.isEmpty(json) || callBack == null) {
            BCLLog.e("json == null or callBack == null");
            return;
        }

        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseP2PProResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            // Unlike the set call, missing content here is an error (-1) rather than a false
            // result.
            if (baseP2PProResponse == null || baseP2PProResponse.getContent() == null) {
                BCLLog.e("getPTZPathReset,baseP2PProResponse == null || baseP2PProResponse.getContent() == null");
                callBack.onError(-1);
                return;
            }

            BaseP2PProResponse.DataBean content = baseP2PProResponse.getContent();
            callBack.onSuccess(content.getValue());
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("getPTZPathReset,error :" + e.getMessage());
            callBack.onError(-1);
        }
    }

    @Override
    public void getChannelSN(int channelId, TDSDKListener.TDChannelSNCallback tdChannelSNCallback) {
        if (tdChannelSNCallback == null) {
            BCLLog.e("tdChannelSNCallback==null");
            return;
        }

        Map param = new HashMap();
        param.put("Chn", channelId);
        param.put("Type", 2);

        // This call takes no channel argument; the channel is sent only as "Chn" inside param.
        String params = buildInvokeServiceParam("sys_GetChnParam", param);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getChannelSNParse(json, tdChannelSNCallback);
            }

            @Override
            public void onError(P2PProError error) {
                if (tdChannelSNCallback == null) {
                    BCLLog.e("tdChannelSNCallback == null");
                    return;
                }
                tdChannelSNCallback.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
            }
        });
    }

    private void getChannelSNParse(String json, TDSDKListener.TDChannelSNCallback tdChannelSNCallback) {
        if (TextUtils.isEmpty(json) || tdChannelSNCallback == null) {
            BCLLog.e("json == null or tdChannelSNCallback == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getChannelSN,data == null");
                tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
                return;
            }

            // optInt gives 0 when "result" is absent, so a content object without it counts as
            // success.
            int result = data.optInt("result");
            if (result == 0) {
                // A successful result without strParam1 gives an empty serial rather than an
                // error.
                if (data.has("strParam1")) {
                    tdChannelSNCallback.onSuccess(data.optString("strParam1"));
                } else {
                    tdChannelSNCallback.onSuccess("");
                }
            } else {
                BCLLog.e("getChannelSN,result != 0");
                tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getChannelSN,error :" + e.getMessage());
            tdChannelSNCallback.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        }
    }

    /**
     * 获取音频采样率
     */
    private void getAudioSampleRate() {

        // A task still running from an earlier call is stopped and the counters reset first. The
        // request then restarts from the first batch, so only one sample-rate task is outstanding
        // per device.
        long getAudioSampleRatefd = getGetAudioSampleRatefd();
        if (getAudioSampleRatefd != -1) {
            BusinessController.getInstance().stopTaskEx(getAudioSampleRatefd);
            setGetAudioSampleRatefd(-1L);
            setGetAudioSampleRateCounts(0);
            setGetAudioSampleRateCurCounts(0);
        }

        if (getGetAudioSampleRateCurCounts() == 0) {
            // Channels are fetched in batches of 32, and the batch count is rounded up. For
            // example, 70 channels gives 2 full batches plus 1, so 3.
            int counts = getiChannelCount() / 32;
            if ((getiChannelCount() % 32) > 0) {
                counts += 1;
            }
            setGetAudioSampleRateCounts(counts);
        }

        // This is the channels remaining from the current batch on, not capped at 32. For example,
        // 70 channels at batch 1 gives 70 - 32 = 38, and start becomes 31. At batch 0, start is 0.
        int result = (getiChannelCount() - ((getGetAudioSampleRateCurCounts()) * 32));
        int start = 0;

        if ((getGetAudioSampleRateCurCounts() * 32) > 0) {
            start = (getGetAudioSampleRateCurCounts() * 32) - 1;
        }

        AdecConfig adecConfig = new AdecConfig();
        adecConfig.setChnStart(start);
        adecConfig.setChnNum(result);
        //获取音频编码参数
        getAudioSampleRatefd = BusinessController.getInstance().sdkGetConfigEx(getLogonFd(), start, 64, adecConfig, messageCallBack);
        // If the task fails to be created or started, both counters are reset so the next call
        // begins again from the first batch.
        if (getAudioSampleRatefd == -1) {
            BCLLog.e("getAudioSampleRatefd == -1");
            setGetAudioSampleRateCounts(0);
            setGetAudioSampleRateCurCounts(0);
            return;
        }

        if (BusinessController.getInstance().startTask(getAudioSampleRatefd) != 0) {
            BCLLog.e("BusinessController.getInstance().startTask(getAudioSampleRatefd) != 0");
            setGetAudioSampleRateCounts(0);
            setGetAudioSampleRateCurCounts(0);
            return;
        }

        // The fd is stored and the batch counter advanced only once the task has started.
        setGetAudioSampleRatefd(getAudioSampleRatefd);
        setGetAudioSampleRateCurCounts(getGetAudioSampleRateCurCounts() + 1);
    }

    private void sendBroadCast(int event) {
        BCLLog.i(getDeviceId() + "----event---" + event);
        Intent intent = new Intent();
        intent.putExtra("deviceId", getDeviceId());
        intent.putExtra("event", event);
        intent.setAction("dranonix.intent.action.DEVICE_MESSAGE");
        if (getContext() != null) {
            // The broadcast is limited to this app's own package. With no context, nothing is
            // sent.
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
        }
    }


    @Override
    public void sendMainMessage(int msgType, String buf, int sourceId) {
        switch (msgType) {
            // Login success always grants admin auth. Activation state 1 is reported as "needs
            // activation" instead of online.
            case 3://EVENT_LOGIN_SUCCESS
                BCLLog.i("EVENT_LOGIN_SUCCESS");
                setIsOnline(1);
                getDeviceAuth().setAdminAuth(true);
                if (getActivationState() == 1) {//已上线 需要激活
                    setNeedActive(true);
                    sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue());
                } else {//已上线 不需要激活
                    setNeedActive(false);
                    sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue());
                }

                break;
            case 4://EVENT_LOGIN_FAILED
                //登录失败
                BCLLog.i("SDKMacro.EVENT_LOGIN_FAILED");
                // 2 marks the device offline, the same value used on disconnect and in destroy.
                setIsOnline(2);
                if (buf == null || "".equals(buf)) {
                    sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                } else {
                    // Only buf "486" or "406" count as busy, and that case also records the busy
                    // logon-failure reason. An empty or any other buf is reported as plain
                    // offline.
                    if ("486".equals(buf) || "406".equals(buf)) {
                        setLogonFailedReason(TDConstants.TDMessageCode.TD_DEVICE_LOGON_FAILED_BUSY.getValue());
                        sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue());
                    } else {
                        sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue());
                    }
                }
                break;
            case 5://EVENT_LOGIN_DISCONNECT 断开连接
                BCLLog.i("EVENT_LOGIN_DISCONNECT");
                setIsOnline(2);
                sendBroadCast(TDConstants.TDDeviceLogonStatus.TDDeviceLogonDisconnect.getValue());
                // The disconnect is also passed to the start-upload callback with the same type
                // and buffer.
                if (getStartUploadFacePicCallBack() != null) {
                    getStartUploadFacePicCallBack().onMainCallBack(msgType, buf, getDeviceId());
                }
                break;
            case 69://图片上传 开始
            case 70:
                if (getStartUploadFacePicCallBack() != null) {
                    getStartUploadFacePicCallBack().onMainCallBack(msgType, buf, getDeviceId());
                }
                break;
            case 71://人脸车牌上传 停止
            case 72:
                if (getStopUploadFacePicCallBack() != null) {
                    getStopUploadFacePicCallBack().onMainCallBack(msgType, buf, getDeviceId());
                }
                break;
            case 49:
                //格式化进度
                if (getFormatDiskCallBack() != null) {
                    getFormatDiskCallBack().onMainCallBackFormating(buf);
                }
                break;

            case 50:
                //格式化完成
                if (getFormatDiskCallBack() != null) {
                    getFormatDiskCallBack().onMainCallBackFormatSuccess(buf);
                }
                break;
            case 84://CLIENT_EVENT_STUN_LOCAL_MSG
                //通知P2P控制
                BCLLog.i("CLIENT_EVENT_STUN_LOCAL_MSG");
                // Once STUN has succeeded, further local STUN messages are dropped, as are empty
                // ones.
                if (isStunSuccess()) {
                    BCLLog.i("CLIENT_EVENT_STUN_LOCAL_MSG---isStunSuccess()");
                    return;
                }
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.i("TextUtils.isEmpty(buf)");
                    return;
                }
                BCLLog.i("CLIENT_EVENT_STUN_LOCAL_MSG:" + buf);
                sendNatServerMessage(buf);
                break;
            case 85://CLIENT_EVENT_STUN_SUCCESS
                BCLLog.i("SDKMacro.CLIENT_EVENT_STUN_SUCCESS");
                // The first argument is 1 on STUN success and 0 on STUN failure.
                finishNatServerRequest(1, false);
                BCLLog.d("CLIENT_EVENT_STUN:SUCCESS");
                break;
            case 86://CLIENT_EVENT_STUN_FAIL
                BCLLog.i("SDKMacro.CLIENT_EVENT_STUN_FAIL:" + buf);
                finishNatServerRequest(0, false);
                BCLLog.d("CLIENT_EVENT_STUN:FAIL");
                break;
            /**开启手机广播*/
            case 28://开始语音,广播开启
                // Both the broadcast and the recording callbacks are told, each only when set.
                if (getStartAudioRecordingPlayCallBack() != null) {
                    getStartAudioRecordingPlayCallBack().onMainCallBack();
                }

                /**开启手机录音*/
                if (getStartAudioAMRPlayCallBack() != null) {
                    getStartAudioAMRPlayCallBack().onMainCallBack();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
        //取消监听
        if (deviceRegisterListener != null) {
            // The MQTT listener is keyed by deviceSN and is removed only when a register listener
            // was set.
            P2PProIotClient.getInstance().unregisterMqttListener(deviceSN);
        }
        // logoffDevice runs while the logon fd is still set; the fd is cleared only afterwards.
        logoffDevice();
        onlySupportRelay = false;
        channelInfos.clear();
        if (getLogonFd() != -1) {
            logonFd = -1;
            setIsOnline(2);
            setLogonFd(-1);
            setLogonFailedReason(-1);
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            // After dispose, the composite disposes anything later added to it, so this object
            // cannot take new Rx subscriptions after destroy.
            mCompositeDisposable.dispose();
        }

        // Drops this device's entry from the shared work-state map held by the HTTP client.
        if (P2PProHttpClient.getInstance().deviceWorkState.containsKey(deviceSN)) {
            P2PProHttpClient.getInstance().deviceWorkState.remove(deviceSN);
        }
    }

    @Override
    public void getDeviceType(TDSDKListener.TDGetDeviceTypeCallBack getDeviceTypeCallBack) {
        // Always answers P2PPRO. The callback is used without a null check, so it must not be
        // null.
        getDeviceTypeCallBack.onSuccess(TDEnumeration.ConnType.P2PPRO.getValue());
    }

    @Override
    public void setP2PCruise(int chnNo, int pathNo, boolean autoPlay, TDSDKListener.TDSetCruiseCallBack setCruiseCallBack) {
        if (setCruiseCallBack == null) {
            BCLLog.e("setCruiseCallBack == null");
            return;
        }
        // autoPlay true sends 1 (start cruise) and false sends 0 (stop cruise).
        int cmd = autoPlay ? GUI_PTZ_LOCAL_CODE_AUTO_START : GUI_PTZ_LOCAL_CODE_AUTO_STOP;

        Map param = new HashMap();
        param.put("Cmd", cmd);
        param.put("Path", pathNo);

        String param1 = buildInvokeServiceParam("ptz_PathPlay", param, chnNo);
        P2PProHttpClient.getInstance().invokeService(param1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setP2PCruiseParse(json, setCruiseCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (setCruiseCallBack == null) {
                    BCLLog.e("setCruiseCallBack == null");
                    return;
                }
                setCruiseCallBack.onError(error == null ? -1 : error.getCode());
            }
        });
    }

    private void setP2PCruiseParse(String json, TDSDKListener.TDSetCruiseCallBack setCruiseCallBack) {
        if (TextUtils.isEmpty(json) || setCruiseCallBack == null) {
            BCLLog.e("json == null or setCruiseCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The body is read only when ret is 0. A Result of 0 is success, and a nonzero Result
            // is passed to onError as the code. getJSONObject throws when content is missing,
            // which the catch reports as -1.
            int ret = jsonObject.optInt("ret");
            if (0 == ret) {
                JSONObject content = jsonObject.getJSONObject("content");
                if (content != null) {
                    int result = content.optInt("Result");
                    if (0 == result) {
                        setCruiseCallBack.onSuccess(result);
                    } else {
                        BCLLog.e("setP2PCruise,result != 0");
                        setCruiseCallBack.onError(result);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setP2PCruise,error:" + e.getMessage());
            setCruiseCallBack.onError(-1);
        }
    }

    @Override
    public void downLoadPic(boolean pauseBeforeStart, String name, String savePath, int timeout, int retryTimes, Client_DVR_TIME pTimeStru, TDSDKListener.TDDownloadCallBack downloadCallBack) {
        // Requires online state 1 and a logon fd other than -1. downloadCallBack is used without a
        // null check.
        if (getIsOnline() != 1 || getLogonFd() == -1) {
            downloadCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Any earlier download task is stopped and its fd cleared. The method then always reports
        // a request error.
        if (getImageDownloadFd() != -1) {
            BusinessController.getInstance().stopTaskEx(getImageDownloadFd());
            setImageDownloadFd(-1L);
        }
        setImageDownloadFd(-1L);
        downloadCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
        BCLLog.e("downLoadPic() == -1");
    }

    /**
     * 获取告警图片名称
     */
    @Override
    public void getAliAlarmPicNameWithChannelNo(int chnNo, long startTime, long endTime, int type, final TDSDKListener.TDDownloadCallBack downloadCallBack) {
        if (downloadCallBack == null) {
            BCLLog.e("downloadCallBack == null");
            return;
        }

        if (getIsOnline() != 1 || getLogonFd() == -1) {
            downloadCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // Channel 0 is sent as channel 1.
        if (chnNo == 0) {
            chnNo = 1;
        }

        Map param = new HashMap();
        param.put("BeginTime", startTime);
        param.put("EndTime", endTime);
        param.put("RecordType", type);

        String param1 = buildInvokeServiceParam("alarm_GetPicName", param, chnNo);
        P2PProHttpClient.getInstance().invokeService(param1, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json) || downloadCallBack == null) {
                    BCLLog.e("json == null or downloadCallBack == null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("content");
                    if (data != null) {
                        // optString gives "" when PicName is absent, and that is passed on as the
                        // name with code 0.
                        String picName = data.optString("PicName");
                        downloadCallBack.onSuccess(0, "", picName);
                    }
                } catch (JSONException e) {
                    BCLLog.e("getAliAlarmPicNameWithChannelNo,error:" + e.getMessage());
                    downloadCallBack.onError(-1);
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (downloadCallBack == null) {
                    BCLLog.e("downloadCallBack == null");
                    return;
                }
                // A null error returns here without calling the callback.
                if (error == null) {
                    return;
                }
                downloadCallBack.onError(error.getCode());
            }
        });
    }

}
