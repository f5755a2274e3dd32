package com.mobile.tdalisdk;

import android.text.TextUtils;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.TDChannel;
import com.mobile.basesdk.bean.TDChannelCaption;
import com.mobile.basesdk.bean.TDChannelStatus;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.TDDeviceBaseInfo;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tdalisdk.eventbus.ChannelChangeMessage;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device backed by Aliyun IoT thing models: one PanelDevice for the host and one per channel.
 * Status polling and channel requests run on io threads, so per-device state sits in concurrent
 * maps and all subscriptions go into a CompositeDisposable that relogon replaces.
 */
public class TDAliDeviceInfo extends TDDeviceBaseInfo {

    private int iDevTypeId;  //设备类型

    private Disposable getDeviceStatusDisposable;

    /**
     * Keyed by channel number; the key is reported as channelNo in getChannelsName.
     */
    public Map<Integer, TDChannel> channelInfos = new ConcurrentSkipListMap<>();  //通道信息列表 没有则为空

    /**
     * Keyed by channel strid.
     */
    public Map<String, PanelDevice> channelThings = new ConcurrentSkipListMap<>();//通道的物模型

    PanelDevice devicePannel; // 设备物模型

    private String iotId;  // 设备标识

    /**
     * -1 means not logged on; logonDevice sets 10001.
     */
    private int logonFd = -1;   // 设备登录号

    private boolean recordEnable;   //是否支持按天录像  默认 false

    private boolean isRelogon; // 是否是二次登录

    /**
     * Set to the current time in milliseconds on each relogon.
     */
    private long relogonTime; // 刷新的相对时间

