package com.garsavia.realplay.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import j$.util.concurrent.ConcurrentHashMap;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base presenter for live playback. It holds the view, the current host and the per-channel
 * upgrade timers. Every action returns early when the view or the player is missing.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    protected Context mContext;
    protected Host host;

    private boolean waitFirstFrameOpenFishEye;

    public Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());

    /**
     * Pending automatic-upgrade timers, one per channel number. They are replaced, not added to,
     * when automatic mode is chosen again.
     */
    protected ConcurrentHashMap<Integer, Disposable> checkSubToMainStreamDisMap = new ConcurrentHashMap<>();

    protected RPMRealPlayViewContract realPlayView;

    @Override
    public void getPTZPathReset() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end tdDevice is tdPlayer");
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState start params:channelNo=" + tdPlayer.getChannelNum());
        tdDevice.getPTZResetState(tdPlayer.getChannelNum(), new TDSDKListener.TDGetPTZPathResetCallback() {

            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState onSuccess result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState onSuccess realPlayView is null");
                    return;
                }
                // 2 lets the reset go ahead; any other state is reported to the user
                if (result == 2) {
                    setPTZPahtReset();
                } else if (result == 3) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reseting));
                } else if (result == 4) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                } else {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
                }
            }

            @Override
            public void onError(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState onError result:" + result);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset->getPTZResetState onError realPlayView is null");
                    return;
                }
                realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_ptz_reset_exceed_max_count));
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathReset end");
    }

    @Override
    public void onClickWindowStyle(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle start params: surfaceView=" + surfaceView);
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end player is null");
            BCLLog.e("player == null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        // The style belongs to the channel selected in the view, not to the surfaceView passed in.
        // A stored style other than 0 or 1 changes nothing.
        int windowStyle = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());

        // toggle between the two window styles and remember the choice per channel
        if (windowStyle == 0) {
            if (realPlayView != null) {
                realPlayView.setWindowStyleState(1);
            }
            // Style 1 pairs with content mode 2, and style 0 with content mode 1.
            player.setPlayerContentMode(2);
            WindowStyleUtil.setWindowStyle(channel.getStrId(), 1);
        } else if (windowStyle == 1) {
            if (realPlayView != null) {
                realPlayView.setWindowStyleState(0);
            }
            player.setPlayerContentMode(1);
            WindowStyleUtil.setWindowStyle(channel.getStrId(), 0);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickWindowStyle end");
    }

    /**
     * Called from the state callback. It looks up the current view's player again, so it acts on
     * whatever view is current at that time.
     */
    private void setPTZPahtReset() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (!tdPlayer.getPlayStatus() ) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset->tdDevice.setPTZPathReset start params:channelNo=" + tdPlayer.getChannelNum());
        tdDevice.setPTZPathReset(tdPlayer.getChannelNum(), new TDSDKListener.TDSetPTZPathResetCallback() {

            @Override
            public void onSuccess(boolean result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset->tdDevice.setPTZPathReset onSuccess result:" + result);
                if (realPlayView != null) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_set_suc));
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setPTZPahtReset->tdDevice.setPTZPathReset onError result:" + errorCode);
                if (realPlayView != null) {
                    // A PTZ no-permission error takes its message from the auth module through
                    // ARouter. If no provider is found, no toast is shown.
                    if (errorCode == TDConstants.TDMessageCode.TD_DEVICE_PTZ_NO_AUTH.getValue()) {
                        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance()
                                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
                        if (provider != null) {
                            realPlayView.showToastMsg(provider.getAuthMsgByType(6));
                        }
                    } else {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_set_fail));
                    }
                }
            }
        });
    }

    /**
     * Switches the stream type and buffered frame count of the player bound to the given view.
     *
     * @param localVideoStream     stream type to play, 0 being the main stream
     * @param localufferFrameCount number of buffered frames
     * @param isManualSwitch       whether the new settings are saved locally
     */
    @Override
    public void setStreamType(final VideoSufaceView surfaceView, final int localVideoStream, final int localufferFrameCount, final CGIDefinition.DefinitionPara definitionPara, boolean isManualSwitch) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType start params: surfaceView=" + surfaceView + ", streamType=" + localVideoStream + ", bufferFrameCount=" + localufferFrameCount);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end realPlayView is null");
            return;
        }
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end surfaceView is null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end tdPlayer is null");
            return;
        }
        // A level of -1 means automatic switching. Any other level, or a null definition, turns
        // automatic switching off.
        if (definitionPara != null && definitionPara.getLevelId() == -1) {
            tdPlayer.setAutoSwitchResolution(true);
        } else {
            tdPlayer.setAutoSwitchResolution(false);
        }
        // same stream and buffer: only the definition level may need to change
        if (localVideoStream == tdPlayer.getStreamType() && localufferFrameCount == tdPlayer.getBufferedFrameCount()) {
            if (definitionPara != null) {
                int lastSelectedLevel = RPMLocalConfigUtil.getCurrentSelectLevel(tdPlayer.getDeviceId(), tdPlayer.getChannelNum(), groupId);
                if (lastSelectedLevel != definitionPara.getLevelId()) {
                    // Levels above zero are applied at once. A level of 0 or any negative other
                    // than -1 leaves the player untouched.
                    if (definitionPara.getLevelId() > 0) {
                        setVideoDefinitionPara(definitionPara.getLevelId(), tdPlayer, false);
                        realPlayView.setrVideoStream("Manual switch to mainStream" + definitionPara.getLevelId());
                    } else if (definitionPara.getLevelId() == -1) {
                        realPlayView.setrVideoStream("Manual switch to Automatic");
                        // Only one pending upgrade timer per channel. The earlier one is disposed
                        // before the new one is stored. Entries are keyed by channel number alone,
                        // so players on different devices with the same channel number share one
                        // slot.
                        Disposable lastDis = checkSubToMainStreamDisMap.get(tdPlayer.getChannelNum());
                        if (lastDis != null) {
                            lastDis.dispose();
                        }
                        // Fires once after 30 × 1000 = 30000 ms on the io scheduler and runs the
                        // upgrade on the main thread. It reads the field host, because the local
                        // host is declared further down.
                        final Disposable toMainDis = Observable.timer(30 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                dynamicResolutionUpgrade(host.getStrId(), tdPlayer);
                            }
                        });
                        checkSubToMainStreamDisMap.put(tdPlayer.getChannelNum(), toMainDis);
                    }
                }
            }
            return;
        }
        // Thumbnail, recording, sound and zoom are dealt with before playback is stopped at the
        // stopRealPlay call below, while the old stream is still running.
        captureThumbnailImg(tdPlayer, false, true, realPlayView);
        if (tdPlayer.getRecordStatus()) {
            stopRecord(tdPlayer, false);
        }
        if (tdPlayer.getOpenSoundStatus()) {
            tdPlayer.closeSound();
        }
        realPlayView.closeZoom();
        // In fisheye mode the fisheye renderer is stopped. The player is rebound to the plain
        // surface and to realPlayHandler before the restart.
        if (realPlayView.isPlayFishEey()) {
            FishEyePlayerManage.getInstance().stopRealPlay(tdPlayer.getPlayerId());
            tdPlayer.setPlayerWindowsChanged(surfaceView);
            tdPlayer.setHandler(realPlayHandler);
        }
        // This local host shadows the field for the rest of the method.
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end host is null");
            return;
        }
        setVideoPlaySurfaceBg(getChannelByTDPlayer(tdPlayer), surfaceView);
        tdPlayer.stopRealPlay();

        // Only a manual switch updates the shared stream and buffer defaults and persists them.
        // They are saved under the group id when one is set, otherwise under the device's host id.
        if (isManualSwitch) {
            RPMRealPlayBasePresenterImpl.localVideoStream = localVideoStream;
            RPMRealPlayBasePresenterImpl.localufferFrameCount = localufferFrameCount;
            if (!TextUtils.isEmpty(groupId)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, groupId, RPMRealPlayBasePresenterImpl.localVideoStream);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, groupId, localufferFrameCount);
            } else {
                RPMLocalConfigUtil.saveVideoStream(mContext, host.getStrId(), localVideoStream);
                RPMLocalConfigUtil.saveVideoBufferedFrame(mContext, host.getStrId(), localufferFrameCount);
            }
        }
        // Stream type, buffer count and P2P parameters must be set before startRealPlay so the new
        // stream uses them.
        tdPlayer.setVideoStream(localVideoStream);
        tdPlayer.setVideoBufferedFrameCount(localufferFrameCount);
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice != null) {
            applyP2PProVideoParams(tdPlayer, tdDevice);
        }
        tdPlayer.startRealPlay();
        // A definition level is applied only to the main stream (0), and only after playback has
        // restarted.
        if (localVideoStream == 0 && definitionPara != null && definitionPara.getLevelId() > 0) {
            setVideoDefinitionPara(definitionPara.getLevelId(), tdPlayer, false);
        }
        if (definitionPara != null) {
            // The label reads the shared stream type, which only a manual switch changes.
            realPlayView.setrVideoStream("Manual switch to" + (RPMRealPlayBasePresenterImpl.localVideoStream == 0 ? "mainStream" + definitionPara.getLevelId() : "subStream"));
        }
        realPlayView.setStreamTypeBtnState(localVideoStream, localufferFrameCount);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamType end");
        // Set only for fisheye playback, after the stream was restarted above.
        if (realPlayView.isPlayFishEey()) {
            waitFirstFrameOpenFishEye = true;
        }
    }

    @Override
    public CGIDefinition.DefinitionPara getCurrentDefinitionPara(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return null;
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return null;
        }
        return RPMLocalConfigUtil.getCurrentSelectDefinitionPara(channel.getHostId(), channel.getiNum(), groupId);
    }

    @Override
    public void setCurrentDefinitionPara(VideoSufaceView surfaceView, CGIDefinition.DefinitionPara definitionPara) {
        if (surfaceView == null) {
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            return;
        }
        RPMLocalConfigUtil.setCurrentDefinitionPara(player.getDeviceId(), player.getChannelNum(), groupId, definitionPara);
        if (definitionPara != null && definitionPara.getLevelId() != -1) {
            RPMLocalConfigUtil.setCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), definitionPara.getLevelId(), groupId);
        }
    }

    @Override
    public List<CGIDefinition.DefinitionPara> getDefinitionParaList(VideoSufaceView surfaceView) {
        if (surfaceView == null) {
            return Collections.emptyList();
        }
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return Collections.emptyList();
        }
        // Keyed as host id, "_", channel number; host "h1" with channel 2 gives "h1_2". This
        // returns null when no list is stored, unlike the empty list for a missing view or
        // channel.
        return definitionParaListMap.get(channel.getHostId() + "_" + channel.getiNum());
    }


    @Override
    public int getCuttentStreamType() {
        return localVideoStream;
    }
}
