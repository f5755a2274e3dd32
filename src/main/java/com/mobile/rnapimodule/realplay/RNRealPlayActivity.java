/*
 * Shows a live stream from one channel of a device reached by IP, port, user name and password,
 * all taken from the launching Intent, and lets the user snapshot, record, toggle sound, switch
 * stream and rotate. initVariables builds a local Host and Channel under a random hostId, loadData
 * registers the SDK device and the view group, and onResume rebuilds the player through stopPlay
 * then startPlay. Player events come back on realPlayHandler and drive first-frame setup,
 * decryption prompts and no-signal handling. Login status (system broadcast), app-leave (local
 * broadcast) and work state (EventBus) are each matched to hostId. Capture and record wait for
 * frameHasBack and may pass through a storage-permission flow, during which isRunPermission keeps
 * onPause and onResume from touching playback.
 */
package com.mobile.rnapimodule.realplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.rnapimodule.R;
import com.mobile.rnapimodule.wiget.SplashView;
import com.ixmedex.widget.bean.TimeShow;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.DeviceWorkStateMessage;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the delegate for the view group's buttons, the decrypt dialog, the splash view and
 * both capture popups. The SurfaceHolder.Callback methods do nothing.
 */
public class RNRealPlayActivity extends BaseActivity implements RealPlayViewGroup.MfrmPublicLiveViewDelegate
        , MdlgVideoEncryptController.MdlgVideoDecryptDelegate, SurfaceHolder.Callback
        , SplashView.MdlgSplashViewDelegate
        , ShowCapturePopupWindow.ShowPictureViewDelegate
        , ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    /**
     * Passed to setVideoDecoderType on each startPlay. hwRealDecoderError switches a running
     * player to type 1, which is the same value as this default.
     */
    private int decoderType = 1;
    /**
     * Created on first need in videoDecryptFailed or onClickVideoDecrypt, then reused for later
     * prompts.
     */
    private MdlgVideoEncryptController mdlgVideoDecrypt;//视频解密dialog

    /**
     * Set only by onClick2Land and onClick2Port. It picks which title/bottom bar onClickPlayview
     * toggles, and whether the back key rotates to portrait or closes the screen.
     */
    private boolean isLand; //全屏标识

    /**
     * Taken when recording starts. stopRecorder uses it for the caption and the record entry, and
     * returns before saving anything when it is null.
     */
    private Client_DVR_TIME recordStartTime;//录制开始时间
    private String recordFileName;//录制文件名称
    /**
     * Holds the snapshot taken when recording starts. Set to "" when that capture fails, so
     * stopRecorder then logs a missing image.
     */
    private String recordImagePath;//表示录制的图片名称
    private AudioManager audioManager;
    /**
     * Last sensor bucket: 0, 90, 180, 270 or ORIENTATION_UNKNOWN. It is only written here.
     */
    private int mOrientation;
    /**
     * Throttle timestamp for the sensor listener. Manual rotations also refresh it, so the sensor
     * stays quiet for 2 seconds after any switch.
     */
    private long lastOrientationTime;
    /**
     * Random 32-hex-character id created per activity instance. It serves as the SDK device id and
     * as the Host and Channel id, and it is the key used to filter device broadcasts and EventBus
     * messages.
     */
    private String hostId;
    /**
     * Device channel number from the Intent, default 1. It is passed to createPlayer and
     * setVideoBlockState and embedded in file names, while the Channel object itself always gets
     * iNum 0.
     */
    private int channelNum;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Entry source. FROM_PUSHMESSAGE_VIEW makes onPause also stop the player, makes dealDevStatus
     * ignore login events, and makes record entries use the Channel id instead of channelNum.
     */
    private int fromType = -1; //从哪里进入 默认-1
    private String ip;
    private int port;
    private String userName;
    private String pwd;
    /**
     * Local record of the device. Its caption prefixes snapshot and recording titles, and it
     * carries the video-block ability and on/off flags read by the menu button.
     */
    private Host easyDDNSHost;
    /**
     * Created in loadData and destroyed in onDestroy. The block queries look it up again by hostId
     * if it is null.
     */
    private TDEasyDevice tdDevice;//设备

    private Channel channel;
    /**
     * True while the stream waits for a password after a prompt or failure. It is passed to
     * setMenuBtnEnable, and is cleared by a stream switch, dialog cancel or dialog confirm.
     */
    private boolean isEncryption;
    /**
     * 300 ms timer started on the first frame to apply the sound setting. videoDecryptFailed
     * disposes it so sound is not opened on a stream that failed to decrypt.
     */
    private Disposable firstFrameSubscribe;
    /**
     * True from the permission request until its callback. While it is set, onPause skips teardown
     * and onResume will not restart playback; LifecyclerBroadcastReceiver does the teardown if the
     * app leaves meanwhile.
     */
    private boolean isRunPermission;//判断是否在申请权限

    private final static int FROM_PUSHMESSAGE_VIEW = 2; //从消息页面进入

    /**
     * Retry cap for both block queries. With 3, a failing query runs at most 4 times (the first
     * call plus 3 retries 500 ms apart), and then its counter goes back to 0.
     */
    private final int VIDEO_BLOCK_FAIL_LIMIT_TIMES = 3;//获取当前设备遮挡能力／遮挡状态失败重新请求接口最大次数
    private int videoBlockEnableFailTimes = 0;//获取当前设备是否开启遮挡能力失败次数
    private int videoBlockStateFailTimes = 0;//获取当前设备是否开启遮挡状态失败次数
    private boolean loginHasBack = false; //设备登录是否有返回
    /**
     * Mirrors whether the player's sound is open. It is seeded from the video-sound setting on
     * each first frame and flipped by onClickVoice only when the SDK call returns 0.
     */
    private boolean isVoiceOn = false; //是否开启声音
    private boolean isRecorderOn = false; //是否开启录制
    /**
     * Kept in step with currentStream: true pairs with 0 (main), false with 1 (sub). startPlay and
     * onClickRate derive currentStream from it; realPlayFirstFrame derives it back.
     */
    private boolean isMainRateOn = false; //是否是主码流 true 主码流,false 子码流
    /**
     * Gate for capture, record and sound buttons. Set in realPlayFirstFrame and cleared when
     * onClickRate restarts the stream.
     */
    private boolean frameHasBack = false;//是否第一帧返回
    /**
     * Shutter sound loaded in loadData. MediaPlayer.create can return null, which is why
     * playCatchPictureSound checks it. Released in onDestroy.
     */
    MediaPlayer mediaAudioPlayer = null;
    private int currentStream = 1; //0主码流，1子码流
    private VideoSufaceView surfaceView;
    private ShowCapturePopupWindow captureView;
    private ShowRecordCapturePopupWindow recordCaptureView;
    private DeviceStatueBroadcast deviceStatusBroadcast;
    /**
     * Set by onPause when no permission request is running, and consumed by onResume to decide
     * whether to restart playback.
     */
    boolean isOnPaused;
    /**
     * Both permission dialogs are built once, so their message text is fixed at first creation.
     */
    private PermissionGetDialog recordAlertDialog;//录制权限弹框
    private PermissionGetDialog pictureAlertDialog;//截屏权限弹框
    private RealPlayViewGroup realPlayViewGroup;

    private TDPlayer player;
    /**
     * Receives player messages via player.setHandler in startPlay. Set to null in onDestroy after
     * its queue is cleared.
     */
    private Handler realPlayHandler = new Handler(new RealPlayHandelerCallBack());
    /**
     * Makes the first onResume start playback even though no onPause has happened yet.
     */
    boolean isInit = true;
    /**
     * InnerHandler created in loadData. onFinish sets it to null, so every use checks for null
     * first.
     */
    private Handler handler;

    /**
     * Last password that decrypted this stream. videoIsEncrypted reapplies it automatically; while
     * it is empty the user is prompted instead.
     */
    private String decryPwd = "";

    private LifecyclerBroadcastReceiver lifecyclerReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only on the first resume, or after a pause that was not caused by a permission
        // dialog. During a permission request onPause never set isOnPaused, so the dialog closing
        // does not restart the stream.
        if ((!isRunPermission && isOnPaused) || isInit) {
            isInit = false;
            isOnPaused = false;
            realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_alarm_load));
            // stopPlay closes sound and releases the current player before startPlay creates a
            // fresh one on the view group's surface.
            stopPlay();
            startPlay(realPlayViewGroup.getSurfaceView(),decoderType);
            // Clears any queued speed message before scheduling a new one, so only one
            // once-per-second polling loop runs.
            if (handler != null) {
                handler.removeMessages(WHAT_GET_SPEED);
                handler.sendEmptyMessageDelayed(WHAT_GET_SPEED, 100);
            }
        }
        // Reuses one receiver instance across resumes; it is unregistered in onDestroy.
        registerLifecycler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The system permission dialog pauses this activity, so teardown is skipped while a
        // request is in flight.
        if (!isRunPermission) {
            isOnPaused = true;
            // Ends recording without the thumbnail popup, so the file is still saved to the record
            // list and album.
            if (isRecorderOn) {
                stopRecorder(false);
            }
            // Only the push-message entry releases the player on pause. Other entries keep it,
            // stop polling and disable the buttons, and onResume recreates it.
            if (fromType == FROM_PUSHMESSAGE_VIEW) {
                hiddenProgressDialog();//关闭progressDialog
                if (handler != null) {
                    handler.removeMessages(HANDLE_CLOSE_CIRCLE);
                }
                stopPlay();
            }
            if (handler != null) {
                handler.removeMessages(WHAT_GET_SPEED);
            }
            realPlayViewGroup.setButtonsUnClickAble();
        }
    }

    /**
     * Clears the InnerHandler first so no queued poll or bar message runs after finish. Then it
     * saves any recording, releases the player and closes the screen.
     */
    private void onFinish () {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (isRecorderOn) {
            stopRecorder(false);
        }
        stopPlay();
        finish();
    }


    @Override
    protected void onDestroy() {
        // Releases the player before destroying the SDK device it belongs to, then unregisters the
        // receivers and EventBus registered in loadData, onResume and addListener.
        super.onDestroy();
        stopPlay();
        if (tdDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(tdDevice);
            tdDevice = null;
        }
        if (deviceStatusBroadcast != null) {
            unregisterReceiver(deviceStatusBroadcast);
        }
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
        if (realPlayHandler != null) {
            realPlayHandler.removeCallbacksAndMessages(null);
            realPlayHandler = null;
        }
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
        unRegisterLifecycler();
        EventBus.getDefault().unregister(this);
    }

    /**
     * HANDLE_CLOSE_CIRCLE and WHAT_GET_SPEED are queued on the InnerHandler; the 0X65–0X68 codes
     * select the bar show/hide branches in InnerHandler.
     */
    private static final int HANDLE_CLOSE_CIRCLE = 10;//关闭progressDialog
    private static final int STOP_VIDEO_PLAY = 11;//停止播放
    private static final int WHAT_HIDE_TITLEBOTTOM_LAND = 0X65;//横屏下无操作  隐藏头部底部
    private static final int WHAT_SHOW_TITLEBOTTOM_LAND = 0X66;//横屏下有操作  显示头部底部
    private static final int WHAT_HIDE_TITLEBOTTOM_PORT = 0X67;//竖屏下无操作  隐藏头部底部
    private static final int WHAT_SHOW_TITLEBOTTOM_PORT = 0X68;//竖屏下有操作  显示头部底部
    private static final int WHAT_GET_SPEED = 0X69;//刷新码流速率

    /**
     * Translates player message codes into UI actions. It returns false, so the Handler's own
     * handleMessage also runs after it.
     */
    private class RealPlayHandelerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.d("RnReal handleMessage playId=" + (String) msg.obj + " msg.what=" + msg.what);
            if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FIRST_FRAME.getValue()) {
                realPlayViewGroup.updateStatus("");
                realPlayFirstFrame();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR.getValue()) {
                hwRealDecoderError(player);
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_REALPLAY_FRONT_NO_VIDEO.getValue()) {
                // Reuses onPause to end recording, stop polling and disable buttons, then shows a
                // zero rate and the no-signal status.
                onPause();
                realPlayViewGroup.updateSpeed("0KB/s");
                realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_videoplay_no_video_signal));
            }
            return false;
        }
    }

    /**
     * Accepts only intents whose "deviceId" extra equals this instance's hostId and that carry an
     * "event" extra. -100 stands in for a missing event and is dropped.
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            String deviceId = intent.getStringExtra("deviceId");
            int loginStatus = intent.getIntExtra("event", -100);
            if (loginStatus != -100 && deviceId != null && deviceId.equals(hostId)) {
                BCLLog.d("RnReal deviceStatus hostId=" + hostId + " loginStatus=" + loginStatus);
                dealDevStatus(loginStatus, hostId);
            }
        }
    }

    /**
     * 处理设备状态
     *
     * @param status   设备状态
     * @param deviceId 设备id
     */
    private void dealDevStatus(int status, String deviceId) {
        // Push-message entries ignore login events entirely.
        if (fromType == FROM_PUSHMESSAGE_VIEW) {
            return;
        }
        //设备是否在线
        if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            // An online event rebuilds the player on the saved surfaceView, so playback resumes
            // after a reconnect.
            loginHasBack = true;
            stopPlay();
            startPlay(surfaceView, decoderType);
        } else if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOffline.getValue()) {
            // Offline, credential-error and lock events all pause through onPause, then show their
            // own status text.
            onPause();
            realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_videoplay_player_unline));
        } else if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue() ||
                status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonUserNameError.getValue()) {
            onPause();
            realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_share_video_longoninfo_error));
        } else if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonDisconnect.getValue()) {
            // A disconnect goes through stopVideoPlay, which pauses and shows the offline text
            // with a zero rate.
            stopVideoPlay(easyDDNSHost);
        } else if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonLock.getValue()) {
            onPause();//设备锁定的时候退出播放
            realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_state_locked));
        }
    }


    /**
     * 控制是否显示titlebottom
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The four bar codes set visibility directly; they do not toggle it the way
            // onClickPlayview does.
            if (msg.what == WHAT_HIDE_TITLEBOTTOM_LAND) {
                realPlayViewGroup.setLandTitleBottomOnShow(false);
            } else if (msg.what == WHAT_SHOW_TITLEBOTTOM_LAND) {
                realPlayViewGroup.setLandTitleBottomOnShow(true);
            } else if (msg.what == WHAT_HIDE_TITLEBOTTOM_PORT) {
                realPlayViewGroup.setPortTitleBottomOnShow(false);
            } else if (msg.what == WHAT_SHOW_TITLEBOTTOM_PORT) {
                realPlayViewGroup.setPortTitleBottomOnShow(true);
            } else if (msg.what == WHAT_GET_SPEED) {
                // Re-posts itself every 1000 ms. The loop ends when onPause removes the message or
                // onFinish nulls the handler.
                updateSpeed();
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(WHAT_GET_SPEED, 1000);
                }
            }else if (msg.what == HANDLE_CLOSE_CIRCLE) {
                if (handler != null) {
                    handler.removeMessages(HANDLE_CLOSE_CIRCLE);
                }
                hiddenProgressDialog();//关闭progressDialog
            }
        }
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        // Missing extras fall back to fromType -1, port 0 and channelNum 1. The string extras stay
        // null when absent.
        fromType = intent.getIntExtra("fromType", -1);
        ip = intent.getStringExtra("ip");
        port = intent.getIntExtra("port", 0);
        userName = intent.getStringExtra("username");
        channelNum = intent.getIntExtra("channelNum", 1);
        // Regenerated on every create, so status broadcasts for a previous instance's id no longer
        // match.
        hostId = UUID.randomUUID().toString().replace("-", "");
        pwd = intent.getStringExtra("pwd");

        //当IP地址、端口号、用户名或者密码为空，退出预览
        if (TextUtils.isEmpty(ip)
                || port < 0
                || TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(pwd)) {
            if (TextUtils.isEmpty(ip)) {
                BCLLog.e("RNRealPlay ip is null");
            }
            if (port < 0) {
                BCLLog.e("RNRealPlay port<0 port=" + port);
            }
            if (TextUtils.isEmpty(userName)) {
                BCLLog.e("RNRealPlay userName is null");
            }
            if (TextUtils.isEmpty(pwd)) {
                BCLLog.e("RNRealPlay pwd is null");
            }
            finish();
        }

        easyDDNSHost = new Host();
        easyDDNSHost.setStrCaption(ip);
        easyDDNSHost.setStrUsername(userName);
        easyDDNSHost.setStrPassword(pwd);
        easyDDNSHost.setiConnType(com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue());
        easyDDNSHost.setStrAddress(ip);
        easyDDNSHost.setStrId(hostId);
        // The Channel shares hostId as its id, and its caption is "Channel" plus channelNum, e.g.
        // "Channel1".
        channel = new Channel();
        channel.setStrId(hostId);
        channel.setStrCaption("Channel" + channelNum);
        channel.setiNum(0);
    }

    @Override
    protected void addListener() {
        // Subscribes deviceWorkStateChange; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        //根据传感器方向改变屏幕方向
        mOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (RNRealPlayActivity.this.isFinishing()) {
                    return;
                }
                int preOrientation = mOrientation;
                try {
                    // Does nothing while system auto-rotate is off (value 0). If the setting is
                    // missing, the exception is printed and the rotation logic continues.
                    int val = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                    if (0 == val) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                // ORIENTATION_UNKNOWN (device flat) is recorded and ignored.
                if (orientation == ORIENTATION_UNKNOWN) {
                    mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
                    return;
                }

                long currentTime = System.currentTimeMillis();
                // At most one rotation per 2 seconds; manual switches also refresh
                // lastOrientationTime.
                if (currentTime - lastOrientationTime <= 2000) {
                    return;
                }
                // Updated before bucketing, so an angle outside every window, such as 45, still
                // starts a new 2-second quiet period.
                lastOrientationTime = currentTime;
                // Only angles within 10 degrees of 0, 90, 180 or 270 switch the layout. 0 and 180
                // both go portrait, 90 and 270 both go landscape.
                if ((orientation > 350 || orientation < 10)) {
                    mOrientation = 0;
                    onClick2Port();
                } else if (orientation > 80 && orientation < 100) {
                    mOrientation = 90;
                    onClick2Land();
                } else if (orientation > 170 && orientation < 190) {
                    mOrientation = 180;
                    onClick2Port();
                } else if (orientation > 260 && orientation < 280) {
                    mOrientation = 270;
                    onClick2Land();
                }
            }
        };
        // The listener runs only on devices with an orientation sensor, and onDestroy disables it.
        if (mOrientationEventListener.canDetectOrientation()) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.rn_layout_activity_reayplay;
    }

    @Override
    protected void loadData() {
        //初始化mfrmPublicLiveView
        realPlayViewGroup = findViewById(R.id.layout_publicLive_view);
        realPlayViewGroup.setDelegate(this);
        realPlayViewGroup.initData(fromType);
        //注册设备状态广播
        registDevStatusBroadcast();
        // Keeps the display awake while this window is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        handler = new InnerHandler();

        realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_share_live_islogin));
        surfaceView = realPlayViewGroup.getSurfaceView();
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.amzhuatu);

        // Registers the device under hostId with DDNS and IP/domain connection info. createPlayer,
        // getEasyDevice and destroyEasyDevice later use the same id.
        tdDevice = TDEasySDK.getInstance().createEasyDevice(hostId, TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(ip, port, userName, pwd, com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue()));
    }


    /**
     * 开始播放
     *
     * @param svPlayview playview
     * @param decoder    解码方式
     */
    private int startPlay(VideoSufaceView svPlayview, int decoder) {
        // Derives currentStream from isMainRateOn, so a stream chosen before a restart is kept: 0
        // when main is on, 1 otherwise.
        currentStream = isMainRateOn ? 0 : 1;
        if (player != null) {
            // Destroys any previous player first, so one player exists per activity.
            TDEasySDK.getInstance().destroyPlayer(player);
            player = null;
        }
        player = TDEasySDK.getInstance().createPlayer(hostId, channelNum, isMainRateOn ? 0 : 1);
        if (player == null) {
            BCLLog.e("player == null");
            return -1;
        }

        // 如果系统功能设置关闭视频声音，则播放默认静音  失败不影响播报，后面可以打开声音
        if (!CommonUtil.isVideoSoundPlay(this)) {
            player.setPlayerDefaultMute(true);
        }
        player.setVideoDecoderType(decoder);
        // 传入视频图像显示窗口surfaceHolder，即SurfaceView中的holder，及surfaceView
        player.initWithFatherView(svPlayview);
        // 播放回调
        player.setHandler(realPlayHandler);
        int playStatus = player.startRealPlay();
        player.audioFocus();
        return playStatus;
    }

    /**
     * 开始录制
     */
    private void startRecorder() {
        showGetRecordPermissionDialog();
    }

    /**
     * Builds the file path from hostId, channelNum and the current time, and starts recording. It
     * then captures one frame as the thumbnail.
     */
    public void startRecordWithType(){
        // 如果播放停止，则不允许录制视频
        if (player == null) {
            return;
        }
        recordStartTime = getCurrentTime();
        // Takes a second time reading, so the name can be a second later than recordStartTime.
        recordFileName = getRecordFileName(getCurrentTime(), hostId, "" + channelNum);
        if (TextUtils.isEmpty(recordFileName)) {
            return;
        }

        //开始录制视频
        int recordResult = player.startLocalRecord(recordFileName);//录制
        // Only -1 counts as failure here; isRecorderOn stays false, so the next tap tries to start
        // again.
        if (recordResult == -1) {
            // i18n-disable next line
            T.showLong(RNRealPlayActivity.this, BCLStringUtils.getString(R.string.rn_device_videoplay_record_failed));
            return;
        }
        isRecorderOn = true;
        realPlayViewGroup.setRecorderImage(true);

        //在录制的同时保存录制图片
        recordImagePath = getRecordFileImageName(hostId, "" + channelNum);
        // A failed thumbnail does not stop the recording; the image path is just cleared.
        if (player.capturePicture(recordImagePath) != 0) {
            recordImagePath = "";
            BCLLog.e("sdkRealplayCapturePic failed");
        }

    }

    /**
     * 停止录制
     *
     * @param isNeedToShowThumbnail 是否需要显示缩略图
     */
    private void stopRecorder(boolean isNeedToShowThumbnail) {
        //参数检查
        if (player == null) {
            return;
        }
        if (easyDDNSHost == null) {
            return;
        }
        if (channel == null) {
            return;
        }

        int nResult = player.stopLocalRecord();
        // On failure isRecorderOn stays true, so the next tap tries to stop again.
        if (nResult != 0) {
            BCLLog.e("sdkStopRecord failed");
            // i18n-disable next line
            T.showLong(RNRealPlayActivity.this, BCLStringUtils.getString(R.string.rn_device_videoplay_stop_record_failed));
            return;
        }

        isRecorderOn = false;
        realPlayViewGroup.setRecorderImage(false);

        String imagePath = recordImagePath;
        String filePath = recordFileName;
        if (recordStartTime == null) {
            BCLLog.e("recordStartTime == null");
            return;
        }
        String fileName = easyDDNSHost.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute) + ":" + intFormat(recordStartTime.second) + ")";
        String channelID = "";
        if (fromType == FROM_PUSHMESSAGE_VIEW) {
            channelID = channel.getStrId();
        } else {
            channelID = "" + channelNum;
        }

        Client_DVR_TIME endTime = getCurrentTime();
        boolean recordFileExist = FileUtils.isFileExists(imagePath);
        if (!recordFileExist) {
            BCLLog.e("!isFileExists(imagePath)");
        }
        int fileSize = FileUtils.getFileSize(filePath);
        // 文件过小则删除录像及其图片
        if (fileSize <= 20) {
            FileUtils.deleteFiles(filePath);
            FileUtils.deleteFiles(imagePath);
            return;
        }

        if (channelID != null && !"".equals(channelID)) {
            // File type 0 marks a recording; clickCapture adds snapshots as type 1.
            nResult = TDDataSDK.getInstance().addRecordFile(fileName, filePath, recordStartTime, endTime, fileSize, channelID, 0, imagePath);
        }
        // 保存文件到相册
        if (easyDDNSHost != null && channel != null) {
            // The value looked up for the channel id is passed to the album saver together with
            // the file.
            String videoDecrypWithType = TDDataSDK.getInstance().getVideoDecryptWithType(0, channel.getStrId());
            saveRecorderAlbum(filePath, easyDDNSHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis(), isNeedToShowThumbnail, videoDecrypWithType);
        }
        if (nResult != 0) {
            BCLLog.e("addRecordFile failed");
        }
        // 显示录像缩略图
        if (isNeedToShowThumbnail) {
            RecodeFile recodeFile = new RecodeFile();
            recodeFile.setStrChannelId(channelID);
            recodeFile.setStrSavePath(filePath);
            recodeFile.setiFileType(0);
            recodeFile.setStrFileName(fileName);
            recodeFile.setStrImage(imagePath);
            // The SDK time string is split on a space into date and time. An empty string falls
            // back to the current time; fewer than two parts leaves both fields empty.
            String startTime = recordStartTime.client_DVR_TIME_To_String1();
            String[] timeArray;
            if (TextUtils.isEmpty(startTime)) {
                timeArray = TimeUtils.getNowString().split(" ");
            } else {
                timeArray = startTime.split(" ");
            }
            String strDate = "";
            String strTime = "";
            if (timeArray != null && timeArray.length >= 2) {
                strDate = timeArray[0];
                strTime = timeArray[1];
            }
            recodeFile.setStrStartDate(strDate);
            recodeFile.setStrStartTime(strTime);
            String endTimeStr = endTime.client_DVR_TIME_To_String1();
            String[] endTimeArray;
            if (TextUtils.isEmpty(endTimeStr)) {
                endTimeArray = TimeUtils.getNowString().split(" ");
            } else {
                endTimeArray = endTimeStr.split(" ");
            }
            String endDate = "";
            String endTime2 = "";
            if (endTimeArray != null && endTimeArray.length >= 2) {
                endDate = endTimeArray[0];
                endTime2 = endTimeArray[1];
            }
            recodeFile.setStrEndDate(endDate);
            recodeFile.setStrEndTime(endTime2);

            showRecordPictureView(imagePath, recodeFile);
        }
    }

    /**
     * Pads single digits with one zero: 7 gives "07" and 12 gives "12". Values of 100 or more,
     * such as 123 milliseconds, stay unpadded.
     */
    private String intFormat(int tmp) {
        return ((tmp > 9) ? "" : "0") + tmp;
    }

    /**
     * 获取当前时间
     *
     * @return Client_DVR_TIME
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME endTime = new Client_DVR_TIME();
        endTime.day = timeShow.getDay();
        endTime.month = timeShow.getMonth() + 1;
        endTime.year = timeShow.getYear();
        endTime.hour = timeShow.getHour();
        endTime.minute = timeShow.getMinute();
        endTime.second = timeShow.getSecond();
        endTime.millisecond = timeShow.getMilliSecond();
        return endTime;
    }

    /**
     * 生成录制文件名称
     *
     * @param time      当前时间
     * @param devId     设备ID
     * @param channelId 通道ID
     * @return 录制文件名称
     */
    private String getRecordFileName(Client_DVR_TIME time, String devId, String channelId) {
        if (easyDDNSHost == null) {
            return null;
        }
        Date date = new Date(time.year - 1900, time.month - 1, time.day, time.hour, time.minute, time.second);
        String timeFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
        if (easyDDNSHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return AppMacro.RECORDFILE_PATH + devId + "-" + channelId + "-" + timeFileName + ".mp4";
        } else {
            return AppMacro.RECORDFILE_PATH + devId + "-" + channelId + "-" + timeFileName + ".sdv";
        }
    }

    /**
     * 生成录制的临时图片名称
     *
     * @param devId     设备ID
     * @param channelId 通道ID
     * @return 录制图片名称
     */
    private String getRecordFileImageName(String devId, String channelId) {
        Date d = new Date();
        String timeFileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(d);
        return AppMacro.IMAGE_PATH + devId + "-" + channelId + "-" + timeFileName + "-r.jpg";
    }

    /**
     * 生成图片文件名称
     *
     * @param time      年月日时分秒、毫秒
     * @param devId     设备ID
     * @param channelId 通道ID
     * @return 图片名称
     */
    private String getPictureName(Client_DVR_TIME time, String devId, String channelId) {
        if (time == null) {
            return null;
        }
        String timeFileName =
                time.year + intFormat(time.month) + intFormat(time.day) + intFormat(time.hour) + intFormat(time.minute) + intFormat(time.second) + intFormat(time.millisecond);
        return AppMacro.PICTURE_PATH + devId + "-" + channelId + "-" + timeFileName + "-v.jpg";
    }

    /**
     * 处理截图点击事件
     */
    @Override
    public void onClickPicture() {
        if (!frameHasBack) {
            T.showLong(this, BCLStringUtils.getString(R.string.rn_share_channel_play_not_start));
            return;
        }
        showGetPicturePermissionDialog();
    }

    /**
     * 捕获图片
     */
    public void startCaptureWithType() {
        if (!frameHasBack) {
            T.showLong(this, BCLStringUtils.getString(R.string.rn_share_channel_play_not_start));
            return;
        }

        if (realPlayViewGroup == null) {
            BCLLog.e("mfrmPublicLiveView == null");
            return;
        }

        if (easyDDNSHost == null) {
            BCLLog.e("alarmHost == null");
            return;
        }

        //无通道不允许截屏
        if (player == null) {
            return;
        }

        SystemConfig sysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (sysConfig == null) {
            BCLLog.e("sysConfig == null");
            return;
        }

        // split_snap 1 takes one picture. Otherwise getScreenshots_number pictures are taken back
        // to back, each named from its own clock reading; 0 takes none but still plays the sound
        // and vibrates.
        if (sysConfig.split_snap == 1) {
            // 分屏截屏
            clickCapture();
        } else {
            int number = sysConfig.getScreenshots_number();

            // 整屏截屏
            for (int i = 0; i < number; i++) {
                clickCapture();
            }
        }

        // 撒花~~~~
        playCatchPictureSound();

        //截屏震动提示
        FileUtils.setVibrator(RNRealPlayActivity.this);
    }

    /**
     * 截屏
     */
    private void clickCapture() {
        //无通道不允许截屏
        if (player == null) {
            return;
        }
        if (easyDDNSHost == null) {
            return;
        }
        if (channel == null) {
            return;
        }

        Client_DVR_TIME time = getCurrentTime();
        String pic_path = getPictureName(time, hostId, "" + channelNum);
        if (TextUtils.isEmpty(pic_path)) {
            return;
        }
        String titleCaption = easyDDNSHost.getStrCaption() + "-" + channel.getStrCaption() + "(" + intFormat(time.hour) + ":" + intFormat(time.minute) + ":" + intFormat(time.second) + ")";
        int nResult = player.capturePicture(pic_path);

        if (nResult != 0) {
            // i18n-disable next line
            T.showShort(this, BCLStringUtils.getString(R.string.rn_device_video_catchpicture_fail));
            BCLLog.e("sdkRealplayCapturePic failed");
        } else {
            String endTimeStr = time.client_DVR_TIME_To_String1();
            String[] timeArray;
            if (TextUtils.isEmpty(endTimeStr)) {
                timeArray = TimeUtils.getNowString().split(" ");
            } else {
                timeArray = endTimeStr.split(" ");
            }
            String strDate = "";
            String strTime = "";
            if (timeArray != null && timeArray.length >= 2) {
                strDate = timeArray[0];
                strTime = timeArray[1];
            }
            // The popup is shown before the file checks, so it appears even if the file later
            // proves missing.
            showCatchPictureView(pic_path, titleCaption, strDate, strTime);
            boolean PicFileExist = FileUtils.isFileExists(pic_path);
            if (!PicFileExist) {
                BCLLog.e("!isFileExists(pic_path)");
                return;
            }
            int fileSize = FileUtils.getFileSize(pic_path);
            if (fileSize <= 0) {
                return;
            }
            String channelID = "";
            if (fromType == FROM_PUSHMESSAGE_VIEW) {
                channelID = channel.getStrId();
            } else {
                channelID = "" + channelNum;
            }
            // Start and end time are the same and the picture is its own thumbnail.
            TDDataSDK.getInstance().addRecordFile(titleCaption, pic_path, time, time, fileSize, channelID, 1, pic_path);
            realPlayViewGroup.showFlashViewAnimator();

            // 保存到相册
            if (easyDDNSHost != null && channel != null) {
                savePictureAlbum(pic_path, easyDDNSHost.getStrCaption() + "-" + channel.getStrCaption() + "-" + System.currentTimeMillis());
            }

            // 插入媒体库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(pic_path));
            intent.setData(uri);
            sendBroadcast(intent);
        }
    }

    /**
     * 显示截屏
     *
     * @param picturePath 图片路径
     * @param title       图片标题
     * @param date        日期
     * @param time        时间
     */
    private void showCatchPictureView(final String picturePath, final String title, final String date, final String time) {
        if (captureView != null) {
            captureView.dismiss();
        }
        //截图viewpop
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
            //竖屏
            captureView = new ShowCapturePopupWindow(this, ScreenUtils.getScreenWidth(this) / 3, ScreenUtils.getScreenWidth(this) / 4 + SizeUtils.dp2px(10), picturePath, title, date, time);
            captureView.showCaptureView(picturePath, ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 50), ScreenUtils.getScreenHeight(this) / 2);
        } else {
            //横屏
            captureView = new ShowCapturePopupWindow(this, ScreenUtils.getScreenHeight(this) / 3, ScreenUtils.getScreenHeight(this) / 4 + SizeUtils.dp2px(10), picturePath, title, date, time);
            //捕获图片展示view的横坐标
            int captureViewOffsetX = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70);
            //判断语言（阿语和波斯语需要翻转）
            boolean isNeedTurn = isNeedTurn(this);
            if (isNeedTurn) {
                // For the locales isNeedTurn matches, the x offset works out to minus (70 dp plus
                // a third of the height).
                captureViewOffsetX = ScreenUtils.getScreenWidth(this) - ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70) - ScreenUtils.getScreenHeight(this) / 3;
            }

            captureView.showCaptureView(picturePath, captureViewOffsetX, ScreenUtils.getScreenHeight(this) / 2);
        }
        captureView.setDelegate(this);

        //3s后隐藏截图
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (captureView != null) {
                            captureView.dismiss();
                        }
                    }
                });
    }

    /**
     * 显示录制View
     *
     * @param imagePath  录制图片路径
     * @param recodeFile 录制文件信息
     */
    private void showRecordPictureView(String imagePath, RecodeFile recodeFile) {
        if (recodeFile == null) {
            BCLLog.e("recodeFile == null");
            return;
        }
        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) {
            //竖屏
            recordCaptureView = new ShowRecordCapturePopupWindow(this, ScreenUtils.getScreenWidth(this) / 3, ScreenUtils.getScreenWidth(this) / 4 + SizeUtils.dp2px(10), recodeFile);
            recordCaptureView.showCaptureView(imagePath, ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 50), ScreenUtils.getScreenHeight(this) / 2);
        } else {
            //横屏
            recordCaptureView = new ShowRecordCapturePopupWindow(this, ScreenUtils.getScreenHeight(this) / 3, ScreenUtils.getScreenHeight(this) / 4 + SizeUtils.dp2px(10), recodeFile);
            //录制图片展示view的横坐标
            int captureViewOffsetX = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70);
            //判断语言（阿语和波斯语需要翻转）
            boolean isNeedTurn = isNeedTurn(this);
            if (isNeedTurn) {
                captureViewOffsetX = ScreenUtils.getScreenWidth(this) - ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70) - ScreenUtils.getScreenHeight(this) / 3;
            }

            recordCaptureView.showCaptureView(imagePath, captureViewOffsetX, ScreenUtils.getScreenHeight(this) / 2);
        }
        recordCaptureView.setDelegate(this);

        //3s后隐藏截图
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (recordCaptureView != null) {
                            recordCaptureView.dismiss();
                        }
                    }
                });
    }

    /**
     * 判断语言
     *
     * @param context contest
     * @return true 为阿语
     */
    public static boolean isNeedTurn(Context context) {
        if (context == null) {
            BCLLog.e("context == null");
            return false;
        }
        if (context.getResources().getConfiguration().locale.getCountry().equals("IR")) {
            return true;
        } else if (context.getResources().getConfiguration().locale.getCountry().equals("AE")) {
            return true;
        }
        return false;
    }

    /**
     * 抓图撒花声
     */
    private void playCatchPictureSound() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager == null) {
            return;
        }
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (mediaAudioPlayer != null) {
            if (volume > 0) {
                //声音音量不为0，就进行播放
                if (mediaAudioPlayer.isPlaying()) {
                    mediaAudioPlayer.seekTo(0);
                } else {
                    mediaAudioPlayer.start();
                }
            }
        }
    }

    /**
     * 子码流优先
     * 处理码流点击事件
     */
    @Override
    public void onClickRate() {
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        if (easyDDNSHost == null) {
            return;
        }

        isMainRateOn = !isMainRateOn;

        if (isRecorderOn) {
            stopRecorder(false);
        }

        currentStream = isMainRateOn ? 0 : 1;
        player.setVideoStream(currentStream);//切换码流
        //关闭声音
        player.closeSound();
        // Stops playback before restarting, except for the ALI connection type.
        if (easyDDNSHost != null && easyDDNSHost.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            player.stopRealPlay();
        }
        // Cleared so an encrypted restart is handled again by videoIsEncrypted.
        isEncryption = false;
        player.startRealPlay();
        player.audioFocus();
        frameHasBack = false;
        realPlayViewGroup.setButtonsUnClickAble();
        realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_alarm_load));
        realPlayViewGroup.setRateImage(isMainRateOn);
    }

    /**
     * 开始播放后 第一帧返回后的处理工作
     */
    private void realPlayFirstFrame() {
        frameHasBack = true;
        isRecorderOn = false;
        realPlayViewGroup.updateStatus("");
        if (context != null) {
            isVoiceOn = CommonUtil.isVideoSoundPlay(context);
        }
        // The delayed sound change is bound to the activity lifecycle through bindToLifecycle. It
        // opens sound only if the player still reports playing, and a failed open turns the icon
        // and flag off.
        firstFrameSubscribe = Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (isVoiceOn) {
                            if (player != null && player.getPlayStatus()) {
                                int ret = openSound();// 开启声音
                                if (ret != 0) {
                                    realPlayViewGroup.setVoiceImage(false);
                                    isVoiceOn = false;
                                } else {
                                    isVoiceOn = true;
                                    realPlayViewGroup.setVoiceImage(true);
                                }
                            }
                        } else if (player != null) {
                            closeSound(player);
                        }
                    }
                });
        //码流
        isMainRateOn = currentStream != 1;
        realPlayViewGroup.setRateImage(isMainRateOn);
        realPlayViewGroup.setCapPicImage(frameHasBack);
        realPlayViewGroup.setRecorderImage(false);
        realPlayViewGroup.setButtonsClickAble();
        realPlayViewGroup.setSpeedPortState(true);
        // The menu button reflects both the block-on flag and encryption.
        realPlayViewGroup.setMenuBtnEnable(getVideoBlockOpenStateFromHost(easyDDNSHost), isEncryption);
    }

    /**
     * 开启音频
     */
    private int openSound() {
        if (player == null) return -1;

        int ret = player.openSound();
        if (ret == TDConstants.TDMessageCode.TD_SDK_DEVICE_ALREADY_OPEN_SOUND.getValue() || ret == 0) {
            return 0;
        }
        return ret;
    }

    /**
     * 关闭音频
     */
    private void closeSound(TDPlayer tdPlayer) {
        if (tdPlayer == null || realPlayViewGroup == null) {
            BCLLog.e("tdPlayer == null || mfrmPublicLiveView == null");
            return;
        }
        int ret = tdPlayer.closeSound();
        if (ret == 0) {
            realPlayViewGroup.setVoiceImage(false);
        } else {
            if (!tdPlayer.getOpenSoundStatus()) {
                realPlayViewGroup.setVoiceImage(false);
            }
        }
    }

    /**
     * 停止播放
     */
    private void stopPlay() {
        if (player != null) {
            // Closes sound before stopping, so the voice icon is reset for the next player.
            closeSound(player);
            player.stopRealPlay();
            TDEasySDK.getInstance().destroyPlayer(player);
            // The player is destroyed and the reference dropped after stopping. startPlay then
            // creates a new player.
            player = null;
        }
    }

    /**
     * 停止播放视频
     */
    public void stopVideoPlay(Host host) {
        if (host != null && realPlayViewGroup != null) {
            onPause();
            realPlayViewGroup.updateSpeed("0KB/s");
            realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_videoplay_player_unline));
        }
    }

    public void videoIsEncrypted() {
        if (channel == null) {
            return;
        }
        // When a password was accepted earlier, it is applied again without asking. This happens,
        // for example, after a stream switch restarts playback. isEncryption stays false on this
        // path unless the saved password is rejected.
        if (!isEncryption) {
            channel.getStrId();
            //有已保存的解密密码就直接解密，否则提示视频已加密
            String tmpPassword = decryPwd;
            if (tmpPassword != null && !"".equals(tmpPassword)) {
                if (player != null) {
                    // On success realPlayFirstFrame runs again; on rejection videoDecryptFailed
                    // runs, and with isEncryption still false it prompts.
                    player.videoDecrypt(tmpPassword, new TDSDKListener.TDRealPlayDecryptCallBack() {
                        @Override
                        public void onSuccess(boolean isSuccess) {
                            if (isSuccess) {
                                RNRealPlayActivity.this.realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_alarm_load));
                                realPlayFirstFrame();
                            } else {
                                videoDecryptFailed();
                            }
                        }
                    });
                }
            } else {
                // Without a saved password, only the status and menu are updated here; the dialog
                // opens when the user taps through onClickVideoDecrypt.
                isEncryption = true;
                realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_encrpt));
                realPlayViewGroup.setMenuBtnEnable(getVideoBlockOpenStateFromHost(easyDDNSHost), isEncryption);
            }
        }
    }

    /**
     * Disables controls for a stream that could not be decrypted. Only while isEncryption is false
     * does it also toast and open the dialog, so repeated failures prompt once.
     */
    public void videoDecryptFailed() {
        if (realPlayViewGroup == null) {
            BCLLog.e("mfrmPublicLiveView == null");
            return;
        }
        if (channel == null) {
            return;
        }
        // Cancels the pending sound change from realPlayFirstFrame.
        if (firstFrameSubscribe != null) {
            firstFrameSubscribe.dispose();
        }
        realPlayViewGroup.setButtonsUnClickAble();
        realPlayViewGroup.setSpeedPortState(false);
        if (!isEncryption) {
            realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_encrpt));
            T.showShort(this, BCLStringUtils.getString(R.string.rn_video_encrypt_failed));
            isEncryption = true;
            realPlayViewGroup.setMenuBtnEnable(getVideoBlockOpenStateFromHost(easyDDNSHost), isEncryption);
            if (mdlgVideoDecrypt == null) {
                mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
                mdlgVideoDecrypt.setDecryptDelegate(this);
            }
            mdlgVideoDecrypt.showDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The portrait branch needs an orientation other than 0 and 11 and a screen no wider than
        // tall, and then acts only on ORIENTATION_PORTRAIT. Everything else goes to landscape; for
        // example, landscape orientation with 1080 by 1920 px does nothing.
        if (newConfig.orientation != 0 && newConfig.orientation != 11
                && ScreenUtils.getScreenWidth(this) <= ScreenUtils.getScreenHeight(this)) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                onClick2Port();
                realPlayViewGroup.closeZoom();
            }
        } else {
            onClick2Land();
            realPlayViewGroup.closeZoom();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and keeps all other window flags.
     */
    private void toggleFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    public void onClickBack() {
        onFinish();
        // Applies the zoom transition after finish() is requested.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }


    @Override
    public void onClickPlayview() {
        if (isLand) {
            realPlayViewGroup.setLandTitleBottomOnShow(!realPlayViewGroup.isLandTitleBottomOnShow());
        } else {
            realPlayViewGroup.setPortTitleBottomOnShow(!realPlayViewGroup.isPortTitleBottomOnShow());
        }
    }

    /**
     * Shows whole kilobytes per second by integer division: 153600 gives "150KB/s" and 1000 gives
     * "0KB/s". -1 leaves the label unchanged.
     */
    private void updateSpeed() {
        if (player == null) {
            return;
        }
        long lSpeed = player.realPlayGetRxBytesPerSec();
        if (lSpeed != -1) {
            realPlayViewGroup.updateSpeed((lSpeed / 1024) + "KB/s");
        }
    }


    @Override
    public void onClick2Land() {
        // Refreshing the timestamp stops the sensor listener from undoing a manual rotation for 2
        // seconds.
        lastOrientationTime = System.currentTimeMillis();
        realPlayViewGroup.toLand();
        toggleFullscreen(true);
        isLand = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onClick2Port() {
        lastOrientationTime = System.currentTimeMillis();
        realPlayViewGroup.toPort();
        toggleFullscreen(false);
        isLand = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 处理声音点击事件
     */
    @Override
    public void onClickVoice() {
        //判断是否是视频播放界面  如果不在播放视频界面跳转到预览
        if (player == null) {
            return;
        }
        if (!player.getPlayStatus()) {
            T.showLong(this, BCLStringUtils.getString(R.string.rn_share_channel_play_not_start));
            return;
        }
        if (!frameHasBack) {
            T.showLong(this, BCLStringUtils.getString(R.string.rn_share_channel_play_not_start));
            return;
        }
        if (isVoiceOn) {
            int ret = player.closeSound();
            if (ret == 0) {
                realPlayViewGroup.setVoiceImage(false);
                isVoiceOn = false;
            }
            BCLLog.printActionLog("[closeSound]-turn sound off ret:" + ret);
        } else {
            int ret = openSound();
            // An open result of -777 returns without a toast or any change.
            if (ret == -777) {
                return;
            }
            if (ret == 0) {
                realPlayViewGroup.setVoiceImage(true);
                isVoiceOn = true;
            } else {
                T.showShort(this, BCLStringUtils.getString(R.string.rn_share_channel_open_voice_open_failed));
            }
            BCLLog.printActionLog("[openSound]-Turn on sound ret:" + ret);
        }
    }

    /**
     * 处理录像点击事件
     */
    @Override
    public void onClickRecorder() {
        if (!frameHasBack) {
            T.showLong(this, BCLStringUtils.getString(R.string.rn_share_channel_play_not_start));
            return;
        }
        if (isRecorderOn) {
            stopRecorder(true);
        } else {
            startRecorder();
        }
    }

    /**
     * Asks the device to turn video blocking off for this channel.
     */
    @Override
    public void onClickDeviceUnshield() {
        if (realPlayViewGroup == null) {
            BCLLog.e("mfrmPublicLiveView == null");
            return;
        }
        setVideoBlockState(false);
    }

    @Override
    public void onClickVideoDecrypt(boolean isEncryped) {
        //传过来的是true是视频被加密了
        if (isEncryped) {
            // While blocking is on, the decrypt dialog is not offered; a non-encrypted tap toggles
            // the bars instead.
            if (getVideoBlockOpenStateFromHost(easyDDNSHost)) {
                return;
            }
            if (mdlgVideoDecrypt == null) {
                mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
                mdlgVideoDecrypt.setDecryptDelegate(this);
            }
            mdlgVideoDecrypt.showDialog();
        } else {
            onClickPlayview();
        }
    }

    /**
     * 设置视频遮挡
     */
    public void setVideoBlockState(final boolean state) {

        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("hostId == null");
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);

        if (tdEasyDevice == null) {
            BCLLog.e("tdDevice == null");
            return;
        }

        tdEasyDevice.setVideoBlockState(channelNum, state, new TDSDKListener.TDSetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isSuccess) {
                if (isSuccess) {
                    setVideoBlockOpenStateToHost(easyDDNSHost, false);
                    realPlayViewGroup.setMenuBtnEnable(false, isEncryption);
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.rn_set_video_block_fail));
                }
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("setVideoBlockState____errorCode==" + errorCode);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rn_set_video_block_fail));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //处理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in landscape rotates to portrait and is consumed; in portrait it closes the
            // screen.
            if (isLand) {
                onClick2Port();
            } else {
                onFinish();
            }
            return true;
        }
        //处理 音量键
        if (SystemUtil.isSamsung() && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
            setStreamVolume();
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 取消视频加密框
     */
    @Override
    public void onClickDialogCancel() {
        // Clearing the flag lets the next encryption event or failure prompt again.
        isEncryption = false;
        if (mdlgVideoDecrypt != null && mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    /**
     * Only in MODE_IN_COMMUNICATION, it scales the voice-call volume into the music range: voice 3
     * of max 5 with music max 15 gives 3*15/5 = 9.
     */
    public void setStreamVolume() {
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        //通话要处理声音模式，其他模式不处理
        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
            return;
        }
        int ringSteamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int musicSteamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int playStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        // 调整视频声音
        int currentVolume = playStreamVolume * musicSteamMaxVolume / ringSteamMaxVolume;
        BCLLog.e("TAG", "currentVolume=" + currentVolume + "mMusicMaxVolume=" + musicSteamMaxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, Integer.MIN_VALUE);
    }

    /**
     * 点击视频加密确认
     *
     * @param pwd 加密密码
     */
    @Override
    public void onClickDialogConfirm(final String pwd) {
        if (channel == null) {
            return;
        }
        if (player == null) {
            return;
        }
        player.videoDecrypt(pwd, new TDSDKListener.TDRealPlayDecryptCallBack() {

            @Override
            public void onSuccess(boolean isSuccess) {
                if (isSuccess) {
                    realPlayViewGroup.updateStatus(BCLStringUtils.getString(R.string.rn_device_alarm_load));
                    decryPwd = pwd;
                    realPlayFirstFrame();
                }
            }
        });
        isEncryption = false;
        if (mdlgVideoDecrypt != null && mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }


    /**
     * 启动软解进行错误回调
     */
    private void hwRealDecoderError(TDPlayer tdPlayer) {
        if (tdPlayer != null) {
            tdPlayer.stopRealPlay();
            tdPlayer.setVideoDecoderType(1);
            tdPlayer.startRealPlay();
            tdPlayer.audioFocus();
        }
    }

    //注册设备状态广播
    private void registDevStatusBroadcast() {
        deviceStatusBroadcast = new DeviceStatueBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");

        // API 33 and later take an exported/not-exported flag here; RECEIVER_EXPORTED lets
        // broadcasts from other apps reach this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(deviceStatusBroadcast, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(deviceStatusBroadcast, intentFilter);
        }
    }

    /**
     * 显示获取录制权限的弹框
     */
    public void showGetRecordPermissionDialog () {
        // On API 33+ with target 33+, storage permission is not asked; only free record space is
        // checked before recording.
        if (Build.VERSION.SDK_INT >= 33 && getApplicationInfo().targetSdkVersion >= 33) {
            boolean canRecord = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!canRecord) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rn_transcoder_not_enough));
                return;
            }
            startRecordWithType();
            return;
        }
        if(PermissionUtils.isGranted(PermissionConstants.STORAGE)){
            boolean canRecord = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!canRecord) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rn_transcoder_not_enough));
                return;
            }
            startRecordWithType();
        }else{
            //需要读写权限
            String permissionTip1 = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content));
            String permissionTip2 = BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                    BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            String message = permissionTip1 + "\n" + permissionTip2;
            // The OK button records the storage choice and starts the system request; the other
            // two buttons open the protocol page with tag 1 or 2.
            if (recordAlertDialog == null) {
                recordAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppUtils.saveStoragePermission(RNRealPlayActivity.this,true);
                        requestRecordPermission();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.printActionLog("[showGetRecordPermissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, message);
            }
            recordAlertDialog.show();
        }
    }
    /**
     * 请求读写权限
     */
    private void requestRecordPermission() {
        String[] permissionArray = new String[]{PermissionConstants.STORAGE};
        //设置标识位，表示在请求权限操作结束前不能马上开始停止播放
        isRunPermission = true;
        PermissionUtils.permission(permissionArray).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                startRecordWithType();
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                // Denial also calls startRecordWithType, and the flag is cleared afterwards in
                // both branches.
                startRecordWithType();
                isRunPermission = false;
            }
        }).request();
    }
    /**
     * 显示获取截屏权限的弹框
     */
    public void showGetPicturePermissionDialog () {
        // Same flow as recording, but ends in startCaptureWithType; it also checks
        // checkRecordSizeCanSave.
        if (Build.VERSION.SDK_INT >= 33 && getApplicationInfo().targetSdkVersion >= 33) {
            boolean canRecord = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!canRecord) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rn_transcoder_not_enough));
                return;
            }
            startCaptureWithType();
            return;
        }
        if(PermissionUtils.isGranted(PermissionConstants.STORAGE)){
            boolean canRecord = TDDataSDK.getInstance().checkRecordSizeCanSave();
            if (!canRecord) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.rn_transcoder_not_enough));
                return;
            }
            startCaptureWithType();
        }else{
            //需要读写权限
            String permissionTip1 = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content));
            String permissionTip2 = BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) +
                    BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            String message = permissionTip1 + "\n" + permissionTip2;
            if (pictureAlertDialog == null) {
                pictureAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppUtils.saveStoragePermission(RNRealPlayActivity.this,true);
                        requestPicturePermission();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.printActionLog("[showGetPicturePermissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, message);
            }
            pictureAlertDialog.show();
        }
    }

    /**
     * 请求读写权限
     */
    private void requestPicturePermission() {
        String[] permissionArray = new String[]{PermissionConstants.STORAGE};
        //设置标识位，表示在请求权限操作结束前不能马上开始停止播放
        isRunPermission = true;
        PermissionUtils.permission(permissionArray).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                startCaptureWithType();
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                // Denial also calls startCaptureWithType, then clears the flag.
                startCaptureWithType();
                isRunPermission = false;
            }
        }).request();
    }

    private void registerLifecycler() {
        if(lifecyclerReceiver == null) {
            lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        }
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, filter);
    }

    /**
     * Returns when the receiver was never created, e.g. if onResume never ran.
     */
    private void unRegisterLifecycler() {
        if (lifecyclerReceiver == null) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(lifecyclerReceiver);
    }


    /**
     * On app-leave while a permission request is running, does the teardown onPause skipped: ends
     * recording, releases the push-message player, stops polling and disables buttons. isOnPaused
     * is not set here.
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();

            //存在权限请求操作 且 未退出视频页面  应用退出后台的时候则在广播中对播放进行停止操作
            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action) && isRunPermission) {
                if (isRecorderOn) {
                    stopRecorder(false);
                }
                if (fromType == FROM_PUSHMESSAGE_VIEW) {
                    hiddenProgressDialog();//关闭progressDialog
                    if (handler != null) {
                        handler.removeMessages(HANDLE_CLOSE_CIRCLE);
                    }
                    stopPlay();
                }
                if (handler != null) {
                    handler.removeMessages(WHAT_GET_SPEED);
                }
                realPlayViewGroup.setButtonsUnClickAble();
            }
        }
    }

    /**
     * 保存录制文件到相册
     *
     * @param filePath       源文件路径
     * @param time           保存名称
     * @param isShowThumnail 是否显示缩略图
     * @param decryptPwd     视频解密密码
     */
    private void saveRecorderAlbum(String filePath, String time, boolean isShowThumnail, String decryptPwd) {
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(isShowThumnail);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(filePath, time, decryptPwd);
    }

    /**
     * 保存图片文件到相册
     *
     * @param filePath 源文件路径
     * @param fileName 保存名称
     */
    private void savePictureAlbum(String filePath, final String fileName) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(RNRealPlayActivity.this, filePath, fileName);
    }

    /**
     * 设备工作状态改变
     * @param workState 1：休眠  0：doze模式/正常运行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceWorkStateChange(DeviceWorkStateMessage workState) {
        if (workState == null) {
            return;
        }
        //设备工作状态
        String deviceSn = workState.getDeviceSn();
        int state = workState.getState();
        if (!TextUtils.equals(deviceSn, hostId)) {
            return;
        }
        //非休眠状态重新获取设备是否开启遮挡能力
        if (state == 0) {
            getVideoBlockAuthority();
        }

    }

    /**
     * 获取遮挡能力
     */
    public void getVideoBlockAuthority() {
        if (tdDevice == null) {
            tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }
        if (tdDevice == null) {
            return;
        }
        int deviceState = tdDevice.getDeviceWorkState();
        if (deviceState == 1) {
            return;
        }
        tdDevice.getVideoBlockEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int flag) {
                if (flag == 1) {
                    //能力开启平台显示视频遮挡协议
                    setVideoBlockStateToHost(easyDDNSHost, true);
                    getVideoBlockState();
                } else {
                    //能力关闭平台不显示视频遮挡协议
                    setVideoBlockStateToHost(easyDDNSHost, false);
                }
            }

            @Override
            public void onError(int error) {
                if (videoBlockEnableFailTimes < VIDEO_BLOCK_FAIL_LIMIT_TIMES) {
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    // The counter rises when the timer fires, just before the
                                    // retry, so the cap test sees the updated count.
                                    videoBlockEnableFailTimes++;
                                    //失败后重新获取
                                    getVideoBlockAuthority();
                                }
                            }).subscribe();
                } else {
                    videoBlockEnableFailTimes = 0;
                    //能力关闭平台不显示视频遮挡协议
                    setVideoBlockStateToHost(easyDDNSHost, false);
                }
            }
        });
    }

    /**
     * 平台侧视频遮挡开关状态
     * @param host            设备
     * @param videoBlockState 遮挡开关状态
     */
    private void setVideoBlockOpenStateToHost (Host host, boolean videoBlockState) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        host.setOpenVideoBlock(videoBlockState);
    }

    /**
     * 平台侧视频遮挡开关状态
     * @param host 设备
     * @return 遮挡开关状态
     */
    private boolean getVideoBlockOpenStateFromHost (Host host) {
        // Returns false without a host, so the menu then treats blocking as off.
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        return host.isOpenVideoBlock();
    }

    /**
     * 平台侧视频遮挡能力状态
     * @param host            设备
     * @param videoBlockState 遮挡能力状态
     */
    private void setVideoBlockStateToHost (Host host, boolean videoBlockState) {
        if (host == null) {
            return;
        }
        host.setSupportVideoBlock(videoBlockState);
    }

    /**
     * 获取当前视频遮挡状态
     */
    private void getVideoBlockState () {
        if (tdDevice == null) {
            tdDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }
        if (tdDevice == null) {
            return;
        }
        tdDevice.getVideoBlockState(new TDSDKListener.TDGetVideoBlockCallBack() {
            @Override
            public void onSuccess(boolean isBlock) {
                setVideoBlockOpenStateToHost(easyDDNSHost, isBlock);
                realPlayViewGroup.setMenuBtnEnable(isBlock, isEncryption);
            }

            @Override
            public void onError(int error) {
                if (videoBlockStateFailTimes < VIDEO_BLOCK_FAIL_LIMIT_TIMES) {
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    videoBlockStateFailTimes++;
                                    //失败后重新获取
                                    getVideoBlockState();
                                }
                            }).subscribe();
                } else {
                    videoBlockStateFailTimes = 0;
                    setVideoBlockOpenStateToHost(easyDDNSHost, false);
                }
            }
        });
    }

    /* *******************图片放大预览****************** */

    @Override
    public void onSetAnimationEnd(int animation) {

    }

    /**
     * Wraps the captured picture as a one-item list with file type 1 and opens the image details
     * route at index 0.
     */
    @Override
    public void onClickToShowImageView(String filePath, String fileName, String startTime, String recordTime) {
        ArrayList<RecodeFile> albumList = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(filePath);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(fileName);
        recodeFile.setStrStartDate(startTime);
        recodeFile.setStrStartTime(recordTime);
        albumList.add(recodeFile);
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", albumList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * Opens the same details route with the recording's RecodeFile built in stopRecorder.
     */
    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        ArrayList<RecodeFile> playbackVoList = new ArrayList<>();
        playbackVoList.add(recodeFile);
        ARouter.getInstance().build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", playbackVoList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    /**
     * The surface callbacks are empty; nothing in this class reacts to the surface lifecycle.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
