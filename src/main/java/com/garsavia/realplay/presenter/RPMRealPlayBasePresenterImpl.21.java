package com.garsavia.realplay.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.RealPlayProgressInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.garsavia.realplay.contract.RPMRealPlayBasePresenter;
import com.garsavia.realplay.impl.RPMRealPlayBaseUtil;
import com.garsavia.realply.common.util.RPMLocalConfigUtil;
import com.garsavia.realply.contract.RPMRealPlayViewContract;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 描述: 实时模块桥接逻辑
 */

public abstract class RPMRealPlayBasePresenterImpl extends RPMRealPlayBaseUtil implements RPMRealPlayBasePresenter,RealPlayProgressInfo.OnUpdateProgressListener {
    protected RPMRealPlayViewContract realPlayView;
    protected Host host;
    protected Context mContext;
    //自动关闭PTZ pop的标志
    protected boolean isClosePtzPop;
    /**
     * Path and display name of the most recent capture. Each call to catchRealPicture overwrites
     * them.
     */
    public String pic_path;
    public String mPic_name;
    /**
     * Handler(Callback) binds to the Looper of the thread that creates this presenter, so that
     * thread must have one. Delayed messages from catchRealPicture arrive there.
     */
    public Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    /**
     * Retry counters for the two device queries.
     */
    private int videoBlockEnableFailTimes;
    private int videoBlockStateFailTimes;

