package com.ixmedex.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ixmedex.R;
import com.ixmedex.videoplay.MdlgVideoEncryptController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.captureview.ShowCapturePopupWindow;
import com.pellarel.captureview.ShowRecordCapturePopupWindow;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.common.vo.RecodeFile;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * 功能：告警设备远程回放界面
 */
public class MfrmAlarmRemotePlayController extends BaseActivity implements MfrmAlarmRemotePlayView.MfrmAlarmRemotePlayViewDelegate, MdlgVideoEncryptController.MdlgVideoDecryptDelegate, ShowCapturePopupWindow.ShowPictureViewDelegate, ShowRecordCapturePopupWindow.ShowPictureViewDelegate {
    private static MfrmAlarmRemotePlayController instance = null;
    private Host currentHost = null;//正在操作的Host
    private Alarm alarm = null;
    private Channel currentChannel = null;//当前通道
    private Calendar currentPlayTime;
    private int playState = -1;
    private int stream = 0;
    private Timer timer;

    private boolean isFirstIn;
    private int videoPlayStatus;//1正常，2卡断，3回放失败，4设备不在线
    private TDPlayer player;
    private TDEasyDevice tdEasyDevice;
    private int decoderType = 1;
    private long timeLength = 0;
    private boolean isOpen = false;
    private boolean isPlay;
    MediaPlayer mediaAudioPlayer = null;
    private boolean sdCardAnomalous;
    private boolean isPaySuccess = false;

    public boolean getTimeByPlat;
    public Calendar startPlayCalendar;
    private Calendar alarmStartTime = Calendar.getInstance();// 告警开始时间
    private Calendar alarmEndTime = Calendar.getInstance(); // 告警结束时间
    private Runnable playTimeOutRunnable;
    private Handler handler;
    private boolean isPlayComplete = false;
    private CloudVod cloudVod;

    private BroadcastReceiver broadcastReceiver;

    private MfrmAlarmRemotePlayView mfrmAlarmRemotePlayView;
    private MdlgVideoEncryptController mdlgVideoDecrypt;

    @Override
    protected void loadData() {
        isFirstIn = true;
        mediaAudioPlayer = MediaPlayer.create(this, R.raw.amzhuatu);
        handler = new MyHandler();
        // The screen stays on for as long as this page is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                // Type 1 carries channels removed from a host; the page closes only when the host
                // is this alarm's host and a removed channel has the current channel's number.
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
        // From API 33 the receiver is registered as not exported, so only this app's broadcasts
        // reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, filter);
        }
        getHostByAlarmId();
        if (currentHost != null) {
            // The download icon needs a cloud file name and a device that supports cloud; with no
            // current host the icon is left unchanged.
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
        if (handler != null && playTimeOutRunnable != null) {
            handler.removeCallbacks(playTimeOutRunnable);
        }
    }

