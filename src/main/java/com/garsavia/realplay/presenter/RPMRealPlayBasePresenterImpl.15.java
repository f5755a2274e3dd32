package com.garsavia.realplay.presenter;

import android.content.Context;
import android.media.AudioManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.TDLinkIntercomUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Base presenter for live view that handles voice talk, local recording and snapshots against
 * TDPlayer instances, reporting results through realPlayView.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter,
        RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * Sound preference applied when a talk ends and when deciding whether to reopen sound for
     * smart hosts during talk.
     */
    protected boolean OPEN_SOUND = true;
    protected Context mContext;
    protected RPMRealPlayViewContract realPlayView;
    private AudioManager audioManager;

    /**
     * Starts a voice talk on the player's host; all view updates and sound changes happen in the
     * SDK callback.
     */
    private void startTalkWithType(final TDPlayer tdPlayer, VideoSufaceView surfaceView,
                                   final boolean isChannelTalk, final boolean isHor) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType start params: tdPlayer=" + tdPlayer
                + ", surfaceView=" + surfaceView
                + ", isChannelTalk=" + isChannelTalk
                + ", isHor=" + isHor);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // A missing player hides the progress bar; a missing host returns without hiding it.
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end tdPlayer is null");
            realPlayView.hideProgressBar();
            return;
        }
        String strHostId = tdPlayer.getDeviceId();
        final Host host = TDDataSDK.getInstance().getHostById(strHostId);
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end host is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk start params: isChannelTalk=" + isChannelTalk);
        tdPlayer.startVoiceTalk(isChannelTalk, new TDSDKListener.TDOpenTalkCallback() {
            @Override
            public void onSuccess() {
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onSuccess");
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                // The talking flag and the player's talk state are set before any sound changes
                // are made.
                isTalking = true;
                BCLLog.i("RPMRealPlayPresenter", "[startTalkWithType]__setTalkBtnState(true)");
                realPlayView.setTalkBtnState(true);
                putTalkStateInPlayer(tdPlayer);
                // While local sound is on, it is switched off for the talk unless the host is an
                // ALI or P2PPRO connection, a SmartCamera, or a smart IPC (type 1) currently on
                // DDNS; those keep playback audio during talk.
                if (tdPlayer.getOpenSoundStatus()) {
                    if (!(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()
                            || (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                            || (host.getSmartIpcType() == 1
                            && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()
                    )))) {
                        closeSound(tdPlayer);
                    }
                } else {
                    // With sound off, SmartCamera and smart IPC over DDNS hosts get sound back
                    // only if OPEN_SOUND is set, while ALI and P2PPRO hosts get it back regardless
                    // of OPEN_SOUND.
                    if ((host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                            || (host.getSmartIpcType() == 1
                            && host.getiCurConntype() == TDEnumeration.ConnType.DDNS.getValue()))
                            && OPEN_SOUND) {
                        openSound(tdPlayer, false);
                    }
                    if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        openSound(tdPlayer, false);
                    }
                }
                // Only SmartCamera or smart IPC hosts can get the separate smart talk view, and
                // only when the intercom type from TDLinkIntercomUtil is false; every other host
                // goes straight to setVoiceTalkStatus(true, true).
                if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()
                        || host.getSmartIpcType() == 1) {
                    if (!TDLinkIntercomUtil.getIntercomType(mContext)) {
                        realPlayView.showSmartTalkView(isHor);
                        tdPlayer.setVoiceTalkStatus(false, true);
                    } else {
                        tdPlayer.setVoiceTalkStatus(true, true);
                    }
                } else {
                    tdPlayer.setVoiceTalkStatus(true, true);
                }
            }

            @Override
            public void onError(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onError result:" + result);
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->startVoiceTalk onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.hideProgressBar();
                // The talk is stopped before any message is chosen, so every error leaves the
                // player out of talk state.
                stopVoiceTalk(tdPlayer);
                if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_OTHERDEVICE_TALK.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_other_device_talk));
                } else if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_TALK.getName());
                } else if (result == TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FULL_SESSION.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_talk_already));
                } else if (result == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_TALK.getName());
                } else if (result == TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getValue()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_talkdisable));
                } else if (result == TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_DEVICE_NOT_SET_AUTH.getName());
                } else if (result == TDConstants.TDDeviceLogonStatus.TDDeviceLogonBusy.getValue()) {
                    realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_DEVICE_BUSY.getName());
                } else if (result != 3) {
                    if (result == TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue()) {
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.au_no_talk_permision));
                    } else {
                        realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_START_TALK_FAILED.getName());
                    }
                }
            }

        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end");
    }

    @Override
    public void setStreamVolume() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume start");
        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }
        int mode = audioManager.getMode();
        if (mode != AudioManager.MODE_IN_COMMUNICATION) {
            // 播放模式，声音的大小是根据多媒体设置里面的系统音量走的，只有通话模式，才会根据通话音量
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end getMode() != AudioManager.MODE_IN_COMMUNICATION");
            return;
        }
        int mVoiceCallMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int mMusicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int mVoiceCallCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // Rescales the call volume onto the music stream's range with integer division, e.g. call
        // volume 5 of max 7 with a music max of 15 gives 5 * 15 / 7 = 10, the remainder being
        // dropped.
        int mTargetVolume = mVoiceCallCurrentVolume * mMusicMaxVolume / mVoiceCallMaxVolume;
        BCLLog.e("TAG", "currentVolume=" + mTargetVolume + "mMusicMaxVolume=" + mMusicMaxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mTargetVolume, Integer.MIN_VALUE);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setStreamVolume end");
    }

    @Override
    public void stopTalk(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk start params: surfaceView=" + surfaceView);
        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk end tdPlayer is null");
            return;
        }
        BCLLog.i("RPMRealPlayPresenter", "[stopTalk]__stopVoiceTalk");
        stopVoiceTalk(tdPlayer);
        // Speakerphone is turned off, then local sound is restored to the OPEN_SOUND preference
        // that was kept while talking.
        setAudioSpeakerphoneOn(false);
        if (OPEN_SOUND) {
            openSound(tdPlayer, false);
        } else {
            closeSound(tdPlayer);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopTalk end");
    }

    @Override
    public void startOrStopRecord(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopRecord start params: surfaceView=" + surfaceView);
        BCLLog.a("[startOrStopRecord]-Click the video button");
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(5);
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            return;
        }
        authParam.setiChannelNo(channel.getiNum());
        authParam.setStrHostId(channel.getHostId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (null != auMAuthProvider) {
            checkResult = auMAuthProvider.checkAuthWithParam(authParam, mContext);
        }

        // A missing auth provider or a null check result lets recording go ahead; only an explicit
        // refusal stops it.
        if (null != checkResult && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopRecord end checkResult.isCan()=" + checkResult.isCan());
            BCLLog.a("[startOrStopRecord]-No video permission:" + checkResult.getMessage());
            return;
        }

        TDPlayer tdPlayer = getPlayerWithSufaceView(surfaceView);
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopRecord end tdPlayer is null");
            return;
        }
        // Starting goes through the permission dialog in startRecord; the recording itself begins
        // in startRecordWithType.
        if (!tdPlayer.getRecordStatus()) {
            startRecord(tdPlayer);
        } else {
            stopRecord(tdPlayer, true);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startOrStopRecord end");
    }

    private void startRecord(TDPlayer tdPlayer) {
        if (null == realPlayView) {
            return;
        }
        /**弹出申请用户授权*/
        realPlayView.showGetRecordPermissionDialog(tdPlayer);
    }

    @Override
    public void startRecordWithType(TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRecordWithType start params: tdPlayer=" + tdPlayer);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRecordWithType end realPlayView is null");
            return;
        }
        Channel channel = getChannelByTDPlayer(tdPlayer);
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRecordWithType end channel is null");
            return;
        }

        // The start time stored on the channel is this reading, while the file name takes its own
        // separate getCurrentTime() reading.
        Client_DVR_TIME curDvrTime = getCurrentTime();
        String recordFileName = getRecordFileName(channel.getHostId(), getCurrentTime(), channel.getHostId(), channel.getStrId());
        int recordVideoState = tdPlayer.startLocalRecord(recordFileName);
        // A non-zero return from startLocalRecord means the recording did not start, so the button
        // and the per-view record state are reset to off.
        if (recordVideoState != 0) {
            BCLLog.a("[startRecord]-Recording failed ret:" + recordVideoState);
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_record_failed));
            realPlayView.setRecordBtnState(false);
            if (null != tdPlayer && tdPlayer.getFrameLayout() != null) {
                realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
            }
        } else {
            BCLLog.a("[startRecord]-Recording succeeded");
            realPlayView.setRecordBtnState(true);
            if (null != tdPlayer && tdPlayer.getFrameLayout() != null) {
                realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), true);
            }
        }

        // The snapshot is taken whether or not recording started.
        String imagePath = getRecordFileImageName(channel.getHostId(), channel.getStrId());
        int picStatus = tdPlayer.capturePicture(imagePath);
        if (picStatus != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.e("surfaceViewEx == null");
            // On capture failure the image path becomes "HW" for decoder type 0 and an empty
            // string otherwise.
            imagePath = (tdPlayer.getDecoderType() == 0 ? "HW" : "");
        }
        // These channel fields are written even when the recording failed to start.
        channel.setImagePath(imagePath);
        channel.setRecordFileName(recordFileName);
        channel.setRecordStartTime(curDvrTime);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startRecordWithType end");
    }

    @Override
    public void catchPicture(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchPicture start params: surfaceView=" + surfaceView);
        BCLLog.a("[catchPicture]-Click the capture button");
        if (null == realPlayView) {
            BCLLog.e("mView == null");
            return;
        }
        /**弹出申请用户授权*/
        realPlayView.showGetPicturePermissionDialog(surfaceView);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchPicture end");
    }

    @Override
    public void startCaptureWithType(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType start params: surfaceView=" + surfaceView);
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (null == surfaceView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        // In split snapshot mode this is the screen count, otherwise the configured screenshots
        // number.
        int show_number = getScreenShotsNumber();
        SystemConfig sysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (sysConfig == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end sysConfig is null");
            return;
        }

        List<VideoSufaceView> views = null;
        if (sysConfig.split_snap == 1) {
            views = realPlayView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<VideoSufaceView>();
            views.add(surfaceView);
        }
        if (views == null || views.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end views is null");
            BCLLog.e("catchPicture:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }
        boolean status = false;
        int hard = 0;
        boolean permission = false;
        int record = 0;
        for (int j = 0, size = views.size(); j < size; j++) {
            // In split snapshot mode each selected view is captured once; otherwise the single
            // given view is captured show_number times.
            int show_number_i = (sysConfig.split_snap == 1 ? 1 : show_number);
            int ret = 0;
            for (int i = 0; i < show_number_i; i++) {
                ret = catchRealPictureBySurfaceView(views.get(j)
                        , (views.size() == 1 && show_number_i == 1)
                        , (i == 0));
            }
            // Codes from catchRealPictureBySurfaceView: 0 captured, 1 no player, no host or not
            // playing, 2 hard decoding not supported, 3 no capture permission. Only the result of
            // the last shot for each view is counted.
            if (ret == 2) {
                hard++;
            } else if (ret == 3) {
                permission = true;
            } else if (ret == 1) {
                record++;
            } else if (ret == 0) {
                status = true;
            }
        }
        if (status) {
            playCatchPictureSound();
            FileUtils.setVibrator(mContext);
        }
        // Permission failure takes precedence. The other two toasts compare counts against
        // show_number, so with split_snap off, one view and a show_number of 3, record and hard
        // are at most 1 and neither toast appears.
        if (permission) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.cl_no_capture_permision));
        } else if (record == show_number) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
        } else if (record + hard == show_number) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_tip_decode_hard_no_support));
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startCaptureWithType end");
    }

    /**
     * 获取截屏图片数量
     */
    private int getScreenShotsNumber() {
        if (null == realPlayView) {
            return 0;
        }
        SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
        if (systemConfig == null) {
            BCLLog.e("systemConfig == null");
            return 0;
        }
        if (systemConfig.split_snap == 1) {
            return realPlayView.getScreenCount();
        } else {
            return systemConfig.getScreenshots_number();
        }
    }

    /**
     * 根据新的播放控制抓图
     *
     * @param isShowThumbnail 是否展示图片
     */
    private int catchRealPictureBySurfaceView(VideoSufaceView surfaceView, boolean isShowThumbnail, boolean isShowCatchAnimate) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView start params: surfaceView=" + surfaceView
                + ", isShowThumbnail=" + isShowThumbnail
                + ", isShowCatchAnimate=" + isShowCatchAnimate);
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end player is null");
            BCLLog.e("player == null");
            return 1;
        }
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end host is null");
            BCLLog.e("catchRealPictureBySurfaceView:host == null");
            return 1;
        }
        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end getPlayStatus:false");
            BCLLog.e("catchRealPictureBySurfaceView:getPlayStatus:false");
            return 1;
        }
        // Decoder type 0 is the hard-decoding case, which cannot be captured unless the host
        // connects over ALI.
        if (player.getDecoderType() == 0
                && host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()
        ) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end capture hard decoding does not support capture");
            BCLLog.a("[catchPicture]-One-screen capture hard decoding does not support capture and electronic amplification");
            return 2;
        }
        // Permission is checked only after the playback and decoder checks, so a view that is not
        // playing reports 1, not 3.
        boolean isCan = checkVideoCaptureAuth(player.getDeviceId(), player.getChannelNum());
        if (!isCan) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end isCan=" + isCan);
            return 3;
        } else {
            catchRealPicture(player,
                    getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum())
                    , isShowThumbnail, isShowCatchAnimate);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPictureBySurfaceView end result:" + 0);
        return 0;
    }

}
