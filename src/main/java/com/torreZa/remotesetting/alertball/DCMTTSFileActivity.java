/*
 * Lets the user type a short alert text of up to 20 characters and synthesize it to PCM with
 * TTSSpeechManager. The PCM is converted to the device's audio format at the channel's sample
 * rate, and the result can be auditioned locally, uploaded to one channel, or synced to channels
 * chosen in RsMfrmSynchronizeController. Every action button sets clickType and starts synthesis
 * when needed: synthesis success leads to getAudioSampleRateWithChannelNo, then
 * convertToTargetFormat, then handleConvertResult, which runs the action named by clickType.
 * Uploads go one of two ways. One sends the file to FTP through the server and then calls
 * notifyCamera through InnerHandler. The other uploads to a cloud URL, has the device download it,
 * and polls download progress each second until onDownSuccess. Fields such as recordFilePath,
 * recordBoxFilePath, isNeedCovertSpeech, hasPackaged, selectChannels, fileName and
 * deviceTempFileName carry state between these asynchronous steps.
 */
package com.torreZa.remotesetting.alertball;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMMultiUpload;
import com.torreZa.tts.TTSSpeechManager;
import com.mobile.basesdk.bean.NoticeDevDownloadFileBean;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.sdk.TDLocalPlayer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DCMTTSFileActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message codes that background upload callbacks post to InnerHandler, so progress dialogs,
     * toasts and notifyCamera run on the handler's looper rather than on the worker thread.
     */
    private static final int WHAT_NOTIFY_FAILED = 14;
    private static final int WHAT_NOTIFY = 15;
    private static final int WHAT_HIDE_PRO = 16;
    private static final int WHAT_DOWNLOAD_PROGRESS = 17;

    private LinearLayout backLl; //返回键
    private TextView tvTitle;
    private EditText etIpnutTTSContent;
    private SeekBar sbSpeed;
    private LinearLayout llRoot;
    private TextView tvSpeed;
    private TextView tvCount;
    private ImageView ivDelete;
    /**
     * Hard cap applied in afterTextChanged; the counter label hardcodes "/20", so both must change
     * together.
     */
    private static final int MAX_TEXT_LENGTH = 20;
    private LinearLayout llCommonPhrases;
    private AssButtomDialog assButtomDialog;
    private List<String> commonPhrases;

    private LinearLayout llPlay;
    private LinearLayout llUpload;
    private LinearLayout llSync;
    private ImageView imgPlay;
    private ImageView imgUpload;
    private TextView tvUpload;
    private ImageView imgSync;
    private TextView tvSync;
    private TextView tvPlay;

    private ImageView ivMale;
    private ImageView ivFemale;
    private TextView tvMale;
    private TextView tvFemale;

    private Host host;
    private TDEasyDevice easyDevice;
    private Handler handler;
    /**
     * Received from the caller and used as the prefix of every generated file name and as the
     * audio name sent in notifyCamera.
     */
    private String speechListPosition;
    /**
     * One-based channel number; an absent extra becomes 1. Code elsewhere indexes channelAuths
     * with channelNum - 1, so that list must hold at least channelNum entries.
     */
    private int channelNum = -1;
    private List<Channel> channels;
    List<TDChannelAuth> channelAuths;
    private TDLocalPlayer tdLocalPlayer;

    /**
     * Read by handleConvertResult after an asynchronous conversion finishes to decide whether to
     * play, upload, or continue a sync.
     */
    private int clickType; // 0-play;1-upload;2-sync
    private final int RESULT_CODE = 1;
    private int nvrSyncProgressType; //设备同步进度类型
    private Disposable disposable;
    /**
     * Set true when the channel picker is opened; notifyCamera then flags every channel in
     * selectChannels instead of only channelNum.
     */
    private boolean notifyAll = false; //是否通知所有通道
    /**
     * Tells notifyCamera whether to report the size of the packaged .box file or of the converted
     * audio file.
     */
    private boolean hasPackaged; //是否打包
    private String recordBoxFilePath; //加密后的音频文件路径
    private String deviceTempFileName; //设备端的文件名
    private String ftp_url;
    private String ftp_username;
    private String ftp_password;
    private UploadInfoBroadcast uploadInfoBroadcast; //同步音频广播
    /**
     * Remote name built by uploadFiles or asyncUploadFileToChannels; UploadInfoBroadcast ignores
     * any device message whose Url does not contain it.
     */
    private String fileName; //同步时的音频名字
    private String strProductId;
    /**
     * getRecordFilePath maps 1 to .aac, 2 to .amr and 3 to .wav; any other value falls back to
     * .aac. Only 1 takes the ffmpeg path in convertToTargetFormat.
     */
    private int voiceType = -1; // 音频文件类型, aac or amr or wav
    private List<Channel> selectChannels;
    /**
     * Handle returned by the local player; -1 means nothing is playing or a start/stop call
     * failed.
     */
    private long FD_PLAYBACK = -1;
    private String recordFilePath; // 转码后的音频文件路径
    private int selectedGender = 0; // men or women
    /**
     * One fixed PCM path that every synthesis overwrites and onDetach deletes.
     */
    private String pcmFilePath = AppMacro.RECORDFILE_PATH + "tts_output.pcm";
    /**
     * Set on every text, speed or actual gender change and cleared only when synthesis succeeds;
     * while true, play, upload and sync all re-synthesize before using recordFilePath.
     */
    private boolean isNeedCovertSpeech;
    /**
     * Download status the device reports when the packaged audio is too large; downLoadProgress
     * stops polling and shows a size-specific toast.
     */
    private final int AUDIO_BOX_LARGE = 12;


    /**
     * Reads the launch extras and resolves the device. The device registered under strProductId +
     * "yk" is preferred, and the plain strProductId is used when that one is missing or its logon
     * status is not 1. Any missing intent, bundle or device leaves the related fields null, and
     * later methods check them.
     */
    @Override
    protected void initVariables() {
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
        channelNum = bundle.getInt("ChannelNum", -1);
        voiceType = bundle.getInt("VoiceType", -1); // 语音文件类型
        channels = (List<Channel>) bundle.getSerializable("channels");
        if (channelNum == -1) {
            channelNum = 1;
        }

        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId+"yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }

        if (easyDevice == null) {
            return;
        }

        // channelAuths stays null when the device has none; uploadFileToChannels then reports
        // failure, while handleConvertResult and onActivityResult fall through to packaging.
        if (easyDevice.getChannelAuths() != null) {
            channelAuths = easyDevice.getChannelAuths();
        }
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_custom_alert_tone));
        etIpnutTTSContent = findViewById(R.id.et_content);
        llPlay = findViewById(R.id.ll_play);
        llUpload = findViewById(R.id.ll_upload);
        llSync = findViewById(R.id.ll_sync);
        sbSpeed = findViewById(R.id.sb_speed);
        tvSpeed = findViewById(R.id.tv_speed);
        tvCount = findViewById(R.id.tv_count);
        ivDelete = findViewById(R.id.iv_delete);
        imgPlay = findViewById(R.id.img_play);
        imgUpload = findViewById(R.id.img_upload);
        imgSync = findViewById(R.id.img_sync);
        tvPlay = findViewById(R.id.tv_play);
        tvUpload = findViewById(R.id.tv_upload);
        tvSync = findViewById(R.id.tv_sync);
        llCommonPhrases = findViewById(R.id.ll_common_phrases); //常用语
        llRoot = findViewById(R.id.ll_root);
        // Returning "" drops the whole inserted chunk and returning null keeps it unchanged. Emoji
        // are rejected anywhere, but StrFilter is checked only when inserting at the very start of
        // the field from the start of the source, so it governs the first character only.
        InputFilter filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    // 判断emoji表情
                    if (CheckInput.isEmoji(source.toString())) {
                        return "";
                    }
                    if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                        return "";
                    }
                    // 不允许输入的特殊字符
                    if (dstart == 0 && start == 0) {
                        if (CheckInput.StrFilter(source.toString())) {
                            return "";
                        }
                    }
                }
                return null;
            }
        };
        // The 100-character filter lets a longer paste through first; afterTextChanged then trims
        // the text to 20.
        etIpnutTTSContent.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(100)});
        // 添加输入监听
        etIpnutTTSContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Buttons enable on any length, including whitespace only, because the click
                // handlers trim and reject empty text themselves.
                int number = editable.length();
                if (number > 0) {
                    setBtnEnable(true);
                } else {
                    setBtnEnable(false);
                }

                isNeedCovertSpeech = true;

                if(tvCount!=null) {
                    tvCount.setText(number + "/20");
                }

                // The setText call re-enters afterTextChanged once with exactly 20 characters, so
                // it does not loop. For example, pasting 25 characters keeps the first 20 and puts
                // the cursor at position 20.
                if (editable.length() > MAX_TEXT_LENGTH) {
                    etIpnutTTSContent.setText(editable.subSequence(0, MAX_TEXT_LENGTH)); // 截取前20个字符
                    etIpnutTTSContent.setSelection(MAX_TEXT_LENGTH); // 设置光标位置到末尾
                }
            }
        });
    }

    /**
     * Wires clicks to onClick. Every seek bar move updates the speed label and the TTS speed and
     * forces re-synthesis. The gender views are looked up here, so this must run after the layout
     * is inflated.
     */
    private void initListener() {
        backLl.setOnClickListener(this);
        llPlay.setOnClickListener(this);
        llUpload.setOnClickListener(this);
        llSync.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        llCommonPhrases.setOnClickListener(this);

        sbSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateSpeedText(progress);
                isNeedCovertSpeech = true;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ivMale=(ImageView) findViewById(R.id.iv_male);
        ivFemale=(ImageView) findViewById(R.id.iv_female);
        tvMale=(TextView) findViewById(R.id.tv_male);
        tvFemale=(TextView) findViewById(R.id.tv_female);

        ivMale.setOnClickListener(this);
        ivFemale.setOnClickListener(this);
    }

    /**
     * Type 0 selects male and any other value female; it only updates visuals and selectedGender,
     * so callers must set isNeedCovertSpeech themselves.
     */
    private void selectGender(int type){
        if (type == 0){
            ivMale.setImageResource(R.drawable.dcm_iv_male_select);
            ivFemale.setImageResource(R.drawable.dcm_iv_woman);
            tvMale.setTextColor(ThemeUtils.getThemeColor(this,R.attr.Style_Color));
            tvFemale.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            selectedGender = 0;
        }else{
            ivMale.setImageResource(R.drawable.dcm_iv_male);
            ivFemale.setImageResource(R.drawable.dcm_iv_woman_select);
            tvFemale.setTextColor(ThemeUtils.getThemeColor(this,R.attr.Style_Color));
            tvMale.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            selectedGender = 1;
        }
    }

    /**
     * The label buckets raw progress: 0-20 slow, 21-60 normal, 61-80 fast, and anything above 80
     * keeps the initial normal label. The speed passed to TTS is clamped to at least 10, so
     * progress 5 shows slow and sets speed 10, while progress 90 shows normal and sets speed 90.
     */
    private void updateSpeedText(int progress) {
        String speedText = BCLStringUtils.getString(R.string.dcm_normal);
        if (progress >= 0 && progress <= 20) {
            speedText = BCLStringUtils.getString(R.string.dcm_slow);
        } else if (progress > 20 && progress <= 60) {
            speedText = BCLStringUtils.getString(R.string.dcm_normal);
        } else if (progress > 60 && progress <= 80) {
            speedText = BCLStringUtils.getString(R.string.dcm_fast);
        }
        if(progress<10){
            progress = 10;
        }
        tvSpeed.setText(speedText);
        int currentSpeed = (progress == 0 ? 1 : progress);
        TTSSpeechManager.getInstance().setSpeechSpeed(currentSpeed);
    }

    /**
     * Toggle used by the play button and by the play-end callback; with isPlayback true it stops,
     * otherwise it starts.
     */
    public void onClickPlay() {
        if (isPlayback == false) {
            startPlayback();
        } else {
            stopPlayback();
        }
    }

    private void startPlayback() {
        if (isPlayback) {
            // 已经在播放
            return;
        }

        // stopPlayback returns at once while isPlayback is false, so this only resets a stale
        // handle to -1 before starting again.
        if (FD_PLAYBACK != -1) {
            // playbackno正在播放先停止
            stopPlayback();
            FD_PLAYBACK = -1;
        }

        // The player is created once against a detached FrameLayout because only audio is played;
        // onDetach destroys it.
        if (tdLocalPlayer == null) {
            tdLocalPlayer = TDEasySDK.getInstance().createLocalPlayer(new FrameLayout(this));
        }

        if (realPlayHandler == null) {
            realPlayHandler = new Handler(new LocalPlayHandelerCallBack());
        }

        tdLocalPlayer.setHandler(realPlayHandler);

        // Plays recordFilePath in the format given by voiceType; -1 means the start failed, and
        // the UI stays in the stopped state.
        FD_PLAYBACK = tdLocalPlayer.startAudioRecordingPlay(voiceType, recordFilePath);
        if (FD_PLAYBACK == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_amr_start_audio_play_fail));
            return;
        }

        isPlayback = true;
        setPlaybackState(true);
    }

    private Handler realPlayHandler;
    private boolean isPlayback = false;

    /**
     * When the SDK reports playback end while a handle is active, onClickPlay sees isPlayback true
     * and calls stopPlayback, which releases the handle and restores the buttons. Returning false
     * lets the Handler run its own handling too.
     */
    private class LocalPlayHandelerCallBack implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_END.getValue()) {
                if (FD_PLAYBACK == -1) {
                    return false;
                }
                onClickPlay();

            }

            return false;
        }

    }

    /**
     * Enabled buttons get colorTextTitle333 text and theme-colored icons, and disabled buttons get
     * gray_ccc for both. The null checks cover only the containers, so the text and icon views
     * must already be bound.
     */
    public void setBtnEnable(boolean enable) {
        if (llPlay != null){
            llPlay.setEnabled(enable);
        }
        if (llUpload != null){
            llUpload.setEnabled(enable);
        }
        if (llSync != null){
            llSync.setEnabled(enable);
        }

        int enabledColor = ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color);
        int disabledColor = getResources().getColor(R.color.colorTextTitle333);
        int disabledBackgroundColor = getResources().getColor(R.color.gray_ccc); // 灰色背景颜色

        // 更新文本颜色和图标颜色
        int textColor = enable ? disabledColor : disabledBackgroundColor;
        int iconColor = enable ? enabledColor : disabledBackgroundColor;

        tvPlay.setTextColor(textColor);
        imgPlay.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        tvUpload.setTextColor(textColor);
        imgUpload.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

        tvSync.setTextColor(textColor);
        imgSync.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * While playing, the play button shows the stop label and icon, and upload and sync are grayed
     * and disabled. Stopping re-enables them without rechecking whether the text is empty.
     */
    public void setPlaybackState(boolean isPlaying) {
        isPlayback = isPlaying;
        if (isPlayback) {
            tvPlay.setText(BCLStringUtils.getString(R.string.dcm_ptz_cruise_stop));
            imgPlay.setImageResource(R.drawable.dcm_speech_stop);
            tvUpload.setTextColor(Color.GRAY);
            imgUpload.setColorFilter(Color.GRAY);
            tvSync.setTextColor(Color.GRAY);
            imgSync.setColorFilter(Color.GRAY);
            llSync.setEnabled(false);
            llUpload.setEnabled(false);
        } else {
            tvPlay.setText(BCLStringUtils.getString(R.string.dcm_audition));
            imgPlay.setImageResource(R.drawable.dcm_speech_play);
            tvUpload.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            imgUpload.setColorFilter(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
            tvSync.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            imgSync.setColorFilter(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
            llSync.setEnabled(true);
            llUpload.setEnabled(true);
        }
    }


    /**
     * Dispatches every click on this screen. Play and upload share one rule: synthesis restarts
     * when there is no converted file on disk or the input changed, and otherwise the existing
     * recordFilePath is used directly.
     */
    @Override
    public void onClick(View view){
        if (view.getId() == R.id.ll_back) {
            finish();
        } else  if (view.getId() == R.id.iv_delete) {
            etIpnutTTSContent.setText("");
        } else if (view.getId() == R.id.ll_play) {
            String ttsText = etIpnutTTSContent.getText().toString().trim();
            if (ttsText.isEmpty()){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_please_input_alert_tone_content));
                return;
            }
            // A tap on play while audio is playing only stops it, even if the text changed.
            if (isPlayback) {
                stopPlayback();
                return;
            }
            if (recordFilePath == null || recordFilePath.isEmpty() || !(FileUtils.isFileExists(recordFilePath)) || isNeedCovertSpeech) {
                clickType = 0;
                // Synthesis is asynchronous; clickType 0 makes handleConvertResult start playback
                // once conversion ends.
                TTSSpeechManager.getInstance().convertTextToSpeech(ttsText,selectedGender,pcmFilePath,synthesizeToUriCallBack);
            } else {
                onClickPlay();
            }
        } else if (view.getId() == R.id.ll_upload) {
            String ttsText = etIpnutTTSContent.getText().toString().trim();
            if (ttsText.isEmpty()){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_please_input_alert_tone_content));
                return;
            }
            if (recordFilePath == null || recordFilePath.isEmpty() || !(FileUtils.isFileExists(recordFilePath)) || isNeedCovertSpeech) {
                clickType = 1;
                TTSSpeechManager.getInstance().convertTextToSpeech(ttsText,selectedGender,pcmFilePath,synthesizeToUriCallBack);
            } else {
                onClickUpload();
            }
        } else if (view.getId() == R.id.ll_sync) {
           // Sync only opens the channel picker; synthesis and upload happen later in
           // onActivityResult.
           if ( etIpnutTTSContent.getText().toString().trim().isEmpty()){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_please_input_alert_tone_content));
                return;
            }
            onClickSync();
        } else if (view.getId() == R.id.iv_male) {
            // Re-synthesis is forced only when the gender actually changes, so tapping the
            // selected gender again keeps the cached audio.
            if(selectedGender == 1){
                isNeedCovertSpeech = true;
            }
            selectGender(0);
        } else if (view.getId() == R.id.iv_female) {
            if( selectedGender == 0){
                isNeedCovertSpeech = true;
            }
            selectGender(1);
        } else if (view.getId() == R.id.ll_common_phrases) {
            // The dialog is built once and reused. Its listener reads commonPhrases at click time
            // and bounds-checks the position; picking a phrase goes through setText, so the text
            // watcher applies the 20-character cap.
            if(commonPhrases!=null && !commonPhrases.isEmpty()){
                if (assButtomDialog == null) {
                    assButtomDialog = new AssButtomDialog(this, commonPhrases, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            if (commonPhrases != null && commonPhrases.size() > position) {
                                etIpnutTTSContent.setText(commonPhrases.get(position));
                            }
                        }
                    });
                }
                assButtomDialog.showBottom(llRoot);
            }
        }
    }

