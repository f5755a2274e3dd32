/*
 * Records a voice clip through the device SDK, plays it back locally on request, and then uploads
 * it and asks the device to apply it to one or more channels. getBundleData resolves the host,
 * channel number, voice type and TDEasyDevice, and onCreateFunc asks the device for the longest
 * allowed recording and registers a receiver for device messages. Recording starts only after
 * microphone permission is held, and a 200 ms timer then drives the elapsed-time label and the
 * automatic stop. Upload takes one of two routes: an object-storage URL followed by polling the
 * device's download progress, or an FTP upload on a worker thread whose result returns through
 * InnerHandler. Fields such as fileName, hasPackaged, selectChannels, notifyAll and the two
 * Disposables are shared across these callbacks, so the order in which they are set matters.
 */
package com.torreZa.remotesetting.alertball;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMMultiUpload;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.bean.NoticeDevDownloadFileBean;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DownloadType;
import com.mobile.basesdk.config.Enum.FileType;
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

/**
 * Desc: 录音
 */
public class RsMfrmRecorderController extends BaseController implements RsMfrmRecorderView.MfrmRecorderViewDelegate {


    /**
     * Message codes for InnerHandler, posted from SDK and worker-thread callbacks: 14 shows the
     * failure toast, 15 runs notifyCamera, 16 only hides the progress dialog and 17 calls
     * downLoadProgress(3, 0).
     */
    private final static int WHAT_NOTIFY_FAILED = 14;

    private final static int WHAT_NOTIFY = 15;
    private final static int WHAT_HIDE_PRO = 16;

    private final static int WHAT_DOWNLOAD_PROGRESS = 17;
    /**
     * View that reports clicks back through the MfrmRecorderViewDelegate methods and shows the
     * recording and playback state.
     */
    private RsMfrmRecorderView mfrmRecorderView;

    /**
     * Read from the launch bundle and used without a null check in onClickUpload; getiConnType and
     * getiDevTypeId decide which upload and progress path is taken.
     */
    private Host host;

    private String strProductId;

    /**
     * One-based channel number. getBundleData turns -1 into 1, and the value is used as
     * channelAuths index channelNum - 1 and as the flag index in notifyCamera.
     */
    private int channelNum = -1;

    /**
     * Chooses the recording's extension in getRecordFilePath (1 aac, 2 amr, 3 wav; any other value
     * keeps .aac) and is passed to the recorder, the player and packageSpeech.
     */
    private int voiceType = -1;
    /**
     * The device reply in getIsSupportRecordTime overwrites this. initTimer stops recording once
     * the tick count exceeds startRecordTime * 5, so 20 s stops on tick 101, at about 20.2 s.
     */
    private long startRecordTime = 20;    //可录制音频的最大时长 s

    /**
     * Playback handle returned by startAudioRecordingPlay. -1 means that nothing is playing or
     * that the start failed.
     */
    private long FD_PLAYBACK = -1;

    /**
     * Recorder handle from startRecorder, where -1 means the start failed. stopRecorder stores the
     * value that stopRecorder returns.
     */
    private int FD_RECORDER = -1;

    /**
     * Set only after the SDK call succeeds, so onClickPlay can use it to pick between starting and
     * stopping.
     */
    private boolean isPlayback = false;//所播放的音频是否是已经在播放

    /**
     * Channel list from the bundle. It is searched for the entry whose getiNum() equals channelNum
     * and is forwarded unchanged to the sync screen.
     */
    private List<Channel> channels;

    /**
     * Target channels. onClickUpload and asyncUploadFileToChannels add the current channel, and
     * onActivityResult replaces the list with the sync screen's result; notifyCamera and
     * onDownSuccess read it.
     */
    private List<Channel> selectChannels;

    private TDEasyDevice easyDevice;    //主设备

    /**
     * Raw recording path under AppMacro.RECORDFILE_PATH, built by getRecordFilePath. It stays null
     * until the first recording starts.
     */
    private String recordFilePath;

    /**
     * Packaged .box path that shares its base name and timestamp with recordFilePath;
     * packageSpeech writes it.
     */
    private String recordBoxFilePath;

    /**
     * Created on the first playback and given to the local player, so LocalPlayHandelerCallBack
     * can react to the end-of-playback message.
     */
    private Handler realPlayHandler;
    /**
     * Local file name that the device reports after a download notice or a device broadcast.
     * onDownSuccess uses it as the audio name.
     */
    private String deviceTempFileName;
    /**
     * Created on the first playback around a new, unattached FrameLayout, reused afterwards, and
     * released through destroyLocalPlayer in onDestroy.
     */
    private TDLocalPlayer tdLocalPlayer;

    /**
     * Result code from the sync screen that makes onActivityResult start an upload.
     */
    private final int RESULT_CODE = 1;

    /**
     * Recording timer subscription. A non-null value means a recording is running;
     * onClickRecorder, onClickBack and onPause test it for exactly that.
     */
    private Disposable updateDisposable;

    /**
     * Prefix for the recording file names and the upload object name, and the audio name sent in
     * notifyCamera.
     */
    private String speechListPosition;

