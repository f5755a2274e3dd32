package com.dradatro.playback.presenter;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.dradatro.R;
import com.dradatro.menu.vermenu.PBMPlayRateOption;
import com.dradatro.menu.vermenu.PBMPlayRateUIHost;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * 远程回放基础presenter
 */
public class PBMPlaybackBasePresenter implements
        WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {

    private PlaybackBaseView mView;
    public PBMPlaybackModelManager playbackModelManager;
    private Context mContext;
    public Host mHost; //设备信息

    // 正数为快放倍率，负数为回退倍率
    public int[] playRateArray = {-16, -8, -4, -2, 1, 2, 4, 8, 16};

    // 1倍速在倍率数组中的下标
    public int defaultVideoRateIndex = 4;
    // 是否处于倍速或倒放状态
    public boolean stepState;

    /**
     * Upper index bound for videoFront. Index 6 is 4x, so stepping never reaches 8x or 16x.
     */
    public int playRateMaxLimit = 6;
    /**
     * Lower index bound for videoBack. Index 2 is -4x, so stepping never reaches -8x or -16x.
     */
    public int playRateMinLimit = 2;

    /**
     * A value of 0 on a non-ALI connection blocks videoFront and setPlayRate. In videoBack it only
     * chooses which toast is shown.
     */
    public int mCurrentDecoderType;

    /**
     * 是否能设置该码流
     */
    private boolean canSetStreamType(int channelNo, int streamType) {
        // Without host info no stream type can be set.
        if (mHost == null)
            return false;
        // When cloud discard buy is supported or cloud is enabled with a network error or in use,
        // a channel playing from cloud storage refuses stream type 1 whatever the connection type.
        if (PayCloudUtils.isDeviceSupportCloudDiscardBuy(mHost, false) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(mHost)) {
            if (getPlayBackType(channelNo) == com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue()) {//云存储只支持主码流
                return streamType != 1;
            }
        }
        // Otherwise stream type 1 is refused only on DDNS connections. Every other stream type is
        // allowed.
        return streamType != 1 || mHost.getiConnType() != TDEnumeration.ConnType.DDNS.getValue();
    }

    public boolean isSyncPlaying;

    public void setStreamType(VideoSufaceView sufaceView, int streamType) {
        if (null == playbackModelManager) {
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (sufaceView == null) {
            BCLLog.e("sufaceView == null");
            return;
        }

        List<VideoSufaceView> videoList = null;
        // In sync playback every selected view is switched; otherwise only the given view is.
        if (isSyncPlaying) {
            videoList = mView.getCurSelectedImageViews();
        } else {
            videoList = new ArrayList<>();
            videoList.add(sufaceView);
        }

        if (videoList == null || videoList.isEmpty()) {
            BCLLog.e("setStream getCurSelectedImageViews == null || view.isEmpty");
            return;
        }

        for (int index = 0; index < videoList.size(); index++) {
            VideoSufaceView frameLayout = videoList.get(index);
            if (frameLayout == null)
                continue;

            TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);

            if (currentPlay == null)
                continue;

            if (playbackModelManager.getChannelWithChannelNum(currentPlay.getChannelNum()) == null) {
                continue;
            }

            // One view that cannot take the stream type ends the whole loop, so later views in a
            // sync group keep their stream. The toast is shown only when that view is the one
            // passed in.
            if (!canSetStreamType(currentPlay.getChannelNum(), streamType)) {
                if (videoList.get(index).getId() == sufaceView.getId()) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
                }
                return;
            }

            //如果当前的流跟需要设置的流一样 则不操作
            if (currentPlay.getStreamType() != streamType) {
                // Fisheye playback is stopped on its own before the normal player is stopped.
                if (playbackModelManager.isPlayFishEey()) {
                    FishEyePlayerManage.getInstance().stopRealPlay(currentPlay.getPlayerId());
                }

                //只有选择的通道才根据码流改码流按钮的状态
                if (videoList.get(index).getId() == sufaceView.getId()) {
                    mView.setStreamTypeBtnState(streamType);
                }
                // The same surface view is reused, so the old player is stopped before playback
                // restarts on it.
                stopPlaybackWithPlayer(currentPlay);
                startPlaybackWithSufaceView(currentPlay.getChannelNum(), videoList.get(index), streamType);
            }
        }
    }

    private void startPlaybackWithSufaceView(int channelNo, VideoSufaceView view, int streamType) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        int channelIndex = playbackModelManager.getChannelIndexWithChannelNo(channelNo);
        int screenNum = mView.getScreenCount();

        if (screenNum == 0) {
            BCLLog.e("screenCount == 0");
            return;
        }
        // This is the page of the channel. For example, channel index 9 with 4 screens gives page
        // 2. The zero check above keeps this from dividing by zero.
        int currentPage = channelIndex / screenNum;
        startPlaybackChannel(currentPage, channelNo, view, streamType);
    }

    /**
     * 开始或停止录像
     */
    public void startOrStopRecord(VideoSufaceView frameLayout) {
        BCLLog.printActionLog("[startOrStopRecord]-Click the video button");
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return;
        }


        AuMCheckAuthParam auMCheckAuthParam = new AuMCheckAuthParam();
        auMCheckAuthParam.setAuMAuthType(5);
        auMCheckAuthParam.setiChannelNo(currentPlay.getChannelNum());
        auMCheckAuthParam.setStrHostId(mHost.getStrId());

        CheckResult checkResult = null;
        AuMAuthProvider au = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (au != null) {
            checkResult = au.checkAuthWithParam(auMCheckAuthParam, mContext);
        }

        // A missing auth provider or a null result does not block recording. Only an explicit
        // refusal does.
        if (checkResult != null) {
            if (!checkResult.isCan()) {
                mView.showToast(checkResult.getMessage());
                BCLLog.printActionLog("[startOrStopRecord]-No video permission:" + checkResult.getMessage());
                return;
            }
        }

        // Index 4 is 1x, so recording is allowed only at normal speed.
        if (getVideoRateWithChannelNum(currentPlay.getChannelNum()) != 4) {//非1倍速时不可录像
            mView.setRecordState((VideoSufaceView) currentPlay.getFrameLayout(), false);

            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }

        int state = getPlayVideoStateWithChannelNum(currentPlay.getChannelNum());
        // State 2 is frame-step mode, as set by videoStep.
        if (state == 2) {//逐帧播放下不可录像
            mView.setRecordState((VideoSufaceView) currentPlay.getFrameLayout(), false);

            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_videoplay_normal_first));
            return;
        }
        if (currentPlay.getRecordStatus()) {
            stopRecord((VideoSufaceView) currentPlay.getSurfaceView(), true);
        } else {
            startRecord((VideoSufaceView) currentPlay.getSurfaceView());
        }
    }

    /**
     * 视频倍速后退
     */
    public void videoBack(VideoSufaceView frameLayout) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return;
        }

        // Reverse play is refused for hard decoding, DDNS connections and smart cameras. The toast
        // depends on mCurrentDecoderType and whether the connection is ALI.
        if (isHardDecoder(currentPlay) || mHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()
                || mHost.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
            if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_not_support));
            }
            return;
        }

        // Recording is allowed only at 1x, so it is stopped before the rate changes.
        if (currentPlay.getRecordStatus()) {
            stopRecord(frameLayout, false);
        }

        int index = getVideoRateWithChannelNum(currentPlay.getChannelNum());
        // Backward steps walk down the array and wrap: index 4 (1x) -> 3 (-2x) -> 2 (-4x) -> back
        // to 4. Any index above 4, meaning a forward rate, also drops straight to 1x.
        if (index <= playRateMinLimit || index > 4) {
            index = 4;//设置为1倍速
        } else {
            index--;
        }
        int rate = playRateArray[index];
        if (rate < 0) {
            rate = -rate;
        }
        // The index is stored before the player call, so it changes whether or not the call
        // returns 0.
        setVideoRateWithChannelNum(currentPlay.getChannelNum(), index);

        int result;
        if (index == 4) {
            //恢复1倍速
            if (mHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                currentPlay.playBackFastForward(rate);
            }
            result = currentPlay.resumeVideoPlayback();
        } else {
            result = currentPlay.playBackWard(rate);
            stepState = true;
        }

        if (result == 0) {
            if (index != 4) {
                mView.showPlayBtn();
                int speed = Math.abs(playRateArray[index]);
                mView.showToast(speed + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_back_mulriple));
            } else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_slow_error));
        }
    }

    private boolean isHardDecoder(TDPlayer player) {
        if (player == null) {
            return false;
        }
        // Decoder type 0 counts as hard decoding. A null player counts as not hard.
        return player.getDecoderType() == 0;
    }

    /**
     * 视频倍速快进
     */
    public void videoFront(VideoSufaceView frameLayout) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        int result;
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return;
        }
        if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            return;
        }
        if (currentPlay.getRecordStatus()) {
            stopRecord(frameLayout, false);
        }

        // Fast forward needs playback to be running. Recording above is stopped even when this
        // check then fails.
        if (!currentPlay.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return;
        }

        int index = getVideoRateWithChannelNum(currentPlay.getChannelNum());
        // Forward steps wrap the same way: 4 (1x) -> 5 (2x) -> 6 (4x) -> 4. A backward index below
        // 4 returns to 1x instead of stepping.
        if (index < playRateMaxLimit && index >= 4) {
            index++;
        } else {
            index = 4;
        }
        int rate = playRateArray[index];
        if (rate < 0) {
            rate = -rate;
        }

        if (rate == 1) {
            result = currentPlay.playBackFastForward(rate);
            currentPlay.resumeVideoPlayback();
        } else if (rate == 4 && currentPlay.isSupportAliPlayback4Full()) {
            // On players with Ali 4x-full support, 4x is requested as 2x and then switched with
            // setAliPlayBack4Full.
            result = currentPlay.playBackFastForward(2);
            currentPlay.setAliPlayBack4Full();
            stepState = true;
        } else {
            // This is read before setVideoRateWithChannelNum below, so it is the rate being left.
            // Leaving 4x on a player with Ali 4x-full support restarts the progress timer with 1.
            int currentRateIndex = getVideoRateWithChannelNum(currentPlay.getChannelNum());
            if (currentPlay.isSupportAliPlayback4Full()) {
                //当前为4倍速时重启进度计时器
                if (playRateArray != null && playRateArray.length > index && playRateArray[currentRateIndex] == 4) {
                    cancelUpdateTimer();
                    startUpdateProgressTimer(1);
                }
            }
            result = currentPlay.playBackFastForward(rate);
            stepState = true;
        }
        // The index is stored whatever the result of the player call above.
        setVideoRateWithChannelNum(currentPlay.getChannelNum(), index);

        if (result == 0) {
            if (index != 4) {
                mView.showPlayBtn();
                mView.showToast(playRateArray[index] + BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_mulriple));
            } else {
                mView.showPlayPausBtn();
                mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_normal));
            }
        } else {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_error));
        }
    }

    /**
     * 直接设置目标倍速
     *
     * @return true 倍速设置成功，false 失败
     */
    public boolean setPlayRate(int option) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return false;
        }
        VideoSufaceView frameLayout = mView.getCurSelectedImageView();
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }
        if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_decoder_multiple_not_support));
            return false;
        }
        if (!currentPlay.getPlayBackStatus()) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
            return false;
        }

        int targetIndex = PBMPlayRateOption.rateIndexForOption(option);
        // An index past the end of the array falls back to 1x.
        if (targetIndex >= playRateArray.length) {
            targetIndex = defaultVideoRateIndex;
        }
        int rate = playRateArray[targetIndex];
        if (rate < 0) {
            rate = -rate;
        }

        // Recording is allowed only at 1x, so it is stopped before any rate is applied.
        if (currentPlay.getRecordStatus()) {
            stopRecord(frameLayout, false);
        }

        int result;
        // In day fast playback the player is first reset to 1x and resumed. The target rate is
        // applied only if that reset returns 0.
        if (isDayFastPlayBack(currentPlay.getChannelNum()) && rate != 1) {
            result = currentPlay.playBackFastForward(1);
            if (result == 0) {
                currentPlay.resumeVideoPlayback();
                result = applyTargetPlayRate(currentPlay, targetIndex, rate);
            }
        } else {
            result = applyTargetPlayRate(currentPlay, targetIndex, rate);
        }

        if (result == 0) {
            // Here the rate is stored only when the player call returns 0.
            setVideoRateWithChannelNum(currentPlay.getChannelNum(), targetIndex);
            if (targetIndex != defaultVideoRateIndex) {
                mView.showPlayBtn();
                mView.setVideoPlayState(false);
            } else {
                mView.showPlayPausBtn();
                mView.setVideoPlayState(true);
            }
            mView.setMenuBtnState(true);
            syncPlayRateUIIfNeeded();
            return true;
        }
        mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_fast_error));
        return false;
    }

    private int applyTargetPlayRate(TDPlayer player, int targetIndex, int rate) {
        int result;
        if (rate == 1) {
            result = player.playBackFastForward(rate);
            player.resumeVideoPlayback();
        } else if (rate == 4 && player.isSupportAliPlayback4Full()) {
            result = player.playBackFastForward(2);
            player.setAliPlayBack4Full();
            stepState = true;
        } else {
            int currentRateIndex = getVideoRateWithChannelNum(player.getChannelNum());
            if (player.isSupportAliPlayback4Full()
                    && playRateArray != null && playRateArray.length > targetIndex
                    && playRateArray[currentRateIndex] == 4) {
                cancelUpdateTimer();
                startUpdateProgressTimer(1);
            }
            // stepState is set before the call, so it stays true even when the call fails.
            stepState = true;
            result = player.playBackFastForward(rate);
        }
        return result;
    }

    /**
     * 当前正在播放通道的操作位(PBMPlayRateOption)
     */
    public int currentPlayRateOption() {
        if (null == mView || playbackModelManager == null) {
            // Returns 0 when there is no view or manager, or no player for the selected view.
            return 0;
        }
        VideoSufaceView frameLayout = mView.getCurSelectedImageView();
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return 0;
        }
        return PBMPlayRateOption.optionForRateIndex(
                getVideoRateWithChannelNum(currentPlay.getChannelNum()));
    }

    /** 倍速改变后通知界面同步倍速相关UI */
    protected void syncPlayRateUIIfNeeded() {
        // Only views implementing PBMPlayRateUIHost are notified. Other views are skipped.
        if (mView instanceof PBMPlayRateUIHost) {
            ((PBMPlayRateUIHost) mView).syncPlayRateUI();
        }
    }

    /**
     * 视频逐帧回放
     */
    public void videoStep(VideoSufaceView frameLayout) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        TDPlayer currentPlay = playbackModelManager.getPlayerWithSufaceView(frameLayout);
        if (currentPlay == null) {
            return;
        }

        if (currentPlay.getRecordStatus()) {
            stopRecord(frameLayout, false);
        }

        // The video is paused before stepping. State 2 (frame step) is stored even if the step
        // call later fails.
        if (currentPlay.getPlayStatus()) {
            currentPlay.pausePlayback();//先暂停视频
            mView.setVideoPlayState(false);
        }
        setPlayVideoStateWithChannelNum(currentPlay.getChannelNum(), 2);

        int result;

        // After a non-1x or reverse rate, the player is first set back to 1x forward. stepState is
        // cleared here.
        if (stepState) {
            //倍速或倒放时先恢复1倍速顺播
            currentPlay.playBackFastForward(1);
            currentPlay.resumeVideoPlayback();
            stepState = !stepState;
        }
        result = currentPlay.playBackStep();

        if (result != 0) {
            mView.showToast(BCLStringUtils.getString(R.string.pbm_device_remoteplay_player_step_error));
        } else {
            // The back and forward buttons stay disabled after a successful step.
            mView.setBackwardBtnEnable(false);
            mView.setForwardBtnEnable(false);
        }
    }

}
