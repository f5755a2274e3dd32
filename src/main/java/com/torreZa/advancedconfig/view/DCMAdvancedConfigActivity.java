/*
 * Runs a device's advanced settings screen, which shows or hides each settings row and turns row
 * taps into navigation or device commands. The launching Intent supplies the host, product id,
 * channel number, device handle, source tag and arming extras, which are kept in fields. Those
 * fields are handed to a presenter that loads device abilities and calls back through the View
 * contract setters to show rows and set switch states. A separate alarm-enable manager reads and
 * writes the offline-alarm flag. Channel-name and logo choices are read and written through
 * CommonUtil, keyed by user id, host id and channel id. An EventBus subscription keeps the alarm
 * status list current between registration in initVariables and unregistration in onDestroy.
 */
package com.torreZa.advancedconfig.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.advancedconfig.contract.DCMAdvancedConfigContract;
import com.torreZa.advancedconfig.presenter.DCMAdvancedConfigPresenter;
import com.torreZa.alarmdisarm.view.DCMChannelAlarmLinkageDisarmActivity;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMAlarmEnablesManager;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingUsersManageController;
import com.torreZa.remotesetting.alarmout.MdlgAlarmOutputView;
import com.torreZa.remotesetting.alert.MfrmSmartAlertSetController;
import com.LorsaLix.remotesetting.alertball.P2PV3DCMAlertPlanChannelController;
import com.torreZa.remotesetting.alertball.MfrmSpeechListController;
import com.torreZa.remotesetting.channelsetting.facecontrol.MfrmFaceDeploymentController;
import com.torreZa.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.torreZa.remotesetting.videoparam.DCMVideoParamSetting;
import com.LorsaLix.videoblock.view.P2PV3DCMVideoBlockingActivity;
import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.LinkInfo;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.deviceModule.bean.PlanChannelEntity;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.pluginmodule.PIMCommonCordovaActivity;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 高级配置页面
 */
public class DCMAdvancedConfigActivity extends BaseActivity implements DCMAdvancedConfigContract.View, View.OnClickListener {

    /**
     * 提供外部调用传参
     */
    private String strProductId;
    /**
     * Defaults to -1 when the Intent has no "ChannelNum"; the speech-upload tap treats -1 as "no
     * single channel chosen" and opens a channel picker instead.
     */
    private int channelNum;
    private Host host;
    /**
     * Read from the Intent extras; loadData passes it to setAlartPlanView, so the plan-management
     * row can appear only when this is true.
     */
    public boolean alarmEnable;
    /**
     * Starts from the Intent extras, is replaced by each PlanChannelEntity event in planStatus,
     * and is forwarded to the plan-management screen when that row is tapped.
     */
    public ArrayList<Integer> alarmStatusList;
    /**
     * Taken from the Intent when present, otherwise looked up by product id in initVariables, then
     * passed to the presenter's loadData.
     */
    private TDEasyDevice easyDevice;
    /**
     * Created in initPresenter; most uses check for null first, so a missing presenter skips
     * loading and device toggles rather than acting on them.
     */
    private DCMAdvancedConfigContract.Presenter presenter;
    /**
     * 页面来源标识
     */
    private String from;
    /**
     * Toolbar title, set to the "more config" string in initView.
     */
    private TextView title;
    private RelativeLayout paramSetting;
    private RelativeLayout alertSetting;
    private RelativeLayout rlBack;
    private RelativeLayout rlPlanManagement;
    private RelativeLayout rlFaceSetting;
    private RelativeLayout rlSpeechUpload;
    private RelativeLayout rlAlarmOut;
    private RelativeLayout accountConfiguration;
    private RelativeLayout deviceInfraredLampRl;
    private RelativeLayout deviceLightRl;
    private RelativeLayout alarmLinkageManagementRl;
    private LinearLayoutCompat llVideoBlock;
    private RelativeLayout rlAlarmLinkageDisarm;
    private RelativeLayout rlOSD;
    private RelativeLayout rlVideoEncryption;
    private RelativeLayout rlDeviceNetCheck;
    private RelativeLayout rlOfflineAlarm;
    private LinearLayout llOffLineAlarm;


    /**
     * Shows the chosen linkage audio name in parentheses; written only by setExtDevDetailText.
     */
    private TextView linkageDetailAudio;//报警联动IPC，选择的音频

    /**
     * Created in loadData and used both to read the offline-alarm flag at load time and to write
     * it when the offline-alarm row is tapped.
     */
    P2PV3DCMAlarmEnablesManager manager;

    /**
     * Switch views show device state; the tap handlers read the current checked value and send its
     * inverse, and the presenter callbacks then set or toggle the switch.
     */
    private AssSwitchButton mSt_hourlyChime;//整点报时
    private AssSwitchButton stWifiLight;
    private AssSwitchButton mstInfraredlamp;
    private AssSwitchButton mstLightSwitch;
    private AssSwitchButton asbOfflineAlarm;

    private LinearLayout llHourlyChime;
    private LinearLayout llWifiLight;


    /**
     * Audio name last sent to or returned from the smart audio screen, falling back to the "no
     * tone" string when no name is known.
     */
    private String currentAudioName;
    /**
     * Refreshed from the presenter on each speech-upload tap before choosing which screen to open.
     */
    private List<Channel> audioChannels = new ArrayList<>();
    private LinearLayout llVoiceAuto;
    private AssSwitchButton mStVoiceAuto;

