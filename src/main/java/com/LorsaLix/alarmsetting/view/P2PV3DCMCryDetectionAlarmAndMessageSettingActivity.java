/*
 * Screen for switching cry-detection alarms on or off for one device channel and for its alarm
 * message settings. It reads the device id, channel, alarm type, enable state and mutex flag from
 * the launch extras. It then asks the presenter for the event config, the push-notice state and
 * the current alarm state. Presenter callbacks update the switch, the settings section and the
 * labels. The interval and reminder screens send an updated event config back through
 * onActivityResult, and leaving the screen returns type, enable, channelNo and noticeEnabled to
 * the caller.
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
import com.LorsaLix.alarmsetting.contract.P2PV3DCMCryDetectionAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMCryDetectionAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.CGICarDetectionCapBean;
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

/**
 * Acts as the view for its presenter and as the single click listener for every clickable row on
 * the screen.
 */
public class P2PV3DCMCryDetectionAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMCryDetectionAlarmAndMessageSettingContract.CryDetectionAlarmView , View.OnClickListener {

    private P2PV3DCMCryDetectionAlarmAndMessageSettingPresenter presenter;

    private RelativeLayout rlOpenState, llBack;
    private AssSwitchButton stOpenState;
    private ViewGroup msgSettingViewGroup;
    private LinearLayout scrollAlarmSet, llMessageReceivePush, llMessageReceive, llMessageInterval, llMessageMinder;
    private ImageView ivMessageReceive, ivMessageReceivePush ;
    private TextView txtTitle, tvAlertTimeState, tvPlanTimeState, tvMessageInterval, tvNoReceiveReminder;

    private String hostId;
    /**
     * enable holds the alarm state as 1 or 0 so it can go to the presenter and back to the caller;
     * it is kept in step with the switch by the success, failure and state callbacks.
     */
    private int type, enable, channelNo , connectType;
    /**
     * isMutex comes from the launch extras and is cleared after a successful enable, so the
     * conflict dialog appears at most once per successful change. noticeEnabled mirrors the last
     * push state reported by the presenter.
     */
    private boolean enableIntel, isMutex ,noticeEnabled;
    /**
     * Only passed through to the presenter when the notice list is requested.
     */
    private AlarmEnable alarmEnable;
    private AssCustomDialog customDialog;
    /**
     * Cached event config, null until the presenter or a child screen supplies one; it is
     * forwarded to the interval and reminder screens.
     */
    private AlarmEventEntity alarmEventConfig;
    /**
     * These are compared with the result code, not the request code, because both child screens
     * are started with request code 0.
     */
    private static final int INTENT_TO_INTERVAL_SETTING = 0x33;
    private static final int INTENT_TO_REMINDER_RESULT = 0x34;

