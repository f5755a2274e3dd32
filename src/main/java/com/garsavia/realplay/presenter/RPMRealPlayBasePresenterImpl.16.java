package com.garsavia.realplay.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

public abstract class RPMRealPlayBasePresenterImpl extends
        RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    protected RPMRealPlayViewContract realPlayView;

    private MediaPlayer mediaAudioPlayer;

    protected Context mContext;

    /**
     * realplay模块抓图鉴权
     */
    private boolean checkVideoCaptureAuth(String hostId, int iChannelNo) {
        // Returns false, which blocks the capture, when the host id is empty, the context is null,
        // the auth service cannot be found, or the check returns no result. Only an explicit
        // isCan() of true allows it.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth start params: hostId=" + hostId + ", iChannelNo=" + iChannelNo);

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end hostId is null result:false");
            return false;
        }

        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end mContext is null result:false");
            return false;
        }

        //检测抓拍权限
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        // Auth type 4 is the capture permission, per the comment above. The block toggle below
        // uses type 9 against the same service.
        authParam.setAuMAuthType(4);
        authParam.setiChannelNo(iChannelNo);
        authParam.setStrHostId(hostId);
        AuMAuthProvider mRemoteAuthService = (AuMAuthProvider)
                ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult = null;
        if (mRemoteAuthService != null) {
            checkResult = mRemoteAuthService.checkAuthWithParam(authParam, mContext);
        }

        if (checkResult == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end checkResult is null result:false");

            BCLLog.e("checkVideoCaptureAuth:checkResult == null");

            return false;
        }

        if (!checkResult.isCan()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end checkResult.isCan()=" + checkResult.isCan() + "  result:false");

            BCLLog.printActionLog("[catchPicture]-No permission to capture:" + checkResult.getMessage());

            return false;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkVideoCaptureAuth end result:true");

        return true;
    }

    /**
     * 获取抓图音效并播放
     */
    private void playCatchPictureSound() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playCatchPictureSound start");

        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager == null) {
            return;
        }

        // Reads the system stream, not the media stream. When the system volume is 0 the shutter
        // sound is skipped entirely.
        int systemCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // The player is created once and reused for every capture. MediaPlayer.create can return
        // null, so the check below also covers a failed create.
        if (mediaAudioPlayer == null) {
            mediaAudioPlayer = MediaPlayer.create(mContext, R.raw.rm_zhuatu);
        }
        //只有音量大于0的时候才会播放
        if (mediaAudioPlayer != null && systemCurrentVolume > 0) {
            // If the previous sound is still playing it is rewound rather than started again.
            // Rapid captures therefore restart the sound instead of overlapping it.
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "playCatchPictureSound end");
    }

    @Override
    public void onClickVideoBlock(final boolean isOpen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock start params: isOpen=" + isOpen);

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end realPlayView is null");

            BCLLog.e("realPlayView == null");

            return;
        }
        // Zoom is closed before anything else, even if the permission check below later rejects
        // the toggle.
        realPlayView.closeZoom();

        final Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end channel is null");

            BCLLog.e("channel == null");

            return;
        }

        //检测遮蔽权限
        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        // Auth type 9 is the block permission. A denial is shown to the user, while a null result
        // only returns silently.
        authParam.setAuMAuthType(9);
        authParam.setiChannelNo(channel.getiNum());
        authParam.setStrHostId(channel.getHostId());
        AuMAuthProvider mRemoteAuthService = (AuMAuthProvider)
                ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult = null;
        if (mRemoteAuthService != null) {
            checkResult = mRemoteAuthService.checkAuthWithParam(authParam, mContext);
        }

        if (checkResult == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end checkResult is null");

            BCLLog.e("onClickVideoBlock:checkResult == null");

            return;
        }

        if (!checkResult.isCan()) {
            realPlayView.showToastMsg(checkResult.getMessage());

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end no remote control permission");

            return;
        }

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(channel.getHostId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end device is null");

            BCLLog.e("tdDevice == null");

            return;
        }

        //枪球设备，联动控制所有通道
        final Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        // Gun-ball hosts with more than one channel are toggled as a unit. One request is sent per
        // channel. Single-channel hosts and other devices fall through to the single-channel path.
        if (host != null && host.isGunballProduct() && host.getChannels().size() > 1) {
            if (playerArr == null) {
                return;
            }
            for (int i = 0; i < host.getChannels().size(); i++) {
                final Channel channelItem = host.getChannels().get(i);
                if (channelItem != null) {
                    final int iChannelNo = channelItem.getiNum();
                    // The progress bar is shown once per channel request. Each callback hides it,
                    // so it disappears when the first reply arrives, not the last.
                    realPlayView.showProgressBar();

                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState start params: channelNo=" + iChannelNo + ", isOpen=" + isOpen);

                    tdDevice.setVideoBlockState(iChannelNo, isOpen, new TDSDKListener.TDSetVideoBlockCallBack() {

                        @Override
                        public void onSuccess(boolean result) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onSuccess result:" + result);

                            // Callbacks may arrive after the view has been released, so the view
                            // is checked again here.
                            if (realPlayView == null) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onSuccess realPlayView is null");

                                BCLLog.e("realPlayView == null");

                                return;
                            }

                            if (result) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_success));

                                if (isOpen) {
                                    // Recording and talk are stopped only when blocking is turned
                                    // on. This acts on the currently selected screen, not on the
                                    // channel in this reply.
                                    stopRecordAndTalk();
                                }
                                if (playerArr == null) {
                                    return;
                                }
                                for (TDPlayer mTDPlayer : playerArr) {
                                    if (mTDPlayer == null) {
                                        return;
                                    }
                                    Channel channel = getChannelByTDPlayer(mTDPlayer);
                                    // Every open player showing this channel, matched by string
                                    // id, gets the block overlay. The selected screen is not the
                                    // only one updated.
                                    if (channel != null && TextUtils.equals(channel.getStrId(), channelItem.getStrId())) {
                                        // isStartPlay is false because this call follows a user
                                        // toggle, not a play start.
                                        setVideoBlockState(isOpen, false, (VideoSufaceView) mTDPlayer.getSurfaceView(), host);
                                    }
                                }
                            } else {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
                            }

                            realPlayView.hideProgressBar();
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onError result:" + errorCode);

                            if (realPlayView == null) {
                                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onError realPlayView is null");

                                BCLLog.e("realPlayView == null");

                                return;
                            }

                            ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));

                            realPlayView.hideProgressBar();
                        }
                    });

                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end");
                }
            }
        } else {
            final int iChannelNo = channel.getiNum();
            realPlayView.showProgressBar();

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState start params: channelNo=" + iChannelNo + ", isOpen=" + isOpen);

            tdDevice.setVideoBlockState(iChannelNo, isOpen, new TDSDKListener.TDSetVideoBlockCallBack() {

                @Override
                public void onSuccess(boolean result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onSuccess result:" + result);

                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onSuccess realPlayView is null");

                        BCLLog.e("realPlayView == null");

                        return;
                    }

                    if (result) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_success));

                        if (isOpen) {
                            stopRecordAndTalk();
                        }

                        // In the single-channel path the overlay goes on the selected screen. The
                        // host is looked up again when the reply arrives.
                        setVideoBlockState(isOpen, false, realPlayView.getCurSelectedImageView(),
                                TDDataSDK.getInstance().getHostById(channel.getHostId()));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));
                    }

                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onError result:" + errorCode);

                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock->setVideoBlockState onError realPlayView is null");

                        BCLLog.e("realPlayView == null");

                        return;
                    }

                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rmp_set_video_block_fail));

                    realPlayView.hideProgressBar();
                }
            });

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickVideoBlock end");
        }
    }

    /**
     * 停止录像和对讲
     */
    private void stopRecordAndTalk() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk start");

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk end realPlayView is null");

            BCLLog.e("realPlayView == null");

            return;
        }
        VideoSufaceView curSelectedImageView = realPlayView.getCurSelectedImageView();
        if (curSelectedImageView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk end curSelectedImageView is null");

            BCLLog.e("curSelectedImageView == null");

            return;
        }

        TDPlayer player = getPlayerWithSufaceView(curSelectedImageView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk end player is null");

            BCLLog.e("player == null");

            return;
        }
        if (player.getRecordStatus()) {
            stopRecord(player, false);
        }
        if (player.getTalkStatus()) {
            //停止对讲
            BCLLog.i("RPMRealPlayPresenter", "[stopRecordAndTalk]__stopVoiceTalk");
            stopVoiceTalk(player);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "stopRecordAndTalk end");
    }

    /**
     * 设置视频遮蔽状态
     *
     * @param isOpen        视频遮蔽打开 yes
     * @param isStartPlay   遮蔽的屏幕上如果有播放器，那么再次点击播放的处理
     */
    public void setVideoBlockState(boolean isOpen, boolean isStartPlay, final VideoSufaceView surfaceView, Host host) {
        // Saves the block state on the host, updates the toolbar when this host's channel is on
        // the selected screen, then shows or removes the overlay. Returns early without changes if
        // the view, surface or host is null.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState start params: isOpen=" + isOpen + ", isStartPlay=" + isStartPlay + ", surfaceView=" + surfaceView + ", host=" + host);

        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end realPlayView is null");

            return;
        }
        if (surfaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end surfaceView is null");

            BCLLog.e("surfaceView == null");

            return;
        }

        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end host is null");

            BCLLog.e("host == null");

            return;
        }
        // The state is stored on the host before the selected-channel lookup, so it is kept even
        // when no channel is selected.
        setVideoBlockOpenStateToHost(host, isOpen);
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel != null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end channel is null");

            // Toolbar state and the super-zoom picker follow the block only when the selected
            // screen belongs to this host. The picker is hidden while blocked.
            if (isCurrentSelectScreen(host.getStrId(), channel.getStrId())) {
                realPlayView.setVideoBlockState(isOpen, isStartPlay);

                realPlayView.checkSuperZoomScalePickViewVisibility(!isOpen);
            }
        }

        // While blocked, the block overlay is shown in place of any encrypted or playing state of
        // the screen.
        if (isOpen) {
            //视频遮蔽优先显示
            showVideoBlockView(surfaceView);
        } else {
            dismissVideoBlockView(surfaceView);

            //遮蔽去掉之后，判断通道是否还加密
            boolean videoEncrypt = getCurrentPlayVideoEncrypt(surfaceView);
            if (channel != null && videoEncrypt) {
                String tdVideoDecrypt = TDDataSDK.getInstance().getVideoDecryptWithType(0, channel.getStrId());
                if (TextUtils.isEmpty(tdVideoDecrypt)) {
                    //没有密码就设置加密的图标
                    realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                } else {
                    final TDPlayer player = getPlayerWithSufaceView(surfaceView);
                    if (player == null) {
                        BCLLog.e("player == null");

                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState end player is null");

                        return;
                    }

                    // The password is logged only in the form returned by getAesEncrypt.
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState->videoDecrypt start params: password=" + TDDataSDK.getInstance().getAesEncrypt(tdVideoDecrypt));

                    player.videoDecrypt(tdVideoDecrypt, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                        public void onSuccess(boolean result) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setVideoBlockState->videoDecrypt onSuccess result:" + result);

                            if (!result) {
                                realPlayView.setPlayStatusWithImageView(surfaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                            }
                        }
                    });
                }

            }

        }
    }

    /**
     * 显示视频屏蔽
     */
    private void showVideoBlockView(VideoSufaceView surfaceView) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView start params: surfaceView=" + surfaceView);

        if (realPlayView == null) {
            return;
        }
        if (surfaceView == null) {
            return;
        }
        realPlayView.showVideoBlockView(surfaceView, BCLStringUtils.getString(R.string.rpm_device_shied));

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView end");
    }

    @Override
    public boolean getCurrentPlayVideoEncrypt(VideoSufaceView surfaceView) {
        // A surface with no player counts as not encrypted.
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player != null) {
            return player.isVideoEncrypt();
        }
        return false;
    }

    @Override
    public boolean offVideoBlockIsOpenPTZ() {
        // Returns true only in non-group mode with exactly one screen whose player maps to a known
        // host with a channel list. The host must also pass the device checks below.
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        if (realPlayView.getScreenCount() != 1) {
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.e("tdPlayer == null");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }

        if (host.getChannels() == null) {
            BCLLog.e("host == null");
            return false;
        }

        //双目设备和订阅不支持单独关闭视频遮蔽的情况
        if (TDDataSDK.getInstance().isBinocularDevice(host) ||
                (host.isShare() && host.getChannels().size() != host.getiChannelCount())) {
            return false;
        }

        return true;
    }

    @Override
    public void getPTZAutoOpenAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility start");

        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end realPlayView is null");

            BCLLog.e("realPlayView == null");

            return;
        }

        if (mContext == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end mContext is null");

            BCLLog.e("mContext == null");

            return;
        }

        // Abilities are only loaded in full screen and with PTZ permission. Otherwise the call
        // returns without touching the view.
        if (!realPlayView.isFullScreen()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end !realPlayView.isFullScreen()");

            return;
        }

        if (!hasPTZAuth(true)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end !hasPTZAuth(true)");

            return;
        }

        // 3D, preset and cruise rights are refreshed every time. Path reset, focus and wiper are
        // queried only when no PTZ ability info has been loaded yet.
        if (getTDPtzAbilityInfo() != null) {
            get3DPresetCruiseAuthority();
        } else {
            get3DPresetCruiseAuthority();

            getPTZPathResetAuthority();
            getFocusEnable();
            getWiperEnable();
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZAutoOpenAbility end");
    }

}
