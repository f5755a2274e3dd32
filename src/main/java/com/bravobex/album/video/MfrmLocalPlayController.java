/*
 * Plays one local recording file through an SDK local player and drives the playback screen
 * through view and decrypt-dialog callbacks. getBundleData reads the RecodeFile and sets fileType,
 * and onCreateFunc needs both because it creates the player with that fileType and reads the
 * record's title and path. Starting play always goes through startPlay, which schedules a 100 ms
 * timer that posts MESS_START_PLAY to MyHandler; the handler opens the file, reads the total
 * length and starts a one-second progress timer. That timer runs on its own thread, writes pos,
 * iCurTime and currentStartTime, then posts MESS_UPDATE_PLAY_TIME so the main thread refreshes the
 * time shaft or ends playback. Speed, step, reverse and pause state live in shared fields that
 * each button handler resets, and capture, sound and decrypt requests first check that the player
 * reports an active play.
 */
package com.bravobex.album.video;

import com.ixmedex.widget.bean.TimeShow;
import com.pellarel.common.util.CWLocalConfigUtil;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bravobex.R;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.AlbumDownloadUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives button, slider and sound callbacks from MfrmLocalPlayView and password confirm or
 * cancel callbacks from MdlgVideoEncryptController.
 */
public class MfrmLocalPlayController extends BaseController implements MfrmLocalPlayView.MfrmLocalPlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate {
    //更新进度
    public static final int MESS_UPDATE_PLAY_TIME = 0;
    //开始准备播放
    public static final int MESS_START_PLAY = 1;
    /**
     * Receives both SDK messages (registered with setHandler) and this class's own timer messages;
     * it is set to null on teardown so that late timer tasks skip sending.
     */
    private Handler handler;
    private static final int TIMER_SECOND = 1000;
    private MfrmLocalPlayView mfrmLoaclPlayView;
    /**
     * Progress timer and its task, created only by startUpdateProgressTimer and cancelled by
     * stopUpdateProgressTimer or stopPlay.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Wall-clock time of the current frame: the record's start date and time plus iCurTime
     * milliseconds.
     */
    private Calendar currentStartTime;
    /**
     * Progress as a percentage from 0 to 100. The progress task reads it from the SDK, a slider
     * drag sets it, playSuccess sets it to 100 at the end, and startPlay sets it to 0 so the next
     * start does not seek.
     */
    private float pos;
    /**
     * True while a storage permission request is in flight, so that the onPause caused by the
     * system dialog leaves playback alone.
     */
    private boolean isRunPermission;
    //抓图提示音播放器
    MediaPlayer mediaAudioPlayer = null;
    /**
     * Speed exponent: the multiple shown to the user is 2 to this power, so 0 is normal speed, 1
     * is 2x, 2 is 4x and 3 is 8x.
     */
    private int playSpeed = 0;
    //是否为倒序播放
    private boolean isPlayBackward = false;
    //0:不重新播放 1:最小化时没有暂停 2:最小化时暂停了
    private int isRestart = 0;
    //解码类型，1：软解（默认） 0：硬解
    private int decoderType = 1;
    //回放视频总时长
    private long timeLength = 0;
    //1:mp4文件 0:其他文件
    private int fileType = 0;
    private PermissionGetDialog pictureAlertDialog;
    //录像文件对象
    private RecodeFile recodeFile;
    /**
     * One-shot timer that delays the MESS_START_PLAY message by 100 ms; any pending one is
     * cancelled before a new one is scheduled.
     */
    private Timer startPlayTimer;
    private MdlgVideoEncryptController mdlgVideoDecrypt;
    /**
     * Keeps a second decrypt dialog from opening while one is up; it is set true when a dialog is
     * shown and false after a confirm.
     */
    private boolean isDecryptDialog;

    private final int FILE_TYPE_MP4 = 1;

