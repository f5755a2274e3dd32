/*
 * Drives the settings screen for electronic fence detection alarms: the on/off switch, the
 * push-receive choice, message interval and reminder, the armed schedule, the detection area, the
 * linkage actions (capture, record, follow, warning tone) and the alert sound. Launch extras
 * supply the device id, channel, alarm type and initial flags. A presenter is handed these ids to
 * fetch and write device settings, and its results come back through the view-contract methods
 * here, which set switches, labels and row visibility. Taps either call the presenter or open
 * other screens through ARouter with request code 0. Those screens report back through
 * onActivityResult, which tells them apart only by result code, and pressing back returns type,
 * enable and noticeEnabled to the caller.
 */
package com.LorsaLix.alarmsetting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIFenceDetectionCapBean;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.Speech;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves every clickable row and dispatches on view id; the contract methods are the
 * presenter's way back into the screen.
 */
public class P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingContract.ElectronicFenceDetectionAlarmView, View.OnClickListener {

    private ViewGroup msgSettingViewGroup;
    private RelativeLayout llBack;
    private TextView txtTitle;
    /**
     * Device id from the launch extras, passed to every presenter call and routed screen that
     * needs it; stays null if the extra is absent.
     */
    private String hostId;
    /**
     * Channel number sent with every presenter request; defaults to 0 when the extra is missing.
     */
    private int channelNo;
    private P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter presenter;
    private boolean enableIntel;
    /**
     * Last push state reported by the presenter, returned to the caller in gotoBack.
     */
    private boolean noticeEnabled;
    private int connectType;
    private LinearLayout llMessageReceivePush, llMessageReceive, llMessageInterval, llMessageMinder;
    private TextView tvPlanTimeState, tvMessageInterval;
    private TextView tvNoReceiveReminder;
    private RelativeLayout rlOpenState;
    private AssSwitchButton stOpenState;
    /**
     * Body of alarm settings below the master switch; shown only while the alarm is enabled.
     */
    private LinearLayout scrollAlarmSet;
    /**
     * Alarm enable state as 1 or 0, seeded from the extras, then overwritten by device reads and
     * successful toggles, and returned in gotoBack.
     */
    private int enable;
    /**
     * When true and the alarm is being switched on, a confirmation dialog is shown first; cleared
     * after any successful toggle.
     */
    private boolean isMutex;
    private AssCustomDialog customDialog;
    private TextView tvAlertTimeState;
    private LinearLayout llAlarmDefenseArea;
    private LinearLayout llAlertSound;
    private LinearLayout llAlarmConfigrationWeek;
    /**
     * Alert sound list last given by the presenter or returned from the sound screen, passed back
     * to that screen on the next launch.
     */
    private ArrayList<Speech> alertSoundList;
    /**
     * Alarm type forwarded to the presenter's open-state calls and to the routed schedule and
     * sound screens.
     */
    private int type;
    private ImageView ivMessageReceive, ivMessageReceivePush;
    /**
     * Interval and reminder settings, passed to the interval and reminder screens and refreshed
     * from their results.
     */
    private AlarmEventEntity alarmEventConfig;
    private AlarmEnable alarmEnable;

    private TextView tvLinkageAlarmVoiceName;
    private LinearLayout llLinkageWarningName;
    private RelativeLayout rlLinkageWarningTone;
    private AssSwitchButton stLinkageWarningTone;
    private RelativeLayout rlLinkageCaptureLayout;
    private RelativeLayout rlLinkageCapture;
    private AssSwitchButton stLinkageCapture;
    private RelativeLayout rlLinkageRecordLayout;
    private RelativeLayout rlLinkageRecord;
    private AssSwitchButton stLinkageRecord;
    private RelativeLayout rlLinkageFollowLayout;
    private RelativeLayout rlLinkageFollow;
    private AssSwitchButton stLinkageFollow;
    private LinearLayout llLinkageName;
    /**
     * Result codes that onActivityResult compares against resultCode, since every screen is
     * launched with request code 0.
     */
    private final int INTENT_TO_SPEECH_SETTING_RESULT = 0x000035;
    private static final int INTENT_TO_INTERVAL_SETTING = 0x000033;
    private static final int INTENT_TO_REMINDER_RESULT = 0x000034;
    private static final int INTENT_TO_DETECT_AREA_RESULT = 0x000036;

