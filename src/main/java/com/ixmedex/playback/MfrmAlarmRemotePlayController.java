/*
 * Plays back the recorded video around one alarm in an Android activity, with pause, step, seek,
 * capture, recording, decryption and download. onResume either resumes after a pause or starts
 * fresh: it looks up the host, sizes the seek bar and, for P2P Pro alarms with cloud video,
 * fetches a cloud file and its URL first. startAlarmPlayTimer then waits up to ten seconds for the
 * device, and startAlarmPlay chooses cloud playback, a device file search around the alarm, or a
 * fixed time window by connection type. The shared TDPlayer reports to HardPlayHandelerCallBack,
 * and a one-second Timer turns its frame time into progress through MyHandler.
 */
package com.ixmedex.playback;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.ixmedex.widget.util.AMLocalUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.dradaTro.callback.WakeDeviceCallback;
import com.mobile.commonlibrary.business.dradaTro.provider.WakeDeviceProvider;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.dialog.LoadingDialog;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;

import java.util.TimeZone;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import com.ixmedex.widget.bean.TimeShow;
import com.blankj.utilcode.util.TimeUtils;
import com.pellarel.videoscreen.view.VideoSufaceView;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.HardPlayFile;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import java.text.ParseException;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Message;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.util.Date;
import java.util.TimerTask;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.commonlibrary.business.downloadVideoModule.provider.DownloadManagerProvider;
import com.mobile.commonlibrary.common.common.TaskInfoConstant;
import java.text.SimpleDateFormat;
import android.content.pm.ActivityInfo;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.Settings;
import com.mobile.commonlibrary.common.callback.downloadmanager.OnTranscoderResultListener;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import org.greenrobot.eventbus.EventBus;
import android.content.IntentFilter;
import android.os.Build;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.PlayBackTimeZoomInfo;
import com.mobile.basesdk.bean.TDDeviceAuth;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.opensdk.bean.TDDevConnInfo;
import android.view.KeyEvent;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.mobile.basesdk.bean.DiskInfo;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.RecordSingleThreadExecutor;
import io.reactivex.functions.Action;
import java.text.DateFormat;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that plays back an alarm recording from a remote device. A one-second timer polls the
 * player's frame time to drive the seek bar. The activity also handles pause, step, seek, capture
 * and recording.
 *
 * 功能：告警设备远程回放界面
 *
 * Plays back the recording around one alarm. Depending on the host's connection type it plays a
 * cloud file, searches device recordings near the alarm time, or starts a timed playback window on
 * the device.
 *
 * Activity that plays back device recordings around an alarm's time. Its capture and recording
 * first check the storage permission and free space.
 *
 * Playback screen for an alarm's recording: it picks cloud or device playback, reacts to player
 * messages, and handles recording, capture and decryption prompts.
 */
public class MfrmAlarmRemotePlayController extends BaseActivity implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {

    private final static int PLAYBACK_ENDTIME_ADDITIONAL_TIME = 10;

    private final static int TIMER_SECOND = 1000;

    /**
     * Message code the progress Timer posts to MyHandler, with the decoded frame time as a
     * Calendar in obj; MyHandler turns it into a seek bar percentage on the main thread.
     */
    private final static int MESS_UPDATE_PLAY_TIME = 0;

    /**
     * Sent 800 ms after a stream switch so MyHandler turns the stream buttons back on once the new
     * playback has had time to begin.
     */
    private final static int UPDATE_BOTTOM_BTN_STATUS = 104;

    /**
     * Posted two seconds after changeOrientationSet; MyHandler then hands the orientation back to
     * the sensor, but only when the system auto-rotate setting is on.
     */
    private final static int MESS_ORIENTATION_SENSOR = 105;

    /**
     * Debounced seek request: onMoveSeekBarChange drops any pending one and posts a new one a
     * second later, so only the last drag position makes MyHandler seek or restart playback.
     */
    private final static int MESS_MOVE_UP_INTERVAL = 106;

    /**
     * Posted 300 ms after the first frame or a seek-ready message, so MyHandler can open or close
     * sound to match the app's video sound setting.
     */
    private final static int MESS_DELAY_OPEN_SOUND = 107;

    public static final int VALUE_TYPE_ALARM_VIDEO = 1;

    /**
     * Tilt threshold in degrees; the orientation listener compares mTiltFromFlatDeg with the same
     * value, 45, and ignores rotation while the phone lies closer to flat than that.
     */
    private static final float MIN_TILT_FROM_FLAT_DEG = 45.0F;

    /**
     * Values for videoPlayStatus: rePlayBack stores playVideo, while other paths store the plain
     * numbers listed in the field comment on videoPlayStatus.
     */
    private static final int noVideo = 0;
    private static final int playVideo = 1;
    private static final int stopVideo = 2;

    private static MfrmAlarmRemotePlayController instance = null;
    /**
     * Built in loadData from the raw capture sound, played by playCatchPictureSound on each
     * capture, and released in onDestroy.
     */
    MediaPlayer mediaAudioPlayer = null;
    //正在操作的Host
    /**
     * 当前设备
     */
    private Host currentHost = null;
    /**
     * 当前播放报警
     */
    private Alarm alarm = null;

    /**
     * Picked by startAlarmPlay or searchFileWithChannelNo from the alarm's first linked video
     * channel or its channel number; every playback, capture, record and decryption path reads its
     * number and id.
     */
    private Channel currentChannel = null;//当前通道
    // 播放状态
    /**
     * 当前播放暂停状态
     *
     * -1 before playback, 1 while playing, 2 when paused or stepping.
     */
    private int playState = -1;
    /**
     * 当前播放时间
     */
    private Calendar currentPlayTime;
    /**
     * The alarm time last searched around; when the player later reports that no file was found,
     * the handler uses it to pick the nearest file from allHardPlayFiles.
     */
    private Calendar currentAlarmTime;

    private AssAlertDialog mAssAlertDialog;

    /**
     * Set true once the player reports an invalid absolute time; from then on each progress tick
     * asks the player for the time through updateHardPlayByPlat with currentPlayTime.
     */
    public boolean getTimeByPlat;//是否需要后台获取当前点几分的时间
    /**
     * Recorded just before each startPlayback or startPlaybackByFile call, so it holds the start
     * time of the latest request.
     */
    public Calendar startPlayCalendar;//最近一次的开始播放时间
    //所有历史视频
    /**
     * 录像回放文件列表
     */
    private List<TDHardPlayFile> allHardPlayFiles = new ArrayList<>();

    /**
     * Stays 0 or 1: one delayed retry is allowed, and the next "paths full" message resets it to 0
     * and shows the error.
     */
    // 是否是横屏
    //检查当前屏幕方向
    /**
     * 是否横屏(使全屏按钮可获取其显示状态)
     */
    private boolean island = false;
    //当前流类型
    /**
     * 码流
     *
     * 视频流类型
     */
    private int stream = 0;
    //0：硬解码， 1:软解码
    /**
     * 解码类型
     */
    private int decoderType = 1;

    /**
     * Length in milliseconds of the window the seek bar spans; progress percentages are fractions
     * of it, for example 25 percent of 60000 is 15000 ms.
     */
    private long timeLength = 0;

    /**
     * Epoch milliseconds that map to progress 0; the progress Timer sets it on the first frame,
     * and onClickPlayPause reads 0 as a sign that no frame time has ever been seen.
     */
    private long startTime = 0;
    /**
     * Start of the current playback window in epoch milliseconds, taken from the alarm window, the
     * chosen device file or the cloud file; seeks are measured from it.
     */
    private long startTimeEx = 0;//开始播放回放的时间

    /**
     * Whether the view shows an open, running stream; onPause saves and restores it around
     * stopPlayBack, and the app-leave receiver does the same around its pause call.
     */
    private boolean isOpen = false;//保存的播放状态

    /**
     * Set by onPause and by the app-leave receiver; onResume reads it together with isPlay to
     * decide that a stopped stream should be resumed at the saved progress.
     */
    private boolean isOnPause = false;//记录暂停状态

    /**
     * Reset to true each time the progress Timer is started, so that the first tick with a valid
     * frame time can work out startTime from the current progress.
     */
    private boolean isFirstFrame = true;

    /**
     * True from a seek bar drag until the first frame tick after the seek; while it is set
     * MyHandler ignores frame times, so the bar does not jump back under the finger.
     */
    private boolean isMoveSeekBar = false;//滑动进度条时不更新进度

    // 播放视频显示的handler
    /**
     * Every player created in sdkHardplayStart reports to this handler.
     *
     * Every player this class creates gets this handler, so player messages all come back through
     * HardPlayHandelerCallBack.
     *
     * Player messages reach HardPlayHandelerCallBack through this handler.
     */
    private Handler realPlayHandler = new Handler(new HardPlayHandelerCallBack());

    /**
     * Receives the "com.mobile.device.device" broadcast registered in loadData and closes the
     * screen when the alarm's channel or host is removed; onDestroy unregisters it.
     */
    private BroadcastReceiver broadcastReceiver;

    private ShowCapturePopupWindow captureView;

    private ShowRecordCapturePopupWindow recordCaptureView;


    /**
     * Password dialog, created on first use by onClickShowEncryptDialog; it reports back through
     * onClickDialogConfirm and onClickDialogCancel.
     */
    private MdlgVideoEncryptController mdlgVideoDecrypt; // 加密视频

    private AssAlertDialog askIfDownloadAgainDialog;
    private boolean isPaySuccess = false;

    /**
     * Normally the MyHandler built in loadData; startPlayTimeOut falls back to a plain Handler
     * when it is null, and that one only runs posted runnables, not this class's message codes.
     */
    private Handler handler;
    /**
     * Built once by startPlayTimeOut and posted with a 30-second delay; the first frame,
     * seek-ready, encryption, no-file, pause and destroy paths remove it.
     */
    private Runnable playTimeOutRunnable;

    /**
     * True while onDestroy runs, so that the record and sound handlers it triggers skip their "not
     * playing" toasts.
     */
    private boolean isDestroy = false;

    /**
     * Cloud file of the alarm, taken from the Alarm or filled by the P2P Pro cloud lookup in
     * onResume; a non-empty file name sends every start path to cloud playback, and clearing it
     * sends them to the device.
     */
    private CloudVod cloudVod;

    //预录像时间
    /**
     * Both calendars start at the current time, so the seek bar length is 0 until they are set
     * from the alarm.
     */
    // 告警开始时间
    //用于记录云回放起始时间
    private Calendar alarmStartTime = Calendar.getInstance();
    /**
     * Window edges used for the seek bar and for cloud offsets; they are replaced by the cloud
     * file times, by the chosen device file times or by startHardPlayByTime.
     */
    private Calendar alarmEndTime = Calendar.getInstance(); // 告警结束时间

    private PermissionGetDialog pictureAlertDialog; //点击截图按钮时，申请存储权限的弹窗
    private PermissionGetDialog recordAlertDialog; //点击录像按钮 时，申请存储权限的弹窗

    /**
     * Set when the player reports that playback is over and cleared at every new start; while set,
     * a later play-failed message keeps the finished view instead of showing the failure text.
     */
    private boolean isPlayComplete = false;//播放结束
    /**
     * One-second poller built by startUpdateProgressTimer; pause, seek drag, completion, image
     * preview, stream teardown and onDestroy cancel it.
     */
    private Timer timer;
    private Sensor mAccelerometer;
    /**
     * Device object read on the first startAlarmPlay; it can be replaced by a second login made
     * under the host's device id plus "am", and onDestroy destroys that second login.
     */
    private TDEasyDevice mEasyDevice;
    /**
     * Same prefix and base version that the kernel version check in searchFileWithChannelNo writes
     * as literals.
     */
    private final String NVR_VER_HEAD = "DVRS_V";
    private final String NVR_VER_BASE = "13.0.0";
    /**
     * Receiver for device messages about the second login made in startAlarmPlay; when that login
     * comes online it restarts startAlarmPlay.
     */
    private BroadcastReceiver mBroadcastReceiver;
    private OrientationEventListener mOrientationEventListener;  //方向感应器
    /**
     * Stamped by every UI orientation switch and accepted sensor rotation; the orientation
     * listener ignores new rotations for 2000 ms after it.
     */
    private long lastOrientationTime = 0;
    private int mOrientation;
    private SensorEventListener mTiltSensorListener;
    /**
     * Angle between the phone and the flat position, written by the tilt listener and read by the
     * orientation listener; 90 means upright and is the value restored on unregister.
     */
    private volatile float mTiltFromFlatDeg = 90.0f;
    /**
     * True only from loadData until the end of the first onResume; it limits the 30-second
     * playback timeout to the first start of the screen.
     */
    private boolean isFirstIn = false;
    //是否获取权限
    private boolean isRunPermission;//是否正在权限申请
    //视频播放状态
    private boolean isPlay;
    /**
     * Local receiver for the app-leave broadcast, registered on each onResume and unregistered in
     * onDestroy.
     */
    private LifecyclerBroadcastReceiver lifecyclerReceiver;
    /**
     * True once startAlarmPlay has made the second device login; onDestroy then destroys
     * mEasyDevice and clears the flag.
     */
    private boolean mReLoginDev;
    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    /**
     * The single player of the screen; whichever start path runs first creates it with
     * realPlayHandler, and onMoveUpDestroy or onDestroy destroys it, so the next start builds a
     * new one.
     */
    private TDPlayer player;
    /**
     * Playback position as a percentage from 0 to 100; MyHandler, drags and onClickPlayPause set
     * it, and 100 or more means the window is finished.
     */
    private long progress;//记录拖动的进度值
    /**
     * Set true by a pause; the next step first fast-forwards at speed 1 and resumes, then clears
     * it, so later steps go straight to playBackStep.
     */
    private boolean stepState;
    /**
     * Device object of the alarm's host from getHostByAlarmId; its logon status must be 1 before
     * any path plays from the device instead of the cloud.
     */
    private TDEasyDevice tdEasyDevice;
    private int videoPlayStatus;//1正常，2卡断，3回放失败，4设备不在线


    /**
     * Stops the stream when the screen leaves the foreground, but not while a runtime permission
     * request is running, since the permission dialog itself pauses the activity and the app-leave
     * receiver handles that case.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isRunPermission) {
            island = ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this);
            isOnPause = true;

            boolean isOpen = this.isOpen;
            // A finished window, at 100 percent or more, is left alone because its Timer is
            // already cancelled and there is nothing to resume.
            if (progress < 100) {
                stopPlayBack();
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                if (handler != null) {
                    handler.removeCallbacks(playTimeOutRunnable);
                }
            }
            this.isOpen = isOpen;
        }
    }

    /**
     * 停止回放
     */
    private void stopPlayBack() {
        // Sound is closed and any recording stopped without a preview popup before the stream
        // stops; the player object is kept so rePlayBack can reuse it.
        if (player == null) return;
        player.closeSound();
        if (player.getRecordStatus()) {
            stopRecord(false);
        }

        player.stopPlayback();
    }

