package com.ixmedex.playback;

import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Playback screen for an alarm's recording: it picks cloud or device playback, reacts to player
 * messages, and handles recording, capture and decryption prompts.
 */
public class MfrmAlarmRemotePlayController extends BaseActivity implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate,
        MdlgVideoEncryptController.MdlgVideoDecryptDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {
    private CloudVod cloudVod;
    private Calendar currentAlarmTime;
    private Handler handler;
    private boolean isPlay;
    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    private Runnable playTimeOutRunnable;
    private TDPlayer player;
    private Timer timer;
    private long timeLength = 0L;
    private boolean isPlayComplete = false;
    private LifecyclerBroadcastReceiver lifecyclerReceiver;
    private boolean isRunPermission;//是否正在权限申请
    public boolean getTimeByPlat;//是否需要后台获取当前点几分的时间
    private boolean sdCardAnomalous;//未格式化或者未插SD卡
    private List<TDHardPlayFile> allHardPlayFiles = new ArrayList<>();//所有历史视频
    /**
     * Stays 0 or 1: one delayed retry is allowed, and the next "paths full" message resets it to 0
     * and shows the error.
     */
    private int fullBandWidthCount;//回放路数已满时的重试次数
    private boolean proCloudPlayFailed;//云存储的视频是否播放失败
    /**
     * 权限申请
     */
    private void requestRecordPermission() {
        isRunPermission = true;
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Recording starts whether or not storage permission is granted. The
                        // in-progress flag is cleared only after that start.
                        MfrmAlarmRemotePlayController.this.startRecordWithType();
                        isRunPermission = false;
                    }

                    @Override
                    public void onDenied() {
                        MfrmAlarmRemotePlayController.this.startRecordWithType();
                        isRunPermission = false;
                    }
                })
                .request();
    }

    private void registerLifecycler() {
        // The same receiver instance is reused, so unRegisterLifecycler unregisters exactly what
        // was registered.
        if (null == lifecyclerReceiver) {
            lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        // A local broadcast, so only intents sent inside this app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, mFilter);
    }

    private void unRegisterLifecycler() {
        // Calling this before any registration only logs the problem and returns.
        if (null == lifecyclerReceiver) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(lifecyclerReceiver);
    }

    /**
     * Every branch returns false, so the Handler's own handleMessage still runs after this
     * callback.
     */
    private class HardPlayHandelerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue()) {
                realPlayFirstFrame();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue()) {
                playbackSeekReady();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {
                if (mfrmAlarmRemotePlayView != null) {
                    mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
                }
                if (null != player) {
                    player.stopPlayback();
                }
                isPlay = false;
                // A failure reported after PLAY_OVER or cloud completion only stops playback. The
                // failure text would otherwise replace the finished state.
                if (isPlayComplete) {
                    return false;
                }
                if (mfrmAlarmRemotePlayView != null) {
                    mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) {
                if (mfrmAlarmRemotePlayView != null) {
                    mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
                }
                if (null != player) {
                    player.stopPlayback();
                }
                isPlay = false;
                if (mfrmAlarmRemotePlayView != null) {
                    mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue() ||
                    msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue()) {
                //播放时间的同步计时器停止
                isPlayComplete = true;
                // Skip if the player is missing or no longer playing back. That way a completion
                // arriving after a stop does not touch the timer or progress.
                if (player == null || !player.getPlayBackStatus()) {
                    return false;
                }
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                // Recording stops before sound is closed when playback ends.
                stopRecord(false);//结束播放关闭声音
                if(player!=null){
                    player.closeSound();
                }
                if (mfrmAlarmRemotePlayView != null) {
                    // Pins the progress to 100 and the position to the full length so the bar ends
                    // exactly at the end.
                    mfrmAlarmRemotePlayView.updatePlayTime(timeLength, 100, timeLength);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue()) {
                // A hardware decoder error switches this stream to software decoding.
                changeSWVideo();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_remoteplay_connect_full));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                // The device found no file at the requested time. The fallback is the file
                // selectLastOne picks from the searched list for the alarm time, if there is a
                // list and an alarm time.
                TDHardPlayFile tdHardPlayFile = null;
                if (null != allHardPlayFiles && allHardPlayFiles.size() > 0 && null != currentAlarmTime) {
                    tdHardPlayFile = selectLastOne(allHardPlayFiles, currentAlarmTime.getTimeInMillis());
                }
                if (tdHardPlayFile == null) {
                    if (mfrmAlarmRemotePlayView != null) {
                        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                    }
                    // Removes the pending timeout so it cannot replace the "file not exists"
                    // message shown above.
                    if (handler != null) {
                        handler.removeCallbacks(playTimeOutRunnable);
                    }
                } else {
                    Calendar calendarStartTime = tdHardPlayFile.getCalendarStartTime();
                    Calendar calendarStopTime = tdHardPlayFile.getCalendarStopTime();
                    startHardPlayByTime(calendarStartTime, calendarStopTime);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GETURL_FAILED.getValue()
                    || msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getValue()) {
                if (mfrmAlarmRemotePlayView != null) {
                    mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
                }
                if (null != player) {
                    player.stopPlayback();
                }
                isPlay = false;
                // Empties the cloud file name before the retry through startAlarmPlay, so the
                // retry does not carry the name whose URL failed.
                if(null!=cloudVod){
                    cloudVod.setFileName("");
                }
                startAlarmPlay();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
                BCLLog.e("Alarm video decryption");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
                BCLLog.e("Failed to decrypt alarm video");
            } else if (msg.what ==TDConstants.TDMessageCode.TD_VIDEO_CLOUDPLAY_FAILED.getValue()) {
                BCLLog.e("Cloud storage video playback failed");
                // Set before startAlarmPlay so the retry can see that cloud playback already
                // failed.
                proCloudPlayFailed = true;
                if(null!=player){
                    player.stopPlayback();
                }
                isPlay = false;
                startAlarmPlay();
            }else if (msg.what ==TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue()) {
                BCLLog.e("The number of playback paths exceeds the limit");
                if(null!=player){
                    player.stopPlayback();
                }
                isPlay = false;
                // Without a player or surface view there is nothing to show, so playback stops
                // silently.
                if(player==null || player.getSurfaceView()==null){
                    return false;
                }
                String ipTip;
                // arg1 1 means the device's path limit was reached. Only a P2PPRO IpCamera that is
                // not binocular gets one retry, 500 ms later. Any other device, or a second hit
                // while the count is 1, shows "session full" and resets the count.
                if(msg.arg1==1){//路数限制
                    Host host=null;
                    if(player!=null){
                        host=TDDataSDK.getInstance().getHostById(player.getDeviceId());
                    }
                    if(null == host ||  host.getiConnType() != ConnType.P2PPRO.getValue()
                            || host.getiDevTypeId()!= DevType.IpCamera.getValue()
                            ||TDDataSDK.getInstance().isBinocularDevice(host)
                            || fullBandWidthCount!=0){
                        fullBandWidthCount=0;
                        ipTip = BCLStringUtils.getString(R.string.am_device_remoteplay_session_full);
                        if (mfrmAlarmRemotePlayView != null) {
                            mfrmAlarmRemotePlayView.updateState(ipTip);
                        }
                        return false;
                    }
                    fullBandWidthCount++;
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    startAlarmPlayTimer();
                                }
                            })
                            .subscribe();
                }else if(msg.arg1==2){//带宽限制
                    ipTip = BCLStringUtils.getString(R.string.am_device_remoteplay_bandwidth_full);
                    if (mfrmAlarmRemotePlayView != null) {
                        mfrmAlarmRemotePlayView.updateState(ipTip);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID.getValue()) {
                BCLLog.i("TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID");
                // The lost-video absolute time was invalid. The flag marks that the current time
                // has to be fetched from the platform.
                getTimeByPlat=true;
            }
            return false;
        }
    }

    private void setdelayTitleBottomPort() {

    }

    private void setdelayTitleBottomLand() {

    }

    /**
     * 保存视频到相册
     * @param filePath 文件路径
     * @param dir 单个视频存放的文件夹名称
     */
    private void saveRecorderAlbum(String filePath, String fileTime, boolean isEvent, String dir) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(isEvent);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(filePath, fileTime, dir);

    }

    /**
     * 保存图片到相册
     * @param picPath 截图文件路径
     * @param folderName 子文件夹名字
     */
    private void savePictureAlbum(String picPath, String folderName) {

        AlbumDownloadUtil.getInstance().savePictureAlbum(MfrmAlarmRemotePlayController.this, picPath, folderName);

    }

    /**
     * Sticky, so a stop notice posted before this screen subscribed is still delivered. It runs on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNoticeStopPlayVideoMessageEvent(NoticeStopPlayVideoMessage noticeStopPlayVideoMessage) {
        onMoveUpDestroy();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {

    }

    /**
     * 字符转日历
     * @param datetime yyyy-MM-dd HH:mm:ss
     */
    public static Calendar calendarFromString(String datetime) {
        // A new formatter is made on each call because SimpleDateFormat keeps parse state and is
        // not thread-safe.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

   /**
    * Only an IpCamera connected over ALI or P2PPRO that has an easy-device object gets its SD card
    * checked first. Every other case, and every query error, goes straight to playback by time.
    */
   private void getSDEnable(Host host,Calendar startAlarmTime,Calendar endAlarmTime){
        if(null==host){
            startHardPlayByTime(startAlarmTime,endAlarmTime);
            return;
        }
       if(host.getiDevTypeId()==TDEnumeration.DevType.IpCamera.getValue()){
           if (host.getiConnType() ==ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()){
               TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
               if(null==easyDevice){
                   startHardPlayByTime(startAlarmTime,endAlarmTime);
                   return;
               }
               easyDevice.getSDDiskEnable(new TDSDKListener.TDSDDiskEnableCallBack() {
                   @Override
                   public void onSuccess(int isEnable, int isEnableRecorder, int isEnableSnapshot, int isFormat) {
                       // The disk is inspected only when both the SD card and recording on it are
                       // enabled. Otherwise playback starts without the check.
                       if(isEnable==1 && isEnableRecorder==1){
                           getSDDiskInfo(easyDevice,startAlarmTime,endAlarmTime);
                       }else{
                           startHardPlayByTime(startAlarmTime,endAlarmTime);
                       }
                   }

                   @Override
                   public void onError(int errorId) {
                       startHardPlayByTime(startAlarmTime,endAlarmTime);
                   }
               });
           }else{
               startHardPlayByTime(startAlarmTime,endAlarmTime);
           }
       }else{
           startHardPlayByTime(startAlarmTime,endAlarmTime);
       }
   }

   private void getSDDiskInfo(TDEasyDevice tdEasyDevice,Calendar startAlarmTime,Calendar endAlarmTime){
       if(tdEasyDevice==null){
           startHardPlayByTime(startAlarmTime,endAlarmTime);
           return;
       }
       // Disk info is queried only while logged in to either platform. Otherwise playback starts
       // directly.
       if(TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()){//登录态
           tdEasyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
               @Override
               public void onSuccess(DiskInfo diskInfo) {
                   if(diskInfo==null){
                       startHardPlayByTime(startAlarmTime,endAlarmTime);
                       return;
                   }
                   int diskcnt=diskInfo.getDiskcnt();
                   // A disk count of 0 is taken as no card inserted. Playback is not started and
                   // sdCardAnomalous is set.
                   if(diskcnt==0){//0块解释为未插卡
                       sdCardAnomalous=true;
                       mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_no_SD_card));
                   }else{
                       // The format state is checked only for a positive disk id. A format state
                       // of 0 means unformatted, so playback is blocked. Any other result starts
                       // playback.
                       if(diskInfo.getDisk_id()>0){
                           int formatstate=diskInfo.getFormatstate();
                           if(formatstate==0){
                               sdCardAnomalous=true;
                               mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_SD_card_not_format));
                           }else{
                               startHardPlayByTime(startAlarmTime,endAlarmTime);
                           }
                       }else{
                           startHardPlayByTime(startAlarmTime,endAlarmTime);
                       }
                   }
               }

               @Override
               public void onError(int errorId) {
                   startHardPlayByTime(startAlarmTime,endAlarmTime);
               }
           });
       }else{
           startHardPlayByTime(startAlarmTime,endAlarmTime);
       }

   }

}
