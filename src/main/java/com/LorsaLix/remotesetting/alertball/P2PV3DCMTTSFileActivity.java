/*
 * Turns a short piece of typed text into an alert tone for one device channel, then plays it
 * locally, uploads it to that channel or syncs it to other channels. Text is synthesized by
 * P2PV3TTSSpeechManager into a PCM file. getAudioSampleRateWithChannelNo asks the device for its
 * sample rate, and convertToTargetFormat writes the audio in the format selected by voiceType.
 * Uploading asks TDDataSDK for an upload URL, PUTs the file, optionally tells the device to fetch
 * it, then polls progress once a second until a status ends the flow. The flag isNeedCovertSpeech
 * and the field clickType carry state across these asynchronous steps: edits mark the audio stale,
 * and clickType records which action should resume once conversion finishes. initVariables
 * resolves the host and device, loadData prepares TTS, the handler and the broadcast receiver, and
 * onDetach releases all of them.
 */
package com.LorsaLix.remotesetting.alertball;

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

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.alibaba.android.arouter.utils.TextUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.tts.P2PV3TTSSpeechManager;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each of the three actions (preview, upload, sync) either reuses the last converted file or
 * restarts synthesis, and the chosen action continues in handleConvertResult.
 */
public class P2PV3DCMTTSFileActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created lazily in startPlayback and attached to the local player, so end-of-playback
     * messages reach LocalPlayHandelerCallBack; cleared and nulled in onDetach.
     */
    private Handler realPlayHandler;
    private LinearLayout backLl;
    private TextView tvTitle;
    private EditText etIpnutTTSContent;
    private LinearLayout llPlay, llUpload, llSync;
    private Handler handler;
    /**
     * Path of the converted audio in the device's format. It is rebuilt by getRecordFilePath with
     * a new timestamp on every conversion, and the latest one is deleted in deleteRecordFile.
     */
    private String recordFilePath;
    /**
     * Device-side upload name, built as position, "-start", one hex mask per channel group,
     * "-end", epoch seconds and ".box". UploadInfoBroadcast ignores events whose Url does not
     * contain it.
     */
    private String fileName;
    /**
     * Set true by text edits, speed changes and gender switches, and set false when synthesis
     * produces its file. Play and upload reuse recordFilePath only while it is false and the file
     * exists.
     */
    private boolean isNeedCovertSpeech;//是否需要重新转换格式
    /**
     * Same base name as recordFilePath with a .box extension; packageSpeech writes the packaged
     * audio here before it is uploaded.
     */
    private String recordBoxFilePath;
    private Host host;
    private List<Channel> channels;
    /**
     * Prefix for every local and uploaded file name, and passed to packageSpeech and to the sync
     * screen.
     */
    private String speechListPosition;
    /**
     * One-based channel number. initVariables replaces a missing value with 1, and the code reads
     * channelAuths at index channelNum - 1, so the list needs at least channelNum entries.
     */
    private int channelNum = -1;
    /**
     * Audio format code: getRecordFilePath maps 2 to .amr and 3 to .wav and uses .aac otherwise,
     * and 1 alone goes through ffmpeg in convertToTargetFormat.
     */
    private int voiceType = -1;
    /**
     * Handle returned by the local player; -1 means no playback is open.
     */
    private long FD_PLAYBACK = -1;
    private SeekBar sbSpeed;
    private TextView tvSpeed, tvCount;
    /**
     * Resolved in initVariables; most device calls here return early or toast a failure while it
     * is null.
     */
    private TDEasyDevice easyDevice;
    private TDLocalPlayer tdLocalPlayer;
    private ImageView ivDelete, imgPlay, imgUpload, imgSync;
    private ImageView ivMale, ivFemale;
    private TextView tvFemale, tvMale;
    private TextView tvPlay, tvUpload, tvSync;
    private LinearLayout llCommonPhrases;
    private LinearLayout llRoot;
    private boolean isPlayback = false;//是否正在播放
    /**
     * Taken from the device in initVariables. The entry at channelNum - 1 decides through
     * getBoxPackage whether audio is packaged, and every entry's number sets one bit in the upload
     * file name.
     */
    List<TDChannelAuth> channelAuths;
    /**
     * Local file name the device reports for the downloaded audio; onDownSuccess passes it as the
     * audio name when it tells cameras to update.
     */
    private String deviceTempFileName;
    private String strProductId;
    private AssButtomDialog assButtomDialog;

    /**
     * 0 for preview, 1 for upload and 2 for sync; it must be set before synthesis starts, because
     * handleConvertResult switches on it when conversion ends.
     */
    private int clickType = 0;

    /**
     * Result code from the sync screen that starts a sync; any other result code is ignored in
     * onActivityResult.
     */
    private final int RESULT_CODE = 1;

    /**
     * Codes handled by InnerHandler. SDK callbacks post them instead of touching the dialog or
     * toasts directly.
     */
    private final static int WHAT_NOTIFY_FAILED = 14;
    private final static int WHAT_NOTIFY = 15;
    private final static int WHAT_HIDE_PRO = 16;
    private final static int WHAT_DOWNLOAD_PROGRESS = 17;
    /**
     * Progress status for which polling stops with the "box too large" message instead of the
     * general failure toast.
     */
    private final int AUDIO_BOX_LARGE = 12;

    /**
     * Channels that onDownSuccess marks in the update mask. onClickUpload adds the current
     * channel, a sync result replaces the list, and an empty sync result sets it to null.
     */
    private List<Channel> selectChannels;
    private int nvrSyncProgressType;
    /**
     * Registered in loadData. Each place that unregisters it also nulls it, so a later unregister
     * in onDetach is skipped rather than repeated on a receiver that is gone.
     */
    private UploadInfoBroadcast uploadInfoBroadcast;
    /**
     * The one live progress poll. downLoadProgress disposes any earlier one before it starts, and
     * every terminal status disposes it and nulls it.
     */
    private Disposable disposable;
    /**
     * Fixed TTS output file, overwritten on each synthesis and used as the input for conversion.
     */
    private String pcmFilePath = AppMacro.RECORDFILE_PATH + "tts_output.pcm";
    /**
     * 0 selects the male voice and 1 the female voice; it is passed to convertTextToSpeech.
     */
    private int selectedGender = 0;
    /**
     * Limit enforced by the text watcher, which trims longer text; the input filter alone would
     * allow 100 characters.
     */
    private static final int MAX_TEXT_LENGTH = 20;
    private List<String> commonPhrases;
    /**
     * Records whether the last upload went through packageSpeech, and is forwarded to the sync
     * screen.
     */
    private boolean hasPackaged;//是否lag文件

    /**
     * Drives the end of synthesis: a successful file moves on to the sample-rate query and
     * conversion, and an error ends in handleConvertResult with the error code.
     */
    private P2PV3TTSSpeechManager.SynthesizeToUriCallBack synthesizeToUriCallBack = new P2PV3TTSSpeechManager.SynthesizeToUriCallBack() {
        @Override
        public void onSynthesizerStart() {
            showMyProgressDialog();
        }

        @Override
        public void onSynthesizerFileSuccess() {
            // Cleared as soon as the PCM file exists, before conversion runs; the reuse checks
            // also require that recordFilePath exists, so a failed conversion does not lead to
            // playing a missing file.
            isNeedCovertSpeech = false;
            getAudioSampleRateWithChannelNo();
        }

        @Override
        public void onSynthesizerEnd() {

        }

        @Override
        public void onSynthesizerError(int errCode, String msg) {
            // Moved onto the UI thread because handleConvertResult hides the dialog, shows toasts
            // and can start playback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BCLLog.e("synthesizeToUri error:" + errCode + ",msg:" + msg);
                    handleConvertResult(errCode);
                }
            });
        }
    };


    /**
     * Binds the views, sets the title and installs the input filter and the text watcher that keep
     * the text within limits and mark the audio stale.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_custom_alert_tone));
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
        llCommonPhrases = findViewById(R.id.ll_common_phrases);
        llRoot = findViewById(R.id.ll_root);
        // Returning "" rejects the inserted chunk and returning null keeps it unchanged. Emoji are
        // rejected anywhere, and a chunk typed at the very start of the field is also checked with
        // StrFilter.
        InputFilter contextFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() > 0) {
                    if (CheckInput.isEmoji(source.toString())) {
                        return "";
                    } else if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                        return "";
                    }

                    if (dstart == 0 && start == 0) {
                        char first = source.charAt(0);
                        if (CheckInput.StrFilter(source.toString())) {
                            return "";
                        }
                    }

                }
                return null;
            }
        };
        // The filters run in array order, so emoji are removed before the 100-character cap
        // applies.
        etIpnutTTSContent.setFilters(new InputFilter[]{contextFilter, new InputFilter.LengthFilter(100)});
        etIpnutTTSContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Buttons are enabled only while the field has text, so clearing it disables play,
                // upload and sync together.
                int length = s.length();
                if (length > 0) {
                    setBtnEnable(true);
                } else {
                    setBtnEnable(false);
                }
                // Any change, even one that restores the same text, forces a new synthesis on the
                // next action.
                isNeedCovertSpeech = true;
                if (tvCount != null)
                    tvCount.setText(length + "/" + MAX_TEXT_LENGTH);
                // Trims text past 20 characters. Pasting 25 characters briefly shows "25/20", and
                // then setText runs this watcher again with 20 characters, which shows "20/20" and
                // puts the cursor at the end.
                if (s.length() > MAX_TEXT_LENGTH) {
                    etIpnutTTSContent.setText(s.subSequence(0, MAX_TEXT_LENGTH));
                    etIpnutTTSContent.setSelection(MAX_TEXT_LENGTH);
                }

            }
        });
    }

    /**
     * Besides the click handlers, this looks up the gender views, so selectGender depends on it
     * having run.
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
                // Each seek bar movement updates the label, pushes the new speed to the TTS engine
                // and marks the audio for new synthesis.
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
        ivMale = findViewById(R.id.iv_male);
        ivFemale = findViewById(R.id.iv_female);
        tvMale = findViewById(R.id.tv_male);
        tvFemale = findViewById(R.id.tv_female);
        ivMale.setOnClickListener(this);
        ivFemale.setOnClickListener(this);
    }


    /**
     * 选择男/女声
     *
     * @param type
     */
    private void selectGender(int type) {
        // 0 selects the male voice and any other value selects the female one; the selected option
        // takes the theme colour and the other takes the plain title colour.
        if (type == 0) {
            ivMale.setImageResource(R.drawable.p2pv3_dcm_iv_male_select);
            ivFemale.setImageResource(R.drawable.p2pv3_dcm_iv_woman);
            tvMale.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvFemale.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            selectedGender = 0;
        } else {
            ivMale.setImageResource(R.drawable.p2pv3_dcm_iv_male);
            ivFemale.setImageResource(R.drawable.p2pv3_dcm_iv_woman_select);
            tvFemale.setTextColor(ThemeUtils.getThemeColor(this, R.attr.Style_Color));
            tvMale.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            selectedGender = 1;
        }
    }


    /**
     * Maps progress to a label: 0 to 20 is slow, 21 to 60 normal, 61 to 80 fast, and anything
     * higher keeps the default normal label. For example, 5 shows slow and sends speed 10, while
     * 90 shows normal and sends 90.
     */
    private void updateSpeedText(int progress) {

        String text = BCLStringUtils.getString(R.string.p2pv3_dcm_normal);
        if (progress >= 0 && progress <= 20) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_slow);
        } else if (progress > 20 && progress <= 60) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_normal);
        } else if (progress > 60 && progress <= 80) {
            text = BCLStringUtils.getString(R.string.p2pv3_dcm_fast);
        }
        // Values below 10 are raised to 10 before they reach the TTS engine; the label has already
        // been chosen from the raw value.
        if (progress < 10) {
            progress = 10;
        }
        tvSpeed.setText(text);
        if (progress == 0) {
            progress = 1;
        }
        P2PV3TTSSpeechManager.getInstance().setSpeechSpeed(progress);
    }

    /**
     * 播放/停止点击事件
     */
    public void onClickPlay() {
        // Toggles playback by the isPlayback flag alone; LocalPlayHandelerCallBack also calls this
        // to stop at the end of playback.
        if (!isPlayback) {
            //开始播放
            startPlayback();
        } else {
            //停止播放
            stopPlayback();
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Plays recordFilePath through the SDK's local player, creating the player and its handler
        // on first use.
        if (isPlayback) {
            return;
        }
        // If a handle is left over while isPlayback is false, stopPlayback returns at its first
        // guard, so only the reset to -1 takes effect here.
        if (FD_PLAYBACK != -1) {
            stopPlayback();
            FD_PLAYBACK = -1;
        }
        if (tdLocalPlayer == null) {
            // The player gets a new FrameLayout that is not added to any layout, because only
            // audio is played.
            tdLocalPlayer = TDEasySDK.getInstance().createLocalPlayer(new FrameLayout(this));
        }

        if (realPlayHandler == null) {
            realPlayHandler = new Handler(new LocalPlayHandelerCallBack());
        }
        // Attaching the handler before starting lets the end-of-playback message reach
        // LocalPlayHandelerCallBack.
        tdLocalPlayer.setHandler(realPlayHandler);
        FD_PLAYBACK = tdLocalPlayer.startAudioRecordingPlay(voiceType, recordFilePath);
        // A -1 handle is treated as failure, leaving isPlayback false and the buttons unchanged.
        if (FD_PLAYBACK == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_amr_start_audio_play_fail));
        } else {
            isPlayback = true;
            setPlaybackState(true);//停止播放
        }
    }


    /**
     * Enables or disables the three actions and tints their text and icons; disabled ones use the
     * grey line colour for both. The text and icon views are used without null checks, so initView
     * must have run.
     */
    public void setBtnEnable(boolean enable) {
        if (llPlay != null)
            llPlay.setEnabled(enable);
        if (llUpload != null)
            llUpload.setEnabled(enable);
        if (llSync != null)
            llSync.setEnabled(enable);
        int themeColor = ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color);
        int color = getResources().getColor(R.color.colorTextTitle333);
        if (!enable) {
            themeColor = getResources().getColor(R.color.p2pv3_dcm_line_ccc);
            color = getResources().getColor(R.color.p2pv3_dcm_line_ccc);

        }
        tvPlay.setTextColor(color);
        imgPlay.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        tvUpload.setTextColor(color);
        imgUpload.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        tvSync.setTextColor(color);
        imgSync.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);

    }

    /**
     * 预览播放的状态
     */
    public void setPlaybackState(boolean playback) {
        // While playing, upload and sync are greyed out and disabled so they cannot start until
        // playback stops; stopping restores the theme colours.
        isPlayback = playback;
        if (isPlayback) {//开始播放/停止播放
            tvPlay.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_ptz_cruise_stop));
            imgPlay.setImageResource(R.drawable.p2pv3_dcm_speech_stop);
            tvUpload.setTextColor(Color.GRAY);
            imgUpload.setColorFilter(Color.GRAY);
            tvSync.setTextColor(Color.GRAY);
            imgSync.setColorFilter(Color.GRAY);
            llSync.setEnabled(false);
            llUpload.setEnabled(false);
        } else {
            tvPlay.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_audition));
            imgPlay.setImageResource(R.drawable.p2pv3_dcm_speech_play);
            tvUpload.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            imgUpload.setColorFilter(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
            tvSync.setTextColor(getResources().getColor(R.color.colorTextTitle333));
            imgSync.setColorFilter(ThemeUtils.getThemeColor(context, com.mobile.commonlibrary.R.attr.Style_Color));
            llSync.setEnabled(true);
            llUpload.setEnabled(true);
        }
    }


    @Override
    public void onClick(View v) {
        // Play and upload share one pattern: reuse the converted file when it is current,
        // otherwise synthesize with clickType set so conversion resumes the same action.
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.iv_delete) {
            // Clearing the text runs the watcher, which disables the buttons and marks the audio
            // stale.
            etIpnutTTSContent.setText("");
        } else if (id == R.id.ll_play) {
            //试听
            String strText = etIpnutTTSContent.getText().toString().trim();
            if (strText.isEmpty()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_please_input_alert_tone_content));
                return;
            }
            // A tap during playback only stops it, without checking whether the audio is stale.
            if (isPlayback) {
                stopPlayback();
                return;
            }
            // Reuse needs a non-empty path, an existing file and audio that is not stale;
            // otherwise synthesis starts and handleConvertResult calls onClickPlay when it
            // succeeds.
            if (recordFilePath != null && !recordFilePath.isEmpty() && FileUtils.isFileExists(recordFilePath) && !isNeedCovertSpeech) {
                onClickPlay();
            } else {
                clickType = 0;
                P2PV3TTSSpeechManager.getInstance().convertTextToSpeech(strText, selectedGender, pcmFilePath, synthesizeToUriCallBack);
            }
        } else if (id == R.id.ll_upload) {
            String strText = etIpnutTTSContent.getText().toString().trim();
            if (strText.isEmpty()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_please_input_alert_tone_content));
                return;
            }
            // Same reuse rule as preview; a fresh synthesis with clickType 1 ends in
            // onClickUpload.
            if (recordFilePath != null && !recordFilePath.isEmpty() && FileUtils.isFileExists(recordFilePath) && !isNeedCovertSpeech) {
                onClickUpload();
            } else {
                clickType = 1;
                P2PV3TTSSpeechManager.getInstance().convertTextToSpeech(strText, selectedGender, pcmFilePath, synthesizeToUriCallBack);
            }
        } else if (id == R.id.ll_sync) {
            String strText = etIpnutTTSContent.getText().toString().trim();
            if (strText.isEmpty()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_please_input_alert_tone_content));
                return;
            }
            // Sync needs no converted audio yet; the channel picker opens first and
            // onActivityResult synthesizes if needed.
            onClickSync();
        } else if (id == R.id.iv_male) {
            // The audio is marked stale only when the gender actually changes, so tapping the
            // selected voice again keeps the current file.
            if (selectedGender == 1) {//由女声切换到男声
                isNeedCovertSpeech = true;
            }
            selectGender(0);
        } else if (id == R.id.iv_female) {
            if (selectedGender == 0) {//由男声切换到女声
                isNeedCovertSpeech = true;
            }
            selectGender(1);
        } else if (id == R.id.ll_common_phrases) {
            //显示常用短语选项弹框
            if (commonPhrases != null && !commonPhrases.isEmpty()) {
                if (assButtomDialog == null) {
                    assButtomDialog = new AssButtomDialog(this, commonPhrases, new AssButtomDialog.OnItemClickListener() {
                        @Override
                        public void onClick(int pos) {
                            // Guards the position against the current list size before reading the
                            // phrase.
                            if (commonPhrases != null && commonPhrases.size() > pos) {
                                etIpnutTTSContent.setText(commonPhrases.get(pos));
                            }
                        }
                    });

                }
                assButtomDialog.showBottom(llRoot);
            }
        }
    }


    /**
     * 同步至
     */
    public void onClickSync() {
        // Double taps are ignored. The picker gets the host, channels and packaging state, and its
        // result comes back to onActivityResult with request code 0.
        if (AppUtils.isContinuousClick()) {
            return;
        }
        Intent intent = new Intent(this, P2PV3DCMSynchronizeController.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("Host", host);
        // This one goes straight onto the intent while the rest go into the bundle; putExtras
        // merges the bundle into the same extras, so the picker reads them all from one place.
        intent.putExtra("StrProductId", strProductId);
        mBundle.putString("SpeechListPosition", speechListPosition);
        mBundle.putInt("ChannelNum", channelNum);
        mBundle.putSerializable("channels", (Serializable) channels);
        mBundle.putBoolean("hasPackaged", hasPackaged);
        intent.putExtras(mBundle);

        startActivityForResult(intent, 0);
    }


    /**
     * 注册接收上传进度广播
     */
    private void registUploadInfoBroadcast() {
        // Listens for device message events so an upload this screen started can be tracked when
        // the device reports it.
        uploadInfoBroadcast = new UploadInfoBroadcast();
        IntentFilter intent = new IntentFilter();
        intent.addAction(UploadInfoBroadcast.DEVICE_MESSAGE_ACTION);
        // On API 33 and above the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(uploadInfoBroadcast, intent, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(uploadInfoBroadcast, intent);
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Closes the player handle and restores the preview UI.
        if (!isPlayback) {
            return;
        }
        // The failure toast is shown when no device was resolved, even though stopping uses
        // tdLocalPlayer.
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_amr_start_audio_play_fail));
            return;
        }
        FD_PLAYBACK = tdLocalPlayer.stopAudioRecordingPlay(FD_PLAYBACK);
        // A -1 result is treated as failure and leaves isPlayback true, so the next tap tries to
        // stop again.
        if (FD_PLAYBACK == -1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remoteplay_stop_playback_failed));
        } else {
            isPlayback = false;
            setPlaybackState(false);//播放结束
            // Any queued end-of-playback message is removed so it cannot toggle playback again
            // after a manual stop.
            if (realPlayHandler != null)
                realPlayHandler.removeMessages(TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_END.getValue());
            FD_PLAYBACK = -1;
        }
    }


    /**
     * When the player reports the end of playback for a live handle, onClickPlay sees isPlayback
     * true and stops, which resets the buttons.
     */
    private class LocalPlayHandelerCallBack implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == TDConstants.TDMessageCode.TD_SDK_LOCAL_PLAYBACK_PLAY_END.getValue()) {
                //播放结束
                if (FD_PLAYBACK == -1) {
                    return false;
                }
                onClickPlay();
            }
            return false;
        }
    }

    /**
     * 上传
     */
    public void onClickUpload() {
        // Starts an upload of the current audio to channelNum after adding that channel to
        // selectChannels for the later camera notification.
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_amr_start_audio_play_fail));
            return;
        }
        if (selectChannels == null) {
            selectChannels = new ArrayList<>();
        }
        if (channels != null) {
            // The first non-null channel whose number equals channelNum is added, and the scan
            // stops there.
            for (Channel c : channels) {
                if (c == null) {
                    continue;
                }
                if (c.getiNum() == channelNum) {
                    selectChannels.add(c);
                    break;
                }
            }
        }
        // The progress dialog stays up until a failure path or the end of progress polling hides
        // it.
        showMyProgressDialog();
        // An NVR on ALI or P2PPRO is first asked for its speech ability. If that succeeds, the
        // converted or .box file goes through asyncUploadFileToChannels. If it fails, the regular
        // per-channel path is used.
        if (host != null && host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()
                && (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) {
            easyDevice.getDeviceSpeechAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
                @Override
                public void onSuccess(int errCode) {
                    // Without channel auths there is nothing to choose from, so the regular path
                    // runs and reports the failure.
                    if (channelAuths == null || channelAuths.size() == 0) {
                        uploadFileToChannels();
                        return;
                    }
                    // Sends the plain converted file when the auth entry for this channel has box
                    // package 0, otherwise the .box path. Only P2PPRO sends a download notice
                    // after the PUT; for other types, polling starts when UploadInfoBroadcast sees
                    // a matching event.
                    asyncUploadFileToChannels(host.getiConnType(), channelAuths.get(channelNum - 1).getBoxPackage() == 0 ? recordFilePath : recordBoxFilePath);
                }

                @Override
                public void onError(int errCode) {
                    uploadFileToChannels();
                }
            });
        } else {
            uploadFileToChannels();
        }
    }

    /**
     * Picks the plain upload or packaging from the auth entry for channelNum, and records the
     * choice in hasPackaged for the sync screen.
     */
    private void uploadFileToChannels() {
        if (channelAuths == null || channelAuths.size() == 0) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            return;
        }
        if (channelAuths.get(channelNum - 1).getBoxPackage() == 0) {
            //没更改 直接上传文件
            hasPackaged = false;
            uploadFiles(recordFilePath);
        } else {
            hasPackaged = true;
            //lag格式 先打包 再上传
            packageSpeech();
        }
    }

    /**
     * Checks the path, host and device, builds the device file name from channelAuths, then
     * requests an upload URL and PUTs the file.
     */
    private void uploadFiles(String filePath) {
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


        // Example name: auths for channels 1, 2 and 33 give group 0 the mask 3 and group 1 the
        // mask 1, so the name reads position-start-3-1-end-seconds.box. A group with no channels
        // between used ones appears as "0".
        final int MAX_CHANNEL_8 = 32;
        final int CHANNEL_GROUP_MAX = 100;
        int[] iChannelGroup = new int[CHANNEL_GROUP_MAX];
        int nGroup = 0;
        for (TDChannelAuth channelAuth : channelAuths) {
            int nNum[] = new int[1];
            int[] channelnum = new int[1];
            channelnum[0] = channelAuth.getiNum();
            // The group index is (number - 1) / 32 and the bit is (number - 1) % 32. So channel 32
            // stays in group 0 at bit 31, and its hex is "80000000". The array of 100 groups holds
            // channel numbers up to 3200.
            nNum[0] = (channelnum[0] - 1) / MAX_CHANNEL_8;
            if (nNum[0] > nGroup) {
                nGroup = nNum[0];
            }
            iChannelGroup[nNum[0]] |= (1 << ((channelnum[0] - 1) % MAX_CHANNEL_8));
        }
        // Stored in the field so UploadInfoBroadcast can match the device's Url against it.
        fileName = speechListPosition + "-start";
        for (int i = 0; i < nGroup + 1; i++) {
            fileName += "-" + Integer.toHexString(iChannelGroup[i]);
        }
        String sn = "";
        // The epoch-seconds suffix makes uploads in different seconds get different names.
        fileName += "-end" + "-" + System.currentTimeMillis() / 1000 + ".box";
        if (sn.equals(fileName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }
        String deviceId = easyDevice.getDeviceId();
        // The MD5 of the local file goes with the request, next to the name and the voice file
        // type.
        String fileMD5 = com.mobile.commonlibrary.common.utils.FileUtils.getFileMD5(new File(filePath));
        // Dialog and toast work is sent through InnerHandler, and the null checks skip the send
        // once onDetach has cleared the handler.
        TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), deviceId, fileName, com.mobile.basesdk.config.Enum.FileType.VoiceFile.getValue(), fileMD5, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String uploadUrl = jsonObject.optString("uploadUrl");
                    int code = OkHttpTool.getInstance().putSpeechFile(uploadUrl, filePath);
                    BCLLog.e("tyd--uploadUrl:" + uploadUrl);
                    BCLLog.e("tyd--uploadUrl-code:" + code);
                    // Only HTTP 200 counts as success. Any other code, or a response that cannot
                    // be parsed, just hides the dialog, while an IOException also shows the
                    // failure toast.
                    if (code == 200) {
                        // For P2PPRO the device is told to fetch the file from downloadUrl; for
                        // other connection types nothing more happens here.
                        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            String downloadUrl = jsonObject.optString("downloadUrl");
                            noticeDevDownloadSpeech(easyDevice.getDeviceId(), downloadUrl, channelNum);
                        }
                    } else {
                        if (handler != null)
                            handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (handler != null)
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (handler != null)
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                }
            }

            @Override
            public void onFailed(int errCode) {
                if (handler != null)
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
            }
        });
    }

    /**
     * 打包
     */
    private void packageSpeech() {
        // Packages recordFilePath into recordBoxFilePath for this channel, voice type and
        // position, then uploads the box; a -1 result hides the dialog and shows the failure
        // toast.
        if (easyDevice == null) {
            return;
        }
        showMyProgressDialog();
        int nRet = easyDevice.packageSpeech(channelNum, voiceType, speechListPosition, recordFilePath, recordBoxFilePath);
        if (nRet == -1) {
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
        } else {
            uploadFiles(recordBoxFilePath);
        }
    }

    /**
     * Upload path used after the speech ability query succeeds. Packaging happens here when the
     * channel needs it, and connType decides whether the device is told to download.
     */
    private void asyncUploadFileToChannels(final int connType, final String filePath) {
        if (easyDevice == null) {
            return;
        }
        if (channelAuths.get(channelNum - 1).getBoxPackage() != 0) {
            //非播盒
            hasPackaged = true;
            showMyProgressDialog();
            // For packaged channels the caller has already passed recordBoxFilePath, so this fills
            // the file that will be uploaded next.
            int nRet = easyDevice.packageSpeech(channelNum, voiceType, speechListPosition, recordFilePath, recordBoxFilePath);
            if (nRet == -1) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                return;
            }
        }
        if (filePath == null || "".equals(filePath)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }
        final int MAX_CHANNEL_8 = 32;
        final int CHANNEL_GROUP_MAX = 100;
        int[] iChannelGroup = new int[CHANNEL_GROUP_MAX];
        int nGroup = 0;
        for (TDChannelAuth channelAuth : channelAuths) {
            int nNum[] = new int[1];
            int[] channelnum = new int[1];
            channelnum[0] = channelAuth.getiNum();
            nNum[0] = (channelnum[0] - 1) / MAX_CHANNEL_8;
            if (nNum[0] > nGroup) {
                nGroup = nNum[0];
            }
            iChannelGroup[nNum[0]] |= (1 << ((channelnum[0] - 1) % MAX_CHANNEL_8));
        }
        // Builds the same group masks and name as uploadFiles, so UploadInfoBroadcast can match
        // either path.
        fileName = speechListPosition + "-start";
        for (int i = 0; i < nGroup + 1; i++) {
            fileName += "-" + Integer.toHexString(iChannelGroup[i]);
        }
        String sn = "";
        fileName += "-end" + "-" + System.currentTimeMillis() / 1000 + ".box";
        if (sn.equals(fileName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            hiddenProgressDialog();
            return;
        }
        if (selectChannels == null) {
            selectChannels = new ArrayList<>();
        }
        // Adds the current channel to selectChannels, which onDownSuccess turns into the camera
        // update mask.
        for (Channel c : channels) {
            if (c == null) {
                continue;
            }
            if (c.getiNum() == channelNum) {
                selectChannels.add(c);
                break;
            }
        }
        String fileMD5 = com.mobile.commonlibrary.common.utils.FileUtils.getFileMD5(new File(filePath));
        TDDataSDK.getInstance().getSpeechUrlUrl(host.getiConnType(), easyDevice.getDeviceId(), fileName, com.mobile.basesdk.config.Enum.FileType.VoiceFile.getValue(), fileMD5, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String uploadUrl = jsonObject.optString("uploadUrl");
                    int code = OkHttpTool.getInstance().putSpeechFile(uploadUrl, filePath);
                    // Same result handling as uploadFiles, except the P2PPRO check uses connType
                    // as passed by the caller.
                    if (code == 200) {
                        if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                            String downloadUrl = jsonObject.optString("downloadUrl");
                            noticeDevDownloadSpeech(easyDevice.getDeviceId(), downloadUrl, channelNum);
                        }
                    } else {
                        if (handler != null)
                            handler.sendEmptyMessage(WHAT_HIDE_PRO);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (handler != null)
                        handler.sendEmptyMessage(WHAT_HIDE_PRO);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (handler != null)
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                }
            }

            @Override
            public void onFailed(int errCode) {
                if (handler != null)
                    handler.sendEmptyMessage(WHAT_HIDE_PRO);
            }
        });
    }


    /***
     * 下载完成后通知更新
     */
    private void noticeDevDownloadSpeech(String deviceId, String downloadUrl, int channel) {
        // Tells the device to download the uploaded file for one channel and starts progress
        // polling; every failure posts WHAT_NOTIFY_FAILED, which hides the dialog and shows a
        // toast.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)) {
            BCLLog.e("noticeDevDownloadSpeech:StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(downloadUrl)");
            if (handler != null)
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            return;
        }
        // The device is looked up again by id into a local variable, so only this method uses that
        // instance; polling later uses the field.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (easyDevice == null) {
            BCLLog.e("noticeDevDownloadSpeech:easyDevice == null");
            if (handler != null)
                handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
            return;
        }
        easyDevice.noticeDevDownloadFile(channel, downloadUrl, com.mobile.basesdk.config.Enum.FileType.VoiceFile.getValue(), new TDSDKListener.TDNoticeDevDownloadFileListener() {
            @Override
            public void onSuccess(NoticeDevDownloadFileBean bean) {
                // The reply must carry a local file name, and its URL must equal the one sent, or
                // the flow stops as failed.
                if (bean == null || bean.getLocalFileName() == null) {
                    BCLLog.e("noticeDevDownloadFile:bean == null || bean.getLocalFileName() == null");
                    if (handler != null)
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    return;
                }
                int updateId = bean.getUpdateId();
                // Saved before the URL check, so onDownSuccess can name the updated audio.
                deviceTempFileName = bean.getLocalFileName();
                String uri = bean.getUrl();
                if (TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)) {
                    BCLLog.e("noticeDevDownloadFile:TextUtils.isEmpty(uri) || !uri.equals(downloadUrl)");
                    if (handler != null) {
                        handler.sendEmptyMessage(WHAT_NOTIFY_FAILED);
                    }
                    return;
                }
                // Network video servers are polled as downloads, which makes onDownSuccess notify
                // the cameras; other devices are polled as uploads, which finish the screen
                // directly.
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
                BCLLog.e("noticeDevDownloadFile:" + errCode);
            }
        });
    }


    /**
     * 查询下载或者上传进度
     *
     * @param progressType
     * @param UpdateId
     */
    private void downLoadProgress(int progressType, int UpdateId) {
        // Polls the device once a second, starting at once, until a terminal status arrives. Only
        // one poll runs at a time because the previous subscription is disposed first.
        if (disposable != null)
            disposable.dispose();
        // The stream is composed with the base activity's bindToLifecycle and delivers ticks on
        // the main thread.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        easyDevice.getDownLoadProgress(progressType, UpdateId, new TDSDKListener.TDGetDownLoadProgressCallBack() {
                            @Override
                            public void onSuccess(int nStatus, int nProgress) {
                                // Status 1 waits for progress of 100 or more, status 2 succeeds at
                                // once, status 3 and AUDIO_BOX_LARGE stop with different toasts,
                                // and any other status or error lets polling continue.
                                if (nStatus == 1) {//上传成功的
                                    if (nProgress >= 100) {
                                        onDownSuccess(progressType);
                                    }
                                } else if (nStatus == 2) {
                                    onDownSuccess(progressType);
                                } else if (nStatus == 3) {
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                                } else if (nStatus == AUDIO_BOX_LARGE) {
                                    if (disposable != null) {
                                        disposable.dispose();
                                        disposable = null;
                                    }
                                    hiddenProgressDialog();
                                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_audio_box_large));
                                }
                            }

                            @Override
                            public void onError(int errCode) {
                            }
                        });
                    }
                });

    }

    /**
     * Ends a successful transfer. For the download type the selected cameras are told to update
     * first; for the upload type the screen finishes at once.
     */
    private void onDownSuccess(int progressType) {
        if (progressType == com.mobile.basesdk.config.Enum.DownloadType.VoiceDownloadType.getValue()) {//同步提示升级播报 不用再调更新上传
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            if (selectChannels == null || selectChannels.size() == 0) {
                hiddenProgressDialog();
                return;
            }
            final int MAX_CHANNEL_8 = 32;
            // The mask holds 32 groups of 32 bits, which covers channel numbers 1 to 1024;
            // channels in higher groups are skipped.
            int[] iChannelGroup = new int[MAX_CHANNEL_8];
            for (Channel channel : selectChannels) {
                // Channel 40 gives group (40 - 1) / 32 = 1 and bit (40 - 1) % 32 = 7, so group 1
                // becomes 128.
                int nNum = (channel.getiNum() - 1) / MAX_CHANNEL_8;
                if (nNum >= MAX_CHANNEL_8) {
                    continue;
                }
                iChannelGroup[nNum] |= (1 << ((channel.getiNum() - 1) % MAX_CHANNEL_8));
            }
            RecordingAudioEx audio = new RecordingAudioEx();
            audio.setChannels(iChannelGroup);
            audio.setAudioName(deviceTempFileName);
            easyDevice.notifyCameraUpdateAudio(audio, new TDSDKListener.TDNotifyCameraUpdateAudioCallBack() {

                @Override
                public void onSuccess(int errCode) {
                    nvrSyncProgressType = 3;
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    if (uploadInfoBroadcast != null) {
                        // Unregistered and nulled here, so onDetach does not unregister it a
                        // second time, which Android rejects with an IllegalArgumentException.
                        unregisterReceiver(uploadInfoBroadcast);
                        uploadInfoBroadcast = null;
                    }
                    hiddenProgressDialog();
                    // The toast is skipped if the activity is already finishing; finish runs
                    // either way.
                    if (!isFinishing())
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_ok));
                    finish();
                }

                @Override
                public void onError(int errCode) {
                    // On failure the screen stays open with the dialog hidden, so the user can try
                    // again.
                    if (disposable != null) {
                        disposable.dispose();
                        disposable = null;
                    }
                    hiddenProgressDialog();
                    if (!isFinishing())
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                }
            });
        } else if (progressType == com.mobile.basesdk.config.Enum.DownloadType.VoiceUploadType.getValue()) {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            if (uploadInfoBroadcast != null) {
                unregisterReceiver(uploadInfoBroadcast);
                uploadInfoBroadcast = null;
            }
            hiddenProgressDialog();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_ok));
            finish();
        }
    }

    /**
     * Runs dialog and toast work for SDK callbacks on the looper of the thread that created it in
     * loadData.
     */
    private class InnerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_NOTIFY_FAILED) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
            } else if (msg.what == WHAT_HIDE_PRO) {
                hiddenProgressDialog();
            } else if (msg.what == WHAT_DOWNLOAD_PROGRESS) {
                // Starts polling with progress type 3 and update id 0.
                downLoadProgress(3, 0);
            }
        }
    }


    /**
     * Reads the launch extras and resolves the device; a missing intent or bundle returns early,
     * leaving host, device and auths unset.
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
        voiceType = bundle.getInt("VoiceType", -1);
        // Unchecked cast; the extra must hold a List of Channel.
        channels = (List<Channel>) bundle.getSerializable("channels");
        // A missing channel number becomes 1, so channelNum - 1 is a valid index whenever
        // channelAuths is not empty.
        if (channelNum == -1) {
            channelNum = 1;
        }
        // Prefers the device registered under the suffixed id when its logon status is 1, and
        // otherwise falls back to the plain product id.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
        if (easyDevice == null) {
            return;
        }
        // channelAuths stays null when the device has none, and the upload paths then report
        // failure.
        if (easyDevice.getChannelAuths() != null) {
            channelAuths = easyDevice.getChannelAuths();
        }
    }

    @Override
    protected void addListener() {
        initListener();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_custom_alert_tts;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Order matters: the handler must exist before any upload callback posts to it, and the
     * buttons start disabled until text is typed.
     */
    @Override
    protected void loadData() {
        P2PV3TTSSpeechManager.getInstance().initSpeech(this);
        handler = new InnerHandler();
        setBtnEnable(false);
        registUploadInfoBroadcast();
        commonPhrases = CommonUtil.getCommonPhrasesList(this);
    }

    /**
     * Releases TTS, stops any playback, deletes the temporary audio, destroys the player and
     * clears both handlers. Clearing the handlers makes late SDK callbacks skip their posts.
     */
    @Override
    protected void onDetach() {
        P2PV3TTSSpeechManager.getInstance().release();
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
        // Skipped when a successful finish has already unregistered the receiver.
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
     * Deletes the converted file and the box file at their current paths, and the PCM output if it
     * exists.
     */
    private void deleteRecordFile() {
        com.mobile.commonlibrary.common.utils.FileUtils.deleteFiles(recordFilePath);
        com.mobile.commonlibrary.common.utils.FileUtils.deleteFiles(recordBoxFilePath);
        if (FileUtils.isFileExists(pcmFilePath)) {
            FileUtils.delete(pcmFilePath);
        }
    }


    /**
     * Continues an upload this screen started when the device reports it by broadcast, by starting
     * progress polling with the reported update id.
     */
    private class UploadInfoBroadcast extends BroadcastReceiver {
        private final static String DEVICE_MESSAGE_ACTION = "dranonix.intent.action.DEVICE_MESSAGE";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // A missing event extra reads as -100, which matches no handled event.
            int nEventType = intent.getIntExtra("event", -100);
            String strMsg = intent.getStringExtra("info");

            if (nEventType == 80) {

                com.alibaba.fastjson.JSONObject jsObject = com.alibaba.fastjson.JSONObject.parseObject(strMsg);
                int updateId = jsObject.getIntValue("UpdateId");
                String uri = jsObject.getString("Url");
                // Events whose Url does not contain the current upload name, or that arrive before
                // any upload set fileName, belong to something else and are ignored.
                if (TextUtils.isEmpty(uri) || P2PV3DCMTextUtil.isEmpty(fileName) || !uri.contains(fileName)) { //非主动升级
                    return;
                }
                deviceTempFileName = jsObject.getString("LocalFileName");
                nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceUploadType.getValue();
                // Only ALI network video servers are polled as downloads here, which leads
                // onDownSuccess to notify the cameras.
                if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    nvrSyncProgressType = com.mobile.basesdk.config.Enum.DownloadType.VoiceDownloadType.getValue();
                }
                downLoadProgress(nvrSyncProgressType, updateId);
            }
        }
    }


    /**
     * Handles the sync picker's result. No data clears the selected channels; RESULT_CODE uploads
     * to the returned channels, synthesizing first when needed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            selectChannels = null;
            return;
        }
        if (resultCode == RESULT_CODE) {
            // clickType 2 makes handleConvertResult take the same upload-or-package branch once a
            // new synthesis finishes.
            clickType = 2;
            selectChannels = (List<Channel>) data.getSerializableExtra("list"); //同步至所选通道
            if (recordFilePath != null && !recordFilePath.isEmpty() && FileUtils.isFileExists(recordFilePath) && !isNeedCovertSpeech) {
                showMyProgressDialog();
                // Null or empty auths fall to the else branch, so packaging is attempted in that
                // case.
                if (channelAuths != null && channelAuths.size() > 0 && channelAuths.get(channelNum - 1).getBoxPackage() == 0) {
                    //没更改 直接上传文件
                    hasPackaged = false;
                    uploadFiles(recordFilePath);
                } else {
                    //lag格式 先打包 再上传
                    hasPackaged = true;
                    packageSpeech();
                }
            } else {
                // The text is passed as typed, without trimming.
                P2PV3TTSSpeechManager.getInstance().convertTextToSpeech(etIpnutTTSContent.getText().toString(), selectedGender, pcmFilePath, synthesizeToUriCallBack);
            }
        }
    }

    /**
     * Asks the device for the sample rate of channelNum and converts with it. Without a host or
     * device only the dialog is hidden, so the pending action does not resume.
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
            public void onSuccess(int errCode, int sampleRate) {
                convertToTargetFormat(sampleRate);
            }

            // The error callback converts too, using whatever sample rate it reports.
            @Override
            public void onError(int errCode, int sampleRate) {
                convertToTargetFormat(sampleRate);
            }
        });
    }

    /**
     * Builds new output paths, then converts the PCM file. voiceType 1 goes through ffmpeg to AAC
     * before BusinessController writes the final file, and other types are converted straight from
     * the PCM.
     */
    private void convertToTargetFormat(int sampleRate) {
        getRecordFilePath();
        if (voiceType == 1) {
            String finalTemprecordFilePath = AppMacro.RECORDFILE_PATH + System.currentTimeMillis() / 1000 + ".aac";

            // Reads the TTS output as signed 16-bit little-endian mono PCM at 16000 Hz and writes
            // ADTS AAC at the device rate; a sampleRate of 8000 turns the second "-ar" into "-ar
            // 8000".
            String strCommand = "ffmpeg -f s16le -ar 16000 -ac 1 -i %strPcmPath -ar %sample -c:a aac -f adts %strOutPath"; //pcm aac 转成ffmpeg规定格式
            // Placeholders are replaced after the split, so a path with spaces stays one argument.
            String[] cmds = strCommand.split(" ");
            for (int i = 0; i < cmds.length; i++) {
                if (cmds[i].equals("%strPcmPath")) {
                    cmds[i] = cmds[i].replace("%strPcmPath", pcmFilePath);
                }
                if (cmds[i].equals("%sample")) {
                    cmds[i] = cmds[i].replace("%sample", String.valueOf(sampleRate));
                }
                if (cmds[i].equals("%strOutPath")) {
                    cmds[i] = cmds[i].replace("%strOutPath", finalTemprecordFilePath);
                }
            }
            FFmpegAPI.exec(cmds, new FFmpegAPI.OnExecListener() {
                @Override
                public void onExecuted(int ret) {
                    // The ffmpeg result is handled on the UI thread because handleConvertResult
                    // changes views and can start playback.
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ret == 0) {
                                //转换成功
                                getRecordFilePath();//重新获取文件路径
                                int code = BusinessController.getInstance().convertToTargetFormat(recordFilePath, finalTemprecordFilePath, voiceType, sampleRate);
                                handleConvertResult(code);
                            } else {
                                // A non-zero ffmpeg return is passed on as the failure code.
                                handleConvertResult(ret);
                            }
                        }
                    });
                }
            });
        } else {
            // Runs on the caller's thread; the PCM file is the input and recordFilePath is the
            // output.
            int code = BusinessController.getInstance().convertToTargetFormat(recordFilePath, pcmFilePath, voiceType, sampleRate);
            handleConvertResult(code);

        }
    }

    /**
     * Names both outputs from speechListPosition and epoch seconds: position "2", voiceType 2 and
     * time 1000 give "2-1000.amr" and "2-1000.box". The local fileName hides the field, so the
     * upload name is untouched.
     */
    private void getRecordFilePath() {
        long nTime = System.currentTimeMillis() / 1000;
        String fileName = StringUtils.format("%s-%d.aac", speechListPosition, nTime);
        if (voiceType == 1) {
            fileName = StringUtils.format("%s-%d.aac", speechListPosition, nTime);
        } else if (voiceType == 2) {
            fileName = StringUtils.format("%s-%d.amr", speechListPosition, nTime);
        } else if (voiceType == 3) {
            fileName = StringUtils.format("%s-%d.wav", speechListPosition, nTime);
        }
        recordFilePath = AppMacro.RECORDFILE_PATH + fileName;
        recordBoxFilePath = AppMacro.RECORDFILE_PATH + StringUtils.format("%s-%d.box", speechListPosition, nTime);
    }

    /**
     * A code of 0 hides the dialog and resumes the pending action, and any other code hides it and
     * shows the message for that action.
     */
    private void handleConvertResult(int code) {
        if (code == 0) {
            hiddenProgressDialog();
            switch (clickType) {
                case 0://预览
                    onClickPlay();
                    break;
                case 1://上传
                    onClickUpload();
                    break;
                case 2://同步
                    // Sync shows the dialog again because packaging and upload follow straight
                    // away, using the same rule as onActivityResult.
                    showMyProgressDialog();
                    if (channelAuths != null && channelAuths.size() > 0 && channelAuths.get(channelNum - 1).getBoxPackage() == 0) {
                        //没更改 直接上传文件
                        hasPackaged = false;
                        uploadFiles(recordFilePath);
                    } else {
                        //lag格式 先打包 再上传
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
                case 0://预览
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_amr_start_audio_play_fail));
                    break;
                case 1://上传
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_add_amr_audio_fail));
                    break;
                // A failed sync conversion shows no message; only the dialog is hidden.
                case 2://同步
                    break;
                default:
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_audioAuditionFail));
                    break;
            }

        }
    }

}
