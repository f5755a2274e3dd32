package com.garsavia.realplay.presenter;

import android.os.Handler;
import android.os.Message;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMPTZAndSuperResolutionCallBack;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

 /**
  * Base presenter for live view. It sends the soft shutdown command and caches, per channel, the
  * super resolution, max zoom and gesture zoom abilities of a P2PPRO IP camera.
  */
 public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener
{
    protected Host host;
    protected RPMRealPlayViewContract realPlayView;
    public boolean isClickShutDown = false;

    /**
     * The Handler(Callback) constructor binds to the Looper of the thread that builds this
     * presenter. The presenter must be created on a thread that has one, such as the main thread,
     * or construction throws.
     */
    public Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());
    /**
     * Keyed by channel number as returned by getiNum. It is filled by initSuperResolution and read
     * when super resolution is stopped.
     */
    protected ConcurrentHashMap<Integer, TDSuperResolutionBean> mSuperResolutionMap;

    /**
     * 下发指令-设置设备关机
     * @param isShutDown false: 不关机;  true: 关机
     */
    @Override
    public void setDeviceSoftShutSown(final boolean isShutDown){
        BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown start params: isShutDown=" + isShutDown);
        // Each missing piece ends the call before the progress bar is shown or the flag is set, so
        // none of these exits leaves a spinner open.
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        final Channel channel = this.getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown end channel is null");
            BCLLog.e("channel == null");
            return;
        }

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (device == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown end device is null");
            BCLLog.e("tdDevice == null");
            return;
        }

        realPlayView.showProgressBar();
        realPlayView.setProgressContent(BCLStringUtils.getString(com.garsavia.R.string.dm_device_power_off));
        // Set before the request goes out. It is cleared only in the failure and error branches
        // below; after a successful reply it stays true.
        this.isClickShutDown = true;
        BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown start params: isShutDown=" + isShutDown);

        device.setDeviceSoftShutDown(isShutDown, new TDSDKListener.TDSetShutDownCallBack()
        {
            @Override
            public void onSuccess(boolean isSuccess)
            {
                BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess result:" + isSuccess);
                // The view may be gone by the time the reply arrives. In that case nothing is
                // updated and isClickShutDown keeps its current value.
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                if (isSuccess) {
                    // Only a real shutdown tears down playback. A successful false request just
                    // posts the delayed message. For each non-null player, talk, sound, zoom,
                    // recording and super resolution are stopped before stopRealPlay runs.
                    if (isShutDown && playerArr != null && playerArr.size() > 0){
                        for (int i = playerArr.size() -1; i >= 0; i--){
                            TDPlayer tdPlayer = playerArr.get(i);
                            if (tdPlayer != null) {
                                tdPlayer.stopVoiceTalk();
                                tdPlayer.closeSound();
                                realPlayView.closeZoom();

                                if (tdPlayer.getRecordStatus()) {
                                    stopRecord(tdPlayer, false);
                                }

                                //super resolution功能停止
                                stopSuperResolution(tdPlayer);

                                tdPlayer.stopRealPlay();
                            }
                        }
                    }
                    // Posted on every successful reply, whether isShutDown was true or false.
                    // Message 6 carries the host id and reaches UpdateViewHandlerCallBack after
                    // 20000 ms, which is 20 seconds. The progress bar is not hidden here on
                    // success.
                    Message message = updateViewHandler.obtainMessage();
                    message.what = 6;
                    message.obj = channel.getHostId();
                    updateViewHandler.sendMessageDelayed(message, 20000L);

                } else {
                    isClickShutDown =false;
                    ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                    realPlayView.hideProgressBar();
                }
            }

            @Override
            public void onError(int errorCode)
            {
                BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown onError result:" + errorCode);
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown->setDeviceSoftShutDown onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                isClickShutDown =false;
                ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_shut_down_failed));
                realPlayView.hideProgressBar();
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "setDeviceSoftShutSown end");
    }

    /**
     * For a P2PPRO IP camera in normal work state, this queries three abilities for each channel
     * of host and caches them in mSuperResolutionMap. For any other host, or when data is missing,
     * it only calls back.
     */
    private void initSuperResolution(final RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution start");
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end host is null");
            // Every early exit still calls onComplete, so a caller waiting on it is released
            // whether or not anything was queried. callBack may be null.
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        // 检测设备IpCamera 并且P2P +，检测是否有SuperResolution的能力支持，获取最大轴倍数能力，获取手势缩放能力
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {

            final List<Channel> allChannels = host.getChannels();
            if (allChannels == null) {
                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end allChannels is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }
            final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.e("easyDevice == null");
                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end easyDevice is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }
            // 低功耗不执行轴倍数和超分辨率查询
            if (easyDevice.getDeviceWorkState() == 1) {
                // State 1 is the one logged as low power. In that state none of the three queries
                // is sent, and the map keeps whatever it held before.
                BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end WORK_STATE_LOW_POWER");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            // An empty channel list completes at once, so the callback fires without any query
            // being sent. This method returns before the queries finish, so the final log line
            // does not mean they are done.
            Observable.fromIterable(allChannels)
                    .flatMap(new Function<Channel, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(final Channel channel) throws Exception {
                            return Observable.create(new ObservableOnSubscribe<Channel>() {
                                @Override
                                public void subscribe(final ObservableEmitter<Channel> observableEmitter) throws Exception {
                                    // Zip emits only after all three queries have each emitted
                                    // once, so this channel counts as finished only when the
                                    // support flag, max zoom and gesture zoom queries have all
                                    // answered. The combined value is never used, and each branch
                                    // sends an empty string purely as a signal.
                                    Observable.zip(
                                            // 获取设别是否有能力支持超分辨率
                                            Observable.create(new ObservableOnSubscribe<String>() {
                                                @Override
                                                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                                    // Every path must emit one item and then complete:
                                                    // this null guard, the success callback and the
                                                    // error callback. A path that stayed silent would
                                                    // hold the zip back until its 30 second timeout
                                                    // fires. A null channel in the list takes this path.
                                                    if (easyDevice == null || channel == null) {
                                                        if (emitter != null) {
                                                            emitter.onNext("");
                                                            emitter.onComplete();
                                                        }
                                                        return;
                                                    }

                                                    BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getIsSupportSuperResolution " + "channel：" + channel.getiNum());
                                                    easyDevice.getIsSupportSuperResolution(channel.getiNum(), new TDSDKListener.TDGetSuperResolutionCallBack() {
                                                        @Override
                                                        public void onSuccess(boolean isSupport) {
                                                            BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getIsSupportSuperResolution " + "channel：" + channel.getiNum() + " isSupport:" + isSupport);
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setSuperResolution(isSupport);
                                                                // The three queries share one bean per channel
                                                                // number, and each sets only its own field. So the
                                                                // bean is fetched or created, changed, and then
                                                                // stored back under the same key.
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int errorCode) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getIsSupportSuperResolution " + "channel：" + channel.getiNum() + "errorCode：" + errorCode);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setSuperResolution(false);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),  // 30秒超时
                                            Observable.create(new ObservableOnSubscribe<String>() {
                                                @Override
                                                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                                    if (easyDevice == null || channel == null) {
                                                        if (emitter != null) {
                                                            emitter.onNext("");
                                                            emitter.onComplete();
                                                        }
                                                        return;
                                                    }

                                                    BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getCGIDeviceZoomInfo " + "channel：" + channel.getiNum());
                                                    // 获取最大轴倍数
                                                    easyDevice.getCGIDeviceZoomInfo(channel.getiNum(), new TDSDKListener.TDGetDeviceZoomInfoCallback() {
                                                        @Override
                                                        public void onSuccess(int realZoom) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getCGIDeviceZoomInfo " + "channel：" + channel.getiNum() + " realZoom：" + realZoom);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setZoomMaxInfo(realZoom);
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int errorCode) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] getCGIDeviceZoomInfo " + "channel：" + channel.getiNum() + "errorCode：" + errorCode);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                // A failed max zoom query stores 3 as the maximum,
                                                                // so the field is never left without a value after
                                                                // an error.
                                                                bean.setZoomMaxInfo(3);
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),  // 30秒超时
                                            Observable.create(new ObservableOnSubscribe<String>() {
                                                @Override
                                                public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                                    // When the host does not report gesture zoom
                                                    // support, no query is sent. The bean's
                                                    // supportSetZoom is left as it was, and the branch
                                                    // still emits so the zip can finish.
                                                    if (host == null || !host.isSupportSuperGestureZoom()) {
                                                        if (emitter != null) {
                                                            emitter.onNext("");
                                                            emitter.onComplete();
                                                        }
                                                        return;
                                                    }

                                                    if (easyDevice == null || channel == null) {
                                                        if (emitter != null) {
                                                            emitter.onNext("");
                                                            emitter.onComplete();
                                                        }
                                                        return;
                                                    }

                                                    BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] isSupportSuperGestureZoomAbility " + "channel：" + channel.getiNum());
                                                    // 获取手势缩放能力
                                                    easyDevice.isSupportSuperGestureZoomAbility(channel.getiNum(), new TDSDKListener.TDGetSuperGestureZoomAbilityCallBack() {
                                                        @Override
                                                        public void onSuccess(boolean result) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] isSupportSuperGestureZoomAbility " + "channel：" + channel.getiNum() + ",isSupport:" + result);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setSupportSetZoom(result);
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }

                                                        @Override
                                                        public void onError(int erorCode) {
                                                            if (mSuperResolutionMap != null && channel != null) {
                                                                BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] isSupportSuperGestureZoomAbility " + "channel：" + channel.getiNum() + "errorCode：" + erorCode);
                                                                TDSuperResolutionBean bean = null;
                                                                if (mSuperResolutionMap.containsKey(channel.getiNum())) {
                                                                    bean = mSuperResolutionMap.get(channel.getiNum());
                                                                }
                                                                if (bean == null) {
                                                                    bean = new TDSuperResolutionBean();
                                                                }
                                                                bean.setSupportSetZoom(false);
                                                                mSuperResolutionMap.put(channel.getiNum(), bean);
                                                            }

                                                            if (emitter != null) {
                                                                emitter.onNext("");
                                                                emitter.onComplete();
                                                            }
                                                        }
                                                    });
                                                }
                                            }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()),
                                            new Function3<String, String, String, String>() {
                                                @Override
                                                public String apply(String s, String s2, String s3) throws Exception {
                                                    return s;
                                                }
                                            }
                                    )
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnNext(new Consumer<String>() {
                                                @Override
                                                public void accept(String s) throws Exception {
                                                    // Completing the per-channel emitter here is what
                                                    // lets flatMap finish. The doOnComplete further down
                                                    // runs only after every channel has reached this
                                                    // point.
                                                    if (observableEmitter != null) {
                                                        observableEmitter.onComplete();
                                                    }
                                                }
                                            })
                                            .subscribe();
                                }
                            }).subscribeOn(Schedulers.io());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> objectObservable) throws Exception {
                            // Pairs each upstream error with 0, 1 or 2, allowing at most three
                            // resubscriptions, each after a one-second timer. A resubscription
                            // restarts the queries for every channel, not just the one that
                            // failed.
                            return objectObservable.zipWith(Observable.range(0, 3), new BiFunction<Throwable, Integer, Integer>() {
                                @Override
                                public Integer apply(Throwable throwable, Integer integer) throws Exception {
                                    return integer;
                                }
                            }).flatMap(new Function<Integer, ObservableSource<?>>() {
                                @Override
                                public ObservableSource<?> apply(Integer count) throws Exception {
                                    if (count >= 3) {
                                        return Observable.error(new Throwable());
                                    } else {
                                        return Observable.timer(1, TimeUnit.SECONDS);
                                    }
                                }
                            });
                        }
                    })
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs on the main thread because of the observeOn above. Once the
                            // queries have started, this is the only place where
                            // callBack.onComplete is reached.
                            if (callBack != null) {
                                callBack.onComplete();
                            }
                            BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution doOnComplete");
                        }
                    })
                    .subscribe();
        } else {
            if (callBack != null) {
                callBack.onComplete();
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "initSuperResolution end");
    }

    /**
     * Stops super resolution and zoom factor polling only for P2PPRO IP cameras. A null player or
     * an unknown host returns before the zoom picker is touched.
     */
    private void stopSuperResolution(TDPlayer tdPlayer) {
        if (tdPlayer == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            return;
        }

        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            // Both stops are sent without checking the cached ability, unlike in
            // stopSuperResolutionOnlyStopSr.
            tdPlayer.sdkStopSr();
            tdPlayer.stopGetZoomFactor();

            TDSuperResolutionBean bean = getSuperResolutionByChannelNum(tdPlayer.getDeviceId(), tdPlayer.getChannelNum());
            if (bean != null) {
                // Resets the cached super resolution value for this channel to 1 when the channel
                // has a bean.
                bean.setSuperResolutionValue(1f);
            }
        }

        // Hidden for every player that has a known host, whatever its connection or device type.
        if (realPlayView != null) {
            realPlayView.setSuperZoomScalePickViewVisibility(false);
        }
    }

    /**
     * Unlike stopSuperResolution, this only stops super resolution, and only when the cached
     * ability says it is supported. Zoom polling, the cached value and the picker view are left
     * untouched.
     */
    private void stopSuperResolutionOnlyStopSr(TDPlayer tdPlayer) {
        if (tdPlayer == null) {
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            return;
        }

        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            boolean isSupportSuperResolution = isSupportSuperResolutionAbility(host.getStrId(), tdPlayer.getChannelNum());
            if (isSupportSuperResolution) {
                tdPlayer.sdkStopSr();
            }
        }
    }
}
