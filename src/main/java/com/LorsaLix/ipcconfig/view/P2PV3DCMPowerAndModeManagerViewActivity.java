/*
 * Shows a low-power camera's battery level and charging state, and lets the user pick its work
 * mode and the settings that belong to each mode. Startup runs in this order: initVariables
 * registers with EventBus and reads the hostId/channelNum extras, then initView, then loadData.
 * loadData may wake the device first and then asks the presenter which modes the device supports.
 * The presenter answers through setSupportPowerMode, which inflates the mode section from a
 * ViewStub and only then requests the current work mode, the battery power and the
 * PIR/timed-wakeup abilities. Those answers come back through the contract callbacks, which store
 * the beans and rebuild which rows, child lists and check icons are visible; each user change
 * sends the presenter a copy of the stored work-mode bean or a new value, and the screen waits for
 * a callback before it shows the device's new state.
 */
package com.LorsaLix.ipcconfig.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.contract.P2PV3DCMPowerAndModeManagerViewContract;
import com.LorsaLix.ipcconfig.model.P2PV3DCMTDDevicePowerStateEnum;
import com.LorsaLix.ipcconfig.model.P2PV3DCMTDDeviceWorkModeEnum;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMPowerAndModeManagerViewPresenter;
import com.LorsaLix.ipcconfig.widget.P2PV3DCMDeviceChargeMethodDescTipPopupView;
import com.LorsaLix.ipcconfig.widget.P2PV3DCMDevicePowerModeTipPopupView;
import com.LorsaLix.utils.P2PV3DCMPowerDisplayCircularProgressView;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.LorsaLix.utils.P2PV3TimeUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.mobile.basesdk.bean.CGIDevicePirParamBean;
import com.mobile.basesdk.bean.CGIDeviceTimedWakeupValueBean;
import com.mobile.basesdk.bean.CGIDeviceWorkModeBean;
import com.mobile.basesdk.bean.LowPowerDeviceSupportMode;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomSelectDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.eventbus.BatteryLevelChangeEvent;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringTextView;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of the power-and-mode contract. The presenter created in initPresenter drives it
 * through the overridden contract methods, and clicks on every registered row arrive in onClick.
 */
public class P2PV3DCMPowerAndModeManagerViewActivity extends BaseActivity implements View.OnClickListener, P2PV3DCMPowerAndModeManagerViewContract.view {

    private RelativeLayout back;//返回按钮
    private TextView title;//标题
    private P2PV3DCMPowerAndModeManagerViewPresenter mPresenter;
    /**
     * Device key for presenter calls and for matching battery events. It stays empty if there is
     * no bundle, and becomes null if the bundle lacks the key; in either case initPowerAndMode
     * issues no requests.
     */
    private String mHostId = "";
    /**
     * Stays -1 when the launch has no extras. It is passed with every per-channel request and
     * forwarded to the child setting screens.
     */
    private int mChannelNum = -1;
    private P2PV3DCMPowerDisplayCircularProgressView powerDisplayProgressCircular;
    // ----------------------- 电池状态 --------------------
    private ConstraintLayout clPowerChargingInfo;
    private TextView tvDevicepowerCharging;
    private ConstraintLayout clPowerInfo;
    private TextView tvDevicePower, tvDevicePowerState;
    private ConstraintLayout clElectricityTrend;
    //充电方式
    private LinearLayoutCompat llChargeMethod;

    // -------------------- AOV模式 ---------------------------
    private ViewStub viewStub;
    private ConstraintLayout clFullModerMode, clAovMode, clSmartModerMode, clPirCheckSetting,          //pir 感应设置
            clWakeUpTimeInterval, clPirSilentTimeInterval, clLowModerProtect,// 低电量保护开启按钮
            clLowModerMode, clTimerPhotoMode,clSmartPowerMode ,clAlarmDetectionSetting,clRecordTimeSetting;
    private TextView tvPirSilentTimeInterval;
    private View viewSpline0, viewSpline1, viewSpline2,viewSpline3,viewSpline4;
    private ImageView ivSelectFullPower, ivSelectAovMode,ivSelectSmartPowerMode, ivSelectSmartPower, ivSelectLowPower, ivSelectTimerPhoto ,ivOtherModeArrow,ivSmartModeIcon;
    private TextView tvFullPowerHint, tvDeviceWakeUpTimeIntervalHint;//全功能模式描述/唤醒时间间隔描述
    private ConstraintLayout clAovModeMenu;
    private ConstraintLayout clSmartPowerChildPirSilentTimeInterval ,clAovChildPirSilentTimeInterval;
    private TextView tvAlarmMessage;//工作模式描述

    // ---------------- 所有的三级功能 -------------------
    private AssSwitchButton swAutoSensitive, swOpenLowPowerProtect;//自动调整灵敏度/低电量保护开启按钮
    private TextView tvLevelHigh, tvLevelMiddle, tvLevelLow, tvLevelHint;//灵敏度高/中/低 提示；
    private StringTextView tvLowPowerProtectDesc;//电量调整描述
    private LinearLayoutCompat llOtherMode, llSensitiveLevel, llOtherModeList, llLowModerModeFunction, llSmartModerChildFunction, llAovChildFunction, llSmartPowerChildFunction;
    private TextView tvSmartPower, tvSmartPowerHint, tvSmartPowerModeWorn;
    private TextView tvDeviceWakeUpTimeInterval;//唤醒时间间隔
    private TextView tvSmartPowerChildPirSilentTimeInterval;
    private TextView tvRecordTimeSettingHint;
    private TextView tvAovChildPirSilentTimeInterval;
    /**
     * Set from the supported-mode answer in setSupportPowerMode. While true, several hint setters
     * replace the smart-power hint with the common AOV hint text.
     */
    private boolean isSupportSmartPowerSaving = false;//是否支持智能省电
    private boolean isConstantPower;// 是否支持恒电源
    /**
     * Read by refreshDeviceWorkModeDisplay and setDevPirOrTimedWakeupDisplay; the smart-power
     * child list opens only while this is true.
     */
    private boolean isSupportSmartSleep = false;// 是否支持智能休眠

    private TextView tvLowPowerWorn;//描述；
    /**
     * Last work-mode state the presenter reported. Clicks never edit it in place: they change a
     * copy made by getCopyObj, so this keeps the device's confirmed state until the next refresh.
     */
    private CGIDeviceWorkModeBean mDeviceWorkModeBean;// 工作模式参数
    /**
     * Flipped at once when the protect row is tapped, then overwritten from the bean at the end of
     * every refreshDeviceWorkModeDisplay.
     */
    private boolean mIsOpenLowPowerProtect = false;//是否开启低电量保护
    private boolean mIsSupportLowPowerProtect = false;//是否支持低电量保护
    /**
     * PIR parameters held from the last updateDevicePirSilentTimeInterval call. They go as an
     * extra to the silent-time and alarm-detection screens and give the range for the record-time
     * picker.
     */
    private CGIDevicePirParamBean devicePirParamBean;
    private Host host;

    /**
     * setDevPirOrTimedWakeupDisplay sets this true when at least one of PIR, timed wakeup, pet
     * frame or motion detect is supported. refreshDeviceWorkModeDisplay checks it before opening a
     * mode's child list.
     */
    private boolean mIsSupportSetSmartModerChildFunction = false;/*判断是否大于1个子功能，满足1个就设置为true*/

    /**
     * Timed-wakeup values in milliseconds. showWakeUPTimeIntervalPop needs it non-null and takes
     * its start/end range from it.
     */
    private CGIDeviceTimedWakeupValueBean mDeviceTimedWakeupParamBean;//低功耗周期工作间隔参数

    private int mSensitiveLevel = 0;
    /**
     * Gates the three sensitivity buttons in onClick; setSensitiveLevel sets it to the inverse of
     * the lock flag.
     */
    private boolean mCanChangeSensisitiveLevel = false;

    /**
     * Request code that all three silent-time rows pass to startActivityForResult;
     * onActivityResult matches on it.
     */
    private final int WHAT_SILENT_TIME = 100;//静默时间

    //------------------- 自动充电 --------------------
    private LinearLayoutCompat llPanelInstall;//安装指南
    private View line;

    /**
     * Kept so that a repeated tap dismisses the earlier location explanation dialog before a new
     * one is shown.
     */
    private AssAlertDialog locationDialog;
    /**
     * Kept so that a repeated denial dismisses the earlier settings dialog before a new one is
     * shown.
     */
    private AssAlertDialog permissionDialog;
    //aov
    private boolean supportAov;

    /**
     * One picker shared by the wake-interval popup and the record-time popup. Each opener
     * dismisses it if it is showing and then replaces the reference.
     */
    private AssButtomSelectDialog timeIntervalDialog;

    @Override
    protected void initPresenter() {
        // Passes this activity for both constructor arguments. The later lifecycle steps check
        // mPresenter for null before they use it.
        mPresenter = new P2PV3DCMPowerAndModeManagerViewPresenter(this,this);
    }

