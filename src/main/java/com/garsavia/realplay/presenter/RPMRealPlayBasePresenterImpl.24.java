package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import java.util.List;

/**
 * Shared presenter logic for live view. Every entry point returns early when the view is not
 * attached.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected RPMRealPlayViewContract realPlayView;
    protected Context mContext;
    protected Host host;


    
    @Override
    public void getVideoStream(final String hostId, final int channelNum, int streamType, List<CGIDefinition.DefinitionPara> definitionParaList) {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        if (hostId == null) return;
        // Any definition already stored for this host, channel and group ends the method, so the
        // device resolution is only queried while nothing has been stored.
        CGIDefinition.DefinitionPara localDefinitionPara = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(hostId, channelNum, groupId);
        if (localDefinitionPara != null) {
            BCLLog.e("CurrentSelectDefinitionPara != null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }
        // Stream type 1 stores level 0 straight away and never queries the device.
        if (streamType == 1) {
            CGIDefinition.DefinitionPara para = new CGIDefinition.DefinitionPara();
            para.setLevelId(0);
            RPMLocalConfigUtil.setCurrentDefinitionPara(hostId, channelNum, groupId, para);
            RPMLocalConfigUtil.setCurrentSelectLevel(hostId, channelNum, 0, groupId);
            return;
        }
        tdDevice.getVideoStream(channelNum, streamType, new TDSDKListener.TDGetVideoStreamCallBack() {
            @Override
            public void onSuccess(int result, CGIStreamingChannel cgiStreamingChannel) {
                BCLLog.e("getVideoStream--onsuccess:" + cgiStreamingChannel);
                if (cgiStreamingChannel == null) return;
                CGIStreamingChannel.Video video = cgiStreamingChannel.getVideo();
                if (video == null) return;
                // A null stream reply or null video part leaves the stored selection unchanged.
                int pixInDeviceSC = video.getVideoResolutionWidth() * video.getVideoResolutionHeight();

                CGIDefinition.DefinitionPara defPara = new CGIDefinition.DefinitionPara();
                // Below 1080p the lowest level is used; otherwise the first level that covers the device resolution
                if (pixInDeviceSC < 1920 * 1080) {
                    defPara.setLevelId(0);
                    RPMLocalConfigUtil.setCurrentDefinitionPara(hostId, channelNum, groupId, defPara);
                    RPMLocalConfigUtil.setCurrentSelectLevel(hostId, channelNum, 0, groupId);
                } else if (definitionParaList != null && !definitionParaList.isEmpty()) {
                    // The first entry whose pixel count is at least the device's wins, so list
                    // order decides the level. Example: a 2560x1440 device has 3,686,400 pixels
                    // and skips a 1920x1080 entry (2,073,600), then takes a 2560x1440 entry. If no
                    // entry is large enough, nothing is stored.
                    for (CGIDefinition.DefinitionPara para : definitionParaList) {
                        if (para == null) continue;
                        int pixInSupportSC = para.getVideoWidth() * para.getVideoHeight();
                        // The comparison is strict, so an entry with exactly the device resolution
                        // is accepted.
                        if (pixInDeviceSC > pixInSupportSC) continue;

                        RPMLocalConfigUtil.setCurrentDefinitionPara(hostId, channelNum, groupId, para);
                        RPMLocalConfigUtil.setCurrentSelectLevel(hostId, channelNum, para.getLevelId(), groupId);
                        return;
                    }
                }
            }

            @Override
            public void onError(int errorCode) {

            }
        });
    }



    @Override
    public void doFishEyeRealPlay() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        // Touch is intercepted before playback starts. startFishEyePlayOnly releases it again only
        // when starting fails.
        realPlayView.setPanelInterceptTouch(true);
        onClickSplitBtn(1);
        startFishEyePlayOnly();
    }

    private void startFishEyePlayOnly() {
        if (realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return;
        }
        int result = startFishEyeRealPlay();
        // Only a 0 result marks fisheye mode as active and disables the split button.
        if (result == 0) {
            realPlayView.setPlayFishEey(true);
            realPlayView.setSpliteBtnState(false);
        } else {
            realPlayView.setPanelInterceptTouch(false);
        }
    }

    @Override
    public int startFishEyeRealPlay() {
        BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay start");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return -1;
        }
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end channel is null");
            BCLLog.e("channel == null");
            return -1;
        }
        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end hostId is null");
            BCLLog.e("hostId == null");
            return -1;
        }
        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
        if (player == null) {
            player = TDEasySDK.getInstance().createPlayer(hostId, channel.getiNum(), getStreamType(realPlayView.getScreenCount()));
            if (player == null) {
                BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end player is null");
                return -1;
            }
        }
        VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end surfaceView is null");
            BCLLog.e("surfaceView == null");
            return -1;
        }
        // Fisheye playback is refused while the live stream is still encrypted.
        if (player.isRealPlayEncrypt()) {
            BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end player.isRealPlayEncrypt()");
            return -1;
        }
        // A stored place type and show type are reused only when both are set. If either is
        // missing, ceiling placement with the fisheye view is used instead.
        if (FishEyePlayerManage.getInstance().getPlaceType() != null && FishEyePlayerManage.getInstance().getShowType() != null) {
            FishEyePlayerManage.getInstance().createVideoView(surfaceView, FishEyePlayerManage.getInstance().getPlaceType(), FishEyePlayerManage.getInstance().getShowType(), null);
        } else {
            FishEyePlayerManage.getInstance().createVideoView(surfaceView, FishEyeSDKMacro.FishEyePlaceType.PLACE_CEILING, FishEyeSDKMacro.FishEyeShowType.TYPE_FISH, null);
        }
        int result = FishEyePlayerManage.getInstance().startRealPlay(player.getPlayerId());
        BCLLog.i("【BCLI-GarsaVia】", "startFishEyeRealPlay end result:" + result);
        return result;
    }


    @Override
    public void getAudioAlertAbility(final String hostId, final Channel channel, final boolean isStopOrStart) {
        if (mContext == null) {
            BCLLog.e("【BCLI-GarsaVia】", "mContext == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility start params: hostId=" + hostId + ", channel=" + channel);
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host != null) {
            boolean haveRemotePermission = false;
            AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (auMAuthProvider != null) {
                haveRemotePermission = auMAuthProvider.checkHostHaveRemotePermission(mContext, host);
            }
            // A shared host without remote permission hides the button, but only when this channel
            // is on the selected screen. The device ability query is then skipped. A host that is
            // not found skips this check.
            if (host.isShare() && !haveRemotePermission) {//没有远程权限时隐藏音频语音按钮
                if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                    realPlayView.setAudioAlertBtnShow(false, false);
                }
                BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end host.isShare() and no haveRemotePermission");
                return;
            }
        }
        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end device is null");
            return;
        }
        int getWorkState = tdDevice.getDeviceWorkState();
        // 1: device is in low-power state
        if (getWorkState == 1) {
            BCLLog.i("【BCLI-GarsaVia】", "getGroupSuperResolutionInfo end WORK_STATE_LOW_POWER");
            return;
        }
        TDCommonAbilityManager.getInstance().getIsSupportAudioAlertAbility(tdDevice, host, channel, isStopOrStart, new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
            @Override
            public void isSupport(boolean isSupport) {
                BCLLog.i("【BCLI-GarsaVia】", "startTalkWithType->getIsSupportSettingTalkParam end result:" + isSupport);
                // A host that was not found reaches this point as null, so the button is never
                // updated for it.
                if (host == null) {
                    BCLLog.e("host == null");
                    return;
                }
                if (realPlayView == null) {
                    BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // The reply can arrive after the selection has changed, so only the currently
                // selected screen is updated.
                if (channel != null && isCurrentSelectScreen(hostId, channel.getStrId())) {
                    boolean btnVisible = false;
                    boolean btnEnable = false;
                    if (isSupport) {
                        boolean isVideoBlockOpen = getVideoBlockOpenStateFromHost(host);
                        btnVisible = true;
                        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                        if (player != null) {
                            // A supported button is always visible. It is enabled only while video
                            // block is off and the player is playing, and it stays disabled when
                            // there is no player.
                            btnEnable = !isVideoBlockOpen && player.getPlayStatus();
                        }
                    }
                    realPlayView.setAudioAlertBtnShow(btnVisible, btnEnable);
                }
            }
        });
        BCLLog.i("【BCLI-GarsaVia】", "getAudioAlertAbility end");
    }



    @Override
    public void getSoftShutDownEnable(String hostId, Channel channel) {
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable start params: hostId=" + hostId + ", channel=" + channel);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host != null) {
            boolean haveRemotePermission = false;
            AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            if (auMAuthProvider != null) {
                haveRemotePermission = auMAuthProvider.checkHostHaveRemotePermission(mContext, host);
            }
            // Same permission rule as the audio alert button: shared hosts without remote
            // permission get the soft shutdown control hidden and disabled.
            if (host.isShare() && !haveRemotePermission) {//没有远程权限时隐藏软关机按钮
                if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                    realPlayView.setIsSupportSoftShutdown(hostId, false, false);
                }
                BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end host.isShare()");
                return;
            }
        }
        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (tdDevice == null) {
            BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end device is null");
            return;
        }
        // Only IP cameras added over P2PPRO continue. Every other device returns without updating
        // the view, so the control keeps its previous state.
        if (tdDevice.getiDevTypeId() != com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || tdDevice.getAddType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "not p2ppro IPC");
            return;
        }
        boolean softShutDownStatus = tdDevice.getSoftShutdownEnable();
        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
            TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (player != null) {
                // The second flag follows the player's play status and is false when no player
                // exists.
                realPlayView.setIsSupportSoftShutdown(hostId, softShutDownStatus, player.getPlayStatus());
            } else {
                realPlayView.setIsSupportSoftShutdown(hostId, softShutDownStatus, false);
            }
        }
        BCLLog.i("【BCLI-GarsaVia】", "getSoftShutDownEnable end");
    }

    @Override
    public void setWindowStyle() {
        BCLLog.i("【BCLI-GarsaVia】", "setWindowStyle start");
        BCLLog.a("[setWindowStyle]-Update corridor mode status data source");
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setWindowStyle end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        VideoSufaceView surfaceView = realPlayView.getCurSelectedImageView();
        if (surfaceView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "setWindowStyle end curSuface is null");
            BCLLog.e("curSuface == null");
            return;
        }
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel != null) {
            Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
            if (host != null) {
                if (player == null) {
                    // With no player bound to the surface, the style is initialised as not
                    // playing. A missing channel or host removes the style instead.
                    realPlayView.initWindowStyle(host.getStrId(), channel.getStrId(), false);
                } else {
                    realPlayView.initWindowStyle(host.getStrId(), channel.getStrId(), player.getPlayStatus());
                }
            } else {
                realPlayView.removeWindowStyle();
            }
        } else {
            realPlayView.removeWindowStyle();
        }
        BCLLog.i("【BCLI-GarsaVia】", "setWindowStyle end");
    }


    @Override
    public void videoIsEncrypted(final TDPlayer player) {
        BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted start params: player=" + player);
        if (realPlayView == null) {
            BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted end realPlayView is null");
            return;
        }

        if (player == null) {
            BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted end player is null");
            return;
        }
        realPlayView.setSuperZoomScalePickViewVisibility(false);
        realPlayView.closeZoom();
        player.setVideoEncrypt(true);

        final Channel channel = getChannelWithHostIdAndChannelNum(player.getDeviceId(), player.getChannelNum());
        // The channel's entry is reset to false before any key lookup. The decrypt callback resets
        // it again whatever the outcome.
        decryptMap.put(channel.getiNum(), false);
        String channelId = channel.getStrId();
        if (channelId == null) {
            BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted end channelId is null");
            return;
        }
        // Type 0 looks up the stored key for this channel. An empty result means no key is stored,
        // and the user is shown the encrypted prompt.
        String key = TDDataSDK.getInstance().getVideoDecryptWithType(0, channelId);
        if (TextUtils.isEmpty(key)) {
            realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(com.garsavia.R.string.rpm_device_encrpt));
            realPlayView.updateChannelPlayState(player.getChannelNum(), false, -1, player.getDeviceId());
            // The menu and stream type buttons are disabled only when this player's view is the
            // selected one.
            if (realPlayView.getCurSelectedImageView().getId() == player.getFrameLayout().getId()) {
                realPlayView.setStreamTypeBtnEnable(false);
                final Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                realPlayView.setMenuBtnEnable(false, getVideoBlockOpenStateFromHost(host));
            }
            if (isSupportTwoSDStream(host)) {
                realPlayView.setStreamTypeBtnEnable(false);
            }
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
            // Fisheye mode cannot run on an encrypted stream, so it is stopped and the flag is
            // cleared. The decrypt failure path does the same.
            if(realPlayView.isPlayFishEey()){
                stopFishEyeRealPlay();
                realPlayView.setPlayFishEey(false);
            }
        } else {
            // The key is written to the log only in the form returned by getAesEncrypt.
            BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypte->videoDecrypt start params: password=" + TDDataSDK.getInstance().getAesEncrypt(key));
            player.videoDecrypt(key, new TDSDKListener.TDRealPlayDecryptCallBack() {
                @Override
                public void onSuccess(boolean result) {
                    BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypte->videoDecrypt onSuccess result:" + result);
                    if (player == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypte->videoDecrypt onSuccess player is null");
                        return;
                    }
                    if (realPlayView == null) {
                        BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypte->videoDecrypt onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    decryptMap.put(channel.getiNum(), false);
                    if (result) {//视频解密成功
                        player.setVideoEncrypt(false);
                        final Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                        // For ALI connections the first frame is marked as already received before
                        // playback restarts.
                        if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                            player.setHasFirstFram(true);
                        }
                        player.resumeRealPlayProgress();
                        realPlayView.setPlayStatusWithImageView((VideoSufaceView) player.getFrameLayout(), 1, getEntry(com.garsavia.R.string.rpm_device_videoplay_loading));
                        // Playback restarts on the same surface with the player's current stream
                        // type once the encrypted flag is cleared.
                        startPlayWithHostIdAndChannelNo(channel, channel.getHostId(), channel.getiNum(), (VideoSufaceView) player.getFrameLayout(), player.getStreamType(), true);
                    } else {
                        BCLLog.i("videoIsEncrypted", "videoDecrypt failed");
                        realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) player.getFrameLayout(), null);
                        if(realPlayView.isPlayFishEey()){
                            stopFishEyeRealPlay();
                            realPlayView.setPlayFishEey(false);
                        }
                    }
                }
            });
        }
        BCLLog.i("【BCLI-GarsaVia】", "videoIsEncrypted end");
    }

}
