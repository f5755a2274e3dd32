/*
 * Android screen for choosing which alert sound an alarm plays and whether the linked warning tone
 * is on. Settings arrive in the launching Intent's extras. The presenter loads device data and
 * reports back through the view callbacks, and each sound pick or toggle is sent to it via
 * onClickSetAlarm. The selected Speech and the SmartAlarmEnable object are shared state: taps
 * change them, presenter callbacks refresh them, and finishResult packs them into the result
 * Intent on leaving. Edit and recording actions open other screens, and a successful name edit
 * reloads the speech list.
 */
package com.LorsaLix.speechsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.alertball.P2PV3DCMRecorderController;
import com.LorsaLix.remotesetting.alertball.P2PV3DCMTTSFileActivity;
import com.LorsaLix.speechsetting.adapter.P2PV3DCMAlertSoundAdapter;
import com.LorsaLix.speechsetting.contract.P2PV3DCMAlarmSettingSpeechListContract;
import com.LorsaLix.speechsetting.presenter.P2PV3DCMAlarmSettingSpeechListPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.CGIEventTriggerBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomButtomDialog;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMAlarmSettingSpeechListActivity extends BaseActivity implements P2PV3DCMAlarmSettingSpeechListContract.SpeechSettingView,
        View.OnClickListener, P2PV3DCMAlertSoundAdapter.AlertSoundAdapterDelegate {

    private LinearLayoutCompat root;
    private RelativeLayout llBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private RelativeLayout rlLinkageWarningTone;
    private AssSwitchButton stLinkageWarningTone;
    /**
     * Currently selected sound; set by setAlertSound or a tap, and its id becomes sound_number
     * when settings are sent or returned.
     */
    private Speech speech;
    private ArrayList<Speech> alertSoundList;
    private P2PV3DCMAlarmSettingSpeechListPresenter presenter;
    /**
     * Stays -1 until the presenter calls setVoiceType; it is forwarded as VoiceType to the
     * recorder or TTS screen.
     */
    private int voiceType = -1;

    private P2PV3DCMAlertSoundAdapter alertSoundAdapter;
    private ArrayList<Speech> speechList;
    private String hostId;
    /**
     * Stays 0 when the ChannelNum extra is absent; onClickSetAlarm treats -1 as no channel and
     * skips caching the sound name.
     */
    private int channelNo;

    /**
     * Request code for the name-edit screen; onActivityResult matches it to decide whether to
     * reload the list.
     */
    private final int REQUEST_EDIT_NAME = 100;
    /**
     * Result code that finishResult passes to setResult in place of RESULT_OK.
     */
    private final int INTENT_TO_SPEECH_SETTING_RESULT = 53;

    /**
     * Alarm type from the extras, -1 when absent; the value 18 routes alarm updates through the
     * overload that carries the fence trigger bean.
     */
    private int type = -1;

    private SmartAlarmEnable smartAlarmEnable = null;

    /**
     * Stays null when the JSON extra is missing or empty; it is only passed on when type is 18.
     */
    private CGIEventTriggerBean mFenceCGIEventTriggerBean = null;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("alertSoundList")) {
                    // Unchecked cast. This list object is later modified in place by setAlertSound
                    // and setAlertSoundList.
                    alertSoundList = (ArrayList<Speech>) bundle.getSerializable("alertSoundList");
                }
                if (bundle.containsKey("speechList")) {
                    speechList = (ArrayList<Speech>) bundle.getSerializable("speechList");
                }
                if (bundle.containsKey("smartAlarmEnable")) {
                    smartAlarmEnable = (SmartAlarmEnable) bundle.getSerializable("smartAlarmEnable");
                }
                if (bundle.containsKey("StrProductId")) {
                    hostId = bundle.getString("StrProductId");
                }
                if (bundle.containsKey("ChannelNum")) {
                    channelNo = bundle.getInt("ChannelNum");
                }
                if (bundle.containsKey("type")) {
                    type = bundle.getInt("type");
                }
                if (bundle.containsKey("FenceDetectionEventTriggerBeanString")) {
                    String mFenceDetectionEventTriggerBeanString = bundle.getString("FenceDetectionEventTriggerBeanString");
                    if (!TextUtils.isEmpty(mFenceDetectionEventTriggerBeanString)) {
                        Gson gson = new Gson();
                        // Gson maps the JSON text onto the bean; malformed JSON makes fromJson
                        // throw instead of leaving the field null.
                        mFenceCGIEventTriggerBean = gson.fromJson(mFenceDetectionEventTriggerBeanString, CGIEventTriggerBean.class);
                    }
                }
            }
        }
        // Skipped entirely when the presenter does not exist yet, so the host id and speech list
        // are then never handed over.
        if (presenter != null) {
            presenter.getEasyDevice(hostId);
            presenter.setSpeechList(speechList);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlLinkageWarningTone.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMAlarmSettingSpeechListPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_speech_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        root = (LinearLayoutCompat) findViewById(R.id.root);
        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        tvTitle = (TextView) findViewById(R.id.tv_tb_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_alert_sound);
        rlLinkageWarningTone = (RelativeLayout) findViewById(R.id.rl_linkage_warning_tone);
        stLinkageWarningTone = (AssSwitchButton) findViewById(R.id.st_linkage_warning_tone);
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_linkage_sound_setting));
        alertSoundAdapter = new P2PV3DCMAlertSoundAdapter(this);
        alertSoundAdapter.setDelegate(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(alertSoundAdapter);
        if (presenter != null) {
            presenter.getSpeechUploadEnable(hostId, channelNo);
        }
        setAlertSound();
        setSoundEnable();
    }

    /**
     * The sound list shows only when the presenter reports no intellect-link support for this type
     * and channel and sound_enable is 1. The switch mirrors sound_enable either way. For example,
     * sound_enable 1 with intellect link supported hides the list but leaves the switch checked.
     */
    private void setSoundEnable() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if (!presenter.isSupportIntellectLink(type, channelNo) && smartAlarmEnable.getSound_enable() == 1) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        stLinkageWarningTone.setChecked(smartAlarmEnable.getSound_enable() == 1);

    }

    /**
     * Marks the entry whose id equals sound_number as selected, clears the others, and remembers
     * the match in speech. With sound_number 0, no flags change and the first entry becomes
     * speech. If no id matches, every flag is cleared and speech keeps its earlier value.
     */
    private void setAlertSound() {
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if (alertSoundAdapter == null) {
            BCLLog.e("alertSoundAdapter == null");
            return;
        }
        if (alertSoundList == null) {
            BCLLog.e("alertSoundList == null");
            return;
        }
        if (smartAlarmEnable.getSound_number() != 0) {
            for (Speech alertSound : alertSoundList) {
                if (alertSound == null) {
                    continue;
                }
                if (alertSound.getId() == smartAlarmEnable.getSound_number()) {
                    alertSound.setSelect(true);
                    speech = alertSound;
                } else {
                    alertSound.setSelect(false);
                }
            }
        } else if (!alertSoundList.isEmpty()) {
            // The first element can itself be null, since the loop above tolerates null entries.
            speech = alertSoundList.get(0);
        }

        // The adapter is refreshed even when no entry matched, so it then shows nothing selected.
        alertSoundAdapter.setSoundList(alertSoundList);
        alertSoundAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            //关闭
            finishResult();

        } else if (id == R.id.rl_linkage_warning_tone) {
            //联动报警音
            if (smartAlarmEnable == null) {
                // Creates default settings so the toggle still works when no settings came with
                // the Intent.
                smartAlarmEnable = new SmartAlarmEnable();
            }
            // The switch is read before any change, so an unchecked switch means the tone is being
            // turned on: it logs "open" and sets sound_enable to 1. The switch itself is only
            // redrawn when updateSmartAlarmEnable calls setSoundEnable.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageWarningTone", !stLinkageWarningTone.isChecked()
                    ? "Linkage WarningTone open" : "Linkage WarningTone close");
            smartAlarmEnable.setSound_enable(!stLinkageWarningTone.isChecked() ? 1 : 0);
            // Passes false to mark this as a tone toggle rather than a sound pick.
            onClickSetAlarm(false);

        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void isSupportSpeechUpload(boolean speech_upload) {
        if (alertSoundAdapter == null) {
            BCLLog.e("alertSoundAdapter == null");
            return;
        }
        alertSoundAdapter.isSupportSpeechUpload(speech_upload);
        alertSoundAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVoiceType(int voice_type) {
        voiceType = voice_type;
    }

    @Override
    public void setAlertSoundList(List<Speech> slList) {
        // The list is refilled in place, so without a list from the extras the presenter's results
        // are dropped. A null slList would make addAll throw after the list was already cleared.
        if (alertSoundList == null) {
            BCLLog.e("alertSoundList == null");
            return;
        }
        alertSoundList.clear();
        alertSoundList.addAll(slList);
        setAlertSound();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void gotoBack() {
        finishResult();
    }

    @Override
    public void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable) {
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if (alertSoundList == null) {
            BCLLog.e("alertSoundList == null");
            return;
        }
        if (alertSoundAdapter == null) {
            BCLLog.e("alertSoundAdapter == null");
            return;
        }
        this.smartAlarmEnable = smartAlarmEnable;
        setSoundEnable();
        for (int i = 0; i < alertSoundList.size(); i++) {
            Speech alertSound = alertSoundList.get(i);
            if (alertSound != null) {
                if (speech != null) {
                    if (alertSound.getId() == speech.getId()) {
                        alertSound.setSelect(true);
                    } else {
                        alertSound.setSelect(false);
                    }
                }
            }
        }
        alertSoundAdapter.setSoundList(alertSoundList);
        alertSoundAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSpeech(Speech speech) {
        this.speech = speech;
        if (smartAlarmEnable == null) {
            smartAlarmEnable = new SmartAlarmEnable();
        }
        if (speech != null) {
            smartAlarmEnable.setSound_number(speech.getId());
        }
        if (rlLinkageWarningTone.getVisibility() == View.VISIBLE) {
            smartAlarmEnable.setSound_enable(stLinkageWarningTone.isChecked() ? 1 : 0);
        }
        onClickSetAlarm(true);

    }

    @Override
    public void onItemSpeechEdit(Speech speech) {
        if (speech == null) {
            BCLLog.e("speech == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        List<Speech> sl = presenter.getSpeechList();
        if (sl == null || sl.isEmpty()) {
            BCLLog.e("sl == null || sl.isEmpty()");
            return;
        }
        ArrayList<Speech> slList = new ArrayList<>();
        slList.addAll(sl);
        // The position can be -1 when the tapped sound is not in the presenter's list, and it is
        // still passed on unchanged.
        int speechListPosition = getSpeechListPosition(sl, speech);

        ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/P2PV3DCMEditSpeechNameActivity")
                .withString("StrProductId", hostId)
                .withInt("ChannelNum", channelNo)
                .withInt("AudioId", speechListPosition)
                .withString("AudioName", speech.getCustomName())
                .withSerializable("speechList", slList)
                .navigation(P2PV3DCMAlarmSettingSpeechListActivity.this, REQUEST_EDIT_NAME);

    }

    /**
     * Returns the 1-based index of the first non-null entry with the same id, or -1 when an
     * argument is null or nothing matches. For example, ids [3, 7, 9] with speech id 7 give 2.
     */
    private int getSpeechListPosition(List<Speech> sl, Speech speech) {
        if (sl == null || speech == null) {
            BCLLog.e("sl == null || speech == null");
            return -1;
        }
        for (int i = 0; i < sl.size(); i++) {
            if (sl.get(i) == null) {
                continue;
            }
            if (sl.get(i).getId() == speech.getId()) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public void onItemPlaySpeech(Speech speech) {
        if (presenter != null) {
            presenter.playSpeech(speech, channelNo);
        }
    }

    @Override
    public void onItemRecorder(Speech speech) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        List<Channel> audioChannels = presenter.getAudioChannels();
        if (audioChannels == null) {
            BCLLog.e("audioChannels == null");
            return;
        }
        if (AppUtils.isSupportTTS()) {
            selectCustomSpeechType(audioChannels, speech);
        } else {
            gotoSpeechView(0, audioChannels, speech);
        }

    }

    private void selectCustomSpeechType(List<Channel> audioChannels, Speech speech) {
        // Each option closes the dialog after starting its screen; cancel only closes it.
        final AssCustomButtomDialog mDialog = new AssCustomButtomDialog(this, R.layout.p2pv3_dcm_select_custom_type);
        mDialog.showBottom(root);
        mDialog.findViewById(R.id.ll_recorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSpeechView(0, audioChannels, speech);
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.ll_text_to_speech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSpeechView(1, audioChannels, speech);
                mDialog.dismiss();
            }
        });
        mDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    private void gotoSpeechView(int type, List<Channel> audioChannels, Speech speech) {
        // Type 0 opens the recorder controller, and any other value opens the TTS file screen; the
        // Intent built first is always replaced by one of these.
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        Intent intent = new Intent(P2PV3DCMAlarmSettingSpeechListActivity.this, P2PV3DCMRecorderController.class);
        if (type == 0) {
            intent = new Intent(P2PV3DCMAlarmSettingSpeechListActivity.this, P2PV3DCMRecorderController.class);
        } else {
            intent = new Intent(P2PV3DCMAlarmSettingSpeechListActivity.this, P2PV3DCMTTSFileActivity.class);
        }
        Bundle bundle = new Bundle();
        if (speech != null) {
            // The SpeechListPosition key carries the sound's name, not an index, and is left out
            // when speech is null.
            bundle.putString("SpeechListPosition", speech.getName());
        }
        bundle.putString("StrProductId", hostId);
        bundle.putSerializable("Host", host);
        // The cast requires the presenter's channel list to be a serializable List implementation,
        // or putSerializable fails.
        bundle.putSerializable("channels", (Serializable) audioChannels);
        bundle.putInt("ChannelNum", channelNo);
        bundle.putInt("VoiceType", voiceType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finishResult();
    }

    /**
     * When both the settings and a selected sound exist, it syncs sound_number and sound_enable
     * from the selection and the switch. It then returns settings, list and speech to the caller;
     * any of them may be null.
     */
    private void finishResult() {
        if (smartAlarmEnable != null && speech != null) {
            smartAlarmEnable.setSound_number(speech.getId());
            smartAlarmEnable.setSound_enable(stLinkageWarningTone.isChecked() ? 1 : 0);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("smartAlarmEnable", smartAlarmEnable);
        bundle.putSerializable("alertSoundList", alertSoundList);
        bundle.putSerializable("speech", speech);
        intent.putExtras(bundle);
        // The caller has to check for this custom code 53 rather than RESULT_OK.
        setResult(INTENT_TO_SPEECH_SETTING_RESULT, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_NAME) {
            if (resultCode == RESULT_OK) {
                if (presenter != null) {
                    presenter.getSpeechList(hostId, channelNo);
                }
            }
        }
    }

    /**
     * Sends the current settings to the presenter, then caches the chosen sound's display name
     * locally under a key built from the host and channel. The caching is skipped when the host id
     * is empty, the channel is -1, no user is logged in or no sound is selected. For example, host
     * "abc" on channel 2 gives the key _AlertAudioName_abc_2.
     */
    private void onClickSetAlarm(boolean isCustomSoundClick) {
        if (smartAlarmEnable == null) {
            smartAlarmEnable = new SmartAlarmEnable();
        }
        if (speech != null) {
            smartAlarmEnable.setSound_number(speech.getId());
        }
        if (presenter != null) {
            // 18: fence detection alarm, which carries its own event trigger settings
            if (type == 18) {
                presenter.onClickSetAlarm(channelNo, type, smartAlarmEnable, isCustomSoundClick, mFenceCGIEventTriggerBean);
            } else {
                presenter.onClickSetAlarm(channelNo, type, smartAlarmEnable, isCustomSoundClick);
            }

        }

        if (TextUtils.isEmpty(hostId)) {
            return;
        }
        if (channelNo == -1) {
            return;
        }
        if (LoginUtils.getUserInfo(Utils.getApp().getApplicationContext()) == null) {
            return;
        }
        if (speech != null) {
            String audioName;
            // Sounds that support custom names store their user-given name; the others store their
            // built-in name.
            if (speech.isSupportCustom()) {
                audioName = speech.getCustomName();
            } else {
                audioName = speech.getName();
            }
            TDLocalSandboxManage.getInstance("spUtils").put("_AlertAudioName_" + hostId + "_" + channelNo, audioName);
        }
    }
}
