/*
 * Shows and edits the face-recognition alarm settings of one device channel: the on/off switch,
 * push-notification choice, message interval and reminder plan, detection area, linkage switches
 * and detection sensitivity. Launch extras fill the host id, channel, alarm type, enable state and
 * mutex flag. loadData then asks the presenter for the event config, push state and
 * face-recognition state, and the view callbacks in this class refresh widgets and cached fields
 * from the answers. Clicks either call the presenter or open other screens through ARouter, and
 * those screens report back through onActivityResult. gotoBack hands type, enable and notice state
 * back to the caller when the screen closes.
 */
package com.LorsaLix.alarmsetting.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMFaceRecognitionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMFaceRecognitionAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIFaceRecognitionCapBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.CLOptimalSensitivityMarkerView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 人脸识别告警设置
 */
public class P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMFaceRecognitionAlarmAndMessageSettingContract.FaceRecognitionAlarmView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * UI
     */
    private P2PV3DCMFaceRecognitionAlarmAndMessageSettingPresenter presenter;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private RelativeLayout rlOpenState;
    private AssSwitchButton stOpenState;
    private LinearLayout scrollAlarmSet;
    private ViewGroup msgSettingViewGroup;
    private LinearLayout llMessageReceivePush;
    private LinearLayout llMessageReceive;
    private ImageView ivMessageReceive;
    private ImageView ivMessageReceivePush;
    private LinearLayout llMessageInterval;
    private LinearLayout llMessageMinder;
    private TextView tvPlanTimeState;
    private TextView tvAlertTimeState;
    private TextView tvMessageInterval;
    private TextView tvNoReceiveReminder;
    private LinearLayout llAlarmDefenseArea;
    private RelativeLayout rlLinkageCaptureLayout, rlLinkageRecordLayout, rlLinkageFollowLayout;
    private RelativeLayout rlLinkageCapture, rlLinkageRecord, rlLinkageFollow;
    private AssSwitchButton stLinkageCapture, stLinkageRecord, stLinkageFollow;
    private SeekBar seekbarSensitivity;
    private TextView txtSensitivity;
    private LinearLayout llFaceRecognitionManager;

    /**
     * data
     */
    private static final int INTENT_TO_INTERVAL_SETTING = 51;
    private static final int INTENT_TO_REMINDER_RESULT = 52;
    private static final int INTENT_TO_DETECT_AREA_RESULT = 53;
    private AlarmEventEntity alarmEventConfig;
    /**
     * True when the caller says another alarm type excludes this one, so turning this alarm on
     * needs a confirmation dialog first; setChannelEnableSuccess clears it once the device accepts
     * a change.
     */
    private boolean isMutex;//告警互斥
    private AssCustomDialog customDialog;
    private String hostId;
    private int channelNo;
    /**
     * Alarm on/off state as 1 or 0, kept as an int because gotoBack returns it in that form; it is
     * updated from setChannelEnableSuccess and onFaceRecognitionAlarmStateSuccess.
     */
    private int enable;
    private int type;
    private AlarmEnable alarmEnable;
    private boolean enableIntel;
    private int connectType;

    /**
     * Last push-notification choice reported by the presenter; gotoBack returns it to the calling
     * screen.
     */
    private boolean noticeEnabled;
    /**
     * Last sensitivity confirmed by the device, used to move the seek bar back when a save fails;
     * 0 means no value has been loaded or saved yet.
     */
    private int deviceSensitivity;
    private PermissionGetDialog permissionGetDialog;

    @Override
    protected void initVariables() {
        // Each extra is read only if present, so a missing key leaves the field at its Java
        // default (0, false or null) and later presenter calls receive that default.
        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (null != extras) {
                if (extras.containsKey("hostId")) {
                    hostId = extras.getString("hostId");
                }

                if (extras.containsKey("channelNo")) {
                    channelNo = extras.getInt("channelNo");
                }

                if (extras.containsKey("enable")) {
                    enable = extras.getInt("enable");
                }

                if (extras.containsKey("type")) {
                    type = extras.getInt("type");
                }

                if (extras.containsKey("enableIntel")) {
                    enableIntel = extras.getBoolean("enableIntel");
                }

                if (extras.containsKey("alarmEnable")) {
                    alarmEnable = (AlarmEnable) extras.getSerializable("alarmEnable");
                }

                if (extras.containsKey("isMutex")) {
                    isMutex = extras.getBoolean("isMutex");
                }

                if (extras.containsKey("connectType")) {
                    connectType = extras.getInt("connectType");
                }
            }
        }

        // Skipped when the presenter does not exist yet; it is given the host id read just above,
        // so the extras must be parsed first.
        if (null != presenter) {
            presenter.getEasyDevice(hostId);
        }
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llMessageInterval.setOnClickListener(this);
        llMessageMinder.setOnClickListener(this);
        llMessageReceivePush.setOnClickListener(this);
        llMessageReceive.setOnClickListener(this);
        rlOpenState.setOnClickListener(this);
        tvNoReceiveReminder.setOnClickListener(this);
        llAlarmDefenseArea.setOnClickListener(this);
        rlLinkageCapture.setOnClickListener(this);
        rlLinkageRecord.setOnClickListener(this);
        rlLinkageFollow.setOnClickListener(this);
        llFaceRecognitionManager.setOnClickListener(this);

        // The marker view is handed the seek bar together with this activity, which implements the
        // change-listener callbacks that update the label and send the final value.
        CLOptimalSensitivityMarkerView.attachToSeekBar(seekbarSensitivity, this);
    }


    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMFaceRecognitionAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_face_recognition_alarm_msg_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        rlOpenState = findViewById(R.id.rl_open_state);
        stOpenState = findViewById(R.id.st_open_state);
        scrollAlarmSet = findViewById(R.id.ll_alarm_set);
        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        this.msgSettingViewGroup = findViewById(R.id.rl_msg_setting);
        llMessageReceivePush = findViewById(R.id.ll_alarm_message_receive_push);
        llMessageReceive = findViewById(R.id.ll_alarm_message_receive);
        ivMessageReceive = findViewById(R.id.img_alarm_message_receive);
        ivMessageReceivePush = findViewById(R.id.img_alarm_message_receive_push);
        llMessageInterval = findViewById(R.id.ll_message_interval);
        llMessageMinder = findViewById(R.id.ll_message_minder);
        tvPlanTimeState = findViewById(R.id.tv_plan_time_state);
        tvMessageInterval = findViewById(R.id.tv_message_interval);
        tvNoReceiveReminder = findViewById(R.id.tv_no_receive_reminder);
        llFaceRecognitionManager = findViewById(R.id.ll_face_recognition_manager);
        // Where the region supports the permission-help page, the reminder text is styled as an
        // underlined, theme-coloured link; elsewhere the link is hidden, so its click handler can
        // never fire.
        if (AreaUtil.isSupportPermissionHelp()) {
            String strTips = BCLStringUtils.getString(R.string.p2pv3_dcm_unable_receive_reminder);
            RichEditorUtil.getInstance(strTips).builder().setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_translucent)).setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)).setUnderscore(strTips).setText(tvNoReceiveReminder);
        } else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }
        llAlarmDefenseArea = findViewById(R.id.ll_alarm_defense_area);
        rlLinkageCaptureLayout = findViewById(R.id.rl_linkage_capture_layout);
        rlLinkageCapture = findViewById(R.id.rl_linkage_capture);
        stLinkageCapture = findViewById(R.id.st_linkage_capture);
        rlLinkageRecordLayout = findViewById(R.id.rl_linkage_record_layout);
        rlLinkageRecord = findViewById(R.id.rl_linkage_record);
        stLinkageRecord = findViewById(R.id.st_linkage_record);
        rlLinkageFollowLayout = findViewById(R.id.rl_linkage_follow_layout);
        rlLinkageFollow = findViewById(R.id.rl_linkage_follow);
        stLinkageFollow = findViewById(R.id.st_linkage_follow);
        seekbarSensitivity = findViewById(R.id.seekbar_sensitivity);
        txtSensitivity = findViewById(R.id.txt_sensitivity);
    }

    @Override
    protected void loadData() {
        // Three independent requests; their results come back through the view callbacks below,
        // not as return values, so widgets stay at their layout defaults until each answer
        // arrives.
        if (presenter != null) {
            this.txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_face_recongnition));
            presenter.getAlarmEventConfig(type, channelNo);
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
            presenter.getFaceRecognitionAlarmState(channelNo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every clickable row is routed through this single handler by comparing view ids, and
        // most branches log an analytics event before acting.
        if (id == R.id.btn_tb_left) {
            gotoBack();
        } else if (id == R.id.ll_alarm_message_receive_push) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                // The two push rows work as a radio pair: one asks the presenter to enable push,
                // the other to disable it, and setPushEnableState later redraws both icons.
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }
        } else if (id == R.id.ll_alarm_message_receive) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }
        } else if (id == R.id.ll_message_interval) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmMessageInterval", "Face Recognition");
            // Opened with request code 0; the interval screen sends back a result code that
            // onActivityResult matches against INTENT_TO_INTERVAL_SETTING or
            // INTENT_TO_REMINDER_RESULT.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity")
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .navigation(this, 0);
        } else if (id == R.id.ll_message_minder) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmMessageMinder", "Face Recognition");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity")
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .navigation(this, 0);
        } else if (id == R.id.rl_open_state) {
            // Turning the alarm on first goes through checkIsSupportDirectOpen so the presenter
            // can check whether it may open directly; turning it off goes straight to
            // setOpenState.
            if (!stOpenState.isChecked()) {
                checkIsSupportDirectOpen();
            } else {
                setOpenState();
            }
        } else if (id == R.id.tv_no_receive_reminder) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmNoReceiveReminder", "Face Recognition");
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        } else if (id == R.id.ll_alarm_defense_area) {
            // The detection-area screen needs the capability bean held by the presenter, so the
            // click is ignored without one.
            if (this.presenter == null) {
                return;
            }
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmDefenseArea", "Face Recognition");
            // The presenter's capability bean is passed as a JSON string; the target reads it
            // under the key PetDetectionCapBeanString.
            ARouter.getInstance().build("/ixmedex/AMPetAlarmDetectAreaController")
                    .withString("PetDetectionCapBeanString", new Gson().toJson(this.presenter.getFaceRecognitionCapBean()))
                    .withString("StrProductId", hostId)
                    .withInt("ChannelNum", channelNo)
                    .navigation(this, 0);
        } else if (id == R.id.rl_linkage_capture) {
            // The analytics label is chosen from the state the switch is about to take, which is
            // the inverse of its current checked state.
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmLinkageCapture", !stLinkageCapture.isChecked() ? "Face Recognition Linkage Capture open" : "Face Recognition Linkage Capture close");
            this.onClickSetLinkTypeSwitch(0, !stLinkageCapture.isChecked());
        } else if (id == R.id.rl_linkage_record) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmLinkageRecord", !stLinkageRecord.isChecked() ? "Face Recognition Linkage Record open" : "Face Recognition Linkage Record close");
            this.onClickSetLinkTypeSwitch(1, !stLinkageRecord.isChecked());
        } else if (id == R.id.rl_linkage_follow) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmLinkageFollow", !stLinkageFollow.isChecked() ? "Face Recognition Linkage Follow open" : "Face Recognition Linkage Follow close");
            this.onClickSetLinkTypeSwitch(2, !stLinkageFollow.isChecked());
        } else if (id == R.id.ll_face_recognition_manager) {
            jumpToCordovaActivity();
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "jump To Face Manager Cordova");
        }
    }

    /**
     * Opens the face manager at once if the camera permission is already granted; otherwise it
     * shows an explanation dialog whose OK button starts the system permission request.
     */
    public void showGetCameraPremissionDialog() {
        if (PermissionUtils.isGranted("CAMERA")) {
            jumpToCordovaActivity();
        } else {
            String content = AppMacro.replaceProjectName(BCLStringUtils.getString(com.pellarel.R.string.cl_tip_camera_permission_content_for_face_recognition))
                    + "\n"
                    + BCLStringUtils.getString(com.pellarel.R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_user_argment)
                    + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_privacy);
            // The dialog is built once and reused, so its text and listeners are fixed at the
            // first call; the isShowing check stops a second show while it is open.
            if (null == permissionGetDialog) {
                permissionGetDialog = new PermissionGetDialog(P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity.this,
                        new PermissionGetDialog.DialogListener() {
                            @Override
                            public void onOk() {
                                requestCameraPremission();
                            }

                            @Override
                            public void onClickPrivate() {
                                // Both links open the same protocol page; tag 1 and tag 2 select
                                // which document it loads.
                                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                        .withInt("tag", 1).navigation();
                            }

                            @Override
                            public void onClickUserArgment() {
                                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                        .withInt("tag", 2).navigation();
                            }
                        }, content);
            }
            if (!permissionGetDialog.isShowing()) {
                permissionGetDialog.show();
            }
        }
    }

    /**
     * On grant the face manager opens; on denial a dialog offers to jump to the system permission
     * settings instead.
     */
    private void requestCameraPremission() {
        PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                jumpToCordovaActivity();
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog(Manifest.permission.CAMERA);
            }
        }).request();
    }

    /**
     * The cancel path does nothing, so declining simply leaves the user on this screen.
     */
    private void showSetPermissionDialog(String str) {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity.this);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_camera_permission_request), BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    /**
     * Builds the H5 face-management URL and opens it in the Cordova container. It returns silently
     * whenever the host id is empty or the host, region config, user or user id cannot be found.
     */
    private void jumpToCordovaActivity() {
        if (TextUtils.isEmpty(hostId)) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            return;
        }
        String strDeviceId = host.getStrId();
        host.getDeviceId();
        String strDeviceToken = "";
        // Only P2PPRO connections get a device serial: the decrypted device name, or the host id
        // when decryption gives nothing, cut to 17 characters. For example, a 20-character value
        // keeps its first 17. Other connection types send an empty deviceSN.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            strDeviceToken = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (TextUtils.isEmpty(strDeviceToken)) {
                strDeviceToken = host.getStrId();
            }
            if (!TextUtils.isEmpty(strDeviceToken) && strDeviceToken.length() > 17) {
                strDeviceToken = strDeviceToken.substring(0, 17);
            }
        }
        int channelNum = host.getiChannelCount();
        int productType = host.getProductType();
        String url = AppUtils.getH5DomainConfigData(P2PV3DCMFaceRecognitionAlarmAndMessageSettingActivity.this);
        String path = "face/index.html#/FaceManage";
        String areaCode = url + path;

        String domain = areaConfig.getDomainAbbreviation();
        long currentTime = System.currentTimeMillis();
        User mUserInfo = LoginUtils.getUserInfo(context);
        if (mUserInfo == null) {
            return;
        }
        if (mUserInfo.getStrId() == null) {
            return;
        }
        // The status-bar height is sent in dp so the web page can pad its header; the language tag
        // comes from the current locale.
        String strBarHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        String strLanguage = getResources().getConfiguration().locale.toLanguageTag();
        // Produces base H5 domain + face/index.html#/FaceManage followed by the query string
        // deviceSN, channelNo, hostId, barheight and lang, in that order.
        String orgUrl = BCLStringUtils.format("%s?deviceSN=%s&channelNo=%s&hostId=%s&barheight=%s&lang=%s", areaCode, strDeviceToken, channelNo, strDeviceId, strBarHeight, strLanguage);
        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", orgUrl)
                .withString("strProductId", strDeviceId)
                .withString("deviceSN", host.getStrId())
                .withInt("channel", channelNo)
                .withInt("channelCount", host.getiChannelCount())
                .withInt("deviceType", host.getiDevTypeId())
                .withInt("productType", host.getProductType())
                .navigation();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Updates the label on every drag step, while the device is only written once the finger
        // lifts.
        txtSensitivity.setText(String.valueOf(i));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends only the final progress, so one drag produces one save request, answered by
        // setSensitivitySuccess or setSensitivityFailure.
        if (presenter != null) {
            int progress = seekBar.getProgress();
            presenter.onClickSetSensitivity(progress, channelNo);
        }
    }

    /**
     * index: 0抓拍，1录像，2跟踪
     */
    private void onClickSetLinkTypeSwitch(int index, boolean isChecked) {
        // Builds the full linkage state keyed 0 capture, 1 record, 2 follow from the current
        // switches, then overwrites the clicked index with its requested state, so the map shows
        // the intended result of the click.
        HashMap<Integer, Boolean> map = new HashMap<>();
        map.put(0, stLinkageCapture.isChecked());
        map.put(1, stLinkageRecord.isChecked());
        map.put(2, stLinkageFollow.isChecked());
        map.put(index, isChecked);
    }

    /**
     * Sends the inverse of the switch: a checked switch sends 0 (close) and an unchecked one sends
     * 1 (open); the switch itself only changes later in setChannelEnableSuccess.
     */
    private void setOpenState() {
        if (presenter != null) {
            if (stOpenState.isChecked()) {
                presenter.onClickSetOpenState(type, 0, channelNo);
                StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "close FaceRecognition alarm");
            } else {
                StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "open FaceRecognition alarm");
                presenter.onClickSetOpenState(type, 1, channelNo);
            }
        }
    }

    /**
     * From onClick this is only reached while the switch is unchecked, so the presenter is asked
     * with state 1 (open).
     */
    private void checkIsSupportDirectOpen() {
        if (presenter != null) {
            if (stOpenState.isChecked()) {
                presenter.checkIsSupportDirectOpen(type, 0, channelNo);
                StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "close FaceRecognition alarm");
            } else {
                StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "open FaceRecognition alarm");
                presenter.checkIsSupportDirectOpen(type, 1, channelNo);
            }
        }
    }

    /**
     * 告警互斥时的提示弹框，确认后开启本告警类型
     */
    @Override
    public void showMutexUserNoticeDialog() {
        // Any dialog still showing is dismissed before a new one is built, so only one instance is
        // ever on screen and the field always refers to it.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        final TextView title = customDialog.findViewById(R.id.title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_exclude_tips));
        final TextView btnClose = customDialog.findViewById(R.id.cancel);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        final TextView btnOpen = customDialog.findViewById(R.id.dialog_ok);
        btnOpen.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
        btnOpen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                // Confirming runs the same open path as a non-mutex toggle; at this point the
                // switch is still unchecked, so setOpenState sends 1.
                setOpenState();
            }
        });
        customDialog.show();
    }

    @Override
    public void appLocalCheck() {
        // The warning is only needed when opening (switch unchecked) while the mutex flag is set;
        // closing, or opening with no conflict, writes the state directly.
        if (!stOpenState.isChecked() && isMutex) {
            showMutexUserNoticeDialog();
        } else {
            setOpenState();
        }
    }

    //Presenter执行onDetach
    @Override
    protected void onDetach() {
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public void showMessage(String message) {
        // Empty or null messages are dropped, so callers may pass an unresolved string without
        // showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void setPushEnableState(boolean enabled) {
        // The flag is stored at once for gotoBack, while the icon swap is posted to the UI thread
        // so this callback can be invoked from a background thread.
        this.noticeEnabled = enabled;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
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
        // The hardware back key is routed to gotoBack so the caller also gets the result bundle
        // when leaving this way; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void gotoBack() {
        // Always reports RESULT_OK, carrying the alarm type, the 1/0 enable state and the push
        // choice, so the calling list can refresh its row.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("enable", enable);
        intent.putExtra("noticeEnabled", noticeEnabled);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without data, such as backing out of a child screen, leaves all settings
        // untouched.
        if (null == data) {
            BCLLog.e("data == null");
            return;
        }
        // The branch is chosen by the result code the child screen set, not by the request code,
        // which is always 0 here.
        switch (resultCode) {
            case INTENT_TO_INTERVAL_SETTING:
            case INTENT_TO_REMINDER_RESULT:
                // Both interval and reminder screens send back an updated event config, which
                // replaces the cached one and refreshes the interval label.
                Bundle extras = data.getExtras();
                if (extras.containsKey("alarmEventConfig")) {
                    alarmEventConfig = (AlarmEventEntity) extras.getSerializable("alarmEventConfig");
                    reloadAlarmEventConfig(alarmEventConfig);
                }
                break;
            case INTENT_TO_DETECT_AREA_RESULT:
                if (presenter != null) {
                    // After the detection area changes, the full face-recognition state is fetched
                    // again instead of being patched locally.
                    presenter.getFaceRecognitionAlarmState(channelNo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新消息间隔文案
     */
    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity eventEntity) {
        // Caches the new config so later interval and reminder screens open with it, then shows
        // its interval through timeConversion.
        if (eventEntity == null) {
            BCLLog.e("eventEntity == null");
            return;
        }
        this.alarmEventConfig = eventEntity;
        String time = timeConversion(eventEntity.getEventInterval());
        tvMessageInterval.setText(time);
    }

    @Override
    public void setChannelEnableSuccess(boolean enable) {
        // Called once the device accepts the change: the switch, the 1/0 field and the visibility
        // of the settings block all follow the new state.
        stOpenState.setChecked(enable);
        this.enable = enable ? 1 : 0;
        // Cleared because this type is now the one in effect, so the next toggle does not ask for
        // mutex confirmation again.
        this.isMutex = false;
        if (enable) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChannelEnableFailure(int eCode, int resId) {
        showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_set_face_recongnition_failed));
    }

    @Override
    public void channelEnableGetConfigError() {
        showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_get_face_recongnition_failed));
        // Hides the settings block, since its values could not be loaded and would otherwise show
        // layout defaults.
        scrollAlarmSet.setVisibility(View.GONE);
    }

    @Override
    public void setSensitivityFailure(int errorCode) {
        // On error code -1 the bar is moved back to the last confirmed value, unless none is known
        // (0), in which case it stays where the user left it; the failure toast appears for every
        // code.
        if (errorCode == -1) {
            if (deviceSensitivity != 0) {
                seekbarSensitivity.setProgress(deviceSensitivity);
            }
        }
        showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_failed));
    }

    @Override
    public void setSensitivitySuccess(int sensitivity) {
        // Records the accepted value as the new rollback point for later failures.
        this.deviceSensitivity = sensitivity;
        showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_success));
    }

    @Override
    public void onFaceRecognitionAlarmStateSuccess(CGIFaceRecognitionCapBean bean) {
        if (bean == null) {
            return;
        }
        // The bean's boolean becomes the 1/0 form used elsewhere, and the switch and settings
        // block are set from it.
        this.enable = bean.isEnabled() ? 1 : 0;
        stOpenState.setChecked(this.enable == 1);
        if (enable == 1) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
        // The setProgress call below also fires onProgressChanged, which writes the same text
        // again, so label and bar agree.
        deviceSensitivity = bean.getSensitivity();
        txtSensitivity.setText(deviceSensitivity + "");
        seekbarSensitivity.setProgress(deviceSensitivity);
    }

    @Override
    public void updateLinkTypeShow(boolean isShowCapture, boolean isShowRecord, boolean isShowFollow) {
        // Each linkage row is shown only when the presenter reports the device supports that
        // action.
        if (isShowCapture) {
            rlLinkageCaptureLayout.setVisibility(View.VISIBLE);
        } else {
            rlLinkageCaptureLayout.setVisibility(View.GONE);
        }
        if (isShowRecord) {
            rlLinkageRecordLayout.setVisibility(View.VISIBLE);
        } else {
            rlLinkageRecordLayout.setVisibility(View.GONE);
        }
        if (isShowFollow) {
            rlLinkageFollowLayout.setVisibility(View.VISIBLE);
        } else {
            rlLinkageFollowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLinkTypeActionEnable(HashMap<Integer, Boolean> map) {
        // Null means nothing to apply; an empty map turns every linkage switch off, and otherwise
        // keys 0, 1 and 2 set capture, record and follow, with unknown keys ignored.
        if (map == null) {
            return;
        }
        if (map.size() == 0) {
            stLinkageCapture.setChecked(false);
            stLinkageRecord.setChecked(false);
            stLinkageFollow.setChecked(false);
        }

        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            switch (entry.getKey()) {
                case 0:
                    stLinkageCapture.setChecked(entry.getValue());
                    break;
                case 1:
                    stLinkageRecord.setChecked(entry.getValue());
                    break;
                case 2:
                    stLinkageFollow.setChecked(entry.getValue());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 转换时间
     */
    public static String timeConversion(int time) {
        String strTime = "";
        if (time < 0) {
            time = 0;
        }
        if (time == 0) {
            strTime = BCLStringUtils.getString(R.string.p2pv3_dcm_instantly);
        } else if (time < 60) {
            strTime = time + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
        } else {
            // Worked examples: 45 gives 45 plus the second unit, 120 gives 2 plus the minute unit,
            // and 150 gives 2 minutes 30 seconds, since 150 / 60 = 2 and 150 % 60 = 30.
            int et = time % 60;
            if (et == 0) {
                strTime = time / 60 + BCLStringUtils.getString(R.string.p2pv3_dcm_min);
            } else {
                strTime = (time / 60) + BCLStringUtils.getString(R.string.p2pv3_dcm_min) + et + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
            }
        }

        return strTime;
    }
}
