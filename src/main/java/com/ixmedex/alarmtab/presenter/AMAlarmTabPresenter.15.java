package com.ixmedex.alarmtab.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import com.ixmedex.R;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.business.downloadVideoModule.provider.DownloadManagerProvider;
import com.mobile.commonlibrary.business.dradaTro.callback.WakeDeviceCallback;
import com.mobile.commonlibrary.business.dradaTro.provider.WakeDeviceProvider;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import j$.util.DesugarTimeZone;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {
    private Alarm              alarm;
    private Context mContext;
    private Calendar           alarmStartTime          = Calendar.getInstance();
    private Calendar           alarmEndTime            = Calendar.getInstance();
    public  List<TDPlayer>     playerArr               = new ArrayList<>();
    private Channel            currentChannel          = null; //当前预览通道对象
    private AMAlarmTabContract.AlarmTabView mView;
    private Host               currentHost;
    private Handler            handler;
    private long               startTimeEx             = 0L;
    private long               timeLength              = 0L;
    private CloudVod           cloudVod;
    private Timer              timer;
    private boolean            isPlay;
    private int                videoPlayStatus;        //视频播放的状态 0：停止 1：未开始播放 2：播放 3:停止后黑屏 4：暂停
    private int stream         = 0;  //码流  0:为主码流 1:为子码流
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());

    private boolean  isMoveSeekBar; //用于控制是否拖动进度条引起进度改变的，不拖动则为false
    private long     progress;
    private int      playState; //0：停止状态 1 ：正常回放状态  2 ： 慢放状态 3 ：快放状态  4 ：单帧向前状态  5 ：单帧向后状态
    private TDPlayer player;

    public boolean isNeedCheckWake(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        // Needs the low-power check and a work state of 1.
        return isLowPowerDevice(deviceId) && easyDevice.getDeviceWorkState() == 1;
    }

    public boolean isLowPowerDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        // A device counts as low power only when it supports both battery level and battery.
        return easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery();
    }

    public void wakeDevice(final String deviceId, final WakeDeviceCallback wakeCallback) {
        // With no callback there is nobody to report to, so the wake is not attempted.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(deviceId)) {
            wakeCallback.onWakeError();
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            wakeCallback.onWakeError();
            return;
        }
        final TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            wakeCallback.onWakeError();
            return;
        }
        WakeDeviceProvider wakeDeviceProvider = (WakeDeviceProvider) ARouter.getInstance()
                .build("/dradatro/service/WakeDeviceProviderImpl").navigation();
        if (wakeDeviceProvider == null) {
            wakeCallback.onWakeError();
            return;
        }
        mView.showProgressDialog();
        mView.setProgressDialogContent(BCLStringUtils.getString(R.string.am_device_awaken_load));
        final LoadingDialog loadingDialog = mView.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP keeps one back press from running onClickBack twice
                    // (down and up).
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        loadingDialog.setOnKeyListener(null);
                        mView.onClickBack();
                        return true;
                    }
                    return false;
                }
            });
        }
        wakeDeviceProvider.setWakeCallback(new WakeDeviceCallback() {
            @Override
            public void onWakeSuccess() {
                // The back listener is removed on both outcomes, so a later back press no longer
                // triggers onClickBack.
                if (loadingDialog != null) {
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView != null) {
                    mView.hideProgressDialog();
                }
                if (wakeCallback != null) {
                    wakeCallback.onWakeSuccess();
                }
            }

            @Override
            public void onWakeError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnKeyListener(null);
                }
                if (mView != null) {
                    mView.hideProgressDialog();
                }
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                if (wakeCallback != null) {
                    wakeCallback.onWakeError();
                }
            }
        });
        wakeDeviceProvider.wakeDevice(easyDevice);
    }

    //保活
    private void startKeepLive(final String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(deviceId);
        if (host == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }
        WakeDeviceProvider wakeDeviceProvider = (WakeDeviceProvider) ARouter.getInstance()
                .build("/dradatro/service/WakeDeviceProviderImpl").navigation();
        if (wakeDeviceProvider != null) {
            wakeDeviceProvider.startKeepLive(easyDevice);
        }
    }

    //根据通道号查找对应的录像文件
    private void searchFileWithChannelNo() {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        try {
            // Holds the channel number to match, despite its name. ALI hosts always use the
            // alarm's own channel. Other hosts use the first linked video channel and fall back to
            // the alarm channel when there is none.
            int ConnType = 0;
            //判断是否是ALI连接方式的主机
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                ConnType = alarm.getiChannelNum();
            } else {
                //是否有联动通道
                if (alarm.getArrayLinkVideo() == null || alarm.getArrayLinkVideo().size() == 0) {
                    //设置默认通道号
                    ConnType = alarm.getiChannelNum();
                } else {
                    ConnType = alarm.getArrayLinkVideo().get(0);
                }
            }
            if (currentHost.getChannels() == null) {
                return;
            }
            for (Channel mChannel : currentHost.getChannels()) {
                if (mChannel == null) {
                    continue;
                }
                if (mChannel.getiNum() == ConnType) {
                    currentChannel = mChannel;
                    break;
                }
            }
            if (currentChannel == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return;
            }

            Calendar calendar = Calendar.getInstance();
            Date date = null;

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Type 7 takes its time from the face alarm info. A missing face info leaves date null
            // and the search ends below.
            if (alarm.getiAlarmTypeId() == 7) {
                FaceAlarmInfo faceAlarmInfo = alarm.getFaceAlarmInfo();
                if (faceAlarmInfo != null) {
                    date = simpleDateFormat.parse(faceAlarmInfo.getFaceAlarmTime());
                }
            } else {
                //其它报警取eventTime，为空时取dtTime
                if (TextUtils.isEmpty(alarm.getEventTime())) {
                    date = simpleDateFormat.parse(alarm.getDtTime());
                } else {
                    date = simpleDateFormat.parse(alarm.getEventTime());
                }
            }

            if (date == null) {
                return;
            }
            //获取报警的正确时间 用于 回放
            Calendar alarmCalendar = Calendar.getInstance();
            alarmCalendar.setTime(date);
            int offset = 0;
            //设备时区的偏移量 不考虑是否为夏令时
            int deviceRawOffset = 0;
            //获取设备时区
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(currentHost.getStrId(), alarmCalendar, false);
            // Both offsets stay 0 when no device time zone is found, so only the daylight value is
            // then added.
            if (timeZoneDayLightBean != null) {
                deviceRawOffset = DesugarTimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone()).getRawOffset();
                //得到手机时区的标准偏移量
                TimeZone tz = TimeZone.getDefault();
                offset = tz.getRawOffset();
            }
            // Shifts the parsed alarm time from the device's standard zone into the phone's. It
            // adds the phone's raw offset and the TimeZomeUtil daylight value, then subtracts the
            // device's raw offset. Example: phone at +1h (3600000 ms), device at +8h (28800000
            // ms), daylight value 0 gives a shift of -25200000 ms, so the time moves seven hours
            // earlier.
            calendar.setTimeInMillis(date.getTime() + offset + TimeZomeUtil.getRealSystemdDayLightLong() - deviceRawOffset);
            searchFileWithChannelNo(currentChannel.getiNum(), stream, calendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取设备所属的时区，取不到时使用手机当前时区
    private String getDeviceTimeZone(Host host) {
        // Falls back to the phone's zone when the host, its zone info or the zone string is
        // missing.
        String timeZone = TimeZomeUtil.getTimeZone();
        if (host == null) {
            return timeZone;
        }
        PlayBackTimeZoomInfo currentTimeZoomInfo = TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(), host.getStrId());
        if (currentTimeZoomInfo == null) {
            return timeZone;
        }
        String deviceTimeZone = currentTimeZoomInfo.getDeviceTimeZone();
        if (!TextUtils.isEmpty(deviceTimeZone)) {
            return deviceTimeZone;
        }
        return timeZone;
    }

    //根据报警时间计算录像时间段并初始化进度条
    private void refreshAlarmFileTimeShaft(Calendar alarmCalendar) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        List<HardPlayFile> playFileList = new ArrayList<>();
        HardPlayFile playFile = new HardPlayFile();

        long alarmTime = alarmCalendar.getTimeInMillis();
        // The pre/post record window is used only when both values are positive. Otherwise a fixed
        // window of 30 s before and after the alarm is used. Example: pre 10 s, post 20 s, alarm
        // at 12:00:00.000 gives start 11:59:50:0, end 12:00:20:0 and a length of 30000.
        if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
            //设置录像优化后的结束时间
            calendar.setTimeInMillis(alarm.getPostRecordTime() * 1000 + alarmTime);
            // Calendar months are zero-based, hence the +1. Fields are not zero-padded, and
            // milliseconds follow the seconds as a fourth colon field.
            playFile.m_strStopDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
            playFile.m_strStopTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                    calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
            //设置录像优化后的开始时间
            calendar.setTimeInMillis(alarmTime - alarm.getPreRecordTime() * 1000);
            playFile.m_strStartDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
            playFile.m_strStartTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                    calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
        } else {
            calendar.setTimeInMillis(alarmTime + 30000L);
            playFile.m_strStopDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
            playFile.m_strStopTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                    calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);

            calendar.setTimeInMillis(alarmTime - 30000L);
            playFile.m_strStartDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" +
                    calendar.get(Calendar.DAY_OF_MONTH);
            playFile.m_strStartTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                    calendar.get(Calendar.SECOND) + ":" + calendar.get(Calendar.MILLISECOND);
        }
        playFileList.add(playFile);
        try {
            startTimeEx = CommonUtil.dateToString(playFile.m_strStartDate + " " + playFile.m_strStartTime);
            long endTime = CommonUtil.dateToString(playFile.m_strStopDate + " " + playFile.m_strStopTime);
            // The seek bar length is this difference. On a ParseException, startTimeEx, timeLength
            // and the seek bar keep their previous values.
            timeLength = endTime - startTimeEx;
            mView.initSeekBar(timeLength);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBack() {
        BCLLog.d("destroyNotPlayingPlayers onClickBack");
        BCLLog.e("updateState-onClickBack", "onClickPlayPause");
        //停止播放输出流
        onMoveUpDestroy();
        //停止播放输入流
        if (player != null) {
            player.releasePlayback(null);
        }
        //销毁回放播放器
        destroyCurPlayer();
    }

    @Override
    public void destroyCurPlayer(){
        if(player != null) {
            TDEasySDK.getInstance().destroyPlayer(player);
        }
    }

    //将时间字符串解析为Calendar
    public static Calendar calendarFromString(String s) {
        // A parse failure is only printed, and the current time is returned instead.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    //抬起seekbar停止视频播放
    public void onMoveUpDestroy() {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player == null) {
            BCLLog.e("playStatus == null");
            return;
        }
        //关闭录像
        if (player.getRecordStatus()) {
            onClickRecord(false);
        }
        //关闭声音
        if (player.getOpenSoundStatus()) {
            onClickSound(false, false);
        }
        //关闭图像
        int result = player.stopPlayback();
        isPlay = false;
        // A failed stop is not logged when the status is 3 (black screen after stop).
        if (result != 0 && videoPlayStatus != 3) {
            BCLLog.e("sdkRealplayStop failed");
        }
        setMiddleRemotePlayView(0);
        BCLLog.e("updateState", "onMoveUpDestroy");
        mView.updateState(mView.getCurSelectedImageView(), 0, "");

        // All playback state, the timer and the seek bar are reset, whether or not the stop
        // succeeded.
        videoPlayStatus = 0;
        playState = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        progress = 0;
        mView.initSeekBar(0);
    }

    /**
     * 0 closes the buttons and enables the seek bar, 1 opens the buttons, 2 updates the play
     * state. Other values do nothing.
     */
    public void setMiddleRemotePlayView(int type) {
        if (mView == null) {
            return;
        }
        switch (type) {
            case 0:
                mView.setButtonBackgroundStatusClose();
                mView.setAlarmSeekBarEnabled();
                break;
            case 1:
                mView.setButtonBackgroundStatusOpen();
                break;
            case 2:
                mView.setVideoPlayState(false, true);
                break;
        }
    }

    @Override
    public void onClickRecord(boolean isOpen) {
        mob("AM_remote_record_btn_click");
        if (mView == null) {
            return;
        }
        // 停止播放，无法录像
        if (player == null || !player.getPlayBackStatus()) {
            BCLLog.e("player == null || !player.getPlayStatus()");
            return;
        }
        // Recording is refused in state 2 (slow play) and the record button is reset.
        if (playState == 2) {
            mView.setRecordState(false);
            T.showShort(mContext, BCLStringUtils.getString(R.string.am_device_videoplay_normal_first));
            return;
        }
        if (isOpen) {
            startRecord();
        } else {
            stopRecord(true);
        }
    }

    //开始录像
    private void startRecord() {
        // Recording itself starts only after the permission dialog.
        if (mView != null) {
            mView.showGetRecordPermissionDialog();
        }
    }

    /**
     * 创建一个播放器
     */
    public TDPlayer createPlayer(String hostId, int channelNum, int stream) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return null;
        }
        TDPlayer player = TDEasySDK.getInstance().createPlayer(hostId, channelNum, stream);
        if (player == null) {
            return null;
        }
        player.initWithFatherView(mView.getCurSelectedImageView());
        player.setHandler(realPlayHandler);
        // On ALI hosts the back window is set only when playback is not yet running.
        if (!player.getPlayBackStatus()) {
            if (currentHost != null
                    && currentHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                player.setBackWindowsChanged(mView.getCurSelectedImageView());
            }
        }
        // Every created player is appended here. Nothing in this class removes it.
        if (playerArr == null) {
            playerArr = new ArrayList<>();
        }
        playerArr.add(player);
        return player;
    }

    @Override
    public void onProgressChanged(int progress) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // progress is a percentage of timeLength. Example: progress 25 with timeLength 60000 gives
        // curTime 15000.
        long curTime = (long) (progress / 100f * timeLength);
        mView.updateTime(timeLength, progress, curTime);
    }

    /**
     * 拖动seekbar
     *
     * @param progress seekBar当前进度
     * @param max      seekBar最大值
     */
    @Override
    public void onMoveSeekBarChange(int progress, int max) {
        if (mView == null) {
            return;
        }
        if (player == null) {
            return;
        }
        // Recording is stopped before a seek so a recording does not span the jump.
        stopRecord(false);
        //当前视频正在播放阶段 更新当前时间
        if (timer != null) {
            // The progress timer is cancelled only while playback is running.
            if (player.getPlayBackStatus()) {
                timer.cancel();
                timer = null;
            }
        }
        this.progress = progress;
        isMoveSeekBar = true;
        long startTime = startTimeEx;
        // When isProSDPlay() is false and a length is known, the window is anchored so it ends at
        // alarmEndTime instead of at startTimeEx.
        if (!isProSDPlay()) {
            if (alarmEndTime != null && timeLength > 0) {
                startTime = alarmEndTime.getTimeInMillis() - timeLength;
            }
        }
        // Example: window start 1000000, timeLength 60000, progress 50 gives a seek target of
        // 1030000.
        startTime = startTime + (long) (progress / 100f * timeLength);
        //线程处理，延时停止播放，防止多次拖动进度条事件来临
        //当拖动值大于结束时间值时停止播放
        if (alarmEndTime != null && startTime >= alarmEndTime.getTimeInMillis()) {
            if (player.stopPlayback() == 0) {
                mView.setButtonBackgroundStatusClose();
            }
            return;
        }
        Calendar calendar = CommonUtil.calendarFromString(CommonUtil.timeToString(startTime, "yyyy-MM-dd HH:mm:ss"));
        Message message = new Message();
        message.what = 106;
        message.obj = calendar;
        // Any pending seek is dropped and the newest one is sent after 1000 ms, so a burst of
        // drags plays only the last position. Without a handler no seek happens.
        if (handler != null) {
            handler.removeMessages(106);
            handler.sendMessageDelayed(message, 1000);
        }
    }
    /**
     * 描述：选择流类型
     *
     * @param videoSufaceView surfaceview
     * @param stream          码流类型
     */
    @Override
    public void onClickSettingStream(final VideoSufaceView videoSufaceView, final int stream) {

        mob(stream == 0 ? "AM_remote_quality_hd_click" : "AM_remote_quality_sd_click");

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }
        // Choosing the current stream does nothing.
        if (stream == player.getStreamType()) { return; }
        //选择清晰度后让"全屏"、"对讲"、"声音"等按钮显示为不可点击样式
        mView.setStreamView(stream, false);
        mView.setPlayViewsEnable(false);
        //关闭录像及声音
        if (player.getRecordStatus()) {
            onClickRecord(false);
        }
        if (player.getOpenSoundStatus()) {
            onClickSound(false, false);
        }

        setMiddleRemotePlayView(0);
        videoPlayStatus = 0;
        playState = 0;
        isPlay = false;
        mView.initSeekBar(0);
        player.stopPlayback();
        progress = 0;
        this.stream = stream;
        // Non-ALI, non-P2P-pro alarms rebuild the window from dtTime. The others keep the stored
        // start/end span.
        if (!alarm.isAliDevice() && !alarm.isP2PProDevice()) {
            Calendar calendar = CommonUtil.calendarFromString(alarm.getDtTime());
            refreshAlarmFileTimeShaft(calendar);
        } else {
            if (alarmEndTime != null && alarmStartTime != null) {
                mView.initSeekBar(alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis());
            }
        }
        // Message 104 is queued 800 ms later, and the new stream is set before playback restarts.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(104, 800);
        }
        player.setVideoStream(stream);
        startAlarmPlay();
    }
    @Override
    public void onClickDownloadVideo() {
        DownloadRecordInfo downloadRecordInfo = null;

        DownloadManagerProvider downloadManagerProvider = (DownloadManagerProvider) ARouter.getInstance()
                .build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
        if (downloadManagerProvider != null) {
            downloadRecordInfo = downloadManagerProvider.getTasking();
        }

        // Another file downloading leads to a switch prompt. The same file already recorded or
        // queued leads to a download-again prompt. Otherwise a new task starts.
        if (downloadRecordInfo != null //有任务在进行中
            && downloadRecordInfo.getTransFileName() != null && !downloadRecordInfo.getTransFileName().equals(cloudVod.getFileName()) // 与该录像不相同
        ) {
            mView.showChangeTaskDialog();
            return;
        } else if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName())) { // 已经（排队的）下载过该录像
            List<DownloadRecordInfo> downloadRecordInfoList = TDDataSDK.getInstance().getDownRecordByFileName(cloudVod.getFileName());
            if (downloadRecordInfoList != null && !downloadRecordInfoList.isEmpty()) {
                mView.showAskIfDownloadAgainDialog(downloadRecordInfoList);
                return;
            }
        }
        startTask();
    }

    @Override
    public void doDownloadAgain(List<DownloadRecordInfo> dataList) {
        // Existing records for the file are deleted before the task starts again.
        deleteDownLoadInfos(dataList);
        startTask();
    }
}
