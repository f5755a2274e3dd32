package com.garsavia.realplay.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * <ul>描述:实时监视基础模块presenter</ul>
 */
abstract public class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    /**
     * Any of these fields may be null. Methods check realPlayView before they use it.
     */
    protected RPMRealPlayViewContract realPlayView;//UI接口
    protected String deviceId;//当前设备ID
    protected Host host;//当前设备信息
    protected Context mContext;

    /**
     * 开始雨刷
     */
    @Override
    public void onClickStartWiper() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (null == tdPlayer) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper end tdPlayer is null");
            return;
        }

        // Wiper commands are only sent while the player is playing; otherwise the view shows a
        // toast.
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        // When start returns nonzero, a stop command is sent right away. Neither result is
        // reported to the view.
        int result = tdPlayer.controlWiper(1);
        if (0 != result) {
            tdPlayer.controlWiper(0);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStartWiper end");
    }

    /**
     * 停止雨刷
     */
    @Override
    public void onClickStopWiper() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if (null == tdPlayer) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper end tdPlayer is null");
            return;
        }
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            return;
        }
        tdPlayer.controlWiper(0);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "onClickStopWiper end");
    }

    //发送3D滑动请求任务执行器
    private final Handler slide3DHandler;

    //发送3D滑动请求任务
    private Runnable slide3DTaskRunnable;

    //发送3D滑动请求结束时的方向
    public int currenntOritation;

    /**
     * Debounces 3D slide requests. Each call turns the 3D point on at once and restarts a 1200 ms
     * timer, so only the last call in a burst sends the PTZ command. 1500 ms after that command,
     * the position is hidden and the 3D point is turned off. With calls at 0, 500 and 900 ms, the
     * command goes out at 2100 ms and the point is turned off at 3600 ms.
     */
    @Override
    public void send3DPointDelayMessage(VideoSufaceView videoSufaceView, int currenntOritation) {
        if (null == videoSufaceView) {
            BCLLog.e("surfaceView == null");
            return;
        }

        final TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (null == tdPlayer) {
            return;
        }
        this.currenntOritation = currenntOritation;
        tdPlayer.sendDevice3DPoint(true);

        // Cancels whichever step is still pending, the delayed command or the delayed hide. A new
        // slide therefore also stops an earlier one from turning the 3D point off.
        if (null != slide3DTaskRunnable) slide3DHandler.removeCallbacks(slide3DTaskRunnable);
        slide3DTaskRunnable = new Runnable() {
            @Override
            public void run() {
                TDPlayer playerTDPlayer = tdPlayer;
                // Uses the player captured when the slide was sent, even if the selected surface
                // has changed since.
                playerTDPlayer.controlPTZ(100, getSpeed(playerTDPlayer.getDeviceId(), tdPlayer.getChannelNum(), 100));
                // Reassigns the shared field so the hide step can be cancelled by the next call in
                // the same way as the command step.
                slide3DTaskRunnable = new Runnable() {
                    @Override
                    public void run() {
                        hideDevicePosition();
                        tdPlayer.sendDevice3DPoint(false);
                    }
                };
                slide3DHandler.postDelayed(slide3DTaskRunnable, 1500);
            }
        };
        slide3DHandler.postDelayed(slide3DTaskRunnable, 1200);
    }

    @Override
    public void showBatteryLevelPromptHint(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return;
        }
        //电量改变事件不能为空
        if (null == batteryLevelChangeEvent) {
            BCLLog.e("batteryLevelChangeEvent != null");
            return;
        }
        // Events with state 1 are ignored before any other check.
        if (batteryLevelChangeEvent.getState() == 1) {
            return;
        }
        //非单设备不显示电量提示
        if (!TextUtils.isEmpty(groupId)) {
            return;
        }

        String deviceSN = batteryLevelChangeEvent.getDeviceSN();
        if (TextUtils.isEmpty(deviceSN)) {
            BCLLog.e("TextUtils.isEmpty(deviceSN)");
            return;
        }

        // Uses the selected image view, not the current surface used by the wiper methods, to pick
        // the player.
        final TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (null == tdPlayer) {
            return;
        }
        //没有启动播放
        if (!tdPlayer.getPlayStatus()) {
            return;
        }
        //获取当前设备的host
        Host playHost = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (null == playHost) {
            BCLLog.e("host == null");
            return;
        }
        //当前播放的设备和发送电量改变事件的设备不一致
        if (!deviceSN.equals(playHost.getStrId())) {
            return;
        }

        int batteryLevel = batteryLevelChangeEvent.getLevel();
        boolean isAlertDialogState = AppUtils.getBatteryLevelPrompt(mContext, deviceSN);
        // A prompt is shown once per device serial while the level stays below 20, and any level
        // of 20 or more clears the flag. The sequence 25, 15, 12, 30, 18 clears, prompts, stays
        // silent, clears, then prompts again.
        if (batteryLevel < 20) {
            //当前的电池电量小于20%，且未弹出过对话框提示
            if (!isAlertDialogState) {
                //弹出提示对话框
                realPlayView.showBatteryLevelPromptDialog(deviceSN, tdPlayer.getChannelNum());
                AppUtils.setBatteryLevelPrompt(mContext, deviceSN, true);
            }
        } else {
            //电池电量大于等于20%，将电量提示设置为未提示过
            AppUtils.setBatteryLevelPrompt(mContext, deviceSN, false);
        }
    }

    @Override
    public boolean getVideoPTZAuthority() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority start");
        if (null == realPlayView) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (null == tdPlayer) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (null == tdDevice) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }

        // This local host shadows the field and is looked up by the player's device ID.
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (null == host) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end host is null result:false");
            BCLLog.e("host == null");
            return false;
        }
        //云台控制权限判断
        AuMCheckAuthParam controlptzParam = new AuMCheckAuthParam();
        controlptzParam.setAuMAuthType(6);
        controlptzParam.setiChannelNo(tdPlayer.getChannelNum());
        controlptzParam.setStrHostId(host.getStrId());

        AuMCheckAuthParam videoParam = new AuMCheckAuthParam();
        videoParam.setAuMAuthType(1);
        videoParam.setiChannelNo(tdPlayer.getChannelNum());
        videoParam.setStrHostId(host.getStrId());

        CheckResult controlPtzCheckResult = null;
        CheckResult videoCheckResult = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        // When the auth provider cannot be resolved, both results stay null and the method returns
        // true, so a missing provider does not deny access.
        if (null != authProvider) {
            controlPtzCheckResult = authProvider.checkAuthWithParam(controlptzParam, mContext);
            videoCheckResult = authProvider.checkAuthWithParam(videoParam, mContext);
        }
        if ((null != controlPtzCheckResult && !controlPtzCheckResult.isCan()) ||
                (null != videoCheckResult && !videoCheckResult.isCan())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end !isCan() result:false");
            return false;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoPTZAuthority end result:true");
        return true;
    }

    /**
     * Forwards the remove flag to the surface's player. A null surface or a surface with no player
     * does nothing.
     */
    @Override
    public void isRemoteVideoSurface(VideoSufaceView videoSufaceView, boolean isRemove) {
        if (null == videoSufaceView) {
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (null != tdPlayer) {
            tdPlayer.removeOrAddVideoSurface(isRemove);
        }
    }

    /**
     * Public, so it can be written directly as well as through the setter.
     */
    public boolean isClickShutDown;

    @Override
    public boolean isClickShutDown() {
        return isClickShutDown;
    }

    @Override
    public void setClickShutDown(boolean clickShutDown) {
        this.isClickShutDown = clickShutDown;
    }

    /**
     * Takes the count from the last play state's group count. Both overloads return false when
     * there is no device ID or no saved play state.
     */
    @Override
    public boolean isMoreLocalUpDownScreen(boolean isForceUpDownScreen) {
        if (TextUtils.isEmpty(deviceId)) return false;

        PlayState playState = getLastPlayState(deviceId);
        if (null == playState) {
            BCLLog.e("lastPlayState == null");
            return false;
        }
        return this.isMoreLocalUpDownScreen(isForceUpDownScreen, playState.getGroupCount());

    }

    @Override
    public boolean isMoreLocalUpDownScreen(boolean isForceUpDownScreen, int count) {
        if (TextUtils.isEmpty(deviceId)) return false;
        PlayState playState = getLastPlayState(deviceId);
        if (null == playState) {
            BCLLog.e("lastPlayState == null");
            return false;
        }
        // The screen style depends on whether the forced up-down flag applies, on whether a group
        // is set, and on the current host.
        if (ScreenUtils.isShowTwoUpDownScreen(count, playState.getScreenStyle(mContext, isMoreForceUpDown(isForceUpDownScreen), TextUtils.isEmpty(groupId), host))) {
            return true;
        }
        return false;
    }

    /**
     * 是否是被分享设备且没有云台权限
     *
     * @return
     */
    @Override
    public boolean checkIsShareNoPTZPermission() {
        if (null == realPlayView) {
            BCLLog.e("realPlayView == null");
            return false;
        }
        //分享设备仅仅是单设备模式下生效
        if (null == getTDPtzAbilityInfo()) {
            return false;
        }
        if (!TextUtils.isEmpty(groupId)) {
            return false;
        }
        Host tmpHost = host;
        if (null == tmpHost) {
            return false;
        }
        //该host是否是分享过来的，才判断权限
        if (!tmpHost.isShare()) {
            return false;
        }
        VideoSufaceView videoSufaceView = realPlayView.getCurrentSufaceView();
        if (null == videoSufaceView) {
            return false;
        }
        Channel curChannel = getCurSelectedChannel(videoSufaceView);
        if (null == curChannel) {
            return false;
        }
        //云台控制权限判断
        AuMCheckAuthParam controlptzParam = new AuMCheckAuthParam();
        controlptzParam.setAuMAuthType(6);
        controlptzParam.setiChannelNo(curChannel.getiNum());
        controlptzParam.setStrHostId(host.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult controlPtzCheckResult = null;
        if (null != authProvider) {
            controlPtzCheckResult = authProvider.checkAuthWithParam(controlptzParam, mContext);
        }
        //没有云台权限
        if (null != controlPtzCheckResult && !controlPtzCheckResult.isCan()) {
            return true;
        }
        return false;
    }

    @Override
    public void startTalkWithType(final VideoSufaceView videoSufaceView, final boolean isChannelTalk, final boolean isHor) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType start params: surfaceView=" + videoSufaceView + ", isChannelTalk=" + isChannelTalk + ", isHor=" + isHor);
        final TDPlayer tdPlayer = getPlayerWithSufaceView(videoSufaceView);
        if (tdPlayer == null) {
            return;
        }

        if(null == realPlayView) return;

        // The progress bar is shown before the channel and host lookups. Later branches that
        // refuse talk hide it themselves.
        realPlayView.showProgressBar();

        //获取当前点击的通道
        final Channel channel = getCurSelectedChannel(videoSufaceView);
        if (null == channel) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end channel is null");
            return;
        }

        //获取host
        Host tmpHost = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if (null == tmpHost) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end host is null");
            return;
        }

        //DDNS接入的IPC或智能相机，先获取设备对讲能力
        if (tmpHost.getiConnType() == ConnType.DDNS.getValue() && (tmpHost.getiDevTypeId() == DevType.IpCamera.getValue() || tmpHost.getiDevTypeId() == DevType.SmartCamera.getValue())) {
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(tmpHost.getStrId());
            if (null == device) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end easyDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility start params: channelNo=" + tdPlayer.getChannelNum());
            device.getDeviceTalkAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetDeviceTalkAbilityListener() {
                @Override
                public void onSuccess(int ret, int[] talkAbilities) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility onSuccess result:ret=" + ret + ",auths=" + talkAbilities);
                    if (ret == 0) {
                        // The view may be gone by the time the callback runs, so it is checked
                        // again here.
                        if (null == realPlayView) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility onSuccess realPlayView is null");
                            BCLLog.e("realPlayView == null");
                            return;
                        }

                        // Only a first ability value of 2 blocks talk. An empty or null array, a
                        // nonzero ret and onError all fall through to starting talk.
                        if (null == talkAbilities || talkAbilities.length == 0) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility onSuccess auths is null");
                            startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                        } else {
                            //能力值为2时提示设备不支持对讲，不打开对讲
                            if (talkAbilities[0] == 2) {
                                realPlayView.hideProgressBar();
                                realPlayView.showToastMsg(TDConstants.TDMessageCode.TD_VIDEO_NOT_SUPPORT_TALK.getName());
                            } else {
                                startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                            }
                        }
                    } else {
                        startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                    }

                }

                @Override
                public void onError(int iErrorCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getDeviceTalkAbility onError result:" + iErrorCode);
                    //出错，不阻止对讲，走默认的对讲入口
                    startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end getiConnType=DDNS getiDevTypeId()=IpCamera||SmartCamera");
            return;
        }

        final TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (null == tdDevice) {
            BCLLog.e("tdDevice == null");
            return;
        }
        //阿里或P2PPRO接入的IPC，不需要判断具体通道能力
        if ((tmpHost.getiConnType() == ConnType.ALI.getValue() || tmpHost.getiConnType() == ConnType.P2PPRO.getValue()) && (tmpHost.getiDevTypeId() == DevType.IpCamera.getValue())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getIsSupportSettingTalkParam start params: easyDevice=" + tdDevice + ", devId=" + deviceId + ", channelNum=" + tdPlayer.getChannelNum());

            TDCommonAbilityManager.getInstance().getIsSupportSettingTalkParam(tdDevice, deviceId, tdPlayer.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
                @Override
                public void isSupport(boolean isSupport) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getIsSupportSettingTalkParam end result:" + isSupport);
                    if (isSupport) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getIsSupportSettingTalkParam->setTalkParam start channelNo=" + tdPlayer.getChannelNum());
                        startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                    } else {
                        startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                    }
                }
            });
            //不是阿里或P2PPRO接入的IPC
        } else {
            // Only P2PPRO network video servers in channel-talk mode can be refused here. A false
            // answer hides the progress bar and shows a toast instead of starting talk.
            if (tmpHost.getiConnType() == ConnType.P2PPRO.getValue() && (tmpHost.getiDevTypeId() == DevType.NetVideoServer.getValue()) && isChannelTalk) {
                TDCommonAbilityManager.getInstance().getIsSupportTalkEnableWithChannelNo(tdDevice, tdPlayer.getChannelNum(), new TDCommonAbilityManager.TDGetAbilityObjectCallBack() {
                    @Override
                    public void isSupport(boolean isSupport) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType->getIsSupportSettingTalkParam end result:" + isSupport);
                        if (isSupport) {
                            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getIsSupportSettingTalkParam->setTalkParam start channelNo=" + tdPlayer.getChannelNum());
                            startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
                        } else {
                            if (null != realPlayView) realPlayView.hideProgressBar();
                            ToastUtils.showShort(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_channel_videoplay_talkdisable));
                        }
                    }
                });
            } else {
                // All other hosts start talk straight away, with no ability query.
                startTalkWithType(tdPlayer, videoSufaceView, isChannelTalk, isHor);
            }

        }
        // In the asynchronous branches this is logged before the callback has decided whether talk
        // starts.
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "startTalkWithType end");
    }

}
