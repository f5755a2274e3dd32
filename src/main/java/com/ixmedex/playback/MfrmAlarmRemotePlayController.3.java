package com.ixmedex.playback;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import j$.util.DesugarTimeZone;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Activity that plays back an alarm recording from a remote device. A one-second timer polls the
 * player's frame time to drive the seek bar. The activity also handles pause, step, seek, capture
 * and recording.
 */
public class MfrmAlarmRemotePlayController extends BaseActivity implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate
{
    private static MfrmAlarmRemotePlayController instance;
    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    MediaPlayer mediaAudioPlayer = null;

    private Host currentHost = null;
    private Alarm alarm = null;
    private Channel currentChannel = null;
    private TDPlayer player;

    /**
     * -1 before playback, 1 while playing, 2 when paused or stepping.
     */
    private int playState = -1;

    private Timer timer;
    private int decoderType = 1; //0：硬解码， 1:软解码

    private long timeLength = 0;
    private long startTime = 0;
    private long progress;

    private boolean isPlay;
    private boolean stepState;

    private Handler handler;

    private boolean isOpen = false;

    private boolean isFirstFrame = true;
    private boolean isMoveSeekBar = false;
    private boolean isDestroy = false;

    private ShowCapturePopupWindow captureView;

    private CloudVod cloudVod;

    private Calendar currentPlayTime;
    private Calendar alarmEndTime = Calendar.getInstance();
    private long startTimeEx = 0;//开始播放回放的时间