    /**
     * Restarts a stopped stream at the saved progress. The time is startTime plus progress percent
     * of timeLength: with progress 40, timeLength 60000 and startTime S it restarts at S plus
     * 24000 ms, and the progress Timer starts again only if the start succeeds.
     */
    private void rePlayBack() {
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        if (player == null) return;
        // 进度已到末尾时不再续播
        if (progress >= 100) {
            return;
        }

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis((long) (progress / 100f * timeLength) + startTime);
        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
        videoPlayStatus = playVideo;
        currentPlayTime = calendar;
        if (startHardPlayFromAlarmWithHost(currentHost, currentChannel, calendar, mfrmAlarmRemotePlayView.getCurSurfaceView(), player.getStreamType(), false)) {
            startUpdateProgressTimer();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        T.showShort(this, BCLStringUtils.getString(R.string.am_device_memory_insufficient));
    }

    /**
     * Set when a cloud start fails or the player reports a cloud failure, and never cleared;
     * afterwards onResume and startAlarmPlay skip the cloud and use device playback.
     */
    private boolean proCloudPlayFailed;//云存储的视频是否播放失败

    /**
     * Three cases: resume after a pause, do nothing when a player is already playing, or start
     * from scratch. The fresh start sizes the seek bar, stops any old stream, then either fetches
     * the P2P Pro cloud file or goes straight to the device start timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Decoder choice is read again on each resume, so a change made on another screen takes
        // effect on the next start.
        decoderType = AMLocalUtil.getCurrentDecoderType(this);
        if (isOnPause && isPlay) {
            isOnPause = false;
            rePlayBack();
            if (isFirstIn) {
                startPlayTimeOut();
            }
        } else if (this.player != null && isPlay) {
            return;
        } else {

            if (alarm == null) {
                BCLLog.e("onResume-alarm == null");
                return;
            }
            // Host and device objects are looked up again before a fresh start, since the host may
            // have changed while the screen was away.
            getHostByAlarmId();


            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));

            // Cloud-capable connection types size the bar from the stored alarm window; others
            // rebuild the window from the alarm time and its pre and post recording times.
            if (alarm.isAliDevice() || alarm.isP2PProDevice()) {
                if (alarmEndTime != null && alarmStartTime != null) {
                    mfrmAlarmRemotePlayView.initSeekBar(alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis());
                }
            } else {
                refreshAlarmFileTimeShaft(CommonUtil.calendarFromString(alarm.getDtTime()));
            }

            if (player != null) {
                player.stopPlayback();
            }

            // The cloud lookup runs only if the alarm has a non-zero cloud video status, the host
            // supports cloud or reports cloud network error or use, and cloud playback has not
            // failed before.
            if (alarm.isP2PProDevice()) {
                if (alarm.getCloudVideoStatus() != 0
                        && currentHost != null
                        && (PayCloudUtils.isTDDeviceSupportCloud(currentHost, true) || PayParamUtils.isEnableCloudNetWorkErrorOrUsing(currentHost))
                        && !proCloudPlayFailed) {
                    // Cloud file times are asked for in the device's time zone, falling back to
                    // the app's default zone when none is stored.
                    TimeZone utcZone = TimeZone.getTimeZone(getDeviceTimeZone(currentHost));
                    TDDataSDK.getInstance().getProAlarmCloudFileList(alarm.getStrId(), utcZone,
                            new TDSDKListener.TDFindPlaybackFileListCallback() {
                                @Override
                                public void onSuccess(List<TDHardPlayFile> hardPlayFiles, int totalNum) {
                                    // Each missing piece along the cloud lookup, whether an empty
                                    // list, null file, empty URL list, empty URL or an error,
                                    // falls back to wakeDeviceStartAlarmPlay and plays from the
                                    // device.
                                    if (hardPlayFiles == null || hardPlayFiles.size() == 0) {
                                        wakeDeviceStartAlarmPlay();
                                        return;
                                    }
                                    TDHardPlayFile tdHardPlayFile = hardPlayFiles.get(0);
                                    if (tdHardPlayFile == null) {
                                        wakeDeviceStartAlarmPlay();
                                        return;
                                    }

                                    String serverId = tdHardPlayFile.getServerId();
                                    String fileName = tdHardPlayFile.getFileName();
                                    ArrayList<RecordProRealPathBean> proFileNames = new ArrayList<>();
                                    proFileNames.add(new RecordProRealPathBean(serverId, fileName));
                                    TDDataSDK.getInstance().getProCloudFilePathByName(0, proFileNames, new TDSDKListener.TDProCloudFilePathCallback() {
                                        @Override
                                        public void onSuccess(ArrayList<String> realUrlPaths) {
                                            if (realUrlPaths == null || realUrlPaths.isEmpty()) {
                                                wakeDeviceStartAlarmPlay();
                                                return;
                                            }

                                            String url = realUrlPaths.get(0);
                                            if (TextUtils.isEmpty(url)) {
                                                wakeDeviceStartAlarmPlay();
                                                return;
                                            }

                                            // The first URL and the file's server id, name and
                                            // times go into cloudVod; its non-empty file name is
                                            // what later sends startAlarmPlay down the cloud path.
                                            if (cloudVod == null) cloudVod = new CloudVod();

                                            mfrmAlarmRemotePlayView.setIsShowDownloadImg(true);

                                            cloudVod.setFileName(fileName);
                                            cloudVod.setVodUrl(url);
                                            cloudVod.setServerId(serverId);
                                            cloudVod.setServerId(tdHardPlayFile.getServerId());

                                            cloudVod.setBeginTime(tdHardPlayFile.getStrStartTime());
                                            cloudVod.setEndTime(tdHardPlayFile.getStrStopTime());

                                            // The seek bar now spans the cloud file: for example a
                                            // file from 10:00:00 to 10:02:00 gives startTimeEx at
                                            // 10:00:00 and timeLength 120000.
                                            alarmStartTime = calendarFromString(tdHardPlayFile.getStrStartTime());
                                            alarmEndTime = calendarFromString(tdHardPlayFile.getStrStopTime());
                                            startTimeEx = alarmStartTime.getTimeInMillis();
                                            timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
                                            mfrmAlarmRemotePlayView.initSeekBar(timeLength);
                                            // The start timer finds the cloud file name set and
                                            // starts playing at once, without waiting for the
                                            // device to log on.
                                            startAlarmPlayTimer();
                                            if (isFirstIn) {
                                                startPlayTimeOut();
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode) {
                                            wakeDeviceStartAlarmPlay();
                                        }
                                    });
                                }

                                @Override
                                public void onError(int requestCode, int errorCode) {
                                    wakeDeviceStartAlarmPlay();
                                }
                            });

                } else {
                    wakeDeviceStartAlarmPlay();
                }
            } else {
                startAlarmPlayTimer();

                if (isFirstIn) {
                    startPlayTimeOut();
                }
            }
        }

        // The app-leave receiver is registered on every resume, whichever case ran above.
        registerLifecycler();

        isFirstIn = false;
    }

    //未格式化或者未插SD卡
    private boolean sdCardAnomalous = false;

    //回放路数已满时的重试次数
    private int fullBandWidthCount = 0;

    public static MfrmAlarmRemotePlayController getInstance() {
        if (instance == null) {
            instance = new MfrmAlarmRemotePlayController();
        }

        return instance;
    }

    /**
     * 保持低功耗设备在线
     */
    private void startKeepLive(String hostId) {
        // Asks the wake service found through ARouter to keep the host's device online; a missing
        // host id, host, device or service makes it do nothing.
        if (TextUtils.isEmpty(hostId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return;
        }
        WakeDeviceProvider provider = (WakeDeviceProvider) ARouter.getInstance()
                .build("/dradatro/service/WakeDeviceProviderImpl").navigation();
        if (provider != null) {
            provider.startKeepLive(easyDevice);
        }
    }

    /**
     * 是否需要先唤醒设备
     */
    public boolean isNeedCheckWake(String hostId) {
        // Only low-power devices whose work state is 1 need waking; a missing id, host or device
        // answers false, so playback starts without waking.
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        return isLowPowerDevice(hostId) && easyDevice.getDeviceWorkState() == 1;
    }

    /**
     * 是否低功耗设备
     */
    public boolean isLowPowerDevice(String hostId) {
        // A device counts as low power only when it supports both battery level and battery;
        // unknown hosts or devices are not low power.
        if (TextUtils.isEmpty(hostId)) {
            return false;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            return false;
        }
        return easyDevice.isSupportBatteryLevel() && easyDevice.isSupportBattery();
    }

    /**
     * 唤醒设备
     */
    public void wakeDevice(String hostId, WakeDeviceCallback wakeCallback) {
        // A null callback only logs; every other missing piece, from host id to the ARouter wake
        // service, reports onWakeError. Otherwise it shows a progress dialog and waits for the
        // wake service's callback.
        if (wakeCallback == null) {
            BCLLog.e("wakeCallback == null");
            return;
        }
        if (TextUtils.isEmpty(hostId)) {
            wakeCallback.onWakeError();
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            wakeCallback.onWakeError();
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            wakeCallback.onWakeError();
            return;
        }
        WakeDeviceProvider provider = (WakeDeviceProvider) ARouter.getInstance()
                .build("/dradatro/service/WakeDeviceProviderImpl").navigation();
        if (provider == null) {
            wakeCallback.onWakeError();
            return;
        }
        showMyProgressDialog();
        setProgressDialogContent(BCLStringUtils.getString(R.string.am_device_awaken_load));
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog != null) {
            // 唤醒中关闭加载框则退出界面
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog.setOnDismissListener(null);
                    onClickBack();
                }
            });
        }
        provider.setWakeCallback(new WakeDeviceCallback() {
            @Override
            public void onWakeSuccess() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                hiddenProgressDialog();
                if (wakeCallback != null) {
                    wakeCallback.onWakeSuccess();
                }
            }

            @Override
            public void onWakeError() {
                if (loadingDialog != null) {
                    loadingDialog.setOnDismissListener(null);
                }
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.pbm_device_awaken_failed));
                if (wakeCallback != null) {
                    wakeCallback.onWakeError();
                }
            }
        });
        provider.wakeDevice(easyDevice);
    }

    /**
     * Any configuration where the width exceeds the height counts as landscape, besides the two
     * orientation values tested; both branches close the zoom view before the layout switch.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (newConfig.orientation == 0 ||
                newConfig.orientation == 11 || ScreenUtils.getScreenWidth(this) > ScreenUtils.getScreenHeight(this)) {
            applyLandscapeUi();
            mfrmAlarmRemotePlayView.closeZoom();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitUi();
            mfrmAlarmRemotePlayView.closeZoom();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Adds or clears the full-screen window flag; the landscape UI turns it on and the portrait UI
     * turns it off.
     */
    private void toggleFullscreen(boolean fullscreen) {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(attrs);
    }

    /**
     * 开始定时，判断设备上线响应
     */
    private void startAlarmPlayTimer() {
        // On each tick it starts playback once the device logon status is 1 or a cloud file name
        // is present, then disposes itself so that onComplete never runs.
        DisposableObserver<Long> observer = new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                if (currentHost == null) return;
                if (TDEasySDK.getInstance().getEasyDevice(currentHost.getStrId()).getDeviceLogonStatus() == 1
                        || (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName()))) {
                    startAlarmPlay();
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            // Runs only when ten ticks pass without a start; it shows the offline state, stores 4
            // in videoPlayStatus and disables the stream buttons.
            @Override
            public void onComplete() {//超时，设置界面为设备不在线界面 并且修改可点击状态
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
            }
        };
        //轮询，每隔1s；takeWhile运行10s
        Observable.interval(1, 1, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .takeWhile(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // interval(1, 1) emits 0 after one second, then 1, 2 and so on; values 0
                        // to 9 pass, so the device is checked ten times, and value 10, after about
                        // eleven seconds, ends the stream.
                        return aLong < 10;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    /**
     * Rebuilds the alarm window and seek bar from the alarm time. With pre and post recording
     * times of 10 and 20 seconds and an alarm at 10:00:00 it spans 09:59:50 to 10:00:20, so
     * timeLength is 30000; without both values it spans 30 seconds either side.
     */
    private void refreshAlarmFileTimeShaft(Calendar calendar) {
        if (null == alarm) {
            BCLLog.e("alarm == null");
            return;
        }
        Calendar calendarAlarm = Calendar.getInstance();
        List<HardPlayFile> alarmFileList = new ArrayList<HardPlayFile>();
        HardPlayFile alarmFile = new HardPlayFile();
        long timemillions = calendar.getTimeInMillis();
        // Both pre and post times must be positive; if either is 0 the fixed 30-second margins are
        // used instead.
        if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
            //停止
            calendarAlarm.setTimeInMillis(timemillions + alarm.getPostRecordTime() * 1000);
            alarmFile.m_strStopDate = calendarAlarm.get(Calendar.YEAR) + "-" + (calendarAlarm.get(Calendar.MONTH) + 1) + "-" + calendarAlarm.get(Calendar.DATE);
            alarmFile.m_strStopTime = calendarAlarm.get(Calendar.HOUR_OF_DAY) + ":" + calendarAlarm.get(Calendar.MINUTE) + ":" + calendarAlarm.get(Calendar.SECOND) + ":" + calendarAlarm.get(Calendar.MILLISECOND);

            //开始
            calendarAlarm.setTimeInMillis(timemillions - alarm.getPreRecordTime() * 1000);
            alarmFile.m_strStartDate = calendarAlarm.get(Calendar.YEAR) + "-" + (calendarAlarm.get(Calendar.MONTH) + 1) + "-" + calendarAlarm.get(Calendar.DATE);
            alarmFile.m_strStartTime = calendarAlarm.get(Calendar.HOUR_OF_DAY) + ":" + calendarAlarm.get(Calendar.MINUTE) + ":" + calendarAlarm.get(Calendar.SECOND) + ":" + calendarAlarm.get(Calendar.MILLISECOND);
        } else {
            //停止
            calendarAlarm.setTimeInMillis(timemillions + 1 * 30 * 1000);
            alarmFile.m_strStopDate = calendarAlarm.get(Calendar.YEAR) + "-" + (calendarAlarm.get(Calendar.MONTH) + 1) + "-" + calendarAlarm.get(Calendar.DATE);
            alarmFile.m_strStopTime = calendarAlarm.get(Calendar.HOUR_OF_DAY) + ":" + calendarAlarm.get(Calendar.MINUTE) + ":" + calendarAlarm.get(Calendar.SECOND) + ":" + calendarAlarm.get(Calendar.MILLISECOND);

            //开始
            calendarAlarm.setTimeInMillis(timemillions - 1 * 30 * 1000);
            alarmFile.m_strStartDate = calendarAlarm.get(Calendar.YEAR) + "-" + (calendarAlarm.get(Calendar.MONTH) + 1) + "-" + calendarAlarm.get(Calendar.DATE);
            alarmFile.m_strStartTime = calendarAlarm.get(Calendar.HOUR_OF_DAY) + ":" + calendarAlarm.get(Calendar.MINUTE) + ":" + calendarAlarm.get(Calendar.SECOND) + ":" + calendarAlarm.get(Calendar.MILLISECOND);

        }

        alarmFileList.add(alarmFile);
        // Date parts are joined without zero padding, and the stop minus start milliseconds become
        // timeLength; on a ParseException startTimeEx, timeLength and the seek bar keep their old
        // values.
        try {
            startTimeEx = CommonUtil.dateToString(alarmFile.m_strStartDate + " " + alarmFile.m_strStartTime);
            long stopTime = CommonUtil.dateToString(alarmFile.m_strStopDate + " " + alarmFile.m_strStopTime);
            timeLength = stopTime - startTimeEx;
            mfrmAlarmRemotePlayView.initSeekBar(timeLength);
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    /**
     * 横竖屏变换之后，延时发送视图切换消息
     */
    public void changeOrientationSet() {
        // Creates MyHandler if needed and replaces any pending orientation message, so the sensor
        // hand-back fires two seconds after the last call.
        if (handler == null) {
            handler = new MyHandler();
        }
        handler.removeMessages(MESS_ORIENTATION_SENSOR);
        handler.sendEmptyMessageDelayed(MESS_ORIENTATION_SENSOR, 2000);
    }

    /**
     * Name of a capture file: PICTURE_PATH, host id, channel id, the time digits and "-h.jpg".
     * Month, day, hour, minute, second and millisecond are padded to two digits, so 9 becomes "09"
     * while a millisecond of 123 stays "123".
     */
    private String getPictureName(Client_DVR_TIME client_dvr_time, String deviceName, String channelName) {
        String alarmtime = (client_dvr_time.year + "" + intFormat(client_dvr_time.month) + intFormat(client_dvr_time.day)
            + intFormat(client_dvr_time.hour) + intFormat(client_dvr_time.minute) + intFormat(client_dvr_time.second)
            + intFormat(client_dvr_time.millisecond));
        return AppMacro.PICTURE_PATH + deviceName + "-" + channelName + "-" + alarmtime + "-h.jpg";
    }

    /**
     * Pads numbers below 10 with a leading zero: 7 gives "07" and 12 gives "12".
     */
    private String intFormat(int i) {
        String right;
        right = (i > 9 ? "" : "0") + i;
        return right;
    }

    /**
     * Wall-clock time as a Client_DVR_TIME; the month gets 1 added here, and getRecordFileName
     * subtracts 1 again when it builds a Date.
     */
    private Client_DVR_TIME getCurrentTime() {
        TimeShow currentTimeShow = new TimeShow();
        Client_DVR_TIME message = new Client_DVR_TIME();
        message.day = currentTimeShow.getDay();
        message.month = currentTimeShow.getMonth() + 1;
        message.year = currentTimeShow.getYear();
        message.hour = currentTimeShow.getHour();
        message.minute = currentTimeShow.getMinute();
        message.second = currentTimeShow.getSecond();
        message.millisecond = currentTimeShow.getMilliSecond();
        return message;
    }

    /**
     * Starts device playback for a channel and returns the player's result, or -1 when a surface,
     * time, alarm or channel is missing. The player is created on first use, bound to
     * realPlayHandler, and given this class's stream field and the decoder type.
     */
    private int sdkHardplayStart(Channel channel, int audio, int stream, Calendar startTime, Calendar endTime, VideoSufaceView videoSufaceView, int iDecoderType, boolean simpleSeek) {
        int playFd = 0;


        if (null == videoSufaceView) {
            BCLLog.e("surface == null");
            return -1;
        }
        if (null == startTime) {
            BCLLog.e("TAG", "startTime == null");
            return -1;
        }
        if (null == endTime) {
            BCLLog.e("TAG", "endTime == null");
            return -1;
        }

        if (null == alarm) {
            BCLLog.e("TAG", "alarm == null");
            return -1;
        }
        if (null == channel) {
            BCLLog.e("TAG", "channel == null");
            return -1;
        }
        if (null == player) {
            player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(), channel.getiNum(), stream);
            player.initWithFatherView(videoSufaceView);
            player.setHandler(realPlayHandler);
            player.setStopHaveLastFrame(false);
        }

        // The stream comes from the field, not from the stream parameter, which is only used when
        // the player is created.
        player.setVideoStream(MfrmAlarmRemotePlayController.this.stream);
        player.setVideoDecoderType(iDecoderType);
        setPlayerDefaultMute();

        // The channel's stored decryption password goes with every start, so a channel that was
        // decrypted once plays without asking again.
        String playbackPassword = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        Calendar endTimeNow = Calendar.getInstance();
        endTimeNow.setTimeInMillis(endTime.getTimeInMillis());
        endTimeNow.add(Calendar.SECOND, 10);//end time add 10 seconds


        // Devices that play by file get a whole-day window, midnight to the next midnight, and an
        // offset into it. A start at 14:30:15 gives 52215000 ms, or 14.5 hours plus 15 seconds,
        // from midnight.
        if (isPlayBackByFileEnable(player.getDeviceId(), playbackPassword)) {
            Calendar startTimeS = Calendar.getInstance();
            startTimeS.setTimeInMillis(startTime.getTimeInMillis());
            startTimeS.set(Calendar.HOUR_OF_DAY, 0);
            startTimeS.set(Calendar.MINUTE, 0);
            startTimeS.set(Calendar.SECOND, 0);

            endTimeNow.setTimeInMillis(startTime.getTimeInMillis());
            endTimeNow.add(Calendar.DATE, 1);
            endTimeNow.set(Calendar.HOUR_OF_DAY, 0);
            endTimeNow.set(Calendar.MINUTE, 0);
            endTimeNow.set(Calendar.SECOND, 0);


            long startT = startTime.getTimeInMillis() - startTimeS.getTimeInMillis();

            // When by-file playback is already running and this is not a simple seek, it first
            // tries playBackSeek and returns 0 on success; a failed seek falls back to stopping
            // and starting again.
            if (player.isRealStartPlayBack() && !simpleSeek) {
                if (player.playBackSeek(startTime) == 0) {
                    return 0;
                } else {
                    startPlayCalendar = startTime;
                    player.stopPlayback();
                    playFd = player.startPlaybackByFile(startTimeS, endTimeNow, startT, playbackPassword, TDEnumeration.RecordType.RecordAll.getValue());
                }
            } else {
                startPlayCalendar = startTime;
                player.stopPlayback();
                playFd = player.startPlaybackByFile(startTimeS, endTimeNow, startT, playbackPassword, TDEnumeration.RecordType.RecordAll.getValue());
            }
        } else {
            // Other devices stop and start plain time playback from startTime to the given
            // endTime.
            startPlayCalendar = startTime;
            player.stopPlayback();
            playFd = player.startPlayback("", startTime, endTime, playbackPassword);
        }
        return playFd;
    }

    /**
     * Only mutes, and only when the app's video sound setting is off; turning sound on is left to
     * the delayed sound message after the first frame.
     */
    private void setPlayerDefaultMute() {
        if (null == player) {
            BCLLog.e("player == null");
            return;
        }

        if (null != context) {
            if (!CommonUtil.isVideoSoundPlay(context)) {
                player.setPlayerDefaultMute(true);
            }
        }
    }

    /**
     * Plays a P2P Pro cloud file by its URL after a type-2 permission check. Unless a cloud file
     * name is set, an offline device stops it with the offline view. It returns true when the
     * player accepted the start.
     */
    private boolean playProCloudFileWithFilePath(Host host, Channel channel, Calendar playTime, VideoSufaceView surface, int iStream, boolean simpleSeek) {
        boolean playSuc = false;
        int playFd = -1;
        if (null == host) {
            BCLLog.e("host == null");
            return playSuc;
        }
        if (null == channel) {
            BCLLog.e("channel == null");
            return playSuc;
        }
        AuMCheckAuthParam checkParam = new AuMCheckAuthParam();
        checkParam.setAuMAuthType(2);
        checkParam.setiChannelNo(channel.getiNum());
        checkParam.setStrHostId(host.getStrId());
        CheckResult checkResult = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (null != authProvider) {//权限检测
            checkResult = authProvider.checkAuthWithParam(checkParam, this);
        }

        if (null != checkResult) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                return playSuc;
            }
        }
        // The offline check is skipped when a cloud file is known, since cloud playback does not
        // need the device online.
        if (null == cloudVod || TextUtils.isEmpty(cloudVod.getFileName())) {
            if (null == tdEasyDevice || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
                return playSuc;
            }
        }

        Calendar endTimeNow = Calendar.getInstance();
        if (null != alarmEndTime) {
            endTimeNow.setTime(alarmEndTime.getTime());
        }


        // The seek bar and timeLength span the cloud file's begin and end times, parsed by
        // TimeUtils.
        mfrmAlarmRemotePlayView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()));
        timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime());

        // The offset is the distance of the previous currentPlayTime from alarmStartTime, for
        // example 20000 when it was 20 seconds in; currentPlayTime itself is only replaced with
        // playTime after the start.
        long startT = 0;
        if (null != currentPlayTime && null != alarmStartTime) {
            startT = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
        }

        String urlFileName = cloudVod.getVodUrl();
        playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), urlFileName, startT);
        isPlayComplete = false;
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
        } else {
            if (null != player) {
                player.audioFocus();
            }
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
            videoPlayStatus = 1;
            playSuc = true;
        }
        currentPlayTime = playTime;
        return playSuc;
    }

    /**
     * Shared start path for a known host and channel: type-2 permission check, online check unless
     * a cloud file is set, end time, then either a cloud file or device playback. It updates the
     * status text and videoPlayStatus and returns true when the start did not return -1.
     */
    private boolean startHardPlayFromAlarmWithHost(Host host, Channel channel, Calendar playTime, VideoSufaceView surface, int iStream, boolean simpleSeek) {
        boolean playSuc = false;
        int playFd = -1;
        if (null == host) {
            BCLLog.e("host == null");
            return playSuc;
        }
        if (null == channel) {
            BCLLog.e("channel == null");
            return playSuc;
        }
        AuMCheckAuthParam checkParam = new AuMCheckAuthParam();
        checkParam.setAuMAuthType(2);
        checkParam.setiChannelNo(channel.getiNum());
        checkParam.setStrHostId(host.getStrId());
        CheckResult checkResult = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (null != authProvider) {//权限检测
            checkResult = authProvider.checkAuthWithParam(checkParam, this);
        }

        if (null != checkResult) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                return playSuc;
            }
        }
        if (null == cloudVod || TextUtils.isEmpty(cloudVod.getFileName())) {
            if (null == tdEasyDevice || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
                return playSuc;
            }
        }

        // For connection types other than ALI and P2P Pro the end is the alarm time plus the post
        // recording time when both pre and post are positive, or playTime plus one minute; an
        // alarm at 10:00:00 with post 20 ends at 10:00:20.
        Calendar endTimeNow = Calendar.getInstance();
        if (!alarm.isAliDevice() && !alarm.isP2PProDevice()) {
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                endTimeNow.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
            } else {
                endTimeNow.setTimeInMillis(playTime.getTimeInMillis() + 1 * 60 * 1000);
            }
        } else if (null != alarmEndTime) {
            endTimeNow.setTime(alarmEndTime.getTime());
        }


        // With a cloud file the seek bar spans the file, and the offset is measured from
        // alarmStartTime with the previous currentPlayTime.
        if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName())) {
            mfrmAlarmRemotePlayView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()));
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime());

            long startT = 0;
            if (null != currentPlayTime && null != alarmStartTime) {
                startT = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
            }

            // ALI alarms play the cloud file by name; other types play its URL.
            String urlFileName = alarm.isAliDevice() ? cloudVod.getFileName() : cloudVod.getVodUrl();
            playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), urlFileName, startT);
        } else {
            // Device playback goes through sdkHardplayStart, where a successful in-place seek
            // returns 0 and so counts as success here.
            playFd = sdkHardplayStart(channel, 0, iStream, playTime, endTimeNow, surface, decoderType, simpleSeek);
        }
        isPlayComplete = false;
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
        } else {
            player.audioFocus();
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
            videoPlayStatus = 1;
            playSuc = true;
        }
        // currentPlayTime is set to the requested time whether or not the start worked, so a later
        // resume or decrypt uses it.
        currentPlayTime = playTime;
        return playSuc;
    }

    /**
     * Runs the same checks, end time rules and cloud-or-device choice as
     * startHardPlayFromAlarmWithHost and returns its result in the same way.
     */
    private boolean startHlsHardPlayFromAlarm(Host host, Channel channel, Calendar playTime, VideoSufaceView surface, int iStream, boolean simpleSeek) {
        boolean playSuc = false;
        int playFd = -1;
        if (null == host) {
            BCLLog.e("host == null");
            return playSuc;
        }
        if (null == channel) {
            BCLLog.e("channel == null");
            return playSuc;
        }
        AuMCheckAuthParam checkParam = new AuMCheckAuthParam();
        checkParam.setAuMAuthType(2);
        checkParam.setiChannelNo(channel.getiNum());
        checkParam.setStrHostId(host.getStrId());
        CheckResult checkResult = null;
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        if (null != authProvider) {//权限检测
            checkResult = authProvider.checkAuthWithParam(checkParam, this);
        }

        if (null != checkResult) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                return playSuc;
            }
        }
        if (null == cloudVod || TextUtils.isEmpty(cloudVod.getFileName())) {
            if (null == tdEasyDevice || tdEasyDevice.getDeviceLogonStatus() != 1) {
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
                videoPlayStatus = 4;
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
                return playSuc;
            }
        }

        Calendar endTimeNow = Calendar.getInstance();
        if (!alarm.isAliDevice() && !alarm.isP2PProDevice()) {
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                endTimeNow.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
            } else {
                endTimeNow.setTimeInMillis(playTime.getTimeInMillis() + 1 * 60 * 1000);
            }
        } else if (null != alarmEndTime) {
            endTimeNow.setTime(alarmEndTime.getTime());
        }


        if (null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName())) {
            mfrmAlarmRemotePlayView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime()));
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime()) - TimeUtils.string2Millis(cloudVod.getBeginTime());

            long startT = 0;
            if (null != currentPlayTime && null != alarmStartTime) {
                startT = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
            }

            String urlFileName = alarm.isAliDevice() ? cloudVod.getFileName() : cloudVod.getVodUrl();
            playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()), calendarFromString(cloudVod.getEndTime()), urlFileName, startT);
        } else {
            playFd = sdkHardplayStart(channel, 0, iStream, playTime, endTimeNow, surface, decoderType, simpleSeek);
        }
        isPlayComplete = false;
        if (playFd == -1) {
            BCLLog.e("sdkHardplayStart playFd == -1");
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
        } else {
            player.audioFocus();
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
            videoPlayStatus = 1;
            playSuc = true;
        }
        currentPlayTime = playTime;
        return playSuc;
    }

    /**
     * 播放器从平台获取时间且当前播放时间不为空时返回true
     */
    private boolean isUpdateProgressByPlat() {
        // True only when the platform-time flag is set and a current play time exists, since
        // updateHardPlayByPlat needs that time as its base.
        boolean isUpdateProgressByPlat = isPlayerGetTimeByPlat();
        BCLLog.i("onUpdateProgressTimer playerGetTimeByPlat:" + isUpdateProgressByPlat);
        if (isUpdateProgressByPlat && null != currentPlayTime) {
            return true;
        }
        return false;
    }

    /**
     * Replaces any running Timer with one that ticks every second after a one-second delay. Each
     * tick, on the Timer's thread, reads the frame time, converts it to a Calendar and posts it to
     * MyHandler, since views may only be touched on the main thread.
     */
    private void startUpdateProgressTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        // The first tick after each start recomputes startTime, so the bar continues from the
        // current progress instead of jumping.
        isFirstFrame = true;
        timer = new Timer();
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                int[] infoType = new int[1];
                final TDPlayer player = MfrmAlarmRemotePlayController.this.player;
                if(player == null)
                {
                    return;
                }
                int ret = -1;
                // Normal ticks ask the player for its time; after an invalid absolute time message
                // the time comes from updateHardPlayByPlat, based on currentPlayTime.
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

                // A tick only counts when the call did not fail and the reported seconds are
                // non-zero; other ticks just log.
                if(ret != -1 && infoType[0] != 0)
                {

                    Date date;
                    long lTime;//时间戳

                    //P2P Pro 设备的云录像时间戳不做时区转换
                    if(alarm != null && alarm.isP2PProDevice() && null != cloudVod && !TextUtils.isEmpty(cloudVod.getFileName()))
                    {
                        // P2P Pro cloud timestamps are used as they come.
                        lTime = (long) infoType[0];
                    }
                    else
                    {
                        date = new Date();
                        // Other timestamps have the app zone's UTC offset subtracted, since the
                        // GMT0 offset is zero. In a zone at UTC+8 the offset is 28800000 ms, so
                        // 28800 seconds come off the reported value.
                        int offset = TimeZone.getDefault().getOffset(date.getTime()) - TimeZone.getTimeZone("GMT0").getOffset(date.getTime());
                        lTime = (long) infoType[0] - offset / 1000;
                    }

                    Calendar currentTime = Calendar.getInstance();
                    Date dateTime = new Date();
                    long curTime = lTime;
                    curTime = curTime * 1000;
                    dateTime.setTime(curTime);
                    currentTime.setTime(dateTime);

                    // For P2P Pro cloud playback startTime is pinned to the window start on every
                    // tick; other playback keeps whatever startTime the first frame computed.
                    if(!isProSDPlay())
                    {
                        startTime = startTimeEx;
                    }

                    if (isFirstFrame)
                    {
                        // On the first frame startTime is set so the current progress still holds:
                        // with frame time T, progress 40 and timeLength 60000 it becomes T minus
                        // 24000, clamped at 0. It happens for non-drag SD-style playback or
                        // whenever startTime is still 0.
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
                    msg.what = MESS_UPDATE_PLAY_TIME;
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
        // Ticks start one second after scheduling and repeat every second until cancelled.
        timer.schedule(task, 1000, 1000);
    }

    /**
     * 判断是不是普通SD平台的回放模式
     */
    public boolean isProSDPlay()
    {
        // True unless the alarm is a P2P Pro one with a cloudVod object; a cloudVod with an empty
        // file name still makes this false for P2P Pro.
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

        // The capture sound plays only when the system stream volume is above 0; if it is already
        // playing it is rewound to the start instead of started again.
        int vol = audios.getStreamVolume(AudioManager.STREAM_SYSTEM);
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

    /**
     * Called when a drag ends. It stops recording, stops the progress Timer while playing, and
     * works out the target as startTimeEx plus progress percent of timeLength; with progress 50
     * and timeLength 60000 that is 30000 ms after the window start.
     */
    @Override
    public void onMoveSeekBarChange(int progress, int seekBarId)
    {
        if (player == null)
        {
            return;
        }
        // A recording cannot continue across a seek, so it is closed without a preview popup.
        stopRecord(false);
        if (timer != null && player.getPlayBackStatus())
        {
            timer.cancel();
            timer = null;
        }
        this.progress = progress;

        isMoveSeekBar = true;

        // The target is measured from startTimeEx, the window start, rather than from the Timer's
        // startTime.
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
        // Going through a "yyyy-MM-dd HH:mm:ss" string drops the milliseconds, so the seek lands
        // on a whole second.
        String strPlayTime = CommonUtil.timeToString(seekEndTime, "yyyy-MM-dd HH:mm:ss");
        Calendar playCalendar = CommonUtil.calendarFromString(strPlayTime);

        Message msg = new Message();
        msg.what = MESS_MOVE_UP_INTERVAL;
        msg.obj = playCalendar;
        // Pending seeks are dropped and this one waits a second, so a fast series of drags ends in
        // one seek.
        if (handler != null)
        {
            handler.removeMessages(MESS_MOVE_UP_INTERVAL);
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
        // Shown elapsed time is the percent of timeLength: progress 25 with timeLength 60000 shows
        // 15000 ms.
        Long startTimeLong = timeLength;

        mfrmAlarmRemotePlayView.updateTime(startTimeLong, progress, (long) ((progress / 100.0f) * timeLength));
    }

    /**
     * Steps one frame. It returns false, leaving the UI as it was, when nothing is playing or the
     * step fails, and stops any recording first because recording is refused while stepping.
     */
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

        mfrmAlarmRemotePlayView.setStepVideoPlayState(false);
        // playState 2 makes onClickRecord refuse recording until normal playback resumes.
        playState = 2;
        player.setPlayBackStatus(2);

        //如果是暂停状态，先进行快放
        if (stepState)
        {
            //快放
            player.playBackFastForward(1);
            // Coming from a pause, playback is resumed at fast-forward speed 1 before the first
            // step; a failed resume aborts the step with a toast.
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

    /**
     * Reports a statistics event with the given id through StatisticManager.
     */
    public void mob(String eventId)
    {
        StatisticManager.getInstance().onEvent(this, eventId);
    }

    public void mob(String eventId, String type)
    {
        StatisticManager.getInstance().onEvent(this, eventId, type);
    }

    /**
     * Pauses when isClose is true and resumes when it is false. Returns false when the action
     * failed or playback was restarted from scratch; progress is taken from the caller before
     * either branch.
     */
    @Override
    public boolean onClickPlayPause(boolean isClose, int status, long progress)
    {
        mob("AM_play_pause_click");

        if (player == null)
        {
            BCLLog.e("playStatus == null");
            return false;
        }
        // A startTime of 0 means no frame time has been seen yet, so the stream is stopped and
        // started again instead of resumed.
        if (startTime == 0)
        {
            player.stopPlayback();
            startAlarmPlay();
            return false;
        }

        this.progress = progress;

        // Pausing also stops recording and sets stepState, so the next step resumes with
        // fast-forward first.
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
                // A finished window is played again from the start: the player is torn down, the
                // start timer begins again, and the seek bar is sized from timeLength because
                // onMoveUpDestroy reset it to 0.
                onMoveUpDestroy();
                startAlarmPlayTimer();
                mfrmAlarmRemotePlayView.initSeekBar(timeLength);
                return true;
            }
            // A failed resume stops the stream and marks it not playing, so onResume will not try
            // to resume it.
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
        // Captures the current frame to a file named from the phone's wall-clock time, not the
        // frame time, shows the popup, and records the file in the capture list with file type 1.
        if (mfrmAlarmRemotePlayView != null)
        {
            mfrmAlarmRemotePlayView.showAnimation(0);
        }

        Client_DVR_TIME dvrTime = getCurrentTime();
        String savePicPath = getPictureName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());
        if (savePicPath.isEmpty())
        {
            return;
        }
        String name = currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "(" + intFormat(dvrTime.hour) + ":" + intFormat(dvrTime.minute) + ":" + intFormat(dvrTime.second) + ")";
        // A capture result other than 0 only shows a toast; nothing is added to the list.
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
            // client_DVR_TIME_To_String1 is split at the first space into date and time for the
            // popup, and an empty result falls back to the current time string.
            String[] array = alarmTime.split(" ");
            String date = "";
            String time = "";
            if (array != null && array.length >= 2)
            {
                date = array[0];
                time = array[1];
            }
            showCatchPictureView(savePicPath, name, date, time);

            // The file must exist and have a size above 0 before it is added to the list and the
            // album.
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


            // Both branches send a media scan broadcast so the gallery sees the file; the album
            // copy is only made when the host and channel are known.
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
        // Shows the capture popup for three seconds. Its width is a third of the shorter screen
        // side and its height a quarter of that side plus 10 dp, placed near the right edge at
        // half the screen height.
        if (mfrmAlarmRemotePlayView == null)
        {
            BCLLog.e("mfrmAlarmRemotePlayView == null");
            return;
        }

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
                // The two width terms cancel, so with turning the popup is placed at minus 70 dp
                // minus a third of the screen height, for example minus 570 px when 70 dp is 210
                // px and the height is 1080.
                x = ScreenUtils.getScreenWidth(this) - ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70) - ScreenUtils.getScreenHeight(this) / 3;
            }
            captureView.showCaptureView(path, x, ScreenUtils.getScreenHeight(this) / 2);
        }
        captureView.setDelegate(this);
        // The popup is dismissed on the main thread after three seconds, whichever popup
        // captureView holds by then.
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

    /**
     * True when the locale's country code is IR or AE; the popups then use a different horizontal
     * position in landscape.
     */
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

    /**
     * The capture goes through the storage and free space checks before startCaptureWithType runs.
     */
    @Override
    public void onClickCatchPicture(int progress)
    {
        mob("AM_remote_capture_btn_click");

        showGetPicturePermissionDialog();
    }

    /**
     * Checks config, host and channel, refuses capture under decoder type 0 unless the host uses
     * the ALI connection type, needs a running stream and a type-4 permission, then captures,
     * plays the capture sound and vibrates.
     */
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

        // Each capture checks the user's type-4 permission on this host and channel through the
        // auth service, and a denial shows its message.
        AuMCheckAuthParam tempCheckAuthParam = new AuMCheckAuthParam();
        tempCheckAuthParam.setAuMAuthType(4);
        tempCheckAuthParam.setiChannelNo(currentChannel.getiNum());
        tempCheckAuthParam.setStrHostId(currentHost.getStrId());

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
        CatchPicture();
        //播放音频文件
        playCatchPictureSound();
        //震动
        FileUtils.setVibrator(this);
    }

    /**
     * Starts or stops a local recording of the running stream; a paused or stepping stream
     * (playState 2) is refused and its record button reset.
     */
    @Override
    public void onClickRecord(boolean isRecord)
    {
        mob("AM_remote_record_btn_click");

        if (player == null || !player.getPlayBackStatus())
        {
            //页面已销毁时不再弹出提示
            BCLLog.e("player == null || !player.getPlayStatus()");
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
        // Starting goes through the storage permission and free space dialog; stopping saves the
        // file and shows the preview popup.
        if (isRecord)
        {
            startRecord();
        }
        else
        {
            stopRecord(true);
        }
    }

    /**
     * Stops the local recording and saves it. Returns false when the view or player is missing,
     * nothing is recording, or no start time was stored; otherwise true, also when the file was
     * too small and got deleted.
     */
    private boolean stopRecord(boolean isPreview) {
        if (null == mfrmAlarmRemotePlayView) {
            return false;
        }

        if (null == player) {
            return false;
        }

        if (!player.getRecordStatus()) {
            mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
            return false;
        }

        int index = player.stopLocalRecord();
        // A stop result of 0 or the "device video not record" code counts as stopped; any other
        // code shows a toast and keeps the button on if the player still reports recording.
        if (0 != index && TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_RECORD.getValue() != index) {
            BCLLog.e("sdkStopRecord failed index=");
            T.showLong(this, BCLStringUtils.getString(R.string.am_device_videoplay_stop_record_failed));

            if (player.getRecordStatus()) {
                mfrmAlarmRemotePlayView.setRecordState(true);
            }
        } else {
            mfrmAlarmRemotePlayView.setRecordState(false);
        }

        // File name, thumbnail and start time come from the values startRecordWithType stored on
        // the channel.
        String recordFileName = "";
        String imagePath = "";
        String recordFileUrl = "";
        String strCaption = "";
        Client_DVR_TIME recordStartTime;
        if (null == currentChannel) {
            BCLLog.e("channel == null");
            recordStartTime = null;
        } else {
            imagePath = currentChannel.getImagePath();
            recordFileName = currentChannel.getRecordFileName();
            recordFileUrl = currentChannel.getStrId();
            recordStartTime = currentChannel.getRecordStartTime();
            if (null == recordStartTime) {
                BCLLog.e("recordStartTime == null");
                return false;
            }
            strCaption = currentHost.getStrCaption() + "-" + currentChannel.getStrCaption()
                    + "(" + intFormat(recordStartTime.hour) + ":" + intFormat(recordStartTime.minute)
                    + ":" + intFormat(recordStartTime.second) + ")";
        }

        Client_DVR_TIME recordEndTime = getCurrentTime();
        if (!FileUtils.isFileExists(imagePath)) {
            BCLLog.e("!isFileExists(imagePath)");
        }
        // A file of 20 bytes or less holds no usable video, so it and its thumbnail are deleted
        // and nothing is listed.
        int iFileSize = FileUtils.getFileSize(recordFileName);
        if (iFileSize <= 20) {
            FileUtils.deleteFiles(recordFileName);
            FileUtils.deleteFiles(imagePath);
            return true;
        }

        // The recording is added to the record list with file type 0 under the channel id, when
        // the id is known.
        if (null != recordFileUrl && !"".equals(recordFileUrl)) {
            index = TDDataSDK.getInstance().addRecordFile(strCaption, recordFileName,
                    recordStartTime, recordEndTime, iFileSize,
                    recordFileUrl, 0, imagePath);
        }

        // The album copy is made with the channel's stored decryption password.
        if (currentHost != null && currentChannel != null) {
            String videoDecryptWithType = TDDataSDK.getInstance().getVideoDecryptWithType(2, currentChannel.getStrId());
            saveRecorderAlbum(recordFileName, currentHost.getStrCaption() + "-" + currentChannel.getStrCaption() + "-" + System.currentTimeMillis(),
                    isPreview, videoDecryptWithType);
        }

        if (0 != index) {
            BCLLog.e("addRecordFile failed");
        }

        // Only user stops show the preview popup; stops caused by seeks, pauses or teardown pass
        // false.
        if (isPreview) {
            RecodeFile recordFile = new RecodeFile();
            recordFile.setStrChannelId(recordFileUrl);
            recordFile.setStrSavePath(recordFileName);
            recordFile.setiFileType(0);
            recordFile.setStrFileName(strCaption);
            recordFile.setStrImage(imagePath);
            String startTime = recordStartTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(startTime)) {
                startTime = TimeUtils.getNowString();
            }
            String[] startTimeArr = startTime.split(" ");
            String tempStartDate = "";
            String tempStartTime = "";
            if (startTimeArr != null && startTimeArr.length >= 2) {
                tempStartDate = startTimeArr[0];
                tempStartTime = startTimeArr[1];
            }
            recordFile.setStrStartDate(tempStartDate);
            recordFile.setStrStartTime(tempStartTime);

            String endTime = recordEndTime.client_DVR_TIME_To_String1();
            if (TextUtils.isEmpty(endTime)) {
                endTime = TimeUtils.getNowString();
            }
            String[] endTimeArr = endTime.split(" ");
            String tempEndDate = "";
            String tempEndTime = "";
            if (endTimeArr != null && endTimeArr.length >= 2) {
                tempEndDate = endTimeArr[0];
                tempEndTime = endTimeArr[1];
            }
            recordFile.setStrEndDate(tempEndDate);
            recordFile.setStrEndTime(tempEndTime);
            showRecordPictureView(imagePath, recordFile);
        }

        return true;
    }

    /**
     * Shows the record preview popup for three seconds, sized and placed the same way as the
     * capture popup, including the locale-based landscape position.
     */
    private void showRecordPictureView(String imagePath, RecodeFile recordFile) {
        if (null == recordFile) {
            BCLLog.e("recodeFile == null");
            return;
        }

        if (ScreenUtils.getScreenWidth(this) < ScreenUtils.getScreenHeight(this)) { // 竖屏
            recordCaptureView = new ShowRecordCapturePopupWindow(this,
                    ScreenUtils.getScreenWidth(this) / 3, ScreenUtils.getScreenWidth(this) / 4 + SizeUtils.dp2px(10), recordFile);
            recordCaptureView.showCaptureView(imagePath, ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 50), ScreenUtils.getScreenHeight(this) / 2);

        } else {
            recordCaptureView = new ShowRecordCapturePopupWindow(this,
                    ScreenUtils.getScreenHeight(this) / 3, ScreenUtils.getScreenHeight(this) / 4 + SizeUtils.dp2px(10), recordFile);

            int x = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70);

            // 需要翻转时调整横坐标
            if (isNeedTurn(this)) {
                x = ScreenUtils.getScreenWidth(this) - ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70) - ScreenUtils.getScreenHeight(this) / 3;
            }

            int y = ScreenUtils.getScreenHeight(this) / 2;

            recordCaptureView.showCaptureView(imagePath, x, y);
        }

        recordCaptureView.setDelegate(this);

        // 3秒钟以后自动消失
        Observable.timer(3L, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (null != recordCaptureView) {
                    recordCaptureView.dismiss();
                }
            }
        });
    }

    /**
     * 开始录像前判断当前用户权限
     */
    private void startRecord() {
        // Recording always starts through the storage permission and free space dialog, which then
        // calls startRecordWithType.
        showGetRecordPermissionDialog();
    }

    /**
     * Starts recording after a type-5 permission check and captures a thumbnail. It returns true
     * even when the recorder could not start, since the thumbnail and file name are stored on the
     * channel either way; only a denied permission or a missing player return false.
     */
    public boolean startRecordWithType() {
        //权限判断
        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(5);
        checkAuthParam.setiChannelNo(currentChannel.getiNum());
        checkAuthParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(checkAuthParam, this);
        }
        if (checkResult != null) {
            if (!checkResult.isCan()) {
                ToastUtils.showShort(checkResult.getMessage());
                return false;
            }
        }
        // Start time and file name come from the phone's current time, and stopRecord later uses
        // them for the list entry.
        Client_DVR_TIME recordStartTime = getCurrentTime();
        String recordFileName = getRecordFileName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());
        if (null == player) {
            return false;
        }
        // A start result of -1 shows a failure toast and resets the button; any other result
        // counts as recording.
        int index = player.startLocalRecord(recordFileName);
        if (-1 == index) {
            T.showShort(this, BCLStringUtils.getString(R.string.am_device_videoplay_record_failed));
            mfrmAlarmRemotePlayView.setRecordState(false);
        } else {
            mfrmAlarmRemotePlayView.setRecordState(true);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_record_worn));
        }

        String pictureName = getPictureName(getCurrentTime(), currentHost.getStrId(), currentChannel.getStrId());

        // If the thumbnail capture fails, the path becomes "HW" when the surface uses decode type
        // 0 and "" otherwise, so stopRecord gets no missing file path.
        index = player.capturePicture(pictureName);
        if (0 != index) {
            BCLLog.e("sdkRealplayCapturePic failed");

            int surfaceViewId = mfrmAlarmRemotePlayView.getCurSurfaceView().getId();
            SurfaceViewEx surfaceViewEx = TDEasySDK.getInstance().getSurfaceView(surfaceViewId);
            if (null == surfaceViewEx) {
                BCLLog.e("surfaceViewEx == null");
                pictureName = "";
            } else {
                int decodeType = surfaceViewEx.getDecodeType();
                if (0 == decodeType) {
                    pictureName = "HW";
                } else {
                    pictureName = "";
                }
            }
        }

        // The channel holds the thumbnail, file name and start time until stopRecord reads them
        // back.
        if (currentChannel != null) {
            currentChannel.setImagePath(pictureName);
            currentChannel.setRecordFileName(recordFileName);
            currentChannel.setRecordStartTime(recordStartTime);
        }
        return true;
    }

    /**
     * Record file path from a Client_DVR_TIME: host id, channel id and a yyyyMMddHHmmss stamp. A
     * time of 09:05:07 gives "090507" at the end of the stamp.
     */
    private String getRecordFileName(Client_DVR_TIME time, String hostId, String strID) {
        // The legacy Date constructor counts years from 1900 and months from 0, hence the two
        // subtractions.
        Date date = new Date(time.year - 1900,
                time.month - 1,
                time.day,
                time.hour,
                time.minute,
                time.second);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String timeStr = format.format(date);
        // ALI connections record MP4 files; all others record .sdv files.
        if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            return AppMacro.RECORDFILE_PATH + hostId + "-" + strID + "-" + timeStr + ".mp4";
        } else {
            return AppMacro.RECORDFILE_PATH + hostId + "-" + strID + "-" + timeStr + ".sdv";
        }
    }

    /**
     * Thumbnail path under IMAGE_PATH from the channel id, the given time text and the current
     * time with milliseconds, ending in "-r.jpg".
     */
    private String getRecordFileImageName(String hostId, String strID, String time) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String timeStr = format.format(date);
        return AppMacro.IMAGE_PATH + strID + "-" + time + "-" + timeStr + "-r.jpg";
    }

    // ============================================  Controller	 ==============================================

    /**
     * 音频按钮点击事件
     * 功能：音频的开启/关闭
     *
     * @param isOpen
     */
    @Override
    public void onClickSound(boolean isOpen, boolean showToast) {

        // Opens or closes playback sound. A type-8 permission is checked first, and a denial
        // forces sound off whatever was asked.
        mob("AM_remote_voice_btn_click");

        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(8);
        checkAuthParam.setiChannelNo(currentChannel.getiNum());
        checkAuthParam.setStrHostId(currentHost.getStrId());
        AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (authProvider != null) {
            checkResult = authProvider.checkAuthWithParam(checkAuthParam, this);
        }
        if (checkResult != null) {
            if (!checkResult.isCan()) {
                setSoundViewState(false);
                if (player != null) {
                    player.closeSound();
                }
                if (showToast) ToastUtils.showShort(checkResult.getMessage());
                return;
            }
        }

        // Without a running stream the sound button is put back to its previous state, and the
        // toast is left out while the screen is being destroyed.
        if (player == null || !player.getPlayBackStatus()) {
            BCLLog.e("player == null || !player.getPlayStatus()");
            setSoundViewState(!isOpen);
            if (!isDestroy) {
                T.showShort(this, BCLStringUtils.getString(R.string.am_device_videoplay_nostartplay));
            }
            return;
        }
        // The button follows the player: a failed open shows sound off, and a failed close leaves
        // the button unchanged.
        if (isOpen) {
            int index = player.openSound();
            if (0 != index) {
                BCLLog.e("audio open failed");
                setSoundViewState(false);
            } else {
                setSoundViewState(true);
            }
        } else {
            int index = player.closeSound();
            if (0 != index) {
                BCLLog.e("audio close failed");
            } else {
                setSoundViewState(false);
            }
        }
    }

    /**
     * 点击后退按钮
     */
    @Override
    public void onClickBack() {
        // Full teardown runs before finish so recording and sound are closed and the player
        // destroyed before the screen closes.
        onMoveUpDestroy();
        finish();
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    /**
     * stop Playback
     */
    @Override
    public void onMoveUpDestroy() {
        // Tears playback down completely: stops recording and sound, stops and releases playback,
        // destroys the player and resets the view, status, Timer, progress and seek bar. The next
        // start has to create a new player.
        if (player == null) {
            BCLLog.e("playStatus == null");
            return;
        }

        if (player.getRecordStatus()) {
            onClickRecord(false);
        }

        if (player.getOpenSoundStatus()) {
            onClickSound(false, false);
        }

        // A failed stop is only logged, and not at all when playback had already failed to start
        // (status 3).
        int index = player.stopPlayback();
        player.releasePlayback(null);
        isPlay = false;
        if (0 != index && videoPlayStatus != 3) {
            BCLLog.e("sdkRealplayStop failed");
        }
        TDEasySDK.getInstance().destroyPlayer(player);
        currentPlayTime = null;
        player = null;
        mfrmAlarmRemotePlayView.setMiddleRemotePlayView(0);
        mfrmAlarmRemotePlayView.updateState("");
        videoPlayStatus = 0;
        playState = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // After the reset the seek bar is empty; callers that play again size it again themselves.
        progress = 0L;
        mfrmAlarmRemotePlayView.initSeekBar(0L);
    }

    /**
     * Starts a download of the alarm's cloud video. If another task with a different file name is
     * running, it first asks whether to replace it; if this file was already downloaded, it asks
     * whether to download again.
     */
    @Override
    public void onClickDownloadVideo() {
        StatisticManager.getInstance().onEvent(this, "AM_alarm_detail_video_downloadVideoBtn");
        DownloadRecordInfo runningTaskInfo = null;
        DownloadManagerProvider provider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").
                navigation();
        if (provider != null) {
            runningTaskInfo = provider.getTasking();
        }
        if (runningTaskInfo != null && runningTaskInfo.getTransFileName() != null
                && !runningTaskInfo.getTransFileName().equals(cloudVod.getFileName())) {//当前文件名与正在下载的文件名不一致则需要询问是否替换
            showChangeTaskDialog();
        } else {
            if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName())) {
                List<DownloadRecordInfo> curFileNameDatas = TDDataSDK.getInstance()
                        .getDownRecordByFileName(cloudVod.getFileName());
                if (curFileNameDatas != null && !curFileNameDatas.isEmpty()) {
                    showAskIfDownloadAgainDialog(curFileNameDatas);
                    return;
                }
            }
            startTask();
        }
    }

    /**
     * 显示询问是否需要删除之前任务的对话框
     *
     * @param recordInfos
     */
    private void showAskIfDownloadAgainDialog(final List<DownloadRecordInfo> recordInfos) {
        // The dialog is built once and its listener replaced on later calls, so OK always deletes
        // the latest list of records.
        if (null == askIfDownloadAgainDialog) {
            askIfDownloadAgainDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    doDownloadAgain(recordInfos);
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.am_rm_public_file_haved));
        } else {
            askIfDownloadAgainDialog.setListener(new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    doDownloadAgain(recordInfos);
                }

                @Override
                public void onCancel() {

                }
            });
        }
        askIfDownloadAgainDialog.show();
    }

    /**
     * Old records for the file are removed before the new task starts, so the list holds one entry
     * for it.
     */
    private void doDownloadAgain(List<DownloadRecordInfo> recordInfos) {
        deleteDownLoadInfos(recordInfos);
        startTask();
    }

    /**
     * 删除下载列表选中的记录
     *
     * @param recordInfos
     * @return int
     */
    private int deleteDownLoadInfos(List<DownloadRecordInfo> recordInfos) {
        // Returns how many records were deleted; an empty or null list deletes nothing.
        int deleteCount = 0;
        if (null == recordInfos || recordInfos.isEmpty()) {
            BCLLog.e("deleteRecords == null || deleteRecords.isEmpty()");
            return deleteCount;
        }

        for (DownloadRecordInfo downloadRecordInfo : recordInfos) {
            if (doDeleteDownloadRecord(downloadRecordInfo)) {
                deleteCount++;
            }
        }

        return deleteCount;
    }

    /**
     * 删除添加到相册（本地）中的下载文件（需要先停掉下载任务）
     *
     * @param downloadRecordInfo
     * @return boolean
     */
    private boolean doDeleteDownloadRecord(DownloadRecordInfo downloadRecordInfo) {
        // Deletes one downloaded record and its file. A task for the same file is cleared first
        // only when it is paused. Returns true only when the database delete returned 0.
        DownloadRecordInfo runningTaskInfo = null;
        DownloadManagerProvider provider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").
                navigation();
        if (provider != null) {
            runningTaskInfo = provider.getTasking();
        }
        if (runningTaskInfo != null && runningTaskInfo.getFileId().equals(downloadRecordInfo.getFileId())
                && runningTaskInfo.getTaskStatus() == TaskInfoConstant.TaskState.DownVideoPause.getValue()) {
            if (provider != null) {
                provider.clearDownloadTask();
            }
        }

        // Both the record list entry and the file under RECORDFILE_PATH are removed once the
        // download row is gone.
        if (0 == TDDataSDK.getInstance().deleteDownRecordById(downloadRecordInfo.getFileId())) {
            String strFileName = downloadRecordInfo.getVideoFileName();
            String strCompletePath = AppMacro.RECORDFILE_PATH + strFileName;
            TDDataSDK.getInstance().deleteRecordFileByPath(strCompletePath);
            FileUtils.deleteFiles(strCompletePath);
            return true;
        }
        return false;
    }

    /**
     * The replace prompt is built once; OK pauses and clears the running task and starts this one.
     */
    private void showChangeTaskDialog() {
        if (null == mAssAlertDialog) {
            mAssAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    DownloadManagerProvider provider = (DownloadManagerProvider) ARouter.getInstance().build("/downloadvideomodule/service/DownloadVideoServiceImpl").
                            navigation();
                    if (provider != null) {
                        provider.pauseDownload();
                        provider.clearDownloadTask();
                    }
                    startTask();
                }

                @Override
                public void onCancel() {
                    mAssAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.am_info_change_task_worn),
                    BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure));
        }
        mAssAlertDialog.show();
    }

    private void dismissChangeTaskDialog() {
        if (null != mAssAlertDialog) {
            mAssAlertDialog.dismiss();
        }
    }

    /**
     * Thumbnail name "alarm-host caption-channel caption-yyyyMMddHHmmss.jpg" from an alarm time in
     * "yyyy-MM-dd HH:mm:ss". Returns "" when parsing throws and null when host or channel is
     * missing.
     */
    private String getPicFileName(Host currHost, Channel currChannel, String alarmReportTime) {
        try {
            if (currHost != null && currChannel != null) {
                SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdFormat.parse(alarmReportTime);
                sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileAlarmTime = sdFormat.format(date);
                return  "alarm" + "-" + currHost.getStrCaption() + "-" + currChannel.getStrCaption() + "-" + fileAlarmTime + ".jpg";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return  null;
    }

    /**
     * Builds a download record for the alarm's cloud video and hands it to the download service.
     * It needs a logged-in user, channel, alarm, cloud file name and host, and any missing one
     * ends it.
     */
    private void startTask() {
        User userInfo = LoginUtils.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getStrId();
        if (userId == null) {
            return;
        }
        if (currentChannel==null ) {
            return;
        }
        if(alarm ==null){
            return;
        }
        if(cloudVod==null|| TextUtils.isEmpty(cloudVod.getFileName())){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_not_open_cloud));
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
        if (host == null) {
            return;
        }
        // Names come from the cloud file's begin time; a null name ends the task.
        String fileName = getVideoFileName(host, currentChannel, cloudVod.getBeginTime());
        String picFileName = getPicFileName(host, currentChannel, cloudVod.getBeginTime());
        if (fileName == null || picFileName==null) {
            return;
        }
        DownloadManagerProvider downloadVideoService = (DownloadManagerProvider) ARouter.getInstance()
                .build("/downloadvideomodule/service/DownloadVideoServiceImpl").navigation();
        // The file id comes from the download service, and stays empty when the service cannot be
        // found.
        String downloadFileId = "";
        if (downloadVideoService != null) {
            downloadFileId = downloadVideoService.getDownFileId();
        }
        final DownloadRecordInfo downInfo = new DownloadRecordInfo();
        downInfo.setUserId(userId);
        downInfo.setFileId(downloadFileId);
        downInfo.setSuccessStatus(TaskInfoConstant.TaskSuccessState.TASK_NO_SUCCESS.getValue());
        downInfo.setTransFileName(cloudVod.getFileName());//唯一标识
        downInfo.setVideoFileDir(AppMacro.RECORDFILE_PATH);
        downInfo.setVideoFileName(fileName);
        downInfo.setCreateTime(TimeUtils.getNowString());
        downInfo.setBeginTime(cloudVod.getBeginTime());
        downInfo.setEndTime(cloudVod.getEndTime());
        downInfo.setThumbFileDir(AppMacro.IMAGE_PATH);
        downInfo.setThumbFileName(picFileName);
        downInfo.setThumbUrl(alarm.getEventPicUrl());
        downInfo.setThumbLocalPath(alarm.getStrImage());
        downInfo.setRecordType(1);//报警录像
        downInfo.setStorageType(1);//文件类型
        if (downloadVideoService != null) {
            // P2P Pro hosts download the cloud file straight from its URL with the cloud server
            // id, then open the download list and close this screen.
            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                if (cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName())) {
                    return;
                }
                downInfo.setTransIotId(host.getStrId());
                downInfo.setFileUrl(cloudVod.getVodUrl());
                downInfo.setCloudType(1);
                downInfo.setServerId(cloudVod.getServerId());
                downloadVideoService.startCloudProDownload(downInfo);
                Bundle bundle = getIntent().getExtras();
                ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity")
                        .withBoolean("isFromAlarm", true)
                        .withBoolean("isShowCloud", true)
                        .withBundle("alarmBundle", bundle)
                        .navigation(context);
                finish();
            } else {
                // Other hosts transcode first under the channel id; only a successful transcode
                // starts the download and opens the list, while failure or lack of space just
                // hides the progress dialog with a toast.
                showMyProgressDialog();
                downInfo.setTransIotId(currentChannel.getStrId());
                downInfo.setCloudType(0);
                downloadVideoService.startTranscoder(downInfo, new OnTranscoderResultListener() {
                    @Override
                    public void onTranscoderSuccess(DownloadRecordInfo downInfo) {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_success));
                        if (downloadVideoService!=null){
                            downloadVideoService.startDownload(downInfo);
                        }
                        Bundle bundle = getIntent().getExtras();
                        ARouter.getInstance().build("/ixrovex/downloadinfo/view/TIMDownloadListActivity")
                                .withBoolean("isFromAlarm", true)
                                .withBoolean("isShowCloud", true)
                                .withBundle("alarmBundle", bundle)
                                .navigation(context);
                        finish();
                    }

                    @Override
                    public void onTranscoderFailed() {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_failed));
                    }

                    @Override
                    public void onSpaceNotEnough() {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                    }
                });
            }
        }

    }

    /**
     * Video name for the download, with the same stem as the thumbnail name: P2P Pro hosts get
     * ".sdv" and others ".mp4". Returns "" on a parse error and null without host or channel.
     */
    private String getVideoFileName(Host host, Channel channel, String alarmReportTime) {
        try {
            if (host != null && channel != null) {
                SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdFormat.parse(alarmReportTime);
                sdFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String fileAlarmTime = sdFormat.format(date);
                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    return "alarm" + "-" + host.getStrCaption() + "-" + channel.getStrCaption() + "-" + fileAlarmTime + ".sdv";
                }
                return "alarm" + "-" + host.getStrCaption() + "-" + channel.getStrCaption() + "-" + fileAlarmTime + ".mp4";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return null;
    }

    /**
     * 获取当前通道对象
     *
     * @return 当前通道对象
     */
    private Channel getCurrChannel() {
        // Returns the first non-null channel whose number matches the alarm's, or null when none
        // does or the alarm or host is missing.
        Channel currentChannel = null;
        if(alarm!=null&&currentHost!=null){
            for (Channel channel : currentHost.getChannels()) {
                if (channel == null) {
                    continue;
                }
                if (channel.getiNum() == alarm.getiChannelNum()) {
                    return channel;
                }
            }
        }

        return currentChannel;
    }

    /**
     * Channel id for the alarm: alarms of type 10001 keep the alarm's own id; others use the
     * matching channel's id, falling back to the alarm's id. Null when the alarm or host is
     * missing.
     */
    private String getChannelId() {
        if (alarm!=null&&currentHost!=null){
            String channelId = alarm.getChannelId();
            if (alarm.getiAlarmTypeId() != 10001) {
                Channel usingChannel = null;
                for (Channel channel : currentHost.getChannels()) {
                    if (channel == null) {
                        continue;
                    }
                    if (channel.getiNum() == alarm.getiChannelNum()) {
                        usingChannel = channel;
                        break;
                    }
                }
                if (usingChannel != null) {
                    channelId = usingChannel.getStrId();
                }else {
                    channelId = alarm.getChannelId();
                }
            }
            return channelId;
        }
        return null;
    }

    /**
     * Tapping the video toggles the title and bottom bars of the current orientation; showing them
     * also calls the delay hook for that orientation.
     */
    @Override
    public void onClickScreen() {
        if (island){
            if (mfrmAlarmRemotePlayView.isLandTitleBottomOnShow()) {
                mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(false);
            } else {
                mfrmAlarmRemotePlayView.setLandTitleBottomOnShow(true);
                setdelayTitleBottomLand();
            }
        }else {
            if (mfrmAlarmRemotePlayView.isPortTitleBottomOnShow()) {
                mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(false);
            } else {
                mfrmAlarmRemotePlayView.setPortTitleBottomOnShow(true);
                setdelayTitleBottomPort();
            }
        }
    }

    @Override
    public void onClickToLand() {
        onClickToLand(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Switches the UI first and then asks the system for the given orientation; the sensor
     * listener passes its landscape constant here.
     */
    private void onClickToLand(int requestedOrientation) {
        applyLandscapeUi();
        setRequestedOrientation(requestedOrientation);
    }

    /**
     * The time stamp makes the sensor listener ignore rotations for two seconds, so the layout
     * switch is not undone at once; the statistics event is sent even when the switch came from a
     * configuration change.
     */
    private void applyLandscapeUi() {
        lastOrientationTime = System.currentTimeMillis();
        StatisticManager.getInstance().onEvent(this, "AM_remote_fullScreen_btn_click");
        mfrmAlarmRemotePlayView.toLandView();
        island=true;
        toggleFullscreen(true);
    }

    /**
     * Portrait UI first, then the portrait orientation request; this also pulls a landscape screen
     * back on the back key.
     */
    @Override
    public void onClickToPort() {
        applyPortraitUi();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void applyPortraitUi() {
        lastOrientationTime = System.currentTimeMillis();
        StatisticManager.getInstance().onEvent(this, "AM_remote_Portrait_btn_click");
        mfrmAlarmRemotePlayView.toPortView();
        island=false;
        toggleFullscreen(false);
    }

    /**
     * Switches between stream types by stopping and restarting the same player. Nothing happens if
     * the chosen type is already playing. The stream buttons come back 800 ms later.
     */
    @Override
    public void onClickSettingStream(int switchStream, VideoSufaceView videoSufaceView, int streamType) {
        if (streamType == 0 ) {
            this.mob("AM_remote_quality_hd_click");
        }else {
            this.mob("AM_remote_quality_sd_click");
        }
        if (player == null) {
            BCLLog.e("player == null");
            return;
        }

        // Recording and sound are closed and all play state reset before the stream changes, so
        // nothing carries over from the old stream.
        if (streamType != player.getStreamType()) {
            mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
            mfrmAlarmRemotePlayView.setStreamView(streamType, false);
            mfrmAlarmRemotePlayView.setPlayViewsEnable(false);
            if (player.getRecordStatus()) {
                onClickRecord(false);
            }
            if (player.getOpenSoundStatus()) {
                onClickSound(false, false);
            }
            mfrmAlarmRemotePlayView.setMiddleRemotePlayView(0);
            videoPlayStatus = 0;
            playState = 0;
            isPlay = false;
            mfrmAlarmRemotePlayView.initSeekBar(0);
            player.stopPlayback();
            progress = 0;
            stream = streamType;
            // The seek bar is sized again from the alarm window, in the same way as in onResume.
            if (alarm.isAliDevice()||alarm.isP2PProDevice()){
                if (alarmEndTime != null && alarmStartTime != null) {
                    mfrmAlarmRemotePlayView.initSeekBar(alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis());
                }
            }else {
                Calendar calendar = CommonUtil.calendarFromString(alarm.getDtTime());
                refreshAlarmFileTimeShaft(calendar);
            }
            if (handler != null) {
                handler.sendEmptyMessageDelayed(UPDATE_BOTTOM_BTN_STATUS, 800);
            }
            player.setVideoStream(streamType);
            startAlarmPlay();
        }
    }

    @Override
    public int getCurrentIndexStreamType(int switchStream) {
        if (player == null) {
            BCLLog.e("playStatus == null");
            return -1;
        } else {
            return player.getStreamType();
        }

    }

    /** 加密视频 */
    @Override
    public void onClickShowEncryptDialog() {
        // The decryption dialog is created once and reports back to this class.
        if (mdlgVideoDecrypt == null) {
            mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
            mdlgVideoDecrypt.setDecryptDelegate(this);
        }

        mdlgVideoDecrypt.showDialog();
    }

    /**
     *  重新播放
     */
    @Override
    public void onClickRetry() {
            // Retry goes straight to startAlarmPlay, with no waiting for the device to log on.
            startAlarmPlay();
    }

    /**
     * Releases everything: timeout, Timer, player, capture sound, both receivers, both handlers,
     * orientation and tilt sensors, a second device login if one was made, dialogs, the lifecycle
     * receiver, EventBus, and the wake and keep-alive services.
     */
    @Override
    public void onDestroy() {
            super.onDestroy();
            // The flag silences "not playing" toasts from handlers that run during teardown.
            isDestroy = true;
            stopPlayTimeOut();
            if(timer != null){
               timer.cancel();
               timer.purge();
               timer = null;
            }
            if (player != null) {
                player.stopPlayback();
                player.releasePlayback(null);
                TDEasySDK.getInstance().destroyPlayer(player);
                player = null;
            }
            if (mediaAudioPlayer != null) {
                mediaAudioPlayer.release();
                mediaAudioPlayer = null;
            }

            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
                broadcastReceiver = null;
            }
            try {
                if (mBroadcastReceiver!=null){
                    unregisterReceiver(mBroadcastReceiver);
                    mBroadcastReceiver = null;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            // Handlers are emptied and dropped so no queued seek, sound or progress message
            // reaches the torn-down player.
            if (handler != null){
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (realPlayHandler != null) {
                realPlayHandler.removeCallbacksAndMessages(null);
                realPlayHandler = null;
            }
            if (mOrientationEventListener != null) {
                mOrientationEventListener.disable();
            }
            unregisterTiltSensor();
            // Only a second login made by startAlarmPlay is destroyed here; the host's own device
            // object is left alone.
            if (mReLoginDev){
                TDEasySDK.getInstance().destroyEasyDevice(mEasyDevice);
                mEasyDevice = null;
                mReLoginDev = false;
            }
            dismissChangeTaskDialog();
            isDestroy=false;
            unRegisterLifecycler();

            EventBus.getDefault().unregister(this);
            //关闭唤醒
            WakeDeviceProvider wakeDeviceService = ((WakeDeviceProvider) ARouter.getInstance().build("/dradatro/service/WakeDeviceProviderImpl").navigation());
            if (wakeDeviceService!=null){
                wakeDeviceService.stopWakeDevice();
                wakeDeviceService.stopKeepLive();
            }

    }

    /**
     * Reads the Alarm from the "Alarm" extra and takes its cloud file; without extras alarm stays
     * null and onResume does nothing.
     */
    @Override
    protected void initVariables() {
        Bundle bundle =getIntent().getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }else {
            alarm =(Alarm) bundle.getSerializable("Alarm");
            if (alarm != null) {
                cloudVod = alarm.getCloudVod();
            }
        }
    }

    @Override
    protected void addListener() {
            // Registering here also delivers any sticky stop message already posted, which tears
            // playback down at once.
            EventBus.getDefault().register(this);
            // Turns sensor angles into screen orientation changes, but only with system
            // auto-rotate on, the phone tilted at least 45 degrees from flat, and two seconds
            // since the last change.
            mOrientationEventListener = new OrientationEventListener(this,SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // The constants equal the platform's landscape, portrait and reverse landscape
                    // orientation values and are passed to setRequestedOrientation.
                    final int ORIENTATION_RIGHT_LANDSCAPE = 0;
                    final int ORIENTATION_PORTRAIT = 1;
                    final int ORIENTATION_LEFT_LANDSCAPE = 8;

                    if (isFinishing ()){
                        return;
                    }
                    int oldOrientation = mOrientation;
                    // An auto-rotate setting of 0 stops handling here; a missing setting is only
                    // logged and handling goes on.
                    try {
                        //判断系统是否支持自动旋转
                        int isAutoRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                        if (isAutoRotation == 0) {
                            return;
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }

                    if (orientation == ORIENTATION_UNKNOWN) {
                        mOrientation = ORIENTATION_UNKNOWN;
                        return;
                    }

                    // 设备接近平放时不旋转
                    if (mTiltFromFlatDeg < 45f) {
                        return;
                    }


                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastOrientationTime <= 2000) {
                        return;
                    }
                    lastOrientationTime = System.currentTimeMillis();

                    int targetOrientation;
                    // Only angles within 10 degrees of a main position count: 351 to 9 is
                    // portrait, 81 to 99 is reverse landscape, 261 to 279 is landscape, and upside
                    // down or in-between angles are ignored. An angle of 95, for example, selects
                    // reverse landscape.
                    if (orientation > 350 || orientation < 10) {
                        targetOrientation = ORIENTATION_PORTRAIT;
                    } else if (orientation > 80 && orientation < 100) {
                        targetOrientation = ORIENTATION_LEFT_LANDSCAPE;
                    } else if (orientation > 170 && orientation < 190) {
                        return;
                    } else if (orientation > 260 && orientation < 280) {
                        targetOrientation = ORIENTATION_RIGHT_LANDSCAPE;
                    } else {
                        return;
                    }

                    if (targetOrientation == ORIENTATION_PORTRAIT){
                        onClickToPort();
                    }else {
                        onClickToLand(targetOrientation);
                    }
                }
            };

            // The tilt sensor is only registered when orientation can be detected, since only this
            // listener reads it.
            if (mOrientationEventListener.canDetectOrientation()) {
                mOrientationEventListener.enable();
                registerTiltSensor();
            } else {
                mOrientationEventListener.disable();
            }

    }

    /**
     * Registers an accelerometer listener once and keeps the angle from flat up to date; without a
     * sensor service or accelerometer the angle stays 90, so rotation is never blocked.
     */
    private void registerTiltSensor() {
        if (mTiltSensorListener != null) {
            return;
        }

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }

        mAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (mAccelerometer == null) {
            return;
        }

        mTiltSensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Readings with almost no total acceleration, 0.1 or less, are skipped because the
                // angle would be meaningless.
                float norm = (float) Math.sqrt(x * x + y * y + z * z);
                if (norm <= 0.1f) {
                    return;
                }

                // The angle is acos of the gravity share on the z axis. Flat on a table z is about
                // 9.8 of 9.8, giving 0 degrees; upright z is near 0, giving 90; with y and z both
                // about 6.9 the share is 0.707, giving 45.
                float cos = Math.abs(z) / norm;
                // Rounding can push the ratio just above 1, where acos gives NaN, so it is
                // clamped.
                if (cos > 1f) {
                    cos = 1f;
                }

                float angleDeg = (float) Math.toDegrees(Math.acos(cos));
                mTiltFromFlatDeg = angleDeg;
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };

        sensorManager.registerListener(mTiltSensorListener, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private void unregisterTiltSensor() {
        if (mTiltSensorListener == null) {
            return;
        }

        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensorManager.unregisterListener(mTiltSensorListener);
        }

        // Resetting to 90 means an unregistered sensor never holds the orientation listener back.
        mTiltSensorListener = null;
        mTiltFromFlatDeg = 90f;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_alarm_remote_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Play controls stay disabled until the first frame or seek-ready message turns them on.
        mfrmAlarmRemotePlayView = findViewById(R.id.device_alarm_remoteplay_view);
        mfrmAlarmRemotePlayView.setDelegate(this);
        mfrmAlarmRemotePlayView.setPlayViewsEnable(false);
    }

    @Override
    protected void loadData() {
        // Marks the first start, loads the capture sound, creates MyHandler, keeps the screen on,
        // registers the device-change receiver, and shows the download icon when there is a cloud
        // file and the host supports cloud.
        isFirstIn = true;
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.amzhuatu);
        handler = new MyHandler();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                // Type 1 lists deleted channels for a host; if the alarm's host lost the playing
                // channel, a toast shows and the screen closes.
                if (bundle.getInt("type") == 1) {
                    //刷新channel
                    String hostId = bundle.getString("hostId");
                    List<Channel> deleteChannel = (List<Channel>) bundle.getSerializable("deleteChannel");
                    if (TextUtils.isEmpty(hostId)
                            || currentChannel == null) {
                        return;
                    }
                    if (deleteChannel == null) {
                        return;
                    }
                    if(alarm == null){
                        return;
                    }
                    if (hostId.equals(alarm.getStrHostId())) {
                        for (int i = 0; i < deleteChannel.size(); i++) {
                            if (currentChannel.getiNum() == deleteChannel.get(i).getiNum()) {
                                T.showShort(InitApplication.getInstance().getContext(), "device_not_share_3");
                                MfrmAlarmRemotePlayController.this.finish();
                                return;

                            }
                        }
                    }
                } else if (bundle.getInt("type") == 2) {
                    Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
                    if (host == null) {
                        T.showShort(InitApplication.getInstance().getContext(), "device_not_share_3");
                        MfrmAlarmRemotePlayController.this.finish();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.mobile.device.device");
        // From API level 33 the receiver is registered as not exported, so only this app can reach
        // it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        getHostByAlarmId();
        if (currentHost != null) {
            if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName()) && PayCloudUtils.isDeviceSupportCloud(currentHost)) {
                mfrmAlarmRemotePlayView.setIsShowDownloadImg(true);
            } else {
                mfrmAlarmRemotePlayView.setIsShowDownloadImg(false);
            }
        }
    }

    /**
     * 停止播放超时
     */
    private void stopPlayTimeOut() {
        // Cancels the pending 30-second timeout, if one was ever started.
        if (handler != null && playTimeOutRunnable != null) {
            handler.removeCallbacks(playTimeOutRunnable);
        }
    }

    /**
     * 开始播放超时
     */
    private void startPlayTimeOut() {
        // After 30 seconds without a first frame or seek-ready, the stream is stopped and the
        // failure text shown, unless an SD card problem or payment success is being shown instead.
        if (handler == null) {
            handler = new Handler();
        }
        if (playTimeOutRunnable == null) {
            playTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    if (!isPaySuccess && !sdCardAnomalous
                            && mfrmAlarmRemotePlayView != null && player != null) {
                        mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
                        player.stopPlayback();
                        isPlay = false;
                        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_content_video_failed));
                    }
                }
            };
        }
        // Each call posts the same runnable again with a fresh 30-second delay.
        handler.postDelayed(playTimeOutRunnable, 30 * 1000);
    }

    /**
     * 软硬解切换
     */
    private void changeSWVideo() {
        // Used when the player reports a hardware decoder error: record and sound are reset,
        // playback stopped, the decoder set to software type 1 and playback started again.
        if (player == null) {
            return;
        }
        resetViewBtnStatus();
        player.stopPlayback();
        isPlay = false;
        decoderType = 1;
        player.setVideoDecoderType(1);
        startAlarmPlay();
    }

    @Override
    public void onClickDialogCancel() {
        // Cancel only closes the dialog; the stream stays at the encrypted prompt.
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    /**
     * Retries the encrypted stream with the entered password and stores it for the channel. The
     * end time follows the same rules as device playback, and one of three decrypt calls is chosen
     * by device type and password length.
     */
    @Override
    public void onClickDialogConfirm(final String password) {
        if (currentChannel == null) {
            return;
        }
        if(alarm == null){
            BCLLog.e("alarm == null");
            return;
        }
        final Calendar endTime = Calendar.getInstance();
        if (alarm.isAliDevice() || alarm.isP2PProDevice()) {
            if(alarmEndTime != null){
                endTime.setTime(alarmEndTime.getTime());

            }
        } else {
            if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                endTime.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
            } else {
                endTime.setTimeInMillis(currentPlayTime.getTimeInMillis() + 60 * 1000);
            }
        }
        // By-file devices get the whole day around currentPlayTime plus the offset from midnight:
        // 14:30:15 gives 52215000 ms.
        if (isPlayBackByFileEnable(player.getDeviceId(), password)) {
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(currentPlayTime.getTime());
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);

            endTime.setTime(currentPlayTime.getTime());
            endTime.add(Calendar.DAY_OF_MONTH, 1);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);

            long offset = currentPlayTime.getTimeInMillis() - startTime.getTimeInMillis();
            player.playBackVideoDecryptByFile(startTime, endTime, offset, password);
        } else if (isShouldReCreatePlay(password)){
            player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                @Override
                public void onSuccess() {
                    startPlayCalendar = currentPlayTime;
                    player.startPlayback("", currentPlayTime, endTime, password);
                }
            });
        } else {
            player.playBackVideoDecrypt(currentPlayTime, endTime, password);
        }
        // The password is saved before the result is known; a decryption failure message clears it
        // again.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, currentChannel.getStrId(), password);
        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    /**
     * First frame: the timeout is cancelled, controls enabled, state set to playing, and sound
     * synced 300 ms later with the app setting.
     */
    private void realPlayFirstFrame() {
        stopPlayTimeOut();
        mfrmAlarmRemotePlayView.setButtonBackgroundStatusOpen();
        isOpen = true;
        mfrmAlarmRemotePlayView.updateState("");
        mfrmAlarmRemotePlayView.setPlayViewsEnable(true);
        if (handler != null) {
            handler.removeMessages(MESS_DELAY_OPEN_SOUND);
            handler.sendEmptyMessageDelayed(MESS_DELAY_OPEN_SOUND, 300);
        }
        isPlay = true;
        playState = 1;
    }

    /**
     * Opens the image viewer for a captured picture and cancels the progress Timer first; the
     * device id, channel number and title go into the file name, start date and start time fields.
     */
    @Override
    public void onClickToShowImageView(String path, String devId, String channelNo, String title) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        ArrayList<RecodeFile> arrayList = new ArrayList<>();
        RecodeFile recodeFile = new RecodeFile();
        recodeFile.setStrImage(path);
        recodeFile.setiFileType(1);
        recodeFile.setStrFileName(devId);
        recodeFile.setStrStartDate(channelNo);
        recodeFile.setStrStartTime(title);
        arrayList.add(recodeFile);
        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", arrayList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    @Override
    public void onClickToShowRecord(RecodeFile recodeFile) {
        ArrayList<RecodeFile> arrayList = new ArrayList<>();
        arrayList.add(recodeFile);
        ARouter.getInstance()
                .build("/minemodule/album/img/MMImageDetailsActivity")
                .withBoolean("isFromCatch", true)
                .withSerializable("RecordFiles", arrayList)
                .withInt("index", 0)
                .withInt("tag", 0)
                .navigation();
    }

    public boolean isPlayerGetTimeByPlat() {
        return getTimeByPlat;
    }

    /**
     * Seek finished: same state changes as the first frame, without enabling the play controls
     * again.
     */
    private void playbackSeekReady() {
        if(mfrmAlarmRemotePlayView == null){
            BCLLog.e("mfrmAlarmRemotePlayView == null");
            return;
        }
        stopPlayTimeOut();
        mfrmAlarmRemotePlayView.setButtonBackgroundStatusOpen();
        isOpen = true;
        mfrmAlarmRemotePlayView.updateState("");
        if (handler != null) {
            handler.removeMessages(MESS_DELAY_OPEN_SOUND);
            handler.sendEmptyMessageDelayed(MESS_DELAY_OPEN_SOUND, 300);
        }
        isPlay = true;
        playState = 1;
    }

    /**
     * Handles an encrypted stream. Without a stored password it shows the encrypted prompt and
     * stops the timeout so the user can type one; with a password it restarts the timeout and
     * plays with it, using the same end time and window rules as onClickDialogConfirm.
     */
    private void videoIsEncrypted() {
        if (player == null) {
            return;
        }
        if(alarm == null){
            return;
        }
        String strId = currentChannel.getStrId();
        if (strId == null) {
            return;
        }
        final String finalPassword = TDDataSDK.getInstance().getVideoDecryptWithType(2, strId);
        if (TextUtils.isEmpty(finalPassword)) {
            //视频需要解密但是密码为空
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_encrpt));
            stopPlayTimeOut();
        } else {
            final Calendar endTime = Calendar.getInstance();
            if (alarm.isAliDevice() || alarm.isP2PProDevice()) {
                if(alarmEndTime != null){
                    endTime.setTime(alarmEndTime.getTime());
                }
            } else {
                if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                    endTime.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
                } else {
                    endTime.setTimeInMillis(currentPlayTime.getTimeInMillis() + 60 * 1000);
                }
            }
            //视频解密的密码获取成功 开始真正视频解密播放
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
            startPlayTimeOut();
            if (isPlayBackByFileEnable(player.getDeviceId(), finalPassword)) {
                Calendar startTime = Calendar.getInstance();
                startTime.setTime(currentPlayTime.getTime());
                startTime.set(Calendar.HOUR_OF_DAY, 0);
                startTime.set(Calendar.MINUTE, 0);
                startTime.set(Calendar.SECOND, 0);

                endTime.setTime(currentPlayTime.getTime());
                endTime.add(Calendar.DAY_OF_MONTH, 1);
                endTime.set(Calendar.HOUR_OF_DAY, 0);
                endTime.set(Calendar.MINUTE, 0);
                endTime.set(Calendar.SECOND, 0);

                long offset = currentPlayTime.getTimeInMillis() - startTime.getTimeInMillis();
                player.playBackVideoDecryptByFile(startTime, endTime, offset, finalPassword);
            } else if (isShouldReCreatePlay(finalPassword)){
                player.releasePlayback(new TDSDKListener.TDReleasePlaybackCallBack() {
                    @Override
                    public void onSuccess() {
                        player.playBackVideoDecrypt(currentPlayTime, endTime, finalPassword);
                    }
                });
            } else {
                player.playBackVideoDecrypt(currentPlayTime, endTime, finalPassword);
            }
        }
    }

    /**
     * 是否支持ByFile回放；
     */
    private boolean isPlayBackByFileEnable(String devId, String password) {
        // By-file playback needs a device id and a device that supports it; ALI hosts with a
        // password longer than 8 characters are excluded, so a nine-character password on ALI uses
        // the re-create path instead.
        if (TextUtils.isEmpty(devId)) {
            return false;
        }
        if(currentHost != null) {
            //“ALI-” + 密码长度大于8时采用重新创建player方式；
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !TextUtils.isEmpty(password) && password.length() > 8) {
                return false;
            }
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(devId);
        return easyDevice != null && easyDevice.isPlayBackByFileEnable();

    }

    /**
     * 判断是否需要重建播放对象的情况；
     */
    private boolean isShouldReCreatePlay(String password) {
        // The exact case excluded above: ALI connection and a password longer than 8 characters.
        return currentHost!= null && currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                && !TextUtils.isEmpty(password) && password.length() > 8;
    }

    /**
     * 对视频解密失败一系列操作
     */
    private void videoDecryptFailed() {
        // A failed decryption shows the prompt and a toast, stops the timeout and clears the
        // stored password, so the next encrypted message asks again.
        if (player == null) {
            return;
        }
        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_encrpt));
        stopPlayTimeOut();
        T.showShort(this, BCLStringUtils.getString(R.string.am_video_encrypt_failed));
        if (currentChannel == null) {
            BCLLog.e("currentChannel == null");
            return;
        }
        TDDataSDK.getInstance().setVideoDecryptWithType(2, currentChannel.getStrId(), "");//解密失败 清空密码
    }

    /**
     * 开始播放云录像
     *
     * @param host       当前对象
     * @param channel    当前通道
     * @param calendar   播放时间
     */
    private boolean playCloudAlarmVideoWithHost(Host host, Channel channel, Calendar calendar) {
        // Plays the ALI cloud file by name. It needs a host, alarm, channel and cloud file name, a
        // type-2 permission, and here also an online device.
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if(alarm == null){
            return false;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        if (cloudVod == null || TextUtils.isEmpty(cloudVod.getFileName())) {
            return false;
        }

        AuMCheckAuthParam checkAuthParam = new AuMCheckAuthParam();
        checkAuthParam.setAuMAuthType(2);
        checkAuthParam.setiChannelNo(channel.getiNum());
        checkAuthParam.setStrHostId(host.getStrId());
        AuMAuthProvider auMAuthProvider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (auMAuthProvider != null) {
            checkResult = auMAuthProvider.checkAuthWithParam(checkAuthParam, this);
        }
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return false;
        }
        if(tdEasyDevice == null|| tdEasyDevice.getDeviceLogonStatus() != 1){
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_videoplay_player_unline));
            videoPlayStatus = 4;
            mfrmAlarmRemotePlayView.setStreamView(stream, false);
            mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
            return false;
        }else {
            boolean isSuccess = true;
            Calendar startTime = Calendar.getInstance();
            if(alarmEndTime != null){
                startTime.setTime(alarmEndTime.getTime());
            }
            // The seek bar and timeLength span the cloud file; the offset is measured from
            // alarmStartTime with the previous currentPlayTime.
            mfrmAlarmRemotePlayView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime())-TimeUtils.string2Millis(cloudVod.getBeginTime()));
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime())-TimeUtils.string2Millis(cloudVod.getBeginTime());
            //offset 单位为毫秒，为当前播放的时间点 相对告警开始时间的毫秒数
            long offset = 0;
            if(currentPlayTime != null && alarmStartTime != null){
                offset = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
            }
            String fileName = cloudVod.getFileName();
            //开启录像播放
            int playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()),
                    calendarFromString(cloudVod.getEndTime()), fileName, offset);
            isPlayComplete = false;
            if (playFd == -1) {
                BCLLog.e("sdkHardplayStart playFd == -1");
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
                videoPlayStatus = 3;
                isSuccess = false;
            } else {
                if(player != null){
                    player.audioFocus();
                }
                mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
                videoPlayStatus = 1;
                isSuccess = true;
            }
            // currentPlayTime becomes the given start whether or not playback began.
            currentPlayTime = calendar;
            return isSuccess;
        }
    }

    /**
     * Main start path. It resolves the channel and then, by connection type, plays the ALI cloud
     * file or searches device files, plays the P2P Pro cloud file or searches, or plays a fixed
     * window for other types. Parse and other exceptions are caught and only logged.
     */
    private void startAlarmPlay() {
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        // The device object is read on the first call; a device without one-hole support but with
        // playback one-hole support on a P2P connection gets a second login under its id plus
        // "am", and playback waits for that login's broadcast.
        if (mEasyDevice == null) {
            mEasyDevice = TDEasySDK.getInstance().getEasyDevice(currentHost.getStrId());
            TDDeviceAuth deviceAuth = mEasyDevice.getDeviceAuth();
            if (!deviceAuth.isOneHoleEnable()) {
                if (deviceAuth.isPlaybackOneHoleEnable()) {
                    if (currentHost.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
                        mReLoginDev = true;
                        showMyProgressDialog();
                        mEasyDevice = TDEasySDK.getInstance().createEasyDevice(currentHost.getDeviceId() + "am", TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo(currentHost.getServerId(), currentHost.getStrProductId(), currentHost.getUsername(), currentHost.getPassword()));
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
                        mBroadcastReceiver = new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if ("dranonix.intent.action.DEVICE_MESSAGE".equals(intent.getAction())) {
                                    int event = intent.getIntExtra("event", -1);
                                    String deviceId = intent.getStringExtra("deviceId");
                                    // Only messages for the second login's id count; online
                                    // restarts this method, and other events show the not-online
                                    // text.
                                    if (TextUtils.equals(currentHost.getDeviceId() + "am", deviceId)) {
                                        if (event == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                                            if (mReLoginDev) {
                                                hiddenProgressDialog();
                                            }
                                            // A player that exists but is not playing is torn down
                                            // so the restart builds a fresh one.
                                            if (null != player && !player.getPlayStatus()) {
                                                onMoveUpDestroy();
                                            }
                                            startAlarmPlay();
                                        } else {
                                            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_notonline));
                                        }
                                    }
                                }
                            }
                        };
                        if (Build.VERSION.SDK_INT >= 33) {
                            registerReceiver(mBroadcastReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
                        } else {
                            registerReceiver(mBroadcastReceiver, intentFilter);
                        }
                        return;
                    }
                }
            }
        }

        if (alarm == null) {
            return;
        }
        try {
            // 获取当前报警对应的通道
            int channelNo;
            // ALI hosts always use the alarm's channel number; others use the first linked video
            // channel when the list is not empty.
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                channelNo = alarm.getiChannelNum();
            } else {
                if (alarm.getArrayLinkVideo().size() == 0) {
                    channelNo = alarm.getiChannelNum();
                } else {
                    channelNo = alarm.getArrayLinkVideo().get(0);
                }
            }
            if (this.currentHost.getChannels() == null) {
                return;
            }
            for (Channel var : this.currentHost.getChannels()) {
                if (var != null && var.getiNum() == channelNo) {
                    currentChannel = var;
                    break;
                }
            }
            // IPC报警
            if (currentChannel == null && alarm.getiAlarmTypeId() == 5 && currentHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && currentHost.getChannels() != null && currentHost.getChannels().size() == 1) {
                // Type-5 alarms on a single-channel IP camera fall back to that one channel when
                // no number matched.
                currentChannel = currentHost.getChannels().get(0);
            }
            if (currentChannel == null) {
                T.showShort(this, BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return;
            }

            // Stream switching is disabled for cloud playback and for DDNS hosts.
            if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName()) || currentHost.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
                mfrmAlarmRemotePlayView.setStreamBtnEnable(false);
                mfrmAlarmRemotePlayView.setStreamView(stream, false);
            }
            Date startDate = null;
            Calendar startCalendar = java.util.Calendar.getInstance();
            long offset = 0;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                // ALI cloud playback sizes the window from the cloud file; a failed start marks
                // cloud as failed so the next call searches the device instead.
                if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName()) && !proCloudPlayFailed) {
                    alarmStartTime = calendarFromString(cloudVod.getBeginTime());
                    alarmEndTime = calendarFromString(cloudVod.getEndTime());
                    startTimeEx = alarmStartTime.getTimeInMillis();
                    timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
                    mfrmAlarmRemotePlayView.initSeekBar(timeLength);
                    if (playCloudAlarmVideoWithHost(currentHost, currentChannel, alarmStartTime)) {
                        startUpdateProgressTimer();
                    } else {
                        proCloudPlayFailed = true;
                    }
                    return;
                }
                // 人脸报警时间需要特殊处理下
                if (alarm.getiAlarmTypeId() == 7) {
                    FaceAlarmInfo faceAlarmInfo = alarm.getFaceAlarmInfo();
                    if (faceAlarmInfo != null) {
                        startDate = formatter.parse(faceAlarmInfo.getFaceAlarmTime());
                    }
                } else {
                    if (TextUtils.isEmpty(alarm.getEventTime())) {
                        startDate = formatter.parse(alarm.getDtTime());
                    } else {
                        startDate = formatter.parse(alarm.getEventTime());
                    }
                }
                if (startDate == null) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(startDate);
                // Alarm times read as app-local are shifted by the app minus device raw offsets,
                // plus the app's daylight saving offset at that time. App UTC+8 and device UTC+1
                // give 25200000 ms, so 10:00 device time lands on 17:00 app time, plus an hour in
                // summer time.
                TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(currentHost.getStrId(), calendar, false);
                if (playBackTimeZone != null) {
                    //设备时区
                    final TimeZone deviceTimeZone = TimeZone.getTimeZone(playBackTimeZone.getTimeZone());
                    int deviceTimeZoneOffset = deviceTimeZone.getRawOffset();
                    //应用时区
                    final TimeZone appTimeZone = TimeZone.getDefault();
                    int appTimeZoneOffset = appTimeZone.getRawOffset();
                    offset = appTimeZoneOffset - deviceTimeZoneOffset;
                }
                startCalendar.setTimeInMillis(startDate.getTime() + offset+(TimeZone.getDefault().getOffset(startDate.getTime()) - TimeZone.getDefault().getRawOffset()));
                searchFileWithChannelNo(currentChannel.getiNum(), stream, startCalendar);

            } else if (currentHost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                // P2P Pro cloud playback needs the player first so it can be given the file's
                // server id.
                if (cloudVod != null && !TextUtils.isEmpty(cloudVod.getFileName()) && !proCloudPlayFailed) {
                    if (null == player) {
                        player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(), currentChannel.getiNum(),stream);
                        if (null != player) {
                            player.initWithFatherView(mfrmAlarmRemotePlayView.getCurSurfaceView());
                            player.setHandler(realPlayHandler);
                            player.setStopHaveLastFrame(false);
                        }
                    }
                    if (null != player) {
                        player.setServerId(cloudVod.getServerId());
                    }
                    if (playProCloudFileWithFilePath(currentHost, currentChannel, startCalendar, mfrmAlarmRemotePlayView.getCurSurfaceView(), stream, true)) {
                        startUpdateProgressTimer();
                    } else {
                        proCloudPlayFailed = true;
                    }
                } else {
                    // Without a usable cloud file, P2P Pro searches device files around the alarm.
                    searchFileWithChannelNo();
                }
            } else {
                // Other types play a fixed window starting at the alarm time minus the pre
                // recording time, or minus 30 seconds when pre or post is missing.
                startDate = formatter.parse(alarm.getDtTime());
                if (startDate == null) {
                    return;
                }
                startCalendar.setTime(startDate);
                if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
                    startCalendar.add(Calendar.SECOND, -alarm.getPreRecordTime());
                } else {
                    startCalendar.add(Calendar.SECOND, -30);
                }
                if (startP2PHardPlayFromAlarmWithHost(currentHost, currentChannel, startCalendar, mfrmAlarmRemotePlayView.getCurSurfaceView(), stream)) {
                    startUpdateProgressTimer();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts plain time playback for the fixed window and returns true only when startPlayback
     * returns 0. The end is the alarm time plus the post recording time, or the start plus one
     * minute; a start of 09:59:30 without both times ends at 10:00:30.
     */
    private boolean startP2PHardPlayFromAlarmWithHost(Host host, Channel channel, Calendar currentPlayTime, VideoSufaceView surface, int videoStream){
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        if (channel == null) {
            BCLLog.e("channel == null");
            return false;
        }
        if (surface == null) {
            BCLLog.e("surface == null");
            return false;
        }
        if (this.alarm == null) {
            BCLLog.e("TAG", "alarm == null");
            return false;
        }
        Calendar endCalendar = java.util.Calendar.getInstance();

        if (alarm.getPreRecordTime() > 0 && alarm.getPostRecordTime() > 0) {
            endCalendar.setTimeInMillis(CommonUtil.calendarFromString(alarm.getDtTime()).getTimeInMillis() + alarm.getPostRecordTime() * 1000);
        } else {
            endCalendar.setTimeInMillis(currentPlayTime.getTimeInMillis() + 60 * 1000);
        }
        if (null == this.player) {
            this.player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(), channel.getiNum(), videoStream);
            if (null != this.player) {
                this.player.initWithFatherView(surface);
                this.player.setHandler(realPlayHandler);
                this.player.setStopHaveLastFrame(false);
            }
        }
        if (null == this.player) {
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
            return false;
        } else {
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
            videoPlayStatus = 1;
            this.player.setVideoStream(stream);
            this.player.setVideoDecoderType(decoderType);

            setPlayerDefaultMute();

            String encryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());

            Calendar modifyStartTime = Calendar.getInstance();
            modifyStartTime.setTimeInMillis(endCalendar.getTimeInMillis());
            modifyStartTime.add(java.util.Calendar.SECOND, 10);
            // startPlayCalendar is the window start that is passed to startPlayback.
            startPlayCalendar = currentPlayTime;
            return player.startPlayback("", startPlayCalendar, endCalendar, encryptKey) == 0;
        }
    }

    /**
     * The host's stored device time zone id, or the app's default zone id when the host, its time
     * zone info or the id is missing.
     */
    private String getDeviceTimeZone(Host host) {
        String defSite = TimeZomeUtil.getTimeZone();
        if (host == null) {
            return defSite;
        }
        PlayBackTimeZoomInfo curTimeZone =
                TimeZomeUtil.getCurrentTimeZone(Utils.getApp().getApplicationContext(),
                        host.getStrId());
        if (curTimeZone == null) {
            return defSite;
        }
        String timeZomeId = curTimeZone.getDeviceTimeZone();
        if (!TextUtils.isEmpty(timeZomeId)) {
            return timeZomeId;
        }
        return defSite;
    }

    /**
     * Resolves the alarm's channel and its time in app terms, using the same channel and time zone
     * rules as the ALI branch of startAlarmPlay, then searches device files around it.
     */
    private void searchFileWithChannelNo() {
        if (this.alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        try {
            int channelNo;
            if (currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                channelNo = alarm.getiChannelNum();
            } else {
                if (alarm.getArrayLinkVideo() == null || alarm.getArrayLinkVideo().size() == 0) {
                    channelNo = alarm.getiChannelNum();
                } else {
                    channelNo = alarm.getArrayLinkVideo().get(0);
                }
            }
            if (currentHost.getChannels() == null) {
                return;
            }
            for (Channel channel : currentHost.getChannels()) {
                if (channel != null && channel.getiNum() == channelNo) {
                    currentChannel = channel;
                    break;
                }
            }
            if (currentChannel == null) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_channel_remoteplay_authority_no));
                return;
            }

            java.util.Calendar startCalendar = java.util.Calendar.getInstance();
            SimpleDateFormat originFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date originDate = null;
            if(alarm.getiAlarmTypeId() == 7){
                FaceAlarmInfo faceAlarmInfo = alarm.getFaceAlarmInfo();
                if (faceAlarmInfo != null) {
                    originDate = originFormatter.parse(faceAlarmInfo.getFaceAlarmTime());
                }
            } else {
                if (TextUtils.isEmpty(alarm.getEventTime())) {
                    originDate = originFormatter.parse(alarm.getDtTime());
                } else {
                    originDate = originFormatter.parse(alarm.getEventTime());
                }
            }
            if (originDate == null) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(originDate);
            TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(currentHost.getStrId(), calendar, false);
            long offset = 0;
            if (timeZoneDayLightBean != null) {
                //设备时区
                final TimeZone deviceTimeZone = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone());
                int deviceTimeZoneOffset = deviceTimeZone.getRawOffset();
                //应用时区
                final TimeZone appTimeZone = TimeZone.getDefault();
                int appTimeZoneOffset = appTimeZone.getRawOffset();
                offset = appTimeZoneOffset - deviceTimeZoneOffset;
            }
            startCalendar.setTimeInMillis(originDate.getTime() + offset+(TimeZone.getDefault().getOffset(originDate.getTime()) - TimeZone.getDefault().getRawOffset()));
            searchFileWithChannelNo(currentChannel.getiNum(), stream,  startCalendar);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wakes a sleeping low-power device first when needed; success and failure both go on the same
     * way: keep-alive for low-power devices, the start timer, and the timeout on the first start.
     */
    private void wakeDeviceStartAlarmPlay(){
        if (this.alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (currentHost == null) {
            BCLLog.e("currentHost == null");
            return;
        }
        if(isNeedCheckWake(currentHost.getStrId())){
            wakeDevice(currentHost.getStrId(), new WakeDeviceCallback() {
                @Override
                public void onWakeSuccess() {
                    if(currentHost==null){
                        return;
                    }
                    if (isLowPowerDevice(currentHost.getStrId())) {
                        startKeepLive(currentHost.getStrId());
                    }
                    startAlarmPlayTimer();
                    if(isFirstIn){
                        startPlayTimeOut();
                    }
                }

                @Override
                public void onWakeError() {
                    if(currentHost==null){
                        return;
                    }
                    if (isLowPowerDevice(currentHost.getStrId())) {
                        startKeepLive(currentHost.getStrId());
                    }
                    startAlarmPlayTimer();
                    if(isFirstIn){
                        startPlayTimeOut();
                    }
                }
            });
        }  else{
            if (isLowPowerDevice(currentHost.getStrId())) {
                startKeepLive(currentHost.getStrId());
            }
            startAlarmPlayTimer();
            if(isFirstIn){
                startPlayTimeOut();
            }
        }
    }

    /**
     * Starts cloud HLS playback of a file or URL at an offset in milliseconds from the file start;
     * returns -1 without a surface, otherwise the player's result.
     */
    private int startHlsPlayWithFileName(Channel channel, Calendar alarmStartTime, Calendar alarmEndTime,  String fileName, long duration) {
        if (mfrmAlarmRemotePlayView.getCurSurfaceView() == null) {
            BCLLog.e("mfrmAlarmRemotePlayView.getCurSurfaceView() == null");
            return -1;
        }
        if (null == this.player) {
            this.player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(), channel.getiNum(), stream);
            this.player.initWithFatherView(mfrmAlarmRemotePlayView.getCurSurfaceView());
            this.player.setHandler(realPlayHandler);
            this.player.setStopHaveLastFrame(false);
        }
        this.player.setVideoStream(stream);
        this.player.setVideoDecoderType(decoderType);
        setPlayerDefaultMute();
        String encryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, channel.getStrId());
        // Any earlier stream is stopped first so the player starts the file cleanly.
        this.player.stopPlayback();
        return this.player.startHlsPlayWithFileName(alarmStartTime, alarmEndTime, fileName, duration, encryptKey);
    }

    /**
     * Searches device recordings from 30 seconds before to 30 seconds after the alarm. The search
     * type is UTC when the device reports capability 1 and local time otherwise, including on
     * error. Record type 65535 is used unless a video server's kernel version chooses
     * RecordAllAlarm.
     */
    private void searchFileWithChannelNo(int channelNo, int streamType, final Calendar alarmTime) {
        if (mfrmAlarmRemotePlayView == null)
            return;

        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        if(player == null) {
            player = TDEasySDK.getInstance().createPlayer(alarm.getStrHostId(),channelNo,streamType);
            player.initWithFatherView(mfrmAlarmRemotePlayView.getCurSurfaceView());
            player.setHandler(realPlayHandler);
            player.setStopHaveLastFrame(false);
        }

        // The host is read here only to see whether it is a network video server.
        Host host = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());//搜索文件时需要判断此时是否为IP编码器
        if(player == null) {
            mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback_failed));
            videoPlayStatus = 3;
            return;
        }
        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));

        videoPlayStatus = 1;
        currentAlarmTime = alarmTime;

        setPlayerDefaultMute();

        // For an alarm at 10:00:00 the search runs from 09:59:30 to 10:00:30.
        final Calendar startTime = Calendar.getInstance();
        final Calendar stopTime = Calendar.getInstance();
        startTime.setTime(alarmTime.getTime());
        stopTime.setTime(alarmTime.getTime());
        startTime.add(Calendar.SECOND, -30);
        stopTime.add(Calendar.SECOND, 30);

        final int[] searchType = new int[1];
        tdEasyDevice.getFileDayMapUTCEnable(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int i) {
                if(i == 1){
                    searchType[0] = TDEnumeration.SearchType.SearchByUTCTime.getValue();
                }else {
                    searchType[0] = TDEnumeration.SearchType.SearchByTime.getValue();
                }
                //IP编码器检索录像时需要 个性化搜索类型
                final int[] recordType = {65535};
                if(host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
                    int finalSearchType = searchType[0];
                    tdEasyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if(TextUtils.isEmpty(s)){
                                findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                                return;
                            }
                            // Six characters after the "DVRS_V" prefix are read as the version,
                            // for example "13.1.0" from "DVRS_V13.1.0_build"; RecordAllAlarm is
                            // used when isGreaterThanVersion returns true for it against "13.0.0".
                            if(s.contains("DVRS_V") && s.length() > 12) {
                                String version = s.substring(6, 12);
                                boolean greater = isGreaterThanVersion(version,"13.0.0");
                                if (greater) {
                                    recordType[0] = TDEnumeration.RecordType.RecordAllAlarm.getValue();
                                }
                            }
                            findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                        }

                        @Override
                        public void onError(int i) {
                            findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                        }
                    });
                }else {
                    findPlaybackFileList(player,alarmTime, startTime, stopTime, searchType[0], recordType[0]);
                }
            }

            @Override
            public void onError(int i) {
                searchType[0] = TDEnumeration.SearchType.SearchByTime.getValue();
                final int[] recordType = {65535};
                if(host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()){
                    int finalSearchType = searchType[0];
                    tdEasyDevice.getKernelVersion(new TDSDKListener.TDGetDeviceKernelVersionCallBack() {
                        @Override
                        public void onSuccess(String s) {
                            if(TextUtils.isEmpty(s)){
                                findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                                return;
                            }
                            if(s.contains("DVRS_V") && s.length() > 12){
                                String version = s.substring(6, 12);
                                boolean greater = isGreaterThanVersion(version,"13.0.0");
                                if(greater){
                                    recordType[0] = TDEnumeration.RecordType.RecordAllAlarm.getValue();
                                }
                            }
                            findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                        }

                        @Override
                        public void onError(int i) {
                            findPlaybackFileList(player,alarmTime, startTime, stopTime, finalSearchType, recordType[0]);
                        }
                    });
                }else {
                    findPlaybackFileList(player,alarmTime, startTime, stopTime, searchType[0], recordType[0]);
                }
            }
        });
    }

    /**
     * Compares dotted versions part by part up to the shorter length and returns true only when
     * the second argument is higher at the first differing part: ("12.5.0", "13.0.0") gives true,
     * ("13.1.0", "13.0.0") gives false, and equal prefixes give false. A part that is not a number
     * throws NumberFormatException.
     */
    private boolean isGreaterThanVersion(String compare,String curVersion){
        if(TextUtils.isEmpty(compare) || TextUtils.isEmpty(curVersion)){
            return false;
        }

        // 使用正则表达式拆分版本号字符串，提取数字部分
        String[] compareParts = compare.split("\\.");
        String[] curParts = curVersion.split("\\.");

        // 比较每个部分的版本号
        int minLength = Math.min(compareParts.length, curParts.length);
        for (int i = 0; i < minLength; i++) {
            int compareNumber = Integer.parseInt(curParts[i]);
            int curNumber = Integer.parseInt(compareParts[i]);

            if (compareNumber > curNumber) {
                return true; // 第二个版本号大于第一个版本号
            } else if (compareNumber < curNumber) {
                return false; // 第二个版本号小于第一个版本号
            }
            // 如果相等，继续比较下一部分
        }
        return false;
    }

    /**
     * Asks the player for files in the search window and picks one to play. An error plays the
     * search window as it is; an empty list goes through the record and SD card checks.
     */
    private void findPlaybackFileList(TDPlayer player, final Calendar alarmTime, final Calendar startTime, final Calendar stopTime, int searchType, int recordType) {
        if (player == null)
            return;
        if (alarmTime == null)
            return;
        if (startTime == null)
            return;
        if (stopTime == null)
            return;
        player.findPlaybackFileList(alarmTime, startTime, stopTime, "", searchType, recordType, currentHost != null ? TimeZomeUtil.getCurrentTimeZone(this, currentHost.getStrId()) : null, false, new TDSDKListener.TDFindPlaybackFileListCallback() {
            @Override
            public void onError(int i, int i1) {
                startHardPlayByTime(startTime, stopTime);
                videoPlayStatus = 1;
            }

            @Override
            public void onSuccess(List<TDHardPlayFile> allHardPlayFiles, int realCount) {
                if(MfrmAlarmRemotePlayController.this.allHardPlayFiles != null) {
                    MfrmAlarmRemotePlayController.this.allHardPlayFiles.clear();
                }
                // With no files, P2P Pro IP cameras without recording enabled get the
                // not-supported text; all others check the SD card, which either shows a card
                // problem or plays the window anyway.
                if(allHardPlayFiles == null || allHardPlayFiles.isEmpty()) {
                    //文件列表为空，判断是否支持SD卡录像检索
                    if(!getRecordEnable(currentHost.getStrId())){
                        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_not_support_sd_card));
                    }else{
                        //判断SD卡异常
                        getSDEnable(currentHost, startTime, stopTime);
                    }
                    videoPlayStatus = 1;
                    return;

                }
                // The list is kept so a later "no file" message can pick the nearest file.
                MfrmAlarmRemotePlayController.this.allHardPlayFiles = allHardPlayFiles;
                List<TDHardPlayFile> tempLastOneFile = new ArrayList<>();

                boolean foundFile = false;

                // A file containing the alarm time is played whole; otherwise files starting
                // within 60 seconds of the alarm are candidates. With an alarm at 10:00:00, a file
                // starting 10:00:40 qualifies and one starting 09:58:00 does not.
                Calendar beforeCalendar = Calendar.getInstance();
                Calendar afterCalendar = Calendar.getInstance();
                beforeCalendar.setTime(alarmTime.getTime());
                afterCalendar.setTime(alarmTime.getTime());
                beforeCalendar.add(Calendar.SECOND, -60);
                afterCalendar.add(Calendar.SECOND, 60);

                for (TDHardPlayFile tdHardPlayFile : allHardPlayFiles) {
                    Calendar hardPlayStartTime = tdHardPlayFile.getCalendarStartTime();
                    Calendar hardPlayStopTime = tdHardPlayFile.getCalendarStopTime();
                    if (alarmTime.compareTo(hardPlayStartTime) >= 0
                            && alarmTime.compareTo(hardPlayStopTime) <= 0) {
                        startHardPlayByTime(hardPlayStartTime, hardPlayStopTime);
                        foundFile = true;
                        break;
                    } else {
                        if (hardPlayStartTime.compareTo(beforeCalendar) >= 0
                                && hardPlayStartTime.compareTo(afterCalendar) <= 0)
                            tempLastOneFile.add(tdHardPlayFile);
                    }
                }

                // Without a containing file the candidate starting nearest the alarm is played,
                // and with no candidates the search window is played.
                if (!foundFile) {
                    TDHardPlayFile tmpFile = selectLastOne(tempLastOneFile, alarmTime.getTimeInMillis());
                    if (tmpFile == null) {
                        startHardPlayByTime(startTime, stopTime);
                        videoPlayStatus = 1;
                    } else {
                        Calendar hardPlayStartTime = tmpFile.getCalendarStartTime();
                        Calendar hardPlayStopTime = tmpFile.getCalendarStopTime();
                        startHardPlayByTime(hardPlayStartTime, hardPlayStopTime);
                    }

                }

            }
        });
    }

    /**
     * Only P2P Pro IP cameras are asked for their record setting, and true needs it to equal 1;
     * other hosts, or unknown ones, count as able to record.
     */
    public boolean getRecordEnable(String hostId){
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        TDEasyDevice TDEasyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        if(host == null || TDEasyDevice == null){
            return true;
        }
        if(host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()){
            return true;
        }

        if(host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()){
            return true;
        }
        return TDEasyDevice.getRecordConfigEnable() == 1;
    }

    //从一组文件中 找到距离对齐时间最近的文件
    private TDHardPlayFile selectLastOne(List<TDHardPlayFile> tempLastOneFile, long midTimeStamp) {
        if(tempLastOneFile == null || tempLastOneFile.isEmpty())
            return null;

        TDHardPlayFile minFile = null;
        long minDiffTimeStamp = Long.MAX_VALUE;

        for(TDHardPlayFile file : tempLastOneFile) {
            Calendar fileStartCalendar = file.getCalendarStartTime();
            long startTimeInMillis = fileStartCalendar.getTimeInMillis();
            long absDiffInMillis = Math.abs(startTimeInMillis - midTimeStamp);
            // Strictly smaller differences win, so of two files equally far from the alarm the
            // first in the list is kept.
            if(absDiffInMillis < minDiffTimeStamp) {
                minFile = file;
                minDiffTimeStamp = absDiffInMillis;
            }
        }

        return minFile;
    }

    /**
     * Plays a device window and sizes the seek bar from it. With a cloudVod object the cloud begin
     * and end times are used where they parse, otherwise the given times; without one the given
     * times are copied.
     */
    private void startHardPlayByTime(Calendar startTime, Calendar stopTime) {
        if (alarm == null) {
            BCLLog.e("alarm == null");
            return;
        }
        alarmStartTime = Calendar.getInstance();
        alarmEndTime = Calendar.getInstance();
        if (cloudVod != null) {
            alarmStartTime = parseCalendarOrNull(cloudVod.getBeginTime());
            alarmEndTime = parseCalendarOrNull(cloudVod.getEndTime());
            if (alarmStartTime == null) {
                alarmStartTime = startTime;
            }
            if (alarmEndTime == null) {
                alarmEndTime = stopTime;
            }
        } else {
            alarmStartTime.setTime(startTime.getTime());
            alarmEndTime.setTime(stopTime.getTime());
        }

        // startTimeEx and timeLength are set before the start, so the first progress tick and any
        // seek measure from this window.
        startTimeEx = alarmStartTime.getTimeInMillis();
        timeLength = alarmEndTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
        mfrmAlarmRemotePlayView.initSeekBar(timeLength);

        // simpleSeek true makes sdkHardplayStart start a new playback instead of seeking the
        // running one.
        if (startHardPlayFromAlarmWithHost(currentHost, currentChannel, alarmStartTime,
                mfrmAlarmRemotePlayView.getCurSurfaceView(), stream, true)) {
            startUpdateProgressTimer();
        }

    }

    /**
     * Both lookups key on the alarm's host id; with no alarm the old values stay.
     */
    private void getHostByAlarmId() {
        if (alarm != null) {
            currentHost = TDDataSDK.getInstance().getHostById(alarm.getStrHostId());
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(alarm.getStrHostId());
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back in landscape returns to portrait and keeps the screen open; in portrait playback is
        // torn down and the screen closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (island) {
                onClickToPort();
            } else {
                onMoveUpDestroy();
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    //申请STORAGE权限  targetSdkVersion 33 及以上时不申请存储权限，直接判断容量
    public void showGetPicturePermissionDialog(){
        // With target and device API level both at 33 or above no storage permission is asked,
        // only free space; otherwise an explanation dialog comes first unless the permission is
        // already granted.
        if (getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            if(!TDDataSDK.getInstance().checkRecordSizeCanSave()){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
            }else{
                startCaptureWithType();
            }
        }else {
            if (PermissionUtils.isGranted("STORAGE")) {
                //权限已经申请并且开启后，才开始进行SD卡容量大小的判断
                if(!TDDataSDK.getInstance().checkRecordSizeCanSave()){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                }else{
                    startCaptureWithType();
                }
                return;
            }

            String storageHint = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content)) + "\n"
                    + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                    + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // The dialog is built once; OK saves the consent flag and asks for the permission, and
            // the links open the privacy and user agreement pages.
            if (pictureAlertDialog == null) {
                pictureAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppUtils.saveStoragePermission(MfrmAlarmRemotePlayController.this, true);
                        requestPicturePermission();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, storageHint);
            }
            pictureAlertDialog.show();
        }
    }

    //用户点击同意申请权限
    private void requestPicturePermission() { //申请读写权限
        // isRunPermission stays set while the system dialog is up, so onPause leaves playback
        // alone and the app-leave receiver pauses it instead.
        String[] permissions = new String[]{"STORAGE"};
        isRunPermission = true; //标记正在申请权限
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    // Granted and denied both go on to capture; a capture that cannot write fails
                    // inside it.
                    @Override
                    public void onGranted() {
                        startCaptureWithType();
                        isRunPermission = false;
                    }

                    @Override
                    public void onDenied() {
                        startCaptureWithType();
                        isRunPermission = false;
                    }
                })
                .request();
    }

    //申请STORAGE权限  targetSdkVersion 33 及以上时不申请存储权限，直接判断容量
    public void showGetRecordPermissionDialog(){
        // Same permission and free space steps as for captures, ending in startRecordWithType.
        if (getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            if(!TDDataSDK.getInstance().checkRecordSizeCanSave()){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
            }else{
                startRecordWithType();
            }
        }else {
            if (PermissionUtils.isGranted("STORAGE")) {
                //权限已经申请并且开启后，才开始进行SD卡容量大小的判断
                if(!TDDataSDK.getInstance().checkRecordSizeCanSave()){
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.am_transcoder_not_enough));
                }else{
                    startRecordWithType();
                }
                return;
            }

            String storageHint = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_record_permission_content)) + "\n"
                    + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                    + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            if (recordAlertDialog == null) {
                recordAlertDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        AppUtils.saveStoragePermission(MfrmAlarmRemotePlayController.this, true);
                        requestRecordPermission();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetRecordPermissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }
                }, storageHint);
            }
            recordAlertDialog.show();
        }
    }

    /**
     * 权限申请
     */
    private void requestRecordPermission() {
        // As for captures, the flag covers the system dialog and both outcomes try to start
        // recording.
        isRunPermission = true;
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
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

    /**
     * The receiver object is created once and registered for the app-leave action with
     * LocalBroadcastManager.
     */
    private void registerLifecycler() {
        if (null == lifecyclerReceiver) {
            lifecyclerReceiver = new LifecyclerBroadcastReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("dranonix.intent.action.ACTION_APP_LEAVE");
        LocalBroadcastManager.getInstance(this).registerReceiver(lifecyclerReceiver, mFilter);
    }

    private void unRegisterLifecycler() {
        if (null == lifecyclerReceiver) {
            BCLLog.e("lifecyclerReceiver == null");
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(lifecyclerReceiver);
    }

    /**
     * Handles every message a player created here sends. Failures stop the stream, completion
     * fixes the bar at the end, cloud errors switch to device playback, and "no file" tries the
     * nearest file found. It returns false for every message.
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
                // Playback over is ignored unless the player still reports playback; otherwise the
                // Timer is stopped, recording and sound closed, and the bar set to 100 percent.
                if (player == null || !player.getPlayBackStatus()) {
                    return false;
                }
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                stopRecord(false);//结束播放关闭声音
                if(player!=null){
                    player.closeSound();
                }
                if (mfrmAlarmRemotePlayView != null) {
                    mfrmAlarmRemotePlayView.updatePlayTime(timeLength, 100, timeLength);
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_HW_HARD_DECODER_ERROR.getValue()) {
                // A hardware decoder error switches to software decoding and restarts.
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
                // Nearest file from the last search, if any, is played; otherwise the missing-file
                // text is shown and the timeout cancelled so it does not overwrite it.
                TDHardPlayFile tdHardPlayFile = null;
                if (null != allHardPlayFiles && allHardPlayFiles.size() > 0 && null != currentAlarmTime) {
                    tdHardPlayFile = selectLastOne(allHardPlayFiles, currentAlarmTime.getTimeInMillis());
                }
                if (tdHardPlayFile == null) {
                    if (mfrmAlarmRemotePlayView != null) {
                        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_alarm_remote_play_file_not_exists));
                    }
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
                // A cloud URL failure clears the cloud file name, so startAlarmPlay goes down the
                // device path.
                if (mfrmAlarmRemotePlayView != null) {
                    mfrmAlarmRemotePlayView.setButtonBackgroundStatusClose();
                }
                if (null != player) {
                    player.stopPlayback();
                }
                isPlay = false;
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
                // Cloud playback failure marks the cloud as failed, so the restart below searches
                // the device.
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
                if(player==null || player.getSurfaceView()==null){
                    return false;
                }
                String ipTip;
                // Arg1 1 means too many playback paths: single-lens P2P Pro IP cameras get one
                // retry after 500 ms; the next full message resets the count and shows the
                // session-full text.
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
                    // Arg1 2 means too little bandwidth and only shows the bandwidth text.
                    ipTip = BCLStringUtils.getString(R.string.am_device_remoteplay_bandwidth_full);
                    if (mfrmAlarmRemotePlayView != null) {
                        mfrmAlarmRemotePlayView.updateState(ipTip);
                    }
                }
            } else if (msg.what == TDConstants.TDMessageCode.TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID.getValue()) {
                BCLLog.i("TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID");
                // From now on the progress Timer gets its time through the platform call.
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
        // stopRecord passes the save time text as fileTime and the channel's decryption password
        // as dir; isEvent decides whether the save hint is shown.
        RecordSingleThreadExecutor.getInstance().isShowVideoSaveHint(isEvent);
        RecordSingleThreadExecutor.getInstance().saveRecordRunnable(filePath, fileTime, dir);

    }

    /**
     * 保存图片到相册
     * @param picPath 截图文件路径
     * @param folderName 子文件夹名字
     */
    private void savePictureAlbum(String picPath, String folderName) {

        // Copies the capture into the album folder named by folderName.
        AlbumDownloadUtil.getInstance().savePictureAlbum(MfrmAlarmRemotePlayController.this, picPath, folderName);

    }

    /**
     * Sticky and on the main thread: a stop message posted before registration is delivered at
     * registration and tears playback down.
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
        // An unparsable string gives the current time instead of failing.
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

    private static Calendar parseCalendarOrNull(String datetime) {
        // Empty or unparsable text gives null, so startHardPlayByTime can fall back to the search
        // times.
        if (TextUtils.isEmpty(datetime)) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(datetime));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

   /**
    * Only ALI and P2P Pro IP cameras have their SD card checked; enabled card and recorder lead to
    * the disk check, and every other case or error plays the window anyway.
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

   /**
    * While logged in, a card count of 0 or an unformatted disk shows the matching text and sets
    * sdCardAnomalous, so the 30-second timeout leaves that text alone; other answers play the
    * window.
    */
   private void getSDDiskInfo(TDEasyDevice tdEasyDevice,Calendar startAlarmTime,Calendar endAlarmTime){
       if(tdEasyDevice==null){
           startHardPlayByTime(startAlarmTime,endAlarmTime);
           return;
       }
       if(TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()){//登录态
           tdEasyDevice.getSDDiskInfo(false, new TDSDKListener.TDGetSDDiskCallBack() {
               @Override
               public void onSuccess(DiskInfo diskInfo) {
                   if(diskInfo==null){
                       startHardPlayByTime(startAlarmTime,endAlarmTime);
                       return;
                   }
                   int diskcnt=diskInfo.getDiskcnt();
                   if(diskcnt==0){//0块解释为未插卡
                       sdCardAnomalous=true;
                       mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_no_SD_card));
                   }else{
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

    /**
     * Main-thread handler for progress ticks, stream button restore, orientation hand-back,
     * debounced seeks and sound sync.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESS_UPDATE_PLAY_TIME) {
                if (isMoveSeekBar) {
                    return;
                }

                Calendar selectCal = (Calendar) msg.obj;
                try {
                    // Elapsed time is the frame time minus startTime, floored at 0, and percent is
                    // its share of timeLength: frame 15000 ms past startTime with timeLength 60000
                    // gives 25 percent.
                    long l = CommonUtil.dateToString(CommonUtil.CalendarToStringEx(selectCal)) - startTime;
                    if (l < 0) l = 0;
                    float percent = ((float) l / (float) timeLength) * (float) 100.0;
                    progress = (long) percent;

                    // At 100 percent the Timer stops and recording and sound are closed, since the
                    // window is finished.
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


            } else if (msg.what == UPDATE_BOTTOM_BTN_STATUS) {
                mfrmAlarmRemotePlayView.setStreamView(stream, true);
                mfrmAlarmRemotePlayView.setStreamBtnEnable(true);
            } else if (msg.what == MESS_ORIENTATION_SENSOR) {
                //系统开启自动旋转时，恢复按传感器旋转屏幕
                if (ScreenUtils.isScreenAutoRotate(getApplicationContext())) {
                    // Gives orientation back to the sensor after a manual switch, but only with
                    // auto-rotate on.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                if (handler != null) {
                    handler.removeMessages(MESS_ORIENTATION_SENSOR);
                }
            } else if (msg.what == MESS_MOVE_UP_INTERVAL) {
                // Seeks in place when by-file playback is running; if that fails, or by-file is
                // not used, it stops and starts again at the chosen time.
                if (player == null) {
                    return;
                }
                Calendar selectCal = (Calendar) msg.obj;
                String decryptKey = null;
                if (currentChannel != null) {
                    decryptKey = TDDataSDK.getInstance().getVideoDecryptWithType(2, currentChannel.getStrId());
                } else {
                    decryptKey = "";
                }
                int result = -1;
                boolean hardPlayResult = false;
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
                // The progress Timer restarts when the seek, the stop or the restart returned
                // success.
                if (result == 0 || hardPlayResult) {
                    startUpdateProgressTimer();
                }

            } else if (msg.what == MESS_DELAY_OPEN_SOUND) {//音量控制
                // Sound follows the app setting: off when the setting says no sound, on otherwise;
                // without a context sound is opened.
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

    /**
     * Pauses playback when the app leaves the foreground during a permission request, the case
     * onPause skips, and keeps isOpen as it was so the resume logic sees the earlier state.
     */
    private class LifecyclerBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            this.action = intent.getAction();

            if ("dranonix.intent.action.ACTION_APP_LEAVE".equals(action)) {//当app处于非前台时
                // 当获取了权限 才可以做该操作
                if (isRunPermission) {
                    island = ScreenUtils.getScreenWidth(MfrmAlarmRemotePlayController.this) > ScreenUtils.getScreenHeight(MfrmAlarmRemotePlayController.this);//横屏
                    isOnPause = true;
                    boolean open = isOpen;//记录退出时播放状态
                    onClickPlayPause(true, 0, progress);
                    isOpen = open;
                }
            }
        }
    }
}
