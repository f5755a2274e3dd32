package com.ixmedex.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Timer;

public class MfrmAlarmRemotePlayController extends BaseActivity implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    private int videoPlayStatus;

    private TDPlayer player;
    private Timer timer;

    private Host currentHost = null;
    private Channel currentChannel = null;
    private int playState = -1;

    private Handler handler;
    private boolean island = false;

    private int stream = 0;
    private long timeLength = 0;
    private long startTime = 0;
    private Calendar currentPlayTime;

    private boolean isOpen = false;//保存的播放状态

    private boolean isOnPause = false;//记录暂停状态

    private long progress;

    private boolean isRunPermission;//是否获取权限

    private boolean isMoveSeekBar = false;//滑动进度条时不更新进度


    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;

    /**
     * Codes: 0 progress tick, 104 stream view, 105 orientation restore, 106 seek, 107 sound sync.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // While the seek bar is being dragged, timer ticks must not overwrite the position
                // the user is choosing.
                if (isMoveSeekBar) {
                    return;
                }

                Calendar selectCal = (Calendar) msg.obj;
                try {
                    // Elapsed milliseconds since the clip start, clamped at 0 and scaled to a
                    // percentage: 30000 ms into a 120000 ms clip gives 25. With timeLength at 0
                    // the float division gives Infinity (or NaN when l is 0), so progress becomes
                    // Long.MAX_VALUE (or 0).
                    long l = CommonUtil.dateToString(CommonUtil.CalendarToStringEx(selectCal)) - startTime;
                    if (l < 0) l = 0;
                    float percent = ((float) l / (float) timeLength) * (float) 100.0;
                    progress = (long) percent;

                    // At the end of the clip, stop the progress timer, any recording and the
                    // sound.
                    if (progress >= 100) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        // 停止录像
                        stopRecord(false);
                        onClickSound(false, false);
                    }

                    mfrmAlarmRemotePlayView.updatePlayTime(timeLength, percent, l);

                } catch (ParseException e) {
                    e.printStackTrace();
                }


            } else if (msg.what == 104) {
                mfrmAlarmRemotePlayView.setStreamView(stream, true);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(true);
            } else if (msg.what == 105) {
                //系统开启自动旋转时，恢复按传感器旋转屏幕
                if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                if (handler != null) {
                    // Drop any queued restore messages so the orientation is reset only once.
                    handler.removeMessages(105);
                }
            } else if (msg.what == 106) {
                if (player == null) {
                    return;
                }
                Calendar selectCal = (Calendar) msg.obj;
                String decryptKey = null;
                if (currentChannel != null) {
                    decryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, currentChannel.getStrId());
                } else {
                    // Without a channel there is no key to look up, so an empty key is used.
                    decryptKey = "";
                }
                int result = -1;
                boolean hardPlayResult = false;
                // Try an in-place seek only when file playback is allowed and has really started.
                // If the seek fails, or seeking is not possible, stop and restart playback at the
                // selected time instead.
                if (isPlayBackByFileEnable(player.getDeviceId(), decryptKey) && player.isRealStartPlayBack()) {
                    result = player.playBackSeek(selectCal);
                    if (result != 0) {
                        result = player.stopPlayback();
                        if (result == 0) {
                            mfrmAlarmRemotePlayView.setVideoPlayState(false, true);
                            mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
                            playState = 0;
                        }
                        mfrmAlarmRemotePlayView.updateState("");
                        videoPlayStatus = 0;
                        currentPlayTime = selectCal;
                        hardPlayResult = startHardPlayFromAlarmWithHost(currentHost, currentChannel, selectCal, mfrmAlarmRemotePlayView.getCurSurfaceView(), player.getStreamType(), false);
                    }
                } else {
                    result = player.stopPlayback();
                    if (result == 0) {
                        mfrmAlarmRemotePlayView.setVideoPlayState(false, true);
                        mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
                        playState = 0;
                    }
                    mfrmAlarmRemotePlayView.updateState("");
                    videoPlayStatus = 0;
                    currentPlayTime = selectCal;
                    hardPlayResult = startHardPlayFromAlarmWithHost(currentHost, currentChannel, selectCal, mfrmAlarmRemotePlayView.getCurSurfaceView(), player.getStreamType(), false);
                }
                // result 0 means either the seek or the stop succeeded, so the timer can restart
                // even when the restart failed.
                if (result == 0 || hardPlayResult) {
                    startUpdateProgressTimer();
                }

            } else if (msg.what == 107) {//音量控制
                // Sound follows the system sound setting; without a context it is switched on.
                if (context != null) {
                    if (!CommonUtil.isVideoSoundPlay(context)) {
                        if (player != null && player.getOpenSoundStatus()) {
                            onClickSound(false, false);
                        }
                    } else {
                        if (player != null && !player.getOpenSoundStatus()) {
                            onClickSound(true, false);
                        }
                    }
                } else {
                    if (player != null && !player.getOpenSoundStatus()) {
                        onClickSound(true, false);
                    }
                }
            }
        }
    }


    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            this.action = intent.getAction();

            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {//当app处于非前台时
                // 当获取了权限 才可以做该操作
                if (isRunPermission) {
                    // Landscape is taken as width greater than height, so the orientation can be
                    // restored later.
                    island = ScreenUtils.getScreenWidth(MfrmAlarmRemotePlayController.this) > ScreenUtils.getScreenHeight(MfrmAlarmRemotePlayController.this);//横屏
                    isOnPause = true;
                    // onClickPlayPause may change isOpen, so the value from before leaving is put
                    // back for the later resume.
                    boolean open = isOpen;//记录退出时播放状态
                    onClickPlayPause(true, 0, progress);
                    isOpen = open;
                }
            }
        }
    }

}
