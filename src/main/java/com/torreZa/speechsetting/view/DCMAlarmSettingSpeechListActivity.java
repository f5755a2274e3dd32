/*
 * Shows the alarm sounds for one host channel and lets the user pick, play, rename or record a
 * sound, and turn the linkage sound on or off. initVariables reads the host, channel, type, sound
 * lists and current SmartAlarmEnable from the intent extras, and loadData builds the adapter and
 * marks the current choice. The selected Speech, the shared alertSoundList and smartAlarmEnable
 * are updated by adapter callbacks and by presenter callbacks through the view contract. Each
 * change is sent to the presenter through onClickSetAlarm. Leaving through finishResult hands the
 * final state back to the caller with result code 53.
 */
package com.torreZa.speechsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.torreZa.R;
import com.torreZa.remotesetting.alertball.DCMTTSFileActivity;
import com.torreZa.remotesetting.alertball.RsMfrmRecorderController;
import com.torreZa.speechsetting.adapter.DCMAlertSoundAdapter;
import com.torreZa.speechsetting.contract.DCMAlarmSettingSpeechListContract;
import com.torreZa.speechsetting.presenter.DCMAlarmSettingSpeechListPresenter;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.User;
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

/**
 * 告警音列表
 */

public class DCMAlarmSettingSpeechListActivity extends BaseActivity implements DCMAlarmSettingSpeechListContract.SpeechSettingView , View.OnClickListener, DCMAlertSoundAdapter.AlertSoundAdapterDelegate {
    private LinearLayoutCompat root;
    private RelativeLayout llBack;
    private TextView tvTitle;
    /**
     * Filled in by the presenter through setVoiceType and passed on as the VoiceType extra to the
     * recorder screens; it stays -1 until then.
     */
    private int voiceType = -1;
    /**
     * The list the adapter shows; the select flags of its Speech objects are changed in place and
     * the whole list is returned in finishResult.
     */
    private ArrayList<Speech> alertSoundList; //报警音频名称列表
    private DCMAlarmSettingSpeechListPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Handed to the presenter in initVariables; rename navigation later reads the presenter's
     * copy, not this field.
     */
    private ArrayList<Speech> speechList; //报警音频名称列表
    private DCMAlertSoundAdapter alertSoundAdapter;

    private RelativeLayout rlLinkageWarningTone;//是否是联动音
    private AssSwitchButton stLinkageWarningTone;
    /**
     * Currently chosen sound; its id becomes sound_number when saving and when leaving the screen.
     */
    private Speech speech;

    /**
     * Request code checked in onActivityResult to reload the list after a rename.
     */
    private final int REQUEST_EDIT_NAME = 100;//编辑提示音自定义名称
    /**
     * Result code sent back in finishResult instead of RESULT_OK, so the caller must match on 53.
     */
    private final int INTENT_TO_SPEECH_SETTING_RESULT = 53;
    /**
     * Passed to isSupportIntellectLink and onClickSetAlarm; stays -1 when the extra is missing.
     */
    private int type = -1;//通道类型

    /**
     * Stays null until it arrives in the extras or a click creates an empty one.
     */
    private SmartAlarmEnable smartAlarmEnable = null;
    /**
     * Defaults to 0 when the ChannelNum extra is absent, so the -1 check in onClickSetAlarm only
     * trips if -1 is passed in explicitly.
     */
    private int channelNo;//当前带灵越功能的前端通道号
    private String hostId;//当前前端ID