    /**
     * InnerHandler that carries results from worker threads and SDK callbacks to the main thread.
     * onDestroy sets it to null, which is why most posting sites check it first.
     */
    private Handler handler;
    /**
     * Per-channel authorisation list from the device. getBoxPackage() of entry channelNum - 1
     * decides whether the file is packaged, and every entry's getiNum() feeds the bitmask in the
     * upload name.
     */
    List<TDChannelAuth> channelAuths;

    /**
     * Filled from the FTP upload response (fullName, ftpUser, ftpPassword) on the worker thread in
     * uploadFiles. notifyCamera reads these values, and onClickSync forwards them to the sync
     * screen.
     */
    private String ftp_url;
    private String ftp_username;
    private String ftp_password;

    /**
     * Created on the first back press during a recording and reused afterwards.
     */
    private AssAlertDialog alertDialog;    //在录音过程中退出activity用的提示dialog
    /**
     * Registered in onCreateFunc. It is unregistered after a successful upload or in onDestroy,
     * and the null check keeps that to a single unregister.
     */
    private UploadInfoBroadcast uploadInfoBroadcast;
    /**
     * One-second download-progress poll started by downLoadProgress; cancelTimer disposes it as
     * well.
     */
    private Disposable disposable;

    /*** 标识是否是向所有通道同步，默认为false */
    private boolean notifyAll = false;

    /**
     * True when the upload used the .box file. notifyCamera reads it to pick the file whose size
     * it reports, and onClickSync forwards it.
     */
    private boolean hasPackaged;

    /**
     * Upload object name of the form "<position>-start-<hex words>-end-<seconds>.box".
     * UploadInfoBroadcast only acts on device messages whose Url contains it.
     */
    private String fileName;

    /**
     * 0 means that the timer has not started counting. The first tick stores the current time, and
     * cancelTimer resets the value to 0.
     */
    private long delayTime;//默认一开始的时间戳

    /*** 要下载同步文件的方式，前面是请求现场到box,还是直接box服务器到现场**/
    private int nvrSyncProgressType;

    /**
     * Holds 12, the same value as the status literal that downLoadProgress checks for its
     * oversized-box branch.
     */
    private final int AUDIO_BOX_LARGE = 12;

    /**
     * Time in milliseconds of the last accepted sync click; onClickSync ignores clicks that come
     * within 500 ms of it.
     */
    private long clickSyncTime = 0;

