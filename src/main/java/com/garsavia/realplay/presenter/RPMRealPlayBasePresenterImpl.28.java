package com.garsavia.realplay.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration.TDChannelAuthStatus;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.SDKMacro.TDChannelStatusType;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.commonlibrary.business.torreZa.provider.CheckUpdateProvider;
import com.mobile.commonlibrary.common.utils.CommonUtil;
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
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.common.util.WindowStyleUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener{

    protected Host host;
    protected Context mContext;
    /**
     * The handler is bound to the looper of the thread that builds the presenter. Player messages
     * set through setHandler arrive there.
     */
    public Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    /**
     * Only gates taking audio focus in the delayed first-frame path.
     */
    protected boolean OPEN_SOUND = true;


    protected RPMRealPlayViewContract realPlayView;

    public void startPlayWithHostIdAndChannelNo(Channel channel, String hostId, int channelNumber, VideoSufaceView surfaceView, int streamType, boolean isAllowOpenSound) {

        BCLLog.e("startPlayWithHostIdAndChannelNo","startPlayWithHostIdAndChannelNo");
        BCLLog.e("startPlayWithHostIdAndChannelNo","============");

        BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo start params: channel=" + channel +", hostId="+hostId + ", channelNumber=" + channelNumber + ", surfaceView=" + surfaceView+ ", streamType=" + streamType);


        BCLLog.e("guideLocationGesture", "hostId==" + hostId);
        BCLLog.e("tyd---startPlayWithHostIdAndChannelNo start params: " + ", hostId="+hostId + ", channelNumber=" + channelNumber + ", surfaceView=" + surfaceView+ ", streamType=" + streamType);

        // Without a view there is nowhere to report status, so the method does nothing.
        if(realPlayView == null){
            BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end realPlayView is null");
            return;
        }

        if(TextUtils.isEmpty(hostId)){
            BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end hostId is null");
            return;
        }

        if(channel != null){

            // Start time is kept in whole seconds, keyed by the channel's string id. A repeat
            // start for the same channel overwrites it.
            if(startPlayTimeMap != null){
                startPlayTimeMap.put(channel.getStrId(), System.currentTimeMillis() / 1000);
            }
            // This local host shadows the field only inside this block and is used here only to
            // tag the start event.
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            if(host != null &&
                    (host.getiConnType() == ConnType.ALI.getValue() ||
                            host.getiConnType() == ConnType.P2PPRO.getValue())) {

                String netType = "";
                String clarityType = "";
                if (host.getiConnType() == ConnType.ALI.getValue()){
                    netType = "[ali]";
                }else if (host.getiConnType() == ConnType.P2PPRO.getValue()){
                    netType = "[p2ppro]";
                }

                // Only streamType 0 is tagged HD; every other value is tagged SD.
                if (streamType == 0){
                    clarityType = "[HD]";
                }else {
                    clarityType = "[SD]";
                }
                String timesType = "[0times]";
                BCLLog.d(String.format("[startPlayWithHostIdAndChannelNo][realplay]- startPlayWithHostIdAndChannelNo playerId:%s %s%s%s", channel.getStrId(), netType, clarityType, timesType));
                BCLLog.printActionLog(String.format("[startPlayWithHostIdAndChannelNo][realplay]- startPlayWithHostIdAndChannelNo playerId:%s %s%s%s", channel.getStrId(), netType, clarityType, timesType));
                StatisticManager.getInstance().onEvent(mContext, "realplay_startPlay", String.format("%s%s%s", netType, clarityType, timesType));

            }
        }

        CheckUpdateProvider provider = (CheckUpdateProvider) ARouter.getInstance()
                .build("/branevio/checkupdate/provider/CheckUpdateProviderImpl").navigation();
        // The forced-update check needs a channel. When the channel or host needs an update,
        // status 13 is shown and the method returns before any player is looked up or created.
        if(provider != null && channel != null) {
            boolean isChannelUpdate = provider.channelIsFocusUpdate(hostId, channelNumber);

            if (isChannelUpdate || isHostFocusUpdate(hostId)) {
                realPlayView.setPlayStatusWithImageView(surfaceView, 13, getEntry(R.string.rpm_channel_use_after_update));
                provider.showNewChannelUpdateView(hostId, channelNumber, channel.getStrCaption());// 显示更新提升界面
                return;
            }
        }

        /**
         *  根据channelNumber和host得到播放器
         */
        TDPlayer player = getPlayerWithHostIdAndChannelNo(hostId, channelNumber);

        BCLLog.w("lsijgel", "danbo getPlayerWithHostIdAndChannelNo player:" + player);
        BCLLog.e("getPlayerWithHostIdAndChannelNo" + " player:" + player);

        if(player != null) {
            BCLLog.e("startPlayWithHostIdAndChannelNo","====player != null========");
            BCLLog.e("startPlayWithHostIdAndChannelNo","====player != null========");
            BCLLog.e("startPlayWithHostIdAndChannelNo","startPlayWithHostIdAndChannelNo player.getIsVideoVip() = " + player.getIsVideoVip());
            BCLLog.e("startPlayWithHostIdAndChannelNo","startPlayWithHostIdAndChannelNo player.getIsPlayByVipModeSuccess() = " + player.getIsPlayByVipModeSuccess());

            // Rebinds the player only when it has no frame layout or sits in a different view,
            // matched by view id. The cached snapshot is shown only for unencrypted video.
            if (player.getFrameLayout() == null || player.getFrameLayout().getId() != surfaceView.getId()){
                if(!player.isVideoEncrypt()){
                    setVideoPlaySurfaceBg(channel, surfaceView);
                }

                player.setPlayerWindowsChanged(surfaceView);
            }


            // Reads the field host, not the one looked up by hostId. The buffered-frame count is
            // only adjusted for the HD stream (streamType 0), either on an IP camera or when a
            // single screen is shown.
            if ((host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                    streamType == 0) || (realPlayView.getScreenCount() == 1 &&
                    streamType == 0)){
                if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())){
                    player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
                }
                realPlayView.setStreamTypeBtnState(streamType, getVideoBufferedFrame(realPlayView.getScreenCount()));
            }


            /**
             * 当前的清晰度和需要的清晰度不一致则切换清晰度
             */
            if(streamType != player.getStreamType()){
                CGIDefinition.DefinitionPara curSelectPara = RPMLocalConfigUtil.getCurrentSelectDefinitionPara(player.getDeviceId(), player.getChannelNum(), groupId);
                setStreamType(surfaceView, streamType, player.getBufferedFrameCount(), curSelectPara, true);
                BCLLog.e("tyd---startPlayWithHostIdAndChannelNo end streamType != player.getStreamType()"+ player.getChannelNum());

                BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end streamType != player.getStreamType()");
                return;
            }

            // This local host covers the rest of this branch, so the checks from here on read the
            // host looked up by hostId. The earlier buffered-frame check still reads the field
            // host.
            Host host = TDDataSDK.getInstance().getHostById(hostId);

            if(host != null) {
                if (host.getiConnType() == ConnType.P2P.getValue() ||
                        host.getiConnType() == ConnType.ALI.getValue()) {
                    BCLLog.e("startPlayWithHostIdAndChannelNo","host.getiConnType() ==  P2P || ALI");
                    realPlayView.setVideoVipSignVisible((VideoSufaceView)player.getFrameLayout(), player.getIsVideoVip());
                } else if (host.getiConnType() == ConnType.P2PPRO.getValue()){
                    BCLLog.e("startPlayWithHostIdAndChannelNo","host.getiConnType() ==  P2PPRO");
                    if(player.getIsVideoVip() && player.getIsPlayByVipModeSuccess()){
                        realPlayView.setVideoVipSignVisible((VideoSufaceView)player.getFrameLayout(), true);
                    }else{
                        realPlayView.setVideoVipSignVisible((VideoSufaceView)player.getFrameLayout(), false);
                    }
                }
            }else{
                realPlayView.setVideoVipSignVisible((VideoSufaceView)player.getFrameLayout(), false);
            }


            // An encrypted stream stops here. The stream-type button is disabled, the background
            // is cleared, and playback is not started.
            if(player.isVideoEncrypt()){

                realPlayView.setPlayStatusWithImageView((VideoSufaceView)player.getFrameLayout(), TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue(), getEntry(R.string.rpm_device_encrpt));
                realPlayView.setStreamTypeBtnEnable(false);

                realPlayView.setVideoPlaySurfaceBg((VideoSufaceView)player.getSurfaceView(), null);

                BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end player.isVideoEncrypt()");
                return;
            }else{
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                // Work state 1 shows the wake-up status (11) instead of loading (1).
                if(easyDevice != null && easyDevice.getDeviceWorkState() == 1){
                    realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
                }else{
                    realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
                }

            }

            if(player.isHasFirstFrame()) {
                BCLLog.e("startPlayWithHostIdAndChannelNo","====player.isHasFirstFrame()========");


                FrameLayout playFrameLayout = player.getFrameLayout();
                VideoSufaceView firstVideoSufaceView = realPlayView.getCurSelectedImageView();

                BCLLog.e("lsijgel", "danbo player hashCode:" +player.hashCode());
                BCLLog.e("lsijgel", "danbo VideoSufaceView hashCode:"+firstVideoSufaceView.hashCode());
                // P2P, P2PPRO and DDNS hosts, or no host at all, run first-frame handling at once.
                // Other connection types first take audio focus, only when OPEN_SOUND is set and
                // this is the selected view, then run first-frame handling 500 ms later on the
                // main thread.
                if(host == null || host.getiConnType() == ConnType.P2P.getValue() ||
                        host.getiConnType() == ConnType.P2PPRO.getValue() ||
                        host.getiConnType() == ConnType.DDNS.getValue()){
                    realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
                    if(firstVideoSufaceView != null && playFrameLayout != null &&
                            playFrameLayout.getId() == firstVideoSufaceView.getId()){


                        realPlayFirstFrame(player.getPlayerId(), false);
                    }
                }else{
                    if(firstVideoSufaceView != null && playFrameLayout != null && playFrameLayout.getId() == firstVideoSufaceView.getId()) {
                        if(OPEN_SOUND){
                            player.audioFocus();
                        }
                    }

                    // 延时后处理首帧
                    final TDPlayer finalPlayer = player;
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    realPlayFirstFrame(finalPlayer.getPlayerId(), false);
                                }
                            }).subscribe();
                }

            }

            if(channel != null){
                // 界面模式设置
                int mode = WindowStyleUtil.getWindowStyleByChannelId(channel.getStrId());
                // Window style 0 maps to content mode 1 and style 1 to mode 2. Any other style
                // leaves the player's mode unchanged.
                if(mode == 0){
                    player.setPlayerContentMode(1);
                }else if(mode == 1){
                    player.setPlayerContentMode(2);
                }
            }

            // 如果已经在播放，直接返回
            if(player.getPlayStatus()){
                return;
            }

            // Decoder type and handler are applied again on reuse, so a reused player picks up the
            // current decoder setting and reports to this presenter's handler.
            player.setVideoDecoderType(RPMLocalConfigUtil.getCurrentDecoderType(mContext));
            player.initWithFatherView(surfaceView);
            player.setHandler(realPlayHandler);

            player.setVideoStream(streamType);
            // Only logs on this path. An existing player is not added to playerArr here; only a
            // newly created player is added below.
            BCLLog.e("lsijgel", "danbo playerArr.add(player) playerArr hashCode:" +playerArr.hashCode()+ "  /playerArr.size():"+ playerArr.size()+"  /presenter.hashCode:"+hashCode());
            if(host != null && host.getiConnType() != ConnType.DDNS.getValue() && ScreenUtils.isShowSmallWindowScreen(realPlayView.getScreenCount(), realPlayView.getCurScreenStyle())){
                realPlayView.refreshSmallWindow();
            }

        }else{

            BCLLog.e("startPlayWithHostIdAndChannelNo","====player == null========");

            TDChannelAuth channelAuth = getChannelAuthByHostIdAndChannelNo(hostId, channelNumber);

            //channelAuth.getRmtRealplayAuth()==1 那么可以播放实时视频
            if(channelAuth != null && channelAuth.getRmtRealplayAuth() != 1){
                if(channelAuth.getRmtRealplayAuth() == TDChannelAuthStatus.TDChannelNotSetAuth.getValue()){
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_get_channel_authority_get_fail));
                }else{
                    realPlayView.setPlayStatusWithImageView(surfaceView, 0, getEntry(R.string.rpm_channel_play_authority_no));
                }
                BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end channelAuth.getRmtRealplayAuth()!=1");
                return;
            }

            setVideoPlaySurfaceBg(channel, surfaceView);

            /**********  创建播放器，之前预览时未创建播放器的需要创建   ****************/
            player = TDEasySDK.getInstance().createPlayer(hostId, channelNumber, streamType);

            BCLLog.e("lsijgel", "danbo createPlayer hashCode:" +player.hashCode());
            BCLLog.e("lsijgel", "danbo VideoSufaceView hashCode:"+surfaceView.hashCode());


            // Loading progress from a newly created player is reported back through
            // onUpdateProgress on this presenter.
            player.setUpdateLoadingProgressListener(this);

            if ((host != null && host.getiDevTypeId() == DevType.IpCamera.getValue() &&
                    streamType == 0) || (realPlayView.getScreenCount() == 1 &&
                    streamType == 0)){
                if (player.getBufferedFrameCount() != getVideoBufferedFrame(realPlayView.getScreenCount())){
                    player.setVideoBufferedFrameCount(getVideoBufferedFrame(realPlayView.getScreenCount()));
                }

                realPlayView.setStreamTypeBtnState(streamType, getVideoBufferedFrame(realPlayView.getScreenCount()));
            }

            BCLLog.printActionLog("Actively create a player"
                    + " hostId:" + hostId
                    + " channelNumber:" + channelNumber
                    + " streamType:" + streamType);
            // Newly created players start muted when video sound is turned off. With no context,
            // the mute step is skipped.
            if(mContext !=null && !CommonUtil.isVideoSoundPlay(mContext)) {
                player.setPlayerDefaultMute(true);
                BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Set default on/off audio");
            }

            player.setVideoDecoderType(RPMLocalConfigUtil.getCurrentDecoderType(mContext));

            player.initWithFatherView(surfaceView);
            player.setHandler(realPlayHandler);

            // Only players created here are tracked in playerArr.
            playerArr.add(player);
            BCLLog.e("lsijgel", "danbo playerArr.add(player) playerArr hashCode:" +playerArr.hashCode()+ "  /playerArr.size():"+ playerArr.size()+"  /presenter.hashCode:"+hashCode());
            if(host != null && host.getiConnType() != ConnType.DDNS.getValue() && ScreenUtils.isShowSmallWindowScreen(realPlayView.getScreenCount(), realPlayView.getCurScreenStyle())){
                realPlayView.refreshSmallWindow();
            }


        }

        // Clears the decrypt flag before every start. The map is keyed by channel number alone, so
        // channels with the same number on different hosts share one entry.
        decryptMap.put(channelNumber, false);

        // 开始播放
        int res = doStartRealPlay(player);

        // Reads the field host. The real-time position query runs only for ALI or P2PPRO IP
        // cameras whose channelList has fewer than two entries.
        if (host != null && (host.getiConnType() == ConnType.ALI.getValue() ||
                host.getiConnType() == ConnType.P2PPRO.getValue()) &&
                host.getiDevTypeId() == DevType.IpCamera.getValue()&&
                channelList != null && channelList.size() < 2){
            isSupportRealTimePosAbility();
        }

        BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Add to Playgroup player:"+ player);
        // Result 0 shows loading, or wake-up when the device work state is 1. Already-playing
        // leaves the status untouched. Any other code, including -1 from doStartRealPlay, shows
        // failure and clears the background.
        if(res == 0){
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
            if(easyDevice != null && easyDevice.getDeviceWorkState() == 1){
                realPlayView.setPlayStatusWithImageView(surfaceView, 11, getEntry(R.string.rpm_realplay_video_wakeup));
            }else{
                realPlayView.setPlayStatusWithImageView(surfaceView, 1, getEntry(R.string.rpm_device_videoplay_loading));
            }

            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Loading...");
        }else if(res == TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()){
            realPlayView.setPlayStatusWithImageView(surfaceView, 4, getEntry(R.string.rpm_device_videoplay_player_unline));
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status The camera doesn't seem to be connected. Please check");
        }else if(res == TDMessageCode.TD_SDK_DEVICE_ALREADY_PLAY.getValue()){
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playing");
        }else{
            realPlayView.setPlayStatusWithImageView(surfaceView, 3, getEntry(R.string.rpm_device_videoplay_play_video_failed));
            // 播放失败，设置默认背景
            realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            BCLLog.printActionLog("[startPlayWithHostIdAndChannelNo]-Refresh window playback status Playback failed");
        }

        BCLLog.i("【BCLI-GarsaVia】","startPlayWithHostIdAndChannelNo end");
    }

    /**
     * Returns -1 for a missing player or view; the caller treats this as a failed start.
     */
    public int doStartRealPlay(TDPlayer player){
        if(player == null) {
            BCLLog.e("player == null");
            return -1;
        }

        if(realPlayView == null) {
            BCLLog.e("realPlayView == null");
            return -1;
        }


        return startRealPlay(player);
    }

    /**
     * Shows the channel's saved picture behind the surface while video loads. Free channels keep
     * whatever background they already have.
     */
    public void setVideoPlaySurfaceBg(Channel channel, VideoSufaceView surfaceView){
        if(channel == null || surfaceView == null){
            return;
        }

        if(channel.getStatus() == TDChannelStatusType.TDChanneFree.getType()){
            //空闲通道，不需要设置默认背景
            return;
        }

        String pictureName = getChannelPictureName(channel.getHostId(), channel.getStrId());
        String thumbName = getStartChannelPictureName(channel.getHostId(), channel.getStrId());

        File pictureFile = new File(pictureName);
        File pictureThumbFile = new File(thumbName);


        // Both paths are passed when either file exists, so the view receives the full pair even
        // if only one of them is on disk.
        if(pictureFile.exists() || pictureThumbFile.exists()){
            ArrayList<String> arrays = new ArrayList<>();
            arrays.add(pictureName);
            arrays.add(thumbName);
            if(realPlayView != null){
                realPlayView.setVideoPlaySurfaceBg(surfaceView, arrays);
            }
        }else{
            // With no saved picture, the default background is set.
            if(realPlayView != null){
                realPlayView.setVideoPlaySurfaceBg(surfaceView, null);
            }
        }
    }
}
