/*
 * Shows the remote settings screen for one recorder device, picked by the "StrProductId" intent
 * extra, and decides which settings rows are visible. Rows depend on app config flags and on
 * device abilities. Abilities are first applied from TDCommonAbilityManager's local cache in
 * initData, then asked of the device again, and ConfigEnableBroadcast applies the answers it
 * receives. onClick opens other screens through ARouter, plain intents or an H5 page built by
 * jumpToCordovaActivity. Deletion runs onClickDeleteDevice and then deleteDevice. The alert plan
 * switch reflects alarmStatusList, which an EventBus PlanChannelEntity or a device query fills;
 * receivers, dialog and EventBus are released in onDestroy.
 */
package com.LorsaLix.nvrconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.P2PV3DCMConfigDeviceInfo;
import com.LorsaLix.ipcconfig.P2PV3DCMDeviceCheckUpdateActivity;
import com.LorsaLix.ipcconfig.P2PV3DCMModifyDeviceName;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingSystemConfigurationController;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLDeleteDeviceSuccss;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CloudStorageNavigator;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.FishEyeUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.AssSwitchButton;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssInputDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.TimeZone;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PV3DCMNVRConfig extends BaseActivity implements View.OnClickListener {
    private static final int INTENT_TO_MODIFY_NAME = 101;
    /**
     * Alert plan state per plan channel, in channel order. The switch shows checked only when no
     * entry is 0. The list is also passed to the advanced config screen.
     */
    private ArrayList<Integer> alarmStatusList;
    private AssAlertDialog alertDialog;
    private RelativeLayout back;
    /**
     * Number of quick consecutive taps on the title, used only by the H5 debug gesture in
     * setH5Debug; reset to 0 after a slow tap or after the fifth tap.
     */
    private int clickTitleCount;
    /**
     * Device handle from TDEasySDK used for ability queries, version lookup and alert plan calls.
     * It is destroyed in onDestroy only when notDestory is false, and it is replaced in
     * dealDevStatus.
     */
    private TDEasyDevice configEasyDevice;
    ConfigEnableBroadcast configEnableBroadcast;
    private RelativeLayout deleteDev;
    private TextView deviceName;
    private LinearLayout deviceOnline;
    DeviceStatueBroadcast deviceStatusBroadcast;
    private EditText etDeviceLogsRecord;
    private Host host;
    private AssInputDialog inputH5UrlDialog;
    private RelativeLayout isRlPlanManagement;
    private AssSwitchButton isStPlanManagement;
    private ImageView ivAITh;
    private ImageView ivEditDeviceName;
    private LinearLayout llDeviceNetworkDetection;
    /**
     * Set true at the end of loadData. While true, dealDevStatus ignores status events and
     * onDestroy leaves configEasyDevice alive.
     */
    private boolean notDestory;
    /**
     * Channels that take part in alert plans, taken from TDCommonAbilityManager by
     * setAlertSettingView. Their numbers make up the channel list of every alert plan query and
     * update, so they must be filled before either call.
     */
    public List<Channel> planChannels;
    private RelativeLayout rlAIEvent;
    private RelativeLayout rlAdvancedConfig;
    private RelativeLayout rlAlarmAndMessage;
    private RelativeLayout rlAlarmLinkageDisarm;
    private RelativeLayout rlChannelConfig;
    private RelativeLayout rlCloudStorage;
    private RelativeLayout rlDeviceCheckUpdate;
    private RelativeLayout rlDeviceDetails;
    private RelativeLayout rlDeviceLogsRecord;
    private RelativeLayout rlDeviceNetCheck;
    private RelativeLayout rlDeviceShare;
    private RelativeLayout rlDeviceTransfer;
    private RelativeLayout rlDiskManagement;
    private RelativeLayout rlPlanManagement;
    private String strProductId;
    private RelativeLayout systemConfigurationRl;
    private TextView title;
    private TextView tvAlarmMessage;
    private TextView tvCloudStorage;
    private TextView tvDeviceId;
    private TextView tvDeviceLogsRecord;
    private TextView tvDeviceName;
    private TextView tvUniversalConfig;
    /**
     * Set when the device details screen is opened, so that the next onResume re-reads the host
     * and refreshes the caption, which may have been renamed there.
     */
    private boolean isToDeviceDetail = false;
    /**
     * Counts ability broadcasts that carry a name; reset to 0 in onDestroy.
     */
    private int enableCount = 0;
    /**
     * Time in milliseconds of the last counted title tap, not only the first one, because each
     * counted tap overwrites it.
     */
    private long firstClickTime = 0;
    /**
     * Largest gap, in milliseconds, allowed between two title taps for them to count as one run.
     */
    private final int ONCLICK_MAX_TIME = 500;
    private final int MAX_CLICK_NUM = 5;
    private final int SKIP_TYPE_DISK_MANAGEMENT = 0;
    private final int SKIP_TYPE_CHANNEL_CONFIG = 1;
    /**
     * Keeps the funnel exposure report to once per visible period; onPause clears it so the next
     * onResume reports again.
     */
    private boolean hasReportedExpose = false;

    /**
     * Applies one device ability answer to its settings row. It handles the same four ability
     * names that initData reads from the cache and asks the device for.
     */
    private class ConfigEnableBroadcast extends BroadcastReceiver {
        private ConfigEnableBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("dranonix.intent.action.REMOTE_CONFIG_ABILITY")) {
                String configName = intent.getStringExtra("DEVICE_CONFIG_NAME");
                // The default of -1 means a missing extra counts as disabled, because every branch
                // below enables a row only on exactly 1.
                int configEnable = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                // The progress dialog is hidden on every ability broadcast, before the name check,
                // so even a nameless answer closes it.
                P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                if (P2PV3DCMTextUtil.isEmpty(configName)) {
                    return;
                }
                P2PV3DCMNVRConfig.this.enableCount++;
                if (P2PV3DCMNVRConfig.this.enableCount == 3) {
                    P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                }
                if (configName.equals("cloudUpgradeEnable")) {
                    P2PV3DCMNVRConfig.this.setCheckUpdateEnable(configEnable == 1);
                } else if (configName.equals("alertPlanEnable")) {
                    // setAlertSettingView runs first because it refreshes planChannels, and
                    // getChannelsAlertPlanStatus does nothing unless planChannels is non-empty.
                    P2PV3DCMNVRConfig.this.setAlertSettingView(configEnable == 1);
                    P2PV3DCMNVRConfig.this.getChannelsAlertPlanStatus();
                } else if (configName.equals("linkageDisarmEnable")) {
                    P2PV3DCMNVRConfig.this.setAlertLinkageDisarmView(configEnable == 1);
                } else if (configName.equals("nvrSupportChannelConfigEnable")) {
                    P2PV3DCMNVRConfig.this.setChannelConfigView(configEnable == 1);
                }
            }
        }
    }

    /**
     * Records a funnel exposure event for the cloud storage and AI rows when they would be
     * offered. The host is loaded on demand if loadData has not set it. The flag is set only when
     * at least one row qualifies, so a later resume tries again otherwise. The exposure record is
     * reset before the two trackExposeOnce calls, so both can fire within one report.
     */
    private void reportDevConfExposeIfNeeded() {
        if (this.hasReportedExpose) {
            return;
        }
        if (this.host == null) {
            this.host = TDDataSDK.getInstance().getHostById(this.strProductId);
        }
        Host host = this.host;
        if (host == null) {
            return;
        }
        boolean showCloud = PayCloudUtils.isAppSupportCloudBuy() && PayCloudUtils.isDeviceSupportCloud(host);
        boolean showAI = PayCloudUtils.isAppSupportAIEvent() && PayCloudUtils.isDeviceSupportAI(this.host);
        if (showCloud || showAI) {
            this.hasReportedExpose = true;
            VSMFunnelTracker.resetExposeRecord();
            if (showCloud) {
                VSMFunnelTracker.trackExposeOnce(this, VSMFunnelTracker.fromWithPage("devconf", "cloud", null));
            }
            if (showAI) {
                VSMFunnelTracker.trackExposeOnce(this, VSMFunnelTracker.fromWithPage("devconf", "ai", null));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from the details screen the host is read again, because the caption may
        // have changed there.
        if (this.isToDeviceDetail) {
            this.host = TDDataSDK.getInstance().getHostById(this.strProductId);
            Host host = this.host;
            if (host == null) {
                BCLLog.e("host == null");
                // On a missing host this returns before the exposure report, and isToDeviceDetail
                // stays true, so the next onResume tries again.
                return;
            } else {
                this.tvDeviceName.setText(host.getStrCaption());
                this.isToDeviceDetail = false;
            }
        }
        reportDevConfExposeIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here is what lets each return to this screen report its exposure
        // again.
        this.hasReportedExpose = false;
    }

    @Override
    protected void initVariables() {
        // Registration lets planStatus receive PlanChannelEntity events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Routes every settings row to onClick. The fields must already be bound by initView, or this
     * throws. The title gets its own listener in setH5Debug, and only on the inner test network.
     */
    @Override
    protected void addListener() {
        this.systemConfigurationRl.setOnClickListener(this);
        this.deleteDev.setOnClickListener(this);
        this.back.setOnClickListener(this);
        this.rlDeviceDetails.setOnClickListener(this);
        this.rlAlarmAndMessage.setOnClickListener(this);
        this.rlDeviceTransfer.setOnClickListener(this);
        this.rlDeviceNetCheck.setOnClickListener(this);
        this.rlDiskManagement.setOnClickListener(this);
        this.rlChannelConfig.setOnClickListener(this);
        this.rlAdvancedConfig.setOnClickListener(this);
        this.rlDeviceCheckUpdate.setOnClickListener(this);
        this.rlDeviceShare.setOnClickListener(this);
        this.rlCloudStorage.setOnClickListener(this);
        this.rlAIEvent.setOnClickListener(this);
        this.isRlPlanManagement.setOnClickListener(this);
        this.tvDeviceLogsRecord.setOnClickListener(this);
        this.ivEditDeviceName.setOnClickListener(this);
        this.rlAlarmLinkageDisarm.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_nvr_config_view;
    }

    @Override
    protected void initPresenter() {
    }

    /**
     * Passes device logon events to dealDevStatus. The value -100 marks a missing "event" extra;
     * both the event and the device id must be present before anything is forwarded.
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {
        private DeviceStatueBroadcast() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            String deviceId = intent.getStringExtra("deviceId");
            int event = intent.getIntExtra("event", -100);
            if (event != -100 && deviceId != null) {
                P2PV3DCMNVRConfig.this.dealDevStatus(event, deviceId);
            }
        }
    }

    @Override
    protected void onDetach() {
    }

    /**
     * Binds every view field that later methods use, so it must run before addListener and
     * loadData.
     */
    @Override
    protected void initView(Bundle bundle) {
        this.deviceOnline = (LinearLayout) findViewById(R.id.device_online);
        this.systemConfigurationRl = (RelativeLayout) findViewById(R.id.rl_system_configuration);
        this.deleteDev = (RelativeLayout) findViewById(R.id.rl_delete_dev);
        this.deviceName = (TextView) findViewById(R.id.txt_device_name);
        TextView textView = (TextView) findViewById(R.id.tv_tb_title);
        this.title = textView;
        textView.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remote_setting_nvr));
        this.back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        this.rlDeviceDetails = (RelativeLayout) findViewById(R.id.rl_device_details);
        this.rlAlarmAndMessage = (RelativeLayout) findViewById(R.id.rl_alarm_and_message);
        this.rlDeviceTransfer = (RelativeLayout) findViewById(R.id.rl_device_transfer);
        this.llDeviceNetworkDetection = (LinearLayout) findViewById(R.id.ll_device_network_detection);
        this.rlDeviceNetCheck = (RelativeLayout) findViewById(R.id.rl_device_network_state);
        this.tvDeviceName = (TextView) findViewById(R.id.tv_nvr_device_name);
        this.rlAIEvent = (RelativeLayout) findViewById(R.id.rl_ai_event);
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_device_name);
        // Leave room for the edit icon next to the device name
        linearLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = linearLayout.getWidth();
                P2PV3DCMNVRConfig.this.tvDeviceName.setMaxWidth(width - DensityUtil.dip2px(P2PV3DCMNVRConfig.this.context, 35.0f));
            }
        });
        this.tvDeviceId = (TextView) findViewById(R.id.tv_nvr_device_id);
        this.rlDiskManagement = (RelativeLayout) findViewById(R.id.rl_disk_management);
        this.rlChannelConfig = (RelativeLayout) findViewById(R.id.rl_channel_config);
        this.rlAdvancedConfig = (RelativeLayout) findViewById(R.id.rl_advanced_configuration);
        this.rlDeviceCheckUpdate = (RelativeLayout) findViewById(R.id.rl_manual_check_update);
        this.rlDeviceShare = (RelativeLayout) findViewById(R.id.rl_device_share);
        this.tvAlarmMessage = (TextView) findViewById(R.id.tv_alarm_message);
        this.tvUniversalConfig = (TextView) findViewById(R.id.tv_universal_config);
        this.rlCloudStorage = (RelativeLayout) findViewById(R.id.rl_cloud_storage);
        this.tvCloudStorage = (TextView) findViewById(R.id.tv_cloud_storage);
        this.rlPlanManagement = (RelativeLayout) findViewById(R.id.rl_plan_management);
        this.isRlPlanManagement = (RelativeLayout) findViewById(R.id.rl_is_plan_management);
        this.isStPlanManagement = (AssSwitchButton) findViewById(R.id.st_is_plan_management);
        this.rlDeviceLogsRecord = (RelativeLayout) findViewById(R.id.rl_devicelogs_record);
        this.tvDeviceLogsRecord = (TextView) findViewById(R.id.tv_devicelogs_record);
        this.etDeviceLogsRecord = (EditText) findViewById(R.id.et_devicelogs_record);
        this.rlAlarmLinkageDisarm = (RelativeLayout) findViewById(R.id.rl_alarm_linkage_disarm);
        this.ivEditDeviceName = (ImageView) findViewById(R.id.iv_edit_device_name);
        ImageView imageView = (ImageView) findViewById(R.id.iv_cloud_storage_th);
        this.ivAITh = (ImageView) findViewById(R.id.iv_ai_th);
        // The discount icon appears only when the stored sandbox flag is exactly 1. App language
        // type 1 selects one image; any other type selects the other.
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("cloud_service_discount_icon") == 1) {
            imageView.setVisibility(0);
            imageView.setImageResource(AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_xsth : R.mipmap.cw_xsth_en);
        } else {
            imageView.setVisibility(8);
        }
        setH5Debug();
    }

    /**
     * Listens for device messages; dealDevStatus unregisters it after its first handled status,
     * and onDestroy unregisters it otherwise.
     */
    private void registDevStatusBroadcast() {
        this.deviceStatusBroadcast = new DeviceStatueBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        // On API 33 and up, the registerReceiver overload that takes a flags argument is used.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.deviceStatusBroadcast, intentFilter, 2);
        } else {
            registerReceiver(this.deviceStatusBroadcast, intentFilter);
        }
    }

    /**
     * Listens for ability answers for as long as the screen lives, and is registered in loadData
     * before initData asks the device for abilities.
     */
    private void registConfigEnableBroadcast() {
        this.configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.configEnableBroadcast, intentFilter, 2);
        } else {
            registerReceiver(this.configEnableBroadcast, intentFilter);
        }
    }

    /**
     * Reacts to a logon status for this device only; the incoming id must equal the product id
     * followed by "yk". It returns without action while notDestory is true, and loadData sets that
     * flag before registering this receiver. Online reloads abilities. Any other status, if a
     * device handle exists, destroys and re-fetches the handle and reloads abilities. Each handled
     * status then unregisters the receiver, so at most one is processed.
     */
    private void dealDevStatus(int status, String deviceId) {
        if (!deviceId.equals(this.strProductId + "yk")) {
            return;
        }
        if (this.notDestory) {
            return;
        }
        if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            initData();
            showDeviceNotOnlineView(false);
            this.notDestory = false;
        } else {
            if (this.configEasyDevice != null) {
                this.notDestory = true;
                TDEasySDK.getInstance().destroyEasyDevice(this.configEasyDevice);
                this.configEasyDevice = TDEasySDK.getInstance().getEasyDevice(this.strProductId);
                initData();
            }
        }
        DeviceStatueBroadcast deviceStatueBroadcast = this.deviceStatusBroadcast;
        if (deviceStatueBroadcast != null) {
            unregisterReceiver(deviceStatueBroadcast);
            this.deviceStatusBroadcast = null;
        }
    }

    /**
     * true hides the device_online container and false shows it.
     */
    private void showDeviceNotOnlineView(boolean notOnline) {
        if (notOnline) {
            this.deviceOnline.setVisibility(8);
        } else {
            this.deviceOnline.setVisibility(0);
        }
    }

    /**
     * Entry point of the screen's data. It reads the product id, loads the host, fills the name
     * and id, and sets the first visibility of each row. Without an intent or a known host it
     * returns early, and the rows keep their layout defaults.
     */
    @Override
    protected void loadData() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        this.strProductId = getIntent().getStringExtra("StrProductId");
        this.host = TDDataSDK.getInstance().getHostById(this.strProductId);
        Host host = this.host;
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        this.tvDeviceName.setText(host.getStrCaption());
        String strId = this.host.getStrId();
        // A 22-character id is shown by its first 17 characters
        if (!P2PV3DCMTextUtil.isEmpty(strId) && strId.length() == 22) {
            this.tvDeviceId.setText(strId.substring(0, 17));
        } else {
            this.tvDeviceId.setText(strId);
        }
        // Registered before initData so that ability answers triggered there are received.
        registConfigEnableBroadcast();
        this.configEasyDevice = TDEasySDK.getInstance().getEasyDevice(this.strProductId);
        isShowCloudStorage(PayCloudUtils.isDeviceSupportCloud(this.host));
        isShowAIEvent(PayCloudUtils.isDeviceSupportAI(this.host));
        // Share is offered only for devices this account owns. Transfer also needs the app-level
        // transfer flag.
        isShowDeviceShare(!isShareDevice(this.host));
        isShowDeviceTransfer(isSupportTransfer() && !isShareDevice(this.host));
        isShowAlarmSettingRl(true);
        // initData can hide again the rows just shown, when the host is not a P2PPRO connection or
        // no device handle exists.
        initData();
        showDeviceNotOnlineView(false);
        this.notDestory = true;
        registDevStatusBroadcast();
        isNetCheck();
    }

    /**
     * Shows network detection only for IP camera and network video server types, and then only
     * when the app is on its inner test network. Every other type hides both detection and log
     * rows.
     */
    private void isNetCheck() {
        Host host = this.host;
        if (host == null) {
            BCLLog.e("host == null");
        } else if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || this.host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            setNetCheckState(AppTestInnerNetUtil.getAppInnerNetState(this.context));
        } else {
            setNetCheckState(false);
        }
    }

    /**
     * A device counts as shared when its share flag is set or its owner id equals the fixed
     * shared-owner marker. A null host counts as not shared.
     */
    private boolean isShareDevice(Host host) {
        if (host == null) {
            return false;
        }
        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_tb_left) {
            finish();
        } else if (view.getId() == R.id.rl_device_details) {
            StatisticManager.getInstance().onEvent(this.context, "DCM_onClickDeviceDetail");
            // The flag makes onResume refresh the caption after the details screen closes.
            startActivity(P2PV3DCMConfigDeviceInfo.createIntent(this, this.strProductId, 0, true));
            this.isToDeviceDetail = true;
        } else if (view.getId() == R.id.rl_system_configuration) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickSettingSystemConfig");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", this.strProductId);
            bundle.putSerializable("Host", this.host);
            intent.putExtras(bundle);
            intent.setClass(this, P2PV3DCMRemoteSettingSystemConfigurationController.class);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_delete_dev) {
            if (this.host == null) {
                return;
            }
            StatisticManager.getInstance().onEvent(this.context, "DCM_onClickDeleteDevice");
            // A bind status of 1 selects a different dialog message and title. The device is
            // deleted only when the user confirms.
            boolean isBound = this.host.getBindStatus() == 1;
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    P2PV3DCMNVRConfig.this.onClickDeleteDevice();
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(isBound ? R.string.p2pv3_dcm_device_delete_dialog_message : R.string.p2pv3_dcm_default_operation_tips), BCLStringUtils.getString(isBound ? R.string.p2pv3_dcm_delete_device_notice : R.string.p2pv3_dcm_device_delete_dialog_message)).show();
        } else if (view.getId() == R.id.rl_alarm_and_message) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmAndMessage");
            Host host = this.host;
            if (host != null) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity").withSerializable("host", this.host).navigation();
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
            }
        } else if (view.getId() == R.id.rl_device_transfer) {
            StatisticManager.getInstance().onEvent(this.context, "DCM_onClickTransfer");
            if (this.host != null) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferAccountActivity").withSerializable("host", this.host).navigation();
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support));
            }
        } else if (view.getId() == R.id.rl_device_network_state) {
            StatisticManager.getInstance().onEvent(this.context, "DCM_onClickNetState");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkDetectionActivity").withSerializable("host", this.host).navigation();
        } else if (view.getId() == R.id.rl_disk_management) {
            // 0 opens the storage page of the H5 plugin and 1 opens the channel page; see
            // jumpToCordovaActivity.
            jumpToCordovaActivity(this.host, 0);
        } else if (view.getId() == R.id.rl_channel_config) {
            jumpToCordovaActivity(this.host, 1);
        } else if (view.getId() == R.id.rl_advanced_configuration) {
            StatisticManager.getInstance().onEvent(this.context, "DCM_onClickAdvancedConfiguration");
            // alarmEnable tells the next screen whether the alert plan row is visible here. The
            // current per-channel states are passed along as well.
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMAdvancedConfigActivity").withSerializable("host", this.host).withString("StrProductId", this.strProductId).withSerializable("easyDevice", this.configEasyDevice).withBoolean("alarmEnable", this.rlPlanManagement.getVisibility() == 0).withIntegerArrayList("alarmStatusList", this.alarmStatusList).navigation();
        } else if (view.getId() == R.id.rl_manual_check_update) {
            StatisticManager.getInstance().onEvent(this.context, "DCM_onClickCheckUpdate");
            if (this.configEasyDevice == null) {
                return;
            }
            // A cached version string is used directly. When it is empty, the device is asked
            // asynchronously and the update screen opens only if a non-null version comes back.
            String deviceVersionInto = this.configEasyDevice.getDeviceVersionInto();
            if (TextUtils.isEmpty(deviceVersionInto)) {
                this.configEasyDevice.getDeviceVersionInto(new TDSDKListener.TDGetDeviceVersionInfoCallBack() {
                    @Override
                    public void onSuccess(DeviceVersion deviceVersion) {
                        if (deviceVersion == null) {
                            BCLLog.e("deviceVersion == null");
                        } else {
                            P2PV3DCMNVRConfig.this.goToCheckDeviceVersionActivity(deviceVersion.getVersion());
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        BCLLog.e(" errorCode = " + errorCode);
                    }
                });
            } else {
                goToCheckDeviceVersionActivity(deviceVersionInto);
            }
        } else if (view.getId() == R.id.rl_device_share) {
            if (this.host == null) {
                return;
            }
            StatisticManager.getInstance().onEvent(this.context, "DCM_onClickDeviceShare");
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(this.host.getStrId());
            // Only a device handle with admin authority may open sharing; otherwise the tap does
            // nothing.
            if (easyDevice == null || !easyDevice.isAdminAuth()) {
                return;
            }
            ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController").withSerializable("host", this.host).navigation(this);
        } else if (view.getId() == R.id.rl_cloud_storage) {
            StatisticManager.getInstance().onEvent(this.context, "DCM_onClickCloudStorage");
            StatisticManager.getInstance().onEvent(this, "VSM_deviceConfig_pay_now");
            String fromWithPage = VSMFunnelTracker.fromWithPage("devconf", "cloud", null);
            VSMFunnelTracker.trackEvent(this, "VSM2_click", fromWithPage, "@", "@", "@");
            // Opens plan management with type 0, tagged with the cloud funnel source. The AI row
            // uses type 1.
            CloudStorageNavigator.goToPlanManage(this, this.strProductId, "[deviceConfig]", 0, null, 0, fromWithPage);
        } else if (view.getId() == R.id.rl_is_plan_management) {
            StatisticManager.getInstance().onEvent(this.context, "DCM_onClickAlertPlanManager");
            // Turning plans off happens at once with value 0. Turning them on first needs
            // confirmation in a dialog. Any earlier dialog is dismissed so that only one is kept
            // in alertDialog.
            if (this.isStPlanManagement.isChecked()) {
                setChannelsAlertPlanStatus(0);
                return;
            }
            AssAlertDialog assAlertDialog = this.alertDialog;
            if (assAlertDialog != null) {
                assAlertDialog.dismiss();
                this.alertDialog = null;
            }
            this.alertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    P2PV3DCMNVRConfig.this.setChannelsAlertPlanStatus(1);
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.p2pv3_dcm_open_deployment_disarming_tips));
            this.alertDialog.show();
        } else if (view.getId() == R.id.tv_devicelogs_record) {
            deviceRecordLogs();
        } else if (view.getId() == R.id.iv_edit_device_name) {
            if (this.host == null) {
                BCLLog.e("host == null");
                return;
            }
            Intent modifyNameIntent = new Intent(this, P2PV3DCMModifyDeviceName.class);
            modifyNameIntent.putExtra("hostStrId", this.host.getStrId());
            // Request code 101 is the one that onActivityResult checks to pick up the new name.
            startActivityForResult(modifyNameIntent, 101);
        } else if (view.getId() == R.id.rl_alarm_linkage_disarm) {
            StatisticManager.getInstance().onEvent(this, "P2PV3DCM_onClickAlarmLinkageDisarm");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMAlarmLinkageDisarmActivity").withString("hostId", this.strProductId).withInt("deviceType", this.host.getiDevTypeId()).navigation(this);
        } else if (view.getId() == R.id.rl_ai_event) {
            StatisticManager.getInstance().onEvent(this, "VSM_ai_deviceConfig_pay_now");
            String aiFromPage = VSMFunnelTracker.fromWithPage("devconf", "ai", null);
            VSMFunnelTracker.trackEvent(this, "VSM2_click", aiFromPage, "@", "@", "@");
            // Same flow as the cloud storage row but with plan type 1 and the AI funnel source.
            CloudStorageNavigator.goToPlanManage(this, this.strProductId, "[deviceConfig]", 1, null, 0, aiFromPage);
        }
    }

    /**
     * Builds the query string for the H5 plugin page and opens it in the Cordova activity. Missing
     * host, area config, user or user id ends the call quietly, with at most a log line. The
     * fifteen format arguments must stay in the same order as the fifteen placeholders; platform
     * is fixed at 0.
     */
    public void jumpToCordovaActivity(Host host, int skipType) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            return;
        }
        String page = skipType == 0 ? "index.html#/LocalStorage" : "index.html#/ChannelMng";
        String pageUrl = AppUtils.getH5DomainConfigData(this) + page;
        String domainAbbreviation = areaConfig.getDomainAbbreviation();
        long currentTimeMillis = System.currentTimeMillis();
        User userInfo = LoginUtils.getUserInfo(this);
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getStrId();
        if (userId == null) {
            return;
        }
        String hostId = host.getStrId();
        String deviceId = host.getDeviceId();
        // The channel number defaults to 1 and is replaced by the number of the first channel
        // whose id equals the host's device id.
        int channelNo = 1;
        int timeZoneOffset = 0;
        if (host.getChannels() != null && !host.getChannels().isEmpty()) {
            Iterator<Channel> it = host.getChannels().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Channel next = it.next();
                if (next.getStrId().equals(deviceId)) {
                    channelNo = next.getiNum();
                    break;
                }
            }
        }
        int iChannelCount = host.getiChannelCount();
        int productType = host.getProductType();
        TimeZoneDayLightBean playBackTimeZone = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        if (playBackTimeZone != null) {
            // The raw offset excludes daylight saving time and is turned into seconds. Example: a
            // zone at UTC+8 gives 28800000 ms, which becomes 28800.
            timeZoneOffset = TimeZone.getTimeZone(playBackTimeZone.getTimeZone()).getRawOffset() / 1000;
        }
        String connType = host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue() ? "ALI" : "TD";
        // The mask keeps the low 24 bits, which drops the alpha byte. Example: 0xFF1E88E5 becomes
        // "#1E88E5", and Uri.encode then escapes the "#".
        String encode = Uri.encode(String.format("#%06X", Integer.valueOf(ThemeUtils.getThemeColor(this, R.attr.Style_Color) & 16777215)));
        String languageTag = getResources().getConfiguration().locale.toLanguageTag();
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());
        // Only type 1 gives "phone"; any other value, including -1 when there is no config, gives
        // "email".
        String accountType = checkAppActiveBindAccountType() == 1 ? "phone" : "email";
        Object[] formatArgs = new Object[15];
        formatArgs[0] = pageUrl;
        formatArgs[1] = domainAbbreviation;
        formatArgs[2] = Long.valueOf(currentTimeMillis);
        formatArgs[3] = hostId;
        formatArgs[4] = deviceId;
        formatArgs[5] = Integer.valueOf(iChannelCount);
        formatArgs[6] = Integer.valueOf(channelNo);
        formatArgs[7] = connType;
        formatArgs[8] = Integer.valueOf(productType);
        formatArgs[9] = Integer.valueOf(timeZoneOffset);
        formatArgs[10] = userId;
        formatArgs[11] = encode;
        formatArgs[12] = languageTag;
        formatArgs[13] = barHeight;
        formatArgs[14] = accountType;
        String format = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&theme=%s&lang=%s&barheight=%s&rcoverytype=%s", formatArgs);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", format).withString("strProductId", hostId).navigation();
    }

    /**
     * Returns the account type for active binding from the app config, or -1 when the config or
     * its function status is missing.
     */
    private int checkAppActiveBindAccountType() {
        FunctionStatus functionStatus;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo == null || (functionStatus = appConfigInfo.getFunctionStatus()) == null) {
            return -1;
        }
        return functionStatus.getActicveBindAccountType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 101 with result code -1 is handled. A null intent leaves the caption
        // unchanged.
        if (requestCode == 101 && resultCode == -1) {
            if (intent == null) {
                return;
            }
            this.tvDeviceName.setText(intent.getStringExtra("name"));
        }
    }

    /**
     * Asks the device to record logs for the duration typed in the text field and to upload them
     * through the two server endpoints. Nothing is sent without a host, a non-blank duration or a
     * device handle. The progress dialog is closed in both callbacks.
     */
    private void deviceRecordLogs() {
        if (this.host == null) {
            BCLLog.e("host == null");
            return;
        }
        String recordDuration = this.etDeviceLogsRecord.getText().toString().trim();
        if (TextUtils.isEmpty(recordDuration)) {
            BCLLog.e("recordDuration == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(this.host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        // Both URLs are built from the protocol, the area domain and the port followed by the REST
        // path, so they follow the current area.
        String uploadUrl = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT + "/wsp2p/rest/advice/uploadFileForDevice";
        String feedbackUrl = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT + "/wsp2p/rest/advice/feedbackForDevice";
        User userInfo;
        // Stays empty when no user is logged in, and the request is still sent with the empty id.
        String userId = "";
        if (this.context != null && (userInfo = LoginUtils.getUserInfo(this.context)) != null && userInfo.getStrId() != null) {
            userId = userInfo.getStrId();
        }
        showMyProgressDialog();
        easyDevice.getOwnerIdsByDeviceId(userId, recordDuration, uploadUrl, feedbackUrl, new TDSDKListener.TDGetOwnerIdsByDeviceIdCallBack() {
            @Override
            public void onSuccess() {
                P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int errorCode) {
                P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    private String getDomain() {
        return AreaUtil.getDomain(this);
    }

    private void goToCheckDeviceVersionActivity(String deviceVersion) {
        Intent intent = new Intent(this, P2PV3DCMDeviceCheckUpdateActivity.class);
        intent.putExtra("easyDevice", this.configEasyDevice);
        intent.putExtra("strProductId", this.strProductId);
        // Channel number -1 asks the update screen for the device as a whole.
        intent.putExtra("channelNum", -1);
        intent.putExtra("deviceVersion", deviceVersion);
        startActivity(intent);
    }

    /**
     * Collects the users to notify about the deletion, then always continues to deleteDevice.
     * Without an area config it skips the lookup and deletes with an empty list. A failed lookup
     * still deletes and only loses the extra recipients.
     */
    private void onClickDeleteDevice() {
        final List<String> userIds = new ArrayList<>();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this.context);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            deleteDevice(userIds);
            return;
        }
        String aesEncrypt = TDDataSDK.getInstance().getAesEncrypt(this.strProductId);
        try {
            // UTF-8 is always supported, so the catch path keeps the unencoded value only in
            // theory.
            aesEncrypt = URLEncoder.encode(aesEncrypt, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showMyProgressDialog();
        TDDataSDK.getInstance().getOwnerIdsByDeviceId(aesEncrypt, areaConfig.getRealCode(), new TDDataSDKLisenter.GetOwnerIdsByDeviceIdListener() {
            @Override
            public void onSuccess(String ownerId, List<String> list) {
                P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                String userId = LoginUtils.getUserId(P2PV3DCMNVRConfig.this.context);
                // Only the owner notifies the users the device was shared with
                if (userId != null && userId.equals(ownerId)) {
                    userIds.addAll(list);
                }
                P2PV3DCMNVRConfig.this.deleteDevice(userIds);
            }

            @Override
            public void onFailed(int errorCode) {
                P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                BCLLog.e("errorCode = " + errorCode);
                P2PV3DCMNVRConfig.this.deleteDevice(userIds);
            }
        });
    }

    /**
     * Deletes the host on the server and, on success, clears local traces, notifies other parts of
     * the app, returns to home and pushes a notice. An empty product id or a missing host only
     * logs. The channels are read before the delete call and then used in the success callback.
     */
    private void deleteDevice(final List<String> sharedUserIds) {
        if ("".equals(this.strProductId)) {
            BCLLog.e("strProductId == null");
        } else if (this.host == null) {
            BCLLog.e("host == null");
        } else {
            final List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(this.host.getStrId());
            showMyProgressDialog();
            String userAccount = LoginUtils.getUserAccount(getBaseContext());
            TDDataSDK.getInstance().deleteHost(userAccount, this.strProductId, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                    TDEasySDK.getInstance().destroyEasyDevice(TDEasySDK.getInstance().getEasyDevice(P2PV3DCMNVRConfig.this.strProductId));
                    List<Channel> channels = allChannels;
                    // Preset pictures and preset data are removed only when the host had channels
                    // and a user is logged in. Caption and watermark settings are cleared under
                    // the same condition.
                    if (channels != null && channels.size() > 0) {
                        User userInfo = LoginUtils.getUserInfo(P2PV3DCMNVRConfig.this.getBaseContext());
                        if (userInfo != null) {
                            FileUtils.deleteDirectory(AppMacro.PRESET_PICTURE_PATH + P2PV3DCMNVRConfig.this.strProductId + "/");
                            RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                            if (realPlayProvider != null) {
                                for (Channel channel : allChannels) {
                                    if (channel != null) {
                                        realPlayProvider.deviceDeletePresentInfoData(userInfo.getStrId(), P2PV3DCMNVRConfig.this.strProductId, channel.getStrId());
                                    }
                                }
                            }
                            CommonUtil.removeWaterMarkOrChannelCaptionStatusForDevice(P2PV3DCMNVRConfig.this.getBaseContext(), userInfo.getStrId(), P2PV3DCMNVRConfig.this.strProductId);
                            CommonUtil.removeChannelCaptionIsShowForDevice(P2PV3DCMNVRConfig.this.getBaseContext(), userInfo.getStrId(), P2PV3DCMNVRConfig.this.strProductId);
                        }
                    }
                    if (P2PV3DCMNVRConfig.this.host != null) {
                        EventBus.getDefault().post(new CLDeleteDeviceSuccss(P2PV3DCMNVRConfig.this.host.getStrId(), P2PV3DCMNVRConfig.this.host.getStrCaption()));
                    }
                    P2PV3DCMNVRConfig.this.deleteChannelImage();
                    P2PV3DCMNVRConfig.this.deleteChannelFishEye();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_delete_successed));
                    Intent intent = new Intent();
                    intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                    intent.putExtra("isFrom", "devDeleate");
                    intent.putExtra("hostStrId", P2PV3DCMNVRConfig.this.host.getStrId());
                    P2PV3DCMNVRConfig.this.sendBroadcast(intent);
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(67108864).navigation(P2PV3DCMNVRConfig.this.context);
                    // finish does not end this callback, so the push message below is still sent.
                    P2PV3DCMNVRConfig.this.finish();
                    // Recipients are the shared users passed in plus the current user, and the
                    // payload carries the device id and the phone id.
                    List<String> receiverIds = new ArrayList<>(sharedUserIds);
                    receiverIds.add(LoginUtils.getUserId(P2PV3DCMNVRConfig.this.context));
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("deviceId", P2PV3DCMNVRConfig.this.strProductId);
                        jSONObject.put("phoneId", SystemUtil.getIMEINormale(P2PV3DCMNVRConfig.this.context));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    TDDataSDK.getInstance().sendJPushMessage(receiverIds, AppMacro.getIdentifySoftType(), "optionProtocol", 10008, "", jSONObject.toString(), 2, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String pushResult) {
                            BCLLog.e("sendJPushMessage success");
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.e("sendJPushMessage failed : " + errorCode);
                        }
                    });
                }

                @Override
                public void onFailed(int errorCode) {
                    P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_delete_failed));
                }
            });
        }
    }

    /**
     * Removes stored fisheye placement data for the host, if one is loaded.
     */
    private void deleteChannelFishEye() {
        Host host = this.host;
        if (host != null) {
            FishEyeUtils.deleteExistPlacel(host);
        }
    }

    /**
     * Deletes cached channel images for this product id; an empty id only logs.
     */
    private void deleteChannelImage() {
        if ("".equals(this.strProductId)) {
            BCLLog.e("strProductId == null");
        } else {
            FileUtils.deleteHostFile(AppMacro.CHANNEL_IMAGE_PATH, this.strProductId);
        }
    }

    /**
     * Applies cached abilities and asks the device for fresh ones. Any host that is not a P2PPRO
     * connection, or that has no device handle, hides alarm, transfer, share, message, universal
     * config, cloud and AI rows and returns without asking. The progress dialog stays up until an
     * ability broadcast hides it.
     */
    private void initData() {
        TDEasyDevice tDEasyDevice;
        Host host = this.host;
        if (host == null || host.getiConnType() != TDEnumeration.ConnType.P2PPRO.getValue() || (tDEasyDevice = this.configEasyDevice) == null) {
            isShowAlarmSettingRl(false);
            isShowDeviceTransfer(false);
            this.rlDeviceShare.setVisibility(8);
            this.tvAlarmMessage.setVisibility(8);
            this.tvUniversalConfig.setVisibility(8);
            isShowCloudStorage(false);
            isShowAIEvent(false);
            return;
        }
        tDEasyDevice.getIntelAlarmChannelAuth();
        List<RemoteConfigInfo> localConfigList = TDCommonAbilityManager.getInstance().getLocalConfigList(this.strProductId);
        // An empty cache means nothing can be shown yet, so the progress dialog waits for the
        // device.
        if (localConfigList.size() == 0) {
            showMyProgressDialog();
        } else {
            // Count the cached abilities; wait for the device if any of the four is missing
            int found = 0;
            for (RemoteConfigInfo remoteConfigInfo : localConfigList) {
                if (remoteConfigInfo.getConfigName().equals("cloudUpgradeEnable")) {
                    setCheckUpdateEnable(remoteConfigInfo.getState() == 1);
                } else if (remoteConfigInfo.getConfigName().equals("alertPlanEnable")) {
                    setAlertSettingView(remoteConfigInfo.getState() == 1);
                } else if (remoteConfigInfo.getConfigName().equals("linkageDisarmEnable")) {
                    setAlertLinkageDisarmView(remoteConfigInfo.getState() == 1);
                } else if (!remoteConfigInfo.getConfigName().equals("nvrSupportChannelConfigEnable")) {
                    continue;
                } else {
                    setChannelConfigView(remoteConfigInfo.getState() == 1);
                }
                found++;
            }
            // Example: a cache holding only cloudUpgradeEnable and alertPlanEnable gives 2, so the
            // dialog is shown. A duplicated name is counted twice.
            if (found < 4) {
                showMyProgressDialog();
            }
        }
        // All four abilities are requested whether or not the cache had them; the receiver handles
        // the same four names.
        TDCommonAbilityManager.getInstance().getManualCloudUpgradeEnable(this.configEasyDevice, this.strProductId, -1, false);
        TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("alertPlanEnable", this.configEasyDevice, -1, this.strProductId, false, this.host);
        TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("linkageDisarmEnable", this.configEasyDevice, -1, this.strProductId, false, this.host);
        TDCommonAbilityManager.getInstance().getAdvancedConfigEnable("nvrSupportChannelConfigEnable", this.configEasyDevice, -1, this.strProductId, false, this.host);
    }

    /**
     * Shows the cloud storage row for true and hides it for false.
     */
    private void isShowCloudStorage(boolean show) {
        this.rlCloudStorage.setVisibility(show ? 0 : 8);
    }

    /**
     * The AI discount icon is set only when the AI row becomes visible.
     */
    private void isShowAIEvent(boolean show) {
        this.rlAIEvent.setVisibility(show ? 0 : 8);
        if (show) {
            setAIEventPromotionIcon();
        }
    }

    /**
     * Uses the same sandbox flag and language choice as the cloud storage icon in initView.
     */
    private void setAIEventPromotionIcon() {
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("cloud_service_discount_icon") == 1) {
            this.ivAITh.setVisibility(0);
            this.ivAITh.setImageResource(AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_xsth : R.mipmap.cw_xsth_en);
            return;
        }
        this.ivAITh.setVisibility(8);
    }

    /**
     * True only when the app config exists and its transfer flag is exactly 1.
     */
    private boolean isSupportTransfer() {
        FunctionStatus functionStatus;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        return (appConfigInfo == null || (functionStatus = appConfigInfo.getFunctionStatus()) == null || functionStatus.getSupportTransfer() != 1) ? false : true;
    }

    /**
     * Shows the alarm and message row for true and hides it for false.
     */
    public void isShowAlarmSettingRl(boolean show) {
        if (show) {
            this.rlAlarmAndMessage.setVisibility(0);
        } else {
            this.rlAlarmAndMessage.setVisibility(8);
        }
    }

    /**
     * Shows the device share row for true and hides it for false.
     */
    public void isShowDeviceShare(boolean show) {
        if (show) {
            this.rlDeviceShare.setVisibility(0);
        } else {
            this.rlDeviceShare.setVisibility(8);
        }
    }

    /**
     * Shows the device transfer row for true and hides it for false.
     */
    public void isShowDeviceTransfer(boolean show) {
        if (show) {
            this.rlDeviceTransfer.setVisibility(0);
        } else {
            this.rlDeviceTransfer.setVisibility(8);
        }
    }

    /**
     * Unregisters both receivers, closes the plan dialog, resets the ability counter and detaches
     * from EventBus. The device handle is destroyed only when notDestory is false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceStatueBroadcast deviceStatueBroadcast = this.deviceStatusBroadcast;
        if (deviceStatueBroadcast != null) {
            unregisterReceiver(deviceStatueBroadcast);
            this.deviceStatusBroadcast = null;
        }
        ConfigEnableBroadcast configEnableBroadcast = this.configEnableBroadcast;
        if (configEnableBroadcast != null) {
            unregisterReceiver(configEnableBroadcast);
            this.configEnableBroadcast = null;
        }
        AssAlertDialog assAlertDialog = this.alertDialog;
        if (assAlertDialog != null) {
            assAlertDialog.dismiss();
            this.alertDialog = null;
        }
        this.enableCount = 0;
        if (!this.notDestory) {
            TDEasySDK.getInstance().destroyEasyDevice(this.configEasyDevice);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * true shows network detection and then shows the log recording row only if the device
     * supports log upload. With no device handle the log row is left as it was. false hides both.
     */
    private void setNetCheckState(boolean enable) {
        if (enable) {
            this.llDeviceNetworkDetection.setVisibility(0);
            Host host = this.host;
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice != null) {
                if (easyDevice.getSupportDeviceUploadLog()) {
                    this.rlDeviceLogsRecord.setVisibility(0);
                    return;
                } else {
                    this.rlDeviceLogsRecord.setVisibility(8);
                    return;
                }
            }
            return;
        }
        this.llDeviceNetworkDetection.setVisibility(8);
        this.rlDeviceLogsRecord.setVisibility(8);
    }

    /**
     * Shows the channel config row for true and hides it for false.
     */
    private void setChannelConfigView(boolean enable) {
        if (enable) {
            this.rlChannelConfig.setVisibility(0);
        } else {
            this.rlChannelConfig.setVisibility(8);
        }
    }

    /**
     * The plan row is shown only when the app supports alarm management, there are plan channels
     * and the device reports the ability enabled. planChannels is refreshed only when alarm
     * management is supported.
     */
    private void setAlertSettingView(boolean enable) {
        if (isSupportAlarmManage()) {
            List<Channel> planChannels = TDCommonAbilityManager.getInstance().getPlanChannels();
            this.planChannels = planChannels;
            if (planChannels != null && !planChannels.isEmpty()) {
                if (enable) {
                    this.rlPlanManagement.setVisibility(0);
                    return;
                } else {
                    this.rlPlanManagement.setVisibility(8);
                    return;
                }
            }
            this.rlPlanManagement.setVisibility(8);
            return;
        }
        this.rlPlanManagement.setVisibility(8);
    }

    /**
     * Receives plan states on the main thread. Example: [1, 1, 0] unchecks the switch and [1, 1]
     * checks it. A null or empty list asks the device instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void planStatus(PlanChannelEntity planChannelEntity) {
        if (planChannelEntity == null) {
            BCLLog.e("data == null");
            return;
        }
        this.alarmStatusList = planChannelEntity.getAlarmStatusList();
        ArrayList<Integer> arrayList = this.alarmStatusList;
        if (arrayList != null && !arrayList.isEmpty()) {
            if (this.alarmStatusList.contains(0)) {
                this.isStPlanManagement.setChecked(false);
                return;
            } else {
                this.isStPlanManagement.setChecked(true);
                return;
            }
        }
        getChannelsAlertPlanStatus();
    }

    /**
     * Asks the device for the alert plan state of every plan channel, with alert type 1. A
     * zero-filled state array of the same length as the channel list is sent along. It does
     * nothing without a device handle or plan channels.
     */
    private void getChannelsAlertPlanStatus() {
        if (this.configEasyDevice == null) {
            BCLLog.e("easyDevice == null");
        } else if (this.planChannels != null && !this.planChannels.isEmpty() && this.planChannels.size() >= 1) {
            AlertPlanChannelsStatus alertPlanChannelsStatus = new AlertPlanChannelsStatus();
            alertPlanChannelsStatus.setAlertType(1);
            int[] channelNums = new int[this.planChannels.size()];
            int[] states = new int[this.planChannels.size()];
            for (int i = 0; i < this.planChannels.size(); i++) {
                channelNums[i] = this.planChannels.get(i).getiNum();
            }
            alertPlanChannelsStatus.setChn_list(channelNums);
            alertPlanChannelsStatus.setState_list(states);
            alertPlanChannelsStatus.setCount(this.planChannels.size());
            this.configEasyDevice.getChanelAlertPlanStatus(alertPlanChannelsStatus, new TDSDKListener.TDGetChanelAlertPlanStatusCallBack() {
                @Override
                public void onSuccess(JSONArray jSONArray) {
                    // A non-empty answer replaces alarmStatusList in order and sets the switch. An
                    // empty or null answer only shows a toast. Only the error path hides the
                    // progress dialog.
                    if (jSONArray != null && jSONArray.length() > 0) {
                        try {
                            if (P2PV3DCMNVRConfig.this.alarmStatusList == null) {
                                P2PV3DCMNVRConfig.this.alarmStatusList = new ArrayList<>();
                            }
                            P2PV3DCMNVRConfig.this.alarmStatusList.clear();
                            for (int i = 0; i < jSONArray.length(); i++) {
                                int optInt = jSONArray.optInt(i);
                                P2PV3DCMNVRConfig.this.alarmStatusList.add(Integer.valueOf(optInt));
                            }
                            if (P2PV3DCMNVRConfig.this.alarmStatusList.contains(0)) {
                                P2PV3DCMNVRConfig.this.isStPlanManagement.setChecked(false);
                            } else {
                                P2PV3DCMNVRConfig.this.isStPlanManagement.setChecked(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_channel_alert));
                    }
                }

                @Override
                public void onError(int errorCode) {
                    P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_channel_alert) + "(" + errorCode + ")");
                }
            });
        } else {
            BCLLog.e("null == planChannels || planChannels.size() < 1");
        }
    }

    /**
     * Turns alert plans on (1) or off (0) for all plan channels at once, with alert type 1. It
     * does nothing without a device handle or plan channels.
     */
    public void setChannelsAlertPlanStatus(final int enable) {
        if (this.configEasyDevice == null) {
            BCLLog.e("easyDevice == null");
        } else if (this.planChannels != null && !this.planChannels.isEmpty() && this.planChannels.size() >= 1) {
            ChannelProtectEnable channelProtectEnable = new ChannelProtectEnable();
            channelProtectEnable.setAlertType(1);
            channelProtectEnable.setEnable(enable);
            int[] channelNums = new int[this.planChannels.size()];
            for (int i = 0; i < this.planChannels.size(); i++) {
                channelNums[i] = this.planChannels.get(i).getiNum();
            }
            channelProtectEnable.setChn(channelNums);
            channelProtectEnable.setCount(this.planChannels.size());
            showMyProgressDialog();
            this.configEasyDevice.setChannelsAlertPlanEnable(channelProtectEnable, new TDSDKListener.TDSetChannelsAlertPlanEnableCallBack() {
                @Override
                public void onSuccess(int result) {
                    P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                    // On success the switch follows the requested value, and every stored channel
                    // state is overwritten with 1 or 0. That keeps alarmStatusList in line for the
                    // advanced config screen.
                    if (enable == 1) {
                        P2PV3DCMNVRConfig.this.isStPlanManagement.setChecked(true);
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_protect_success));
                        if (P2PV3DCMNVRConfig.this.alarmStatusList != null && !P2PV3DCMNVRConfig.this.alarmStatusList.isEmpty()) {
                            for (int i = 0; i < P2PV3DCMNVRConfig.this.alarmStatusList.size(); i++) {
                                P2PV3DCMNVRConfig.this.alarmStatusList.set(i, 1);
                            }
                            return;
                        }
                        return;
                    }
                    P2PV3DCMNVRConfig.this.isStPlanManagement.setChecked(false);
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_removal_success));
                    if (P2PV3DCMNVRConfig.this.alarmStatusList != null && !P2PV3DCMNVRConfig.this.alarmStatusList.isEmpty()) {
                        for (int i = 0; i < P2PV3DCMNVRConfig.this.alarmStatusList.size(); i++) {
                            P2PV3DCMNVRConfig.this.alarmStatusList.set(i, 0);
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    P2PV3DCMNVRConfig.this.hiddenProgressDialog();
                    if (enable == 1) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_protect_failed));
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_alert_channel_removal_failed));
                    }
                }
            });
        } else {
            BCLLog.e("null == planChannels || planChannels.size() < 1");
        }
    }

    /**
     * A missing AppConfigUtil counts as supporting cloud updates. Otherwise the app flag can only
     * switch the row off: it is shown only when both the device and the app allow it.
     */
    private void setCheckUpdateEnable(boolean enable) {
        AppConfigUtil appConfigUtil = AppConfigUtil.getInstance();
        if (!(appConfigUtil != null ? appConfigUtil.isSupportCloudUpdate() : true)) {
            enable = false;
        }
        this.rlDeviceCheckUpdate.setVisibility(enable ? 0 : 8);
    }

    private void setAlertLinkageDisarmView(boolean enable) {
        if (enable) {
            this.rlAlarmLinkageDisarm.setVisibility(8);
        } else {
            this.rlAlarmLinkageDisarm.setVisibility(8);
        }
    }

    /**
     * True only when the app config exists and its alarm management flag is exactly 1.
     */
    private boolean isSupportAlarmManage() {
        FunctionStatus functionStatus;
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        return (appConfigInfo == null || (functionStatus = appConfigInfo.getFunctionStatus()) == null || functionStatus.getSupportAlarmManage() != 1) ? false : true;
    }

    // On the inner test network, tapping the title quickly five times opens an H5 debug URL input
    private void setH5Debug() {
        if (!AppTestInnerNetUtil.getAppInnerNetState(this)) {
            return;
        }
        this.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap made with the count at 0 starts a new run, so its time difference is 0 and
                // it counts as the first tap.
                if (P2PV3DCMNVRConfig.this.clickTitleCount == 0) {
                    P2PV3DCMNVRConfig.this.firstClickTime = System.currentTimeMillis();
                }
                // Each counted tap moves the reference time, so the limit applies between
                // neighbouring taps. Example: taps at 0, 300, 600, 900 and 1200 ms count 1 to 5
                // and open the dialog. A gap over 500 ms resets the count without counting that
                // tap.
                if (System.currentTimeMillis() - P2PV3DCMNVRConfig.this.firstClickTime <= P2PV3DCMNVRConfig.this.ONCLICK_MAX_TIME) {
                    P2PV3DCMNVRConfig.this.clickTitleCount++;
                    P2PV3DCMNVRConfig.this.firstClickTime = System.currentTimeMillis();
                } else {
                    P2PV3DCMNVRConfig.this.clickTitleCount = 0;
                }
                if (P2PV3DCMNVRConfig.this.clickTitleCount < 5) {
                    return;
                }
                P2PV3DCMNVRConfig.this.clickTitleCount = 0;
                // The dialog is built once and then reused. Each opening fills in the last stored
                // debug URL.
                if (P2PV3DCMNVRConfig.this.inputH5UrlDialog == null) {
                    P2PV3DCMNVRConfig activity = P2PV3DCMNVRConfig.this;
                    String string = BCLStringUtils.getString(R.string.p2pv3_dcm_h5_debug_dialog_title);
                    AssInputDialog.DialogListener listener = new AssInputDialog.DialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOk(String url) {
                            if (P2PV3DCMNVRConfig.this.host == null) {
                                return;
                            }
                            // The entered URL is saved before the page opens, so the next opening
                            // of the dialog offers it again. Nothing happens without a host.
                            CommonUtil.setH5DebugUrl(P2PV3DCMNVRConfig.this, url);
                            ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", url).withString("strProductId", P2PV3DCMNVRConfig.this.strProductId).withString("deviceSN", P2PV3DCMNVRConfig.this.host.getStrId()).withInt("channelCount", P2PV3DCMNVRConfig.this.host.getiChannelCount()).withInt("deviceType", P2PV3DCMNVRConfig.this.host.getiDevTypeId()).withInt("productType", P2PV3DCMNVRConfig.this.host.getProductType()).navigation();
                        }
                    };
                    activity.inputH5UrlDialog = new AssInputDialog(activity, string, listener);
                }
                String h5DebugUrl = CommonUtil.getH5DebugUrl(P2PV3DCMNVRConfig.this);
                P2PV3DCMNVRConfig.this.inputH5UrlDialog.setDefaultInputText(h5DebugUrl);
                P2PV3DCMNVRConfig.this.inputH5UrlDialog.show();
            }
        });
    }
}
