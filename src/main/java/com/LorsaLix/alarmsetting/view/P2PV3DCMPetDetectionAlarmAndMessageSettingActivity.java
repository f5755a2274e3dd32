/*
 * Screen for configuring a pet detection alarm on one device channel: turning it on or off, push
 * receipt, message interval and reminder plan, sensitivity, detection area and the capture, record
 * and follow linkage actions. Each user action becomes a presenter request, and the presenter
 * reports back through the view callbacks here, which update the switches, the seek bar and the
 * visibility of the settings section. The switches are not flipped on tap; they change only when a
 * callback such as setChannelEnableSuccess or updateLinkTypeActionEnable reports the device state.
 * The fields enable, type and noticeEnabled are returned to the caller in gotoBack.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMPetDetectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGIPetDetectionCapBean;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.CLOptimalSensitivityMarkerView;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 宠物检测告警设置界面
 */

public class P2PV3DCMPetDetectionAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMPetDetectionAlarmAndMessageSettingContract.PetDetectionAlarmView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * 1 when the alarm is on and 0 when off; kept in step with stOpenState by the success
     * callbacks and returned by gotoBack.
     */
    private int enable;
    /**
     * When isMutex is true, turning the alarm on first shows a confirmation dialog;
     * setChannelEnableSuccess clears it, so later turn-ons skip the dialog.
     */
    private boolean enableIntel, isMutex, noticeEnabled;
    /**
     * Alarm type from the launching intent; sent with open-state and config requests and returned
     * unchanged in gotoBack.
     */
    private int type;
    /**
     * Event config passed to the interval and reminder screens and replaced by the copy they
     * return.
     */
    private AlarmEventEntity alarmEventConfig;
    private P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter presenter;
    private String hostId;
    private int channelNo;
    private AlarmEnable alarmEnable;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private LinearLayout llMessageReceivePush, llMessageReceive, llMessageInterval, llMessageMinder, scrollAlarmSet, llAlarmDefenseArea;
    private ImageView ivMessageReceive, ivMessageReceivePush;
    private TextView tvMessageInterval, tvPlanTimeState, tvAlertTimeState, tvNoReceiveReminder;
    private ViewGroup msgSettingViewGroup;
    private SeekBar seekbarSensitivity;
    private TextView txtSensitivity;
    /**
     * Last sensitivity the device reported or accepted; setSensitivityFailure restores the seek
     * bar to it, and 0 is treated as no known value.
     */
    private int deviceSensitivity;

    /**
     * Only one dialog is kept; a new one dismisses the previous one before it is built.
     */
    private AssCustomDialog customDialog;

    private int connectType;
    private RelativeLayout rlOpenState,rlLinkageCapture,rlLinkageRecord,rlLinkageFollow,rlLinkageCaptureLayout,rlLinkageRecordLayout,rlLinkageFollowLayout;
    private AssSwitchButton stOpenState,stLinkageCapture,stLinkageRecord,stLinkageFollow;
    /**
     * These three codes are compared with the result code in onActivityResult, not the request
     * code, since every screen opened here is launched with request code 0.
     */
    private static final int INTENT_TO_INTERVAL_SETTING = 51;
    private static final int INTENT_TO_REMINDER_RESULT = 52;
    private static final int INTENT_TO_DETECT_AREA_RESULT = 53;

    @Override
    protected void initVariables() {
        // Each extra is read only when its key is present, so a missing key leaves the default: 0,
        // false or null.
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
                if(bundle.containsKey("connectType")){
                    connectType = bundle.getInt("connectType");
                }

            }
        }

        // presenter is null until initPresenter has run, and then the device lookup is skipped.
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

        // The activity is passed here as the SeekBar listener; no other call in this class
        // registers it.
        CLOptimalSensitivityMarkerView.attachToSeekBar(seekbarSensitivity, this);

    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMPetDetectionAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_pet_detection_alarm_msg_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlOpenState = (RelativeLayout) findViewById(R.id.rl_open_state);
        stOpenState = (AssSwitchButton) findViewById(R.id.st_open_state);
        scrollAlarmSet = (LinearLayout) findViewById(R.id.ll_alarm_set);

        llBack = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtTitle = (TextView) findViewById(R.id.tv_tb_title);

        msgSettingViewGroup = (ViewGroup) findViewById(R.id.rl_msg_setting);
        llMessageReceivePush = (LinearLayout) findViewById(R.id.ll_alarm_message_receive_push);
        llMessageReceive = (LinearLayout) findViewById(R.id.ll_alarm_message_receive);
        ivMessageReceive = (ImageView) findViewById(R.id.img_alarm_message_receive);
        ivMessageReceivePush = (ImageView) findViewById(R.id.img_alarm_message_receive_push);
        llMessageInterval = (LinearLayout) findViewById(R.id.ll_message_interval);
        llMessageMinder = (LinearLayout) findViewById(R.id.ll_message_minder);
        tvPlanTimeState = (TextView) findViewById(R.id.tv_plan_time_state);
        tvMessageInterval = (TextView) findViewById(R.id.tv_message_interval);
        tvNoReceiveReminder = (TextView) findViewById(R.id.tv_no_receive_reminder);
        // The reminder link is shown only where permission help is supported; otherwise it is
        // hidden, so its click listener can't fire.
        if(AreaUtil.isSupportPermissionHelp()){
            String reminder = BCLStringUtils.getString(R.string.p2pv3_dcm_unable_receive_reminder);
            RichEditorUtil richEditorUtil = RichEditorUtil.getInstance(reminder);
            richEditorUtil.builder().setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_translucent))
                    .setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement))
                    .setUnderscore(reminder)
                    .setText(tvNoReceiveReminder);
        }else{
            tvNoReceiveReminder.setVisibility(View.GONE);
        }

        llAlarmDefenseArea = (LinearLayout) findViewById(R.id.ll_alarm_defense_area);

        rlLinkageCaptureLayout= (RelativeLayout) findViewById(R.id.rl_linkage_capture_layout);
        rlLinkageCapture = (RelativeLayout) findViewById(R.id.rl_linkage_capture);
        stLinkageCapture = (AssSwitchButton) findViewById(R.id.st_linkage_capture);
        rlLinkageRecordLayout= (RelativeLayout) findViewById(R.id.rl_linkage_record_layout);
        rlLinkageRecord = (RelativeLayout) findViewById(R.id.rl_linkage_record);
        stLinkageRecord = (AssSwitchButton) findViewById(R.id.st_linkage_record);
        rlLinkageFollowLayout= (RelativeLayout) findViewById(R.id.rl_linkage_follow_layout);
        rlLinkageFollow = (RelativeLayout) findViewById(R.id.rl_linkage_follow);
        stLinkageFollow= (AssSwitchButton) findViewById(R.id.st_linkage_follow);

        seekbarSensitivity = (SeekBar) findViewById(R.id.seekbar_sensitivity);
        txtSensitivity = (TextView) findViewById(R.id.txt_sensitivity);

    }

    @Override
    protected void loadData() {
        // Four independent requests; their results arrive later through the view callbacks below,
        // in no order the screen relies on.
        if (null != presenter) {
            txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_petdetection));
            presenter.getAlarmEventConfig(type, channelNo);
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
            presenter.getPetDetectionAlarmState(channelNo);//获取宠物检测状态
            presenter.getPetDetectionLinkType(channelNo); //获取宠物关联联动设置
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btn_tb_left) {
            gotoBack();

        } else if (id == R.id.ll_alarm_message_receive_push) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if (null != presenter) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }

        } else if (id == R.id.ll_alarm_message_receive) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (null != presenter) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }

        } else if (id == R.id.ll_message_interval) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageInterval");
            // Opened with request code 0; the returned config is taken in onActivityResult by
            // result code.
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity")
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .navigation(this, 0);

        } else if (id == R.id.ll_message_minder) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageMinder");
            ARouter.getInstance()
                    .build("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity")
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .navigation(this, 0);

        }else if(id==R.id.rl_open_state){
          // An unchecked switch means the user wants to turn the alarm on, which goes through
          // checkIsSupportDirectOpen; turning it off goes straight to setOpenState.
          if(!stOpenState.isChecked()){
              checkIsSupportDirectOpen();
          }else{
              setOpenState();
          }
        }else if (id == R.id.tv_no_receive_reminder) {
            //跳转至权限帮助
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            ARouter.getInstance()
                    .build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity")
                    .navigation();
        } else if (id == R.id.ll_alarm_defense_area) {
            if (null == presenter) {
                return;
            }
            // The presenter's capability bean is sent as a JSON string; when the area screen
            // returns INTENT_TO_DETECT_AREA_RESULT, the pet detection state is fetched again.
            ARouter.getInstance()
                    .build("/ixmedex/AMPetAlarmDetectAreaController")
                    .withString("PetDetectionCapBeanString",new Gson().toJson(presenter.getPetDetectionCapBean()))
                    .withString("StrProductId", hostId)
                    .withInt("ChannelNum",channelNo)
                    .navigation(this,0);
        }
        else if(id==R.id.rl_linkage_capture){
            // The event label and the requested value both use the inverse of the current switch,
            // which is the state after the toggle; keys 0, 1 and 2 stand for capture, record and
            // follow, as in updateLinkTypeActionEnable.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageCapture", !stLinkageCapture.isChecked()?"Linkage Capture open" : "Linkage Capture close");
            onClickSetLinkTypeSwitch(0,!stLinkageCapture.isChecked());
        }else if(id==R.id.rl_linkage_record){
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageRecord", !stLinkageRecord.isChecked()?"Linkage Record open" : "Linkage Record close");
            onClickSetLinkTypeSwitch(1,!stLinkageRecord.isChecked());
        }else if(id==R.id.rl_linkage_follow){
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageFollow", !stLinkageFollow.isChecked()?"Linkage Follow open" : "Linkage Follow close");
            onClickSetLinkTypeSwitch(2,!stLinkageFollow.isChecked());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Runs for every change, including setProgress calls from the callbacks, so the number
        // always matches the bar.
        txtSensitivity.setText(String.valueOf(i));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // The request is sent only when the user releases the thumb, so dragging sends one request
        // rather than one per step.
        if (null != presenter) {
            int sensitivity = seekBar.getProgress();
            presenter.onClickSetSensitivity(sensitivity, channelNo);//设置宠物检测灵敏度
        }
    }

    /**
     * 设置宠物告警联动
     */
    private void onClickSetLinkTypeSwitch(int type,boolean enable){
        // The map holds the current state of all three switches, and then the touched key is
        // overwritten, so the presenter always gets all three keys. Example: capture on, record
        // off, follow off, and a tap on record gives {0:true, 1:true, 2:false}.
        HashMap<Integer,Boolean> map = new HashMap<>();
        map.put(0,stLinkageCapture.isChecked());
        map.put(1,stLinkageRecord.isChecked());
        map.put(2,stLinkageFollow.isChecked());
        map.put(type,enable);
        if (null != presenter) {
            presenter.setPetDetectionLinkTypeActionEnable(channelNo,map);
        }
    }

    @Override
    public void showMutexUserNoticeDialog() {
        // An open dialog is dismissed first so repeated calls don't stack dialogs.
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        ((TextView) customDialog.findViewById(R.id.title))
                .setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_exclude_tips));
        ((TextView) customDialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no request is sent and the switch keeps its
                // state.
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });
        TextView ok = ((TextView) customDialog.findViewById(R.id.dialog_ok));
        ok.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != customDialog && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                // Confirming sends the enable request after the dialog closes.
                setOpenState();
            }
        });

        customDialog.show();
    }

    /**
     * 直接开关告警
     */
    private void setOpenState(){
        // The value sent is the target state: 0 when the switch is checked, to turn it off, and 1
        // when unchecked, to turn it on. The switch itself is updated only by
        // setChannelEnableSuccess.
        if (null != presenter) {
            if(stOpenState.isChecked()){
                presenter.onClickSetOpenState(type, 0,channelNo);
            }else{
                presenter.onClickSetOpenState(type, 1,channelNo);
            }
        }
    }

    private void checkIsSupportDirectOpen(){
        // The open statistic is recorded before the check request and the close one after it; both
        // send the same target value that setOpenState would.
        if (null != presenter) {
            if(stOpenState.isChecked()){
                presenter.checkIsSupportDirectOpen(type, 0,channelNo);
                StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "close FaceRecognition alarm");
            }else{
                StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmConfig", "open FaceRecognition alarm");
                presenter.checkIsSupportDirectOpen(type, 1,channelNo);
            }
        }
    }

    @Override
    public void appLocalCheck() {
        // Only turning on with isMutex set needs the confirmation dialog; every other case sends
        // the request at once.
        if (!stOpenState.isChecked()) {
            if (isMutex) {
                showMutexUserNoticeDialog();
            } else {
                setOpenState();
            }
        } else {
            setOpenState();
        }
    }

    @Override
    protected void onDetach() {
        // Lets the presenter release its link to this view when the activity detaches.
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public void showMessage(String str) {
        // Empty or null messages are ignored, so callers may pass the result of a failed lookup
        // without a check.
        if(!TextUtils.isEmpty(str)){
            ToastUtils.showShort(str);
        }
    }

    @Override
    public void setPushEnableState(final boolean noticeEnabled) {
        // The flag is stored at once on the calling thread so gotoBack returns it even before the
        // icon update runs; the icons are then swapped on the UI thread, so this may be called
        // from any thread.
        this.noticeEnabled = noticeEnabled;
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
        // The back key goes through gotoBack so the caller always gets the result intent; other
        // keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void gotoBack() {
        // The caller receives the alarm type, enable as 1 or 0, and the push flag with RESULT_OK,
        // whichever way the screen is left.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("enable", enable);
        intent.putExtra("noticeEnabled", noticeEnabled);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity eventEntity) {
        // A null entity is logged and ignored, keeping the previous config and interval text.
        if (null == eventEntity) {
            BCLLog.e("eventEntity == null");
            return;
        }
        this.alarmEventConfig = eventEntity;

        // The interval in seconds is shown as text by timeConversion, for example 90 as one minute
        // and thirty seconds.
        tvMessageInterval.setText(timeConversion(eventEntity.getEventInterval()));

    }

    @Override
    public void setChannelEnableSuccess(boolean enabled) {
        stOpenState.setChecked(enabled);
        this.enable = enabled ? 1 : 0;
        // After a confirmed change no confirmation dialog is needed again on this screen.
        isMutex = false;
        // The detailed settings section is visible only while the alarm is enabled.
        if (enabled) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChannelEnableFailure(int code, int type) {
        // The code and type are not used; every failure shows the same message and leaves the
        // switch unchanged.
        showMessage(BCLStringUtils.getString(R.string.p2pv3_alarm_set_pet_detection_failed));
    }

    @Override
    public void channelEnableGetConfigError() {
        showMessage(BCLStringUtils.getString(R.string.p2pv3_alarm_get_pet_detection_failed));
        // With no known state, the settings section is hidden so no setting can be changed against
        // an unknown state.
        scrollAlarmSet.setVisibility(View.GONE);
    }

    @Override
    public void setSensitivityFailure(int code) {
        // Code -1 also moves the bar back to the last confirmed value, which updates the number
        // through onProgressChanged; both branches show the same failure message.
        if (code == -1) {
            // 恢复为设备当前的灵敏度
            if (0 != deviceSensitivity) {
                seekbarSensitivity.setProgress(deviceSensitivity);
            }
            showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_failed));
        } else {
            showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_failed));
        }
    }

    @Override
    public void setSensitivitySuccess(int sensitivity) {
        // The accepted value becomes the new baseline for a later rollback.
        deviceSensitivity = sensitivity;
        showMessage(BCLStringUtils.getString(R.string.p2pv3_dcm_mtu_save_success));
    }

    @Override
    public void onPetDetectionAlarmStateSuccess(CGIPetDetectionCapBean cgiPetDetectionCapBean) {
        // A null bean leaves the screen as it is.
        if(cgiPetDetectionCapBean==null){
            return;
        }
        enable = cgiPetDetectionCapBean.isEnabled() ? 1 : 0;
        stOpenState.setChecked(enable == 1);
        if (enable == 1) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }

        // The reported sensitivity also becomes the rollback baseline used by
        // setSensitivityFailure.
        deviceSensitivity = cgiPetDetectionCapBean.getSensitivity();
        txtSensitivity.setText(deviceSensitivity + "");
        seekbarSensitivity.setProgress(deviceSensitivity);
    }

    @Override
    public void updateLinkTypeShow(boolean sapture,boolean recoding,boolean cruise){
        // Each flag shows or hides only its own linkage row, so a device can offer any mix of the
        // three.
        if(sapture){
            rlLinkageCaptureLayout.setVisibility(View.VISIBLE);
        }else{
            rlLinkageCaptureLayout.setVisibility(View.GONE);
        }

        if(recoding){
            rlLinkageRecordLayout.setVisibility(View.VISIBLE);
        }else{
            rlLinkageRecordLayout.setVisibility(View.GONE);
        }

        if(cruise){
            rlLinkageFollowLayout.setVisibility(View.VISIBLE);
        }else{
            rlLinkageFollowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLinkTypeActionEnable(HashMap<Integer,Boolean> map){
        // A null map changes nothing, while an empty map turns all three switches off.
        if(map==null){
            return;
        }
        if(map.size()==0){
            stLinkageCapture.setChecked(false);
            stLinkageRecord.setChecked(false);
            stLinkageFollow.setChecked(false);
        }else{
            // Only keys present in the map are applied; a missing key keeps its switch, and keys
            // other than 0, 1 and 2 are ignored.
            for(Map.Entry<Integer,Boolean> entry:map.entrySet()){
                switch (entry.getKey()){
                    case 0:
                        stLinkageCapture.setChecked(entry.getValue());
                        break;
                    case 1:
                        stLinkageRecord.setChecked(entry.getValue());
                        break;
                    case 2:
                        stLinkageFollow.setChecked(entry.getValue());
                        break;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screens that close without returning data are ignored.
        if (null == data) {
            BCLLog.e("data == null");
            return;
        }
        switch (resultCode) {
            case INTENT_TO_INTERVAL_SETTING:
            case INTENT_TO_REMINDER_RESULT:
                Bundle bundle = data.getExtras();
                // Interval and reminder results are handled the same way: the returned config
                // replaces the local one and the interval text is refreshed.
                if (bundle.containsKey("alarmEventConfig")) {
                    alarmEventConfig = (AlarmEventEntity) bundle.getSerializable("alarmEventConfig");
                    reloadAlarmEventConfig(alarmEventConfig);
                }
                break;
            case INTENT_TO_DETECT_AREA_RESULT:
                //刷新宠物告警区域检测状态
                if (null != presenter) {
                    presenter.getPetDetectionAlarmState(channelNo); //获取宠物检测告警状态
                }
                break;

        }
    }

    /**
     * Formats a count of seconds as text with the localized units. Examples: 0 gives the
     * "instantly" string, 45 gives 45 seconds, 120 gives 2 minutes, 125 gives 2 minutes 5 seconds.
     */
    public static String timeConversion(int second) {

        // Negative input is clamped to 0 and so is shown as instantly.
        if (second < 0) {
            second = 0;
        }
        String resultStr;

        if (second == 0) {
            resultStr = BCLStringUtils.getString(R.string.p2pv3_dcm_instantly);
        } else if (second < 60) {
            StringBuilder sb = new StringBuilder();
            sb.append(second).append(BCLStringUtils.getString(R.string.p2pv3_dcm_second));
            resultStr = sb.toString();
        } else {
            // m is the remaining seconds and n the whole minutes; for 125, n is 2 and m is 5.
            int m = second % 60;
            int n = second / 60;
            StringBuilder timeSb = new StringBuilder();
            // The seconds part is left out when the time is whole minutes, so 120 is shown as 2
            // minutes, not 2 minutes 0 seconds.
            if (m == 0) {
                timeSb.append(n).append(BCLStringUtils.getString(R.string.p2pv3_dcm_min));
            } else {
                timeSb.append(n).append(BCLStringUtils.getString(R.string.p2pv3_dcm_min))
                        .append(m).append(BCLStringUtils.getString(R.string.p2pv3_dcm_second));
            }
            resultStr = timeSb.toString();
        }

        return resultStr;
    }

}