    @Override
    protected void initVariables() {

        // Each extra is read only when its key is present, so a missing key leaves the field at 0,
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

                if (bundle.containsKey("connectType")) {
                    connectType = bundle.getInt("connectType");
                }
            }
        }
        // The device lookup runs only if initPresenter has already created the presenter.
        if (presenter != null) {
            presenter.getEasyDevice(hostId);
        }
    }

    @Override
    protected void addListener() {
        // All rows share onClick, which branches on the view id.
        llBack.setOnClickListener(this);
        llMessageInterval.setOnClickListener(this);
        llMessageMinder.setOnClickListener(this);
        llMessageReceivePush.setOnClickListener(this);
        llMessageReceive.setOnClickListener(this);
        rlOpenState.setOnClickListener(this);
        tvNoReceiveReminder.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMCryDetectionAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_crydetection_alarm_msg_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlOpenState = findViewById(R.id.rl_open_state);
        stOpenState = findViewById(R.id.st_open_state);
        scrollAlarmSet = findViewById(R.id.ll_alarm_set);
        llBack = findViewById(R.id.btn_tb_left);
        txtTitle = findViewById(R.id.tv_tb_title);
        msgSettingViewGroup = findViewById(R.id.rl_msg_setting);
        llMessageReceivePush = findViewById(R.id.ll_alarm_message_receive_push);
        llMessageReceive = findViewById(R.id.ll_alarm_message_receive);
        ivMessageReceive = findViewById(R.id.img_alarm_message_receive);
        ivMessageReceivePush = findViewById(R.id.img_alarm_message_receive_push);
        llMessageInterval = findViewById(R.id.ll_message_interval);
        llMessageMinder = findViewById(R.id.ll_message_minder);
        tvPlanTimeState = findViewById(R.id.tv_plan_time_state);
        tvMessageInterval = findViewById(R.id.tv_message_interval);
        tvNoReceiveReminder = findViewById(R.id.tv_no_receive_reminder);


        // The "unable to receive" link is styled only where AreaUtil reports support. Elsewhere it
        // is hidden, so its click branch cannot be reached.
        if (AreaUtil.isSupportPermissionHelp()) {
            String content = BCLStringUtils.getString(R.string.p2pv3_dcm_unable_receive_reminder);
            RichEditorUtil.getInstance(content).builder().setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_translucent))
                    .setForegroundColor(ThemeUtils.getThemeColor(this , R.attr.Color_agreement)).setUnderscore(content).setText(tvNoReceiveReminder);
        }else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // When there is no presenter, the whole block is skipped, including the title. The three
        // requests answer through view callbacks such as reloadAlarmEventConfig,
        // setPushEnableState and onCryDetectionAlarmStateSuccess.
        if (presenter != null) {
            txtTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_crydetection));
            //消息间隔
            presenter.getAlarmEventConfig(type, channelNo);
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo);
            presenter.getCryDetectionAlarmState(channelNo);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            gotoBack();
        } else if (id == R.id.ll_alarm_message_receive_push) {// 接收消息推送
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                // The choice is sent to the presenter. The two option images change only when
                // setPushEnableState reports back.
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }

        } else if (id == R.id.ll_alarm_message_receive) {// 不接收消息推送
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }

        } else if (id == R.id.ll_message_interval) {
            // 报警消息间隔。
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageInterval");
            // The current config is handed over so the child screen can edit it. The edited config
            // returns through onActivityResult.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity")
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .navigation(this, 0);
        } else if (id == R.id.ll_message_minder) {// 消息提醒计划配置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageMinder");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity")
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .navigation(this, 0);
        } else if (id == R.id.rl_open_state) {
            // When the switch is off, turning it on goes through the presenter's direct-open check
            // first. When it is on, turning it off is applied at once through setOpenState.
            if (!stOpenState.isChecked()) {
                checkIsSupportDirectOpen();
            }else {
                setOpenState();
            }
        }else if (id == R.id.tv_no_receive_reminder) {//无法接受消息
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            // Started without a request code, so no result comes back here.
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        }
    }

    /**
     * Sends the target state to the presenter: 1 when the switch is unchecked, 0 when it is
     * checked.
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
     * 提示用户互斥的报警功能冲突，确认后开启本功能
     */
    @Override
    public void showMutexUserNoticeDialog() {
        // Any open dialog is dismissed first, so customDialog only ever refers to the dialog on
        // screen.
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
        customDialog = new AssCustomDialog(this, R.layout.dialog_ass_alert);
        TextView titleView = customDialog.findViewById(R.id.title);
        String tips = BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_exclude_tips);
        titleView.setText(tips);
        TextView cancelView = customDialog.findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, leaving the switch and enable unchanged.
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        });

        TextView OKView = customDialog.findViewById(R.id.dialog_ok);
        OKView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_settingrecord_open));
        OKView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
                // Confirming the conflict goes on with the same toggle that was requested.
                setOpenState();
            }
        });
        customDialog.show();
    }

    /**
     * Inverts the current switch state without touching the switch itself. The switch changes only
     * in setChannelEnableSuccess, so the section is shown or hidden ahead of the device's reply.
     * Example: switch checked gives enable 0, the section is hidden, and the presenter is asked to
     * disable.
     */
    private void setOpenState(){
        if (stOpenState.isChecked()) {
            enable = 0;
            scrollAlarmSet.setVisibility(View.GONE);
        } else {
            enable = 1;
            scrollAlarmSet.setVisibility(View.VISIBLE);
        }
        if (presenter != null) {
            presenter.onClickSetOpenState(type, enable, channelNo);
        }
    }

    /**
     * 同时开启互斥的的报警类，产生规则冲突
     */
    @Override
    public void appLocalCheck() {
        // The conflict dialog is shown only when enabling with isMutex set. Disabling, or enabling
        // without a conflict, applies the change directly.
        if (!stOpenState.isChecked() && isMutex) {
            showMutexUserNoticeDialog();
        } else {
            setOpenState();
        }
    }

    @Override
    protected void onDetach() {
        if (null != presenter) {
            presenter.onDetach();
        }
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    @Override
    public void setPushEnableState(final boolean noticeEnabled) {
        // The field is stored at once on the calling thread. The images are swapped on the UI
        // thread, because this callback may arrive from another thread.
        this.noticeEnabled = noticeEnabled;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The "select" image marks the chosen option and the other row gets the "normal"
                // image, so exactly one of the two looks selected.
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


    /**
     * 点击控制器的返回键
     */
    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // The hardware back key goes through gotoBack so the result extras are set. Returning true
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void gotoBack() {
        // Always returns RESULT_OK with the latest values, even if nothing changed, so the caller
        // can refresh its own copy.
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("enable", enable);
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("noticeEnabled", noticeEnabled);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 重新加载
     */
    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity eventEntity) {
        // A null entity is logged and ignored, keeping the previous config and interval label.
        if (null == eventEntity) {
            BCLLog.e("eventEntity == null");
            return;
        }
        this.alarmEventConfig = eventEntity;
        //消息间隔
        String timeUnit = timeConversion(eventEntity.getEventInterval());
        tvMessageInterval.setText(timeUnit);
    }

    @Override
    public void setChannelEnableSuccess(boolean isOpen) {
        // The switch now shows the confirmed state, and the section visibility follows it.
        stOpenState.setChecked(isOpen);
        enable = isOpen ? 1 : 0;
        if (isOpen){
            scrollAlarmSet.setVisibility(View.VISIBLE);
        }else{
            scrollAlarmSet.setVisibility(View.GONE);
        }
        // Once the device accepts a change, later toggles skip the conflict dialog.
        isMutex = false;
    }

    @Override
    public void setChannelEnableFailure(int errorID, int rspCode) {
        // Rolls enable and the section back to the switch state, which setOpenState did not
        // change, undoing the early visibility change.
        enable = stOpenState.isChecked() ? 1 : 0;
        scrollAlarmSet.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
        String message = BCLStringUtils.getString(R.string.p2pv3_alarm_set_cry_detection_failed);
        showMessage(message);
    }

    @Override
    public void channelEnableGetConfigError() {
        String message = BCLStringUtils.getString(R.string.p2pv3_alarm_get_cry_detection_failed);
        showMessage(message);
    }

    @Override
    public void onCryDetectionAlarmStateSuccess(CGICarDetectionCapBean cryDetectionCapBean) {
        // A null answer leaves the switch and enable as they were.
        if (null == cryDetectionCapBean) return;
        // The device's enabled flag becomes 1 or 0, and the switch and section follow it.
        enable = cryDetectionCapBean.isEnabled() ? 1 : 0;
        stOpenState.setChecked(enable == 1);
        if (enable == 1) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes without setting a result delivers null data, so nothing
        // changes.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        if (resultCode == INTENT_TO_INTERVAL_SETTING || resultCode == INTENT_TO_REMINDER_RESULT) {
            Bundle bundle = data.getExtras();
            // Only a returned alarmEventConfig replaces the cache and refreshes the interval
            // label.
            if (bundle.containsKey("alarmEventConfig")) {
                AlarmEventEntity alarmEventConfig = (AlarmEventEntity) bundle.getSerializable("alarmEventConfig");
                this.alarmEventConfig = alarmEventConfig;
                reloadAlarmEventConfig(alarmEventConfig);
            }
        }
    }

    /**
     * @param eventInterval:单位秒
     */
    public static String timeConversion(int eventInterval) {
        String interval;
        eventInterval = eventInterval < 0 ? 0 : eventInterval;
        if (eventInterval == 0) {
            interval = BCLStringUtils.getString(R.string.p2pv3_dcm_instantly);
        } else if (eventInterval < 60) {
            interval = eventInterval + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
        } else {
            // The leftover seconds decide the format. Example: 120 leaves 0, giving 2 plus the
            // minute text. 150 leaves 30, giving 2 plus the minute text, then 30 plus the second
            // text.
            int second = eventInterval % 60;
            if (second == 0) {
                interval = eventInterval / 60 + BCLStringUtils.getString(R.string.p2pv3_dcm_min);
            } else {
                interval = eventInterval / 60 + BCLStringUtils.getString(R.string.p2pv3_dcm_min) + second + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
            }
        }
        return interval;
    }
}
