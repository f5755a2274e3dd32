/*
 * Shows and edits one channel's alarm switch and its message settings (push mode, interval and
 * reminder plan) on a device found by hostId. Launch extras set hostId, channelNo, type and
 * whether the page runs in alter mode, where type is forced to 4 while the page is open. The
 * presenter loads data and reports back through the view callbacks, which keep the enable field,
 * the switch and the settings panel in step. Turning on an alarm of type 3 or -3 on an IP camera
 * asks for confirmation if the opposite type is already on. Leaving returns type, enable,
 * channelNo and push state to the caller.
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
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMOtherAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMOtherAlarmAndMessageSettingPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

public class P2PV3DCMOtherAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmView, View.OnClickListener {

    private static final int TYPE_INTEL_ALARM = 3;
    private static final int TYPE_ALTER_ALARM = -3;
    private P2PV3DCMOtherAlarmAndMessageSettingPresenter presenter;
    private RelativeLayout rlOpenState;
    private AssSwitchButton stOpenState;
    private LinearLayout scrollAlarmSet;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private String hostId;
    private int channelNo;
    private int enable;
    private int type;
    private boolean enableIntel;
    private AssAlertDialog assAlertDialog;
    /**
     * Value passed to setVideoPrase when an alter-mode page opens; VIDEO_PRASE_UNABLE is passed
     * when it closes.
     */
    private final int VIDEO_PRASE_ABLE = 1;
    private final int VIDEO_PRASE_UNABLE = 0;
    private boolean noticeEnabled;
    private ImageView ivMessageReceive;
    private ImageView ivMessageReceivePush;

    /**
     * LinearLayout：消息接收
     */
    private LinearLayout llMessageReceivePush;
    /**
     * LinearLayout：消息拉取
     */
    private LinearLayout llMessageReceive;

    private LinearLayout llMessageInterval;
    private LinearLayout llMessageMinder;
    private TextView tvPlanTimeState;
    private TextView tvMessageInterval;
    private TextView tvNoReceiveReminder;
    private AlarmEventEntity alarmEventConfig;
    private ViewGroup msgSettingViewGroup;
    private boolean isAlter;
    /**
     * These two values are compared with the resultCode of returning child pages, not with their
     * requestCode.
     */
    private static final int INTENT_TO_INTERVAL_SETTING = 0x33;
    private static final int INTENT_TO_REMINDER_RESULT = 0x34;
    private AlarmEnable alarmEnable;
    private int connectType;

    /**
     * Alarm list of the matching channel from the latest config result; it stays null until a
     * channel with this channelNo is found.
     */
    private List<AlarmEnable> mAlarmEnableList;

    /**
     * Cached alarm states from the caller, read only by isOtherOpen for the mutual-exclusion
     * check.
     */
    private ArrayList<AlarmEnable> alarmEnables;


    @Override
    protected void initVariables() {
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
                if (bundle.containsKey("isAlter")) {
                    isAlter = bundle.getBoolean("isAlter");
                }
                if (bundle.containsKey("alarmEnables")) {//取缓存，用于相互互斥
                    alarmEnables = (ArrayList<AlarmEnable>) bundle.getSerializable("alarmEnables");
                }
            }
        }
        // Alter mode uses type 4 for every presenter call while the page is open; gotoBack changes
        // it to -3 before returning the result.
        if (isAlter) {
            this.type = 4;
        }
        // The device lookup runs only if the presenter already exists when this method is called.
        if (presenter != null) {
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

    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMOtherAlarmAndMessageSettingPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_other_alarm_msg_setting;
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
        if (!AreaUtil.isSupportPermissionHelp()) {
            tvNoReceiveReminder.setVisibility(View.GONE);
        } else {
            String reminder = BCLStringUtils.getString(R.string.p2pv3_dcm_unable_receive_reminder);
            RichEditorUtil.getInstance(reminder).builder().setBackgroundColor(getResources().getColor(R.color.p2pv3_dcm_translucent)).setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement)).setUnderscore(reminder).setText(tvNoReceiveReminder);
        }
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            txtTitle.setText(presenter.getTitleString(type, isAlter));
            presenter.getAlarmEventConfig(this.type, this.channelNo);
            presenter.deviceFaceDiscernAbility(channelNo, type);
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo, isAlter);

            if (isAlter) {
                presenter.setVideoPrase(TDDataSDK.getInstance().getHostById(hostId), channelNo, VIDEO_PRASE_ABLE);
            } else {
                presenter.channelEnableGetConfig(TDDataSDK.getInstance().getHostById(hostId), channelNo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            gotoBack();
        } else if (id == R.id.ll_alarm_message_receive_push) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                // The true branch selects push delivery; the false branch below selects plain
                // message receiving. The icons update only when the presenter calls
                // setPushEnableState.
                presenter.onClickSetAlarmReceivePush( hostId,channelNo,true);//true 为接收推送 false为 接收消息
            }
        } else if (id == R.id.ll_alarm_message_receive) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush( hostId,channelNo,false);
            }
        } else if (id == R.id.ll_message_interval) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageInterval");
            // Both child pages get the current alarmEventConfig; an edited copy comes back through
            // onActivityResult.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageIntervalSettingActivity").withString("StrProductId", hostId).withInt("channelNo", channelNo).withSerializable("alarmEventConfig", alarmEventConfig).navigation(this, 0);
        } else if (id == R.id.ll_message_minder) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmMessageMinder");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMMessageReminderPlanActivity").withSerializable("alarmEventConfig", alarmEventConfig).withString("StrProductId", hostId).withInt("channelNo", channelNo).navigation(this, 0);
        } else if (id == R.id.rl_open_state) {
            if (presenter == null) {
                return;
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState", enable == 1 ? "Alarm open" : "Alarm close");
            Host host = TDDataSDK.getInstance().getHostById(hostId);
            // Blocks direct enabling only when all of these hold: the alarm type is 3 or -3, the
            // host is an IP camera, the switch is currently off, and the opposite type is on in
            // the cached list. Turning an alarm off never needs confirmation.
            if (alarmEnable != null && (alarmEnable.getType() == 3 || alarmEnable.getType() == -3) && host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !stOpenState.isChecked() && isOtherOpen(alarmEnable.getType())) {
                setAlterOrSmartAnalysisMutexHint();
                return;
            }

            // The switch is not flipped here. Only enable and the panel change now; the switch
            // follows in setChannelEnableSuccess or alterEnableStateResult, and
            // setChannelEnableFailure rolls enable back to the switch state.
            if (stOpenState.isChecked()) {
                enable = 0;
                scrollAlarmSet.setVisibility(View.GONE);
            } else {
                enable = 1;
                scrollAlarmSet.setVisibility(View.VISIBLE);
            }

            if (isAlter) {
                presenter.setAlterEnableState(this.type, this.enable, this.channelNo);
            } else {
                presenter.onClickSetOpenState(this.type, this.enable, this.channelNo);
            }
        } else if (id == R.id.tv_no_receive_reminder) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        }
    }

    /**
     * 判断与当前报警互斥的报警类型（智能分析/警戒）是否已开启
     *
     * @param alarmEnableType
     * @return
     */
    private boolean isOtherOpen(long alarmEnableType) {
        if (alarmEnables == null) return false;
        long type = 3;
        if (alarmEnableType == 3) {
            type = -3;
        } else if (alarmEnable.getType() != -3) {
            type = -1;
        }
        for (AlarmEnable alarmEnable : alarmEnables) {
            // The loop variable hides the alarmEnable field, so the comparison uses each cached
            // entry.
            if (alarmEnable == null) continue;
            if (alarmEnable.getType() == type && alarmEnable.getEnable() == 1) {
                return true;
            }
        }
        return false;
    }

    private void setAlterOrSmartAnalysisMutexHint() {
        // Alter mode shows the alter exclusion text; otherwise it shows the smart-analysis
        // exclusion text.
        String message = isAlter ? BCLStringUtils.getString(R.string.p2pv3_dcm_alter_exclude_tips) : BCLStringUtils.getString(R.string.p2pv3_dcm_smart_analysis_exclude_tips);
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Confirming does the same toggle and presenter call as the normal click path,
                // skipping the exclusion check.
                if (stOpenState.isChecked()) {
                    enable = 0;
                    scrollAlarmSet.setVisibility(View.GONE);
                } else {
                    enable = 1;
                    scrollAlarmSet.setVisibility(View.VISIBLE);
                }

                if (presenter != null) {
                    if (isAlter) {
                        presenter.setAlterEnableState(type, enable, channelNo);
                    } else {
                        presenter.onClickSetOpenState(type, enable, channelNo);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancel only closes the dialog, so enable, the switch and the panel stay
                // unchanged.
                assAlertDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips), message, BCLStringUtils.getString(R.string.p2pv3_dcm_update_cancle), BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_confirm));
        assAlertDialog.show();
    }

    @Override
    protected void onDetach() {
        if (presenter != null)
            presenter.onDetach();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPushEnableState(final boolean noticeEnabled) {
        // The flag is stored right away for gotoBack to return, while the icon swap is posted to
        // the UI thread because this callback may come from another thread.
        this.noticeEnabled = noticeEnabled;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noticeEnabled) {//true  代表已开启了推送消息。就是接收推送
                    ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_select);
                    ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_normal);
                } else {//false  接收消息
                    ivMessageReceive.setImageResource(R.drawable.p2pv3_dcm_push_select);
                    ivMessageReceivePush.setImageResource(R.drawable.p2pv3_dcm_push_normal);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void gotoBack() {
        // Turns video analysis off again, matching the VIDEO_PRASE_ABLE call in loadData.
        if (isAlter) {
            if (presenter != null) {
                presenter.setVideoPrase(TDDataSDK.getInstance().getHostById(hostId), channelNo, VIDEO_PRASE_UNABLE);
            }
        }
        if (isAlter) {
            // Reports -3 to the caller instead of the internal type 4 used while the page is open.
            this.type = -3;
        }
        Intent intent = new Intent();
        intent.putExtra("type", this.type);
        intent.putExtra("enable", enable);
        intent.putExtra("channelNo", channelNo);
        intent.putExtra("noticeEnabled", noticeEnabled);// 推送状态
        // -1 is Activity.RESULT_OK.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity eventEntity) {
        // A null entity is logged and ignored, so the last known config and interval text are
        // kept.
        if (eventEntity == null) {
            BCLLog.e("eventEntity == null");
            return;
        }
        this.alarmEventConfig = eventEntity;
        // Shows the interval as text through timeConversion, e.g. 90 seconds becomes one minute
        // and thirty seconds.
        String messageInterval = timeConversion(eventEntity.getEventInterval() );
        tvMessageInterval.setText(messageInterval);
        if (presenter != null)
            presenter.alertTimePlanState(eventEntity);
    }

    @Override
    public void showPlanTimeState(int planTime) {
        // 604800 秒 = 一周
        if (planTime >= 604800) {

            tvPlanTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
            return;
        }
        if (planTime <= 0) {
            tvPlanTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_all));
            return;
        }
        tvPlanTimeState.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_time_state_part));
    }

    @Override
    public void setChannelEnableSuccess(boolean enable) {
        // Success is the only place where the switch is set to match a change made in this page,
        // and enable follows it as 1 or 0.
        stOpenState.setChecked(enable);
        this.enable = enable ? 1 : 0;
    }

    @Override
    public void setChannelEnableFailure(int alarmType, int errorCode) {
        // Rolls enable and the panel back to the switch, which was not changed when the request
        // was sent.
        enable = stOpenState.isChecked() ? 1 : 0;
        scrollAlarmSet.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
        // Alarm types 1 to 4 each get their own failure toast with the error code appended; other
        // types only get the rollback. In alter mode type 4 uses the alter-specific text.
        if (alarmType == 1) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
        } else if (alarmType == 2) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");
        } else if (alarmType == 3) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
        } else if (alarmType == 4) {
            if (isAlter) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_warning_alarm_setfail) + "(" + errorCode + ")");
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
            }
        }
    }


    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_configuation_fail));
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> list) {
        // Each guard returns before the switch is touched, so the page keeps the enable state
        // passed in at launch.
        if (presenter == null) {
            BCLLog.e("presenter456 == null");
            return;
        }
        if (alarmEnable == null) {
            BCLLog.e("alarmEnable == null");
            return;
        }
        if (list == null || list.size() == 0) {
            BCLLog.e("channels == null || channels.size() == 0");
            return;
        }
        // Takes the alarm list of the first non-null channel whose number matches channelNo. If
        // none matches, mAlarmEnableList keeps any earlier value.
        for (Channel channel : list) {
            if (channel == null) continue;
            if (channel.getiNum() == this.channelNo) {
                mAlarmEnableList = channel.getLists();
                break;
            }
        }
        if (mAlarmEnableList != null) {
            for (AlarmEnable alarmEnable : mAlarmEnableList) {
                if (alarmEnable == null) {
                    continue;
                }
                // Matches on the launch entry's type, then replaces the field with the device's
                // entry so later mutual-exclusion checks use fresh data.
                if (alarmEnable.getType() == this.alarmEnable.getType()) {
                    this.enable = (int) alarmEnable.getEnable();
                    this.alarmEnable = alarmEnable;
                    break;
                }
            }
        }
        // Syncs the switch and panel to enable even when no matching entry was found, in which
        // case the launch value is shown.
        stOpenState.setChecked(this.enable == 1);

        if (this.enable == 1) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }

    }

    @Override
    public void alterEnableStateResult(int enable) {
        // Alter mode takes the device's reported state as the source of truth for the field, the
        // switch and the panel.
        this.enable = enable;
        stOpenState.setChecked(this.enable == 1);

        if (this.enable == 1) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child page closed without data, e.g. by the back key, leaves the current config
        // untouched.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        // Both child pages return the edited config under the same key, which is fed through
        // reloadAlarmEventConfig to refresh the interval and plan text.
        if (resultCode == INTENT_TO_INTERVAL_SETTING || resultCode == INTENT_TO_REMINDER_RESULT) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("alarmEventConfig")) {
                alarmEventConfig = (AlarmEventEntity) bundle.getSerializable("alarmEventConfig");
                reloadAlarmEventConfig(alarmEventConfig);
            }
        }
    }

    /**
     * Formats seconds as localized text. 0 gives the "instantly" string, 45 gives 45 seconds, and
     * 120 gives 2 minutes. 125 gives 2 minutes 5 seconds. Negative values fall into the under-60
     * branch and show as negative seconds.
     */
    public static String timeConversion(int sec) {
        if (sec == 0) {
            return BCLStringUtils.getString(R.string.p2pv3_dcm_instantly);
        } else if (sec < 60) {
            return sec + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
        } else if (sec % 60 == 0) {
            return sec / 60 + BCLStringUtils.getString(R.string.p2pv3_dcm_min);
        } else {
            int second = sec % 60;
            int minute = sec / 60;
            return minute + BCLStringUtils.getString(R.string.p2pv3_dcm_min) + second + BCLStringUtils.getString(R.string.p2pv3_dcm_second);
        }
    }

    /**
     * 人脸识别回调
     *
     * @param isSupport
     */
    @Override
    public void faceDiscernSuccess(boolean isSupport) {

        if (isSupport) {
            //设备支持，正常设置
            rlOpenState.setEnabled(false);
            stOpenState.setEnabled(false);
            stOpenState.setUnClickBg(this);
            if (presenter != null && enable == 0) {
                enable = 1;
                scrollAlarmSet.setVisibility(View.VISIBLE);
                // Uses the same alter or normal request path as a manual toggle, so the outcome
                // comes back through the usual success or failure callbacks.
                if (isAlter) {
                    presenter.setAlterEnableState(type, enable, channelNo);
                } else {
                    presenter.onClickSetOpenState(type, enable, channelNo);
                }
            }
        }
    }

}