    public void catchRealPicture(final TDPlayer tdPlayer, Channel channel, boolean isShowThumbnail,
                                 boolean isShowCatchAnimate) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture start params: tdPlayer=" + tdPlayer + ", channel="
                + channel + ", isShowThumbnail=" + isShowThumbnail + ", isShowCatchAnimate=" + isShowCatchAnimate);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end realPlayView is null");
            return;
        }
        // Capturing needs a playing stream. This check comes before any path or name is built.
        if (!tdPlayer.getPlayStatus()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end getPlayStatus=" + tdPlayer.getPlayStatus());
            BCLLog.e("playFd == -1");
            return;
        }
         if (channel ==null){
             BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end channel is null" );
             return;
         }
        Client_DVR_TIME clientDvrTime = getCurrentTime();
        pic_path =getPictureName(clientDvrTime, channel.getHostId(), channel.getStrId() );
        // An empty path from getPictureName aborts before the SDK is asked to write anything.
        if (pic_path.isEmpty()) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end pic_path is empty" );
            return;
        }
        // This local host shadows the field, which getStreamType and getVideoBufferedFrame read.
        Host host = TDDataSDK.getInstance().getHostById(channel.getHostId());

            if (host == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end host is null" );
                return;
            }
            // When a group is shown, the group name is the prefix of the display name. Otherwise
            // the host caption is used, followed by the channel caption and the capture time.
            GroupInfo currentGroup = realPlayView.getGroupInfo();
            if (currentGroup != null) {
                mPic_name = currentGroup.getGroup_name() + "-" + channel.getStrCaption() + "(" + intFormat(clientDvrTime.hour) + ":" +
                        intFormat(clientDvrTime.minute) + ":" +
                        intFormat(clientDvrTime.second)  + ":" +
                        intFormat(clientDvrTime.millisecond) + ")";
            } else {
                mPic_name = host.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(clientDvrTime.hour) + ":" +
                        intFormat(clientDvrTime.minute) + ":" +
                        intFormat(clientDvrTime.second) + ":" +
                        intFormat(clientDvrTime.millisecond) + ")";
            }

            int ret = tdPlayer.capturePicture(pic_path);
            if (ret != 0){
                BCLLog.e("sdkRealplayCapturePic failed");
                BCLLog.a("[catchRealPicture]-Capture failed ret:"+ret);
            }else {
                if (isShowThumbnail){
                    String timeStr = clientDvrTime.client_DVR_TIME_To_String1();
                    if (TextUtils.isEmpty(timeStr)){
                        timeStr = TimeUtils.getNowString();
                    }
                    // Both the SDK string and the fallback are expected to hold a date, a single
                    // space, then a time. The first part goes out as the date and the second as
                    // the time.
                    String[] times = timeStr.split(" ");
                    String date  = times[0];
                    String time = times[1];
                    realPlayView.showCatchPictureView(pic_path,mPic_name,date,time);
                    // This is only posted when the thumbnail view was shown, and it reaches the
                    // handler's callback 3000 ms later.
                    realPlayHandler.sendEmptyMessageDelayed(5,3000L);
                }
                if (isShowCatchAnimate){
                    realPlayView.catchEffectOnView();
                }

                // The file must exist and be non-empty before it is registered. Its size is passed
                // on as the slice size, and the same capture time is passed for both time
                // arguments.
                if (FileUtils.isFileExists(pic_path)) {
                    int sliceSize = FileUtils.getFileSize(pic_path);
                    if (sliceSize <= 0) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end fileSize <= 0");
                        return;
                    }
                    TDDataSDK.getInstance().addRecordFile(mPic_name,pic_path,clientDvrTime,clientDvrTime,sliceSize,
                            channel.getStrId(), 1,pic_path);
                    //拍照截图保存系统相册

                    if(currentGroup != null){
                        // The album copy is named with the wall-clock milliseconds, not the device
                        // time used for the display name.
                        String pictureName = currentGroup.getGroup_name()+"-"+channel.getStrCaption()+"-"+System.currentTimeMillis();
                        savePictureAlbum(mContext,pic_path,pictureName);
                    }else {
                        String pictureName = host.getStrCaption()+"-"+channel.getStrCaption()+"-"+System.currentTimeMillis();
                        savePictureAlbum(mContext,pic_path,pictureName);
                    }

                    BCLLog.a("[catchRealPicture]-Captured successfully");
                    //发送广播告知系统更新文件到系统相册
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture send scan broadcast");
                    // Sent after the file is written and registered, so the media scanner finds a
                    // complete picture.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(new File(pic_path ));
                    intent.setData(uri);
                    mContext.sendBroadcast(intent);
                } else {
                    BCLLog.e("!isFileExists(pic_path)");
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end !isFileExists(pic_path)");
                    return;
                }
            }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "catchRealPicture end" );
    }

    public void realplaystop(TDPlayer tdPlayer)
    {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop start params: player=" + tdPlayer);
        if (realPlayView ==null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end realPlayView is null" );
            return;
        }
        if (tdPlayer == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end player is null" );
            BCLLog.e("player == null");
            return;
        }

        //保存预览画面为缩略图
        captureThumbnailImg(tdPlayer,false,true,realPlayView);

        // This runs after the thumbnail capture above. The preview frame is saved while the stream
        // is still live, and only then are talk, local recording and sound torn down.
        BCLLog.i("RPMRealPlayPresenter", "[realplaystop]__stopVoiceTalk");
        stopVoiceTalk(tdPlayer);

        tdPlayer.stopLocalRecord();

        closeSound(tdPlayer);

        //关闭本地录像
        if (tdPlayer.getFrameLayout() !=null){
            realPlayView.setRecordState((VideoSufaceView) tdPlayer.getFrameLayout(), false);
        }

        VideoSufaceView videoSufaceView = (VideoSufaceView) tdPlayer.getFrameLayout();
        realPlayView.setPlayStatusWithImageView(videoSufaceView, TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue(),"");
        realPlayView.setAlarmState(false);
        //通知业务层实时状态
        int channelIndex = getChannelIndexWithChannelNo(tdPlayer.getChannelNum());
        // A channel index of -1 means this channel number is not in the current list, so no play
        // state is reported.
        if (channelIndex != -1){
            realPlayView.updateChannelPlayState(tdPlayer.getChannelNum(),false,-1,tdPlayer.getDeviceId());
        }
        //设置按钮状态
        if (realPlayView.getCurSelectedImageView().getId() == tdPlayer.getFrameLayout().getId()){
            Host host = TDDataSDK.getInstance().getHostById(tdPlayer.getDeviceId());
            realPlayView.setMenuBtnEnable(true,getVideoBlockOpenStateFromHost(host));

            realPlayView.setRecordBtnState(true);
            realPlayView.setSoundBtnState(true);
        }

        // The stream type button is only refreshed in single-screen layout, with the values that
        // layout would use.
        if(realPlayView.getScreenCount() == 1) {
            realPlayView.setStreamTypeBtnState(getStreamType(realPlayView.getScreenCount()),getVideoBufferedFrame(realPlayView.getScreenCount()));
        }

        // 清空视频上图
        if (realPlayView != null) {
            realPlayView.setVideoPlaySurfaceBg((VideoSufaceView) tdPlayer.getFrameLayout(),null);
        }

        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "realplaystop end" );
    }

    /**
     * Single screen with a group, or single screen with a NetVideoServer host, returns the locally
     * stored stream. An IpCamera host returns it on any layout. Otherwise single screen with the
     * default flag set returns 0, and everything else returns 1. For example, four screens and a
     * NetVideoServer host with no group give 1.
     */
    public int getStreamType(int num) {
        if (!TextUtils.isEmpty(groupId) && num == 1) {
            return localVideoStream;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && num == 1) {
            return localVideoStream;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return localVideoStream;
        }
        if (RPMLocalConfigUtil.getDefaultOneScreenStreamFlagInfo(mContext, 1) == 1 && num == 1) {
            return 0;
        }
        return 1;
    }

    /**
     * Uses the same group and host conditions as getStreamType and returns the locally stored
     * frame count. Every other case returns 5.
     */
    public int getVideoBufferedFrame(int num) {
        if (!TextUtils.isEmpty(groupId) && num == 1) {
            return localufferFrameCount;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && num == 1) {
            return localufferFrameCount;
        }
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            return localufferFrameCount;
        }
        return 5;
    }

    public void hwRealDecoderError(TDPlayer player)
    {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError start params: player=" + player);
        if (player == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError end player is null");
            return;
        }
        player.stopVoiceTalk();
        stopSuperResolution(player);
        player.stopRealPlay();
        // The decoder type is changed between the stop and the restart, so only the restarted
        // stream picks it up. Voice talk and super resolution are stopped first so nothing else is
        // left running when the stream stops.
        player.setVideoDecoderType(1);
        startRealPlay(player);
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "hwRealDecoderError end");
    }

    @Override
    public void getVideoBlockAuthority(final String hostId, final Channel channel, final boolean isShowProgressBar, final boolean isStartPlay) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority start params: hostId=" + hostId + ", channel=" + channel
                + ", isShowProgressBar=" + isShowProgressBar + ", isStartPlay=" + isStartPlay);
        if (realPlayView == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end realPlayView is null");
            BCLLog.e("realPlayView == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end hostId is null");
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (channel ==null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end channel is null");
            BCLLog.e("channel == null");
            return;
        }
        final Host host = TDDataSDK.getInstance().getHostById(hostId);
        // Only ALI and P2PPRO connections are queried for video block. Every other host, or a
        // missing one, is marked unsupported at once with no progress bar.
        if (host != null &&
                (host.getiConnType()==com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ||host.getiConnType()==com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            if (isShowProgressBar) {
                realPlayView.showProgressBar();
            }


            TDEasySDK easySDK = TDEasySDK.getInstance();
            final TDEasyDevice tdEasyDevice = easySDK.getEasyDevice(hostId);
            if (tdEasyDevice == null) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end device is null");
                realPlayView.hideProgressBar();
                return;
            }

            // 1: 低功耗工作状态
            if (tdEasyDevice.getDeviceWorkState() == 1) {
                // Returns in low-power state without querying the device.
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end WORK_STATE_LOW_POWER");
                return;
            }

            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable");
            tdEasyDevice.getVideoBlockEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int result) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onSuccess result:" + result);
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onSuccess realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    if (result == 1) {//支持
                        // The callback arrives later, so the view is updated only if the selected
                        // screen still shows this channel. The support flag is stored on the host
                        // either way.
                        if(isCurrentSelectScreen(hostId,channel.getStrId())) {
                            TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(hostId,channel.getiNum());
                            if (tdPlayer!=null) {
                                realPlayView.setIsSupportVideoBlock(hostId,true,tdPlayer.getPlayStatus());
                            }else {
                                realPlayView.setIsSupportVideoBlock(hostId, true,false);
                            }
                        }
                        setVideoBlockStateToHost(host,true);
                        //获取视频状态
                        TDPlayer tdPlayer = getPlayerWithHostIdAndChannelNo(hostId,channel.getiNum());
                        if (tdPlayer!=null) {
                            getVideoBlockState(hostId, channel, tdEasyDevice, isStartPlay, tdPlayer);
                        }

                    } else {//不支持
                        if(isCurrentSelectScreen(hostId,channel.getStrId())) {
                            realPlayView.setIsSupportVideoBlock(hostId, false,false);
                        }
                        setVideoBlockStateToHost(host,false);
                        realPlayView.hideProgressBar();
                    }
                }

                @Override
                public void onError(int responseCode) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onError result:" +
                            responseCode);
                    if (realPlayView == null) {
                        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority->getVideoBlockEnable onError realPlayView is null");
                        BCLLog.e("realPlayView == null");
                        return;
                    }
                    // 失败时最多重试3次，每次间隔500毫秒
                    if (videoBlockEnableFailTimes < 3) {
                        Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        videoBlockEnableFailTimes++;
                                        // Re-enters with the same arguments. The host is looked up
                                        // again, and the progress bar is shown again if it was
                                        // requested.
                                        getVideoBlockAuthority(hostId, channel, isShowProgressBar, isStartPlay);
                                    }
                                }).subscribe();
                    } else {
                        videoBlockEnableFailTimes = 0;
                        if (realPlayView == null) {
                            BCLLog.e("realPlayView == null");
                            return;
                        }
                        if(isCurrentSelectScreen(hostId,channel.getStrId())) {
                            realPlayView.setIsSupportVideoBlock(hostId, false,false);
                        }
                        setVideoBlockStateToHost(host,false);
                        realPlayView.hideProgressBar();
                    }
                }
            });
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end");
        } else  {
            if(isCurrentSelectScreen(hostId,channel.getStrId())) {
                realPlayView.setIsSupportVideoBlock(hostId, false,false);
            }
            setVideoBlockStateToHost(host,false);
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockAuthority end host is not ALI,P2PPRO");
        }
    }

    private void getVideoBlockState(final String hostId, final Channel channel, final TDEasyDevice tdDevice, final
    boolean isStartPlay, final TDPlayer tdPlayer) {
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState start params: hostId=" + hostId + ", channel=" + channel
                + ", tdDevice=" + tdDevice + ", isStartPlay=" + isStartPlay + ", player=" + tdPlayer);
        if (tdDevice == null) {
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end tdDevice is null");
            BCLLog.e("tdDevice == null");
            return;
        }
        if (tdPlayer == null){
            BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end player is null");
            return;
        }
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState start");
        tdDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean status) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState onSuccess result:" + status);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState onSuccess realPlayView is null" );
                    BCLLog.e("realPlayView == null");
                    return;
                }
                Host host = TDDataSDK.getInstance().getHostById(hostId);
                // The host is fetched again at callback time rather than captured when the request
                // was made.
                setVideoBlockState(status, isStartPlay, (VideoSufaceView) tdPlayer.getSurfaceView(), host);
                realPlayView.hideProgressBar();
            }

            @Override
            public void onError(int responseCode) {
                BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState onError result:" +
                        responseCode);
                if (realPlayView == null) {
                    BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState->tdDevice.getVideoBlockState onError realPlayView is null" );
                    BCLLog.e("realPlayView == null");
                    return;
                }
                // 失败时最多重试3次，每次间隔500毫秒
                if (videoBlockStateFailTimes < 3) {
                    Observable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    videoBlockStateFailTimes++;
                                    getVideoBlockState(hostId, channel, tdDevice, isStartPlay, tdPlayer);
                                }
                            }).subscribe();
                } else {
                    // Reset before applying the fallback so the next failure run gets its full
                    // retries.
                    videoBlockStateFailTimes = 0;
                    Host host = TDDataSDK.getInstance().getHostById(hostId);
                    setVideoBlockState(false, isStartPlay, (VideoSufaceView) tdPlayer.getSurfaceView(), host);
                    realPlayView.hideProgressBar();
                }
            }
        });
        BCLLog.i("\u3010BCLI-GarsaVia\u3011", "getVideoBlockState end");
    }

    @Override
    public void setClosePtzPopMark(boolean closePtzPopMark) {
        this.isClosePtzPop = closePtzPopMark;
    }
}