    @Override
    protected void getBundleData() {
        // With no intent or no extras every field keeps its default, including channelNum -1 and a
        // null host and easyDevice, and most actions then return early.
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
        // Extras missing from the bundle leave host, strProductId, speechListPosition and channels
        // null, and channelNum and voiceType at -1.
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        speechListPosition = bundle.getString("SpeechListPosition");
        channelNum = bundle.getInt("ChannelNum", -1);
        voiceType = bundle.getInt("VoiceType", -1);
        channels = (List<Channel>) bundle.getSerializable("channels");

        // A missing channel falls back to channel 1, so the later channelNum - 1 index becomes 0.
        if (channelNum == -1) {
            channelNum = 1;
        }

        // The device registered as the product id plus "yk" is tried first. The plain id is used
        // when that device is absent or its getDeviceLogonStatus() is not 1, and the plain lookup
        // may itself return null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
        if (easyDevice == null) {
            return;
        }
        // channelAuths stays null when the device returns none; uploadFileToChannels then fails
        // with a toast.
        if (easyDevice.getChannelAuths() != null) {
            channelAuths = easyDevice.getChannelAuths();
        }

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The view starts with the default 20 s notice, and getIsSupportRecordTime replaces it
        // once the device answers.
        setContentView(R.layout.rs_activity_recorder);
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorBlack));
        BarUtils.setStatusBarLightMode(this, false);
        mfrmRecorderView = findViewById(R.id.rs_activity_recorder_view);
        mfrmRecorderView.setDelegate(this);
        // The other buttons stay hidden until a recording has been stopped, because only
        // stopRecorder shows them again.
        mfrmRecorderView.setOtherBtnVisiable(false);
        mfrmRecorderView.setRecordNotice(startRecordTime);
        getIsSupportRecordTime();

        // The no-argument Handler binds to the looper of the creating thread, so InnerHandler
        // messages are handled on the main thread.
        handler = new InnerHandler();
        registDevStatusBroadcast();
    }

    /**
     * Desc 获取是否支持可录单条音频最大时长
     */
    private void getIsSupportRecordTime() {
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        // The progress dialog covers the device query, and both callbacks hide it.
        showMyProgressDialog();
        // On success the device value in seconds replaces startRecordTime, which also moves the
        // auto-stop point in initTimer. On error the previous value stays in place and is shown
        // again.
        easyDevice.getIsSupportRecordTime(channelNum, new TDSDKListener.TDGetRecordTimeCallBack() {
            @Override
            public void onSuccess(int seconds) {
                hiddenProgressDialog();
                startRecordTime = seconds;
                mfrmRecorderView.setRecordNotice(startRecordTime);
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                mfrmRecorderView.setRecordNotice(startRecordTime);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running recording timer means a recording is in progress. Both it and any playback are
        // stopped when the screen pauses, so neither keeps running afterwards.
        if (updateDisposable != null) {
            stopRecorder();
        }

        if (isPlayback) {
            stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, stops both subscriptions, deletes the raw and .box files, and
        // unregisters the receiver if it is still registered.
        if (tdLocalPlayer != null) {
            TDEasySDK.getInstance().destroyLocalPlayer(tdLocalPlayer);
            tdLocalPlayer = null;
        }
        cancelTimer();
        // The recordings are temporary, so both files are removed when the screen is destroyed.
        deleteRecordFile();
        if (uploadInfoBroadcast != null) {
            unregisterReceiver(uploadInfoBroadcast);
            uploadInfoBroadcast = null;
        }
        if (realPlayHandler != null) {
            realPlayHandler.removeCallbacksAndMessages(null);
            realPlayHandler = null;
        }

        // Setting the handler to null makes the null-checked posts from late callbacks skip their
        // messages.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through onClickBack, so a running recording asks for confirmation
        // first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickBack() {
        // While the recording timer runs, a confirm dialog is shown. Its OK finishes the screen,
        // and onPause then stops the recorder because updateDisposable is still set.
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
                }, BCLStringUtils.getString(R.string.dcm_stop_recordremain));
            }
            alertDialog.show();
        } else {
            finish();
        }

    }

    @Override
    public void onClickPlay() {
        // This is also called from LocalPlayHandelerCallBack when playback ends, which switches
        // the state back to stopped.
        if (!isPlayback) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    private void registDevStatusBroadcast() {
        // Listens for the device-message action. RECEIVER_NOT_EXPORTED means that only this app
        // can deliver broadcasts to the receiver.
        uploadInfoBroadcast = new UploadInfoBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        ContextCompat.registerReceiver(this, uploadInfoBroadcast, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void startPlayback() {
        // A second start while already playing is ignored, and any leftover handle is reset to -1
        // before a new play.
        if (isPlayback) {
            return;
        }
        if (FD_PLAYBACK != -1) {
            stopPlayback();
            FD_PLAYBACK = -1;
        }

        // The player and its Handler are created once and reused for later playbacks.
        if (tdLocalPlayer == null) {
            tdLocalPlayer = TDEasySDK.getInstance().createLocalPlayer(new FrameLayout(this));
        }
        if (realPlayHandler == null) {
            realPlayHandler = new Handler(new LocalPlayHandelerCallBack());
        }
        tdLocalPlayer.setHandler(realPlayHandler);
        // Plays the raw recording in the format given by voiceType. A -1 handle shows a toast and
        // leaves isPlayback false.
        FD_PLAYBACK = tdLocalPlayer.startAudioRecordingPlay(voiceType, recordFilePath);
        if (FD_PLAYBACK == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_amr_start_audio_play_fail));
        } else {
            isPlayback = true;
            mfrmRecorderView.setPlaybackState(isPlayback);
        }
    }

    private void stopPlayback() {
        if (!isPlayback) {
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_amr_start_audio_play_fail));
            return;
        }
        // A -1 result keeps isPlayback true so that the next click tries to stop again; otherwise
        // the state and the handle are cleared.
        FD_PLAYBACK = tdLocalPlayer.stopAudioRecordingPlay(FD_PLAYBACK);
        if (FD_PLAYBACK == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remoteplay_stop_playback_failed));
        } else {
            isPlayback = false;
            mfrmRecorderView.setPlaybackState(isPlayback);
            FD_PLAYBACK = -1;
        }
    }

    @Override
    public void onClickUpload() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_amr_start_audio_play_fail));
            return;
        }

        // Adds the entry whose getiNum() equals channelNum; the loop stops at the first match.
        if (selectChannels == null) {
            selectChannels = new ArrayList<>();
        }

        if (channels != null) {
            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                int curChn = channel.getiNum();
                //当前通道信息
                if (curChn == channelNum) {
                    selectChannels.add(channel);
                    break;
                }
            }
        }

        showMyProgressDialog();
        // false selects the single-channel branch of notifyCamera; onClickSync sets it to true.
        notifyAll = false;

        //传对象存储
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() &&
                (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {

            // Applies only to NetVideoServer hosts on ALI or P2PPRO. Both callbacks continue to an
            // upload and the abilityStatus value is not read, and the async path is used only when
            // channelAuths has entries.
            easyDevice.getDeviceSpeechAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int abilityStatus) {
                    if (channelAuths == null || channelAuths.size() == 0) {
                        uploadFileToChannels();
                        return;
                    }
                    // The raw recording is uploaded when the channel needs no packaging;
                    // otherwise asyncUploadFileToChannels packages the .box file first.
                    asyncUploadFileToChannels(host.getiConnType(), channelAuths.get(channelNum - 1).getBoxPackage() == 0 ? recordFilePath : recordBoxFilePath);
                }

                @Override
                public void onError(int errorCode) {
                    uploadFileToChannels();
                }
            });
        } else {
            // Both upload paths read channelAuths.get(channelNum - 1). They expect channelAuths to
            // hold at least channelNum entries, ordered by channel; a null or empty list fails the
            // upload.
            uploadFileToChannels();
        }
    }

    /**
     * Desc 判断文件是否需要打包
     */
    private void uploadFileToChannels() {
        // An empty authorisation list fails at once with a toast. Otherwise getBoxPackage() == 0
        // uploads the raw file and any other value packages it first, and hasPackaged records
        // which of the two happened for notifyCamera.
        if (channelAuths == null || channelAuths.size() == 0) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            return;
        }
        /**裸流长音频*/
        if (channelAuths.get(channelNum - 1).getBoxPackage() == 0) {
            hasPackaged = false;
            uploadFiles(recordFilePath);
        } else {
            /****box打包****/
            hasPackaged = true;
            packageSpeech();
        }
    }

    /**
     * Desc 点击上传语音或打包后素材到box服务器上
     *
     * @param passwayOnline 设备接入类型
     * @param filePath      文件上传路径
     */
    private void asyncUploadFileToChannels(final int passwayOnline, final String filePath) {
        // When the channel's getBoxPackage() is nonzero, the .box file is produced here before
        // filePath is hashed and uploaded. A -1 from packageSpeech hides the dialog and aborts.
        if (easyDevice == null) {
            return;
        }

        /****box打包****/
        if (channelAuths.get(channelNum - 1).getBoxPackage() != 0) {
            hasPackaged = true;
            showMyProgressDialog();
            int packagePosition = easyDevice.packageSpeech(channelNum, voiceType, speechListPosition, recordFilePath, recordBoxFilePath);
            if (packagePosition == -1) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                return;
            }
        }

        // A null or empty path reports failure before any naming or network work starts.
        if (filePath == null || "".equals(filePath)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }

        // One bit per channel, 32 channels to each int word: channel chn sets bit (chn - 1) % 32
        // of word (chn - 1) / 32. Channels 1 and 3 both fall in word 0 and give position[0] = 0x5. max
        // records the highest word touched, so only words 0..max go into the name.
        int[] position = new int[100];
        int max = 0;
        for (TDChannelAuth chnAuth : channelAuths) {
            int chn = chnAuth.getiNum();
            int idx = (chn - 1) / 32;
            if (idx > max) {
                max = idx;
            }
            position[idx] = (position[idx] | (1 << ((chn - 1) % 32)));
        }

        /**box文件名--上传时用到**/
        fileName = speechListPosition + "-start";
        // Example: with speechListPosition "3" and channels 1 and 33, max is 1 and both words are
        // 0x1, giving "3-start-1-1-end-<seconds>.box".
        for (int i = 0; i < max + 1; i++) {
            fileName = fileName + "-" + Integer.toHexString(position[i]);
        }
        long time = System.currentTimeMillis() / 1000;
        fileName = fileName + "-end-" + time + ".box";

        if ("".equals(fileName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }

        // Same current-channel lookup as in onClickUpload, done here for the callers that skip
        // onClickUpload's loop.
        if (selectChannels == null) {
            selectChannels = new ArrayList<>();
        }
        if (channels != null) {
            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                int curChn = channel.getiNum();
                //当前通道信息
                if (curChn == channelNum) {
                    selectChannels.add(channel);
                    break;
                }
            }
        }
        // The file's MD5 and the object name go to getSpeechUrlUrl, whose JSON reply supplies
        // uploadUrl and downloadUrl.
        String md5 = FileUtils.getFileMD5(new File(filePath));
        TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), easyDevice.getDeviceId(), fileName,
                FileType.VoiceFile.getValue(), md5, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String data) {
                        // The PUT runs inside this callback through putSpeechFile. A 200 on P2PPRO
                        // asks the device to download the file. On ALI nothing more happens here,
                        // and UploadInfoBroadcast continues once a device message carries a Url
                        // containing fileName.
                        try {
                            JSONObject root = new JSONObject(data);
                            String uploadUrl = root.optString("uploadUrl");
                            int code = OkHttpTool.getInstance().putSpeechFile(uploadUrl, filePath);
                            if (code == 200) {
                                if (passwayOnline == TDEnumeration.ConnType.P2PPRO.getValue()) {//中心网络 直接到box
                                    String downloadUrl = root.optString("downloadUrl");
                                    noticeDevDownloadSpeech(easyDevice.getDeviceId(), downloadUrl, channelNum);
                                }
                            } else {
                                // A non-200 status only hides the dialog and shows no toast, while
                                // a JSON error does the same and an IOException shows the failure
                                // toast.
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
                    public void onFailed(int errorcode) {
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    }
                });
    }

    /**
     * Desc 通知box服务器下载上传的音频，并通知设备更新音频建立映射
     */
    private void noticeDevDownloadSpeech(String devId, final String downloadUrl, int channel) {

        // An empty device id or download URL reports failure through the handler without
        // contacting the device.
        if (StringUtils.isEmpty(devId) || StringUtils.isEmpty(downloadUrl)) {
            BCLLog.e("noticeDevDownloadSpeech:StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }

        // This local lookup by device id shadows the field for the rest of the method.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(devId);
        if (easyDevice == null) {
            BCLLog.e("noticeDevDownloadSpeech:easyDevice == null");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }

        easyDevice.noticeDevDownloadFile(channel, downloadUrl, FileType.VoiceFile.getValue(), new TDSDKListener.TDNoticeDevDownloadFileListener() {
            @Override
            public void onSuccess(NoticeDevDownloadFileBean bean) {
                // The device must echo the same URL it was sent; a missing bean or file name, or a
                // different URL, reports failure.
                if (bean != null && bean.getLocalFileName() != null) {
                    int updateId = bean.getUpdateId();
                    // Kept for onDownSuccess, which sends it as the audio name.
                    deviceTempFileName = bean.getLocalFileName();
                    String uri = bean.getUrl();
                    if (TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)) {
                        BCLLog.e("noticeDevDownloadFile:TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)");
                        if (handler != null) {
                            handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                        }
                        return;
                    }
                    // NetVideoServer hosts poll with VoiceDownloadType, which makes onDownSuccess
                    // also notify the device about the selected channels. Every other host polls
                    // with VoiceUploadType and finishes directly.
                    nvrSyncProgressType = DownloadType.VoiceUploadType.getValue();
                    if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                        nvrSyncProgressType = DownloadType.VoiceDownloadType.getValue();
                    }
                    downLoadProgress(nvrSyncProgressType, updateId);
                } else {
                    BCLLog.e("noticeDevDownloadFile:bean == null || bean.getLocalFileName() == null");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                if (handler != null) {
                    handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                }
                BCLLog.e("noticeDevDownloadFile:" + errorCode);
            }
        });
    }

    private void notifyCamera() {
        // Runs on the main thread after uploadFiles' worker thread posts WHAT_NOTIFY, so the FTP
        // fields set before that post are already filled.
        RecordingAudioEx recordingAudioEx = new RecordingAudioEx();
        recordingAudioEx.setAudioName(speechListPosition);
        recordingAudioEx.setAudioUrl(ftp_url);
        recordingAudioEx.setFtpUname(ftp_username);
        recordingAudioEx.setFtpPwd(ftp_password);
        recordingAudioEx.setNewName("");

        // The reported size is that of the file actually uploaded, either the raw recording or the
        // .box file, narrowed to int.
        if (!hasPackaged) {
            File file = new File(recordFilePath);
            recordingAudioEx.setFileSize((int) file.length());
        } else {
            File file = new File(recordBoxFilePath);
            recordingAudioEx.setFileSize((int) file.length());
        }
        // One int flag per channel for 256 channels, unlike the bitmask words in onDownSuccess.
        // Example: selected channels 2 and 5 set channel[1] and channel[4] to 1.
        int[] channel = new int[8 * 32];
        // When notifyAll is set and no channels are selected, the method returns before sending
        // anything.
        if (notifyAll) {//同步到全部通道
            if (selectChannels == null) {
                return;
            }

            recordingAudioEx.setChanNum(8 * 32);
            for (int i = 0; i < selectChannels.size(); i++) {
                Channel channel1 = selectChannels.get(i);
                channel[channel1.getiNum() - 1] = 1;
            }

            recordingAudioEx.setChannels(channel);

        } else {//同步到单通道

            recordingAudioEx.setChanNum(8 * 32);
            channel[channelNum - 1] = 1;
            recordingAudioEx.setChannels(channel);
        }
        if (easyDevice == null) {
            return;
        }

        showMyProgressDialog();
        // On success it shows a toast and closes the screen. On error it only shows a toast, so
        // the user can try again.
        easyDevice.notifyCameraUpdateAudio(recordingAudioEx, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {
            @Override
            public void onSuccess(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_ok));
                finish();
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 10 a grant does nothing further and a denial goes to super; any other
        // code shows the no-authority toast before super.
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_no_authority));
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    private String getDomain() {
        // Region-specific domain used to build the FTP upload URL in uploadFiles.
        return AreaUtil.getDomain(this);
    }

    private void uploadFiles(final String path) {

        // Null path, null host and null device each fail with a toast and hide the dialog before
        // any upload starts.
        if (path == null || "".equals(path)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }

        if (host == null) {
            BCLLog.e("uploadFiles:host == null");
            ToastUtils.showShort(getString(R.string.dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }

        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToastUtils.showShort(getString(R.string.dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }

        //传对象存储
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // Builds the same per-channel bitmask and name as asyncUploadFileToChannels.
            int[] position = new int[100];
            int max = 0;
            for (TDChannelAuth chnAuth : channelAuths) {
                int chn = chnAuth.getiNum();
                int idx = (chn - 1) / 32;
                if (idx > max) {
                    max = idx;
                }
                position[idx] = (position[idx] | (1 << ((chn - 1) % 32)));
            }

            fileName = speechListPosition + "-start";
            for (int i = 0; i < max + 1; i++) {
                fileName = fileName + "-" + Integer.toHexString(position[i]);
            }
            long time = System.currentTimeMillis() / 1000;
            fileName = fileName + "-end-" + time + ".box";
            if ("".equals(fileName)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                hiddenProgressDialog();
                return;
            }

            // path is either the raw recording or the .box file, depending on the caller.
            String md5 = FileUtils.getFileMD5(new File(path));
            TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), easyDevice.getDeviceId(), fileName,
                    FileType.VoiceFile.getValue(), md5, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String data) {
                            try {
                                JSONObject root = new JSONObject(data);
                                String uploadUrl = root.optString("uploadUrl");
                                int code = OkHttpTool.getInstance().putSpeechFile(uploadUrl, path);
                                BCLLog.e("tyd--uploadUrl:" + uploadUrl);
                                BCLLog.e("tyd--uploadUrl-code:" + code);
                                if (code == 200) {
                                    // The connection type is read again from host here, so P2PPRO
                                    // alone triggers the device download notice.
                                    if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {//中心网络 直接到box
                                        String downloadUrl = root.optString("downloadUrl");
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
                        public void onFailed(int errorcode) {
                            handler.sendEmptyMessage(WHAT_HIDE_PRO);
                        }
                    });
        } else {

            // The FTP name is the current epoch seconds plus ".box", whether path is the raw file
            // or the packaged file.
            final String filename = System.currentTimeMillis() / 1000 + ".box";
            // The network call runs off the main thread. Results come back only as handler
            // messages, each guarded against a handler cleared by onDestroy.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    String url = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
                    url = url + "/wsp2p/rest/file/uploadFileToFtp?fileName=" + filename;

                    HashMap<File, String> fileMap = new HashMap<>();
                    fileMap.put(new File(path), "files[]");

                    P2PV3DCMMultiUpload multiUpload = new P2PV3DCMMultiUpload(url);
                    // Sends the file as the multipart field "files[]", and the JSON result is then
                    // parsed.
                    String result = multiUpload.upload(fileMap);
                    try {
                        JSONObject root = new JSONObject(result);
                        // ret == 0 stores the FTP details before WHAT_NOTIFY is sent, so
                        // notifyCamera reads them filled in. Any other ret only hides the dialog.
                        if (root.getInt("ret") == 0) {
                            JSONObject data = root.getJSONObject("content");
                            ftp_url = data.getString("fullName");
                            ftp_username = data.getString("ftpUser");
                            ftp_password = data.getString("ftpPassword");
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
            }.start();
        }
    }

    private void packageSpeech() {
        if (easyDevice == null) {
            return;
        }
        //box打包
        showMyProgressDialog();
        // Packages the raw recording for this channel, voice type and position into
        // recordBoxFilePath. -1 means failure; otherwise the .box file is uploaded.
        int packagePosition = easyDevice.packageSpeech(channelNum, voiceType, speechListPosition, recordFilePath, recordBoxFilePath);
        if (packagePosition == -1) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
        } else {
            uploadFiles(recordBoxFilePath);
        }
    }

    @Override
    public void onClickSync() {
        /**连点防抖**/
        if ((System.currentTimeMillis() - clickSyncTime < 500)) {
            return;
        }
        // true makes notifyCamera flag every channel that the sync screen returns.
        notifyAll = true;
        clickSyncTime = System.currentTimeMillis();
        Intent intent = new Intent(this, RsMfrmSynchronizeController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        // The product id goes on the intent directly and the rest in the bundle; putExtras merges
        // both into the same extras.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data means the sync screen was left without a choice, so both the selection
        // and notifyAll are reset.
        if (data == null) {
            selectChannels = null;
            notifyAll = false;
            return;
        }
        // The request code is not checked; any result carrying RESULT_CODE starts the upload.
        if (resultCode == RESULT_CODE) {

            showMyProgressDialog();

            // The "list" extra replaces any channels that onClickUpload added earlier.
            selectChannels = (List<Channel>) data.getSerializableExtra("list");

            if (channelAuths != null && channelAuths.size() > 0) {
                if (channelAuths.get(channelNum - 1).getBoxPackage() == 0) {
                    hasPackaged = false;
                    uploadFiles(recordFilePath);
                } else {
                    hasPackaged = true;
                    packageSpeech();
                }
            } else {
                // Unlike uploadFileToChannels, a missing or empty channelAuths falls back to
                // packaging instead of failing.
                hasPackaged = true;
                packageSpeech();
            }

        }
    }

    @Override
    public void onClickRecorder() {
        // No recording timer means the screen is idle, so the permission flow runs; otherwise the
        // current recording is stopped.
        if (updateDisposable == null) {
            showGetAudioPremissionDialog();
        } else {
            stopRecorder();
        }
    }

    private void startRecorder() {
        if (host == null) {
            return;
        }

        if (easyDevice == null) {
            return;
        }
        // Asks the device for the channel's sample rate. On success that rate is used. On error
        // ALI and P2PPRO hosts still use the rate the error callback supplies, and other hosts
        // record without a rate.
        easyDevice.getAudioSampleRateWithChannelNo(channelNum, new TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack() {
            @Override
            public void onSuccess(int channelNum, int sampleRate) {
                startRecordWithSampleRate(sampleRate);
            }

            @Override
            public void onError(int errorCode, int sampleRate) {
                if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                        || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                    startRecordWithSampleRate(sampleRate);
                } else {
                    startRecord();
                }
            }
        });
    }

    private void startRecord() {
        // Deleting first means that a new take discards the previous raw and .box files.
        deleteRecordFile();
        getRecordFilePath();
        // -1 shows a toast and leaves the view idle; otherwise the view switches to recording and
        // the timer starts.
        FD_RECORDER = easyDevice.startRecorder(channelNum, voiceType, recordFilePath);
        if (FD_RECORDER == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_start_record_fail));
        } else {
            mfrmRecorderView.setOtherBtnVisiable(false);
            mfrmRecorderView.setRecorderState(true);
            initTimer();
        }
    }

    private void deleteRecordFile() {
        FileUtils.deleteFiles(recordFilePath);
        FileUtils.deleteFiles(recordBoxFilePath);
    }

    private void getRecordFilePath() {
        // Example: position "2" with voiceType 2 gives "2-<seconds>.amr" and "2-<seconds>.box"
        // under RECORDFILE_PATH. Both names share the same timestamp.
        long time = System.currentTimeMillis() / 1000;
        String fileName = StringUtils.format("%s-%d.aac", speechListPosition, time);
        if (voiceType == 1) {
            fileName = StringUtils.format("%s-%d.aac", speechListPosition, time);
        } else if (voiceType == 2) {
            fileName = StringUtils.format("%s-%d.amr", speechListPosition, time);
        } else if (voiceType == 3) {
            fileName = StringUtils.format("%s-%d.wav", speechListPosition, time);
        }
        recordFilePath = AppMacro.RECORDFILE_PATH + fileName;
        fileName = StringUtils.format("%s-%d.box", speechListPosition, time);
        recordBoxFilePath = AppMacro.RECORDFILE_PATH + fileName;
    }

    private void startRecordWithSampleRate(int sampleRate) {
        deleteRecordFile();
        getRecordFilePath();
        // Same steps as startRecord, with the sample rate passed through to the recorder.
        FD_RECORDER = easyDevice.startRecorder(channelNum, voiceType, sampleRate, recordFilePath);
        if (FD_RECORDER == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_start_record_fail));
        } else {
            mfrmRecorderView.setOtherBtnVisiable(false);
            mfrmRecorderView.setRecorderState(true);
            initTimer();
        }
    }

    private void stopRecorder() {

        if (host == null) {
            return;
        }

        if (easyDevice == null) {
            return;
        }

        // The return value of stopRecorder replaces the handle. The view then shows the other
        // buttons, and cancelTimer clears updateDisposable so the screen counts as idle.
        FD_RECORDER = easyDevice.stopRecorder(voiceType, FD_RECORDER);
        mfrmRecorderView.setOtherBtnVisiable(true);
        mfrmRecorderView.setRecorderState(false);
        cancelTimer();
    }

    private void initTimer() {
        cancelTimer();
        // Ticks every 200 ms from 0 on the main thread, and bindToLifecycle ends the subscription
        // with the screen.
        updateDisposable = Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // The first tick fixes the start time, and every tick then shows the
                        // elapsed seconds.
                        if (delayTime < 1) {
                            delayTime = System.currentTimeMillis();
                        }
                        long between = (System.currentTimeMillis() - delayTime);

                        // Only the seconds field is formatted. For example, 7400 ms elapsed shows
                        // "00:07".
                        SimpleDateFormat sdfMinute = new SimpleDateFormat("ss");
                        String minute = sdfMinute.format(new Date(between));
                        mfrmRecorderView.updateTime("00:" + minute);

                        // Tick n arrives at n * 200 ms, so the recording stops once n exceeds
                        // startRecordTime * 5.
                        if (aLong > startRecordTime * 5) {
                            stopRecorder();
                        }
                    }
                });
    }

    private void cancelTimer() {
        // Disposes both the recording timer and the progress poll, and resets delayTime so the
        // next recording counts from zero.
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

    private void downLoadProgress(final int type, final int updateId) {
        // Any earlier poll is disposed so that only one progress poll runs.
        if (disposable != null) {
            disposable.dispose();
        }
        // Polls once a second on the main thread with the given type and updateId until one of the
        // status branches disposes the subscription.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Each tick sends a new request whether or not the previous one has
                        // answered. Errors are ignored, so polling goes on.
                        easyDevice.getDownLoadProgress(type, updateId, new TDSDKListener.TDGetDownLoadProgressCallBack() {
                            @Override
                            public void onSuccess(int status, int percent) {
                                // Status 1 finishes once percent reaches 100, and status 2
                                // finishes at once. Status 3 stops with a failure toast, status 12
                                // stops and resets the view, and any other status keeps polling.
                                if (status == 1) {
                                    if (percent >= 100) {
                                        onDownSuccess(type);
                                    }
                                } else if (status == 2) {
                                    onDownSuccess(type);
                                } else if (status == 3) {
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                                } else if (status == 12) {//盒子大于12M
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    mfrmRecorderView.updateTime("00:00");
                                    mfrmRecorderView.setOtherBtnVisiable(false);
                                    mfrmRecorderView.setRecorderState(false);
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_audio_box_large));
                                }
                            }

                            @Override
                            public void onError(int errorCode) {

                            }
                        });

                    }
                });
    }

    private void onDownSuccess(int type) {
        // VoiceDownloadType also tells the device which channels to apply, VoiceUploadType
        // finishes directly, and any other type does nothing.
        if (type == DownloadType.VoiceDownloadType.getValue()) {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            if (selectChannels == null || selectChannels.size() == 0) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                return;
            }
            // onDownSuccess with VoiceDownloadType needs at least one selected channel. With none,
            // it stops polling and reports failure without notifying the device.
            int[] channel = new int[8 * 4];

            // Sets bit (n - 1) % 32 of word (n - 1) / 32; shift binds tighter than |. Channel 35
            // sets bit 2 of word 1, and channels past word 31 are skipped.
            for (Channel channel1 : selectChannels) {
                int shit = (channel1.getiNum() - 1) / 32;
                if (shit >= channel.length) {
                    continue;
                }
                int value = channel[shit];
                channel[shit] = value | 1 << ((channel1.getiNum() - 1) % 32);
            }

            RecordingAudioEx recordingAudioEx = new RecordingAudioEx();
            recordingAudioEx.setChannels(channel);
            // Names the audio with the device-side file name reported earlier, not the local
            // recording name.
            recordingAudioEx.setAudioName(deviceTempFileName);

            easyDevice.notifyCameraUpdateAudio(recordingAudioEx, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {
                @Override
                public void onSuccess(int errorCode) {
                    nvrSyncProgressType = 3;
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }

                    // On success the receiver is unregistered before the screen closes, so no
                    // further device message starts another poll.
                    if (uploadInfoBroadcast != null) {
                        unregisterReceiver(uploadInfoBroadcast);
                        uploadInfoBroadcast = null;
                    }

                    hiddenProgressDialog();
                    if (!isFinishing()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_ok));
                    }
                    finish();
                }

                // On error the poll stops and a toast is shown, and the screen stays open.
                @Override
                public void onError(int errorCode) {
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    hiddenProgressDialog();
                    if (!isFinishing()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                    }
                }
            });
        } else if (type == DownloadType.VoiceUploadType.getValue()) {
            // The upload type needs no further device call, so the poll and the receiver are
            // stopped and the screen finishes with a success toast.
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }

            if (uploadInfoBroadcast != null) {
                unregisterReceiver(uploadInfoBroadcast);
                uploadInfoBroadcast = null;
            }

            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_ok));
            finish();
        }
    }

    private void showGetAudioPremissionDialog() {
        // When the permission is already held, recording starts at once. Otherwise an explanation
        // dialog comes first, and only its OK requests the permission.
        if (PermissionUtils.isGranted("MICROPHONE")) {
            startRecorder();
        } else {
            String replace = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_audio_permission_content));
            String content =
                    replace
                            + "\n"
                            + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                            + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                            + BCLStringUtils.getString(R.string.cl_tips_content_five)
                            + BCLStringUtils.getString(R.string.cl_tips_content_privacy);


            new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestRudioPremission();
                }

                @Override
                public void onClickPrivate() {
                    // The privacy and user-agreement links open the same routed page, with tag 1
                    // or tag 2.
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, content).show();
        }

    }

    private void showSetAudioPermissionDialog() {
        // Shown after a denial and offers the system permission screen. Recording does not start
        // from here.
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(RsMfrmRecorderController.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.cl_audio_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting)).show();
    }

    private void requestRudioPremission() {
        // A grant starts recording, and a denial leads to the settings dialog.
        PermissionUtils.permission("MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {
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

    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Handles the WHAT_ codes sent by the upload and notice callbacks on the main thread.
            if (msg.what == WHAT_NOTIFY_FAILED) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            } else if (msg.what == WHAT_NOTIFY) {
                notifyCamera();
            } else if (msg.what == WHAT_HIDE_PRO) {
                hiddenProgressDialog();
            } else if (msg.what == WHAT_DOWNLOAD_PROGRESS) {
                downLoadProgress(3, 0);
            }
        }
    }

    private class LocalPlayHandelerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // The end of local playback goes through onClickPlay, which, with isPlayback still
            // true, stops the playback and resets the view.
            if (msg.what == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_END.getValue()) {
                onClickPlay();
            }
            // Returning false lets the Handler's own handleMessage see every message too.
            return false;
        }
    }

    private class UploadInfoBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            // Missing extras give event -100 and a null msg, so the event 80 branch is skipped.
            int event = intent.getIntExtra("event", -100);
            String msg = intent.getStringExtra("info");
            if (event == 80) { //上传NVR音频回应广播
                // The info JSON carries UpdateId, LocalFileName and Url. deviceTempFileName is
                // stored before the Url checks.
                com.alibaba.fastjson.JSONObject root = com.alibaba.fastjson.JSONObject.parseObject(msg);
                int updateId = root.getIntValue("UpdateId"); //升级事件ID
                deviceTempFileName = root.getString("LocalFileName");
                String uri = root.getString("Url");
                if (TextUtils.isEmpty(uri)) {
                    return;
                }
                // Before any upload has been named there is nothing to match, so the message is
                // ignored.
                if (P2PV3DCMTextUtil.isEmpty(fileName)) {
                    return;
                }
                // Acts only on a Url containing this screen's fileName. NetVideoServer hosts on
                // ALI poll with VoiceDownloadType and every other host with VoiceUploadType.
                if (uri.contains(fileName)) {
                    nvrSyncProgressType = DownloadType.VoiceUploadType.getValue();
                    if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                            nvrSyncProgressType = DownloadType.VoiceDownloadType.getValue();
                        }
                    }
                    downLoadProgress(nvrSyncProgressType, updateId);
                }
            }
        }
    }
}
