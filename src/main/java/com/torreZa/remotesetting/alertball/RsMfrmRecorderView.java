/*
 * Recorder screen with back, play, record, upload and sync buttons, plus text for elapsed time and
 * remaining time that the caller keeps updated. Every button tap is forwarded to
 * MfrmRecorderViewDelegate when the delegate implements it. setPlaybackState sets the isPlayback
 * flag and swaps icons to disabled variants. onClickListener reads that flag to drop upload, sync
 * and record taps while playback runs. Record taps also pass through AppUtils.isContinuousClick,
 * so rapid repeated taps are ignored.
 */
package com.torreZa.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreZa.R;
import com.torreZa.remotesetting.base.BaseView;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;

public class RsMfrmRecorderView extends BaseView{

    private ImageView imgBack;
    private ImageView imgPlay; //播放
    private ImageView imgRecorder; //录音
    private ImageView ingUpload; //上传
    private ImageView imgSync; //同步
    private TextView textNotice; //录音剩余时长描述
    /**
     * Written only by setPlaybackState. While true, onClickListener drops upload, sync and record
     * taps, matching the disabled icons.
     */
    private boolean isPlayback = false; //是否正在播放
    private TextView textTime; //录音时长
    public RsMfrmRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_recorder_view, this);
    }

    @Override
    protected void initViews() {
        textTime = view.findViewById(R.id.text_recorder_time);
        textNotice = view.findViewById(R.id.text_recorder_notice);

        imgBack = view.findViewById(R.id.img_recorder_back);
        imgPlay = view.findViewById(R.id.img_recorder_play);
        ingUpload = view.findViewById(R.id.img_recorder_upload);
        imgSync = view.findViewById(R.id.img_recorder_sync);
        imgRecorder = view.findViewById(R.id.img_recorder_recorder);
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden buttons also give up their layout space. Back and
     * record are never hidden here.
     */
    public void setOtherBtnVisiable(boolean isVisiable) {
        if(!isVisiable) {
            imgPlay.setVisibility(GONE);
            ingUpload.setVisibility(GONE);
            imgSync.setVisibility(GONE);
        } else {
            imgPlay.setVisibility(VISIBLE);
            ingUpload.setVisibility(VISIBLE);
            imgSync.setVisibility(VISIBLE);
        }
    }

    /**
     * true shows the pause icon on play and the disabled icons on upload, sync and record. false
     * restores the normal icons, including the normal record icon, which also overrides whatever
     * setRecorderState last set.
     */
    public void setPlaybackState(boolean isPlayVisiable) {
        isPlayback = isPlayVisiable;
        if (isPlayVisiable) {
            imgPlay.setImageResource(R.mipmap.rc_play_pause);
            ingUpload.setImageResource(R.mipmap.rc_upload_disable);
            imgSync.setImageResource(R.mipmap.rc_sync_disable);
            imgRecorder.setImageResource(R.mipmap.rc_recorder_recorder_disable);
        } else {
            imgPlay.setImageResource(R.drawable.rc_play_play);
            ingUpload.setImageResource(R.mipmap.rc_upload);
            imgSync.setImageResource(R.mipmap.rc_sync);
            imgRecorder.setImageResource(R.mipmap.rc_recorder_recorder);
        }
    }

    /**
     * The value is formatted into the remaining-time string resource as is; this view does no unit
     * conversion.
     */
    public void setRecordNotice(long time) {
        textNotice.setText(BCLStringUtils.getString(R.string.dcm_setting_recordremain_time, time));
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        ingUpload.setOnClickListener(this);
        imgSync.setOnClickListener(this);
        imgRecorder.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Play and back are forwarded even during playback, so play can serve as the pause
        // control.
        int id = v.getId();
        if (id == R.id.img_recorder_back){
            if(delegate instanceof MfrmRecorderViewDelegate){
                ((MfrmRecorderViewDelegate)delegate).onClickBack();
                return;
            }
        } else if(id == R.id.img_recorder_play) {
            if(delegate instanceof MfrmRecorderViewDelegate){
                ((MfrmRecorderViewDelegate)delegate).onClickPlay();
                return;
            }
        } else if(id == R.id.img_recorder_upload) {
            // While playback runs, upload taps are swallowed here before the delegate is checked.
            if(isPlayback) {
                return;
            }
            if(delegate instanceof MfrmRecorderViewDelegate){
                ((MfrmRecorderViewDelegate)delegate).onClickUpload();
                return;
            }
        } else if(id == R.id.img_recorder_sync) {
            if(isPlayback) {
                return;
            }
            if(delegate instanceof MfrmRecorderViewDelegate){
                ((MfrmRecorderViewDelegate)delegate).onClickSync();
                return;
            }
        } else if(id == R.id.img_recorder_recorder) {
            // The repeated-click check comes first, so a rapid second tap is dropped even when
            // playback is off.
            if(!AppUtils.isContinuousClick()) {
                if(isPlayback) {
                    return;
                }
                if(delegate instanceof MfrmRecorderViewDelegate){
                    ((MfrmRecorderViewDelegate)delegate).onClickRecorder();
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * The caller supplies the text already formatted; it is shown unchanged.
     */
    public void updateTime(String formatString) {
        textTime.setText(formatString);
    }

    /**
     * Changes only the record icon and leaves isPlayback untouched, so record taps stay enabled
     * while recording.
     */
    public void setRecorderState(boolean isRecording) {
        if (isRecording) {
            imgRecorder.setImageResource(R.mipmap.rc_recorder_pause);
        } else {
            imgRecorder.setImageResource(R.mipmap.rc_recorder_recorder);
        }
    }

    @Override
    public void initData(Object... obj) {

    }

    /**
     * The hosting screen implements this to receive the five button actions.
     */
    public interface MfrmRecorderViewDelegate {
        void onClickBack();
        void onClickPlay();
        void onClickRecorder();
        void onClickUpload();
        void onClickSync();
    }
}