/**
 * Shared by play, upload and sync. Start shows the progress dialog, which stays up until
 * handleConvertResult or a failure path hides it. Success clears isNeedCovertSpeech and chains to
 * the sample-rate query; errors are moved to the UI thread and reported through
 * handleConvertResult with the TTS error code.
 */
private TTSSpeechManager.SynthesizeToUriCallBack synthesizeToUriCallBack = new TTSSpeechManager.SynthesizeToUriCallBack() {
    @Override
    public void onSynthesizerStart() {
        showMyProgressDialog();
    }

    @Override
    public void onSynthesizerEnd() {
    }

    @Override
    public void onSynthesizerFileSuccess() {
        isNeedCovertSpeech = false;
        getAudioSampleRateWithChannelNo();
    }

    @Override
    public void onSynthesizerError(int errorCode, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BCLLog.e("synthesizeToUri error:" + errorCode + ",msg:" + msg);
                handleConvertResult(errorCode);
            }
        });
    }
};

    /**
     * AppUtils.isContinuousClick debounces repeated taps. StrProductId is put on the intent
     * directly and the rest through the bundle; putExtras merges both into the same extras. The
     * picker's answer arrives in onActivityResult with result code RESULT_CODE.
     */
    public void onClickSync() {
        if (AppUtils.isContinuousClick()) {
            return;
        }
        notifyAll = true;
        Intent intent = new Intent(this, RsMfrmSynchronizeController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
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
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_custom_alert_tts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Order matters: the handler must exist before any upload can post to it, buttons start
     * disabled until text is typed, and the receiver is registered so device messages about this
     * screen's uploads can start progress polling.
     */
    @Override
    protected void loadData() {
        TTSSpeechManager.getInstance().initSpeech(this);
        handler = new InnerHandler();
        setBtnEnable(false);
        registUploadInfoBroadcast();
        commonPhrases = CommonUtil.getCommonPhrasesList(this);
    }

    @Override
    protected void addListener() {
        initListener();
    }

    /**
     * Playback is stopped before the player is destroyed because stopPlayback uses tdLocalPlayer.
     * Both handlers drop queued messages so nothing runs after teardown. The receiver is
     * unregistered only if a success path has not already done so and nulled it.
     */
    @Override
    protected void onDetach() {
        TTSSpeechManager.getInstance().release();
        stopPlayback();
        deleteRecordFile();
        if (tdLocalPlayer != null) {
            TDEasySDK.getInstance().destroyLocalPlayer(tdLocalPlayer);
            tdLocalPlayer = null;
        }
        if (realPlayHandler != null) {
            realPlayHandler.removeCallbacksAndMessages(null);
            realPlayHandler = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (uploadInfoBroadcast != null) {
            unregisterReceiver(uploadInfoBroadcast);
            uploadInfoBroadcast = null;
        }

        if (assButtomDialog != null) {
            assButtomDialog.dismiss();
            assButtomDialog = null;
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Returns early, with the playing state unchanged, when nothing is playing or the device
        // is missing. When the SDK stop call returns -1 the UI stays in the playing state. On
        // success, any queued play-end message is removed so the callback cannot toggle again.
        if (isPlayback == false) {
            return;
        }

        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_amr_start_audio_play_fail));
            return;
        }

        // 停止播放
        FD_PLAYBACK = tdLocalPlayer.stopAudioRecordingPlay(FD_PLAYBACK);
        if (FD_PLAYBACK == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remoteplay_stop_playback_failed)); // 停止播放失败
            return;
        }

        isPlayback = false;
        setPlaybackState(false);

        if (realPlayHandler != null) {
            realPlayHandler.removeMessages(TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_END.getValue());
        }

        FD_PLAYBACK = -1;
    }

    /**
     * Adds the channel whose number equals channelNum to selectChannels. A network video server
     * over ALI or P2PPRO first queries speech ability. With channel auths present it takes the
     * async path, passing the raw file when the channel's box flag is 0 and otherwise the box path
     * that asyncUploadFileToChannels fills first. Every other device, an ability error, or missing
     * auths goes to uploadFileToChannels.
     */
    public void onClickUpload() {
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_amr_start_audio_play_fail));
            return;
        }

        if (selectChannels == null) {
            selectChannels = new ArrayList<>();
        }

        if (channels != null) {
            for (Channel channel : channels) {
                if (channel != null) {
                    if (channel.getiNum() ==  channelNum) {
                        selectChannels.add(channel);
                        break;
                    }
                }
            }
        }

        // The dialog opened here stays up until an upload step posts WHAT_HIDE_PRO or
        // WHAT_NOTIFY_FAILED, or a success path hides it.
        showMyProgressDialog();

        notifyAll = false;

        if (host != null && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue() && ( host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            easyDevice.getDeviceSpeechAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int i) {
                    if (channelAuths == null || channelAuths.size() == 0) {
                        uploadFileToChannels();
                        return;
                    }
                    asyncUploadFileToChannels(host.getiConnType(), channelAuths.get(channelNum - 1).getBoxPackage() == 0 ? recordFilePath : recordBoxFilePath);
                }

                @Override
                public void onError(int i) {
                    uploadFileToChannels();
                }
            });
        } else {
            uploadFileToChannels();
        }
    }

    /**
     * Needs channelAuths with at least channelNum entries; a null or empty list fails the upload.
     * A box package value of 0 uploads the converted file as is; any other value packages it into
     * recordBoxFilePath first.
     */
    private void uploadFileToChannels() {
        if (channelAuths == null || channelAuths.size() == 0) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            return;
        }
        // The channel's box flag decides whether the raw conversion is uploaded or packaged first;
        // hasPackaged records the choice for notifyCamera.
        if (channelAuths.get(channelNum - 1).getBoxPackage() == 0) { // 设备不支持加密
            hasPackaged = false;
            uploadFiles(recordFilePath);
        } else { // 进行加密，得到box文件
            hasPackaged = true;
            packageSpeech();
        }
    }

    /**
     * 统一上传策略
     */
    private void uploadFiles(String path) {
        // Uploads path in one of two ways. Connection types other than ALI and P2PPRO send the
        // file over HTTP to the server's FTP upload endpoint and then notify the camera. ALI and
        // P2PPRO request a cloud upload URL, PUT the file, and rely on the device downloading it.
        // Every early failure hides the progress dialog and shows the add-audio failure toast.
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

        if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue() && host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue()) {
            String filepath = path;
            long fileSecond = System.currentTimeMillis() / 1000;
            // The FTP-bound file is named only by the current epoch second, for example
            // "<secs>.box".
            String file = fileSecond + ".box";
            final String finalFileName = file;
            // Runs on an RxJava io thread because the multipart upload blocks; results go back
            // through handler, and the null checks cover a handler already cleared by onDetach.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    String url = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
                    // 上传文件到FTP，返回FTP地址和账号
                    url += "/wsp2p/rest/file/uploadFileToFtp?fileName=" + finalFileName;
                    HashMap<File, String> files = new HashMap<File, String>();
                    files.put(new File(filepath), "files[]");
                    P2PV3DCMMultiUpload task = new P2PV3DCMMultiUpload(url);
                    String result = task.upload(files);
                    try {
                        JSONObject json = new JSONObject(result);
                        // ret 0 stores the FTP location and credentials and posts WHAT_NOTIFY so
                        // InnerHandler calls notifyCamera. Any other ret only hides the dialog
                        // with no toast, while unparsable JSON shows the failure toast.
                        if (json.getInt("ret") == 0) {
                            JSONObject object = json.getJSONObject("content");
                            ftp_url = object.optString("fullName");
                            ftp_username = object.optString("ftpUser");
                            ftp_password = object.optString("ftpPassword");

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
            }).subscribeOn(Schedulers.io()).subscribe();

        } else {
            // Builds one 32-bit mask word per block of 32 channels from every channel auth and
            // writes the used words in hex into the name. For example, channels 1, 2 and 33 give
            // word 0 = 0x3 and word 1 = 0x1, so maxBit is 1 and the name is
            // "<position>-start-3-1-end-<secs>.box".
            int[] bitInt = new int[100];
            int maxBit = 0;
            for (TDChannelAuth channelAuth : channelAuths) {
                int bitIndex = (channelAuth.getiNum() - 1) / 32;
                if (bitIndex > maxBit) {
                    maxBit = bitIndex;
                }
                bitInt[bitIndex] |= 1 << ((channelAuth.getiNum() - 1) % 32);
            }
            fileName = speechListPosition + "-" + "start";
            int end = maxBit + 1;
            for (int i = 0; i < end; i++) {
                fileName += "-" + Integer.toHexString(bitInt[i]);
            }
            long fileSecond = System.currentTimeMillis() / 1000;
            fileName += "-" + "end" + "-" + fileSecond + ".box";
            if ("".equals(fileName)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                hiddenProgressDialog();
                return;
            }

            // The MD5 is of the local file, sent with the remote name so the server can tie the
            // upload URL to that content.
            String md5 = com.mobile.commonlibrary.common.utils.FileUtils.getFileMD5(new File(path));

            TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), easyDevice.getDeviceId(), fileName, com.mobile.basesdk.config.Enum.FileType.VoiceFile.getValue(), md5, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject object = new JSONObject(data);
                        String uploadUrl = object.optString("uploadUrl");
                        int result = OkHttpTool.getInstance().putSpeechFile(uploadUrl, path);

                        // Only HTTP 200 counts as success. For P2PPRO the device is told to
                        // download the file right away. For ALI nothing more happens here, and the
                        // flow resumes only when UploadInfoBroadcast receives event 80 whose Url
                        // contains fileName.
                        if (result == 200) {
                            if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                                String downloadUrl = object.optString("downloadUrl");
                                noticeDevDownloadSpeech(easyDevice.getDeviceId(), downloadUrl, channelNum);
                            }
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(WHAT_HIDE_PRO);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(WHAT_HIDE_PRO);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (handler != null) {
                            handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    }
                }
            });
        }
    }

    private String getDomain() {
        return AreaUtil.getDomain(this);
    }

    /**
     * 打包
     */
    private void packageSpeech() {
        // Writes a .box package of recordFilePath to recordBoxFilePath for this channel and type,
        // then uploads that box. -1 from the SDK aborts with the failure toast; a missing device
        // returns silently with the dialog left to its current state.
        if (easyDevice == null) {
            return;
        }
        showMyProgressDialog();
        int result = easyDevice.packageSpeech(channelNum,voiceType, speechListPosition, recordFilePath, recordBoxFilePath);
        if (result == -1) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            return;
        }
        uploadFiles(recordBoxFilePath);
    }

    /**
     * 异步音频
     *
     * @param connType //连接类型
     * @param fileName //文件名
     */
    private void asyncUploadFileToChannels(int connType, String fileName) {
        // The parameter fileName is the local file to upload, while this.fileName is the generated
        // remote name that the broadcast receiver matches later. Packaging runs first when the
        // channel's box flag is nonzero, so the box file exists before its MD5 is taken. channels
        // must be non-null here.
        if (easyDevice == null) {
            return;
        }

        if (channelAuths.get(channelNum - 1).getBoxPackage() != 0) { // 进行加密，得到box文件
            hasPackaged = true;
            showMyProgressDialog();
            int result = easyDevice.packageSpeech(channelNum,voiceType, speechListPosition, recordFilePath, recordBoxFilePath);
            if (result == -1) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                return;
            }
        }

        if (fileName == null || "".equals(fileName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }
        // Builds the same channel bitmask file name as uploadFiles, for example
        // "<position>-start-3-1-end-<secs>.box" for channels 1, 2 and 33.
        int[] bitInt = new int[100];
        int maxBit = 0;
        for (TDChannelAuth channelAuth : channelAuths) {
            int bitIndex = (channelAuth.getiNum() - 1) / 32;
            if (bitIndex > maxBit) {
                maxBit = bitIndex;
            }
            bitInt[bitIndex] |= 1 << ((channelAuth.getiNum() - 1) % 32);
        }
        this.fileName = speechListPosition + "-" + "start";
        int end = maxBit + 1;
        for (int i = 0; i < end; i++) {
            this.fileName += "-" + Integer.toHexString(bitInt[i]);
        }
        long fileSecond = System.currentTimeMillis() / 1000;
        this.fileName += "-" + "end" + "-" + fileSecond + ".box";
        if ("".equals(this.fileName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }

        if (selectChannels == null) {
            selectChannels = new ArrayList<>();
        }

        for (Channel channel : channels) {
            if (channel != null) {
                if (channel.getiNum() ==  channelNum) {
                    selectChannels.add(channel);
                    break;
                }
            }
        }

        String md5 = com.mobile.commonlibrary.common.utils.FileUtils.getFileMD5(new File(fileName));

        final String path = fileName;
        TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), easyDevice.getDeviceId(), this.fileName, com.mobile.basesdk.config.Enum.FileType.VoiceFile.getValue(), md5, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    String uploadUrl = object.optString("uploadUrl");
                    int result = OkHttpTool.getInstance().putSpeechFile(uploadUrl, path);

                    // As in uploadFiles, HTTP 200 with P2PPRO triggers the device download, and
                    // ALI waits for the broadcast event.
                    if (result == 200) {
                        if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            String downloadUrl = object.optString("downloadUrl");
                            noticeDevDownloadSpeech(easyDevice.getDeviceId(), downloadUrl, channelNum);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(WHAT_HIDE_PRO);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (handler != null) {
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
                }
            }
        });
    }

    /**
     * 通知云告警球下载语音
     */
    private void noticeDevDownloadSpeech(String deviceId, String downloadUrl, int channelNo) {
        // Both the device id and the URL must be present, otherwise WHAT_NOTIFY_FAILED is posted.
        // The device is looked up again by id into a local that shadows the field.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)) {
            BCLLog.e("noticeDevDownloadSpeech:StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }

        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);

        if (easyDevice == null) {
            BCLLog.e("noticeDevDownloadSpeech:easyDevice == null");
            if (handler != null) {
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            }
            return;
        }

        easyDevice.noticeDevDownloadFile(channelNo, downloadUrl, com.mobile.basesdk.config.Enum.FileType.VoiceFile.getValue(), new TDSDKListener.TDNoticeDevDownloadFileListener() {
            @Override
            public void onSuccess(NoticeDevDownloadFileBean noticeDevDownloadFileBean) {
                if (noticeDevDownloadFileBean == null || noticeDevDownloadFileBean.getLocalFileName() == null) {
                    BCLLog.e("noticeDevDownloadFile:bean == null || bean.getLocalFileName() == null");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                    return;
                }

                int updateId = noticeDevDownloadFileBean.getUpdateId();
                deviceTempFileName = noticeDevDownloadFileBean.getLocalFileName();
                String uri = noticeDevDownloadFileBean.getUrl();

                // The device's reply must echo the exact download URL. Its LocalFileName was
                // stored just before this check and is the name later sent in
                // notifyCameraUpdateAudio.
                if (TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)) {
                    BCLLog.e("noticeDevDownloadFile:TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                    return;
                }

                // Network video servers poll with the download type, which makes onDownSuccess
                // also notify the chosen channels. All other devices use the upload type and
                // finish as soon as the transfer completes.
                nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceUploadType.getValue();

                if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                    nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceDownloadType.getValue();
                }

                downLoadProgress(nvrSyncProgressType, updateId);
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

    /**
     * 获取下载进度信息
     */
    private void downLoadProgress(int type, int updateId) {
        // Disposes any earlier poll so only one runs, then queries progress at once and every
        // second after, bound to the activity lifecycle. Status 1 with progress of at least 100,
        // or status 2, counts as done. Status 3 fails and AUDIO_BOX_LARGE fails with a size
        // message; any other status, and SDK errors, keep polling.
        if (disposable != null) {
            disposable.dispose();
        }

        disposable = Observable.interval(0, 1, TimeUnit.SECONDS).compose(this.<Long>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                easyDevice.getDownLoadProgress(type, updateId, new TDSDKListener.TDGetDownLoadProgressCallBack() {
                    @Override
                    public void onSuccess(int DownloadStatus, int Progress) {
                        if (DownloadStatus == 1) {
                            if (Progress >= 100) {
                                onDownSuccess(type);
                            }
                        } else if (DownloadStatus == 2) {
                            onDownSuccess(type);
                        } else if (DownloadStatus == 3) {
                            //失败
                            if (disposable != null) {
                                disposable.dispose();
                                disposable = null;
                            }
                            hiddenProgressDialog();
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                        } else if (DownloadStatus == AUDIO_BOX_LARGE) {
                            if (disposable != null) {
                                disposable.dispose();
                                disposable = null;
                            }
                            hiddenProgressDialog();
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_audio_box_large));
                        }
                    }

                    @Override
                    public void onError(int i) {

                    }
                });
            }
        });
    }

    /**
     * 下载成功
     */
    private void onDownSuccess(int type) {
        // For the download type, stops polling and builds a 32-word bitmask from selectChannels,
        // skipping channel numbers above 1024. It then tells the device which channels should use
        // deviceTempFileName; for example, channel 5 sets bit 4 of word 0, giving 0x10. An empty
        // selection just hides the dialog. The upload type is complete as is, so it only cleans up
        // and closes the screen.
        if (type == com.mobile.basesdk.config.Enum.DownloadType.VoiceDownloadType.getValue()) {
            //通知选中的通道使用到哪里去
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            if (selectChannels == null || selectChannels.size() == 0) {
                hiddenProgressDialog();
                return;
            }

            int[] bitInt = new int[32];
            for (Channel channel : selectChannels) {
                int bitIndex = (channel.getiNum() - 1) / 32;
                if (bitIndex >= 32) {
                    continue;
                }
                bitInt[bitIndex] |= 1 << ((channel.getiNum() - 1) % 32);
            }

            RecordingAudioEx recordingAudioEx = new RecordingAudioEx();
            recordingAudioEx.setChannels(bitInt);
            recordingAudioEx.setAudioName(deviceTempFileName);
            easyDevice.notifyCameraUpdateAudio(recordingAudioEx, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {
                @Override
                public void onSuccess(int i) {
                    nvrSyncProgressType = 3;

                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }

                    if (uploadInfoBroadcast != null) {
                        unregisterReceiver(uploadInfoBroadcast);
                        uploadInfoBroadcast = null;
                    }
                    hiddenProgressDialog();
                    // The success toast is skipped when the activity is already finishing, but
                    // finish still runs.
                    if (!isFinishing()) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_ok));
                    }
                    finish();
                }

                @Override
                public void onError(int i) {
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
        } else if (type == com.mobile.basesdk.config.Enum.DownloadType.VoiceUploadType.getValue()) {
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


    /**
     * 通知设备更新音频
     */
    private void notifyCamera() {
        // Notifies the camera after the FTP path, sending speechListPosition as the name, the FTP
        // location and credentials, and the size of whichever file was uploaded. Unlike the
        // bitmasks elsewhere, channels go as a 256-entry array with one flag per channel:
        // selecting channels 1 and 3 sets entries 0 and 2 to 1. It needs selectChannels when
        // notifyAll is true, and channelNum otherwise.
        RecordingAudioEx recordingAudioEx = new RecordingAudioEx();
        recordingAudioEx.setAudioName(speechListPosition);
        recordingAudioEx.setAudioUrl(ftp_url);
        recordingAudioEx.setFtpUname(ftp_username);
        recordingAudioEx.setFtpPwd(ftp_password);
        recordingAudioEx.setNewName("");
        // 如果没有打包过，即box文件没有，则使用原音频文件大小
        if (hasPackaged == false) {
            // The size is cast from long to int, so it assumes files under 2 GiB.
            recordingAudioEx.setFileSize((int) new File(recordFilePath).length());
        } else {
            recordingAudioEx.setFileSize((int) new File(recordBoxFilePath).length());
        }
        int[] bitInt = new int[256];
        if (notifyAll == true) {
            if (selectChannels == null) {
                return;
            }

            recordingAudioEx.setChanNum(256);

            for (int i = 0; i < selectChannels.size(); i++) {
                bitInt[selectChannels.get(i).getiNum() - 1] = 1;
            }
        } else {
            recordingAudioEx.setChanNum(256);
            bitInt[channelNum - 1] = 1;
        }
        recordingAudioEx.setChannels(bitInt);
        if (easyDevice == null) {
            return;
        }
        showMyProgressDialog();
        easyDevice.notifyCameraUpdateAudio(recordingAudioEx, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_ok));
                finish();
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            }
        });
    }

    /**
     * Asks the device for the channel's audio sample rate. The error callback also carries a
     * sample rate, and conversion proceeds with that value either way.
     */
    private void getAudioSampleRateWithChannelNo() {
        if (host == null) {
            hiddenProgressDialog();
            return;
        }
        if (easyDevice == null) {
            hiddenProgressDialog();
            return;
        }
        easyDevice.getAudioSampleRateWithChannelNo(channelNum, new TDSDKListener.TDGetAudioSampleRateWithChannelNoCallBack() {
            @Override
            public void onSuccess(int channelNo, int sampleRate) {
                convertToTargetFormat(sampleRate);
            }

            @Override
            public void onError(int errorCode, int sampleRate) {
                convertToTargetFormat(sampleRate);
            }
        });
    }

    /**
     * Generates fresh timestamped output paths before converting. For voiceType 1 the PCM, read as
     * 16-bit little-endian mono at 16 kHz, is first encoded by ffmpeg into an ADTS AAC temp file
     * at the device sample rate; otherwise BusinessController converts the PCM directly. The
     * result always ends in handleConvertResult.
     */
    private void convertToTargetFormat(int sampleRate) {
        getRecordFilePath();
        if (voiceType == 1) { // 先转码成aac，再转换为目标格式
            String temprecordFilePath =AppMacro.RECORDFILE_PATH + System.currentTimeMillis() / 1000 + ".aac";
            String cmd = "ffmpeg -f s16le -ar 16000 -ac 1 -i %strPcmPath -ar %sample -c:a aac -f adts %strOutPath";
            // The template is split on single spaces and each placeholder token is replaced whole,
            // so each substituted path or rate goes in as one argument.
            String[] params = cmd.split(" ");
            for (int i = 0; i < params.length; i++) {
                if (params[i].equals("%strPcmPath")) {
                    params[i] = params[i].replace("%strPcmPath", pcmFilePath);
                }
                if (params[i].equals("%sample")) {
                    params[i] = params[i].replace("%sample", String.valueOf(sampleRate));
                }
                if (params[i].equals("%strOutPath")) {
                    params[i] = params[i].replace("%strOutPath", temprecordFilePath);
                }
            }
            FFmpegAPI.exec(params, new FFmpegAPI.OnExecListener() {
                @Override
                public void onExecuted(final int ret) {
                    // The ffmpeg callback is moved to the UI thread before touching views. Inside,
                    // ret is the BusinessController result, which shadows the ffmpeg exit code
                    // checked just above.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ret == 0) {
                                // The paths are regenerated here, so the final audio and box names
                                // may carry a later second than the ones from the first call.
                                getRecordFilePath();
                                int ret = BusinessController.getInstance().convertToTargetFormat(recordFilePath, temprecordFilePath, voiceType, sampleRate);
                                handleConvertResult(ret);
                            } else {
                                handleConvertResult(ret);
                            }
                        }
                    });

                }
            });
        } else {
            int ret = BusinessController.getInstance().convertToTargetFormat(recordFilePath, pcmFilePath, voiceType, sampleRate);
            handleConvertResult(ret);
        }
    }

    private void getRecordFilePath() {
        // The audio and box names share the same epoch second, for example "<position>-<secs>.amr"
        // and "<position>-<secs>.box" for voiceType 2.
        long fileSecond = System.currentTimeMillis() / 1000;
        String format = StringUtils.format("%s-%d.aac", speechListPosition, fileSecond);
        if (voiceType == 1) {
            format = StringUtils.format("%s-%d.aac", speechListPosition, fileSecond);
        } else if (voiceType == 2) {
            format = StringUtils.format("%s-%d.amr", speechListPosition, fileSecond);
        } else if (voiceType == 3) {
            format = StringUtils.format("%s-%d.wav", speechListPosition, fileSecond);
        }
        recordFilePath = AppMacro.RECORDFILE_PATH + format;
        recordBoxFilePath = AppMacro.RECORDFILE_PATH + StringUtils.format("%s-%d.box", speechListPosition, fileSecond);
    }

    private void handleConvertResult(int result) {
        // 0 means success, and any other value is a TTS, ffmpeg or conversion error code. Case 2
        // continues the sync the same way as onActivityResult: raw upload when the channel's box
        // flag is 0, otherwise packaging; a null or empty auth list also goes to packaging.
        if (result == 0) {
            hiddenProgressDialog();
            switch (clickType) {
                case 0:
                    onClickPlay();
                    break;
                case 1:
                    onClickUpload();
                    break;
                case 2:
                    showMyProgressDialog();
                    if (channelAuths != null && channelAuths.size() > 0 && channelAuths.get(channelNum - 1).getBoxPackage() == 0) { // 设备不支持加密
                        hasPackaged = false;
                        uploadFiles(recordFilePath);
                    } else { // 进行加密，得到box文件
                        hasPackaged = true;
                        packageSpeech();
                    }
                    break;
                default:
                    onClickPlay();
                    break;
            }
        } else {
            hiddenProgressDialog();
            switch (clickType) {
                case 0:
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_amr_start_audio_play_fail));
                    break;
                case 1:
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
                    break;
                // A failed sync conversion only hides the dialog and shows no toast.
                case 2:
                    break;
                default:
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_audioAuditionFail));
                    break;
            }
        }
    }


    /**
     * The request code is not checked, so any returning activity is handled here. No data means
     * the picker was dismissed: notifyAll and selectChannels are reset. RESULT_CODE replaces
     * selectChannels with the "list" extra and sets clickType 2 before any conversion, so
     * handleConvertResult continues the sync.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            notifyAll = false;
            selectChannels = null;
            return;
        }

        switch (resultCode) {
            case RESULT_CODE:
                clickType = 2;
                selectChannels = (List<Channel>) data.getSerializableExtra("list");
                if (recordFilePath == null || recordFilePath.isEmpty() || !(FileUtils.isFileExists(recordFilePath)) || isNeedCovertSpeech) {
                    // Unlike play and upload, this passes the untrimmed text to synthesis.
                    TTSSpeechManager.getInstance().convertTextToSpeech(etIpnutTTSContent.getText().toString(),selectedGender,pcmFilePath,synthesizeToUriCallBack);
                } else {
                    showMyProgressDialog();
                    if (channelAuths != null && channelAuths.size() > 0 && channelAuths.get(channelNum - 1).getBoxPackage() == 0) { // 设备不支持加密
                        hasPackaged = false;
                        uploadFiles(recordFilePath);
                    } else { // 进行加密，得到box文件
                        hasPackaged = true;
                        packageSpeech();
                    }
                }
                break;
        }
    }


    /**
     * Runs on the looper of the thread that created it in loadData; WHAT_NOTIFY continues the FTP
     * flow, and the other codes hide the dialog or show failure.
     */
    private class InnerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == WHAT_NOTIFY_FAILED) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_add_amr_audio_fail));
            } else if (msg.what == WHAT_NOTIFY) {
                notifyCamera();
            } else if (msg.what == WHAT_HIDE_PRO) {
                hiddenProgressDialog();
            } else if (msg.what == WHAT_DOWNLOAD_PROGRESS) {
                // Polls with fixed arguments 3 and 0 instead of the values from a device reply.
                downLoadProgress(3,0);
            }
        }
    }

    /**
     * 删除转码后的音频文件、打包文件和pcm文件
     */
    private void deleteRecordFile() {
        // Deletes the files at the current recordFilePath, recordBoxFilePath and pcmFilePath.
        com.mobile.commonlibrary.common.utils.FileUtils.deleteFiles(recordFilePath);
        com.mobile.commonlibrary.common.utils.FileUtils.deleteFiles(recordBoxFilePath);
        if(FileUtils.isFileExists(pcmFilePath)){
            FileUtils.delete(pcmFilePath);
        }
    }

    /**
     * On Android 13 and later the receiver is registered as not exported, so only broadcasts from
     * inside the app reach it; older versions use plain registration.
     */
    private void registUploadInfoBroadcast() {
        //广播
        uploadInfoBroadcast = new UploadInfoBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(uploadInfoBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(uploadInfoBroadcast, filter);
        }
    }


    /**
     * 上传音频的广播接收器
     */
    private class UploadInfoBroadcast extends BroadcastReceiver {

        /**
         * Handles only event 80, whose info extra is JSON with UpdateId, Url and LocalFileName; a
         * missing event extra reads as -100 and is ignored. Replies whose Url does not contain
         * this screen's fileName are skipped. A network video server over ALI polls with the
         * download type and all other devices with the upload type.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }

            int event = intent.getIntExtra("event", -100);
            String message = intent.getStringExtra("info");
            if (event == 80) {
                com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSONObject.parseObject(message);
                int updateId = object.getIntValue("UpdateId");
                String uri = object.getString("Url");

                if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(fileName) || !uri.contains(fileName)) {
                    return;
                }
                deviceTempFileName = object.getString("LocalFileName");

                nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceUploadType.getValue();

                if (host != null) {
                    if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                        nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceDownloadType.getValue();
                    }
                }

                downLoadProgress(nvrSyncProgressType, updateId);
            }
        }
    }
}
