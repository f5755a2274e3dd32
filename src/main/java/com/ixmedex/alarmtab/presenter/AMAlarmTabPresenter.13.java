package com.ixmedex.alarmtab.presenter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import com.ixmedex.R;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {
    private AMAlarmTabContract.AlarmTabView mView;
    public List<TDPlayer> playerArr = new ArrayList<>();

    //当前播放信息
    private TDPlayer player;
    private Channel currentChannel = null;
    private Host currentHost;
    private Calendar currentPlayTime;
    private Timer timer;
    private long startTime = 0L;//报警时间
    private long timeLength = 0L;//报警视频时长

    private long progress;//报警视频播放时间百分比

    private int videoPlayStatus;

    //播放状态 0stop、1play、2pause
    private int playState;
    private boolean isPlay;
    private boolean isOpen;

    //报警视频暂停播放变量
    private boolean isOnPause;
    private boolean isFirstIn = false;
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());   //硬解回调
    private Runnable playTimeOutRunnable; //判断视频播放是否超时
    private Handler handler;

    MediaPlayer mediaAudioPlayer;  //截图声音
    private Disposable disposable;
    private int decoderType;
    private Context mContext;
    private boolean stepState;

    protected ConcurrentHashMap<Integer, List<String>> mIsFreePlanMap;
    protected ConcurrentHashMap<Integer, List<String>> mIsAIFreePlanMap;

    @Override
    public boolean startRecordWithType() {
        if (currentHost == null || currentChannel == null || mView == null) {
            return false;
        }

        AuMCheckAuthParam apiParam = new AuMCheckAuthParam();
        // Auth type 5 guards recording, and capture uses type 4. Only an explicit denial blocks
        // the action; a missing provider or a null result lets it go ahead.
        apiParam.setAuMAuthType(5);
        apiParam.setiChannelNo(currentChannel.getiNum());
        apiParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result2 = null;
        if (authProvider != null) {
            result2 = authProvider.checkAuthWithParam(apiParam, mContext);
        }
        if (result2 != null) {
            if (!result2.isCan()) {
                ToastUtils.showShort(result2.getMessage());
                return false;
            }
        }

        Client_DVR_TIME recordStartTime = getCurrentTime();
        String strVideoPath = getRecordFileName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());

        if (player == null) {
            return false;
        }

        // -1 means the local recording did not start; the record button state follows the result.
        if (player.startLocalRecord(strVideoPath) == -1) {
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_record_failed));
            mView.setRecordState(false);
        } else {
            mView.setRecordState(true);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_record_worn));
        }
        // A snapshot is taken as the image stored with the recording, with suffix -r.jpg.
        String strImagePath = getRecordFileImageName(currentHost.getStrId(), currentChannel.getStrId());
        if (player.capturePicture(strImagePath) != 0) {
            BCLLog.e("sdkRealplayCapturePic failed");
            int surfaceID = mView.getCurSelectedImageView().getId();
            SurfaceViewEx surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(surfaceID);
            String decode = "";
            if (surfaceViewEx != null) {
                BCLLog.e("surfaceViewEx == null");
                if (surfaceViewEx.getDecodeType() == 0) {
                    decode = "HW";
                }
            }
            // If the snapshot fails, the image path becomes "HW" when the surface reports decode
            // type 0, and stays empty otherwise.
            strImagePath = decode;
        }

        if (currentChannel != null) {
            currentChannel.setImagePath(strImagePath);
            currentChannel.setRecordFileName(strVideoPath);
            currentChannel.setRecordStartTime(recordStartTime);
        }
        return true;
    }

    private String getRecordFileImageName(String hostID, String channelID) {
        Date date = new Date();
        // Millisecond precision keeps two snapshots taken in the same second from sharing a file
        // name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String nowDateTime = simpleDateFormat.format(date);
        return AppMacro.IMAGE_PATH + hostID + "-" + channelID + "-" + nowDateTime + "-r.jpg";
    }

    private String getRecordFileName(Client_DVR_TIME startTime, String hostID, String channelID) {
        // Client_DVR_TIME holds a full year and a 1-based month, while java.util.Date takes years
        // since 1900 and a 0-based month, so month 1 becomes 0 here.
        Date date = new Date(startTime.year - 1900, startTime.month - 1, startTime.day, startTime.hour, startTime.minute, startTime.second);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String nowDateTime = simpleDateFormat.format(date);
        // Hosts using the ALI connection type record to .mp4; every other host records to .sdv.
        if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return AppMacro.RECORDFILE_PATH + hostID + "-" + channelID + "-" + nowDateTime + ".mp4";
        } else {
            return AppMacro.RECORDFILE_PATH + hostID + "-" + channelID + "-" + nowDateTime + ".sdv";
        }
    }

    public void startCaptureWithType() {
        if (TDDataSDK.getInstance().getSystemConfig() == null) {
            BCLLog.e("sysConfig == null");
            return;
        }
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        if (currentChannel == null) {
            BCLLog.e("currentChannel == null");
            return;
        }

        // Decoder type 0 together with a non-ALI host is refused for capture with the hard-decode
        // message.
        if ((this.decoderType == 0) && (this.currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue())) {
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_tip_decode_hard_no_support));
            return;
        }

        // Capture needs an active playback; a paused or missing player is rejected.
        if (player == null || !player.getPlayBackStatus()) {
            BCLLog.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_nostartplay));
            return;
        }

        AuMCheckAuthParam apiParam = new AuMCheckAuthParam();
        apiParam.setAuMAuthType(4);
        apiParam.setiChannelNo(currentChannel.getiNum());
        apiParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (authProvider != null) {
            result = authProvider.checkAuthWithParam(apiParam, mContext);
        }
        if (result != null) {
            if (!result.isCan()) {
                ToastUtils.showShort(result.getMessage());
                return;
            }
        }
        CatchPicture();
        playCatchPictureSound();
        FileUtils.setVibrator(mContext);
    }

    public void CatchPicture() {
        if (mContext == null) {
            return;
        }
        if (currentHost == null || currentChannel == null) {
            return;
        }
        Client_DVR_TIME time = getCurrentTime();
        String pic_path = getPictureName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());

        if (pic_path.isEmpty()) {
            return;
        }
        String strTitle = currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "(" + intFormat(time.hour) + ":" + intFormat(time.minute) + ":" + intFormat(time.second) + ")";

        if (player.capturePicture(pic_path) != 0) {
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_video_catchpicture_fail));
            return;
        }
        //点击截屏时间
        String strTime = time.client_DVR_TIME_To_String1();
        if (TextUtils.isEmpty(strTime)) {
            strTime = TimeUtils.getNowString();
        }
        // The time string is expected as "date time". With fewer than two space-separated parts,
        // both date and timeStr stay empty.
        String[] times = strTime.split(" ");
        String date = "";
        String timeStr = "";
        if (times != null && times.length >= 2) {
            date = times[0];
            timeStr = times[1];
        }
        mView.showCatchPictureView(pic_path, strTitle, date, timeStr);

        // The preview is shown before these checks. Only a file that exists with a positive size
        // is added to the file list, the album and the media scan.
        if (!FileUtils.isFileExists(pic_path)) {
            BCLLog.e("!isFileExists(pic_path)");
            return;
        }

        int file_size = FileUtils.getFileSize(pic_path);
        if (file_size <= 0) {
            return;
        }

        //添加到文件list
        TDDataSDK.getInstance().addRecordFile(strTitle, pic_path, time, time, file_size, currentChannel.getStrId(), 1, pic_path);

        //存入到相册
        if (!(currentHost == null || currentChannel == null)) {
            String albumName = currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "-" + System.currentTimeMillis();
            savePictureAlbum(pic_path, albumName);
        }
        // The media scanner broadcast makes the new picture visible to gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(pic_path));
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }

    private void savePictureAlbum(String sdPath, String strPicName) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(mContext, sdPath, strPicName);
    }

    private String getPictureName(Client_DVR_TIME time, String hostID, String channelID) {
        String str_year = "" + time.year;
        String str_month = "" + intFormat(time.month);
        String str_day = "" + intFormat(time.day);
        String str_hour = "" + intFormat(time.hour);
        String str_min = "" + intFormat(time.minute);
        String str_sec = "" + intFormat(time.second);
        String str_msec = "" + intFormat(time.millisecond);
        String time_str = str_year + str_month + str_day + str_hour + str_min + str_sec + str_msec;
        // The -h.jpg suffix separates manual captures from the -r.jpg recording images.
        return AppMacro.PICTURE_PATH + hostID + "-" + channelID + "-" + time_str + "-h.jpg";
    }

    private void playCatchPictureSound() {
        if (mContext == null) {
            return;
        }
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // The sound plays only when the system stream volume is above 0. If it is still playing,
        // it restarts from 0 instead of overlapping.
        if (mediaAudioPlayer != null && volume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    @Override
    public void startOrStopRecord(boolean level) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }

        if (!player.getPlayBackStatus()) {
            BCLLog.e("player == null || !player.getPlayStatus()");
            return;
        }

        // playState 2 means paused, and no recording may start or stop until normal playback
        // resumes.
        if (playState == 2) {
            mView.setRecordState(false);
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_normal_first));
            return;
        }

        if (level) {
            startRecord();
        } else {
            stopRecord(true);
        }
    }

    @Override
    public boolean onClickPlayPause(boolean play, int progress, long progressLength) {
        mob("AM_play_pause_click");
        if (player == null) {
            BCLLog.e("playStatus == null");
            return false;
        }

        // A startTime of 0 means the alarm has no video, so a tap reloads the whole alarm playback
        // instead of pausing or resuming, and reports false.
        if (startTime == 0) {
            //当前值等于0，是没有录像，处理没录像的逻辑，点击播放重新刷新页面
            player.stopPlayback();
            startAlarmPlay();
            return false;
        }
        // This percentage is what onPause and reAlarmPlayPack later use to find the resume
        // position.
        this.progress = progressLength;
        if (play) {
            if (player.getPlayBackStatus()) {
                int result = player.pausePlayback();
                if (result != 0) {
                    T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_remoteplay_player_pause_error));
                    return false;
                }

                // Recording is not kept across a pause, and startOrStopRecord refuses to start one
                // while playState is 2.
                if (player.getRecordStatus()) {
                    stopRecord(false);
                }
                playState = 2;
                stepState = true;
                isOpen = !play;
            }
        } else {
            // At 100 percent the video has ended, so playback is rebuilt from the start:
            // currentPlayTime is cleared and the seek bar is reset to timeLength.
            if (progressLength >= 100) {
                //点击播放，重新播放报警视屏时，如果进度已经到100%，点击播放时重新刷新页面
                onMoveUpDestroy();
                BCLLog.e("updateState-onMoveUpDestroy", "onClickPlayPause");
                startAlarmPlayTimer();
                currentPlayTime = null;
                mView.initSeekBar(timeLength);
                return true;
            } else {
                // If resume fails, playback is stopped entirely rather than left paused.
                if (player.resumePlayback() != 0) {
                    player.stopPlayback();
                    isPlay = false;
                    T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                    return false;
                } else {
                    playState = 1;
                    isPlay = true;
                }
            }
            isOpen = !play;
        }
        return true;
    }

    @Override
    public void onPause() {
        if (mView == null) {
            return;
        }

        //申请权限时，不进行离开当前页面时进一步的处理
        if (mView.isRunPermission()) {
            return;
        }
        // isOpen is saved here and written back after stopping, so the value seen on resume is the
        // one from before pausing, whatever stopping playback does to it.
        boolean open = isOpen;
        isOnPause = true;
        // At 100 the video has already finished, so nothing is stopped; reAlarmPlayPack also skips
        // restarting at 100.
        if (progress < 100) {
            stopTabAlarmPlay();
            if (handler != null) {
                handler.removeCallbacks(playTimeOutRunnable);
            }
        }
        isOpen = open;
    }

    @Override
    public void clearPlayerArr() {
        if (playerArr != null) {
            playerArr.clear();
        }
    }

    /**
     * Only drops the reference; the player itself is not stopped here.
     */
    public void clearAlarmPlayerRef() {
        player = null;
    }

    @Override
    public void onResume() {
        // Only a pause that got past the permission check sets isOnPause, so resume replays only
        // what onPause actually stopped.
        if (isOnPause) {
            isOnPause = false;
            reAlarmPlayPack();
            if (isFirstIn) {
                startPlayTimeOut();
            }
        }
    }

    /**
     * 当视频播放暂停时又重新调用播放
     */
    private void reAlarmPlayPack() {
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        if (player == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (progress >= 100) {
            //当前进度值等于100时，表示播放结束，此时不需要重新开始播放
            return;
        }
        Calendar start = Calendar.getInstance();
        // Converts the saved percentage back to an absolute time. The 100f keeps the division in
        // floating point; integer division would give 0 for every progress below 100. For example,
        // progress 25 and timeLength 40000 give startTime + 10000, on the same millisecond scale
        // as startTime.
        long date = startTime + (long) (progress / 100f * timeLength);
        start.setTimeInMillis(date);

        BCLLog.e("updateState", "reAlarmPlayPack");
        // State 1 shows the searching-playback text until the hardware callback reports progress.
        mView.updateState(mView.getCurSelectedImageView(), 1, BCLStringUtils.getString(R.string.am_searching_playback));
        videoPlayStatus = 1;
        currentPlayTime = start;
        // The handler is attached again so that decoder callbacks reach realPlayHandler after the
        // restart.
        player.setHandler(realPlayHandler);
        mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));

        // Playback restarts at the computed position with the stream type the player was already
        // using.
        startHardPlayFromAlarmWithHost(currentHost, currentChannel, start, mView.getCurSelectedImageView(), player.getStreamType(), false);
    }

    public void initPlaying() {
        // Each call cancels the earlier timer, so only the latest 3-second window clears the
        // playing flag.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = Observable.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (mView != null) {
                            mView.setPlaying(false);
                        }
                    }
                });
    }

    public List<TDPlayer> getPlayers() {
        return playerArr;
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Returns -1 when there is no player, so callers can tell this apart from a real count of 0.
     */
    public int getCurrentBufferFrameCount() {
        if (player == null) {
            BCLLog.e("playStatus == null");
            return -1;
        }
        return player.getBufferedFrameCount();
    }

    /**
     * 查询设备通道的免费云存储/AI事件套餐，更新报警页面的免费套餐状态，并在报警tab显示时弹出免费套餐对话框
     *
     * @param channelNum
     */
    public void getCloudPackageList(Host mHost, int channelNum) {
        IVSMProvider mProvider = (IVSMProvider) ARouter.getInstance().build("/renvoro/manager/provider/VSMServiceProviderImpl").navigation();

        if (mProvider == null) {
            return;
        }
        if (mHost == null) {
            return;
        }
        // Free plans are looked up only for IP cameras.
        if (mHost.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()) {
            return;
        }
        //未配置云存储信息的跳过
        if (!PayCloudUtils.isAppSupportCloud() && !PayCloudUtils.isAppSupportAIEvent()) {
            return;
        }
        if (!PayCloudUtils.isDeviceSupportCloud(mHost) && !PayCloudUtils.isDeviceSupportAI(mHost)) {
            return;
        }
        if (!PayConstant.isFreeBuySupport() && !PayConstant.isAIEventFreeBuySupport()) {
            return;
        }
        CloudBuyStateProvider service = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
        if (service != null) {
            boolean isBuyAndUsingCloud = service.isHostBuyCloudAndUsing(mHost);
            boolean isBuyAndUsingAI = service.isHostBuyAIEventAndUsing(mHost);
            // If both cloud storage and AI events are already bought and in use, there is nothing
            // to offer. Without the service, the query goes ahead.
            if (isBuyAndUsingCloud && isBuyAndUsingAI) {
                BCLLog.e( "getCloudPackageList isBuyAndUsingCloud && isBuyAndUsingAI");
                return;
            }
        }
        final List<Channel> channels = mHost.getChannels();
        if (channels == null || channels.isEmpty()) {
            return;
        }

        String strDevId = "";
        boolean ipcBino = PayCloudUtils.isBinocularSinglePayDevice(mHost);
        boolean aIbino = PayCloudUtils.isBinocularSinglePayDeviceAI(mHost);

        // Binocular single-pay devices are billed under their first channel's id. Otherwise the id
        // of the matching channel is used; if no channel matches, it stays empty.
        if (ipcBino || aIbino) {
            strDevId = channels.get(0).getStrId();
        } else {
            for (Channel channel : channels) {
                if (channel.getiNum() == channelNum) {
                    strDevId = channel.getStrId();
                    break;
                }
            }
        }

        // Free plans are cached per channel number. A non-empty cached list skips the network
        // query and reports the cached state.
        List<String> cloudPlans = mIsFreePlanMap.get(channelNum);
        List<String> aiEventPlans = mIsAIFreePlanMap.get(channelNum);

        if ((cloudPlans != null && !cloudPlans.isEmpty()) || (aiEventPlans != null && !aiEventPlans.isEmpty())) {
            //有套餐，不查询
            if (mView != null) {
                mView.updateFreeCloudState(cloudPlans!=null&&!cloudPlans.isEmpty(),aiEventPlans!=null&&!aiEventPlans.isEmpty());
            }
            return;
        }

        final String finalDevId = strDevId;
        mProvider.getCloudPackageList("CLOUD_DISK",
                mHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD",
                mHost.getProductType(),
                finalDevId, mHost.getStrId(), new VSMCloudStorageContract.VSMCheckFreePackageListener() {
                    @Override
                    public void onCheckFreePackageSuccess(boolean isFreeCloud, boolean isFreeAi, List<String> freePlanList, List<String> freeAiEventList) {

                        // Only free results are cached, so a channel with no free plan is queried
                        // again on the next call.
                        if (isFreeAi) {
                            BCLLog.d("show free ai event package dialog");
                            mIsAIFreePlanMap.put(channelNum, freeAiEventList);
                        }
                        if (isFreeCloud) {
                            BCLLog.d("show free cloud package dialog");
                            mIsFreePlanMap.put(channelNum, freePlanList);
                        }

                        if (mView != null) {
                            mView.updateFreeCloudState(isFreeCloud,isFreeAi);
                        }
                        // A dialog is shown only while the alarm tab is visible. The AI event
                        // offer takes precedence, so at most one dialog appears.
                        if (mView != null && mView.isShow()) {
                            String hostId = mHost.getStrId();
                            boolean isCloudIgnoreFreeAlert = AppUtils.isIgnoreUpgrade(hostId);
                            boolean isAiEventIgnoreFreeAlert = AppUtils.isAIEventIgnoreUpgrade(hostId);
                            if (isFreeAi && !isAiEventIgnoreFreeAlert) {
                                String plan = mProvider.selectAutoRenewPackage(freeAiEventList);
                                if (plan != null) {
                                    BCLLog.d("show free ai event package dialog");
                                    // Playback is paused before the dialog navigates away from the
                                    // page.
                                    mProvider.setOnBeforeNavigateListener(() -> {
                                        if (mView != null) {
                                            mView.manualPause();
                                        }
                                    });
                                    mProvider.showFreeAIDialog(mHost.getStrId(), mHost.getStrCaption(), finalDevId, plan, "[eventTab]");
                                }
                            } else if (isFreeCloud && !isCloudIgnoreFreeAlert) {
                                String plan = mProvider.selectAutoRenewPackage(freePlanList);
                                if (plan != null) {
                                    BCLLog.d("show free cloud package dialog");
                                    mProvider.setOnBeforeNavigateListener(() -> {
                                        if (mView != null) {
                                            mView.manualPause();
                                        }
                                    });
                                    mProvider.showFreePackageDialog(mHost.getStrId(), mHost.getStrCaption(), finalDevId, plan, "[eventTab]");
                                }
                            }
                        } else {
                            BCLLog.d("getCloudPackageList skip free dialog: alarm tab not current show");
                        }
                    }

                    @Override
                    public void onCheckFreePackageFail(int code) {
                        BCLLog.d("getCloudPackageList failed:" + code);
                    }
                });
    }
}
