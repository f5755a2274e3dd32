package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.PackageFilePath;
import com.mobile.basesdk.bean.PackageIPC;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.BaseP2PProResponse;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device info for the P2P Pro transport. Each request method checks its callback first and reports
 * through it, either directly or after a parse step.
 */
public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {

    /**
     * 通道信息
     * Integer:通道编号
     * TDChannel:通道对象
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();

    private Disposable disposable;

    /**
     * Holds the playSpeech subscriptions so they can be disposed together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    /**
     * 获取SD卡信息，解析
     *
     * @param json              json数据
     * @param getSDDiskCallBack 回调
     */
    private void getSDDiskInfoParse(String json, TDSDKListener.TDGetSDDiskCallBack getSDDiskCallBack) {
        // Empty json or a null callback returns without calling either callback method. The same
        // happens below when "content" is missing.
        if (TextUtils.isEmpty(json) || getSDDiskCallBack == null) {
            BCLLog.e("json == null or getSDDiskCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject jsonObject = jsonObject1.optJSONObject("content");
            if (jsonObject == null) {
                BCLLog.e("getSDDiskInfoParse，jsonObject1 == null");
                return;
            }
            JSONArray sys_diskinfo = jsonObject.optJSONArray("sys_diskinfo");
            int sys_diskcnt = jsonObject.optInt("sys_diskcnt");
            // Only the first disk entry is reported, while sys_diskcnt carries the count from the
            // reply. Missing numeric fields read as 0 through optInt.
            JSONObject jsonObject2 = sys_diskinfo.optJSONObject(0);
            if (jsonObject2 != null) {
                DiskInfo diskInfo = new DiskInfo();
                diskInfo.setDiskcnt(sys_diskcnt);
                diskInfo.setFormatstate(jsonObject2.optInt("DiskState"));
                diskInfo.setDisksize(jsonObject2.optInt("DiskSize"));
                diskInfo.setDiskfree(jsonObject2.optInt("DiskFree"));
                diskInfo.setDiskused(jsonObject2.optInt("DiskUsed"));
                diskInfo.setDisk_id(jsonObject2.optInt("DiskId"));
                getSDDiskCallBack.onSuccess(diskInfo);
            } else {
                // With no first entry the result is still a success, with every field 0 except the
                // disk count.
                DiskInfo diskInfo = new DiskInfo();
                diskInfo.setDiskcnt(sys_diskcnt);
                diskInfo.setFormatstate(0);
                diskInfo.setDisksize(0);
                diskInfo.setDiskfree(0);
                diskInfo.setDiskused(0);
                diskInfo.setDisk_id(0);
                getSDDiskCallBack.onSuccess(diskInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("getSDDiskInfoParse，error ：" + e.getMessage());
            getSDDiskCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 格式化SD卡,0 向设备发送指令
     *
     * @param diskId                  磁盘编号
     * @param setSDDiskFormatCallBack 回调
     */
    @Override
    public void setSDDiskFormat(int diskId, TDSDKListener.TDSetSDDiskFormatCallBack setSDDiskFormatCallBack) {
        if (setSDDiskFormatCallBack == null) {
            BCLLog.e("getSDDiskCallBack == null");
            return;
        }
        // The device must report getIsOnline() == 1. Any other value fails with
        // TD_SDK_DEVICE_NOT_ONLINE before a request is built.
        if (getIsOnline() != 1) {
            setSDDiskFormatCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("sys_diskId", diskId);
        // The disk id is sent unchanged under "sys_diskId", and the reply is parsed by
        // setSDDiskFormatParse.
        final String params = buildInvokeServiceParam("sys_SetDiskFormat", paramsMap);
        P2PProHttpClient.getInstance()
                .invokeService(params, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String result) {
                        setSDDiskFormatParse(result, setSDDiskFormatCallBack);
                    }

                    @Override
                    public void onError(P2PProError error) {
                        if (setSDDiskFormatCallBack == null) {
                            BCLLog.e("setSDDiskFormatCallBack == null");
                            return;
                        }
                        setSDDiskFormatCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
                    }
                });
    }

    /**
     * 格式化SD卡,1 解析设备返回参数
     *
     * @param json                    json数据
     * @param setSDDiskFormatCallBack 回调
     */
    private void setSDDiskFormatParse(String json, TDSDKListener.TDSetSDDiskFormatCallBack setSDDiskFormatCallBack) {
        if (TextUtils.isEmpty(json) || setSDDiskFormatCallBack == null) {
            BCLLog.e("json == null or setSDDiskFormatCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            // optInt returns 0 when "ret" is missing or not numeric, so a reply without "ret" is
            // reported as success.
            int code = jsonObject1.optInt("ret");
            if (code == 0) {
                // Success carries an empty string; a format returns no data to the caller.
                setSDDiskFormatCallBack.onSuccess("");
            } else {
                BCLLog.e("setSDDiskFormat,code != 0");
                setSDDiskFormatCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("setSDDiskFormat,error :" + e.getMessage());
            setSDDiskFormatCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 获取语音列表 0 向设备请求
     *
     * @param channel                通道
     * @param getSpeechListCallBack  回调
     */
    @Override
    public void getSpeechList(int channel, TDSDKListener.TDGetSpeechListCallBack getSpeechListCallBack) {
        if (getSpeechListCallBack == null) {
            BCLLog.e("getSpeechListCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            getSpeechListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("op", TDConstants.GetOrSet.GET.getValue());
        paramsMap.put("channel", channel);
        paramsMap.put("audio_count", 0);
        final String params = buildInvokeServiceParam("alert_GetAudioNameList", paramsMap);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {

            @Override
            public void onSuccess(String result) {
                getSpeechListParse(result, getSpeechListCallBack);
            }

            @Override
            public void onError(P2PProError error) {
                if (getSpeechListCallBack == null) {
                    BCLLog.e("getSpeechListCallBack == null");
                    return;
                }
                getSpeechListCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
            }
        });
    }

    /**
     * 解析设备返回的语音列表 1
     *
     * @param json                  json数据
     * @param getSpeechListCallBack 回调
     */
    private void getSpeechListParse(String json, TDSDKListener.TDGetSpeechListCallBack getSpeechListCallBack) {
        if (TextUtils.isEmpty(json) || getSpeechListCallBack == null) {
            BCLLog.e("json == null or getSpeechListCallBack == null");
            return;
        }
        try {
            BaseP2PProResponse<BaseP2PProResponse.DataBean> baseAliResponse = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse<BaseP2PProResponse.DataBean>>() {
            }.getType());
            if (baseAliResponse.isSuccess()) {
                String[] audioNames = baseAliResponse.getContent().getAudio_name();
                String[] audioFixedNames = baseAliResponse.getContent().getAudio_fixed_name();
                List<Speech> customSpeechNames = new ArrayList<>();
                List<Speech> speechNames = new ArrayList<>();
                // A missing name array yields an empty list, so neither list passed to onSuccess
                // is ever null.
                if (audioNames != null) {
                    // audio_name fills customSpeechNames and audio_fixed_name fills speechNames,
                    // and onSuccess receives them in that order.
                    for (String audioName : audioNames) {
                        Speech speech = new Speech(audioName);
                        customSpeechNames.add(speech);
                    }
                }
                if (audioFixedNames != null) {
                    for (String audioFixedName : audioFixedNames) {
                        Speech speech = new Speech(audioFixedName);
                        speechNames.add(speech);
                    }
                }
                getSpeechListCallBack.onSuccess(customSpeechNames, speechNames);
            } else {
                BCLLog.e("getSpeechListParse, !baseAliResponse.isSuccess()");
                getSpeechListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (Exception e) {
            // Any Exception is caught, not only JSON errors, so a Gson failure or a reply without
            // content reaches onError instead of escaping.
            e.printStackTrace();
            BCLLog.e("getSpeechListParse, error :" + e.getMessage());
            getSpeechListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 播放语音 0
     *
     * @param channel            通道
     * @param audioName          语音名称
     * @param playSpeechCallBack 回调
     */
    @Override
    public void playSpeech(int channel, String audioName, TDSDKListener.TDPlaySpeechCallBack playSpeechCallBack) {
        if (playSpeechCallBack == null) {
            BCLLog.e("playSpeechCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            playSpeechCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        TDChannel tdChannel = channelInfos.get(channel);
        // Only channels already present in channelInfos can play audio. An unknown channel fails
        // with -1 rather than a TDMessageCode value, and no request is sent.
        if (tdChannel == null) {
            playSpeechCallBack.onError(-1);
            return;
        }


        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("op", TDConstants.GetOrSet.SET.getValue());
        paramsMap.put("channel", channel);
        paramsMap.put("audio_name", audioName);
        // The channel is sent both in the parameter map and as the extra argument to
        // buildInvokeServiceParam.
        final String params = buildInvokeServiceParam("alert_ChnPlayAudio", paramsMap, channel);

        // 设备无应答时5秒超时
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                P2PProHttpClient.getInstance()
                        .invokeService(params, new TDProInvokeServiceCallback() {

                            @Override public void onSuccess(String result) {
                                if (TextUtils.isEmpty(result)) {
                                    BCLLog.e("playSpeech,json == null");
                                    observableEmitter.onError(new Throwable());
                                    return;
                                }
                                BaseP2PProResponse baseAliResponse = GsonUtils.fromJson(result, new TypeToken<BaseP2PProResponse>() {
                                }.getType());
                                if (baseAliResponse.isSuccess()) {
                                    observableEmitter.onNext(0);
                                    observableEmitter.onComplete();
                                } else {
                                    BCLLog.e("playSpeech,!baseAliResponse.isSuccess()");
                                    observableEmitter.onError(new Throwable());
                                }
                            }

                            @Override public void onError(P2PProError error) {
                                BCLLog.e("playSpeech,error :" + error.getMessage());
                                observableEmitter.onError(new Throwable());
                            }
                        });
            }
        }).timeout(5, TimeUnit.SECONDS, Schedulers.io())
                .subscribe(new Observer<Object>() {
                    // Each playback subscription is held in mCompositeDisposable so pending
                    // requests can be disposed as a group.
                    @Override public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    // Success is reported only through onNext, which carries the 0 emitted for a
                    // successful reply; onComplete adds nothing.
                    @Override public void onNext(Object o) {
                        playSpeechCallBack.onSuccess(0);
                    }

                    // Every failure ends here. That covers a transport error, an empty reply, a
                    // reply that is not a success, and no reply within the 5 second window. All
                    // report TD_DEFAULT_ERROR, so the caller cannot tell a timeout from a refusal.
                    // The timeout error is raised on an io scheduler thread, so this callback may
                    // run off the main thread.
                    @Override public void onError(Throwable e) {
                        playSpeechCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                    @Override public void onComplete() {

                    }
                });
    }

    /**
     * 通知摄像头更新音频 0
     *
     * @param recordingAudio                   音频对象
     * @param notifyCameraUpdateAudioCallBack  回调
     */
    @Override
    public void notifyCameraUpdateAudio(RecordingAudioEx recordingAudio, TDSDKListener.TDNotifyCameraUpdateAudioCallBack notifyCameraUpdateAudioCallBack) {
        if (notifyCameraUpdateAudioCallBack == null) {
            BCLLog.e("notifyCameraUpdateAudioCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            notifyCameraUpdateAudioCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        // recordingAudio must be non-null, because it is dereferenced here before any request is
        // sent.
        paramsMap.put("Chn", recordingAudio.getChannels());
        paramsMap.put("FileName", recordingAudio.getAudioName());
        final String params = buildInvokeServiceParam("alert_UpdateAlertSound", paramsMap);

        P2PProHttpClient.getInstance()
                .invokeService(params, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String result) {
                        notifyCameraUpdateAudioParse(result, notifyCameraUpdateAudioCallBack);
                    }

                    @Override
                    public void onError(P2PProError error) {
                        if (notifyCameraUpdateAudioCallBack == null) {
                            BCLLog.e("notifyCameraUpdateAudioCallBack == null");
                            return;
                        }
                        notifyCameraUpdateAudioCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : error.getCode());
                    }
                });
    }

    /**
     * 解析设备通知摄像头更新音频返回结果 1
     *
     * @param json                            json数据
     * @param notifyCameraUpdateAudioCallBack 回调
     */
    private void notifyCameraUpdateAudioParse(String json, TDSDKListener.TDNotifyCameraUpdateAudioCallBack notifyCameraUpdateAudioCallBack) {
        if (TextUtils.isEmpty(json) || notifyCameraUpdateAudioCallBack == null) {
            BCLLog.e("json == null or notifyCameraUpdateAudioCallBack == null");
            return;
        }
        try {
            BaseP2PProResponse aRet = GsonUtils.fromJson(json, new TypeToken<BaseP2PProResponse>() {
            }.getType());
            // Only isSuccess decides the outcome; no content is read from the reply.
            if (aRet.isSuccess()) {
                notifyCameraUpdateAudioCallBack.onSuccess(0);
            } else {
                BCLLog.e("notifyCameraUpdateAudio,baseAliResponse == null");
                notifyCameraUpdateAudioCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("notifyCameraUpdateAudio,error: " + e.getMessage());
            notifyCameraUpdateAudioCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 提供获取当前设备音频采样率的方法  0 先取本地缓存，没有再向设备请求
     *
     * @param channelNo                                        通道
     * @param tdGetAudioSampleRateWithChannelNoCallBack        回调
     */
    @Override
    public void getAudioSampleRateWithChannelNo(int channelNo, TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack tdGetAudioSampleRateWithChannelNoCallBack) {
        if (tdGetAudioSampleRateWithChannelNoCallBack == null) {
            BCLLog.e("tdGetAudioSampleRateWithChannelNoCallBack == null");
            return;
        }
        // Channel 0 is treated as channel 1 for both the cache lookup and the device request, so a
        // call with channelNo 0 reads and later stores its value under channel 1.
        int channel = channelNo;
        if (channel == 0) {
            channel = 1;
        }
        // A cached value other than -1 is answered at once without contacting the device. This
        // method has no online check, so a cached rate is returned even while the device is
        // offline.
        int enable = getLocalChannelEnable("audioSampleRateEnable", channel);
        if (enable != -1) {
            // The callback receives the sample rate derived from the stored enable value, not the
            // enable value itself.
            int sampleRate = getSampleRateByEnable(enable);
            tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, sampleRate);
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("MajorType", 0x10);
        paramsMap.put("MinorType", 0x81);
        final String params = buildInvokeServiceParam("sys_AbilityAssemble", paramsMap, channel);
        final String devId = getChannelIotIdByNum(channel);
        final int finalChannel = channel;

        P2PProHttpClient.getInstance()
                .invokeService(params, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String result) {
                        getAudioSampleRateWithChannelNoParse(devId, finalChannel, result, tdGetAudioSampleRateWithChannelNoCallBack);
                    }

                    @Override
                    public void onError(P2PProError error) {
                        // When the request fails, the fallback reads the ability stored per device
                        // id through TDDeviceManage, not the per-channel value checked above. If
                        // that is also -1, onError still passes 8000 as a default rate the caller
                        // can use.
                        int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "audioSampleRateEnable");
                        if (enable != -1) {
                            int sampleRate = getSampleRateByEnable(enable);
                            tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, sampleRate);
                        } else {
                            tdGetAudioSampleRateWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), 8000);
                        }
                    }
                });
    }

    /**
     * 解析音频采集频率 1
     *
     * @param devId   设备ID
     * @param channel 通道号
     * @param json                                          json数据
     * @param tdGetAudioSampleRateWithChannelNoCallBack     回调
     */
    private void getAudioSampleRateWithChannelNoParse(final String devId,
                                                      final int  channel,
                                                      String json,
                                                      TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack tdGetAudioSampleRateWithChannelNoCallBack) {
        if (TextUtils.isEmpty(json) || tdGetAudioSampleRateWithChannelNoCallBack == null) {
            BCLLog.e("json == null or tdGetAudioSampleRateWithChannelNoCallBack == null");
            return;
        }
        try {
            JSONObject jsonObject1 = new JSONObject(json);
            JSONObject data = jsonObject1.optJSONObject("content");
            if (data == null) {
                BCLLog.e("getAudioSampleRateWithChannelNo, data == null");
                // A reply without "content" is handled like a transport failure: the stored
                // ability if there is one, otherwise an error with 8000.
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "audioSampleRateEnable");
                if (enable != -1) {
                    int sampleRate = getSampleRateByEnable(enable);
                    tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, sampleRate);
                } else {
                    tdGetAudioSampleRateWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), 8000);
                }
                return;
            }
            JSONArray param = data.optJSONArray("Param");
            if (param.length() > 0) {
                // Only the first element of Param is used. An empty array falls back to the stored
                // device ability, like the other failure paths.
                int paramValue = param.optInt(0);
                int sampleRate = getSampleRateByEnable(paramValue);
                // The raw Param value is cached per channel, so the next call for this channel
                // takes the early return above and sends no request.
                setLocalChannelEnable(devId, "audioSampleRateEnable", channel, paramValue);
                tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, sampleRate);
            } else {
                BCLLog.e("getAudioSampleRateWithChannelNo, param.length() <= 0");
                int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "audioSampleRateEnable");
                if (enable != -1) {
                    int sampleRate = getSampleRateByEnable(enable);
                    tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, sampleRate);
                } else {
                    tdGetAudioSampleRateWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), 8000);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; the fallback matches the missing-content case.
            e.printStackTrace();
            BCLLog.e("getAudioSampleRateWithChannelNo，error ：" + e.getMessage());
            int enable = TDDeviceManage.getInstance().getLocalDevieAbility(devId, "audioSampleRateEnable");
            if (enable != -1) {
                int sampleRate = getSampleRateByEnable(enable);
                tdGetAudioSampleRateWithChannelNoCallBack.onSuccess(0, sampleRate);
            } else {
                tdGetAudioSampleRateWithChannelNoCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), 8000);
            }
        }
    }

    /**
     * 开始录制音频
     *
     * @param channel  通道号
     * @param format   音频格式
     * @param filePath 文件路径
     * @return 录音结果，失败返回 -1
     */
    @Override
    public int startRecorder(int channel, int format, String filePath) {
        // A null or empty path, an offline device or a logon handle of -1 each return -1 before
        // BusinessController is called.
        if (filePath==null|| "".equals(filePath)) {
            return -1;
        }

        if (getIsOnline() != 1) {
            return -1;
        }
        if (getLogonFd() == -1) {
            return -1;
        }

        // 没有通道权限信息时默认编码类型为 1
        int voiceType = 1;
        if (getChannelAuthList() != null && getChannelAuthList().size() != 0) {
            // Channel numbers are 1-based against the auth list, so channel 2 reads index 1.
            // Channel 0, negative channels and channels beyond the list keep voiceType 1.
            if (channel >= 1 && getChannelAuthList().size() > channel - 1) {
                voiceType = ((TDChannelAuth) getChannelAuthList().get(channel - 1)).getVoiceType();
            }
        }
        // voiceType comes from the channel auth entry; format and filePath are passed through
        // unchanged.
        return BusinessController.getInstance().sdkStartAudioRecordingEx(1, voiceType, format, filePath);
    }

    /**
     * 开始录制音频
     *
     * @param channel     通道号
     * @param format      录音格式
     * @param voiceType   录音编码类型
     * @param filePath    录音存储路径
     * @return 录音结果，失败返回 -1
     */
    @Override
    public int startRecorder(int channel, int format, int voiceType, String filePath) {
        // Same preconditions as the other overload. Here voiceType comes from the caller and the
        // channel auth list is not consulted.
        if (filePath==null|| "".equals(filePath)) {
            return -1;
        }

        if (getIsOnline() != 1) {
            return -1;
        }
        if (getLogonFd() == -1) {
            return -1;
        }


        return BusinessController.getInstance().sdkStartAudioRecordingEx(1, format, voiceType, filePath);
    }


    /**
     * 停止录制音频
     *
     * @param audioHwd  录音句柄
     * @param voiceType 录音编码类型
     * @return 停止结果，失败返回 -1
     */
    @Override
    public int stopRecorder(int audioHwd, int voiceType) {
        // An offline device or a logon handle of -1 returns -1 without reaching
        // BusinessController.
        if (getIsOnline() != 1) {
            return -1;
        }
        if (getLogonFd() == -1) {
            return -1;
        }

        return BusinessController.getInstance().sdkStopAudioRecordingEx(audioHwd, voiceType);
    }

    /**
     * 将录音文件打成Package 并存储在手机地址中
     *
     * @param channel     通道号
     * @param ipcId       ipcId
     * @param SrcFilePath 源文件
     * @param filePath    存储路径
     * @param packPath    压缩存储路径
     * @return 打包结果，失败返回 -1
     */
    @Override
    public int packageSpeech(int channel, int ipcId, String SrcFilePath, String filePath, String packPath) {
        // ret stays -1 only for the early returns below; otherwise the value from sdkPackageFileEx
        // is returned as is.
        int ret = -1;
        if (getIsOnline() != 1) {
            return ret;
        }
        if (getLogonFd() == -1) {
            return ret;
        }
        PackageIPC packageIPC = new PackageIPC();
        packageIPC.setiPackageType(3);
        packageIPC.setiCompany(0);
        // Only ipcId 1 selects main version 8; every other value, including 0 and negatives,
        // selects 7.
        if (ipcId == 1) {
            packageIPC.setiMainVersion(8);
        } else {
            packageIPC.setiMainVersion(7);
        }
        packageIPC.setiSubVerSion(65535);
        packageIPC.setiIsReboot(1);
        // A file count of 1 matches the single PackageFilePath passed to sdkPackageFileEx.
        packageIPC.setiFileCount(1);
        packageIPC.setcPackagePath(packPath);
        packageIPC.setiMainVerification(1);
        packageIPC.setiChipVersion(1);


        PackageFilePath packageFilePath = new PackageFilePath();
        packageFilePath.setcLocalPath(SrcFilePath);
        // filePath is appended as given, so "alarm.pcm" becomes "/nvs/syssound/alarm.pcm".
        packageFilePath.setcTargetlPath("/nvs/syssound/" + filePath);

        ret = BusinessController.getInstance().sdkPackageFileEx(1, 1, packageIPC, packageFilePath);
        return ret;
    }


    /**
     * 获取主机布防改进能力
     *
     * @param getHostNewVigilanceEnableCallBack 回调
     */
    @Override
    public void getHostNewVigilanceEnable(final TDSDKListener.TDGetHostNewVigilanceEnableCallBack getHostNewVigilanceEnableCallBack) {
        if (getHostNewVigilanceEnableCallBack == null) {
            BCLLog.e("getHostNewVigilanceEnableCallBack == null");
            return;
        }

        // Unlike the disk, speech and recorder methods, this request has no online check.
        List<String> paramArray = new ArrayList<>();
        Map<String, Object> map = new HashMap<>();
        map.put("Channel", Integer.MAX_VALUE);
        map.put("Type", 2);
        map.put("Param1", 24);
        map.put("Param2", 0);
        // Each ParamArray entry is the Gson JSON text of one map, so the request carries a list of
        // strings rather than nested objects.
        paramArray.add(GsonUtils.toJson(map));

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("ParamArray", paramArray);

        final String params = buildInvokeServiceParam("sys_DeviceAbilityArray", paramsMap);

        P2PProHttpClient.getInstance()
                .invokeService(params, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String result) {
                        getHostNewVigilanceEnableParse(result, getHostNewVigilanceEnableCallBack);
                    }

                    @Override
                    public void onError(P2PProError error) {
                        if (getHostNewVigilanceEnableCallBack == null) {
                            BCLLog.e("getHostNewVigilanceEnableCallBack == null");
                            return;
                        }
                        // A null error maps to TD_HTTPS_REQUEST_ERROR here, while the other
                        // requests in this class use TD_DEFAULT_ERROR.
                        getHostNewVigilanceEnableCallBack.onError(error == null ? TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue() : error.getCode());
                    }
                });
    }

}
