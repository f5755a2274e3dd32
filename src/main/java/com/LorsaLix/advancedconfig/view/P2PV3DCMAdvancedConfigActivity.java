/*
 * Shows a device settings menu whose rows appear or hide by device type, app feature flags and
 * presenter callbacks. initVariables reads the device, product id, channel number, device handle
 * and caller tag from the launch intent. loadData hands them to the presenter, which answers
 * through the contract's set…View and update…State methods. A tap either asks the presenter to
 * change a device switch, or opens another screen with the extras that screen reads. host,
 * channelNum, strProductId and from are shared by most handlers. Plan status comes in over
 * EventBus, and offline-alarm state goes through a separate alarm-enables manager.
 */
package com.LorsaLix.advancedconfig.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.LorsaLix.R;
import com.LorsaLix.advancedconfig.contract.P2PV3DCMAdvancedConfigContract;
import com.LorsaLix.advancedconfig.presenter.P2PV3DCMAdvancedConfigPresenter;
import com.LorsaLix.alarmdisarm.view.P2PV3DCMChannelAlarmLinkageDisarmActivity;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMAlarmEnablesManager;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingUsersManageController;
import com.LorsaLix.remotesetting.alarmout.P2PV3DCMAlarmOutputView;
import com.torreZa.remotesetting.alert.MfrmSmartAlertSetController;
import com.LorsaLix.remotesetting.alertball.P2PV3DCMAlertPlanChannelController;
import com.LorsaLix.remotesetting.alertball.P2PV3DCMSpeechListController;
import com.LorsaLix.remotesetting.channelsetting.facecontrol.P2PV3DCMFaceDeploymentController;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.remotesetting.videoparam.P2PV3DCMBinocularVideoParamSetting;
import com.LorsaLix.remotesetting.videoparam.P2PV3DCMVideoParamSetting;
import com.LorsaLix.videoblock.view.P2PV3DCMVideoBlockingActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.LinkInfo;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.deviceModule.bean.PlanChannelEntity;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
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

import java.util.TimeZone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe： 远程设置
 */
public class P2PV3DCMAdvancedConfigActivity extends BaseActivity implements P2PV3DCMAdvancedConfigContract.View, View.OnClickListener {

    /**
     * Built in initPresenter with this activity as its view. It receives load and toggle requests
     * and reports results back through the contract's View methods, which show rows and set
     * switches here.
     */
    private P2PV3DCMAdvancedConfigContract.Presenter presenter;

    /**
     * 通道编号
     */
    private int channelNum;

    /**
     * 设备信息
     */
    private Host host;

    /**
     * 连接设备所需使用的产品id
     */
    private String strProductId;
    /**
     * Caller tag from the launch intent. isChannelConfig treats only "realplay" as single-channel
     * mode. That mode hides the offline alarm row, always brings up the channel name/logo rows,
     * and changes how speech upload and video encryption choose their path.
     */
    private String from;
    /**
     * Refreshed from the presenter on every speech-upload tap, then passed to the next screen as
     * its channel list; it is never changed here.
     */
    private List<Channel> audioChannels = new ArrayList<>();

    /**
     * Set only when the intent carries "alarmEnable"; otherwise it stays false, and loadData then
     * hides the plan management row.
     */
    public boolean alarmEnable;
    /**
     * Starts from the intent extra and is replaced by each planStatus event. It is forwarded to
     * the plan management screen, and is null when neither source has supplied a list.
     */
    public ArrayList<Integer> alarmStatusList;
    /**
     * Name of the audio last returned with result code 2; onActivityResult compares it with the
     * "no tone" string to decide the linkage enable flag.
     */
    private String currentAudioName;

    //绘制视图相关
    private TextView title;
    private RelativeLayout rlBack;              //返回
    private RelativeLayout paramSetting;       ///<视频参数设置
    private RelativeLayout alertSetting;       ///<告警设置
    private RelativeLayout rlSpeechUpload;     ///<语音播报
    private RelativeLayout rlPlanManagement;   ///<布防管理
    private RelativeLayout rlFaceSetting;      ///<人脸控制
    private RelativeLayout rlAlarmOut;         ///<告警输出
    private LinearLayout llHourlyChime;        ///<整点报时
    private LinearLayout llWifiLight;        ///<wifi指示灯
    private RelativeLayout rlDeviceNetCheck;   ///<设备网络检测
    private RelativeLayout rlOSD;              ///<OSD
    private RelativeLayout rlAdvancedParamConfig;   ///<高级配置
    private RelativeLayout accountConfiguration;    ///<账户配置
    private RelativeLayout rlVideoEncryption;    ///<视频加密配置
    private RelativeLayout rlAlarmLinkageDisarm;    // 通道报警联动撤防
    /**
     * Entry group for the web-based advanced parameter page. setOSDView shows it in place of the
     * OSD row for IP cameras whose device handle reports CGI ability.
     */
    private LinearLayout llAdvancedParamConfigGroup;
    private LinearLayout llVoiceAuto;
    /**
     * Reflects the device value. A tap sends the opposite of its current state, and the switch
     * only changes when updateVoiceAutoState is called back.
     */
    private AssSwitchButton mStVoiceAuto;
    private LinearLayoutCompat llVideoBlock;        ///<视频屏蔽
    //门铃相关
    private LinearLayout llDeviceCall;
    /**
     * Same pattern as the voice switch: a tap sends the negated state and updateDeviceCallStatus
     * moves the switch.
     */
    private AssSwitchButton mStDeviceCall;
    //离线告警相关
    /**
     * 装置离线推送
     */
    private LinearLayout llOffLineAlarm;
    /**
     * Tap target for the offline push setting; its switch asbOfflineAlarm is changed only by
     * offLineAlarmEnableListener once the manager reports back.
     */
    private RelativeLayout rlOfflineAlarm;
    private AssSwitchButton asbOfflineAlarm;
    private LinearLayout llVendorWatermark;
    /**
     * Set only through updateDeviceVendorWaterMarkStatus; onClickVendorWaterMark reads it to send
     * the opposite state.
     */
    private AssSwitchButton stVendorWatermark;