    /**
     * Result code for the armed-time schedule screen.
     */
    private final int SMART_TO_ARMED_TIME = 0x000003;
    /**
     * Currently selected alert sound, whose name setSpeechName shows.
     */
    private Speech speech;
    /**
     * Length of the "custom" and "sample" prefixes; the digits after them are parsed as a
     * zero-based index.
     */
    private final int NAME_NUM_START_INDEX = 6;

    @Override
    protected void initVariables() {
        // Any extra that is absent leaves its field at the Java default (null, 0 or false), so
        // later presenter calls may receive those defaults.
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

                if (bundle.containsKey("isMutex")) {
                    isMutex = bundle.getBoolean("isMutex");
                }

                if (bundle.containsKey("connectType")) {
                    connectType = bundle.getInt("connectType");
                }
            }
        }
        // If the presenter has not been built yet, this device lookup is skipped.
        if (null != presenter) {
            presenter.getEasyDevice(hostId);
        }
    }

    @Override
    protected void addListener() {
        // Every row registers this activity as its listener, so all handling lives in onClick
        // below.
        llBack.setOnClickListener(this);
        llMessageInterval.setOnClickListener(this);
        llMessageMinder.setOnClickListener(this);
        llMessageReceivePush.setOnClickListener(this);
        llMessageReceive.setOnClickListener(this);
        rlOpenState.setOnClickListener(this);
        tvNoReceiveReminder.setOnClickListener(this);
        llAlarmDefenseArea.setOnClickListener(this);
        llAlarmConfigrationWeek.setOnClickListener(this);
        rlLinkageCapture.setOnClickListener(this);
        rlLinkageRecord.setOnClickListener(this);
        rlLinkageFollow.setOnClickListener(this);
        llAlertSound.setOnClickListener(this);


    }

    @Override
    protected void initPresenter() {
        // Passes this activity both as context and as the view that receives presenter callbacks.
        presenter = new P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_electronic_fence_detection_alarm_msg_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlOpenState = findViewById(R.id.rl_open_state);
        stOpenState = findViewById(R.id.st_open_state);
        //主体
        scrollAlarmSet = findViewById(R.id.ll_alarm_set);
        llBack = findViewById(R.id.btn_tb_left);

        txtTitle = (TextView) findViewById(R.id.tv_tb_title);
        msgSettingViewGroup = (ViewGroup) findViewById(R.id.rl_msg_setting);
        llMessageReceivePush = findViewById(R.id.ll_alarm_message_receive_push);
        llMessageReceive = findViewById(R.id.ll_alarm_message_receive);
        ivMessageReceive = findViewById(R.id.img_alarm_message_receive);
        ivMessageReceivePush = findViewById(R.id.img_alarm_message_receive_push);
        llMessageInterval = findViewById(R.id.ll_message_interval);
        llMessageMinder = findViewById(R.id.ll_message_minder);
        tvPlanTimeState = findViewById(R.id.tv_plan_time_state);
        tvMessageInterval = findViewById(R.id.tv_message_interval);
        tvNoReceiveReminder = findViewById(R.id.tv_no_receive_reminder);
        // The unable-to-receive tip is styled as an underlined link only where the area supports
        // permission help; elsewhere it is hidden and cannot be tapped.
        if (AreaUtil.isSupportPermissionHelp()) {
            String warnTip = BCLStringUtils.getString(R.string.p2pv3_dcm_unable_receive_reminder);
            int noticeColor = getResources().getColor(R.color.p2pv3_dcm_translucent);
            RichEditorUtil.getInstance(warnTip).builder().setBackgroundColor(noticeColor).setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)).setUnderscore(warnTip).setText(tvNoReceiveReminder);
        } else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }

        llAlarmDefenseArea = findViewById(R.id.ll_alarm_defense_area);
        llAlarmConfigrationWeek = findViewById(R.id.ll_alarm_configration_week);
        tvAlertTimeState = findViewById(R.id.tv_alert_time_state);


        rlLinkageCaptureLayout = findViewById(R.id.rl_linkage_capture_layout);
        rlLinkageCapture = findViewById(R.id.rl_linkage_capture);
        stLinkageCapture = findViewById(R.id.st_linkage_capture);

        rlLinkageRecordLayout = findViewById(R.id.rl_linkage_record_layout);
        rlLinkageRecord = findViewById(R.id.rl_linkage_record);
        stLinkageRecord = findViewById(R.id.st_linkage_record);

        rlLinkageFollowLayout = findViewById(R.id.rl_linkage_follow_layout);
        rlLinkageFollow = findViewById(R.id.rl_linkage_follow);
        stLinkageFollow = findViewById(R.id.st_linkage_follow);

        llAlertSound = findViewById(R.id.ll_alert_sound);
        llLinkageName = findViewById(R.id.ll_linkage_name);
        tvLinkageAlarmVoiceName = findViewById(R.id.tv_linkage_alarm_voice_name);
        llLinkageWarningName = findViewById(R.id.ll_linkage_name);
        rlLinkageWarningTone = findViewById(R.id.rl_linkage_warning_tone);
        stLinkageWarningTone = findViewById(R.id.st_linkage_warning_tone);
    }

    @Override
    protected void loadData() {
        // Without a presenter nothing is requested and the title stays unset.
        if (null == presenter) return;
        txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_electronic_fence_detection));
        // Fires five independent requests; their results arrive later through this class's
        // contract callbacks in whatever order they finish.
        presenter.getAlarmEventConfig(type, channelNo);
        presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
        presenter.getFenceDetectionScheduleAlarmPlan(channelNo);
        presenter.getFenceDetectionAlarmState(channelNo);
        presenter.getFenceDetectionLinkType(channelNo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            gotoBack();
        } else if (id == R.id.ll_alarm_message_receive_push) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                // The two push rows form a radio pair: true selects receiving, false selects not
                // receiving, and setPushEnableState redraws both icons.
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }
        } else if (id == R.id.ll_alarm_message_receive) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }
        } else if (id == R.id.ll_message_interval) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmMessageInterval", "Fence Detection");
            // Launched with request code 0; the result is matched in onActivityResult by
            // resultCode.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity")
                    .withString("StrProductId", hostId).withInt("channelNo", channelNo)
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .navigation(this, 0);
        } else if (id == R.id.ll_message_minder) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmMessageMinder", "Fence Detection");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity")
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .withString("StrProductId", hostId).withInt("channelNo", channelNo)
                    .navigation(this, 0);
        } else if (id == R.id.rl_open_state) {
            // An unchecked switch means the user is turning the alarm on, which goes through the
            // presenter's support check first; turning off goes straight to setOpenState.
            if (!stOpenState.isChecked()) {
                checkIsSupportDirectOpen();
            } else {
                setOpenState();
            }
        } else if (id == R.id.tv_no_receive_reminder) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmNoReceiveReminder", "Fence Detection");
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        } else if (id == R.id.ll_alarm_defense_area) {
            if (null == presenter) return;
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmDefenseArea", "Fence Detection");
            // The detection capability bean is sent as a JSON string, and its result code makes
            // onActivityResult re-read the alarm state.
            ARouter.getInstance().build("/ixmedex/AMFenceAlarmDetectAreaController")
                    .withString("FenceDetectionCapBeanString", new Gson().toJson(presenter.getFenceDetectionCapBean()))
                    .withString("StrProductId", hostId).withInt("ChannelNum", channelNo)
                    .navigation(P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity.this, 0);
        } else if (id == R.id.ll_alarm_configration_week) {
            if (null == presenter) return;
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmMessageMinder", "Fence Detection");
            // Sends the presenter's current schedule; the edited copy returns under
            // SMART_TO_ARMED_TIME.
            ARouter.getInstance().build("/ixmedex/AMAlarmArmedTimeActivity")
                    .withInt("channelNo", channelNo)
                    .withInt("type", type)
                    .withSerializable("smartAlarmEnable", presenter.getmSmartAlarmEnable())
                    .withString("hostId", hostId)
                    .navigation(P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity.this, 0);
        } else if (id == R.id.rl_linkage_capture) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmLinkageCapture",
                    !stLinkageCapture.isChecked() ? "Fence Detection Linkage Capture open" : "Fence Detection Linkage Capture close");
            // Keys 0, 1 and 2 name capture, record and follow; the switch's negated state is the
            // requested new value.
            onClickSetLinkTypeSwitch(0, !stLinkageCapture.isChecked());
        } else if (id == R.id.rl_linkage_record) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmLinkageRecord",
                    !stLinkageRecord.isChecked() ? "Fence Detection Linkage Record open" : "Fence Detection Linkage Record close");
            onClickSetLinkTypeSwitch(1, !stLinkageRecord.isChecked());
        } else if (id == R.id.rl_linkage_follow) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmLinkageFollow",
                    !stLinkageFollow.isChecked() ? "Fence Detection Linkage Follow open" : "Fence Detection Linkage Follow close");
            onClickSetLinkTypeSwitch(2, !stLinkageFollow.isChecked());
        } else if (id == R.id.ll_alert_sound) {
            // The sound row opens the sound list only when the name row is showing and custom
            // sounds are supported; otherwise it toggles the warning tone as link key 3.
            if (llLinkageWarningName.getVisibility() == View.VISIBLE
                    && null != presenter
                    && presenter.isSupportCustomAlertSound()) {
                gotoAlertSound();
            } else {
                StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmAlertSound",
                        !stLinkageWarningTone.isChecked() ? "Fence Detection Linkage guard sound open" : "Fence Detection Linkage guard sound close");
                onClickSetLinkTypeSwitch(3, !stLinkageWarningTone.isChecked());
            }
        }
    }

    private void gotoAlertSound() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmAlertSound", "gotoAlertSound");
        // Assumes the presenter's list is an ArrayList so it can be passed as Serializable.
        ArrayList<Speech> speechList = (ArrayList<Speech>) presenter.getSpeechList();
        ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMAlarmSettingSpeechListActivity")
                .withSerializable("alertSoundList", alertSoundList)
                .withSerializable("smartAlarmEnable", presenter.getmSmartAlarmEnable())
                .withString("StrProductId", hostId)
                .withInt("ChannelNum", channelNo)
                .withInt("type", type)
                .withSerializable("speechList", speechList)
                .withString("FenceDetectionEventTriggerBeanString", new Gson().toJson(presenter.getmFenceCGIEventTriggerBean()))
                .navigation(P2PV3DCMElectronicFenceDetectionAlarmAndMessageSettingActivity.this, 0);
    }

    private void onClickSetLinkTypeSwitch(int changeLink, boolean isOpen) {
        // Builds the full desired state from the current switches, then overrides the tapped
        // entry. Example: capture on, record off, follow off, tapping record gives {0:true,
        // 1:true, 2:false}.
        HashMap<Integer, Boolean> stringBooleanStringHashMap = new HashMap<>();
        stringBooleanStringHashMap.put(0, stLinkageCapture.isChecked());
        stringBooleanStringHashMap.put(1, stLinkageRecord.isChecked());
        stringBooleanStringHashMap.put(2, stLinkageFollow.isChecked());
        // For key 3 this adds a fourth entry alongside the three current states.
        stringBooleanStringHashMap.put(changeLink, isOpen);

        if (presenter != null) {
            presenter.setFenceDetectionLinkTypeActionEnable(channelNo, stringBooleanStringHashMap);
        }
    }

    @Override
    public void showMutexUserNoticeDialog() {
        // Dismisses any earlier dialog so only one stays on screen.
        if (null != customDialog && customDialog.isShowing()) customDialog.dismiss();
        customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        TextView textView = customDialog.findViewById(R.id.title);
        String tipcontent = BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_exclude_tips);
        textView.setText(tipcontent);

        TextView cancel = customDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != customDialog && customDialog.isShowing()) customDialog.dismiss();
            }
        });

        TextView dialogOk = customDialog.findViewById(R.id.dialog_ok);
        dialogOk.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != customDialog && customDialog.isShowing()) customDialog.dismiss();
                // Confirming proceeds with the same toggle as a direct tap.
                setOpenState();
            }
        });

        customDialog.show();
    }

    private void setOpenState() {
        if (null == presenter) return;
        // The switch still shows the old state here, so checked sends 0 (off) and unchecked sends
        // 1 (on); the switch only changes once setChannelEnableSuccess runs.
        if (stOpenState.isChecked()) {
            presenter.onClickSetOpenState(type, 0, channelNo);
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "close Fence Detection alarm");
        } else {
            presenter.onClickSetOpenState(type, 1, channelNo);
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "open Fence Detection alarm");
        }
    }

    private void checkIsSupportDirectOpen() {
        if (presenter == null) return;
        // Same mapping as setOpenState: checked asks about turning off (0), unchecked about
        // turning on (1).
        if (stOpenState.isChecked()) {
            presenter.checkIsSupportDirectOpen(type, 0, channelNo);
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "close FaceRecognition alarm");
        } else {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "open FaceRecognition alarm");
            presenter.checkIsSupportDirectOpen(type, 1, channelNo);
        }
    }

    @Override
    public void appLocalCheck() {
        // Only turning on while isMutex is set needs the confirmation dialog; every other case
        // toggles at once.
        if (!stOpenState.isChecked() && isMutex) {
            showMutexUserNoticeDialog();
        } else
            setOpenState();
    }

    @Override
    protected void onDetach() {
        if (null != presenter)
            presenter.onDetach();
    }

    @Override
    public void showMessage(String msg) {
        if (!TextUtils.isEmpty(msg))
            ToastUtils.showShort(msg);
    }

    @Override
    public void setPushEnableState(final boolean noticeEnabled) {
        // Stored immediately so gotoBack sees it even before the UI update runs.
        this.noticeEnabled = noticeEnabled;
        // Posts the icon change to the UI thread, so this callback may be invoked from a
        // background thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noticeEnabled) {
                    ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_select);
                    ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_normal);
                } else {
                    ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_select);
                    ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_normal);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key goes through gotoBack so the caller always receives the result extras.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void gotoBack() {
        Intent intent = new Intent();
        // The caller gets the latest type, enable and push state with RESULT_OK.
        intent.putExtra("type", type);
        intent.putExtra("enable", enable);
        intent.putExtra("noticeEnabled", noticeEnabled);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity eventEntity) {
        // A null entity leaves the previous interval text and config untouched.
        if (eventEntity == null) {
            BCLLog.e("eventEntity == null");
            return;
        }
        alarmEventConfig = eventEntity;
        // Example: an interval of 125 is shown by timeConversion as 2 minutes 5 seconds.
        int minuteInterval = eventEntity.getEventInterval();
        String timeString = timeConversion(minuteInterval);
        tvMessageInterval.setText(timeString);
    }

    @Override
    public void setChannelEnableSuccess(boolean isOpen) {
        stOpenState.setChecked(isOpen);
        // Keeps enable in step with the switch so gotoBack reports the new state.
        enable = isOpen ? 1 : 0;
        // After a successful change the mutex confirmation is not shown again on this screen.
        isMutex = false;
        if (isOpen) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChannelEnableFailure(int restartDevice, int error) {
        // Both failure codes are ignored; only a generic failure toast is shown.
        showMessage(BCLStringUtils.getString(R.string.p2pv3_alarm_set_electronic_fence_detection_failed));
    }

    @Override
    public void channelEnableGetConfigError() {
        showMessage(BCLStringUtils.getString(R.string.p2pv3_alarm_get_electronic_fence_detection_failed));
        // Without a readable config the settings body is hidden.
        scrollAlarmSet.setVisibility(View.GONE);
    }

    @Override
    public void onFenceDetectionAlarmStateSuccess(CGIFenceDetectionCapBean fenceDetectionCapBean) {
        if (fenceDetectionCapBean == null) return;
        // Converts the device flag to the 1/0 form used by enable and gotoBack.
        enable = fenceDetectionCapBean.isEnabled() ? 1 : 0;
        stOpenState.setChecked(enable == 1);
        if (enable == 1) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLinkTypeShow(boolean isSupportCapture, boolean isSupportRecord, boolean isSupportFollow, boolean isSupportAlertSound) {

        // Each linkage row is shown only if the device reports support for it.
        if (isSupportCapture) {
            rlLinkageCaptureLayout.setVisibility(View.VISIBLE);
        } else {
            rlLinkageCaptureLayout.setVisibility(View.GONE);
        }

        if (isSupportRecord) {
            rlLinkageRecordLayout.setVisibility(View.VISIBLE);
        } else {
            rlLinkageRecordLayout.setVisibility(View.GONE);
        }


        if (isSupportFollow) {
            rlLinkageFollowLayout.setVisibility(View.VISIBLE);
        } else {
            rlLinkageFollowLayout.setVisibility(View.GONE);
        }

        if(isSupportAlertSound){
            llAlertSound.setVisibility(View.VISIBLE);
        }else {
            llAlertSound.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLinkTypeActionEnable(HashMap<Integer, Boolean> linkTypeActionBooleanHashMap) {
        if (linkTypeActionBooleanHashMap == null) {
            return;
        }
        // An empty map clears all four switches; a non-empty map only updates the keys it
        // contains.
        if (linkTypeActionBooleanHashMap.size() == 0) {
            stLinkageCapture.setChecked(false);
            stLinkageRecord.setChecked(false);
            stLinkageFollow.setChecked(false);
            stLinkageWarningTone.setChecked(false);
        }

        // Keys 0 to 3 map to capture, record, follow and warning tone; other keys are ignored.
        for (Map.Entry<Integer, Boolean> linkTypeActionBooleanEntry : linkTypeActionBooleanHashMap.entrySet()) {
            int key = linkTypeActionBooleanEntry.getKey();
            switch (key) {
                case 0:
                    stLinkageCapture.setChecked(linkTypeActionBooleanEntry.getValue());
                    break;
                case 1:
                    stLinkageRecord.setChecked(linkTypeActionBooleanEntry.getValue());
                    break;
                case 2:
                    stLinkageFollow.setChecked(linkTypeActionBooleanEntry.getValue());
                    break;
                case 3:
                    stLinkageWarningTone.setChecked(linkTypeActionBooleanEntry.getValue());
                    break;
            }
        }
    }

    @Override
    public void updateFenceDetectionScheduleAlarmPlan(SmartAlarmEnable smartAlarmEnable) {
        if (smartAlarmEnable == null) {
            return;
        }
        alertTimeState(smartAlarmEnable);
    }

    public void alertTimeState(SmartAlarmEnable smartAlarmEnable) {
        if (smartAlarmEnable == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        // Classifies the schedule as all-time, none or partial by summing the enabled time in
        // every rule of every entry.
        TaskSchedule[] timeRecord = smartAlarmEnable.getTime_record();
        if (timeRecord == null) {
            BCLLog.e("timeRecord == null");
            return;
        }
        int dayTime = 0;

        for (TaskSchedule taskSchedule : timeRecord) {
            if (taskSchedule == null) {
                continue;
            }

            RecRule[] recRuleArray = taskSchedule.getRec_rule();
            if (recRuleArray == null) {
                BCLLog.e("recRuleArray == null");
                continue;
            }
            // Resets for each schedule entry, so gap bridging never links rules across entries.
            int lastEndTime = 0;

            for (RecRule recRule : recRuleArray) {
                if (recRule == null) {
                    continue;
                }

                // This local enable shadows the field of the same name; the field is not changed
                // here.
                int enable = recRule.getEnable();
                if (enable != 0) {
                    int startTime = recRule.getStart_time();
                    int endTime = recRule.getEnd_time();

                    // A rule that starts exactly 60 after the previous end counts that minute as
                    // covered. Example: rules 0–3540 and 3600–7140 total 3540 + 60 + 3540 = 7140.
                    if (startTime - lastEndTime == 60) {
                        dayTime += 60;
                    }

                    // Times are treated as seconds, as the % 3600 / 60 minute step below implies.
                    dayTime += endTime - startTime;

                    startTime = recRule.getStart_time();
                    lastEndTime = recRule.getEnd_time();
                }
            }
            // A last rule ending at minute 59 is extended by 60. Example: one rule from 0 to 86340
            // gives 86340 + 60 = 86400.
            int endMinute = (lastEndTime % 3600) / 60;
            if (endMinute == 59) {
                dayTime += 60;
            }
        }

        // 604800 is 7 × 86400, so seven entries each covering 0 to 86340 reach the all-time label.
        if (dayTime >= 604800) {
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
        } else if (dayTime <= 0) {
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_nothave));
        } else {
            tvAlertTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_part));
        }
    }

    @Override
    public void setAlertSoundList(List<Speech> speeches) {
        if (presenter == null) return;
        alertSoundList = (ArrayList<Speech>) speeches;
        List<Speech> speechList = presenter.getSpeechList();
        // With no speech list from the presenter, only the on/off tone switch is shown; otherwise
        // the name row is shown instead.
        if (speechList == null || speechList.isEmpty()) {
            rlLinkageWarningTone.setVisibility(View.VISIBLE);
            llLinkageWarningName.setVisibility(View.GONE);
        } else {
            rlLinkageWarningTone.setVisibility(View.GONE);
            llLinkageWarningName.setVisibility(View.VISIBLE);
        }
        if (llLinkageWarningName.getVisibility() == View.VISIBLE) {
            if (speeches == null || speeches.isEmpty()) {
            } else {
                // With no schedule or a sound number of 0 the first sound is used; otherwise the
                // sound whose id matches is marked selected.
                if (presenter.getmSmartAlarmEnable() == null || presenter.getmSmartAlarmEnable().getSound_number() == 0) {
                    speech = speeches.get(0);
                } else {
                    // If no id matches, speech keeps its previous value.
                    for (Speech sp : speeches) {
                        if (sp == null) {
                            continue;
                        }
                        int id = sp.getId();
                        if (id == presenter.getmSmartAlarmEnable().getSound_number()) {
                            sp.setSelect(true);
                            speech = sp;
                            break;
                        }
                    }
                }
            }
            // Runs even when speeches is empty, so an earlier speech may still be displayed.
            setSpeechName();
        }
    }

    private void setSpeechName() {
        if (presenter == null) {
            BCLLog.e("presenter == null");
            return;
        }
        if (presenter.getmSmartAlarmEnable() == null) {
            BCLLog.e("smartAlarmEnable == null");
            return;
        }
        // A sound-enable value of 1 shows the chosen sound's name; any other value shows the
        // not-set label.
        if (presenter.getmSmartAlarmEnable().getSound_enable() == 0x000001) {
            if (speech == null) {
                return;
            }
            // Custom name is set first, then replaced below for speeches that do not support
            // custom names.
            tvLinkageAlarmVoiceName.setText(speech.getCustomName());
            //显示名称
            if (speech.isSupportCustom()) {
                tvLinkageAlarmVoiceName.setText(speech.getCustomName());
            } else {
                // Example: "custom2" gives substring "2", shown as the customize label plus 3,
                // because the stored index is zero-based.
                if (speech.getName().contains("custom")) {
                    String name = speech.getName();
                    // Assumes the text after the 6-character prefix is digits; Integer.valueOf
                    // throws otherwise.
                    name = name.substring(NAME_NUM_START_INDEX, name.length());
                    tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_customize) +
                            (Integer.valueOf(name) + 1));
                }

                if (speech.getName().contains("sample")) {
                    String name = speech.getName();
                    name = name.substring(NAME_NUM_START_INDEX, name.length());
                    tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_warning_tone) +
                            (Integer.valueOf(name) + 1));
                }

                // Names with neither prefix are shown as they are.
                if (!speech.getName().contains("custom") && !speech.getName().contains("sample")) {
                    tvLinkageAlarmVoiceName.setText(speech.getName());
                }
            }
        } else {
            // Sound not enabled, so the not-set label replaces any earlier name.
            tvLinkageAlarmVoiceName.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_notset));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns without data (for example a plain back from a routed screen) leave everything
        // unchanged.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        // Matches resultCode, not requestCode, because all routed screens here are started with
        // request code 0.
        switch (resultCode) {
            case INTENT_TO_SPEECH_SETTING_RESULT:
                //启动警报音结果
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("smartAlarmEnable")) {
                    SmartAlarmEnable smartAlarmEnable = (SmartAlarmEnable) bundle.getSerializable("smartAlarmEnable");

                    if (smartAlarmEnable != null && presenter != null) {
                        // The schedule from the sound screen replaces the presenter's copy so
                        // later launches and setSpeechName see the new sound settings.
                        presenter.setmSmartAlarmEnable(smartAlarmEnable);
                    }
                }
                if (bundle != null && bundle.containsKey("alertSoundList")) {
                    alertSoundList = (ArrayList<Speech>) bundle.getSerializable("alertSoundList");
                }
                if (null != bundle && bundle.containsKey("speech")) {
                    speech = (Speech) bundle.getSerializable("speech");
                }
                setSpeechName();
                if (presenter != null) {
                    // Re-reads the link action states, since the sound screen may have changed the
                    // warning tone.
                    presenter.getFenceDetectionLinkTypeActionEnable(channelNo);
                }
                break;
            case INTENT_TO_DETECT_AREA_RESULT:
                if (presenter != null) {
                    // The detection area screen may change the fence settings, so the alarm state
                    // is fetched again.
                    presenter.getFenceDetectionAlarmState(channelNo);
                }
                break;
            case INTENT_TO_INTERVAL_SETTING:
            case INTENT_TO_REMINDER_RESULT:
                Bundle bundle1 = data.getExtras();
                // Interval and reminder screens return the same config key and are handled
                // together.
                if (bundle1.containsKey("alarmEventConfig")) {
                    alarmEventConfig = (AlarmEventEntity) bundle1.getSerializable("alarmEventConfig");
                    reloadAlarmEventConfig(alarmEventConfig);
                }
                break;
            case SMART_TO_ARMED_TIME:
                Bundle bundle2 = data.getExtras();
                if (bundle2 != null && bundle2.containsKey("smartAlarmEnable")) {
                    SmartAlarmEnable smartAlarmEnable = (SmartAlarmEnable) bundle2.getSerializable("smartAlarmEnable");
                    // Refreshes the schedule label, then keeps the presenter's schedule in step.
                    updateFenceDetectionScheduleAlarmPlan(smartAlarmEnable);
                    if (smartAlarmEnable != null && presenter != null) {
                        presenter.setmSmartAlarmEnable(smartAlarmEnable);
                    }
                }
                break;
        }
    }

    /**
     * Formats an interval in seconds as text: 0 becomes the instant label, 45 becomes "45" plus
     * the seconds label, 120 becomes "2" plus the minutes label, and 125 becomes "2" minutes "5"
     * seconds.
     */
    public static String timeConversion(int interval) {
        String intervalStr = "";
        // Negative input is clamped to 0 and shown as the instant label.
        if (interval < 0) {
            interval = 0;
        }
        if (interval == 0) {
            intervalStr = BCLStringUtils.getString(R.string.p2pv3_dcm_instantly);
            return intervalStr;
        }
        if (interval < 60) {
            intervalStr = interval + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
            return intervalStr;
        }
        // Whole minutes drop the seconds part; any remainder is appended after the minutes.
        int second = interval % 60;
        if (second == 0) {
            intervalStr = interval / 60 + BCLStringUtils.getString(R.string.p2pv3_dcm_min);
        } else {
            intervalStr = interval / 60 + BCLStringUtils.getString(R.string.p2pv3_dcm_min)
                    + second + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
        }
        return intervalStr;
    }
}