    @Override
    protected void initVariables() {
        // Each extra is read only when its key is present, so missing keys keep the field defaults
        // above.
        Intent intent = getIntent();
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                if(bundle.containsKey("alertSoundList")) {
                    alertSoundList = (ArrayList<Speech>)bundle.getSerializable("alertSoundList");
                }

                if(bundle.containsKey("speechList")) {
                    speechList = (ArrayList<Speech>)bundle.getSerializable("speechList");
                }

                if(bundle.containsKey("smartAlarmEnable")) {
                    smartAlarmEnable = (SmartAlarmEnable)bundle.getSerializable("smartAlarmEnable");
                }

                if (bundle.containsKey("StrProductId")) {
                    hostId = bundle.getString("StrProductId");
                }
                if (bundle.containsKey("ChannelNum")) {
                    channelNo = bundle.getInt("ChannelNum");
                }

                if(bundle.containsKey("type")) {
                    type = bundle.getInt("type");
                }
            }
        }
        // Runs only if the presenter already exists; it loads the device for hostId and receives
        // the speech list.
        if(presenter != null) {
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
        presenter = new DCMAlarmSettingSpeechListPresenter(this,this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_speech_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        root = findViewById(R.id.root);
        llBack = (RelativeLayout)findViewById(R.id.btn_tb_left);
        tvTitle = (TextView)findViewById(R.id.tv_tb_title);
        recyclerView = (RecyclerView)findViewById(R.id.rv_alert_sound);
        rlLinkageWarningTone = (RelativeLayout)findViewById(R.id.rl_linkage_warning_tone);
        stLinkageWarningTone = (AssSwitchButton)findViewById(R.id.st_linkage_warning_tone);
    }

    @Override
    protected void loadData() {
        // The adapter must be created before setAlertSound runs, because setAlertSound returns
        // early while the adapter is null.
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_linkage_sound_setting));
        alertSoundAdapter = new DCMAlertSoundAdapter(this);
        alertSoundAdapter.setDelegate(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(alertSoundAdapter);
        if(presenter != null) {
            // The answer comes back through isSupportSpeechUpload, which switches upload support
            // on the adapter.
            presenter.getSpeechUploadEnable(hostId,channelNo);
        }
        setAlertSound();
        setSoundEnable();
    }

    /**
     * Applies smartAlarmEnable to the screen; without a presenter or a SmartAlarmEnable nothing
     * changes.
     */
    private void setSoundEnable() {
        if(presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if(smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        // The list shows only when the channel lacks intellect link and sound_enable is 1; for
        // example sound_enable 0 hides it and unchecks the switch. The switch follows sound_enable
        // whatever the channel supports.
        if(!presenter.isSupportIntellectLink(type ,channelNo) && smartAlarmEnable.getSound_enable() == 1) {
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
        }

        stLinkageWarningTone.setChecked(smartAlarmEnable.getSound_enable() == 1);
    }

    /**
     * 设置告警音选项
     */
    private void setAlertSound() {
        if(smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if(alertSoundAdapter == null) {
            BCLLog.e("alertSoundAdapter == null");
            return;
        }
        if(alertSoundList == null) {
            BCLLog.e("alertSoundList == null");
            return;
        }
        // A nonzero sound_number marks the item with that id and clears all others; for ids 1, 2,
        // 3 and sound_number 2, only item 2 is selected and becomes speech. If no id matches,
        // every flag is cleared and speech keeps its old value.
        if(smartAlarmEnable.getSound_number() != 0) {
            for(Speech speech : alertSoundList) {
                if(speech == null) {
                    continue;
                }
                if(speech.getId() == smartAlarmEnable.getSound_number()) {
                    speech.setSelect(true);
                    this.speech = speech;
                }else {
                    speech.setSelect(false);
                }
            }
        }else if(!alertSoundList.isEmpty()) {
            // With sound_number 0 the first item becomes the choice, but no item's select flag is
            // set.
            this.speech = alertSoundList.get(0);
        }
        alertSoundAdapter.setSoundList(alertSoundList);
        alertSoundAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetach() {
        if(presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_tb_left) {
            finishResult();
        } else if (id == R.id.rl_linkage_warning_tone) { //打开或者关闭联动音
            if(smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            // The switch is read before any change, so a checked switch means the user is turning
            // the sound off and sound_enable becomes 0, and an unchecked one makes it 1.
            StatisticManager.getInstance().onEvent(this,"DCM_onClickAlarmLinkageWarningTone",stLinkageWarningTone.isChecked() ? "Linkage WarningTone close" : "Linkage WarningTone open");
            smartAlarmEnable.setSound_enable(stLinkageWarningTone.isChecked()? 0 : 1);
            // false tells the presenter this save comes from the switch, not from an item tap.
            onClickSetAlarm(false);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void isSupportSpeechUpload(boolean isSupportSpeechUpload) {
        if(alertSoundAdapter == null) {
            BCLLog.e("alertSoundAdapter == null");
            return;
        }
        alertSoundAdapter.isSupportSpeechUpload(isSupportSpeechUpload);
        alertSoundAdapter.notifyDataSetChanged();
    }

    @Override
    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    @Override
    public void setAlertSoundList(List<Speech> alertSoundList) {
        // The list is refilled in place so the adapter and the returned result keep the same
        // object; if no list came in the extras, presenter updates are dropped.
        if(this.alertSoundList == null) {
            BCLLog.e("alertSoundList == null");
            return;
        }

        this.alertSoundList.clear();
        this.alertSoundList.addAll(alertSoundList);
        setAlertSound();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void gotoBack() {
        finishResult();
    }

    /**
     * Takes the presenter's new state, then marks items against the current speech, not the new
     * sound_number; with speech null every item is skipped and the flags stay as they were.
     */
    @Override
    public void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable) {
        if(smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if(alertSoundList == null) {
            BCLLog.e("alertSoundList == null");
            return;
        }
        if(alertSoundAdapter == null) {
            BCLLog.e("alertSoundAdapter == null");
            return;
        }
        // Set only after all three checks pass, so a failed check leaves the old state in place.
        this.smartAlarmEnable = smartAlarmEnable;
        setSoundEnable();
        for(int i = 0; i < alertSoundList.size() ; i++) {
            Speech speech = alertSoundList.get(i);
            if(speech == null) {
                continue;
            }
            if(this.speech == null) {
                continue;
            }
            if(speech.getId() == this.speech.getId()) {
                speech.setSelect(true);
            }else {
                speech.setSelect(false);
            }
        }
        alertSoundAdapter.setSoundList(alertSoundList);
        alertSoundAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSpeech(Speech speech) {
        this.speech = speech;
        if(smartAlarmEnable == null) {
            smartAlarmEnable = new SmartAlarmEnable();
        }
        if(speech != null) {
            smartAlarmEnable.setSound_number(speech.getId());
        }
        if(rlLinkageWarningTone.getVisibility() == View.VISIBLE) {
            smartAlarmEnable.setSound_enable(stLinkageWarningTone.isChecked()?1:0);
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
        // The rename screen gets the presenter's list, not alertSoundList, copied into an
        // ArrayList so it can travel as a Serializable extra.
        List<Speech> sl = presenter.getSpeechList();
        if (sl == null || sl.isEmpty()) {
            BCLLog.e("sl == null || sl.isEmpty()");
            return;
        }
        ArrayList<Speech> mList = new ArrayList<>();
        mList.addAll(sl);
        // The rename screen receives a 1-based position, or -1 when the sound isn't in the list.
        int audioId = getSpeechListPosition(sl, speech);
        ARouter.getInstance()
                .build("/torreza/DCMEditSpeechNameActivity")
                .withString("StrProductId", hostId)
                .withInt("ChannelNum", channelNo)
                .withInt("AudioId", audioId)
                .withString("AudioName", speech.getCustomName())
                .withSerializable("speechList", mList)
                .navigation(this, REQUEST_EDIT_NAME);
    }

    /**
     * Scans by id and returns index plus one; a match at index 0 gives 1, at index 2 gives 3. Null
     * entries are skipped but still count toward the position.
     */
    private int getSpeechListPosition(List<Speech> sl, Speech speech) {
        if (sl == null || speech == null) {
            BCLLog.e("sl == null || speech == null");
            return -1;
        }
        for (int i = 0; i < sl.size(); i++) {
            Speech s = sl.get(i);
            if (s == null) {
                continue;
            }
            if (s.getId() == speech.getId()) {
                return ++i;
            }
        }
        return -1;
    }

    @Override
    public void onItemPlaySpeech(Speech speech) {
        if(presenter != null) {
            presenter.playSpeech(speech,channelNo);
        }
    }

    @Override
    public void onItemRecorder(Speech speech) {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        // Stops when the presenter has no audio channels. It goes straight to the recorder unless
        // TTS is supported and the host connects over the ALI type, in which case a dialog lets
        // the user choose.
        List<Channel> audioChannels = presenter.getAudioChannels();
        if (audioChannels == null) {
            BCLLog.e("audioChannels == null");
            return;
        }

        Host easyHost = TDDataSDK.getInstance().getHostById(hostId);
        if (!AppUtils.isSupportTTS() || easyHost == null
                || easyHost.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            gotoSpeechView(0, audioChannels,speech);
            return;
        }

        selectCustomSpeechType(audioChannels,speech);
    }

    private void selectCustomSpeechType(final List<Channel> audioChannels , final Speech speech) {
        // Bottom dialog anchored on root; each choice navigates and then dismisses, and cancel
        // only dismisses.
        final AssCustomButtomDialog mDialog = new AssCustomButtomDialog(this, R.layout.dcm_select_custom_type);
        mDialog.showBottom(root);
        mDialog.findViewById(R.id.ll_recorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSpeechView(0, audioChannels,speech);
                mDialog.dismiss();
            }
        });

        mDialog.findViewById(R.id.ll_text_to_speech).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSpeechView(1, audioChannels,speech);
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

    /**
     * type here shadows the field: 0 opens RsMfrmRecorderController, any other value
     * DCMTTSFileActivity. It is started without a request code, so no result comes back to this
     * screen.
     */
    private void gotoSpeechView(int type, List<Channel> audioChannels,Speech speech) {
        Host easyHost = TDDataSDK.getInstance().getHostById(hostId);
        Intent intent = new Intent(this, RsMfrmRecorderController.class);
        if (type == 0) {
            intent = new Intent(this, RsMfrmRecorderController.class);
        } else {
            intent = new Intent(this, DCMTTSFileActivity.class);
        }
        Bundle bundle = new Bundle();
        if(speech != null) {
            // The SpeechListPosition key carries the sound's name; without a speech the key is
            // left out.
            bundle.putString("SpeechListPosition",speech.getName());
        }

        bundle.putString("StrProductId",hostId);
        bundle.putSerializable("Host", easyHost);
        // The cast works only if the presenter's list is a Serializable implementation; otherwise
        // it throws ClassCastException here.
        bundle.putSerializable("channels", (Serializable) audioChannels);
        bundle.putInt("ChannelNum",channelNo);
        bundle.putInt("VoiceType",voiceType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finishResult();
    }

    private void finishResult() {
        // The choice and switch state are folded in only when both objects exist, so the returned
        // smartAlarmEnable may be null or lack the latest choice.
        if(smartAlarmEnable != null) {
            if(speech != null) {
                smartAlarmEnable.setSound_number(speech.getId());
                smartAlarmEnable.setSound_enable(stLinkageWarningTone.isChecked()? 1 : 0);
            }

        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("smartAlarmEnable",smartAlarmEnable);
        bundle.putSerializable("alertSoundList",alertSoundList);
        bundle.putSerializable("speech",speech);
        intent.putExtras(bundle);
        this.setResult(INTENT_TO_SPEECH_SETTING_RESULT,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful rename reloads this host and channel's speech list through the presenter.
        if (requestCode == REQUEST_EDIT_NAME && resultCode == RESULT_OK) {
            if (presenter != null) {
                presenter.getSpeechList(hostId, channelNo);
            }
        }
    }

    /**
     * Makes sure a SmartAlarmEnable exists, copies in the chosen id and hands it to the presenter
     * together with the channel, type and click source.
     */
    private void onClickSetAlarm(boolean isItemClick){
        if(smartAlarmEnable == null) {
            smartAlarmEnable = new SmartAlarmEnable();
        }
        if(speech != null) {
            smartAlarmEnable.setSound_number(speech.getId());
        }
        if(presenter != null) {
            presenter.onClickSetAlarm(channelNo,type,smartAlarmEnable,isItemClick);
        }
        // The chosen sound's name is then stored locally, but only with a non-empty hostId, a
        // channel other than -1 and a logged-in user.
        if (!TextUtils.isEmpty(hostId)
                && channelNo != -1) {
            User userInfo = LoginUtils.getUserInfo(Utils.getApp().getApplicationContext());
            if (userInfo == null) {
                return;
            }
            if (speech != null) {
                String uid = userInfo.getStrId();
                String audioName = speech.isSupportCustom() ? speech.getCustomName() : speech.getName();
                // The key joins user id, host and channel; uid u1, host h and channel 2 give
                // u1_AlertAudioName_h_2. Sounds that support custom names store their custom name,
                // others their built-in name.
                TDLocalSandboxManage.getInstance("spUtils").put(uid + "_AlertAudioName_" + hostId + "_" + channelNo, audioName);
            }
        }
    }
}
