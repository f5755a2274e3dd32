/*
 * Shows and edits one camera channel's smart motion detection alarm: the person and car detection
 * switches, detection sensitivity, linkage actions (capture, record, follow, red-blue light, white
 * lamp), the armed-time summary, the message interval and push receipt. The activity reads hostId,
 * channelNo, type and alarmEnable from its launch extras, then asks the presenter for the alarm
 * bean, push state, event interval and fill-light support. The presenter answers through the view
 * callbacks, which store the results in fields and redraw the switches. User taps change the
 * stored beans and send them back through the presenter, whose success and failure callbacks
 * confirm or roll back the switches. Sub-pages are opened with ARouter, and their results come
 * back in onActivityResult keyed by result code; leaving the page returns type, channelNo, an
 * enable flag and noticeEnabled to the caller.
 */
package com.LorsaLix.alarmsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.bean.DynamicInspectionAlarmBean;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMDynamicInspectionAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.CLOptimalSensitivityMarkerView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

/**
 * Description:P2Pv3动检报警
 */
public class P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMDynamicInspectionAlarmAndMessageSettingContract.DynamicInspectionAlarmView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Selector values passed to setMotionDetection and setCheckedFullColorMode to say whether the
     * person row (1) or the car row (2) was tapped; setMotionDetection treats any value other than
     * 1 as car.
     */
    private static final int CHECKED_FULLCOLOR_PERSON = 1;      // 操作的全彩模式为人
    private static final int CHECKED_FULLCOLOR_CAR = 2;        // 操作的全彩模式为车
    /**
     * Device id from the launch extras, passed to presenter calls and to sub-pages that need the
     * device; it stays null if the extra is absent.
     */
    private String hostId;
    /**
     * Defaults to 1 when the launch bundle has no channelNo extra, and the same value goes to
     * every presenter call and sub-page.
     */
    private int channelNo = 1;
    private TextView txtTitle;
    private ImageView ivMessageReceive, ivMessageReceivePush, ivAlarmAllStateLine;
    private SeekBar seekbarSensitivity;

    //移动侦测
    private CGIMotionDetectionBean motionDetectionBean;
    /**
     * Latest push-notice state from setPushEnableState; it is returned to the caller as the
     * noticeEnabled extra when the page closes.
     */
    private boolean noticeEnabled;
    /**
     * Taken from the launch extras and only handed on to presenter.getDeviceNoticeList.
     */
    private AlarmEnable alarmEnable;//接收推送 是否设置
    private RelativeLayout rlOpenState, rlLinkageCapture, rlLinkageRecord, rlSensitivityTitle, rlRecord,
            rlFollow, rlCapture, llAlertSound,rlFollowSwitchButton,
            rlLinkedMobilePushEnable, rlSmartMute;
    private RelativeLayout rlWhiteLamp;
    private RelativeLayout rlStwhiteLamp;
    private AssSwitchButton stLinkWhiteLamp;
    private LinearLayout llIdentityAlarm;
    private ConstraintLayout clOpenState;
    private TextView tvPersonHint, tvCarHint;
    private RelativeLayout rlPersonState, rlCarState;
    private AssSwitchButton stPersonState, stCarState;
    /**
     * Working copies of the person and car states. onClick sets them to the value the switch
     * should take after the tap, before the presenter confirms the save, and
     * setMotionDetectionFailure restores them.
     */
    private boolean isPersonEnable, isCarEnable;
    private TextView tvPersonAlarm, tvCarAlarm;
    private AssSwitchButton stOpenState, stLinkageCapture, stLinkageRecord;
    private TextView txtSensitivity;
    private AssSwitchButton  mSt_follow;
    private LinearLayout llAlarmConfigrationWeek;//智能布撤防时间（修改）
    /**
     * Whole alarm settings bean from the presenter. It is null until
     * refreshDynamicInspectionAlarmInfo delivers it, and it is the object sent back on every save.
     */
    private DynamicInspectionAlarmBean dynamicInspectionAlarm;
    private TextView tvAlertTimeState;
    /**
     * Result code the message interval page returns; matched in onActivityResult.
     */
    private final int INTENT_TO_INTERVAL_SETTING = 51;

    private RelativeLayout rlLinkageWarningTone, rlRedBlueLight, rlStRedBlueLight;
    private TextView tvNoReceiveReminder;
    private TextView tvMessageInterval;
    private LinearLayout llMessageInterval;//消息间隔
    private LinearLayout llMessageReceivePush;//推送接收
    private LinearLayout llMessageReceive;//推送不接收


    /**
     * Event interval settings. They are shown as text in tvMessageInterval and handed to the
     * message interval page so that page opens on the current value.
     */
    private AlarmEventEntity alarmEventConfig;

    private RelativeLayout rlMsgSetting;
    LinearLayout llAlarmAllState; // 移动侦测、区域侦测公共的Linearlayout，布局用途

    private LinearLayout scrollAlarmSet;//报警设置主层
    private LinearLayout llAlarmDefenseArea;//防区设置
    private RelativeLayout llBack;
    private AssSwitchButton stRedBlueLight;

    /**
     * Linkage action flags, each 1 for on and 0 for off. If the loaded alarm has none, the linkage
     * taps create an empty bean.
     */
    SmartAlarmEnable smartAlarmEnable = null; //智能报警

    /**
     * 合并后的移动侦测跟区域侦测的P中间层
     **/
    private P2PV3DCMDynamicInspectionAlarmAndMessageSettingPresenter presenter;

    private AssAlertDialog assAlertDialog;
    /**
     * Result code the fill light pages return. onActivityResult checks it before the null data
     * test, so it is handled even when no result Intent comes back.
     */
    private final int RESULT_CODE_FILLLIGHT = 10001;
    /**
     * Used as a type value (loadData hides the sensitivity title when type equals it) and also as
     * the armed-time page's result code in onActivityResult.
     */
    private final int SMART_TO_ARMED_TIME = 3;
    /**
     * Fill-light capabilities from setIsSupportFillLightMode; they are only forwarded as extras to
     * the fill light expert config page.
     */
    private boolean isSupportInfraredMode;
    private boolean isSupportAlertMode;
    private boolean isSupportFullColorMode;
    private boolean isSupportExpertMode;

    /**
     * Forwarded to several sub-pages and presenter calls, and returned to the caller in
     * onClickBack.
     */
    private int type;   // 用来判断是从哪个Actiivty进入的

    /**
     * Set by the presenter. When true, turning off both person and car, or tapping a disabled
     * white lamp switch, shows a dialog pointing to the fill light settings instead of saving.
     */
    private boolean isSelectedFullColorMode = false;   // 是不是选择的全彩模式

    @Override
    protected void initVariables() {
        // Each extra is read only if present, so a missing key keeps the field default (channelNo
        // 1, type 0, the others null).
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
                if (bundle.containsKey("type")) {
                    type = bundle.getInt("type");
                }
                if (bundle.containsKey("alarmEnable")) {
                    alarmEnable = (AlarmEnable) bundle.getSerializable("alarmEnable");
                }
            }
        }
        // The presenter calls run only if initPresenter has already created the presenter. They
        // come after the bundle is read because getEasyDevice needs hostId and setChannelNo needs
        // the final channel.
        if (presenter != null) {
            //获取设备信息
            presenter.getEasyDevice(hostId);
            //保存当前通道号
            presenter.setChannelNo(channelNo);
        }
    }

    @Override
    protected void addListener() {
        llAlarmConfigrationWeek.setOnClickListener(this);
        llBack.setOnClickListener(this);
        rlLinkageCapture.setOnClickListener(this);
        rlLinkageRecord.setOnClickListener(this);
        // Passes this activity, as listener, together with the slider to the marker view helper.
        CLOptimalSensitivityMarkerView.attachToSeekBar(seekbarSensitivity, this);
        rlOpenState.setOnClickListener(this);
        // Starting value shown until setMotionDetection applies the device's stored sensitivity
        // level.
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
        rlFollowSwitchButton.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMDynamicInspectionAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_smart_alarm_msg_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlOpenState = findViewById(R.id.rl_open_state);
        stOpenState = findViewById(R.id.st_open_state);
        llAlarmConfigrationWeek = findViewById(R.id.ll_alarm_configration_week);
        tvAlertTimeState = findViewById(R.id.tv_alert_time_state);
        rlLinkageCapture = findViewById(R.id.rl_linkage_capture);
        stLinkageCapture = findViewById(R.id.st_linkage_capture);
        rlLinkageRecord = findViewById(R.id.rl_linkage_record);
        stLinkageRecord = findViewById(R.id.st_linkage_record);
        rlSensitivityTitle = findViewById(R.id.rl_sensitivity_title);
        seekbarSensitivity = findViewById(R.id.seekbar_sensitivity);
        txtSensitivity = findViewById(R.id.txt_sensitivity);
        rlRecord = findViewById(R.id.ll_record);
        rlFollow = findViewById(R.id.ll_follow);
        rlFollowSwitchButton = findViewById(R.id.rl_follow);
        mSt_follow = findViewById(R.id.st_follow);
        scrollAlarmSet = findViewById(R.id.ll_alarm_set);
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        rlCapture = findViewById(R.id.ll_linkage_capture);
        llAlertSound = findViewById(R.id.ll_alert_sound);
        llAlarmDefenseArea = findViewById(R.id.rl_alarm_defense_area);
        rlLinkedMobilePushEnable = findViewById(R.id.rl_linked_mobile_push_enable);
        rlSmartMute = findViewById(R.id.rl_smart_mute);
        rlWhiteLamp = findViewById(R.id.rl_white_lamp);
        rlStwhiteLamp = findViewById(R.id.rl_sw_white_lamp);
        stLinkWhiteLamp = findViewById(R.id.st_white_lamp);
        //报警是否开启 初始化
        llIdentityAlarm = findViewById(R.id.ll_identity_alarm);
        clOpenState = findViewById(R.id.cl_open_state);
        ivAlarmAllStateLine = findViewById(R.id.iv_all_state);
        llAlarmAllState = findViewById(R.id.ll_alarm_all_state);
        tvPersonHint = findViewById(R.id.tv_alarm_person_hint);
        tvCarHint = findViewById(R.id.tv_alarm_car_hint);
        // The shared detection block, its divider line and the person and car hints start hidden.
        ivAlarmAllStateLine.setVisibility(View.GONE);
        llAlarmAllState.setVisibility(View.GONE);
        tvPersonHint.setVisibility(View.GONE);
        tvCarHint.setVisibility(View.GONE);

        rlPersonState = findViewById(R.id.rl_person_state);
        rlCarState = findViewById(R.id.rl_car_state);
        stPersonState = findViewById(R.id.st_person_state);
        stCarState = findViewById(R.id.st_car_state);
        tvPersonAlarm = findViewById(R.id.tv_alarm_person);
        tvCarAlarm = findViewById(R.id.tv_alarm_car);

        //消息提醒
        rlMsgSetting = findViewById(R.id.rl_msg_setting);
        llMessageInterval = findViewById(R.id.ll_message_interval);
        tvMessageInterval = findViewById(R.id.tv_message_interval);
        llMessageReceivePush = findViewById(R.id.ll_alarm_message_receive_push);
        llMessageReceive = findViewById(R.id.ll_alarm_message_receive);
        ivMessageReceive = findViewById(R.id.img_alarm_message_receive);
        ivMessageReceivePush = findViewById(R.id.img_alarm_message_receive_push);
        // The message setting section, the interval row and both push rows start hidden.
        // setPushEnableState and reloadAlarmEventConfig only change their images and text, not
        // their visibility.
        rlMsgSetting.setVisibility(View.GONE);
        llMessageInterval.setVisibility(View.GONE);
        llMessageReceivePush.setVisibility(View.GONE);
        llMessageReceive.setVisibility(View.GONE);


        rlLinkageWarningTone = findViewById(R.id.rl_linkage_warning_tone);
        rlRedBlueLight = findViewById(R.id.rl_red_blue_light);
        rlStRedBlueLight = findViewById(R.id.rl_sw_red_blue_light);
        stRedBlueLight = findViewById(R.id.st_red_blue_light);
        tvNoReceiveReminder = findViewById(R.id.tv_no_receive_reminder);

        // When the area supports permission help, the reminder text is drawn underlined in the
        // theme's agreement colour over a translucent background. Otherwise the link that opens
        // the do-not-disturb page is hidden.
        if (AreaUtil.isSupportPermissionHelp()) {
            String string = BCLStringUtils.getString(R.string.p2pv3_dcm_unable_receive_reminder);
            RichEditorUtil.getInstance(string).builder()
                    .setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_translucent))
                    .setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement))
                    .setUnderscore(string)
                    .setText(tvNoReceiveReminder);
        } else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }

    }

    @Override
    protected void loadData() {
        // Each label is the common smart-alarm prefix, a colon, then the person or car name.
        tvPersonAlarm.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_open_smart_alarm_state) + ":" + BCLStringUtils.getString(R.string.p2pv3_dcm_identify_alarm_person));
        tvCarAlarm.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_open_smart_alarm_state) + ":" + BCLStringUtils.getString(R.string.p2pv3_dcm_identify_alarm_car));

        // The answers come back through the view callbacks below, not as return values, so the
        // screen fills in as each callback runs.
        if (presenter != null) {
            txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_intelligent_motion_detection_alarm_set));
            //模式为智能分析 去掉移动侦测布防判断
            if (type == SMART_TO_ARMED_TIME) {
                rlSensitivityTitle.setVisibility(View.GONE);
            }
            presenter.getDynamicInspectionAlarmInfo(channelNo);
            //获取提醒间隔
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
            //查询报警间隔
            presenter.getAlarmEventConfig(type, channelNo);

            presenter.getIsSupportFillLightMode(channelNo);
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each tapped row. For the person, car and linkage rows, only the bean value the
        // switch should take is written here. The switches are redrawn from the beans once the
        // presenter answers.
        int id = v.getId();
        //返回键
        if (id == R.id.btn_tb_left) {
            onClickBack();
        }

        //开启人类报警
        else if (id == R.id.rl_person_state) {
            // The event label, like the linkage rows' below, names the state after the toggle.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState", !stPersonState.isChecked() ? "Person alarm open" : "Person alarm close");
            // The new state is the inverse of the switch's current check. The switch is redrawn
            // from motionDetectionBean only after setMotionDetectionSuccess.
            if (stPersonState.isChecked()) {
                isPersonEnable = false;
            } else {
                isPersonEnable = true;
            }
            // Worked case: car already off and person switch checked, so the tap gives
            // isPersonEnable false and both flags false. In full colour mode only the dialog
            // appears and nothing is saved. Otherwise the change is saved, and on success
            // setMotionDetection hides scrollAlarmSet because both kinds are off.
            if (!isPersonEnable && !isCarEnable) {   // Person和Car不能同时关闭
                if (isSelectedFullColorMode) {         // 选择的是全彩模式
                    setCheckedFullColorMode(CHECKED_FULLCOLOR_PERSON);
                } else {
                    setMotionDetection(CHECKED_FULLCOLOR_PERSON);
                }
            } else {
                setMotionDetection(CHECKED_FULLCOLOR_PERSON);
            }
        }
        //开启车辆报警
        else if (id == R.id.rl_car_state) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState", !stCarState.isChecked() ? "Car alarm open" : "Car alarm close");
            // Same rule as the person row, with the roles of person and car swapped.
            if (stCarState.isChecked()) {
                isCarEnable = false;
            } else {
                isCarEnable = true;
            }
            if (!isPersonEnable && !isCarEnable) {  // Person和Car不能同时关闭
                if (isSelectedFullColorMode) {         // 选择的是全彩模式
                    setCheckedFullColorMode(CHECKED_FULLCOLOR_CAR);
                } else {
                    setMotionDetection(CHECKED_FULLCOLOR_CAR);
                }
            } else {
                setMotionDetection(CHECKED_FULLCOLOR_CAR);
            }
        }
        //不接受提醒
        else if (id == R.id.tv_no_receive_reminder) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            //获取消息防打扰界面
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        }
        //报警消息 接收推送
        else if (id == R.id.ll_alarm_message_receive_push) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                // Passes true for the receive row and false for the do-not-receive row; the
                // presenter does the saving.
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }
        }
        //报警消息 不接收推送
        else if (id == R.id.ll_alarm_message_receive) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }
        }
        //消息间隔
        else if (id == R.id.ll_message_interval) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageInterval");
            // Opened with request code 0. Its answer is picked up in onActivityResult by the
            // result code INTENT_TO_INTERVAL_SETTING, not by request code. The armed-time row
            // below works the same way with SMART_TO_ARMED_TIME and returns an updated
            // smartAlarmEnable.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity")
                    .withString("StrProductId", this.hostId)
                    .withInt("channelNo", this.channelNo)
                    .withSerializable("alarmEventConfig", this.alarmEventConfig)
                    .navigation(P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this, 0);
        }
        //智能报警时间
        else if (id == R.id.ll_alarm_configration_week) {
            //弹智能报警布撤防
            ARouter.getInstance().build("/ixmedex/AMAlarmArmedTimeActivity")
                    .withInt("channelNo", this.channelNo)
                    .withInt("type", this.type)
                    .withSerializable("smartAlarmEnable", this.smartAlarmEnable)
                    .withString("hostId", this.hostId)
                    .navigation(P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this, 0);
        }
        //防区
        else if (id == R.id.rl_alarm_defense_area) {
            // The defense area page gets the same linkage bean, device id, channel and type that
            // the armed-time page gets, under its own extra keys.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDefenseArea");
            //弹防区设置界面！！！
            ARouter.getInstance().build("/ixmedex/AMAlarmDefenseAreaController")
                    .withSerializable("smartAlarmEnable", this.smartAlarmEnable)
                    .withString("StrProductId", this.hostId)
                    .withInt("ChannelNum", this.channelNo)
                    .withInt("type", this.type)
                    .navigation(P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this, 0);
        }
        // 联动抓拍
        else if (id == R.id.rl_linkage_capture) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageCapture", (!this.stLinkageCapture.isChecked() ? "Linkage Capture open" : "Linkage Capture close"));
            // The bean can still be null if the device reported none; a fresh one is made so the
            // flag can be set and sent.
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            // Writes the inverse of the current switch, 1 when it is off and 0 when it is on.
            // setAlarmEnable redraws the switch after the presenter answers through
            // setEventTriggerState.
            smartAlarmEnable.setAlert_capture(!this.stLinkageCapture.isChecked() ? 1 : 0);
            onClickSetEventTrigger();
        }
        // 联动衰减录像
        else if (id == R.id.rl_linkage_record) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageRecord", (!this.stLinkageRecord.isChecked() ? "Linkage Record open" : "Linkage Record close"));

            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            // Same inverse rule as capture, for the record flag.
            smartAlarmEnable.setAlert_record(!this.stLinkageRecord.isChecked() ? 1 : 0);
            onClickSetEventTrigger();
        }
        // 联动追踪
        else if (id == R.id.rl_follow) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageFollow", (!this.mSt_follow.isChecked() ? "Linkage Follow open" : "Linkage Follow close"));
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            // Same inverse rule, for the follow flag.
            smartAlarmEnable.setAlert_follow(!this.mSt_follow.isChecked() ? 1 : 0);
            onClickSetEventTrigger();
        }
        // 联动警灯
        else if (id == R.id.rl_sw_red_blue_light) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkagewarningLight", (!this.stRedBlueLight.isChecked() ? "Linkage warning light open" : "Linkage warning light close"));
            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            // Same inverse rule, for the red-blue light flag.
            smartAlarmEnable.setAlert_color_led(!this.stRedBlueLight.isChecked() ? 1 : 0);
            onClickSetEventTrigger();
        }
        // 联动白光灯
        else if (id == R.id.rl_sw_white_lamp) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageWhiteLamp", (!this.stLinkWhiteLamp.isChecked() ? "Linkage WhiteLamp open" : "Linkage WhiteLamp close"));
            // A disabled white lamp switch in full colour mode opens the fill-light prompt and
            // saves nothing. A disabled switch outside full colour mode does not return here and
            // goes on to save.
            if (!stLinkWhiteLamp.isEnabled() && isSelectedFullColorMode) {   // 联动白光灯不可点击并且当前所选通道是全彩模式
                changeFilllightModelUserNotice();
                return;
            }

            if (smartAlarmEnable == null) {
                smartAlarmEnable = new SmartAlarmEnable();
            }
            smartAlarmEnable.setAlert_white_light(!this.stLinkWhiteLamp.isChecked() ? 1 : 0);
            onClickSetEventTrigger();

        }

    }

    /**
     * 切换模式用户提示
     */
    private void changeFilllightModelUserNotice() {
        // Each call builds a new dialog into assAlertDialog so onDetach can dismiss whichever one
        // is open. OK opens the fill light expert config page with request code 0. A result coded
        // RESULT_CODE_FILLLIGHT then refreshes fill-light support and the white lamp ability in
        // onActivityResult.
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // 跳转补光灯专家配置页面
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMFillLightExpertConfigActivity")
                        .withString("StrProductId", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.hostId)
                        .withInt("ChannelNum", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.channelNo)
                        .withBoolean("isSupportInfraredMode", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.isSupportInfraredMode)
                        .withBoolean("isSupportAlertMode", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.isSupportAlertMode)
                        .withBoolean("isSupportFullColorMode", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.isSupportFullColorMode)
                        .withBoolean("isSupportExpertMode", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.isSupportExpertMode)
                        .navigation(P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this, 0);
            }

            @Override
            public void onCancel() {
                // Only Cancel dismisses the dialog here; OK just navigates.
                assAlertDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_smartsettiing_link_white_lamp_tips)
                , BCLStringUtils.getString(R.string.p2pv3_dcm_update_cancle), BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_goto_setting));
        assAlertDialog.show();
    }
    /**
     * Copies the edited linkage bean into the alarm bean before sending it, so the saved alarm
     * carries the new flag. If the alarm bean has not loaded yet, the presenter receives null for
     * it.
     */
    private void onClickSetEventTrigger() {
        if (dynamicInspectionAlarm != null && smartAlarmEnable != null) {
            dynamicInspectionAlarm.setSmartAlarmEnable(smartAlarmEnable);
        }
        if (presenter != null) {
            presenter.setMotionDynamicEventTriggerAlarm(channelNo, dynamicInspectionAlarm);
        }
    }

    /**
     * 物理键返回
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so that onClickBack always sets the result Intent before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onClickBack() {
        // The result enable is 0 only when both the person and car switches are unchecked, and 1
        // otherwise. For example, person on and car off gives 1.
        Intent intent = new Intent();
        intent.putExtra("type", this.type);
        isPersonEnable = stCarState.isChecked();
        isCarEnable = stPersonState.isChecked();
        if (!isPersonEnable && !isCarEnable) {
            intent.putExtra("enable", 0);
        } else {
            intent.putExtra("enable", 1);
        }
        intent.putExtra("channelNo", channelNo);
        //消息提醒
        intent.putExtra("noticeEnabled", noticeEnabled);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 设置动检报警设置
     */
    private void setMotionDetection(int isCheckedFullColorPersonOrCar) {
        // Creates an empty detection bean if none has loaded, so the flag below can still be set.
        if (motionDetectionBean == null) {
            motionDetectionBean = new CGIMotionDetectionBean();
        }
        // The switch states before the change are captured so that setMotionDetectionFailure can
        // put them back.
        boolean oldIsPersonEnable = stPersonState.isChecked();
        boolean oldIsCarEnable = stCarState.isChecked();

        // Only the tapped kind's flag is written into the bean; the other kind keeps its loaded
        // value.
        if (isCheckedFullColorPersonOrCar == CHECKED_FULLCOLOR_PERSON) {    // 人
            if (stPersonState.isChecked()) {
                this.isPersonEnable = false;
            } else {
                this.isPersonEnable = true;
            }
            motionDetectionBean.setEnabled(isPersonEnable);
        } else {                                                                     // Car
            if (stCarState.isChecked()) {
                isCarEnable = false;
            } else {
                isCarEnable = true;
            }
            motionDetectionBean.setCarEnabled(isCarEnable);
        }
        if (presenter != null) {
            // Sends the whole alarm bean together with the earlier states, which are the values
            // setMotionDetectionFailure takes to restore the switches.
            presenter.setDynamicInspectionInfo(channelNo, dynamicInspectionAlarm, oldIsPersonEnable, oldIsCarEnable);
        }
    }

    /**
     * 当前是选择的全彩模式时给用户提示框
     */
    private void setCheckedFullColorMode(int isCheckedFullColorPersonOrCar) {
        // Repeats the caller's guard, so the dialog shows only when both kinds would be off in
        // full colour mode. Nothing is saved here, so the switches keep their state. The dialog
        // differs from changeFilllightModelUserNotice only in its message text.
        if (!isPersonEnable && !isCarEnable && isSelectedFullColorMode) {     // Person和Car同时关闭并且选择的是全彩模式
            assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // 跳转补光灯专家配置页面
                    ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMFillLightExpertConfigActivity")
                            .withString("StrProductId", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.hostId)
                            .withInt("ChannelNum", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.channelNo)
                            .withBoolean("isSupportInfraredMode", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.isSupportInfraredMode)
                            .withBoolean("isSupportAlertMode", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.isSupportAlertMode)
                            .withBoolean("isSupportFullColorMode", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.isSupportFullColorMode)
                            .withBoolean("isSupportExpertMode", P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this.isSupportExpertMode)
                            .navigation(P2PV3DCMDynamicInspectionAlarmAndMessageSettingActivity.this, 0);
                }

                @Override
                public void onCancel() {
                    assAlertDialog.dismiss();
                }
            }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_smartsettiing_fillLight_tips)
                    , BCLStringUtils.getString(R.string.p2pv3_dcm_update_cancle), BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_goto_setting));
            assAlertDialog.show();
        }
    }

    @Override
    public void setMotionDetectionSuccess(DynamicInspectionAlarmBean dynamicInspectionAlarm) {
        // The returned bean is only null-checked. The screen is redrawn from the stored
        // motionDetectionBean, which the tap has already updated.
        if (dynamicInspectionAlarm != null) {
            setMotionDetection();
        }
    }

    @Override
    public void setMotionDetectionFailure(boolean oldIsPersonEnable, boolean oldIsCarEnable) {
        // Restores the working flags, the bean and both switches to the values from before the
        // tap, so all three agree again.
        isPersonEnable = oldIsPersonEnable;
        isCarEnable = oldIsCarEnable;
        if (motionDetectionBean != null) {
            motionDetectionBean.setEnabled(oldIsPersonEnable);
            motionDetectionBean.setCarEnabled(oldIsCarEnable);
        }
        stPersonState.setChecked(oldIsPersonEnable);
        stCarState.setChecked(oldIsCarEnable);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows the raw progress number, including during a drag and after setProgress calls.
        txtSensitivity.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The level is sent only when the drag ends, not on every step.
        onClickSetAlarm();
    }

    private void onClickSetAlarm() {
        // Without a detection layout the new level is not written into the bean, but the save is
        // still sent.
        if (motionDetectionBean != null && motionDetectionBean.getMotionDetectionLayout() != null) {
            motionDetectionBean.getMotionDetectionLayout().setSensitivityLevel(seekbarSensitivity.getProgress());
        }
        if (presenter != null) {
            // Uses the overload without earlier states, so a failed sensitivity save has no
            // rollback values here.
            presenter.setDynamicInspectionInfo(channelNo, dynamicInspectionAlarm);
        }
    }

    @Override
    public void refreshDynamicInspectionAlarmInfo(DynamicInspectionAlarmBean dynamicInspectionAlarm) {
        // A null result is stored as well, clearing the old bean, and the fetch-failed toast is
        // shown.
        this.dynamicInspectionAlarm = dynamicInspectionAlarm;
        if (dynamicInspectionAlarm == null) {
            showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_get_data_fail));
        } else {
            showAlarmTypeDate();
        }
    }

    /**
     * 初始化移动侦测信息
     */
    private void showAlarmTypeDate() {
        // Shows the person and car rows and the defense area, and hides the single on/off row,
        // before filling them.
        llIdentityAlarm.setVisibility(View.VISIBLE);
        clOpenState.setVisibility(View.GONE);
        llAlarmDefenseArea.setVisibility(View.VISIBLE);
        // Order matters here. Both beans are pulled out before setAlarmEnable and
        // setMotionDetection read them, and setAlertTimeState needs smartAlarmEnable. The capture,
        // follow and white lamp rows appear only after the presenter reports support. The record
        // row is always shown and the alert sound row is always hidden.
        if (dynamicInspectionAlarm != null) {
            //动检状态
            motionDetectionBean = dynamicInspectionAlarm.getMotionDetectionBean();
            //智能状态
            smartAlarmEnable = dynamicInspectionAlarm.getSmartAlarmEnable();
            //智能报警状态是打开的或者关闭的
            setAlarmEnable();
            //动检状态
            setMotionDetection();
            //智能报警时间
            setAlertTimeState();
            //联动抓拍
            getLinkCaptureAbility();
            //联动衰减录像
            setLinkageRecord();
            //联动追踪
            getLinkTrackAbility();
            //获取联动白光闪烁
            getWhiteLightAbility();
            //联动告警音不显示
            llAlertSound.setVisibility(View.GONE);
        }
    }

    /**
     * 报警是否设置的状态 初始化
     */
    private void setAlarmEnable() {
        // Stops early with a log if the presenter or the bean is missing, leaving the switches as
        // they were.
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        // Each linkage switch is checked only when its flag equals 1; any other value shows as
        // off.
        stLinkageCapture.setChecked(smartAlarmEnable.getAlert_capture() == 1);
        stLinkageRecord.setChecked(smartAlarmEnable.getAlert_record() == 1);
        mSt_follow.setChecked(smartAlarmEnable.getAlert_follow() == 1);
        stLinkWhiteLamp.setChecked(smartAlarmEnable.getAlert_white_light() == 1);
        stRedBlueLight.setChecked(smartAlarmEnable.getAlert_color_led() == 1);
    }

    /**
     * 获取联动捕获能力
     */
    private void getLinkCaptureAbility() {
        if (presenter != null) {
            presenter.getLinkCaptureAbility(channelNo);
        }
    }

    @Override
    public void updateLinkageCaptureVisibility(boolean isSupported) {
        // Set from the presenter's capability answer; an unsupported channel hides the capture
        // row.
        rlCapture.setVisibility(isSupported ? View.VISIBLE : View.GONE);
    }

    /**
     * 联动衰减录像
     */
    private void setLinkageRecord() {
        //目前都展示
        rlRecord.setVisibility(View.VISIBLE);
    }

    /**
     * 获取联动追踪
     */
    private void getLinkTrackAbility() {
        if (presenter != null) {
            presenter.getLinkTrackAbility(channelNo);

        }
    }

    @Override
    public void updateLinkageTrackVisibility(boolean isSupported) {
        // Hides the follow row when the presenter reports no tracking support.
        rlFollow.setVisibility(isSupported ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取联动白光灯能力
     */
    private void getWhiteLightAbility() {
        if (presenter != null) {
            presenter.getWhiteLightAbility(type, channelNo);
        }
    }

    @Override
    public void showLinkWhiteLightView(boolean isSupported) {
          // Shows the white lamp row only when the presenter reports support.
          this.rlWhiteLamp.setVisibility(isSupported ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取联动警灯能力
     */
    private void getActivateDualLightAbility() {
        if (presenter != null) {
            presenter.getActivateDualLightAbility(channelNo);
        }
    }

    @Override
    public void updateLinkageActivateDualLightVisibility(boolean isSupported) {
        // Shows the red-blue light row only when supported.
        rlRedBlueLight.setVisibility(isSupported ? View.VISIBLE : View.GONE);
    }

    /**
     * 智能哨兵报警联动设置状态
     *
     * @param smartAlarmEnable
     */
    @Override
    public void setEventTriggerState(SmartAlarmEnable smartAlarmEnable) {
        // Keeps the confirmed linkage bean and, if the alarm has loaded, puts it into the alarm
        // bean so the next save carries it. It then redraws the switches from it.
        this.smartAlarmEnable = smartAlarmEnable;
        if (dynamicInspectionAlarm != null) {
            dynamicInspectionAlarm.setSmartAlarmEnable(smartAlarmEnable);
        }
        setAlarmEnable();
    }

    /**
     * 报警时间状态文字显示
     */
    private void setAlertTimeState() {
        if (presenter != null) {
            // The presenter works out the state from the bean's times; showTimeState turns that
            // value into text.
            presenter.alertTimeState(smartAlarmEnable);//显示报警状态（全部，部分 未开启）
        }
    }

    // 移动侦测的信息
    private void setMotionDetection() {
        // Does nothing if no detection bean has loaded, so the switches keep their current state.
        if (motionDetectionBean != null) {
            // 显示待辨认人类 或者 全开
            if (motionDetectionBean.isEnabled()) {
                stPersonState.setChecked(true);
            } else {
                stPersonState.setChecked(false);
            }
            isPersonEnable = motionDetectionBean.isEnabled();

            // 显示待辨认汽车 或者 全开
            if (motionDetectionBean.isCarEnabled()) {
                stCarState.setChecked(true);
            } else {
                stCarState.setChecked(false);
            }

            isCarEnable = motionDetectionBean.isCarEnabled();

            // person和Car只需要有一个开启,就是ALL，全关就是NONE
            if (!isCarEnable && !isPersonEnable) {
                // With both kinds off, the linkage section is hidden. For example, person off and
                // car on keeps it visible.
                scrollAlarmSet.setVisibility(View.GONE);
            } else {
                scrollAlarmSet.setVisibility(View.VISIBLE);
            }

            // The device's sensitivity level replaces the starting value of 30.
            if (motionDetectionBean.getMotionDetectionLayout() != null) {
                int sensitivityLevel = motionDetectionBean.getMotionDetectionLayout().getSensitivityLevel();
                seekbarSensitivity.setProgress(sensitivityLevel);
            }
        }
    }

    @Override
    public void setPushEnableState(final boolean noticeEnable) {
        // Stored at once on the calling thread, so onClickBack sees it even before the images
        // update.
        noticeEnabled = noticeEnable;
        // The image swap is posted to the UI thread, so this callback can be called from any
        // thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The selected drawable goes on the receive-push row when notices are on, and on
                // the do-not-receive row when they are off.
                if (noticeEnable) {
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
     * 更新报警间隔数据并设置
     *
     * @param alarmEventConfig
     */
    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity alarmEventConfig) {
        // A null config is logged and ignored, keeping the previous one and its text.
        if (alarmEventConfig == null) {
            BCLLog.e("eventEntity == null");
            return;
        }
        this.alarmEventConfig = alarmEventConfig;
        // For example, an interval of 90 seconds shows as 1, the minute unit, 30, the second unit.
        String time = timeConversion(alarmEventConfig.getEventInterval());
        tvMessageInterval.setText(time);
    }

    /**
     * 将秒数转换为显示文字
     *
     * @param interval
     * @return
     */
    private static String timeConversion(int interval) {
        String time;
        // Worked cases: 0 gives the instant text. 45 gives 45 plus the second unit. 120 gives 2
        // plus the minute unit. 150 gives 2 minutes and 30 seconds. Negative values fall into the
        // seconds branch.
        if (interval == 0) {
            time = BCLStringUtils.getString(R.string.p2pv3_dcm_instantly);
        } else if (interval < 60) {
            time = interval + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
        } else if (interval % 60 == 0) {
            time = (interval / 60) + BCLStringUtils.getString(R.string.p2pv3_dcm_min);
        } else {
            time = (interval / 60) + BCLStringUtils.getString(R.string.p2pv3_dcm_min) + (interval % 60) + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
        }
        return time;
    }

    /**
     * 根据返回的value值，显示该value值所对应的状态
     */
    @Override
    public void showTimeState(int timeValue) {
        // 60*60*24*7 is 604800, the seconds in a week. That value or more reads as all times, 0 or
        // less as none, and anything between (for example 3600) as part.
        if (timeValue >= 60 * 60 * 24 * 7) {
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
        } else if (timeValue <= 0) {
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_nothave));
        } else {
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_part));
        }
    }

    @Override
    public void showMessage(String msg) {
        // Empty or null messages are dropped without a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the null data test, so this result refreshes fill-light support and the
        // white lamp ability even when no Intent is returned.
        if (resultCode == RESULT_CODE_FILLLIGHT) {
            if (presenter != null) {
                presenter.getIsSupportFillLightMode(channelNo);

                // 刷新白光联动的状态
                presenter.getWhiteLightAbility(type, channelNo);
            }
            return;
        }
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        // Sub-pages are told apart by result code, because all of them were opened with request
        // code 0.
        switch (resultCode) {
            case SMART_TO_ARMED_TIME:      // 布撤防时间
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.containsKey("smartAlarmEnable")) {
                        // The returned bean replaces the linkage field, and the time state text is
                        // refreshed from it.
                        smartAlarmEnable = (SmartAlarmEnable) bundle.getSerializable("smartAlarmEnable");
                        setAlertTimeState();
                    }
                }
                break;
            case INTENT_TO_INTERVAL_SETTING:  // 消息间隔
                Bundle bundleInterval = data.getExtras();
                if (null != bundleInterval) {
                    if (bundleInterval.containsKey("alarmEventConfig")) {
                        // reloadAlarmEventConfig assigns the field again, and it ignores a null
                        // config.
                        alarmEventConfig = (AlarmEventEntity) bundleInterval.getSerializable("alarmEventConfig");
                        reloadAlarmEventConfig(alarmEventConfig);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setIsSupportFillLightMode(boolean isSupportInfraredMode, boolean isSupportAlertMode, boolean isSupportFullColorMode, boolean isSupportExpertMode) {
        // Stored only to be passed as extras to the fill light expert config page.
        this.isSupportInfraredMode = isSupportInfraredMode;
        this.isSupportAlertMode = isSupportAlertMode;
        this.isSupportFullColorMode = isSupportFullColorMode;
        this.isSupportExpertMode = isSupportExpertMode;
    }

    @Override
    public void setSelectedFullColorMode(boolean isSelectedFullColorMode) {
        // Read by the person, car and white lamp taps.
        this.isSelectedFullColorMode = isSelectedFullColorMode;
    }

    /**
     * 修改联动白灯、智能开关的可编辑不可编辑状态相关视图
     * @param stOpenStateSmartBoolean
     * @param stLinkWhiteLampBoolean
     */
    @Override
    public void setAlarmStateEditable(boolean stOpenStateSmartBoolean, boolean stLinkWhiteLampBoolean) {
        // Each switch gets its enabled flag and a matching clickable or unclickable background. A
        // disabled white lamp switch is what makes the white lamp tap show the fill-light prompt
        // in full colour mode.
        stOpenState.setEnabled(stOpenStateSmartBoolean);
        if (!stOpenStateSmartBoolean) {
            stOpenState.setUnClickBg(this);
        } else {
            stOpenState.setCanClickBg(this);
        }

        stLinkWhiteLamp.setEnabled(stLinkWhiteLampBoolean);
        if (!stLinkWhiteLampBoolean) {
            stLinkWhiteLamp.setUnClickBg(this);
        } else {
            stLinkWhiteLamp.setCanClickBg(this);
        }
    }

    @Override
    protected void onDetach() {
        // Releases the presenter and closes any dialog still showing, so the dialog is not left
        // attached to a finished activity.
        if (presenter != null) {
            presenter.onDetach();
        }
        if (assAlertDialog != null) {
            if (assAlertDialog.isShowing()) {
                assAlertDialog.dismiss();
            }
            assAlertDialog = null;
        }
    }
}
