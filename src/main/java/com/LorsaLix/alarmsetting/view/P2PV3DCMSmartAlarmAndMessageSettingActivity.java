/*
 * Shows and edits the smart-alarm linkage settings and the alarm-message options of one device
 * channel, acting as the view for a presenter that talks to the device. Intent extras set hostId,
 * channelNo, type and the starting enable state, and loadData then asks the presenter for
 * abilities and current values, which come back through the contract callbacks below and fill the
 * switches and rows. Taps either change fields of the shared SmartAlarmEnable model or the person,
 * car and all motion-detection flags, and send them through the presenter. Sub-screens opened
 * through ARouter return edited copies, which onActivityResult merges back in by result code.
 * Leaving the screen hands type, enable, channelNo and noticeEnabled back to the caller.
 */
package com.LorsaLix.alarmsetting.view;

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

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMSmartAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMSmartAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.CLOptimalSensitivityMarkerView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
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
 * Serves as the contract view, the click listener for every row and the seek-bar listener. Most
 * state sits in fields that click handlers and presenter callbacks both read and write, so a
 * handler often depends on a flag that an earlier callback set, such as isSelectedFullColorMode or
 * isMutex.
 */
public class P2PV3DCMSmartAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMSmartAlarmAndMessageSettingContract.SmartAlarmView, View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    /**
     * Device id from the intent; used to look up the device, sent to sub-screens as hostId or
     * StrProductId, and passed with the push-notice calls.
     */
    private String hostId;
    /**
     * Channel number, 1 when the intent has none; sent with the presenter calls and matched
     * against Channel.getiNum() when the channel configuration arrives.
     */
    private int channelNo = 1;
    /**
     * Alarm kind from the intent. Type 1 with enableIntel relabels the main switch for human-shape
     * detection, and type 3 hides the sensitivity row.
     */
    private int type;
    /**
     * Whole-channel alarm state as 0 or 1. setOpenState sets it before the request,
     * setChannelEnableSuccess and setChannelEnableFailure reset it, and onClickBack returns it
     * when identify alarms are not supported.
     */
    private int enable;
    /**
     * Entry from the intent whose type is used to pick the matching per-type entry from the
     * channel configuration; it is then replaced by that entry.
     */
    private AlarmEnable alarmEnable;

    private LinearLayout ll_alarm_configration_week;
    private TextView tv_alert_time_state;
    private TextView txt_alarm_configration_week;
    private ImageView img_am_configration_week;

    private RelativeLayout rl_linkage_capture;
    private AssSwitchButton st_linkage_capture;
    private RelativeLayout rl_linkage_record;
    private AssSwitchButton st_linkage_record;
    private RelativeLayout rlOpenState;
    private AssSwitchButton stOpenState;

    private RelativeLayout rl_sensitivity_title;
    private TextView txt_sensitivity_title;
    private SeekBar seekbar_sensitivity;
    private TextView txt_sensitivity;
    private RelativeLayout ll_record;
    private View ll_follow;
    private RelativeLayout rlFollow;
    private AssSwitchButton mSt_follow;

    /**
     * Shared linkage model. Click handlers write single fields into it, onClickSetAlarm sends it,
     * and presenter callbacks and sub-screen results replace it. It starts null, so each handler
     * creates an empty one before writing.
     */
    SmartAlarmEnable smartAlarmEnable = null;
    /**
     * Seven-slot schedule array; replaced by the model's time record when the old defence-area
     * screen returns a model.
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7];

    private ImageView imgbtnSave;
    private LinearLayout scrollAlarmSet;
    private RelativeLayout llBack;
    private TextView txtTitle;

    private View ll_linkage_capture;
    private AssCustomDialog customDialog;
    private boolean isSupportInfraredMode;
    private boolean isSupportAlertMode;
    private boolean isSupportFullColorMode;
    private boolean isSupportExpertMode;
    /**
     * Created in initPresenter; every use below checks it for null first, and most of them skip
     * the call quietly when it is missing.
     */
    private P2PV3DCMSmartAlarmAndMessageSettingPresenter presenter;
    private RelativeLayout llAlertSound;
    /**
     * Per-type entries of the current channel from the last configuration that had this channel
     * number; if a later configuration has no matching channel, the earlier list stays.
     */
    private List<AlarmEnable> mAlarmEnableList;
    private LinearLayout llAlarmDefenseArea;
    /**
     * Set true by showIdentifyAlarmType when person, car or all alarms are offered, and never
     * cleared in this class. When true, onClickBack derives enable from the person and car flags,
     * and channel results no longer toggle the settings area.
     */
    private boolean isSupportIdentifyAlarm;
    private RelativeLayout rlLinkedMobilePushEnable;
    private AssSwitchButton sbtnLinkedMobilePush;
    private RelativeLayout rlSmartMute;
    private RelativeLayout rlWhiteLamp;
    private RelativeLayout rlStwhiteLamp;
    private AssSwitchButton stLinkWhiteLamp;
    /**
     * Set by onGuiVcaSmartAreaMultiLineEnable. It picks which defence-area screen opens and how a
     * RESULT_OK return is read, and it is copied into the model before the model is sent or passed
     * on.
     */
    private boolean isGuiVcaSmartAreaMultiLineEnable = false;
    /**
     * Return values of checkTime alongside 0, which means the schedule is valid.
     */
    private final static int SATRT_MUST_LESS_THEN_END = 1;
    private final static int TIME_CAN_NOT_OVERLAP = 2;
    /**
     * Request code that onActivityResult checks before anything else; a RESULT_OK return with it
     * reloads the speech list.
     */
    private final int REQUEST_EDIT_NAME = 100;
    /**
     * Passed as the request code by the white-lamp fill-light notice; onActivityResult compares
     * the result code with it and on a match asks again for fill-light and white-light abilities.
     */
    private final int RESULT_CODE_FILLLIGHT = 10001;
    /**
     * Result codes that onActivityResult switches on to tell the armed-time, message-interval,
     * reminder-plan, speech and mute screens apart.
     */
    private final int SMART_TO_ARMED_TIME = 3;
    private final int INTENT_TO_INTERVAL_SETTING = 51;
    private final int INTENT_TO_REMINDER_RESULT = 52;
    private final int INTENT_TO_SPEECH_SETTING_RESULT = 53;
    private final int INTENT_TO_MUTE_RESULT = 54;
    /**
     * True when the device's fill light is in full-colour mode. While it is set, turning off the
     * last alarm or changing a disabled switch opens a fill-light notice instead of sending.
     */
    private boolean isSelectedFullColorMode ;
    /**
     * Index at which the number starts in sound names containing custom or sample; for example,
     * custom2 yields 2, which is shown as the customise label followed by 3.
     */
    private final int NAME_NUM_START_INDEX = 6;

    /**
     * True when the alarms exclude each other. appLocalCheck then asks the user before opening,
     * and each successful channel or motion-detection write clears it.
     */
    private boolean isMutex;
    /**
     * Flags for the all, person and car alarms. They are read from the motion-detection bean,
     * flipped by the rows before sending, and confirmed by setMotionDetectionSuccess.
     */
    private boolean isAllEnable;
    private boolean isPersonEnable;
    private boolean isCarEnable;
    /**
     * Last motion-detection settings from the device. setMotionDetection changes only the field of
     * the tapped row and sends the whole bean, and it creates an empty bean if none has arrived
     * yet.
     */
    private CGIMotionDetectionBean motionDetectionBean;
    private LinearLayout llIdentityAlarm;
    private ConstraintLayout clOpenState;
    private ImageView ivAlarmAllStateLine;
    private LinearLayout llAlarmAllState;
    private LinearLayout llAlarmPresonState;
    private LinearLayout llAlarmCarState;
    private RelativeLayout rlAllState;
    private RelativeLayout rlPersonState;
    private RelativeLayout rlCarState;
    private AssSwitchButton stAllState;
    private AssSwitchButton stPersonState;
    private AssSwitchButton stCarState;
    /**
     * Whether the device offers the all-alarms switch. Without it, the all flag is not read from
     * the device and refreshAllEnable never forces the person and car switches.
     */
    private boolean isAllSupport;
    private TextView tvAllAlarm;
    private TextView tvPersonAlarm;
    private TextView tvCarAlarm;
    private LinearLayout llMessageInterval;
    private TextView tvMessageInterval;
    private LinearLayout llMessageMinder;
    private TextView tvPlanTimeState;
    private ViewGroup msgSettingViewGroup;

    private boolean enableIntel;
    private LinearLayout llMessageReceivePush;
    private LinearLayout llMessageReceive;
    private ImageView ivMessageReceive;
    private ImageView ivMessageReceivePush;
    /**
     * Push-notice state from setPushEnableState, returned to the caller by onClickBack.
     */
    private boolean noticeEnabled;
    private TextView tvLinkageAlarmVoiceName;
    private LinearLayout llLinkageWarningName;
    private RelativeLayout rlLinkageWarningTone;
    private AssSwitchButton stLinkageWarningTone;
    private boolean isSmartMuteEnable;
    /**
     * Alert sound currently chosen. Its id becomes the model's sound number before each send, and
     * setSpeechName shows its name.
     */
    private Speech speech;
    private int connectType;
    private TextView tvMuteState;
    private List<Speech> alertSoundList;
    /**
     * Message interval and reminder-plan settings; shown by reloadAlarmEventConfig and passed to
     * those two sub-screens, which hand back an edited copy.
     */
    private AlarmEventEntity alarmEventConfig;
    private RelativeLayout rlRedBlueLight;
    private RelativeLayout rlStRedBlueLight;
    private AssSwitchButton stRedBlueLight;
    private TDEasyDevice easyDevice;
    // true when the last motion detection change came from the "all" switch
    boolean isClickAllSwitch = false;
    /**
     * Holds the latest fill-light notice so its cancel button can dismiss it; each new notice
     * replaces it.
     */
    private AssAlertDialog assAlertDialog;
    private TextView tvNoReceiveReminder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_smart_alarm_msg_setting;
    }

    @Override
    protected void initVariables() {
        // Each extra is optional, and a missing key leaves the field default, for example
        // channelNo 1, enable 0 and isMutex false.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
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
                if (bundle.containsKey("isMutex")) {
                    isMutex = bundle.getBoolean("isMutex");
                }
                if (bundle.containsKey("connectType")) {
                    connectType = bundle.getInt("connectType");
                }
            }
        }
        // Runs after the extras so the id from the intent is used; with no hostId extra the lookup
        // is made with null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
        // The presenter gets the device and channel here only if it already exists; otherwise
        // these two calls are skipped.
        if(presenter != null){
            presenter.getEasyDevice(hostId);
            presenter.setChannelNo(channelNo);
        }
    }

    @Override
    protected void addListener() {
        // Every row registers this activity, and onClick tells them apart by view id.
        ll_alarm_configration_week.setOnClickListener(this);
        llBack.setOnClickListener(this);
        rl_linkage_capture.setOnClickListener(this);
        rl_linkage_record.setOnClickListener(this);
        // The activity, which implements the seek-bar listener, is handed over together with the
        // bar; releasing the bar sends the new sensitivity through onStopTrackingTouch.
        CLOptimalSensitivityMarkerView.attachToSeekBar(this.seekbar_sensitivity, this);
        rlOpenState.setOnClickListener(this);
        // Starting sensitivity until setAlarmEnable writes the device value into the bar.
        seekbar_sensitivity.setProgress(30);
        llAlarmDefenseArea.setOnClickListener(this);
        rlLinkedMobilePushEnable.setOnClickListener(this);
        rlSmartMute.setOnClickListener(this);
        rlStwhiteLamp.setOnClickListener(this);
        rlStRedBlueLight.setOnClickListener(this);
        rlPersonState.setOnClickListener(this);
        rlCarState.setOnClickListener(this);
        rlAllState.setOnClickListener(this);
        llMessageInterval.setOnClickListener(this);
        llMessageMinder.setOnClickListener(this);
        llMessageReceivePush.setOnClickListener(this);
        llMessageReceive.setOnClickListener(this);
        llAlertSound.setOnClickListener(this);
        rlLinkageWarningTone.setOnClickListener(this);
        tvNoReceiveReminder.setOnClickListener(this);
        rlFollow.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMSmartAlarmAndMessageSettingPresenter(this,this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlOpenState = (RelativeLayout) findViewById(R.id.rl_open_state);
        stOpenState = (AssSwitchButton) findViewById(R.id.st_open_state);
        TextView tvOpenState = (TextView) findViewById(R.id.tv_open_state);
        TextView tvOpenStateHint = (TextView) findViewById(R.id.tv_open_state_hint);

        // Type 1 with enableIntel turns the main switch into the human-shape switch and puts two
        // hint texts together with a separator. Every other case uses the plain alarm-state texts.
        if (type == 1 && enableIntel) {
            tvOpenState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_human_shape_detection));
            tvOpenStateHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_trigger_human_shape_hint) + "\uff1b" + BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_state_hint));
        }else {
            tvOpenState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_state));
            tvOpenStateHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_state_hint));
        }
        ll_alarm_configration_week = (LinearLayout) findViewById(R.id.ll_alarm_configration_week);
        tv_alert_time_state = (TextView)findViewById(R.id.tv_alert_time_state);
        txt_alarm_configration_week = (TextView) findViewById(R.id.txt_alarm_configration_week);
        img_am_configration_week = (ImageView) findViewById(R.id.img_am_configration_week);
        rl_linkage_capture = (RelativeLayout) findViewById(R.id.rl_linkage_capture);
        st_linkage_capture = (AssSwitchButton) findViewById(R.id.st_linkage_capture);
        rl_linkage_record = (RelativeLayout) findViewById(R.id.rl_linkage_record);
        st_linkage_record = (AssSwitchButton) findViewById(R.id.st_linkage_record);

        rl_sensitivity_title = (RelativeLayout) findViewById(R.id.rl_sensitivity_title);
        txt_sensitivity_title = (TextView) findViewById(R.id.txt_sensitivity_title);
        seekbar_sensitivity = (SeekBar) findViewById(R.id.seekbar_sensitivity);
        txt_sensitivity = (TextView) findViewById(R.id.txt_sensitivity);
        ll_record = (RelativeLayout) findViewById(R.id.ll_record);

        ll_follow = findViewById(R.id.ll_follow);
        rlFollow = (RelativeLayout) findViewById(R.id.rl_follow);
        mSt_follow = findViewById(R.id.st_follow);

        imgbtnSave = (ImageView) findViewById(R.id.imgbtn_save);
        scrollAlarmSet = (LinearLayout) findViewById(R.id.ll_alarm_set);

        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        ll_linkage_capture = findViewById(R.id.ll_linkage_capture);
        llAlertSound = (RelativeLayout) findViewById(R.id.ll_alert_sound);
        llAlarmDefenseArea = (LinearLayout) findViewById(R.id.rl_alarm_defense_area);
        rlLinkedMobilePushEnable = findViewById(R.id.rl_linked_mobile_push_enable);
        sbtnLinkedMobilePush = findViewById(R.id.sbtn_linked_mobile_push);
        rlSmartMute = findViewById(R.id.rl_smart_mute);
        rlWhiteLamp = findViewById(R.id.rl_white_lamp);
        rlStwhiteLamp = findViewById(R.id.rl_sw_white_lamp);
        stLinkWhiteLamp = findViewById(R.id.st_white_lamp);
        llIdentityAlarm = findViewById(R.id.ll_identity_alarm);
        clOpenState = findViewById(R.id.cl_open_state);
        ivAlarmAllStateLine = findViewById(R.id.iv_all_state);
        llAlarmAllState = findViewById(R.id.ll_alarm_all_state);
        llAlarmPresonState = findViewById(R.id.ll_alarm_preson_state);
        llAlarmCarState = findViewById(R.id.ll_alarm_car_state);
        rlAllState = findViewById(R.id.rl_all_state);
        rlPersonState = findViewById(R.id.rl_person_state);
        rlCarState = findViewById(R.id.rl_car_state);
        stAllState = findViewById(R.id.st_all_state);
        stPersonState = findViewById(R.id.st_person_state);
        stCarState = findViewById(R.id.st_car_state);
        tvAllAlarm = findViewById(R.id.tv_alarm_all);
        tvPersonAlarm = findViewById(R.id.tv_alarm_person);
        tvCarAlarm = findViewById(R.id.tv_alarm_car);
        llMessageInterval = findViewById(R.id.ll_message_interval);
        tvMessageInterval = findViewById(R.id.tv_message_interval);
        llMessageMinder = findViewById(R.id.ll_message_minder);
        tvPlanTimeState = findViewById(R.id.tv_plan_time_state);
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
        // With permission help, the reminder text becomes an underlined link in the theme's
        // agreement colour that opens the message-protection screen. Otherwise the text is hidden,
        // so its click listener is never reached.
        if (AreaUtil.isSupportPermissionHelp()) {
            String noReceiveReminder = BCLStringUtils.getString(R.string.p2pv3_dcm_unable_receive_reminder);
            RichEditorUtil.getInstance(noReceiveReminder).builder().setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_translucent))
                    .setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement))
                    .setUnderscore(noReceiveReminder)
                    .setText(tvNoReceiveReminder);
        } else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // Each identify-alarm label is the smart-alarm state text, a colon and the alarm kind.
        tvAllAlarm.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_open_smart_alarm_state) + ":" + BCLStringUtils.getString(R.string.p2pv3_dcm_identify_alarm_all));
        tvPersonAlarm.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_open_smart_alarm_state) + ":" + BCLStringUtils.getString(R.string.p2pv3_dcm_identify_alarm_person));
        tvCarAlarm.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_open_smart_alarm_state) + ":" + BCLStringUtils.getString(R.string.p2pv3_dcm_identify_alarm_car));
        // The queries below go to the presenter one after another, and the view callbacks further
        // down fill the screen from their answers. Without a presenter the screen keeps its layout
        // defaults.
        if(presenter != null){
            presenter.getInentifyAlarmAbility(type,enableIntel,channelNo);
            txtTitle.setText(presenter.getTitleString(type, enableIntel));
            if(type == 3){
                rl_sensitivity_title.setVisibility(View.GONE);
            }
            presenter.getAlertSoundAbility(type, channelNo);

            presenter.getSmartAlarmEnable(type, channelNo);

            presenter.getWhiteLightAbility(type, channelNo);

            presenter.getIsSupportFillLightMode(channelNo);

            presenter.getAlarmEventConfig(type, channelNo);

            // The intent's alarmEnable entry is sent along with the push-notice query for this
            // host and channel.
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);

            presenter.getRedAndBlueLightAbility(type, channelNo);

            presenter.getMuteInfo();
        }
    }

    /**
     * Hands detachment to the presenter so it can drop its link to this view.
     */
    @Override
    protected void onDetach() {
        if(presenter != null){
            presenter.onDetach();
        }
    }

    /**
     * Stores the device's alert sounds and decides which tone row is visible, then selects the
     * current sound for the named-tone row.
     */
    @Override
    public void setAlertSoundList(List<Speech> alertSoundList) {
        // Stored as an ArrayList because gotoAlertSound later puts it into the route as a
        // Serializable.
        this.alertSoundList = (ArrayList<Speech>) alertSoundList;
        if(presenter != null){
            List<Speech> speechList = presenter.getSpeechList();
            // The named-tone row replaces the on/off tone switch only when intellect linkage is
            // unsupported and the presenter holds a non-empty speech list; setAlarmEnable makes
            // the same choice again.
            if(!presenter.isSupportIntellectLink(type, channelNo) && speechList != null && !speechList.isEmpty()){
                rlLinkageWarningTone.setVisibility(View.GONE);
                llLinkageWarningName.setVisibility(View.VISIBLE);
            } else {
                rlLinkageWarningTone.setVisibility(View.VISIBLE);
                llLinkageWarningName.setVisibility(View.GONE);
            }
        }
        if(llLinkageWarningName.getVisibility() == View.VISIBLE){
            if(alertSoundList != null && !alertSoundList.isEmpty()){
                // With no model yet, or sound number 0, the first sound is used. Otherwise the
                // sound whose id matches is marked selected. Example: sound_number 4 selects the
                // entry with id 4, and with no match speech keeps its earlier value.
                if(smartAlarmEnable == null || smartAlarmEnable.getSound_number() == 0){
                    speech = alertSoundList.get(0);
                } else {
                    for(Speech speech : alertSoundList){
                        if(speech == null){
                            continue;
                        }
                        if(speech.getId() == smartAlarmEnable.getSound_number()){
                            speech.setSelect(true);
                            this.speech = speech;
                            break;
                        }
                    }
                }
            }
            // Runs even when the list was empty, so the label still shows the earlier sound, or
            // the not-set text if sound is disabled.
            setSpeechName();
        }
    }

    @Override
    public void updateAlertSoundView(boolean isShowAlertSound) {
        llAlertSound.setVisibility(isShowAlertSound ? View.VISIBLE : View.GONE);
    }


    /**
     * Builds the result for the calling screen and closes. With identify alarms, enable is 1 when
     * person or car is on and 0 otherwise, whatever the all flag holds; for example, person off
     * and car on returns 1. Without identify alarms, the enable field is returned as it stands.
     */
    private void onClickBack() {
        final Intent intent = new Intent();
        intent.putExtra("type", type);
        if(isSupportIdentifyAlarm){
            if(isPersonEnable || isCarEnable){
                intent.putExtra("enable", 1);
            } else {
                intent.putExtra("enable", 0);
            }
        }else{
            intent.putExtra("enable", enable);
        }
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("noticeEnabled", noticeEnabled);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Routes every row tap by view id. At most one branch runs per tap.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            onClickBack();

        } else if (i == R.id.ll_alarm_configration_week) {
            // The multi-line flag is copied into the model so the armed-time screen receives it;
            // the model is passed even when it is still null.
            if(smartAlarmEnable != null){
                smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
            }
            ARouter.getInstance().build("/ixmedex/AMAlarmArmedTimeActivity")
                    .withInt("channelNo", channelNo)
                    .withInt("type", type)
                    .withSerializable("smartAlarmEnable", smartAlarmEnable)
                    .withString("hostId",hostId)
                    .navigation(this,0);

        } else if (i == R.id.rl_open_state) {
            // An unchecked switch means the user is turning the alarm on, which first goes through
            // the presenter's direct-open check with code 0. Turning it off goes straight to
            // setOpenState.
            if (!stOpenState.isChecked()) {
                checkIsSupportDirectOpen(0, false);
            }else{
                setOpenState();
            }

        } else if (i == R.id.rl_linkage_capture) {
            // The new value is the opposite of the switch, and the switch itself is not flipped
            // here; only setAlarmEnable sets it, from a model passed to updateSmartAlarmEnable.
            // Example: a checked switch writes alert_capture 0.
            if(smartAlarmEnable == null){
                smartAlarmEnable = new SmartAlarmEnable();
            }
            // The event label names the state the user is moving to, not the current one.
            StatisticManager.getInstance().onEvent(this,
                    "DCM_onClickAlarmLinkageCapture",
                    !st_linkage_capture.isChecked() ? "Linkage Capture open" : "Linkage Capture close");
            smartAlarmEnable.setAlert_capture(!st_linkage_capture.isChecked() ? 1 : 0);
            onClickSetAlarm();

        } else if (i == R.id.rl_linkage_record) {
            // Same pattern for linked recording: write the opposite of the switch into the model,
            // then send through onClickSetAlarm.
            if(smartAlarmEnable == null){
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this,
                    "DCM_onClickAlarmLinkageRecord",
                    !st_linkage_record.isChecked() ? "Linkage Record open" : "Linkage Record close");
            smartAlarmEnable.setAlert_record(!st_linkage_record.isChecked() ? 1 : 0);
            onClickSetAlarm();

        } else if (i == R.id.rl_follow) {
            // Same pattern for following. setFollowVisible also has a change listener on the
            // switch that writes this field without sending.
            if(smartAlarmEnable == null){
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this,
                    "DCM_onClickAlarmLinkageFollow",
                    !mSt_follow.isChecked() ? "Linkage Follow open" : "Linkage Follow close");
            smartAlarmEnable.setAlert_follow(!mSt_follow.isChecked() ? 1 : 0);
            onClickSetAlarm();

        } else if (i == R.id.rl_alarm_defense_area) {
            // The defence-area screen receives a serialised copy of the model, so the model is
            // first filled from the current switches, seek bar and chosen sound.
            if(smartAlarmEnable == null){
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDefenseArea");
            smartAlarmEnable.setAlert_record(st_linkage_record.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_capture(st_linkage_capture.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_follow(mSt_follow.isChecked() ? 1 : 0);
            smartAlarmEnable.setAlert_sensitive(seekbar_sensitivity.getProgress());
            if(speech != null){
                smartAlarmEnable.setSound_number(speech.getId());
            }
            // The multi-line flag picks the newer or the older defence-area screen. Both return
            // through onActivityResult, where the same flag decides how a RESULT_OK return is
            // read.
            if(isGuiVcaSmartAreaMultiLineEnable){
                ARouter.getInstance().build("/ixmedex/AMAlarmDefenseAreaController")
                        .withSerializable("smartAlarmEnable",smartAlarmEnable)
                        .withString("StrProductId",hostId)
                        .withInt("ChannelNum",channelNo)
                        .withInt("type",type)
                        .navigation(this,0);
            } else {
                ARouter.getInstance().build("/ixmedex/AMAlarmDefenseAreaControllerOld")
                        .withSerializable("smartAlarmEnable", smartAlarmEnable)
                        .withString("StrProductId", hostId)
                        .withInt("ChannelNum", channelNo)
                        .withInt("type", type)
                        .navigation(this, 0);
            }
        }else if (i == R.id.rl_smart_mute) {
            // Opens the smart-mute screen for this device and channel.
            ARouter.getInstance().build("/ixmedex/AMAlarmSmartMuteViewActivity")
                    .withString("StrProductId", hostId)
                    .withInt("ChannelNum", channelNo)
                    .navigation(this, 0);
        } else if (i == R.id.rl_sw_white_lamp) {
            // Goes ahead when the lamp switch is enabled or full-colour mode is off. A disabled
            // switch under full-colour mode opens the fill-light notice instead.
            if (stLinkWhiteLamp.isEnabled() || !isSelectedFullColorMode) {
                if(smartAlarmEnable == null){
                    smartAlarmEnable = new SmartAlarmEnable();
                }
                StatisticManager.getInstance().onEvent(this,
                        "DCM_onClickAlarmLinkageWhiteLamp",
                        !stLinkWhiteLamp.isChecked() ? "Linkage WhiteLamp open" : "Linkage WhiteLamp close");
                smartAlarmEnable.setAlert_white_light(!stLinkWhiteLamp.isChecked() ? 1 : 0);
                onClickSetAlarm();
            } else {
                 changeFilllightModelUserNotice();
            }
        }else if (i == R.id.rl_linkage_warning_tone) {
            // Toggles the warning tone in the model by writing the opposite of the switch, then
            // sends it.
            if(smartAlarmEnable == null){
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this,
                    "DCM_onClickAlarmLinkageWarningTone",
                    !stLinkageWarningTone.isChecked() ? "Linkage WarningTone open" : "Linkage WarningTone close");
            smartAlarmEnable.setSound_enable(!stLinkageWarningTone.isChecked() ? 1 : 0);
            onClickSetAlarm();
        }else if (i == R.id.rl_all_state) {
            StatisticManager.getInstance().onEvent(this,
                    "DCM_onClickAlarmCarPersonState",
                    !stAllState.isChecked() ? "all alarm open" : "all alarm close");
            // isAllEnable is set to the new state before the branches. In the turn-off branch it
            // is false, so that test comes down to full-colour mode being off; for example, with
            // full-colour selected, turning all off opens the notice and nothing is sent.
            isAllEnable = !stAllState.isChecked();
            if (!stAllState.isChecked()) {
                checkIsSupportDirectOpen(1, true);
            } else if (isAllEnable || !isSelectedFullColorMode) {
                setMotionDetection(0);
            } else {
                setCheckedFullColorMode(0);
            }

        }else if (i == R.id.rl_person_state) {
            // Turning person on is checked by the presenter first with code 1; turning it off goes
            // straight to setPersonOpenState.
            if (!stPersonState.isChecked()) {
                checkIsSupportDirectOpen(1, false);
            }else{
                setPersonOpenState();
            }
        }else if (i == R.id.rl_car_state) {
            // Turning car on is checked by the presenter first with code 2; turning it off goes
            // straight to setCarOpenState.
            if (!stCarState.isChecked()) {
                checkIsSupportDirectOpen(2,false);
            }else{
                setCarOpenState();
            }

        }else if (i == R.id.ll_message_interval) {
            // Opens the interval screen with the current event config; its return is read under
            // INTENT_TO_INTERVAL_SETTING.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageInterval");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity")
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .withSerializable("alarmEventConfig",alarmEventConfig)
                    .navigation(this, 0);
        }else if (i == R.id.ll_message_minder) {
            // Opens the reminder-plan screen with the same config; its return is read under
            // INTENT_TO_REMINDER_RESULT.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageMinder");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity")
                    .withSerializable("alarmEventConfig",alarmEventConfig)
                    .withString("StrProductId",hostId)
                    .withInt("channelNo",channelNo)
                    .navigation(this,0);
        }else if (i == R.id.ll_alarm_message_receive_push) {
            // Both message rows record the same event name with different labels. The presenter
            // gets true for receiving notifications and false for not receiving them, and it
            // answers through setPushEnableState.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if(presenter != null){
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }
        }else if (i == R.id.ll_alarm_message_receive) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if(presenter != null){
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }
        }else if (i == R.id.ll_alert_sound) {
            // The alert-sound row opens the sound list only while the named-tone row is visible;
            // otherwise the tap does nothing.
            if(llLinkageWarningName.getVisibility() == View.VISIBLE){
                gotoAlertSound();
            }
        }else if (i == R.id.tv_no_receive_reminder) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            // Opens the message-protection screen without waiting for a result.
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        }else if (i == R.id.rl_sw_red_blue_light) {
            // Toggles the red-blue warning light in the model by writing the opposite of its
            // switch, then sends it like the other linkage switches.
            if(smartAlarmEnable == null){
                smartAlarmEnable = new SmartAlarmEnable();
            }
            StatisticManager.getInstance().onEvent(this,
                    "DCM_onClickAlarmLinkagewarningLight",
                    !stRedBlueLight.isChecked() ? "Linkage warning light open" : "Linkage warning light close");
            smartAlarmEnable.setAlert_color_led(!stRedBlueLight.isChecked() ? 1 : 0);
            onClickSetAlarm();}
    }

    /**
     * Flips the person flag. It sends only if person or car stays enabled or full-colour mode is
     * off; turning off the last detection while full-colour mode is selected opens the fill-light
     * dialog instead and the flag goes back on.
     */
    private void setPersonOpenState() {
        isPersonEnable = !stPersonState.isChecked();
        StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState",
                isPersonEnable ? "Person alarm open" : "Person alarm close");
        if (isPersonEnable || isCarEnable || !isSelectedFullColorMode) {
            setMotionDetection(1);
        } else {
            setCheckedFullColorMode(1);
            isPersonEnable = true;
        }
    }

    /**
     * Car version of setPersonOpenState. It flips the car flag and sends with code 2, or, when
     * this would switch off the last detection under full-colour mode, opens the fill-light notice
     * and keeps the car flag on.
     */
    private void setCarOpenState() {
        isCarEnable = !stCarState.isChecked();
        if (isPersonEnable || isCarEnable || !isSelectedFullColorMode) {
            setMotionDetection(2);
        } else {
            setCheckedFullColorMode(2);
            isCarEnable = true;
        }
    }

    /**
     * Changes the whole-channel alarm. The switch is not changed here: setChannelEnableSuccess
     * checks it, and setChannelEnableFailure resets enable from it. The settings area is shown or
     * hidden before the device answers.
     */
    private void setOpenState() {
        // A disabled main switch with full-colour mode selected leads to the fill-light notice
        // instead of a request.
        if (stOpenState.isEnabled() || !isSelectedFullColorMode) {
            if (stOpenState.isChecked()) {
                enable = 0;
                scrollAlarmSet.setVisibility(View.GONE);
            } else {
                enable = 1;
                scrollAlarmSet.setVisibility(View.VISIBLE);
            }

            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState",
                    enable  == 1 ? "Alarm open" : "Alarm close");
            if(presenter != null){
                presenter.onClickSetOpenState(type, enable, channelNo);
            }
        } else {
            changeFilllightModelUserNotice();
        }
    }


    /**
     * Asks the presenter whether an open can go ahead. checkOpenType is 0 for the main switch, 1
     * for person and 2 for car, and checkAllState marks the all switch; the second argument passed
     * is always 1.
     */
    private void checkIsSupportDirectOpen(int checkOpenType, boolean checkAllState){
        if(presenter != null){
            presenter.checkIsSupportDirectOpen(type, 1, channelNo, checkOpenType, checkAllState);
        }

    }

    /**
     * Shows the exclusion warning for a pending open. Any open dialog is dismissed first so
     * customDialog holds only one. Cancel just closes; OK closes and then runs the same dispatch
     * as openDifferentAlarms for the codes it was given.
     */
    @Override
    public void showMutexUserNoticeDialog(int checkOpenType, boolean checkAllState) {
        if(customDialog != null && customDialog.isShowing()){
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        TextView titleView = (TextView) customDialog.findViewById(R.id.title);
        titleView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_exclude_tips));
        TextView cancelBtn = (TextView) customDialog.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        TextView okBtn = (TextView) customDialog.findViewById(R.id.dialog_ok);
        okBtn.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }

                if(checkAllState){
                    if (isAllEnable || !isSelectedFullColorMode) {
                        setMotionDetection(0);
                    } else {
                        setCheckedFullColorMode(0);
                    }
                }else{
                    if(checkOpenType == 1){
                        setPersonOpenState();
                    }else if(checkOpenType == 2){
                        setCarOpenState();
                    }else{
                        setOpenState();
                    }
                }
            }
        });
        customDialog.show();
    }

    /**
     * Runs the pending change without asking. The all switch sends code 0 or opens the full-colour
     * notice, and codes 1 and 2 go to the person and car handlers; any other code goes to the main
     * switch.
     */
    @Override
    public void openDifferentAlarms(int checkOpenType, boolean checkAllState) {
        if (checkAllState) {
            if (isAllEnable || !isSelectedFullColorMode) {
                setMotionDetection(0);
            } else {
                setCheckedFullColorMode(0);
            }
        } else {
            if(checkOpenType == 1){
                setPersonOpenState();
            }else if(checkOpenType == 2){
                setCarOpenState();
            }else{
                setOpenState();
            }
        }
    }

    /**
     * Like openDifferentAlarms, but person, car and main-switch opens may first show the exclusion
     * dialog when isMutex is set.
     */
    @Override
    public void appLocalCheck(int checkOpenType, boolean checkAllState) {
        if (checkAllState) {
            if (isAllEnable || !isSelectedFullColorMode) {
                setMotionDetection(0);
            } else {
                setCheckedFullColorMode(0);
            }
        }else{
            if(checkOpenType == 1){
                boolean off = !stPersonState.isChecked();
                boolean off1 = !stCarState.isChecked();
                // Goes ahead when person or car is off, or when the alarms are not exclusive. Only
                // when both are on and isMutex is set does the dialog appear.
                if (off || off1 || !isMutex) {
                    setPersonOpenState();
                } else {
                    showMutexUserNoticeDialog(1, checkAllState);
                }
            }else if(checkOpenType == 2){
                boolean off = !stPersonState.isChecked();
                boolean off1 = !stCarState.isChecked();
                if (off || off1 || !isMutex) {
                    setCarOpenState();
                } else {
                    showMutexUserNoticeDialog(2, checkAllState);
                }
            }else{
                // A checked main switch (turning off) or non-exclusive alarms go ahead; turning
                // the alarm on under isMutex asks first.
                if (stOpenState.isChecked() || !isMutex) {
                    setOpenState();
                } else {
                    showMutexUserNoticeDialog(0, checkAllState);
                }
            }
        }
    }

    /**
     * Common send path for the linkage switches and the seek bar. The schedule is validated first,
     * and a failure shows a toast and sends nothing. Then sensitivity, sound id and the multi-line
     * flag are copied in, so each send carries the on-screen values.
     */
    private void onClickSetAlarm(){
        if(!checkAllInputTime()){
            return;
        }

        // Never true after checkAllInputTime passes, because that check already rejects a null
        // model.
        if(smartAlarmEnable == null){
            smartAlarmEnable = new SmartAlarmEnable();
        }
        smartAlarmEnable.setAlert_sensitive(seekbar_sensitivity.getProgress());
        if(speech != null){
            smartAlarmEnable.setSound_number(speech.getId());
        }
        smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
        if(presenter != null){
            presenter.onClickSetAlarm(channelNo, type, smartAlarmEnable);
        }
    }


    /**
     * Opens the sound list with the model, the alarm area, both sound lists and the channel. It
     * needs a loaded model and a presenter, and only logs when either is missing.
     */
    private void gotoAlertSound(){
        if(smartAlarmEnable == null){
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if(presenter == null){
            BCLLog.e("presenter == null");
            return;
        }
        StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmAlertSound");
        List<Speech> speechList = presenter.getSpeechList();
        SmtAlarmArea smtAlarmArea = presenter.getSmtAlarmArea();
        if(smartAlarmEnable != null){
            smartAlarmEnable.setSupportMultiLineEnable(isGuiVcaSmartAreaMultiLineEnable);
        }
        // Both lists are cast to ArrayList so they can be carried as Serializable extras.
        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMAlarmSettingSpeechListActivity")
                .withSerializable("alertSoundList", (ArrayList<Speech>)alertSoundList)
                .withSerializable("smartAlarmEnable", smartAlarmEnable)
                .withSerializable("smtAlarmArea", smtAlarmArea)
                .withString("StrProductId",hostId)
                .withInt("ChannelNum",channelNo)
                .withInt("type",type)
                .withSerializable("speechList", (ArrayList<Speech>)speechList)
                .navigation(this,0);
    }

    /**
     * Code 0 writes isAllEnable into the all, person and car fields, so turning all off also
     * clears person and car in the bean; codes 1 and 2 write only their own field.
     * isClickAllSwitch records which kind of change this was for refreshAllEnable, and the
     * settings area is shown if any flag is on, before the device answers.
     */
    private void setMotionDetection(int checkedOpenState){
        if(motionDetectionBean == null){
            motionDetectionBean = new CGIMotionDetectionBean();
        }
        if (checkedOpenState == 0) {
            isClickAllSwitch = true;
            motionDetectionBean.setAllEnabled(isAllEnable);
            motionDetectionBean.setEnabled(isAllEnable);
            motionDetectionBean.setCarEnabled(isAllEnable);
        } else if (checkedOpenState == 1) {
            motionDetectionBean.setEnabled(isPersonEnable);
            isClickAllSwitch = false;
        } else {
            motionDetectionBean.setCarEnabled(isCarEnable);
            isClickAllSwitch = false;
        }
        if(presenter != null){
            presenter.setMotionDetection(channelNo,motionDetectionBean);
        }
        if(isCarEnable || isPersonEnable || isAllEnable){
            scrollAlarmSet.setVisibility(View.VISIBLE);
        }else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }


    /**
     * Returns an empty list when the array has fewer than four entries, when any of the first four
     * is null, or when checkType is outside 0 to 3. Example: checkType 1 with rules 0 and 3
     * enabled gives the end of rule 0, then the end of rule 3.
     */
    private List<Integer> getMaxEndTime(RecRule[] recRule,int checkType){
        List<Integer> maxTimeList = new ArrayList<Integer>();
        if(recRule == null || recRule.length < 4){
            BCLLog.e("recRule == null || recRule.length < 4");
            return maxTimeList;
        }
        if(recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null){
            BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
            return maxTimeList;
        }
        int endTime1 = recRule[0].getEnd_time();
        int endTime2 = recRule[1].getEnd_time();
        int endTime3 = recRule[2].getEnd_time();
        int endTime4 = recRule[3].getEnd_time();

        // end times of the enabled periods other than checkType
        switch (checkType){
            case 0:
                if(recRule[1].getEnable() != 0){
                    maxTimeList.add(endTime2);
                }
                if(recRule[2].getEnable() != 0){
                    maxTimeList.add(endTime3);
                }
                if(recRule[3].getEnable() != 0){
                    maxTimeList.add(endTime4);
                }
                break;
            case 1:
                if(recRule[0].getEnable() != 0){
                    maxTimeList.add(endTime1);
                }
                if(recRule[2].getEnable() != 0){
                    maxTimeList.add(endTime3);
                }
                if(recRule[3].getEnable() != 0){
                    maxTimeList.add(endTime4);
                }
                break;
            case 2:
                if(recRule[0].getEnable() != 0){
                    maxTimeList.add(endTime1);
                }
                if(recRule[1].getEnable() != 0){
                    maxTimeList.add(endTime2);
                }
                if(recRule[3].getEnable() != 0){
                    maxTimeList.add(endTime4);
                }
                break;
            case 3:
                if(recRule[0].getEnable() != 0){
                    maxTimeList.add(endTime1);
                }
                if(recRule[1].getEnable() != 0){
                    maxTimeList.add(endTime2);
                }
                if(recRule[2].getEnable() != 0){
                    maxTimeList.add(endTime3);
                }
                break;
            default:
                break;
        }
        return maxTimeList;
    }

    /**
     * Start-time twin of getMaxEndTime, with the same order and the same empty cases, so index k
     * in both lists belongs to the same rule; checkTime relies on that pairing.
     */
    private List<Integer> getMinStartTime(RecRule[] recRule ,int checkType){
        List<Integer> minTimeList = new ArrayList<Integer>();
        if(recRule == null || recRule.length < 4){
            BCLLog.e("recRule == null || recRule.length < 4");
            return minTimeList;
        }
        if(recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null){
            BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
            return minTimeList;
        }
        int startTime1 = recRule[0].getStart_time();
        int startTime2 = recRule[1].getStart_time();
        int startTime3 = recRule[2].getStart_time();
        int startTime4 = recRule[3].getStart_time();

        // start times of the enabled periods other than checkType
        switch (checkType){
            case 0:
                if(recRule[1].getEnable() != 0){
                    minTimeList.add(startTime2);
                }
                if(recRule[2].getEnable() != 0){
                    minTimeList.add(startTime3);
                }
                if(recRule[3].getEnable() != 0){
                    minTimeList.add(startTime4);
                }
                break;
            case 1:
                if(recRule[0].getEnable() != 0){
                    minTimeList.add(startTime1);
                }
                if(recRule[2].getEnable() != 0){
                    minTimeList.add(startTime3);
                }
                if(recRule[3].getEnable() != 0){
                    minTimeList.add(startTime4);
                }
                break;
            case 2:
                if(recRule[0].getEnable() != 0){
                    minTimeList.add(startTime1);
                }
                if(recRule[1].getEnable() != 0){
                    minTimeList.add(startTime2);
                }
                if(recRule[3].getEnable() != 0){
                    minTimeList.add(startTime4);
                }
                break;
            case 3:
                if(recRule[0].getEnable() != 0){
                    minTimeList.add(startTime1);
                }
                if(recRule[1].getEnable() != 0){
                    minTimeList.add(startTime2);
                }
                if(recRule[2].getEnable() != 0){
                    minTimeList.add(startTime3);
                }
                break;
            default:
                break;
        }
        return minTimeList;
    }

    /**
     * Validates each schedule in the model's time record, and a null model or null time record
     * counts as invalid. The first failing schedule shows a toast that starts with the strategy
     * name at the same index, and checking stops there.
     */
    private boolean checkAllInputTime(){
        String[] arrayRecordMode = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
        if(smartAlarmEnable == null || smartAlarmEnable.getTime_record() == null){
            BCLLog.e("smartAlarmEnable == null || smartAlarmEnable.getTime_record() == null");
            return false;
        }
        for(int i = 0 ; i < smartAlarmEnable.getTime_record().length ; i++){
            // The strategy name array must have at least as many entries as the time record, since
            // the same index picks the toast prefix.
            int checkResult = checkTime(smartAlarmEnable.getTime_record()[i].getRec_rule());
            if(checkResult == SATRT_MUST_LESS_THEN_END){
                T.showShort(context, arrayRecordMode[i] + BCLStringUtils.getString(R.string.p2pv3_dcm_cloud_record_mode_start_must_less_then_end));
                return false;
            }
            if(checkResult == TIME_CAN_NOT_OVERLAP){
                T.showShort(context, arrayRecordMode[i] + BCLStringUtils.getString(R.string.p2pv3_dcm_cloud_record_mode_time_can_not_overlap));
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the first four rules of one schedule. It returns 0 when the schedule is valid, fully
     * disabled, shorter than four, or has a null among the first four. It returns
     * SATRT_MUST_LESS_THEN_END when an enabled rule starts at or after its end, and
     * TIME_CAN_NOT_OVERLAP when two enabled rules meet.
     */
    private int checkTime(RecRule[] recRule){
        if(recRule == null || recRule.length < 4){
            BCLLog.e("recRule == null || recRule.length < 4");
            return 0;
        }
        if(recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null){
            BCLLog.e("recRule[0] == null || recRule[1] == null || recRule[2] == null || recRule[3] == null");
            return 0;
        }
        int startTime1 = recRule[0].getStart_time();
        int endTime1 = recRule[0].getEnd_time();
        int startTime2 = recRule[1].getStart_time();
        int endTime2 = recRule[1].getEnd_time();
        int startTime3 = recRule[2].getStart_time();
        int endTime3 = recRule[2].getEnd_time();
        int startTime4 = recRule[3].getStart_time();
        int endTime4 = recRule[3].getEnd_time();

        // With every rule disabled there is nothing to compare, so the schedule passes.
        if(recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0){
            return 0;
        }

        // Only enabled rules count here. Example: an enabled rule from 500 to 500 fails, while a
        // disabled rule with the same times is ignored.
        if((startTime1 >= endTime1 && recRule[0].getEnable() != 0)
                || (startTime2 >= endTime2 && recRule[1].getEnable() != 0)
                || (startTime3 >= endTime3 && recRule[2].getEnable() != 0)
                || (startTime4 >= endTime4 && recRule[3].getEnable() != 0)){
            return SATRT_MUST_LESS_THEN_END;
        }

        // every enabled period must lie entirely before or after each other enabled period
        for(int i = 0 ; i < recRule.length ; i++){
            if(recRule[i] == null || recRule[i].getEnable() == 0){
                continue;
            }
            switch (i){
                case 0:
                    // A rule with no other enabled rule has nothing to collide with and is
                    // skipped.
                    if(recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0){
                        continue;
                    }
                    // A rule passes against another when it ends before that rule starts or starts
                    // after that rule ends. The list size is the number of other enabled rules,
                    // from 1 to 3, and every pair must pass. Example: 100 to 200 against 150 to
                    // 300 fails both tests, while 100 to 200 against 300 to 400 passes.
                    List<Integer>  minStartTimeList0 = getMinStartTime(recRule, 0);
                    List<Integer> maxEndTimeList0 = getMaxEndTime(recRule, 0);
                    boolean isErrorTime = true;
                    switch (minStartTimeList0.size()){
                        case 1:
                            if((startTime1 < minStartTimeList0.get(0) && endTime1 < minStartTimeList0.get(0))
                                    || (startTime1 > maxEndTimeList0.get(0) && endTime1 > maxEndTimeList0.get(0))){
                                isErrorTime = false;
                            }
                            break;
                        case 2:
                            if(((startTime1 < minStartTimeList0.get(0) && endTime1 < minStartTimeList0.get(0))
                                    || (startTime1 > maxEndTimeList0.get(0) && endTime1 > maxEndTimeList0.get(0)))
                                    && ((startTime1 < minStartTimeList0.get(1) && endTime1 < minStartTimeList0.get(1))
                                    || (startTime1 > maxEndTimeList0.get(1) && endTime1 > maxEndTimeList0.get(1)))){
                                isErrorTime = false;
                            }
                            break;
                        case 3:
                            if(((startTime1 < minStartTimeList0.get(0) && endTime1 < minStartTimeList0.get(0))
                                    || (startTime1 > maxEndTimeList0.get(0) && endTime1 > maxEndTimeList0.get(0)))
                                    && ((startTime1 < minStartTimeList0.get(1) && endTime1 < minStartTimeList0.get(1))
                                    || (startTime1 > maxEndTimeList0.get(1) && endTime1 > maxEndTimeList0.get(1)))
                                    && ((startTime1 < minStartTimeList0.get(2) && endTime1 < minStartTimeList0.get(2))
                                    || (startTime1 > maxEndTimeList0.get(2) && endTime1 > maxEndTimeList0.get(2)))){
                                isErrorTime = false;
                            }
                            break;
                        default:
                            break;
                    }
                    if(isErrorTime){
                        return TIME_CAN_NOT_OVERLAP;
                    }
                    break;

                case 1:
                    if(recRule[0].getEnable() == 0 && recRule[2].getEnable() == 0 && recRule[3].getEnable() == 0){
                        continue;
                    }
                    // Same pairwise test for the second rule against the other enabled rules, each
                    // paired by index with its end time.
                    List<Integer>  minStartTimeList1 = getMinStartTime(recRule, 1);
                    List<Integer> maxEndTimeList1 = getMaxEndTime(recRule, 1);
                    boolean isError = true;
                    switch (minStartTimeList1.size()){
                        case 1:
                            if((startTime2 <= minStartTimeList1.get(0) && endTime2 < minStartTimeList1.get(0))
                                    || (startTime2 > maxEndTimeList1.get(0) && endTime2 > maxEndTimeList1.get(0))){
                                isError = false;
                            }
                            break;
                        case 2:
                            if(((startTime2 <= minStartTimeList1.get(0) && endTime2 < minStartTimeList1.get(0))
                                    || (startTime2 > maxEndTimeList1.get(0) && endTime2 > maxEndTimeList1.get(0)))
                                    && ((startTime2 < minStartTimeList1.get(1) && endTime2 < minStartTimeList1.get(1))
                                    || (startTime2 > maxEndTimeList1.get(1) && endTime2 > maxEndTimeList1.get(1)))){
                                isError = false;
                            }
                            break;
                        case 3:
                            if(((startTime2 <= minStartTimeList1.get(0) && endTime2 < minStartTimeList1.get(0))
                                    || (startTime2 > maxEndTimeList1.get(0) && endTime2 > maxEndTimeList1.get(0)))
                                    && ((startTime2 < minStartTimeList1.get(1) && endTime2 < minStartTimeList1.get(1))
                                    || (startTime2 > maxEndTimeList1.get(1) && endTime2 > maxEndTimeList1.get(1)))
                                    && ((startTime2 < minStartTimeList1.get(2) && endTime2 < minStartTimeList1.get(2))
                                    || (startTime2 > maxEndTimeList1.get(2) && endTime2 > maxEndTimeList1.get(2)))){
                                isError = false;
                            }
                            break;
                        default:
                            break;
                    }
                    if(isError){
                        return TIME_CAN_NOT_OVERLAP;
                    }
                    break;

                case 2:
                    if(recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[3].getEnable() == 0){
                        continue;
                    }
                    // Same pairwise test for the third rule against the other enabled rules.
                    List<Integer>  minStartTimeList2 = getMinStartTime(recRule, 2);
                    List<Integer> maxEndTimeList2 = getMaxEndTime(recRule, 2);
                    boolean isError2 = true;
                    switch (minStartTimeList2.size()){
                        case 1:
                            if((startTime3 < minStartTimeList2.get(0) && endTime3 < minStartTimeList2.get(0))
                                    || (startTime3 > maxEndTimeList2.get(0) && endTime3 > maxEndTimeList2.get(0))){
                                isError2 = false;
                            }
                            break;
                        case 2:
                            if(((startTime3 < minStartTimeList2.get(0) && endTime3 < minStartTimeList2.get(0))
                                    || (startTime3 > maxEndTimeList2.get(0) && endTime3 > maxEndTimeList2.get(0)))
                                    && ((startTime3 < minStartTimeList2.get(1) && endTime3 < minStartTimeList2.get(1))
                                    || (startTime3 > maxEndTimeList2.get(1) && endTime3 > maxEndTimeList2.get(1)))){
                                isError2 = false;
                            }
                            break;
                        case 3:
                            if(((startTime3 < minStartTimeList2.get(0) && endTime3 < minStartTimeList2.get(0))
                                    || (startTime3 > maxEndTimeList2.get(0) && endTime3 > maxEndTimeList2.get(0)))
                                    && ((startTime3 < minStartTimeList2.get(1) && endTime3 < minStartTimeList2.get(1))
                                    || (startTime3 > maxEndTimeList2.get(1) && endTime3 > maxEndTimeList2.get(1)))
                                    && ((startTime3 < minStartTimeList2.get(2) && endTime3 < minStartTimeList2.get(2))
                                    || (startTime3 > maxEndTimeList2.get(2) && endTime3 > maxEndTimeList2.get(2)))){
                                isError2 = false;
                            }
                            break;
                        default:
                            break;
                    }
                    if(isError2){
                        return TIME_CAN_NOT_OVERLAP;
                    }
                    break;

                case 3:
                    if(recRule[0].getEnable() == 0 && recRule[1].getEnable() == 0 && recRule[2].getEnable() == 0){
                        continue;
                    }
                    // Same pairwise test for the fourth rule against the other enabled rules.
                    List<Integer>  minStartTimeList3 = getMinStartTime(recRule, 3);
                    List<Integer> maxEndTimeList3 = getMaxEndTime(recRule, 3);
                    boolean isError3 = true;
                    switch (minStartTimeList3.size()){
                        case 1:
                            if((startTime4 < minStartTimeList3.get(0) && endTime4 < minStartTimeList3.get(0))
                                    || (startTime4 > maxEndTimeList3.get(0) && endTime4 > maxEndTimeList3.get(0))){
                                isError3 = false;
                            }
                            break;
                        case 2:
                            if(((startTime4 < minStartTimeList3.get(0) && endTime4 < minStartTimeList3.get(0))
                                    || (startTime4 > maxEndTimeList3.get(0) && endTime4 > maxEndTimeList3.get(0)))
                                    && ((startTime4 < minStartTimeList3.get(1) && endTime4 < minStartTimeList3.get(1))
                                    || (startTime4 > maxEndTimeList3.get(1) && endTime4 > maxEndTimeList3.get(1)))){
                                isError3 = false;
                            }
                            break;
                        case 3:
                            if(((startTime4 < minStartTimeList3.get(0) && endTime4 < minStartTimeList3.get(0))
                                    || (startTime4 > maxEndTimeList3.get(0) && endTime4 > maxEndTimeList3.get(0)))
                                    && ((startTime4 < minStartTimeList3.get(1) && endTime4 < minStartTimeList3.get(1))
                                    || (startTime4 > maxEndTimeList3.get(1) && endTime4 > maxEndTimeList3.get(1)))
                                    && ((startTime4 < minStartTimeList3.get(2) && endTime4 < minStartTimeList3.get(2))
                                    || (startTime4 > maxEndTimeList3.get(2) && endTime4 > maxEndTimeList3.get(2)))){
                                isError3 = false;
                            }
                            break;
                        default:
                            break;
                    }
                    if(isError3){
                        return TIME_CAN_NOT_OVERLAP;
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached only when every enabled rule cleared every pair.
        return 0;
    }


    /**
     * Merges results from the sub-screens. Request code 100 is handled by request code; everything
     * else is told apart by result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_EDIT_NAME){
            if(resultCode == RESULT_OK){
                if(presenter != null){
                    presenter.getSpeechList(channelNo);
                }
            }
            return;
        }
        // Result code 10001 comes back from the fill-light screen, so the fill-light mode support
        // and white-light ability of the channel are requested again.
        if(resultCode == RESULT_CODE_FILLLIGHT) {
            if(presenter == null){
                BCLLog.e("presenter == null");
                return;
            }
            presenter.getIsSupportFillLightMode(channelNo);
            presenter.getWhiteLightAbility(type, channelNo);
            return;
        }
        // The remaining cases all read extras, so a return without data stops here.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        Bundle bundle = null;
        Serializable serializableData = null;
        SmtAlarmArea smtAlarmArea;
        switch (resultCode) {
            case RESULT_OK:
                // With multi-line areas, RESULT_OK carries a SmtAlarmArea for the presenter and
                // then falls through to read a model, as the armed-time return does. Without
                // multi-line areas it carries only a model, which replaces the current one and its
                // schedule without refreshing the time-state text.
                if(isGuiVcaSmartAreaMultiLineEnable){
                    serializableData = data.getSerializableExtra("SmtAlarmArea");
                    if(serializableData == null){
                        BCLLog.e("serializableData == null");
                        return;
                    }
                    smtAlarmArea = (SmtAlarmArea)serializableData;
                    if(presenter != null){
                        presenter.setSmtAlarmArea(smtAlarmArea);
                    }
                } else {
                    bundle = data.getExtras();
                    if(bundle == null){
                        return;
                    }
                    smartAlarmEnable = (SmartAlarmEnable) data.getSerializableExtra("smartAlarmEnable");
                    if(smartAlarmEnable == null){
                        return;
                    }
                    task_schedule = smartAlarmEnable.getTime_record();
                    return;
                }
                // fall through
            case SMART_TO_ARMED_TIME:
                // The armed-time screen hands back the whole model; replacing it and refreshing
                // the time-state text keeps the row in step.
                bundle = data.getExtras();
                if(bundle.containsKey("smartAlarmEnable")){
                    smartAlarmEnable = (SmartAlarmEnable) bundle.getSerializable("smartAlarmEnable");
                    alertTimeState();
                }
                break;
            case INTENT_TO_SPEECH_SETTING_RESULT:
                bundle = data.getExtras();
                // Each extra is optional, and whatever came back is used to refresh the sound name
                // and the visibility of the smart-mute row.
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
                bundle = data.getExtras();
                // A missing bundle or key counts as mute off.
                boolean isEnable = bundle != null && bundle.containsKey("MuteEnable") ? bundle.getBoolean("MuteEnable") : false;
                updateMuteInfo(isEnable);
                break;
            case INTENT_TO_INTERVAL_SETTING:
            case INTENT_TO_REMINDER_RESULT:
                // Interval and reminder screens both return an updated event config, which
                // refreshes the interval text and the plan state.
                bundle = data.getExtras();
                if(bundle.containsKey("alarmEventConfig")){
                    alarmEventConfig = (AlarmEventEntity) bundle.getSerializable("alarmEventConfig");
                    reloadAlarmEventConfig(alarmEventConfig);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the model from the presenter. The sensitivity is copied into the motion-detection
     * layout so both hold the same level. Without a time record it stops before the switches and
     * time state are updated.
     */
    @Override
    public void updateSmartAlarmEnable(SmartAlarmEnable smartAlarmEnable){
        if(smartAlarmEnable == null){
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        this.smartAlarmEnable = smartAlarmEnable;
        if(motionDetectionBean != null){
            CGIMotionDetectionBean.MotionDetectionLayout layout = motionDetectionBean.getMotionDetectionLayout();
            if(layout != null){
                layout.setSensitivityLevel(smartAlarmEnable.getAlert_sensitive());
            }
        }
        if(smartAlarmEnable.getTime_record() == null){
            BCLLog.e("smartAlarmEnable.getTime_record() == null");
            return;
        }
        TaskSchedule[] task_schedule = new TaskSchedule[7];
        for(int i = 0 ; i < smartAlarmEnable.getTime_record().length ; i++){
            task_schedule[i] = smartAlarmEnable.getTime_record()[i];
        }
        String[] arrayRecordMode = BCLStringUtils.getStringArray(R.array.dcm_cloud_record_strategy_array);
        // The week row is labelled with the first strategy name.
        txt_alarm_configration_week.setText(arrayRecordMode[0]);
        // Switches are filled before the time state is asked for, and both read the model stored
        // just above.
        setAlarmEnable();
        alertTimeState();
    }

    /**
     * The device confirmed the change: the switch and enable follow it, and isMutex is cleared so
     * later opens skip the exclusion dialog.
     */
    @Override
    public void setChannelEnableSuccess(boolean isEnable) {
        stOpenState.setChecked(isEnable);
        enable = isEnable ? 1 : 0;
        isMutex = false;
    }

    /**
     * The switch was never flipped before the request, so reading it restores the earlier enable
     * value and, without identify alarms, the settings area. failType 1 to 4 picks the message,
     * shown with the error code in brackets; any other value shows nothing.
     */
    @Override
    public void setChannelEnableFailure(int failType,int errorCode) {
        enable = stOpenState.isChecked() ? 1 : 0;
        if (!isSupportIdentifyAlarm){
            scrollAlarmSet.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
        }
        if(failType == 1){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode  +")");
        }else if(failType == 2){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode  +")");
        }else if(failType == 3){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode  +")");
        }else if(failType == 4){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode  +")");
        }
    }

    @Override
    public void gotoBack() {
        onClickBack();
    }

    /**
     * Shows or hides the linked-recording row with the visibility value the presenter passes.
     */
    @Override
    public void updateRecordVisible(int visibility) {
        ll_record.setVisibility(visibility);
    }

    @Override
    public void updateLinkageCaptureVisiblity(int visiblity) {
        ll_linkage_capture.setVisibility(visiblity);
    }

    /**
     * When the row is shown, the switch's own change listener records an event and writes the
     * follow value into the model without sending it; the row click sends separately.
     */
    @Override
    public void setFollowVisible(boolean isVisibility) {
        ll_follow.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        if (isVisibility) {
            mSt_follow.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(AssSwitchButton button, boolean isChecked) {
                    if (isChecked) {
                        StatisticManager.getInstance().onEvent(P2PV3DCMSmartAlarmAndMessageSettingActivity.this, "AM_onOpenSmartAlarmFollow");
                    } else {
                        StatisticManager.getInstance().onEvent(P2PV3DCMSmartAlarmAndMessageSettingActivity.this, "AM_onCloseSmartAlarmFollow");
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
        llAlarmDefenseArea.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    /**
     * An empty Observable completes at once, and observeOn moves that completion to the main
     * thread, so the switch is updated there whichever thread made the call.
     */
    @Override
    public void setDeviceNoticeSuccess(final boolean enabled) {
        Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                sbtnLinkedMobilePush.setChecked(enabled);
            }
        }).subscribe();
    }

    /**
     * Builds the message from the push label followed by the switch-failed text.
     */
    @Override
    public void setDeviceNoticeFailure() {
        ToastUtils.showShort(BCLStringUtils.format("%s%s",BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_linked_mobile_push),BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_switch_failed)));
    }

    /**
     * Stores the multi-line flag, and only when it is on fetches the channel's alarm area from the
     * presenter.
     */
    @Override
    public void onGuiVcaSmartAreaMultiLineEnable(boolean isGuiVcaSmartAreaMultiLineEnable) {
        this.isGuiVcaSmartAreaMultiLineEnable = isGuiVcaSmartAreaMultiLineEnable;
        if(isGuiVcaSmartAreaMultiLineEnable){
            if(presenter == null){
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

    /**
     * The smart-mute row shows only when the model has sound enabled (value 1) and the device
     * supports smart mute; any other sound value hides it.
     */
    @Override
    public void isShowSmartMuteView() {
        if(smartAlarmEnable == null){
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if(smartAlarmEnable.getSound_enable() == 1){
            rlSmartMute.setVisibility(isSmartMuteEnable ? View.VISIBLE : View.GONE);
        }else{
            rlSmartMute.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLinkWhiteLightView(boolean isShow) {
        rlWhiteLamp.setVisibility(isShow? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLinkRedBlueLightView(boolean isShow) {rlRedBlueLight.setVisibility(isShow? View.VISIBLE : View.GONE);}


    /**
     * A disabled switch also acts as the full-colour guard in setOpenState and in the white-lamp
     * click, and the matching background marks it as not tappable.
     */
    @Override
    public void setAlarmStateEditable(boolean isAlarmStateEditable, boolean isLinkWhiteLampEditable) {
        stOpenState.setEnabled(isAlarmStateEditable);
        if (!isAlarmStateEditable) {
            stOpenState.setUnClickBg(this);
        } else {
            stOpenState.setCanClickBg(this);
        }
        stLinkWhiteLamp.setEnabled(isLinkWhiteLampEditable);
        if (!isLinkWhiteLampEditable) {
            stLinkWhiteLamp.setUnClickBg(this);
        } else {
            stLinkWhiteLamp.setCanClickBg(this);
        }
    }

    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
    }

    /**
     * Finds this channel, then the entry with the same type as alarmEnable, and takes its enable
     * value. Example: channelNo 2 and alarmEnable type 5 use the first channel numbered 2, and its
     * type-5 entry sets enable and replaces alarmEnable. With no match, enable keeps its earlier
     * value and the switch is still set from it.
     */
    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
        if(presenter == null){
            BCLLog.e("presenter456 == null");
            return;
        }
        if(alarmEnable == null){
            BCLLog.e("alarmEnable == null");
            return;
        }
        if(channels == null || channels.size() == 0){
            BCLLog.e("channels == null || channels.size() == 0");
            return;
        }
        for(Channel channel : channels){
            if(channel == null){
                continue;
            }
            if(channel.getiNum() == channelNo){
                mAlarmEnableList = channel.getLists();
                break;
            }
        }
        if(mAlarmEnableList != null){
        for(AlarmEnable item : mAlarmEnableList){
            if(item == null){
                continue;
            }
            if(item.getType() == alarmEnable.getType()){
                enable = (int)item.getEnable();
                alarmEnable = item;
                break;
            }
        }
        }
        this.stOpenState.setChecked(enable == 1);
        // With identify alarms the settings area follows the person, car and all flags through
        // refreshAllEnable instead.
        if (!isSupportIdentifyAlarm){
            if (enable == 1) {
                scrollAlarmSet.setVisibility(View.VISIBLE);
            }else {
                scrollAlarmSet.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Starts the channel configuration query in every case. With no identify alarm offered, the
     * single switch is shown. Otherwise the identify block replaces it, and each kind's row, plus
     * the divider for all, appears only if that kind is offered.
     */
    @Override
    public void showIdentifyAlarmType(boolean personAlarm, boolean carAlarm, boolean allAlarm) {

        if(presenter != null){
            presenter.channelEnableGetConfig(TDDataSDK.getInstance().getHostById(hostId), channelNo);
        }

        isAllSupport = allAlarm;
        if(!personAlarm && !carAlarm && !allAlarm){
            llIdentityAlarm.setVisibility(View.GONE);
            clOpenState.setVisibility(View.VISIBLE);
        }else{
            isSupportIdentifyAlarm = true;
            llIdentityAlarm.setVisibility(View.VISIBLE);
            clOpenState.setVisibility(View.GONE);
            llAlarmPresonState.setVisibility( personAlarm ? View.VISIBLE : View.GONE);
            llAlarmCarState.setVisibility(carAlarm ? View.VISIBLE : View.GONE);
            llAlarmAllState.setVisibility(allAlarm ? View.VISIBLE : View.GONE);
            ivAlarmAllStateLine.setVisibility(allAlarm ?  View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the bean for later writes. The all flag is read only when the all switch is offered
     * and otherwise keeps its earlier value; a null bean is stored but changes no flags.
     */
    @Override
    public void showAlarmTypeDate(CGIMotionDetectionBean motionDetectionBean) {
        this.motionDetectionBean = motionDetectionBean;
        if (motionDetectionBean != null) {
            if(isAllSupport){
                isAllEnable = motionDetectionBean.isAllEnabled();
            }
            isPersonEnable = this.motionDetectionBean.isEnabled();
            isCarEnable = this.motionDetectionBean.isCarEnabled();
            refreshAllEnable(isAllEnable, isPersonEnable, isCarEnable);
        }
    }

    /**
     * The device confirmed the motion-detection write, so the flags take its values, the switches
     * are redrawn, and isMutex is cleared.
     */
    @Override
    public void setMotionDetectionSuccess(boolean isAll, boolean preson, boolean car) {
        isAllEnable = isAll;
        isPersonEnable = preson;
        isCarEnable = car;
        refreshAllEnable(isAll, preson, car);
        isMutex = false;
    }

    /**
     * Draws the all, person and car switches. When all is on and offered, person and car show as
     * checked; whenever all is on, their rows stop taking taps and are dimmed. When all is off,
     * the rows take taps again.
     */
    private void refreshAllEnable(boolean isAll, boolean preson, boolean car) {
        if(isAll){
            if(isAllSupport){
                stAllState.setChecked(true);
                preson = true;
                car = true;
            }
            rlPersonState.setClickable(false);
            rlCarState.setClickable(false);
            stPersonState.setAlpha(0.5f);
            stCarState.setAlpha(0.5f);
        }else {
            // Turning all off clears person and car only when the change came from the all switch;
            // after a person or car change the passed values are shown as they are. Example: all
            // off, isClickAllSwitch false, person true, car false gives person checked, car
            // unchecked and the area visible.
            if(isAllSupport && isClickAllSwitch){
                stAllState.setChecked(false);
                preson = false;
                car = false;
            }
            rlPersonState.setClickable(true);
            rlCarState.setClickable(true);
            stPersonState.setAlpha(1f);
            stCarState.setAlpha(1f);
        }

        stPersonState.setChecked(preson);
        stCarState.setChecked(car);
        if(preson || car || isAll){
            scrollAlarmSet.setVisibility(View.VISIBLE);
        }else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }



    /**
     * Copies the model onto the switches and the seek bar, where a switch is checked only for
     * value 1. It repeats setAlertSoundList's choice of tone row, but selects a sound only when
     * sound_number is non-zero and leaves speech unchanged otherwise.
     */
    private void setAlarmEnable(){
        if(presenter == null){
            BCLLog.e("presenter == null");
            return;
        }
        if(smartAlarmEnable == null){
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        st_linkage_capture.setChecked(smartAlarmEnable.getAlert_capture() == 1 ? true : false);
        st_linkage_record.setChecked(smartAlarmEnable.getAlert_record() == 1 ? true : false);
        // follow
        mSt_follow.setChecked(smartAlarmEnable.getAlert_follow() == 1 ? true : false);
        stLinkWhiteLamp.setChecked(smartAlarmEnable.getAlert_white_light() == 1 ? true : false);
        stLinkageWarningTone.setChecked(smartAlarmEnable.getSound_enable() == 1 ? true : false);
        stRedBlueLight.setChecked(smartAlarmEnable.getAlert_color_led() == 1 ? true : false);
        seekbar_sensitivity.setProgress(smartAlarmEnable.getAlert_sensitive());
        List<Speech> speechList = presenter.getSpeechList();
        if(!presenter.isSupportIntellectLink(type, channelNo) && speechList != null && !speechList.isEmpty()){
            rlLinkageWarningTone.setVisibility(View.GONE);
            llLinkageWarningName.setVisibility(View.VISIBLE);
        } else {
            rlLinkageWarningTone.setVisibility(View.VISIBLE);
            llLinkageWarningName.setVisibility(View.GONE);
        }
        if(llLinkageWarningName.getVisibility() == View.VISIBLE){
            if (alertSoundList!= null && smartAlarmEnable.getSound_number() != 0) {
                for(Speech speech : alertSoundList){
                    if(speech == null){
                        continue;
                    }
                    if(speech.getId() == smartAlarmEnable.getSound_number()){
                        speech.setSelect(true);
                        this.speech = speech;
                        break;
                    }
                }
                setSpeechName();
            }
        }
        // Runs last so the mute row reads the sound flag that was just applied.
        isShowSmartMuteView();
    }

    /**
     * Only updates the number beside the bar; nothing is sent until the finger lifts.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        txt_sensitivity.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sends once when the finger lifts, and onClickSetAlarm reads the bar's progress then.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        onClickSetAlarm();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }


    /**
     * The hardware back key returns the same result as the toolbar back button and consumes the
     * event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hands the current model, which may be null, to the presenter to work out how much of the
     * time is covered.
     */
    private void alertTimeState(){
        if(presenter != null){
            presenter.alertTimeState(smartAlarmEnable);
        }
    }

    /**
     * At 604800 or more the all text is shown, at zero or below the none text, and anything in
     * between the partial text; for example, 3600 shows partial.
     */
    @Override
    public void showTimeState(int time) {
        if(time >= 604800){
            tv_alert_time_state.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
        }else if(time <= 0){
            tv_alert_time_state.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_nothave));
        }else{
            tv_alert_time_state.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_part));
        }
    }

    /**
     * Same thresholds as showTimeState, except that zero or below also shows the all text.
     */
    @Override
    public void showPlanTimeState(int time) {
        if(time >= 604800){
            tvPlanTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
        }else if(time <= 0){
            tvPlanTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
        }else{
            tvPlanTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_part));
        }
    }

    /**
     * Shows the open text for true and the not-open text for false.
     */
    @Override
    public void updateMuteInfo(boolean isMuteOpen) {
        tvMuteState.setText(BCLStringUtils.getString(isMuteOpen ? R.string.p2pv3_dcm_remote_settingrecord_open : R.string.p2pv3_dcm_not_open));
    }

    @Override
    public void setSelectedFullColorMode(boolean isSelected) {
        isSelectedFullColorMode = isSelected;
    }

    /**
     * Kept only to pass on to the fill-light screen that both notices open.
     */
    @Override
    public void setIsSupportFillLightMode(boolean isSupportInfraredMode, boolean isSupportAlertMode, boolean isSupportFullColorMode, boolean isSupportExpertMode) {
        this.isSupportInfraredMode = isSupportInfraredMode;
        this.isSupportAlertMode = isSupportAlertMode;
        this.isSupportFullColorMode = isSupportFullColorMode;
        this.isSupportExpertMode = isSupportExpertMode;
    }

    /**
     * Stores the config, shows the interval through timeConversion, and then asks the presenter
     * for the reminder-plan state. A null config changes nothing.
     */
    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity eventEntity) {
        if(eventEntity == null){
            BCLLog.e("eventEntity == null");
            return;
        }
        alarmEventConfig = eventEntity;
        String timeConversion = timeConversion(eventEntity.getEventInterval());
        tvMessageInterval.setText(timeConversion);
        if(presenter != null){
            presenter.alertTimePlanState(eventEntity);
        }
    }

    /**
     * The flag is set at once on the calling thread, and the images change on the UI thread. The
     * two images work as a pair: enabled marks the receive row selected and the do-not-receive row
     * normal, and disabled does the reverse.
     */
    @Override
    public void setPushEnableState(final boolean isEnable) {
        noticeEnabled = isEnable;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isEnable) {
                    ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_normal);
                    ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_select);
                } else {
                    ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_select);
                    ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_normal);
                }
            }
        });
    }

    /**
     * Notice for a disabled switch under full-colour mode. OK opens the fill-light screen with the
     * channel's mode support and request code 10001, and cancel closes the notice.
     */
    private void changeFilllightModelUserNotice(){
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                ARouter.getInstance()
                        .build("/p2pv3deviceconfigmodule/P2PV3DCMFillLightExpertConfigActivity")
                        .withString("StrProductId",hostId)
                        .withInt("ChannelNum",channelNo)
                        .withBoolean("isSupportInfraredMode",isSupportInfraredMode)
                        .withBoolean("isSupportAlertMode",isSupportAlertMode)
                        .withBoolean("isSupportFullColorMode",isSupportFullColorMode)
                        .withBoolean("isSupportExpertMode",isSupportExpertMode)
                        .navigation(P2PV3DCMSmartAlarmAndMessageSettingActivity.this,RESULT_CODE_FILLLIGHT);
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

    /**
     * Same kind of notice, shown when the last detection would be switched off under full-colour
     * mode. It uses the fill-light message and opens the fill-light screen with request code 0.
     */
    private void setCheckedFullColorMode(int checkedType) {
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                ARouter.getInstance()
                        .build("/p2pv3deviceconfigmodule/P2PV3DCMFillLightExpertConfigActivity")
                        .withString("StrProductId",hostId)
                        .withInt("ChannelNum",channelNo)
                        .withBoolean("isSupportInfraredMode",isSupportInfraredMode)
                        .withBoolean("isSupportAlertMode",isSupportAlertMode)
                        .withBoolean("isSupportFullColorMode",isSupportFullColorMode)
                        .withBoolean("isSupportExpertMode",isSupportExpertMode)
                        .navigation(P2PV3DCMSmartAlarmAndMessageSettingActivity.this,0);
            }

            @Override
            public void onCancel() {
                assAlertDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips),
                BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_smartsettiing_fillLight_tips),
                BCLStringUtils.getString(R.string.p2pv3_dcm_update_cancle),
                BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_goto_setting));
        assAlertDialog.show();
    }

    /**
     * Shows the chosen sound's name when the model has sound enabled, or the not-set text when
     * sound is off; with no model or no sound it only logs.
     */
    private void setSpeechName(){
        if(smartAlarmEnable == null){
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        if(smartAlarmEnable.getSound_enable() == 1){
            if(speech == null){
                BCLLog.e("speech == null");
                return;
            }
            tvLinkageAlarmVoiceName.setText(speech.getCustomName());
            // Sounds that support custom names show their custom name. Other names are turned into
            // labels: custom2 gives the customise label with 3, sample0 gives the warning-tone
            // label with 1, and any other name is shown unchanged.
            if(speech.isSupportCustom()){
                tvLinkageAlarmVoiceName.setText(speech.getCustomName());
            } else {
                if(speech.getName().contains("custom")){
                    String name = speech.getName().substring(NAME_NUM_START_INDEX, speech.getName().length());
                    tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_customize) + (Integer.valueOf(name) + 1));
                }
                if(speech.getName().contains("sample")){
                    String name = speech.getName().substring(NAME_NUM_START_INDEX, speech.getName().length());
                    tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_warning_tone) + (Integer.valueOf(name) + 1));
                }
                if(!speech.getName().contains("custom") && !speech.getName().contains("sample")){
                    tvLinkageAlarmVoiceName.setText(speech.getName());
                }
            }

        }else{
            tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_notset));
        }
    }

    /**
     * Turns an interval in seconds into display text. For example, 0 gives the instant text, 45
     * gives 45 plus the second unit, 120 gives 2 plus the minute unit, and 150 gives 2 minutes 30
     * seconds; any value below 60, negatives included, uses the seconds form.
     */
    public static String timeConversion(int eventInterval){
        String timeState;
        if(eventInterval == 0){
            timeState = BCLStringUtils.getString(R.string.p2pv3_dcm_instantly);
        }else if(eventInterval < 60) {
            String second = BCLStringUtils.getString(R.string.p2pv3_dcm_second);
            timeState = String.valueOf(eventInterval) + second;
        }else{
            int eventIntervalSecond = eventInterval % 60;
            if(eventIntervalSecond == 0){
                timeState = String.valueOf(eventInterval / 60) +  BCLStringUtils.getString(R.string.p2pv3_dcm_min);
            }else {
                timeState = String.valueOf(eventInterval / 60) + BCLStringUtils.getString(R.string.p2pv3_dcm_min)
                        + eventIntervalSecond + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
            }
        }
        return timeState;
    }


}
