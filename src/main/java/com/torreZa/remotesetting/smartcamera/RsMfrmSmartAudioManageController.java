/*
 * Lets the user pick the audio a smart camera plays on an alarm. getBundleData reads the extras
 * and looks up the device by product id. onCreateFunc then builds the list and loads it from the
 * camera. One list object backs the adapter, and every load or tap changes it and refreshes the
 * rows. The chosen entry is kept by object identity, so the check mark, playback and the saved
 * result all refer to one element of that list.
 */
package com.torreZa.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm-linkage audio of a smart camera (opened from DCMSmartCameraConfig and
 * DCMAdvancedConfigActivity with "Host", "StrProductId" and the current "audioName"): lists the
 * audio files the camera holds, with "no tone" first, marks the current one and plays one when it
 * is tapped; "save" answers result code 2 with the chosen RecordingAudioEx as "recordingAudio".
 */
public class RsMfrmSmartAudioManageController extends BaseController {

    /** Result code the two callers read. */
    private static final int RESULT_AUDIO_SELECTED = 2;

    private Host host;
    private String strProductId;
    private String audioName;
    private TDEasyDevice easyDevice;
    /**
     * The adapter reads this list directly; after a load, index 0 is always the "no tone" entry.
     */
    private final List<RecordingAudioEx> audios = new ArrayList<>();
    /**
     * Compared by reference when rows are drawn, so it must be one of the objects in audios.
     */
    private RecordingAudioEx selected;
    private BaseQuickAdapter<RecordingAudioEx, BaseViewHolder> adapter;

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent == null ? null : intent.getExtras();
        // Without extras, host, product id and device all stay null, and the screen later offers
        // only "no tone".
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        strProductId = bundle.getString("StrProductId");
        audioName = bundle.getString("audioName");
        // The device is looked up only when a product id was given; otherwise it stays null.
        if (!TextUtils.isEmpty(strProductId)) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_smart_audio_manage);
        LinearLayout llBack = findViewById(R.id.ll_back);
        TextView txtTitle = findViewById(R.id.txt_title);
        TextView tvSave = findViewById(R.id.tv_save);
        RecyclerView rvAudio = findViewById(R.id.rv_audio_list);
        txtTitle.setText(host != null ? host.getStrCaption() : "");
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSave();
            }
        });
        adapter = new BaseQuickAdapter<RecordingAudioEx, BaseViewHolder>(R.layout.rs_item_smart_audio, audios) {
            @Override
            protected void convert(BaseViewHolder helper, RecordingAudioEx item) {
                helper.setText(R.id.tv_audio_name, item.getAudioName());
                // The check mark appears only on the row holding the selected object itself, so at
                // most one row is marked.
                helper.setVisible(R.id.iv_audio_select, item == selected);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes audios directly, because the adapter draws from that
                // same list.
                onClickAudio(audios.get(position), position);
            }
        });
        rvAudio.setLayoutManager(new LinearLayoutManager(this));
        rvAudio.setAdapter(adapter);
        // Loading comes after the adapter exists, because getAudioList refreshes it.
        getAudioList();
    }

    /**
     * The camera's audio files, after the "no tone" entry; the current audio is marked.
     */
    private void getAudioList() {
        // Clearing first keeps a reload from adding rows twice. "No tone" stays selected when no
        // camera audio matches audioName.
        audios.clear();
        RecordingAudioEx noTone = new RecordingAudioEx();
        noTone.setAudioName(BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone));
        audios.add(noTone);
        selected = noTone;
        adapter.notifyDataSetChanged();
        // Without a device only "no tone" is listed, and saving still returns that entry.
        if (easyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        showMyProgressDialog();
        easyDevice.getSmartAudios(new TDSDKListener.TDGetSmartAudiosCallBack() {
            @Override
            public void onSuccess(List<RecordingAudioEx> smartList) {
                hiddenProgressDialog();
                if (smartList != null) {
                    for (RecordingAudioEx audio : smartList) {
                        // Null or unnamed entries are skipped; names must match exactly, and the
                        // last match wins. With audioName "bell", the entry named "bell" gets the
                        // mark.
                        if (audio == null || TextUtils.isEmpty(audio.getAudioName())) {
                            continue;
                        }
                        audios.add(audio);
                        if (audio.getAudioName().equals(audioName)) {
                            selected = audio;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode) {
                // On failure the list keeps only "no tone", which stays selected.
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_get_param_failed));
            }
        });
    }

    /**
     * Marks the audio and lets the camera play it ("no tone" plays nothing).
     */
    private void onClickAudio(RecordingAudioEx audio, int position) {
        selected = audio;
        adapter.notifyDataSetChanged();
        // Position 0 is "no tone", so it is selected but nothing is played.
        if (position == 0 || easyDevice == null) {
            return;
        }
        easyDevice.playSmartAudio(audio.getAudioName(), new TDSDKListener.TDPlaySmartAudioCallBack() {
            @Override
            public void onSuccess(int iPlayMsgId) {
            }

            @Override
            public void onError(int iErrorCode) {
                // A failed playback only shows a toast; the selection stays.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    private void onClickSave() {
        if (selected == null) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // When "no tone" is chosen, the caller gets a new RecordingAudioEx whose only set field is
        // its localized name.
        bundle.putSerializable("recordingAudio", selected);
        intent.putExtras(bundle);
        setResult(RESULT_AUDIO_SELECTED, intent);
        finish();
    }
}
