package com.garsavia.realplay.presenter;

import android.content.Context;
import android.media.AudioManager;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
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

/**
 * 播放器的activity或fragment，presenter实现类
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil
        implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    /**
     * realPlayView may be null at any call. Every public entry and every SDK callback checks it
     * first and returns with only a log.
     */
    protected Context mContext;
    protected RPMRealPlayViewContract realPlayView;

    private AudioManager audioManager;

    /**
     * Picks the talk UI for the channel shown on the given surface. isPop is passed through to the
     * view unchanged. A missing view, channel or host ends the call with only a log.
     */
    @Override
    public void startTalk(VideoSufaceView currentSufaceView, boolean isPop) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk start params: surfaceView=" + currentSufaceView + ", hor=" + isPop);

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end realPlayView is null");
            return;
        }

        Channel channel = getCurSelectedChannel(currentSufaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end host is null");
            return;
        }

        BCLLog.printActionLog("[startTalk]-Open intercom");

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // Branch order matters. An NVS reached over DDNS whose easy device exists but lacks admin
        // auth gets a toast here, before the NVS talk view can open. A null device skips this
        // check.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == Enum.ConnType.DDNS.getValue() && device != null && !device.isAdminAuth()) {
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_current_user_is_not_admin));
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiSubConnType() != Enum.SubConnType.AP.getValue()) {
            // An NVS that is not on the AP sub-connection opens the talk view directly. An NVS in
            // AP mode falls through to the permission dialog below.
            realPlayView.showVerTalkView(true, isPop);
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                || host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue() || host.getiSubConnType() == Enum.SubConnType.AP.getValue()) {
            // IP cameras, smart cameras and any AP-mode host must grant audio permission first.
            // Other device types get no talk UI, only the end log.
            realPlayView.showGetAudioPermissionDialog(currentSufaceView, true, isPop);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalk end");
    }

    /**
     * 语音是否使用扬声器
     */
    private void setAudioSpeakerphoneOn(boolean isOpen) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAudioSpeakerphoneOn start params: isOpen=" + isOpen);

        if (null == audioManager) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(isOpen);
        if (SystemUtil.isSamsung()) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), Integer.MIN_VALUE);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setAudioSpeakerphoneOn end");
    }

    /**
     * Starts or stops cruise on the channel of the given surface. A missing view, channel, host or
     * P2P easy device ends the call with only a log.
     */
    @Override
    public void controlCruise(final VideoSufaceView surfaceView, final int oritation, final int position, final boolean isStart) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise start params: surfaceView=" + surfaceView
                + ", oritation=" + oritation + ", position=" + position + ", isStart=" + isStart);

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end realPlayView is null");
            return;
        }

        Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end host is null");
            BCLLog.e("host == null");
            return;
        }

        // Only hosts that are both configured and currently connected as P2P go through the
        // firmware check. Every other combination goes straight to dealControlCruise.
        if (host.getiConnType() == Enum.ConnType.P2P.getValue() && host.getiCurConntype() == Enum.ConnType.P2P.getValue()) {
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (device == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end easyDevice is null");
                return;
            }

            // 获取设备固件
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion start");
            // The firmware version arrives asynchronously as a string and is compared against 1009
            // by CheckWgVersionUtil.
            device.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onSuccess result:" + result);

                    if (!CheckWgVersionUtil.isNewWgVersion(1009, result)) { // 固件版本未达到1009，设备不支持
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onSuccess device not support");
                        realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                        return;
                    }

                    dealControlPreset(surfaceView, oritation, position, isStart, new TDSDKListener.TDPTZControlCallBack() {
                        @Override
                        public void onSuccess(boolean result) {
                        }

                        @Override
                        public void onError(int error) {
                        }
                    });
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise->getWgVersion onError result:" + error);
                    // A failed version query shows the same not-supported toast as firmware below
                    // 1009.
                    realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_not_support));
                }
            });

            // Returns at once. The command, if any, is sent later from the version callback
            // through dealControlPreset, so dealControlCruise must not also run here.
            return;
        }

        dealControlCruise(surfaceView, oritation, position, isStart);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "controlCruise end");
    }

    /**
     * Sends the cruise command for the surface's player. Playback must be running, otherwise a
     * toast is shown and nothing is sent.
     */
    private void dealControlCruise(final VideoSufaceView surfaceView, final int oritation, final int position, final boolean isStart) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise start params: surfaceView=" + surfaceView
                + ", oritation=" + oritation + ", position=" + position + ", isStart=" + isStart);

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end td is null");
            return;
        }

        // A stopped player cannot take cruise commands, so the user is told to start playback
        // first.
        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end host is null");
            return;
        }

        // 处理巡航
        if (host.getiCurConntype() == Enum.ConnType.DDNS.getValue() || host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
            // DDNS
            int ret = player.setDDNSCruise(position, isStart);
            if (ret != 0) {
                BCLLog.e("sdkPTZControl return -1");
            }

        } else {
            // The P2P path is asynchronous. Both callbacks hide the progress bar and toast a start
            // or stop message chosen by isStart.
            realPlayView.showProgressBar();

            // P2P
            Channel channel = getCurSelectedChannel(surfaceView);
            if (channel == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end channel is null");
                return;
            }

            // The channel number comes from the selected channel of the surface, while the device
            // is looked up by the player's device id.
            int channelNo = channel.getiNum();

            TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
            if (tdDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end tdDevice is null");
                return;
            }

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise start params: channelNo=" + channelNo + ", position=" + position + ", isStart=" + isStart);

            tdDevice.setP2PCruise(channelNo, position, isStart, new TDSDKListener.TDSetCruiseCallBack() {
                @Override
                public void onSuccess(int result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise onSuccess result:" + result);

                    ToastUtils.showShort(BCLStringUtils.getString(isStart ? R.string.rpm_ptz_start_cruise_success : R.string.rpm_ptz_stop_cruise_success));
                    realPlayView.hideProgressBar();
                }

                @Override
                public void onError(int error) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise->setP2PCruise onError result:" + error);

                    ToastUtils.showShort(BCLStringUtils.getString(isStart ? R.string.rpm_ptz_start_cruise_failed : R.string.rpm_ptz_stop_cruise_failed));
                    realPlayView.hideProgressBar();
                }
            });

            realPlayView.showProgressBar();
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "dealControlCruise end");
    }

    /**
     * Updates the view's path-reset enable state for the selected player. Playback must be
     * running.
     */
    @Override
    public void getPTZPathResetAuthority() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority start");

        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end realPlayView is null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null || null == this.realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end player is null");
            return;
        }

        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end not start playing");

            this.realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        // Only P2P hosts are decided locally, and they are always disabled. A host that cannot be
        // found still goes on to query the device.
        if (host != null && host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end getiConnType()=P2P");

            this.realPlayView.setPZTPathResetEnable(false);
            return;
        }

        // Unless the view is already in the two-up-down layout for its screen count and style,
        // onClickSplitBtn(1) is called before the query.
        if (!ScreenUtils.isShowTwoUpDownScreen(this.realPlayView.getScreenCount(), this.realPlayView.getCurScreenStyle())) {
            onClickSplitBtn(1);
        }

        // Shown before the device lookup, so the null-device exit has to hide it.
        realPlayView.showProgressBar();

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end device is null");
            realPlayView.hideProgressBar();
            return;
        }

        // 获取巡航、扫描、轨迹权限  0 不支持，1 支持
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable start params: channelNo=" + player.getChannelNum());

        // The channel number is taken from the player, not from the selected Channel.
        device.getPTZPathResetEnable(player.getChannelNum(), new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable onSuccess result:" + result);

                // The callback arrives later and the view may have been cleared in the meantime,
                // so it is checked again.
                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                // Only 1 enables path reset. Any other value, like an error, disables it.
                if (result == 1) {
                    realPlayView.setPZTPathResetEnable(true);
                } else {
                    realPlayView.setPZTPathResetEnable(false);
                }
            }

            @Override
            public void onError(int error) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable onError result:" + error);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "showVideoBlockView->getPTZPathResetEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.setPZTPathResetEnable(false);
            }
        });

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getPTZPathResetAuthority end");
    }

    /**
     * Queries focusing ability. Only non-P2P IP cameras with running playback reach the device
     * query.
     */
    @Override
    public void getFocusEnable() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable start");

        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end player is null");
            return;
        }

        if (!player.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end !player.getPlayStatus()");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end host is null");
            return;
        }

        // Uses the configured connection type only, while cruise also checks the current one.
        if (host.getiConnType() == Enum.ConnType.P2P.getValue()) {
            // P2P 方式时不支持聚焦
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end getiConnType=P2P");
            return;
        }

        // Both this check and the P2P check return silently, with no toast and no change to the
        // focus state.
        if (host.getiDevTypeId() != Enum.DevType.IpCamera.getValue()) {
            // ipc才支持聚焦
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end getiConnType=IpCamera");
            return;
        }

        // Shown only after the local checks pass. Every later exit, including both callbacks,
        // hides it again.
        realPlayView.showProgressBar();

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable start");

        device.getFocusingEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onSuccess result:" + result);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                // Only result 1 enables focusing. Any other value leaves it off.
                realPlayView.setFocusEnable(result == 1);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int error) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onError result" + error);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getFocusEnable->getFocusingEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.setFocusEnable(false);
                realPlayView.hideProgressBar();
            }
        });
    }

    /**
     * Queries wiper ability for the device behind the current surface and sets the view's wiper
     * state from the answer.
     */
    @Override
    public void getWiperEnable() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable start");

        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end realPlayView is null");
            return;
        }

        // Reads getCurrentSufaceView, not getCurSelectedImageView as the focus and path checks do.
        // No play-status or host check is made before querying.
        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end tdPlayer is null");
            return;
        }

        realPlayView.showProgressBar();

        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end device is null");
            realPlayView.hideProgressBar();
            return;
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable start");

        device.getWiperEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int result) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onSuccess result:" + result);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onSuccess realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                // Only result 1 enables the wiper. An error disables it.
                realPlayView.setWiperEnable(result == 1);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int error) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onError result:" + error);

                if (null == realPlayView) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable->device.getWiperEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }

                realPlayView.setWiperEnable(false);
                realPlayView.hideProgressBar();
            }
        });

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getWiperEnable end");
    }
}