    private TextView tvChannelLogoType;
    /**
     * Request code for the channel name/logo screen; onActivityResult uses it to re-read the
     * stored choice when that screen returns.
     */
    private final int REQUEST_SELECT_CHANNEL_LOGO_CHANGE = 101;

    /**
     * 通道名称是否显示
     */
    private LinearLayout mllChannelNameVisible;
    private AssSwitchButton mStChannelNameVisible;
    private LinearLayout mllChannelLogoVisible;

    /**
     * One listener serves both the read in loadData and the write on tap, so the switch ends up
     * showing whatever value the manager reports.
     */
    P2PV3DCMAlarmEnablesManager.OffLineAlarmEnableListener offLineAlarmEnableListener;

    @Override
    public int getLayout() {
        return R.layout.dcm_advanced_config_view;
    }

    @Override
    protected void initVariables() {
        // Registration pairs with the unregister in onDestroy; planStatus events only arrive in
        // between.
        EventBus.getDefault().register(this);

        if (getIntent() != null) {
            host = (Host) getIntent().getSerializableExtra("host");
            strProductId = getIntent().getStringExtra("StrProductId");
            // -1 here is the "no channel" marker checked later in the speech-upload branch.
            channelNum = getIntent().getIntExtra("ChannelNum", -1);
            easyDevice = (TDEasyDevice) getIntent().getSerializableExtra("easyDevice");
            from = getIntent().getStringExtra("from");
            // Falls back to the SDK's device registry when the caller did not pass a serialized
            // device.
            if (easyDevice == null) {
                easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
            }
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // containsKey guards keep the defaults (false and null) when the caller left these
                // extras out.
                if (bundle.containsKey("alarmEnable")) {
                    alarmEnable = bundle.getBoolean("alarmEnable");
                }
                if (bundle.containsKey("alarmStatusList")) {
                    alarmStatusList = bundle.getIntegerArrayList("alarmStatusList");
                }
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        paramSetting = findViewById(R.id.rl_dev_video_param_setting);
        alertSetting = findViewById(R.id.rl_dev_alert);
        rlSpeechUpload = findViewById(R.id.rl_speech_upload);
        rlPlanManagement = findViewById(R.id.rl_plan_management);
        rlFaceSetting = findViewById(R.id.rl_face_setting);
        rlAlarmOut = findViewById(R.id.rl_alarm_out);

        llHourlyChime = findViewById(R.id.rl_hourlyChime);
        llWifiLight = findViewById(R.id.ll_wifi_light);
        // Title text is fixed here; other rows start with their layout visibility until the
        // presenter's setters run.
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.dcm_more_config));
        rlBack = findViewById(R.id.btn_tb_left);
        accountConfiguration = findViewById(R.id.rl_account_configuration);
        mSt_hourlyChime = findViewById(R.id.st_hourlyChime);
        stWifiLight = findViewById(R.id.st_wifi_light);
        mstInfraredlamp = findViewById(R.id.st_device_infrared_lamp);
        mstLightSwitch = findViewById(R.id.st_device_light_switch);

        mStVoiceAuto = findViewById(R.id.st_voice_auto);

        linkageDetailAudio = findViewById(R.id.txt_linkage_detailaudio);
        alarmLinkageManagementRl = findViewById(R.id.rl_alarm_linkage_management);
        deviceInfraredLampRl = findViewById(R.id.rl_device_infrared_lamp);
        deviceLightRl = findViewById(R.id.rl_device_light);
        llVideoBlock = findViewById(R.id.ll_video_block);
        llVoiceAuto = findViewById(R.id.ll_voice_auto);

        rlAlarmLinkageDisarm = findViewById(R.id.rl_alarm_linkage_disarm);
        rlOSD = findViewById(R.id.rl_osd);
        rlVideoEncryption = findViewById(R.id.rl_video_encryption_setting);
        llOffLineAlarm = findViewById(R.id.ll_offline_alarm);
        rlOfflineAlarm = findViewById(R.id.rl_offline_alarm);
        asbOfflineAlarm = findViewById(R.id.asb_offline_alarm);