    private boolean isMultiDevice;   //是否是多目机

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    
    private void onStatusChange(boolean bStatus) {
        getDeviceProperties(bStatus);
        Disposable subscribe = Observable.fromIterable(channelInfos.values()).flatMap(new Function<TDChannel, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(final TDChannel t) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                        PanelDevice channelPanelDevice = getOrCreateChannelPanelDevice(t.getStrid());
                        if (null == channelPanelDevice) {
                            emitter.onComplete();
                            return;
                        }
                        channelPanelDevice.getProperties(new IPanelCallback() {
                            @Override
                            public void onComplete(boolean status, Object o) {
                                BCLLog.e("onStatusChange---" + status);
                                if (status) {
                                    try {
                                        JSONObject jsonObject = new JSONObject((String) o);
                                        JSONObject jsonData = jsonObject.optJSONObject("data");
                                        if (null != jsonData) {
                                            JSONObject optChannelName = jsonData.optJSONObject("osd_Att_ChnNameInfo");
                                            JSONObject optChannelState = jsonData.optJSONObject("sys_Att_ChnOlineState");
                                            JSONObject optChannelNumber = jsonData.optJSONObject("sys_Att_ChnNum");
                                            if (null != optChannelState && null != t) {
                                                // Online and video-encrypted sub-states both map to
                                                // online, free maps to free, anything else to
                                                // offline; the raw sub-state is kept as well.
                                                if (optChannelState.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubOnLine.getType() ||
                                                        optChannelState.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubVideoEncryption.getType()) {
                                                    t.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
                                                } else if (optChannelState.optInt("value") == SDKMacro.TDChannelSubStatusType.TDChanneSubFree.getType()) {
                                                    t.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
                                                } else {
                                                    t.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
                                                }
                                                t.setSubStatus(optChannelState.optInt("value"));
                                            }
                                            if (null != optChannelName) {
                                                t.setStrCaption(optChannelName.optString("value"));
                                                // Channel device names are rewritten only for
                                                // network video servers and multi-lens devices.
                                                if (getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() ||
                                                        isMultiDevice) {
                                                    resetChannelDeviceName(t.getStrid(), t.getStrCaption());
                                                }
                                            }
                                            if (null != optChannelNumber) {
                                                t.setiNum(optChannelNumber.optInt("value"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    AError aError = (AError) o;
                                    if (aError != null) {
                                        BCLLog.e(aError.getMsg() + aError.getSubMsg());
                                        emitter.onError(new Throwable(aError.getMsg()));
                                        return;
                                    }
                                }
                                // Also reached on a JSON error or a failure with a null error, so
                                // those channels count as finished without a retry.
                                emitter.onComplete();
                            }
                        });
                    }
                }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        // Retries without limit: each error is paired with the next unused tick of
                        // a one-second interval, so resubscription waits for that tick. While an
                        // inner request keeps failing, the outer stream never completes and
                        // ChannelChangeMessage is not posted.
                        return throwableObservable.zipWith(Observable.interval(1, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable throwable,Long aLong) throws Exception {
                                return Observable.timer(aLong, TimeUnit.SECONDS);
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io());
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        BCLLog.d("[bindSubDevices] onStatusChange doOnComplete");
                        EventBus.getDefault().post(new ChannelChangeMessage(iotId));
                    }
                }).subscribe();
        // Kept in the composite so reLogonDevice can cancel a pass that is still running.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.add(subscribe);
        }
    }

    /**
     * 获取所有通道名称
     * 获取设备所有通道列表及通道名称
     */
    @Override
    public void getAllChannelsName(int timeout, final TDSDKListener.TDGetChannelsNamesCallback callBack) {
        if (callBack == null) {
            return;
        }
        if (channelInfos != null && !channelInfos.isEmpty()) {
            final long startTime = System.currentTimeMillis();
            Observable.fromIterable(channelInfos.values()).flatMap(new Function<TDChannel, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(final TDChannel tdChannel) throws Exception {
                    return Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                            // Assumes the channelInfos key equals the channel's iNum; if they
                            // differ, the lookup fails and the cached name is left as it was. Not
                            // forced to the main thread because this runs inside the io pipeline.
                            getChannelName(tdChannel.getiNum(), true, false, new TDSDKListener.TDGetChannelsNameCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    emitter.onComplete();
                                }

                                @Override
                                public void onError(int i) {
                                    // Errors complete too, so one failing channel does not stop
                                    // the aggregate; its old cached caption is reported.
                                    emitter.onComplete();
                                }
                            });
                        }
                    });
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object object) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // Runs after all lookups finish and reads the names from the cache that
                    // getChannelName filled.
                    getChannelsName(callBack);
                    BCLLog.e("getChannelName:iot----" + iotId + "----" + (System.currentTimeMillis() - startTime));
                }
            });
        } else {
            callBack.onError(-1);
        }

    }

    @Override
    public void getChannelName(int i, TDSDKListener.TDGetChannelsNameCallback callBack) {
        // Public form: a cached caption is returned without a request, and the callback runs on
        // the main thread.
        getChannelName(i, true, true, callBack);
    }

    private void getChannelName(int i, boolean fromCache, boolean mainThread, TDSDKListener.TDGetChannelsNameCallback callBack) {
        if (channelInfos == null || channelInfos.isEmpty()) {
            callBack.onError(-1);
            return;
        }
        final TDChannel channel = channelInfos.get(i);
        if (channel == null) {
            callBack.onError(-1);
            return;
        }
        // A cached, non-empty caption answers synchronously; otherwise the name is requested from
        // the channel's thing model.
        if (fromCache && !TextUtils.isEmpty(channel.getStrCaption())) {
            callBack.onSuccess(channel.getStrCaption());
            return;
        }
        PanelDevice channelThing = channelThings.get(channel.getStrid());
        if (null == channelThing) {
            try {
                Thread.sleep(2);
            } catch (Exception e) {
                BCLLog.e(e.getMessage());
            }
            // Thing models are created lazily and cached by channel strid, so later calls reuse
            // the same PanelDevice.
            channelThing = new PanelDevice(channel.getStrid());
            channelThings.put(channel.getStrid(), channelThing);
        }
        final InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> args = new HashMap<>();
        args.put("op", 2);
        args.put("chn_name", "");
        invokeServiceParam.setIotId(channelThing.getIotId());
        invokeServiceParam.setIdentifier("osd_NameInfo");
        invokeServiceParam.setArgs(args);
        String jsparam = GsonUtils.toJson(invokeServiceParam);
        if (channelThing != null) {
            channelThing.invokeService(jsparam, new TDThreadPanelCallback(mainThread) {
                @Override
                public void onMyComplete(boolean isSuccess, Object o) {
                    if (isSuccess) {
                        try {
                            JSONObject result = new JSONObject((String) o);
                            JSONObject jsData = result.optJSONObject("data");
                            if (null == jsData) {
                                callBack.onError(-1);
                                return;
                            }
                            // optString gives an empty string when chn_name is missing, and that
                            // empty caption is cached, so the next cached call will request again.
                            String strCaption = jsData.optString("chn_name");
                            channel.setStrCaption(strCaption);
                            callBack.onSuccess(strCaption);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callBack.onError(-1);
                        }
                    } else {
                        callBack.onError(-1);
                    }
                }
            });
        }

    }

    /**
     * 获取设备所有通道名称
     *
     * @param callBack 回调
     */
    @Override
    public void getChannelsName(final TDSDKListener.TDGetChannelsNamesCallback callBack) {
        if (callBack == null) {
            return;
        }
        if (channelInfos == null || channelInfos.size() == 0) {
            callBack.onError(-1);
            return;
        }
        // ConcurrentSkipListMap iterates in ascending key order, so captions come out sorted by
        // channel number; a caption is null if never fetched.
        List<TDChannelCaption> tempData = new ArrayList<>();
        for (Map.Entry<Integer, TDChannel> entry : channelInfos.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            TDChannelCaption cap = new TDChannelCaption();
            cap.channelNo = entry.getKey();
            cap.channelCaption = entry.getValue().getStrCaption();
            cap.setStrId(entry.getValue().getStrid());
            tempData.add(cap); // 保存了caption和编号
        }
        callBack.onSuccess(tempData);
    }


    /**
     * 获取所有通道状态
     */
    @Override
    public void getChannelsStatus(final TDSDKListener.TDGetChannelsStatusCallback callBack) {
        if (callBack == null) {
            return;
        }
        // Only an online flag of 1 counts as online; logoffDevice sets it to 2.
        if (getIsOnline() != 1) {
            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue());
            return;
        }
        // Both maps must be non-empty; channelThings fills only after channel thing models have
        // been created.
        if (channelThings == null
                || channelThings.isEmpty()
                || channelInfos == null
                || channelInfos.isEmpty()) {
            callBack.onError(-1);
            return;
        }
        List<TDChannelStatus> tempData = new ArrayList<>();

        for (int i : channelInfos.keySet()) { //遍历设备通道信息，获取通道状态
            TDChannel channel = channelInfos.get(i);
            if (channel == null) {
                continue;
            }
            final TDChannelStatus status = new TDChannelStatus();
            status.setChannelNo(channel.getiNum());
            if (channel.getStatus() == SDKMacro.TDChannelSubStatusType.TDChanneSubOnLine.getType() ||
                    channel.getStatus() == SDKMacro.TDChannelSubStatusType.TDChanneSubVideoEncryption.getType()) {
                status.setStatus(SDKMacro.TDChannelStatusType.TDChanneOnLine.getType());
            } else if (channel.getStatus() == SDKMacro.TDChannelSubStatusType.TDChanneSubFree.getType()) {
                status.setStatus(SDKMacro.TDChannelStatusType.TDChanneFree.getType());
            } else {
                status.setStatus(SDKMacro.TDChannelStatusType.TDChanneOffLine.getType());
            }
            status.setSubStatus(channel.getSubStatus());
            tempData.add(status);
        }
        callBack.onSuccess(tempData);

    }

    /**
     * 获取通道个数
     */
    @Override
    public void getChannelNum(final TDSDKListener.TDGetChannelNumCallback callBack) {

        if (channelInfos == null || channelInfos.isEmpty()) {
            callBack.onError(-1);
            return;
        }
        //执行到此处代表获取到信息
        setiChannelCount(channelInfos.size());
        callBack.onSuccess(channelInfos.size());
    }

    @Override
    public void logoffDevice() {
        logonFd = -1;  //置为未登录状态
        // 2 is any value other than 1, so status queries report the device as not online.
        setIsOnline(2);
    }

    @Override
    public void reLogonDevice() {
        relogonTime = System.currentTimeMillis();/** 刷新时间*/
        if (null != mCompositeDisposable) {//清除请求
            // A disposed CompositeDisposable disposes anything added to it later, so it must be
            // replaced, not just cleared, before logonDevice subscribes again.
            mCompositeDisposable.dispose(); // 首先 清空所有订阅
            mCompositeDisposable = new CompositeDisposable(); // 再 重新赋值
        }
        isRelogon = true; // 标记为二次登陆   
        // Logoff must come first: it resets logonFd to -1, without which logonDevice returns early
        // and no status subscription is made.
        logoffDevice();//离线
        logonDevice(); //上线
    }


    /**
     * 获取设备是否支持按天录像
     */
    @Override
    public void getDayRecordEnable(TDSDKListener.TDGetAbilityObjectCallBack getAbilityObjectCallBack) {
        if (getAbilityObjectCallBack == null) {
            return;
        }
        // Network video servers always report 1 and cache it without asking the device.
        if (iDevTypeId == TDEnumeration.DevType.NetVideoServer.getValue()) {  // 如果是录像机 默认 是开启的
            recordEnable = true;
            getDeviceAuth().setDayRecordEnable(1);
            getAbilityObjectCallBack.onSuccess(1);
            return;
        }
        // -1 means not yet known; any other cached value answers without a request.
        if (getDeviceAuth().isDayRecordEnable() != -1) {
            getAbilityObjectCallBack.onSuccess(getDeviceAuth().isDayRecordEnable());
            return;
        }
        final InvokeServiceParam invokeServiceParam = new InvokeServiceParam();
        Map<String, Object> infos = new HashMap<>();
        infos.put("MajorType", 20);
        infos.put("MinorType", 108);
        invokeServiceParam.setIotId(devicePannel.getIotId());
        invokeServiceParam.setIdentifier("sys_AbilityAssemble");
        invokeServiceParam.setArgs(infos);
        String jsparam = GsonUtils.toJson(invokeServiceParam);
        if (devicePannel != null) {
            devicePannel.invokeService(jsparam, new TDPanelCallback() {
                @Override
                public void onMainThreadComplete(boolean isSuccess, Object o) {
                    if (isSuccess) {
                        try {
                            JSONObject result = new JSONObject((String) o);
                            JSONObject jsData = result.optJSONObject("data");
                            if (null == jsData) {
                                getAbilityObjectCallBack.onError(-1);
                                return;
                            }
                            JSONArray jsParam = jsData.optJSONArray("Param");
                            if (null == jsParam) {
                                getAbilityObjectCallBack.onError(-1);
                                return;
                            }
                            // An empty Param array calls neither onSuccess nor onError.
                            if (jsParam.length() > 0) {
                                getDeviceAuth().setDayRecordEnable(jsParam.optInt(0));
                                getAbilityObjectCallBack.onSuccess(jsParam.optInt(0));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure or request failure the locally stored "dayRecord"
                            // ability is used; -1 there means unknown and becomes an error.
                            int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "dayRecord");
                            if (localDevieAbility != -1) {
                                getAbilityObjectCallBack.onSuccess(localDevieAbility);
                            } else {
                                getAbilityObjectCallBack.onError(-1);
                            }
                        }
                    } else {
                        int localDevieAbility = TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "dayRecord");
                        if (localDevieAbility != -1) {
                            getAbilityObjectCallBack.onSuccess(localDevieAbility);
                        } else {
                            getAbilityObjectCallBack.onError(-1);
                        }
                    }
                }
            });
        }
    }


    /**
     * 设备登陆
     */
    @Override
    public void logonDevice() {
        if (!isInitAli()) {
            return;
        }
        // A logonFd other than -1 means already logged on; this guard stops a second logon from
        // starting a duplicate status subscription.
        if (logonFd != -1 || devicePannel == null) {
            return;
        }
        logonFd = 10001;
        setLogonFd(10001);
        getDeviceStatus();
    }

    @Override
    public void refreshDeviceLogonStatus() {
        getDeviceStatus();
    }

    private void getDeviceStatus() {
        // A one-element array so the anonymous callback can write the result.
        final boolean[] bStatus = {false};
        //订阅 动态状态
        if (null != getDeviceStatusDisposable && !getDeviceStatusDisposable.isDisposed()) {
            getDeviceStatusDisposable.dispose();
            getDeviceStatusDisposable = null;
        }
        Disposable disposable = getDeviceStatusDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                devicePannel.getStatus(new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b) {
                            try {
                                String type = "";
                                if (null == o) {
                                    return;
                                }
                                JSONObject result = new JSONObject((String) o);
                                JSONObject jsdata = result.optJSONObject("data");
                                if (null == jsdata) {
                                    return;
                                }
                                int status = jsdata.optInt("status");
                                boolean currentStatus = false;
                                if (null != channelInfos && channelInfos.size() > 0) {
                                    currentStatus = true;
                                }
                                // Only 0 and 1 and 3 call getHostInfo; 8 and any other value leave
                                // bStatus false and skip getHostInfo.
                                switch (status) {
                                    case 0:
                                        type = "not active";
                                        bStatus[0] = false;
                                        getHostInfo(false);
                                        break;
                                    case 1:
                                        type = "go online";
                                        bStatus[0] = true;
                                        getHostInfo(true);
                                        break;
                                    case 3:
                                        type = "off-line";
                                        bStatus[0] = false;
                                        getHostInfo(false);
                                        break;
                                    case 8:
                                        type = "forbidden";
                                        break;
                                }
                                BCLLog.d("[bindSubDevices] logonDevice:" + type);
                                // The result is forwarded only once channels are known; with an
                                // empty channelInfos only getHostInfo runs.
                                if (currentStatus) {
                                    sendGetDeviceStatusResult(bStatus[0]);
                                }
                            } catch (JSONException e) {
                            }
                            emitter.onComplete();
                        } else {
                            AError aError = (AError) o;
                            // An error with code 29004, or a null error, neither errors nor
                            // completes the emitter, so no retry is scheduled for that case.
                            if (aError != null && aError.getCode() != 29004) {
                                emitter.tryOnError(new Throwable(aError.getMsg()));
                            }
                        }
                    }
                });
            }
        }).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                // Same unbounded retry as in onStatusChange: every error waits for the next
                // one-second interval tick, then getStatus is called again.
                return throwableObservable.zipWith(Observable.interval(1, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                    @Override
                    public Object apply(Throwable throwable, Long aLong) throws Exception {
                        return Observable.timer(aLong, TimeUnit.SECONDS);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void getWgVersion(TDSDKListener.TDGetDeviceWgVersionCallBack callBack) {
        if (callBack != null) {
            // An empty version, or a null one, is reported as the default error.
            if (TextUtils.isEmpty(getWgVersion())) {
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            } else {
                callBack.onSuccess(getWgVersion());
            }
        }
    }
}
