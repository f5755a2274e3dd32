/*
 * Records a voice clip for one device channel, lets the user play it back, and delivers it to the
 * device. Intent extras and the resolved device are loaded first, then the supported recording
 * length is fetched. A record tap checks microphone permission, asks the device for a sample rate
 * and starts the recorder, while a 200 ms timer shows elapsed time and stops recording at the
 * limit. Upload may first package the raw file into a .box file, then takes one of two routes. On
 * ALI or P2PPRO connections the clip goes to a cloud URL and the device's download progress is
 * polled; on other connections it goes by multipart HTTP to an FTP service and the device is
 * notified with the FTP details. The sync button opens a channel picker whose result runs the same
 * upload for the chosen channels, with shared fields such as file paths, hasPackaged, fileName and
 * selectChannels carrying state between these steps.
 */
package com.LorsaLix.remotesetting.alertball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMMultiUpload;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.NoticeDevDownloadFileBean;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import com.torreZa.remotesetting.alertball.RsMfrmRecorderView;

/**
 * The recorder view reports its record, play, upload, sync and back taps through the delegate
 * methods implemented here.
 */
public class P2PV3DCMRecorderController extends BaseController implements RsMfrmRecorderView.MfrmRecorderViewDelegate {

    //录音配置相关
    List<TDChannelAuth> channelAuths;
    /**
     * Raw recording path built by getRecordFilePath; its extension follows voiceType.
     */
    private String recordFilePath;
    /**
     * Same base name as recordFilePath with a .box extension; packageSpeech writes it from the raw
     * file.
     */
    private String recordBoxFilePath;
    /**
     * Resolved in getBundleData; most entry points return early when it is null.
     */
    private TDEasyDevice easyDevice;
    private Host host;
    private String strProductId;
    /**
     * ftp_url, ftp_username and ftp_password are filled from the FTP upload response on a worker
     * thread, then read by notifyCamera and passed to the sync screen.
     */
    private String ftp_url;
    private String ftp_username;
    private String ftp_password;
    /**
     * channelNum is 1-based and falls back to 1 when the extra is missing; nvrSyncProgressType
     * selects which progress type is polled.
     */
    private int nvrSyncProgressType, channelNum = -1;
    /**
     * Name under which the device stored the downloaded clip; onDownSuccess sends it back as the
     * audio name.
     */
    private String deviceTempFileName;
    private RsMfrmRecorderView mfrmRecorderView;
    /**
     * Local playback handle; -1 means no playback is open.
     */
    private long FD_PLAYBACK = -1;
    /**
     * Recorder handle from startRecorder; -1 means starting failed.
     */
    private int FD_RECORDER = -1;
    private boolean isPlayback = false;
    private UploadInfoBroadcast uploadInfoBroadcast;
    /**
     * Prefix of every recorded, packaged and uploaded file name, also used as the audio name in
     * notifyCamera.
     */
    private String speechListPosition;
    /**
     * Cloud .box name requested for the upload; the broadcast receiver only reacts to device
     * events whose URL contains it.
     */
    private String fileName;            //文件名
    /**
     * A non-null updateDisposable means a recording is running; disposable is the once-a-second
     * download progress poll.
     */
    private Disposable updateDisposable, disposable;
    /**
     * Selects the file format: 1 gives .aac, 2 .amr, 3 .wav, and any other value keeps .aac.
     */
    private int voiceType = -1;
    /**
     * Result code from the sync screen that triggers an upload to the chosen channels.
     */
    private final int RESULT_CODE = 1;
    /**
     * Set by onClickSync so notifyCamera flags every channel in selectChannels instead of only
     * channelNum.
     */
    private boolean notifyAll = false;
    /**
     * Tells notifyCamera whether the .box file or the raw file was uploaded, so it measures the
     * right file size.
     */
    private boolean hasPackaged;
    private List<Channel> channels;
    private List<Channel> selectChannels;
    private TDLocalPlayer tdLocalPlayer;
    private Handler realPlayHandler;
    /**
     * Wall-clock start of the current recording; 0 means the first timer tick has not run yet, and
     * cancelTimer resets it.
     */
    private long delayTime;
    private AssAlertDialog alertDialog;
    /**
     * Message codes for InnerHandler, which carries results from upload and device callbacks back
     * to the thread that built the handler.
     */
    private static final int WHAT_NOTIFY_FAILED = 14;
    private static final int WHAT_NOTIFY = 15;
    private static final int WHAT_HIDE_PRO = 16;
    private static final int WHAT_DOWNLOAD_PROGRESS = 17;
    /**
     * Maximum recording length in seconds; starts at 20 and is replaced by the device's value when
     * the query succeeds.
     */
    private long startRecordTime = 20;  //录音界面剩余时间，按秒计算
    private Handler handler;
    /**
     * Progress state handled as a packaged file that is too large, judging by the message shown
     * for it.
     */
    private final int AUDIO_BOX_LARGE = 12;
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
        speechListPosition = bundle.getString("SpeechListPosition");
        channelNum = bundle.getInt("ChannelNum",-1);
        voiceType = bundle.getInt("VoiceType",-1);
        channels = (List<Channel>) bundle.getSerializable("channels");

