package com.mobile.tdalisdk;

import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_DEFAULT_ERROR;
import static com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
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
 * 用于维护存储设备相关属性获取
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {
    private Disposable disposable;
    //用于存储通道信息
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();
    /**
     * Device-level services go through this panel. It must be set before getAudioChannelDetails,
     * getAlertPlanChannel, getSDDiskInfo, setSDDiskFormat or notifyCameraUpdateAudio, because they
     * dereference it directly.
     */
    PanelDevice devicePannel;
    /**
     * Holds the playSpeech subscriptions together with their timeouts.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * 获取音频通道音频相关联属性
     *
     * @param channelNo
     * @param getAudioChannelDetailsCallBack
     */
    @Override
    public void getAudioChannelDetails(final int channelNo, final TDSDKListener.TDGetAudioChannelDetailsCallBack getAudioChannelDetailsCallBack) {
        //获取阿里音频通道相关属性，这里接受返回数据中有一个result字段，表示是否请求状态是否正确
        InvokeServiceParam param = new InvokeServiceParam();

        // The service takes no arguments, and the empty map is written by Gson as {}.
        Map<String, Object> hashMap = new HashMap<String, Object>();//新建一个Map
        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("alert_GetAudioAttribute");
        param.setArgs(hashMap);
        String json = GsonUtils.toJson(param);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object value) {
                // Failures are told apart by code. A failed request or a reply without data gives
                // TD_HTTPS_REQUEST_ERROR. A result other than 0 gives TD_DEFAULT_ERROR. Invalid
                // JSON or a missing array gives TD_HTTPS_DATA_ERROR.
                if (!isSuccess) {
                    getAudioChannelDetailsCallBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                    return;
                }

                try {
                    // The reply is expected to arrive as a JSON String, since it is cast rather
                    // than converted with toString.
                    JSONObject jsonObject = new JSONObject(((String) value));
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject == null) {
                        getAudioChannelDetailsCallBack.onError(TD_HTTPS_REQUEST_ERROR.getValue());
                        return;
                    }
                    // optInt yields 0 when result is absent, so such a reply takes the success
                    // path.
                    int result = dataObject.optInt("result");
                    if (result == 0) {
                        // getJSONArray throws when a key is missing, which lands in the
                        // TD_HTTPS_DATA_ERROR branch.
                        JSONArray voice_upload = dataObject.getJSONArray("voice_upload");//是否要录音
                        JSONArray audio_format = dataObject.getJSONArray("audio_format");//录音格式
                        JSONArray package_format = dataObject.getJSONArray("package_format");//打包方式

                        // The entries of this list are updated in place, and the same list is
                        // handed to onSuccess. With no list an empty one is used, so the call
                        // still succeeds with no channels.
                        List<TDChannelAuth> channelAuths = getChannelAuthList();
                        if (channelAuths == null) {
                            BCLLog.e("SDK getChannelAuthList() == null");
                            channelAuths = new ArrayList<TDChannelAuth>();
                        }
                        // Two mappings are used. When the list has fewer entries than the reply
                        // array, each channel reads the element at its own 1-based iNum, and an
                        // iNum outside 1..length gets 0. For example, with 4 channels and 8
                        // elements, the channel whose iNum is 3 reads element 2. Otherwise
                        // elements are assigned by list position, and list entries past the end of
                        // the array keep the value they already had.
                        if (channelAuths.size() < voice_upload.length()) {
                            for (int i = 0; i < channelAuths.size(); i++) {
                                if (channelAuths.get(i).getiNum() >= 1 && channelAuths.get(i).getiNum() <= voice_upload.length()) {
                                    // The element must be a JSON integer, because opt returns it
                                    // boxed and the cast unboxes an Integer.
                                    channelAuths.get(i).setVoiceUploadEnable((int) voice_upload.opt(channelAuths.get(i).getiNum() - 1));
                                } else {
                                    channelAuths.get(i).setVoiceUploadEnable(0);
                                }
                            }
                        } else {
                            for (int i = 0; i < voice_upload.length(); i++) {
                                channelAuths.get(i).setVoiceUploadEnable((int) voice_upload.opt(i));
                            }
                        }


                        if (channelAuths.size() < audio_format.length()) {
                            for (int i = 0; i < channelAuths.size(); i++) {
                                if (channelAuths.get(i).getiNum() >= 1 && channelAuths.get(i).getiNum() <= audio_format.length()) {
                                    channelAuths.get(i).setVoiceType((int) audio_format.opt(channelAuths.get(i).getiNum() - 1));
                                } else {
                                    channelAuths.get(i).setVoiceType(0);
                                }
                            }
                        } else {
                            for (int i = 0; i < audio_format.length(); i++) {
                                channelAuths.get(i).setVoiceType((int) audio_format.opt(i));
                            }
                        }


                        if (channelAuths.size() < package_format.length()) {
                            for (int i = 0; i < channelAuths.size(); i++) {
                                if (channelAuths.get(i).getiNum() >= 1 && channelAuths.get(i).getiNum() <= package_format.length()) {
                                    channelAuths.get(i).setBoxPackage((int) package_format.opt(channelAuths.get(i).getiNum() - 1));
                                } else {
                                    channelAuths.get(i).setBoxPackage(0);
                                }
                            }
                        } else {
                            for (int i = 0; i < package_format.length(); i++) {
                                channelAuths.get(i).setBoxPackage((int) package_format.opt(i));
                            }
                        }

                        getAudioChannelDetailsCallBack.onSuccess(channelAuths);
                    } else {
                        getAudioChannelDetailsCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getAudioChannelDetailsCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 获取通道报警布防
     *
     * @param channelNo
     * @param getAlertPlanChannelCallBack
     */
    @Override
    public void getAlertPlanChannel(int channelNo, final TDSDKListener.TDGetAlertPlanChannelCallBack getAlertPlanChannelCallBack) {
        // A null callback is only logged, since there is nowhere to report the result.
        if (getAlertPlanChannelCallBack == null) {
            BCLLog.e("getAlertPlanChannelCallBack == null");
            return;
        }
        // Only an online value of exactly 1 lets the request go out. Any other value counts as
        // offline.
        if (getIsOnline() != 1) {
            getAlertPlanChannelCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();

        Map<String, Object> hashMap = new HashMap<String, Object>();//新建一个Map
        hashMap.put("Type", 2);
        hashMap.put("Param1", 22);
        hashMap.put("Param2", 0);

        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("sys_DeviceAbility");
        param.setArgs(hashMap);
        String json = GsonUtils.toJson(param);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object value) {
                if (!isSuccess) {
                    getAlertPlanChannelCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(value.toString());
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        JSONArray jsonArray = dataObject.optJSONArray("Param");

                        // 每个整数按位展开，每一位对应一个通道
                        JSONArray boolArray = new JSONArray();
                        // Each integer yields 32 flags, least significant bit first, so flag n
                        // belongs to channel n+1. For example, Param [5] gives 1,0,1,0,… and
                        // enables channels 1 and 3, and a second integer of 1 would enable channel
                        // 33.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            int x = jsonArray.getInt(i);
                            for (int j = 0; j < 32; j++) {
                                boolArray.put((x >> j) & 1);
                            }
                        }
                        // With no channel list the flags are dropped, and an empty list is
                        // reported as success.
                        if (getChannelAuthList() == null) {
                            getAlertPlanChannelCallBack.onSuccess(new ArrayList<TDChannelAuth>());
                            return;
                        }
                        // This test is the reverse of the one in getAudioChannelDetails. When the
                        // list is longer than the flag array, flags go by list position and later
                        // entries keep their old value. Otherwise each entry reads the flag at its
                        // 1-based iNum, with 0 outside 1..length.
                        if (getChannelAuthList().size() > boolArray.length()) {
                            for (int k = 0; k < boolArray.length(); k++) {
                                // put(int) stored boxed Integers, so the cast unboxes cleanly.
                                getChannelAuthList().get(k).setAlertPlanEnable((int) boolArray.get(k));
                            }
                        } else {
                            for (int k = 0; k < getChannelAuthList().size(); k++) {
                                if (getChannelAuthList().get(k).getiNum() >= 1 && getChannelAuthList().get(k).getiNum() <= boolArray.length()) {
                                    getChannelAuthList().get(k).setAlertPlanEnable((int) boolArray.get(getChannelAuthList().get(k).getiNum() - 1));
                                } else {
                                    getChannelAuthList().get(k).setAlertPlanEnable(0);
                                }
                            }
                        }
                        getAlertPlanChannelCallBack.onSuccess(getChannelAuthList());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getAlertPlanChannelCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });

    }

    /**
     * 获取磁盘存储信息
     *
     * @param isTimerGet
     * @param getSDDiskCallBack
     */
    @Override
    public void getSDDiskInfo(final boolean isTimerGet, final TDSDKListener.TDGetSDDiskCallBack getSDDiskCallBack) {

        if (getSDDiskCallBack == null) {
            BCLLog.e("getSDDiskCallBack == null");
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();

        Map<String, Object> hashMap = new HashMap<String, Object>();//新建一个Map
        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("sys_GetDiskInfo");
        param.setArgs(hashMap);
        String json = GsonUtils.toJson(param);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object value) {
                if (!isSuccess) {
                    // A timer poll never reports a failed request as an error. It hands back a
                    // DiskInfo with only the format state set, to 100.
                    if (isTimerGet) {
                        DiskInfo diskInfo = new DiskInfo();
                        diskInfo.setFormatstate(100);

                        getSDDiskCallBack.onSuccess(diskInfo);
                    } else {
                        getSDDiskCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }

                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(value.toString());
                        JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                        if (dataJsonObj == null) {
                            getSDDiskCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        // optInt gives 0 when the count is missing.
                        int diskCount = dataJsonObj.optInt("sys_diskcnt");
                        JSONArray sysDiskInfoJsonObj = dataJsonObj.optJSONArray("sys_diskinfo");
                        if (sysDiskInfoJsonObj == null) {
                            getSDDiskCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        // Only the first disk in sys_diskinfo is read, while the disk count comes
                        // separately from sys_diskcnt. An empty array yields a DiskInfo with every
                        // disk field at 0, and that is still reported as success.
                        JSONObject diskObj = sysDiskInfoJsonObj.optJSONObject(0);
                        if (diskObj != null) {
                            DiskInfo diskInfo = new DiskInfo();

                            diskInfo.setDiskcnt(diskCount);
                            diskInfo.setFormatstate(diskObj.optInt("DiskState"));
                            diskInfo.setDisksize(diskObj.optInt("DiskSize"));
                            diskInfo.setDiskfree(diskObj.optInt("DiskFree"));
                            diskInfo.setDiskused(diskObj.optInt("DiskUsed"));
                            diskInfo.setDisk_id(diskObj.optInt("DiskId"));
                            getSDDiskCallBack.onSuccess(diskInfo);
                        } else {
                            DiskInfo diskInfo = new DiskInfo();

                            diskInfo.setDiskcnt(diskCount);
                            diskInfo.setFormatstate(0);
                            diskInfo.setDisksize(0);
                            diskInfo.setDiskfree(0);
                            diskInfo.setDiskused(0);
                            diskInfo.setDisk_id(0);

                            getSDDiskCallBack.onSuccess(diskInfo);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        BCLLog.e("mmh_fail 2 : " + e.getMessage());
                        getSDDiskCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    /**
     * 格式化磁盘
     *
     * @param diskId
     * @param setSDDiskFormatCallBack
     */
    @Override
    public void setSDDiskFormat(final int diskId, final TDSDKListener.TDSetSDDiskFormatCallBack setSDDiskFormatCallBack) {
        if (setSDDiskFormatCallBack == null) {
            BCLLog.e("getSDDiskCallBack == null");
            return;
        }
        // Formatting is refused up front for an offline device, while the disk query sends its
        // request regardless.
        if (getIsOnline() != 1) {
            setSDDiskFormatCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();

        Map<String, Object> hashMap = new HashMap<String, Object>();//新建一个Map
        hashMap.put("sys_diskId", diskId);
        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("sys_SetDiskFormat");
        param.setArgs(hashMap);
        String json = GsonUtils.toJson(param);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object value) {
                if (!isSuccess) {
                    setSDDiskFormatCallBack.onError(TD_DEFAULT_ERROR.getValue());
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(value.toString());
                        int code = jsonObject.optInt("code");
                        JSONObject dataJsonObj = jsonObject.optJSONObject("data");
                        // Success is judged only by the top-level code being 200.
                        if (code == 200) {
                            setSDDiskFormatCallBack.onSuccess("");
                        } else {
                            setSDDiskFormatCallBack.onError(TD_DEFAULT_ERROR.getValue());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setSDDiskFormatCallBack.onError(TD_DEFAULT_ERROR.getValue());
                    }
                }
            }
        });
    }

    /**
     * 获取指定通道，支持的语音列表
     * 可获取系统默认（内置）语音，及自定义语音
     *
     * @param channelNo
     * @param getSpeechListCallBack
     */
    @Override
    public void getSpeechList(int channelNo, final TDSDKListener.TDGetSpeechListCallBack getSpeechListCallBack) {

        if (getIsOnline() != 1) {
            getSpeechListCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // The online check runs first, so an offline device still gets an error. When no panel
        // device is set, the method returns without calling the callback at all.
        if (devicePannel == null) {
            return;
        }
        InvokeServiceParam param = new InvokeServiceParam();

        Map<String, Object> hashMap = new HashMap<String, Object>();//新建一个Map
        hashMap.put("op", TDConstants.GetOrSet.GET.getValue());
        hashMap.put("channel", channelNo);
        hashMap.put("audio_count", 0);

        param.setIdentifier("alert_GetAudioNameList");
        param.setArgs(hashMap);
        param.setIotId(devicePannel.getIotId());
        String params = GsonUtils.toJson(param);
        devicePannel.invokeService(params, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object value) {
                if (!isSuccess || value == null) {
                    getSpeechListCallBack.onError(TD_DEFAULT_ERROR.getValue());
                    return;
                }
                BaseAliResponse baseAliResponse = null;
                // Catching Exception covers Gson parse errors and a null response or data, as well
                // as JSON errors.
                try {
                    baseAliResponse = GsonUtils.fromJson(value.toString(), new TypeToken<BaseAliResponse<BaseAliResponse.DataBean>>() {
                    }.getType());
                    if (baseAliResponse.isSuccess()) {
                        BaseAliResponse.DataBean dataBean = (BaseAliResponse.DataBean) baseAliResponse.getData();
                        String[] audio_names = dataBean.getAudio_name();
                        String[] audio_fixed_names = dataBean.getAudio_fixed_name();
                        List<Speech> listSpeech = new ArrayList<Speech>();
                        List<Speech> listFixedSpeech = new ArrayList<Speech>();
                        // A missing name array gives an empty list. Custom names go first and the
                        // fixed built-in names second in onSuccess.
                        if (audio_names != null) {
                            for (String audio_name : audio_names) {
                                listSpeech.add(new Speech(audio_name));
                            }
                        }
                        if (audio_fixed_names != null) {
                            for (String audio_fixed_name : audio_fixed_names) {
                                listFixedSpeech.add(new Speech(audio_fixed_name));
                            }
                        }
                        getSpeechListCallBack.onSuccess(listSpeech, listFixedSpeech);
                    } else {
                        getSpeechListCallBack.onError(TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getSpeechListCallBack.onError(TD_DEFAULT_ERROR.getValue());
                }

            }
        });

    }

    /**
     * 播放选中语音
     *
     * @param channelNo
     * @param speechId
     * @param playSpeechCallBack
     */
    @Override
    public void playSpeech(int channelNo, String speechId, final TDSDKListener.TDPlaySpeechCallBack playSpeechCallBack) {
        if (getIsOnline() != 1) {
            playSpeechCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // channelInfos is keyed by channel number. An unknown channel fails with -1 rather than
        // with a TDMessageCode value.
        TDChannel tdChannel = channelInfos.get(channelNo);
        if (tdChannel == null) {
            playSpeechCallBack.onError(-1);
            return;
        }
        // Speech plays through the channel's own panel device, found by the channel's strid, and
        // the same strid is sent as iotId. devicePannel is not involved here.
        PanelDevice panelDevice = getOrCreateChannelPanelDevice(tdChannel.getStrid());
        if (panelDevice == null) {
            playSpeechCallBack.onError(-1);
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();

        Map<String, Object> hashMap = new HashMap<String, Object>();//新建一个Map
        hashMap.put("op", TDConstants.GetOrSet.SET.getValue());
        hashMap.put("channel", channelNo);
        hashMap.put("audio_name", speechId);

        param.setIotId(tdChannel.getStrid());
        param.setIdentifier("alert_ChnPlayAudio");
        param.setArgs(hashMap);
        String params = GsonUtils.toJson(param);
        // The request is wrapped so that a 5 second timeout bounds it. A reply that never arrives
        // ends as a TimeoutException and reaches the caller as TD_DEFAULT_ERROR. That timeout
        // error is delivered on an io thread, not on the thread of the panel callback.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                panelDevice.invokeService(params, new TDPanelCallback() {
                    @Override
                    public void onMainThreadComplete(boolean isSuccess, Object value) {
                        try {
                            if (!isSuccess || value == null) {
                                emitter.onError(new Throwable());
                                return;
                            }
                            BaseAliResponse baseAliResponse = GsonUtils.fromJson(value.toString(), new TypeToken<BaseAliResponse>() {
                            }.getType());
                            if (baseAliResponse.isSuccess()) {
                                // Only this one emission reaches the caller, whose callback always
                                // gets 0.
                                emitter.onNext(0);
                                emitter.onComplete();
                            } else {
                                emitter.onError(new Throwable());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            emitter.onError(e.getCause());
                        }

                    }
                });
            }
        }).timeout(5, TimeUnit.SECONDS, Schedulers.io()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Keeping the disposable in mCompositeDisposable means that disposing that
                // container cancels a pending request and its timeout.
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onNext(Object result) {
                playSpeechCallBack.onSuccess(0);
            }

            @Override
            public void onError(Throwable e) {
                playSpeechCallBack.onError(TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 通知设备更新语音信息
     *
     * @param recordingAudioEx
     * @param notifyCameraUpdateAudioCallBack
     */
    @Override
    public void notifyCameraUpdateAudio(RecordingAudioEx recordingAudioEx, TDSDKListener.TDNotifyCameraUpdateAudioCallBack notifyCameraUpdateAudioCallBack) {
        if (getIsOnline() != 1) {
            notifyCameraUpdateAudioCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        InvokeServiceParam param = new InvokeServiceParam();

        Map<String, Object> hashMap = new HashMap<String, Object>();//新建一个Map
        // The channels and the audio file name are sent as Chn and FileName.
        hashMap.put("Chn", recordingAudioEx.getChannels());
        hashMap.put("FileName", recordingAudioEx.getAudioName());

        param.setIotId(devicePannel.getIotId());
        param.setIdentifier("alert_UpdateAlertSound");
        param.setArgs(hashMap);
        String json = GsonUtils.toJson(param);
        devicePannel.invokeService(json, new TDPanelCallback() {
            @Override
            public void onMainThreadComplete(boolean isSuccess, Object value) {
                if (!isSuccess || value == null) {
                    notifyCameraUpdateAudioCallBack.onError(TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    BaseAliResponse baseAliResponse = GsonUtils.fromJson(value.toString(), new TypeToken<BaseAliResponse>() {
                    }.getType());
                    // A completed request is not enough for success. The parsed response must also
                    // report success.
                    if (baseAliResponse.isSuccess()) {
                        notifyCameraUpdateAudioCallBack.onSuccess(0);
                    } else {
                        notifyCameraUpdateAudioCallBack.onError(TD_DEFAULT_ERROR.getValue());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    notifyCameraUpdateAudioCallBack.onError(TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

}