    /**
     * Play time reported by the SDK, in milliseconds from the start of the file.
     */
    int iCurTime;
    /**
     * The last play time seen and how many consecutive updates repeated it, used to detect that
     * playback has stalled at the end.
     */
    private int iLastTime = 0;
    private int iEndSameTimes = 0;
    /**
     * True once stepping has put the player into step mode; playPause(true), startPlay and
     * stopPlay clear it.
     */
    private boolean stepState = false;
    private String capturetime;
    private TDLocalPlayer mTdLocalPlayer;
    /**
     * True while playing; the progress task does nothing while it is false, and onPause uses it to
     * decide how to resume.
     */
    private boolean isPlayPause = false;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_filemanage_localplay_controller);
        mfrmLoaclPlayView = findViewById(R.id.filemanage_localplay_view);
        mfrmLoaclPlayView.setDelegate(this);
        // Switches to a white status bar only when light status-bar mode could be applied.
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, Color.WHITE);
        }

        // Non-mp4 files get a resized frame layout before the player is created on the play
        // window.
        if (fileType == 0) {
            mfrmLoaclPlayView.changeFramLayoutSize();
        }

        mTdLocalPlayer = TDEasySDK.getInstance().createLocalPlayer(fileType, mfrmLoaclPlayView.getPlayWindowFragment());

        mediaAudioPlayer = MediaPlayer.create(getApplicationContext(), R.raw.zhuatu);
        handler = new MyHandler();
        // Routes SDK callbacks (encryption, decrypt failure, hardware decoder error) to MyHandler.
        mTdLocalPlayer.setHandler(handler);
        // A value of 0 selects hardware decoding and 1 selects software decoding; this affects the
        // fast-forward limit, capture support and how onResume restarts.
        decoderType = CWLocalConfigUtil.getCurrentDecoderType(this);
        try {
            mfrmLoaclPlayView.setTitleInfo(recodeFile);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Begins playback only on first creation, because startPlayVideo checks that isRestart is
        // still 0.
        startPlayVideo();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //读取最小化前是否播放
        if (isRestart == 1) {
            if (mfrmLoaclPlayView == null || !mfrmLoaclPlayView.isPlayState()) {
                return;
            }
            boolean isPse = false;
            // With hardware decoding, playback is stopped and reopened through the delayed
            // MESS_START_PLAY path, the same way startPlay does it, instead of being resumed. pos
            // is not reset here, so the handler seeks back to the old percentage.
            if (decoderType == 0) {
                stopPlay();
                isPse = true;
                if (startPlayTimer != null) {
                    startPlayTimer.cancel();
                    startPlayTimer = null;
                }
                //延时100毫秒后开始播放
                startPlayTimer = new Timer();
                startPlayTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            Message message = new Message();
                            message.what = MESS_START_PLAY;
                            handler.sendMessage(message);
                        }
                        if (startPlayTimer != null) {
                            startPlayTimer.cancel();
                            startPlayTimer = null;
                        }
                    }
                }, 100);
            }

            // With software decoding, the existing play session is simply resumed.
            if (!isPse) {
                playPause(true);
            }
            mfrmLoaclPlayView.setVideoPlayState(true);
        } else if (isRestart == 2) {
            //延时500毫秒后再次暂停播放
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playPause(false);
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //申请权限期间不做暂停处理
        if (isRunPermission) {
            return;
        }
        // Records the play state for onResume before playPause(false) below overwrites
        // isPlayPause.
        if (isPlayPause) {
            isRestart = 1;
        } else {
            isRestart = 2;
        }
        if (mfrmLoaclPlayView != null) {
            playPause(false);
            mfrmLoaclPlayView.setVideoPlayState(false);
        }
    }

    @Override
    protected void getBundleData() {
        recodeFile = (RecodeFile) getIntent().getSerializableExtra("bundleRecord");
        // Without a record, fileType keeps its default of 0.
        if (recodeFile == null) {
            BCLLog.e("listRecodeFile == null");
            return;
        }
        // Any occurrence of "mp4" in the path selects the mp4 player, even in a directory name;
        // for example "/x/a.mp4" gives 1 and "/x/a.dav" gives 0.
        if (recodeFile.getStrSavePath().contains("mp4")) {
            fileType = FILE_TYPE_MP4;
        } else {
            fileType = 0;
        }
    }

    /**
     * Called when the SDK reports an encrypted file. It first tries the password saved for this
     * channel under type 1, and shows the password dialog only if none is saved.
     */
    public void videoIsEncrypted() {
        if (recodeFile == null) {
            return;
        }
        if (!isDecryptDialog) {
            String channelId = recodeFile.getStrChannelId();
            String destPwd = TDDataSDK.getInstance().getVideoDecryptWithType(1, channelId);
            BCLLog.d(channelId, destPwd);
            if (destPwd == null || "".equals(destPwd)) {
                isDecryptDialog = true;
                mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
                mdlgVideoDecrypt.setDecryptDelegate(this);
                mdlgVideoDecrypt.showDialog();
            } else {
                boolean checkResult = mTdLocalPlayer.sdkLocalPlayVideoDecrypt(destPwd);
                BCLLog.d(BCLStringUtils.format("devVideoPwd:%s", checkResult));
                if (checkResult) {
                    BCLLog.e("devVideoPwd !=0");
                }
            }
        }
    }

    /**
     * Called when the SDK reports a failed decrypt. It shows a toast and then the password dialog,
     * unless a dialog is already open.
     */
    public void videoDecryptFailed() {
        if (!isDecryptDialog) {
            T.showShort(this, BCLStringUtils.getString(R.string.mm_video_encrypt_failed));
            isDecryptDialog = true;
            mdlgVideoDecrypt = new MdlgVideoEncryptController(this);
            mdlgVideoDecrypt.setDecryptDelegate(this);
            mdlgVideoDecrypt.showDialog();
        }
    }

    @Override
    public void onClickStepping() {
        mob("mine_localplay_step");
        if (!stepState) {
            //步进前先暂停播放
            playPause(false);
            mTdLocalPlayer.startLocalPlay(recodeFile.getStrSavePath(), false);
            playSpeed = 0;
            stepState = !stepState;
        }

        int iRet = mTdLocalPlayer.sdkPlayStep();
        if (iRet == -1) {
            BCLLog.e("iRet == -1");
            return;
        }
    }

    @Override
    public void onClickFastBackward() {
        mob("mine_localplay_backforward");
        if (isPlayBackward) {
            T.showShort(this, BCLStringUtils.getString(R.string.mm_filemanage_localplay_backward_already));
            return;
        }
        isPlayBackward = true;
        int iRet = mTdLocalPlayer.sdkPlayFastbackward();
        if (iRet == -1) {
            BCLLog.e("iRet == -1");
        }
        playSpeed = 0;
    }

    @Override
    public void onClickFastForward() {
        mob("mine_localplay_forward");
        try {
            long lFd = mTdLocalPlayer.getPlayStatus();
            if (lFd != -1) {
                BCLLog.e("playFd != -1");
            }
            if (decoderType == 0) {
                if (playSpeed + 1 > 1) {
                    playWithNormalSpeed();
                    return;
                }
            } else {
                if (playSpeed + 1 > 3) {
                    playWithNormalSpeed();
                    return;
                }
            }
            playSpeed++;
            // For example, playSpeed 2 gives a "4" toast and sends level 2 to sdkPlayFast.
            int speedStr = (int) Math.pow(2, playSpeed);
            ToastUtils.showShort(speedStr + BCLStringUtils.getString(R.string.mm_device_remoteplay_player_fast_mulriple));

            int iRet;
            iRet = mTdLocalPlayer.sdkPlayFast(playSpeed);
            if (iRet == -1) {
                BCLLog.e("iRet == -1");
            }
            isPlayBackward = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复正常倍速播放
     */
    private void playWithNormalSpeed() {
        if (mTdLocalPlayer == null) {
            BCLLog.e("playWithNormalSpeed:mTdLocalPlayer == null");
            return;
        }
        // Mp4 files return to normal speed with fast level 0, while other files are resumed
        // instead.
        if (fileType == FILE_TYPE_MP4) {
            mTdLocalPlayer.sdkPlayFast(0);
        } else {
            mTdLocalPlayer.resumeLocalPlay();
        }
        playSpeed = 0;
        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_remoteplay_player_normal));
    }

    @Override
    public void onClickPlayPause(boolean isPlayPause) {
        mob("mine_localplay_playpause");
        // Pausing, or playing from a position that is neither 0 nor the finished 100, is a plain
        // toggle. Playing after the end, or with the player at position 0, restarts from the
        // beginning with pos reset to 0.
        if ((mTdLocalPlayer.sdkPlayGetPos() != 0 && pos != 100) || !isPlayPause) {
            playPause(isPlayPause);
        } else {
            pos = 0;
            playSpeed = 0;
            startPlay(decoderType);
        }
    }

    /**
     * 播放或暂停录像
     *
     * @param isPause true:播放 false:暂停
     */
    private void playPause(boolean isPause) {
        long playFd = mTdLocalPlayer.getPlayStatus();
        if (playFd == -1) {
            BCLLog.d("playFd == -1");
            startPlay(decoderType);
            return;
        }
        if (isPause) {
            stepState = false;
            // Passing false resumes the already open file; sdkStartPlay passes true for the first
            // open.
            mTdLocalPlayer.startLocalPlay(recodeFile.getStrSavePath(), false);
            mfrmLoaclPlayView.setVideoPlayState(true);
        } else {
            mTdLocalPlayer.sdkPlayPause();
            mfrmLoaclPlayView.setVideoPlayState(false);
        }
        this.isPlayPause = isPause;
        // Starts the progress timer only when none is running, for example after stopPlay
        // cancelled it.
        if (timer == null && isPause) {
            startUpdateProgressTimer();
        }
        playSpeed = 0;
        isPlayBackward = false;
    }


    //开始本地播放
    private int sdkStartPlay() {
        String path = recodeFile.getStrSavePath();
        mfrmLoaclPlayView.getPlayWindowFragment().setVisibility(View.VISIBLE);
        int iRet = mTdLocalPlayer.startLocalPlay(path, true);
        if (fileType == FILE_TYPE_MP4) {
            if (mTdLocalPlayer != null) {
                //根据声音设置初始化静音状态
                mTdLocalPlayer.setPlayerDefaultMute(isVideoSoundPlay());
                // onClickSound also checks play status and records a statistics event, so it works
                // only after startLocalPlay has succeeded.
                onClickSound(isVideoSoundPlay());
            }
        } else {
            onClickSound(isVideoSoundPlay());
        }
        return iRet;
    }

    private boolean isVideoSoundPlay() {
        return CommonUtil.isVideoSoundPlay(this);
    }

    /**
     * Stops any current play and posts MESS_START_PLAY after 100 ms. It returns false only when
     * there is no play window; the actual start result is handled in MyHandler.
     */
    private boolean startPlay(int intent) {
        stepState = false;
        long playFd = -1;

        playFd = mTdLocalPlayer.getPlayStatus();
        // Resetting pos makes the MESS_START_PLAY handler skip its seek, so the file starts from
        // the beginning.
        pos = 0;
        if (playFd != -1) {
            BCLLog.e("playFd != -1");
            stopPlay();
        }

        if (mfrmLoaclPlayView.getPlayWindowFragment() == null) {
            BCLLog.e("mfrmLoaclPlayView.getSurfaceView() == null");
            return false;
        }

        if (startPlayTimer != null) {
            startPlayTimer.cancel();
            startPlayTimer = null;
        }
        //延时100毫秒后开始播放
        startPlayTimer = new Timer();
        // The task runs on the Timer thread, so it only posts a message; the player is opened on
        // the handler's thread.
        startPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    Message message = new Message();
                    message.what = MESS_START_PLAY;
                    handler.sendMessage(message);
                }
                if (startPlayTimer != null) {
                    startPlayTimer.cancel();
                    startPlayTimer = null;
                }
            }
        }, 100);

        return true;
    }

    /**
     * Replaces any running progress timer with one that fires immediately and then every 1000 ms.
     */
    private void startUpdateProgressTimer() {
        stopUpdateProgressTimer();

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                if (!isPlayPause) {
                    return;
                }

                pos = mTdLocalPlayer.sdkPlayGetPos();
                iCurTime = mTdLocalPlayer.sdkPlayGetPlayTime();
                // For example, a record starting at 10:00:00 with iCurTime 65000 gives a
                // currentStartTime of 10:01:05.
                Calendar calendar = CommonUtil.calendarFromString(recodeFile.getStrStartDate() + " " + recodeFile.getStrStartTime());
                long currentTime = calendar.getTimeInMillis() + iCurTime;
                Calendar currentCalendar = Calendar.getInstance();
                Date date = new Date();
                date.setTime(currentTime);
                currentCalendar.setTime(date);
                currentStartTime = currentCalendar;
                Message message = new Message();
                message.what = MESS_UPDATE_PLAY_TIME;
                if (handler != null) {
                    handler.sendMessage(message);
                } else {
                    BCLLog.e("handler = null");
                }
            }
        };

        // pos and iCurTime are written here on the timer thread and read by MyHandler on the
        // handler thread.
        timer.schedule(task, 0, TIMER_SECOND);

    }

    private void stopUpdateProgressTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Closes sound before stopping the SDK play, then cancels the progress timer so no update
     * reaches a stopped player. The pending startPlayTimer is left alone.
     */
    private void stopPlay() {
        /**
         * 此处只是作为一个判断
         */
        long playFd = -1;
        playFd = mTdLocalPlayer.getPlayStatus();
        if (playFd != -1) {
            BCLLog.e("playFd != -1");
        }

        // onClickSound(false) shows a toast instead of closing sound if no play is active.
        onClickSound(false);

        int iRet = mTdLocalPlayer.stopLocalPlay();
        if (iRet != 0) {
            BCLLog.e("iRet != 0 ");
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        mfrmLoaclPlayView.setVideoPlayState(false);
        stepState = false;
    }

    @Override
    protected void onDestroy() {
        // The handler check also detects that onClickBack already destroyed the player, so the
        // player is not stopped and destroyed twice.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            stopUpdateProgressTimer();
            if (startPlayTimer != null) {
                startPlayTimer.cancel();
                startPlayTimer = null;
            }
            mTdLocalPlayer.stopLocalPlay();
            TDEasySDK.getInstance().destroyLocalPlayer(mTdLocalPlayer);
        }
        if (mediaAudioPlayer != null) {
            mediaAudioPlayer.release();
            mediaAudioPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reports a named statistics event for each user action.
     */
    private void mob(String name) {
        StatisticManager.getInstance().onEvent(this, name);
    }

    @Override
    public void onClickCatchPicture() {
        mob("mine_localplay_catchpicture");
        // Capture requires an active play; otherwise a "not started" toast is shown.
        long lFd = mTdLocalPlayer.getPlayStatus();
        if (lFd == -1) {
            BCLLog.e("playFd == -1");
            T.showShort(this, BCLStringUtils.getString(R.string.mm_device_videoplay_nostartplay));
            return;
        }
        showGetPicturePermissionDialog();
    }

    //开启抓拍
    private void startCaptureWithType() {
        if (mTdLocalPlayer == null) {
            BCLLog.e("mTdLocalPlayer == null");
            return;
        }
        // Hardware decoding (0) does not support capture and only shows a tip.
        int decodeType = mTdLocalPlayer.getDecodeType();
        if (decodeType == 0) {
            T.showShort(this, BCLStringUtils.getString(R.string.mm_tip_decode_hard_no_support));
            return;
        }
        //连拍，获取截图数量
        SystemConfig sysConfig = TDDataSDK.getInstance().getSystemConfig();
        if (sysConfig == null) {
            BCLLog.e("sysConfig == null");
            return;
        }
        // Takes as many captures in a row as the system config's screenshot count. The shutter
        // sound and vibration run once after the loop, even when the count is 0.
        int capture_number = sysConfig.getScreenshots_number();
        for (int i = 0; i < capture_number; i++) {
            catchPicture();
        }

        playCatchPictureSound();
        FileUtils.setVibrator(this);
    }

    public void catchPicture() {
        // The phone's current time becomes both start and end time of the stored record and the
        // HH:MM:SS suffix of its name.
        final Client_DVR_TIME sysTime = getCurrentTime();
        //获取图片存放路径
        String path = getPictureName();
        String name = getFileName() + "(" + intFormat(sysTime.hour) + ":" + intFormat(sysTime.minute)
                + ":" + intFormat(sysTime.second) + ")";

        // A return of 0 means success. Only then is the refresh broadcast sent, the file checked,
        // the record added under the record file's channel, the picture copied to the album and a
        // media scan requested.
        int ret = mTdLocalPlayer.capturePicture(path);
        if (ret != 0) {
            BCLLog.e("catch picture failed");
        } else {
            //发送广播
            Intent intent = new Intent();
            intent.setAction("MfrmLocalPlayController");
            intent.putExtra("isNeedRefresh", true);
            sendBroadcast(intent);
            if (!FileUtils.isFileExists(path)) {
                BCLLog.e("!isFileExists(pic_path)");
                return;
            }
            int pic_size = FileUtils.getFileSize(path);
            TDDataSDK.getInstance().addRecordFile(name, path, sysTime, sysTime, pic_size, recodeFile.getStrChannelId(), 1, path);

            savePictureAlbum(path, name);
            //通知图库更新
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File file = new File(path);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        }
    }

    private String intFormat(int i) {
        // Pads to two digits: 7 gives "07" and 12 gives "12".
        return (i > 9 ? new StringBuilder("") : new StringBuilder("0")).append(i).toString();
    }

    /**
     * Builds PICTURE_PATH + recording name + "-" + a millisecond timestamp + "-l.jpg", and keeps
     * the timestamp in capturetime.
     */
    private String getPictureName() {
        String name = getFileName();
        Date data = new Date();
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        capturetime = simpleDate.format(data);
        String path = AppMacro.PICTURE_PATH + name + "-" + capturetime + "-l.jpg";

        return path;
    }

    /**
     * Strips the directory prefix selected by range, splits on '-', drops the trailing pieces (two
     * for range 1, one for range 0) and rejoins with '-'. For example, RECORDFILE_PATH +
     * "a-b-c.mp4" with range 0 gives "a-b". The path must start with the prefix and have enough
     * '-' pieces, because the final substring removes the trailing separator.
     */
    private String splitFileName(int range, String filename) {
        String fName = "";
        if (filename == null || filename.equals("")) {
            BCLLog.e("filename == null || filename.equals");
            return fName;
        }

        //0代表录像截图，1代表抓图
        if (range == 1) {
            filename = filename.substring(AppMacro.PICTURE_PATH.length(), filename.length());
            String[] split = filename.split("\\-");
            for (int i = 0; i < split.length - 2; i++) {
                fName = fName + split[i] + "-";
            }
        } else if (range == 0) {
            filename = filename.substring(AppMacro.RECORDFILE_PATH.length(), filename.length());
            String[] _split = filename.split("\\-");
            for (int i = 0; i < _split.length - 1; i++) {
                fName = fName + _split[i] + "-";
            }
        }
        return fName.substring(0, fName.length() - 1);
    }

    /**
     * 获取录像文件的文件名
     */
    private String getFileName() {
        // Treats the save path as a recording under RECORDFILE_PATH, using range 0.
        String fullUri = recodeFile.getStrSavePath();
        String oldFileName = splitFileName(0, fullUri);
        return oldFileName;
    }

    private void playCatchPictureSound() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        // Plays the shutter sound only when the system stream volume is above 0. If it is already
        // playing, it is rewound instead of started again.
        if (mediaAudioPlayer != null && currentVolume > 0) {
            if (mediaAudioPlayer.isPlaying()) {
                mediaAudioPlayer.seekTo(0);
            } else {
                mediaAudioPlayer.start();
            }
        }
    }

    private Client_DVR_TIME getCurrentTime() {
        TimeShow timeShow = new TimeShow();
        Client_DVR_TIME DVRTime = new Client_DVR_TIME();
        DVRTime.day = timeShow.getDay();
        // Copies TimeShow's fields and adds one to its month value.
        DVRTime.month = timeShow.getMonth() + 1;
        DVRTime.year = timeShow.getYear();
        DVRTime.hour = timeShow.getHour();
        DVRTime.minute = timeShow.getMinute();
        DVRTime.second = timeShow.getSecond();
        return DVRTime;
    }


    @Override
    public void onMoveTimeShaftChange(int nCurProgress) {
        mob("mine_localplay_onSliderValueChange");
        try {
            if (mTdLocalPlayer == null) {
                return;
            }
            //根据拖动的秒数计算播放进度百分比
            pos = timeLength > 0 ? (float) nCurProgress / ((float) timeLength / 1000) * 100 : 0;
            int iRet;
            iRet = mTdLocalPlayer.sdkPlaySetPos(pos);
            if (iRet != 0) {
                BCLLog.e("iRet != 0");
            }
            playSpeed = 0;
            isPlayBackward = false;
            // After seeking, speed and reverse are reset and playback is resumed.
            playPause(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickBack() {
        //停止播放
        stopPlay();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopUpdateProgressTimer();
        TDEasySDK.getInstance().destroyLocalPlayer(mTdLocalPlayer);
        finish();
    }

    @Override
    public void startPlayVideo() {
        if (isRestart == 0) {
            startPlay(decoderType);
        }
    }


    @Override
    public void onClickSound(boolean isOpen) {
        mob("mine_localplay_sound");
        long playFd = mTdLocalPlayer.getPlayStatus();
        if (playFd == -1) {
            T.showShort(this, BCLStringUtils.getString(R.string.mm_device_videoplay_nostartplay));
            return;
        }
        if (isOpen) {
            long wfd = mTdLocalPlayer.openSound();
            if (wfd != 0) {
                BCLLog.e("audio open failed");
                mfrmLoaclPlayView.setVoiceBtnImg(false);
            } else {
                mfrmLoaclPlayView.setVoiceBtnImg(true);
            }
        } else {
            int ret = mTdLocalPlayer.closeSound();
            if (ret != 0) {
                BCLLog.e("audio close failed");
                mfrmLoaclPlayView.setVoiceBtnImg(true);
            } else {
                mfrmLoaclPlayView.setVoiceBtnImg(false);
            }
        }
    }

    @Override
    public void onClickDialogCancel() {
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    @Override
    public void onClickDialogConfirm(final String devVideoPwd) {
        if (recodeFile == null) {
            return;
        }
        if (mTdLocalPlayer == null) {
            return;
        }
        boolean checkResult = mTdLocalPlayer.sdkLocalPlayVideoDecrypt(devVideoPwd);
        BCLLog.d(BCLStringUtils.format("%s,devVideoPwd:%s", recodeFile.getStrChannelId(), checkResult));
        if (checkResult) {
            TDDataSDK.getInstance().setVideoDecryptWithType(1, recodeFile.getStrChannelId(), devVideoPwd);
            if (mfrmLoaclPlayView != null) {
                mfrmLoaclPlayView.setVideoPlayState(true);
            }
        } else {
            BCLLog.e("devVideoPwd != 0");
        }
        isDecryptDialog = false;
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    /**
     * 播放成功
     */
    private void playSuccess() {
        BCLLog.i("play success");
        try {
            mfrmLoaclPlayView.updatePlayTime(timeLength, 100, timeLength);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //停止进度查询
        mfrmLoaclPlayView.setVideoPlayState(false);
        stopUpdateProgressTimer();

        iEndSameTimes = 0;
        pos = 100;
    }

    /**
     * 计算本地视频时长
     */
    public static int getLocalVideoDuration(String filePath) {
        int duration = 0;
        try {
            File file = new File(filePath);
            long fileSize = file.length();
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(filePath);
                long bitRate = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                long max = fileSize * 8;
                long min = bitRate;
                duration = (int) (max / min);
                duration *= 1000;
            } finally {
                mmr.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same teardown as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in onCreateFunc with the default constructor, so messages are handled on that
     * thread's looper. It handles the controller's timer messages and SDK callbacks.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESS_UPDATE_PLAY_TIME) {
                BCLLog.i("currentStartTime=" + CommonUtil.CalendarToStringEx(currentStartTime) + " pos=" + pos + " timeLength=" + timeLength + " iCurTime=" + iCurTime);
                CommonUtil.calendarFromString(recodeFile.getStrEndDate() + " " + recodeFile.getStrEndTime());
                // Counts repeats of a nonzero play time. Six identical readings, one second apart,
                // give 5 repeats and end playback; readings of 0 never count, so playback that has
                // not started yet is not ended.
                if (iLastTime == iCurTime && iCurTime != 0) {
                    iEndSameTimes++;
                } else {
                    iEndSameTimes = 0;
                }
                iLastTime = iCurTime;
                //播放时间连续5次未变化或进度达到100时结束播放
                if (iEndSameTimes >= 5 || (pos >= 100 && pos != TDConstants.TDMessageCode.TD_SDK_DEVICE_VIDEO_NOT_PLAY.getValue())) {
                    playSuccess();
                } else {
                    //倒放到0时则暂停
                    if (isPlayBackward && pos == 0) {
                        playPause(false);
                        mfrmLoaclPlayView.setVideoPlayState(false);
                    }
                    if (iCurTime > timeLength) {
                        playSuccess();
                    } else {
                        try {
                            mfrmLoaclPlayView.updatePlayTime(timeLength, pos, iCurTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (msg.what == MESS_START_PLAY) {
                // The percentage is truncated before the seek; for example, 42.7 seeks to 42. It
                // is nonzero only when pos was not reset, as in the hardware-decoding resume path
                // in onResume.
                int prePlaypos = (int) pos;
                int iRet = sdkStartPlay();
                if (prePlaypos != 0) {
                    mTdLocalPlayer.sdkPlaySetPos(prePlaypos);
                }
                // On failure, isPlayPause, the progress timer and the view state are left
                // unchanged.
                if (iRet == -1 || iRet == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_FAILED.getValue()) {
                    return;
                }
                isPlayPause = true;

                //开启更新进度定时器
                startUpdateProgressTimer();
                onClickSound(isVideoSoundPlay());
                mfrmLoaclPlayView.setVideoPlayState(true);
                // The time shaft gets a single segment built from the record's start and end
                // times.
                List<TDHardPlayFile> hardPlayFiles = new ArrayList<>();
                TDHardPlayFile hardPlayFile = new TDHardPlayFile();
                hardPlayFile.setStrStopTime(recodeFile.getStrEndTime());
                hardPlayFile.setStrStartTime(recodeFile.getStrStartTime());
                hardPlayFiles.add(hardPlayFile);
                // The SDK total time is used except for paths containing ".mp4", which take the
                // bitrate estimate from getLocalVideoDuration when it is available. timeLength is in milliseconds and
                // drives both the seek math and the end-of-play check.
                timeLength = mTdLocalPlayer.getLocalPlayTotalTime();
                if (recodeFile.getStrSavePath().contains(".mp4")) {
                    int localDuration = MfrmLocalPlayController.getLocalVideoDuration(recodeFile.getStrSavePath());
                    if (localDuration > 0) {
                        timeLength = localDuration;
                    }
                }
                mfrmLoaclPlayView.refreshTimeShaft(hardPlayFiles, timeLength);
            } else if (msg.what == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_VIDEO_ENCRYPT.getValue()) {
                videoIsEncrypted();
            } else if (msg.what == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_VDECRYPT_FAILED.getValue()) {
                videoDecryptFailed();
            } else if (msg.what == TDConstants.TDMessageCode.TD_SDK_HW_LOCAL_DECODER_ERROR.getValue()) {
                long lFd = mTdLocalPlayer.getPlayStatus();
                if (lFd != -1) {
                    stopPlay();
                }
                startPlay(1);
                decoderType = 1;
            }
        }
    }

    private void showGetPicturePermissionDialog() {
        // When both the target SDK and the device are at Android 13 or higher, the storage
        // permission is skipped and only free space is checked before capturing.
        if (getApplicationInfo() != null && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_tips_phone_space_not_enough));
                return;
            }
            startCaptureWithType();
            return;
        }
        if (!PermissionUtils.isGranted("STORAGE")) {
            // The permission dialog is built once and reused on later captures. Its links open the
            // protocol page with tag 1 (privacy policy) or tag 2 (user agreement).
            if (pictureAlertDialog == null) {
                String content = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_capture_permission_content));
                content += "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                        + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
                pictureAlertDialog = new PermissionGetDialog(this,
                        new PermissionGetDialog.DialogListener() {
                            @Override
                            public void onOk() {
                                // Saves the user's acceptance before asking the system for the
                                // permission.
                                AppUtils.saveStoragePermission(MfrmLocalPlayController.this, true);
                                requestPicturePermission();
                            }

                            @Override
                            public void onClickPrivate() {
                                BCLLog.a("[showGetPicturePermissionDialog]-onClickPrivate");
                                //隐私政策
                                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                            }

                            @Override
                            public void onClickUserArgment() {
                                BCLLog.a("[showGetPicturePermissionDialog]-onClickUserArgment");
                                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                            }
                        }, content);
            }
            pictureAlertDialog.show();
        } else {
            if (!TDDataSDK.getInstance().checkRecordSizeCanSave()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_tips_phone_space_not_enough));
                return;
            }
            startCaptureWithType();
        }
    }

    /**
     * 申请权限
     */
    private void requestPicturePermission() {
        String[] array = {"STORAGE"};
        isRunPermission = true;
        PermissionUtils.permission(array).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                startCaptureWithType();
                isRunPermission = false;
            }

            @Override
            public void onDenied() {
                //拒绝授权也进行抓拍
                startCaptureWithType();
                isRunPermission = false;
            }
        }).request();
    }

    /**
     * Hands the captured file and its display name to the album download utility.
     */
    private void savePictureAlbum(String path, String pictureName) {
        AlbumDownloadUtil.getInstance().savePictureAlbum(this, path, pictureName);
    }
}
