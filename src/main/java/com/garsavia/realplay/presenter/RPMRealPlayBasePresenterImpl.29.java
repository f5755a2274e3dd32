package com.garsavia.realplay.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CGIDefinition;
import com.mobile.basesdk.bean.CGIStreamingChannel;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tdalisdk.eventbus.DeviceIsEncryptMessage;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.R;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.garsavia.realply.manager.ManualTimeManager;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Base presenter for live view that turns device callbacks (PTZ position, wake-up, encryption,
 * decode-buffer-full) into player and view updates, and steps a player's resolution down.
 */
public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter, RealPlayProgressInfo.OnUpdateProgressListener {

    protected Context mContext;
    protected Host host;
    public boolean showDecodeBufFullTip;
    protected RPMRealPlayViewContract realPlayView;
    public int currenntOritation;

    /**
     * 处理TD设备位置变化
     */
    public void dealTDDevicePosition(TDPlayer player, Message msg) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition start params: player="+player+", msg="+msg);
        if (null == player ||null == msg) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition end player == null || msg == null");
            return;
        }
        TDPtzPosInfo tdPtzPosInfo = null;
        // Any failure reading the bundle leaves tdPtzPosInfo null, and the position update is then
        // skipped rather than aborting.
        try{
            Bundle bundle = msg.getData();
            tdPtzPosInfo = (TDPtzPosInfo) bundle.get("position");
            BCLLog.d("onPTZControl:dealTDDevicePosition:" + GsonUtils.toJson(tdPtzPosInfo));
        }catch(Exception e){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition exception:"+e.getMessage());
            BCLLog.e("dealTDDevicePosition---" + e.getMessage());
        }
        if (!player.getPlayStatus()){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition end !player.getPlayStatus()");
            return;
        }
        if( null != tdPtzPosInfo ){
            FrameLayout surfaceView = player.getSurfaceView();
            if( null != surfaceView ){
                // The current orientation is passed as the command; -1 means none, and the
                // callback then ignores the update.
                dealTDDevicePositionCallback((VideoSufaceView) surfaceView, currenntOritation, tdPtzPosInfo);
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePosition end");
    }

    @Override
    public void deviceWakeupReGetAbility(String deviceId) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","deviceWakeupReGetAbility start params: deviceId="+deviceId);
        initIPCVerPTZAndSuperResolution();//初始化是否支持PTZ和超清
        checkIsSupportRealTimePosAbility();
        for (TDPlayer player: playerArr) {
            Channel channel = getChannelByTDPlayer(player);
             // The video-block query runs 500 ms later on the main thread, while the other queries
             // for this channel start at once. channel is captured per iteration, so each delayed
             // call uses its own player's channel.
             Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                        @Override
                        public void run()throws Exception {
                            getVideoBlockAuthority(deviceId, channel,false, true);
                        }
                    }).subscribe();
                     getFishEyeModeEnable(deviceId,channel,false,true);
                    //获取设备能力
                    initGroupIPCVerPTZAndSuperResolution(deviceId, channel,false);//初始化是否支持PTZ和超清
                    //获取码流信息
                    getDefinitionPara(deviceId, channel,player.getStreamType());
                    if (host!=null){
                        // The last argument is true only for NetVideoServer devices. The call is
                        // skipped when host is null.
                        getAudioAlertAbility(player.getDeviceId(),channel,  host.getiDevTypeId()==DevType.NetVideoServer.getValue());
                    }
        }
        if (null!=mContext){
            if (null!=host){
                ManualTimeManager.getInstance().checkAndShowManualTime(mContext,host);
            }
        }
        CheckSDFormatProvider provider = (CheckSDFormatProvider) ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
        if (null != provider) {
            // The SD-format check is cleared and then set again for this host, so it runs afresh
            // after wake-up.
            provider.clearCheckHost(host);
            provider.setSDFormatCheck(host);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","deviceWakeupReGetAbility end");
    }


    @Override
    public void checkIsSupportRealTimePosAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","checkIsSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","checkIsSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurSelectedImageView());
        if(tdPlayer==null){
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
        if (host != null) {//设备可能被删除
            // Real-time position ability is queried only for IP cameras connected over ALI or
            // P2PPRO, and only when channelList is not empty.
            if ((host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue())
                    && host.getiDevTypeId() == DevType.IpCamera.getValue()
                    && null != channelList && channelList.size() > 0) {
                isSupportRealTimePosAbility();
            }
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","checkIsSupportRealTimePosAbility end ");
    }

    @Override
    public void isSupportRealTimePosAbility() {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility start");
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        // The player is found from the view's current surface. If no player is bound to it,
        // nothing is queried.
        TDPlayer tdPlayer = getPlayerWithSufaceView(realPlayView.getCurrentSufaceView());
        if(tdPlayer == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end tdPlayer is null");
            return;
        }
        //开始请求设备支不支持位置能力
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(tdPlayer.getDeviceId());
        if (device == null) {//设备可能被删除
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end device is null");
            return;
        }
        if (device.getDeviceWorkState() == 1) {// 1: low-power work state
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end WORK_STATE_LOW_POWER");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility->device.isSupportRealTimePosAbility params: channelNo="+tdPlayer.getChannelNum());
        device.isSupportRealTimePosAbility(tdPlayer.getChannelNum(), new TDSDKListener.TDGetSupportRealTimePosCallBack() {

            @Override
            public void onSuccess(boolean isSupport){
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onSuccess result:"+isSupport);
                // The flag is set asynchronously once the device answers. On error the player's
                // previous value is kept.
                tdPlayer.setSupportRealTimePosAbility(isSupport);
            }
            @Override
            public void onError(int errorCode, String errorMes){
                BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility->device.isSupportRealTimePosAbility onError result:errorCode="+errorCode+",errorMes="+errorMes);
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","isSupportRealTimePosAbility end");
    }

    @Override
    public void onDeviceEncrypt(final DeviceIsEncryptMessage deviceIsEncryptMessage) {
        if(deviceIsEncryptMessage==null){
            BCLLog.e("deviceIsEncryptMessage == null");
            return;
        }
        // The player is looked up by host id and channel number. The result is passed on even if
        // no player matches.
        videoIsEncrypted(getPlayerWithHostIdAndChannelNo(deviceIsEncryptMessage.getHostId(),deviceIsEncryptMessage.getiNum()));
    }

    /**
     * 处理设备位置变化
     */
    public void dealTDDevicePositionCallback(VideoSufaceView surfaceView, int cmd, TDPtzPosInfo position) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePositionCallback start params: surfaceView="+surfaceView+", cmd="+cmd+", position="+position);
        if (cmd == -1) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePositionCallback end cmd=-1");
            return;
        }
        if (null == position) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePositionCallback end position=null");
            BCLLog.e("dealTDDevicePositionCallback:position == null");
            return;
        }
        // -1 marks an axis that this command does not move. The view receives -1 for that axis.
        int leftRight = -1;
        int upDown = -1;
        int orientation = cmd;
        // 105–109 update both pan and tilt, 101–102 only tilt, 103–104 only pan. Any other command
        // still reaches resetDevicePosition with both axes -1.
        switch (cmd) {
            // pan and tilt
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
                leftRight = position.getUsPanPosition()/*X*/;
                upDown = position.getUsTiltPosition()/*Y*/;
                break;
            // tilt only
            case 101:
            case 102:
                upDown = position.getUsTiltPosition()/*Y*/;
                break;
            // pan only
            case 103:
            case 104:
                leftRight = position.getUsPanPosition()/*X*/;
                break;

        }
        if (null != realPlayView && null != surfaceView) {
            realPlayView.resetDevicePosition(surfaceView, leftRight, upDown, orientation);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","dealTDDevicePositionCallback end");
    }

    /**
     * 降清晰度
     */
    public void downscaleResolution(TDPlayer player) {
        if (player == null) {
            return;
        }

        // Stream type 1 is the sub-stream, the lowest step, so there is nothing further to drop
        // to.
        if (player.getStreamType() == 1) {
            BCLLog.e("RPMRealPlayBasePresenterImpl", "Currently in sub-stream mode, no need to switch.");
            return;
        }

        player.setNewCreatePlayer(false);

        //1.check current level is lower than heightest level?
        int currentLevel = RPMLocalConfigUtil.getCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(),groupId);//当前选中清晰
        List<CGIDefinition.DefinitionPara> definitionParaList = RPMLocalConfigUtil.getDefinitionParaList(player.getDeviceId(), player.getChannelNum());//清晰度结果集合
        if (definitionParaList == null || definitionParaList.isEmpty()) {
            return;
        }
        //find the nearest level above the current one
        int max = -1;
        CGIDefinition.DefinitionPara definitionPara = null;//目标清晰
        for (CGIDefinition.DefinitionPara definitionPara1 : definitionParaList) {
            if (definitionPara1.getLevelId() > currentLevel) {//目标清晰需要大于当前清晰等级中最大
                if (max == -1) {
                    max = definitionPara1.getLevelId();//定义一个中间量用于存放max
                    definitionPara = definitionPara1;
                } else if (definitionPara1.getLevelId() < max) {
                    max = definitionPara1.getLevelId();
                    definitionPara = definitionPara1;
                }
            }
        }
        if (max == -1) {
            max = 0;
        }
        //2.switch stream
        if (max == 0) {
            //If the current is not sub-stream mode, switch to sub-stream
            BCLLog.e("RPMRealPlayBasePresenterImpl", "witch from main stream to sub-stream");
            realPlayView.setrVideoStream("Switching from the main stream to the sub-stream");
            //stop record if there is
            if (player.getRecordStatus()) {
                stopRecord(player, false);
            }
            if (player.getOpenSoundStatus()) {
                player.closeSound();
            }
            stopSuperResolution(player);
            player.stopRealPlay();
            // The stream type and buffered frame count must be set before startRealPlay, because
            // they are read when playback starts.
            player.setVideoStream(1);
            player.setVideoBufferedFrameCount(localufferFrameCount);
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
            if (easyDevice != null) {
                applyP2PProVideoParams(player, easyDevice);
            }
            player.startRealPlay();
            //将当前清晰度保存到本地已经缓存的码流的第0级
            localVideoStream = 1;
            // The stream choice is stored per group when a groupId exists, otherwise per device,
            // so it matches the key the group view reads back.
            if (!TextUtils.isEmpty(groupId)) {
                RPMLocalConfigUtil.saveVideoStream(mContext, groupId, localVideoStream);
            } else {
                RPMLocalConfigUtil.saveVideoStream(mContext, player.getDeviceId(), localVideoStream);
            }
            RPMLocalConfigUtil.setCurrentSelectLevel(player.getDeviceId(), player.getChannelNum(), max, groupId);
        } else {
            BCLLog.e("RPMRealPlayBasePresenterImpl", "Downscale from level 1 to level 2");
            realPlayView.setrVideoStream("Switching from the main stream to level2");
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(player.getDeviceId());
            if (easyDevice == null) {
                BCLLog.e("tdDevice == null");
                return;
            }
            if (null==definitionPara){
                return;
            }
            final CGIDefinition.DefinitionPara finalNeededDefinitionPara = definitionPara;
            easyDevice.getVideoStream(player.getChannelNum(), player.getStreamType(), new TDSDKListener.TDGetVideoStreamCallBack() {
                @Override
                public void onSuccess(int channelNum, CGIStreamingChannel cgiStreamingChannel) {
                    BCLLog.e("getVideoStream--onsuccess:" + cgiStreamingChannel);
                    if (cgiStreamingChannel == null) {
                        return;
                    }
                    CGIStreamingChannel.Video video = cgiStreamingChannel.getVideo();
                    if(video==null){
                        return;
                    }
                    int currentDefinitionValue = video.getVideoResolutionWidth() * video.getVideoResolutionHeight();
                    // Streams below 1920x1080 (2,073,600 pixels) are left as they are; only
                    // streams at or above that size are stepped down.
                    if (currentDefinitionValue < 1920 * 1080) {
                        return;
                    }
                    // Resolutions are compared by pixel count. A current 2560x1440 (3,686,400)
                    // against a target 1920x1080 (2,073,600) switches. If the current count is
                    // less than or equal to the target's, only the selected level is recorded.
                    int neededDefinitionValue = finalNeededDefinitionPara.getVideoWidth() * finalNeededDefinitionPara.getVideoHeight();
                    if(currentDefinitionValue<=neededDefinitionValue){
                        realPlayView.setrVideoStream("Already at the target resolution, no need to switch downward");
                        //将需要清晰度保存到当前选中
                        RPMLocalConfigUtil.setCurrentSelectLevel(player.getDeviceId(),player.getChannelNum(),finalNeededDefinitionPara.getLevelId(),groupId);
                    }else{
                        setVideoDefinitionPara(finalNeededDefinitionPara.getLevelId(),player,true);
                    }
                }

                @Override
                public void onError(int errorId) {
                    // When the current stream cannot be queried, the switch to the target level
                    // happens anyway.
                    setVideoDefinitionPara(finalNeededDefinitionPara.getLevelId(),player,true);
                }
            });
        }
    }

    public void realPlayDecodeBufferFull(TDPlayer player) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayDecodeBufferFull start params: player="+player);
        if(realPlayView == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayDecodeBufferFull end realPlayView is null");
            return;
        }
        // The tip shows only while the flag is false. Three seconds after the first tip the flag
        // turns true, and nothing here resets it, so later calls stay silent.
        if (!showDecodeBufFullTip) {
            // The toast depends on the stream: main stream (0) gets one message; on the sub-stream
            // the text depends on whether more than one screen is shown.
            if (player.getStreamType() == 0) {
                realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full));
            }else{
                if (realPlayView.getScreenCount() > 1){
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full_one_screen));
                }else{
                    realPlayView.showToastMsg(getEntry(R.string.rpm_video_decodebuf_full_please_ck));
                }
            }
            // new Handler() binds to the calling thread's Looper, so this method must run on a
            // Looper thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDecodeBufFullTip = true;
                }
            }, 3000);
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011","realPlayDecodeBufferFull end");
    }

}
