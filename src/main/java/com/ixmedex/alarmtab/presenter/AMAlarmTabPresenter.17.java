package com.ixmedex.alarmtab.presenter;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import com.ixmedex.R;
import com.ixmedex.alarmtab.contract.AMAlarmTabContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.deviceModule.provider.CloudBuyStateProvider;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * 告警页
 */
public class AMAlarmTabPresenter implements AMAlarmTabContract.AlarmTabPresenter {

    private Context                    mContext;
    private Channel                    currentChannel = null;
    private TDPlayer                   player;
    private Handler                    handler;
    private AMAlarmTabContract.AlarmTabView mView;
    private long                       startTime      = 0;
    private long                       timeLength     = 0;
    private Host                       currentHost;
    private Timer                      timer;
    private Calendar                   currentPlayTime;
    private Calendar                   currentAlarmTime;
    private CloudVod cloudVod;
    private int                        stream         = 0;
    private int                        videoPlayStatus;
    private boolean                    isPlayComplete = false;
    public boolean                     getTimeByPlat;
    private boolean                    isMoveSeekBar  = false;
    private int                        playState;
    private long                       progress;
    private List<TDHardPlayFile>       allHardPlayFiles;
    private boolean                    isPlay;
    private boolean                    proCloudPlayFailed;
    private Runnable                   playTimeOutRunnable;
    private int                        fullBandWidthCount;