        mllChannelNameVisible = findViewById(R.id.ll_channel_name_visible);
        mStChannelNameVisible = findViewById(R.id.st_channel_name_visible);
        mllChannelLogoVisible = findViewById(R.id.ll_channel_logo_visible);
        tvChannelLogoType = findViewById(R.id.tv_show_channel_logo_type);
    }

    @Override
    protected void loadData() {
        // Without a presenter neither the broadcast receiver nor the device data load happens, and
        // only the local rows below are set up.
        if (presenter != null) {
            presenter.registConfigEnableBroadcast(this);
            // The last argument tells the presenter whether the screen was opened from live play
            // ("realplay"), which the view also uses to narrow several rows to one channel.
            presenter.loadData(strProductId, easyDevice, channelNum, isChannelConfig());
        }

        // Uses the alarmEnable extra directly, so the row's visibility is decided before any
        // presenter data arrives.
        setAlartPlanView(alarmEnable);

        manager = new P2PV3DCMAlarmEnablesManager(this, this);
        // Both the initial read and later writes report through this callback, which only mirrors
        // the result onto the switch.
        offLineAlarmEnableListener = new P2PV3DCMAlarmEnablesManager.OffLineAlarmEnableListener() {
            @Override
            public void onGetOrSetSuccess(boolean enable) {
                asbOfflineAlarm.setChecked(enable);
            }
        };
        // With no host, neither the offline-alarm row nor the channel name/logo rows are touched
        // and keep their layout defaults.
        if (host != null) {
            // DDNS-connected hosts and screens opened from live play hide the offline-alarm row
            // and skip the read; any other connection type shows the row and queries the current
            // flag.
            if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || isChannelConfig()) {
                llOffLineAlarm.setVisibility(View.GONE);
            } else {
                llOffLineAlarm.setVisibility(View.VISIBLE);
                manager.getP2POffLineAlarmEnable(host, offLineAlarmEnableListener);
            }

            // Channel name/logo setup runs for IP cameras or when opened from live play; other
            // device types leave those rows as laid out.
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() || isChannelConfig()) {
                initChannelNameOrLogo();
            }
        }
    }

    /**
     * 初始化通道名称和图标
     */
    private void initChannelNameOrLogo() {
        // When the app supports choosing between channel name and logo, the combined logo row
        // replaces the plain channel-name toggle; otherwise only the toggle may appear.
        boolean supportChannelAndLogoChannge = AppConfigUtil.isSupportChannelAndLogoChannge(this);
        if (supportChannelAndLogoChannge) {
            mllChannelLogoVisible.setVisibility(View.VISIBLE);
            mllChannelNameVisible.setVisibility(View.GONE);
            User user = LoginUtils.getUserInfo(this);
            if (user == null) {
                return;
            }
            if (host == null) {
                return;
            }
            // Stays empty if no channel's number equals channelNum, and the stored-status lookup
            // is then made with an empty channel id.
            String strId = "";
            for (int i = 0; i < host.getChannels().size(); i++) {
                if (channelNum == host.getChannels().get(i).getiNum()) {
                    strId = host.getChannels().get(i).getStrId();
                    break;
                }
            }
            // Returns 1 for channel name, 2 for logo, other values for neither, or -1 when nothing
            // is stored for this user, host and channel.
            int logoStatus = CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(this, user.getStrId(), host.getStrId(), strId);
            // A missing record shows "logo", so status -1 is displayed the same as status 2.
            if (logoStatus == -1) {// 找不到对应的状态
                setChannelNameLogoSelect(2);
            } else {
                setChannelNameLogoSelect(logoStatus);
            }

        } else {
            mllChannelLogoVisible.setVisibility(View.GONE);
            setChannelNameVisibility();
        }
    }

    /**
     * @param status 1 显示通道名称，2 显示logo，其他 不显示
     */
    private void setChannelNameLogoSelect(int status) {
        // Only the label changes; the choice itself is stored elsewhere. For example status 0
        // shows the "no show" text, the same as any value other than 1 or 2.
        if (status == 1) {
            tvChannelLogoType.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_channel_configuration_channel_name));
        } else if (status == 2) {
            tvChannelLogoType.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_logo));
        } else {
            tvChannelLogoType.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_no_show));
        }
    }

    private void setChannelNameVisibility() {
        // Shows the toggle only when the app config enables channel-name display, and then loads
        // its stored state into the switch.
        if (isSupportChannelName()) {
            mllChannelNameVisible.setVisibility(View.VISIBLE);
            getOrSetChannelNameVisible(true);
        } else {
            mllChannelNameVisible.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the function status flag equals 1; a missing config or function
     * status counts as unsupported.
     */
    private boolean isSupportChannelName() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                if (functionStatus.getSupportShowChannelName() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With isRead true, copies the stored caption flag into the switch; with false, stores the
     * inverse of the switch's current state. The onClick handler flips the switch right after a
     * write, so stored value and switch agree.
     */
    private void getOrSetChannelNameVisible(boolean isRead) {
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            return;
        }
        if (host == null) {
            return;
        }
        List<Channel> channels = host.getChannels();
        // Without user, host or any channel there is no key to read or write, so the switch is
        // left as it is.
        if (channels == null || channels.isEmpty()) {
            return;
        }
        String strId = "";
        // Network video servers are matched by channel number; every other device type uses its
        // first channel's id.
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
            for (int i = 0; i < channels.size(); i++) {
                Channel channel = channels.get(i);
                if (channel == null) {
                    continue;
                }
                if (channelNum == channel.getiNum()) {
                    strId = channel.getStrId();
                    break;
                }
            }
        } else {
            strId = channels.get(0).getStrId();
        }
        if (isRead) {
            boolean channelCaptionIsShowFromChannel = CommonUtil.getChannelCaptionIsShowFromChannel(this, user.getStrId(), host.getStrId(), strId);
            mStChannelNameVisible.setChecked(channelCaptionIsShowFromChannel);
        } else {
            boolean showChannelName = mStChannelNameVisible.isChecked();
            // Binocular devices get the same caption flag written to every channel, so both lenses
            // show or hide the name together.
            if (TDDataSDK.getInstance().isBinocularDevice(host)) {
                for (Channel channel1 : channels) {
                    if (channel1 == null) {
                        continue;
                    }
                    // Writes !showChannelName because the switch still shows the old value; for
                    // example a checked switch stores false, and onClick then unchecks it.
                    CommonUtil.setChannelCaptionIsShowForChannel(this, user.getStrId(), host.getStrId(), channel1.getStrId(), !showChannelName);
                }
            } else {
                CommonUtil.setChannelCaptionIsShowForChannel(this, user.getStrId(), host.getStrId(), strId, !showChannelName);
            }
        }
    }

    /**
     * True only when the source tag equals "realplay"; null, empty or any other source means
     * whole-device configuration.
     */
    private boolean isChannelConfig() {
        if (!P2PV3DCMTextUtil.isEmpty(from)) {
            if ("realplay".equals(from)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示信息 toast
     *
     * @param msg 显示信息
     */
    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * 设备联动配置 显示或者隐藏
     *
     * @param alarmEnable 布防能否配置
     */
    @Override
    public void setAlartPlanView(boolean alarmEnable) {
        // Needs both the app-level alarm-management flag and the per-device alarmEnable value;
        // either being off hides the row.
        if (isSupportAlarmManage()) {
            if (alarmEnable) {
                rlPlanManagement.setVisibility(View.VISIBLE);
            } else {
                rlPlanManagement.setVisibility(View.GONE);
            }
        } else {
            rlPlanManagement.setVisibility(View.GONE);
        }
    }

    /**
     * 语音的显示或隐藏
     *
     * @param enable
     */
    @Override
    public void setAudioView(boolean enable) {
        // The speech-upload row follows the presenter's value directly, with no extra app-config
        // check.
        if (enable) {
            rlSpeechUpload.setVisibility(View.VISIBLE);
        } else {
            rlSpeechUpload.setVisibility(View.GONE);
        }
    }

    /**
     * 告警输出的显示隐藏
     *
     * @param enable 是否显示
     */
    @Override
    public void setAlarmOutView(boolean enable) {
        if (enable) {
            rlAlarmOut.setVisibility(View.VISIBLE);
        } else {
            rlAlarmOut.setVisibility(View.GONE);
        }
    }

    /**
     * 人员布控显示隐藏
     *
     * @param enable 人员布控权限
     */
    @Override
    public void setFaceControlView(boolean enable) {
        // Needs the app-level face-control flag (which is also off for P2PPRO hosts) as well as
        // the presenter's permission value.
        if (isSupportFaceControl()) {
            if (enable) {
                rlFaceSetting.setVisibility(View.VISIBLE);
            } else {
                rlFaceSetting.setVisibility(View.GONE);
            }
        } else {
            rlFaceSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNetCheckState(boolean state) {
        // Shows or hides the device network-check row on the presenter's instruction.
        if (state) {
            rlDeviceNetCheck.setVisibility(View.VISIBLE);
        } else {
            rlDeviceNetCheck.setVisibility(View.GONE);
        }
    }


    /**
     * wifi 灯的显示隐藏
     *
     * @param enable
     */
    @Override
    public void setWifiLightView(boolean enable) {
        if (enable) {
            llWifiLight.setVisibility(View.VISIBLE);
        } else {
            llWifiLight.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVideoBlockView(boolean enable) {
        // Visibility of the video-blocking row follows the presenter; its tap opens the blocking
        // screen with host and channel.
        if (enable) {
            llVideoBlock.setVisibility(View.VISIBLE);
        } else {
            llVideoBlock.setVisibility(View.GONE);
        }
    }

    /**
     * 整点报时显示
     *
     * @param enable
     */
    @Override
    public void setHourChimeView(boolean enable) {
        if (enable) {
            llHourlyChime.setVisibility(View.VISIBLE);
        } else {
            llHourlyChime.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAlertSettingView(boolean enable) {
        // Visibility of the alert-settings row follows the presenter; its tap handler opens the
        // smart alert screen.
        if (enable) {
            alertSetting.setVisibility(View.VISIBLE);
        } else {
            alertSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        // Most rows share this activity's onClick, which dispatches on the view id.
        rlBack.setOnClickListener(this);
        rlFaceSetting.setOnClickListener(this);
        rlPlanManagement.setOnClickListener(this);
        rlSpeechUpload.setOnClickListener(this);
        accountConfiguration.setOnClickListener(this);
        paramSetting.setOnClickListener(this);
        rlAlarmOut.setOnClickListener(this);
        accountConfiguration.setOnClickListener(this);
        alertSetting.setOnClickListener(this);
        deviceInfraredLampRl.setOnClickListener(this);
        deviceLightRl.setOnClickListener(this);
        alarmLinkageManagementRl.setOnClickListener(this);
        llVideoBlock.setOnClickListener(this);
        rlAlarmLinkageDisarm.setOnClickListener(this);
        // Hourly chime and WiFi light use debounced listeners, so rapid repeat taps do not send
        // several commands; the value sent is the inverse of what the switch shows now.
        llHourlyChime.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                StatisticManager.getInstance().onEvent(DCMAdvancedConfigActivity.this, "DCM_onClickHourlyChime");
                if (presenter != null) {
                    // The switch is not flipped here; updateHourlyState moves it once the
                    // presenter reports back.
                    presenter.setHourlyChimeEnable(channelNum, !mSt_hourlyChime.isChecked());
                }
            }
        });
        llWifiLight.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                StatisticManager.getInstance().onEvent(DCMAdvancedConfigActivity.this, "DCM_onClickWifiLight");
                if (presenter != null) {
                    presenter.setWifiLight(!stWifiLight.isChecked());
                }
            }
        });
        llVoiceAuto.setOnClickListener(this);
        rlOSD.setOnClickListener(this);
        rlVideoEncryption.setOnClickListener(this);
        // The offline-alarm and channel name/logo rows also go through onClick, which handles
        // their read, write and navigation.
        rlOfflineAlarm.setOnClickListener(this);
        mllChannelNameVisible.setOnClickListener(this);
        mllChannelLogoVisible.setOnClickListener(this);
    }


    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its View, which is how all the set...View and
        // update... callbacks reach this screen.
        presenter = new DCMAdvancedConfigPresenter(this);
    }

    /**
     * 参数设置的显示隐藏
     *
     * @param enable 是否显示
     */
    @Override
    public void setParamSettingView(boolean enable) {
        // Visibility of the video-parameter row follows the presenter; tapping it opens the
        // parameter screen for this product and channel.
        if (enable) {
            paramSetting.setVisibility(View.VISIBLE);
        } else {
            paramSetting.setVisibility(View.GONE);
        }
    }

    /**
     * 用户管理的显示隐藏
     *
     * @param enable 能否配置用户
     */
    @Override
    public void setUserManagerView(boolean enable) {
        // Shows the user-management row only when the presenter reports that users can be
        // configured.
        if (enable) {
            accountConfiguration.setVisibility(View.VISIBLE);
        } else {
            accountConfiguration.setVisibility(View.GONE);
        }
    }

    /**
     * 修改整点报时总开关
     */
    @Override
    public void updateHourlyState(boolean isHourlyChimeEnable, boolean isSyn) {
        // isSyn true sets the exact value reported by the device; false flips the switch from its
        // current state.
        if (isSyn) {
            mSt_hourlyChime.setChecked(isHourlyChimeEnable);
        } else {
            mSt_hourlyChime.toggle(true);
        }
    }

    @Override
    public void updateWifiLightState(boolean enable, boolean isSyn) {
        // Same rule as the hourly chime: an exact value when isSyn is true, otherwise a toggle of
        // whatever the switch shows.
        if (isSyn) {
            stWifiLight.setChecked(enable);
        } else {
            stWifiLight.toggle(true);
        }
    }

    @Override
    protected void onDetach() {
        // Lets the presenter release what it holds for this view when the base activity detaches.
        if(presenter != null){
            presenter.onDetach();
        }
    }


    /***
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // Each branch first logs a statistic event where one is defined, then navigates or asks
        // the presenter or manager to change a setting.
        if (view.getId() == R.id.btn_tb_left) {
            finish();
        } else if (view.getId() == R.id.rl_speech_upload) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAudioList");
            // Channels are fetched fresh from the presenter on each tap, so the branch choice
            // below reflects the latest loaded data.
            audioChannels = presenter.getAudioChannels();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // A known channel opens the speech list for it when the screen came from live play,
            // the device is not an IP camera, or the camera has fewer than two channels.
            if (channelNum != -1 && (isChannelConfig() || host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() || host.getChannels().size() < 2)) {
                bundle.putSerializable("Host", host);
                bundle.putString("StrProductId", strProductId);
                // 设备没有通道时，从全部通道中取，仍没有则不跳转
                List<Channel> channelList = host.getChannels();
                // When the host lists no channels, the product's full channel list is tried, and
                // the tap does nothing if that is empty too.
                if (channelList == null || channelList.size() == 0) {
                    channelList = TDDataSDK.getInstance().getAllChannels(strProductId);
                    if (channelList == null || channelList.size() == 0) {
                        return;
                    }
                    // Renumbers the first channel from the full list as 0.
                    channelList.get(0).setiNum(0);
                }
                bundle.putSerializable("channels", (Serializable) audioChannels);
                bundle.putInt("channelPosition", 0);
                bundle.putInt("ChannelNum", channelNum);

                intent.putExtras(bundle);
                intent.setClass(this, MfrmSpeechListController.class);
                startActivity(intent);
            } else if (audioChannels.size() > 1 || channelNum == -1) {
                bundle.putSerializable("Host", host);
                bundle.putString("StrProductId", strProductId);
                bundle.putSerializable("channel", (Serializable) audioChannels);
                bundle.putInt("fromFlag", 1);
                intent.putExtras(bundle);
                intent.setClass(this, P2PV3DCMAlertPlanChannelController.class);
                startActivity(intent);
            } else {
                // Reached with zero or one audio channel; zero logs an error and stays on this
                // screen, one opens the speech list keyed by that channel's own number.
                if (audioChannels.isEmpty()) {
                    BCLLog.e("audioChannels is Empty");
                    return;
                }
                bundle.putSerializable("channels", (Serializable) audioChannels);
                bundle.putInt("channelPosition", 0);
                bundle.putInt("ChannelNum", audioChannels.get(0).getiNum());
                bundle.putString("StrProductId", strProductId);
                bundle.putSerializable("Host", host);
                intent.putExtras(bundle);
                intent.setClass(this, MfrmSpeechListController.class);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.rl_plan_management) {
            //进入报警联动配置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlertPlanManager");
            Intent intent = new Intent(this, P2PV3DCMAlertPlanChannelController.class);
            Bundle bundle = new Bundle();
            // Forwards the presenter's plan channels and the latest alarm status list, which
            // planStatus may have replaced since launch.
            bundle.putSerializable("channel", (Serializable) presenter.getPlanChannels());
            bundle.putString("StrProductId", strProductId);
            bundle.putSerializable("Host", host);
            bundle.putIntegerArrayList("alarmStatusList", alarmStatusList);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_alarm_out) {
            //告警输出
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmOut");
            Intent intent = new Intent(this, MdlgAlarmOutputView.class);
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putSerializable("Host", host);
            bundle.putInt("ChannelNum", channelNum);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_account_configuration) {
            //用户配置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickSettingUsersManage");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            intent.setClass(this, P2PV3DCMRemoteSettingUsersManageController.class);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_dev_alert) {
            //报警设置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlertMenuConfig");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Both branches open the smart alert screen with the same product id, channel number
            // and host.
            if (host.getiDevTypeId() == TDEnumeration.DevType.SmartCamera.getValue()) {
                bundle.putString("StrProductId", strProductId);
                bundle.putInt("ChannelNum", channelNum);
                bundle.putSerializable("Host", host);
                intent.putExtras(bundle);
                intent.setClass(this, MfrmSmartAlertSetController.class);
                startActivity(intent);
            } else {
                bundle.putString("StrProductId", strProductId);
                bundle.putInt("ChannelNum", channelNum);
                bundle.putSerializable("Host", host);
                intent.putExtras(bundle);
                intent.setClass(this, MfrmSmartAlertSetController.class);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.rl_dev_video_param_setting) {
            //视频参数
            StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoParam");
            Intent i = new Intent();
            i.putExtra("StrProductId", strProductId);
            i.putExtra("ChannelNum", channelNum);
            i.setClass(this, DCMVideoParamSetting.class);
            startActivity(i);
        } else if (view.getId() == R.id.rl_face_setting) {
            //设置人员布控
            StatisticManager.getInstance().onEvent(this, "DCM_onClickSettingFaceMonitor");
            Intent i = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("Host", host);
            b.putString("StrProductId", strProductId);
            b.putSerializable("FaceLibraryInfoList", (Serializable) presenter.getFaceInfoList());
            // IsChina is 1 under a Chinese locale and 0 otherwise.
            if (AreaUtil.isCNLocale()) {
                b.putInt("IsChina", 1);
            } else {
                b.putInt("IsChina", 0);
            }
            i.putExtras(b);
            i.setClass(this, MfrmFaceDeploymentController.class);
            startActivity(i);
        } else if (view.getId() == R.id.rl_alarm_linkage_management) {
            StatisticManager.getInstance().onEvent(this, "DCM_onCLickLinkageSound");
            onClickAlarmLinkageManagement();
        } else if (view.getId() == R.id.rl_device_infrared_lamp) {
            if (presenter != null) {
                presenter.setInfraredLamStatus();
            }
            // The statistic label is read from the switch before the presenter's callback updates
            // it, so it reflects the state at tap time.
            StatisticManager.getInstance().onEvent(this, "DCM_setInfraredLampStatus", mstInfraredlamp.isChecked() ? "Turn on the small sky infrared light" : "Turn off the small sky infrared light");
        } else if (view.getId() == R.id.rl_device_light) {
            // The presenter decides the new light state; setLightSettingSwitchStatus later
            // reflects it on the switch.
            StatisticManager.getInstance().onEvent(context, "DCM_onClickLightEnable");
            if (presenter != null) {
                presenter.setLightStatus();
            }
        } else if (view.getId() == R.id.ll_video_block) {
            Intent i = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("Host", host);
            // The blocking screen receives the key "channelNum" here, unlike the "ChannelNum" key
            // used by several other screens.
            b.putInt("channelNum", channelNum);
            i.putExtras(b);
            i.setClass(this, P2PV3DCMVideoBlockingActivity.class);
            startActivity(i);
        } else if (view.getId() == R.id.ll_voice_auto) {
            onClickLLVoiceAuto();
        } else if (view.getId() == R.id.rl_osd) {
            onClickRLOsd();
        } else if (view.getId() == R.id.ll_channel_name_visible) {
            // Stores the inverse of the current switch first, then flips the switch, so both end
            // on the same value.
            getOrSetChannelNameVisible(false);
            boolean show = mStChannelNameVisible.isChecked();
            mStChannelNameVisible.setChecked(!show);
        } else if (view.getId() == R.id.ll_channel_logo_visible) {
            // 跳转到通道名称、通道logo界面
            if (host == null) {
                return;
            }
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.isEmpty()) {
                return;
            }
            String strId = "";
            // The channel id is chosen as in getOrSetChannelNameVisible: matched by number on
            // network video servers, first channel otherwise.
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    if (channelNum == channel.getiNum()) {
                        strId = channel.getStrId();
                        break;
                    }
                }
            } else {
                strId = channels.get(0).getStrId();
            }
            // Routed with a request code so onActivityResult can refresh the name/logo label when
            // the user returns.
            ARouter.getInstance().build("/localchannellogo/MMChannelAndLogoActivity")
                    .withSerializable("host", host)
                    .withString("channelId", strId)
                    .navigation(this, REQUEST_SELECT_CHANNEL_LOGO_CHANGE);
        } else if (view.getId() == R.id.rl_video_encryption_setting) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoEncryption");
            setVideoEncryption();
        } else if (view.getId() == R.id.rl_offline_alarm) {
            if (manager != null) {
                // Passes the switch's current state to the manager; the statistic label treats a
                // checked switch as the user closing the offline alarm, and the listener then sets
                // the switch to the reported result.
                StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDeviceOffline", asbOfflineAlarm.isChecked() ? "IPC Device Offline close" : "IPC Device Offline open");
                manager.setP2POffLineAlarmEnable(host, asbOfflineAlarm.isChecked(), offLineAlarmEnableListener);
            }
        } else if (view.getId() == R.id.rl_alarm_linkage_disarm) {
            // Host is needed for the device type passed to the disarm screen, so without it the
            // tap does nothing.
            if (host == null) {
                return;
            }
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageDisarm");
            Intent i = new Intent();
            Bundle b = new Bundle();
            b.putString("hostId", strProductId);
            b.putInt("deviceType", host.getiDevTypeId());
            b.putInt("channelNum", channelNum);
            i.putExtras(b);
            i.setClass(this, DCMChannelAlarmLinkageDisarmActivity.class);
            startActivity(i);
        }
    }

    private void setVideoEncryption() {
        // Opens the encryption screen by router path, handing over the host and channel number.
        ARouter.getInstance()
                .build("/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMVideoEncryptionSettingActivity")
                .withSerializable("host", host)
                .withInt("channelNum", channelNum)
                .navigation();
    }

    private void onClickLLVoiceAuto() {
        if (presenter != null) {
            // Sends the inverse of the switch; updateVoiceAutoState changes the switch once the
            // presenter replies.
            presenter.setVoiceAutoEnable(channelNum, !mStVoiceAuto.isChecked());
        }
    }

    private void onClickRLOsd() {
        StatisticManager.getInstance().onEvent(this, "DCM", ViewMap.param("key_dcm_onclick", "value_dcm_rl_osd"));
        // The page needs the host's serial, channel count, device type and product type, so a null
        // host logs and stays here.
        if (host == null) {
            BCLLog.e("onClickRLOsd...host == null");
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The OSD editor is a bundled web page loaded in the Cordova container, with the device
        // details passed as extras.
        bundle.putString("url", "file:///android_asset/dcm/index.html");
        bundle.putString("strProductId", strProductId);
        bundle.putString("deviceSN", host.getStrId());
        bundle.putInt("channel", channelNum);
        bundle.putInt("channelCount", host.getiChannelCount());
        bundle.putInt("deviceType", host.getiDevTypeId());
        bundle.putInt("productType", host.getProductType());
        intent.putExtras(bundle);
        intent.setClass(this, PIMCommonCordovaActivity.class);
        startActivity(intent);
    }

    /**
     * 是否显示智能家居里面的红外线灯配置
     *
     * @param enable
     */
    @Override
    public void setSmartInfraredLamView(boolean enable) {
        // Shows the infrared lamp row on the presenter's instruction; its tap asks the presenter
        // to change the lamp.
        if (enable) {
            deviceInfraredLampRl.setVisibility(View.VISIBLE);
        } else {
            deviceInfraredLampRl.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示智能家居ipc
     *
     * @param enable
     */
    @Override
    public void setSmartIpcView(boolean enable) {
        // Visibility of the alarm linkage management row, whose tap opens the smart audio picker.
        if (enable) {
            alarmLinkageManagementRl.setVisibility(View.VISIBLE);
        } else {
            alarmLinkageManagementRl.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示智能家居灯配置项
     *
     * @param enable
     */
    @Override
    public void setSmartLightView(boolean enable) {
        // Visibility of the light row, whose tap asks the presenter to change the light.
        if (enable) {
            deviceLightRl.setVisibility(View.VISIBLE);
        } else {
            deviceLightRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void setExtDevDetailText(String detailTxt) {

        // Null or empty input falls back to the "no tone" string; for example "Bell" is shown as
        // "(Bell)".
        if (detailTxt != null && !"".equals(detailTxt)) {
            linkageDetailAudio.setText("(" + detailTxt + ")");
        } else {
            linkageDetailAudio.setText("(" + BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone) + ")");
        }
    }

    /**
     * 智能灯开关
     *
     * @param enable
     * @param isSyn
     */
    @Override
    public void setLightSettingSwitchStatus(boolean enable, boolean isSyn) {
        // isSyn true sets the light switch to the device value; false flips it from its current
        // state.
        if (isSyn) {
            mstLightSwitch.setChecked(enable);
        } else {
            mstLightSwitch.toggle(true);
        }
    }


    /**
     * 红外线灯开关
     *
     * @param enable
     * @param isSyn
     */
    @Override
    public void updateRedLightEnable(boolean enable, boolean isSyn) {
        // Same sync-or-toggle rule for the infrared lamp switch.
        if (isSyn) {
            mstInfraredlamp.setChecked(enable);
        } else {
            mstInfraredlamp.toggle(true);
        }
    }

    /**
     * 语音自动控制的显示
     *
     * @param enable
     */
    @Override
    public void setVoiceAutoView(boolean enable) {
        // Shows or hides the voice auto-control row as the presenter reports.
        llVoiceAuto.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 修改语音自动控制总开关
     */
    @Override
    public void updateVoiceAutoState(boolean isEnable, boolean isSyn) {
        // Sets the reported value when isSyn is true, otherwise flips the switch.
        if (isSyn) {
            mStVoiceAuto.setChecked(isEnable);
        } else {
            mStVoiceAuto.toggle(true);
        }
    }

    /**
     * OSD 配置项的显示
     *
     * @param enable
     */
    @Override
    public void setOSDView(boolean enable) {
        // Shows or hides the OSD row as the presenter reports.
        rlOSD.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoEncryptionEnable(boolean enable) {
        // Without a host the row keeps its current visibility.
        if (host == null) {
            return;
        }
        // Binocular devices that are not gun-ball products hide the row unless opened from live
        // play, whatever the presenter sent; for example a binocular non-gun-ball host with enable
        // true still ends up hidden.
        if (TDDataSDK.getInstance().isBinocularDevice(host) && !host.isGunballProduct() && !isChannelConfig()) {
            enable = false;
        }
        rlVideoEncryption.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlertLinkageDisarmView(boolean enable) {
        // Only IP camera hosts are handled; for them the row is hidden for either value of enable,
        // and other device types keep their current visibility.
        if (host != null) {
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                if (enable) {
                    rlAlarmLinkageDisarm.setVisibility(View.GONE);
                } else {
                    rlAlarmLinkageDisarm.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onClickAlarmLinkageManagement() {
        StatisticManager.getInstance().onEvent(this, "DCM_onCLickLinkageSound");
        if (presenter == null) {
            return;
        }
        // Uses the presenter's cached linkage config, which onActivityResult also updates after a
        // new audio is chosen.
        ExtDevAlarmConfig config = presenter.getAlarmConfig();
        String audioName = "";
        if (config != null && config.getInfo() != null) {
            for (int i = 0; i < config.getInfo().size(); i++) {
                LinkInfo info = config.getInfo().get(i);
                // The first entry of type 4 decides the name: its own name when enabled (1), the
                // "no tone" string otherwise; later entries are not checked.
                if (info.getType() == 4) {
                    if (info.getEnable() == 1) {
                        audioName = info.getName();
                    } else {
                        audioName = BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone);
                    }
                    break;
                }
            }
        }

        // A null or empty name, including when no type-4 entry exists, becomes the "no tone"
        // string before being sent to the audio screen.
        currentAudioName = (audioName == null || "".equals(audioName)) ? BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone) : audioName;
        Intent intent = new Intent(this, RsMfrmSmartAudioManageController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);
        bundle.putString("audioName", currentAudioName);
        bundle.putString("StrProductId", strProductId);
        intent.putExtras(bundle);
        // Request code 0; the reply is recognised in onActivityResult by result code 2 rather than
        // by this code.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The audio branch is selected by result code 2 with data, and is tested before the logo
        // request code is checked.
        if (resultCode == 2 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            RecordingAudioEx audioEx = (RecordingAudioEx) bundle.getSerializable("recordingAudio");
            // Both the returned audio and a cached config with entries are required; otherwise the
            // label and config stay unchanged.
            ExtDevAlarmConfig config = presenter.getAlarmConfig();
            if (audioEx != null && config != null && config.getInfo() != null) {
                setExtDevDetailText(audioEx.getAudioName());
                currentAudioName = audioEx.getAudioName();
                for (int i = 0; i < config.getInfo().size(); i++) {
                    LinkInfo info = config.getInfo().get(i);
                    if (info.getType() == 4) {
                        // Choosing the "no tone" name disables the type-4 entry (0); any other
                        // name enables it (1). The new name is stored in either case.
                        if (currentAudioName.equals(BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone))) {
                            info.setEnable(0);
                        } else {
                            info.setEnable(1);
                        }
                        info.setName(audioEx.getAudioName());
                        break;
                    }
                }
            }
        } else if (requestCode == REQUEST_SELECT_CHANNEL_LOGO_CHANGE) {
            // Returning from the logo screen re-reads the stored choice whatever its result code,
            // using the same channel-id rule as the tap.
            User user = LoginUtils.getUserInfo(this);
            if (user == null) {
                return;
            }
            if (host == null) {
                return;
            }
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.isEmpty()) {
                return;
            }
            String strId = "";
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                for (int i = 0; i < channels.size(); i++) {
                    Channel channel = channels.get(i);
                    if (channel == null) {
                        continue;
                    }
                    if (channelNum == channel.getiNum()) {
                        strId = channel.getStrId();
                        break;
                    }
                }
            } else {
                strId = channels.get(0).getStrId();
            }
            int channelLogoStatus = CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(this, user.getStrId(), host.getStrId(), strId);
            // As at load time, a missing record (-1) is shown as "logo".
            if (channelLogoStatus == -1) {
                setChannelNameLogoSelect(2);
            } else {
                setChannelNameLogoSelect(channelLogoStatus);
            }
        }
    }

    /**
     * Delivered on the main thread between register and unregister; it only replaces the stored
     * list and does not change any view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void planStatus(PlanChannelEntity data) {
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        // A null list in the event becomes an empty list, so the plan screen gets an empty list
        // instead of null.
        if (data.getAlarmStatusList() != null) {
            alarmStatusList = data.getAlarmStatusList();
        } else {
            alarmStatusList = new ArrayList<>();
        }
    }

    private boolean isSupportFaceControl() {
        boolean support = false;
        // P2PPRO hosts return false before the app config is consulted.
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            return false;
        }
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                // Support requires the function status flag to equal exactly 1; any other value,
                // or missing config, means unsupported.
                if (functionStatus.getSupportFaceControl() == 1) {
                    support = true;
                }
            }
        }
        return support;
    }

    private boolean isSupportAlarmManage() {
        boolean support = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                // Only a flag of exactly 1 enables alarm management; a missing config or function
                // status leaves it off.
                if (functionStatus.getSupportAlarmManage() == 1) {
                    support = true;
                }
            }
        }
        return support;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from initVariables so this activity stops receiving
        // plan-status events after destruction.
        EventBus.getDefault().unregister(this);
    }
}
