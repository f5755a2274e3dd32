package com.mobile.tdp2pprosdk;
import android.text.TextUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.LogonHostInfo;
import com.mobile.basesdk.bean.TDAlarmOutStatus;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.basesdk.bean.VideoBlockingTimeInfo;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.mobile.tdp2pprosdk.ws.WSStartNatServerRequest;
import com.mobile.wiget.BusinessController;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TDProDeviceInfo extends TDDeviceBaseInfo implements Serializable, MessageCallBackController.MessageCallBackControllerListener {
    /**
     * NvsLink登陆返回ID
     */
    private int logonFd = -1;
    /**
     * 获取设备状态回调
     */
    private Disposable getDeviceStatusDisposable;
    /**
     * 绑定到device的mCompositeDisposable, 销毁device时也销毁当前逻辑
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * 当前是否有适用的LDP
     */
    private boolean onlySupportRelay;
    /**
     * Nat服务,用于与服务器连接
     */
    private WSStartNatServerRequest natServerRequest;
    /**
     * 设备SN
     */
    private String deviceSN;

    /**
     * 获取设备状态
     */
    private void getDeviceStatus() {

        // This is a one-element array so the anonymous callback can write to it; a captured local
        // must be effectively final.
        final boolean[] isOnline = {false};

        // Any earlier status request is disposed first, so only one retry loop runs and the field
        // always refers to the newest one.
        if (getDeviceStatusDisposable != null && !getDeviceStatusDisposable.isDisposed()) {
            getDeviceStatusDisposable.dispose();
            getDeviceStatusDisposable = null;
        }

        getDeviceStatusDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                P2PProHttpClient.getInstance().getDeviceStatus(true, deviceSN, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String json) {
                        try {
                            String status = "";

                            JSONObject jsonObject = new JSONObject(json);
                            JSONObject data = jsonObject.optJSONObject("content");
                            // This returns before emitter.onComplete, so the subscription stays
                            // pending and no retry is scheduled.
                            if (data == null) {
                                return;
                            }
                            // optInt yields 0 when stat is missing, so such a response takes the
                            // "not active" branch. Any value other than 0, 1 or 2 sends no result,
                            // but the stream still completes.
                            int stat = data.optInt("stat");
                            switch (stat) {
                                case 0:// 未激活
                                    status = "not active";
                                    isOnline[0] = false;
                                    sendGetDeviceStatusResult(isOnline[0]);
                                    break;
                                case 1://在线
                                    status = "go online";
                                    isOnline[0] = true;
                                    // workState is taken from the response only when power LDP is
                                    // off. Otherwise the previously stored value is kept.
                                    if (!getPowerLdpEnable()) {
                                        int workState = data.optInt("workState");
                                        setWorkState(workState);
                                    }
                                    // Order matters here: the online result is sent first, then
                                    // login, and then the follow-up queries. All of these read
                                    // getWorkState(), which may have just been set above.
                                    sendGetDeviceStatusResult(isOnline[0]);
                                    loginByP2PPro();
                                    // The channel, talk, ability and Wi-Fi queries run only for
                                    // workState 0.
                                    if (getWorkState() == 0) {
                                        getChannelState(false);
                                        getAliIPCTalkEnable();
                                        getDeviceAbility();
                                        getIsWifiDevice();
                                    }
                                    break;
                                case 2://离线
                                    status = "off-line";
                                    isOnline[0] = false;
                                    sendGetDeviceStatusResult(isOnline[0]);
                                    break;
                            }
                            BCLLog.d("[bindSubDevices] logonDevice:" + status + " ,workState:" + getWorkState());
                        } catch (JSONException e) {
                        }
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(P2PProError error) {
                        // Only onError reaches retryWhen, so every HTTP failure causes another
                        // status request. tryOnError does nothing once the stream is disposed.
                        emitter.tryOnError(new Throwable(error.getMessage()));
                    }
                });
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
                // The Observable.timer returned here is only an emitted value, and retryWhen
                // resubscribes on every emission, so the pacing comes from interval. The nth error
                // is paired with interval tick n-1, which fires n seconds after the handler
                // subscribes. For example, errors at 0.2s and 0.4s lead to resubscriptions at
                // about 1s and 2s. Retries have no limit; they stop only on completion or
                // disposal.
                return observable.zipWith(Observable.interval(1, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                    @Override
                    public Object apply(Throwable throwable, Long intRepeat) throws Exception {
                        return Observable.timer(intRepeat, TimeUnit.SECONDS);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //nothing
                    }
                });
        // The request is tied to the device's composite, so disposing the device also stops the
        // retries.
        mCompositeDisposable.add(getDeviceStatusDisposable);
    }

    /**
     * 登陆到设备
     */
    private void loginByP2PPro() {
        // Without API use enabled, no login is attempted and logonFd keeps its previous value.
        if (!BusinessController.getInstance().isUseApiEnable()) {
            BCLLog.e("token is invalid");
            return;
        }
        LogonHostInfo logonHostInfo = new LogonHostInfo();
        logonHostInfo.dns_name = deviceSN;
        logonHostInfo.url = "";
        logonHostInfo.nvs_ip = "";
        logonHostInfo.username = "admin";
        logonHostInfo.password = "QQQQ";
        logonHostInfo.hasSecret = 0;
        logonHostInfo.relay_enable = 0;
        logonHostInfo.tcp_enable = 0;
        // A return of -1 means failure. In that case logonFd and the logon failure reason are left
        // untouched.
        int fd = BusinessController.getInstance().sdkLogonHostByType(0,
                deviceSN, 3, 0, logonHostInfo);
        if (fd != -1) {
            logonFd = fd;
            setLogonFd(fd);
            // -1 clears any earlier failure reason after a successful logon.
            setLogonFailedReason(-1);
            // NAT is started only after logonFd has been assigned, because start() receives it. It
            // is skipped for relay-only devices and for any workState other than 0.
            if (getWorkState() == 0 && !onlySupportRelay) {
                startNatServer();
            }
        }
    }

    /**
     * 请求Nat
     */
    private void startNatServer() {
        // With no request object, this logs and returns instead of throwing; the same applies to
        // the two helpers below.
        if (null != natServerRequest) {
            natServerRequest.start(deviceSN, logonFd, false);
        } else {
            BCLLog.e("startNatServer:natServerRequest = null");
        }
    }

    /**
     * 发送Nat服务相关消息
     *
     * @param msg
     */
    private void sendNatServerMessage(String msg) {
        if (null != natServerRequest) {
            natServerRequest.sendMessage(msg);
        } else {
            BCLLog.e("sendNatServerMessage:natServerRequest = null");
        }
    }

    /**
     * 关闭Nat服务
     *
     * @param status
     * @param finishNow
     */
    private void finishNatServerRequest(int status, boolean finishNow) {
        if (null != natServerRequest) {
            natServerRequest.finish(status, finishNow);
        } else {
            BCLLog.e("finishNatServerRequest:natServerRequest = null");
        }
    }

    @Override
    public void getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack tdGetDeviceWgVersionCallBack) {
        if (null == tdGetDeviceWgVersionCallBack) {
            BCLLog.e("getDeviceWgVersionCallBack == null");
            return;
        }
        // The version comes from cached device info; no request is made. An empty value is
        // reported as the default error.
        if (TextUtils.isEmpty(getWgVersion())) {
            tdGetDeviceWgVersionCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else {
            tdGetDeviceWgVersionCallBack.onSuccess(getWgVersion());
        }
    }

    @Override
    public void setVideoBlockingTimeInfoWithChannelNo(int channelNo, ArrayList<VideoBlockingParam> videoBlockingParams, final TDSDKListener.TDSetVideoBlockingTimeCallback tdSetVideoBlockingTimeCallback) {
        if (null == tdSetVideoBlockingTimeCallback) {
            BCLLog.e("tdSetVideoBlockingTimeCallback == null");
            return;
        }
        if (getIsOnline() != 1) {
            tdSetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // A non-positive channel is rejected with the not-online code.
        if (channelNo <= 0) {
            tdSetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        if (null == videoBlockingParams) {
            BCLLog.e("tdSetVideoBlockingTimeCallback,videoBlockingParams == null");
            tdSetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // There is one slot per input param, so indices match the input list. A null param or a
        // null time list leaves its slot null. Each filled slot is a JSON array string: two time
        // entries give "[{...},{...}]", and an empty list gives "[]".
        String[] timers = new String[videoBlockingParams.size()];
        for (int i = 0; i < videoBlockingParams.size(); i++) {
            VideoBlockingParam blockingParam = videoBlockingParams.get(i);
            if (null != blockingParam) {
                ArrayList<VideoBlockingTimeInfo> videoBlockingTimeInfos = blockingParam.getDcmVideoBlockingTimeInfos();
                if (null != videoBlockingTimeInfos) {
                    JSONArray jsonArray = new JSONArray();
                    for (int j = 0; j < videoBlockingTimeInfos.size(); j++) {
                        VideoBlockingTimeInfo timeInfo = videoBlockingTimeInfos.get(j);
                        if (null != timeInfo) {
                            try {
                                // The Gson output is reparsed into a JSONObject so the element is
                                // nested as an object, not a quoted string. An entry that fails to
                                // parse is dropped from its array.
                                JSONObject videoBlockingJson = new JSONObject(GsonUtils.toJson(timeInfo));
                                jsonArray.put(videoBlockingJson);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    timers[i] = jsonArray.toString();
                }
            }
        }

        Map<String, Object> videoBlockingMap = new HashMap<>();
        videoBlockingMap.put("Chn", channelNo);
        videoBlockingMap.put("Times", timers);
        // The channel is sent both as "Chn" in the body and to the param builder.
        String params = buildInvokeServiceParam("ptz_SetPhyVideoCover", videoBlockingMap, channelNo);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                setVideoBlockingTimeInfoWithChannelNoParse(json, tdSetVideoBlockingTimeCallback);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (null != tdSetVideoBlockingTimeCallback) {
                    tdSetVideoBlockingTimeCallback.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
                } else {
                    BCLLog.e("getChannelsNameCallback == null");
                }
            }
        });
    }

    /**
     * 设置通道视频遮挡信息
     *
     * @param json
     * @param tdSetVideoBlockingTimeCallback
     */
    private void setVideoBlockingTimeInfoWithChannelNoParse(String json, final TDSDKListener.TDSetVideoBlockingTimeCallback tdSetVideoBlockingTimeCallback) {
        // With empty JSON, only a log line is written and the callback is never invoked.
        if (!TextUtils.isEmpty(json) && null != tdSetVideoBlockingTimeCallback) {
            try {
                JSONObject userData = new JSONObject(json);
                JSONObject userResponse = userData.optJSONObject("content");
                if (null == userResponse) {
                    BCLLog.e("setVideoBlockingTimeInfoWithChannelNo,data == null");
                    tdSetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                // A missing result field reads as 0 and is reported as success.
                int result = userResponse.optInt("result");
                if (result == 0) {
                    tdSetVideoBlockingTimeCallback.onSuccess(result);
                } else {
                    BCLLog.e("setVideoBlockingTimeInfoWithChannelNo,result != 0");
                    tdSetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("setVideoBlockingTimeInfoWithChannelNo, error:" + e.getMessage());
                tdSetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            BCLLog.e("json == null or tdSetVideoBlockingTimeCallback == null");
        }
    }

    @Override
    public void getVideoBlockingTimeInfoWithChannelNo(int channelNo, final TDSDKListener.TDGetVideoBlockingTimeCallback tdGetVideoBlockingTimeCallback) {
        if (null == tdGetVideoBlockingTimeCallback) {
            BCLLog.e("tdGetVideoBlockingTimeCallback == null");
            return;
        }
        if (getIsOnline() != 1) {
            tdGetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        if (channelNo <= 0) {
            tdGetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        String params = buildInvokeServiceParam("ptz_GetPhyVideoCover", new HashMap<String, Object>(), channelNo);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getVideoBlockingTimeInfoWithChannelNoParse(json, tdGetVideoBlockingTimeCallback);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (null != tdGetVideoBlockingTimeCallback) {
                    tdGetVideoBlockingTimeCallback.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
                } else {
                    BCLLog.e("getChannelsNameCallback == null");
                }
            }
        });
    }

    /**
     * 获取视频遮挡时间参数
     *
     * @param json
     * @param tdGetVideoBlockingTimeCallback
     */
    private void getVideoBlockingTimeInfoWithChannelNoParse(String json, final TDSDKListener.TDGetVideoBlockingTimeCallback tdGetVideoBlockingTimeCallback) {
        if (!TextUtils.isEmpty(json) && null != tdGetVideoBlockingTimeCallback) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing content object causes a NullPointerException on the next use. The
                // catch below reports it as the default error.
                JSONObject userResponse = jsonObject.optJSONObject("content");

                ArrayList<VideoBlockingParam> data = new ArrayList<>();
                JSONArray jsonArray = userResponse.optJSONArray("Times");
                if (null == jsonArray) {
                    BCLLog.e("getVideoBlockingTimeInfoWithChannelNoParse，jsonArray == null");
                    tdGetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each Times entry is itself a JSON array string, mirroring what the setter
                    // sends. An entry that is not an array fails the whole call.
                    String jsonstring = jsonArray.optString(i);
                    ArrayList<VideoBlockingTimeInfo> dcmVideoBlockingTimeInfo = GsonUtils.fromJson((new JSONArray(jsonstring)).toString(),
                            new TypeToken<ArrayList<VideoBlockingTimeInfo>>() {
                            }.getType());
                    // Null parses are skipped, so list positions can shift relative to the Times
                    // entries.
                    if (null != dcmVideoBlockingTimeInfo) {
                        VideoBlockingParam videoBlockingParam = new VideoBlockingParam();
                        videoBlockingParam.setDcmVideoBlockingTimeInfos(dcmVideoBlockingTimeInfo);
                        data.add(videoBlockingParam);
                    }
                }
                tdGetVideoBlockingTimeCallback.onSuccess(data);
            } catch (Exception e) {
                e.printStackTrace();
                BCLLog.e("getVideoBlockingTimeInfoWithChannelNoParse, error:" + e.getMessage());
                tdGetVideoBlockingTimeCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            BCLLog.e("json == null or tdGetVideoBlockingTimeCallback == null");
        }
    }

    @Override
    public void getVideoBlockByTimeEnable(final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        // -1 means the ability is not yet known. A cached value returns without a request, and
        // this path calls the callback without a null check, so the callback must not be null.
        if (getVideoBlockTimeEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getVideoBlockTimeEnable());
            return;
        }

        Map<String, Object> abilityMap = new HashMap<>();
        abilityMap.put("MajorType", 0x10);
        abilityMap.put("MinorType", 0xA8);
        String params = buildInvokeServiceParam("sys_AbilityAssemble", abilityMap);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject userResponse = jsonObject.optJSONObject("content");
                    if (null == userResponse) {
                        getVideoBlockByTimeFiled(tdGetAbilityObjectCallBack);
                        return;
                    }
                    JSONArray jsonArray = userResponse.optJSONArray("Param");
                    if (null == jsonArray || jsonArray.length() <= 0) {
                        getVideoBlockByTimeFiled(tdGetAbilityObjectCallBack);
                        return;
                    }

                    if (null != tdGetAbilityObjectCallBack) {
                        // Only the first Param element is used. It is cached, so later calls
                        // return it without a request.
                        int videoBlockTimeEnable = jsonArray.optInt(0);
                        setVideoBlockTimeEnable(videoBlockTimeEnable);
                        tdGetAbilityObjectCallBack.onSuccess(videoBlockTimeEnable);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getVideoBlockByTimeFiled(tdGetAbilityObjectCallBack);
                }
            }

            @Override
            public void onError(P2PProError e) {
                getVideoBlockByTimeFiled(tdGetAbilityObjectCallBack);
            }
        });
    }

    /**
     * 检测本地缓存中有没有设备能力集
     *
     * @param tdGetAbilityObjectCallBack
     */
    private void getVideoBlockByTimeFiled(TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (null != tdGetAbilityObjectCallBack) {
            int ability = TDDeviceManage.getInstance().getLocalDevieAbility(deviceSN, "videoBlockTimeEnable");
            if (ability != -1) {
                tdGetAbilityObjectCallBack.onSuccess(ability);
            } else {
                tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_REQUEST_ERROR.getValue());
            }
        }
    }

    @Override
    public void getKernelVersion(TDSDKListener.TDGetDeviceKernelVersionCallBack tdGetDeviceKernelVersionCallBack) {
        if (null == tdGetDeviceKernelVersionCallBack) {
            BCLLog.e("getDeviceKernelVersionCallBack == null");
            return;
        }
        // The kernel version is read from cached info. An empty value is reported as the default
        // error.
        if (TextUtils.isEmpty(getStrKernelVersion())) {
            tdGetDeviceKernelVersionCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else {
            tdGetDeviceKernelVersionCallBack.onSuccess(getStrKernelVersion());
        }
    }

    @Override
    public void getAlarmOut(int alarmChnnelNo, final TDSDKListener.TDGetAlarmOutCallback getAlarmOutCallback) {
        if (null == getAlarmOutCallback) {
            BCLLog.e("getAlarmOutCallback == null");
            return;
        }
        if (getIsOnline() != 1) {
            getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // A non-positive alarm channel is rejected with the not-online code.
        if (alarmChnnelNo <= 0) {
            getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        //构造参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("op", TDConstants.GetOrSet.GET.getValue());
        // A GET sends count 0 and empty arrays; the device fills them in its reply.
        paramsMap.put("count", 0);
        paramsMap.put("alarmoutchn", new int[]{});
        paramsMap.put("stat", new int[]{});
        String params = buildInvokeServiceParam("alarm_OutPort", paramsMap, alarmChnnelNo);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getAlarmOutParse(json, getAlarmOutCallback);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (null != getAlarmOutCallback) {
                    getAlarmOutCallback.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
                } else {
                    BCLLog.e("getAlarmOutCallback == null");
                }
            }
        });
    }

    /**
     * 获取外部报警输出状态
     *
     * @param json                   返回的json
     * @param getAlarmOutCallback 回调
     */
    private void getAlarmOutParse(String json, final TDSDKListener.TDGetAlarmOutCallback getAlarmOutCallback) {
        if (!TextUtils.isEmpty(json) && null != getAlarmOutCallback) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject userResponse = jsonObject.optJSONObject("content");
                List<TDAlarmOutStatus> data = new ArrayList<>();
                // The reply's count drives the loop below, not the array lengths. If an array is
                // shorter than count, optInt reads 0 for the missing slots.
                int count = userResponse.optInt("count");
                JSONArray alarmoutchn = userResponse.optJSONArray("alarmoutchn");
                JSONArray stat = userResponse.optJSONArray("stat");
                // An empty channel or stat array is an error even when count is 0.
                if (alarmoutchn.length() <= 0 || stat.length() <= 0) {
                    BCLLog.e("getAlarmOut,jsonArray.length() <= 0");
                    getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }

                for (int i = 0; i < count; i++) {
                    TDAlarmOutStatus tdAlarmOutStatus = new TDAlarmOutStatus();
                    tdAlarmOutStatus.setAlarmOutChannelNo(alarmoutchn.optInt(i));
                    int status = stat.optInt(i);
                    tdAlarmOutStatus.setStatus(status);
                    // A raw status of 2 is reported as 0; every other value passes through
                    // unchanged.
                    if (status == 2) {
                        tdAlarmOutStatus.setStatus(0);
                    }
                    data.add(tdAlarmOutStatus);
                }
                getAlarmOutCallback.onSuccess(data);
            } catch (JSONException e) {
                e.printStackTrace();
                BCLLog.e("getAlarmOut, error:" + e.getMessage());
                getAlarmOutCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

        } else {
            BCLLog.e("json == null or getAlarmOutCallback == null");
        }
    }

    @Override
    public void getAlarmOutEx(int channelNo, final TDSDKListener.TDGetAbilityObjectCallBack tdGetAbilityObjectCallBack) {
        if (null == tdGetAbilityObjectCallBack) {
            BCLLog.e("tdGetAbilityObjectCallBack == null");
            return;
        }
        if (getIsOnline() != 1) {
            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }

        // A cached ability short-circuits before the channel is checked.
        if (getAlarmOutEnable() != -1) {
            tdGetAbilityObjectCallBack.onSuccess(getAlarmOutEnable());
            return;
        }

        // -1 selects channel 1. Any other non-positive value is rejected with the not-online code.
        int ChannelNo = channelNo == -1 ? 1 : channelNo;
        if (ChannelNo <= 0) {
            tdGetAbilityObjectCallBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        //构造参数
        paramsMap.put("op", TDConstants.GetOrSet.GET.getValue());
        paramsMap.put("count", 0);
        paramsMap.put("alarmoutchn", new int[]{});
        paramsMap.put("stat", new int[]{});
        // This call uses the builder overload that takes no channel.
        String params = buildInvokeServiceParam("alarm_OutPort", paramsMap);
        P2PProHttpClient.getInstance().invokeService(params, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String json) {
                getAlarmOutExParse(json, tdGetAbilityObjectCallBack);
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (null != tdGetAbilityObjectCallBack) {
                    tdGetAbilityObjectCallBack.onError(p2PProError == null ? TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue() : p2PProError.getCode());
                } else {
                    BCLLog.e("getAlarmOutEx == null");
                }
            }
        });
    }
}