        // -1 is the default of getInt above, so a missing extra selects channel 1.
        if (channelNum == -1) {
            channelNum = 1; //默认参数
        }

        // Prefers the device registered under the id plus "yk", and falls back to the plain id
        // when that device is absent or its logon status is not 1.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
        if (easyDevice == null) {
            return;
        }

        // channelAuths stays null when the device has none; upload then fails in
        // uploadFileToChannels but packages by default in onActivityResult.
        if (easyDevice.getChannelAuths() != null) {
            channelAuths = easyDevice.getChannelAuths();
        }
    }

    @Override
    protected void onCreateFunc(Bundle bundle) {
        // The view shows the default 20-second notice at once, and getIsSupportRecordTime
        // overwrites it if the device answers.
        setContentView(R.layout.p2pv3_dcm_activity_recorder);
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this,R.color.colorBlack));
        BarUtils.setStatusBarLightMode(this,false);

        mfrmRecorderView = (RsMfrmRecorderView) findViewById(R.id.rs_activity_recorder_view);
        mfrmRecorderView.setDelegate(this);
        mfrmRecorderView.setOtherBtnVisiable(false);
        mfrmRecorderView.setRecordNotice(startRecordTime);
        getIsSupportRecordTime();
        // InnerHandler is built here on the UI thread, so messages sent from upload callbacks and
        // the FTP worker thread run on that thread.
        handler = new InnerHandler();
        registDevStatusBroadcast();
    }

    /**
     * Shows progress while asking the device for its recording limit. On success, startRecordTime
     * also sets the auto-stop point in initTimer; on error the earlier value stays.
     */
    private void getIsSupportRecordTime() {
        if (easyDevice == null){
            BCLLog.e("easyDevice == null");
            return;
        }
        showMyProgressDialog();
        easyDevice.getIsSupportRecordTime(channelNum, new TDSDKListener.TDGetRecordTimeCallBack(){

            @Override
            public void onSuccess(int recordTime) {
                hiddenProgressDialog();
                startRecordTime = recordTime;
                mfrmRecorderView.setRecordNotice(startRecordTime);
            }

            @Override
            public void onError(int errCode) {
                //获取录音支持时间失败
                hiddenProgressDialog();
                mfrmRecorderView.setRecordNotice(startRecordTime);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Leaving the foreground stops a running recording, since updateDisposable is non-null only
     * while recording, and stops playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (updateDisposable != null) {
            stopRecorder();
        }
        if (isPlayback) {
            stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, stops both timers, deletes the recorded and packaged files, and
        // unregisters the receiver unless onDownSuccess already did. Nulling handler makes the
        // later null checks drop any late message.
        super.onDestroy();
        if (tdLocalPlayer != null) {
            TDEasySDK.getInstance().destroyLocalPlayer(tdLocalPlayer);
            tdLocalPlayer = null;
        }
        cancelTimer();
        deleteRecordFile();
        if(uploadInfoBroadcast != null){
            unregisterReceiver(uploadInfoBroadcast);
            uploadInfoBroadcast = null;
        }
        if (realPlayHandler != null){
            realPlayHandler.removeCallbacksAndMessages(null);
            realPlayHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onClickBack so a running recording gets the confirmation
        // dialog.
        if (keyCode == event.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickBack() {
        // While recording, asks before leaving; the dialog is built once and reused. Confirming
        // calls finish, and onPause then stops the recorder.
        if (updateDisposable != null) {
            if (alertDialog == null) {
                alertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        isPlayback = false;
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                },BCLStringUtils.getString(R.string.p2pv3_dcm_stop_recordremain));
            }
            alertDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClickPlay() {
        // Toggles playback on each tap; the play-end message from the player also lands here.
        if (!isPlayback) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    /**
     *  注册广播
     */
    private void registDevStatusBroadcast(){
        // Listens for device messages; UploadInfoBroadcast reacts only to event 80.
        uploadInfoBroadcast = new UploadInfoBroadcast();
        IntentFilter filters = new IntentFilter();
        filters.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // From Android 13, a receiver registered at runtime must declare whether it is exported.
        // This receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadInfoBroadcast, filters, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(uploadInfoBroadcast, filters);
        }
    }

    /**
     * 播放录音
     */
    private void startPlayback() {
        // Ignores a second start while playing, and closes a leftover handle before opening a new
        // one.
        if (isPlayback) {
            return;
        }
        if (FD_PLAYBACK != -1) {
            stopPlayback();
            FD_PLAYBACK = -1;
        }
        // The local player is made once, with a new FrameLayout, and is reused for later playbacks
        // until onDestroy releases it.
        if (tdLocalPlayer == null) {
            tdLocalPlayer = TDEasySDK.getInstance().createLocalPlayer(new FrameLayout(this));
        }

        if (realPlayHandler == null){
            // Play-end messages from the player go to LocalPlayHandelerCallBack, which resets the
            // play state.
            realPlayHandler = new Handler(new LocalPlayHandelerCallBack());
        }
        tdLocalPlayer.setHandler(realPlayHandler);
        // Plays the raw recording, not the .box file; a -1 handle means failure and leaves
        // isPlayback false.
        FD_PLAYBACK = tdLocalPlayer.startAudioRecordingPlay(voiceType, recordFilePath);
        if (FD_PLAYBACK == -1){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_amr_start_audio_play_fail));
        } else{
            isPlayback = true;
            mfrmRecorderView.setPlaybackState(true);
        }
    }

    /**
     * On the play-end code it calls onClickPlay, which with isPlayback true runs stopPlayback and
     * resets the button. Returning false lets the Handler's own handleMessage run too.
     */
    private class LocalPlayHandelerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_END.getValue()){
                onClickPlay();
            }
            return false;
        }
    }

    /**
     * 停止播放本地录音功能
     */
    private void stopPlayback() {
        // Runs only while playing, so repeated stop calls do nothing.
        if (!isPlayback) {
            return;
        }
        if (easyDevice == null){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_amr_start_audio_play_fail));
            return;
        }
        // The stop call returns a handle. A -1 result counts as failure and keeps isPlayback true
        // so another stop can be tried. Any other value counts as success and clears the handle.
        FD_PLAYBACK = tdLocalPlayer.stopAudioRecordingPlay(FD_PLAYBACK);
        if (FD_PLAYBACK == -1){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remoteplay_stop_playback_failed));
        } else {
            isPlayback = false;
            mfrmRecorderView.setPlaybackState(false);
            FD_PLAYBACK = -1;
        }
    }

    /**
     * 上传并同步录音文件
     */
    @Override
    public void onClickUpload() {
        // Adds the first channel matching channelNum to selectChannels, which onDownSuccess uses
        // to build the device's channel mask.
        if (easyDevice == null){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_amr_start_audio_play_fail));
            return;
        }
        if (selectChannels == null) {
            selectChannels = new ArrayList<>();
        }
        if (this.channels != null) {
            for (Channel channel : channels) {
                if (channel != null && channel.getiNum() == channelNum) {
                    selectChannels.add(channel);
                    break;
                }
            }
        }

        showMyProgressDialog();
        // A plain upload targets only channelNum; onClickSync sets it to true for multi-channel
        // delivery.
        notifyAll = false;

        //ALI、P2PPRO接入的NVS设备先获取语音能力
        if (
                host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() &&
                (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())
        ) {
            easyDevice.getDeviceSpeechAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {

                @Override
                public void onSuccess(int speechAbility) {
                    if (channelAuths == null || channelAuths.size() == 0) {
                        uploadFileToChannels();
                        return;
                    }
                    // Chooses the file to upload from channel channelNum's box-package flag: 0
                    // keeps the raw file, otherwise the .box file, which asyncUploadFileToChannels
                    // then packages before reading it.
                    asyncUploadFileToChannels(host.getiConnType(), channelAuths.get(channelNum - 1).getBoxPackage() == 0 ? recordFilePath : recordBoxFilePath);
                }

                @Override
                public void onError(int errCode) {
                    uploadFileToChannels();
                }
            });
        }
        else{
            uploadFileToChannels();
        }
    }

    /**
     * Path used when the ability query is skipped or fails; packageSpeech and uploadFiles continue
     * from here.
     */
    private void uploadFileToChannels() {
        // A box-package value of 0 means the raw recording is uploaded as is. Any other value
        // means it is packaged into the .box file first. A null or empty list fails the upload.
        if (channelAuths == null || channelAuths.size() == 0) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            return;
        }
        if (channelAuths.get(channelNum - 1).getBoxPackage() == 0){
            hasPackaged = false;
            uploadFiles(recordFilePath);
        }
        else{
            hasPackaged = true;
            packageSpeech();
        }
    }

    /**
     * Cloud upload for NVS devices: optionally packages, builds a .box name encoding every
     * authorised channel, gets an upload URL with the file's MD5, and PUTs the file.
     */
    private void asyncUploadFileToChannels(int iConnType, String uploadFile) {
        if (easyDevice == null){
            return;
        }

        // Packaging must finish before the upload path is read, because the caller may already
        // have chosen recordBoxFilePath.
        if (channelAuths.get(channelNum - 1).getBoxPackage() != 0) {
            hasPackaged = true;
            showMyProgressDialog();
            int errCode = easyDevice.packageSpeech(channelNum, voiceType, speechListPosition, recordFilePath, recordBoxFilePath);
            if (errCode == -1) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                return;
            }
        }

        String uploadPath = uploadFile;
        if (uploadPath == null || "".equals(uploadPath)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }
        //按每32个通道一组生成通道位掩码
        int[] chanSpeechAllot = new int[100];
        // Highest word index in use, so only words 0 through element appear in the name. Example:
        // channels 1 and 40 give word 0 = 1 and word 1 = 1 << 7 = 0x80, so the name is
        // "<position>-start-1-80-end-<seconds>.box".
        int element = 0;
        for (TDChannelAuth channelAuth : channelAuths) {
            int i = (channelAuth.getiNum() - 1) / 32;
            if (i > element) {
                element = i;
            }
            // Sets one bit per channel in 32-bit words: word (iNum - 1) / 32, bit (iNum - 1) % 32.
            // Example: channels 1 and 3 give word 0 = 0b101, written as "5" in the file name.
            chanSpeechAllot[i] = chanSpeechAllot[i] | 1 << (channelAuth.getiNum() - 1) % 32;
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append(speechListPosition);
        buffer.append("-start");
        // Each word is written in hex without leading zeros, one per dash-separated field.
        for (int i = 0; i < element + 1; i++) {
            buffer.append("-");
            buffer.append(Integer.toHexString(chanSpeechAllot[i]));
        }
        buffer.append("-end-");
        // The seconds timestamp makes each upload name unique across attempts.
        buffer.append(System.currentTimeMillis() / 1000);
        buffer.append(".box");
        fileName = buffer.toString();
        if ("".equals(fileName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }
        // Adds the channel matching channelNum again; onDownSuccess builds its mask from this
        // list.
        if (selectChannels == null) {
            selectChannels = new ArrayList<>();
        }

        for (Channel channel : channels) {
            if (channel != null && channel.getiNum() == channelNum) {
                selectChannels.add(channel);
                break;
            }

        }

        // The MD5 of the file about to be uploaded goes with the URL request.
        String checkMd5 = FileUtils.getFileMD5(new File(uploadPath));

        // The JSON answer carries uploadUrl for the PUT and, for P2PPRO, downloadUrl for the
        // device.
        TDDataSDK.getInstance().getSpeechUrlUrl(iConnType, easyDevice.getDeviceId(), fileName, com.mobile.basesdk.config.Enum.FileType.VoiceFile.getValue(), checkMd5, new TDDataSDKLisenter.listener() {

            @Override
            public void onSuccess(String jsonData) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String stUrl = jsonObject.optString("uploadUrl");
                    int code = OkHttpTool.getInstance().putSpeechFile(stUrl, uploadPath);
                    // Only HTTP 200 counts as uploaded. P2PPRO devices are then told to download
                    // the clip directly. ALI devices report through the event-80 broadcast, which
                    // matches the URL against fileName.
                    if (code == 200) {
                        if (iConnType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            String downloadUrl = jsonObject.optString("downloadUrl");
                            noticeDevDownloadSpeech(easyDevice.getDeviceId(), downloadUrl, channelNum);
                        }
                    } else {
                        // Failures go through handler so the progress dialog is hidden on the UI
                        // thread.
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                }
            }

            @Override
            public void onFailed(int errCode) {
                handler.sendEmptyMessage(WHAT_HIDE_PRO);
            }
        });
    }

    /**
     * 设备端下载文件
     *
     * @param deviceId  设备Id
     * @param url      URL
     * @param channelNo 语音通道
     */
    private void noticeDevDownloadSpeech(String deviceId, String url, int channelNo) {
        // Fails through WHAT_NOTIFY_FAILED when the id or URL is empty, or when no device is
        // registered under that id.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(url)) {
            BCLLog.e("noticeDevDownloadSpeech:StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }
        // The device is looked up again by id, and this local variable shadows the field.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.e("noticeDevDownloadSpeech:easyDevice == null");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }

        easyDevice.noticeDevDownloadFile(channelNo, url, com.mobile.basesdk.config.Enum.FileType.VoiceFile.getValue(), new TDSDKListener.TDNoticeDevDownloadFileListener() {
            @Override
            public void onSuccess(NoticeDevDownloadFileBean bean) {
                if (bean == null || bean.getLocalFileName() == null) {
                    BCLLog.e("noticeDevDownloadFile:bean == null || bean.getLocalFileName() == null");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                    return;
                }

                int updateId = bean.getUpdateId();
                deviceTempFileName = bean.getLocalFileName();
                String uri = bean.getUrl();
                // The device must echo the URL it was given; a mismatch is treated as failure.
                if (TextUtils.isEmpty(uri) || !uri.equals(url)) {
                    BCLLog.e("noticeDevDownloadFile:TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                    return;
                }
                // Non-NVS devices are polled as an upload; NVS devices as a download, which
                // onDownSuccess finishes with an extra notify step.
                nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceUploadType.getValue();
                if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceDownloadType.getValue();
                }
                downLoadProgress(nvrSyncProgressType, updateId);
            }

            @Override
            public void onError(int errCode) {
                if (handler != null) {
                    handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                }
                BCLLog.e("noticeDevDownloadFile:"+errCode);
            }
        });
    }

    /**
     * 同步录音文件
     */
    private void notifyCamera() {
        // Last step of the FTP route, reached through WHAT_NOTIFY once uploadFiles has stored the
        // FTP location and credentials.
        if (easyDevice == null){
            return;
        }

        RecordingAudioEx audio = new RecordingAudioEx();
        audio.setAudioName(speechListPosition);
        audio.setAudioUrl(ftp_url);
        audio.setFtpUname(ftp_username);
        audio.setFtpPwd(ftp_password);
        audio.setNewName("");
        // Reports the size of whichever file was uploaded; the size is cast to int.
        if (!hasPackaged) {
            File file = new File(recordFilePath);
            audio.setFileSize((int) file.length());
        } else {
            File file = new File(recordBoxFilePath);
            audio.setFileSize((int) file.length());
        }
        // One flag per channel for 256 channels, index n-1 for channel n. Example: channelNum 3
        // sets recordSpeechAllot[2] = 1.
        int[] recordSpeechAllot = new int[256];
        // After a sync, every channel chosen on the sync screen is flagged; without one, nothing
        // is sent.
        if (notifyAll) {
            if (selectChannels == null) {
                return;
            }
            audio.setChanNum(256);
            for (int i = 0; i < selectChannels.size(); i++) {
                recordSpeechAllot[selectChannels.get(i).getiNum() - 1] = 1;
            }
        } else {
            audio.setChanNum(256);
            recordSpeechAllot[channelNum - 1] = 1;
        }
        audio.setChannels(recordSpeechAllot);

        showMyProgressDialog();
        easyDevice.notifyCameraUpdateAudio(audio, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {
            @Override
            public void onSuccess(int errCode)
            {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_ok));
                // Success closes the screen, and onDestroy then deletes the local files.
                finish();
            }

            @Override
            public void onError(int errCode)
            {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int eventId, String[] perms, int[] results) {
        // A granted result for request 10 is fully handled here. A denied one skips the toast. Any
        // other request code shows the no-permission toast, and all non-consumed cases go on to
        // the base class.
        if (eventId == 10) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                return;
            }
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_no_authority));
        }
        super.onRequestPermissionsResult(eventId, perms, results);
    }

    /**
     * Base host for the FTP upload URL built in uploadFiles.
     */
    private String getDomain() {
        return AreaUtil.getDomain(this);
    }

    /**
     * Uploads filePath by one of two routes: the cloud route for ALI or P2PPRO connections, or
     * multipart HTTP to an FTP service, followed by notifyCamera.
     */
    private void uploadFiles(String uploadFile) {
        String filePath = uploadFile;
        if (filePath == null || "".equals(filePath)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }

        if (host == null) {
            BCLLog.e("uploadFiles:host == null");
            ToastUtils.showShort(getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }
        // Same channel-mask naming and cloud PUT as asyncUploadFileToChannels, but keyed by the
        // host's connection type.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            int[] chanSpeechAllot = new int[100];
            int chanSpeechAllotArraySize = 0;
            for (TDChannelAuth channelAuth : channelAuths) {
                int i = (channelAuth.getiNum() - 1) / 32;
                if (i > chanSpeechAllotArraySize) {
                    chanSpeechAllotArraySize = i;
                }
                // Sets bit (iNum-1) % 32 of word (iNum-1) / 32; for example, channel 33 sets bit 0
                // of word 1.
                chanSpeechAllot[i] = chanSpeechAllot[i] | 1 << (channelAuth.getiNum() - 1) % 32;
            }
            StringBuilder buffer = new StringBuilder();
            buffer.append(speechListPosition);
            buffer.append("-start");
            for (int i = 0; i < chanSpeechAllotArraySize + 1; i++) {
                buffer.append("-");
                buffer.append(Integer.toHexString(chanSpeechAllot[i]));
            }
            buffer.append("-end-");
            buffer.append(System.currentTimeMillis()/1000);
            buffer.append(".box");
            fileName = buffer.toString();
            if ("".equals(fileName)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                hiddenProgressDialog();
                return;
            }

            String checkMd5 = FileUtils.getFileMD5(new File(filePath));
            TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), easyDevice.getDeviceId(), fileName, com.mobile.basesdk.config.Enum.FileType.VoiceFile.getValue(), checkMd5, new TDDataSDKLisenter.listener() {

                @Override
                public void onSuccess(String jsonData) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String stUrl = jsonObject.optString("uploadUrl");
                        int code = OkHttpTool.getInstance().putSpeechFile(stUrl, filePath);
                        BCLLog.e("tyd--uploadUrl:" + stUrl);
                        BCLLog.e("tyd--uploadUrl-code:" + code);
                        // HTTP 200 is the only success code. P2PPRO continues with
                        // noticeDevDownloadSpeech, and ALI waits for the device broadcast.
                        if (code == 200) {
                            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                String downloadUrl = jsonObject.optString("downloadUrl");
                                noticeDevDownloadSpeech(easyDevice.getDeviceId(), downloadUrl, channelNum);
                            }

                        } else {
                            handler.sendEmptyMessage(WHAT_HIDE_PRO);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                        }
                    }
                }

                @Override
                public void onFailed(int errCode) {
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
                }
            });
        } else {
            // The FTP route names the file only by upload time in seconds, with no channel mask.
            final String finalFileName = System.currentTimeMillis()/1000 + ".box";
            // The multipart upload blocks, so it runs on its own thread and reports back through
            // handler messages.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    String url = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT +
                            "/wsp2p/rest/file/uploadFileToFtp?fileName=" + finalFileName;
                    HashMap<File,String> stringStringHashMap = new HashMap<>();
                    // The file is sent under the form field "files[]".
                    stringStringHashMap.put(new File(filePath),"files[]");
                    P2PV3DCMMultiUpload postDownUtil = new P2PV3DCMMultiUpload(url);
                    String result = postDownUtil.upload(stringStringHashMap);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // ret 0 means success. The content block gives the FTP path and
                        // credentials, and WHAT_NOTIFY then runs notifyCamera on the handler's
                        // thread.
                        if (jsonObject.getInt("ret") == 0) {
                            JSONObject bodyObject = jsonObject.getJSONObject("content");
                            ftp_url = bodyObject.getString("fullName");
                            ftp_username = bodyObject.getString("ftpUser");
                            ftp_password = bodyObject.getString("ftpPassword");
                            if (handler != null) {
                                handler.sendEmptyMessage(WHAT_NOTIFY);
                            }
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(WHAT_HIDE_PRO);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                        }
                    }
                }
            };
            thread.start();
        }
    }

    /**
     * Builds the .box file from the raw recording for channelNum and then uploads the .box file;
     * -1 from packageSpeech stops with a failure toast.
     */
    private void packageSpeech() {
        if (easyDevice == null){
            return;
        }
        showMyProgressDialog();
        int errCode = easyDevice.packageSpeech(channelNum, voiceType, speechListPosition, recordFilePath, recordBoxFilePath);
        if (errCode == -1) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            return;
        }

        uploadFiles(recordBoxFilePath);
    }

    /**
     * Time of the last accepted sync tap, used to ignore taps less than 500 ms apart.
     */
    private long clickSyncTime;

    /**
     * 全局同步录音文件
     */
    @Override
    public void onClickSync() {
        if (System.currentTimeMillis() - clickSyncTime < 500) {
            return;
        }
        // Set before the picker opens so a later notifyCamera flags the chosen channels;
        // onActivityResult clears it again when nothing is returned.
        notifyAll = true;
        clickSyncTime = System.currentTimeMillis();
        final Intent intent = new Intent(this, P2PV3DCMSynchronizeController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        // Put on the intent itself; putExtras below merges the bundle into the same extras, so the
        // sync screen receives both.
        intent.putExtra("StrProductId", strProductId);
        bundle.putString("SpeechListPosition", speechListPosition);
        bundle.putInt("ChannelNum", channelNum);
        bundle.putSerializable("channels", (Serializable) channels);
        bundle.putString("ftp_url", ftp_url);
        bundle.putString("ftp_username", ftp_username);
        bundle.putString("ftp_password", ftp_password);
        bundle.putBoolean("hasPackaged", hasPackaged);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No returned data means the picker was closed without a choice, so the multi-channel
        // state is dropped.
        if (data == null) {
            selectChannels = null;
            notifyAll = false;
            return;
        }
        if (resultCode == RESULT_CODE) {
            showMyProgressDialog();
            // The chosen channels replace selectChannels, so both notifyCamera and onDownSuccess
            // use the picker's selection.
            selectChannels = (List<Channel>) data.getSerializableExtra("list");

            if (channelAuths != null && channelAuths.size() > 0 ) {
                if ( channelAuths.get(channelNum - 1).getBoxPackage() == 0) {
                    hasPackaged = false;
                    uploadFiles(recordFilePath);
                } else {
                    hasPackaged = true;
                    packageSpeech();
                }
            }else {
                hasPackaged = true;
                packageSpeech();
            }
        }
    }

    /**
     * 录音功能
     */
    @Override
    public void onClickRecorder() {
        // Toggles on updateDisposable: null starts a new recording after the permission check,
        // non-null stops the running one.
        if (updateDisposable == null) {
            showGetAudioPremissionDialog();
        }
        else {
            stopRecorder();
        }
    }

    private void startRecorder() {
        if (host == null){
            return;
        }
        if (easyDevice == null){
            return;
        }

        // Asks the device for its sample rates and records with the second value. On error, ALI
        // and P2PPRO still use that value, and other connections record without a rate.
        easyDevice.getAudioSampleRateWithChannelNo(channelNum, new TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack() {

            @Override
            public void onSuccess(int audioTransformRate, int audioNameRate) {
                startRecordWithSampleRate(audioNameRate);
            }

            @Override
            public void onError(int audioTransformRate, int audioNameRate) {

                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()|| host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                    startRecordWithSampleRate(audioNameRate);
                } else {
                    startRecord();
                }
            }

        });
    }

    private void startRecord()
    {
        // Old files must be deleted before new paths are computed, because deleteRecordFile works
        // on the current paths; swapping the steps would keep the previous take's files.
        deleteRecordFile();
        getRecordFilePath();

        // A -1 handle means the recorder did not start, so the view stays in idle state and no
        // timer runs.
        FD_RECORDER = easyDevice.startRecorder(channelNum, voiceType, recordFilePath);
        if (FD_RECORDER == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_start_record_fail));
            return;
        }
        mfrmRecorderView.setOtherBtnVisiable(false);
        mfrmRecorderView.setRecorderState(true);
        initTimer();
    }

    private void deleteRecordFile() {
        FileUtils.deleteFiles(recordFilePath);
        FileUtils.deleteFiles(recordBoxFilePath);
    }

    /**
     * Builds both paths from one seconds timestamp. Example: position "2", voiceType 2 and
     * timestamp S give "2-S.amr" and "2-S.box" under the record folder.
     */
    private void getRecordFilePath() {
        long currenttime = System.currentTimeMillis()/1000;
        String recordFileName = StringUtils.format("%s-%d.aac",speechListPosition,currenttime);
        if (voiceType == 1)
        {
            recordFileName = StringUtils.format("%s-%d.aac",speechListPosition,currenttime);
        } else if (voiceType == 2)
        {
            recordFileName = StringUtils.format("%s-%d.amr",speechListPosition,currenttime);
        } else if(voiceType == 3) {
            recordFileName = StringUtils.format("%s-%d.wav",speechListPosition,currenttime);
        }

        recordFilePath = AppMacro.RECORDFILE_PATH + recordFileName;
        recordBoxFilePath = AppMacro.RECORDFILE_PATH + StringUtils.format("%s-%d.box",speechListPosition,currenttime);
    }

    /**
     * Same steps as startRecord, but the recorder gets the sample rate chosen in startRecorder.
     */
    private void startRecordWithSampleRate(int audioTransformRate){
        deleteRecordFile();
        getRecordFilePath();

        FD_RECORDER = easyDevice.startRecorder(channelNum, voiceType,audioTransformRate, recordFilePath);
        if (FD_RECORDER == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_start_record_fail));
            return;
        }
        mfrmRecorderView.setOtherBtnVisiable(false);
        mfrmRecorderView.setRecorderState(true);
        initTimer();
    }

    /**
     * Stops the recorder, shows the other buttons again, and cancels the timer. Cancelling nulls
     * updateDisposable, which marks recording as finished for onClickRecorder, onClickBack and
     * onPause.
     */
    private void stopRecorder() {
        if (host == null){
            return;
        }
        if (easyDevice == null){
            return;
        }

        FD_RECORDER = easyDevice.stopRecorder(voiceType, FD_RECORDER);

        mfrmRecorderView.setOtherBtnVisiable(true);
        mfrmRecorderView.setRecorderState(false);
        cancelTimer();
    }

    /**
     * Ticks every 200 ms from now, so five ticks make one second; bindToLifecycle ends the stream
     * with the screen.
     */
    private void initTimer() {
        cancelTimer();
        updateDisposable = Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                .compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        // The first tick records the start time, so elapsed time counts from the
                        // first tick, not from when the recorder started.
                        if (delayTime < 1) {
                            delayTime = System.currentTimeMillis();
                        }
                        long currentTime = System.currentTimeMillis() - delayTime;
                        // Shows only the seconds field of the elapsed time after a fixed "00:";
                        // for example, 12,340 ms shows "00:12".
                        mfrmRecorderView.updateTime("00:" + new SimpleDateFormat("ss").format(new Date(currentTime)));
                        // Stops once the tick count passes startRecordTime * 5. With 20 seconds,
                        // tick 101 stops it, about 20.2 s in.
                        if (number > startRecordTime*5) {
                            stopRecorder();
                        }
                    }
                });
    }

    /**
     * Ends both the recording timer and the progress poll, and resets delayTime so the next
     * recording restarts its clock.
     */
    private void cancelTimer() {
        if (updateDisposable != null) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
        delayTime = 0;
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Polls the device once a second, replacing any earlier poll.
     */
    private void downLoadProgress(final int nvrSyncProgressType, final int uploadId) {
        if (disposable != null){
            disposable.dispose();
        }
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        easyDevice.getDownLoadProgress(nvrSyncProgressType, uploadId, new TDSDKListener.TDGetDownLoadProgressCallBack() {

                            @Override
                            public void onSuccess(int state, int percentage) {
                                // State 1 waits for 100 percent, state 2 counts as done at once,
                                // state 3 fails, and state AUDIO_BOX_LARGE resets the recorder
                                // view; any other state keeps polling.
                                if (state == 1) {
                                    if (percentage >= 100 ) {
                                        onDownSuccess(nvrSyncProgressType);
                                    }
                                } else if (state == 2) {
                                    onDownSuccess(nvrSyncProgressType);
                                } else if(state == 3){
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                                }
                                else if(state == AUDIO_BOX_LARGE){
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    mfrmRecorderView.updateTime("00:00");
                                    mfrmRecorderView.setOtherBtnVisiable(false);
                                    mfrmRecorderView.setRecorderState(false);
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_audio_box_large));
                                }
                            }

                            // Errors are ignored, so polling keeps going until a handled state or
                            // the lifecycle ends it.
                            @Override
                            public void onError(int errCode) {
                            }
                        });
                    }
                });
    }

    /**
     * The download type needs one more device call to apply the clip to channels; the upload type
     * finishes at once.
     */
    private void onDownSuccess(int nvrSyncProgressType) {
        if (nvrSyncProgressType == com.mobile.basesdk.config.Enum.DownloadType.VoiceDownloadType.getValue()) {
            //下载成功
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            // An empty selection fails here, because the mask below would flag no channel.
            if (selectChannels == null || selectChannels.size() == 0) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                return;
            }
            // Packs channels into 32 words of 32 bits, up to channel 1024; higher channels are
            // skipped. Example: channels 1 and 33 give word 0 = 1 and word 1 = 1.
            int[] recordSpeechAllot = new int[32];
            for (Channel channel: selectChannels) {

                int element = (channel.getiNum() - 1)/ 32;
                if(element >= 32) {
                    continue;
                }
                recordSpeechAllot[element] = recordSpeechAllot[element] | 1 << (channel.getiNum() - 1) % 32;
            }
            RecordingAudioEx audio = new RecordingAudioEx();
            audio.setChannels(recordSpeechAllot);
            // Points the device at the name it reported for the downloaded file, not at the local
            // recording.
            audio.setAudioName(deviceTempFileName);
            easyDevice.notifyCameraUpdateAudio(audio,new TDSDKListener.TDNotifyCameraUpdateAudioCallBack(){

                @Override
                public void onSuccess(int errCode) {
                    P2PV3DCMRecorderController.this.nvrSyncProgressType = 3;
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    // Unregisters here so no further event-80 broadcast restarts polling, and
                    // nulls the field so onDestroy does not unregister twice.
                    if(uploadInfoBroadcast != null){
                        unregisterReceiver(uploadInfoBroadcast);
                        uploadInfoBroadcast = null;
                    }
                    hiddenProgressDialog();
                    // The toast is skipped if the screen is already closing.
                    if (!isFinishing()){
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_ok));
                    }

                    finish();
                }

                @Override
                public void onError(int errCode) {
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    hiddenProgressDialog();
                    if (!isFinishing()){
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                    }
                }
            });
        } else if (nvrSyncProgressType == com.mobile.basesdk.config.Enum.DownloadType.VoiceUploadType.getValue()) {
            // Upload-type progress counts as done when it completes, so the screen closes with a
            // success toast.
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            if(uploadInfoBroadcast != null){
                unregisterReceiver(uploadInfoBroadcast);
                uploadInfoBroadcast = null;
            }
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_ok));
            finish();
        }
    }

    /**
     * Handles event 80 from device messages, which gives UpdateId, LocalFileName and Url as JSON;
     * -100 is the default when no event is sent.
     */
    private class UploadInfoBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() == null) {
                return;
            }

            int iEvent = intent.getIntExtra("event", -100);
            String strInfo = intent.getStringExtra("info");
            if (iEvent == 80) {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(strInfo);
                int updateId = jsonObject.getIntValue("UpdateId");
                deviceTempFileName = jsonObject.getString("LocalFileName");
                String url = jsonObject.getString("Url");

                // Reacts only when the URL contains the .box name of this screen's upload, so
                // events for other files are ignored.
                if (!TextUtils.isEmpty(url) && !P2PV3DCMTextUtil.isEmpty(fileName) && url.contains(fileName)) {
                    nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceUploadType.getValue();
                    // Only NVS devices on ALI are polled with the download type; every other
                    // device is polled with the upload type.
                    if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                        nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceDownloadType.getValue();
                    }
                    downLoadProgress(nvrSyncProgressType, updateId);

                }
            }
        }
    }

    /**
     * Runs on the thread that created it in onCreateFunc, and turns message codes from background
     * callbacks into UI steps.
     */
    private class InnerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_NOTIFY_FAILED) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            }
            else if (msg.what == WHAT_NOTIFY) {
                notifyCamera();
            }
            else if (msg.what == WHAT_HIDE_PRO) {
                hiddenProgressDialog();
            } else if (msg.what == WHAT_DOWNLOAD_PROGRESS) {
                // Starts polling with type 3 and id 0.
                downLoadProgress(3, 0);
            }
        }
    }

    /**
     * 录音权限申请提示
     */
    private void showGetAudioPremissionDialog()
    {
        // With microphone permission already granted, recording starts at once; otherwise an
        // explanation dialog comes first.
        boolean haseRequest = PermissionUtils.isGranted("MICROPHONE");
        if (haseRequest) {
            startRecorder();
        } else{

            String strMessage = BCLStringUtils.getString(R.string.cl_tip_audio_permission_content);
            // The permission text, with the project name filled in, is followed by the agreement
            // and privacy notices, and the dialog links to both documents.
            strMessage = AppMacro.replaceProjectName(strMessage);

            strMessage = strMessage+ "\n"
                    + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                    + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

            PermissionGetDialog permissionGetDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onClickPrivate() {
                    // Tag 1 opens the privacy page and tag 2 the user agreement page in the same
                    // HTML screen.
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }

                @Override
                public void onOk() {
                    // Only confirming the explanation dialog triggers the system permission
                    // request.
                    requestRudioPremission();
                }
            },strMessage);

            permissionGetDialog.show();
        }
    }

    /**
     * 请求录音权限
     */
    private void requestRudioPremission() {
        // Granting starts recording; denial offers a shortcut to the app's system permission
        // settings.
        PermissionUtils.permission("MICROPHONE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                startRecorder();
            }
            @Override
            public void onDenied() {
                showSetAudioPermissionDialog();
            }
        }).request();
    }

    private void showSetAudioPermissionDialog()
    {
        // Confirming opens the system permission settings for this screen; cancelling does
        // nothing.
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(P2PV3DCMRecorderController.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.cl_audio_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }
}