    @Override
    public void initVariables() {
        // Registered before the extras are checked, so the subscription exists even when the
        // method returns early; onDetach unregisters it.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }
        // Bundle.getString returns null for a missing key and getInt returns 0, so a bundle
        // without these keys leaves mHostId null and mChannelNum 0.
        mHostId = bundle.getString("hostId");
        mChannelNum = bundle.getInt("channelNum");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only the battery, charge-method and panel-guide views are in the main layout. The mode
        // rows are looked up later, in initViewStub, after the stub is inflated.
        title = (TextView) findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_power_manager));
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        powerDisplayProgressCircular = (P2PV3DCMPowerDisplayCircularProgressView) findViewById(R.id.power_display_progress_circular);
        //-----------------------充电状态---------------
        clPowerChargingInfo = findViewById(R.id.cl_power_charging_info);
        tvDevicepowerCharging = findViewById(R.id.tv_device_power_charging);
        clPowerInfo = findViewById(R.id.cl_power_info);
        tvDevicePower = findViewById(R.id.tv_device_power);
        tvDevicePowerState = findViewById(R.id.tv_device_power_state);
        clElectricityTrend = findViewById(R.id.cl_electricity_trend);
        //充电方式
        llChargeMethod = (LinearLayoutCompat) findViewById(R.id.ll_charge_method);
        // The divider and the guide row are shown or hidden together in initPowerAndMode.
        line =   findViewById(R.id.view_panel_installation_divider_line);
        llPanelInstall =   (LinearLayoutCompat) findViewById(R.id.ll_panel_installation_guide);
    }

    /**
     * Inflates the mode section, binds its views and click listeners, and uses support to choose
     * the AOV or non-AOV texts and icons. ViewStub.inflate works only once, because the stub
     * leaves the view hierarchy afterwards, so this must run a single time per activity; every
     * field assigned here stays null until then.
     */
    private void initViewStub(boolean support) {
        viewStub = findViewById(R.id.vs_mode_aov_layout);
        viewStub.inflate();
        //全功能
        clFullModerMode = findViewById(R.id.cl_full_moder_mode);
        //工作模式描述
        tvAlarmMessage = findViewById(R.id.tv_alarm_message);
        //智能模式
        clAovMode = findViewById(R.id.cl_aov_mode);
        clAovModeMenu = findViewById(R.id.cl_aov_mode_menu);
        swAutoSensitive = findViewById(R.id.as_auto_adjust_sensitivity);//自动模式开关
        llSensitiveLevel = findViewById(R.id.ll_sensitivity_level);//灵敏度
        tvLevelHigh = findViewById(R.id.text_sensitivity_high);
        tvLevelMiddle = findViewById(R.id.text_sensitivity_middle);
        tvLevelLow = findViewById(R.id.text_sensitivity_low);
        tvLevelHint = findViewById(R.id.text_sensitivity_hint);

        llOtherMode = findViewById(R.id.ll_other_mode);
        ivOtherModeArrow = findViewById(R.id.iv_other_mode_arrow);
        llOtherModeList= findViewById(R.id.ll_other_mode_list);
        //智能省电
        clSmartModerMode = findViewById(R.id.cl_smart_moder_mode);
        ivSmartModeIcon = findViewById(R.id.iv_smart_mode);
        tvSmartPower = findViewById(R.id.text_smart_power);
        tvSmartPowerHint = findViewById(R.id.text_smart_power_hint);
        tvSmartPowerModeWorn = findViewById(R.id.tv_smart_power_mode_worn);
        llSmartModerChildFunction = findViewById(R.id.ll_smart_moder_child_function);
        clPirCheckSetting = findViewById(R.id.cl_pir_check_setting);
        viewSpline0 = findViewById(R.id.view_spline0);
        viewSpline1 = findViewById(R.id.view_spline1);
        viewSpline2 = findViewById(R.id.view_spline2);
        clWakeUpTimeInterval = findViewById(R.id.cl_wake_up_time_interval);
        tvDeviceWakeUpTimeInterval = findViewById(R.id.tv_device_wake_up_time_interval);
        tvDeviceWakeUpTimeIntervalHint = findViewById(R.id.tv_wake_up_time_interval_hint);
        clPirSilentTimeInterval = findViewById(R.id.cl_pir_silent_time_interval);
        clRecordTimeSetting = findViewById(R.id.cl_record_time_set);
        tvRecordTimeSettingHint = findViewById(R.id.tv_record_time_set_interval);
        clAlarmDetectionSetting = findViewById(R.id.cl_alarm_detection_setting);
        viewSpline3 = findViewById(R.id.view_spline3);
        viewSpline4 = findViewById(R.id.view_spline4);
        tvPirSilentTimeInterval = findViewById(R.id.tv_pir_silent_time_interval);
        //低功耗保护模式
        clLowModerMode = findViewById(R.id.cl_low_moder_mode);
        llLowModerModeFunction = findViewById(R.id.ll_low_moder_mode_function);
        tvLowPowerProtectDesc = findViewById(R.id.tv_low_power_protect_desc);
        clLowModerProtect = findViewById(R.id.cl_low_moder_protect);
        tvFullPowerHint = findViewById(R.id.text_full_power_hint);
        //图标选择
        ivSelectFullPower = findViewById(R.id.iv_select_full_power);
        ivSelectAovMode = findViewById(R.id.iv_select_aov_mode);
        ivSelectSmartPower = findViewById(R.id.iv_select_smart_power);
        ivSelectLowPower = findViewById(R.id.iv_select_low_power);
        swOpenLowPowerProtect = findViewById(R.id.sw_open_low_power_protect);
        tvLowPowerWorn = findViewById(R.id.tv_low_power_worn);

        //定时拍照
        clTimerPhotoMode = findViewById(R.id.cl_timer_photo_mode);
        ivSelectTimerPhoto = findViewById(R.id.iv_select_timer_photo);
        clSmartPowerMode = findViewById(R.id.cl_smart_power_mode);
        ivSelectSmartPowerMode = findViewById(R.id.iv_select_smart_power_mode);
        llSmartPowerChildFunction = findViewById(R.id.ll_smart_power_child_function);
        clSmartPowerChildPirSilentTimeInterval = findViewById(R.id.cl_smart_power_child_pir_silent_time_interval);
        tvSmartPowerChildPirSilentTimeInterval = findViewById(R.id.tv_smart_power_child_pir_silent_time_interval);

        llAovChildFunction = findViewById(R.id.ll_aov_child_function);
        clAovChildPirSilentTimeInterval = findViewById(R.id.cl_aov_child_pir_silent_time_interval);
        tvAovChildPirSilentTimeInterval = findViewById(R.id.tv_aov_child_pir_silent_time_interval);
        //接口监听
        llChargeMethod.setOnClickListener(this);
        clFullModerMode.setOnClickListener(this);
        clSmartModerMode.setOnClickListener(this);
        clTimerPhotoMode.setOnClickListener(this);
        clPirCheckSetting.setOnClickListener(this);
        clWakeUpTimeInterval.setOnClickListener(this);
        clPirSilentTimeInterval.setOnClickListener(this);
        clSmartPowerChildPirSilentTimeInterval.setOnClickListener(this);

        clLowModerMode.setOnClickListener(this);
        clLowModerProtect.setOnClickListener(this);
        //------------三级功能
        llOtherMode.setOnClickListener(this);
        clRecordTimeSetting.setOnClickListener(this);
        clAlarmDetectionSetting.setOnClickListener(this);
        clSmartPowerMode.setOnClickListener(this);
        clAovChildPirSilentTimeInterval.setOnClickListener(this);

        // The lookup may return null; each later use checks for that before asking about
        // battery-shake support.
        host = TDDataSDK.getInstance().getHostById(mHostId);
        if(support){
            // Builds the hint as a plain prefix plus a red suffix. The span runs from
            // descStr.length() to the end: a 12-character prefix and a 5-character suffix colour
            // characters 12 to 16. An empty suffix skips setText, so the layout's own text stays.
            String descStr= StringUtils.getString(R.string.p2pv3_dcm_power_mode_new_full_power_hint1);
            String colorStr =StringUtils.getString(R.string.p2pv3_dcm_power_mode_new_full_power_hint2);
            SpannableString spannableString = new SpannableString(descStr + colorStr);
            int startX = descStr.length();
            if (!TextUtils.isEmpty(colorStr)) {
                spannableString.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.p2pv3_dcm_red,getTheme())), startX,
                        startX + colorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvFullPowerHint.setText(spannableString);
            }

            // Same prefix-plus-red-suffix build for the wake-up interval hint; an empty suffix
            // again leaves the layout text in place.
            String desc= BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_new_normal_aov_setting_hint);
            String color =BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_new_normal_aov_setting_hint1);
            SpannableString span = new SpannableString(desc + color);
            int start = desc.length();
            if (!TextUtils.isEmpty(color)) {
                span.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.p2pv3_dcm_red,getTheme())), start,
                        start + color.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvDeviceWakeUpTimeIntervalHint.setText(span);
            }

            // AOV variant: the AOV row appears and the low-power protect block is hidden.
            // setSupportPowerMode sets that block's visibility again from the low-power support
            // flag right after this.
            clAovMode.setVisibility(View.VISIBLE);
            llLowModerModeFunction.setVisibility(View.GONE);
            clAovMode.setOnClickListener(this);
            swAutoSensitive.setClickable(true);
            swAutoSensitive.setEnabled(true);
            // Each switch change sends a copy of the current work-mode bean in which only the
            // auto-AOV flag is replaced, with the new checked state.
            swAutoSensitive.setOnCheckedChangeListener(new AssSwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(AssSwitchButton assSwitchButton, boolean close) {
                    if (mPresenter != null) {
                        CGIDeviceWorkModeBean workModeBean = getCopyObj(mDeviceWorkModeBean);
                        workModeBean.setAutoDynamicAovEnable(close);
                        mPresenter.setCurrentWorkMode(workModeBean);
                    }
                }
            });
            tvLevelHigh.setOnClickListener(this);
            tvLevelMiddle.setOnClickListener(this);
            tvLevelLow.setOnClickListener(this);

            ivSmartModeIcon.setImageResource(R.drawable.p2pv3_dcm_common_aov_mode_img);
        }else{
            // Non-AOV variant: plain smart-power texts, a visible low-power protect block, and the
            // warning text the presenter gives for this host.
            clAovMode.setVisibility(View.GONE);
            llLowModerModeFunction.setVisibility(View.VISIBLE);
            tvSmartPower.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_mode));
            if(host != null && host.isSupportBatteryShakeMachine()){
                tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_battery_shake_desc));
            }else {
                tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_mode_desc_new1));
            }
            tvDeviceWakeUpTimeIntervalHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_wake_up_time_interval_desc));
            tvFullPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_full_power_mode_desc));
            if(mPresenter!=null){
                String lowPowerWorn = mPresenter.getLowPowerWorn(mHostId);
                tvLowPowerWorn.setText(lowPowerWorn);
            }

            ivSmartModeIcon.setImageResource(R.drawable.p2pv3_dcm_ic_smart_power_mode);
        }

        // Battery-shake hosts override the work-mode description and the smart-power warning in
        // both variants.
        if(host != null && host.isSupportBatteryShakeMachine()){
            tvAlarmMessage.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_work_mode_desc));
            tvSmartPowerModeWorn.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_battery_shake));
        }
    }

    @Override
    protected void addListener() {
        // Listeners for views in the main layout; the stub rows get theirs in initViewStub.
        back.setOnClickListener(this);
        clElectricityTrend.setOnClickListener(this);
        //---监听-----
        back.setOnClickListener(this);
        llPanelInstall.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        if (mPresenter == null) {
            BCLLog.e("mPresenter == null");
            return;
        }
        // When the presenter says the device must be woken, the ability query runs after the wake
        // attempt finishes. It runs on both success and error, so the page still loads when waking
        // fails.
        if (mPresenter.isNeedCheckWake(mHostId)) {
            mPresenter.wakeDevice(mHostId, new P2PV3DCMWakeManager.WakeCallback() {
                @Override
                public void onSuccess() {
                    if (mPresenter == null) {
                        BCLLog.e("mPresenter == null");
                        return;
                    }
                    mPresenter.getDevSupportAbility(mHostId, mChannelNum);
                }

                @Override
                public void onError() {
                    if (mPresenter == null) {
                        BCLLog.e("mPresenter == null");
                        return;
                    }
                    mPresenter.getDevSupportAbility(mHostId, mChannelNum);
                }
            });
        } else {
            // 检查设备能力
            mPresenter.getDevSupportAbility(mHostId,mChannelNum);
        }
    }

    /**
     * Issues the first data requests; each answer arrives later through a contract callback.
     * setEasyDevice runs first so that the following requests target this host. Nothing is
     * requested when mHostId is empty or null.
     */
    private void initPowerAndMode() {
        if(mPresenter == null || TextUtils.isEmpty(mHostId)){
            return;
        }
        mPresenter.setEasyDevice(mHostId);
        // 获取工作模式
        mPresenter.getCurrentWorkMode();
        // 获取当前设备电量和电池状态
        mPresenter.getDevCurrentPower();

        //查询是否支持PIR和定时唤醒设置
        mPresenter.getDevIsSupportPirAndTimedWakeDetectionAbility(mChannelNum);

        // The solar-panel guide row and its divider follow the presenter's support check together.
        if(llPanelInstall == null){
            return;
        }
        if(mPresenter.isSupportSolarPanelTool()){
            llPanelInstall.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }else{
            llPanelInstall.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    /**
     * Battery report from the presenter. A state of -1 is skipped here, and a level of -1 is
     * skipped later inside updatePowerDisplayCircularProgressView.
     */
    @Override
    public void initDevPower(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        if (batteryLevelChangeEvent == null) {
            return;
        }
        int batteryState = batteryLevelChangeEvent.getState();
        int batteryLevel = batteryLevelChangeEvent.getLevel();
        if (batteryState != -1) {
            updatePowerDisplayCircularProgressView(batteryState, batteryLevel);
        }
    }

    //安装指南
    private void onclickSolarPanelTool() {
        // Records the tap, then goes on to the location permission step only if both sensors
        // checked by checkIsSupportGyroscope are present; otherwise it shows a toast.
        StatisticManager.getInstance().onEvent(this, "P2PV3DCM", ViewMap.param("key_p2pv3dcm_onclick","value_p2pv3_dcm_pannel_install_tool"));
        if(!checkIsSupportGyroscope()){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_not_support_gyroscope));
            return;
        }
        getGyroscopeAndLocationPermission();
    }

    /**
     * Returns true only when the phone has both an accelerometer and a magnetic field sensor; a
     * null context gives false.
     */
    public boolean checkIsSupportGyroscope() {
        if(context == null){
            return false;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        //获取加速度传感器
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        //获取磁场传感器
        Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if(sensor != null && magneticSensor != null){//手机符合陀螺仪功能条件
            return true;
        }
        return false;
    }

    /**
     * Opens the guide at once only when both coarse and fine location are already granted.
     * Otherwise it replaces any earlier explanation dialog and asks the user before the system
     * request; Cancel does nothing.
     */
    private void getGyroscopeAndLocationPermission(){
        if(context == null){
            return;
        }
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ){
            startInstallActivity();
        }else{
            dismissLocationDialog();
            locationDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPermission();

                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.mm_area_get_location_worn));
            locationDialog.show();
        }
    }

    /**
     * Requests the LOCATION permission group through PermissionUtils. Granting opens the
     * installation guide; denying shows a dialog that leads to the system settings.
     */
    private void requestPermission() {
        PermissionUtils.permission("LOCATION")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startInstallActivity();
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog();
                    }
                })
                .request();
    }

    /**
     * Navigates by ARouter path string, so the target screen is resolved by the router at runtime.
     */
    private void startInstallActivity(){
        ARouter.getInstance().build("/pannelinstall/PannelInstallGuideActivity").navigation();
    }

    /**
     * Replaces any earlier settings dialog. OK opens the system permission screen for this
     * activity; Cancel does nothing.
     */
    private void showSetPermissionDialog() {
        dismissPermissionDialog();
        permissionDialog = new AssAlertDialog(context, new AssAlertDialog.DialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                // 前往设置授予位置权限
                PermissionsUtils.getInstance().jumpSysPermissionView(P2PV3DCMPowerAndModeManagerViewActivity.this);
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.cl_location_permission_request_pannen_install)
                , BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        permissionDialog.show();
    }

    private void dismissLocationDialog(){
        if(locationDialog != null){
            locationDialog.dismiss();
        }
    }

    private void dismissPermissionDialog(){
        if(permissionDialog != null){
            permissionDialog.dismiss();
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Events for other devices are
     * ignored by comparing the event's serial with mHostId, and a state of -1 is skipped, as in
     * initDevPower.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void batteryStateChange(BatteryLevelChangeEvent batteryLevelChangeEvent) {
        if (batteryLevelChangeEvent == null) {
            return;
        }
        if (TextUtils.isEmpty(mHostId)) {
            return;
        }
        String deviceSN = batteryLevelChangeEvent.getDeviceSN();
        int batteryState = batteryLevelChangeEvent.getState();
        int batteryLevel = batteryLevelChangeEvent.getLevel();
        if (mHostId.equals(deviceSN)) {
            if (batteryState != -1) {
                updatePowerDisplayCircularProgressView(batteryState, batteryLevel);
            }
        }
    }

    //--------------------P2PV3DCMPowerAndModeManagerViewContract.view--------------------
    @Override
    public void showMessage(String message) {
        // Empty or null messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    /**
     * Stores the reported bean, sets the check icon of the matching mode and clears the others.
     * Child lists open only for the selected mode. The other-modes group is expanded for
     * FullPower, LowPower and SmartPowerSaving and collapsed for DynamicAov, SmartPower and
     * TimerLapsePhoto. A mode string that matches no branch changes no rows; the low-power protect
     * switch is synced in every case.
     */
    @Override
    public void refreshDeviceWorkModeDisplay(CGIDeviceWorkModeBean bean) {
        if (bean == null) {
            return;
        }
        mDeviceWorkModeBean = bean;
        if (mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_FullPower.getName())) {//全功能模式
            ivSelectFullPower.setImageResource(R.drawable.p2pv3_dcm_push_select);
            ivSelectSmartPower.setImageResource(android.R.color.transparent);
            ivSelectLowPower.setImageResource(android.R.color.transparent);
            ivSelectTimerPhoto.setImageResource(android.R.color.transparent);
            ivSelectSmartPowerMode.setImageResource(android.R.color.transparent);
            // The AOV menu and the AOV check icon are touched only when the AOV variant is active.
            if(supportAov){
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(android.R.color.transparent);
            }
            llSmartModerChildFunction.setVisibility(View.GONE);//智能模式
            llSmartPowerChildFunction.setVisibility(View.GONE);//智能省电
            llAovChildFunction.setVisibility(View.GONE);//智能模式
            toggleOtherGroup(false);
            // When supported, the protect block is shown for FullPower, DynamicAov, SmartPower and
            // TimerLapsePhoto; LowPower and SmartPowerSaving hide it. Its description swaps the
            // literal "20%" for the reported threshold, so a value of 30 turns "20%" into "30%".
            if (mIsSupportLowPowerProtect) {//判断是否支持低功耗
                llLowModerModeFunction.setVisibility(View.VISIBLE);
                if (mDeviceWorkModeBean.getLowPowerVal() > 0) {
                    tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", mDeviceWorkModeBean.getLowPowerVal()+"%"));
                }
            }
        } else if (mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_DynamicAov.getName())) {//智能模式
            ivSelectFullPower.setImageResource(android.R.color.transparent);
            ivSelectSmartPower.setImageResource(android.R.color.transparent);
            ivSelectLowPower.setImageResource(android.R.color.transparent);
            ivSelectTimerPhoto.setImageResource(android.R.color.transparent);
            ivSelectSmartPowerMode.setImageResource(android.R.color.transparent);
            if(supportAov){
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(R.drawable.p2pv3_dcm_push_select);
            }

            llSmartModerChildFunction.setVisibility(View.GONE);//智能模式
            llSmartPowerChildFunction.setVisibility(View.GONE);//智能省电


            // The AOV child list needs both a supported child function and the AOV variant.
            if (mIsSupportSetSmartModerChildFunction&&supportAov) {//判断是否有支持智能模式子功能
                llAovChildFunction.setVisibility(View.VISIBLE);
            } else {
                llAovChildFunction.setVisibility(View.GONE);
            }
            toggleOtherGroup(true);
            if (mIsSupportLowPowerProtect) {//判断是否支持低功耗
                llLowModerModeFunction.setVisibility(View.VISIBLE);
                if (mDeviceWorkModeBean.getLowPowerVal() > 0) {
                    tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", mDeviceWorkModeBean.getLowPowerVal()+"%"));
                }
            }
        } else if (mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_SmartPower.getName())) {//智能省电
            ivSelectFullPower.setImageResource(android.R.color.transparent);
            ivSelectSmartPower.setImageResource(R.drawable.p2pv3_dcm_push_select);
            ivSelectLowPower.setImageResource(android.R.color.transparent);
            ivSelectTimerPhoto.setImageResource(android.R.color.transparent);
            ivSelectSmartPowerMode.setImageResource(android.R.color.transparent);
            if(supportAov){
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(android.R.color.transparent);
            }

            // The smart-power child list opens only when a child function exists and smart sleep
            // is supported; otherwise it keeps its previous visibility.
            if (mIsSupportSetSmartModerChildFunction && isSupportSmartSleep) {//判断是否有支持智能模式子功能
                llSmartModerChildFunction.setVisibility(View.VISIBLE);//智能模式
            }
            llAovChildFunction.setVisibility(View.GONE);//智能模式
            toggleOtherGroup(true);
            if (mIsSupportLowPowerProtect) {//判断是否支持低功耗
                llLowModerModeFunction.setVisibility(View.VISIBLE);
                if (mDeviceWorkModeBean.getLowPowerVal() > 0) {
                    tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", mDeviceWorkModeBean.getLowPowerVal()+"%"));
                }
            }

            llSmartPowerChildFunction.setVisibility(View.GONE);
        } else if (mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_LowPower.getName())) {//低功耗模式
            ivSelectFullPower.setImageResource(android.R.color.transparent);
            ivSelectSmartPower.setImageResource(android.R.color.transparent);
            ivSelectLowPower.setImageResource(R.drawable.p2pv3_dcm_push_select);
            ivSelectTimerPhoto.setImageResource(android.R.color.transparent);
            ivSelectSmartPowerMode.setImageResource(android.R.color.transparent);
            if(supportAov){
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(android.R.color.transparent);
            }
            llSmartModerChildFunction.setVisibility(View.GONE);//智能模式
            llSmartPowerChildFunction.setVisibility(View.GONE);//智能省电
            llAovChildFunction.setVisibility(View.GONE);//智能模式
            llLowModerModeFunction.setVisibility(View.GONE);
            toggleOtherGroup(false);
        } else if (mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_TimerLapsePhoto.getName())) {//定时拍照模式
            ivSelectFullPower.setImageResource(android.R.color.transparent);
            ivSelectSmartPower.setImageResource(android.R.color.transparent);
            ivSelectLowPower.setImageResource(android.R.color.transparent);
            ivSelectTimerPhoto.setImageResource(R.drawable.p2pv3_dcm_push_select);
            ivSelectSmartPowerMode.setImageResource(android.R.color.transparent);
            if(supportAov){
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(android.R.color.transparent);
            }
            llSmartModerChildFunction.setVisibility(View.GONE);//智能模式
            llSmartPowerChildFunction.setVisibility(View.GONE);//智能省电
            llAovChildFunction.setVisibility(View.GONE);//智能模式
            // Hidden first, then reopened just below when low-power protection is supported.
            llLowModerModeFunction.setVisibility(View.GONE);
            toggleOtherGroup(true);
            if (mIsSupportLowPowerProtect) {//判断是否支持低功耗
                llLowModerModeFunction.setVisibility(View.VISIBLE);
                if (mDeviceWorkModeBean.getLowPowerVal() > 0) {
                    tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", mDeviceWorkModeBean.getLowPowerVal()+"%"));
                }
            }
        } else if (mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_SmartPowerSaving.getName())) {//智能省电
            ivSelectFullPower.setImageResource(android.R.color.transparent);
            ivSelectSmartPower.setImageResource(android.R.color.transparent);
            ivSelectLowPower.setImageResource(android.R.color.transparent);
            ivSelectTimerPhoto.setImageResource(android.R.color.transparent);
            ivSelectSmartPowerMode.setImageResource(R.drawable.p2pv3_dcm_push_select);
            if(supportAov){
                clAovModeMenu.setVisibility(View.GONE);
                ivSelectAovMode.setImageResource(android.R.color.transparent);
            }

            // The smart-power-saving child list opens only when a child function exists; otherwise
            // it keeps its previous visibility.
            if (mIsSupportSetSmartModerChildFunction) {//判断是否有支持智能省电子功能
                llSmartPowerChildFunction.setVisibility(View.VISIBLE);
            }

            llSmartModerChildFunction.setVisibility(View.GONE);//智能模式
            llAovChildFunction.setVisibility(View.GONE);//智能模式
            llLowModerModeFunction.setVisibility(View.GONE);
            toggleOtherGroup(false);
        }

        // The switch is set from the reported bean in every mode, replacing any earlier flip of
        // mIsOpenLowPowerProtect.
        mIsOpenLowPowerProtect = mDeviceWorkModeBean.isLowPowerProtectEnable();
        if(mIsOpenLowPowerProtect){
            swOpenLowPowerProtect.setChecked(true);
        }else{
            swOpenLowPowerProtect.setChecked(false);
        }
    }

    /**
     * Levels 1, 2 and 3 select high, middle and low and set the matching hint; any other value
     * deselects all three and leaves the hint unchanged. A locked level disables the buttons and,
     * through mCanChangeSensisitiveLevel, blocks the sensitivity clicks in onClick.
     */
    public void setSensitiveLevel(boolean sensitiveLevelLock, int sensitiveLevel) {
        tvLevelHigh.setSelected(sensitiveLevel == 1 ? true : false);
        tvLevelMiddle.setSelected(sensitiveLevel == 2 ? true : false);
        tvLevelLow.setSelected(sensitiveLevel == 3 ? true : false);

        if(sensitiveLevel == 1){
            tvLevelHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_battery_high_sensitivity_info));
        }else if(sensitiveLevel == 2){
            tvLevelHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_battery_middle_sensitivity_info));
        }else if(sensitiveLevel == 3){
            tvLevelHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_battery_low_sensitivity_info));
        }

        llSensitiveLevel.setEnabled(!sensitiveLevelLock);
        tvLevelHigh.setEnabled(!sensitiveLevelLock);
        tvLevelMiddle.setEnabled(!sensitiveLevelLock);
        tvLevelLow.setEnabled(!sensitiveLevelLock);

        mCanChangeSensisitiveLevel = !sensitiveLevelLock;
    }

    /**
     * A null bean clears the interval text and keeps the previous bean. The hint setters run in
     * order and the last one that applies wins: the AOV range text, then the smart-power-saving
     * text, then the battery-shake text.
     */
    @Override
    public void updateDeviceTimedWakeupParamDisplay(CGIDeviceTimedWakeupValueBean bean) {
        if (bean == null) {
            tvDeviceWakeUpTimeInterval.setText("");
            return;
        }
        mDeviceTimedWakeupParamBean = bean;
        if(supportAov){
            int timeIntervalStart = bean.getTimeIntervalStart();
            int timeIntervalEnd = bean.getTimeIntervalEnd();

            // The range is shown in whole seconds: a start of 5000 ms and an end of 60000 ms are
            // formatted as 5 and 60.
            String format = BCLStringUtils.format(BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_new_normal_aov_hint), timeIntervalStart / 1000, timeIntervalEnd / 1000);
            tvSmartPowerHint.setText(format);
        }
        if(isSupportSmartPowerSaving){
            tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_common_aov_hint));
        }
        if(host != null && host.isSupportBatteryShakeMachine()){
            tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_battery_shake_desc));
        }

        // An interval of 20000 ms shows "20s"; zero or a negative value shows nothing.
        if (bean.getTimeInterval() > 0) {
            tvDeviceWakeUpTimeInterval.setText(bean.getTimeInterval() / 1000 + "s");
        } else {
            tvDeviceWakeUpTimeInterval.setText("");
        }
    }

    /**
     * Writes the confirmed interval into the bean held from updateDeviceTimedWakeupParamDisplay,
     * so that bean must already be set, and shows time/1000 with "s": 15000 becomes "15s". The
     * next picker preselects from this text.
     */
    @Override
    public void onSetDevTimedWakeupParamSuccess(int time) {
        mDeviceTimedWakeupParamBean.setTimeInterval(time);
        if (time > 0) {
            tvDeviceWakeUpTimeInterval.setText(time / 1000 + "s");
        } else {
            tvDeviceWakeUpTimeInterval.setText("");
        }
    }

    /**
     * Returns early if the stub is not inflated yet. When any capability is present, each mode's
     * child list opens only if its mode is the one stored, and then the sub-rows are chosen. When
     * none is present, the smart and smart-power lists close and the AOV child list keeps its
     * visibility.
     */
    @Override
    public void setDevPirOrTimedWakeupDisplay(boolean isSupportPir, boolean isSupportTimedWakeup, boolean isSupportPetFrame, boolean isSupportMotionDetect) {
        if (llSmartModerChildFunction == null) {
            return;
        }

        if (isSupportPir || isSupportTimedWakeup || isSupportPetFrame || isSupportMotionDetect) {//其中有一种满足，就展开+-号
            mIsSupportSetSmartModerChildFunction = true;
            if (mDeviceWorkModeBean != null && mDeviceWorkModeBean.getDeviceWorkMode().
                    equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getName()) && isSupportSmartSleep) {
                llSmartModerChildFunction.setVisibility(View.VISIBLE);//智能模式
            } else {
                llSmartModerChildFunction.setVisibility(View.GONE);//智能模式
            }
            if(mDeviceWorkModeBean != null && mDeviceWorkModeBean.getDeviceWorkMode().
                    equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPowerSaving.getName())) {//智能省电
                llSmartPowerChildFunction.setVisibility(View.VISIBLE);//智能省电
            } else {
                llSmartPowerChildFunction.setVisibility(View.GONE);
            }
            if(mDeviceWorkModeBean != null && mDeviceWorkModeBean.getDeviceWorkMode().
                    equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName())&&supportAov) {//智能模式
                llAovChildFunction.setVisibility(View.VISIBLE);//智能模式
            } else {
                llAovChildFunction.setVisibility(View.GONE);
            }

            // 子功能
            if (isSupportPir) {//pir 感应设置
                viewSpline0.setVisibility(View.VISIBLE);
                clPirCheckSetting.setVisibility(View.VISIBLE);
            } else {
                viewSpline0.setVisibility(View.GONE);
                clPirCheckSetting.setVisibility(View.GONE);
            }
            if (isSupportTimedWakeup) {//定时唤醒时间设置
                viewSpline1.setVisibility(View.VISIBLE);
                clWakeUpTimeInterval.setVisibility(View.VISIBLE);
            } else {
                viewSpline1.setVisibility(View.GONE);
                clWakeUpTimeInterval.setVisibility(View.GONE);
            }
            // Pet frame and motion detect choose one extra row. Both give alarm detection; pet
            // frame alone gives the three silent-time rows; motion detect alone gives record time;
            // neither gives none of these. updateDevicePirSilentTimeInterval reads this visibility
            // to decide which value to show.
            if (isSupportPetFrame) {
                if(isSupportMotionDetect){
                    // 连框时
                    viewSpline4.setVisibility(View.VISIBLE);
                    clAlarmDetectionSetting.setVisibility(View.VISIBLE);
                    viewSpline2.setVisibility(View.GONE);
                    clPirSilentTimeInterval.setVisibility(View.GONE);
                    clSmartPowerChildPirSilentTimeInterval.setVisibility(View.GONE);
                    clAovChildPirSilentTimeInterval.setVisibility(View.GONE);
                    // 不连框时
                    viewSpline3.setVisibility(View.GONE);
                    clRecordTimeSetting.setVisibility(View.GONE);
                }else {
                    // 不连框时
                    viewSpline2.setVisibility(View.VISIBLE);
                    clPirSilentTimeInterval.setVisibility(View.VISIBLE);
                    clSmartPowerChildPirSilentTimeInterval.setVisibility(View.VISIBLE);
                    clAovChildPirSilentTimeInterval.setVisibility(View.VISIBLE);
                    // 连框时
                    viewSpline3.setVisibility(View.GONE);
                    clRecordTimeSetting.setVisibility(View.GONE);
                    viewSpline4.setVisibility(View.GONE);
                    clAlarmDetectionSetting.setVisibility(View.GONE);
                    // Hint order: the smart-power-saving text; otherwise the non-AOV or AOV
                    // change-time text with "20s" filled in. Battery-shake hosts then override all
                    // of these.
                    if(isSupportSmartPowerSaving){
                        tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_common_aov_hint));
                    }else if(!supportAov){
                        tvSmartPowerHint.setText(String.format(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_mode_desc_change_time2), "20s"));
                    }else {
                        tvSmartPowerHint.setText(String.format(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_mode_desc_change_time), "20s"));
                    }
                    if(host != null && host.isSupportBatteryShakeMachine()){
                        tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_battery_shake_desc));
                    }
                }
            } else {
                if(isSupportMotionDetect){
                    // 不连框时
                    viewSpline3.setVisibility(View.VISIBLE);
                    clRecordTimeSetting.setVisibility(View.VISIBLE);
                    // 连框时
                    viewSpline2.setVisibility(View.GONE);
                    clPirSilentTimeInterval.setVisibility(View.GONE);
                    clSmartPowerChildPirSilentTimeInterval.setVisibility(View.GONE);
                    clAovChildPirSilentTimeInterval.setVisibility(View.GONE);
                    viewSpline4.setVisibility(View.GONE);
                    clAlarmDetectionSetting.setVisibility(View.GONE);
                }else {
                    // 不连框时
                    viewSpline2.setVisibility(View.GONE);
                    clPirSilentTimeInterval.setVisibility(View.GONE);
                    clSmartPowerChildPirSilentTimeInterval.setVisibility(View.GONE);
                    clAovChildPirSilentTimeInterval.setVisibility(View.GONE);
                    viewSpline3.setVisibility(View.GONE);
                    clRecordTimeSetting.setVisibility(View.GONE);
                    viewSpline4.setVisibility(View.GONE);
                    clAlarmDetectionSetting.setVisibility(View.GONE);
                    // Same order without a time value: smart-power-saving text, then the non-AOV
                    // or AOV description, then the battery-shake override.
                    if(isSupportSmartPowerSaving){
                        tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_common_aov_hint));
                    }else if(!supportAov){
                        tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_mode_desc_new1));
                    }else {
                        tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_mode_desc_new));
                    }
                    if(host != null && host.isSupportBatteryShakeMachine()){
                        tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_battery_shake_desc));
                    }
                }
            }
        } else {//都不满足，折叠+-号
            mIsSupportSetSmartModerChildFunction = false;
            llSmartModerChildFunction.setVisibility(View.GONE);
            llSmartPowerChildFunction.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the bean even when it is null. If any silent-time row is visible, the silent time is
     * shown in all three silent-time texts; otherwise the record time is shown when its row is
     * visible. A null bean or a value of zero or less clears the text, and
     * P2PV3TimeUtils.timeConversion formats the values.
     */
    @Override
    public void updateDevicePirSilentTimeInterval(CGIDevicePirParamBean bean) {
        this.devicePirParamBean = bean;
        if(clPirSilentTimeInterval.getVisibility() == View.VISIBLE||clSmartPowerChildPirSilentTimeInterval.getVisibility() == View.VISIBLE || clAovChildPirSilentTimeInterval.getVisibility() == View.VISIBLE){
            if(bean != null && bean.getSilenttime()>0){
                tvPirSilentTimeInterval.setText(P2PV3TimeUtils.timeConversion(bean.getSilenttime()));
                tvSmartPowerChildPirSilentTimeInterval.setText(P2PV3TimeUtils.timeConversion(bean.getSilenttime()));
                tvAovChildPirSilentTimeInterval.setText(P2PV3TimeUtils.timeConversion(bean.getSilenttime()));
            }else{
                tvPirSilentTimeInterval.setText("");
                tvSmartPowerChildPirSilentTimeInterval.setText("");
                tvAovChildPirSilentTimeInterval.setText("");
            }
        }else if(clRecordTimeSetting.getVisibility() == View.VISIBLE){
            if(bean != null && bean.getAlarmRecordTimeInteger()>0){
                tvRecordTimeSettingHint.setText(P2PV3TimeUtils.timeConversion(bean.getAlarmRecordTimeInteger()));
            }else {
                tvRecordTimeSettingHint.setText("");
            }
        }
    }

    /**
     * Merges only the silent time and the record time into the held bean, keeping its other
     * fields, then redraws through updateDevicePirSilentTimeInterval. A non-null bean must already
     * be held from an earlier update.
     */
    @Override
    public void refreshDevicePirParam(CGIDevicePirParamBean devicePirParamBean) {
        this.devicePirParamBean.setSilenttime(devicePirParamBean.getSilenttime());
        this.devicePirParamBean.setAlarmRecordTimeInteger(devicePirParamBean.getAlarmRecordTimeInteger());
        updateDevicePirSilentTimeInterval(this.devicePirParamBean);
    }

    // 根据设备支持的模式初始化界面
    @Override
    public void setSupportPowerMode(LowPowerDeviceSupportMode mode) {
        // supportAov must be set before initViewStub and initPowerAndMode, because the stub
        // variant and later callbacks read it.
        supportAov = mode.isSupportAov();
        initViewStub(supportAov);
        initPowerAndMode();
        // The protect block is hidden when unsupported or when the stored mode is LowPower;
        // otherwise it is shown with the reported threshold. mDeviceWorkModeBean can still be null
        // here, since the work-mode request has only just been issued.
        mIsSupportLowPowerProtect = mode.isSupportLowPower();
        if (!mIsSupportLowPowerProtect) {
            llLowModerModeFunction.setVisibility(View.GONE);
        } else if (mDeviceWorkModeBean != null && mDeviceWorkModeBean.getDeviceWorkMode().
                equals(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getName())) {
            llLowModerModeFunction.setVisibility(View.GONE);
        } else {
            llLowModerModeFunction.setVisibility(View.VISIBLE);
            if (mDeviceWorkModeBean != null && mDeviceWorkModeBean.getLowPowerVal() > 0) {
                tvLowPowerProtectDesc.setText(tvLowPowerProtectDesc.getText().toString().replace("20%", mDeviceWorkModeBean.getLowPowerVal()+"%"));
            }
        }
        // Each optional mode row is shown only if the device reports support for that mode.
        clTimerPhotoMode.setVisibility(mode.isSupportTimerLapsePhoto() ? View.VISIBLE : View.GONE);
        isSupportSmartPowerSaving = mode.isSupportSmartPowerSaving();
        clSmartPowerMode.setVisibility(isSupportSmartPowerSaving ? View.VISIBLE : View.GONE);
        // On smart-power-saving devices the smart row is relabelled with the AOV texts;
        // battery-shake hosts then override the hint.
        if(isSupportSmartPowerSaving){
            tvSmartPower.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_new_normal_aov));
            tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_power_mode_common_aov_hint));
        }
        if(host != null && host.isSupportBatteryShakeMachine()){
            tvSmartPowerHint.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_smart_power_battery_shake_desc));
        }
        isConstantPower = mode.isSupportConstantPower();
        clFullModerMode.setVisibility(isConstantPower ? View.VISIBLE : View.GONE);
        // Without smart sleep, the smart-power row and its child list are hidden.
        isSupportSmartSleep = mode.isSupportSmartSleep();
        clSmartModerMode.setVisibility(isSupportSmartSleep ? View.VISIBLE : View.GONE);
        if (!isSupportSmartSleep) {
            llSmartModerChildFunction.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_power_and_mode_manager_view;
    }

    /**
     * Dispatches by view id. Mode rows return early when no work mode has been reported yet or
     * when the row's mode is already active, so no request is sent that would change nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {//返回
            finish();
        } else if (id == R.id.ll_charge_method) {//充电方式
            showDeviceChargeMethodDescTip();
        } else if (id == R.id.ll_panel_installation_guide) {//安装指南
            onclickSolarPanelTool();
        } else if (id == R.id.cl_full_moder_mode) {//全功能模式
            if (mDeviceWorkModeBean == null) {
                return;
            }
            if(mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_FullPower.getName())){
                return;
            }
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getValue());
        } else if (id == R.id.cl_aov_mode) {//智能省电
            if (mDeviceWorkModeBean == null) {
                return;
            }
            if(mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
            TDDeviceWorkMode_DynamicAov.getName())){
                return;
            }
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getValue());
        } else if (id == R.id.cl_smart_moder_mode) {//智能模式
            if (mDeviceWorkModeBean == null) {
                return;
            }
            if(mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_SmartPower.getName())){
                return;
            }
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getValue());
        } else if (id == R.id.cl_timer_photo_mode) {//定时拍照模式
            if (mDeviceWorkModeBean == null) {
                return;
            }
            if(mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_TimerLapsePhoto.getName())){
                return;
            }
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getValue());
        } else if (id == R.id.cl_pir_check_setting) {//pir感应设置
            // The PIR settings screen gets the host and channel in a bundle and returns no result
            // here.
            Intent pirIntent = new Intent();
            Bundle pirBundle = new Bundle();
            pirBundle.putString("hostId", mHostId);
            pirBundle.putInt("channelNum", mChannelNum);
            pirIntent.putExtras(pirBundle);
            pirIntent.setClass(this, P2PV3DCMPIRSettingViewActivity.class);
            startActivity(pirIntent);
        } else if (id == R.id.cl_wake_up_time_interval) {//休眠唤醒间隔设置
            showWakeUPTimeIntervalPop();
        } else if (id == R.id.cl_pir_silent_time_interval) {
            // The silent-time screen gets the host, the channel and the current PIR bean; its
            // result comes back through onActivityResult under WHAT_SILENT_TIME.
            Intent intent = new Intent();
            intent.putExtra("hostId", mHostId);
            intent.putExtra("channelNum", mChannelNum);
            intent.putExtra("devicePirParamBean", devicePirParamBean);
            intent.setClass(this, P2PV3DCMSilentTimeSettingActivity.class);
            startActivityForResult(intent, WHAT_SILENT_TIME);
        } else if (id == R.id.cl_record_time_set) {
            showAlarmRecordTimeSettingPop();
        } else if (id == R.id.cl_alarm_detection_setting) {
            // The alarm-detection screen gets the same extras but is started without a result
            // request.
            Intent intentAlarm = new Intent();
            intentAlarm.putExtra("hostId", mHostId);
            intentAlarm.putExtra("channelNum", mChannelNum);
            intentAlarm.putExtra("devicePirParamBean", devicePirParamBean);
            intentAlarm.setClass(this, P2PV3DCMAlarmDetectionSettingActivity.class);
            startActivity(intentAlarm);
        } else if (id == R.id.cl_low_moder_mode) {//低功耗
            // Goes through a confirmation tip instead of switching directly.
            showLowPowerMOdeTip();
        } else if (id == R.id.cl_low_moder_protect) {//低功耗保护
            // mIsOpenLowPowerProtect is flipped before the request and the copy carries the new
            // value. The switch itself changes only when refreshDeviceWorkModeDisplay reports
            // back.
            if (mDeviceWorkModeBean == null) {
                return;
            }
            if (mPresenter != null) {
                CGIDeviceWorkModeBean workModeBean = getCopyObj(mDeviceWorkModeBean);
                mIsOpenLowPowerProtect = !mIsOpenLowPowerProtect;
                mob("P2PV3DCM_onClickPowerProtect", mIsOpenLowPowerProtect ? "Open" : "Close");
                workModeBean.setLowPowerProtectEnable(mIsOpenLowPowerProtect);
                mPresenter.setCurrentWorkMode(workModeBean);
            }
        } else if (id == R.id.cl_electricity_trend) {//电量趋势
            // Opens the power history screen by router path, keyed by host id.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMHistoricalPowerActivity")
                    .withString("hostId", mHostId)
                    .navigation(this);
        } else if (id == R.id.text_sensitivity_high) {//AOV高灵敏
            // Sensitivities 1, 2 and 3 map to high, middle and low, as in setSensitiveLevel, and
            // are ignored while the level is locked. With no stored bean, getCopyObj gives a
            // default bean that carries only the new sensitivity.
            if (mPresenter != null && mCanChangeSensisitiveLevel) {
                CGIDeviceWorkModeBean workModeBean = getCopyObj(mDeviceWorkModeBean);
                workModeBean.setDynamicAovSensitivity(1);
                mPresenter.setCurrentWorkMode(workModeBean);
            }
        } else if (id == R.id.text_sensitivity_middle) {//AOV中灵敏
            if (mPresenter != null && mCanChangeSensisitiveLevel) {
                CGIDeviceWorkModeBean workModeBean = getCopyObj(mDeviceWorkModeBean);
                workModeBean.setDynamicAovSensitivity(2);
                mPresenter.setCurrentWorkMode(workModeBean);
            }
        } else if (id == R.id.text_sensitivity_low) {//AOV低灵敏
            if (mPresenter != null && mCanChangeSensisitiveLevel) {
                CGIDeviceWorkModeBean workModeBean = getCopyObj(mDeviceWorkModeBean);
                workModeBean.setDynamicAovSensitivity(3);
                mPresenter.setCurrentWorkMode(workModeBean);
            }
        } else if (id == R.id.ll_other_mode) {
            // Flips the group: a visible list passes true and collapses, and a hidden list passes
            // false and expands.
            boolean isVisible = llOtherModeList.getVisibility() == View.VISIBLE ? true : false;
            toggleOtherGroup(isVisible);
        } else if (id == R.id.cl_smart_power_mode) {
            // Same guard as the other mode rows: nothing reported yet, or SmartPowerSaving already
            // active, sends nothing.
            if (mDeviceWorkModeBean == null) {
                return;
            }
            if(mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                    TDDeviceWorkMode_SmartPowerSaving.getName())){
                return;
            }
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPowerSaving.getValue());
        } else if (id == R.id.cl_smart_power_child_pir_silent_time_interval) {
            Intent intent = new Intent();
            intent.putExtra("hostId", mHostId);
            intent.putExtra("channelNum", mChannelNum);
            intent.putExtra("devicePirParamBean", devicePirParamBean);
            intent.setClass(this, P2PV3DCMSilentTimeSettingActivity.class);
            startActivityForResult(intent, WHAT_SILENT_TIME);
        } else if (id == R.id.cl_aov_child_pir_silent_time_interval) {
            Intent intent = new Intent();
            intent.putExtra("hostId", mHostId);
            intent.putExtra("channelNum", mChannelNum);
            intent.putExtra("devicePirParamBean", devicePirParamBean);
            intent.setClass(this, P2PV3DCMSilentTimeSettingActivity.class);
            startActivityForResult(intent, WHAT_SILENT_TIME);
        }
    }

    //录像时间
    private void showAlarmRecordTimeSettingPop() {
        // Needs both the PIR parameters and a presenter.
        if(devicePirParamBean == null || mPresenter == null){
            return;
        }
        if (timeIntervalDialog != null && timeIntervalDialog.isShow()) {
            timeIntervalDialog.dismiss();
        }

        // The values come from P2PV3TimeUtils.getMultiplesInRange over the bean's record-time
        // start and end with 10, and each one is shown through timeConversion. The integers list
        // and list stay index-aligned, so a picked position maps back to its raw value.
        List<Integer> integers = P2PV3TimeUtils.getMultiplesInRange(devicePirParamBean.getAlarmRecordTimeStart(), devicePirParamBean.getAlarmRecordTimeEnd(), 10);
        List<String> list = new ArrayList();
        for (Integer value : integers) {
            list.add(P2PV3TimeUtils.timeConversion(value));
        }
        // asCustom returns the popup, which is cast to the picker type so that its select callback
        // can be attached before show.
        timeIntervalDialog = (AssButtomSelectDialog) new XPopup.Builder(P2PV3DCMPowerAndModeManagerViewActivity.this)

                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        if (timeIntervalDialog != null) {
                            // Fills the picker and preselects the entry whose text equals the
                            // current record-time text.
                            timeIntervalDialog.setDate(list, tvRecordTimeSettingHint.getText().toString().trim());
                            timeIntervalDialog.setOkClick(BCLStringUtils.getString(R.string.cl_sure));
                        }
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        // Sets the list height to MATCH_PARENT just before the popup appears.
                        timeIntervalDialog.setRecycleviewHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                    }

                }).asCustom(new AssButtomSelectDialog(this));
        timeIntervalDialog.setSelectCallBack(new AssButtomSelectDialog.SelectCallBack() {
            @Override
            public void onOk(int position) {
                // Out-of-range or negative positions send nothing. A valid pick is written into
                // devicePirParamBean before the presenter call, so the held bean has the new value
                // even before the device confirms.
                if (list == null || list.size() <= position){
                    BCLLog.e("list == null || list.size() <= position");
                    return;
                }
                if (position >= 0) {
                    int value = integers.get(position);
                    devicePirParamBean.setAlarmRecordTimeInteger(value);
                    mPresenter.setRecordTime(mChannelNum, value,devicePirParamBean);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        timeIntervalDialog.show();
    }

    private void updateRecordTimeDisplay(int time) {
        if (time > 0) {
            tvRecordTimeSettingHint.setText(time + "s");
        } else {
            tvRecordTimeSettingHint.setText("");
        }
    }

    /**
     * Only the silent-time request code is handled. On RESULT_OK the returned bean replaces
     * devicePirParamBean through updateDevicePirSilentTimeInterval; other codes and cancelled
     * results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case WHAT_SILENT_TIME://静默时间设置
                if (resultCode == Activity.RESULT_OK) {
                    CGIDevicePirParamBean devicePirParamBean = (CGIDevicePirParamBean) data.getSerializableExtra("devicePirParamBean");
                    if (devicePirParamBean != null) {
                        updateDevicePirSilentTimeInterval(devicePirParamBean);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换折叠部分显示状态
     *
     * @param isCollapsed true:折叠，false：展开
     */
    private void toggleOtherGroup(boolean isCollapsed) {
        // Null until the stub is inflated. The arrow shows the unfold icon while collapsed and the
        // fold icon while expanded.
        if (llOtherModeList != null) {
            llOtherModeList.setVisibility(isCollapsed ? View.GONE : View.VISIBLE);
            ivOtherModeArrow.setImageResource(isCollapsed ? R.drawable.p2pv3_dcm_other_mode_type_unfold : R.drawable.p2pv3_dcm_other_mode_type_fold);
        }
    }

    /**
     * 根据原来的CGIDeviceWorkModeBean创建的新对象
     */
    private CGIDeviceWorkModeBean getCopyObj(CGIDeviceWorkModeBean bean) {
        // Copies the mode, protect flag, threshold, auto-AOV flag and sensitivity into a new bean,
        // so requests built from it leave mDeviceWorkModeBean untouched; a null source yields a
        // default-constructed bean.
        CGIDeviceWorkModeBean workModeBean = new CGIDeviceWorkModeBean();
        if (bean != null) {
            workModeBean.setDeviceWorkMode(bean.getDeviceWorkMode());
            workModeBean.setLowPowerProtectEnable(bean.isLowPowerProtectEnable());
            workModeBean.setLowPowerVal(bean.getLowPowerVal());
            workModeBean.setAutoDynamicAovEnable(bean.isAutoDynamicAovEnable());
            workModeBean.setDynamicAovSensitivity(bean.getDynamicAovSensitivity());
        }
        return workModeBean;
    }

    /**
     * Needs the timed-wakeup bean and a positive start and end. Both are milliseconds and are
     * turned into whole seconds by integer division.
     */
    private void showWakeUPTimeIntervalPop() {
        if (mDeviceTimedWakeupParamBean == null) {
            return;
        }

        if (timeIntervalDialog != null && timeIntervalDialog.isShow()) {
            timeIntervalDialog.dismiss();
        }

        int start = mDeviceTimedWakeupParamBean.getTimeIntervalStart();
        int end = mDeviceTimedWakeupParamBean.getTimeIntervalEnd();

        if (start <= 0 || end <= 0) {
            return;
        }
        start = start / 1000;
        end = end / 1000;

        Integer[] list = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 15, 20, 30, 40, 50, 60};
        final List<String> wakeUPTimeStringList = new ArrayList();

        // An upper bound of 60 s or more uses the fixed list 1 to 10, 15, 20, 30, 40, 50, 60,
        // whatever the start is. Otherwise every second from start to end is listed: 5000 to 10000
        // ms gives 5s to 10s, six entries, and a start above the end gives an empty list.
        if (end >= 60) {
            for (Integer i : list) {
                wakeUPTimeStringList.add(i + "s");
            }
        } else {
            for (; start <= end; start++) {
                wakeUPTimeStringList.add(start + "s");
            }
        }

        timeIntervalDialog = (AssButtomSelectDialog) new XPopup.Builder(P2PV3DCMPowerAndModeManagerViewActivity.this)

                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        if (timeIntervalDialog != null) {
                            // Preselects the entry whose text equals the interval now shown, such
                            // as "20s".
                            timeIntervalDialog.setDate(wakeUPTimeStringList, tvDeviceWakeUpTimeInterval.getText().toString().trim());
                            timeIntervalDialog.setOkClick(BCLStringUtils.getString(R.string.cl_sure));
                        }
                    }

                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        timeIntervalDialog.setRecycleviewHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                    }

                }).asCustom(new AssButtomSelectDialog(this));
        timeIntervalDialog.setSelectCallBack(new AssButtomSelectDialog.SelectCallBack() {
            @Override
            public void onOk(int position) {
                // Each entry ends in "s"; stripping that and multiplying by 1000 gives
                // milliseconds, so "15s" sends 15000. The display updates only through
                // onSetDevTimedWakeupParamSuccess.
                if (wakeUPTimeStringList == null || wakeUPTimeStringList.size() <= position){
                    BCLLog.e("list == null || list.size() <= position");
                    return;
                }
                if (position >= 0) {
                    String s = wakeUPTimeStringList.get(position);
                    int key = Integer.parseInt(s.substring(0, s.length() - 1)) * 1000;
                    mPresenter.setDevTimedWakeupParam(mChannelNum, key);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        timeIntervalDialog.show();
    }

    /**
     * 充电方式
     */
    private void showDeviceChargeMethodDescTip() {
        // Informational popup; all its callbacks are empty, so closing it changes no state.
        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                    }

                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })
                .asCustom(new P2PV3DCMDeviceChargeMethodDescTipPopupView(this).setDelegate(new P2PV3DCMDeviceChargeMethodDescTipPopupView.DCMDeviceChargeMethodDescTipPopupViewDelegate() {
                    @Override
                    public void onClickConfirm() {

                    }
                }))
                .show();
    }

    private void showLowPowerMOdeTip(){
        // The "isClickNotPromptAgain" flag from the "spUtils" sandbox store decides whether the
        // tip is skipped.
        boolean isNotPromptAgain = TDLocalSandboxManage.getInstance("spUtils").getBoolean("isClickNotPromptAgain");
        // Does nothing when LowPower is already active. Without the flag, the switch happens only
        // on the popup's confirm, and cancel leaves the mode unchanged.
        if(mDeviceWorkModeBean != null && mDeviceWorkModeBean.getDeviceWorkMode().equals(P2PV3DCMTDDeviceWorkModeEnum.
                TDDeviceWorkMode_LowPower.getName())){
            return;
        }

        if(isNotPromptAgain){
            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getValue());
        }else {
            new XPopup.Builder(this)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {

                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {

                        }
                    })
                    .asCustom(new P2PV3DCMDevicePowerModeTipPopupView(this).setDelegate(new P2PV3DCMDevicePowerModeTipPopupView.DCMDevicePowerModeTipPopupViewDelegate() {
                        @Override
                        public void onClickConfirm() {
                            changeSelectWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getValue());
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    }))
                    .show();
        }
    }

    /**
     * A level of -1 leaves the display as it is. Charging and fully charged show the charging
     * panel; discharging and unknown states show the plain panel with the state text.
     */
    private void updatePowerDisplayCircularProgressView(int batteryState, int batteryLevel) {
        if (batteryLevel == -1) {
            return;
        }
        boolean charging = false;
        String statusStr = "";
        if(batteryState == P2PV3DCMTDDevicePowerStateEnum.TDDevicePower_Charging.getValue()){
            statusStr = BCLStringUtils.getString(R.string.p2pv3_dcm_battery_charging);
            charging = true;
        }else if(batteryState == P2PV3DCMTDDevicePowerStateEnum.TDDevicePower_Discharging.getValue()){
            statusStr = BCLStringUtils.getString(R.string.p2pv3_dcm_battery_discharging);
            charging = false;
        }else if(batteryState == P2PV3DCMTDDevicePowerStateEnum.TDDevicePower_Fully_Charged.getValue()){
            statusStr = BCLStringUtils.getString(R.string.p2pv3_dcm_battery_fully_charged);
            charging = true;
        }else{
            statusStr = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);
            charging = false;
        }
        if(charging){//充电
            clPowerChargingInfo.setVisibility(View.VISIBLE);
            clPowerInfo.setVisibility(View.GONE);
        }else{//非充电
            clPowerChargingInfo.setVisibility(View.GONE);
            clPowerInfo.setVisibility(View.VISIBLE);
        }
        tvDevicePowerState.setText(statusStr);
        // The level is capped at 100 and the ring turns red below 20: 120 shows 100 in green, 19
        // shows red, 20 shows green.
        if (batteryLevel > 100) {
            batteryLevel = 100;
        }
        tvDevicePower.setText(batteryLevel+"");
        tvDevicepowerCharging.setText(batteryLevel+"");
        powerDisplayProgressCircular.setProgress(batteryLevel);
        if (batteryLevel < 20) {
            powerDisplayProgressCircular.setProgColor(R.color.red_FF4040);
        } else {
            powerDisplayProgressCircular.setProgColor(R.color.green_41D228);
        }
    }

    /**
     * Maps the enum's int value to its name, records a statistics event, and sends a copy of the
     * current bean with that mode. A value that matches no branch sends the copy with its mode
     * unchanged. The screen updates only when the presenter calls refreshDeviceWorkModeDisplay.
     */
    private void changeSelectWorkMode(int workModeValue) {
        if (mDeviceWorkModeBean == null) {
            return;
        }

        CGIDeviceWorkModeBean workModeBean = getCopyObj(mDeviceWorkModeBean);

        if (workModeValue == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.
                getValue()) {
            //标记全功能模式
            mob("P2PV3DCM_onClickPowerManager", "FullPower");
            workModeBean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_FullPower.getName());
        } else if (workModeValue == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.
                getValue()) {
            //标记智能模式
            mob("P2PV3DCM_onClickPowerManager", "DynamicAov");
            workModeBean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_DynamicAov.getName());
        } else if (workModeValue == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.
                getValue()) {
            //标记智能模式
            mob("P2PV3DCM_onClickPowerManager", "SmartPower");
            workModeBean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPower.getName());
        } else if (workModeValue == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.
                getValue()) {
            //标记低功耗模式
            mob("P2PV3DCM_onClickPowerManager", "LowPower");

            workModeBean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_LowPower.getName());
        } else if (workModeValue == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.
                getValue()) {
            //标记定时拍照模式
            mob("P2PV3DCM_onClickPowerManager", "TimerLapsePhoto");
            workModeBean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_TimerLapsePhoto.getName());
        } else if (workModeValue == P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPowerSaving.
                getValue()) {
            //标记随动省电
            mob("P2PV3DCM_onClickPowerManager", "SmartPowerSaving");
            workModeBean.setDeviceWorkMode(P2PV3DCMTDDeviceWorkModeEnum.TDDeviceWorkMode_SmartPowerSaving.getName());
        }

        if (mPresenter != null) {
            mPresenter.setCurrentWorkMode(workModeBean);
        }
    }

    @Override
    protected void onDetach() {
        // Removes the EventBus subscription taken in initVariables, then lets the presenter detach
        // if it exists.
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    /**
     * Statistics helpers: one overload sends an event name alone, the other an event name with one
     * value, as the mode and protect clicks use.
     */
    private void mob(String event) {
        StatisticManager.getInstance().onEvent(this, event);
    }

    private void mob(String event, String value) {
        StatisticManager.getInstance().onEvent(this, event, value);
    }
}
