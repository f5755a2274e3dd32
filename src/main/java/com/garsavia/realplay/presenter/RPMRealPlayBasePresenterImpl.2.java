package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMPTZAndSuperResolutionCallBack;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected Context mContext;
    protected RPMRealPlayViewContract realPlayView;
    //视频分组数据
    public ArrayList<GroupChannel> groupChannels;
    /**
     * Maps host id to its device; a value may be null.
     */
    public HashMap<String, TDEasyDevice> deviceMap;
    // 新创建的设备
    public ArrayList<TDEasyDevice> newDeviceList;
    protected Host host;
    /**
     * Keyed by channel number, filled by initIPCVerPTZ.
     */
    protected ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;

    @Override
    public void initWithGroupId(String group_id) {
        com.dranonix.bclloglibrary.core.BCLLog.i("【BCLI-GarsaVia】", "initWithGroupId start params: group_id=" + group_id);
        groupId = group_id;
        // Every call replaces these maps and lists, so state from a previous group is dropped even
        // when the new group has no channels.
        deviceMap = new HashMap<>();
        ptzAbilityMap = new ConcurrentHashMap<>();
        superResolutionMap = new ConcurrentHashMap<>();
        newDeviceList = new ArrayList<TDEasyDevice>();
        groupChannels = TDDataSDK.getInstance().getGroupChannelListFromDB(groupId);
        // With no channels, no broadcast is registered and playback is not prepared.
        if (groupChannels != null && !groupChannels.isEmpty()) {
            //读取数据库保存的码流信息
            int videostream = RPMLocalConfigUtil.getVideoStream(mContext, groupId, 1);
            localVideoStream = videostream;
            //读取数据库保存的数据缓冲帧
            int bufferedFramecount = RPMLocalConfigUtil.getVideoBufferedFrame(mContext, groupId);
            localufferFrameCount = bufferedFramecount;
            //注册广播
            registUpdateChannelBroadcastReceiver();
            //初始化
            for (GroupChannel channel : groupChannels) {
                if (channel == null) {
                    continue;
                }
                String host_id = channel.getHost_id();
                if (TextUtils.isEmpty(host_id)) {
                    continue;
                }
                // Each host is resolved once, however many of its channels the group holds.
                if (!deviceMap.containsKey(host_id)) {
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host_id);
                    if (easyDevice == null) {
                        // Only devices created here go into newDeviceList; devices TDEasySDK
                        // already knows are reused.
                        easyDevice = createEasyDeviceByHostId(host_id);
                        if (easyDevice != null) {
                            newDeviceList.add(easyDevice);
                        }
                    }
                    // The key is stored even when no device could be obtained. The map may then
                    // hold null, and the host is not tried again for its later channels.
                    deviceMap.put(host_id, easyDevice);
                }
            }
            //准备播放和处理数据回调
            prepareForStartRealPlay();
            com.dranonix.bclloglibrary.core.BCLLog.i("【BCLI-GarsaVia】", "initWithGroupId end");
        }
    }

    //初始化IPC竖版PTZ以及超级分辨率操作
    public void initIPCVerPTZAndSuperResolution() {
        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] start");
        // zip emits only after both sources have emitted once, so the super-zoom check runs after
        // PTZ and super resolution are both ready. If either one times out, the error is only
        // logged and the check never runs. The combined value is ignored.
        Observable.zip(initIPCVerPTZObservable(), initSuperResolutionObservable(), new BiFunction<String, String, String>() {
            @Override
            public String apply(String s, String s2) throws Exception {
                return s;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] doOnError：" + throwable.getMessage());
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] doOnNext");
                        //在PTZ和超级分辨率都初始化完毕后，再处理超级缩放控件的显示
                        if (realPlayView != null) {
                            realPlayView.checkSuperZoomScalePickViewVisibility(true);
                        }
                    }
                }).subscribe();
    }

    /**
     * Starts initIPCVerPTZ on the main thread and emits one empty item when it calls back; only
     * the signal matters. If no callback arrives within 30 s, the source fails with a timeout.
     */
    private Observable<String> initIPCVerPTZObservable() {
        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] initIPCVerPTZObservable start");
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //初始化IPC竖版PTZ
                initIPCVerPTZ(new RPMPTZAndSuperResolutionCallBack() {
                    @Override
                    public void onComplete() {
                        if (emitter != null) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same pattern as the PTZ source: one empty item after initSuperResolution calls back, or a
     * timeout error after 30 s.
     */
    private Observable<String> initSuperResolutionObservable() {
        BCLLog.i("【BCLI-GarsaVia】", "[initIPCVerPTZAndSuperResolution] initSuperResolutionObservable start");
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                //初始化超级分辨率
                initSuperResolution(new RPMPTZAndSuperResolutionCallBack() {
                    @Override
                    public void onComplete() {
                        if (emitter != null) {
                            emitter.onNext("");
                            emitter.onComplete();
                        }
                    }
                });
            }
        }).timeout(30000, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * PTZ能力全部不支持（方向、Zoom、D3、巡航、复位、雨刷）时返回true
     */
    private boolean isPTZAbilityAllNotSupport(TDPtzAbilityInfo info) {
        // A null ability record counts as supporting nothing.
        if (info == null) {
            return true;
        } else {
            return !(info.isDirection() || info.isZoom() || info.isD3() || info.isCruise() || info.isPathReset() || info.isWiper());
        }
    }

    //刷新实况画面的超级缩放支持状态
    public void refreshAllPanelsSuperResolutionControl() {
        // Does nothing until both the view and the player list exist.
        if (realPlayView == null || playerArr == null) return;
        for(int i = 0; i < playerArr.size(); i++) {
            TDPlayer player = playerArr.get(i);
            if (player != null && player.getFrameLayout() != null) {
                Host curChannelHost = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                boolean b = computePanelSuperResolutionControlSupported(curChannelHost,player);
                if (b) {
                    // curChannelHost is non-null here because the support check returns false for
                    // a null host.
                    TDSuperResolutionBean bean = getSuperResolutionByChannelNum(curChannelHost.getStrId(),player.getChannelNum());
                    if (bean != null) {
                        // Without settable zoom the range falls back to 1 × 8, so multiple_sure is
                        // 8. With a zoom max of 4 and a super resolution max of 8 it would be 32.
                        // The fallback values are written into the returned bean.
                        if (!bean.isSupportSetZoom()) {
                            bean.setZoomMaxInfo(1);
                            bean.setSuperResolutionMax(8);
                        }
                        float multiple_sure = bean.getZoomMaxInfo() * bean.getSuperResolutionMax();
                        float[] quickZoom = getQuickZoomLevels(multiple_sure);
                        float[] sliderLevel = getSliderLevels(multiple_sure);
                        // The int argument truncates multiple_sure toward zero.
                        realPlayView.setQuickZoomLevelAndSliderLevel((VideoSufaceView)player.getFrameLayout(),quickZoom,sliderLevel,1.0f,multiple_sure,(int)multiple_sure,10);
                    }
                }
                // Set for every panel that has a surface, so unsupported panels are explicitly
                // switched off.
                realPlayView.setSuperResolutionControlSupported((VideoSufaceView)player.getFrameLayout(),b);
            }
        }
    }

    //计算当前通道是否支持超级分辨率控制
    private boolean computePanelSuperResolutionControlSupported(Host curChannelHost, TDPlayer tdPlayer) {
        boolean b = false;
        if (curChannelHost != null && tdPlayer != null) {
            //是否设备能力支持
            if(!curChannelHost.isSupportSuperGestureZoom()){
                return false;
            }
            boolean b1 = false;
            //设备是否支持云台和zoom
            TDPtzAbilityInfo ptzAbility = getTDPtzAbilityInfo(curChannelHost.getStrId(),tdPlayer.getChannelNum());
            if (ptzAbility != null && !isPTZAbilityAllNotSupport(ptzAbility)) {
                b1 = true;
            }
            boolean b2 = !tdPlayer.isVideoEncrypt() && !curChannelHost.isOpenVideoBlock();
            if (b1 && b2) {
                b = true;
            }
        }
        return b;
    }

    /**
     * IPC设备显示竖屏PTZ
     */
    private void initIPCVerPTZ(RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ start");
        // Cleared first so abilities from a previous run never mix into this one. Retries do not
        // clear it; they overwrite entries by channel number.
        if(mTDPtzAbilityMap != null){
            mTDPtzAbilityMap.clear();
        }
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end host is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        // Only IP cameras on ALI or P2PPRO connections get per-channel queries. Every other host
        // closes the vertical PTZ view and reports completion at once.
        if (host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())) {
            List<Channel> allChannels = host.getChannels();
            if (allChannels == null) {
                if (realPlayView != null) {
                    realPlayView.closeVerIpcPTZView();
                }
                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end allChannels is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            if (realPlayView != null) {
                realPlayView.setPTZVisibility(false, null, true);
            }
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.e("easyDevice == null");
                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end easyDevice is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }
            // 1: low-power work state
            if(easyDevice.getDeviceWorkState() == 1) {
                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end WORK_STATE_LOW_POWER");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }
            // One source per channel, each subscribed on the io scheduler, so channels are queried
            // concurrently. The batch completes only when every per-channel source has completed,
            // and a single error fails the whole batch.
            Observable.fromIterable(allChannels).flatMap(new Function<Channel, ObservableSource<?>>() {
                @Override
                public ObservableSource<?> apply(final Channel channel) throws Exception {
                    return Observable.create(new ObservableOnSubscribe<Channel>() {
                        @Override
                        public void subscribe(ObservableEmitter<Channel> observableEmitter) throws Exception {
                            // A null channel completes at once and adds nothing to the map.
                            if (easyDevice == null || channel == null) {
                                if (observableEmitter != null) {
                                    observableEmitter.onComplete();
                                }
                                return;
                            }
                            BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ->isSupportGetAllPTZAbility start params:channelNum=" + channel.getiNum());
                            easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
                                @Override
                                public void onSuccess(boolean b) {
                                    BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ->isSupportGetAllPTZAbility onSuccess result:" + b);
                                    if (b) {
                                        easyDevice.getAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetAllPTZAbilityCallBack() {
                                            @Override
                                            public void onSuccess(TDPtzAbilityInfo ptzAbilityInfo) {
                                                if (mTDPtzAbilityMap != null) {
                                                    mTDPtzAbilityMap.put(channel.getiNum(), ptzAbilityInfo);
                                                }
                                                if (observableEmitter != null) {
                                                    observableEmitter.onComplete();
                                                }
                                            }

                                            @Override
                                            public void onError(int errorCode, String errorMes) {
                                                BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ->isSupportGetAllPTZAbility onError result:errorCode=" + errorCode + ",errorMes=" + errorMes);
                                                //获取失败时放入一个空的能力
                                                if (mTDPtzAbilityMap != null) {
                                                    // The channel still counts toward the map size,
                                                    // which chooses between the single- and
                                                    // multi-channel branches below.
                                                    mTDPtzAbilityMap.put(channel.getiNum(),new TDPtzAbilityInfo());
                                                }
                                                if (observableEmitter != null) {
                                                    observableEmitter.onComplete();
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onError(int errorCode, String errorMes) {
                                    BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ onError result:" + errorCode + (",errorMes=" + errorMes));
                                    if (observableEmitter != null) {
                                        // Fails the batch, which leads to doOnError and then the
                                        // retry handler.
                                        observableEmitter.onError(new Throwable());
                                    }
                                }
                            });
                        }
                    }).subscribeOn(Schedulers.io());
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (realPlayView != null) {
                                realPlayView.closeVerIpcPTZView();
                            }
                        }
                    })
                    //失败重试机制
                    .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                            return throwableObservable
                                    .zipWith(Observable.range(0,3), new BiFunction<Throwable,Integer,Integer>() {
                                        @Override
                                        public Integer apply(Throwable throwable, Integer i) throws Exception {
                                            return i;
                                        }
                                    }).flatMap(new Function<Integer, ObservableSource<?>>() {
                                        @Override
                                        public ObservableSource<?> apply(Integer integer) throws Exception {
                                            if (integer >= 3) {
                                                return Observable.error(new Throwable());
                                            }
                                            return Observable.timer(1, TimeUnit.SECONDS);
                                        }
                                    });
                        }
                    }).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            BCLLog.i("【BCLI-GarsaVia】", "doOnComplete start");
                            // Returning here, or at the later early returns, skips
                            // callBack.onComplete. The zip in initIPCVerPTZAndSuperResolution then
                            // ends only through its 30 s timeout.
                            if (host == null) {
                                BCLLog.e("host == null");
                                return;
                            }
                            if (mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty()) {
                                BCLLog.e("mTDPtzAbilityMap == null || mTDPtzAbilityMap.isEmpty()");
                                return;
                            }
                            //如果是共享设备的话，则需要处理权限问题。
                            if(host.isShare()){
                                VideoSufaceView ptzTgtView = realPlayView.getCurrentSufaceView();
                                if(ptzTgtView == null) return;
                                Channel ptzChannel = getCurSelectedChannel(ptzTgtView);
                                if (ptzChannel == null) return;
                                AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
                                auMCheckAuthParam.setAuMAuthType(6);
                                auMCheckAuthParam.setiChannelNo(ptzChannel.getiNum());
                                auMCheckAuthParam.setStrHostId(host.getStrId());
                                AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
                                CheckResult checkResult = null;
                                if (auMAuthProvider != null) {
                                    checkResult = auMAuthProvider.checkAuthWithParam(auMCheckAuthParam, mContext);
                                }
                                // A missing auth provider or a null result is treated as allowed.
                                // Only an explicit denial hides both PTZ buttons.
                                if (checkResult != null && !checkResult.isCan()) {
                                    realPlayView.hideVerPTZBtn();
                                    realPlayView.setHorPTZBtnVisibility(false);
                                    return;
                                }
                            }
                            // With exactly one channel answered, its ability is stored for this
                            // host and channel number and drives the buttons directly. With
                            // several, the vertical view is closed and the horizontal button
                            // follows the ability of the channel currently playing.
                            if(mTDPtzAbilityMap.size() == 1){
                                Map.Entry<Integer, TDPtzAbilityInfo> next = mTDPtzAbilityMap.entrySet().iterator().next();
                                Integer key = next.getKey();
                                TDPtzAbilityInfo ptzAbilityInfo = next.getValue();
                                setTDPtzAbilityInfo(host.getStrId(), key,ptzAbilityInfo);
                                boolean b = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
                                realPlayView.setHorPTZBtnVisibility(true);
                                //当前选中画面的PTZ能力全部不支持时隐藏PTZ按钮
                                if(b){
                                    VideoSufaceView ptzTgtView = realPlayView.getCurrentSufaceView();
                                    if(ptzTgtView == null) return;
                                    Channel ptzChannel = getCurSelectedChannel(ptzTgtView);
                                    if(ptzChannel == null) return;
                                    // The button is hidden only when the selected panel shows a
                                    // channel of this host.
                                    if(isCurrentSelectScreen(host.getStrId(),ptzChannel.getStrId())){
                                        realPlayView.setHorPTZBtnVisibility(false);
                                    }
                                }
                            }else{
                                if (realPlayView == null) {
                                    BCLLog.e("realPlayView == null");
                                    return;
                                }
                                realPlayView.closeVerIpcPTZView();
                                //获取当前实况通道的PTZ能力
                                TDPtzAbilityInfo ptzAbilityInfo = getCurrentRealPlayPtzAbility();
                                boolean b = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
                                realPlayView.setHorPTZBtnVisibility(true);
                                //当前选中画面的PTZ能力全部不支持时隐藏PTZ按钮
                                if(b){
                                    VideoSufaceView ptzTgtView = realPlayView.getCurrentSufaceView();
                                    if(ptzTgtView == null) return;
                                    Channel ptzChannel = getCurSelectedChannel(ptzTgtView);
                                    if(ptzChannel == null) return;
                                    if(isCurrentSelectScreen(host.getStrId(),ptzChannel.getStrId())){
                                        realPlayView.hideVerPTZBtn();
                                        realPlayView.setHorPTZBtnVisibility(false);
                                    }
                                }
                            }
                            if(callBack != null){
                                callBack.onComplete();
                            }
                            BCLLog.i("【BCLI-GarsaVia】", "doOnComplete end");
                        }
                    })
                    .subscribe();
        } else {
            if (realPlayView != null) {
                realPlayView.closeVerIpcPTZView();
            }
            if (callBack != null) {
                callBack.onComplete();
            }
        }
        // Logged as soon as the queries are started; their results arrive later through
        // doOnComplete.
        BCLLog.i("【BCLI-GarsaVia】", "initIPCVerPTZ end");
    }
}