    /**
     * Dispatches player event codes by msg.what. Every path returns false, so the owning Handler's
     * own handleMessage still runs after this callback.
     */
    private class HardPlayHandelerCallBack implements Handler.Callback {


        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FIRST_FRAME.getValue()) {
                realPlayFirstFrame();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_SEEK_READY.getValue()) {
                playbackSeekReady();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_FAILED.getValue()) {

                if (null != mView) {
                    mView.setButtonBackgroundStatusClose();
                    mView.setAlarmSeekBarEnabled();
                }
                if (player != null) {
                    player.stopPlayback();
                }
                // isPlay is cleared before the early return below, so play state is reset even
                // when the failure text is not shown.
                isPlay = false;

                // 在播放完成的情况下，不重复提示播放失败
                if (isPlayComplete) {
                    return false;
                }

                if (null != mView) {
                    BCLLog.e("updateState", "am_device_videoplay_content_video_failed");
                    VideoSufaceView selImageView = mView.getCurSelectedImageView();
                    mView.updateState(selImageView, 3, BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_STOP.getValue()) {
                if (null != mView) {
                    mView.setButtonBackgroundStatusClose();
                }
                if (player != null) {
                    player.stopPlayback();
                }
                isPlay = false;
                if (null != mView) {
                    BCLLog.e("updateState", "am_device_videoplay_content_video_failed");
                    mView.updateState(
                            (VideoSufaceView) player.getFrameLayout(),
                            3,
                            BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                }

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_PLAY_OVER.getValue()
                    || msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUD_PLAYBACK_COMPLET.getValue()) {
                // Set before the playback-status check, so a later play-failed message stays
                // silent even if the player had already stopped.
                isPlayComplete = true;
                if (player != null && player.getPlayBackStatus()) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }

                    stopRecord(false);

                    if (player != null) {
                        player.closeSound();
                    }

                    // 结束播放时，设置播放完成
                    if (mView != null) {
                        // Reports 100 percent with elapsed time equal to timeLength, so the bar
                        // shows a finished clip even if the last timer tick fell short.
                        mView.updatePlayTime(timeLength, 100, timeLength);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue()) {
                changeSWVideo();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_MAX_COUNT.getValue()) {
                ToastUtils.showShort(BCLStringUtils.getString(com.ixmedex.R.string.am_device_remoteplay_connect_full));
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_FILE_NOT_EXIST.getValue()) {
                CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
                if (cloudBuyStateProvider != null && currentHost != null) {
                    boolean isBuyCloudService = cloudBuyStateProvider.isHostBuyCloudAndUsing(currentHost);
                    boolean isBuyAIService = cloudBuyStateProvider.isHostBuyAIEventAndUsing(currentHost);
                    if (isBuyCloudService || isBuyAIService) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_no_video));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                    }
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue()) {
                //按当前时间没有查询到录像，查询最近的录像播放
                TDHardPlayFile hardPlayFile = null;
                // A fallback file is picked only when the file list is non-empty and the alarm
                // time is known. Otherwise the no-video state below is shown.
                if (allHardPlayFiles != null && allHardPlayFiles.size() > 0 && currentAlarmTime != null)
                    hardPlayFile = selectLastOne(allHardPlayFiles, currentAlarmTime.getTimeInMillis());

                if (hardPlayFile != null) {
                    Calendar startTime = hardPlayFile.getCalendarStartTime();
                    Calendar stopTime = hardPlayFile.getCalendarStopTime();
                    startHardPlayByTime(startTime, stopTime);
                } else {
                    if (mView != null) {
                        CloudBuyStateProvider cloudBuyStateProvider = (CloudBuyStateProvider) ARouter.getInstance().build("/devicemodule/service/CloudBuyStateServiceImpl").navigation();
                        if (cloudBuyStateProvider != null && currentHost != null) {
                            boolean isBuyCloudService = cloudBuyStateProvider.isHostBuyCloudAndUsing(currentHost);
                            boolean isBuyAIService = cloudBuyStateProvider.isHostBuyAIEventAndUsing(currentHost);
                            if (isBuyCloudService || isBuyAIService) {
                                mView.updateState((VideoSufaceView) player.getFrameLayout(), 5, BCLStringUtils.getString(R.string.am_no_video));
                            } else {
                                mView.updateState((VideoSufaceView) player.getFrameLayout(), 5, BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                            }
                        } else {
                            mView.updateState((VideoSufaceView) player.getFrameLayout(), 5, BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                        }
                    }

                    // Drops the pending timeout so it cannot overwrite the no-video state just
                    // shown.
                    if (handler != null) {
                        handler.removeCallbacks(playTimeOutRunnable);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_GETURL_FAILED.getValue()
                    || msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_ERRURL.getValue()) {
                if (mView != null) {
                    mView.setButtonBackgroundStatusClose();
                    mView.setAlarmSeekBarEnabled();
                }
                if (player != null)
                    player.stopPlayback();
                isPlay = false;

                // The file name is emptied before the restart, so alarm playback does not start
                // again with the file name whose URL just failed.
                if (cloudVod != null)
                    cloudVod.setFileName("");

                startAlarmPlay();

            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
                BCLLog.e("Alarm video decryption");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
                BCLLog.e("Failed to decrypt alarm video");
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_CLOUDPLAY_FAILED.getValue()) {
                BCLLog.e("Cloud storage video playback failed");
                //云存储播放失败后重新开始接警播放
                proCloudPlayFailed = true;
                if (player != null)
                    player.stopPlayback();
                isPlay = false;

                startAlarmPlay();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_RECORD_FULL.getValue()) {
                BCLLog.e("The number of playback paths exceeds the limit");
                if (player != null)
                    player.stopPlayback();
                isPlay = false;

                if (null != player) {
                    if (null != player.getSurfaceView()) {

                        // arg1 1 is the session-full case and arg1 2 is the bandwidth-full case,
                        // as the strings they show suggest.
                        if (msg.arg1 == 1) {
                            String content = BCLStringUtils.getString(R.string.am_device_remoteplay_session_full);
                            Host tdHost = null;
                            if (player != null) {
                                tdHost = TDDataSDK.getInstance().getHostById(player.getDeviceId());
                            }

                            //如果是ProP2P且不是双目设备执行
                            if (tdHost != null && tdHost.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue() && tdHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(tdHost) && fullBandWidthCount == 0) {
                                // Only one delayed retry is allowed. A second full message while
                                // the count is 1 shows the error and resets the count to 0, so a
                                // later attempt can retry once again.
                                fullBandWidthCount++;

                                // 延时500毫秒后重新播放
                                Observable.timer(500, TimeUnit.MILLISECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .doOnComplete(new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                startAlarmPlayTimer();
                                            }
                                        })
                                        .subscribe();
                            } else {
                                // Reset so the next play session gets its own single retry.
                                fullBandWidthCount = 0;
                                if (mView != null) {
                                    mView.updateState(mView.getCurSelectedImageView(), 3, content);
                                }
                            }

                        } else if (msg.arg1 == 2) {
                            String content = BCLStringUtils.getString(R.string.am_device_remoteplay_bandwidth_full);
                            if (mView != null) {
                                mView.updateState(mView.getCurSelectedImageView(), 3, content);
                            }

                        }
                    }
                } else {
                    if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID.getValue()) {
                        BCLLog.i("TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID");
                        getTimeByPlat = true;
                    }
                }
            }
            return false;
        }
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0：更新播放进度
            if (msg.what == 0) {

                // While the seek bar is being dragged, timer ticks are dropped so the thumb is not
                // moved under the finger.
                if (isMoveSeekBar) {
                    return;
                }

                Calendar now = (Calendar) msg.obj;
                try {
                    long time = CommonUtil.dateToString(CommonUtil.CalendarToStringEx(now));
                    // Elapsed time since the clip start, in the units returned by dateToString. A
                    // clock behind startTime counts as 0.
                    long conTime = time - startTime;
                    if (conTime <= 0) {
                        conTime = 0;
                    }

                    // For example, conTime 30000 with timeLength 60000 gives 50. If timeLength is
                    // 0, a positive conTime gives Infinity, which casts to Long.MAX_VALUE and
                    // counts as finished. A conTime of 0 gives NaN, which casts to 0.
                    float fProgress = (float) conTime / (float) timeLength;
                    fProgress = fProgress * 100;
                    progress = (long) fProgress;

                    // Reaching 100 stops the timer, recording and sound. The view is still updated
                    // below with the raw fProgress, which can exceed 100.
                    if (progress >= 100) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        stopRecord(false);
                        //播放完成
                        onClickSound(false, false);
                    }
                    if (null != mView) {
                        mView.updatePlayTime(timeLength, fProgress, conTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 104) {
                // Message 104 refreshes the stream selector with the current stream.
                if (null != mView) {
                    mView.setStreamView(stream, true);
                }
            } else if (msg.what == 105) {
                // Message 105 restores sensor rotation only when the system auto-rotate setting is
                // on. Any further queued 105 messages are removed so the request takes effect
                // once.
                if (ScreenUtils.isScreenAutoRotate(mContext.getApplicationContext())) {
                    if (mView != null)
                        mView.setTDRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                if (handler != null) {
                    handler.removeMessages(105);
                }
            } else if (msg.what == 106) {
                // Message 106 is a seek to the Calendar carried in msg.obj. Without a view or
                // player it is ignored.
                if (mView == null) {
                    return;
                }

                if (player == null) {
                    return;
                }
                Calendar calendar = (Calendar) msg.obj;

                boolean isStartSuccess = false;
                int playBackTag = 0;

                // The key stays empty when no channel is selected.
                String key = "";
                if (currentChannel != null)
                    key = TDDataSDK.getInstance().getVideoDecryptWithType(2, currentChannel.getStrId());
                // An in-place seek is tried only when file playback is enabled for this device and
                // key and playback has really started. Otherwise the stream is stopped and
                // restarted at the target time.
                if (isPlayBackByFileEnable(player.getDeviceId(), key) && player.isRealStartPlayBack()) {
                    playBackTag = player.playBackSeek(calendar);

                    // A non-zero result means the seek failed, so playback falls back to a stop
                    // and restart.
                    if (playBackTag != 0) {
                        // playBackTag now holds the stop result, not the seek result. A successful
                        // stop therefore starts the progress timer below even if the restart
                        // fails.
                        playBackTag = player.stopPlayback();
                        if (playBackTag == 0) {
                            mView.setVideoPlayState(false, true);
                            mView.setButtonBackgroundStatusClose();
                            playState = 0;
                        }

                        VideoSufaceView selImageView = mView.getCurSelectedImageView();
                        BCLLog.e("updateState", "MESS_MOVE_UP_INTERVAL");
                        mView.updateState(selImageView, 2, "");

                        // The play status and the target time are reset before restarting, so the
                        // restart begins from the seek position.
                        videoPlayStatus = 0;
                        currentPlayTime = calendar;

                        // The selected screen is scrolled to the channel first, so the restart
                        // renders into the view returned by getCurSelectedImageView.
                        mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));
                        isStartSuccess = startHardPlayFromAlarmWithHost(currentHost, currentChannel, calendar, mView.getCurSelectedImageView(), player.getStreamType(), false);
                    }
                } else {
                    playBackTag = player.stopPlayback();
                    if (playBackTag == 0) {
                        mView.setVideoPlayState(false, true);
                        mView.setButtonBackgroundStatusClose();
                        playState = 0;
                    }

                    VideoSufaceView selImageView = mView.getCurSelectedImageView();
                    BCLLog.e("updateState", "MESS_MOVE_UP_INTERVAL");
                    mView.updateState(selImageView, 2, "");

                    videoPlayStatus = 0;
                    currentPlayTime = calendar;
                    mView.scrollVideoScreenToIndex(getChannelIndexWithChannelNo(currentChannel.getiNum()));
                    isStartSuccess = startHardPlayFromAlarmWithHost(currentHost, currentChannel, calendar, mView.getCurSelectedImageView(), player.getStreamType(), false);
                }

                // The timer starts after a successful seek (result 0), a successful stop, or a
                // successful restart.
                if (playBackTag == 0 || isStartSuccess) {
                    //开始计时
                    startUpdateProgressTimer();
                }

            } else if (msg.what == 107) {
                // Message 107 makes the player's sound match the app's sound setting. With no
                // context, sound is turned on.
                if (mContext != null) {
                    if (CommonUtil.isVideoSoundPlay(mContext)) {
                        if (null != player) {
                            if (!player.getOpenSoundStatus()) {
                                onClickSound(true, false);
                            }
                        }
                    } else {
                        if (null != player) {
                            // onClickSound is called only when the state differs, so a repeated
                            // 107 leaves the sound unchanged.
                            if (player.getOpenSoundStatus()) {
                                onClickSound(false, false);
                            }
                        }
                    }
                } else {
                    if (null != player) {
                        if (!player.getOpenSoundStatus()) {
                            onClickSound(true, false);
                        }
                    }
                }
            }
        }
    }
}
