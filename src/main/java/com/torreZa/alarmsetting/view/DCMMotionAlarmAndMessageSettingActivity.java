/*
 * Runs the settings screen for one device channel's motion alarm and its alarm messages. loadData
 * asks the presenter for the channel switch, sound options, linkage settings, message interval,
 * push state and mute state. The presenter answers through the view callbacks below, which fill
 * the switches and labels. smartAlarmEnable is the shared working copy of the settings: clicks and
 * the sensitivity bar edit it, onClickSetAlarm checks its schedule and hands it to the presenter,
 * and child screens opened through ARouter send back changed copies that onActivityResult picks
 * out by result code. Leaving the screen returns the alarm switch and push state to the caller as
 * the activity result.
 */
package com.torreZa.alarmsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMMotionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMMotionAlarmAndMessageSettingPresenter;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.CLOptimalSensitivityMarkerView;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the presenter's view, the click listener for every clickable row and the
 * sensitivity bar's listener, so all of these callbacks share the fields below.
 */
public class DCMMotionAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMMotionAlarmAndMessageSettingContract.MotionAlarmView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private RelativeLayout rlOpenState;
    private AssSwitchButton stOpenState;
    private LinearLayout llAlarmConfigrationWeek, llAlarmDefenseArea;
    private TextView txtAlarmConfigrationWeek;
    private RelativeLayout rlLinkageCapture, rlSmartMute, rlLinkageRecord, rlLinkedMobilePush;
    private AssSwitchButton stLinkageCapture, stLinkageRecord, sbtnLinkedMobilePush, stLinkageWarningTone;
    private SeekBar seekbarSensitivity;
    private TextView txtSensitivity;
    private RelativeLayout llRecord, llAlertSound;
    private View ll_follow;
    private View rlFollow;
    private LinearLayout scrollAlarmSet;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private View ll_linkage_capture;
    private ImageView imgbtnSave;
    private AssSwitchButton mSt_follow;
    private TextView txtSensitivityTitle;
    private RelativeLayout rlSensitivityTitle;

    private P2PV3DCMMotionAlarmAndMessageSettingPresenter presenter;

    /**
     * Resolved in initVariables, first under the host id with "yk" appended and then under the
     * plain host id.
     */
    private TDEasyDevice easyDevice;
    /**
     * Channel number taken from the intent, 1 when absent; it is passed to every presenter call
     * and child screen.
     */
    private int channelNo;
    private TextView tvAlertTimeState;//布防时间
    private List<AlarmEnable> mAlarmEnableList;
    private int connectType;
    private AlarmEnable alarmEnable;
    /**
     * Alarm switch state as 1 for on and 0 for off. It starts from the intent, is replaced by the
     * channel config and by clicks on the switch row, and is returned to the caller on back.
     */
    private int enable;
    private AlarmEventEntity alarmEventConfig;
    /**
     * Last push state given to setPushEnableState; onClickBack returns it to the caller as
     * "noticeEnabled".
     */
    private boolean noticeEnabled;
    private String hostId;
    /**
     * Working copy of the linkage and schedule settings; it stays null until the device reports
     * it, a child screen returns one, or a click handler creates an empty one.
     */
    SmartAlarmEnable smartAlarmEnable = null;
    /**
     * Seven schedule slots, replaced by the schedule of a SmartAlarmEnable returned with RESULT_OK
     * when the multi-line flag is off.
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7];
    private TextView tvLinkageAlarmVoiceName, tvMessageInterval, tvNoReceiveReminder;
    /**
     * Held as ArrayList so it can go to the sound list screen as a Serializable extra.
     */
    private ArrayList<Speech> alertSoundList;
    private int type;
    private ViewGroup msgSettingViewGroup;
    private LinearLayout llMessageInterval;
    private LinearLayout llMessageReceivePush, llMessageReceive;
    private ImageView ivMessageReceive, ivMessageReceivePush;

    /**
     * checkTime returns 0 for a valid schedule, this code when an enabled period does not start
     * before it ends, and TIME_CAN_NOT_OVERLAP when two enabled periods overlap.
     */
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private static final int TIME_CAN_NOT_OVERLAP = 2;

    private TextView tvMuteState;
    /**
     * Copied into smartAlarmEnable before it is sent or passed on, and decides how
     * onActivityResult reads a RESULT_OK reply.
     */
    private boolean isGuiVcaSmartAreaMultiLineEnable = false;
    /**
     * REQUEST_EDIT_NAME is compared with the request code; the other constants here are result
     * codes that child screens send back and onActivityResult switches on.
     */
    private final int REQUEST_EDIT_NAME = 100;
    private final int SMART_TO_ARMED_TIME = 3;
    private final int INTENT_TO_INTERVAL_SETTING = 51;
    private final int INTENT_TO_REMINDER_RESULT = 52;
    private final int INTENT_TO_SPEECH_SETTING_RESULT = 53;
    private final int INTENT_TO_MUTE_RESULT = 54;
    private LinearLayout llLinkageWarningName;
    private RelativeLayout rlLinkageWarningTone;
    /**
     * Sound currently chosen; its id is written into smartAlarmEnable as the sound number whenever
     * settings are sent or passed on.
     */
    private Speech speech;
    private ConstraintLayout clOpenState;
    /**
     * Offset where the digits begin in sound names holding "custom" or "sample"; both words are
     * six characters long.
     */
    private final int NAME_NUM_START_INDEX = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_smart_alarm_msg_setting;
    }

    @Override
    protected void initVariables() {
        // Reads the launch extras; the defaults apply when the caller leaves an extra out, so
        // channel 1 and a switched-off alarm are assumed.
        Intent intent = getIntent();
        hostId = intent.getStringExtra("hostId");
        channelNo = intent.getIntExtra("channelNo", 1);
        enable = intent.getIntExtra("enable", 0);
        type = intent.getIntExtra("type", 0);
        connectType = intent.getIntExtra("connectType", 0);
        alarmEnable = (AlarmEnable) intent.getSerializableExtra("alarmEnable");
        // The device is first looked up under the id with "yk" appended and only falls back to the
        // plain host id when that lookup returns null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId + "yk");
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }
        // The presenter is told about the device only if it already exists at this point, so this
        // call depends on initPresenter having run first.
        if (presenter != null) {
            presenter.getEasyDevice(hostId);
        }
    }

    @Override
    protected void addListener() {
        llAlarmConfigrationWeek.setOnClickListener(this);
        llBack.setOnClickListener(this);
        rlLinkageCapture.setOnClickListener(this);
        rlLinkageRecord.setOnClickListener(this);
        // Passes this activity, which implements SeekBar.OnSeekBarChangeListener, together with
        // the bar.
        CLOptimalSensitivityMarkerView.attachToSeekBar(seekbarSensitivity, this);
        rlOpenState.setOnClickListener(this);

        //启动默认选中30%
        seekbarSensitivity.setProgress(30);

        // Every row routes to onClick, which dispatches on the view id.
        llAlarmDefenseArea.setOnClickListener(this);
        rlSmartMute.setOnClickListener(this);
        llMessageInterval.setOnClickListener(this);
        llMessageReceivePush.setOnClickListener(this);
        llMessageReceive.setOnClickListener(this);
        llAlertSound.setOnClickListener(this);
        rlLinkageWarningTone.setOnClickListener(this);
        tvNoReceiveReminder.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity twice, once as context and once as the contract view
        // that receives its results.
        presenter = new P2PV3DCMMotionAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlOpenState = findViewById(R.id.rl_open_state);
        stOpenState = findViewById(R.id.st_open_state);
        llAlarmConfigrationWeek = findViewById(R.id.ll_alarm_configration_week);
        txtAlarmConfigrationWeek = findViewById(R.id.txt_alarm_configration_week);
        tvAlertTimeState = findViewById(R.id.tv_alert_time_state);
        rlLinkageCapture = findViewById(R.id.rl_linkage_capture);
        stLinkageCapture = findViewById(R.id.st_linkage_capture);
        rlLinkageRecord = findViewById(R.id.rl_linkage_record);
        stLinkageRecord = findViewById(R.id.st_linkage_record);
        rlSensitivityTitle = findViewById(R.id.rl_sensitivity_title);
        txtSensitivityTitle = findViewById(R.id.txt_sensitivity_title);
        txtSensitivityTitle.setText(BCLStringUtils.getString(R.string.dcm_sensitivity));
        seekbarSensitivity = findViewById(R.id.seekbar_sensitivity);
        txtSensitivity = findViewById(R.id.txt_sensitivity);
        llRecord = findViewById(R.id.ll_record);
        ll_follow = findViewById(R.id.ll_follow);
        rlFollow = findViewById(R.id.rl_follow);
        mSt_follow = findViewById(R.id.st_follow);
        imgbtnSave = findViewById(R.id.imgbtn_save);
        scrollAlarmSet = findViewById(R.id.ll_alarm_set);
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        ll_linkage_capture = findViewById(R.id.ll_linkage_capture);
        llAlertSound = findViewById(R.id.ll_alert_sound);
        llAlarmDefenseArea = findViewById(R.id.rl_alarm_defense_area);
        rlLinkedMobilePush = findViewById(R.id.rl_linked_mobile_push);
        sbtnLinkedMobilePush = findViewById(R.id.sbtn_linked_mobile_push);
        rlSmartMute = findViewById(R.id.rl_smart_mute);
        llMessageInterval = findViewById(R.id.ll_message_interval);
        tvMessageInterval = findViewById(R.id.tv_message_interval);
        msgSettingViewGroup = findViewById(R.id.rl_msg_setting);
        llMessageReceivePush = findViewById(R.id.ll_alarm_message_receive_push);
        llMessageReceive = findViewById(R.id.ll_alarm_message_receive);
        ivMessageReceive = findViewById(R.id.img_alarm_message_receive);
        ivMessageReceivePush = findViewById(R.id.img_alarm_message_receive_push);
        tvLinkageAlarmVoiceName = findViewById(R.id.tv_linkage_alarm_voice_name);
        llLinkageWarningName = findViewById(R.id.ll_linkage_name);
        rlLinkageWarningTone = findViewById(R.id.rl_linkage_warning_tone);
        stLinkageWarningTone = findViewById(R.id.st_linkage_warning_tone);
        tvMuteState = findViewById(R.id.tv_smart_mute_state);
        tvNoReceiveReminder = findViewById(R.id.tv_no_receive_reminder);
        clOpenState = findViewById(R.id.cl_open_state);


        // The underlined reminder link is built only where AreaUtil reports permission help
        // support; elsewhere the view is hidden, so its click branch in onClick cannot fire.
        if (AreaUtil.isSupportPermissionHelp()) {
            String noReceiveReminder = BCLStringUtils.getString(R.string.dcm_unable_receive_reminder);
            RichEditorUtil.getInstance(noReceiveReminder).builder().setBackgroundColor(getResources().getColor(R.color.translucent)).setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)).setUnderscore(noReceiveReminder).setText(tvNoReceiveReminder);
        } else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }

        // Labels are filled in code from BCLStringUtils; the view id, not the local variable name,
        // decides which row gets which text.
        TextView txt_open_state = findViewById(R.id.tv_open_state);
        txt_open_state.setText(BCLStringUtils.getString(R.string.dcm_alarm_state));
        TextView tv_alarm_person = findViewById(R.id.tv_alarm_person);
        tv_alarm_person.setText(BCLStringUtils.getString(R.string.dcm_alarm_state));
        TextView tv_alarm_car = findViewById(R.id.tv_alarm_car);
        tv_alarm_car.setText(BCLStringUtils.getString(R.string.dcm_open_smart_alarm_state));
        TextView tv_linkage_capture = findViewById(R.id.tv_armed_area);
        tv_linkage_capture.setText(BCLStringUtils.getString(R.string.dcm_armed_area));
        TextView tv_linkage_record = findViewById(R.id.tv_arming_time);
        tv_linkage_record.setText(BCLStringUtils.getString(R.string.dcm_arming_time));
        TextView tv_sensitivity_title = findViewById(R.id.tv_linkage_capture);
        tv_sensitivity_title.setText(BCLStringUtils.getString(R.string.dcm_linkage_capture));
        TextView dcm_linkage_video = findViewById(R.id.tv_linkage_video);
        dcm_linkage_video.setText(BCLStringUtils.getString(R.string.dcm_linkage_video));
        TextView tv_linkage_alarm_voice = findViewById(R.id.tv_linkage_alarm_voice);
        tv_linkage_alarm_voice.setText(BCLStringUtils.getString(R.string.dcm_linkage_sound));
        TextView tv_smart_mute = findViewById(R.id.tv_smart_mute);
        tv_smart_mute.setText(BCLStringUtils.getString(R.string.dcm_smart_mute));
        TextView tv_linkage_track = findViewById(R.id.tv_linkage_track);
        tv_linkage_track.setText(BCLStringUtils.getString(R.string.dcm_linkage_track));
        TextView tv_smart_white_light = findViewById(R.id.tv_smart_white_light);
        tv_smart_white_light.setText(BCLStringUtils.getString(R.string.dcm_linkage_smart_white_light));
        TextView tv_linked_mobile_push = findViewById(R.id.tv_linked_mobile_push);
        tv_linked_mobile_push.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_linked_mobile_push));

        TextView tv_btn_save = findViewById(R.id.tv_btn_save);
        tv_btn_save.setText(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_save));
    }

    @Override
    protected void loadData() {
        // Shown before any request is made; channelEnableGetConfigResult later decides whether the
        // settings list below it is visible.
        clOpenState.setVisibility(View.VISIBLE);
        if (presenter != null) {
            txtTitle.setText(presenter.getTitleString());
            // Each request below is answered asynchronously through a view callback, such as
            // channelEnableGetConfigResult, setAlertSoundList, updateSmartAlarmEnable,
            // reloadAlarmEventConfig, setPushEnableState and updateMuteInfo, so they may come back
            // in any order.
            presenter.channelEnableGetConfig(TDDataSDK.getInstance().getHostById(hostId), channelNo);
            // 获取提示音能力

            presenter.getAlertSoundAbility(channelNo);
            presenter.getSmartAlarmEnable(channelNo);
            presenter.getAlarmEventConfig(channelNo);
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
            presenter.getMuteInfo();
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            // Lets the presenter release what it holds when the view goes away.
            presenter.onDetach();
        }
    }

    @Override
    public void setAlertSoundList(List<Speech> speeches) {
        // An empty or null list is logged and ignored, so the previous list and chosen sound stay
        // in place.
        if (speeches == null || speeches.isEmpty()) {
            BCLLog.e("speeches == null || speeches.isEmpty()");
            return;
        }
        // The cast needs the presenter to pass an ArrayList; any other List type throws
        // ClassCastException here.
        alertSoundList = (ArrayList<Speech>) speeches;
        // With no settings yet, or a sound number of 0, the first sound becomes the choice.
        // Otherwise the sound whose id equals the sound number is marked selected; if none
        // matches, speech keeps its earlier value.
        if (smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0) {
            speech = speeches.get(0);
        } else {
            // The loop variable hides the field, so the match is stored explicitly through
            // this.speech.
            for (Speech speech : speeches) {
                if (speech == null) {
                    continue;
                }
                if (speech.getId() == smartAlarmEnable.getSound_number()) {
                    speech.setSelect(true);
                    this.speech = speech;
                    break;
                }
            }
        }
        // Refreshes the sound label for the chosen sound; it does nothing while smartAlarmEnable
        // is null, which is why updateSmartAlarmEnable calls this method again once settings
        // arrive.
        setSpeechName();

        // When the channel lacks intellect link support and the presenter holds sounds, the sound
        // name row replaces the warning tone switch; in every other case the switch is shown and
        // the name row hidden.
        if (presenter != null) {
            List<Speech> speechList = presenter.getSpeechList();
            if (!presenter.isSupportIntellectLink(channelNo) && speechList != null && !speechList.isEmpty()) {
                rlLinkageWarningTone.setVisibility(View.GONE);
                llLinkageWarningName.setVisibility(View.VISIBLE);
            } else {
                rlLinkageWarningTone.setVisibility(View.VISIBLE);
                llLinkageWarningName.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateAlertSoundView(boolean visible) {
        // The presenter decides whether the alert sound row exists at all for this device.
        llAlertSound.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * 返回
     */
    private void onClickBack() {
        // Returns the current switch state and push state with RESULT_OK whenever the screen is
        // left, including through gotoBack and the back key.
        Intent intent1 = new Intent();
        intent1.putExtra("type", type);
        intent1.putExtra("enable", enable);
        intent1.putExtra("channelNo", channelNo);
        intent1.putExtra("noticeEnabled", noticeEnabled);
        setResult(RESULT_OK, intent1);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {//返回
            onClickBack();
        } else if (v.getId() == R.id.ll_alarm_configration_week) {//布防时间 | 设置
            // The armed time screen is sent the current settings with the multi-line flag
            // refreshed; its reply comes back through onActivityResult.
            if (smartAlarmEnable != null) {
                smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
            }
            ARouter.getInstance().build("/ixmedex/AMAlarmArmedTimeActivity")
                    .withInt("channelNo", channelNo)
                    .withInt("type", 1)
                    .withSerializable("smartAlarmEnable", smartAlarmEnable)
                    .withString("hostId", hostId)
                    .navigation(this, 0);
        } else if (v.getId() == R.id.rl_open_state) {//点击布防开关
            // The switch is not flipped here. enable becomes the opposite of the switch's state
            // and the list is shown or hidden at once; setChannelEnableSuccess later sets the
            // switch, and setChannelEnableFailure restores enable and the list from the unchanged
            // switch.
            if (stOpenState.isChecked()) {
                enable = 0;
                scrollAlarmSet.setVisibility(View.GONE);
            } else {
                enable = 1;
                scrollAlarmSet.setVisibility(View.VISIBLE);
            }
            // The event label is chosen from the new value of enable, so turning the alarm on logs
            // "Alarm open".
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState", enable == 1 ? "Alarm open" : "Alarm close");
            if (presenter != null) {
                presenter.onClickSetOpenState(enable, channelNo);
            }
        } else if (v.getId() == R.id.rl_linkage_capture) {//抓拍开关
            // Writes the inverse of the switch's current state, so a checked switch sends 0. The
            // switch itself is not changed here; setAlarmEnable sets it from the settings.
            // onClickSetAlarm sends nothing while the settings have no time record.
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageCapture", !stLinkageCapture.isChecked() ? "Linkage Capture open" : "Linkage Capture close");
            smartAlarmEnable.setAlert_capture(!stLinkageCapture.isChecked() ? 1 : 0);
            onClickSetAlarm();
        } else if (v.getId() == R.id.rl_linkage_record) {//录像开关
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageRecord", !stLinkageRecord.isChecked() ? "Linkage Record open" : "Linkage Record close");
            // Same pattern as capture: the record flag becomes the inverse of the switch and the
            // change is sent through onClickSetAlarm.
            smartAlarmEnable.setAlert_record(!stLinkageRecord.isChecked() ? 1 : 0);
            onClickSetAlarm();
        } else if (v.getId() == R.id.rl_linkage_warning_tone) {//警告音开关
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageWarningTone", !stLinkageWarningTone.isChecked() ? "Linkage WarningTone open" : "Linkage WarningTone close");
            // The sound enable flag becomes the inverse of the warning tone switch before the
            // settings are sent.
            smartAlarmEnable.setSound_enable(!stLinkageWarningTone.isChecked() ? 1 : 0);
            onClickSetAlarm();
        } else if (v.getId() == R.id.rl_alarm_defense_area) {//智能分析布防区
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDefenseArea");
            // The current switch and bar values are copied into the settings first, so the defense
            // area screen starts from what the user sees rather than from the last device reply.
            smartAlarmEnable.setAlert_record(stLinkageRecord.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_capture(stLinkageCapture.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_follow(mSt_follow.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_sensitive(seekbarSensitivity.getProgress());
            if (speech != null) {
                smartAlarmEnable.setSound_number(speech.getId());
            }
            ARouter.getInstance().build("/ixmedex/AMAlarmMotionDefenseAreaController")
                    .withSerializable("smartAlarmEnable", smartAlarmEnable)
                    .withString("StrProductId", hostId)
                    .withInt("ChannelNum", channelNo)
                    .navigation(this, 0);
        } else if (v.getId() == R.id.rl_smart_mute) {//智能静音
            // Only the host and channel go to the mute screen; its reply arrives as
            // INTENT_TO_MUTE_RESULT with a "MuteEnable" flag.
            ARouter.getInstance().build("/ixmedex/AMAlarmSmartMuteViewActivity")
                    .withString("StrProductId", hostId)
                    .withInt("ChannelNum", channelNo)
                    .navigation(this, 0);
        } else if (v.getId() == R.id.ll_message_interval) {//消息间隔时间点击
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageInterval");
            // The interval screen gets the last event config; its reply arrives with
            // INTENT_TO_INTERVAL_SETTING or INTENT_TO_REMINDER_RESULT.
            ARouter.getInstance().build("/torreza/DCMMessageIntervalSettingActivity")
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .navigation(this, 0);
        } else if (v.getId() == R.id.ll_alarm_message_receive_push) {//接收推送
            // The two push rows act like a pair of radio buttons: this one asks for push on, the
            // row below for push off, and setPushEnableState redraws both icons.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }
        } else if (v.getId() == R.id.ll_alarm_message_receive) {//不接收推送
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }
        } else if (v.getId() == R.id.ll_alert_sound) {//警报声音
            gotoAlertSound();
        } else if (v.getId() == R.id.tv_no_receive_reminder) {//当收不到报警提醒，点击事件
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            // Opened without a request code, so no result comes back from this screen.
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity")
                    .navigation();
        }
    }

    /**
     * Validates and then sends the whole settings object; every toggle, the follow switch and
     * releasing the sensitivity bar end up here.
     */
    private void onClickSetAlarm() {
        // checkAllInputTime returns false when the settings or their time record are missing, so
        // nothing is sent until the device has reported a schedule or a child screen has returned
        // one.
        if (!checkAllInputTime()) {
            return;
        }

        if (smartAlarmEnable == null) {
            smartAlarmEnable = new SmartAlarmEnable();
        }
        // The bar value and the chosen sound are refreshed from the screen on every send, so the
        // device gets them even when another field changed.
        smartAlarmEnable.setAlert_sensitive(seekbarSensitivity.getProgress());
        if (speech != null) {
            smartAlarmEnable.setSound_number(speech.getId());
        }
        // Keeps the multi-line flag in step with this screen before the presenter sees the object.
        smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
        if (presenter != null) {
            presenter.onClickSetAlarm(channelNo, smartAlarmEnable);
        }

    }

    /**
     * The sound screen needs the current settings to mark the chosen sound, so the click is
     * ignored until they exist.
     */
    private void gotoAlertSound() {
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmAlertSound");
        smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);

        // The reply arrives with INTENT_TO_SPEECH_SETTING_RESULT and may carry new settings, a new
        // list and a new chosen sound.
        ARouter.getInstance().build("/torreza/DCMAlarmSettingSpeechListActivity")
                .withSerializable("alertSoundList", alertSoundList)
                .withSerializable("smartAlarmEnable", smartAlarmEnable)
                .withString("StrProductId", hostId)
                .withInt("ChannelNum", channelNo)
                .withInt("type", type)
                .navigation(this, 0);
    }

    /**
     * For the period at index value, collects the end times of the other three periods that are
     * enabled, in ascending index order. For example, value 1 with periods 0 and 3 enabled gives
     * [end0, end3].
     */
    private List<Integer> getMaxEndTime(RecRule[] recRule, int value) {
        List<Integer> maxTime = new ArrayList<>();
        // A rule array that is null, shorter than four, or holding a null in its first four slots
        // gives an empty list.
        if (recRule == null || recRule.length < 4) {
            BCLLog.e("recRule == null || recRule.length < 4");
            return maxTime;
        }
        if (recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null) {
            BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
            return maxTime;
        }
        int maxTime0 = recRule[0].getEnd_time();
        int maxTime1 = recRule[1].getEnd_time();
        int maxTime2 = recRule[2].getEnd_time();
        int maxTime3 = recRule[3].getEnd_time();
        // A value outside 0 to 3 also gives an empty list.
        switch (value) {
            case 0:
                if (recRule[1].getEnable() != 0) {
                    maxTime.add(maxTime1);
                }
                if (recRule[2].getEnable() != 0) {
                    maxTime.add(maxTime2);
                }
                if (recRule[3].getEnable() != 0) {
                    maxTime.add(maxTime3);
                }
                break;
            case 1:
                if (recRule[0].getEnable() != 0) {
                    maxTime.add(maxTime0);
                }
                if (recRule[2].getEnable() != 0) {
                    maxTime.add(maxTime2);
                }
                if (recRule[3].getEnable() != 0) {
                    maxTime.add(maxTime3);
                }
                break;
            case 2:
                if (recRule[0].getEnable() != 0) {
                    maxTime.add(maxTime0);
                }
                if (recRule[1].getEnable() != 0) {
                    maxTime.add(maxTime1);
                }
                if (recRule[3].getEnable() != 0) {
                    maxTime.add(maxTime3);
                }
                break;
            case 3:
                if (recRule[0].getEnable() != 0) {
                    maxTime.add(maxTime0);
                }
                if (recRule[1].getEnable() != 0) {
                    maxTime.add(maxTime1);
                }
                if (recRule[2].getEnable() != 0) {
                    maxTime.add(maxTime2);
                }
                break;
            default:
                break;
        }
        return maxTime;
    }

    /*
     * 其他几个时间段的最小开始时间
     */
    private List<Integer> getMinStartTime(RecRule[] recRule, int value) {
        // Mirrors getMaxEndTime with start times. Both lists skip the same disabled periods in the
        // same order, so position k in each list refers to the same other period.
        List<Integer> minTime = new ArrayList<>();
        if (recRule == null || recRule.length < 4) {
            BCLLog.e("recRule == null || recRule.length < 4");
            return minTime;
        }
        if (recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null) {
            BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
            return minTime;
        }
        int minTime0 = recRule[0].getStart_time();
        int minTime1 = recRule[1].getStart_time();
        int minTime2 = recRule[2].getStart_time();
        int minTime3 = recRule[3].getStart_time();
        // For example, value 0 with periods 1 and 2 enabled gives [start1, start2], paired with
        // [end1, end2] from getMaxEndTime.
        switch (value) {
            case 0:
                if (recRule[1].getEnable() != 0) {
                    minTime.add(minTime1);
                }
                if (recRule[2].getEnable() != 0) {
                    minTime.add(minTime2);
                }
                if (recRule[3].getEnable() != 0) {
                    minTime.add(minTime3);
                }
                break;
            case 1:
                if (recRule[0].getEnable() != 0) {
                    minTime.add(minTime0);
                }
                if (recRule[2].getEnable() != 0) {
                    minTime.add(minTime2);
                }
                if (recRule[3].getEnable() != 0) {
                    minTime.add(minTime3);
                }
                break;
            case 2:
                if (recRule[0].getEnable() != 0) {
                    minTime.add(minTime0);
                }
                if (recRule[1].getEnable() != 0) {
                    minTime.add(minTime1);
                }
                if (recRule[3].getEnable() != 0) {
                    minTime.add(minTime3);
                }
                break;
            case 3:
                if (recRule[0].getEnable() != 0) {
                    minTime.add(minTime0);
                }
                if (recRule[1].getEnable() != 0) {
                    minTime.add(minTime1);
                }
                if (recRule[2].getEnable() != 0) {
                    minTime.add(minTime2);
                }
                break;
            default:
                break;
        }
        return minTime;
    }

    /**
     * 检查所有输入时间是否正确
     */
    private boolean checkAllInputTime() {
        // Day names from this array are indexed with the same index as the time record, so the
        // error toast names the day whose schedule failed.
        String[] arW_name = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
        // Missing settings or a missing time record count as invalid here, which blocks every send
        // in onClickSetAlarm.
        if (smartAlarmEnable == null || smartAlarmEnable.getTime_record() == null) {
            BCLLog.e("smartAlarmEnable == null || smartAlarmEnable.getTime_record() == null");
            return false;
        }
        // Days without a schedule are skipped; the first day whose periods fail stops the check
        // with a toast naming that day and the reason.
        for (int i = 0; i < smartAlarmEnable.getTime_record().length; i++) {
            if (smartAlarmEnable.getTime_record() == null || smartAlarmEnable.getTime_record()[i] == null) {
                continue;
            }
            RecRule[] recRules = smartAlarmEnable.getTime_record()[i].getRec_rule();
            // checkTime returns 0 for valid periods, and also when the rules are missing or too
            // short, so such a day passes.
            int result = checkTime(recRules);
            if (result == SATRT_MUST_LESS_THEN_END) {
                com.mobile.commonlibrary.common.utils.T.showShort(context, arW_name[i] + BCLStringUtils.getString(R.string.dcm_cloud_record_mode_start_must_less_then_end));
                return false;
            } else if (result == TIME_CAN_NOT_OVERLAP) {
                com.mobile.commonlibrary.common.utils.T.showShort(context, arW_name[i] + BCLStringUtils.getString(R.string.dcm_cloud_record_mode_time_can_not_overlap));
                return false;
            }
        }

        return true;
    }

    /**
     * Checks the first four recording periods of one day. It returns SATRT_MUST_LESS_THEN_END if
     * an enabled period has a start not below its end, TIME_CAN_NOT_OVERLAP if two enabled periods
     * overlap, and 0 otherwise.
     */
    private int checkTime(RecRule[] recRule) {
        int errorCode = 0;
        // A null or short array, or a null rule among the first four, passes with 0.
        if (recRule == null || recRule.length < 4) {
            BCLLog.e("recRule == null || recRule.length < 4");
            return errorCode;
        }
        if (recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null) {
            BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
            return errorCode;
        }
        int startTime0 = recRule[0].getStart_time();
        int endTime0 = recRule[0].getEnd_time();
        int startTime1 = recRule[1].getStart_time();
        int endTime1 = recRule[1].getEnd_time();
        int startTime2 = recRule[2].getStart_time();
        int endTime2 = recRule[2].getEnd_time();
        int startTime3 = recRule[3].getStart_time();
        int endTime3 = recRule[3].getEnd_time();
        // A day with all four periods disabled needs no further check.
        if (recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0) {
            return errorCode;
        }

        // Periods are checked in index order, so the first enabled period with start >= end
        // decides the result. For example, start 300 and end 300 is rejected, since equal times
        // give an empty period.
        if (startTime0 >= endTime0 && recRule[0].getEnable() != 0) {//时间段1不能小于结束时间
            return SATRT_MUST_LESS_THEN_END;
        } else if (startTime1 >= endTime1 && recRule[1].getEnable() != 0) {//时间段2不能小于结束时间
            return SATRT_MUST_LESS_THEN_END;
        } else if (startTime2 >= endTime2 && recRule[2].getEnable() != 0) {//时间段3不能小于结束时间
            return SATRT_MUST_LESS_THEN_END;
        } else if (startTime3 >= endTime3 && recRule[3].getEnable() != 0) {//时间段4不能小于结束时间
            return SATRT_MUST_LESS_THEN_END;
        } else {
            // Only indices 0 to 3 have a case below, so rules past the fourth are ignored.
            for (int i = 0; i < recRule.length; i++) {
                boolean timeOverlay = true;

                if (recRule[i] != null && recRule[i].getEnable() != 0) {
                    switch (i) {
                        // Period i is clear of another period only if both its start and its end
                        // lie strictly below that period's start, or both lie strictly above its
                        // end. For example, 100–200 against 300–400 is clear; 100–200 against
                        // 150–300 overlaps; 100–200 against 200–300 also counts as overlap,
                        // because 200 < 200 fails.
                        case 0: //第一段时间段的起始时间与其它段时间段比较，如果比其它时间段的上限还大，也可以，如果比下限还小，也可以，否则的话，时间有重合，会失败
                            // continue moves to the next loop index, so an enabled period with no
                            // other enabled period to compare with always passes.
                            if (recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0) {
                                continue;
                            }
                            // The guard above ensures at least one other period is enabled, so
                            // list and list2 hold one to three entries and one of the cases below
                            // runs.
                            List<Integer> list = getMinStartTime(recRule, 0);
                            List<Integer> list2 = getMaxEndTime(recRule, 0);
                            // timeOverlay starts as true and becomes false only when every listed
                            // period passes the clear test; if the first comparison in a nested
                            // case fails, the inner branches are skipped and the true value
                            // stands.
                            switch (list.size()) {
                                case 1:
                                    // list.get(k) and list2.get(k) are the start and end of the
                                    // same other period, because both lists come from the same
                                    // enabled periods in the same order.
                                    if ((startTime0 < list.get(0) && endTime0 < list.get(0))
                                            || (startTime0 > list2.get(0) && endTime0 > list2.get(0))) {
                                        timeOverlay = false;
                                    }
                                    break;
                                // Two other periods: both must be clear. For example, 100–200
                                // against 300–400 and 500–600 is clear, but against 300–400 and
                                // 150–250 the second test fails and the result is overlap.
                                case 2:
                                    if ((startTime0 < list.get(0) && endTime0 < list.get(0))
                                            || (startTime0 > list2.get(0) && endTime0 > list2.get(0))) {
                                        if ((startTime0 < list.get(1) && endTime0 < list.get(1))
                                                || (startTime0 > list2.get(1) && endTime0 > list2.get(1))) {
                                            timeOverlay = false;
                                        } else {
                                            timeOverlay = true;
                                        }
                                    }
                                    break;
                                // Three other periods: each must be clear, checked in order and
                                // stopping at the first failure.
                                case 3:
                                    if ((startTime0 < list.get(0) && endTime0 < list.get(0))
                                            || (startTime0 > list2.get(0) && endTime0 > list2.get(0))) {
                                        if ((startTime0 < list.get(1) && endTime0 < list.get(1))
                                                || (startTime0 > list2.get(1) && endTime0 > list2.get(1))) {
                                            if ((startTime0 < list.get(2) && endTime0 < list.get(2))
                                                    || (startTime0 > list2.get(2) && endTime0 > list2.get(2))) {
                                                timeOverlay = false;
                                            } else {
                                                timeOverlay = true;
                                            }
                                        } else {
                                            timeOverlay = true;
                                        }
                                    }
                                    break;
                            }
                            // Any overlap for this period ends the whole check; later periods are
                            // not examined.
                            if (timeOverlay) {
                                return TIME_CAN_NOT_OVERLAP;
                            }
                            break;
                        case 1://第二段时间段的起始时间与其它段时间段比较，如果比其它时间段的上限还大，也可以，如果比下限还小，也可以，否则的话，时间有重合，会失败
                            if (recRule[0].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0) {
                                continue;
                            }
                            // The lists are reused for period 1, again holding only the other
                            // enabled periods in ascending index order.
                            list = getMinStartTime(recRule, 1);
                            list2 = getMaxEndTime(recRule, 1);
                            // For the first other period, period 1 is compared with start1 <= its
                            // start instead of <, so a period 1 that starts at the same time as an
                            // earlier listed period's start and ends before it still passes that
                            // comparison.
                            switch (list.size()) {
                                case 1:
                                    if ((startTime1 <= list.get(0) && endTime1 < list.get(0))
                                            || (startTime1 > list2.get(0) && endTime1 > list2.get(0))) {
                                        timeOverlay = false;
                                    }
                                    break;
                                case 2:
                                    if ((startTime1 <= list.get(0) && endTime1 < list.get(0))
                                            || (startTime1 > list2.get(0) && endTime1 > list2.get(0))) {
                                        if ((startTime1 < list.get(1) && endTime1 < list.get(1))
                                                || (startTime1 > list2.get(1) && endTime1 > list2.get(1))) {
                                            timeOverlay = false;
                                        } else {
                                            timeOverlay = true;
                                        }
                                    }
                                    break;
                                case 3:
                                    if ((startTime1 <= list.get(0) && endTime1 < list.get(0))
                                            || (startTime1 > list2.get(0) && endTime1 > list2.get(0))) {
                                        if ((startTime1 < list.get(1) && endTime1 < list.get(1))
                                                || (startTime1 > list2.get(1) && endTime1 > list2.get(1))) {
                                            if ((startTime1 < list.get(2) && endTime1 < list.get(2))
                                                    || (startTime1 > list2.get(2) && endTime1 > list2.get(2))) {
                                                timeOverlay = false;
                                            } else {
                                                timeOverlay = true;
                                            }
                                        } else {
                                            timeOverlay = true;
                                        }
                                    }
                                    break;
                            }
                            if (timeOverlay) {
                                return TIME_CAN_NOT_OVERLAP;
                            }
                            break;
                        case 2:
                            if (recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[3].getEnable() == 0) {
                                continue;
                            }
                            // Period 2 follows the same scheme as period 0, with strict
                            // comparisons throughout.
                            list = getMinStartTime(recRule, 2);
                            list2 = getMaxEndTime(recRule, 2);
                            switch (list.size()) {
                                case 1:
                                    if ((startTime2 < list.get(0) && endTime2 < list.get(0))
                                            || (startTime2 > list2.get(0) && endTime2 > list2.get(0))) {
                                        timeOverlay = false;
                                    }
                                    break;
                                case 2:
                                    if ((startTime2 < list.get(0) && endTime2 < list.get(0))
                                            || (startTime2 > list2.get(0) && endTime2 > list2.get(0))) {
                                        if ((startTime2 < list.get(1) && endTime2 < list.get(1))
                                                || (startTime2 > list2.get(1) && endTime2 > list2.get(1))) {
                                            timeOverlay = false;
                                        } else {
                                            timeOverlay = true;
                                        }
                                    }
                                    break;
                                case 3:
                                    if ((startTime2 < list.get(0) && endTime2 < list.get(0))
                                            || (startTime2 > list2.get(0) && endTime2 > list2.get(0))) {
                                        if ((startTime2 < list.get(1) && endTime2 < list.get(1))
                                                || (startTime2 > list2.get(1) && endTime2 > list2.get(1))) {
                                            if ((startTime2 < list.get(2) && endTime2 < list.get(2))
                                                    || (startTime2 > list2.get(2) && endTime2 > list2.get(2))) {
                                                timeOverlay = false;
                                            } else {
                                                timeOverlay = true;
                                            }
                                        } else {
                                            timeOverlay = true;
                                        }
                                    }
                                    break;
                            }
                            if (timeOverlay) {
                                return TIME_CAN_NOT_OVERLAP;
                            }
                            break;
                        case 3:
                            if (recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0) {
                                continue;
                            }
                            // Period 3 is compared with periods 0, 1 and 2, whichever are enabled,
                            // in that order.
                            list = getMinStartTime(recRule, 3);
                            list2 = getMaxEndTime(recRule, 3);
                            switch (list.size()) {
                                case 1:
                                    if ((startTime3 < list.get(0) && endTime3 < list.get(0))
                                            || (startTime3 > list2.get(0) && endTime3 > list2.get(0))) {
                                        timeOverlay = false;
                                    }
                                    break;
                                case 2:
                                    if ((startTime3 < list.get(0) && endTime3 < list.get(0))
                                            || (startTime3 > list2.get(0) && endTime3 > list2.get(0))) {
                                        if ((startTime3 < list.get(1) && endTime3 < list.get(1))
                                                || (startTime3 > list2.get(1) && endTime3 > list2.get(1))) {
                                            timeOverlay = false;
                                        } else {
                                            timeOverlay = true;
                                        }
                                    }
                                    break;
                                case 3:
                                    if ((startTime3 < list.get(0) && endTime3 < list.get(0))
                                            || (startTime3 > list2.get(0) && endTime3 > list2.get(0))) {
                                        if ((startTime3 < list.get(1) && endTime3 < list.get(1))
                                                || (startTime3 > list2.get(1) && endTime3 > list2.get(1))) {
                                            if ((startTime3 < list.get(2) && endTime3 < list.get(2))
                                                    || (startTime3 > list2.get(2) && endTime3 > list2.get(2))) {
                                                timeOverlay = false;
                                            } else {
                                                timeOverlay = true;
                                            }
                                        } else {
                                            timeOverlay = true;
                                        }
                                    }
                                    break;
                            }
                            if (timeOverlay) {
                                return TIME_CAN_NOT_OVERLAP;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        }
        // Reached only when every enabled period passed both the order check and the overlap
        // check.
        return 0;
    }

    /**
     * 接收某个子页面视图返回来的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first, then the reply is dispatched.
        super.onActivityResult(requestCode, resultCode, data);
        // This branch is chosen by request code and returns at once, so any result code with this
        // request code never reaches the switch below. On RESULT_OK the presenter reloads the
        // sound list.
        if (requestCode == REQUEST_EDIT_NAME) {
            if (resultCode == RESULT_OK) {
                if (presenter != null) {
                    presenter.getSpeechList(channelNo);
                }
            }
            return;
        }
        // Every case below reads extras from data, so a reply without data is dropped.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }

        // Child screens mark what they send back by result code, not by the request code, which is
        // 0 for every navigation here.
        switch (resultCode) {
            case INTENT_TO_INTERVAL_SETTING:
            // Both interval and reminder replies carry "alarmEventConfig"; reloadAlarmEventConfig
            // refreshes the label and stores the config.
            case INTENT_TO_REMINDER_RESULT://上报间隔回调
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("alarmEventConfig")) {
                        alarmEventConfig = (AlarmEventEntity) bundle.getSerializable("alarmEventConfig");
                        reloadAlarmEventConfig(alarmEventConfig);
                    }
                }
                break;
            case RESULT_OK:
                // With the multi-line flag on, the settings are read from the extras bundle and
                // the armed time state is recomputed. With it off, the settings are read directly
                // and only task_schedule is updated, with no recompute of the time state.
                if (isGuiVcaSmartAreaMultiLineEnable) {
                    Bundle bundle2 = data.getExtras();
                    if (bundle2 != null) {
                        if (bundle2.containsKey("smartAlarmEnable")) {
                            smartAlarmEnable = (SmartAlarmEnable) bundle2.getSerializable("smartAlarmEnable");
                            alertTimeState();
                        }
                    }
                } else {
                    // A reply without extras or without settings is logged and leaves the current
                    // settings in place.
                    if (data.getExtras() == null) {
                        BCLLog.e("bundle == null");
                        return;
                    }
                    smartAlarmEnable = (SmartAlarmEnable) data.getSerializableExtra("smartAlarmEnable");
                    if (smartAlarmEnable == null) {
                        BCLLog.e("smartAlarmEnable == null");
                        return;
                    }
                    task_schedule = smartAlarmEnable.getTime_record();
                }
                break;
            case INTENT_TO_SPEECH_SETTING_RESULT://报警声音回调
                Bundle bundleSpeech = data.getExtras();
                if (bundleSpeech != null) {
                    if (bundleSpeech.containsKey("smartAlarmEnable")) {
                        // Each key is applied only if present, so a reply carrying just "speech"
                        // keeps the current settings and list.
                        smartAlarmEnable = (SmartAlarmEnable) bundleSpeech.getSerializable("smartAlarmEnable");
                    }
                    if (bundleSpeech.containsKey("alertSoundList")) {
                        alertSoundList = (ArrayList<Speech>) bundleSpeech.getSerializable("alertSoundList");
                    }
                    if (bundleSpeech.containsKey("speech")) {
                        speech = (Speech) bundleSpeech.getSerializable("speech");
                    }
                }
                // Runs whether or not the bundle was present, so the label is redrawn from
                // whatever speech and settings now hold.
                setSpeechName();
                break;
            // The armed time screen can also answer with this code; the new settings replace the
            // working copy and the time state is recomputed.
            case SMART_TO_ARMED_TIME:
                Bundle armedBundle = data.getExtras();
                if (armedBundle != null && armedBundle.containsKey("smartAlarmEnable")) {
                    smartAlarmEnable = (SmartAlarmEnable) armedBundle.getSerializable("smartAlarmEnable");
                    alertTimeState();
                }
                break;
            case INTENT_TO_MUTE_RESULT:
                Bundle muteBundle = data.getExtras();
                // A reply without "MuteEnable" counts as mute off.
                boolean muteEnable = false;
                if (muteBundle != null && muteBundle.containsKey("MuteEnable")) {
                    muteEnable = muteBundle.getBoolean("MuteEnable");
                }
                updateMuteInfo(muteEnable);
                break;
            default:
                break;
        }
    }

    /**
     * 上报间隔回调
     */
    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity alarmEventConfig) {
        if (alarmEventConfig == null) {
            BCLLog.e("eventEntity == null");
            return;
        }
        // The interval is stored only when non-null, so the interval screen always receives the
        // last valid config.
        String spaceTime = timeConversion(alarmEventConfig.getEventInterval());
        tvMessageInterval.setText(spaceTime);
        this.alarmEventConfig = alarmEventConfig;
    }

    /**
     * 报警间隔反馈
     */
    public void reloadAlarmInterval(int time) {
        // Updates only the label; the stored event config is left as it is.
        String spaceTime = timeConversion((time));
        tvMessageInterval.setText(spaceTime);
    }

    @Override
    public void setPushEnableState(final boolean enable) {
        // Stored before the UI update so onClickBack always returns the latest push state.
        this.noticeEnabled = enable;
        // The icon changes are posted with ThreadUtils, so they run on the UI thread whichever
        // thread calls this method.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enable) {
                    ivMessageReceivePush.setImageResource(R.drawable.dcm_push_select);
                    ivMessageReceive.setImageResource(R.drawable.dcm_push_normal);
                } else {
                    ivMessageReceive.setImageResource(R.drawable.dcm_push_select);
                    ivMessageReceivePush.setImageResource(R.drawable.dcm_push_normal);
                }

            }
        });

    }

    /**
     * @param smartAlarmEnable 设备反馈的布防时间
     */
    @Override
    public void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable) {
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        // The new settings replace the working copy before anything else, so setAlertSoundList can
        // match the chosen sound against the new sound number even when the sound list arrived
        // first.
        this.smartAlarmEnable = smartAlarmEnable;
        if (alertSoundList != null) {
            setAlertSoundList(alertSoundList);
        }
        if (smartAlarmEnable.getTime_record() == null) {
            BCLLog.e("smartAlarmEnable.getTime_record() == null");
            return;
        }
        // Copies at most seven days; a time record longer than seven throws
        // ArrayIndexOutOfBoundsException here.
        TaskSchedule[] taskSchedules = new TaskSchedule[7];
        for (int i = 0; i < smartAlarmEnable.getTime_record().length; i++) {
            taskSchedules[i] = smartAlarmEnable.getTime_record()[i];
        }
        String[] weekArr = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
        // Shows the first day name from the strategy array on the schedule row.
        txtAlarmConfigrationWeek.setText(weekArr[0]);
        // Fills the switches and the sensitivity bar from the new settings, then asks for the
        // armed time state.
        setAlarmEnable();
        alertTimeState();
    }

    @Override
    public void setChannelEnableSuccess(boolean enable) {
        // Called when the switch change succeeded; the switch and enable now agree.
        stOpenState.setChecked(enable);
        this.enable = enable ? 1 : 0;
    }

    @Override
    public void setChannelEnableFailure(int errorCode) {
        // The switch was not flipped in onClick, so reading it back undoes the optimistic change
        // to enable and to the list's visibility; the error code is shown in parentheses.
        enable = stOpenState.isChecked() ? 1 : 0;
        scrollAlarmSet.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
    }

    @Override
    public void gotoBack() {
        // Lets the presenter close the screen with the same result as the back button.
        onClickBack();
    }

    @Override
    public void updateRecordVisible(int visibility) {
        llRecord.setVisibility(visibility);

    }

    @Override
    public void updateLinkageCaptureVisiblity(int visibility) {
        ll_linkage_capture.setVisibility(visibility);
    }

    @Override
    public void setFollowVisible(boolean isFollowVisible) {
        // The follow row is hidden when the presenter reports no follow support.
        ll_follow.setVisibility(isFollowVisible ? View.VISIBLE : View.GONE);
        if (isFollowVisible) {
            // The listener is attached only when follow is shown. It writes and sends the flag only
            // once alarm settings exist, so toggling earlier changes the switch alone.
            mSt_follow.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(AssSwitchButton view, boolean isChecked) {
                    if (isChecked) {
                        StatisticManager.getInstance().onEvent(DCMMotionAlarmAndMessageSettingActivity.this, "AM_onOpenSmartAlarmFollow");
                    } else {
                        StatisticManager.getInstance().onEvent(DCMMotionAlarmAndMessageSettingActivity.this, "AM_onCloseSmartAlarmFollow");
                    }
                    if (smartAlarmEnable != null) {
                        smartAlarmEnable.setAlert_follow(isChecked ? 1 : 0);
                        onClickSetAlarm();
                    }
                }
            });
        }
    }

    @Override
    public void showDefenseAreaView(boolean show) {
        llAlarmDefenseArea.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeviceNoticeSuccess(final boolean enable) {
        Action mainThreadAction = new Action() {
            @Override
            public void run() throws Exception {
                // Sets only the linked push switch; nothing is sent from here.
                sbtnLinkedMobilePush.setChecked(enable);
            }
        };
        // An empty Observable completes at once; observeOn moves that completion to the Android
        // main thread, so the switch update runs there.
        Observable.empty()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(mainThreadAction)
                .subscribe();
    }

    @Override
    public void setDeviceNoticeFailure() {
        // The toast joins the linked push label and the failure text with no separator.
        ToastUtils.showShort(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_linked_mobile_push), BCLStringUtils.getString(R.string.dcm_alarm_switch_failed)));
    }

    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_fail));
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> msgChannels) {
        // Nothing is applied without a presenter, without the alarm type passed in by the caller,
        // or without any channels.
        if (presenter == null) {
            BCLLog.e("presenter456 == null");
            return;
        }
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        if (msgChannels == null || msgChannels.size() == 0) {
            BCLLog.e("channels == null || channels.size() == 0");
            return;
        }
        // Takes the alarm list of the first channel whose number matches. If none matches,
        // mAlarmEnableList keeps the value from an earlier reply, or stays null and ends the
        // method.
        for (Channel channel : msgChannels) {
            if (channel != null && channel.getiNum() == channelNo) {
                mAlarmEnableList = channel.getLists();
                break;
            }
        }
        if (mAlarmEnableList == null) {
            BCLLog.e("mAlarmEnableList == null");
            return;
        }
        // The entry whose type equals the caller's alarm type supplies enable and replaces the
        // stored alarmEnable; if none matches, enable keeps its earlier value.
        for (AlarmEnable alarmEnable : mAlarmEnableList) {
            if (alarmEnable == null) {
                continue;
            }
            if (alarmEnable.getType() == this.alarmEnable.getType()) {
                // getEnable is cast to int, so 1 means on and any other value is shown as off
                // below.
                enable = (int) alarmEnable.getEnable();
                this.alarmEnable = alarmEnable;
                break;
            }
        }
        // The switch and the settings list both follow the resolved enable value.
        stOpenState.setChecked(enable == 1);
        if (enable == 1) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }


    private void setAlarmEnable() {
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        // A flag counts as on only when it equals exactly 1.
        stLinkageCapture.setChecked((smartAlarmEnable.getAlert_capture() == 1));
        stLinkageRecord.setChecked((smartAlarmEnable.getAlert_record() == 1));
        mSt_follow.setChecked((smartAlarmEnable.getAlert_follow() == 1));
        stLinkageWarningTone.setChecked(smartAlarmEnable.getSound_enable() == 1);
        // Replaces the default of 30 set in addListener with the device's sensitivity.
        seekbarSensitivity.setProgress(smartAlarmEnable.getAlert_sensitive());
        List<Speech> speechList = presenter.getSpeechList();
        // Same visibility rule as in setAlertSoundList, applied again here because the settings
        // and the sound list can arrive in either order.
        if (!presenter.isSupportIntellectLink(channelNo) && speechList != null && !speechList.isEmpty()) {
            rlLinkageWarningTone.setVisibility(View.GONE);
            llLinkageWarningName.setVisibility(View.VISIBLE);
        } else {
            rlLinkageWarningTone.setVisibility(View.VISIBLE);
            llLinkageWarningName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress calls, so the number always matches the bar.
        txtSensitivity.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Settings are sent once, when the finger is lifted, rather than on every progress step.
        onClickSetAlarm();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onClickBack sets the result and finishes; the superclass call then handles the key
            // as well.
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void alertTimeState() {
        if (presenter != null) {
            // The presenter evaluates the armed time of the current settings, which may be null.
            presenter.alertTimeState(smartAlarmEnable);
        }
    }

    /**
     * 显示时间状态
     */
    @Override
    public void showTimeState(int state) {
        // The state picks one of three texts: 604800 or more shows the full text, 0 or less the
        // none text, and anything between, such as 3600, the partial text.
        if (state >= 604800) {//开启全部
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.dcm_time_state_all));
        } else if (state <= 0) {// 没有开启
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.dcm_time_state_nothave));
        } else {

            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.dcm_time_state_part));
        }
    }

    @Override
    public void updateMuteInfo(boolean muteHave) {
        // The label shows the on text or the not-on text from the boolean alone.
        tvMuteState.setText(BCLStringUtils.getString(muteHave ? R.string.dcm_remote_settingrecord_open : R.string.dcm_not_open));
    }

    @Override
    public void showPlanTimeState(int nowPlaneTime) {

    }


    /**
     * 设置提示音名字
     */
    private void setSpeechName() {

        // Without settings the label is left as it is; with the sound disabled the not-set text is
        // shown whatever sound is chosen.
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if (smartAlarmEnable.getSound_enable() == 1) {
            if (speech == null) {
                BCLLog.e("speech == null");
                return;
            }
            tvLinkageAlarmVoiceName.setText(speech.getCustomName());
            // Sounds that support custom names always show their custom name.
            if (speech.isSupportCustom()) {
                tvLinkageAlarmVoiceName.setText(speech.getCustomName());
            } else {
                // Names holding "custom" or "sample" must have only digits from index 6 onward;
                // the number shown is that value plus one, so "custom2" shows the customize text
                // followed by 3, and "sample0" the warning tone text followed by 1. Other
                // characters there make Integer.valueOf throw NumberFormatException.
                if (speech.getName().contains("custom")) {
                    String name = speech.getName().substring(NAME_NUM_START_INDEX, speech.getName().length());
                    tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.dcm_customize) + (Integer.valueOf(name) + 1));
                }
                // If a name holds both words, this later setText wins and the warning tone label
                // is shown.
                if (speech.getName().contains("sample")) {
                    String name = speech.getName().substring(NAME_NUM_START_INDEX, speech.getName().length());
                    tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.dcm_warning_tone) + (Integer.valueOf(name) + 1));
                }
                // Names with either word keep the numbered label; any other name is shown as it
                // is.
                if (speech.getName().contains("custom") || speech.getName().contains("sample")) {
                    return;
                }
                tvLinkageAlarmVoiceName.setText(speech.getName());
            }

        } else {
            tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.dcm_alarm_notset));
        }

    }

    /**
     * Formats an interval as text: 0 gives the instantly text, 45 gives "45" plus the second unit,
     * 120 gives "2" plus the minute unit, and 125 gives "2" plus the minute unit, then "5" plus
     * the second unit. A negative value takes the seconds branch, and minutes never roll over into
     * hours.
     */
    public static String timeConversion(int inputTime) {
        String hms;
        if (inputTime == 0) {
            hms = BCLStringUtils.getString(R.string.dcm_instantly);
        } else if (inputTime < 60) {
            hms = inputTime + BCLStringUtils.getString(R.string.dcm_second);
        } else {
            int s = inputTime % 60;
            if (s == 0) {
                hms = (inputTime / 60) + BCLStringUtils.getString(R.string.dcm_min);
            } else {
                hms = (inputTime / 60) + BCLStringUtils.getString(R.string.dcm_min) + s + BCLStringUtils.getString(R.string.dcm_second);
            }
        }
        return hms;
    }
}
