package com.dradatro.playback.presenter;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Presenter behind the playback screen. It answers the weak-network statistics callbacks and the
 * playback and image-download delegate callbacks, and it maps player events back onto the view.
 * Every view call is guarded by an mView null check, because callbacks can arrive after the view
 * is gone.
 */
public class PBMPlaybackBasePresenter implements  WeakNetworkStatisticalHandler.NetworkSpeedProvider, WeakNetworkStatisticalHandler.VideoPlayErrorProvider, PBMPlaybackModelManager.PlayBackModelManagerDelegate, PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate, DownloadImageManager.DownloadDelegate {

    public Host mHost;

    /**
     * Speed table indexed by rate position. Index 4 is normal speed (1). Negative entries are
     * reverse speeds, and the higher indices are fast forward.
     */
    public int[] playRateArray = new int[]{-16, -8, -4, -2, 1, 2, 4, 8, 16};
    /**
     * Index 6 in playRateArray means 4x. Channels in day-fast playback start at this speed.
     */
    public int aovDayFastDefaultRateIndex = 6;
    /**
     * The max and min limits are indices into playRateArray, not speeds. The defaults allow
     * indices 2 to 6, which are speeds -4 to 4.
     */
    public int playRateMaxLimit = 6;
    public int playRateMinLimit = 2;

    public boolean isOpenSound = true;
    private PlaybackBaseView mView;
    public PBMPlaybackModelManager playbackModelManager;
    public CompositeDisposable mCompositeDisposable;
    public String deviceId;
    private HashMap<Integer, Integer> playVideoStateMap;
    public int fullBandWidthCount = 0;
    public boolean isShowAiSearchPop;
    public long searchStartTime, searchEndTime;
    public boolean isSyncPlaying;
    public Map<String, Boolean> getTimeByPlatMap;

    // 智能极速回放通道缓存文件列表
    public final Map<Integer, List<TDHardPlayFile>> dayFastCloudFilesMap;

    /**
     * A channel counts as day-fast as soon as it has a key in the map, even when its cached file
     * list is empty.
     */
    public boolean isDayFastPlayBack(int channelNum){
        return dayFastCloudFilesMap.containsKey(channelNum);
    }

    public boolean isAnyDayFastPlayBack(){
        return !dayFastCloudFilesMap.isEmpty();
    }

    public List<TDHardPlayFile> getDayFastCloudFiles(int channelNum){
        return dayFastCloudFilesMap.get(channelNum);
    }

    /**
     * Returns false when the view, the manager or the selected surface is missing, or when no
     * player is bound to that surface.
     */
    public boolean isStartDayFastPlay(){
        if(mView!=null && playbackModelManager!=null) {
            VideoSufaceView surfaceView = mView.getCurSelectedImageView();
            if(surfaceView==null){
                return false;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
            return player != null && isDayFastPlayBack(player.getChannelNum());
        }
        return false;
    }

    // 是否平台获取到通道的时间 支持多设备
    public boolean isPlayerGetTimeByPlat(String deviceKey) {
        if (TextUtils.isEmpty(deviceKey)){
            return false;
        }

        if (getTimeByPlatMap != null && getTimeByPlatMap.containsKey(deviceKey)) {
            // Only a stored true counts. A device key that is empty or not in the map gives false.
            return getTimeByPlatMap.get(deviceKey);
        }
        return false;
    }

    public void setContext(Context activity){
        this.mContext = activity;
    }

    private Context mContext;

    public void initPlaybackModelManager(Host host, String devicePwd, GroupChannel channel) {
        mHost = host;
        deviceId = host.getStrId();
        if (host != null) {
            // P2PPRO hosts widen the allowed rate range to indices 1 to 7 (speeds -8 to 8). Every
            // other connection type is reset to 2 to 6, so the limits left by a previous host do
            // not carry over.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                playRateMaxLimit = 7;
                playRateMinLimit = 1;
            }else {
                playRateMaxLimit = 6;
                playRateMinLimit = 2;
            }
        }

        // The manager is reused across hosts and only re-initialised, so existing player lookups
        // go through the same instance.
        if (playbackModelManager == null) {
            playbackModelManager = new PBMPlaybackModelManager();
        }

        playbackModelManager.init(host, devicePwd,channel);
        playbackModelManager.setDelegate(this);
    }

    private void setPlayState(String playerId, int state, String errId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        FrameLayout frameLayout = player.getFrameLayout();
        if (frameLayout == null) {
            BCLLog.e("frameLayout == null");
            return;
        }
        mView.setPlayState((VideoSufaceView) frameLayout, state, errId);
    }

