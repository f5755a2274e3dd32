package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.SDKMacro;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.fisheyesdk.FishEyePlayerManage;
import com.mobile.fisheyesdk.FishEyeSDKMacro;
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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.concurrent.TimeUnit;

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    private static final int FISH_EYE_RETRY_DELAY = 500;
    private static final int FISH_EYE_RETRY_TIMES = 3;
    public int fishEyeEnableFailTimes = 0;
    protected Host host;

    protected Context mContext;
    protected RPMRealPlayViewContract realPlayView;
    private boolean waitFirstFrameOpenFishEye;

    /**
     * Starts preview of one channel in a surface. Playback starts only when the channel and the
     * device pass their status and permission checks; otherwise the window shows a status image
     * and text instead. A null channel or view, or an unknown device, returns with nothing shown.
     */
    public void startPlayChannelWithGroupIndex(VideoSufaceView surfaceView, final Channel channel, final int streamType, int curScreenNum) {
        BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex start params: surfaceView=" + surfaceView + ", channel=" + channel + ", streamType=" + streamType + ", curScreenNum=" + curScreenNum);
        BCLLog.a("[startPlayChannelWithGroupIndex]-Preview Playback channel:" + channel + " streamType:" + streamType + " curScreenNum:" + curScreenNum);
        if (null == channel) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex end channel is null");
            BCLLog.e("surfaceView == null");
            return;
        }
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        final String hostId = channel.getHostId();
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if (null == easyDevice) {
            BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex end easyDevice is null");
            return;
        }
        // Only a channel with status 1 on a device with logon status 1 goes on to the permission
        // checks and playback. Any other combination is shown as offline or as having no
        // permission.
        if (channel.getStatus() == 1 && easyDevice.getDeviceLogonStatus() == 1) {
            int iNum = channel.getiNum();
            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, iNum);
            // A known permission value other than 1 blocks playback. A null channel auth lets the
            // channel through to the auth service check.
            if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_get_channel_authority_get_fail));
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_channel_play_authority_no));
                }
                if (realPlayView != null) {
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                }
                return;
            }

            AuMCheckAuthParam authParam = new AuMCheckAuthParam();
            authParam.setAuMAuthType(1);
            authParam.setiChannelNo(iNum);
            authParam.setStrHostId(hostId);

            AuMAuthProvider service = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
            CheckResult result = null;
            if (null != service) {
                result = service.checkAuthWithParam(authParam, mContext);
            }

            // Playback needs both a resolved auth service and its approval. Without them, the
            // block, fish-eye and audio abilities are still queried with isStartPlay true, so the
            // window's controls match the device.
            if (null != result && result.isCan()) {
                startPlayWithHostIdAndChannelNo(channel, hostId, iNum, surfaceView, streamType, false);
            } else {
                setWindowStyle();
                getVideoBlockAuthority(channel.getHostId(), channel, false, true);
                getFishEyeModeEnable(channel.getHostId(), channel, false, true);
                final Host host = TDDataSDK.getInstance().getHostById(hostId);
                if (null != host) {
                    getAudioAlertAbility(channel.getHostId(), channel, host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue());
                }
                // Flags the channel while the share authorization is being fetched.
                channel.setGettingShareAuth(true);
                realPlayView.setPlayStatusWithImageView(surfaceView, 0, result.getMessage());
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
        } else {
            setWindowStyle();
            final TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId,
                    channel.getiNum());
            // In the offline path, a permission error takes precedence over the network and device
            // status messages.
            if (channelAuth != null && channelAuth.getRmtRealplayAuth() != TDEnumeration.TDChannelAuthStatus.TDChannelHaveAuth.getValue()) {
                if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_get_channel_authority_get_fail));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview failed to obtain permissions. Please disconnect and reconnect later");
                } else {
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0,
                            getEntry(R.string.rpm_channel_play_authority_no));
                    BCLLog.a("[startPlayChannelWithGroupIndex]-Preview No preview permission");
                }
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            } else {
                BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex->isNetWorkOnLineAsync start");
                // The result arrives asynchronously, so the view may already be gone when it does;
                // the callback checks for that first.
                TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                    @Override
                    public void isAvailable(boolean result) {
                        if (null == realPlayView) {
                            return;
                        }
                        BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex->isNetWorkOnLineAsync isAvailable result:" + result);
                        if (!result) {
                            realPlayView.setPlayStatusWithImageView(surfaceView, 4,
                                    getEntry(R.string.rpm_network_anomaly));
                        } else {
                            if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                realPlayView.setPlayStatusWithImageView(surfaceView, 4,
                                        getEntry(R.string.rpm_device_videoplay_player_unline));
                            } else {
                                // A free channel gets status 12 and any other status gets 4. The
                                // text is built from the channel's status and sub status.
                                realPlayView.setPlayStatusWithImageView(surfaceView,
                                        channel.getStatus() == SDKMacro.TDChannelStatusType.TDChanneFree.getType() ?
                                                12 : 4,
                                        getChannelOffLineSubStartDescribe(channel.getStatus(),
                                                channel.getSubStatus()));
                            }

                            setVideoPlaySurfaceBg(channel, surfaceView);
                            if (null != surfaceView) {
                                surfaceView.removeAllViews();
                            }
                        }
                    }
                });
                BCLLog.a("[startPlayChannelWithGroupIndex]-The preview camera doesn't seem to be connected. Please check");
            }
        }

        // Runs on every path that got past the early returns, offline ones included. Multi-screen
        // layouts disable the stream-type button unless isSupportTwoSDStream holds for the host
        // field. With one screen, or when it holds, only encrypted video disables the button.
        if (curScreenNum != 1 && !isSupportTwoSDStream(host)) {
            realPlayView.setStreamTypeBtnEnable(false);
        } else {
            TDPlayer playerWithHostIdAndChannelNo = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (playerWithHostIdAndChannelNo != null && playerWithHostIdAndChannelNo.isVideoEncrypt()) {
                realPlayView.setStreamTypeBtnEnable(false);
            } else {
                realPlayView.setStreamTypeBtnEnable(true);
            }
        }
        // The caption is set even when playback did not start.
        realPlayView.setHostChannelCaption(surfaceView, channel.getStrCaption(), channel.getStrId());
        BCLLog.i("【BCLI-GarsaVia】", "startPlayChannelWithGroupIndex end");
    }

    @Override
    public void getFishEyeModeEnable(final String hostId, final Channel channel, final boolean isShowProgressBar, final boolean isStartPlay) {
        BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable start params: hostId=" + hostId + ", channel=" + channel + ", isShowProgressBar=" + isShowProgressBar + ", isStartPlay=" + isStartPlay);
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (null == channel) {
            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        // The device is queried only for ALI and P2PPRO connections; any other host is marked
        // unsupported at once.
        if (null != host &&
                (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ||
                        host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            if (isShowProgressBar) {
                realPlayView.showProgressBar();
            }
            final TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(hostId);
            if (null == device) {
                BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end device is null");
                realPlayView.hideProgressBar();
                return;
            }

            // 1 means the device is in its low power work state
            if (device.getDeviceWorkState() == 1) {
                // Returns without changing the channel's fish-eye flag.
                BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end WORK_STATE_LOW_POWER");
                return;
            }

            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable start params: channelNum=" + channel.getiNum());
            device.getFishEyeModeEnable(channel.getiNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int mode) {
                    BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable onSuccess result:" + mode);
                    if (null == realPlayView) {
                        BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    if (mode == 1) {
                        // host is non-null here because the outer branch required it.
                        if (isCurrentSelectScreen(hostId, channel.getStrId()) && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
                            TDPlayer playerWithHostIdAndChannelNo = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
                            if (playerWithHostIdAndChannelNo != null) {
                                realPlayView.setIsSupportFishEye(true,
                                        playerWithHostIdAndChannelNo.getPlayStatus());
                            } else {
                                realPlayView.setIsSupportFishEye(true, false);
                            }
                        }
                        // The channel flag is stored whatever screen is selected; only the
                        // selected screen's buttons change.
                        setFishEyeStateToHost(channel, true);
                    } else {
                        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                            realPlayView.setIsSupportFishEye(false, false);
                        }
                        setFishEyeStateToHost(channel, false);
                        // The progress bar is hidden in this branch only; the mode 1 branch leaves
                        // it as it is.
                        realPlayView.hideProgressBar();
                    }
                }

                @Override
                public void onError(int errorId) {
                    BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable onError result:" + errorId);
                    if (null == realPlayView) {
                        BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable->getFishEyeModeEnable realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // With FISH_EYE_RETRY_TIMES at 3 and a 500 ms delay, repeated errors starting
                    // from 0 lead to 3 retries, about 1.5 s of delay and 4 queries in all, before
                    // falling back to unsupported.
                    if (fishEyeEnableFailTimes < FISH_EYE_RETRY_TIMES) {
                        Observable.timer(FISH_EYE_RETRY_DELAY, TimeUnit.MILLISECONDS)
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // The count goes up before the retry so that the next
                                        // onError sees the new value. The retry re-enters the
                                        // whole method, which repeats the connection-type and
                                        // low-power checks.
                                        fishEyeEnableFailTimes++;
                                        getFishEyeModeEnable(hostId, channel, isShowProgressBar, isStartPlay);
                                    }
                                })
                                .subscribe();
                    } else {
                        // Resetting the count gives the next series of failures a fresh set of
                        // retries.
                        fishEyeEnableFailTimes = 0;
                        if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                            realPlayView.setIsSupportFishEye(false, false);
                        }
                        setFishEyeStateToHost(channel, false);
                        realPlayView.hideProgressBar();
                    }
                }
            });

            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end");
        } else {
            if (isCurrentSelectScreen(hostId, channel.getStrId())) {
                realPlayView.setIsSupportFishEye(false, false);
            }
            BCLLog.i("【BCLI-GarsaVia】", "getFishEyeModeEnable end getiConnType is not ALI,P2PPRO");
            setFishEyeStateToHost(channel, false);
        }
    }

    private void setFishEyeStateToHost(Channel channelId, boolean isSupportFishEye) {
        if (null == channelId) {
            BCLLog.e("channel == null");
            return;
        }
        channelId.setSupportFishEye(isSupportFishEye);
    }

    @Override
    public void onClickFishEyeBtn(boolean isVer) {
        BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn start params: isVer=" + isVer);
        if (null == realPlayView) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (null == realPlayView.getCurrentSufaceView()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end currentSufaceView is null");
            BCLLog.e("currentSufaceView == null");
            return;
        }
        // The player comes from the selected image view, while the check above uses the current
        // surface view.
        TDPlayer curPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (null == curPlayer) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end tdPlayer is null");
            BCLLog.e("tdPlayer == null");
            return;
        }
        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(curPlayer.getDeviceId());
        if (null == tdDevice) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(curPlayer.getDeviceId());
        if (host == null) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end host is null");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return;
        }
        // SmartCamera devices are refused even on ALI or P2PPRO connections.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end getiDevTypeId()=SmartCamera");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            return;
        }
        if (!curPlayer.getPlayStatus()) {
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end !tdPlayer.getPlayStatus()");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        // Encrypted real-play is refused before any layout or stream change.
        if (curPlayer.isRealPlayEncrypt()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support_fish_with_encrypt));
            return;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            // Entry into fish-eye mode closes zoom, saves the previous layout through
            // setLastScreenCount and then switches to a single screen.
            if (!realPlayView.isPlayFishEey()) {
                realPlayView.closeZoom();
                realPlayView.setPlayFishEey(true);

                realPlayView.setLastScreenCount();
                // Cleared before the split, so a value left from an earlier entry cannot block
                // startFishEyePlayOnly below.
                waitFirstFrameOpenFishEye = false;

                // The count is captured before splitting so the layout can be restored if no
                // player or surface is found afterwards.
                int curScreenCount = realPlayView.getScreenCount();
                onClickSplitBtn(1);

                // Resolved again because switching to one screen changes the selected view.
                curPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
                VideoSufaceView surfaceView = realPlayView.getCurrentSufaceView();
                if (null == curPlayer || null == surfaceView) {
                    BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end curPlayer or surfaceView is null after split");
                    BCLLog.e("curPlayer == null || surfaceView == null");
                    realPlayView.setPlayFishEey(false);
                    onClickSplitBtn(curScreenCount);
                    return;
                }

                // On any stream type other than 0, setStreamType switches the stream to 0 and no
                // fish-eye start is made here. On stream 0, fish-eye play starts directly.
                if (curPlayer.getStreamType() != 0) {
                    setStreamType(surfaceView, 0, 5, null, true);
                } else {
                    if (!waitFirstFrameOpenFishEye) {
                        startFishEyePlayOnly();
                    }
                }
            }
            // The orientation view is shown even when fish-eye mode was already on, so a repeat
            // click only switches between the vertical and horizontal views.
            if (isVer) {
                realPlayView.showVerFishEyeView();
            } else {
                realPlayView.showHorFishEyeView();
            }
            return;
        } else {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
            BCLLog.i("【BCLI-GarsaVia】", "onClickFishEyeBtn end");
            return;
        }
    }

    @Override
    public void changePlaceType(FishEyeSDKMacro.FishEyePlaceType newPlaceType, FishEyeSDKMacro.FishEyeShowType showType) {
        // Nothing happens when both the place type and the show type are unchanged; a change to
        // either one is passed on.
        if (FishEyePlayerManage.getInstance().getPlaceType() == newPlaceType && FishEyePlayerManage.getInstance().getShowType() == showType) {
            BCLLog.e("newPlaceType == this.placeType  && showType == this.showType");
            return;
        }

        FishEyePlayerManage.getInstance().changePlaceType(newPlaceType, showType);
    }
}
