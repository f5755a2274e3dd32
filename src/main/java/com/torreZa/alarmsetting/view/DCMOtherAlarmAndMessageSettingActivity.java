/*
 * Screen for turning one alarm type on one device channel on or off, and for setting how its
 * messages are delivered. Launch extras set the host id, channel, type and mode flags. loadData
 * then asks the presenter for the event config, the push-notice state, the channel enable state
 * and face-recognition ability, and the presenter's callbacks update the switch, the settings
 * section and the interval text. Tapping the open-state row sends the inverse of the switch to the
 * presenter, after an exclusion check between intelligent-analysis and warning alarms. The shared
 * `enable` and `noticeEnabled` fields are returned to the caller when gotoBack finishes the
 * screen.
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
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.LorsaLix.alarmsetting.contract.P2PV3DCMOtherAlarmAndMessageSettingContract;
import com.LorsaLix.alarmsetting.presenter.P2PV3DCMOtherAlarmAndMessageSettingPresenter;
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

/**
 * Acts as the presenter's view: the presenter reports results through the callback methods, and
 * this class sends user actions to it.
 */
public class DCMOtherAlarmAndMessageSettingActivity extends BaseActivity implements P2PV3DCMOtherAlarmAndMessageSettingContract.OtherAlarmView,
        View.OnClickListener {

    /**
     * Alarm-type codes compared with AlarmEnable.getType() to find the opposing alarm in the
     * exclusion check; the warning code is also what gotoBack reports as the result type in
     * warning mode.
     */
    private static final int TYPE_ALTER_ALARM = -3;
    private static final int TYPE_INTEL_ALARM = 3;

    /**
     * Passed as the last argument of setVideoPrase: the enabling value is sent when the screen
     * loads in warning mode, and the disabling value when it is left.
     */
    private final int VIDEO_PRASE_ABLE = 1; // 布防标识
    private final int VIDEO_PRASE_UNABLE = 0; // 撤防标识

    private int channelNo; // 通道号
    /**
     * 1 means the alarm is on and 0 means off; it starts from the bundle, changes on taps and
     * presenter callbacks, and is returned in the result intent.
     */
    private int enable;
    /**
     * Alarm type sent to the presenter; warning mode forces it to 4 while the screen is open.
     */
    private int type;
    private String hostId;
    /**
     * Last push state reported through setPushEnableState; it is returned to the caller and starts
     * false.
     */
    private boolean noticeEnabled;
    private boolean isAlter; // 是否是预警报警
    private boolean enableIntel; // 是否打开默认智能分析
    private P2PV3DCMOtherAlarmAndMessageSettingPresenter presenter;
    private ImageView ivMessageReceive;
    private ImageView ivMessageReceivePush;
    private LinearLayout llMessageReceivePush;
    private LinearLayout llMessageReceive;
    private LinearLayout llMessageInterval;
    private LinearLayout scrollAlarmSet;
    private RelativeLayout rlOpenState;
    private ViewGroup msgSettingViewGroup;
    /**
     * Enable entries from the caller; only isOtherOpen reads them, and a null list means no
     * conflict.
     */
    private ArrayList<AlarmEnable> alarmEnables;
    // 报警开启状态切换
    private AssSwitchButton stOpenState;
    private RelativeLayout llBack;
    private TextView txtTitle;
    private TextView tvPlanTimeState;
    private TextView tvAlertTimeState;
    private TextView tvMessageInterval;
    private TextView tvNoReceiveReminder;

    private AlarmEventEntity alarmEventConfig;
    /**
     * Entry for the alarm being edited; its type selects the matching entry in
     * channelEnableGetConfigResult, which then replaces it.
     */
    private AlarmEnable alarmEnable;
    private List<AlarmEnable> mAlarmEnableList;
    private AssAlertDialog assAlertDialog;

    private int connectType;

    /**
     * Matched against the result code, not the request code, in onActivityResult, so the child
     * screen must finish with one of these values.
     */
    private static final int INTENT_TO_INTERVAL_SETTING = 0x33;
    private static final int INTENT_TO_REMINDER_RESULT = 0x34;

    @Override
    protected void initVariables() {
        // Every key is optional; a missing key leaves the field at its default (0, false or null),
        // or at its earlier value.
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
                if (bundle.containsKey("alarmEnables")) {
                    alarmEnables = (ArrayList<AlarmEnable>) bundle.getSerializable("alarmEnables");
                }
            }
        }
        // Warning mode always uses type 4 internally, the same value setChannelEnableFailure
        // treats as the smart-analysis or warning failure.
        if (isAlter) {
            type = 4;
        }
        // The presenter may not exist yet when this runs, and getEasyDevice is then skipped rather
        // than failing.
        if (presenter != null) {
            presenter.getEasyDevice(hostId);
        }
    }

    @Override
    protected void addListener() {
        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        llBack.setOnClickListener(this);
        llMessageInterval.setOnClickListener(this);
        llMessageReceivePush.setOnClickListener(this);
        llMessageReceive.setOnClickListener(this);
        rlOpenState.setOnClickListener(this);
        tvNoReceiveReminder.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // The activity is passed twice, as the context and as the view that receives callbacks.
        presenter = new P2PV3DCMOtherAlarmAndMessageSettingPresenter(DCMOtherAlarmAndMessageSettingActivity.this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_other_alarm_msg_setting;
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
        tvPlanTimeState = findViewById(R.id.tv_plan_time_state);
        tvMessageInterval = findViewById(R.id.tv_message_interval);
        tvNoReceiveReminder = findViewById(R.id.tv_no_receive_reminder);

        // The reminder link is only shown in regions that support permission help; its text is
        // drawn underlined in the theme's agreement color on a translucent background.
        if (AreaUtil.isSupportPermissionHelp()) {
            String content = BCLStringUtils.getString(R.string.dcm_unable_receive_reminder);
            RichEditorUtil.getInstance(content)
                    .builder()
                    .setBackgroundColor(this.getResources().getColor(R.color.translucent))
                    .setForegroundColor(ThemeUtils.getThemeColor(this, R.attr.Color_agreement))
                    .setUnderscore(content)
                    .setText(tvNoReceiveReminder);
        } else {
            tvNoReceiveReminder.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        // Title and requests read type and isAlter, so this must run after initVariables has
        // filled them from the bundle.
        if (presenter != null) {
            txtTitle.setText(presenter.getTitleString(type, isAlter));
            presenter.getAlarmEventConfig(type, channelNo);
            presenter.getDeviceNoticeList(hostId, alarmEnable, channelNo, isAlter);
            // Warning mode arms video analysis on the channel instead of reading the channel
            // enable config; otherwise the config result arrives in channelEnableGetConfigResult
            // or channelEnableGetConfigError.
            if (isAlter) {
                presenter.setVideoPrase(TDDataSDK.getInstance().getHostById(hostId), channelNo, VIDEO_PRASE_ABLE);
            } else {
                presenter.channelEnableGetConfig(TDDataSDK.getInstance().getHostById(hostId), channelNo);
            }
            presenter.deviceFaceDiscernAbility(channelNo, type);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_tb_left) {
            gotoBack();

        } else if (i == R.id.ll_alarm_message_receive_push) {
            StatisticManager.getInstance().onEvent(DCMOtherAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmReceivePush", "Receive notifications");
            if (presenter != null) {
                // true selects receiving notifications and false (the next branch) selects not
                // receiving them, for this host and channel.
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, true);
            }

        } else if (i == R.id.ll_alarm_message_receive) {
            StatisticManager.getInstance().onEvent(DCMOtherAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmReceivePush", "Do not receive notifications");
            if (presenter != null) {
                presenter.onClickSetAlarmReceivePush(hostId, channelNo, false);
            }

        } else if (i == R.id.ll_message_interval) {
            StatisticManager.getInstance().onEvent(DCMOtherAlarmAndMessageSettingActivity.this, "DCM_onClickAlarmMessageInterval");
            // Opens the interval screen with request code 0 and the current event config; a
            // changed config comes back through onActivityResult.
            ARouter.getInstance()
                    .build("/torreza/DCMMessageIntervalSettingActivity")
                    .withString("StrProductId", hostId)
                    .withInt("channelNo", channelNo)
                    .withSerializable("alarmEventConfig", alarmEventConfig)
                    .navigation(this, 0);

        } else if (i == R.id.rl_open_state) {
            // 开启关闭报警
            if (presenter == null) {
                return;
            }
            // The statistics label records the state before the toggle, not after it.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmCarPersonState", enable == 1 ? "Alarm open" : "Alarm close");
            Host device = TDDataSDK.getInstance().getHostById(hostId);
            // This unbraced if covers the whole nested check, so the exclusion test runs only when
            // an alarm entry was passed in. The dialog appears when an intelligent or warning
            // alarm is being switched on (switch still unchecked) on an IP camera while the other
            // one is enabled.
            if (alarmEnable != null)
                // 智能分析和预警互斥
                if ((alarmEnable.getType() == TYPE_INTEL_ALARM || alarmEnable.getType() == TYPE_ALTER_ALARM) &&
                        device != null &&
                        device.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() &&
                        !stOpenState.isChecked() &&
                        isOtherOpen(alarmEnable.getType())) {
                    // 打开其中一种时另一种处于打开状态，进行互斥提示
                    setAlterOrSmartAnalysisMutexHint();
                    // Returning leaves both enable and the switch unchanged; the toggle only
                    // happens if the user confirms in the dialog.
                    return;
                }

            // The new state is the inverse of the switch, and the switch itself is not changed
            // here. setChannelEnableSuccess and alterEnableStateResult set it from the result, and
            // setChannelEnableFailure rolls enable back to it.
            if (stOpenState.isChecked()) {
                enable = 0;
                scrollAlarmSet.setVisibility(View.GONE);
            } else {
                enable = 1;
                scrollAlarmSet.setVisibility(View.VISIBLE);
            }
            if (isAlter) {
                presenter.setAlterEnableState(type, enable, channelNo);
            } else {
                presenter.onClickSetOpenState(type, enable, channelNo);
            }
        } else if (i == R.id.tv_no_receive_reminder) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmNoReceiveReminder");
            ARouter.getInstance().build("/ixmedex/alarmsetting/view/AMMsgProtectSettingActivity").navigation();
        }
    }

    // 判断与当前类型互斥的另一种报警是否已打开
    private boolean isOtherOpen(long type) {
        // No list means nothing to conflict with, so turning on is allowed without a prompt.
        if (alarmEnables == null) {
            return false;
        }

        long typeTemp = -1;

        // Intelligent (3) looks for an enabled warning entry (-3), and warning looks for an
        // enabled intelligent entry; any other type keeps -1 and only matches an entry of type -1.
        if (type == TYPE_INTEL_ALARM) {
            typeTemp = TYPE_ALTER_ALARM;
        } else if (alarmEnable.getType() == TYPE_ALTER_ALARM) {
            typeTemp = TYPE_INTEL_ALARM;
        }

        // Returns true on the first non-null entry of the opposing type whose enable is 1; a
        // disabled one does not count.
        for (AlarmEnable item : alarmEnables) {
            if (item != null && item.getType() == typeTemp && item.getEnable() == 1) {
                return true;
            }
        }
        return false;
    }

    private void setAlterOrSmartAnalysisMutexHint() {
        String content = null;
        // The hint names whichever alarm this screen is editing: the warning text in warning mode,
        // otherwise the smart-analysis text.
        if (isAlter){
            content = BCLStringUtils.getString(R.string.dcm_alter_exclude_tips);
        } else {
            content = BCLStringUtils.getString(R.string.dcm_smart_analysis_exclude_tips);
        }
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Confirming repeats the click handler's toggle, so the alarm is switched on even
                // though the other one is still enabled.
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
                // Cancel only closes the dialog; enable, the switch and the section stay as they
                // were.
                assAlertDialog.dismiss();
            }
        }, BCLStringUtils.getString(R.string.dcm_default_operation_tips), content,
                BCLStringUtils.getString(R.string.dcm_update_cancle),
                BCLStringUtils.getString(R.string.dcm_local_setting_confirm));
        assAlertDialog.show();
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            // Lets the presenter drop its reference to this view when the screen goes away.
            presenter.onDetach();
        }
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void setPushEnableState(final boolean noticeEnabled) {
        this.noticeEnabled = noticeEnabled;
        // The icon swap is posted to the main thread, so the presenter may call this from any
        // thread; the two icons always show opposite selections.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (noticeEnabled) {
                    ivMessageReceivePush.setImageResource(R.drawable.dcm_push_select);
                    ivMessageReceive.setImageResource(R.drawable.dcm_push_normal);
                } else {
                    ivMessageReceive.setImageResource(R.drawable.dcm_push_select);
                    ivMessageReceivePush.setImageResource(R.drawable.dcm_push_normal);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to gotoBack so leaving by key also disarms warning mode and returns the
        // result intent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void gotoBack() {
        // Warning mode sends the disabling value to undo the arming done in loadData.
        if (isAlter) {
            if (presenter != null) {
                presenter.setVideoPrase(TDDataSDK.getInstance().getHostById(hostId), channelNo, VIDEO_PRASE_UNABLE);
            }

        }
        if (isAlter) {
            // The internal type 4 is swapped back to the warning code so the caller sees -3 for a
            // warning alarm.
            type = TYPE_ALTER_ALARM;
        }
        Intent data = new Intent();
        data.putExtra("type", type);
        data.putExtra("enable", enable);
        data.putExtra("channelNo", channelNo);
        data.putExtra("noticeEnabled", noticeEnabled);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void reloadAlarmEventConfig(AlarmEventEntity eventEntity) {
        // A null config is logged and ignored, keeping the previous config and interval text.
        if (eventEntity == null) {
            BCLLog.e("eventEntity == null");
            return;
        }
        this.alarmEventConfig = eventEntity;
        String value = timeConversion(eventEntity.getEventInterval());
        tvMessageInterval.setText(value);
    }

    @Override
    public void setChannelEnableSuccess(boolean enable) {
        // Switch and field follow the confirmed state; the section's visibility was already set by
        // the tap.
        stOpenState.setChecked(enable);
        this.enable = enable ? 1 : 0;
    }

    @Override
    public void setChannelEnableFailure(int type, int errorCode) {
        // Because the tap did not change the switch, this rolls back to it. Example: switch off,
        // tap sets enable 1 and shows the section; on failure enable returns to 0 and the section
        // is hidden.
        enable = stOpenState.isChecked() ? 1 : 0;
        scrollAlarmSet.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
        // A toast with the error code is shown only for types 1 to 4; other types fail silently
        // after the rollback.
        if (type == 1) {
            // 移动侦测
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setmovealarmfail) + "(" + errorCode + ")");
        } else if (type == 2) {
            // 视频丢失
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setlosealarmfail) + "(" + errorCode + ")");
        } else if (type == 3) {
            // 视频遮挡
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setshelteralarmfai) + "(" + errorCode + ")");
        } else if (type == 4) {
            // 智能分析
            if (isAlter) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_warning_alarm_setfail) + "(" + errorCode + ")");
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
            }
        }
    }

    @Override
    public void channelEnableGetConfigError() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_alarm_configuation_fail));
    }

    @Override
    public void channelEnableGetConfigResult(List<Channel> channels) {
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
        // Takes the enable list of the first channel whose number equals channelNo; if none
        // matches, a list from an earlier call is kept.
        for (Channel channel : channels) {
            if (channel != null && channel.getiNum() == channelNo) {
                mAlarmEnableList = channel.getLists();
                break;
            }
        }
        if (mAlarmEnableList != null) {
            // The entry with the same type as alarmEnable supplies the on/off state and replaces
            // alarmEnable. With no match, enable keeps its earlier value and the switch is set
            // from that.
            for (AlarmEnable item : mAlarmEnableList) {
                if (item != null && item.getType() == alarmEnable.getType()) {
                    enable = (int) item.getEnable();
                    alarmEnable = item;
                    break;
                }
            }
        }
        stOpenState.setChecked(enable == 1);
        if (enable == 1) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }

    /**
     * Formats a raw interval in seconds with timeConversion; unlike reloadAlarmEventConfig, it
     * does not store a config.
     */
    public void reloadAlarmInterval(int interval) {
        String text = timeConversion(interval);
        tvMessageInterval.setText(text);
    }

    @Override
    public void alterEnableStateResult(int enable) {
        this.enable = enable;
        stOpenState.setChecked(enable == 1);
        if (this.enable == 1) {
            scrollAlarmSet.setVisibility(View.VISIBLE);
        } else {
            scrollAlarmSet.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPlanTimeState(int size) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is logged and skipped; the stored config is only replaced when the child
        // returned one under its key.
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        if (resultCode == INTENT_TO_INTERVAL_SETTING || resultCode == INTENT_TO_REMINDER_RESULT) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("alarmEventConfig")) {
                this.alarmEventConfig = (AlarmEventEntity) bundle.getSerializable("alarmEventConfig");
                reloadAlarmEventConfig(alarmEventConfig);
            }
        }
    }


    /**
     * Splits seconds into minutes and seconds using localized unit strings. Examples: 0 gives the
     * "instantly" text, 45 gives 45 seconds, 120 gives 2 minutes, 125 gives 2 minutes 5 seconds.
     * Negative values fall into the seconds branch.
     */
    public static String timeConversion(int time) {
        String result;
        if (time == 0) {
            result = BCLStringUtils.getString(R.string.dcm_instantly);
        } else if (time < 60) {
            result = time + BCLStringUtils.getString(R.string.dcm_second);
        } else {
            int second = time % 60;
            if (second == 0) {
                result = time / 60 + BCLStringUtils.getString(R.string.dcm_min);
            } else {
                result = time / 60 + BCLStringUtils.getString(R.string.dcm_min) + second + BCLStringUtils.getString(R.string.dcm_second);
            }
        }
        return result;
    }

    // 支持人脸识别时置灰开关
    @Override
    public void faceDiscernSuccess(boolean discern) {
        // A false result does nothing, so the controls keep their current enabled state.
        if (discern) {
            rlOpenState.setEnabled(false);
            stOpenState.setEnabled(false);
            stOpenState.setUnClickBg(this);
            // Face alarms are forced on only when currently off. This uses the same presenter call
            // as the click handler for the current mode.
            if (presenter != null && enable == 0) {
                // The check reads enable as it is when this callback arrives, which may still be
                // the bundle value if the channel config result has not come back yet.
                enable = 1; // 默认开启人脸报警
                scrollAlarmSet.setVisibility(View.VISIBLE);
                if (isAlter) {
                    presenter.setAlterEnableState(type, enable, channelNo);
                } else {
                    presenter.onClickSetOpenState(type, enable, channelNo);
                }
            }
        }
    }

}
