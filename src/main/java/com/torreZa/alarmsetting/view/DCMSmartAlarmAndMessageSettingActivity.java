/*
 * Android screen that shows and edits one channel's alarm of a given type, its linked actions
 * (capture, record, tracking, lights, sound), its armed time and how its messages are pushed. Host
 * id, channel number, type and the current alarm entry come from the launching intent; loadData
 * asks the presenter for each ability and setting, and the presenter answers through the view
 * callbacks, which fill the switches and show or hide rows. Taps on linkage rows write into the
 * shared smartAlarmEnable object, which onClickSetAlarm validates and hands to the presenter.
 * Sub-screens open through ARouter with request code 0, so onActivityResult tells their results
 * apart by result code. Leaving by the toolbar back button or the hardware back key returns type,
 * enable, channel number and push state to the caller.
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
import com.LorsaLix.alarmsetting.contract.P2PV3DCMSmartAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMSmartAlarmAndMessageSettingPresenter;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.SmtAlarmArea;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.CLOptimalSensitivityMarkerView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view (the callbacks below), as the click listener for every tappable
 * row, and as the seek bar listener whose stop-tracking event sends the sensitivity.
 */
public class DCMSmartAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Device key read from the intent; used for the device lookup, as the "StrProductId" extra for
     * sub-screens and for the host lookup before the channel config request.
     */
    private String hostId;
    /**
     * Alarm type from the intent; picks the title and labels, hides the sensitivity row when it is
     * 3, and is passed with most presenter calls and returned to the caller on back.
     */
    private int type;
    /**
     * Alarm switch state as 0 or 1; starts from the intent, is replaced by the channel config
     * result, and is what onClickBack returns when person/car detection is not supported.
     */
    private int enable;
    private int connectType;
    private TDEasyDevice easyDevice;
    /**
     * Stays 1 when the intent carries no "channelNo" extra.
     */
    private int channelNo = 1;
    private P2PV3DCMSmartAlarmAndMessageSettingPresenter presenter;
    private boolean enableIntel;
    /**
     * Entry passed in by the caller; its type is the key used in channelEnableGetConfigResult to
     * find the matching entry in the channel config, which then replaces it. While null that
     * callback does nothing.
     */
    private AlarmEnable alarmEnable;
    /**
     * Message interval settings; shown as text by reloadAlarmEventConfig and handed to the
     * interval screen.
     */
    private AlarmEventEntity alarmEventConfig;
    /**
     * Last push state reported by setPushEnableState; returned to the caller on back.
     */
    private boolean noticeEnabled;
    /**
     * Sound list from setAlertSoundList or from the speech screen's result; passed on to the
     * speech screen.
     */
    private ArrayList<Speech> alertSoundList;
    /**
     * Shared alarm settings object: taps create it when still null and write single fields into
     * it, updateSmartAlarmEnable and sub-screen results replace it, and onClickSetAlarm sends it
     * whole.
     */
    SmartAlarmEnable smartAlarmEnable = null;
    /**
     * Seven slots, replaced by the time record of a smartAlarmEnable returned from the
     * quadrilateral area screen.
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7];
    /**
     * Person/car detection settings from showAlarmTypeDate; setMotionDetection creates it when
     * still null and writes the person or car flag into it.
     */
    private CGIMotionDetectionBean motionDetectionBean;

    /**
     * Local copies of the person and car switches; onClickBack reports enable 1 when either is
     * true and identify alarms are supported.
     */
    private boolean isPersonEnable;
    private boolean isCarEnable;
    /**
     * Set by setSmartMuteEnable; isShowSmartMuteView shows the mute row only when this is true and
     * alarm sound is enabled.
     */
    private boolean isSmartMuteEnable;
    /**
     * Set true by showIdentifyAlarmType when person or car detection is supported; it then decides
     * the enable value returned on back and stops the single alarm switch from toggling the
     * settings panel.
     */
    private boolean isSupportIdentifyAlarm;
    /**
     * Alarm entries of the channel whose number equals channelNo, taken from the latest channel
     * config that contained it.
     */
    private List<AlarmEnable> mAlarmEnableList;
    /**
     * Chooses between the polygon and quadrilateral area screens and decides how a RESULT_OK
     * result is read in onActivityResult.
     */
    private boolean isGuiVcaSmartAreaMultiLineEnable = false;//绘制多边形

    private SeekBar seekbarSensitivity;
    private TextView txtSensitivity;
    private RelativeLayout llBack;
    private TextView txtTitle;

    private AssSwitchButton stOpenState;
    private AssSwitchButton mSt_follow;
    private AssSwitchButton stLinkageCapture;
    private AssSwitchButton stLinkageRecord;
    private AssSwitchButton stLinkWhiteLamp;
    private AssSwitchButton stLinkageWarningTone;
    private AssSwitchButton stRedBlueLight;
    private RelativeLayout llAlertSound;
    private RelativeLayout rlOpenState;//报警开关
    private RelativeLayout rlLinkageCapture;
    private RelativeLayout rlLinkageRecord;
    private RelativeLayout rlFollow;
    private RelativeLayout rlWhiteLamp;
    private RelativeLayout rlRedBlueLight;
    private RelativeLayout rlStwhiteLamp;
    private RelativeLayout rlStRedBlueLight;
    private RelativeLayout rlLinkageWarningTone;
    private AssSwitchButton sbtnLinkedMobilePush;
    private RelativeLayout rlLinkedMobilePushEnable;
    private RelativeLayout rlSmartMute;
    private RelativeLayout llRecord;
    private View ll_linkage_capture;
    private View ll_follow;
    private RelativeLayout rlSensitivityTitle;

    private LinearLayout llAlarmDefenseArea;
    private LinearLayout llAlarmConfigrationWeek;
    private TextView txtAlarmConfigrationWeek;
    private TextView tvAlertTimeState;
    private TextView txtRemoteSettingRecordModeCopyto;
    private TextView txtSensitivityTitle;
    private ImageView imgAmConfigrationWeek;
    private LinearLayout llIdentityAlarm;
    private ConstraintLayout clOpenState;
    private LinearLayout llAlarmPresonState;
    private LinearLayout llAlarmCarState;
    private RelativeLayout rlPersonState;
    private RelativeLayout rlCarState;
    private AssSwitchButton stPersonState;
    private AssSwitchButton stCarState;
    private TextView tvPersonAlarm;
    private TextView tvCarAlarm;
    private LinearLayout llMessageInterval;
    private TextView tvMessageInterval;
    private ViewGroup msgSettingViewGroup;
    private LinearLayout llMessageReceivePush;
    private LinearLayout llMessageReceive;
    private ImageView ivMessageReceive;
    private ImageView ivMessageReceivePush;
    private ImageView imgbtnSave;
    private LinearLayout scrollAlarmSet;
    private TextView tvLinkageAlarmVoiceName;
    private LinearLayout llLinkageWarningName;
    /**
     * Sound currently chosen for the alarm; its id is written as sound_number before each send and
     * its name is shown by setSpeechName.
     */
    private Speech speech;
    private TextView tvMuteState;
    private AssAlertDialog assAlertDialog;

    /**
     * Values passed as the argument of setCheckedFullColorMode from the car and person rows.
     */
    private final static int CHECKED_FULLCOLOR_CAR = 2;
    private final static int CHECKED_FULLCOLOR_PERSON = 1;
    /**
     * Return codes of checkTime; 0 means the windows passed.
     */
    private final static int SATRT_MUST_LESS_THEN_END = 1;
    private final static int TIME_CAN_NOT_OVERLAP = 2;
    /**
     * Same value as the request code that onActivityResult checks first before reloading the
     * speech list.
     */
    private final int REQUEST_EDIT_NAME = 100;
    /**
     * Result code after which the fill-light modes and white-light ability are queried again.
     */
    private final int RESULT_CODE_FILLLIGHT = 10001;
    /**
     * Result codes that onActivityResult switches on, since every sub-screen here is opened with
     * request code 0.
     */
    private final int SMART_TO_ARMED_TIME = 3;
    private final int INTENT_TO_INTERVAL_SETTING = 51;
    private final int INTENT_TO_REMINDER_RESULT = 52;
    private final int INTENT_TO_SPEECH_SETTING_RESULT = 53;
    private final int INTENT_TO_MUTE_RESULT = 54;
    /**
     * Index from which setSpeechName reads the numeric suffix of a sound name.
     */
    private final int NAME_NUM_START_INDEX = 6;
    /**
     * Link text shown only where AreaUtil.isSupportPermissionHelp is true; otherwise hidden in
     * initView.
     */
    private TextView tvNoReceiveReminder;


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
        // Each extra is read only when present, so missing keys leave the field defaults
        // (channelNo 1, enable 0, type 0, enableIntel false, alarmEnable null).
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey("hostId")) {
                    hostId = bundle.getString("hostId");
                }
                if (bundle.containsKey("channelNo")) {
                    channelNo = bundle.getInt("channelNo");
                }
                if (bundle.containsKey("enable")) {
                    enable = bundle.getInt("enable");
                }
                if (bundle.containsKey("type")) {
                    type = bundle.getInt("type");
                }
                if (bundle.containsKey("enableIntel")) {
                    enableIntel = bundle.getBoolean("enableIntel");
                }
                if (bundle.containsKey("alarmEnable")) {
                    alarmEnable = (AlarmEnable) bundle.getSerializable("alarmEnable");
                }

                if (bundle.containsKey("connectType")) {
                    connectType = bundle.getInt("connectType");
                }
            }
        }

        // The device is looked up first under hostId with "yk" appended and, when that returns
        // null, under plain hostId.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId + "yk");
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        }

        // Gives the presenter the device and channel only when initPresenter has already created
        // it; otherwise nothing is passed from here.
        if (presenter != null) {
            presenter.getEasyDevice(hostId);
            presenter.setChannelNo(channelNo);
        }
    }


    @Override
    protected void addListener() {
        // Every row shares the single onClick handler, which branches on the view id.
        llAlarmConfigrationWeek.setOnClickListener(this);
        llBack.setOnClickListener(this);
        rlLinkageCapture.setOnClickListener(this);
        rlLinkageRecord.setOnClickListener(this);
        // Progress 30 is shown until setAlarmEnable replaces it with the device's alert_sensitive
        // value.
        CLOptimalSensitivityMarkerView.attachToSeekBar(seekbarSensitivity, this);
        rlOpenState.setOnClickListener(this);
        seekbarSensitivity.setProgress(30);
        llAlarmDefenseArea.setOnClickListener(this);
        rlLinkedMobilePushEnable.setOnClickListener(this);
        rlSmartMute.setOnClickListener(this);
        rlStwhiteLamp.setOnClickListener(this);
        rlStRedBlueLight.setOnClickListener(this);
        rlPersonState.setOnClickListener(this);
        rlCarState.setOnClickListener(this);
        llMessageInterval.setOnClickListener(this);
        llMessageReceivePush.setOnClickListener(this);
        llMessageReceive.setOnClickListener(this);
        llAlertSound.setOnClickListener(this);
        rlLinkageWarningTone.setOnClickListener(this);
        tvNoReceiveReminder.setOnClickListener(this);
        rlFollow.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed twice, as context and as the view that receives the presenter's
        // callbacks.
        presenter = new P2PV3DCMSmartAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlOpenState = findViewById(R.id.rl_open_state);
        stOpenState = findViewById(R.id.st_open_state);
        // The alarm row stays untappable until channelEnableGetConfigResult has read the real
        // switch state and enables it.
        rlOpenState.setEnabled(false);
        TextView mTvOpenState = findViewById(R.id.tv_open_state);
        TextView mTvOpenStateHint = findViewById(R.id.tv_open_state_hint);
        // Type 1 with enableIntel true uses the human-shape detection label and adds its trigger
        // hint before the general hint; every other case gets the plain alarm-state texts.
        if (type == 1 && enableIntel) {
            mTvOpenState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_human_shape_detection));
            mTvOpenStateHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_trigger_human_shape_hint) + "；" + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_state_hint));
        } else {
            mTvOpenState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_state));
            mTvOpenStateHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_state_hint));
        }

        llAlarmConfigrationWeek = findViewById(R.id.ll_alarm_configration_week);
        tvAlertTimeState = findViewById(R.id.tv_alert_time_state);
        txtAlarmConfigrationWeek = findViewById(R.id.txt_alarm_configration_week);
        imgAmConfigrationWeek = findViewById(R.id.img_am_configration_week);
        txtRemoteSettingRecordModeCopyto = findViewById(R.id.txt_remote_setting_record_mode_copyto);
        rlLinkageCapture = findViewById(R.id.rl_linkage_capture);
        stLinkageCapture = findViewById(R.id.st_linkage_capture);
        rlLinkageRecord = findViewById(R.id.rl_linkage_record);
        stLinkageRecord = findViewById(R.id.st_linkage_record);
        rlSensitivityTitle = findViewById(R.id.rl_sensitivity_title);
        txtSensitivityTitle = findViewById(R.id.txt_sensitivity_title);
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
        rlLinkedMobilePushEnable = findViewById(R.id.rl_linked_mobile_push_enable);
        sbtnLinkedMobilePush = findViewById(R.id.sbtn_linked_mobile_push);
        rlSmartMute = findViewById(R.id.rl_smart_mute);
        rlWhiteLamp = findViewById(R.id.rl_white_lamp);
        rlStwhiteLamp = findViewById(R.id.rl_sw_white_lamp);
        stLinkWhiteLamp = findViewById(R.id.st_white_lamp);

        llIdentityAlarm = findViewById(R.id.ll_identity_alarm);
        clOpenState = findViewById(R.id.cl_open_state);
        llAlarmPresonState = findViewById(R.id.ll_alarm_preson_state);
        llAlarmCarState = findViewById(R.id.ll_alarm_car_state);
        rlPersonState = findViewById(R.id.rl_person_state);
        rlCarState = findViewById(R.id.rl_car_state);
        stPersonState = findViewById(R.id.st_person_state);
        stCarState = findViewById(R.id.st_car_state);
        tvPersonAlarm = findViewById(R.id.tv_alarm_person);
        tvCarAlarm = findViewById(R.id.tv_alarm_car);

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
        rlRedBlueLight = findViewById(R.id.rl_red_blue_light);
        rlStRedBlueLight = findViewById(R.id.rl_sw_red_blue_light);
        stRedBlueLight = findViewById(R.id.st_red_blue_light);
        tvNoReceiveReminder = findViewById(R.id.tv_no_receive_reminder);
        // Where permission help is supported, the reminder text is underlined in the theme's
        // agreement colour on a translucent background so it reads as a link.
        if (AreaUtil.isSupportPermissionHelp()) {
            String content = BCLStringUtils.getString(R.string.dcm_unable_receive_reminder);
            RichEditorUtil.getInstance(content).builder()
                    .setBackgroundColor(getResources().getColor(R.color.translucent))
                    .setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement))
                    .setUnderscore(content).setText(tvNoReceiveReminder);
        } else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // Both labels join the smart-alarm text and the person or car name with a colon.
        tvPersonAlarm.setText(BCLStringUtils.getString(R.string.dcm_open_smart_alarm_state) + ":" + BCLStringUtils.getString(R.string.dcm_identify_alarm_person));
        tvCarAlarm.setText(BCLStringUtils.getString(R.string.dcm_open_smart_alarm_state) + ":" + BCLStringUtils.getString(R.string.dcm_identify_alarm_car));
        // Each call below only starts a request; the answers come back later through the view
        // callbacks, in no order this screen relies on.
        if (presenter != null) {
            presenter.getInentifyAlarmAbility(type, enableIntel, channelNo);
            txtTitle.setText(presenter.getTitleString(type, enableIntel));

            // Type 3 shows no sensitivity title row.
            if (type == 3) {
                rlSensitivityTitle.setVisibility(View.GONE);
            }

            presenter.getAlertSoundAbility(type, channelNo);
            presenter.getSmartAlarmEnable(type, channelNo);
            presenter.getWhiteLightAbility(type, channelNo);
            presenter.getIsSupportFillLightMode(channelNo);
            presenter.getAlarmEventConfig(type, channelNo);
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
            presenter.getRedAndBlueLightAbility(type, channelNo);
            presenter.getMuteInfo();
        }
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void setAlertSoundList(List<Speech> speeches) {
        // The presenter must pass an ArrayList here, as the cast requires it.
        this.alertSoundList = (ArrayList<Speech>) speeches;
        if (presenter != null) {
            List<Speech> speechList = presenter.getSpeechList();
            // The warning-tone switch row is shown when the presenter reports intellect link
            // support or has no speech list; otherwise the named sound row replaces it.
            if (presenter.isSupportIntellectLink(type, channelNo) || speechList == null || speechList.isEmpty()) {
                rlLinkageWarningTone.setVisibility(View.VISIBLE);
                llLinkageWarningName.setVisibility(View.GONE);
            } else {
                rlLinkageWarningTone.setVisibility(View.GONE);
                llLinkageWarningName.setVisibility(View.VISIBLE);
            }
        }
        // A sound is picked only when the named row is visible. With no settings yet or
        // sound_number 0 the first sound is taken; otherwise the one whose id equals sound_number
        // is marked selected, and with no match the previous choice stays.
        if (llLinkageWarningName.getVisibility() == View.VISIBLE) {
            if (speeches != null && !speeches.isEmpty()) {
                if (smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0) {
                    speech = speeches.get(0);
                } else {
                    for (Speech speech : speeches) {
                        if (speech != null) {
                            if (speech.getId() == smartAlarmEnable.getSound_number()) {
                                speech.setSelect(true);
                                this.speech = speech;
                                break;
                            }
                        }
                    }
                }
            }
            setSpeechName();
        }
    }

    @Override
    public void updateAlertSoundView(boolean isShow) {
        // true shows the alert sound row, false removes it from the layout.
        llAlertSound.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void onClickBack() {
        // Builds the result for the caller and closes the screen, so every back path reports the
        // same extras.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        //处理人车预布防
        if (isSupportIdentifyAlarm) {
            // With person/car support the returned enable is 1 when either detection is on, for
            // example person off and car on gives 1; without it the alarm switch value is
            // returned.
            if (!isPersonEnable && !isCarEnable) {
                intent.putExtra("enable", 0);
            } else {
                intent.putExtra("enable", 1);
            }
        } else {
            intent.putExtra("enable", enable);
        }
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("noticeEnabled", noticeEnabled);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Linkage rows share one pattern: the switch is not flipped here, its checked state is
        // read as the state before the tap and the opposite value is written into
        // smartAlarmEnable, then onClickSetAlarm sends it.
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            onClickBack();
        } else if (id == R.id.ll_alarm_configration_week) {
            // Stores the polygon flag in the settings so the armed-time screen receives it with
            // the object.
            if (smartAlarmEnable != null) {
                smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
            }
            // Request code 0 here and for every other sub-screen, so results are told apart by
            // result code in onActivityResult.
            ARouter.getInstance().build("/ixmedex/AMAlarmArmedTimeActivity")
                    .withInt("channelNo", channelNo)
                    .withInt("type", type)
                    .withSerializable("smartAlarmEnable", smartAlarmEnable)
                    .withString("hostId", hostId)
                    .navigation(this, 0);
        } else if (id == R.id.rl_open_state) {//报警开关
            // A disabled switch while full-colour mode is selected opens the fill-light dialog and
            // changes nothing.
            if (!stOpenState.isEnabled() && isSelectedFullColorMode) {
                changeFilllightModelUserNotice();
                return;
            }
            // Checked before the tap means turning off: enable becomes 0 and the settings panel
            // hides; unchecked means 1 and the panel shows, before the device has answered.
            if (stOpenState.isChecked()) {
                enable = 0;
                scrollAlarmSet.setVisibility(View.GONE);
            } else {
                enable = 1;
                scrollAlarmSet.setVisibility(View.VISIBLE);
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState", enable == 1 ? "Alarm open" : "Alarm close");
            if (presenter != null) {
                // The presenter reports back through setChannelEnableSuccess or
                // setChannelEnableFailure, which correct the switch and enable.
                presenter.onClickSetOpenState(type, enable, channelNo);
            }
        } else if (id == R.id.rl_linkage_capture) {//联动抓图
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageCapture", !stLinkageCapture.isChecked() ? "Linkage Capture open" : "Linkage Capture close");
            // Checked before the tap writes 0 (off), unchecked writes 1 (on).
            smartAlarmEnable.setAlert_capture(stLinkageCapture.isChecked() ? 0 : 1);
            onClickSetAlarm();
        } else if (id == R.id.rl_linkage_record) {//联动手机录像
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageRecord", !stLinkageRecord.isChecked() ? "Linkage Record open" : "Linkage Record close");
            smartAlarmEnable.setAlert_record(stLinkageRecord.isChecked() ? 0 : 1);
            onClickSetAlarm();
        } else if (id == R.id.rl_follow) {//PTZ跟踪
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageFollow", !mSt_follow.isChecked() ? "Linkage Follow open" : "Linkage Follow close");
            smartAlarmEnable.setAlert_follow(mSt_follow.isChecked() ? 0 : 1);
            onClickSetAlarm();
        } else if (id == R.id.rl_alarm_defense_area) {//监控区域
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDefenseArea");
            // Here the switches are copied as they are, checked giving 1, because no toggle
            // happens; the area screen gets the current linkage state, sensitivity and sound.
            smartAlarmEnable.setAlert_record(stLinkageRecord.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_capture(stLinkageCapture.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_follow(mSt_follow.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_sensitive(seekbarSensitivity.getProgress());
            if (speech != null) {
                smartAlarmEnable.setSound_number(speech.getId());
            }
            // The polygon flag decides which area screen opens and how its RESULT_OK data is read
            // back.
            if (isGuiVcaSmartAreaMultiLineEnable) { //多边形
                ARouter.getInstance().build("/ixmedex/AMAlarmDefenseAreaController")
                        .withSerializable("smartAlarmEnable", smartAlarmEnable)
                        .withString("StrProductId", hostId)
                        .withInt("ChannelNum", channelNo).withInt("type", type).navigation(this, 0);
            } else { //四边形
                ARouter.getInstance().build("/ixmedex/AMAlarmDefenseAreaControllerOld")
                        .withSerializable("smartAlarmEnable", smartAlarmEnable)
                        .withString("StrProductId", hostId)
                        .withInt("ChannelNum", channelNo)
                        .withInt("type", type)
                        .navigation(this, 0);
            }
        } else if (id == R.id.rl_smart_mute) {//免打扰
            ARouter.getInstance().build("/ixmedex/AMAlarmSmartMuteViewActivity")
                    .withString("StrProductId", hostId)
                    .withInt("ChannelNum", channelNo)
                    .navigation(this, 0);
        } else if (id == R.id.rl_sw_white_lamp) {//联动白光灯
            // Same guard as the alarm row: a disabled white-lamp switch under full-colour mode
            // only opens the fill-light dialog.
            if (!stLinkWhiteLamp.isEnabled() && isSelectedFullColorMode) {
                changeFilllightModelUserNotice();
                return;
            }
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageWhiteLamp", !stLinkWhiteLamp.isChecked() ? "Linkage WhiteLamp open" : "Linkage WhiteLamp close");
            smartAlarmEnable.setAlert_white_light(stLinkWhiteLamp.isChecked() ? 0 : 1);
            onClickSetAlarm();
        } else if (id == R.id.rl_linkage_warning_tone) {//告警声音开关
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageWarningTone", !stLinkageWarningTone.isChecked() ? "Linkage WarningTone open" : "Linkage WarningTone close");
            // sound_enable also controls whether the mute row and a sound name are shown once the
            // settings come back.
            smartAlarmEnable.setSound_enable(stLinkageWarningTone.isChecked() ? 0 : 1);
            onClickSetAlarm();
        } else if (id == R.id.rl_person_state) {
            // The local flag is flipped from the switch's old state. If this turns off the last of
            // person and car while full-colour mode is selected, only the fill-light dialog opens,
            // the flag goes back on and nothing is sent to the device. Otherwise
            // setMotionDetection sends the change.
            if (stPersonState.isChecked()) {
                isPersonEnable = false;
            } else {
                isPersonEnable = true;
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState", isPersonEnable ? "Person alarm open" : "Person alarm close");
            if (!isPersonEnable && !isCarEnable && isSelectedFullColorMode) {
                setCheckedFullColorMode(1);
                isPersonEnable = true;
            } else {
                setMotionDetection(1);
            }
        } else if (id == R.id.rl_car_state) {
            if (stCarState.isChecked()) {
                isCarEnable = false;
            } else {
                isCarEnable = true;
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState", isCarEnable ? "Car alarm open" : "Car alarm close");
            // Mirrors the person row: turning off the last detection while full-colour mode is
            // selected opens only the dialog and restores the car flag.
            if (!isPersonEnable && !isCarEnable && isSelectedFullColorMode) {
                setCheckedFullColorMode(2);
                isCarEnable = true;
            } else {
                setMotionDetection(2);
            }
        } else if (id == R.id.ll_message_interval) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageInterval");
            // Hands the current interval config to the interval screen; its answer comes back
            // under INTENT_TO_INTERVAL_SETTING or INTENT_TO_REMINDER_RESULT.
            ARouter.getInstance()
                    .build("/torreza/DCMMessageIntervalSettingActivity")
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .navigation(this, 0);
        } else if (id == R.id.ll_alarm_message_receive_push) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                // true selects receiving pushes and false selects not receiving; the presenter
                // answers through setPushEnableState.
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }
        } else if (id == R.id.ll_alarm_message_receive) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }
        } else if (id == R.id.ll_alert_sound) {//告警声音
            // The sound list opens only while the named sound row is visible, that is when a
            // speech list exists and intellect link is not supported.
            if (llLinkageWarningName.getVisibility() == View.VISIBLE) {
                gotoAlertSound();
            }
        } else if (id == R.id.tv_no_receive_reminder) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        } else if (id == R.id.rl_sw_red_blue_light) {
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkagewarningLight", !stRedBlueLight.isChecked() ? "Linkage warning light open" : "Linkage warning light close");
            // Checked before the tap writes 0, unchecked writes 1, as for the other linkage rows.
            smartAlarmEnable.setAlert_color_led(stRedBlueLight.isChecked() ? 0 : 1);
            onClickSetAlarm();
        }
    }

    private void onClickSetAlarm() {
        // Nothing is sent when the time windows fail validation or when smartAlarmEnable or its
        // time record is null; in those cases the field written by the tap stays only in memory.
        if (!checkAllInputTime()) {
            return;
        }
        if (smartAlarmEnable == null) {
            smartAlarmEnable = new SmartAlarmEnable();
        }
        // Sensitivity, sound id and polygon flag are refreshed from the screen on every send, so
        // one tap sends the whole current state, not only the changed field.
        smartAlarmEnable.setAlert_sensitive(seekbarSensitivity.getProgress());
        if (speech != null) {
            smartAlarmEnable.setSound_number(speech.getId());
        }
        smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
        if (presenter != null) {
            presenter.onClickSetAlarm(channelNo, type, smartAlarmEnable);
        }
    }

    //告警声音
    private void gotoAlertSound() {
        // Opening the sound list needs both the settings and the presenter; without either it only
        // logs.
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmAlertSound");
        // The presenter's speech list must be an ArrayList for this cast; it goes to the speech
        // screen along with the alarm area and current settings.
        ArrayList<Speech> speechList = (ArrayList<Speech>) presenter.getSpeechList();
        SmtAlarmArea smtAlarmArea = presenter.getSmtAlarmArea();
        if (smartAlarmEnable != null) {
            smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
        }
        // The speech screen's answer is read under INTENT_TO_SPEECH_SETTING_RESULT.
        ARouter.getInstance()
                .build("/torreza/DCMAlarmSettingSpeechListActivity")
                .withSerializable("alertSoundList", alertSoundList)
                .withSerializable("smartAlarmEnable", smartAlarmEnable)
                .withSerializable("smtAlarmArea", smtAlarmArea)
                .withString("StrProductId", hostId)
                .withInt("ChannelNum", channelNo)
                .withInt("type", type)
                .withSerializable("speechList", speechList)
                .navigation(this, 0);
    }

    //设置人车侦测开关、
    private void setMotionDetection(int personState) {
        // Called with 1 for person and 2 for car; any other value is handled as car.
        if (motionDetectionBean == null) {
            motionDetectionBean = new CGIMotionDetectionBean();
        }
        //判断是人还是车
        if (personState == 1) {
            // Reads the switch as the state before the tap, so the flag set here matches the one
            // onClick already set; only the chosen flag is written into the bean.
            if (stPersonState.isChecked()) {
                isPersonEnable = false;
            } else {
                isPersonEnable = true;
            }
            motionDetectionBean.setEnabled(isPersonEnable);
        } else {
            if (stCarState.isChecked()) {
                isCarEnable = false;
            } else {
                isCarEnable = true;
            }
            motionDetectionBean.setCarEnabled(isCarEnable);
        }

        // The bean carries both flags, so the unchanged one is sent with whatever value it already
        // had.
        if (presenter != null) {
            presenter.setMotionDetection(channelNo, motionDetectionBean);
        }
        // The panel follows the local flags at once, before the device has answered.
        if (isPersonEnable || isCarEnable) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }

    //获取结束时间
    private List<Integer> getMaxEndTime(RecRule[] recRule, int rec) {
        // Collects the end times of every enabled window except index rec, in index order; the
        // list is empty for a null array, fewer than four rules, a null rule or rec outside 0 to
        // 3.
        List<Integer> timeList = new ArrayList<>();
        if (recRule == null || recRule.length < 4) {
            BCLLog.e("recRule == null || recRule.length < 4");
            return timeList;
        }

        if (recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null) {
            BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
            return timeList;
        }

        // Windows past index 3 are never read.
        int end2 = recRule[0].getEnd_time();
        int end3 = recRule[1].getEnd_time();
        int end4 = recRule[2].getEnd_time();
        int end5 = recRule[3].getEnd_time();

        // Example: rec 2 with enables 1, 0, 1, 1 gives the end times of windows 0 and 3, in that
        // order.
        switch (rec) {
            case 0:
                if (recRule[1].getEnable() != 0) {
                    timeList.add(end3);
                }
                if (recRule[2].getEnable() != 0) {
                    timeList.add(end4);
                }
                if (recRule[3].getEnable() != 0) {
                    timeList.add(end5);
                }
                break;
            case 1:
                if (recRule[0].getEnable() != 0) {
                    timeList.add(end2);
                }
                if (recRule[2].getEnable() != 0) {
                    timeList.add(end4);
                }
                if (recRule[3].getEnable() != 0) {
                    timeList.add(end5);
                }
                break;
            case 2:
                if (recRule[0].getEnable() != 0) {
                    timeList.add(end2);
                }
                if (recRule[1].getEnable() != 0) {
                    timeList.add(end3);
                }
                if (recRule[3].getEnable() != 0) {
                    timeList.add(end5);
                }
                break;
            case 3:
                if (recRule[0].getEnable() != 0) {
                    timeList.add(end2);
                }
                if (recRule[1].getEnable() != 0) {
                    timeList.add(end3);
                }
                if (recRule[2].getEnable() != 0) {
                    timeList.add(end4);
                }
                break;
            default:
                break;
        }

        return timeList;
    }

    //获取开始时间
    private List<Integer> getMinStartTime(RecRule[] recRule, int rec) {
        // Same filter as getMaxEndTime but with start times, so entry k of both lists belongs to
        // the same window; checkTime relies on that pairing.
        List<Integer> timeList = new ArrayList<>();
        if (recRule == null || recRule.length < 4) {
            BCLLog.e("recRule == null || recRule.length < 4");
            return timeList;
        }

        if (recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null) {
            BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
            return timeList;
        }

        int start2 = recRule[0].getStart_time();
        int start3 = recRule[1].getStart_time();
        int start4 = recRule[2].getStart_time();
        int start5 = recRule[3].getStart_time();

        // Example: rec 0 with windows 1 and 3 enabled gives the start of window 1 then the start
        // of window 3.
        switch (rec) {
            case 0:
                if (recRule[1].getEnable() != 0) {
                    timeList.add(start3);
                }
                if (recRule[2].getEnable() != 0) {
                    timeList.add(start4);
                }
                if (recRule[3].getEnable() != 0) {
                    timeList.add(start5);
                }
                break;
            case 1:
                if (recRule[0].getEnable() != 0) {
                    timeList.add(start2);
                }
                if (recRule[2].getEnable() != 0) {
                    timeList.add(start4);
                }
                if (recRule[3].getEnable() != 0) {
                    timeList.add(start5);
                }
                break;
            case 2:
                if (recRule[0].getEnable() != 0) {
                    timeList.add(start2);
                }
                if (recRule[1].getEnable() != 0) {
                    timeList.add(start3);
                }
                if (recRule[3].getEnable() != 0) {
                    timeList.add(start5);
                }
                break;
            case 3:
                if (recRule[0].getEnable() != 0) {
                    timeList.add(start2);
                }
                if (recRule[1].getEnable() != 0) {
                    timeList.add(start3);
                }
                if (recRule[2].getEnable() != 0) {
                    timeList.add(start4);
                }
                break;
            default:
                break;
        }
        return timeList;
    }

    /**
     * 检查设置的时间
     *
     * @return true 没有错误 false时间错误
     */
    private boolean checkAllInputTime() {
        // Checks each day's windows in time_record and stops at the first day that fails, showing
        // a toast titled with that day's entry of the string array.
        int result = 0;
        String[] stringArray = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
        // Missing settings count as invalid, so onClickSetAlarm sends nothing before the device
        // settings have arrived.
        if (smartAlarmEnable == null || smartAlarmEnable.getTime_record() == null) {
            BCLLog.e("smartAlarmEnable == null || smartAlarmEnable.getTime_record() == null");
            return false;
        }

        // Index i is used both for the day's rules and for the title array, so time_record must
        // not be longer than that array.
        for (int i = 0; i < smartAlarmEnable.getTime_record().length; i++) {
            result = checkTime(smartAlarmEnable.getTime_record()[i].getRec_rule());
            if (result == SATRT_MUST_LESS_THEN_END) {
                String title = stringArray[i];
                String message = BCLStringUtils.getString(R.string.dcm_cloud_record_mode_start_must_less_then_end);
                com.mobile.commonlibrary.common.utils.T.showShort(context, title + message);
                return false;
            } else if (result == TIME_CAN_NOT_OVERLAP) {
                String title = stringArray[i];
                String message = BCLStringUtils.getString(R.string.dcm_cloud_record_mode_time_can_not_overlap);
                com.mobile.commonlibrary.common.utils.T.showShort(context, title + message);
                return false;
            }
        }

        return true;
    }

    /**
     * 判断新修改时间段是否与其它时间段重叠
     *
     * @param recRule
     * @return 0 通过 1开始结束时间不对 2时间重叠
     */
    private int checkTime(RecRule[] recRule) {
        // Checks one day's four windows: 1 when an enabled window does not start before it ends, 2
        // when an enabled window touches or crosses another enabled one, otherwise 0. A null
        // array, fewer than four rules or a null rule return 0.
        int result = 0;
        if (recRule == null || recRule.length < 4) {
            BCLLog.e("recRule == null || recRule.length < 4");
            return result;
        }

        if (recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null) {
            BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
            return result;
        }

        // Only the first four rules are read, so rules past index 3 are never checked.
        int start1 = recRule[0].getStart_time();
        int end1 = recRule[0].getEnd_time();
        int start2 = recRule[1].getStart_time();
        int end2 = recRule[1].getEnd_time();
        int start3 = recRule[2].getStart_time();
        int end3 = recRule[2].getEnd_time();
        int start4 = recRule[3].getStart_time();
        int end4 = recRule[3].getEnd_time();

        //4个时间都关闭了
        if (recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0
                && recRule[3].getEnable() == 0) {
            // With every window disabled there is nothing to compare, so the day passes.
            return result;
        }


        //4个时间本身设置不对
        if (((start1 >= end1) && (recRule[0].getEnable() != 0))
                || ((start2 >= end2) && (recRule[1].getEnable() != 0))
                || ((start3 >= end3) && (recRule[2].getEnable() != 0))
                || ((start4 >= end4) && (recRule[3].getEnable() != 0))) {
            // Example: an enabled window from 500 to 500 or from 600 to 300 gives 1; disabled
            // windows are not checked.
            result = SATRT_MUST_LESS_THEN_END;
            return result;
        }

        // Each enabled window is compared with every other enabled window; disabled ones are
        // skipped and take no part in the comparison lists.
        for (int i = 0; i < recRule.length; i++) {
            if (recRule[i] == null) {
                continue;
            }

            //关闭后不参与此时间比较
            if (recRule[i].getEnable() == 0) {
                continue;
            }

            // Indexes 0 to 3 have their own case; the first window that overlaps returns 2 at
            // once.
            switch (i) {
                case 0:
                    //其它3个时间都关闭了
                    if (recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0) {
                        continue;
                    }
                    //时间和时间进行比较
                    List<Integer> minStartTime = getMinStartTime(recRule, 0);
                    // unLegal becomes true only when, for every other enabled window k, this
                    // window lies wholly before start k or wholly after end k; the list size picks
                    // how many of these tests are joined with and.
                    List<Integer> maxEndTime = getMaxEndTime(recRule, 0);
                    boolean unLegal = false;
                    switch (minStartTime.size()) {
                        case 3:
                            // Example: window 0 from 100 to 200 and window 1 from 250 to 300 gives
                            // one pair; 100 and 200 both lie below 250, so this test passes and
                            // the loop continues.
                            unLegal = ((start1 < minStartTime.get(0) && end1 < minStartTime.get(0))
                                    || (start1 > maxEndTime.get(0) && end1 > maxEndTime.get(0)))
                                    && ((start1 < minStartTime.get(1) && end1 < minStartTime.get(1))
                                    || (start1 > maxEndTime.get(1) && end1 > maxEndTime.get(1)))
                                    && ((start1 < minStartTime.get(2) && end1 < minStartTime.get(2))
                                    || (start1 > maxEndTime.get(2) && end1 > maxEndTime.get(2)));
                            break;
                        case 2:
                            unLegal = ((start1 < minStartTime.get(0) && end1 < minStartTime.get(0))
                                    || (start1 > maxEndTime.get(0) && end1 > maxEndTime.get(0)))
                                    && ((start1 < minStartTime.get(1) && end1 < minStartTime.get(1))
                                    || (start1 > maxEndTime.get(1) && end1 > maxEndTime.get(1)));
                            break;
                        case 1:
                            unLegal = (start1 < minStartTime.get(0) && end1 < minStartTime.get(0))
                                    || (start1 > maxEndTime.get(0) && end1 > maxEndTime.get(0));
                            break;
                    }
                    // When unLegal is true the window clears all others and the loop goes on;
                    // otherwise the day fails with TIME_CAN_NOT_OVERLAP.
                    if (unLegal) {
                        continue;
                    }
                    // Example: window 0 from 100 to 200 and window 1 from 150 to 300; 200 is not
                    // below 150 and 100 is not above 300, so unLegal stays false and 2 is
                    // returned.
                    result = TIME_CAN_NOT_OVERLAP;
                    return result;
                case 1:
                    //其它3个时间都关闭了
                    if (recRule[0].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0) {
                        continue;
                    }

                    //时间和时间进行比较
                    minStartTime = getMinStartTime(recRule, 1);
                    maxEndTime = getMaxEndTime(recRule, 1);
                    unLegal = false;
                    switch (minStartTime.size()) {
                        case 3:
                            unLegal = ((start2 <= minStartTime.get(0) && end2 < minStartTime.get(0))
                                    || (start2 > maxEndTime.get(0) && end2 > maxEndTime.get(0)))
                                    && ((start2 < minStartTime.get(1) && end2 < minStartTime.get(1))
                                    || (start2 > maxEndTime.get(1) && end2 > maxEndTime.get(1)))
                                    && ((start2 < minStartTime.get(2) && end2 < minStartTime.get(2))
                                    || (start2 > maxEndTime.get(2) && end2 > maxEndTime.get(2)));
                            break;
                        case 2:
                            unLegal = ((start2 <= minStartTime.get(0) && end2 < minStartTime.get(0))
                                    || (start2 > maxEndTime.get(0) && end2 > maxEndTime.get(0)))
                                    && ((start2 < minStartTime.get(1) && end2 < minStartTime.get(1))
                                    || (start2 > maxEndTime.get(1) && end2 > maxEndTime.get(1)));
                            break;
                        case 1:
                            unLegal = (start2 <= minStartTime.get(0) && end2 < minStartTime.get(0))
                                    || (start2 > maxEndTime.get(0) && end2 > maxEndTime.get(0));
                            break;
                    }
                    if (unLegal) {
                        continue;
                    }
                    result = TIME_CAN_NOT_OVERLAP;
                    return result;
                case 2:
                    //其它3个时间都关闭了
                    if (recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[3].getEnable() == 0) {
                        continue;
                    }

                    //时间和时间进行比较
                    minStartTime = getMinStartTime(recRule, 2);
                    maxEndTime = getMaxEndTime(recRule, 2);
                    unLegal = false;
                    switch (minStartTime.size()) {
                        case 3:
                            unLegal = ((start3 < minStartTime.get(0) && end3 < minStartTime.get(0))
                                    || (start3 > maxEndTime.get(0) && end3 > maxEndTime.get(0)))
                                    && ((start3 < minStartTime.get(1) && end3 < minStartTime.get(1))
                                    || (start3 > maxEndTime.get(1) && end3 > maxEndTime.get(1)))
                                    && ((start3 < minStartTime.get(2) && end3 < minStartTime.get(2))
                                    || (start3 > maxEndTime.get(2) && end3 > maxEndTime.get(2)));
                            break;
                        case 2:
                            unLegal = ((start3 < minStartTime.get(0) && end3 < minStartTime.get(0))
                                    || (start3 > maxEndTime.get(0) && end3 > maxEndTime.get(0)))
                                    && ((start3 < minStartTime.get(1) && end3 < minStartTime.get(1))
                                    || (start3 > maxEndTime.get(1) && end3 > maxEndTime.get(1)));
                            break;
                        case 1:
                            unLegal = (start3 < minStartTime.get(0) && end3 < minStartTime.get(0))
                                    || (start3 > maxEndTime.get(0) && end3 > maxEndTime.get(0));
                            break;
                    }
                    if (unLegal) {
                        continue;
                    }
                    result = TIME_CAN_NOT_OVERLAP;
                    return result;
                case 3:
                    //其它3个时间都关闭了
                    if (recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0) {
                        continue;
                    }
                    //时间和时间进行比较
                    minStartTime = getMinStartTime(recRule, 3);
                    maxEndTime = getMaxEndTime(recRule, 3);
                    unLegal = false;
                    switch (minStartTime.size()) {
                        case 3:
                            unLegal = ((start4 < minStartTime.get(0) && end4 < minStartTime.get(0))
                                    || (start4 > maxEndTime.get(0) && end4 > maxEndTime.get(0)))
                                    && ((start4 < minStartTime.get(1) && end4 < minStartTime.get(1))
                                    || (start4 > maxEndTime.get(1) && end4 > maxEndTime.get(1)))
                                    && ((start4 < minStartTime.get(2) && end4 < minStartTime.get(2))
                                    || (start4 > maxEndTime.get(2) && end4 > maxEndTime.get(2)));
                            break;
                        case 2:
                            unLegal = ((start4 < minStartTime.get(0) && end4 < minStartTime.get(0))
                                    || (start4 > maxEndTime.get(0) && end4 > maxEndTime.get(0)))
                                    && ((start4 < minStartTime.get(1) && end4 < minStartTime.get(1))
                                    || (start4 > maxEndTime.get(1) && end4 > maxEndTime.get(1)));
                            break;
                        case 1:
                            unLegal = (start4 < minStartTime.get(0) && end4 < minStartTime.get(0))
                                    || (start4 > maxEndTime.get(0) && end4 > maxEndTime.get(0));
                            break;
                    }
                    if (unLegal) {
                        continue;
                    }
                    result = TIME_CAN_NOT_OVERLAP;
                    return result;
            }

        }
        // Reached only when every enabled window cleared every other, for example 100 to 200 and
        // 250 to 300.
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Because every sub-screen is opened with request code 0, only request code 100 is told
        // apart by request code; everything else is dispatched on the result code.
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK under request code 100 reloads the speech list for the channel; any other
        // result code for that request is dropped.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (presenter != null) {
                    presenter.getSpeechList(channelNo);
                }
            }
            return;
        }

        // After the fill-light screen both the fill-light modes and white-light ability are
        // requested again, since the mode change can lock or unlock the alarm and lamp switches.
        if (resultCode == RESULT_CODE_FILLLIGHT) {
            if (presenter == null) {
                BCLLog.e("presenter == null");
                return;
            }
            presenter.getIsSupportFillLightMode(channelNo);
            presenter.getWhiteLightAbility(type, channelNo);
            return;
        }

        // Every remaining branch reads extras, so a result without data is ignored.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }

        switch (resultCode) {
            case RESULT_OK:
                // In polygon mode the area result is stored in the presenter, then control falls
                // into the armed-time case below; in quadrilateral mode the returned settings
                // replace smartAlarmEnable and the method ends.
                if (isGuiVcaSmartAreaMultiLineEnable) {
                    Serializable serializableData = data.getSerializableExtra("SmtAlarmArea");
                    if (serializableData == null) {
                        BCLLog.e("serializableData == null");
                        return;
                    }

                    SmtAlarmArea smtAlarmArea = (SmtAlarmArea) serializableData;
                    if (presenter != null) {
                        presenter.setSmtAlarmArea(smtAlarmArea);
                    }
                } else {
                    // Without extras, or without a settings object in them, the current settings
                    // stay as they were.
                    if (data.getExtras() == null) {
                        return;
                    }
                    smartAlarmEnable = (SmartAlarmEnable) data.getSerializableExtra("smartAlarmEnable");
                    if (smartAlarmEnable == null) {
                        return;
                    }
                    // The day schedules are taken from the returned settings.
                    task_schedule = smartAlarmEnable.getTime_record();
                    return;
                }
                // fall through: the armed-time result may carry an updated smartAlarmEnable
            case SMART_TO_ARMED_TIME://侦测时间
                // When the extras hold a settings object it replaces the current one and the
                // armed-time summary is requested again.
                Bundle bundle3 = data.getExtras();
                if (bundle3.containsKey("smartAlarmEnable")) {
                    smartAlarmEnable = (SmartAlarmEnable) bundle3.getSerializable("smartAlarmEnable");
                    alertTimeState();
                }
                break;
            case INTENT_TO_SPEECH_SETTING_RESULT:
                // Each of settings, sound list and chosen sound is replaced only when present,
                // then the sound name and the mute row are refreshed.
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("smartAlarmEnable")) {
                    smartAlarmEnable = (SmartAlarmEnable) bundle.getSerializable("smartAlarmEnable");
                }

                if (bundle != null && bundle.containsKey("alertSoundList")) {
                    alertSoundList = (ArrayList<Speech>) bundle.getSerializable("alertSoundList");
                }

                if (bundle != null && bundle.containsKey("speech")) {
                    speech = (Speech) bundle.getSerializable("speech");
                }
                setSpeechName();
                isShowSmartMuteView();
                break;
            case INTENT_TO_MUTE_RESULT:
                Bundle bundle1 = data.getExtras();
                // A missing "MuteEnable" extra is shown as mute not open.
                boolean isMuteOpen = false;
                if (bundle1 != null && bundle1.containsKey("MuteEnable")) {
                    isMuteOpen = bundle1.getBoolean("MuteEnable");
                }
                updateMuteInfo(isMuteOpen);
                break;
            case INTENT_TO_INTERVAL_SETTING:
            case INTENT_TO_REMINDER_RESULT:
                // Both the interval and reminder screens return an updated event config, which is
                // stored and shown as text.
                Bundle bundle2 = data.getExtras();
                if (bundle2.containsKey("alarmEventConfig")) {
                    alarmEventConfig = (AlarmEventEntity) bundle2.getSerializable("alarmEventConfig");
                    reloadAlarmEventConfig(alarmEventConfig);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable) {
        // A null result keeps the previous settings and leaves the screen unchanged.
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        this.smartAlarmEnable = smartAlarmEnable;
        // The new sensitivity is also copied into the motion detection layout when both exist.
        if (motionDetectionBean != null) {
            CGIMotionDetectionBean.MotionDetectionLayout motionDetectionLayout = motionDetectionBean.getMotionDetectionLayout();
            if (motionDetectionLayout != null) {
                motionDetectionLayout.setSensitivityLevel(smartAlarmEnable.getAlert_sensitive());
            }
        }

        // Without a time record the method stops here, so the switches, sensitivity and armed-time
        // summary are not refreshed for these settings.
        if (smartAlarmEnable.getTime_record() == null) {
            BCLLog.e("smartAlarmEnable.getTime_record() == null");
            return;
        }

        TaskSchedule[] taskSchedules = new TaskSchedule[7];
        for (int i = 0; i < smartAlarmEnable.getTime_record().length; i++) {
            taskSchedules[i] = smartAlarmEnable.getTime_record()[i];
        }
        // The week row always shows the first entry of the strategy string array.
        txtAlarmConfigrationWeek.setText(BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array)[0]);

        // Refreshes switches and sound, then asks the presenter for the armed-time summary, which
        // comes back through showTimeState.
        setAlarmEnable();
        alertTimeState();
    }

    @Override
    public void setChannelEnableSuccess(boolean success) {
        // The switch and enable follow the reported value: true gives checked and 1, false gives
        // unchecked and 0.
        stOpenState.setChecked(success);
        this.enable = success ? 1 : 0;
    }

    @Override
    public void setChannelEnableFailure(int type, int errorCode) {
        // The switch was not flipped by the tap, so reading it restores enable to the last
        // confirmed state; the panel follows it only when the single alarm switch is in use.
        enable = stOpenState.isChecked() ? 1 : 0;
        if (!isSupportIdentifyAlarm) {
            scrollAlarmSet.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
        }
        // Types 1 to 4 each show their own failure text with the error code in brackets, for
        // example "(-3)"; any other type shows no toast.
        if (type == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setmovealarmfail)
                    + "(" + errorCode + ")");
        } else if (type == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setlosealarmfail)
                    + "(" + errorCode + ")");
        } else if (type == 3) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setshelteralarmfai)
                    + "(" + errorCode + ")");
        } else if (type == 4) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail)
                    + "(" + errorCode + ")");
        }
    }

    @Override
    public void gotoBack() {
        // Leaves the screen with the same result extras as the back button.
        onClickBack();
    }

    @Override
    public void updateRecordVisible(int visible) {
        // The visibility value comes from the presenter as a View constant.
        llRecord.setVisibility(visible);
    }

    @Override
    public void updateLinkageCaptureVisiblity(int visible) {
        ll_linkage_capture.setVisibility(visible);
    }

    /**
     * PTZ跟踪
     *
     * @param support 是否支持PTZ跟踪
     */
    @Override
    public void setFollowVisible(boolean support) {
        // Without tracking support the row is hidden and no listener is added.
        ll_follow.setVisibility(support ? View.VISIBLE : View.GONE);

        if (support) {
            // This listener writes alert_follow as soon as the switch state changes, as long as
            // settings exist; it does not send anything itself.
            mSt_follow.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(AssSwitchButton button, boolean isChecked) {
                    if (isChecked) {
                        StatisticManager.getInstance().onEvent(DCMSmartAlarmAndMessageSettingActivity.this, "AM_onOpenSmartAlarmFollow");
                    } else {
                        StatisticManager.getInstance().onEvent(DCMSmartAlarmAndMessageSettingActivity.this, "AM_onCloseSmartAlarmFollow");
                    }
                    if (smartAlarmEnable != null) {
                        smartAlarmEnable.setAlert_follow(isChecked ? 1 : 0);
                    }
                }
            });
        }
    }

    @Override
    public void showDefenseAreaView(boolean isShow) {
        llAlarmDefenseArea.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置移动设备接收通知开关
     *
     * @param enabled 是否开启
     */
    @Override
    public void setDeviceNoticeSuccess(final boolean enabled) {
        // Moves the switch update onto the main thread: the empty Observable completes at once,
        // and observeOn makes the completion action run there, so this callback may be made from
        // any thread.
        Action action = new Action() {
            @Override
            public void run() throws Exception {
                sbtnLinkedMobilePush.setChecked(enabled);
            }
        };
        Observable.empty().observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(action)
                .subscribe();
    }

    @Override
    public void setDeviceNoticeFailure() {
        // The toast joins the linked-push title with the failure text.
        String title = BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_linked_mobile_push);
        String info = BCLStringUtils.getString(R.string.dcm_alarm_switch_failed);
        ToastUtils.showShort(BCLStringUtils.format("%s%s", title, info));
    }

    /**
     * 设置智能区域绘制四边形或者多边形
     *
     * @param isGuiVcaSmartAreaMultiLineEnable
     */
    @Override
    public void onGuiVcaSmartAreaMultiLineEnable(boolean isGuiVcaSmartAreaMultiLineEnable) {
        // The flag is stored in both cases, but only polygon mode fetches the stored alarm area,
        // which the sound screen and result handling later use.
        this.isGuiVcaSmartAreaMultiLineEnable = isGuiVcaSmartAreaMultiLineEnable;
        if (isGuiVcaSmartAreaMultiLineEnable) {
            if (presenter == null) {
                BCLLog.e("presenter == null");
                return;
            }
            presenter.getSmtAlarmArea(channelNo);
        }
    }

    @Override
    public void setSmartMuteEnable(boolean isSmartMuteEnable) {
        this.isSmartMuteEnable = isSmartMuteEnable;
    }

    @Override
    public void isShowSmartMuteView() {
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        if (smartAlarmEnable.getSound_enable() == 1) {
            rlSmartMute.setVisibility(isSmartMuteEnable ? View.VISIBLE : View.GONE);
        } else {
            rlSmartMute.setVisibility(View.GONE);
        }
    }


    @Override
    public void showLinkWhiteLightView(boolean isShow) {
        rlWhiteLamp.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLinkRedBlueLightView(boolean isShow) {
        rlRedBlueLight.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    @Override
    public void setAlarmStateEditable(boolean openStateEditable, boolean lampStateEditable) {
        stOpenState.setEnabled(openStateEditable);
        if (!openStateEditable) {
            stOpenState.setUnClickBg(this);
        } else {
            stOpenState.setCanClickBg(this);
        }
        stLinkWhiteLamp.setEnabled(lampStateEditable);
        if (!lampStateEditable) {
            stLinkWhiteLamp.setUnClickBg(this);
        } else {
            stLinkWhiteLamp.setCanClickBg(this);
        }

    }

    //获取按键状态的回调
    @Override
    public void channelEnableGetConfigError() {
        // Only a toast is shown; the alarm row stays disabled because channelEnableGetConfigResult
        // never ran.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_fail));
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
        // Needs the presenter, the alarm entry from the intent and a non-empty channel list; any
        // of them missing leaves the alarm row disabled.
        if (presenter == null) {
            BCLLog.e("presenter456 == null");
            return;
        }

        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }

        if (channels == null || channels.size() == 0) {
            BCLLog.e("channels == null || channels.size() == 0");
            return;
        }

        // Takes the entry list of the first non-null channel whose number equals channelNo.
        for (Channel channel : channels) {
            if (channel == null) {
                continue;
            }

            if (channel.getiNum() == channelNo) {
                mAlarmEnableList = channel.getLists();
                break;
            }
        }

        // Within that list the first entry of the same type as alarmEnable sets enable and
        // replaces alarmEnable; with no match enable keeps its previous value.
        if (mAlarmEnableList != null) {
        for (AlarmEnable alarmEnable : mAlarmEnableList) {
            if (alarmEnable == null) {
                continue;
            }

            if (alarmEnable.getType() == this.alarmEnable.getType()) {
                enable = (int) alarmEnable.getEnable();
                this.alarmEnable = alarmEnable;
                break;
            }

        }
        }

        // From here the alarm row is tappable and its switch shows enable, for example 1 gives
        // checked.
        rlOpenState.setEnabled(true);
        stOpenState.setChecked(enable == 1);
        if (!isSupportIdentifyAlarm) {
            if (enable == 1) {
                scrollAlarmSet.setVisibility(View.VISIBLE);
            } else {
                scrollAlarmSet.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showIdentifyAlarmType(boolean static_motion_detect, boolean vehicle_alarm, boolean nonMotionVehicleAlarm) {

        // The channel config request starts before the layout is chosen; its answer arrives later
        // in channelEnableGetConfigResult.
        if (presenter != null) {
            presenter.channelEnableGetConfig(TDDataSDK.getInstance().getHostById(hostId), channelNo);
        }

        // With person or car detection the separate person and car rows replace the single alarm
        // switch, each shown only when supported; otherwise only the single switch shows.
        if (static_motion_detect || vehicle_alarm) {
            isSupportIdentifyAlarm = true;
            llIdentityAlarm.setVisibility(View.VISIBLE);
            clOpenState.setVisibility(View.GONE);
            llAlarmPresonState.setVisibility(static_motion_detect ? View.VISIBLE : View.GONE);
            llAlarmCarState.setVisibility(vehicle_alarm ? View.VISIBLE : View.GONE);
        } else {
            llIdentityAlarm.setVisibility(View.GONE);
            clOpenState.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showAlarmTypeDate(CGIMotionDetectionBean cgiMotionDetectionBean) {
        // Both switches and local flags follow the device bean; the panel shows when either
        // detection is on. A null bean is stored but leaves the screen unchanged.
        motionDetectionBean = cgiMotionDetectionBean;
        if (motionDetectionBean != null) {
            if (motionDetectionBean.isEnabled()) {
                stPersonState.setChecked(true);
            } else {
                stPersonState.setChecked(false);
            }
            isPersonEnable = motionDetectionBean.isEnabled();

            if (motionDetectionBean.isCarEnabled()) {
                stCarState.setChecked(true);
            } else {
                stCarState.setChecked(false);
            }
            isCarEnable = motionDetectionBean.isCarEnabled();

            if (isCarEnable || isPersonEnable) {
                scrollAlarmSet.setVisibility(View.VISIBLE);
            } else {
                scrollAlarmSet.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setMotionDetectionSuccess(boolean allState, boolean personState, boolean carState) {
        // Switches and flags take the values the device confirmed, so a failed or partial change
        // is reflected on screen.
        stPersonState.setChecked(personState);//人
        stCarState.setChecked(carState);//车
        isPersonEnable = personState;
        isCarEnable = carState;
    }

    //刷新联动开关状态
    private void setAlarmEnable() {
        // Copies the settings onto the screen; both presenter and settings are needed.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }

        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        // Each switch is checked only for value 1; any other value shows it off.
        stLinkageCapture.setChecked(smartAlarmEnable.getAlert_capture() == 1 ? true : false);//联动抓图
        stLinkageRecord.setChecked(smartAlarmEnable.getAlert_record() == 1 ? true : false);//联动录像
        mSt_follow.setChecked(smartAlarmEnable.getAlert_follow() == 1 ? true : false);//PTZ跟踪

        stLinkWhiteLamp.setChecked(smartAlarmEnable.getAlert_white_light() == 1 ? true : false);//联动白光灯
        stLinkageWarningTone.setChecked(smartAlarmEnable.getSound_enable() == 1 ? true : false);//告警声音开关
        stRedBlueLight.setChecked(smartAlarmEnable.getAlert_color_led() == 1 ? true : false);//红蓝警示灯

        // The seek bar shows the device sensitivity, replacing the default 30.
        seekbarSensitivity.setProgress(this.smartAlarmEnable.getAlert_sensitive());
        // Same choice as in setAlertSoundList between the warning-tone switch and the named sound
        // row.
        List<Speech> speeches = presenter.getSpeechList();
        if (presenter.isSupportIntellectLink(type, channelNo) || speeches == null || speeches.isEmpty()) {
            rlLinkageWarningTone.setVisibility(View.VISIBLE);
            llLinkageWarningName.setVisibility(View.GONE);
        } else {
            rlLinkageWarningTone.setVisibility(View.GONE);
            llLinkageWarningName.setVisibility(View.VISIBLE);
        }

        if (llLinkageWarningName.getVisibility() == View.VISIBLE) {
            if (alertSoundList != null) {
                // Unlike setAlertSoundList, nothing is picked when sound_number is 0 or the list
                // has not arrived, so the earlier choice stays.
                if (this.smartAlarmEnable.getSound_number() != 0) {
                    for (Speech speech : alertSoundList) {
                        if (speech != null) {
                            if (speech.getId() == this.smartAlarmEnable.getSound_number()) {
                                speech.setSelect(true);
                                this.speech = speech;
                                break;
                            }
                        }
                    }
                    setSpeechName();
                }
            }
        }
        // The mute row is refreshed last, after sound_enable has been read.
        isShowSmartMuteView();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Shows every progress step as a plain number.
        txtSensitivity.setText(i + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The sensitivity is sent once, when the drag ends, together with the rest of the current
        // settings.
        onClickSetAlarm();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onClickBack sets the result and finishes before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The presenter works out the armed time from the settings and answers through showTimeState.
     */
    private void alertTimeState() {
        if (presenter != null) {
            presenter.alertTimeState(smartAlarmEnable);
        }
    }

    @Override
    public void showTimeState(int timeState) {
        // 604800 or more shows the all-time text, 0 or less the none text, anything between the
        // partial text; for example 3600 shows partial.
        if (timeState >= 604800) { //全天
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.dcm_time_state_all));
        } else if (timeState <= 0) { //全不在
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.dcm_time_state_nothave));
        } else { //部分
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.dcm_time_state_part));
        }
    }

    @Override
    public void showPlanTimeState(int planTime) {

    }

    @Override
    public void updateMuteInfo(boolean isMuteOpen) {
        // true shows the open text, false the not-open text.
        tvMuteState.setText((isMuteOpen ? BCLStringUtils.getString(R.string.dcm_remote_settingrecord_open) : BCLStringUtils.getString(R.string.dcm_not_open)));
    }

    /**
     * Set by the presenter; when true, turning off the last detection or tapping a locked switch
     * opens a fill-light dialog.
     */
    private boolean isSelectedFullColorMode;

    @Override
    public void setSelectedFullColorMode(boolean isSelectedFullColorMode) {
        this.isSelectedFullColorMode = isSelectedFullColorMode;
    }

    /**
     * Fill-light modes reported by the presenter; passed unchanged to the fill-light screen opened
     * from either dialog.
     */
    private boolean isSupportInfraredMode;

    private boolean isSupportAlertMode;

    private boolean isSupportFullColorMode;

    private boolean isSupportExpertMode;

    @Override
    public void setIsSupportFillLightMode(boolean isSupportInfraredMode, boolean isSupportAlertMode, boolean isSupportFullColorMode, boolean isSupportExpertMode) {
        this.isSupportInfraredMode = isSupportInfraredMode;
        this.isSupportAlertMode = isSupportAlertMode;
        this.isSupportFullColorMode = isSupportFullColorMode;
        this.isSupportExpertMode = isSupportExpertMode;
    }

    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity eventEntity) {
        // A null config keeps the previous one and the shown text.
        if (eventEntity == null) {
            BCLLog.e("eventEntity == null");
            return;
        }
        this.alarmEventConfig = eventEntity;
        int alarmInterval = eventEntity.getEventInterval();
        String timeConversion = timeConversion(alarmInterval);
        tvMessageInterval.setText(timeConversion);
    }

    /**
     * Creates an empty event config when none exists yet, so the interval can be stored before any
     * config arrived.
     */
    public void reloadAlarmInterval(int alarmInterval) {
        String timeConversion = timeConversion(alarmInterval);
        if (alarmEventConfig == null) {
            alarmEventConfig = new AlarmEventEntity();
        }
        alarmEventConfig.setEventInterval(alarmInterval);
        tvMessageInterval.setText(timeConversion);
    }

    @Override
    public void setPushEnableState(final boolean noticeEnabled) {
        // The flag is stored on the calling thread; the icons change on the UI thread.
        this.noticeEnabled = noticeEnabled;
        // The selected icon marks the chosen row: true selects the receive-push row, false the
        // do-not-receive row.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noticeEnabled) {
                    ivMessageReceive.setImageResource(R.drawable.dcm_push_normal);
                    ivMessageReceivePush.setImageResource(R.drawable.dcm_push_select);
                } else {
                    ivMessageReceive.setImageResource(R.drawable.dcm_push_select);
                    ivMessageReceivePush.setImageResource(R.drawable.dcm_push_normal);
                }
            }
        });
    }

    /**
     * Dialog for a locked alarm or white-lamp switch: cancel only closes it, confirm opens the
     * fill-light expert screen.
     */
    private void changeFilllightModelUserNotice() {
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Opened with request code 0; a later result with RESULT_CODE_FILLLIGHT re-queries
                // the fill-light and white-light abilities.
                ARouter.getInstance()
                        .build("/p2pv3deviceconfigmodule/P2PV3DCMFillLightExpertConfigActivity")
                        .withString("StrProductId", hostId)
                        .withInt("ChannelNum", channelNo)
                        .withBoolean("isSupportInfraredMode", isSupportInfraredMode)
                        .withBoolean("isSupportAlertMode", isSupportAlertMode)
                        .withBoolean("isSupportFullColorMode", isSupportFullColorMode)
                        .withBoolean("isSupportExpertMode", isSupportExpertMode)
                        .navigation(DCMSmartAlarmAndMessageSettingActivity.this, 0);
            }

            @Override
            public void onCancel() {
                assAlertDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips),
                BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_smartsettiing_link_white_lamp_tips),
                BCLStringUtils.getString(R.string.p2pv3_dcm_update_cancle),
                BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_goto_setting));
        assAlertDialog.show();
    }

    private void setCheckedFullColorMode(int checkPtzState) {
        // Shows nothing unless both person and car are off and full-colour mode is selected, the
        // state the person and car rows check before calling.
        if (isPersonEnable || isCarEnable || !isSelectedFullColorMode) {
            return;
        }
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Opens its own fill-light screen route with the same channel and mode extras as
                // the other dialog.
                ARouter.getInstance()
                        .build("/torreza/DCMFillLightExpertConfigActivity")
                        .withString("StrProductId", hostId)
                        .withInt("ChannelNum", channelNo)
                        .withBoolean("isSupportInfraredMode", isSupportInfraredMode)
                        .withBoolean("isSupportAlertMode", isSupportAlertMode)
                        .withBoolean("isSupportFullColorMode", isSupportFullColorMode)
                        .withBoolean("isSupportExpertMode", isSupportExpertMode)
                        .navigation(DCMSmartAlarmAndMessageSettingActivity.this, 0);
            }

            @Override
            public void onCancel() {
                assAlertDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.dcm_default_operation_tips),
                BCLStringUtils.getString(R.string.dcm_alarm_smartsettiing_fillLight_tips),
                BCLStringUtils.getString(R.string.dcm_update_cancle),
                BCLStringUtils.getString(R.string.dcm_alarm_goto_setting));
        assAlertDialog.show();
    }

    /**
     * Sets the sound label; with sound_enable other than 1 the label shows the not-set text.
     */
    private void setSpeechName() {
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }

        if (smartAlarmEnable.getSound_enable() == 1) {

            // With sound enabled but no chosen sound the label keeps its previous text.
            if (speech == null) {
                BCLLog.e("speech == null");
                return;
            }

            // The custom name is set first; for sounds without custom support the name checks
            // below may replace it.
            tvLinkageAlarmVoiceName.setText(speech.getCustomName());
            if (speech.isSupportCustom()) {
                tvLinkageAlarmVoiceName.setText(speech.getCustomName());
            } else {
                // Names containing "custom" or "sample" show a localized prefix and the number
                // after index 6 plus 1; if a name contains both, the "sample" text set later wins.
                if (speech.getName().contains("custom")) {
                    String format = BCLStringUtils.getString(R.string.dcm_customize);
                    // Example: a name "sample2" gives the suffix "2" and the label ends in 3; a
                    // suffix that is not a number makes Integer.valueOf throw
                    // NumberFormatException.
                    String speechNumber = speech.getName().substring(NAME_NUM_START_INDEX, speech.getName().length());
                    tvLinkageAlarmVoiceName.setText(format + (Integer.valueOf(speechNumber) + 1));
                }

                if (speech.getName().contains("sample")) {
                    String format = BCLStringUtils.getString(R.string.dcm_warning_tone);
                    String speechNumber = speech.getName().substring(NAME_NUM_START_INDEX, speech.getName().length());
                    tvLinkageAlarmVoiceName.setText(format + (Integer.valueOf(speechNumber) + 1));
                }

                // Any other name is shown as it is.
                if (!speech.getName().contains("custom") && !speech.getName().contains("sample")) {
                    tvLinkageAlarmVoiceName.setText(speech.getName());
                }
            }
        } else {
            tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.dcm_alarm_notset));
        }
    }

    /**
     * Turns a number of seconds into display text: 0 gives the instant text and values below 60,
     * negatives included, give the number with the seconds text.
     */
    public static String timeConversion(int timePoor) {
        String result = "";
        if (timePoor == 0) {
            result = BCLStringUtils.getString(R.string.dcm_instantly);
        } else if (timePoor < 60) {
            result = timePoor + BCLStringUtils.getString(R.string.dcm_second);
        } else {
            // From 60 up the text is whole minutes plus any remaining seconds, for example 120
            // gives 2 and the minutes text, and 125 gives 2, the minutes text, 5 and the seconds
            // text.
            int second = timePoor % 60;
            if (second == 0) {
                result = (timePoor / 60) + BCLStringUtils.getString(R.string.dcm_min);
            } else {
                result = (timePoor / 60) + BCLStringUtils.getString(R.string.dcm_min) + second + BCLStringUtils.getString(R.string.dcm_second);
            }
        }
        return result;
    }

    /*
     * Answers of the shared presenter's checkIsSupportDirectOpen (mutually exclusive alarms). This
     * screen switches person, car and the alarm itself directly and never asks that check, so
     * these three are never called here.
     */
    @Override
    public void appLocalCheck(int funType, boolean isSupportNewReq) {
    }

    @Override
    public void showMutexUserNoticeDialog(int availableAlarmTypes, boolean isMutex) {
    }

    @Override
    public void openDifferentAlarms(int count, boolean supportOpenNextAlarm) {
    }
}
