package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMPTZAndSuperResolutionCallBack;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import java.util.concurrent.TimeUnit;

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected RPMRealPlayViewContract realPlayView;
    protected Context mContext;
    /**
     * 为true时跳过群PTZ能力信息的请求
     */
    protected boolean isClosePtzPop;
    protected boolean OPEN_SOUND = true;
    private boolean waitFirstFrameOpenFishEye;

    /**
     * Returns -1 when the view, the player or the channel is missing. Otherwise it returns the
     * value from player.startRealPlay(), where 0 means the start succeeded.
     */
    public int startRealPlay(TDPlayer player) {
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return -1;
        }
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end player is null");
            BCLLog.e("player == null");
            return -1;
        }
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startRealPlay");
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startRealPlay player.getIsVideoVip() = " + player.getIsVideoVip());
        BCLLog.e("\u3010BCLI-GarsaVia\u3011", "startRealPlay player.getIsPlayByVipModeSuccess() = " + player.getIsPlayByVipModeSuccess());
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay start params: player=" + player);
        Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end channel is null");
            BCLLog.e("channel == null");
            showNotGetChannelDialog();
            return -1;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host != null) {
            // The menu is disabled and the editable bean reloaded only when this player's host and
            // channel are on the currently selected screen.
            if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
                reLoadEditableBean(host.getStrId(), channel.getStrId());
                realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
            }
        }

        setWindowStyle();
        getVideoBlockAuthority(player.getDeviceId(), channel, false, true);
        getFishEyeModeEnable(player.getDeviceId(), channel, false, true);
        initGroupIPCVerPTZAndSuperResolution(player.getDeviceId(), channel, isClosePtzPop);
        getSoftShutDownEnable(player.getDeviceId(), channel);
        // NetVideoServer hosts are flagged when requesting the audio-alert ability. A missing host
        // is treated as not being one.
        if (host != null) {
            getAudioAlertAbility(player.getDeviceId(), channel, host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
        } else {
            getAudioAlertAbility(player.getDeviceId(), channel, false);
        }
        realPlayView.dismissSwitchSDView((VideoSufaceView) player.getFrameLayout());
        realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), false);
        // Clears the long-no-frame flag so a stale warning from the previous stream does not carry
        // over.
        player.setHaveShowLongNoFrame(false);
        BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- player.startRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));
        BCLLog.a(String.format("[startPlayWithHostIdAndChannelNo][realplay]- player.startRealPlay playerId:%s,channel:%s", player.getPlayerId(), channel));
        int position = realPlayView.getScreenCount();
        int currId = ((VideoSufaceView)player.getFrameLayout()).getCurIndex();

        boolean isOpenVideoVip = false;

        User userInfo = LoginUtils.getUserInfo(mContext);
        if(userInfo == null){
            isOpenVideoVip = false;
            BCLLog.i("RPMRealPlayPresenter", "startRealPlay user is null");
        }
        else {
            // Decides whether this window plays in VIP mode. For vipCount = 4: with 4 or fewer
            // screens every window is VIP. With 9 screens, only indexes 0 to 3 are VIP, so index 5
            // is not. A count of 0 or less, or no logged-in user, disables VIP.
            int vipCount = userInfo.getVideoVipWindowCount();
            if(vipCount > 0){
                if(position <= vipCount){
                    isOpenVideoVip = true;
                    BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip true");
                }
                else {
                    if(currId > vipCount - 1){
                        isOpenVideoVip = false;
                        BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip false");
                    }
                    else {
                        isOpenVideoVip = true;
                        BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip true");
                    }

                }
            }
            else {
                BCLLog.i("RPMRealPlayPresenter", "startRealPlay user isOpenVideoVip false");
            }
        }
        player.setVideoVip(isOpenVideoVip);

        // The VIP badge is shown only for P2P and ALI hosts. On other hosts the badge stays
        // hidden, as set above, while the player is still flagged VIP.
        if(host != null){
            if(host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()){
                realPlayView.setVideoVipSignVisible((VideoSufaceView) player.getFrameLayout(), isOpenVideoVip);
            }
        }

        // P2P pro video parameters are applied before the stream starts, and only when the SDK has
        // a device for this id.
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if(tdEasyDevice != null) {
            applyP2PProVideoParams(player, tdEasyDevice);
        }
        int result = player.startRealPlay();
        if(host != null){
            // Audio focus is taken only for ALI or P2PPRO hosts, only when this player's layout is
            // the selected view, and only while OPEN_SOUND is set.
            if(host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()){
                VideoSufaceView videoSufaceView = realPlayView.getCurSelectedImageView();
                FrameLayout frameLayout = player.getFrameLayout();
                if(videoSufaceView != null && frameLayout != null && frameLayout.getId() == videoSufaceView.getId()){
                    if(OPEN_SOUND){
                        player.audioFocus();
                    }
                }
            }
        }

        // Stored style 0 maps to content mode 1 and style 1 to mode 2. Any other value leaves the
        // player's current mode unchanged.
        int settingWindowStyle = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());
        if (settingWindowStyle == 0) {
            player.setPlayerContentMode(1);
        } else if (settingWindowStyle == 1) {
            player.setPlayerContentMode(2);
        }

        // Fish-eye is not enabled here. It is deferred until the first frame, and only when the
        // start call returned 0.
        if (result == 0 && realPlayView.isPlayFishEey()) {
            waitFirstFrameOpenFishEye = true;
        }
        getDefinitionPara(player.getDeviceId(), channel, player.getStreamType());
        boolean isAuto = false;
        CGIDefinition.DefinitionPara defaultDefinition = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(player.getDeviceId(), player.getChannelNum(), groupId);
        if (defaultDefinition != null) {
            // A stored level id of -1 marks automatic definition.
            if (defaultDefinition.getLevelId() == -1) {
                isAuto = true;
            }
            int streamValue = RPMLocalConfigUtil.getCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), groupId);
            int streamType = player.getStreamType();
            // By operator precedence, the level number is appended only to "mainStream". Stream
            // type 1 shows "subStream" alone.
            realPlayView.setrVideoStream("Current resolution：" + (streamType == 1 ? "subStream" : "mainStream" + streamValue));
            // Definition parameters are applied only on the main stream (type 0).
            if (streamType == 0) {
                setVideoDefinitionPara(streamValue, player, isAuto);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRealPlay end result:" + result);
        return result;
    }

    /**
     * 初始化群IPC的新ptz和超分倍信息，使用zip合并后，一起返回
     */
    private void initGroupIPCVerPTZAndSuperResolution(String deviceId, Channel channel, boolean isClosePtzPop) {
        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] start");
        // Zip waits until both requests have emitted their single empty string, so the main-thread
        // work below runs once, only after both group PTZ and super-resolution info are back. The
        // super-resolution value is dropped; only the signal matters.
        Observable
                .zip(
                        initGroupIPCVerPTZObservable(deviceId, channel, isClosePtzPop),
                        initGroupSuperResolutionObservable(deviceId, channel),
                        new BiFunction<String, String, String>() {
                            @Override
                            public String apply(String ptz, String superResolution) throws Exception {
                                return ptz;
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] doOnError:" + throwable.getMessage());
                    }
                })
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String str) throws Exception {
                        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] doOnNext");
                        // The super-zoom scale picker is shown only in group context, when groupId
                        // is not empty.
                        if (!TextUtils.isEmpty(groupId)) {
                            if (null != realPlayView) {
                                realPlayView.checkSuperZoomScalePickViewVisibility(true);
                            }
                        }
                    }
                })
                .subscribe();
    }

    /**
     * 获取到当前IPC节点的的群接口sdk调用可用返回
     */
    private Observable<String> initGroupIPCVerPTZObservable(String hostId, Channel channel, boolean isClosePtzPop) {
        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable start");
        return Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // When the PTZ popup is closed, this emits at once so the zip still
                        // completes without asking the device.
                        if (!isClosePtzPop) {
                            BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable start2");
                            getGroupPtzAbilityInfo(hostId, channel, new RPMPTZAndSuperResolutionCallBack() {
                                @Override
                                public void onComplete() {
                                    BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable CallBack");
                                    // Each path must emit exactly once and complete. A path that
                                    // never calls onComplete leaves the zip waiting until the 30 s
                                    // timeout.
                                    if (emitter != null) {
                                        emitter.onNext("");
                                        emitter.onComplete();
                                    }
                                }
                            });
                        } else {
                            BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable start2");
                            BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupIPCVerPTZObservable CallBack");
                            if (emitter != null) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                        }

                    }
                })
                .timeout(30000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取群超分信息
     */
    private Observable<String> initGroupSuperResolutionObservable(String hostId, Channel channel) {
        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupSuperResolutionObservable start");
        return Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupSuperResolutionObservable start2");
                        getGroupSuperResolutionInfo(hostId, channel, new RPMPTZAndSuperResolutionCallBack() {
                            @Override
                            public void onComplete() {
                                BCLLog.e("[initGroupIPCVerPTZAndSuperResolution] initGroupSuperResolutionObservable CallBack");
                                if (emitter != null) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                })
                .timeout(30000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取群相关ptz信息
     */
    public void getGroupPtzAbilityInfo(String hostId, Channel channel, RPMPTZAndSuperResolutionCallBack callBack) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo start params: hostId=" + hostId + ", channel=" + channel);

        // Every early return below still calls onComplete, because the zipped observable only
        // finishes once this callback fires.
        if (TextUtils.isEmpty(groupId)){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end groupId is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        if (TextUtils.isEmpty(hostId) || channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end channel is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end host is null");
            if (callBack != null) {
                callBack.onComplete();
            }
            return;
        }
        // Group PTZ abilities are only queried for IP cameras connected over ALI or P2PPRO. All
        // other hosts complete right away.
        boolean isHostTypeValidity =
                host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                        && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue());
        if (isHostTypeValidity) {
            if (host.getChannels() == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end allChannels is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end easyDevice is null");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            // 低功耗状态
            if (easyDevice.getDeviceWorkState() == 1) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end WORK_STATE_LOW_POWER");
                if (callBack != null) {
                    callBack.onComplete();
                }
                return;
            }

            //检查是否存在群接口调用
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility start params: channelNo=" + channel.getiNum());
            // This query is asynchronous, so the "end" log below is written before its result
            // arrives. Each branch of the result still ends in onComplete, directly or through
            // getGroupPTZAbility.
            easyDevice.isSupportGetAllPTZAbility(channel.getiNum(), new TDSDKListener.TDGetSupportGetAllPTZAbilityCallBack() {
                @Override
                public void onSuccess(boolean isSupport) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onSuccess result:" + isSupport);
                    if (isSupport) {
                        getGroupPTZAbility(easyDevice, channel.getiNum(), callBack);
                    } else if (callBack != null) {
                        callBack.onComplete();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo->isSupportGetAllPTZAbility onError result:" + "errorCode=" + code + ",errorMes=" + msg);
                    if (callBack != null) {
                        callBack.onComplete();
                    }
                }
            });
        } else if (callBack != null) {
            callBack.onComplete();
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getGroupPtzAbilityInfo end");
    }
}
