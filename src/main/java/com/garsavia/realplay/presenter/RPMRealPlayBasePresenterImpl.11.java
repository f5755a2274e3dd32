package com.garsavia.realplay.presenter;

import android.content.Context;
import android.os.Handler;
import android.widget.FrameLayout;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDSuperResolutionBean;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil
        implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    protected Context mContext;
    protected boolean OPEN_SOUND = true;
    /**
     * Keyed by channel number and holds one pending upgrade timer per channel. Entries are
     * replaced, never removed here.
     */
    protected ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap = new ConcurrentHashMap<>();
    private boolean waitFirstFrameOpenFishEye;
    protected RPMRealPlayViewContract realPlayView;

    /**
     * Runs on a player's first frame. It marks the frame, updates the view, and starts zoom
     * polling. It then schedules delayed UI, sound and thumbnail work, arms the stream upgrade or
     * talk restart, and logs connection statistics.
     */
    public void realPlayFirstFrame(String playId, boolean isNeedCatch) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " start params: playerId=" + playId + ", isNeedCatch=" + isNeedCatch);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " end realPlayView is null");
            return;
        }
        //连接时长检测开启
        startCheckConnectLong();

        TDPlayer player = getPlayerWithPlayerId(playId);

        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " end player is null");
            return;
        }
        BCLLog.e("dev---realPlayFirstFrame" + " start params: playerId=" + playId +" ,channelNo:"+player.getChannelNum());
        // Set before the surface check, so the player is marked as having its first frame even
        // when no view is updated.
        player.setHasFirstFram(true);
        BCLLog.printActionLog("Preview the first frame callback player:"+ player);
        VideoSufaceView surfaceView = (VideoSufaceView)player.getFrameLayout();
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " end surfaceView is null");
            return;
        }
        if (realPlayView != null) {
            realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue(), "");
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
            player.setVideoEncrypt(false);
            realPlayView.dismissSwitchSDView((VideoSufaceView) player.getFrameLayout());
        }

        // 当鱼眼模式等待首帧回调才开启时，在首帧回调后我们要判断如果当前仍在鱼眼模式下，就重新开启鱼眼
        if(waitFirstFrameOpenFishEye && realPlayView.isPlayFishEey()) {
            VideoSufaceView fishEyeSufaceView = realPlayView.getCurSelectedImageView();
            FrameLayout videoPlaySurface = player.getFrameLayout();
            if( ( fishEyeSufaceView != null )  &&
                    ( videoPlaySurface != null ) &&
                    ( videoPlaySurface.getId() == fishEyeSufaceView.getId() ) ) {
                waitFirstFrameOpenFishEye = false;
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame reopen fisheye after new stream first frame");
                startFishEyePlayOnly();
            }
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());

        // Zoom factor polling starts only for P2PPRO IP cameras that support super-resolution or
        // gesture zoom.
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
            && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
            if (isSupportSuperResolutionAbility(host.getStrId(), player.getChannelNum()) ||
                    host.isSupportSuperGestureZoom()) {
                BCLLog.i("[SuperResolution] startAndGetZoomFactor");
                startAndGetZoomFactor(player);
            }
        }

        // The UI work runs 800 ms after the first frame. realPlayView is checked again inside
        // because it may be null by then. The task is posted before the null host check below, so
        // it runs even when no host is found.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNeedCatch) {
                    captureThumbnailImg(player, true, true, realPlayView);
                }
				if (realPlayView == null) {
                    return;
                }
                VideoSufaceView videoPlaySurface = realPlayView.getCurSelectedImageView();
                FrameLayout selectFrameLayout = player.getFrameLayout();
                if ((videoPlaySurface != null) && (selectFrameLayout != null) && (selectFrameLayout.getId() == videoPlaySurface.getId())) {
                    Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    realPlayView.setMenuBtnEnable(true, getVideoBlockOpenStateFromHost(host));

                    defaultCloseVideoSound(player);
                    boolean isInRealPlayPage = isInRealPlayPage();
                    // Sound is closed before it is reopened, so opening always starts from a
                    // closed state. It is opened only when OPEN_SOUND is set and the real-play
                    // page is showing.
                    if (OPEN_SOUND && isInRealPlayPage) {
                        closeSound(player);
                        openSound(player, false);
                    } else {
                        closeSound(player);
                    }

                    // With a single screen the stream type button is always enabled. With several
                    // screens it is enabled only if the host supports two SD streams.
                    if (realPlayView.getScreenCount() == 1) {
                        realPlayView.setStreamTypeBtnEnable(true);
                    } else if (isSupportTwoSDStream(host)) {
                        realPlayView.setStreamTypeBtnEnable(true);
                    }

                    realPlayView.setStreamTypeBtnState(player.getStreamType(), player.getBufferedFrameCount());
                }

                BCLLog.i("[SuperResolution] checkAndGetZoomFactor");
                if (isNeedCatch) {
                    if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                                     && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                        if (realPlayView != null) {
                            if (host.isSupportSuperGestureZoom()) {
                                TDSuperResolutionBean superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
                                if(superResolution != null) {
                                    // 不支持ipc开放的变倍接口时取固定值
                                    if (!superResolution.isSupportSetZoom()) {
                                        // These fixed values make the slider maximum 8.
                                        superResolution.setZoomMaxInfo(1);
                                        superResolution.setSuperResolutionMax(8);
                                    }
                                    // The slider's upper bound is optical max times
                                    // super-resolution max. Without the zoom interface it is 1 × 8
                                    // = 8, which gives slider levels {1, 2, 3, 8} and quick levels
                                    // {8, 3, 2, 1}.
                                    float max = superResolution.getZoomMaxInfo() * superResolution.getSuperResolutionMax();
                                    realPlayView.setQuickZoomLevelAndSliderLevel((VideoSufaceView)player.getFrameLayout() ,
                                            getQuickZoomLevels(max),
                                            getSliderLevels(max),
                                            1.0f,
                                            max,
                                            (int) max,
                                            10);
                                }
                            }
                            realPlayView.checkSuperZoomScalePickViewVisibility(true);
                        }
                    }
                }
            }
        }, 800);

        if (host == null) {
            return;
        }

        updateChannelStreamConnect(player);
        // Only a player that is not newly created gets the 30 s resolution upgrade. Any pending
        // upgrade for the same channel number is disposed first, so each channel has at most one
        // pending upgrade.
        if (isNeedAutoChangeDefinition(player) && !player.isNewCreatePlayer()) {
            Disposable disposable = checkSubToMainStreamDisMap.get(player.getChannelNum());
            if (disposable != null) {
                disposable.dispose();
            }
            Disposable subscribe = Observable.timer(30000, TimeUnit.MILLISECONDS)
                                             .subscribeOn(Schedulers.io())
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    dynamicResolutionUpgrade(host.getStrId(), player);
                }
            });
            checkSubToMainStreamDisMap.put(player.getChannelNum(), subscribe);

        } else {
            // A newly created player that needs auto definition gets talk restarted after 500 ms,
            // but only if talk is still on for this device and channel.
            if (isNeedAutoChangeDefinition(player)) {
                BCLLog.i("RPMRealPlayBasePresenterImpl", "reopen talk");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getCurrentTalkState(player.getDeviceId(), player.getChannelNum())) {
                            startTalkWithSwitchStream(player, (VideoSufaceView) player.getSurfaceView(), true);
                        }
                    }
                }, 500);
            }
        }
        // First-frame statistics are only recorded for ALI and P2PPRO connections.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ||
                host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            String conntype = "";
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                conntype = "[ali]";
            } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                conntype = "[p2ppro]";
            }

            String streamtype = "";
            // Stream type 0 is tagged HD; every other value is tagged SD.
            if (player.getStreamType() == 0) {
                streamtype = "[HD]";
            } else {
                streamtype = "[SD]";
            }

            String pwrState = "";
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()
                    && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()) {
                if (isLowPowerState(host.getStrId())) {
                    pwrState = "[lowPowerState]";
                } else {
                    pwrState = "[normalState]";
                }
            } else {
                pwrState = "[normalState]";
            }

            String netType = "";
            // Codes 0, 1 and 2 map to direct, hole and agent; any other code is tagged none.
            switch (player.getStreamConnectType(mContext)) {
                case 0:
                    netType = "[direct]";
                    break;
                case 2:
                    netType = "[agent]";
                    break;
                case 1:
                    netType = "[hole]";
                    break;
                default:
                    netType = "[none]";
                    break;
            }

            String before15s = "";
            Channel tempChannel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
            if (startPlayTimeMap != null && tempChannel != null) {
                Long startTime = startPlayTimeMap.get(tempChannel.getStrId());
                if (startTime != null) {
                    // Elapsed time uses seconds, so startPlayTimeMap is read as holding seconds.
                    // For example, 7 gives "[7s]" and 20 gives "[more than 15s]". A negative
                    // difference leaves the tag empty.
                    long timeAfter = System.currentTimeMillis() / 1000 - startTime;
                    if (timeAfter >= 0) {
                        if (timeAfter <= 15) {
                            before15s = "[" + timeAfter + "s]";
                        } else {
                            before15s = "[more than 15s]";
                        }
                    }
                }
            }
            BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- getFirstFrame playerId:%s %s%s%s%s%s", player.getPlayerId(), conntype, streamtype, pwrState, netType, before15s));
            BCLLog.printActionLog(String.format("[startPlayWithHostIdAndChannelNo][realplay]- getFirstFrame playerId:%s %s%s%s%s%s", player.getPlayerId(), conntype, streamtype, pwrState, netType, before15s));
            StatisticManager.getInstance().onEvent(mContext , "realplay_getFirstFrame", String.format("%s%s%s%s%s", conntype, streamtype, pwrState, netType, before15s));
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realPlayFirstFrame" + " end");
    }

    // 获取拖动刻度
    private float[] getSliderLevels(float max) {
        float[] sliderLevels;
        // Max is appended only beyond 8. For example, max 16 gives {1, 2, 3, 8, 16}.
        if (max > 8) {
            sliderLevels = new float[] { 1.0f, 2.0f, 3.0f, 8.0f, max };
        } else {
            sliderLevels = new float[] { 1.0f, 2.0f, 3.0f, 8.0f };
        }
        return sliderLevels;
    }
    // 获取快捷缩放等级
    private float[] getQuickZoomLevels(float max) {
        float[] quickZoomLevels;
        // Quick levels run in descending order. Max is prepended only when it exceeds 3; otherwise
        // the result is {3, 2, 1}.
        if (max > 3) {
            quickZoomLevels = new float[] { max, 3.0f, 2.0f, 1.0f };
        } else {
            quickZoomLevels = new float[] { 3.0f, 2.0f, 1.0f };
        }
        return quickZoomLevels;
    }
    // 启动查询取变倍倍数，同时进行定时器倍数变化检查
    private void startAndGetZoomFactor(TDPlayer player) {
        if (player == null) {
            return;
        }
        player.startGetZoomFactor(500, new TDSDKListener.TDGetZoomFactorCallback() {
            @Override
            public void onSuccess(int zoomFactor) {
                BCLLog.i("[SuperResolution] startAndGetZoomFactor zoomFactor:" + zoomFactor);
                Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                TDSuperResolutionBean superResolution = null;
                if(host != null) {
                    superResolution = getCurrentSuperResolution(host.getStrId(), player.getChannelNum());
                }
                if (superResolution != null) {
                    // Maps the device's 0–100 zoom factor onto 1..zoomMax. For example, with
                    // zoomMax 4 and factor 50 the value is 1 + 3 × 0.5 = 2.5; factor 0 gives 1 and
                    // factor 100 gives zoomMax.
                    superResolution.setDeviceZoomValue(1.0f + (superResolution.getZoomMaxInfo() - 1) * zoomFactor / 100f);
                }

                if (host != null && isSupportSuperResolutionAbility(host.getStrId(), player.getChannelNum())) {
                    // Super-resolution is shown as open whenever the device zoom factor is above
                    // 0.
                    if (zoomFactor > 0) {
                        realPlayView.setOpenSuperResolution((VideoSufaceView)player.getSurfaceView(), true, superResolution);
                    } else {
                        realPlayView.setOpenSuperResolution((VideoSufaceView)player.getSurfaceView(), false, superResolution);
                    }
                    checkAndSuperResolution(player, zoomFactor);
                }
            }

            @Override
            public void onError(int error) {
                BCLLog.e("startAndGetZoomFactor errorCode:" + error);
            }
        });
    }

    private void checkAndSuperResolution(TDPlayer player, int zoomFactor) {
        if (player == null) {
            BCLLog.e("openOrCloseSound player is null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        TDSuperResolutionBean superResolution = null;
        if (host != null) {
            superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
        }
        if (superResolution == null) {
            BCLLog.e("superResolution is null");
            return;
        }

        if (realPlayView != null &&
                (superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandZoomIn.getValue() ||
                superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue())) {
            // The shown zoom is device zoom times super-resolution, floored at 1. For example, 2.5
            // × 2 gives 5.
            float needZoom = superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
            if (needZoom < 1f) {
                needZoom = 1f;
            }
            realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), needZoom);
            // 更新新的限制变倍
            realPlayView.updateSuperZoomScalePickViewCurrentZoom(needZoom);
        }
        // Digital super-resolution only takes over once optical zoom reports 100. Zooming in
        // starts only when the device zoom equals zoomMax within 1e-6. Zooming out starts only
        // while the super-resolution value is still above 1. A stop command ends the timer.
        if (zoomFactor == 100) {
            if ((superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandZoomIn.getValue()) &&
                    (Math.abs(superResolution.getZoomMaxInfo() - superResolution.getDeviceZoomValue()) <= 1e-6f)) {
                startSuperResolutionTimer(player, true);
            } else if ((superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandZoomOut.getValue()) &&
                    (Math.abs(superResolution.getSuperResolutionValue() - 1) > 1e-6f)) {
                startSuperResolutionTimer(player, false);
            } else if(superResolution.getZoomPTZType() == TDConstants.TDPTZCommand.TDPTZCommandStop.getValue()) {
                stopSuperResolutionTimer();
            }
        }
    }

    private Disposable superResolutionDisposable;

    private void startSuperResolutionTimer(TDPlayer player, boolean isZoomIn) {
        // Zoom factor callbacks keep arriving while polling runs, so a timer that is still live
        // makes this return. That keeps 50 ms ticks from being stacked twice.
        if (superResolutionDisposable != null && !superResolutionDisposable.isDisposed()) {
            return;
        }

        if (player == null) {
            BCLLog.e("startSuperResolutionTimer player is null");
            return;
        }
        // A return of -1 means super-resolution could not start, so no timer is created.
        if (player.sdkStartSr() == -1) {
            BCLLog.e("sdkStartSr error");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        TDSuperResolutionBean superResolution = host != null
                ? getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum()) : null;
        superResolutionDisposable = Observable.interval(0, 50, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (superResolution == null) {
                    return;
                }
                if (player == null) {
                    return;
                }
                float needZoom = superResolution.getDeviceZoomValue() * superResolution.getSuperResolutionValue();
                if (needZoom < 1f) {
                    needZoom = 1f;
                }
                if (realPlayView != null) {
                    realPlayView.setScaleText((VideoSufaceView) player.getSurfaceView(), needZoom);
                }
                float value = superResolution.getSuperResolutionValue();
                // 计算缩放步长
                float step = calculatePercentageBasedZoomValue(value, isZoomIn);
                if (isZoomIn) {
                    // 放大操作逻辑
                    float newValue = value + step;
                    if (newValue > superResolution.getSuperResolutionMax()) {
                        newValue = superResolution.getSuperResolutionMax();
                    }
                    BCLLog.i("[SuperResolution] startSuperResolutionTimer ZoomIn needZoom:" + newValue);
                    if (newValue <= superResolution.getSuperResolutionMax()) {
                        // Both durations shrink as the zoom grows: 10000 / 2 = 5000 and 10000 / 4
                        // = 2500. The stored value only changes when sdkSr does not return -1, so
                        // a failed call is retried from the same value on the next tick.
                        int duration = (int)(10000f / newValue);
                        if (player.sdkSr(newValue, duration, duration, 5000, 5000) != -1) {
                            superResolution.setSuperResolutionValue(newValue);
                        }
                    }
                } else {
                    // 缩小操作逻辑
                    float newValue = value + step;
                    if (newValue < 1) {
                        newValue = 1;
                    }
                    BCLLog.i("[SuperResolution] startSuperResolutionTimer ZoomOut needZoom:" + newValue);
                    // While above 1 the zoom out keeps stepping down. Once clamped to 1, it resets
                    // super-resolution to 1 and passes the current zoom PTZ type to controlZoom.
                    if (newValue > 1.0) {
                        int duration = (int)(10000f / newValue);
                        if (player.sdkSr(newValue, duration, duration, 5000, 5000) != -1) {
                            superResolution.setSuperResolutionValue(newValue);
                        }
                    } else {
                        // A player that is not playing is left untouched at the floor.
                        if (!player.getPlayStatus()) {
                            return;
                        }
                        if (player.sdkSr(1, 10000, 10000, 5000, 5000) != -1) {
                            superResolution.setSuperResolutionValue(1);
                        }

                        FrameLayout playerSurface = player.getFrameLayout();
                        if (playerSurface != null) {
                            controlZoom((VideoSufaceView) playerSurface, superResolution.getZoomPTZType(), 2);
                        }
                    }
                }
            }
        });
    }

    public void setSuperResolutionNormal() {
        if (realPlayView == null) {
            return;
        }
        // Resets super-resolution to 1 on the selected player. The stored value is kept in step
        // only when sdkSr succeeds.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            return;
        }
        TDSuperResolutionBean superResolution = getSuperResolutionByChannelNum(host.getStrId(), player.getChannelNum());
        if (superResolution == null) {
            return;
        }
        if (isSupportSuperResolutionAbility(host.getStrId(), player.getChannelNum())) {
            if (player.sdkSr(1, 10000, 10000, 5000, 5000) != -1) {
                superResolution.setSuperResolutionValue(1);
            }
        }
    }

    // 基于 value 计算缩放变化百分比
    private float calculatePercentageBasedZoomValue(float value, boolean isZoomIn) {
        // 计算缩放步长，基于 value 的 1.5% 并且不低于 0.005
        float step = Math.max(value * 0.015f, 0.005f);

        if (!isZoomIn) {
            step = -step;
        }

        return step;
    }

    /**
     * The field is left set after disposal. The isDisposed check in the start method still lets a
     * new timer begin.
     */
    private void stopSuperResolutionTimer() {
        if (superResolutionDisposable != null && !superResolutionDisposable.isDisposed()) {
            superResolutionDisposable.dispose();
        }
    }

}
