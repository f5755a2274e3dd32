package com.dradatro.playback.presenter;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoPanel;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.StorageType;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.UIMacro;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dradatro.utils.PBMBinocularSplitHelper;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.Calendar;
import java.util.List;

public class PBMPlaybackBasePresenter implements
        WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {
    private PlaybackBaseView mView;

    public int defaultVideoRateIndex = 4;

    public boolean isOpenSound = true;

    public PBMPlaybackModelManager playbackModelManager;


    public boolean isShowAiSearchPop;

    public String deviceId;

    private int mLastBinocularDoubleTapStyle;
    public Host mHost;
    public Calendar syncCalendar;
    public boolean isSyncPlaying;

    @Override
    public void selectedPanelChanged(VideoSufaceView oldSurfaceView, VideoSufaceView curSufaceView) {
        if (mView == null) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (oldSurfaceView == null || curSufaceView == null) {
            return;
        }
        if (oldSurfaceView.getId() == curSufaceView.getId()) {
            return;
        }
        // Either player may be null when its surface holds no channel, so every later use checks
        // for null.
        TDPlayer oldPlayer = playbackModelManager.getPlayerWithSufaceView(oldSurfaceView);
        TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        boolean isSoundFocus = isOpenSound;
        // Sound follows the selection only while sound is on. The new player takes audio focus
        // before the old one is muted, so one of them is always heard.
        if (oldPlayer != null && isSoundFocus) {
            //新画面有声音，之前的没有声音
            if (curPlayer != null) {
                curPlayer.audioFocus();
            }
            resetSound(oldPlayer, false);
        }

        refreshBtns(curPlayer, isSoundFocus);
        //通道类型的更新
        refreshChannelPlayTypeBtn(curPlayer);

        boolean isOneDaySel = false;
        if (curPlayer != null) {
            isOneDaySel = isDayFastPlayBack(curPlayer.getChannelNum());
        }
        mView.setOneDayFastSelectState(isOneDaySel);
        if (!isShowAiSearchPop) {
            if (isOneDaySel) {
                mView.showPlaySeekBar();
            } else {
                mView.dismissPlaySeekBar();
            }
        }

        if (curPlayer != null) {
            String deviceId = curPlayer.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                changeDeviceFishEyeState(deviceId);
            }

            int newChannelIndex = playbackModelManager.getChannelIndexWithChannelNo(curPlayer.getChannelNum());
            int pageCount = mView.getScreenCount();
            // A screen count of zero or less is treated as one page of one, which avoids dividing
            // by zero below.
            pageCount = (pageCount <= 0 ? 1 : pageCount);

            // Page that holds the selected channel. For example, channel index 5 with 4 screens
            // per page gives page 1.
            int newIndex = newChannelIndex / pageCount;

            mView.scrollVideoScreenToIndex(newIndex, false);
            List<TDHardPlayFile> files = playbackModelManager.getAllHardPlayFiles(curPlayer.getChannelNum());
            Calendar calendar = playbackModelManager.getStartTime(curPlayer.getChannelNum());
            mView.updateTimeShaft(files, calendar, true);
            // The progress timer only runs while the channel has record files. With an empty or
            // null list it is cancelled so the time shaft stays still.
            if (files != null && files.size() > 0) {
                startUpdateProgressTimer(1);
            } else {
                cancelUpdateTimer();
            }

            mView.changeRecordTypeText(getRecordTypeText(curSufaceView));

        } else {
            // With no player the shaft is cleared and anchored to the current time.
            mView.updateTimeShaft(null, Calendar.getInstance(), true);
        }
        if (isSyncPlaying) {
            boolean closeSync = false;

            //非四画面，且没有处于视频同步播放的排列状态
            if (mView.getScreenCount() != 4
                    && !PBMBinocularSplitHelper.isSyncPlayScreenState(mHost, mView.getScreenCount())) {
                closeSync = true;
            }

            if (closeSync) {
                //需要关闭，切换中的同步回播
                isSyncPlaying = false;
                openSyncPlay(isSyncPlaying);
            }
        }
    }

    /*****
     * 刷新相关按钮
     * @param curPlayer 当前选中画面的播放器对象
     */
    private void refreshBtns(TDPlayer curPlayer, boolean isSoundFocus) {
        if (mView == null) {
            return;
        }
        if (curPlayer == null) {
            mView.setVideoPlayState(false);
            mView.setBackwardBtnEnable(false);////后退按钮
            mView.setForwardBtnEnable(false);//快进按钮
            mView.setMenuBtnState(false);
            //改变码流
            mView.setStreamTypeBtnState(0);
            return;
        }
        int curPlayerState = getPlayVideoStateWithChannelNum(curPlayer.getChannelNum());
        // State 1 is playing and state 0 is treated as no usable stream. Any other value leaves
        // the buttons shown but the play button off.
        boolean isPlaying = curPlayerState == 1;
        boolean isPlayerValid = (curPlayer != null && curPlayerState != 0);
        if (isPlayerValid) {
            if (isPlaying) {
                if (isSoundFocus) {
                    resetSound(curPlayer, true);
                } else {
                    resetSound(curPlayer, false);
                }
            } else {//播放的时候，不应该改变声音的状态,//如果停止了画面的话，也需要把声音置为关闭
                resetSound(curPlayer, false);
            }

            //设置倍数和刷新时间的状态应该同步
            boolean rateUIChanged = false;
            // A rate other than defaultVideoRateIndex shows the play button as stopped even while
            // playing, so the rate UI and the progress state stay in step.
            if (getVideoRateWithChannelNum(curPlayer.getChannelNum()) != defaultVideoRateIndex) {
                rateUIChanged = true;
            }
            mView.setMenuBtnState(true);
            mView.setVideoPlayState(!rateUIChanged & isPlaying);//视频播放和停止按钮
            mView.setBackwardBtnEnable(isPlaying);////后退按钮
            mView.setForwardBtnEnable(isPlaying);//快进按钮
            syncPlayRateUIIfNeeded();
            if (curPlayer.getFrameLayout() != null) {
                mView.setRecordState((VideoSufaceView) curPlayer.getFrameLayout(), curPlayer.getRecordStatus());
            }
            //改变码流
            mView.setStreamTypeBtnState(curPlayer.getStreamType());
        } else {
            //改变码流
            mView.setStreamTypeBtnState(curPlayer.getStreamType());
            mView.setVideoPlayState(false);
            mView.setBackwardBtnEnable(false);////后退按钮
            mView.setForwardBtnEnable(false);//快进按钮
            mView.setMenuBtnState(false);
            syncPlayRateUIIfNeeded();
        }
    }

    public void refreshChannelPlayTypeBtn(TDPlayer player) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player != null) {
            Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
            if (channel != null) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
                int storageType = channel.getStorageType();

                // Work state 2 forces cloud playback whatever storage type the channel has. The
                // model manager is updated before the view so later lookups agree with the button.
                if (easyDevice != null && easyDevice.getDeviceWorkState() == 2) {
                    storageType = StorageType.CLOUD_PLAY.getValue();
                }
                playbackModelManager.setStorageType(channel.getiNum(), storageType);
                mView.setChannelPlayType(storageType);
            }
            refreshDownloadBtnVisible(player.getChannelNum());
        } else {
            // -1 means no selected channel, and it always hides the download button.
            refreshDownloadBtnVisible(-1);
        }
    }

    public void chnChangeRefreshStorageType(Host curHost) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (playbackModelManager == null) {
            BCLLog.e("playbackModelManager == null");
            return;
        }
        if (curHost == null) {
            return;
        }
        List<Channel> channels = curHost.getChannels();
        if (channels == null || channels.isEmpty()) {
            return;
        }
        // Only paid channels are changed. Channels with no provider, no pay state, or another
        // cloud state keep their current storage type.
        for (Channel channel : channels) {
            // 已开通
            boolean isPay = false;
            // The provider is looked up again for every channel. A null provider leaves that
            // channel unpaid.
            CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
            HostPayState hostPayState = null;
            if (cloudBuyStateProvider != null) {
                hostPayState = cloudBuyStateProvider.getHostBuyCloudStateAndUsingByChannel(curHost, channel.getiNum());
                if (hostPayState != null) {
                    // 是否开通
                    if (hostPayState.cloudState == UIMacro.StateUsing || hostPayState.cloudState == UIMacro.StateEXP || hostPayState.cloudState == UIMacro.StateEXPMut) {
                        isPay = true;
                        BCLLog.e("hostPayState.cloudState = " + hostPayState.cloudState);
                    }
                }
            }
            if (!isPay) {
                // 未开通
                continue;
            }
            // 开通 may过期
            if (hostPayState != null && hostPayState.cloudState == UIMacro.StateEXP) {
                int storageType = StorageType.PLAY_BACK.getValue();
                playbackModelManager.setStorageType(channel.getiNum(), storageType);
            } else {
                //云存储
                int storageType = StorageType.CLOUD_PLAY.getValue();
                playbackModelManager.setStorageType(channel.getiNum(), storageType);
            }
        }
    }

    public void refreshDownloadBtnVisible() {
        if (mView == null) {
            return;
        }
        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            return;
        }
        TDPlayer curPlayer = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        if (curPlayer == null) {
            return;
        }
        refreshDownloadBtnVisible(curPlayer.getChannelNum());

    }

    private void refreshDownloadBtnVisible(int channelNum) {
        boolean isVisible = false;
        // do/while(false) is a block that can be left with break. Every exit still reaches the log
        // and view update below, with isVisible false unless a rule set it.
        do {
            if (channelNum == -1) {
                break;
            }
            if (mHost == null) {
                break;
            }
            // Download is offered only for ALI and P2PPRO connections.
            if (mHost.getiConnType() != ConnType.ALI.getValue() &&
                    mHost.getiConnType() != ConnType.P2PPRO.getValue()) {
                break;
            }
            boolean isDownloadPbEnable = playbackModelManager.getPlaybackDownloadEnable();
            isVisible = isDownloadPbEnable;
            Channel channel = playbackModelManager.getChannelWithChannelNum(channelNum);
            if (channel != null) {
                //非本地回放通道，按钮显示
                if(channel.getStorageType() != StorageType.PLAY_BACK.getValue()){
                    isVisible = true;
                }
            }else{
                isVisible = false;
            }

        } while (false);

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        BCLLog.printActionLog("[refreshDownloadBtnVisible]-Set whether the download button is visible isVisible:" + isVisible);
        mView.setDownloadBtnVisible(isVisible);
    }

    public void doubleClickPanel(VideoPanel videoSurfaceView) {
        if (mView == null) {
            return;
        }
        Host curHost = TDDataSDK.getInstance().getHostById(deviceId);
        if (PBMBinocularSplitHelper.isBinocularSplitDevice(curHost)) {
            int nowScreenStyle = mView.getScreenCount();
            // The style is saved only from a multi-screen layout, so a double tap on a single
            // screen can later restore it.
            if (nowScreenStyle > 1) {
                mLastBinocularDoubleTapStyle = mView.getCurScreenStyle();
            }

            int[] targetState = PBMBinocularSplitHelper.getDoubleTapSplitState(
                    curHost,
                    InitApplication.getInstance().getContext(),
                    nowScreenStyle,
                    mView.isSupportUpDownSplit(),
                    mLastBinocularDoubleTapStyle);
            // When the helper returns a split state, it is applied and the method returns early,
            // skipping the sync-play refresh below.
            if (targetState != null) {
                applyBinocularSplitState(targetState[0], targetState[1]);
                return;
            }
        } else {
            // Non-binocular devices switch between one and four screens.
            if (mView.getScreenCount() > 1) {
                onClickSplitBtn(1);
            } else {
                onClickSplitBtn(4);
            }
        }

        mView.setSyncPlaySwipeVisible(isSyncPlaySupport());
        // Layouts that cannot sync always force sync off. Otherwise the current flag is applied
        // again for the new layout.
        if (isSyncPlaySupport()) {
            openSyncPlay(isSyncPlaying);
        } else {
            openSyncPlay(false);
        }

    }

    public void openSyncPlay(boolean isOpen) {
        openSyncPlayInternal(isOpen, false);
    }

    /**
     * Used for layout switches, where sync can be applied again without restarting playback when
     * nothing has changed.
     */
    private void openSyncPlayForStyleSwitch(boolean isOpen) {
        openSyncPlayInternal(isOpen, true);
    }

    private void openSyncPlayInternal(boolean isOpen, boolean allowSoftApply) {
        if (playbackModelManager == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        // The flag is set before the players are touched, so the check below and callbacks see the
        // new state.
        isSyncPlaying = isOpen;
        mView.setSyncPlayStatus(isSyncPlaying);

        //同步播放时，进行视频暂停处理需要处理先暂停时视频保持
        for (TDPlayer player : playbackModelManager.getPlayerArray()) {
            if (player == null) {
                BCLLog.e("player == null");
                continue;
            }

            // While syncing, players do not keep their last frame on stop. Outside sync they do.
            if (isSyncPlaying) {
                player.setStopHaveLastFrame(false);
            } else {
                player.setStopHaveLastFrame(true);
            }
        }

        if (isSyncPlaying) {
            // A soft re-apply keeps streams running when every page player is still playing on the
            // same day. Otherwise playback restarts from syncCalendar.
            if (allowSoftApply && isSoftReapplyApplicable()) {
                BCLLog.d("PBMSYNC soft-reapply, skip stop/restart");
            } else {
                syncPlayWithCurrentPlayer();
            }
        } else {//停止回播
            VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
            if (curSufaceView == null) {
                BCLLog.e("PBMSYNC curSufaceView is null");
                return;
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
            if (player == null) {
                BCLLog.e("PBMSYNC player is null");
                return;
            }

            //同步回播过程中，不能进行快进
            if (mView != null) {
                // With sync off, forward is enabled only if the selected channel is playing.
                mView.setForwardBtnEnable(getPlayVideoStateWithChannelNum(player.getChannelNum()) == 1);
            }
        }

        //同步回播
        //恢复到非同步回播状态
        List<VideoSufaceView> curSufaceViewList = mView.getCurSelectedImageViews();
        if (curSufaceViewList != null) {
            for (int i = 0; i < curSufaceViewList.size(); i++) {
                VideoSufaceView videoSufaceView = curSufaceViewList.get(i);
                if (videoSufaceView != null) {
                    TDPlayer player = playbackModelManager.getPlayerWithSufaceView(videoSufaceView);
                    if (player != null) {
                        // Group 0 is used both to add every page player to the group and to remove
                        // it.
                        if (isSyncPlaying) {
                            //加入同步回播组
                            BCLLog.d("PBMSYNC add ret=" + player.addSyncPlaybackIntoGroup(0) + " index=" + i);
                        } else {
                            //从同步回播组中移除
                            BCLLog.d("PBMSYNC del ret=" + player.deleteSyncPlayback(0) + " index=" + i);
                        }
                    }
                }
            }
        }

    }

    /**
     * Every check that fails logs its reason and returns false, which makes the caller restart
     * playback in full.
     */
    private boolean isSoftReapplyApplicable() {
        if (!isSyncPlaying) {
            return softCheckFail("notSyncing");
        }
        if (playbackModelManager == null || mView == null) {
            return softCheckFail("noManagerOrView");
        }
        if (syncCalendar == null) {
            return softCheckFail("noSyncCalendar");
        }
        List<VideoSufaceView> surfaceViewList = mView.getCurSelectedImageViews();
        if (surfaceViewList == null || surfaceViewList.isEmpty()) {
            return softCheckFail("noPageViews");
        }
        for (VideoSufaceView surfaceView : surfaceViewList) {
            if (surfaceView == null) {
                return softCheckFail("nullSurfaceView");
            }
            TDPlayer player = playbackModelManager.getPlayerWithSufaceView(surfaceView);
            if (player == null) {
                return softCheckFail("noPlayer surfaceIdx=" + surfaceView.getCurIndex());
            }
            FrameLayout curFrameLayout = player.getSurfaceView();
            boolean stillOnPage = false;
            // The player must still be bound to one of this page's surfaces. A surface that has
            // been reused for another channel forces a restart.
            for (VideoSufaceView sv : surfaceViewList) {
                if (sv != null && sv == curFrameLayout) {
                    stillOnPage = true;
                    break;
                }
            }
            if (!stillOnPage) {
                return softCheckFail("surfaceReplaced ch=" + player.getChannelNum());
            }
            Calendar curCal = playbackModelManager.getStartTime(player.getChannelNum());
            // Only the calendar day is compared (YEAR and DAY_OF_YEAR). Start times on the same
            // day but at other hours still allow a soft re-apply.
            if (curCal == null
                    || curCal.get(Calendar.YEAR) != syncCalendar.get(Calendar.YEAR)
                    || curCal.get(Calendar.DAY_OF_YEAR) != syncCalendar.get(Calendar.DAY_OF_YEAR)) {
                return softCheckFail("timeBaseChanged(day) ch=" + player.getChannelNum()
                        + " start=" + (curCal == null ? -1L : curCal.getTimeInMillis())
                        + " base=" + syncCalendar.getTimeInMillis());
            }
            int playState = getPlayVideoStateWithChannelNum(player.getChannelNum());
            if (playState != 1) {
                return softCheckFail("notPlaying ch=" + player.getChannelNum() + " state=" + playState);
            }
        }
        return true;
    }

    private boolean softCheckFail(String reason) {
        BCLLog.d("PBMSYNC soft-check fail: " + reason);
        return false;
    }

    private void syncPlayWithCurrentPlayer() {
        if (!isSyncPlaying) {
            return;
        }
        if (playbackModelManager == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (syncCalendar == null) {
            // The first sync with no chosen time starts from getDefaultStartTime().
            syncCalendar = getDefaultStartTime();
        }

        VideoSufaceView curSufaceView = mView.getCurSelectedImageView();
        if (curSufaceView == null) {
            BCLLog.e("PBMSYNC curSufaceView is null");
            return;
        }
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(curSufaceView);
        // A selected surface without a player falls back to the first page surface that has one.
        // The sync is skipped only if none do.
        if (player == null) {
            //Fall back to the first page surface that already has a player.
            List<VideoSufaceView> surfaceViewList = mView.getCurSelectedImageViews();
            if (surfaceViewList != null) {
                for (VideoSufaceView surfaceView : surfaceViewList) {
                    if (surfaceView == null) {
                        continue;
                    }
                    TDPlayer pagePlayer = playbackModelManager.getPlayerWithSufaceView(surfaceView);
                    if (pagePlayer != null) {
                        player = pagePlayer;
                        BCLLog.d("PBMSYNC curPlayer null, fallback to channel=" + player.getChannelNum());
                        break;
                    }
                }
            }
        }
        if (player == null) {
            BCLLog.e("PBMSYNC player is null");
            return;
        }
        int queryRecordType = playbackModelManager.getQueryRecordType(player.getChannelNum());
        Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());
        // Storage type defaults to local playback when the channel cannot be found.
        int storage_Type = StorageType.PLAY_BACK.getValue();
        if (channel != null) {
            storage_Type = channel.getStorageType();
        }
        syncPlayWithCurrentPlayer(player, queryRecordType, storage_Type);
    }

    protected void syncPlayWithCurrentPlayer(TDPlayer player, int queryRecordType, int storage_Type) {
        if (!isSyncPlaying) {
            return;
        }
        //同步回播
        if (syncCalendar == null) {
            syncCalendar = Calendar.getInstance();
        }
        if (player == null) {
            return;
        }
        syncPlay(player, syncCalendar, queryRecordType, storage_Type, player.getStreamType());
    }
}
