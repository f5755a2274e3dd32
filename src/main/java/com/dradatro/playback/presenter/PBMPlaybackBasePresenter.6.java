package com.dradatro.playback.presenter;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.handler.WeakNetworkStatisticalHandler;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.DownloadImageManager;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dradatro.R;
import com.dradatro.newplayback.manager.PBMPlaybackImageDownloadManager;
import com.dradatro.playback.manager.PBMPlaybackModelManager;
import com.dradatro.playback.view.PlaybackBaseView;
import com.dradatro.utils.TimeShow;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PBMPlaybackBasePresenter implements WeakNetworkStatisticalHandler.NetworkSpeedProvider,
        WeakNetworkStatisticalHandler.VideoPlayErrorProvider,
        PBMPlaybackModelManager.PlayBackModelManagerDelegate,
        PBMPlaybackImageDownloadManager.PlayBackImgDownloadManagerDelegate,
        DownloadImageManager.DownloadDelegate {

    private Context mContext;
    public boolean isOpenSound = true;
    public Host mHost;
    public String deviceId;
    public Handler sHandler;

    public boolean isSyncPlaying = false;//是否正在同步操作
    public PBMPlaybackModelManager playbackModelManager;


    private Disposable fullBandSubscribe;

    /**
     * 默认倍速索引
     */
    public int defaultVideoRateIndex = 4;

    public int mCurrentDecoderType;

    private PlaybackBaseView mView;


    /**
     * Order matters here: the time-shaft files are cleared, playback is stopped, the player is
     * destroyed in the SDK, and only then is it removed from the manager.
     */
    private void stopPlaybackWithPlayer(TDPlayer player) {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        clearTimeShaftFileList(player.getChannelNum());

        this.onPlayerStopPlayback(player);

        this.onPlayerDestroy(player);

        if (playbackModelManager != null) {
            playbackModelManager.destroyPlayer(player);
        }
    }

    public void stopPlayback()
    {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }
        if(playbackModelManager == null){
            BCLLog.e("playbackModelManager == null");
            return;
        }
        BCLLog.i("stopPlayback");

        // The update timer is cancelled first so no progress update reaches a player that is being
        // torn down.
        cancelUpdateTimer();

        List<TDPlayer> players = this.playbackModelManager.getPlayerArray();
        if (players == null) {
            return;
        }

        for (TDPlayer player : players) {
            if (player == null) {
                BCLLog.e("player == null");
                return;
            }

            defaultCloseVideoSound(player);

            this.onPlayerStopPlayback(player);

            this.onPlayerDestroy(player);

            //倍速置为默认
            setVideoRateWithChannelNum(player.getChannelNum(), defaultVideoRateIndex);

            setPlayVideoStateWithChannelNum(player.getChannelNum(), 0);
        }
        // The list is cleared after the loop rather than inside it, which avoids modifying the
        // list while iterating over it.
        players.clear();
        mView.closeZoom();
        mView.setMenuBtnState(false);
        mView.updateTimeShaft(null, null, false);
    }


    private void onPlayerStopPlayback(TDPlayer player) {

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        this.stopPlayerPlay(player);

        mView.updateChannelPlayState(player.getChannelNum(), false);
        mView.updateChannelSelectedState(player.getChannelNum(), false);
    }

    public void stopPlayerPlay(TDPlayer player) {
        if (player == null) {
            return;
        }
        // The full-band subscription is disposed before the null checks, so it is cancelled even
        // when the manager or view is missing.
        if (fullBandSubscribe != null) {
            fullBandSubscribe.dispose();
        }

        if(playbackModelManager == null){
            BCLLog.e("playbackModelManager == null");
            return;
        }

        if(mView == null){
            return;
        }

        mView.closeZoom();
        player.closeSound();

        //判断是否有录像
        if (player.getRecordStatus()) {
            stopRecord((VideoSufaceView) player.getSurfaceView(), false);
        }

        FrameLayout fl = player.getFrameLayout();
        if (fl != null) {
            mView.setPlayState((VideoSufaceView) fl, 0, "");
        }

        // The seek bar belongs to the focused player only.
        if (checkIsCurrentPlayer(player.getPlayerId())) {
            mView.dismissPlaySeekBar();
        }

        BCLLog.printActionLog("[stopPlayerPlay]Only stop player related player:" + player);
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // DDNS video servers get a delayed teardown. The player is paused, its download is
        // stopped, and it is removed from the manager right away. The real stopPlayback and SDK
        // destroy run 5 seconds later on the main thread. Meanwhile a new player for the same
        // channel and stream type takes over the same surface view.
        if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()
                && host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            //DDNS视频服务器：5秒后再停止回放并销毁原播放器，同时新建播放器
            player.pausePlayback();
            player.stopDownloadPlayback();
            mView.setPlayState((VideoSufaceView) player.getSurfaceView(), 1, "");
            playbackModelManager.destroyPlayer(player);
            Observable.timer(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    player.stopPlayback();
                    player.initWithFatherView(null);
                    TDEasySDK.getInstance().destroyPlayer(player);
                }
            }).subscribe();

            FrameLayout surfaceView = player.getSurfaceView();

            // The replacement player is created before the old one is finally destroyed, so the
            // channel keeps a player in the manager during the 5-second wait.
            TDPlayer player1 = playbackModelManager.createPlayer(player.getChannelNum(), player.getStreamType());

            if (player1 != null) {
                player1.initWithFatherView(surfaceView);
                player1.setHandler(sHandler);
            }


        } else {
            player.stopPlayback();
        }

        // Fish-eye playback has its own stop path, which runs after the channel player is handled.
        if (playbackModelManager.isPlayFishEey()) {
            stopFishEyeRealPlay(false);
        }

        BCLLog.printActionLog("Playback==================Playback ended==================");
    }

    //删除播放器
    public void onPlayerDestroy(TDPlayer player) {

        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        if(playbackModelManager == null){
            BCLLog.e("playbackModelManager == null");
            return;
        }
        playbackModelManager.clearPlaybackFiles(player.getChannelNum());
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        // This is the exact negation of the DDNS check in stopPlayerPlay, so those hosts are not
        // destroyed here; their destroy comes only from the 5-second timer. When the host lookup
        // returns null, no SDK destroy happens at all.
        if (host != null && (host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue()
                || host.getiConnType() != TDEnumeration.ConnType.DDNS.getValue())) {
            TDEasySDK.getInstance().destroyPlayer(player);
        }
    }

    public void catchPicture(VideoSufaceView surfaceView)
    {
        BCLLog.printActionLog("[catchPicture]-Click the capture button");

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        mView.showGetPicturePermissionDialog(surfaceView);
    }

    public void startCaptureWithType(VideoSufaceView surfaceView)
    {
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null)
        {
            BCLLog.e("mHost == null");
            return;
        }

        // Decoder type 0 with any connection other than ALI refuses the whole capture before any
        // view is touched. The same rule is checked again per player in
        // catchRealPictureBySurfaceView.
        if (mCurrentDecoderType == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            BCLLog.printActionLog("[catchPicture]" + BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
            ToastUtils.showShort(BCLStringUtils.getString(R.string.cs_video_hw_decoder_capture_picture));
            return;
        }

        int screenShotsNumber = getScreenShotsNumber();
        // A return of 0 also means the view or system config was missing, so nothing is captured
        // and no toast is shown.
        if (screenShotsNumber == 0) {
            return;
        }

        SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
        if(systemConfig == null){
            return;
        }

        List<VideoSufaceView> views;
        if (systemConfig.split_snap == 1 || isSyncPlaying)
        {
            views = mView.getCurSelectedImageViews();
        } else {
            views = new ArrayList<>();
            views.add(surfaceView);
        }

        if (views == null || views.isEmpty()) {
            BCLLog.e("catchPicture:mView.getCurSelectedImageViews()views == null || views.isEmpty()");
            return;
        }

        boolean dialogShow = false; //是否有单路无抓拍权限
        //拍照
        boolean flvPlay = false;       //是否有单路抓拍成功
        int noStartPlayFailedCount = 0;//回放未启动的路数
        int hardDecodeFailedCount = 0;//硬解码不支持抓图的路数
        for (int j = 0; j < views.size(); j++) {

            int ret = 0;

            int count = screenShotsNumber;

            // In split-snap mode, screenShotsNumber is the screen count, so each selected view is
            // captured exactly once.
            if(systemConfig.split_snap == 1){
                count = 1;
            }

            // Only the result of the last attempt for each view is kept in ret and used for the
            // counters below. Preview is shown only for a single view taking a single shot; the
            // capture animation runs only on the first shot.
            for (int i = 0; i < count; i++) {

                ret = catchRealPictureBySurfaceView(views.get(j), views.size() == 1 && count == 1, i == 0);

            }

            if (ret == 2) {
                hardDecodeFailedCount++;
            } else if (ret == 3) {
                dialogShow = true;
            } else if (ret == 1) {
                noStartPlayFailedCount++;
            } else if (ret == 0) {
                flvPlay = true;
            }
        }
        if (flvPlay) {
            //截屏声音
            playCatchPictureSound();
            FileUtils.setVibrator(mContext);
        }
        // A missing capture permission on any view takes priority; the "not playing" and "hard
        // decode" toasts appear only when no view was denied.
        if (dialogShow) {
            mView.showToast(BCLStringUtils.getString(R.string.cl_no_capture_permision));
        } else {
            if (isSyncPlaying) {
                // In sync mode a toast appears only when every view failed for the same reason.
                // For example, 3 views with 3 not-playing failures show the toast, while 2 of 3
                // show nothing.
                if (views.size() == noStartPlayFailedCount) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
                } else if (views.size() == hardDecodeFailedCount) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
                }
            } else {
                if (screenShotsNumber == noStartPlayFailedCount) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_device_videoplay_nostartplay));
                } else if (screenShotsNumber == hardDecodeFailedCount) {
                    mView.showToast(BCLStringUtils.getString(R.string.pbm_rm_tip_decode_hard_no_support));
                }
            }
        }
    }

    /**
     * In split-snap mode the count is the number of screens; otherwise it is the configured
     * screenshot count.
     */
    private int getScreenShotsNumber(){
        if(mView == null){
            return 0;
        }
        SystemConfig systemConfig = TDDataSDK.getInstance().getSystemConfig();
        if(systemConfig == null){
            BCLLog.e("systemConfig == null");
            return 0;
        }
        int screenShotsNumber;
        if (systemConfig.split_snap == 1) {
            screenShotsNumber = mView.getScreenCount();
        } else {
            screenShotsNumber = systemConfig.getScreenshots_number();
        }
        return screenShotsNumber;
    }

    /**
     * 抓拍并保存图片
     *
     * @return 0成功，1未在回放，2硬解码不支持抓图，3无抓拍权限
     */
    private int catchRealPictureBySurfaceView(final VideoSufaceView imageView, final boolean isShowPreview, final boolean needAnim) {

        if(playbackModelManager == null){
            BCLLog.e("playbackModelManager == null");
            return 1;
        }

        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(imageView);
        if (player == null) {
            BCLLog.e("player == null");
            return 1;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return 1;
        }

        if (!player.getPlayBackStatus()) {//判断是否在回放
            BCLLog.e("catchRealPictureBySurfaceView:getPlayBackStatus:false");
            return 1;
        }

        if (player.getDecoderType() == 0 && mHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            BCLLog.printActionLog("[catchPicture]-One-screen capture hard decoding does not support capture and electronic amplification");
            return 2;
        }

        final Channel channel = playbackModelManager.getChannelWithChannelNum(player.getChannelNum());

        // The permission check comes after the playback and decoder checks, so a view that is not
        // playing reports 1 or 2 rather than 3.
        if (!checkVideoCaptureAuth(player.getDeviceId(), player.getChannelNum())) {
            return 3;
        }

        catchRealPicture(player, channel, isShowPreview, needAnim);

        return 0;
    }

    /**
     * 抓拍权限判断
     *
     * @param deviceId   设备ID
     * @param channelNum 通道号
     * @return true为有权限，false为无权限
     */
    private boolean checkVideoCaptureAuth(String deviceId, int channelNum) {

        if(mView == null){
            return false;
        }

        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }

        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(4);//抓拍
        authParam.setiChannelNo(channelNum);
        authParam.setStrHostId(deviceId);

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(authParam, mContext);
        }

        if (checkResult == null) {
            BCLLog.e("checkVideoCaptureAuth:checkResult == null");
            return false;
        }

        if (!checkResult.isCan()) {
            BCLLog.printActionLog("[catchPicture]-No permission to capture:" + checkResult.getMessage());
            return false;
        } else {
            return true;
        }
    }

    private void playCatchPictureSound(){
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.pm_zhuatu);
        // The shutter sound plays only when the system stream volume is above 0.
        if (player != null && streamVolume > 0) {
            if (player.isPlaying()) {
                player.seekTo(0);
            } else {
                player.start();
            }
        }
    }



    public void catchRealPicture(TDPlayer player, Channel channel, boolean isShowPreview, boolean needAnim) {

        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if (mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if (channel == null) {
            return;
        }
        Client_DVR_TIME startTime = getCurrentTime();
        String time = getPictureName(startTime, mHost.getStrId(), channel.getStrId());
        // The same path is used as the capture target, the record file key and the media-scan URI.
        if (time.isEmpty()) return;

        GroupInfo groupInfo = mView.getGroupInfo();

        String stampStr;
        // The stamp uses the group name when a group is shown and the host caption otherwise. The
        // album file name below follows the same choice.
        if (groupInfo != null)
        {
            stampStr = groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "(" +
                    intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";
        }else {
            stampStr = mHost.getStrCaption() + "-" + channel.getStrCaption() + "(" +
                    intFormat(startTime.hour) + ":" + intFormat(startTime.minute) + ":" + intFormat(startTime.second) + ")";
        }

        int ret = player.capturePicture(time);
        if (ret != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            BCLLog.printActionLog("[catchRealPicture]" + BCLStringUtils.getString(R.string.pbm_rm_device_video_catchpicture_fail));
            return;
        }
        if (isShowPreview) {
            //展示图片
            String playbackTime = startTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(playbackTime)) {
                playbackTime = TimeUtils.getNowString();
            }
            // This assumes the text has a date and a time separated by a space. Without a space,
            // index 1 does not exist.
            String[] timeArray = playbackTime.split(" ");
            String date = timeArray[0];
            String hour = timeArray[1];

            mView.showCatchPictureView(time, stampStr, date, hour);
            // 3秒后隐藏view
            sHandler.sendEmptyMessageDelayed(2, 3000);

            if (needAnim) {
                //抓拍动画
                mView.catchEffectOnView();
            }
        }
        // The record is added and the album copy is made only after the capture file exists with a
        // positive size. A failed write therefore leaves no record entry.
        boolean isExists = FileUtils.isFileExists(time);
        if (!isExists) {
            BCLLog.e("!isFileExists(pic_path)");
            return;
        }
        int addSize = FileUtils.getFileSize(time);
        if (addSize <= 0) {
            return;
        }

        TDDataSDK.getInstance().addRecordFile(stampStr, time, startTime, startTime, addSize, channel.getStrId(), 1, time);

        BCLLog.printActionLog("[catchRealPicture]-Captured successfully");

        if(groupInfo != null){
            savePictureAlbum(time, groupInfo.getGroup_name() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis());
        }else {
            savePictureAlbum(time, mHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis());
        }

        // The media scanner broadcast makes the new file visible to gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(time));
        intent.setData(uri);
        mContext.sendBroadcast(intent);
    }

    /**
     * The path is built from the file time fields. For 9:05:02 and 5 ms, the time part ends in
     * "090502" + "05". intFormat pads to two digits only, so 500 ms gives "500" and the name
     * length varies.
     */
    private String getPictureName(Client_DVR_TIME startTime, String strId, String cannelStrId) {
        String time = startTime.year + intFormat(startTime.month) + intFormat(startTime.day)
                + intFormat(startTime.hour) + intFormat(startTime.minute)
                + intFormat(startTime.second) + intFormat(startTime.millisecond);
        time = AppMacro.PICTURE_PATH + strId + "-" + cannelStrId + "-" + time + "-h.jpg";
        return time;
    }

    /**
     * A value of 7 becomes "07" and 12 stays "12"; only values below 10 are padded.
     */
    private String intFormat(int value) {
        return (value > 9 ? "" : "0") + value;
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.day = timeShow.getDay();
        time.month = timeShow.getMonth() + 1;
        time.year = timeShow.getYear();
        time.hour = timeShow.getHour();
        time.minute = timeShow.getMinute();
        time.second = timeShow.getSecond();
        time.millisecond = timeShow.getMilliSecond();
        return time;
    }

    public void openOrCloseSound(VideoSufaceView view, boolean open){
        TDPlayer player = playbackModelManager.getPlayerWithSufaceView(view);
        if (player == null)
            return;
        BCLLog.printActionLog("[openOrCloseSound]-Click the sound switch button");
        openOrCloseSound(player, open);
    }

    /**
     * 打开或关闭声音
     *
     * @param player 播放器
     * @param open   true打开，false关闭
     */
    public  void openOrCloseSound(TDPlayer player, boolean open) {

        if (player == null){
            return;
        }

        if(mView == null){
            return;
        }

        // The button state and isOpenSound change only when the SDK call returns 0. On failure the
        // UI keeps its previous state.
        if (!open) {
            int ret = player.closeSound();
            if (ret == 0) {
                mView.setSoundBtnState(false);
                isOpenSound = false;
            }
            BCLLog.printActionLog("[closeSound]-turn sound off ret:" + ret);
        } else {

            AuMCheckAuthParam authParam = new AuMCheckAuthParam();
            authParam.setAuMAuthType(8);//声音
            authParam.setiChannelNo(player.getChannelNum());
            authParam.setStrHostId(player.getDeviceId());

            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl").navigation();

            CheckResult checkResult = null;
            if (authProvider != null) {
                checkResult = authProvider.checkAuthWithParam(authParam, mContext);
            }

            // Unlike the capture check, a missing provider or null result does not block opening
            // sound; only an explicit refusal does.
            if (checkResult != null && !checkResult.isCan()) {
                mView.setSoundBtnState(false);
                ToastUtils.showShort(checkResult.getMessage());
                return;
            }

            int ret = player.openSound();
            if (ret == 0) {
                mView.setSoundBtnState(true);
                isOpenSound = true;
            }
            BCLLog.printActionLog("[openSound]-Turn on sound ret:" + ret);
        }
    }

    public void resetSound(TDPlayer player, boolean open) {

        if (player == null){
            return;
        }

        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        AuMCheckAuthParam authParam = new AuMCheckAuthParam();
        authParam.setAuMAuthType(8);//声音
        authParam.setiChannelNo(player.getChannelNum());
        authParam.setStrHostId(mHost.getStrId());

        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();

        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(authParam, mContext);
        }

        // A refused sound permission closes sound whatever the value of open.
        if (checkResult != null && !checkResult.isCan()) {
            player.closeSound();
            mView.setSoundBtnState(false);
            return;
        }

        boolean currentPlayer = checkIsCurrentPlayer(player.getPlayerId());
        if (open) {
            // Sound is closed before it is reopened so the open call starts from a known state.
            player.closeSound();

            int ret = player.openSound();
            // Only the player currently in focus drives the shared sound button.
            if (ret == 0 && currentPlayer) {
                mView.setSoundBtnState(true);
            }
        } else {
            int ret = player.closeSound();
            if (ret == 0 && currentPlayer) {
                mView.setSoundBtnState(false);
            } else if (!player.getOpenSoundStatus() && currentPlayer) {//默认没有打开,就关闭声音按钮
                mView.setSoundBtnState(false);
            }
        }
    }


}
