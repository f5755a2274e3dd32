/*
 * Runs the settings screen for one device, named by the StrProductId extra: it loads that device's
 * Host record, then picks or creates a TDEasyDevice according to the connection type. It shows or
 * hides each settings entry using app configuration, cached device abilities and fresh replies
 * from the device. Ability answers and online status arrive through two broadcast receivers
 * registered in loadData, and channel alarm states arrive through an EventBus subscriber;
 * onDestroy tears all of these down. The notDestory flag records whether configEasyDevice came
 * from the SDK's shared lookup, and onDestroy destroys the object only when this screen created
 * it. Clicks either open other screens through Intents and ARouter or run device actions here,
 * such as arming channels, uploading device logs, and deleting the device together with its local
 * data.
 */
package com.torreZa.nvrconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.ipcconfig.DCMConfigDeviceInfo;
import com.LorsaLix.ipcconfig.P2PV3DCMDeviceCheckUpdateActivity;
import com.torreZa.ipcconfig.DCMModifyDeviceName;
import com.torreZa.remotesetting.MfrmRemoteSettingSystemConfigurationController;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.bean.AlertPlanChannelsStatus;
import com.mobile.basesdk.bean.ChannelProtectEnable;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.deviceModule.bean.PlanChannelEntity;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLDeleteDeviceSuccss;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.FishEyeUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssInputDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCMNVRConfig extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the rename screen; onActivityResult reads the new name only when both this
     * code and RESULT_OK match.
     */
    private static final int INTENT_TO_MODIFY_NAME = 0x65;
    private LinearLayout deviceOnline;
    private RelativeLayout systemConfigurationRl;
    private RelativeLayout deleteDev;
    private TextView title;
    private RelativeLayout back;
    private RelativeLayout rlDeviceDetails;
    private RelativeLayout rlAlarmAndMessage;
    private RelativeLayout rlDeviceTransfer;
    private LinearLayout llDeviceNetworkDetection;
    private RelativeLayout rlDeviceNetCheck;
    private TextView tvDeviceName;
    private TextView tvDeviceId;
    private RelativeLayout rlAdvancedConfig;
    private RelativeLayout rlDeviceCheckUpdate;
    private RelativeLayout rlDeviceShare;
    private TextView tvAlarmMessage;
    private TextView tvUniversalConfig;
    private RelativeLayout rlCloudStorage;
    private TextView tvCloudStorage;
    private RelativeLayout rlPlanManagement;
    private RelativeLayout isRlPlanManagement;
    private AssSwitchButton isStPlanManagement;
    private String strProductId;       //产品ID
    private TDEasyDevice configEasyDevice; //远程配置对象类
    /**
     * Each named reply from ConfigEnableBroadcast adds one, and the third reply hides the progress
     * dialog again. onDestroy resets it to zero.
     */
    private int enableCount = 0; //远程配置的个数
    private Host host;
    /**
     * Both receivers stay null until loadData registers them, and loadData returns early when the
     * host is missing. That is why onDestroy and dealDevStatus null-check them before
     * unregistering.
     */
    ConfigEnableBroadcast configEnableBroadcast;
    DeviceStatueBroadcast deviceStatusBroadcast;  //设备状态广播接收者
    private AssAlertDialog alertDialog;    //告警布防对话框

    /**
     * Filled by setAlertSettingView from TDCommonAbilityManager. getChannelsAlertPlanStatus and
     * setChannelsAlertPlanStatus do nothing while it is null or empty.
     */
    public List<Channel> planChannels;    //布防撤防对象
    /**
     * Holds one state per channel, in the order the device or event returns them. Any 0 in the
     * list turns the arm switch off. The list is also handed to the advanced configuration screen,
     * so it may still be null at that point.
     */
    private ArrayList<Integer> alarmStatusList; //布防撤防状态

    /**
     * True when configEasyDevice came from TDEasySDK.getEasyDevice, which happens for DDNS, ALI
     * and P2PPRO hosts, or after an offline P2P device was swapped. While it is true,
     * dealDevStatus ignores status events and onDestroy leaves the device object alive.
     */
    private boolean notDestory;

    /**
     * Set when the device details screen is opened. onResume then reloads the Host once to pick up
     * a name changed there, and clears the flag.
     */
    private boolean isToDeviceDetail;

    private RelativeLayout rlDeviceLogsRecord;
    private TextView tvDeviceLogsRecord;
    private EditText etDeviceLogsRecord;
    private RelativeLayout rlAlarmLinkageDisarm;
    private ImageView ivEditDeviceName;

    /**
     * 跳转设备版本检查页面
     */
    private void goToCheckDeviceVersionActivity(String deviceVersion) {
        // Hands the update screen the live device object, the product id and the version string.
        // The version comes either from the cached value or from the asynchronous query in
        // onClick.
        Intent intent = new Intent(this, P2PV3DCMDeviceCheckUpdateActivity.class);
        intent.putExtra("easyDevice", configEasyDevice);
        intent.putExtra("strProductId", strProductId);
        intent.putExtra("channelNum", -1);
        intent.putExtra("deviceVersion", deviceVersion);
        startActivity(intent);
    }

    @Override
    protected void initVariables() {
        // Pairs with the unregister call at the end of onDestroy. The planStatus subscriber
        // receives events only while this registration is active.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        // Every row routes to this activity's onClick, which dispatches by view id. The title is
        // not wired here; setH5Debug gives it its own listener.
        systemConfigurationRl.setOnClickListener(this);
        deleteDev.setOnClickListener(this);
        back.setOnClickListener(this);
        rlDeviceDetails.setOnClickListener(this);
        rlAlarmAndMessage.setOnClickListener(this);
        rlDeviceTransfer.setOnClickListener(this);
        rlDeviceNetCheck.setOnClickListener(this);
        rlAdvancedConfig.setOnClickListener(this);
        rlDeviceCheckUpdate.setOnClickListener(this);
        rlDeviceShare.setOnClickListener(this);
        rlCloudStorage.setOnClickListener(this);
        isRlPlanManagement.setOnClickListener(this);
        tvDeviceLogsRecord.setOnClickListener(this);
        rlAlarmLinkageDisarm.setOnClickListener(this);
        ivEditDeviceName.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_nvr_config_view;
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        deviceOnline = findViewById(R.id.device_online);
        systemConfigurationRl = findViewById(R.id.rl_system_configuration);
        deleteDev = findViewById(R.id.rl_delete_dev);
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.dcm_device_remote_setting_nvr));
        back = findViewById(R.id.btn_tb_left);
        rlDeviceDetails = findViewById(R.id.rl_device_details);
        rlAlarmAndMessage = findViewById(R.id.rl_alarm_and_message);
        rlDeviceTransfer = findViewById(R.id.rl_device_transfer);
        llDeviceNetworkDetection = findViewById(R.id.ll_device_network_detection);
        rlDeviceNetCheck = findViewById(R.id.rl_device_network_state);
        tvDeviceName = findViewById(R.id.tv_nvr_device_name);
        LinearLayout llDeviceName = findViewById(R.id.ll_device_name);
        // The view's width is 0 until layout has run, so the measurement is posted to run after
        // layout.
        llDeviceName.post(new Runnable() {
            @Override
            public void run() {
                int width = llDeviceName.getWidth();
                // For example, a 300 px container on a density-2 screen gives 35 dp = 70 px, so
                // the name is capped at 230 px.
                tvDeviceName.setMaxWidth(width - DensityUtil.dip2px(context, 35));
            }
        });
        tvDeviceId = findViewById(R.id.tv_nvr_device_id);
        rlAdvancedConfig = findViewById(R.id.rl_advanced_configuration);
        rlDeviceCheckUpdate = findViewById(R.id.rl_manual_check_update);
        rlDeviceShare = findViewById(R.id.rl_device_share);
        tvAlarmMessage = findViewById(R.id.tv_alarm_message);
        tvUniversalConfig = findViewById(R.id.tv_universal_config);
        rlCloudStorage = findViewById(R.id.rl_cloud_storage);
        tvCloudStorage = findViewById(R.id.tv_cloud_storage);
        rlPlanManagement = findViewById(R.id.rl_plan_management);
        isRlPlanManagement = findViewById(R.id.rl_is_plan_management);
        isStPlanManagement = findViewById(R.id.st_is_plan_management);
        rlDeviceLogsRecord = findViewById(R.id.rl_devicelogs_record);
        tvDeviceLogsRecord = findViewById(R.id.tv_devicelogs_record);
        etDeviceLogsRecord = findViewById(R.id.et_devicelogs_record);
        rlAlarmLinkageDisarm = findViewById(R.id.rl_alarm_linkage_disarm);
        ivEditDeviceName = findViewById(R.id.iv_edit_device_name);
        ImageView ivCloudStorageTH = findViewById(R.id.iv_cloud_storage_th);
        // The discount badge shows only when the sandbox value is exactly 1. Its image then
        // depends on whether getCurAppLuaType returns 1.
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("cloud_service_discount_icon") == 1) {
            ivCloudStorageTH.setVisibility(View.VISIBLE);
            ivCloudStorageTH.setImageResource(AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_xsth : R.mipmap.cw_xsth_en);
        } else {
            ivCloudStorageTH.setVisibility(View.GONE);
        }
        // Does nothing unless the inner-net state check passes, so on most builds the title stays
        // non-clickable.
        setH5Debug();
    }

    //注册设备状态广播
    private void registDevStatusBroadcast() {
        // Listens for per-device status events. dealDevStatus unregisters this receiver after the
        // first event for this device.
        deviceStatusBroadcast = new DeviceStatueBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        //API 33 及以上注册广播需指定接收器导出标志
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. On API 33 and
            // above, registering a receiver for a non-system action requires an export flag.
            registerReceiver(deviceStatusBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(deviceStatusBroadcast, filter);
        }
    }

    //注册配置接口
    private void registConfigEnableBroadcast() {
        configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        //API 33 及以上注册广播需指定接收器导出标志
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(configEnableBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(configEnableBroadcast, filter);
        }
    }

    //处理远程配置接口回调
    private class ConfigEnableBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the three ability answers requested by initData and toggles the matching
            // rows, so the visible rows can change after the screen first draws.
            String action = intent.getAction();
            if (action == null)
                return;

            switch (action) {
                case "dranonix.intent.action.REMOTE_CONFIG_ABILITY":
                    //获取配置接口名称
                    String configName = intent.getStringExtra("DEVICE_CONFIG_NAME");
                    //获取配置接口是否可用的状态
                    int enable = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                    //取消加载滚动条
                    hiddenProgressDialog();
                    // A reply without a name returns before it is counted. A missing enable extra
                    // defaults to -1, and only 1 counts as enabled.
                    if (P2PV3DCMTextUtil.isEmpty(configName))
                        return;
                    // For example, replies for cloudUpgradeEnable, alertPlanEnable and
                    // linkageDisarmEnable bring the count to 1, 2 and 3, and the dialog is hidden
                    // at 3.
                    enableCount += 1;
                    if (enableCount == 3) {
                        hiddenProgressDialog();
                    }
                    //根据配置接口返回判断是否可用
                    if (configName.equals("cloudUpgradeEnable")) {
                        setCheckUpdateEnable(enable == 1);
                    } else if (configName.equals("alertPlanEnable")) {
                        setAlertSettingView(enable == 1);
                        // Runs after setAlertSettingView has refreshed planChannels. That order
                        // lets the status query include the channels just reported.
                        getChannelsAlertPlanStatus();
                    } else if (configName.equals("linkageDisarmEnable")) {
                        setAlertLinkageDisarmView(enable == 1);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 处理设备状态广播
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Turns a raw status broadcast into a dealDevStatus call. Intents without an action
            // are dropped.
            if (intent.getAction() == null)
                return;
            String deviceId = intent.getStringExtra("deviceId");
            int iState = intent.getIntExtra("event", -100);
            // -100 is the default used when the event extra is missing. Such intents, and intents
            // without a deviceId, are ignored.
            if (iState != -100 && null != deviceId) {
                dealDevStatus(iState, deviceId);
            }
        }

    }

    /**
     * Acts only for the P2P path, where loadData created a private device object with the "yk"
     * suffix. Once the device is reported online or offline, the screen either keeps that object
     * or swaps it for the shared one, and then stops listening.
     */
    private void dealDevStatus(int iState, String deviceId) {
        // Only the id created in loadData, strProductId plus "yk", matches. Events for other
        // devices, and events on DDNS, ALI and P2PPRO paths, fall through here.
        if (!deviceId.equals(strProductId + "yk")) {
            return;
        }
        // Once the shared device object is in use, later status events must not destroy or replace
        // it.
        if (notDestory) {
            return;
        }
        // Online: the private object stays, its abilities are loaded, and onDestroy will still
        // destroy it because notDestory stays false.
        if (iState == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            initData();
            showDeviceNotOnlineView(false);
            notDestory = false;
        } else {
            // Any state other than online destroys the private object and switches to the shared
            // device for this product id. notDestory then marks that onDestroy must leave the
            // shared object alone.
            if (configEasyDevice != null) {
                notDestory = true;
                TDEasySDK.getInstance().destroyEasyDevice(configEasyDevice);
                configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
                initData();
            }
        }
        // Unregisters after handling the first matching event, so only one online or offline
        // transition is acted on. It is set to null so onDestroy does not unregister it a second
        // time.
        if (null != deviceStatusBroadcast) {
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
    }

    /**
     * Passing false makes the deviceOnline view visible and passing true hides it. Every caller in
     * this class passes false.
     */
    private void showDeviceNotOnlineView(boolean isOnline) {
        if (isOnline) {
            deviceOnline.setVisibility(View.GONE);
        } else {
            deviceOnline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the caption after the details screen, which may have renamed the device. If
        // the host has since disappeared, the flag stays set and the exposure report is skipped
        // for this resume.
        if (isToDeviceDetail) {
            host = TDDataSDK.getInstance().getHostById(strProductId);
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            tvDeviceName.setText(host.getStrCaption());
            isToDeviceDetail = false;
        }

        // Called on every resume, but the hasReportedExpose flag limits it to one report per
        // resume.
        reportDevConfExposeIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 重置标志，下次进入 resume 时重新检测
        hasReportedExpose = false;
    }

    /**
     * Sends the cloud and AI exposure events for this page at most once between onResume and
     * onPause. It reports nothing when neither the app nor the device supports either feature.
     */
    private void reportDevConfExposeIfNeeded() {
        // 同一次进入 resume 已上报过则跳过
        if (hasReportedExpose) return;

        // 兜底获取 host
        if (host == null) {
            host = TDDataSDK.getInstance().getHostById(strProductId);
        }
        if (host == null) return;

        // 计算云服务上报条件
        boolean cloudAppSupport = PayCloudUtils.isAppSupportCloudBuy();
        // The device check runs only when the app check passed, so reportCloud is true only when
        // both are true.
        boolean cloudDeviceSupport = cloudAppSupport && PayCloudUtils.isDeviceSupportCloud(host);
        boolean reportCloud = cloudAppSupport && cloudDeviceSupport;

        // 计算 AI 事件上报条件
        boolean aiAppSupport = PayCloudUtils.isAppSupportAIEvent();
        boolean aiDeviceSupport = aiAppSupport && PayCloudUtils.isDeviceSupportAI(host);
        boolean reportAiEvent = aiAppSupport && aiDeviceSupport;

        // 都不满足则不上报
        if (!reportCloud && !reportAiEvent) return;

        // 标记已上报，并重置当前 session 的入口记录
        hasReportedExpose = true;
        // The exposure record is cleared before tracking, so trackExposeOnce treats this resume as
        // a new visit.
        VSMFunnelTracker.resetExposeRecord();

        // When both features are supported, two separate events are sent, tagged "cloud" and "ai".
        if (reportCloud) {
            VSMFunnelTracker.trackExposeOnce(DCMNVRConfig.this,
                    VSMFunnelTracker.fromWithPage("devconf", "cloud", null));
        }
        if (reportAiEvent) {
            VSMFunnelTracker.trackExposeOnce(DCMNVRConfig.this,
                    VSMFunnelTracker.fromWithPage("devconf", "ai", null));
        }
    }

    // ========== 埋点：设备配置列表曝光标志（防重复上报）==========
    private boolean hasReportedExpose = false;

    /**
     * Sets up the screen from the intent. It shows name and id, registers the ability receiver,
     * obtains the device object by connection type, shows the type-specific rows, and finally
     * registers the status receiver and decides on network check. Without an intent or a known
     * host it returns before any receiver is registered.
     */
    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = intent.getStringExtra("StrProductId");
        host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        tvDeviceName.setText(host.getStrCaption());
        // The shown id depends on connection type: ALI uses the decrypted device name and P2PPRO
        // the host id. P2P uses the host id, and DDNS or AP uses the QR code or address. Any other
        // type leaves the id text unchanged.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            String deviceId;
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                deviceId = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            } else {
                deviceId = host.getStrId();
            }
            // A 22-character id is cut to its first 17 characters, positions 0 to 16. Any other
            // length, or an empty id, is shown as is.
            if ((!P2PV3DCMTextUtil.isEmpty(deviceId)) && deviceId.length() == 22) {
                tvDeviceId.setText(deviceId.substring(0, 17));
            } else {
                tvDeviceId.setText(deviceId);
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            tvDeviceId.setText(host.getStrId());
        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() ||
                host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            // ACTIVE sub-connection hosts show the QR code string; the rest show the address.
            if (host.getiSubConnType() == com.mobile.basesdk.config.Enum.SubConnType.ACTIVE.getValue()) {
                tvDeviceId.setText(host.getStrQrcode());
            } else {
                tvDeviceId.setText(host.getAddress());
            }
        }

        // Registered before initData fires the ability requests, so a reply broadcast during these
        // calls has a receiver.
        registConfigEnableBroadcast();//初始化广播接收器

        //根据设备连接方式创建设备对象
        if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            // P2P gets its own device object keyed with the "yk" suffix and the host's
            // credentials. initData is deferred until dealDevStatus learns whether the device is
            // online, and notDestory stays false so onDestroy frees this object.
            configEasyDevice = TDEasySDK.getInstance().createEasyDevice(strProductId + "yk", TDEnumeration.ConnType.P2P.getValue(),
                    TDDevConnInfo.getP2PDeviceInfo("", strProductId, host.getUsername(), host.getPassword()));
            // Cloud storage is always hidden for P2P. Share is shown unless the host is itself
            // shared, and transfer additionally needs app support.
            isShowCloudStorage(false);
            isShowDeviceShare(!isShareDevice(host));
            boolean isShow = isSupportTransfer() && !isShareDevice(host);
            isShowDeviceTransfer(isShow);
            isShowAlarmSettingRl(true);
        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            // DDNS uses the shared object. initData runs its disable branch for DDNS, hiding
            // alarm, transfer, share and cloud rows.
            configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
            showDeviceNotOnlineView(false);
            initData();
            notDestory = true;
        } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // ALI and P2PPRO use the shared object and show cloud storage when the device supports
            // cloud service. The shared object is marked so onDestroy keeps it.
            configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
            isShowCloudStorage(PayCloudUtils.isDeviceSupportCloud(host));
            isShowDeviceShare(!isShareDevice(host));
            boolean isShow = isSupportTransfer() && !isShareDevice(host);
            isShowDeviceTransfer(isShow);
            isShowAlarmSettingRl(true);

            initData();
            showDeviceNotOnlineView(false);
            notDestory = true;
        }
        // Registered for every connection type, but dealDevStatus acts only on the "yk" id created
        // for P2P.
        registDevStatusBroadcast();
        isNetCheck();
    }

    /**
     * 添加网络诊断入口
     */
    private void isNetCheck() {
        // Shows the network check entry only for IP cameras and network video servers on P2P, ALI
        // or P2PPRO, and only when the inner-net state check returns true. Every other case hides
        // it.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue()
                || host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() ||
                    host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                    host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                setNetCheckState(AppTestInnerNetUtil.getAppInnerNetState(context));
            } else {
                setNetCheckState(false);
            }
        } else {
            setNetCheckState(false);
        }
    }

    /**
     * A null host counts as not shared. Shared hosts lose the share and transfer rows in loadData.
     */
    private boolean isShareDevice(Host hostTemp) {
        if (hostTemp == null) {
            return false;
        }
        // A host counts as shared either by its isShare flag or by the fixed marker owner id.
        if (hostTemp.isShare() || hostTemp.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            return true;
        }
        return false;
    }

    public void onClick(View v) {
        // Dispatches by view id. Each branch logs a statistics event where present, then opens a
        // screen or runs a device action; some branches return silently when host or device data
        // is missing.
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.rl_device_details) {
            //跳转设备详情
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeviceDetail");
            startActivity(DCMConfigDeviceInfo.createIntent(this, strProductId, 0, true));
            // Set after starting the details screen so the next onResume reloads the caption.
            isToDeviceDetail = true;
        } else if (v.getId() == R.id.rl_system_configuration) {
            //系统配置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickSettingSystemConfig");
            // System configuration receives both the product id and the serialized Host through
            // the bundle.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_delete_dev) {
            if (host == null) return;
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeleteDevice");
            // A bound device (bind status 1) on P2P or ALI gets the notice pair of strings; every
            // other device gets the default tip with the delete message.
            boolean isDialogOp = host.getBindStatus() == 1 &&
                    (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()
                            || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue());
            //删除当前设备
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    onClickDeleteDevice();
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(isDialogOp ? R.string.dcm_device_delete_dialog_message : R.string.dcm_default_operation_tips), BCLStringUtils.getString(isDialogOp ? R.string.dcm_delete_device_notice : R.string.dcm_device_delete_dialog_message)).show();

        } else if (v.getId() == R.id.rl_alarm_and_message) {
            //跳转到告警与消息设置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmAndMessage");
            if (host != null) {
                // Without a host, a "not supported" toast is shown instead of navigating.
                ARouter.getInstance().build("/nvralarmandmessage/DCMNVRAlarmAndMessageSettingActivity").withSerializable("host", host).navigation();
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_not_support));
            }
        } else if (v.getId() == R.id.rl_device_transfer) {
            //设备转让
            StatisticManager.getInstance().onEvent(context, "DCM_onClickTransfer");
            if (host != null) {
                ARouter.getInstance().build("/torreza/DCMDeviceTransferAccountActivity").withSerializable("host", host).navigation();
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_not_support));
            }
        } else if (v.getId() == R.id.rl_device_network_state) {
            //网络状态
            StatisticManager.getInstance().onEvent(context, "DCM_onClickNetState");
            ARouter.getInstance().build("/networkdetection/DCMNetWorkDetectionActivity").withSerializable("host", host).navigation();
        } else if (v.getId() == R.id.rl_advanced_configuration) {
            //高级配置
            StatisticManager.getInstance().onEvent(context, "DCM_onClickAdvancedConfiguration");
            // alarmEnable mirrors whether the plan management row is visible. alarmStatusList
            // passes the latest per-channel states, which may still be null.
            ARouter.getInstance().build("/torreza/DCMAdvancedConfigActivity")
                    .withSerializable("host", host)
                    .withString("StrProductId", strProductId)
                    .withSerializable("easyDevice", configEasyDevice)
                    .withBoolean("alarmEnable", (rlPlanManagement.getVisibility() == View.VISIBLE))
                    .withIntegerArrayList("alarmStatusList", alarmStatusList)
                    .navigation();

        } else if (v.getId() == R.id.rl_manual_check_update) {
            //手动检查升级
            StatisticManager.getInstance().onEvent(context, "DCM_onClickCheckUpdate");
            // Uses the version cached on the device object when present; otherwise it asks the
            // device asynchronously. A failed query only logs, so the click then has no visible
            // effect.
            if (configEasyDevice != null) {
                String version = configEasyDevice.getDeviceVersionInto();
                if (TextUtils.isEmpty(version)) {
                    configEasyDevice.getDeviceVersionInto(new TDSDKListener.TDGetDeviceVersionInfoCallBack() {
                        @Override
                        public void onSuccess(DeviceVersion deviceVersion) {
                            if (deviceVersion == null) {
                                BCLLog.e("deviceVersion == null");
                                return;
                            }
                            String version = deviceVersion.getVersion();
                            goToCheckDeviceVersionActivity(version);
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.e(" errorCode = " + errorCode);
                        }
                    });
                } else {
                    goToCheckDeviceVersionActivity(version);
                }
            }
        } else if (v.getId() == R.id.rl_device_share) {
            if (host == null) return;
            //设备分享
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeviceShare");
            // Looks the device up by host id rather than through configEasyDevice. Without a
            // device object or admin rights, the click is ignored without feedback.
            TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (tdEasyDevice == null) {
                return;
            }
            if (!tdEasyDevice.isAdminAuth()) {
                return;
            }
            ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController").withSerializable("host", host).navigation(this);
        } else if (v.getId() == R.id.rl_cloud_storage) {
            //云存储
            StatisticManager.getInstance().onEvent(context, "DCM_onClickCloudStorage");
            // 设备配置页点击"进入"按钮（VSM2云服务埋点）
            StatisticManager.getInstance().onEvent(this, "VSM_deviceConfig_pay_now");
            // The same page tag is used for the click event and for plan navigation, so the funnel
            // can link this click to the later purchase flow.
            String deviceConfigFrom = VSMFunnelTracker.fromWithPage("devconf", "cloud", null);
            VSMFunnelTracker.trackEvent(this, "VSM2_click", deviceConfigFrom, "@", "@", "@");
            CloudStorageNavigator.goToPlanManage(DCMNVRConfig.this, strProductId, "[deviceConfig]", 0, null, 0, deviceConfigFrom);
        } else if (v.getId() == R.id.rl_is_plan_management) {
            // 布防
            StatisticManager.getInstance().onEvent(context, "DCM_onClickAlertPlanManager");
            // A checked switch means the channels are armed, so tapping disarms immediately with
            // 0. Arming with 1 first asks for confirmation in a dialog.
            if (isStPlanManagement.isChecked()) {
                setChannelsAlertPlanStatus(0);
            } else {
                // Any previous confirmation dialog is dismissed first, so at most one is open at a
                // time.
                if (null != alertDialog) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                alertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        setChannelsAlertPlanStatus(1);
                    }

                    @Override
                    public void onCancel() {

                    }

                }, BCLStringUtils.getString(R.string.dcm_open_deployment_disarming_tips));
                alertDialog.show();
            }
        } else if (v.getId() == R.id.tv_devicelogs_record) {
            //设备日志上传
            deviceRecordLogs();
        } else if (v.getId() == R.id.iv_edit_device_name) {
            if (null == host) {
                BCLLog.e("host == null");
                return;
            }
            // The rename screen gets the host id and returns the new name under "name", which
            // onActivityResult shows.
            Intent intentModifyName = new Intent(this, DCMModifyDeviceName.class);
            intentModifyName.putExtra("hostStrId", host.getStrId());
            startActivityForResult(intentModifyName, INTENT_TO_MODIFY_NAME);
        } else if (v.getId() == R.id.rl_alarm_linkage_disarm) {//告警联动布防
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmLinkageDisarm");
            if (null != host) {
                ARouter.getInstance().build("/torreza/DCMAlarmLinkageDisarmActivity").withString("hostId", strProductId).withInt("deviceType", host.getiDevTypeId()).navigation(this);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled rename or a null result leaves the shown name unchanged.
        if (requestCode == INTENT_TO_MODIFY_NAME && resultCode == RESULT_OK) {
            if (null == data) return;
            String newDeviceNewName = data.getStringExtra("name");
            tvDeviceName.setText(newDeviceNewName);
        }
    }

    /**
     * Asks the device to upload its logs for the duration typed by the user, giving it upload and
     * feedback addresses on the current region's domain. Missing host, empty input or no device
     * object all return after a log line, without a toast.
     */
    private void deviceRecordLogs() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        //获取用户输入的设备录像时段
        String recordDuration = etDeviceLogsRecord.getText().toString().trim();
        if (TextUtils.isEmpty(recordDuration)) {
            BCLLog.e("recordDuration == null");
            return;
        }
        //获取设备
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        // Both addresses are built as protocol + region domain + port + REST path. Only the last
        // path segment differs between them.
        String strUploadFileUrl = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT + "/wsp2p/rest/advice/uploadFileForDevice";
        String strFeedbackUrl = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT + "/wsp2p/rest/advice/feedbackForDevice";
        User user;
        String userName = "";
        // With no logged-in user, or a user without an id, an empty user name is sent.
        if (null != context && (user = LoginUtils.getUserInfo(context)) != null && null != user.getStrId()) {
            userName = user.getStrId();
        }
        showMyProgressDialog();
        // The progress dialog shown just before this call is hidden in both callbacks.
        easyDevice.getOwnerIdsByDeviceId(userName, recordDuration, strUploadFileUrl, strFeedbackUrl, new TDSDKListener.TDGetOwnerIdsByDeviceIdCallBack() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    //根据host获取domain
    private String getDomain() {
        return AreaUtil.getDomain(this);
    }

    /**
     * 删除当前设备
     */
    private void onClickDeleteDevice() {
        // Collects the ids of users the device is shared with, then hands them to deleteDevice.
        // Deletion always proceeds: a missing region config or a failed lookup simply passes an
        // empty list.
        List<String> sharedUserIds = new ArrayList<>();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            deleteDevice(sharedUserIds);
            return;
        }
        // The product id is AES-encrypted by the SDK and then URL-encoded for the request.
        String encodeStr = TDDataSDK.getInstance().getAesEncrypt(strProductId);
        try {
            // Every Java platform must support UTF-8, so the catch is not reached in practice. Had
            // it been, the unencoded ciphertext would be sent.
            encodeStr = URLEncoder.encode(encodeStr, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showMyProgressDialog();
        TDDataSDK.getInstance().getOwnerIdsByDeviceId(encodeStr, areaConfig.getRealCode(), new TDDataSDKLisenter.GetOwnerIdsByDeviceIdListener() {
            @Override
            public void onSuccess(String ownerIds, List<String> userIds) {
                hiddenProgressDialog();
                String userId = LoginUtils.getUserId(context);
                // Shared users are notified only when the current user is the owner, that is, when
                // the returned owner id equals this user's id.
                if (userId != null && userId.equals(ownerIds)) {
                    sharedUserIds.addAll(userIds);
                }
                deleteDevice(sharedUserIds);
            }

            @Override
            public void onFailed(int errorCode) {
                hiddenProgressDialog();
                BCLLog.e("errorCode = " + errorCode);
                deleteDevice(sharedUserIds);
            }
        });
    }

    /**
     * Removes the host on the server. On success it clears every local trace of the device, tells
     * the rest of the app, returns to the home screen, and notifies the shared users.
     */
    private void deleteDevice(List<String> sharedUserIds) {
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }
        // The channel list is read before the delete request and is used in the success callback
        // to clear per-channel preset data.
        final List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        showMyProgressDialog();
        String username = LoginUtils.getUserAccount(getBaseContext());
        TDDataSDK.getInstance().deleteHost(username, strProductId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String success) {
                hiddenProgressDialog();

                //删除用户下面的子对象
                TDEasySDK.getInstance().destroyEasyDevice(TDEasySDK.getInstance().getEasyDevice(strProductId));
                // Per-channel cleanup runs only when the device had channels and a user is logged
                // in. The image and fisheye cleanup further below runs in every success case.
                if (null != channels && channels.size() > 0) {
                    User user = LoginUtils.getUserInfo(getBaseContext());
                    if (user != null) {
                        // Deletes the preset picture folder for this product id, path prefix + id
                        // + "/".
                        FileUtils.deleteDirectory(AppMacro.PRESET_PICTURE_PATH + strProductId + "/");
                        // Each provider is looked up through ARouter and may be null, in which
                        // case its cleanup is skipped.
                        RealPlayProvider realplayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (null != realplayProvider) {
                            for (Channel channel : channels) {
                                if (channel != null) {//删除设备里面的预置点和巡航信息
                                    realplayProvider.deviceDeletePresentInfoData(user.getStrId(), strProductId, channel.getStrId());
                                }
                            }
                        }
                        IShareDeviceProvider shareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
                        if (null != shareDeviceProvider) {
                            shareDeviceProvider.deleteSpecDeviceShareInfoData(context, host);
                        }
                        // Clears the watermark, caption status and caption visibility settings
                        // stored for this user and device.
                        CommonUtil.removeWaterMarkOrChannelCaptionStatusForDevice(getBaseContext(), user.getStrId(), strProductId);
                        CommonUtil.removeChannelCaptionIsShowForDevice(getBaseContext(), user.getStrId(), strProductId);
                    }
                }
                if (null != host) {
                    // Subscribers elsewhere learn of the deletion through this event, which
                    // carries the host id and caption.
                    EventBus.getDefault().post(new CLDeleteDeviceSuccss(host.getStrId(), host.getStrCaption()));
                }
                deleteChannelImage();
                deleteChannelFishEye();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_delete_successed));
                // Screens listening for device changes receive the deleted host id with the
                // "devDeleate" source tag.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "devDeleate");
                intent.putExtra("hostStrId", host.getStrId());
                sendBroadcast(intent);
                //删除成功回到首页
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
                // finish only schedules the activity to close, so the push and log steps below
                // still run.
                finish();

                // Copies the shared list and adds the current user, so other devices signed into
                // the same account are notified too. The phoneId field lets the sender's own phone
                // recognise the message.
                List<String> userIds = new ArrayList<>(sharedUserIds);
                String userName = LoginUtils.getUserId(context);
                userIds.add(userName);
                JSONObject js = new JSONObject();
                try {
                    js.put("deviceId", strProductId);
                    //用于防止推送给自己
                    js.put("phoneId", SystemUtil.getIMEINormale(context));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The push result is only logged. Deletion has already succeeded whatever happens
                // here.
                TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(),
                        "optionProtocol", 10008, "", js.toString(), 2, new TDDataSDKLisenter.listener() {
                            @Override
                            public void onSuccess(String result) {
                                BCLLog.e("sendJPushMessage success");
                            }

                            @Override
                            public void onFailed(int errorCode) {
                                BCLLog.e("sendJPushMessage failed : " + errorCode);
                            }
                        });
                //删除转让设备，上传日志
                if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    // The operation log is written only for ALI hosts with a logged-in user.
                    // Returning here leaves just this callback and skips the log.
                    User user = LoginUtils.getUserInfo(getBaseContext());
                    if (user == null || TextUtils.isEmpty(user.getStrId())) {
                        BCLLog.e("user == null");
                        return;
                    }
                    UserOperationInfoParamModel info = new UserOperationInfoParamModel();
                    info.setHostId(host.getStrId());
                    info.setHostName(host.getStrCaption());

                    // The log body is the host id and caption as JSON, under the delete-device
                    // operation type.
                    TDDataSDK.getInstance().addOperationLogs(user.getStrId(), OperationTypeEnum.OP_DELETE_DEVICE.getValue(), GsonUtils.toJson(info), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String s) {
                            BCLLog.i("addOperationLogs success");
                        }

                        @Override
                        public void onFailed(int i) {
                            BCLLog.i("addOperationLogs failed : " + i);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // On failure, nothing local is removed and the screen stays open.
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_delete_failed));
            }
        });
    }

    //删除鱼眼配置
    private void deleteChannelFishEye() {
        // Removes the stored fisheye setup for this host; a null host skips it.
        if (null != host) {
            FishEyeUtils.deleteExistPlacel(host);
        }
    }

    /**
     * 删除图片
     */

    private void deleteChannelImage() {
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        // Deletes this product's files under the channel image folder. An empty product id returns
        // earlier.
        FileUtils.deleteHostFile(AppMacro.CHANNEL_IMAGE_PATH, strProductId);
    }

    //初始化远程配置数据
    private void initData() {
        // Needs a non-null host. The ability rows are enabled only for P2P, ALI or P2PPRO with a
        // device object; every other case takes the else branch.
        boolean isEnable = configEasyDevice != null && (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() ||
                host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() ||
                host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue());
        if (isEnable) {
            // Reads the intelligent alarm channel rights, which decide whether the arm row can
            // show.
            configEasyDevice.getIntelAlarmChannelAuth(); //获取权限，用来判断是否显示布防撤防的条目
            // Cached ability values are applied first so the rows appear without waiting. The
            // three requests below then refresh them, and the answers arrive through
            // ConfigEnableBroadcast, which handles the same three names.
            List<RemoteConfigInfo> remoteConfigInfos = TDCommonAbilityManager.getInstance().getLocalConfigList(strProductId);
            // Nothing is cached yet, so the progress dialog stays until the replies come back.
            if (remoteConfigInfos.size() == 0) {
                showMyProgressDialog();
            } else {
                int count = 0;
                for (RemoteConfigInfo remoteConfigInfo : remoteConfigInfos) {
                    if (remoteConfigInfo.getConfigName().equals("cloudUpgradeEnable")) {
                        setCheckUpdateEnable(remoteConfigInfo.getState() == 1);
                        count++;
                    } else if (remoteConfigInfo.getConfigName().equals("alertPlanEnable")) {
                        setAlertSettingView(remoteConfigInfo.getState() == 1);
                        count++;
                    } else if (remoteConfigInfo.getConfigName().equals("linkageDisarmEnable")) {
                        setAlertLinkageDisarmView(remoteConfigInfo.getState() == 1);
                        count++;
                    }
                }
                // For example, if the cache holds only cloudUpgradeEnable and alertPlanEnable,
                // count is 2 and the dialog is shown until the replies arrive.
                if (count < 3) {
                    showMyProgressDialog();
                }
            }

            // The -1 and false arguments are the same for all three requests, which ask about
            // cloud upgrade, alert plan and linkage disarm.
            TDCommonAbilityManager.getInstance().getManualCloudUpgradeEnable(configEasyDevice, strProductId, -1, false);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alertPlanEnable", configEasyDevice, -1, strProductId, false, host);
            TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("linkageDisarmEnable", configEasyDevice, -1, strProductId, false, host);
        } else { //隐藏云存储等
            // Without ability support, the alarm, transfer, share, alarm message and cloud rows
            // are all hidden.
            isShowAlarmSettingRl(false);
            isShowDeviceTransfer(false);
            rlDeviceShare.setVisibility(View.GONE);
            tvAlarmMessage.setVisibility(View.GONE);
            isShowCloudStorage(false);
        }
    }

    /**
     * 设置云存储显示隐藏
     */
    private void isShowCloudStorage(boolean isShow) {
        // The label and its row are toggled together so no heading is left without its entry.
        tvCloudStorage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        rlCloudStorage.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Transfer is allowed only when the app's function status reports 1; missing config or status
     * counts as unsupported.
     */
    private boolean isSupportTransfer() {
        boolean isTransfer = false;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null) {
            return isTransfer;
        }
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if (functionStatus == null) {
            return isTransfer;
        }
        int isSupportTransfer = functionStatus.getSupportTransfer();
        if (isSupportTransfer == 1) {
            isTransfer = true;
        }
        return isTransfer;
    }

    /**
     * 设置告警消息显示隐藏
     */
    public void isShowAlarmSettingRl(boolean isShow) {
        // Toggles only the alarm and message row; its heading text is hidden separately in
        // initData.
        if (isShow) {
            rlAlarmAndMessage.setVisibility(View.VISIBLE);
        } else {
            rlAlarmAndMessage.setVisibility(View.GONE);
        }
    }

    public void isShowDeviceShare(boolean isShow) {
        if (isShow) {
            rlDeviceShare.setVisibility(View.VISIBLE);
        } else {
            rlDeviceShare.setVisibility(View.GONE);
        }
    }

    public void isShowDeviceTransfer(boolean isShow) {
        if (isShow) {
            rlDeviceTransfer.setVisibility(View.VISIBLE);
        } else {
            rlDeviceTransfer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if it is still registered; dealDevStatus may already
        // have removed the status receiver.
        if (null != deviceStatusBroadcast) {
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }

        if (null != configEnableBroadcast) {
            unregisterReceiver(configEnableBroadcast);
            configEnableBroadcast = null;
        }

        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        // Reset so a new screen instance starts counting from zero.
        enableCount = 0;
        // Only the private P2P object made in loadData is destroyed here; shared objects, marked
        // by notDestory, are left for other screens.
        if (!notDestory)
            TDEasySDK.getInstance().destroyEasyDevice(configEasyDevice);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 是否显示设备网络检测功能
     */
    private void setNetCheckState(boolean isShowNetCheck) {
        // The network entry appears first. The log upload row follows the device's upload support,
        // and keeps its current visibility if no device object is found.
        if (isShowNetCheck) {
            llDeviceNetworkDetection.setVisibility(View.VISIBLE);
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            // Looked up by host id, independent of configEasyDevice.
            if (easyDevice != null) {
                //判断设备是否支持日志上传
                if (easyDevice.getSupportDeviceUploadLog()) {
                    rlDeviceLogsRecord.setVisibility(View.VISIBLE);
                } else {
                    rlDeviceLogsRecord.setVisibility(View.GONE);
                }
            }
        } else {
            llDeviceNetworkDetection.setVisibility(View.GONE);
            rlDeviceLogsRecord.setVisibility(View.GONE);
        }
    }

    /**
     * 控制布防撤防显示隐藏
     */
    private void setAlertSettingView(boolean isSupport) {
        // The row needs three things: app support, a non-empty channel list from the ability
        // manager, and the device's alert plan ability. Missing any of them hides it.
        if (isSupportAlarmManage()) {
            // planChannels is overwritten here, and the status queries below read it.
            planChannels = TDCommonAbilityManager.getInstance().getPlanChannels();
            if (planChannels == null || planChannels.isEmpty()) {    //解析出来通道为空，隐藏按钮
                rlPlanManagement.setVisibility(View.GONE);
            } else {
                if (isSupport) {
                    rlPlanManagement.setVisibility(View.VISIBLE);
                } else {
                    rlPlanManagement.setVisibility(View.GONE);
                }
            }
        } else {
            rlPlanManagement.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on the main thread because it updates the switch. An empty list falls back to asking
     * the device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void planStatus(PlanChannelEntity data) {
        if (data == null) {
            BCLLog.e("data == null");
            return;
        }
        alarmStatusList = data.getAlarmStatusList();
        if (alarmStatusList == null || alarmStatusList.isEmpty()) {  //信息为空从网络去获取一下
            getChannelsAlertPlanStatus();
        } else {
            // For example, [1, 1, 0] turns the switch off, and [1, 1, 1] turns it on.
            if (alarmStatusList.contains(0)) {   //撤防
                isStPlanManagement.setChecked(false);
            } else {
                isStPlanManagement.setChecked(true);
            }
        }
    }

    //获取通道告警预案状态
    private void getChannelsAlertPlanStatus() {
        // Asks the device for the alert plan state of every channel in planChannels. It rewrites
        // alarmStatusList from the reply and sets the switch from it.
        if (configEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (planChannels == null || planChannels.size() < 1) {
            BCLLog.e("null == planChannels || planChannels.size() < 1");
            return;
        }
        AlertPlanChannelsStatus planChannelsStatus = new AlertPlanChannelsStatus();
        planChannelsStatus.setAlertType(1);
        // chn_list holds each channel's number in list order. state_list is sent as zeros of the
        // same length, and count matches both.
        int[] chn_list = new int[planChannels.size()];
        int[] state_list = new int[planChannels.size()];
        for (int i = 0; i < planChannels.size(); i++) {
            chn_list[i] = planChannels.get(i).getiNum();
        }
        planChannelsStatus.setChn_list(chn_list);
        planChannelsStatus.setState_list(state_list);
        planChannelsStatus.setCount(planChannels.size());
        configEasyDevice.getChanelAlertPlanStatus(planChannelsStatus, new TDSDKListener.TDGetChanelAlertPlanStatusCallBack() {
            @Override
            public void onSuccess(JSONArray states) {
                // An empty or null reply keeps the old list and only shows a toast.
                if (states != null && states.length() > 0) {
                    try {
                        if (alarmStatusList == null) {
                            alarmStatusList = new ArrayList<>();
                        }
                        alarmStatusList.clear();
                        // Reply states are stored in order; optInt gives 0 for an entry that is
                        // not a number.
                        for (int i = 0; i < states.length(); i++) {
                            int state = states.optInt(i);
                            alarmStatusList.add(state);
                        }
                        if (alarmStatusList.contains(0)) {   //撤防
                            isStPlanManagement.setChecked(false);
                        } else {
                            isStPlanManagement.setChecked(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_channel_alert));
                }
            }

            @Override
            public void onError(int errorCode) {
                // The error toast appends the SDK error code in brackets.
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_channel_alert) + "(" + errorCode + ")");
            }
        });
    }

    /**
     * 布防状态设置
     */
    public void setChannelsAlertPlanStatus(int status) {
        // Sets the alert plan to status (1 arms, 0 disarms) on all plan channels in one request.
        // On success it updates the switch and the cached per-channel states.
        if (configEasyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        if (planChannels == null || planChannels.size() < 1) {
            BCLLog.e("null == planChannels || planChannels.size() < 1");
            return;
        }

        ChannelProtectEnable protectEnable = new ChannelProtectEnable();
        protectEnable.setAlertType(1);
        // All channels share one enable value, so the request never mixes armed and disarmed
        // channels.
        protectEnable.setEnable(status);
        int[] chn_list = new int[planChannels.size()];
        for (int i = 0; i < planChannels.size(); i++) {
            chn_list[i] = planChannels.get(i).getiNum();
        }
        protectEnable.setChn(chn_list);
        protectEnable.setCount(planChannels.size());
        showMyProgressDialog();
        configEasyDevice.setChannelsAlertPlanEnable(protectEnable, new TDSDKListener.TDSetChannelsAlertPlanEnableCallBack() {
            public void onSuccess(int result) {
                hiddenProgressDialog();
                // status is captured from the outer call, so the callback knows which direction
                // succeeded.
                if (status == 1) {
                    isStPlanManagement.setChecked(true);
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_alert_channel_protect_success));
                    // Every cached state is overwritten with the new value, so the advanced screen
                    // sees lists such as [1, 1, 1] without another device query. A null or empty
                    // list is left as is.
                    if (alarmStatusList != null && !alarmStatusList.isEmpty()) {
                        for (int i = 0; i < alarmStatusList.size(); i++) {
                            alarmStatusList.set(i, 1);
                        }
                    }
                } else {
                    isStPlanManagement.setChecked(false);
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_alert_channel_removal_success));
                    if (alarmStatusList != null && !alarmStatusList.isEmpty()) {
                        for (int i = 0; i < alarmStatusList.size(); i++) {
                            alarmStatusList.set(i, 0);
                        }
                    }
                }
            }

            public void onError(int errorCode) {
                hiddenProgressDialog();
                if (status == 1) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_alert_channel_protect_failed));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_alert_channel_removal_failed));
                }
            }
        });
    }

    /**
     * 控制一键检查更新显示隐藏
     */
    private void setCheckUpdateEnable(boolean enable) {
        // When AppConfigUtil is null, the app counts as supporting cloud update, and only the
        // device's answer decides.
        AppConfigUtil appConfigUtil = AppConfigUtil.getInstance();
        boolean appSupport = true;
        if (appConfigUtil != null) {
            appSupport = appConfigUtil.isSupportCloudUpdate();
        }
        // The row shows only when both the app and the device allow cloud upgrade.
        if (appSupport && enable) {
            rlDeviceCheckUpdate.setVisibility(View.VISIBLE);
        } else {
            rlDeviceCheckUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * 告警联动布防入口，当前始终隐藏
     */
    private void setAlertLinkageDisarmView(boolean isSupport) {
        // initData and ConfigEnableBroadcast both call this, but neither cached nor fresh ability
        // values can make the row visible.
        rlAlarmLinkageDisarm.setVisibility(View.GONE);
    }

    /**
     * 获取当前app是否支持布撤防功能
     */
    private boolean isSupportAlarmManage() {
        // Alarm management is enabled only when the function status reports exactly 1; missing
        // config counts as unsupported.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null) {
            return false;
        }
        FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
        if (functionStatus == null) {
            return false;
        }
        int isSupportAlarmManage = functionStatus.getSupportAlarmManage();
        if (isSupportAlarmManage == 1) {
            return true;
        }
        return false;
    }

    /**
     * Together these fields implement the hidden title-tap gesture that opens the H5 debug address
     * dialog.
     */
    private static final int ONCLICK_MAX_TIME = 500; //单位毫秒
    private AssInputDialog inputH5UrlDialog;
    /**
     * Time of the last counted tap, in milliseconds; each counted tap moves it forward.
     */
    private long firstClickTime = 0;
    private int clickTitleCount = 0;
    private static final int MAX_CLICK_NUM = 5;

    private void setH5Debug() {
        // The gesture exists only when the inner-net state check passes; otherwise the title gets
        // no listener.
        if (!AppTestInnerNetUtil.getAppInnerNetState(this)) {
            return;
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tap of a run starts the timer, so that tap always lands within the
                // window.
                if (clickTitleCount == 0) {
                    firstClickTime = System.currentTimeMillis();
                }
                // Each tap must come within 500 ms of the previous counted tap. A slower tap
                // resets the count to 0 without counting itself, so the next tap starts a new run.
                if (System.currentTimeMillis() - firstClickTime <= ONCLICK_MAX_TIME) {
                    clickTitleCount++;
                    firstClickTime = System.currentTimeMillis();
                } else {
                    clickTitleCount = 0;
                }
                if (clickTitleCount < MAX_CLICK_NUM) {
                    return;
                }
                // After the fifth quick tap the count is reset, so another five taps are needed to
                // reopen the dialog.
                clickTitleCount = 0;
                // The dialog is built once and reused. Its listener reads host when OK is pressed,
                // not when the dialog is created.
                if (inputH5UrlDialog == null) {
                    inputH5UrlDialog = new AssInputDialog(DCMNVRConfig.this, BCLStringUtils.getString(R.string.dcm_h5_debug_dialog_title), new AssInputDialog.DialogListener() {
                        @Override
                        public void onOk(String inputText) {
                            if (host == null) {
                                return;
                            }
                            // The typed address is saved as the default for next time, then the
                            // plugin page opens it with the device's id, channel count, type and
                            // product type.
                            CommonUtil.setH5DebugUrl(DCMNVRConfig.this, inputText);
                            ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", inputText).withString("strProductId", strProductId).withString("deviceSN", host.getStrId()).withInt("channelCount", host.getiChannelCount()).withInt("deviceType", host.getiDevTypeId()).withInt("productType", host.getProductType()).navigation();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                // The last saved address is filled in on every show, so edits made elsewhere are
                // picked up.
                String defaultH5Url = CommonUtil.getH5DebugUrl(DCMNVRConfig.this);
                inputH5UrlDialog.setDefaultInputText(defaultH5Url);
                inputH5UrlDialog.show();
            }
        });
    }
}