    //频道标题/频道LOGO相关
    private LinearLayout mllChannelNameVisible;
    /**
     * Holds the stored caption flag for the resolved channel. The row click writes the negated
     * value, then flips this switch to match.
     */
    private AssSwitchButton mStChannelNameVisible;
    private LinearLayout mllChannelLogoVisible;
    /**
     * Label showing the stored caption/logo mode as text chosen by setChannelNameLogoSelect.
     */
    private TextView tvChannelLogoType;
    private AssSwitchButton mSt_hourlyChime;
    private AssSwitchButton stWifiLight;

    //sdk相关
    private TDEasyDevice easyDevice;

    /**
     * Created in loadData and used for both reading and writing the offline push flag of host; the
     * offline row click checks it for null because it does not exist before loadData.
     */
    P2PV3DCMAlarmEnablesManager manager;
    /**
     * One listener serves both the query and the set call, so the switch always ends at whatever
     * enable value the manager reports.
     */
    P2PV3DCMAlarmEnablesManager.OffLineAlarmEnableListener offLineAlarmEnableListener;

    /**
     * Request code passed to the channel/logo route; onActivityResult matches it to re-read the
     * caption/logo mode after that screen closes.
     */
    private final int REQUEST_SELECT_CHANNEL_LOGO_CHANGE = 101;


    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_advanced_config_view;
    }

    /**
     * Registers with EventBus before anything else so planStatus can receive events; onDestroy
     * unregisters. Incoming extra keys differ in case from the ones this class sends out ("host"
     * here, "Host" in outgoing bundles), so they must be kept exactly. A missing "ChannelNum"
     * leaves -1, which the speech-upload branch treats as no chosen channel.
     */
    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
        vendorWatermarkUpdatedForGunball = false;
        if (getIntent() != null) {
            host = (Host) getIntent().getSerializableExtra("host");
            strProductId = getIntent().getStringExtra("StrProductId");
            channelNum = getIntent().getIntExtra("ChannelNum", -1);
            easyDevice = (TDEasyDevice) getIntent().getSerializableExtra("easyDevice");
            from = getIntent().getStringExtra("from");
            // When the caller did not pass a device handle, it is looked up from the SDK by
            // product id; a null product id is passed through unchanged.
            if (easyDevice == null) {
                easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
            }
            // Each key is checked with containsKey so that absent values keep their defaults:
            // false for alarmEnable and null for alarmStatusList.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("alarmEnable"))
                    alarmEnable = bundle.getBoolean("alarmEnable");
                if (bundle.containsKey("alarmStatusList"))
                    alarmStatusList = bundle.getIntegerArrayList("alarmStatusList");

            }
        }
    }

    /**
     * Only binds views and sets the title; click handlers are attached in addListener and row
     * visibility is decided later by loadData and presenter callbacks.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //设备视频参数设置入口
        paramSetting = findViewById(R.id.rl_dev_video_param_setting);
        //告警设置
        alertSetting = findViewById(R.id.rl_dev_alert);
        //语音播报
        rlSpeechUpload = findViewById(R.id.rl_speech_upload);
        //布防管理
        rlPlanManagement = findViewById(R.id.rl_plan_management);
        //人脸控制
        rlFaceSetting = findViewById(R.id.rl_face_setting);
        //设备告警输出
        rlAlarmOut = findViewById(R.id.rl_alarm_out);
        //整点报时
        llHourlyChime = findViewById(R.id.rl_hourlyChime);
        llWifiLight = findViewById(R.id.ll_wifi_light);
        //标题
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_more_config));
        //返回
        rlBack = findViewById(R.id.btn_tb_left);
        //账户配置
        accountConfiguration = findViewById(R.id.rl_account_configuration);
        mSt_hourlyChime = findViewById(R.id.st_hourlyChime);
        stWifiLight = findViewById(R.id.st_wifi_light);
        mStVoiceAuto = findViewById(R.id.st_voice_auto);
        llVideoBlock = findViewById(R.id.ll_video_block);
        llVoiceAuto = findViewById(R.id.ll_voice_auto);
        llDeviceCall = findViewById(R.id.ll_device_call);
        rlAlarmLinkageDisarm = findViewById(R.id.rl_alarm_linkage_disarm);
        mStDeviceCall = findViewById(R.id.st_device_call);
        rlOSD = findViewById(R.id.rl_osd);
        rlAdvancedParamConfig = findViewById(R.id.rl_advanced_param_config);
        llAdvancedParamConfigGroup = findViewById(R.id.ll_advanced_param_config_group);
        rlVideoEncryption = findViewById(R.id.rl_video_encryption_setting);
        //装置离线推送
        llOffLineAlarm = findViewById(R.id.ll_offline_alarm);
        rlOfflineAlarm = (RelativeLayout) findViewById(R.id.rl_offline_alarm);
        asbOfflineAlarm = findViewById(R.id.asb_offline_alarm);
        llVendorWatermark = findViewById(R.id.ll_vendor_watermark);
        stVendorWatermark = findViewById(R.id.st_vendor_watermark);

        //频道标题/频道LOGO
        mllChannelNameVisible = findViewById(R.id.ll_channel_name_visible);
        mStChannelNameVisible = findViewById(R.id.st_channel_name_visible);
        mllChannelLogoVisible = findViewById(R.id.ll_channel_logo_visible);
        tvChannelLogoType = findViewById(R.id.tv_show_channel_logo_type);
    }

    @Override
    protected void loadData() {
        if (presenter != null) {
            // The broadcast registration comes before loadData so that enable updates the
            // presenter sends while loading can reach this view.
            presenter.registConfigEnableBroadcast(this);
            presenter.loadData(strProductId, easyDevice, channelNum, isChannelConfig());
        }
        // Applied straight from the launch extra; the presenter may call setAlartPlanView again
        // later, and the last call wins.
        setAlartPlanView(alarmEnable);
        // The manager and listener are built here, after the views exist, because the listener
        // writes to asbOfflineAlarm.
        manager = new P2PV3DCMAlarmEnablesManager(this, this);
        offLineAlarmEnableListener = new P2PV3DCMAlarmEnablesManager.OffLineAlarmEnableListener() {
            @Override
            public void onGetOrSetSuccess(boolean isEnable) {
                asbOfflineAlarm.setChecked(isEnable);
            }
        };
        if (host != null) {
            // DDNS devices and single-channel mode get no offline push row and no query; every
            // other connection type shows the row and asks the manager for the current flag.
            if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || isChannelConfig()) {
                llOffLineAlarm.setVisibility(View.GONE);
            } else {
                llOffLineAlarm.setVisibility(View.VISIBLE);
                manager.getP2POffLineAlarmEnable(host, offLineAlarmEnableListener);
            }
            //IPC或通道配置时才显示频道标题和logo配置
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                    || isChannelConfig()) {
                // Reached for IP cameras, or for any device in single-channel mode; other device
                // types keep the layout's default visibility for both caption rows.
                initChannelNameOrLogo();
            }
        }


    }

    /**
     * 初始化频道标题 或 频道LOGO
     */
    private void initChannelNameOrLogo() {
        // Two modes. When the app supports the combined caption/logo choice, only the logo row is
        // shown and its label comes from the stored mode for this user, device and channel.
        // Otherwise the logo row is hidden and the older caption-only switch is used.
        if (AppConfigUtil.isSupportChannelAndLogoChannge(this)) {
            mllChannelLogoVisible.setVisibility(View.VISIBLE);
            mllChannelNameVisible.setVisibility(View.GONE);
            User user = LoginUtils.getUserInfo(this);
            if (user == null) {
                return;
            }
            if (host == null) {
                return;
            }
            // Remains "" when no channel number equals channelNum (for example channelNum -1), and
            // that empty id is still passed to the stored-mode lookup.
            String channelId = "";
            // Stops at the first channel whose number equals channelNum; the match is by channel
            // number, not by list position.
            for (int i = 0; i < host.getChannels().size(); i++) {
                if (channelNum == host.getChannels().get(i).getiNum()) {
                    channelId = host.getChannels().get(i).getStrId();
                    break;
                }
            }
            int type = CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(P2PV3DCMAdvancedConfigActivity.this, user.getStrId(), host.getStrId(), channelId);
            // A value of -1 is shown as the logo mode. For example, a channel with no stored mode
            // gets -1, which becomes setChannelNameLogoSelect(2) and shows the logo label.
            if (type == -1) {
                setChannelNameLogoSelect(2);
            } else {
                setChannelNameLogoSelect(type);
            }
        } else {
            mllChannelLogoVisible.setVisibility(View.GONE);
            setChannelNameVisibility();
        }

    }

    /**
     * 设置频道LOGO类型
     *
     * @param type 1:通道标题 2:频道LOGO 其他:不显示
     */
    private void setChannelNameLogoSelect(int type) {
        if (type == 1) {
            tvChannelLogoType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_channel_name));
        } else if (type == 2) {
            tvChannelLogoType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_logo));
        } else {
            // Every other value, such as 0, or any code other than 1 and 2, ends up here.
            tvChannelLogoType.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_no_show));
        }
    }

    /**
     * 频道标题 仅供不支持频道标题和LOGO的使用
     */
    private void setChannelNameVisibility() {
        // When the app flag allows captions, the row is shown and filled by reading the stored
        // flag, so the switch opens with the saved state instead of the layout default.
        if (isSupportChannelName()) {
            mllChannelNameVisible.setVisibility(View.VISIBLE);
            getOrSetChannelNameVisible(true);
        } else {
            mllChannelNameVisible.setVisibility(View.GONE);
        }
    }

    /**
     * 是否支持频道标题 仅供不支持频道标题和LOGO的使用
     */
    private boolean isSupportChannelName() {
        // Counts as supported only when the flag equals exactly 1; a missing config or a missing
        // function status gives false.
        boolean isSupport = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportShowChannelName() == 1) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * 获取或设置频道标题是否显示
     *
     * @param isGet true:获取 false:设置
     */
    private void getOrSetChannelNameVisible(boolean isGet) {
        // Resolves one channel id. For a DVR-type device it is the channel whose number matches
        // channelNum; for all others it is the first channel in the list. It then either reads the
        // stored caption flag into the switch, or writes one. It returns early without a logged-in
        // user, a host or any channels.
        User user = LoginUtils.getUserInfo(this);

        if (user == null) {
            return;
        }
        if (host == null) {
            return;
        }
        String channelId = "";
        List<Channel> channels = host.getChannels();
        // This check keeps channels.get(0) below from running on an empty list.
        if (channels == null || channels.isEmpty()) {
            return;
        }
        if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { //设备类型为dvr, 赋值相应通道id传入
            for (int i = 0; i < channels.size(); i++) {
                Channel channelEntity = channels.get(i);
                if (channelEntity != null && channelNum == channelEntity.getiNum()) {
                    channelId = channelEntity.getStrId();
                    break;
                }
            }
        } else {
            // Non-DVR devices ignore channelNum here and always use the first channel's id.
            channelId = channels.get(0).getStrId();
        }
        if (isGet) { //获取频道标题
            boolean isShowChannelName = CommonUtil.getChannelCaptionIsShowFromChannel(this, user.getStrId()
                    , host.getStrId(), channelId);
            mStChannelNameVisible.setChecked(isShowChannelName);
        } else { //设置频道标题
            // Read before the click handler flips the switch, so it holds the value the user is
            // leaving.
            boolean isShow = mStChannelNameVisible.isChecked();
            if (host.isGunballProduct()) {
                for (Channel channel : channels) {
                    if (channel == null) {
                        continue;
                    }
                    // The negation of the old state is stored, and that is what the switch shows
                    // once the click handler flips it. For example, checked true stores false,
                    // then the switch turns unchecked. Gunball products write this to every
                    // non-null channel so all their lenses keep the same setting.
                    CommonUtil.setChannelCaptionIsShowForChannel(this, user.getStrId(), host.getStrId(), channel.getStrId(), !isShow);
                }
            } else {
                CommonUtil.setChannelCaptionIsShowForChannel(this, user.getStrId(), host.getStrId(), channelId, !isShow);
            }
        }
    }

    /**
     * True only for the exact tag "realplay"; a null or empty tag gives false.
     */
    private boolean isChannelConfig() {
        return !P2PV3DCMTextUtil.isEmpty(from) && "realplay".equals(from);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * The row needs both the app's alarm-manage flag and a true argument; if the flag is off, the
     * row stays hidden whatever the presenter reports.
     */
    @Override
    public void setAlartPlanView(boolean isAlartPlan) {
        if (isSupportAlarmManage()) {
            if (isAlartPlan) {
                rlPlanManagement.setVisibility(View.VISIBLE);
            } else {
                rlPlanManagement.setVisibility(View.GONE);
            }
        } else {
            rlPlanManagement.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAudioView(boolean isAudio) {
        if (isAudio) {
            rlSpeechUpload.setVisibility(View.VISIBLE);
        } else {
            rlSpeechUpload.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAlarmOutView(boolean alarmOut) {
        if (alarmOut) {
            rlAlarmOut.setVisibility(View.VISIBLE);
        } else {
            rlAlarmOut.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFaceControlView(boolean faceControl) {
        // Combines the presenter's answer with isSupportFaceControl, so P2P PRO devices and apps
        // without the face flag never show the row.
        if (isSupportFaceControl()) {
            if (faceControl) {
                rlFaceSetting.setVisibility(View.VISIBLE);
            } else {
                rlFaceSetting.setVisibility(View.GONE);
            }
        } else {
            rlFaceSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNetCheckState(boolean netCheckState) {
        if (netCheckState) {
            rlDeviceNetCheck.setVisibility(View.VISIBLE);
        } else {
            rlDeviceNetCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWifiLightView(boolean wifiLightState) {
        if (wifiLightState) {
            llWifiLight.setVisibility(View.VISIBLE);
        } else {
            llWifiLight.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVideoBlockView(boolean videoBlock) {
        llVideoBlock.setVisibility(videoBlock ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHourChimeView(boolean hourlyChime) {
        llHourlyChime.setVisibility(hourlyChime ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlertSettingView(boolean alertSetting) {
        if (alertSetting) {
            this.alertSetting.setVisibility(View.VISIBLE);
        } else {
            this.alertSetting.setVisibility(View.GONE);
        }
    }

    /**
     * Most rows call back into onClick. Hourly chime, device call and wifi light use ClickUtils
     * debouncing listeners, so a burst of taps sends one request. Each of these sends the opposite
     * of the switch's current state, and the switch only moves when the matching update…State
     * callback arrives.
     */
    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        rlFaceSetting.setOnClickListener(this);
        rlPlanManagement.setOnClickListener(this);
        rlSpeechUpload.setOnClickListener(this);
        accountConfiguration.setOnClickListener(this);
        paramSetting.setOnClickListener(this);
        rlAlarmOut.setOnClickListener(this);
        accountConfiguration.setOnClickListener(this);
        alertSetting.setOnClickListener(this);
        llVideoBlock.setOnClickListener(this);
        rlVideoEncryption.setOnClickListener(this);
        rlAlarmLinkageDisarm.setOnClickListener(this);
        rlOfflineAlarm.setOnClickListener(this);
        llHourlyChime.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The statistic event is logged even when the presenter is null and no request is
                // sent.
                StatisticManager.getInstance().onEvent(P2PV3DCMAdvancedConfigActivity.this, "DCM_onClickHourlyChime");
                if (presenter != null) {
                    presenter.setHourlyChimeEnable(channelNum, !mSt_hourlyChime.isChecked());
                }
            }
        });
        llDeviceCall.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                if (presenter != null) {
                    presenter.setDeviceCallStatus(channelNum, !mStDeviceCall.isChecked());
                }
            }
        });
        llWifiLight.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                StatisticManager.getInstance().onEvent(P2PV3DCMAdvancedConfigActivity.this, "DCM_onClickWifiLight");
                if (presenter != null) {
                    presenter.setWifiLight(!stWifiLight.isChecked());
                }
            }
        });
        llVoiceAuto.setOnClickListener(this);
        rlOSD.setOnClickListener(this);
        rlAdvancedParamConfig.setOnClickListener(this);
        llVendorWatermark.setOnClickListener(this);
        mllChannelNameVisible.setOnClickListener(this);
        mllChannelLogoVisible.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        presenter = new P2PV3DCMAdvancedConfigPresenter(this);
    }

    @Override
    public void setParamSettingView(boolean isParamSetting) {
        paramSetting.setVisibility(isParamSetting ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUserManagerView(boolean isUserManager) {
        accountConfiguration.setVisibility(isUserManager ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVideoEncryptionEnable(boolean enable) {
        if (host == null) {
            return;
        }
        // A binocular device that is not a gunball product, opened outside single-channel mode, is
        // forced to hidden whatever the presenter reported. With a null host the method returns
        // before touching visibility.
        boolean binocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
        if (binocularDevice && !host.isGunballProduct() && !isChannelConfig()) {
            // 双目设备非分路情况下，不显示视频加密配置入口
            enable = false;
        }
        rlVideoEncryption.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlertLinkageDisarmView(boolean isShow) {
        // With a null host, or with any type other than IP camera, the row keeps its current
        // visibility; for IP cameras it is hidden whichever value arrives.
        if (host == null)
            return;
        // IPC类型屏蔽配置入口
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            if (isShow)
                rlAlarmLinkageDisarm.setVisibility(View.GONE);
            else
                rlAlarmLinkageDisarm.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateHourlyState(boolean isOpen, boolean needAnim) {
        // With needAnim true the switch is set to isOpen. With needAnim false, isOpen is not read
        // and the switch is just flipped with toggle(true).
        if (needAnim) {
            mSt_hourlyChime.setChecked(isOpen);
        } else {
            mSt_hourlyChime.toggle(true);
        }
    }

    @Override
    public void updateWifiLightState(boolean isOpen, boolean needAnim) {
        // Same pattern as updateHourlyState: set to isOpen only when needAnim is true, otherwise
        // flipped.
        if (needAnim) {
            stWifiLight.setChecked(isOpen);
        } else {
            stWifiLight.toggle(true);
        }
    }

    @Override
    public void updateDeviceCallStatus(boolean status, boolean needAnim) {
        // Same set-or-flip pattern as the other switch callbacks.
        if (needAnim) {
            mStDeviceCall.setChecked(status);
        } else {
            mStDeviceCall.toggle(true);
        }
    }

    @Override
    public void updateDeviceVendorWaterMarkStatus(boolean status) {
        stVendorWatermark.setChecked(status);
    }


    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }


    /**
     * Dispatches on view id. Most branches log a statistic event, then start another screen with a
     * bundle whose key names and casing must match what that screen reads.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.rl_speech_upload) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAudioList");
            // Fetched before the host check, so the field is refreshed even when the branch then
            // returns early.
            audioChannels = presenter.getAudioChannels();
            //语音播报
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            if (host == null) {
                return;
            }
            List<Channel> channels = host.getChannels();
            // Goes straight to the speech list for the given channel when a channel was chosen and
            // one of these holds: single-channel mode, a non-IPC device, fewer than two channels,
            // or a gunball product. For example, a plain IPC with three channels and channelNum 0
            // fails this test and moves on to the next checks.
            if (channelNum != -1 && (isChannelConfig()
                    || host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue()
                    || channels == null || channels.size() < 2 || host.isGunballProduct())) {
                // 指定通道，直接进入语音列表
                bundle.putString("StrProductId", strProductId);
                bundle.putSerializable("Host", host);
                List<Channel> channelList = host.getChannels();
                if (channelList == null || channelList.size() == 0) {
                    List<Channel> list = TDDataSDK.getInstance().getAllChannels(strProductId);
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    list.get(0).setiNum(0); //双目设备解析的直接使用sdk层返回的通道号 = 0
                }
                // The outgoing channel list is always the presenter's audio channels, whether or
                // not the host had channels of its own.
                bundle.putSerializable("channels", (Serializable) audioChannels);
                bundle.putInt("channelPosition", 0);
                bundle.putInt("ChannelNum", channelNum);
                intent.putExtras(bundle);
                intent.setClass(this, P2PV3DCMSpeechListController.class);
                startActivity(intent);
            } else if (audioChannels.size() <= 1 && channelNum != -1) {
                if (audioChannels.isEmpty()) {
                    BCLLog.e("audioChannels is Empty");
                    return;
                }
                // 只有一个语音通道
                bundle.putString("StrProductId", strProductId);
                bundle.putSerializable("Host", host);
                bundle.putSerializable("channels", (Serializable) audioChannels);
                bundle.putInt("channelPosition", 0);
                bundle.putInt("ChannelNum", audioChannels.get(0).getiNum());
                intent.putExtras(bundle);
                intent.setClass(this, P2PV3DCMSpeechListController.class);
                startActivity(intent);
            } else {
                // 多通道，先选择通道
                bundle.putSerializable("Host", host);
                // Multi-channel picker. The list goes under the key "channel" (singular), and
                // fromFlag 1 is set alongside it, unlike the "channels" key used for the speech
                // list.
                bundle.putString("StrProductId", strProductId);
                bundle.putSerializable("channel", (Serializable) audioChannels);
                bundle.putInt("fromFlag", 1);
                intent.putExtras(bundle);
                intent.setClass(this, P2PV3DCMAlertPlanChannelController.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rl_plan_management) {
            //布防管理
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlertPlanManager");
            Intent planIntent = new Intent(this, P2PV3DCMAlertPlanChannelController.class);
            Bundle bundle = new Bundle();
            // Plan channels come from the presenter, and the status list is the latest one from
            // the intent or from planStatus, which may be null.
            bundle.putSerializable("channel", (Serializable) presenter.getPlanChannels());
            bundle.putString("StrProductId", strProductId);
            bundle.putSerializable("Host", host);
            bundle.putIntegerArrayList("alarmStatusList", alarmStatusList);
            planIntent.putExtras(bundle);
            startActivity(planIntent);
        } else if (v.getId() == R.id.rl_alarm_out) {
            //告警输出
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmOut");
            Intent alarmOutIntent = new Intent(this, P2PV3DCMAlarmOutputView.class);
            Bundle bundle = new Bundle();
            // Sends the product id, host and channel number under the same keys the speech list
            // uses.
            bundle.putString("StrProductId", strProductId);
            bundle.putSerializable("Host", host);
            bundle.putInt("ChannelNum", channelNum);
            alarmOutIntent.putExtras(bundle);
            startActivity(alarmOutIntent);
        } else if (v.getId() == R.id.rl_account_configuration) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickSettingUsersManage");
            //账户配置
            Intent accountIntent = new Intent();
            // Sends only the product id and host; the channel number is not included.
            Bundle b = new Bundle();
            b.putString("StrProductId", strProductId);
            b.putSerializable("Host", host);
            accountIntent.putExtras(b);
            accountIntent.setClass(this, P2PV3DCMRemoteSettingUsersManageController.class);
            startActivity(accountIntent);
        } else if (v.getId() == R.id.rl_dev_alert) {
            //告警设置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlertMenuConfig");  //菜单配置
            Intent alert = new Intent();
            Bundle b = new Bundle();
            // The alert settings screen gets the channel number along with product id and host.
            b.putString("StrProductId", strProductId);
            b.putInt("ChannelNum", channelNum);
            b.putSerializable("Host", host);
            alert.putExtras(b);
            alert.setClass(this, MfrmSmartAlertSetController.class);
            startActivity(alert);
        } else if (v.getId() == R.id.rl_dev_video_param_setting) {
            // Below, a gunball product outside single-channel mode with more than one channel
            // opens the two-channel video parameter screen. Anything else, including a null host,
            // opens the single-channel screen with the same two extras.
            StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoParam");
            //设备视频参数设置入口
            if (host != null && host.isGunballProduct() && !isChannelConfig()
                    && host.getChannels().size() > 1) {
                // 枪球IPC,全局设置,需要两个通道配置
                Intent intent = new Intent();
                intent.putExtra("StrProductId", strProductId);
                intent.putExtra("ChannelNum", channelNum);
                intent.setClass(this, P2PV3DCMBinocularVideoParamSetting.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra("StrProductId", strProductId);
                intent.putExtra("ChannelNum", channelNum);
                intent.setClass(this, P2PV3DCMVideoParamSetting.class);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.rl_face_setting) {
            //人脸布控
            StatisticManager.getInstance().onEvent(this, "DCM_onClickSettingFaceMonitor");
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("Host", host);
            b.putString("StrProductId", strProductId);
            // Sends the presenter's face library list, and IsChina is 1 or 0 depending on whether
            // the locale check reports a Chinese locale.
            b.putSerializable("FaceLibraryInfoList", (Serializable) presenter.getFaceInfoList());
            if (AreaUtil.isCNLocale()) {
                b.putInt("IsChina", 1);
            } else {
                b.putInt("IsChina", 0);
            }
            intent.putExtras(b);
            intent.setClass(this, P2PV3DCMFaceDeploymentController.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_video_block) {
            //视频屏蔽
            Intent intent = new Intent();
            // The video blocking screen reads its channel number from the lowercase key
            // "channelNum".
            Bundle b = new Bundle();
            b.putSerializable("Host", host);
            b.putInt("channelNum", channelNum);
            intent.putExtras(b);
            intent.setClass(this, P2PV3DCMVideoBlockingActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_voice_auto) {
            onClickLLVoiceAuto();
        } else if (v.getId() == R.id.rl_osd) {
            onClickRLOsd();
        } else if (v.getId() == R.id.rl_advanced_param_config) {
            onClickRLAdvancedParamConfig();
        } else if (v.getId() == R.id.ll_vendor_watermark) {
            onClickVendorWaterMark();
        } else if (v.getId() == R.id.ll_channel_name_visible) { //频道标题 是否显示
            // The stored value is written first and the switch is flipped afterwards; this order
            // is why getOrSetChannelNameVisible stores the negated old state.
            getOrSetChannelNameVisible(false);
            boolean ischecked = mStChannelNameVisible.isChecked();
            mStChannelNameVisible.setChecked(!ischecked);
        } else if (v.getId() == R.id.ll_channel_logo_visible) {
            if (host == null)
                return;
            String channelId = "";
            // Matches channelNum against all channels whatever the device type, unlike the
            // DVR/first-channel rule used elsewhere; with no match the id sent is "".
            for (int i = 0; i < host.getChannels().size(); i++) {
                if (host.getChannels().get(i).getiNum() == channelNum) {
                    channelId = host.getChannels().get(i).getStrId();
                    break;
                }
            }
            // Started with a request code, so closing that screen always comes back to
            // onActivityResult and refreshes the mode label.
            ARouter.getInstance().build("/localchannellogo/MMChannelAndLogoActivity").withSerializable("host", host).withString("channelId",
                    channelId).navigation(P2PV3DCMAdvancedConfigActivity.this, REQUEST_SELECT_CHANNEL_LOGO_CHANGE);
        } else if (v.getId() == R.id.rl_video_encryption_setting) {
            // 视频加密配置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoEncryption");
            setVideoEncryption();
        } else if (v.getId() == R.id.rl_offline_alarm) {
            // 离线提醒推送
            if (manager != null) {
                // The event label is chosen from the current switch state: checked logs the
                // "close" label. That same current state is passed to the manager, and the
                // listener then sets the switch to the reported result.
                StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmDeviceOffline", asbOfflineAlarm.isChecked() ? "IPC Device Offline close" : "IPC Device Offline open");
                manager.setP2POffLineAlarmEnable(host, asbOfflineAlarm.isChecked(), offLineAlarmEnableListener);
            }
        } else if (v.getId() == R.id.rl_alarm_linkage_disarm) {
            // 通道报警联动撤防
            if (host == null) {
                return;
            }
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmLinkageDisarm");
            Intent disarmIntent = new Intent();
            Bundle bundle = new Bundle();
            // This screen receives host id, device type id and channel number rather than the
            // whole host object.
            bundle.putString("hostId", host.getStrId());
            bundle.putInt("deviceType", host.getiDevTypeId());
            bundle.putInt("channelNum", channelNum);
            disarmIntent.putExtras(bundle);
            disarmIntent.setClass(this, P2PV3DCMChannelAlarmLinkageDisarmActivity.class);
            startActivity(disarmIntent);
        }
    }

    /**
     * 枪球设备厂商水印更新标记
     */
    private boolean vendorWatermarkUpdatedForGunball = false;

    /**
     * 厂商水印
     */
    private void onClickVendorWaterMark() {
        // Does nothing without a presenter. Gunball products with more than one channel set the
        // watermark on all channels in one request; everything else sets only channelNum. Both
        // send the opposite of the switch state, and the switch changes only through
        // updateDeviceVendorWaterMarkStatus.
        if (presenter != null) {
            if (host != null && host.isGunballProduct() && host.getChannels().size() > 1) {
                // 枪球多通道，所有通道一起设置
                boolean todo = !stVendorWatermark.isChecked();
                presenter.setGunballProductDeviceVendorWaterMarkStatus(todo, host.getChannels());
            } else {
                presenter.setDeviceVendorWaterMarkStatus(channelNum, !stVendorWatermark.isChecked());
            }
            StatisticManager.getInstance().onEvent(this, "key_p2pv3dcm_onclick"
                    , stVendorWatermark.isChecked() ? "close Vendor Water Mark" : "open Vendor Water Mark");
        }
    }

    /**
     * 进入视频加密配置页面
     */
    private void setVideoEncryption() {
        // Opened through ARouter without a request code, so no result comes back to this activity.
        ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMVideoEncryptionSettingActivity")
                .withSerializable("host", host)
                .withInt("channelNum", channelNum)
                .navigation();
    }

    private void onClickLLVoiceAuto() {
        if (presenter != null) {
            // Sends the negated switch state; updateVoiceAutoState moves the switch later.
            presenter.setVoiceAutoEnable(channelNum, !mStVoiceAuto.isChecked());
        }
    }

    /**
     * Opens the bundled local HTML page inside the Cordova container, passing device identity and
     * channel data as bundle extras. It logs and returns when host is null.
     */
    private void onClickRLOsd() {
        StatisticManager.getInstance().onEvent(this, "P2PV3DCM"
                , ViewMap.param("key_p2pv3dcm_onclick", "value_p2pv3_dcm_rl_osd"));
        if (host == null) {
            BCLLog.e("onClickRLOsd...host == null");
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String url = "file:///android_asset/dcm/index.html";
        bundle.putString("url", url);
        bundle.putString("strProductId", strProductId);
        bundle.putString("deviceSN", host.getStrId());
        bundle.putInt("channel", channelNum);
        bundle.putInt("channelCount", host.getiChannelCount());
        bundle.putInt("deviceType", host.getiDevTypeId());
        // For gunball products the productType extra is taken from the channel count: exactly 2
        // sends 6, any other count sends 0. Other devices send the host's own product type.
        if (host.isGunballProduct()) {
            if (host.getiChannelCount() != 2) {
                bundle.putInt("productType", 0);
            } else {
                bundle.putInt("productType", 6);
            }
        } else {
            bundle.putInt("productType", host.getProductType());
        }
        intent.putExtras(bundle);
        intent.setClass(this, PIMCommonCordovaActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a remote web page URL with query parameters and opens it in the Cordova container. It
     * returns without opening anything when any of these is missing: host, area config, logged-in
     * user or user id. Only the first two are logged.
     */
    private void onClickRLAdvancedParamConfig() {
        StatisticManager.getInstance().onEvent(this, "P2PV3DCM"
                , ViewMap.param("key_p2pv3dcm_onclick", "rl_advanced_param_config"));
        if (host == null) {
            BCLLog.e("onClickRLAdvancedParamConfig...host == null");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("onClickRLAdvancedParamConfig...areaConfig == null");
            return;
        }
        String h5DomainConfigData = AppUtils.getH5DomainConfigData(this);
        // The query string is appended after this "#/AdvancedConfig" fragment by the format call
        // below, so the parameters end up in the fragment part of the URL.
        String url = h5DomainConfigData + "index.html#/AdvancedConfig";
        String area = areaConfig.getDomainAbbreviation();
        // Milliseconds since the epoch, sent as the time parameter.
        long time = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            return;
        }
        String userId = user.getStrId();
        if (userId == null) {
            return;
        }
        // Stays 0 when no time zone is found for the device. Otherwise it is the zone's standard
        // offset in seconds, without daylight saving; for example, a zone of GMT+08:00 has a raw
        // offset of 28,800,000 ms and gives 28800.
        int timeZoneValue = 0;
        TimeZoneDayLightBean timeZoneDayLightBean = TimeZomeUtil.getPlayBackTimeZone(host.getStrId(), Calendar.getInstance(), false);
        if (timeZoneDayLightBean != null) {
            TimeZone timeZone = TimeZone.getTimeZone(timeZoneDayLightBean.getTimeZone());
            int offset = timeZone.getRawOffset() / 1000;
            timeZoneValue = offset;
        }
        // Only the ALI connection type sends "ALI"; every other connection type sends "TD".
        String deviceType = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD";
        int color = ThemeUtils.getThemeColor(this, R.attr.Style_Color);
        // Drops the alpha byte and formats six uppercase hex digits; for example, color 0xFF1E88E5
        // becomes "#1E88E5", which Uri.encode turns into "%231E88E5" so the '#' survives in the
        // query.
        String hexColor = String.format("#%06X", (0xFFFFFF & color));
        String encode = Uri.encode(hexColor);
        Locale systemLang = getResources().getConfiguration().locale;
        // A BCP 47 tag from the current configuration locale, such as "en-US".
        String language = systemLang.toLanguageTag();
        // Status bar height converted from pixels to dp and sent as text for the page's top
        // padding.
        String barHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";
        int bindAccountType = checkAppActiveBindAccountType();
        // 1 sends "phone". Both -1, for missing registration info, and any other value send
        // "email".
        String rCoverType = bindAccountType == 1 ? "phone" : "email";
        // Fifteen placeholders, filled in order by fifteen arguments, so any added parameter needs
        // both a placeholder and an argument in the same spot. platform is fixed at 0, and only
        // the theme value is URL-encoded.
        String urlStr = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&theme=%s&lang=%s&barheight=%s&rcoverytype=%s", url, area, time, host.getStrId(), host.getDeviceId(), host.getiChannelCount(), channelNum, deviceType, host.getProductType(), timeZoneValue, userId, encode, language, barHeight, rCoverType);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Besides the full URL, the same identity fields are sent as separate extras, as in the
        // OSD entry.
        bundle.putString("url", urlStr);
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
     * 检查App激活状态以及激活绑定的账号类型
     *
     * @return 注册绑定的账号类型 -1：没有注册信息 1：手机号绑定 其他：邮箱绑定
     */
    private int checkAppActiveBindAccountType() {
        // Stays -1 when the app config or its function status is missing.
        int accountType = -1;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                accountType = functionStatus.getActicveBindAccountType();
            }
        }
        return accountType;
    }

    @Override
    public void setVoiceAutoView(boolean enable) {
        llVoiceAuto.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeviceCallView(boolean show) {
        llDeviceCall.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeviceVendorWaterMarkView(boolean show) {
        // Showing the watermark row hides both the caption and logo rows, even if
        // initChannelNameOrLogo showed them before. A false call does not bring them back.
        llVendorWatermark.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            mllChannelLogoVisible.setVisibility(View.GONE);
            mllChannelNameVisible.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateVoiceAutoState(boolean isOpen, boolean needAnim) {
        // Same set-or-flip pattern: isOpen is used only when needAnim is true.
        if (needAnim) {
            mStVoiceAuto.setChecked(isOpen);
        } else {
            mStVoiceAuto.toggle(true);
        }
    }

    @Override
    public void setExtDevDetailText(String text) {
    }

    @Override
    public void setOSDView(boolean support_osd) {
        // Three outcomes. If OSD is not supported, both the OSD row and the group are hidden. If
        // it is supported and the device is an IP camera whose handle reports CGI ability, the OSD
        // row is hidden and the group is shown. In any other supported case, the OSD row shows and
        // the group is hidden.
        if (!support_osd || host == null || host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() || easyDevice == null || !easyDevice.getSupportCGIAbility()) {
            rlOSD.setVisibility(support_osd ? View.VISIBLE : View.GONE);
            llAdvancedParamConfigGroup.setVisibility(View.GONE);
        } else {
            rlOSD.setVisibility(View.GONE);
            llAdvancedParamConfigGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setAdvancedParamConfigView(boolean support_advanced_param_config) {
        // Sets the same group that setOSDView changes, so whichever of the two callbacks runs last
        // decides its visibility.
        llAdvancedParamConfigGroup.setVisibility(support_advanced_param_config ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 with data is handled first, whatever the request code. It updates the
        // audio linkage in the presenter's alarm config. Any other result for the logo request
        // code re-reads the caption/logo mode.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            RecordingAudioEx recordingAudioEx = (RecordingAudioEx) bundle.getSerializable("recordingAudio");
            // The config comes from the presenter and is changed in place; nothing in this method
            // sends it to the device.
            ExtDevAlarmConfig config = presenter.getAlarmConfig();
            if (recordingAudioEx == null || config == null || config.getInfo() == null)
                return;
            setExtDevDetailText(recordingAudioEx.getAudioName());
            currentAudioName = recordingAudioEx.getAudioName();

            for (int i = 0; i < config.getInfo().size(); i++) {
                LinkInfo linkInfo = config.getInfo().get(i);
                // 联动类型4：音频
                if (linkInfo.getType() == 4) {
                    // Only the first linkage entry of the audio type is changed. The "no tone"
                    // name sets enable to 0, any other name sets 1, and the name is stored in both
                    // cases before returning.
                    if (currentAudioName.equals(BCLStringUtils.getString(R.string.p2pv3_dcm_audioRecordNoeTone)))
                        linkInfo.setEnable(0);
                    else
                        linkInfo.setEnable(1);
                    linkInfo.setName(recordingAudioEx.getAudioName());
                    return;
                }
            }
            return;
        } else if (requestCode == REQUEST_SELECT_CHANNEL_LOGO_CHANGE) { //通道选择后返回 查询当前通道是显示频道标题还是通道LOGO
            // Runs for any result code on return from the channel/logo screen, except result code
            // 2 with data, which the branch above takes. The channel id follows the same
            // DVR/first-channel rule as getOrSetChannelNameVisible.
            User user = LoginUtils.getUserInfo(this);
            if (user == null) {
                return;
            }
            if (host == null) {
                return;
            }
            String channelId = "";
            List<Channel> channels = host.getChannels();
            if (channels == null || channels.isEmpty()) {
                return;
            }
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) { //设备类型为dvr, 赋值相应通道id传入
                for (int i = 0; i < channels.size(); i++) {
                    Channel channelEntity = channels.get(i);
                    if (channelEntity != null && channelNum == channelEntity.getiNum()) {
                        channelId = channelEntity.getStrId();
                        break;
                    }
                }
            } else {
                channelId = channels.get(0).getStrId();
            }
            int type = CommonUtil.getWaterMarkOrChannelCaptionStatusFromChannel(P2PV3DCMAdvancedConfigActivity.this, user.getStrId(), host.getStrId(), channelId);
            // Same fallback as initChannelNameOrLogo: a stored value of -1 is shown as the logo
            // mode.
            if (type == -1) {
                setChannelNameLogoSelect(2);
            } else {
                setChannelNameLogoSelect(type);
            }

        }
    }

    ////////////////////////////////////////////布防管理模块对接///////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void planStatus(PlanChannelEntity entity) {
        // Delivered on the main thread by EventBus. A null entity is logged and ignored. A null
        // status list is stored as an empty list, so the plan screen then gets an empty list
        // instead of null.
        if (entity == null) {
            BCLLog.e("data == null");
            return;
        }
        if (entity.getAlarmStatusList() != null) {
            alarmStatusList = entity.getAlarmStatusList();
        } else {
            alarmStatusList = new ArrayList<>();
        }
    }

    /**
     * 是否支持人脸布控
     */
    private boolean isSupportFaceControl() {
        //P2P PRO 设备不支持人脸布控
        if (host != null && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // P2P PRO connections are rejected before the app flag is read; for other devices the
            // flag must equal exactly 1.
            return false;
        }
        boolean isSupport = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportFaceControl() == 1) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * 是否支持布防管理
     */
    private boolean isSupportAlarmManage() {
        // Supported only when the app config's alarm-manage flag equals 1; a missing config or
        // status gives false.
        boolean isSupport = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null && functionStatus.getSupportAlarmManage() == 1) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initVariables. Without it the bus would keep this
        // destroyed activity as a subscriber and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        vendorWatermarkUpdatedForGunball = false;
    }
}