    /**
     * 开始播放超时
     */
    private void startPlayTimeOut() {
        if (handler == null) {
            handler = new Handler();
        }
        if (playTimeOutRunnable == null) {
            playTimeOutRunnable = new Runnable() {
                @Override
                public void run() {
                    // The timeout does nothing after a successful payment or when the SD card is
                    // flagged anomalous, so those states keep their own message instead of the
                    // failure text.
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
        // The runnable is built once and reused, so stopPlayTimeOut can remove it by identity; if
        // nothing removes it, playback is stopped and marked failed 30 s after this call.
        handler.postDelayed(playTimeOutRunnable, 30 * 1000);
    }

    /**
     * 软硬解切换
     */
    private void changeSWVideo() {
        if (player == null) {
            return;
        }
        // Playback is stopped and restarted with decoder type 1, so the switch applies on the next
        // start.
        resetViewBtnStatus();
        player.stopPlayback();
        isPlay = false;
        decoderType = 1;
        player.setVideoDecoderType(1);
        startAlarmPlay();
    }

    @Override
    public void onClickDialogCancel() {
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    @Override
    public void onClickDialogConfirm(final String password) {
        if (currentChannel == null) {
            return;
        }
        if(alarm == null){
            BCLLog.e("alarm == null");
            return;
        }
        // End time rules: Ali and P2P Pro devices use the alarm end time (or now if it is null);
        // others use the alarm time plus the post-record seconds when both pre and post record are
        // set, for example 10:00:00 plus 30 gives 10:00:30; otherwise currentPlayTime plus 60 s.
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
        // By-file playback spans the whole local day of currentPlayTime and seeks inside it by
        // offset. For example, 14:30:15 gives start 00:00:00, end 00:00:00 the next day and offset
        // 52,215,000 ms. Milliseconds are not zeroed, so both ends keep those of currentPlayTime
        // and the offset is whole seconds.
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
        // The password is stored under type 2 for this channel after playback is requested;
        // videoDecryptFailed later clears it.
        TDDataSDK.getInstance().setVideoDecryptWithType(2, currentChannel.getStrId(), password);
        mfrmAlarmRemotePlayView.updateState(BCLStringUtils.getString(R.string.am_device_remoteplay_start_playback));
        if (mdlgVideoDecrypt.isShowing()) {
            mdlgVideoDecrypt.dismiss();
        }
    }

    /**
     * The first frame ends the start-up phase: the timeout is cancelled and the page marks itself
     * open and playing.
     */
    private void realPlayFirstFrame() {
        stopPlayTimeOut();
        mfrmAlarmRemotePlayView.setButtonBackgroundStatusOpen();
        isOpen = true;
        mfrmAlarmRemotePlayView.updateState("");
        mfrmAlarmRemotePlayView.setPlayViewsEnable(true);
        if (handler != null) {
            // Any pending 107 is removed before re-posting, so only one is queued and it fires 300
            // ms after the latest first frame or seek.
            handler.removeMessages(107);
            handler.sendEmptyMessageDelayed(107, 300);
        }
        isPlay = true;
        playState = 1;
    }

    @Override
    public void onClickToShowImageView(String path, String devId, String channelNo, String title) {
        // The timer is cancelled before leaving for the image page.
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
        // The detail page gets a one-element list and opens index 0.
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
     * Same steps as realPlayFirstFrame, except the play views are not re-enabled.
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
            handler.removeMessages(107);
            handler.sendEmptyMessageDelayed(107, 300);
        }
        isPlay = true;
        playState = 1;
    }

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
        // With no stored password no playback is attempted; the timeout is stopped so it cannot
        // overwrite the encrypted message with a failure.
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
            // The timeout starts before the decrypt request so a request that never yields a frame
            // still ends in the failure state.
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
        return currentHost!= null && currentHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                && !TextUtils.isEmpty(password) && password.length() > 8;
    }

    /**
     * 对视频解密失败一系列操作
     */
    private void videoDecryptFailed() {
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
        // Clearing to an empty string makes the next videoIsEncrypted show the encrypted state
        // instead of retrying the wrong password.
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
        // A missing auth provider leaves checkResult null, which is treated as allowed; only an
        // explicit refusal stops playback.
        if (checkResult != null && !checkResult.isCan()) {
            ToastUtils.showShort(checkResult.getMessage());
            return false;
        }
        // Only logon status 1 counts as online; otherwise status becomes 4 and the stream controls
        // are disabled.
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
            // Seek bar length is the cloud file duration, for example begin 10:00:00 and end
            // 10:02:30 give 150,000 ms; timeLength keeps the same value.
            mfrmAlarmRemotePlayView.initSeekBar(TimeUtils.string2Millis(cloudVod.getEndTime())-TimeUtils.string2Millis(cloudVod.getBeginTime()));
            timeLength = TimeUtils.string2Millis(cloudVod.getEndTime())-TimeUtils.string2Millis(cloudVod.getBeginTime());
            //offset 单位为毫秒，为当前播放的时间点 相对告警开始时间的毫秒数
            long offset = 0;
            if(currentPlayTime != null && alarmStartTime != null){
                // Offset example: alarm start 10:00:00 and current time 10:00:20 give 20,000 ms.
                // It stays 0 when either time is null.
                offset = currentPlayTime.getTimeInMillis() - alarmStartTime.getTimeInMillis();
            }
            String fileName = cloudVod.getFileName();
            //开启录像播放
            int playFd = startHlsPlayWithFileName(currentChannel, calendarFromString(cloudVod.getBeginTime()),
                    calendarFromString(cloudVod.getEndTime()), fileName, offset);
            // The completion flag is reset before the start result is checked, so a failed start
            // also clears it.
            isPlayComplete = false;
            // -1 from the HLS start means failure and sets status 3; any other value counts as
            // started.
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
            // The offset above was computed from the previous currentPlayTime; the passed calendar
            // only affects later calls.
            currentPlayTime = calendar;
            return isSuccess;
        }
    }
}
