package com.garsavia.realplay.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.channelmanager.bean.ChannelBean;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDPtzAbilityInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.utils.CheckWgVersionUtil;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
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

import j$.util.concurrent.ConcurrentHashMap;

/**
 * Base presenter for real-time playback. It gates playback retries and decides whether the 3D,
 * preset and cruise buttons are enabled.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener{

    protected Host host;
    protected Context mContext;
    protected RPMRealPlayViewContract realPlayView;

    /**
     * This map is keyed by channel number. It is read without a null check in
     * get3DPresetCruiseAuthority.
     */
    protected ConcurrentHashMap<Integer, TDPtzAbilityInfo> mTDPtzAbilityMap;

    /**
     * Created with no Looper, so it binds to the constructing thread's Looper. Messages go to
     * UpdateViewHandlerCallBack.
     */
    public Handler updateViewHandler = new Handler(new UpdateViewHandlerCallBack());

    /**
     * This is the message what value for a channel that reported not online after a failed retry.
     */
    public int whatSurfaceViewChangeChannelNotOnline = 2;

    /**
     * 重试播放
     */
    @Override
    public void retryStartPlay(final VideoSufaceView surfaceView){
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay start params: surfaceView=" + surfaceView);
        if (surfaceView == null || realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end surfaceView == null || realPlayView == null");
            return;
        }

        final Channel channel = getCurSelectedChannel(surfaceView);
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end channel is null");
            return;
        }

        //检测设备通道是否升级
        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance().build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // The upgrade check comes first, so a channel or host that needs a forced upgrade shows
        // the upgrade view even without play permission.
        if (provider != null && (provider.channelIsFocusUpdate(channel.getHostId(),channel.getiNum()) || isHostFocusUpdate(channel.getHostId()))){
            provider.showNewChannelUpdateView(channel.getHostId(), channel.getiNum(), channel.getStrCaption());
            return;
        }

        TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(channel.getHostId(), channel.getiNum());
        // A null auth lets playback continue. Only an auth present with a value other than 1
        // blocks it.
        if (channelAuth != null && channelAuth.getRmtRealplayAuth() != 1) {
            if (channelAuth.getRmtRealplayAuth() == TDEnumeration.TDChannelAuthStatus.TDChannelNotSetAuth.getValue()) {
                realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_get_channel_authority_get_fail));
            } else {
                realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_channel_play_authority_no));
            }
            if (realPlayView != null) {
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end channelAuth.getRmtRealplayAuth() != 1");
            return;
        }


        // When mContext is null, the network check is skipped.
        if (mContext != null && !NetworkUtils.isConnected(mContext)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end Network connection unavailable");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_no_network_tip));
            return;
        }
        // Only status 1 proceeds. Status 2 returns silently, and every other status shows a toast
        // built from status and subStatus.
        if (channel.getStatus() != 1) {
            if(channel.getStatus() != 2){
                realPlayView.showToastMsg(getChannelOffLineSubStartDescribe(channel.getStatus(), channel.getSubStatus()));
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end channel.getStatus()!=1");
            return;
        }
        realPlayView.setPlayStatusWithImageView(surfaceView,
                1,
                getEntry(R.string.rpm_device_videoplay_loading));

        // With no player for this view, a fresh start is scheduled 3000 ms later. new Handler()
        // binds to the calling thread's Looper.
        TDPlayer player = getPlayerWithSufaceView(surfaceView);
        if (player == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view can be detached during the delay, so it is checked again before
                    // use.
                    if (realPlayView == null) {
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    int screenCount = realPlayView.getScreenCount();
                    // The stream type is derived from the screen count at run time, not from the
                    // count when the retry was requested.
                    startPlayChannelWithGroupIndex(surfaceView, channel, getStreamType(realPlayView.getScreenCount()),
                            screenCount);
                }
            }, 3000);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end");
            return;
        }

        //停止视频的超级分辨率功能
        stopSuperResolution(player);
        player.stopRealPlay();

        // 0 means the start succeeded, and the loading status is shown again.
        int code = doStartRealPlay(player);
        if (code == 0) { //SUCCESS
            realPlayView.setPlayStatusWithImageView(surfaceView,
                    1,
                    getEntry(R.string.rpm_device_videoplay_loading));
        } else {
            // On failure the player is torn down and dropped from playerArr, so it is no longer
            // found for this view.
            stopSuperResolution(player);
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            playerArr.remove(player);
            if (code == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {

                // A device that is offline gets a delayed message instead of a failure status. The
                // handler receives the player object as message.obj.
                Message message = updateViewHandler.obtainMessage();
                message.what =  whatSurfaceViewChangeChannelNotOnline;
                message.obj = player;

                updateViewHandler.sendMessageDelayed(message, 3000);
            } else {
                realPlayView.setPlayStatusWithImageView(surfaceView, 3,
                        getEntry(R.string.rpm_device_videoplay_play_video_failed));
            }

            // -3 is passed for every failed start, whatever the code.
            realPlayView.setCodeRate(surfaceView, -3);
        }
        // The caption is set on both the success and failure paths.
        realPlayView.setHostChannelCaption(surfaceView, channel.getStrCaption(), channel.getStrId());
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "retryStartPlay end");
    }


    @Override
    public void get3DPresetCruiseAuthority() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }

        // When a cached PTZ ability exists, the device query below is skipped entirely and the
        // buttons come from the cache.
        TDPtzAbilityInfo tdPtzAbilityInfo = getTDPtzAbilityInfo();
        if(tdPtzAbilityInfo != null){
            //鸳鸯球，选中最后一个支持云台的通道
            realPlayView.setLastScreenCount();
            int splitCount = realPlayView.getScreenCount();
            int bigViewIndex = realPlayView.getCurScreenStyle();
            if(splitCount > 1){
                Channel channel = getCurSelectedChannel(realPlayView.getCurrentSufaceView());
                if(host != null && host.isGunballProduct() && channel != null){
                    // The default index is the channel number minus one. The loop below replaces
                    // it with the last list position whose PTZ ability is not all unsupported, so
                    // the final selection favours later channels.
                    int maxTypeChannelNum = channel.getiNum() - 1;
                    if(realPlayView.getChannelBeanList() != null && !realPlayView.getChannelBeanList().isEmpty()){
                        for(int i = 0; i < realPlayView.getChannelBeanList().size(); i ++){
                            // The map is keyed by channel number while i is a list position, so
                            // both must refer to the same list order.
                            TDPtzAbilityInfo info = mTDPtzAbilityMap.get(((ChannelBean) realPlayView.getChannelBeanList().get(i)).getiNum());
                            if(!realPlayView.isPTZAbilityAllNotSupport(info)){
                                maxTypeChannelNum = i;
                            }
                        }
                    }
                    changeSelectedChannel(maxTypeChannelNum, true);
                }
            }
            // The layout changes to a single split unless it is already the two up-down layout.
            if (!ScreenUtils.isShowTwoUpDownScreen(splitCount, bigViewIndex)) {
                onClickSplitBtn(1);
            }

            realPlayView.setPresetBtnEnable(tdPtzAbilityInfo.isD3(),
                    tdPtzAbilityInfo.isPreset(), tdPtzAbilityInfo.isCruise());
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end getTDPtzAbilityInfo!=null");
            return;
        }

        TDPlayer player = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end player is null");
            return;
        }
        if (player.getPlayStatus() == false) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end not start playing");
            realPlayView.showToastMsg(BCLStringUtils.getString(R.string.rpm_device_videoplay_nostartplay));
            return;
        }

        TDEasyDevice eDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (eDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end tdDevice is null");
            return;
        }

        TDDeviceAuth deviceAuth = eDevice.getDeviceAuth();
        Host host = TDDataSDK.getInstance().getHostById(player.getDeviceId());
        if (host == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end host is null");
            return;
        }

        // P2P devices without the new ability flag get all three buttons disabled and no query.
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue() && !deviceAuth.isNewAbilityGetEnable()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end getiConnType()=P2P && !isNewAbilityGetEnable()");
            realPlayView.setPresetBtnEnable(false, false, false);
            return;
        }
        realPlayView.setLastScreenCount();
        int splitCount = realPlayView.getScreenCount();
        int bigViewIndex = realPlayView.getCurScreenStyle();
        // The layout changes to a single split unless it already shows the small-window or two
        // up-down layout.
        if (!ScreenUtils.isShowSmallWindowScreen(splitCount, bigViewIndex)
                && !ScreenUtils.isShowTwoUpDownScreen(splitCount, bigViewIndex)){
            onClickSplitBtn(1);
        }
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
        if (device == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end device is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable" + " start" + " params:channelNum=" + player.getChannelNum());
        device.get3DPresetCruiseEnable(player.getChannelNum(), new TDSDKListener.TDGet3DPresetCruiseAuthorityListener() {
            @Override
            public void onSuccess(int errCode, int[] values) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onSuccess result:" + "ret=" + errCode + "," + "auths=" + values);
                // The view may be detached before the callback arrives, so it is checked again
                // here.
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onSuccess end realPlayView is null");
                    return;
                }

                // 1：支持，0：不支持，其余值需要进一步校验
                boolean bl3D = false;
                boolean blPreset = false;
                boolean blCruise = false;
                boolean isNeedCheckPreset = false;
                boolean isNeedCheckCruise = false;
                if (errCode == 0) {
                    for (int i = 0; i < values.length; i++) {
                        int value = values[i];
                        switch (i) {
                            case 0: {
                                bl3D = value == 1 ? true : false;
                            }
                            break;
                            case 1: {
                                if (value == 1) {
                                    blPreset = true;
                                } else if (value == 0) {
                                    blPreset = false;
                                } else {
                                    isNeedCheckPreset = true;
                                }
                            }
                            break;
                            case 2: {
                                if (value == 1) {
                                    blCruise = true;
                                } else if (value == 0) {
                                    blCruise = false;
                                } else {
                                    // Values -1 and 2 copy the preset result. This relies on index
                                    // 1 being handled before index 2, so reordering the switch
                                    // would change the outcome.
                                    if (value == -1 || value == 2) {
                                        blCruise = blPreset;
                                    }
                                    isNeedCheckCruise = true;
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Any nonzero errCode leaves all three flags false and needs no further check,
                    // so every button is disabled.
                    blPreset = false;
                }
                if (!isNeedCheckPreset && !isNeedCheckCruise) {
                    realPlayView.setPresetBtnEnable(bl3D, blPreset, blCruise);
                } else {
                    // Any preset or cruise value other than 0 or 1 defers the decision to the
                    // wgVersion check instead of setting the buttons here.
                    checkPreSettingCruiseAuth(bl3D, blPreset, blCruise, isNeedCheckPreset, isNeedCheckCruise);
                }
            }

            @Override
            public void onError(int errCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onError result:" + errCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority->get3DPresetCruiseEnable onError realPlayView is null");
                    BCLLog.e("realPlayView == null");
                    return;
                }
                realPlayView.setPresetBtnEnable(false, false, false);
            }
        });

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "get3DPresetCruiseAuthority end");
    }


    /**
     * 校验预置位和巡航能力，P2P设备根据wgVersion(1008)判断新能力，旧版本沿用原有能力
     */
    private void checkPreSettingCruiseAuth(final boolean bl3D, final boolean blPreset, final boolean blCruise,
                                           final boolean isNeedCheckPreset, final boolean isNeedCheckCruise){
        BCLLog.i("\u3010BCLI-GarsaVia\u3011",
                "checkPreSettingCruiseAuth start params: bl3D=" + bl3D + ", blPreset=" + blPreset
                        + ", blCruise=" + blCruise + ", isNeedCheckPreset=" + isNeedCheckPreset
                        + ", isNeedCheckCruise=" + isNeedCheckCruise);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end realPlayView is null");
            return;
        }
        Channel channel = getCurSelectedChannel(realPlayView.getCurSelectedImageView());
        if (channel == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end channel is null");
            return;
        }

        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());
        if(host == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end host is null");
            // Without a host, unverified abilities are treated as unsupported while confirmed
            // values are kept.
            realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
            return;
        }

        //P2P设备，需要比较wgVersion的版本
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()){
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // This branch returns without calling setPresetBtnEnable, so the buttons keep their
            // previous state.
            if(easyDevice == null){
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end easyDevice is null");
                return;
            }
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion" + " start");
            easyDevice.getWgVersion(new TDSDKListener.TDGetDeviceWgVersionCallBack() {
                @Override
                public void onSuccess(String s) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess result:" + s);
                    if(realPlayView == null){
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    // Against wgVersion 1008, older devices get unverified abilities disabled and
                    // newer devices get them enabled.
                    if(!CheckWgVersionUtil.isNewWgVersion(1008, s)) {
                        realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onSuccess !CheckWgVersionUtil.isNewWgVersion");
                        return;
                    }

                    realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset || blPreset,
                            isNeedCheckCruise || blCruise);
                }

                @Override
                public void onError(int errCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onError result:" + errCode);
                    if(realPlayView == null){
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth->getWgVersion onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }

                    realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset ? false : blPreset, isNeedCheckCruise ? false : blCruise);
                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end getiConnType()=P2P");
            return;
        }

        // Non-P2P devices skip the version check and treat any unverified ability as supported.
        realPlayView.setPresetBtnEnable(bl3D, isNeedCheckPreset || blPreset,
                isNeedCheckCruise || blCruise);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "checkPreSettingCruiseAuth end");
    }


    @Override
    public boolean hasPlayVideo() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end realPlayView is null result:false");
            BCLLog.e("realPlayView == null");
            return false;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end tdPlayer is null result:false");
            BCLLog.e("tdPlayer == null");
            return false;
        }

        TDEasyDevice tdDevice = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end tdDevice is null result:false");
            BCLLog.e("tdDevice == null");
            return false;
        }

        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        // 机器开启了视频加密
        if (getCurrentPlayVideoEncrypt(realPlayView.getCurrentSufaceView())) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end isVideoEncrypt result:false");
            return false;
        }

        // 机器开启了隐私遮蔽
        if (getVideoBlockOpenStateFromHost(host)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end isOpenVideoBlock result:false");
            return false;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hasPlayVideo end result:true");
        // The player's play status is returned only after the encryption and privacy-mask checks
        // pass.
        return tdPlayer.getPlayStatus();
    }
}