    private void startUpdateProgressTimer()
    {
        // Cancel any running timer first, so only one task polls the player.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        isFirstFrame = true;
        timer = new Timer();
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                int[] infoType = new int[1];
                if(player == null)
                {
                    return;
                }
                int ret = -1;
                // The platform path needs currentPlayTime. If that is null, ret stays -1 and the
                // tick logs an error.
                boolean isUpdateProgressByPlat = isUpdateProgressByPlat();
                BCLLog.i("onUpdateProgressTimer isUpdateProgressByPlat:" + isUpdateProgressByPlat);
                if(isUpdateProgressByPlat)
                {
                    if(currentPlayTime != null)
                    {
                        ret = player.updateHardPlayByPlat(infoType, currentPlayTime.getTimeInMillis());
                    }
                }
                else
                {
                    ret = player.updateHardPlay(infoType);
                }

                // A return of -1 or a zero timestamp means no frame time is available yet. The
                // tick is then only logged.
                if(ret != -1 && infoType[0] != 0)
                {

                    Date date;
                    long lTime;//时间戳

                    //P2P Pro 设备的云录像时间戳不做时区转换
                    if(alarm != null && alarm.isP2PProDevice() && null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName()))
                    {
                        // The timestamp for this device type is used as given, with no zone shift.
                        lTime = (long) infoType[0];
                    }
                    else
                    {
                        date = new Date();
                        // Offset is the default zone's offset minus the GMT0 offset, in
                        // milliseconds. It is divided by 1000 because infoType[0] is in seconds.
                        // In UTC+8 the offset is 28,800,000 ms, so 28,800 s is taken off the
                        // player's value.
                        int offset = TimeZone.getDefault().getOffset(date.getTime()) - DesugarTimeZone.getTimeZone("GMT0").getOffset(date.getTime());
                        lTime = (long) infoType[0] - offset / 1000;
                    }

                    Calendar currentTime = Calendar.getInstance();
                    Date dateTime = new Date();
                    long curTime = lTime;
                    curTime = curTime * 1000;
                    dateTime.setTime(curTime);
                    currentTime.setTime(dateTime);

                    // Outside the SD platform mode, startTime is reset to startTimeEx on every
                    // tick. So the back-computed value below only sticks when startTime was 0.
                    if(!isProSDPlay())
                    {
                        startTime = startTimeEx;
                    }

                    // Only the first valid tick after the timer starts may set startTime. It also
                    // clears the seek flag set by onMoveSeekBarChange.
                    if (isFirstFrame)
                    {
                        // Read as (!isMoveSeekBar && isProSDPlay()) || startTime == 0, since &&
                        // binds tighter than ||. This back-computes the start from the first
                        // reported frame. With curTime 1,000,000 ms, progress 50 and timeLength
                        // 60,000 ms, startTime becomes 970,000. Negative results are clamped to 0.
                        if (!isMoveSeekBar && isProSDPlay() || startTime == 0)
                        {
                            startTime = curTime - (long) ((progress / 100.0f) * timeLength);
                            if(startTime < 0)
                            {
                                startTime = 0;
                            }
                        }
                        isFirstFrame = false;
                        isMoveSeekBar = false;
                    }

                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = currentTime;

                    if(null != handler)
                    {
                        handler.sendMessage(msg);
                    }
                    else
                    {
                        BCLLog.e("handler = null");
                    }

                }
                else
                {
                    BCLLog.e("error ret = " + ret + " outValue=" + infoType[0]);
                }
            }
        };
        // This runs on the Timer thread: first after 1 s, then every 1 s. The time reaches the UI
        // only through the handler as message 0.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 判断是不是普通SD平台的回放模式
     */
    public boolean isProSDPlay()
    {
        // With no alarm this is always true. It is false only for a P2P Pro alarm that has a
        // cloudVod.
        if (alarm == null)
        {
            return true;
        }
        return cloudVod == null || !alarm.isP2PProDevice();
    }

    private void playCatchPictureSound()
    {
        //如果是静音状态下 是不会播放抓拍的声音的
        AudioManager audios = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int vol = audios.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // No sound is played when the system stream volume is 0. If the sound is already playing,
        // it restarts from the start.
        if (mediaAudioPlayer != null && vol > 0)
        {
            if (mediaAudioPlayer.isPlaying())
            {
                mediaAudioPlayer.seekTo(0);
            }
            else
            {
                mediaAudioPlayer.start();
            }
        }
    }

    /**
     * 设置声音使能
     */
    private void setSoundViewState(boolean show)
    {
        mfrmAlarmRemotePlayView.setSoundViewState(show);
    }

    /**
     * 停止录制、停止声音、重置视图
     */
    private void resetViewBtnStatus()
    {
        //停止录制
        onClickRecord(false);
        //停止声音
        onClickSound(false, false);
    }

    @Override
    public void onMoveSeekBarChange(int progress, int seekBarId)
    {
        if (player == null)
        {
            return;
        }
        // Recording is stopped before seeking. The progress timer is cancelled only while playback
        // is running.
        stopRecord(false);
        if (timer != null && player.getPlayBackStatus())
        {
            timer.cancel();
            timer = null;
        }
        this.progress = progress;

        isMoveSeekBar = true;

        // Seek target = progress percent of timeLength + startTimeEx. With progress 25 and
        // timeLength 40,000 ms that is startTimeEx + 10,000 ms.
        long seekEndTime = (long) ((progress / 100.0f) * timeLength) + startTimeEx;
        //seekbar拖动到末尾的时候不进行播放了，只做进度显示
        if (alarmEndTime != null && seekEndTime >= alarmEndTime.getTimeInMillis())
        {
            if (player.stopPlayback() == 0)
            {
                mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
            }
            return;
        }
        // The format has no milliseconds field, so the seek calendar carries whole seconds.
        String strPlayTime = CommonUtil.timeToString(seekEndTime, "yyyy-MM-dd HH:mm:ss");
        Calendar playCalendar = CommonUtil.calendarFromString(strPlayTime);

        Message msg = new Message();
        msg.what = 106;
        msg.obj = playCalendar;
        if (handler != null)
        {
            // Dropping pending 106 messages means only the last drag within one second triggers a
            // seek.
            handler.removeMessages(106);
            handler.sendMessageDelayed(msg, 1000);
        }
    }

    @Override
    public void onProgressChanged(int progress)
    {
        if (mfrmAlarmRemotePlayView == null)
        {
            BCLLog.e("mfrmAlarmRemotePlayView == null");
            return;
        }
        Long startTimeLong = timeLength;

        // Elapsed time is progress percent of timeLength. For example, 50 of 60,000 ms gives
        // 30,000 ms.
        mfrmAlarmRemotePlayView.updateTime(startTimeLong, progress, (long) ((progress / 100.0f) * timeLength));
    }

    @Override
    public boolean onClickStepping(int progress)
    {
        mob("AM_play_stip_click");

        if (player == null || !player.getPlayBackStatus())
        {
            BCLLog.e("player == null || !player.getPlayBackStatus()");
            return false;
        }
        //如果在录制，先停止录制
        if (player.getRecordStatus())
        {
            stopRecord(false);
        }

        // playState 2 marks paused or stepping. onClickRecord refuses to record while it holds.
        mfrmAlarmRemotePlayView.setStepVideoPlayState(false);
        playState = 2;
        player.setPlayBackStatus(2);

        //如果是暂停状态，先进行快放
        if (stepState)
        {
            //快放
            player.playBackFastForward(1);
            if (player.resumePlayback() != 0)
            {
                T.showShort(this, BCLStringUtils.getString(R.string.am_device_remoteplay_player_step_error));
                return false;
            }
            //点击暂停后，开启快放，将视图置位快放状态
            mfrmAlarmRemotePlayView.onClickStepSetVideoPlayState();
            stepState = !stepState;
        }
        setdelayTitleBottomLand();
        //播放步进
        if (player.playBackStep() == 0)
        {
            return true;
        }
        else
        {
            //步进不成功不刷新到界面上
            T.showShort(this, BCLStringUtils.getString(R.string.am_device_remoteplay_player_step_error));
            return false;
        }
    }

    public void mob(String eventId)
    {
        StatisticManager.getInstance().onEvent(this, eventId);
    }

    public void mob(String eventId, String type)
    {
        StatisticManager.getInstance().onEvent(this, eventId, type);
    }

    @Override
    public boolean onClickPlayPause(boolean isClose, int status, long progress)
    {
        mob("AM_play_pause_click");

        if (player == null)
        {
            BCLLog.e("playStatus == null");
            return false;
        }
        // A startTime of 0 means no frame time has been reported yet. Playback is restarted from
        // the beginning instead of paused or resumed.
        if (startTime == 0)
        {
            player.stopPlayback();
            startAlarmPlay();
            return false;
        }

        this.progress = progress;

        // isClose requests a pause. It takes effect only while playback runs. stepState is set so
        // the next step resumes first.
        if (isClose)
        {
            if (player.getPlayBackStatus())
            {
                if (player.pausePlayback() != 0)
                {
                    T.showShort(this, BCLStringUtils.getString(R.string.am_device_remoteplay_player_pause_error));
                    return false;
                }
                //如果在录制，先停止录制
                if (player.getRecordStatus())
                {
                    stopRecord(false);
                }
                playState = 2;
                stepState = true;
                isOpen = !isClose;
            }
        }
        else
        {
            //点击播放（继续播放），判断如果当前播放时间>=结束时间
            if (progress >= 100)
            {
                onMoveUpDestroy();
                startAlarmPlayTimer();
                mfrmAlarmRemotePlayView.initSeekBar(timeLength);
                return true;
            }
            // If resume fails, playback is stopped, so the player is not left half paused.
            if (player.resumePlayback() != 0)
            {
                player.stopPlayback();
                isPlay = false;
                T.showShort(this, BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                return false;
            }
            playState = 1;
            isPlay = true;
            isOpen = !isClose;
        }
        return true;
    }

    /**
     * 采集图片
     */
    public void CatchPicture()
    {
        if (mfrmAlarmRemotePlayView != null)
        {
            mfrmAlarmRemotePlayView.showAnimation(0);
        }

        Client_DVR_TIME dvrTime = getCurrentTime();
        String savePicPath = getPictureName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());
        // An empty path aborts before anything is captured.
        if (savePicPath.isEmpty())
        {
            return;
        }
        String name = currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "(" + intFormat(dvrTime.hour) + ":" + intFormat(dvrTime.minute) + ":" + intFormat(dvrTime.second) + ")";
        if (player.capturePicture(savePicPath) != 0)
        {
            T.showShort(this, BCLStringUtils.getString(R.string.am_device_video_catchpicture_fail));
        }
        else
        {
            String alarmTime = dvrTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(alarmTime))
            {
                alarmTime = TimeUtils.getNowString();
            }
            // The time string is split on a space into date and time. With fewer than two parts,
            // both stay empty.
            String[] array = alarmTime.split(" ");
            String date = "";
            String time = "";
            if (array != null && array.length >= 2)
            {
                date = array[0];
                time = array[1];
            }
            showCatchPictureView(savePicPath, name, date, time);

            // The popup is already shown at this point. The capture/record table entry is added
            // only when the file exists and has a positive size.
            if (!FileUtils.isFileExists(savePicPath))
            {
                BCLLog.e("!isFileExists(pic_path)");
                return;
            }

            int size = FileUtils.getFileSize(savePicPath);
            if (size <= 0)
            {
                return;
            }

            //添加到抓拍录像表
            TDDataSDK.getInstance().addRecordFile(name, savePicPath, dvrTime, dvrTime,
                    size,currentChannel.getStrId(), 1, savePicPath);


            if (currentHost != null && currentChannel != null)
            {
                //显示在相册中
                savePictureAlbum(savePicPath, currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "-" + System.currentTimeMillis());
                Intent intentTemp;
                intentTemp = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String fileName = savePicPath;
                File file = new File(fileName);
                Uri uri = Uri.fromFile(file);
                intentTemp.setData(uri);
                sendBroadcast(intentTemp);
            }
            else
            {
                Intent intentTemp;
                intentTemp = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String fileName = savePicPath;
                File file = new File(fileName);
                Uri uri = Uri.fromFile(file);
                intentTemp.setData(uri);
                sendBroadcast(intentTemp);
            }
        }
    }


    /**
     * 显示到抓拍图片列表弹窗，日期，时间，通道 需要显示
     */
    private void showCatchPictureView(String path, String name, String date, String time)
    {
        if (mfrmAlarmRemotePlayView == null)
        {
            BCLLog.e("mfrmAlarmRemotePlayView == null");
            return;
        }

        // Width less than height means portrait. The popup is then sized from the width; in
        // landscape it is sized from the height.
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this))
        {
            captureView = new ShowCapturePopupWindow(this, ScreenUtils.getScreenWidth(this) / 3, ScreenUtils.getScreenWidth(this) / 4 + SizeUtils.dp2px(10), path, name, date, time);
            captureView.showCaptureView(path, ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 50), ScreenUtils.getScreenHeight(this) / 2);
        }
        //横屏
        else
        {
            captureView = new ShowCapturePopupWindow(this, ScreenUtils.getScreenHeight(this) / 3, ScreenUtils.getScreenHeight(this) / 4 + SizeUtils.dp2px(10), path, name, date, time);


            int x = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70);
            if (MfrmAlarmRemotePlayController.isNeedTurn(this))
            {
                // Screen width cancels out, so x = -(70dp in px) - height/3. With a height of 1080
                // px, that is -360 px minus 70dp.
                x = ScreenUtils.getScreenWidth(this) - ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70) - ScreenUtils.getScreenHeight(this) / 3;
            }
            captureView.showCaptureView(path, x, ScreenUtils.getScreenHeight(this) / 2);
        }
        captureView.setDelegate(this);
        // The popup is dismissed after 3 s on the main thread. This dismisses whatever captureView
        // holds at that moment.
        Observable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>()
                {
                    @Override
                    public void accept(Long aLong) throws Exception
                    {
                        if (captureView != null)
                        {
                            captureView.dismiss();
                        }
                    }
                });

    }

    public static boolean isNeedTurn(Context context)
    {
        if (context == null)
        {
            BCLLog.e("context == null");
            return false;
        }
        boolean result = false;
        //如果是IR或则AE，需要做旋转
        if (context.getResources().getConfiguration().locale.getCountry().equals("IR"))
        {
            result = true;
        }
        else if (context.getResources().getConfiguration().locale.getCountry().equals("AE"))
        {
            result = true;
        }

        return result;
    }

    @Override
    public void onClickCatchPicture(int progress)
    {
        mob("AM_remote_capture_btn_click");

        showGetPicturePermissionDialog();
    }

    public void startCaptureWithType()
    {
        if (TDDataSDK.getInstance().getSystemConfig() == null)
        {
            BCLLog.e("sysConfig == null");
            return;
        }
        if (currentHost == null)
        {
            BCLLog.e("currentHost == null");
            return;
        }
        if (currentChannel == null)
        {
            BCLLog.e("currentChannel == null");
            return;
        }

        //硬解码时仅阿里连接方式支持
        if (decoderType == 0 && currentHost.getiConnType() != TDEnumeration.ConnType.ALI.getValue())
        {
            T.showShort(this, BCLStringUtils.getString(R.string.am_tip_decode_hard_no_support));
            return;
        }

        if (player == null || !player.getPlayBackStatus())
        {
            BCLLog.e("playStatus == null || !playStatus.isPlay()");
            T.showShort(this,
                    BCLStringUtils.getString(R.string.am_device_videoplay_nostartplay));
            return;
        }

        AuMCheckAuthParam tempCheckAuthParam = new AuMCheckAuthParam();
        tempCheckAuthParam.setAuMAuthType(4);
        tempCheckAuthParam.setiChannelNo(currentChannel.getiNum());
        tempCheckAuthParam.setStrHostId(currentHost.getStrId());

        // If the provider or its result is null, capture goes ahead. Only an explicit "cannot"
        // result blocks it.
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult tempCheckResult = null;
        if (auMAuthProvider != null)
        {
            tempCheckResult = auMAuthProvider.checkAuthWithParam(tempCheckAuthParam, this);
        }
        if (null != tempCheckResult && !tempCheckResult.isCan())
        {
            ToastUtils.showShort(tempCheckResult.getMessage());
            return;
        }
        // The capture is taken first, then the shutter sound plays and the device vibrates.
        CatchPicture();
        //播放音频文件
        playCatchPictureSound();
        //震动
        FileUtils.setVibrator(this);
    }

    @Override
    public void onClickRecord(boolean isRecord)
    {
        mob("AM_remote_record_btn_click");

        if (player == null || !player.getPlayBackStatus())
        {
            //页面已销毁时不再弹出提示
            BCLLog.e("player == null || !player.getPlayStatus()");
            // onClickRecord(false) is also called from resetViewBtnStatus. After destroy, the
            // toast is suppressed.
            if (!isDestroy)
            {
                T.showShort(this,
                        BCLStringUtils.getString(R.string.am_device_videoplay_nostartplay));
            }
            return;
        }
        //步进状态要禁止录像
        if (playState == 2)
        {
            mfrmAlarmRemotePlayView.setRecordState(false);
            T.showShort(MfrmAlarmRemotePlayController.this, BCLStringUtils.getString(R.string.am_device_videoplay_normal_first));
            return;
        }
        if (isRecord)
        {
            startRecord();
        }
        else
        {
            stopRecord(true);
        }
    }
}
