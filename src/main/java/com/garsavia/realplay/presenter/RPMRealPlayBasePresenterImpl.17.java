package com.garsavia.realplay.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.garsaVia.bean.PlayState;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.List;

/**
 * Base presenter for real-time playback: channel selection, window style,
 * video block state and fish-eye support.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {
    protected String deviceId;
    protected Context mContext;

    protected Host host; //当前通道所在主机
    protected RPMRealPlayViewContract realPlayView;//view 层接口

    /********************************************************************************************/
    /*-----------------------------------------------------------------------------------------*/
//                               -----PTZ required by views-----
    /*-----------------------------------------------------------------------------------------*/


    public boolean hasPTZAuth(Boolean isAutoOpenPTZ) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth start params: isAutoOpenPTZ="+isAutoOpenPTZ);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end realPlayView is null result:false");
            return false;
        }

        VideoSufaceView currentSufaceView = realPlayView.getCurrentSufaceView();
        if (currentSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end currentSufaceView is null result:false");
            return false;
        }

        TDPlayer playerWithSufaceView = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (playerWithSufaceView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end tdPlayer is null result:false");
            return false;
        }
        if (TDEasySDK.getInstance().getEasyDevice(playerWithSufaceView.getDeviceId()) == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end tdDevice is null result:false");
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(playerWithSufaceView.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end host is null result:false");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_not_support));
            return false;
        }
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end SmartCamera result:false");
            realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_not_support));
            return false;
        }
        boolean isVideoEncrypt = getCurrentPlayVideoEncrypt(currentSufaceView);
        if (isVideoEncrypt) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end isVideoEncrypt result:false");
            return false;
        }

        boolean isOpenVideoBlock = getVideoBlockOpenStateFromHost(host);
        if (isOpenVideoBlock) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end isOpenVideoBlock result:false");
            return false;
        }

        //没有开启播放
        boolean playStatus = playerWithSufaceView.getPlayStatus();
        if (!playStatus) {
            if (!isAutoOpenPTZ) {
                realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_device_videoplay_nostartplay));
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end !tdPlayer.getPlayStatus() result:false");
            return false;
        }
        //添加鱼眼判断
        Channel channel = getCurrentSelectScreenChannel();
        if (channel != null && realPlayView.isAppSupportFishEyeMode()
                && channel.isSupportFishEye()) {
            if (isAutoOpenPTZ) {
                if (!realPlayView.isPlayFishEey()) {
                    realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_no_support_ptz));
                }
            } else {
                realPlayView.showToastMsg(BCLStringUtils.getString(com.garsavia.R.string.rpm_no_support_ptz));
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end fishEye result:false");
            return false;
        }
        //鉴权
        AuMCheckAuthParam setPTZ = new AuMCheckAuthParam();
        setPTZ.setAuMAuthType(6);
        setPTZ.setiChannelNo(playerWithSufaceView.getChannelNum());
        setPTZ.setStrHostId(host.getStrId());
        AuMAuthProvider service = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (service != null) {
            checkResult = service.checkAuthWithParam(setPTZ, mContext);
        }
        if (checkResult == null || checkResult.isCan()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end result:true");
            return true;
        } else {
            if (isAutoOpenPTZ == false) {
                ToastUtils.showShort(checkResult.getMessage());
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPTZAuth end !checkResult.isCan() result:false");
            return false;
        }
    }

    public void changeSelectedChannel(int index, boolean autoShowPopWhenChangeChannel) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidSelected start params: index="+index);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidSelected end realPlayView is null");
            return;
        }

        PlayState lastPlayState = getLastPlayState(deviceId);
        int screenCount = realPlayView.getScreenCount();
        int lastGroupIndex = index / screenCount;
        int lastWindowIndex = index % screenCount;
        realPlayView.setLastShowPtz(false);

        boolean isGunballProduct;
        if (host != null && host.isGunballProduct()) {
            isGunballProduct = true;
        } else {
            isGunballProduct = false;
        }
        if (lastPlayState == null || lastGroupIndex != lastPlayState.getGroupIndex() || playerArr.size() <= 0) {

            int screenStyle = 0;
            if (lastPlayState != null) {
                screenStyle = lastPlayState.getScreenStyle(mContext, isMoreForceUpDown(), isSupportScreenStyle(), host);
            }

            realPlayView.updateChannelSelectedStateWithGroupIndex(lastGroupIndex, screenCount, true);

            startPlayVideo(lastGroupIndex, screenCount, screenStyle);

            changeWindowStyleAndVideoBlockState(getChannelWithIndex(index));

            realPlayView.setCurrentChannelIndexChangeWindow(lastWindowIndex, isGunballProduct && autoShowPopWhenChangeChannel);

        } else {//当前选中分组
            realPlayView.setCurrentChannelIndexChangeWindow(lastWindowIndex, isGunballProduct && autoShowPopWhenChangeChannel);
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "cellDidSelected end");
    }

    public void changeWindowStyleAndVideoBlockState(Channel channel) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState start params: channel="+channel);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState end realPlayView is null");
            return;
        }

        realPlayView.closeAllPopView();

        if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState end channel == null || TextUtils.isEmpty(channel.getStrId()");
            BCLLog.e("channel == null || TextUtils.isEmpty(channel.getStrId())");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostByChannelId(channel.getStrId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }

        realPlayView.onChannelChange(channel);

        reLoadEditableBean(host.getStrId(), channel.getStrId());

        TDPlayer playerWithHostIdAndChannelNo = getPlayerWithHostIdAndChannelNo(host.getStrId(), channel.getiNum());
        if (playerWithHostIdAndChannelNo != null && realPlayView != null) {
            BCLLog.i("RPMRealPlayPresenter", "[changeWindowStyleAndVideoBlockState]__tdPlayer.getTalkStatus()==" + playerWithHostIdAndChannelNo.getTalkStatus());
            realPlayView.setTalkBtnState(playerWithHostIdAndChannelNo.getTalkStatus());
            realPlayView.setRecordBtnState(playerWithHostIdAndChannelNo.getRecordStatus());
        }

        setWindowStyle();

        changeVideoBlockState(host.getStrId(), channel.getStrId());

        changeDeviceFishEyeState(host.getStrId(), channel.getStrId());


        getSoftShutDownEnable(host.getStrId(), channel);

        boolean isNetVideo = host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue();
        getAudioAlertAbility(host.getStrId(), channel, isNetVideo);

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeWindowStyleAndVideoBlockState end");
    }


    private void reLoadEditableBean(String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean start params: hostId="+hostId+", channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        realPlayView.reLoadEditableBean(hostId);
        realPlayView.setHorPTZBtnVisibility(true);

        if (realPlayView.isVerIpcPTZShowing()) {
            realPlayView.hideVerPTZBtn();
        } else {
            TDPtzAbilityInfo ptzAbilityInfo = getTDPtzAbilityInfo();
            if (ptzAbilityInfo != null) {
                boolean allNotSupport = realPlayView.isPTZAbilityAllNotSupport(ptzAbilityInfo);
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean allNotSupport="+allNotSupport);
                if (allNotSupport && isCurrentSelectScreen(hostId, channelId)) {
                    realPlayView.hideVerPTZBtn();
                    realPlayView.setHorPTZBtnVisibility(false);
                }
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "reLoadEditableBean end");
    }


    public void changeVideoBlockState(final String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState start params: hostId="+hostId+", channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        Channel findChannel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
                continue;
            }
            if (channel.getStrId().equals(channelId)) {
                findChannel = channel;
                break;
            }
        }

        if (findChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (isCurrentSelectScreen(host.getStrId(), findChannel.getStrId())) {
            boolean videoBlockStateFromHost = getVideoBlockStateFromHost(host);
            TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(hostId, findChannel.getiNum());
            if (tdPlayer != null) {
                realPlayView.setIsSupportVideoBlock(host.getStrId(), videoBlockStateFromHost, tdPlayer.getPlayStatus());
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), !tdPlayer.getPlayStatus());
            } else {
                realPlayView.setIsSupportVideoBlock(host.getStrId(), videoBlockStateFromHost, false);
                realPlayView.setVideoBlockState(getVideoBlockOpenStateFromHost(host), true);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeVideoBlockState end");
    }

    private void changeDeviceFishEyeState(final String hostId, String channelId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState start params: hostId="+hostId+", channelId="+channelId);
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        if (TextUtils.isEmpty(channelId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end channelId is null");
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end host is null");
            BCLLog.e("host == null");
            return;
        }

        List<Channel> channels = host.getChannels();
        if (channels == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end channels is null");
            BCLLog.e("channels == null");
            return;
        }

        Channel findChannel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == null || TextUtils.isEmpty(channel.getStrId())) {
                continue;
            }
            if (channel.getStrId().equals(channelId)) {
                findChannel = channel;
                break;
            }
        }

        if (findChannel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (isCurrentSelectScreen(host.getStrId(), findChannel.getStrId())) {
            setCurDeviceFishEyeIsSupport(host.getStrId());
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "changeDeviceFishEyeState end");
    }

    private void setCurDeviceFishEyeIsSupport(String iotId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport start params: iotId="+iotId);
        if (TextUtils.isEmpty(iotId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end iotId is null");
            BCLLog.e("iotId == null");
            return;
        }
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        Channel channel = getCurrentSelectScreenChannel();
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        String hostId = channel.getHostId();
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end host is null");
            BCLLog.e("host == null");
            return;
        }

        if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                && host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            realPlayView.setIsSupportFishEye(false, false);
        } else if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() ||
                host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            boolean fishEyeState = getFishEyeStateFromHost(channel);
            TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(hostId, channel.getiNum());
            if (tdPlayer != null) {
                realPlayView.setIsSupportFishEye(fishEyeState, tdPlayer.getPlayStatus());
            } else {
                realPlayView.setIsSupportFishEye(fishEyeState, true);
            }
        } else {
            realPlayView.setIsSupportFishEye(false, false);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "setCurDeviceFishEyeIsSupport end");
    }
}
