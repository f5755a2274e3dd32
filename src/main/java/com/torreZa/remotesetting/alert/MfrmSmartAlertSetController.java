/*
 * Plays live video from one channel of a device and lets the user start or stop an alarm sound on
 * that device. getBundleData reads the host, product id and channel (default 1) and picks a device
 * handle. onResume recreates the player, and the player's messages arrive on AlertHandler. Those
 * messages mark the first frame, ask for a password when the stream is encrypted, and drive the
 * alarm countdown, which a one-second Timer feeds from its own thread. The alarm button only works
 * once video is playing, and the timer is cancelled in onDestroy.
 */
package com.torreZa.remotesetting.alert;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.DecrpyAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmSmartAlertSetController extends BaseController implements MfrmSmartAlertSetView.MfrmSmartAlertSetViewDelegate, DecrpyAlertDialog.DialogListener {

    private MfrmSmartAlertSetView mfrmAlertSetView;

    private Handler MyHandler;
    private Host host;
    private String strProductId;
    private TDEasyDevice easyDevice;
    private int channelNum;
    private boolean isOpenSmartCameraAlarmSound;// 是否播放智能设备声音
    private int smartCameraAlarmSeconds = 0;// 智能设备声音播放秒数
    private Timer smartCameraAlarmSoundTimer;
    private boolean isClosing;
    /**
     * Set by the first successful setVideoAlertPause; the next success finishes the activity, and
     * an error clears it.
     */
    private boolean stopVideoSuc = false;
    private TDPlayer player;
    private Channel channel;//通道信息
    private final int VIDEO_PRASE_ABLE = 1;// 播放告警画面
    private final int VIDEO_PRASE_UNABLE = 0;// 暂停播放告警

    private static final int BUTTEN_ABLE = 1;
    private static final int BUTTEN_UNABLE = 0;
    private static final int BUTTEN_USED = 2;

    private static final int HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME = 12;// 智能设备播放声音定时器
    private static final int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND = 13;// 发送智能设备播放报警声音
    private static final int HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED = 14;// 发送智能设备播放报警声音,停止

    /**
     * Becomes true when the first frame arrives or a decryption succeeds. startPlay resets it when
     * it replaces a player, and the alarm button is ignored while it is false.
     */
    private boolean isPlay;//是否有播放视频标识
    private DecrpyAlertDialog decrpyAlertDialog;
    /**
     * Stops a second password dialog from opening while one is pending; onOk and onCancel clear
     * it.
     */
    private boolean isDecryptDialog;

    public MfrmSmartAlertSetController() {
        channelNum = -1;
    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        // A missing channel reads as -1 and is replaced by channel 1.
        channelNum = bundle.getInt("ChannelNum",-1);
        if (channelNum  == -1){
            channelNum = 1;
        }
        // The handle registered under the product id with the suffix is used only if it reports
        // logon status 1. Otherwise the plain product id is looked up, which can still give null;
        // startPlay then shows the not-online toast and finishes.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");

        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1){
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }


    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        BarUtils.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_smart_alert_controller);
        mfrmAlertSetView = findViewById(R.id.mfrmSmartAlertView);
        mfrmAlertSetView.setDelegate(this);
        // The handler is created on the UI thread, so the player's messages and the timer's
        // messages are handled there.
        MyHandler = new AlertHandler();
    }

    /**
     * Called with the password from the dialog. On success the password is saved for the channel,
     * so later encrypted streams on it decrypt without asking.
     */
    @Override
    public void onOk(String pwd) {
        // channel is set by videoIsEncrypted, which runs before any dialog is shown.
        if (channel == null) return;
        player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
            @Override
            public void onSuccess(boolean b) {
                if (b){
                    TDDataSDK.getInstance().setVideoDecryptWithType(0, channel.getStrId(), pwd);
                    isPlay = true;
                    mfrmAlertSetView.setFirstFrame(true);
                }
            }
        });
        // The flag clears as soon as the request is sent, not when the result comes back.
        isDecryptDialog = false;
    }

    /**
     * Finds the channel whose number matches channelNum, then tries a saved password. If no
     * password is saved it opens the password dialog.
     */
    public void videoIsEncrypted() {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(strProductId);
        for (Channel chl : channels) {
            if (chl.getiNum() == channelNum) {
                channel = chl;
                break;
            }
        }
        // If no channel has ever matched, nothing happens and the stream stays undecrypted.
        if (channel == null) return;
        if (!isDecryptDialog) {
            String channelId = channel.getStrId();
            String pwd = TDDataSDK.getInstance().getVideoDecryptWithType(0, channelId);
            if (pwd != null && !"".equals(pwd)) {
                player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {
                    @Override
                    public void onSuccess(boolean b) {
                        // A saved password that fails goes to videoDecryptFailed, which shows a
                        // failure toast and the dialog.
                        if (!b) {
                            videoDecryptFailed();
                            return;
                        }
                        isPlay = true;
                        mfrmAlertSetView.setFirstFrame(true);
                    }
                });
            }else{
                isDecryptDialog = true;
                decrpyAlertDialog = new DecrpyAlertDialog(MfrmSmartAlertSetController.this,MfrmSmartAlertSetController.this);
                decrpyAlertDialog.show();
            }

        }
    }

    public void videoDecryptFailed() {
        if (channel == null) return;
        if (!isDecryptDialog) {
            T.showShort(MfrmSmartAlertSetController.this, BCLStringUtils.getString(R.string.dcm_video_encrypt_failed));
            isDecryptDialog = true;
            decrpyAlertDialog = new DecrpyAlertDialog(MfrmSmartAlertSetController.this,MfrmSmartAlertSetController.this);
            decrpyAlertDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mfrmAlertSetView == null || host == null) {
            BCLLog.e("channel == null || host == null");
            return;
        }
            // onPause destroys the player, so each resume builds a new one inside the view's
            // frame.
            stopPlay();
            if(mfrmAlertSetView != null){
                startPlay(mfrmAlertSetView.getFrameLayout());
            }
    }

    /**
     * 设置=告警暂停开启
     */
    private void setVideoPrase(int videoPause) {
        showMyProgressDialog();
        if (easyDevice == null) return;
        easyDevice.setVideoAlertPause(channelNum, videoPause, new TDSDKListener.TDSetVideoAlertPauseCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();
                // Two successful calls are needed before the activity finishes.
                if (stopVideoSuc) {
                    finish();
                } else {
                    stopVideoSuc = true;
                }
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                stopVideoSuc = false;
            }
        });
    }

    /**
     * 启动播放器
     */
    private void startPlay(FrameLayout frameLayout) {
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_notonline));
            finish();
            return;
        }
        // Only one player is kept. isPlay stays false until the new stream's first frame or
        // decryption sets it again.
        if(player != null){
            TDEasySDK.getInstance().destroyPlayer(player);
            isPlay = false;
        }

        player = TDEasySDK.getInstance().createPlayer(easyDevice.getDeviceId(), channelNum, 0);
        player.setHandler(MyHandler);
        player.initWithFatherView(frameLayout);
        player.startRealPlay();
    }

    private void stopPlay() {
        if (player != null) {
            TDEasySDK.getInstance().destroyPlayer(player);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickPlayAlertSound() {
        // Ignored until video is playing.
        if (!isPlay) return;
        startSmartCameraAlarmSound();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back always goes through onClickBack, which finishes the activity.
                onClickBack();
                return false;

            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 启动智能设备<br>
     * 提示声音
     */
    private synchronized void startSmartCameraAlarmSound() {
        if (isOpenSmartCameraAlarmSound) {// 关闭告警音
            mfrmAlertSetView.hideSmartCameraAlarmView();
            // The running timer task sees the flag off and idles, so turning the sound off needs
            // no timer cancel.
            smartCameraAlarmSeconds = -1;
            isOpenSmartCameraAlarmSound = false;
            mfrmAlertSetView.setAlertStatus(VIDEO_PRASE_ABLE);
        } else {// 开启告警音
            isOpenSmartCameraAlarmSound = true;
            // The first tick runs at once and lowers this to 60. That tick shows 60 and, since 60
            // is divisible by 5, sends the sound. Sounds then follow at 55, 50 and on to 5, twelve
            // in all, and the tick that reaches 0 closes the alarm.
            smartCameraAlarmSeconds = 61;
            startSmartCameraAlarmSoundTimer();
            mfrmAlertSetView.showSmartCameraAlarmView();
            mfrmAlertSetView.setAlertStatus(BUTTEN_USED);
        }
    }

    /**
     * 智能设备告警定时器
     **/
    private void startSmartCameraAlarmSoundTimer() {
        // 定时器
        if (smartCameraAlarmSoundTimer != null) {
            // Only one timer is ever created. Later starts reuse it, because its task keeps
            // running until closeSmartCameraAlarmSoundTimer.
            return;
        }
        smartCameraAlarmSoundTimer = new Timer();
        TimerTask smartCameraAlarmSoundTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Locks the activity, the same lock the synchronized start method uses, so a
                // toggle and a tick never interleave their updates to the flag and the counter.
                synchronized (MfrmSmartAlertSetController.this) {
                if (!isOpenSmartCameraAlarmSound) return;
                smartCameraAlarmSeconds -= 1;
                if (smartCameraAlarmSeconds <= 0) {
                    smartCameraAlarmSeconds = -1;
                    isOpenSmartCameraAlarmSound = false;
                    Message message = new Message();
                    message.what = HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED;
                    // The task runs on the Timer's thread, so all view changes are sent to the
                    // handler to run on the UI thread.
                    MyHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME;
                    message.arg1 = smartCameraAlarmSeconds;
                    MyHandler.sendMessage(message);
                    if (smartCameraAlarmSeconds % 5 == 0) {// 计数
                        Message msg = new Message();
                        msg.what = HANDLE_SEND_SMART_CAMERA_ALARM_SOUND;
                        MyHandler.sendMessage(msg);
                    }
                }
                }
            }
        };
        // First run at once, then every 1000 ms.
        smartCameraAlarmSoundTimer.schedule(smartCameraAlarmSoundTimerTask, 0, 1000);
    }

    //发送智能设备声音
    private void sendSmartCameraAlarmSound() {
        if (easyDevice == null) return;
        easyDevice.playSmartAudio(BCLStringUtils.getString(com.mobile.commonlibrary.R.string.cl_alarm), new TDSDKListener.TDPlaySmartAudioCallBack() {
            @Override
            public void onSuccess(int i) {
            }

            @Override
            public void onError(int i) {
                // A failed playback only shows a toast; the countdown continues.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_audioAuditionFail));
            }
        });
    }

    // 关闭定时器
    private void closeSmartCameraAlarmSoundTimer() {
        // Cancelling and nulling the field lets a later start create a fresh timer.
        if (smartCameraAlarmSoundTimer != null) {
            smartCameraAlarmSoundTimer.cancel();
            smartCameraAlarmSoundTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
        // Clearing the first-frame state shows video as not ready until the next player's first
        // frame.
        mfrmAlertSetView.setFirstFrame(false);
    }

    @Override
    protected void onDestroy() {
        stopPlay();
        // The timer thread would otherwise keep posting to the handler after the activity is gone.
        closeSmartCameraAlarmSoundTimer();
        super.onDestroy();
    }

    @Override
    public void onCancel() {
        isDecryptDialog = false;
    }

    private class AlertHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                isPlay = true;
                mfrmAlertSetView.setFirstFrame(true);
            } else if (msg.what == HANDLE_UPDATE_SMART_CAMERA_ALARM_TIME) {// 智能设备播放声音定时器
                int time = msg.arg1;
                if (time < 0) {
                    mfrmAlertSetView.hideSmartCameraAlarmView();
                    if (isPlay) {
                        mfrmAlertSetView.setAlertStatus(VIDEO_PRASE_ABLE);
                    }
                } else {
                    mfrmAlertSetView.updateSmartCameraAlarmTime(time);
                }
            } else if (msg.what == HANDLE_SEND_SMART_CAMERA_ALARM_SOUND) {// 发送智能设备播放报警声音
                sendSmartCameraAlarmSound();
            } else if (msg.what == HANDLE_SEND_SMART_CAMERA_ALARM_SOUND_CLOSED) {// 取消智能设备播放报警声音
                // The alert status is restored only while video is playing; the alarm view is
                // hidden either way.
                if (isPlay) {
                    mfrmAlertSetView.setAlertStatus(VIDEO_PRASE_ABLE);
                }
                mfrmAlertSetView.hideSmartCameraAlarmView();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            }
        }
    }

}