    private void rePlayBack(String playerId) {
        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        int channelNum = player.getChannelNum();
        FrameLayout videoSufaceView = player.getSurfaceView();
        if (videoSufaceView == null) {
            BCLLog.e("Replay：surfaceView == null");
            return;
        }

        // Replay restarts the same channel on the same surface with the player's current stream
        // type.
        startPlaybackWithSufaceView(channelNum, (VideoSufaceView) videoSufaceView, player.getStreamType());
    }

    private void playbackSeekReady(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return;
        }

        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }

        boolean isCurrentSurface = false;
        // A player is the current one when its frame layout and the selected surface share the
        // same view id.
        if (player.getFrameLayout().getId() == surfaceView.getId()) {
            isCurrentSurface = true;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (isCurrentSurface) {
            boolean isEncrypt = mView.getPlayState(surfaceView) == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue();
            // Menus and play controls are enabled here for ALI hosts always. For P2PPRO hosts they
            // are enabled only while the surface is not showing the encrypted-video state.
            if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() && !isEncrypt))) {
                mView.setMenuBtnState(true);
                mView.setVideoPlayState(true);
            }
        }
        if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            // ALI hosts get the same play state value 2 that is set on the first frame.
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");
        }
        startUpdateProgressTimer(3);
    }

    private boolean checkIsCurrentPlayer(String playerId) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return false;
        }

        TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return false;
        }

        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return false;
        }

        boolean isCurrentSurface = false;
        if (player.getFrameLayout().getId() == surfaceView.getId()) {
            isCurrentSurface = true;
        }

        return isCurrentSurface;
    }

    public void setPlayVideoStateWithChannelNum(int channelNum, int playVideoState) {
        // With no state map, writes are dropped and reads return 0.
        if (playVideoStateMap == null) {
            return;
        }
        playVideoStateMap.put(channelNum, playVideoState);
        BCLLog.a("[setPlayVideoStateWithChannelNum]Playback Status Collection playVideoStateMap:" + playVideoStateMap);
    }

    public int getPlayVideoStateWithChannelNum(int channelNum) {
        if (playVideoStateMap == null) {
            return 0;
        }
        Integer value = playVideoStateMap.get(channelNum);
        return value == null ? 0 : value;
    }


    private void playbackFirstFrame(String playerId) {
        final TDPlayer player = playbackModelManager.getPlayerWithPlayerId(playerId);
        if (player == null) {
            BCLLog.e("player ==null");
            return;
        }

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The first frame resets the full-bandwidth counter.
        fullBandWidthCount = 0;
        mView.updateChannelPlayState(player.getChannelNum(),true);
        mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 2, "");

        VideoSufaceView surfaceView = mView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.e("surfaceView == null");
            return;
        }

        boolean isCurrentSurface = false;
        if (player.getFrameLayout().getId() == surfaceView.getId()) {
            isCurrentSurface = true;
        }

        if (isCurrentSurface) {
            mView.setMenuBtnState(true);
            if (getPlayBackType(player.getChannelNum()) != com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                mView.setVideoPlayState(true);
            }
            mView.showVerMenuForPlaybackPlaying();
        }

        if (isSyncPlaying) {
            player.addSyncPlaybackIntoGroup(0);
        }
        defaultCloseVideoSound(player);
        applyBinocularDefaultSplitOnFirstFrame();
        // Sound, the progress timer and the cloud speed are applied 300 ms later on the main
        // thread. The view and the current selection are re-checked at that point, because either
        // may have changed during the delay. The disposable is tracked so it can be cleared with
        // the presenter.
        Disposable disposable = Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                // Players that are not selected are muted whatever the sound preference is.
                if (!checkIsCurrentPlayer(player.getPlayerId())) {
                    resetSound(player, false);
                } else {
                    startUpdateProgressTimer(1);
                    if (isOpenSound) {
                        player.audioFocus();
                    }
                    resetSound(player, isOpenSound);
                    mView.setStreamTypeBtnState(player.getStreamType());
                }

                if (getPlayBackType(player.getChannelNum()) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {
                    int videoRate = isDayFastPlayBack(player.getChannelNum())?
                            aovDayFastDefaultRateIndex:
                            getVideoRateWithChannelNum(player.getChannelNum());
                    // An out-of-range rate index falls back to index 4, normal speed.
                    if (videoRate >= playRateArray.length) {
                        videoRate = 4;
                    }
                    int targetSpeed = playRateArray[videoRate];
                    // Only the magnitude is passed to fast forward. For example, index 0 (-16) is
                    // sent as 16.
                    if (targetSpeed < 0) {
                        targetSpeed = -targetSpeed;
                    }
                    int result = player.playBackFastForward(targetSpeed);
                    if (result == 0) {
                        // After a successful speed change, the pause button is shown only at
                        // normal speed. Any other speed shows the play button.
                        if (videoRate!=4) {
                            mView.showPlayBtn();
                        }else {
                            mView.showPlayPausBtn();
                        }
                    }
                    setVideoRateWithChannelNum(player.getChannelNum(), videoRate);
                    syncPlayRateUIIfNeeded();
                }
            }
        });
        mCompositeDisposable.add(disposable);
        if (isShowAiSearchPop) {
            mView.showAISearchPlaySeekBar();
            mView.setSeekBarTotalLength(searchStartTime, searchEndTime);
        }
        setPlayVideoStateWithChannelNum(player.getChannelNum(), 1);
        if (mView != null) {
            // For the selected day-fast channel, the normal seek bar takes precedence over the
            // AI-search seek bar.
            if (checkIsCurrentPlayer(player.getPlayerId()) && isDayFastPlayBack(player.getChannelNum())) {
                mView.showPlaySeekBar();
            } else if (isShowAiSearchPop) {
                mView.showAISearchPlaySeekBar();
                mView.setSeekBarTotalLength(searchStartTime, searchEndTime);
            }
        }
        Host host = null;
        if (player != null) {
            host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        }
        // Split button state is refreshed only for binocular split devices. The sync-play entry is
        // considered only when more than one screen is shown.
        if (host != null && PBMBinocularSplitHelper.isBinocularSplitDevice(host)) {
            if (mView != null) {
                int sCount = mView.getScreenCount();
                mView.refreshSplitBtnState(sCount, mView.getCurScreenStyle());
                // 仅多屏回放时显示同步播放悬浮入口
                if (sCount > 1) {
                    // 根据设备信息判断是否支持同步播放
                    mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
                }
            }
        }
        if (host != null && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            // Builds the first-frame event label from connection, stream and transport tags, for
            // example "[p2ppro][SD][agent]". An unknown stream type adds nothing, and an unknown
            // transport stays "[none]".
            String tag = "";
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                tag = "[ali]";
            } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                tag = "[p2ppro]";
            }

            String streamType = "";
            if (player.getStreamType() == 0) {
                streamType = "[HD]";
            } else if (player.getStreamType() == 1) {
                streamType = "[SD]";
            }

            String connectType = "[none]";
            int type = player.getStreamConnectType(mContext);
            if (type == 0) {
                connectType = "[direct]";
            } else if (type == 1) {
                connectType = "[hole]";
            } else if (type == 2) {
                connectType = "[agent]";
            }

            StatisticManager.getInstance().onEvent(mContext, "playback_firstFrame", String.format("%s%s%s%s%s", tag, streamType, "", connectType, ""));
        }

        toastStreamConnectType(host, player);
    }

    private void toastStreamConnectType(Host host, TDPlayer player) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        boolean isTestDomain = AppTestInnerNetUtil.getAppInnerNetState(mContext);

        // The connection toast appears only when the inner-net test state is on and the connect
        // type is not -1.
        if (player.getPlaybackStreamConnectType(mContext) == -1 || !isTestDomain) {
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            int type = player.getPlaybackStreamConnectType(mContext);
            if (type == 0) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_local));
            } else if (type == 1) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_srflx));
            } else if (type == 2) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_relay) + "---" + player.getPlaybackVideoConnectIp(mContext));
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            int type = player.getPlaybackStreamConnectType(mContext);
            if (type == 0) {
                // ALI toasts append the loopback address instead of a peer IP.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_local) + "---" + "127.0.0.1");
            } else if (type == 1) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_srflx) + "---" + "127.0.0.1");
            } else if (type == 2) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_stream_connect_type_relay) + "---" + "127.0.0.1");
            }
        }
    }

    private void defaultCloseVideoSound(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        // This assignment refreshes isOpenSound from the saved preference, but only when mContext
        // is set. When sound is off, the player is marked muted by default and the sound button is
        // turned off. If closeSound fails, the button is still turned off when the player reports
        // its sound as closed.
        if (mContext != null && !(isOpenSound = CommonUtil.isVideoSoundPlay(InitApplication.getInstance().getContext()))) {
            player.setPlayerDefaultMute(true);
            if (player.closeSound() == 0) {
                mView.setSoundBtnState(false);
            } else {
                if (!player.getOpenSoundStatus()) {
                    mView.setSoundBtnState(false);
                }
            }
        }
    }

    private void rePlayBackAll() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // Stop must come first so that every player is torn down before all channels are started
        // again.
        stopPlayback();
        startPlayback();
    }

}
