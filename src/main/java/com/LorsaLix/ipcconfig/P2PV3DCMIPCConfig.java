/*
 * Android settings screen for one camera, recorder or single channel, opened with a product id, an
 * optional channel number and an optional "from" tag, where the value "realplay" makes it a
 * channel page. loadData finds the Host and two easy-device handles, shows cached capability flags
 * through initDeviceData, and asks the ability manager to refresh them. Two app-private broadcast
 * receivers react: capability answers toggle rows and close the progress dialog, and device status
 * events reload the data. Section headers are worked out again from the rows' current visibility
 * after rows change. Clicks open sub-pages by Intent or ARouter. Deleting a device runs an owner
 * lookup, then the host deletion, then local cleanup and a push notice.
 */
package com.LorsaLix.ipcconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.LorsaLix.R;
import com.LorsaLix.filllight.view.P2PV3DCMFillLightConfigActivity;
import com.LorsaLix.filllight.view.P2PV3DCMFillLightExpertConfigActivity;
import com.LorsaLix.filllight.view.P2PV3DCMGunballFillLightExpertConfigActivity;
import com.LorsaLix.ipcconfig.presenter.P2PV3DCMAlarmEnablesManager;
import com.LorsaLix.ipcconfig.view.P2PV3DCMPowerAndModeManagerViewActivity;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordConfigurationController;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingSystemConfigurationController;
import com.torreZa.remotesetting.alert.MfrmSmartAlertSetController;
import com.LorsaLix.remotesetting.channel.view.P2PV3DCMRemoteSettingSystemChannelConfigurationController;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.utils.P2PV3DCMWakeManager;
import com.LorsaLix.volumectr.view.P2PV3DCMVolumeCtrActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLDeleteDeviceSuccss;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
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
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssInputDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:  普通IPC&nvr系统设置选项
 */
public class P2PV3DCMIPCConfig extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the device-rename page; onActivityResult matches it and copies the returned
     * "name" extra into the device name label.
     */
    private static final int INTENT_TO_MODIFY_NAME = 101;
    /**
     * Request code for the channel-rename page; its result carries "ChannelName", which is saved
     * through TDDataSDK, shown in the channel label and announced by broadcast.
     */
    private static final int INTENT_TO_MODIFY_CHANNEL_NAME = 200;
    private RelativeLayout systemConfigurationRl;
    private RelativeLayout deleteDev;
    private RelativeLayout channelModify;
    private TextView channelNameTxt;
    private TextView tvDelete;
    private TextView awakenDev;
    private RelativeLayout fillLigthConfigRl;
    private LinearLayout deviceOnline;
    private RelativeLayout back;
    private TextView title;
    /**
     * Channel number from the "ChannelNum" extra, with -1 meaning none was passed; loadData then
     * uses channel 1. For a shared host with exactly one channel it is replaced by that channel's
     * own number.
     */
    private int channelNum = -1;
    private RelativeLayout rlSerialNumber;
    private TextView tvSerialNumber;
    private TextView tvDevicePower;
    private TextView tvDeviceName;
    private TextView tvDeviceId;
    /**
     * Set when the details page is opened, so the next onResume reloads the host and refreshes the
     * name. It stays set while the host lookup returns null, so the refresh is tried again on
     * later resumes.
     */
    private boolean isToDeviceDetail;
    /**
     * Device handle looked up by strProductId. Battery level, fill-light mode queries and the null
     * check that gates capability requests use it.
     */
    public TDEasyDevice easyDevice;
    private RelativeLayout rlVolumeCtr;
    private RelativeLayout rlRecordConfiguration;
    private RelativeLayout rlAlarmAndMessage;
    /**
     * Receiver for device status events; dealDevStatus and onDestroy both unregister it, and each
     * sets the field to null afterwards.
     */
    DeviceStatueBroadcast deviceStatusBroadcast;
    /**
     * Work state copied from the easy device in initDeviceData; it stays 0 until that runs with a
     * device present. The value 1 selects the reduced layout, the SIM-only capability path and the
     * wake flow, and awakenDevice starts keep-live when it is 0.
     */
    private int deviceWorkState;
    private RelativeLayout rlDeviceDetails;
    private RelativeLayout rlDeviceTransfer;
    private RelativeLayout rlDeviceNetCheck;
    private RelativeLayout rlDeviceCheckUpdate;
    private RelativeLayout rlAdvancedConfig;
    private RelativeLayout rlDeviceShare;
    private RelativeLayout rlCloudStorage;
    private RelativeLayout rlAIEvent;
    private ImageView ivAITh;
    private RelativeLayout rlDevicePowerManager;
    private RelativeLayout rlDeviceLogsRecord;
    private TextView tvDeviceLogsRecord;
    private RelativeLayout rlSIMManage;
    private RelativeLayout rlActiveStrategy;
    private TextView tvAlarmMessage;
    private TextView tvCloudStorage;
    private TextView tvUniversalConfig;
    private TextView tvFunctionSettings;
    private TextView tvActiveStrategy;
    private EditText etDeviceLogsRecord;
    /**
     * Product id from the "StrProductId" extra. It is the key for the host lookup, for the
     * capability cache on device pages, for matching status broadcasts and for deletion.
     */
    private String strProductId;
    /**
     * Value of the "from" extra; isChannelConfig reads it, and record and advanced configuration
     * pages receive it unchanged.
     */
    private String mFrom;

    private LinearLayout llDeviceNetworkDetection;

    /**
     * Device handle looked up by the host's own id rather than strProductId. Every capability
     * request and several sub-pages get this one, and onDestroy releases it only when notDestory
     * is false.
     */
    private TDEasyDevice configEasyDevice;
    private Host host;
    /**
     * Subscription of the running device icon load. It is disposed before a new load starts and
     * again in onDestroy, so a late result can't reach a finished page.
     */
    private Disposable deviceIconDisposable;

    /**
     * Set true at the end of loadData. While it is true, dealDevStatus ignores status events and
     * onDestroy leaves configEasyDevice alive.
     */
    private boolean notDestory;

    /**
     * Receiver for capability answers, registered in loadData and unregistered only in onDestroy.
     */
    ConfigEnableBroadcast configEnableBroadcast;
    private ImageView ivEditDeviceName;
    private ImageView ivNvrAvator;

    private int clickTitleCount;// 连续点击标题次数
    private long firstClickTime = 0L;// 第一次点击标题的时间，用于连点次数统计
    private final int ONCLICK_MAX_TIME = 500; // button两次点击的间隔，单位：毫秒
    private final int MAX_CLICK_NUM = 5; // button最大的点击次数
    /**
     * Created on the first completed five-tap sequence on the title and reused for later ones.
     */
    private AssInputDialog inputH5UrlDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the details page may have changed the caption, so the host is read
        // again before the name label is set.
        if (isToDeviceDetail) {
            host = TDDataSDK.getInstance().getHostById(strProductId);
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            tvDeviceName.setText(host.getStrCaption());
            isToDeviceDetail = false;
        }
        // Battery text is refreshed on every resume: a level of 57 shows "57%", and -1 clears the
        // text.
        if (easyDevice != null && easyDevice.isSupportBatteryLevel()) {
            int batteryLevel = easyDevice.getBatteryLevel();
            if (batteryLevel != -1) {
                tvDevicePower.setText(batteryLevel + "%");
            } else {
                tvDevicePower.setText("");
            }
        }
        // Exposure is reported at most once between a resume and the following pause.
        reportDevConfExposeIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag lets the next onResume report exposure again, so each return to the
        // page counts as a new exposure.
        hasReportedExpose = false;
    }

    @Override
    public void initVariables() {
        // Extras are read here, before loadData uses them; a missing id gives null and a missing
        // channel gives -1.
        mFrom = getIntent().getStringExtra("from");
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
    }

    private void registConfigEnableBroadcast() {
        // The receiver is kept in a field so onDestroy can unregister it; registering a second one
        // without that would leak the first.
        configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter deliverIntent = new IntentFilter();
        deliverIntent.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        // From API 33 the three-argument overload is used with RECEIVER_NOT_EXPORTED, so
        // broadcasts from other apps don't reach this receiver; older versions use the plain
        // two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(configEnableBroadcast, deliverIntent, Context.RECEIVER_NOT_EXPORTED);
        } else {
			registerReceiver(configEnableBroadcast, deliverIntent);
        }
    }

    private void registDevStatusBroadcast() {
        // dealDevStatus may unregister this receiver early, after the first event it acts on.
        deviceStatusBroadcast = new DeviceStatueBroadcast();
        IntentFilter deliverIntent = new IntentFilter();
        deliverIntent.addAction("dranonix.intent.action.DEVICE_MESSAGE");
        if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(deviceStatusBroadcast, deliverIntent, Context.RECEIVER_NOT_EXPORTED);
        } else {
			registerReceiver(deviceStatusBroadcast, deliverIntent);
        }
    }

    @Override
    protected void addListener() {
        // Every row routes to onClick, which dispatches on the view id; the title's tap listener
        // is set separately in setH5Debug, and only on an inner network.
        systemConfigurationRl.setOnClickListener(this);
        deleteDev.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        awakenDev.setOnClickListener(this);
        back.setOnClickListener(this);
        channelModify.setOnClickListener(this);
        rlVolumeCtr.setOnClickListener(this);
        rlRecordConfiguration.setOnClickListener(this);
        fillLigthConfigRl.setOnClickListener(this);
        rlAlarmAndMessage.setOnClickListener(this);
        rlDeviceTransfer.setOnClickListener(this);
        rlDeviceNetCheck.setOnClickListener(this);
        rlDeviceDetails.setOnClickListener(this);
        rlDeviceCheckUpdate.setOnClickListener(this);
        rlAdvancedConfig.setOnClickListener(this);
        rlDeviceShare.setOnClickListener(this);
        rlCloudStorage.setOnClickListener(this);
        rlAIEvent.setOnClickListener(this);
        rlAdvancedConfig.setOnClickListener(this);
        rlActiveStrategy.setOnClickListener(this);
        tvDeviceLogsRecord.setOnClickListener(this);
        rlDevicePowerManager.setOnClickListener(this);
        rlSIMManage.setOnClickListener(this);
        ivEditDeviceName.setOnClickListener(this);
    }

    /**
     * Gets one capability answer per broadcast: a name in DEVICE_CONFIG_NAME and a state in
     * DEVICE_CONFIG_ENABLE, where only 1 means enabled and a missing state reads as -1, so it
     * counts as disabled.
     */
    private class ConfigEnableBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("dranonix.intent.action.REMOTE_CONFIG_ABILITY")) {
                String strConfigName = intent.getStringExtra("DEVICE_CONFIG_NAME");
                int nConfigState = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                // Broadcasts without a name are dropped before counting, so they never close the
                // progress dialog.
                if (P2PV3DCMTextUtil.isEmpty(strConfigName)) {
                    return;
                }
                // The counter counts every named answer, recognised or not, and only onDestroy
                // resets it. In work state 1 the first answer closes the dialog; otherwise the
                // ninth does, matching the nine names handled below. With eight answers in, the
                // dialog stays until one more arrives.
                enableCount++;
                if (deviceWorkState == 1 && enableCount == 1) {
                    hiddenProgressDialog();
                } else if (enableCount == 9) {
                    hiddenProgressDialog();
                }
                // Each recognised name drives its own row setter with enabled = (state == 1); an
                // unknown name still counts above but changes no row.
                if (strConfigName.equals("channelSNEnable")) {
                    setChannelSnEnable(nConfigState == 1);
                } else if (strConfigName.equals("lightConfigEnable")) {
                    setFillLightEnable(nConfigState== 1);
                } else if (strConfigName.equals("volCtrSupportEnable")) {
                    setVolumeCtrEnable(nConfigState == 1);
                } else if (strConfigName.equals("cloudUpgradeEnable")) {
                    setCheckUpdateEnable(nConfigState == 1);
                } else if (strConfigName.equals("recordConfigEnable")) {
                    isShowRecordConfigurationRl(nConfigState == 1);
                } else if (strConfigName.equals("autoMaintenance")) {
                    seAutomaticMaintenanceEnable(nConfigState == 1);
                } else if (strConfigName.equals("activeStrategy")) {
                    setActiveStrategyEnable(nConfigState == 1);
                } else if (strConfigName.equals("activeSIMManager")) {
                    setSIMManagerEnable(nConfigState == 1);
                } else if (strConfigName.equals("supportBatteryLevelEnable")) {
                    setSupportBatteryLevelEnable(nConfigState == 1);
                }
                // The storage header is worked out again after every answer because a
                // recordConfigEnable answer may just have changed the record row.
                isShowCloudAndLocalStorage();
            }
        }
    }

    /**
     * Passes device status events on to dealDevStatus. A missing event reads as -100 and a missing
     * id as null, and either one ends handling here.
     */
    private class DeviceStatueBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (intent.getAction().equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String strProductId = intent.getStringExtra("deviceId");
                int nEvent = intent.getIntExtra("event", -100);
                if (nEvent != -100 && strProductId != null) {
                    dealDevStatus(nEvent, strProductId);
                }
            }
        }
    }

    /**
     * Shared across every initDeviceData run for the page's whole life; the ConfigEnableBroadcast
     * receiver increments it and onDestroy sets it back to 0.
     */
    private int enableCount = 0;

    /**
     * Acts only on events for this page's device: the broadcast id must equal strProductId with
     * "yk" appended, so for id "ABC" only "ABCyk" matches.
     */
    private void dealDevStatus(int nEvent, String strProductId) {
        if (!strProductId.equals(this.strProductId + "yk")) {
            return;
        }
        // loadData sets notDestory as its last step, so once it has finished events stop here.
        if (notDestory) {
            return;
        }
        // An online event makes the device_online layout visible and reloads the capability data.
        if (nEvent == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
            showDeviceNotOnlineView(false);
            initDeviceData();
            notDestory = false;
            BCLLog.e("hostId TDDeviceLogonOnline" + strProductId);
        } else if (configEasyDevice != null) {
            // The flag is set before the handle is swapped, so onDestroy won't release the fresh
            // handle that is fetched by strProductId here.
            notDestory = true;
            TDEasySDK.getInstance().destroyEasyDevice(configEasyDevice);
            configEasyDevice = TDEasySDK.getInstance().getEasyDevice(this.strProductId);
            initDeviceData();
        }

        // 注销广播
        if (deviceStatusBroadcast != null) {
            // Reaching this point unregisters the receiver, so at most one event is acted on.
            // Setting the field to null keeps onDestroy from unregistering a second time, which
            // would throw IllegalArgumentException.
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
    }

    private void showDeviceNotOnlineView(boolean isOnline) {
        // true hides the device_online layout and false shows it.
        if (isOnline) {
            deviceOnline.setVisibility(View.GONE);
        } else {
            deviceOnline.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        deviceOnline = (LinearLayout) findViewById(R.id.device_online);
        systemConfigurationRl = (RelativeLayout) findViewById(R.id.rl_system_configuration);
        deleteDev = (RelativeLayout) findViewById(R.id.rl_delete_dev);
        tvDelete = (TextView) findViewById(R.id.tv_delete_dev);
        awakenDev = (TextView) findViewById(R.id.tv_awaken_dev);
        title = (TextView) findViewById(R.id.tv_tb_title);
        // The title view must be found before setH5Debug, which may attach a tap listener to it.
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remote_setting_ipc));
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);

        rlSerialNumber = (RelativeLayout) findViewById(R.id.rl_serial_number);
        tvSerialNumber = (TextView) findViewById(R.id.tv_serial_number);
        channelModify = (RelativeLayout) findViewById(R.id.rl_modify_channel_name);
        tvDevicePower = (TextView) findViewById(R.id.txt_device_power);
        rlDevicePowerManager = (RelativeLayout) findViewById(R.id.rl_device_power_manager);
        rlSIMManage = (RelativeLayout) findViewById(R.id.rl_sim_manage);
        channelNameTxt = (TextView) findViewById(R.id.txt_channel_name);
        rlVolumeCtr = (RelativeLayout) findViewById(R.id.rl_volume_ctr_setting);
        rlRecordConfiguration = (RelativeLayout) findViewById(R.id.rl_record_configuration);
        fillLigthConfigRl = (RelativeLayout) findViewById(R.id.rl_fill_ligth_config);
        rlAlarmAndMessage = (RelativeLayout) findViewById(R.id.rl_alarm_and_message);
        rlDeviceTransfer = (RelativeLayout) findViewById(R.id.rl_device_transfer);
        llDeviceNetworkDetection = (LinearLayout) findViewById(R.id.ll_device_network_detection);
        rlDeviceNetCheck = (RelativeLayout) findViewById(R.id.rl_device_network_state);
        tvDeviceName = (TextView) findViewById(R.id.tv_ipc_device_name);
        rlAIEvent = (RelativeLayout) findViewById(R.id.rl_ai_event);
        LinearLayout llDeviceName = findViewById(R.id.ll_device_name);
        // The width is read inside post so it is measured after layout. The name gets the row
        // width minus 35 dp: if DensityUtil turns 35 dp into 105 px, a 1080 px row allows 975 px.
        llDeviceName.post(new Runnable() {
            @Override
            public void run() {
                int parentWidth = llDeviceName.getWidth();
                tvDeviceName.setMaxWidth(parentWidth - DensityUtil.dip2px(context, 35.0F));
            }
        });

        tvDeviceId = (TextView) findViewById(R.id.tv_ipc_device_id);
        rlDeviceDetails = (RelativeLayout) findViewById(R.id.rl_device_details);
        rlDeviceCheckUpdate = (RelativeLayout) findViewById(R.id.rl_manual_check_update);
        rlAdvancedConfig = (RelativeLayout) findViewById(R.id.rl_advanced_configuration);
        rlDeviceShare = (RelativeLayout) findViewById(R.id.rl_device_share);
        tvUniversalConfig = (TextView) findViewById(R.id.tv_universal_config);
        tvFunctionSettings = (TextView) findViewById(R.id.tv_function_settings);
        rlCloudStorage = (RelativeLayout) findViewById(R.id.rl_cloud_storage);
        tvAlarmMessage = (TextView) findViewById(R.id.tv_alarm_message);
        tvCloudStorage = (TextView) findViewById(R.id.tv_cloud_storage);
        tvActiveStrategy = (TextView) findViewById(R.id.tv_active_strategy);
        rlActiveStrategy = (RelativeLayout) findViewById(R.id.rl_active_strategy);
        rlDeviceLogsRecord = (RelativeLayout) findViewById(R.id.rl_devicelogs_record);
        tvDeviceLogsRecord = (TextView) findViewById(R.id.tv_devicelogs_record);
        etDeviceLogsRecord = (EditText) findViewById(R.id.et_devicelogs_record);
        ivEditDeviceName = (ImageView) findViewById(R.id.iv_edit_device_name);
        ImageView ivCloudStorageTH =  findViewById(R.id.iv_cloud_storage_th);
        ivAITh = findViewById(R.id.iv_ai_th);
        ivNvrAvator=findViewById(R.id.img_nvr_avator);
        // The promo badge shows only when the sandbox value "cloud_service_discount_icon" is 1.
        // Language type 1 picks the cw_xsth image and any other type picks cw_xsth_en.
        // setAIEventPromotionIcon applies the same rule to the AI row.
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("cloud_service_discount_icon") ==1) {
            ivCloudStorageTH.setVisibility(View.VISIBLE);
            int resId = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_xsth : R.mipmap.cw_xsth_en;
            ivCloudStorageTH.setImageResource(resId);
        } else {
            ivCloudStorageTH.setVisibility(View.GONE);
        }
        // Runs last so the title view it uses is already set.
        setH5Debug();
    }

    private void initDeviceData() {
        // Shows cached capability flags, decides whether the progress dialog must wait for
        // answers, and then sends fresh capability requests that ConfigEnableBroadcast applies.
        // loadData, dealDevStatus and a successful wake all call it again.
        String strLocalConfigId = strProductId; //默认
        // 通道获取配置能力的 strId
        if (isChannelConfig()) {
            List<Channel> list = host.getChannels();
            for (Channel channel : list) {
                if (channel == null) {
                    continue;
                }
                if (channel.getiNum() == channelNum) {
                    strLocalConfigId = channel.getStrId();
                    break;
                }
            }
        }
        // This local handle hides the field of the same name. When it is null the work state keeps
        // its previous value and the request block at the end is skipped.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice != null) {
            deviceWorkState = easyDevice.getDeviceWorkState();
        }
        // 获取本地缓存
        List<RemoteConfigInfo> listInfo = TDCommonAbilityManager.getInstance().getLocalConfigList(strLocalConfigId);
        // 初始化
        if (listInfo.size() == 0) { // 没有本地数据显示进度条 等待
            showMyProgressDialog();
        } else {
            // In work state 1 only the activeSIMManager entry is applied from the cache, in step
            // with the single SIM request sent below; the dialog shows when that entry is missing.
            if (deviceWorkState == 1) {
                int enbaleCount = 0;
                // 有本地，设置显示隐藏状态
                for (RemoteConfigInfo remoteConfigInfo : listInfo) {
                    if (remoteConfigInfo == null || P2PV3DCMTextUtil.isEmpty(remoteConfigInfo.getConfigName())) {
                        BCLLog.e("remoteConfigInfo == null || TextUtil.isEmpty(remoteConfigInfo.getConfigName())");
                        continue;
                    }
                    if ("activeSIMManager".equals(remoteConfigInfo.getConfigName())) {
                        setSIMManagerEnable(remoteConfigInfo.getState() == 1);
                        enbaleCount++;
                    }
                }
                if(enbaleCount < 1){
                    showMyProgressDialog();
                }
            } else {
                // This local counter is separate from the enableCount field that the receiver uses
                // to close the dialog.
                int enableCount = 0;
                // 有本地，设置显示隐藏状态
                for (RemoteConfigInfo remoteConfigInfo : listInfo) {
                    if (remoteConfigInfo == null || P2PV3DCMTextUtil.isEmpty(remoteConfigInfo.getConfigName())) {
                        BCLLog.e("remoteConfigInfo == null || TextUtil.isEmpty(remoteConfigInfo.getConfigName())");
                        // A null or unnamed cache entry is skipped and not counted.
                        continue;
                    }
                    if (remoteConfigInfo.getConfigName().equals("channelSNEnable")) {
                        setChannelSnEnable(remoteConfigInfo.getState() == 1);
                    } else if (remoteConfigInfo.getConfigName().equals("lightConfigEnable")) {
                        setFillLightEnable(remoteConfigInfo.getState() == 1);
                    } else if (remoteConfigInfo.getConfigName().equals("volCtrSupportEnable")) {
                        setVolumeCtrEnable(remoteConfigInfo.getState() == 1);
                    } else if (remoteConfigInfo.getConfigName().equals("recordConfigEnable")) {
                        isShowRecordConfigurationRl(remoteConfigInfo.getState() == 1);
                    } else if (remoteConfigInfo.getConfigName().equals("cloudUpgradeEnable")) {
                        setCheckUpdateEnable(remoteConfigInfo.getState() == 1);
                    } else if (remoteConfigInfo.getConfigName().equals("autoMaintenance")) {
                        seAutomaticMaintenanceEnable(remoteConfigInfo.getState() == 1);
                    } else if (remoteConfigInfo.getConfigName().equals("activeStrategy")) {
                        setActiveStrategyEnable(remoteConfigInfo.getState() == 1);
                    } else if (remoteConfigInfo.getConfigName().equals("activeSIMManager")) {
                        setSIMManagerEnable(remoteConfigInfo.getState() == 1);
                    } else if (remoteConfigInfo.getConfigName().equals("supportBatteryLevelEnable")) {
                        setSupportBatteryLevelEnable(remoteConfigInfo.getState() == 1);
                    } else {
                        // 未知配置项不计数
                        continue;
                    }
                    enableCount++;
                }
                // Nine names are recognised above, so the spinner is skipped when the cache holds
                // nine or more recognised entries. For example, one entry per name gives 9, and
                // the spinner is skipped.
                if (enableCount < 9) {
                    showMyProgressDialog();
                }
            }
        }
        // 可以显示后再刷新一次 ，防止一些例外情况下设计隐藏不显示
        isShowCloudAndLocalStorage();
        // Requests go out only when both handles and the host exist. Each request gets the cache
        // key worked out above, the channel number and, for most, whether this is a channel page.
        if (easyDevice != null && configEasyDevice != null && host != null) {
            if (deviceWorkState == 1) {
                // Work state 1 asks only for SIM management, so the receiver closes the dialog on
                // its first answer.
                TDCommonAbilityManager.getInstance().getSIMManageEnable(configEasyDevice, strLocalConfigId, channelNum, isChannelConfig());
            } else {
                easyDevice.getIntelAlarmChannelAuth();
                TDCommonAbilityManager.getInstance().getChannelSNEnable(configEasyDevice, strLocalConfigId, channelNum, isChannelConfig());
                TDCommonAbilityManager.getInstance().getRecordConfigEnable(configEasyDevice, strLocalConfigId, channelNum);
                TDCommonAbilityManager.getInstance().getFillLigthConfigEnable(configEasyDevice, strLocalConfigId, channelNum, isChannelConfig());
                TDCommonAbilityManager.getInstance().getVolumeCtrConfigEnable(configEasyDevice, strLocalConfigId, channelNum, isChannelConfig());
                TDCommonAbilityManager.getInstance().getManualCloudUpgradeEnable(configEasyDevice, strLocalConfigId, channelNum, isChannelConfig());
                TDCommonAbilityManager.getInstance().getActiveStrategyEnable(configEasyDevice, strLocalConfigId, channelNum, isChannelConfig());
                TDCommonAbilityManager.getInstance().getNvrSupportIpcMaintainEnable(configEasyDevice, strLocalConfigId, channelNum, isChannelConfig());
                TDCommonAbilityManager.getInstance().getSIMManageEnable(configEasyDevice, strLocalConfigId, channelNum, isChannelConfig());
                TDCommonAbilityManager.getInstance().getSupportBatteryLevelConfigEnable(configEasyDevice, strLocalConfigId, channelNum);
                // The alarm row is shown on this path without waiting for any answer.
                isShowAlarmSettingRl(true);
            }
        }
    }

    private void setLowpowerDeviceState(int status) {
        // Status 8 gives the reduced layout and any other value the full one; loadData passes 8
        // for work state 1 and a successful wake passes 0.
        if (status == 8) {
            channelModify.setVisibility(View.GONE);
            tvAlarmMessage.setVisibility(View.GONE);
            isShowAlarmSettingRl(false);
            rlCloudStorage.setVisibility(View.GONE);
            rlAIEvent.setVisibility(View.GONE);
            isShowRecordConfigurationRl(false);
            // The storage header is worked out only after the record and cloud rows are hidden, or
            // it would stay visible.
            isShowCloudAndLocalStorage();
            setAdvancedConfigEnable(false);
            // The wake button appears, and the delete row is swapped for the plain delete text,
            // which onClick handles the same way.
            awakenDev.setVisibility(View.VISIBLE);
            rlDeviceLogsRecord.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            deleteDev.setVisibility(View.GONE);
            rlDeviceTransfer.setVisibility(View.GONE);
            // Share, update and system rows aren't touched here, so the universal header depends
            // on their earlier state.
            isShowUniversalConfig();
        } else {
            channelModify.setVisibility(View.VISIBLE);
            tvAlarmMessage.setVisibility(View.VISIBLE);
            isShowAlarmSettingRl(true);
            isShowRecordConfigurationRl(true);
            // Cloud and AI rows aren't restored here; awakenDevice's success path sets them from
            // PayCloudUtils.
            isShowCloudAndLocalStorage();
            setAdvancedConfigEnable(true);
            awakenDev.setVisibility(View.GONE);
            // The log row comes back only if setNetCheckState found upload support earlier.
            if (isSupportDeviceUploadLog) {
                rlDeviceLogsRecord.setVisibility(View.VISIBLE);
            }
            tvDelete.setVisibility(View.GONE);
            deleteDev.setVisibility(View.VISIBLE);
            rlDeviceTransfer.setVisibility(View.VISIBLE);
            isShowUniversalConfig();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_ipc_config_view;
    }

    private void setSupportBatteryLevelEnable(boolean enable) {
        // The battery row shows only on a device page with an easy device and the capability on;
        // the level text uses the same -1 rule as onResume.
        if (easyDevice == null) {
            rlDevicePowerManager.setVisibility(View.GONE);
            return;
        }
        if (isChannelConfig()) {
            rlDevicePowerManager.setVisibility(View.GONE);
            return;
        }
        if (enable) {
            int batteryLevel = easyDevice.getBatteryLevel();
            if (batteryLevel != -1) {
                tvDevicePower.setText(batteryLevel + "%");
            } else {
                tvDevicePower.setText("");
            }
            rlDevicePowerManager.setVisibility(View.VISIBLE);
        } else {
            rlDevicePowerManager.setVisibility(View.GONE);
        }
    }

    private void setSIMManagerEnable(boolean enable) {
        // Channel pages never show SIM management, whatever the capability says.
        if (isChannelConfig()) {
            rlSIMManage.setVisibility(View.GONE);
            return;
        }
        if (enable) {
            rlSIMManage.setVisibility(View.VISIBLE);
        } else {
            rlSIMManage.setVisibility(View.GONE);
        }
    }

    private void setChannelSnEnable(boolean enable) {
        // Binocular hosts always hide the serial row. Otherwise the row follows the capability,
        // and when it is on the text comes from the ability manager's stored serial number.
        if (host != null && TDDataSDK.getInstance().isBinocularDevice(host)) {
            rlSerialNumber.setVisibility(View.GONE);
        } else {
            rlSerialNumber.setVisibility(enable ? View.VISIBLE : View.GONE);
            //通道序列号
            if (enable) {
                tvSerialNumber.setText(TDCommonAbilityManager.getInstance().getSerialNumber());
            }
        }
    }

    private void setFillLightEnable(boolean enable) {
        // Enabling also shows the function header, but disabling leaves it as is;
        // setAdvancedConfigEnable is the only place that hides it.
        fillLigthConfigRl.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            tvFunctionSettings.setVisibility(View.VISIBLE);
        }
    }


    private void getChannelName() {
        // Copies the caption of the first channel whose number equals channelNum into the channel
        // label; with no match the label keeps its text. runOnUiThread runs the update at once on
        // the main thread and posts it from any other thread.
        List<Channel> listChannel = TDDataSDK.getInstance()
                .getAllChannels(host.getStrId());
        for (final Channel c : listChannel) {
            if (c.getiNum() == channelNum) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        channelNameTxt.setText(c.getStrCaption());
                    }
                });
                break;
            }
        }
    }

    private Channel getCurrentChannelInfo() {
        if (host == null) {
            BCLLog.e("host == null");
            return null;
        }
        List<Channel> listChannel = TDDataSDK.getInstance()
                .getAllChannels(host.getStrId());
        if (listChannel == null || listChannel.isEmpty()) {
            BCLLog.e("channels == null");
            return null;
        }

        for (final Channel c : listChannel) {
            if (c.getiNum() == channelNum) {
                return c;
            }
        }
        return null;
    }


    private void setCheckUpdateEnable(boolean enable) {
        // The row is forced off when the app config turns cloud update off, or on a channel page
        // of a binocular host; a null AppConfigUtil leaves the capability value as it is.
        AppConfigUtil util = AppConfigUtil.getInstance();
        if (util != null && !util.isSupportCloudUpdate()){
            enable = false;
        }
        // 双目设备的通道配置不支持检测更新
        if (isChannelConfig() && TDDataSDK.getInstance().isBinocularDevice(host)) {
            enable = false;
        }
        rlDeviceCheckUpdate.setVisibility(enable ? View.VISIBLE : View.GONE);
        // Like the other setters, this only ever shows the universal header; isShowUniversalConfig
        // is the method that can hide it.
        if (enable) {
            tvUniversalConfig.setVisibility(View.VISIBLE);
        }
    }

    private void setVolumeCtrEnable(boolean enable) {
        boolean enableTemp = enable;
        // Device pages of binocular hosts that aren't gunball products never show volume control;
        // channel pages and gunball hosts follow the capability.
        if (TDDataSDK.getInstance().isBinocularDevice(host) && !host.isGunballProduct() && !isChannelConfig()) {
            enableTemp = false;
        }
        rlVolumeCtr.setVisibility(enableTemp ? View.VISIBLE : View.GONE);
        if (enableTemp) {
            tvFunctionSettings.setVisibility(View.VISIBLE);
        }
    }

    private void seAutomaticMaintenanceEnable(boolean enable) {
        // The autoMaintenance capability drives the system configuration row.
        systemConfigurationRl.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            tvUniversalConfig.setVisibility(View.VISIBLE);
        }
    }

    private void setActiveStrategyEnable(boolean enable) {
        // The active strategy row and its header text always change together.
        if (enable) {
            rlActiveStrategy.setVisibility(View.VISIBLE);
            tvActiveStrategy.setVisibility(View.VISIBLE);
        } else {
            tvActiveStrategy.setVisibility(View.GONE);
            rlActiveStrategy.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void loadData() {
        // Finds the host and device handles and sets up a channel or device layout. It then
        // registers both receivers, loads capabilities and starts the icon load.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        host = TDDataSDK.getInstance().getHostById(strProductId);

        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        // Without a channel number, channel 1 is used and the network-check rows are worked out;
        // with one, the device-only rows are hidden. The page type itself comes from mFrom, not
        // from this value.
        if (channelNum == -1) {
            channelNum = 1;
            isNetCheck();
        } else {
            dealChannelView();
        }

        // A missing host stops here, before receivers are registered or capabilities loaded, so
        // only the views set above take effect.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // 分享设备只有一个通道时，使用该通道编号
        if (isShareDevice(host)) {
            List<Channel> channelList = host.getChannels();
            if (channelList != null && channelList.size() == 1) {
                channelNum = channelList.get(0).getiNum();
            }
        }
        tvDeviceName.setText(host.getStrCaption());
        String strId = host.getStrId();
        // A 22-character id is cut to its first 17 characters, so characters 0 to 16 are shown. An
        // id of any other length, or an empty one, is shown whole.
        if (P2PV3DCMTextUtil.isEmpty(strId) || strId.length() != 22) {
            tvDeviceId.setText(strId);
        } else {
            tvDeviceId.setText(strId.substring(0, 17));
        }
        // && binds tighter than ||, so the channel name is fetched for non-binocular IP cameras
        // and for every channel page.
        if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(host) ||(isChannelConfig())) {
            getChannelName();
        }
        // Both receivers are registered before initDeviceData sends its requests; the capability
        // receiver is what closes the dialog that initDeviceData may open.
        registDevStatusBroadcast();
        registConfigEnableBroadcast();

        // This handle is looked up by the host's own id and is the one passed to capability
        // requests.
        configEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        initDeviceData();
        // Share and transfer rows exist only on device pages. A shared device hides both, and
        // transfer also needs the app's transfer switch.
        if (!isChannelConfig()) {
            isShowDeviceShare(!isShareDevice(host));
            isShowDeviceTransfer(isSupportTransfer() && !isShareDevice(host));

            // Binocular hosts that aren't gunball products lose the advanced and channel-name
            // rows; binocular gunball hosts keep the row but hide its name text.
            if(!host.isGunballProduct() && TDDataSDK.getInstance().isBinocularDevice(host)){
                setAdvancedConfigEnable(false);
                channelModify.setVisibility(View.GONE);
            }
            if(host.isGunballProduct() && TDDataSDK.getInstance().isBinocularDevice(host)){
                channelNameTxt.setVisibility(View.GONE);
            }
        }

        // From here on, status events are ignored and onDestroy keeps configEasyDevice.
        notDestory = true;

        rlCloudStorage.setVisibility(PayCloudUtils.isDeviceSupportCloud(host) ? View.VISIBLE : View.GONE);
        //AI事件商品入口
        if (PayCloudUtils.isDeviceSupportAI(host)){
            rlAIEvent.setVisibility(View.VISIBLE);
            setAIEventPromotionIcon();
        }else {
            rlAIEvent.setVisibility(View.GONE);
        }
        // Work state 1 starts in the reduced layout. Otherwise a device that supports battery and
        // battery level goes through awakenDevice, which in work state 0 only starts keep-live.
        if (deviceWorkState == 1) {
            setLowpowerDeviceState(8);
        } else {
            if (configEasyDevice != null && configEasyDevice.isSupportBatteryLevel() && configEasyDevice.isSupportBattery()) {
                awakenDevice();
            }
        }
        loadDeviceIcon();

    }

    //高级配置里面是否存在功能
    private void setAdvancedConfigEnable(boolean isSupportAdvancedConfig) {
        // The advanced row and the function header always change together, so hiding advanced also
        // hides the header shared with the fill-light and volume rows.
        rlAdvancedConfig.setVisibility(isSupportAdvancedConfig ? View.VISIBLE : View.GONE);
        tvFunctionSettings.setVisibility(isSupportAdvancedConfig ? View.VISIBLE : View.GONE);
    }

    /**
     * 网络检测
     */
    private void isNetCheck() {
        // Network detection is offered only for IP cameras and network video servers, and only
        // while the app reports an inner network; other types hide it.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        int type = host.getiDevTypeId();
        if (type == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() || type == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            //只支持IPC和网络视频服务器，且需内网
            boolean isInterNetState = AppTestInnerNetUtil.getAppInnerNetState(context);
            setNetCheckState(isInterNetState);
        } else {
            //其他设备类型隐藏
            setNetCheckState(false);
        }
    }

    /**
     * Showing the detection block also sets the log row and isSupportDeviceUploadLog from the
     * device's upload support; with no easy device both are left as they were. Hiding it always
     * hides the log row.
     */
    private void setNetCheckState(boolean isVisiable){
        if (isVisiable) {
            llDeviceNetworkDetection.setVisibility(View.VISIBLE);
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (easyDevice != null) {
                if (easyDevice.getSupportDeviceUploadLog()) {
                    rlDeviceLogsRecord.setVisibility(View.VISIBLE);
                    isSupportDeviceUploadLog = true;
                } else {
                    rlDeviceLogsRecord.setVisibility(View.GONE);
                    isSupportDeviceUploadLog = false;
                }
            }
        } else {
            llDeviceNetworkDetection.setVisibility(View.GONE);
            rlDeviceLogsRecord.setVisibility(View.GONE);
        }
    }

    /**
     * 是不是分享设备
     *
     * @param host 设备模型
     * @return true 分享设备
     */
    private boolean isShareDevice(Host host) {
        if (host == null) {
            return false;
        }
        // A host counts as shared when its share flag is set or its owner id is the sentinel
        // "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".
        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
    }

    private boolean isSupportTransfer() {
        // Transfer is supported only when the app config's function status reports supportTransfer
        // 1; a missing config or status means no support.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportTransfer() == 1;
            }
        }
        return false;
    }


    private void dealChannelView() {
        // A channel page shows the rename row and hides the device-level rows: delete, share,
        // details, transfer, network check and the universal header.
        channelModify.setVisibility(View.VISIBLE);
        deleteDev.setVisibility(View.GONE);
        rlDeviceShare.setVisibility(View.GONE);
        rlDeviceDetails.setVisibility(View.GONE);
        tvUniversalConfig.setVisibility(View.GONE);
        isShowDeviceTransfer(false);
        setNetCheckState(false);
    }

    //根据通道编号获取Channel对象
    private Channel getChannelByNumber(List<Channel> channels, int number) {
        // Returns the first non-null channel with the given number, or null when the list is null
        // or nothing matches.
        if (channels == null) {
            BCLLog.e("channels == null");
            return null;
        }
        Channel channel = null;
        for (int i = 0; i < channels.size(); i++) {
            Channel tempChannel = channels.get(i);
            if (tempChannel == null) {
                continue;
            }
            if (tempChannel.getiNum() == number) {
                channel = tempChannel;
                break;
            }
        }
        return channel;
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.btn_tb_left) { //返回
            // Keep-live is stopped before finishing, as in onKeyDown and onDestroy.
            P2PV3DCMWakeManager.getInstance().stopKeepLive();
            finish();
        } else if (id == R.id.rl_device_details) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickDeviceDetail");
            startActivity(P2PV3DCMConfigDeviceInfo.createIntent(this, strProductId, channelNum, true));
            // Makes the next onResume read the host again to pick up name changes.
            isToDeviceDetail = true;
        } else if (id == R.id.rl_system_configuration) { //系统设置
            // Channel pages open the channel system page with the channel number; device pages
            // open the device system page without it.
            if (isChannelConfig()) {
                StatisticManager.getInstance().onEvent(this, "DCM_onClickSettingSystemConfig");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("StrProductId", strProductId);
                bundle.putSerializable("Host", host);
                bundle.putInt("ChannelNum", channelNum);
                intent.putExtras(bundle);
                intent.setClass(this, P2PV3DCMRemoteSettingSystemChannelConfigurationController.class);
                startActivity(intent);
            } else {
                StatisticManager.getInstance().onEvent(this, "DCM_onClickSettingSystemConfig");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("StrProductId", strProductId);
                bundle.putSerializable("Host", host);
                intent.putExtras(bundle);
                intent.setClass(this, P2PV3DCMRemoteSettingSystemConfigurationController.class);
                startActivity(intent);
            }
        } else if (id == R.id.rl_modify_channel_name) { //修改通道名字
            StatisticManager.getInstance().onEvent(this, "DCM_onClickModifyChannelName");
            // Device pages of binocular hosts rename through the router page. All others open the
            // rename page for a result, passing the current label text as the old name.
            if (!isChannelConfig() && TDDataSDK.getInstance().isBinocularDevice(host)) {
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceChannelNameActivity")
                        .withSerializable("strProductId", strProductId)
                        .withSerializable("ConfigEasyDevice", configEasyDevice)
                        .navigation();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (channelNameTxt != null) {
                    bundle.putString("OldChannelName", channelNameTxt.getText().toString());
                }
                bundle.putInt("ChannelNum", channelNum);
                bundle.putSerializable("ConfigEasyDevice", configEasyDevice);
                intent.putExtras(bundle);
                intent.setClass(this, P2PV3DCMModifyChannelName.class);
                startActivityForResult(intent, INTENT_TO_MODIFY_CHANNEL_NAME);
            }
        } else if (id == R.id.rl_device_power_manager) { //电量管理
            // The host id is read directly, so this row needs a loaded host.
            mob("P2PV3DCM_onClickPowerManager", "IpcConfig");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("channelNum", channelNum);
            bundle.putString("hostId", host.getStrId());
            intent.putExtras(bundle);
            intent.setClass(this, P2PV3DCMPowerAndModeManagerViewActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.rl_sim_manage) {
            mob("P2PV3DCM_onClickSimManage", "IpcConfig");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceSIMManageActivity")
                    .withSerializable("strProductId", strProductId)
                    .withSerializable("channelNo", channelNum)
                    .navigation();
        } else if (id == R.id.rl_delete_dev || id == R.id.tv_delete_dev) { //弹出删除弹窗
            if (host == null) {
                return;
            }
            // Bind status 1 picks the bound-device pair of texts, and any other value picks the
            // default-tips pair; only OK goes on to onClickDeleteDevice.
            boolean isBindDevice = host.getBindStatus() == 1;
            // 构建弹框
            new AssAlertDialog(P2PV3DCMIPCConfig.this,
                    new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            onClickDeleteDevice();
                        }

                        @Override
                        public void onCancel() {
                        }
                    },
                    BCLStringUtils.getString(isBindDevice ? R.string.p2pv3_dcm_device_delete_dialog_message : R.string.p2pv3_dcm_default_operation_tips),
                    BCLStringUtils.getString(isBindDevice ? R.string.p2pv3_dcm_delete_device_notice : R.string.p2pv3_dcm_device_delete_dialog_message))
                    .show();
            // The statistic is sent when the dialog opens, whether or not the user confirms.
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeleteDevice");
        } else if (id == R.id.rl_volume_ctr_setting) { //音量控制
            StatisticManager.getInstance().onEvent(this, "DCM_onClickVolumeCtrEnable");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putInt("ChannelNum", channelNum);
            // Input and output volume support come from the ability manager's stored flags, not
            // from a new request.
            bundle.putBoolean("volumeInputEnable", TDCommonAbilityManager.getInstance().isVolumeInputEnable());
            bundle.putBoolean("volumeOutputEnable", TDCommonAbilityManager.getInstance().isVolumeOutputEnable());
            intent.putExtras(bundle);
            intent.setClass(this, P2PV3DCMVolumeCtrActivity.class);
            startActivity(intent);
        } else if (id == R.id.rl_dev_alert) { //报警联动设置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlertMenuConfig");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putInt("ChannelNum", channelNum);
            bundle.putSerializable("Host", host);
            intent.putExtras(bundle);
            intent.setClass(this, MfrmSmartAlertSetController.class);
            startActivity(intent);
        } else if (id == R.id.rl_record_configuration) { //远程设置-录像配置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickRecordConfig");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putInt("ChannelNum", channelNum);
            bundle.putSerializable("Host", host);
            bundle.putString("from", mFrom);
            intent.putExtras(bundle);
            intent.setClass(this, P2PV3DCMRemoteSettingRecordConfigurationController.class);
            startActivity(intent);
        } else if (id == R.id.rl_fill_ligth_config) { //补光配置
            // Opens a fill-light page only after the device's mode query answers.
            getIsSupportFillLightMode();
        } else if (id == R.id.rl_alarm_and_message) { //报警和消息
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmAndMessage");
            // Without a host the page shows the not-supported toast and stops.
            if (host == null) {
	            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_not_support)); //暂不支持
	            return;
            }
            boolean isBinocularDevice = TDDataSDK.getInstance().isBinocularDevice(host);
            if (!isChannelConfig()) {
                if (isBinocularDevice) {
	                /* 双目设备可能 主通道报警或者伴随机报警权限拥有一个即可 */
					if (!isHaveAlarmPermission(host, 1) && !isHaveAlarmPermission(host, 2)) {
						ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_no_alarm_permision)); //您没有报警推送权限
						return;
					}
					ARouter.getInstance().build("/p2pv3deviceconfigmodule/nvralarmandmessage/P2PV3DCMNVRAlarmAndMessageSettingActivity")
							.withSerializable("isBinocularDevice", isBinocularDevice)
							.withSerializable("host", host)
							.navigation();
                } else {
	                if (!isHaveAlarmPermission(host, channelNum)) {
		                ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_no_alarm_permision)); //您没有报警推送权限
		                return;
	                }
					// The manager reports whether the device supports a single alarm type. If so,
					// that alarm's setting page opens directly; otherwise the full IPC alarm page
					// opens. The host field is checked again when the callback runs.
					P2PV3DCMAlarmEnablesManager manager = new P2PV3DCMAlarmEnablesManager(context, this);
					manager.isOnlySupportOneAlarm(host, channelNum, new IsOnlySupportOneAlarm() {
						@Override
						public void getIsOnlySupportOneAlarm(boolean isOnlySupportOne, boolean isSupportIntelAlarm, AlarmEnable alarmEnable) {
							if (P2PV3DCMIPCConfig.this.host != null) {
								if (isOnlySupportOne) {
									manager.jumpToAlarmSettingPage(P2PV3DCMIPCConfig.this, P2PV3DCMIPCConfig.this.host, channelNum, alarmEnable, isSupportIntelAlarm);
								} else {
									ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcalarmandmessage/P2PV3DCMIPCAlarmAndMessageSettingActivity")
											.withSerializable("host", P2PV3DCMIPCConfig.this.host)
											.navigation();
								}
							}
						}
					});
                }
            } else {
                // Channel pages check the same permission but show the message-push text, and they
                // need the channel itself for the page title.
                if (!isHaveAlarmPermission(host, channelNum)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_no_message_push_auth)); // {没访问权限}
                    return;
                }
                Channel channel = getChannelByNumber(host.getChannels(), channelNum);
                if (channel == null) {
                    BCLLog.e("channel == null");
                    return;
                }
                ARouter.getInstance().build("/p2pv3deviceconfigmodule/channelalarmandmessage/P2PV3DCMChannelAlarmAndMessageSettingActivity")
						.withSerializable("host", host)
						.withSerializable("channelNum", channelNum)
						.withSerializable("titleName", channel.getStrCaption())
						.navigation();
            }
        } else if (id == R.id.rl_device_transfer) { // 跳转账号转移
            StatisticManager.getInstance().onEvent(this, "DCM_onClickTransfer");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMDeviceTransferAccountActivity")
                    .withSerializable("host", host)
                    .navigation();
        } else if (id == R.id.rl_device_network_state) { //网络检测
            StatisticManager.getInstance().onEvent(this, "DCM_onClickNetState");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/networkdetection/P2PV3DCMNetWorkDetectionActivity")
					.withInt("ChannelNum", channelNum)
					.withSerializable("host", host)
					.navigation();
        } else if (view.getId() == R.id.rl_advanced_configuration) { //高级配置
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAdvancedConfiguration");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMAdvancedConfigActivity")
					.withSerializable("host", host).withInt("ChannelNum", channelNum)
					.withString("StrProductId", strProductId).withSerializable("easyDevice", configEasyDevice)
					.withString("from", mFrom)
					.navigation();
        } else if (view.getId() == R.id.rl_device_share) { //分享
            StatisticManager.getInstance().onEvent(this, "DCM_onClickDeviceShare");
            jumpShare(strProductId);
        } else if (view.getId() == R.id.rl_manual_check_update) { //检测更新
            StatisticManager.getInstance().onEvent(this, "DCM_onClickCheckUpdate");
            // The version cached by the SDK is used when present; otherwise it is fetched, and an
            // error only logs, so no page opens.
            if (configEasyDevice != null) {
                // 先判断SDK本地内存中是否存在,有直接给值,没有去取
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
                        public void onError(int i) {
                            BCLLog.e(" errorCode = " + i);
                        }
                    });
                } else {
                    goToCheckDeviceVersionActivity(version);
                }
            }
        } else if (view.getId() == R.id.rl_cloud_storage) { //云存储
            StatisticManager.getInstance().onEvent(this, "VSM_deviceConfig_pay_now");
            StatisticManager.getInstance().onEvent(this, "DCM_onClickCloudStorage");
            // The funnel tag built here is both logged as a click and passed to the plan page.
            String fowtrack = VSMFunnelTracker.fromWithPage("devconf", "cloud", null);
            VSMFunnelTracker.trackEvent(this, "VSM2_click", fowtrack,
                    "@", "@", "@");
            List<Channel> list = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            String deviceId = "";
            // A channel number beyond the list size stops here: with 4 channels, channel 5 gives 4
            // >= 4. If no channel number matches, deviceId stays empty.
            if (list == null || channelNum - 1 >= list.size()) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (channelNum == list.get(i).getiNum()) {
                    deviceId = list.get(i).getStrId();
                    break;
                }
            }
            // Channel pages and non-binocular hosts pass the channel id. A binocular host with
            // single payment passes null and channel -1 instead.
            if (isChannelConfig() || !TDDataSDK.getInstance().isBinocularDevice(host)) {
                CloudStorageNavigator.goToPlanManage(this, host.getStrId(), "[deviceConfig]",0, deviceId, channelNum,fowtrack);
            } else {
                if (PayCloudUtils.isBinocularSinglePayDevice(host)){
                    CloudStorageNavigator.goToPlanManage(this, host.getStrId(), "[deviceConfig]",0, null, -1,fowtrack);
                } else {
                    CloudStorageNavigator.goToPlanManage(this, host.getStrId(), "[deviceConfig]",0, deviceId, channelNum,fowtrack);
                }
            }

        } else if (view.getId() == R.id.rl_active_strategy) { //主动防御
            StatisticManager.getInstance().onEvent(this, "DCM_onClickActiveStrategy");
            ARouter.getInstance().build("/p2pv3deviceconfigmodule/P2PV3DCMActiveStrategyActivity")
                    .withSerializable("host", host).withInt("ChannelNum", channelNum)
                    .withString("StrProductId", strProductId)
                    .navigation();
        } else if (view.getId() == R.id.tv_devicelogs_record) {
            // Records logs for the duration typed into the field.
            deviceRecordLogs();
        } else if (id == R.id.tv_awaken_dev) {
            awakenDevice();
        } else if (view.getId() == R.id.iv_edit_device_name) {
            if (host == null) {
                return;
            }
            Intent intent = new Intent(this, P2PV3DCMModifyDeviceName.class);
            intent.putExtra("hostStrId", host.getStrId());
            // The result comes back to onActivityResult under INTENT_TO_MODIFY_NAME.
            startActivityForResult(intent, INTENT_TO_MODIFY_NAME);
        }else if (view.getId() == R.id.rl_ai_event) { //AI事件
            StatisticManager.getInstance().onEvent(this, "VSM_ai_deviceConfig_pay_now");
            String fowtrack = VSMFunnelTracker.fromWithPage("devconf", "ai", null);
            VSMFunnelTracker.trackEvent(this, "VSM2_click", fowtrack,
                    "@", "@", "@");
            List<Channel> list = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            String deviceId = "";
            Channel channel = null;
            if (list == null || channelNum - 1 >= list.size()) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (channelNum == list.get(i).getiNum()) {
                    deviceId = list.get(i).getStrId();
                    channel = list.get(i);
                    break;
                }
            }
            // Same routing as the cloud storage row, but with plan type 1 instead of 0 and the AI
            // single-payment check.
            if (isChannelConfig() || !TDDataSDK.getInstance().isBinocularDevice(host)) {
                CloudStorageNavigator.goToPlanManage(this, host.getStrId(), "[deviceConfig]", 1, deviceId, channelNum,fowtrack);
            } else {
                if (PayCloudUtils.isBinocularSinglePayDeviceAI(host)){
                    CloudStorageNavigator.goToPlanManage(this, host.getStrId(), "[deviceConfig]",1, null, -1,fowtrack);
                } else {
                    CloudStorageNavigator.goToPlanManage(this, host.getStrId(), "[deviceConfig]",1, deviceId, channelNum,fowtrack);
                }
            }
        }
    }

	/**
	 * Description: 判断设备是否有报警推送权限
	 *
	 * @return boolean
	 */
    private boolean checkAlarmAuth() {
		AuMCheckAuthParam anMCheckAuthParam = new AuMCheckAuthParam();
		anMCheckAuthParam.setAuMAuthType(7);
		anMCheckAuthParam.setiChannelNo(channelNum);
		anMCheckAuthParam.setStrHostId(host.getStrId());
		AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance()
				.build("/authmodule/service/AuMAuthServiceImpl").navigation();
		CheckResult checkResult = null;
		if (provider != null) {
			checkResult = provider.checkAuthWithParam(anMCheckAuthParam, this);
		}
		return checkResult != null && checkResult.isCan();
	}

    /**
     * Asks the device to record logs for the typed duration and upload them to the regional
     * server, with a toast for either result.
     */
    private void deviceRecordLogs() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The duration text is passed on trimmed and unparsed; an empty field stops here without
        // feedback.
        String recordDuration = etDeviceLogsRecord.getText().toString().trim();//记录时长
        if (TextUtils.isEmpty(recordDuration)) {
            BCLLog.e("recordDuration == null");
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        // Both URLs are built from the protocol, the area domain, the port and a fixed path: one
        // for the upload and one for the callback.
        String logUploadUrl = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT + "/wsp2p/rest/advice/uploadFileForDevice";
        String logCallBackUrl = AppMacro.NETWORK_PROTOCOL + getDomain() + AppMacro.NETWORK_PROTOCOL_PORT + "/wsp2p/rest/advice/feedbackForDevice";
        // Without a logged-in user, an empty user id is sent.
        String userID = "";
        if (context!=null){
            User userInfo = LoginUtils.getUserInfo(context);
            if (userInfo != null && userInfo.getStrId() != null) {
                userID = userInfo.getStrId();
            }
        }
        // The dialog is closed in both callbacks.
        showMyProgressDialog();
        easyDevice.getOwnerIdsByDeviceId(userID, recordDuration, logUploadUrl, logCallBackUrl, new TDSDKListener.TDGetOwnerIdsByDeviceIdCallBack() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_success));
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_videoplay_videoparamset_fail));
            }
        });
    }

    private String getDomain() {
        return AreaUtil.getDomain(this);
    }

    private boolean isSupportDeviceUploadLog = false;
    private boolean hasReportedExpose = false;

    /**
     * 进入页面时上报曝光埋点
     * 设备支持且 app 开关打开，对应子域名上报
     */
    private void reportDevConfExposeIfNeeded() {
        // Skips when exposure was already reported since the last pause or when no host can be
        // found.
        if (hasReportedExpose) return;
        if (host == null) {
            host = TDDataSDK.getInstance().getHostById(strProductId);
        }
        if (host == null) return;

        // Each product counts only when the app sells it and the device supports it; with neither,
        // nothing is reported and the flag stays clear.
        boolean hasCloudExpose = PayCloudUtils.isAppSupportCloudBuy()
                && PayCloudUtils.isDeviceSupportCloud(host);
        boolean hasAIExpose = PayCloudUtils.isAppSupportAIEvent()
                && PayCloudUtils.isDeviceSupportAI(host);

        if (!hasCloudExpose && !hasAIExpose) return;

        hasReportedExpose = true;
        // The tracker's record is reset before the once-only exposures are sent, so a new resume
        // can report them again.
        VSMFunnelTracker.resetExposeRecord();

        if (hasCloudExpose) {
            String fowtrackCloud = VSMFunnelTracker.fromWithPage("devconf", "cloud", null);
            VSMFunnelTracker.trackExposeOnce(this, fowtrackCloud);
        }
        if (hasAIExpose) {
            String fowtrackAI = VSMFunnelTracker.fromWithPage("devconf", "ai", null);
            VSMFunnelTracker.trackExposeOnce(this, fowtrackAI);
        }
    }

    private void getIsSupportFillLightMode() {
        // Without an easy device nothing opens and nothing is shown.
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        showMyProgressDialog();
        easyDevice.getIsSupportFillLightMode(channelNum, new TDSDKListener.TDFillLightModeCallback() {
            @Override
            public void onSuccess(boolean isSupportInfraredMode, boolean isSupportAlertMode, boolean isSupportFullColorMode, boolean isSupportExpertMode) {
                hiddenProgressDialog();
                // Any supported mode leads to the newer page with all four flags; no modes, or a
                // failed query, opens the older page.
                if (isSupportInfraredMode || isSupportAlertMode || isSupportFullColorMode || isSupportExpertMode) {
                    gotoNewFillLightMode(isSupportInfraredMode, isSupportAlertMode, isSupportFullColorMode, isSupportExpertMode);
                } else {
                    gotoOldFillLightMode();
                }
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                gotoOldFillLightMode();
            }
        });
    }

    private void gotoOldFillLightMode() {
        StatisticManager.getInstance().onEvent(this, "DCM_onCLickFillLight");
        Intent intent = new Intent(this, P2PV3DCMFillLightConfigActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", strProductId);
        bundle.putInt("ChannelNum", channelNum);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void gotoNewFillLightMode(boolean isSupportInfraredMode, boolean isSupportAlertMode, boolean isSupportFullColorMode, boolean isSupportExpertMode) {
        StatisticManager.getInstance().onEvent(this, "DCM_onCLickFillLight");
        Class gotoClass = P2PV3DCMFillLightExpertConfigActivity.class;
        if (host != null) {
			// Gunball hosts with more than one channel get the gunball light-control page; all
			// others get the expert page.
			if (host.isGunballProduct() && host.getChannels().size() > 1) { //多通道枪球设备跳转到对应光控模式界面
				gotoClass = P2PV3DCMGunballFillLightExpertConfigActivity.class;
			}
        }
        Intent intent = new Intent(this, gotoClass);
        Bundle bundle = new Bundle();
        bundle.putString("StrProductId", strProductId);
        bundle.putInt("ChannelNum", channelNum);
        bundle.putBoolean("isSupportInfraredMode", isSupportInfraredMode);
        bundle.putBoolean("isSupportAlertMode", isSupportAlertMode);
        bundle.putBoolean("isSupportFullColorMode", isSupportFullColorMode);
        bundle.putBoolean("isSupportExpertMode", isSupportExpertMode);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Description: 判断设备是否有报警推送权限
     *
     * @param host
     * @return boolean
     */
    private boolean isHaveAlarmPermission(Host host, int channelNum) {
        // Asks the auth module, found through ARouter, for auth type 7 on this host and channel. A
        // missing host, provider or result counts as no permission.
        if (host == null) {
            return false;
        }
        AuMCheckAuthParam anMCheckAuthParam = new AuMCheckAuthParam();
        anMCheckAuthParam.setAuMAuthType(7);
        anMCheckAuthParam.setiChannelNo(channelNum);
        anMCheckAuthParam.setStrHostId(host.getStrId());
        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance()
                .build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult checkResult = null;
        if (provider != null) {
            checkResult = provider.checkAuthWithParam(anMCheckAuthParam, this);
        }
        return (checkResult != null && checkResult.isCan());
    }

    /**
     * Description: 去到检查设备版本的Activity
     *
     * @param version
     * @return void
     */
    private void goToCheckDeviceVersionActivity(String version) {
        // The device handle, ids, channel and the known version go to the update page.
        Intent intent = new Intent(this, P2PV3DCMDeviceCheckUpdateActivity.class);
        intent.putExtra("easyDevice", configEasyDevice);
        intent.putExtra("strProductId", strProductId);
        intent.putExtra("channelNum", channelNum);
        intent.putExtra("deviceVersion", version);
        startActivity(intent);
    }

    /**
     * Description: 是否从通道过来
     *
     * @return boolean
     */
    private boolean isChannelConfig() {
        // True only when mFrom equals "realplay"; null or any other value gives a device page.
        return !P2PV3DCMTextUtil.isEmpty(mFrom) && "realplay".equals(mFrom);
    }

    private void setVideoEncryption() {
        ARouter.getInstance().build("/p2pv3deviceconfigmodule/ipcconfig/P2PV3DCMVideoEncryptionSettingActivity")
                .withSerializable("host", host)
                .withInt("channelNum", channelNum)
                .navigation();
    }

    /**
     * description : 处理删除设备逻辑
     *
     * @return void
     */
    private void onClickDeleteDevice() {
        // Collects the ids to notify, then deletes. Without an area config, deletion goes ahead
        // with an empty list.
        final List<String> sharedUserIds = new ArrayList<>();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            deleteDevice(sharedUserIds);
            return;
        }
        // The product id is AES-encrypted and URL-encoded before the owner lookup.
        String strId = TDDataSDK.getInstance().getAesEncrypt(strProductId);

        try {
            // Every Java platform supports UTF-8, so the catch isn't expected to run; if it did,
            // the encrypted id would be sent unencoded.
            strId = URLEncoder.encode(strId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        showMyProgressDialog();

        // Shared ids are forwarded only when the current user is the owner. A failed lookup still
        // deletes the device, with an empty list.
        TDDataSDK.getInstance().getOwnerIdsByDeviceId(strId, areaConfig.getRealCode(), new TDDataSDKLisenter.GetOwnerIdsByDeviceIdListener() {

            @Override
            public void onSuccess(String ownerId, List<String> sharedIds) { //获取成功
                hiddenProgressDialog();
                String userID = LoginUtils.getUserId(context);
                if (userID != null) {
                    if (userID.equals(ownerId)) {
                        sharedUserIds.addAll(sharedIds);
                    }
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
     * description ：处理删除设备业务
     *
     * @param sharedUserIds onClickDeleteDevice接口获取到的参数
     * @return void
     */
    private void deleteDevice(final List<String> sharedUserIds) {
        // Deletes the host on the server and, once that succeeds, releases the device, clears
        // local data and returns to the home screen, then pushes a notice to sharers and the
        // current user.
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The channel list is read before the delete request, and the success callback works from
        // this list.
        final List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        showMyProgressDialog();
        String userName = LoginUtils.getUserAccount(getBaseContext());
        TDDataSDK.getInstance().deleteHost(userName, strProductId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                hiddenProgressDialog();
                // The device handle is released as soon as the server confirms.
                TDEasySDK.getInstance().destroyEasyDevice(TDEasySDK.getInstance().getEasyDevice(strProductId));
                // Preset pictures, preset records, watermark and caption settings are cleared only
                // when there are channels and a logged-in user.
                if (channels != null && channels.size() > 0) {
                    final User u = LoginUtils.getUserInfo(getBaseContext());
                    if (u != null) {
                        //删除设备，就是删除此设备目录下所有预置位图片
                        String filePath = AppMacro.PRESET_PICTURE_PATH + strProductId + "/";
                        FileUtils.deleteDirectory(filePath);
                        RealPlayProvider provider = (RealPlayProvider) ARouter.getInstance().
                                build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (provider != null) {
                            for (Channel c : channels) {
                                if (c != null) {
                                    provider.deviceDeletePresentInfoData(u.getStrId(), strProductId, c.getStrId());
                                }
                            }
                        }
                        //删除通道水印开关状态
                        CommonUtil.removeWaterMarkOrChannelCaptionStatusForDevice(getBaseContext(), u.getStrId(), strProductId);
                        //删除通道图标是否显示
                        CommonUtil.removeChannelCaptionIsShowForDevice(getBaseContext(), u.getStrId(), strProductId);
                    }
                }

                if (P2PV3DCMIPCConfig.this.host != null) {
                    EventBus.getDefault().post(new CLDeleteDeviceSuccss(P2PV3DCMIPCConfig.this.host.getStrId(), P2PV3DCMIPCConfig.this.host.getStrCaption()));
                }
                deleteChannelImage();
                deleteChannelFishEye();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_delete_successed));
                Intent intent = new Intent();
                // Other screens learn of the deletion from this system broadcast, which carries
                // the host id and "devDeleate".
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "devDeleate");
                intent.putExtra("hostStrId", host.getStrId());
                sendBroadcast(intent);

                // Home is opened with CLEAR_TOP and this page finishes. finish only schedules the
                // close, so the push notice below still runs.
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(P2PV3DCMIPCConfig.this.context);
                P2PV3DCMWakeManager.getInstance().stopKeepLive();
                finish();

                // Recipients are the owner-forwarded shared users plus the current user.
                List<String> list_userID = new ArrayList<>(sharedUserIds);
                list_userID.add(LoginUtils.getUserId(context));

                JSONObject json = new JSONObject();
                try {
                    json.put("deviceId", strProductId);
                    json.put("phoneId", SystemUtil.getIMEINormale(context));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Push results are only logged; the deletion has already completed by then.
                TDDataSDK.getInstance().sendJPushMessage(list_userID, AppMacro.getIdentifySoftType(), "optionProtocol", 10008, "", json.toString(), 2, new TDDataSDKLisenter.listener() {

                    @Override
                    public void onSuccess(String result) {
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
                // 删除设备失败
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_delete_failed));
            }
        });

    }

    /**
     * description: 删除本地鱼眼相关内容
     *
     * @return void
     */
    private void deleteChannelFishEye() {
        // Clears saved fisheye data for the host.
        if (host != null) {
            FishEyeUtils.deleteExistPlacel(host);
        }
    }

    private void deleteChannelImage() {
        // Removes the channel image files kept for this product id.
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        FileUtils.deleteHostFile(AppMacro.CHANNEL_IMAGE_PATH, strProductId);
    }

    //发送通道改变的广播
    private void sendChannelNameChangeBrocast(String strProductId) {
        // The same intent with Type 3 and the host id goes both to local receivers and as a system
        // broadcast.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent("com.belrotor.manager");
        intent.putExtra("Type", 3);
        intent.putExtra("HostId", strProductId);
        localBroadcastManager.sendBroadcast(intent);
        sendBroadcast(intent);
    }

    public void isShowCloudAndLocalStorage() {
        // The storage header shows while either the record or the cloud row is visible.
        if (rlRecordConfiguration.getVisibility() == View.VISIBLE
                || rlCloudStorage.getVisibility() == View.VISIBLE) {
            tvCloudStorage.setVisibility(View.VISIBLE);
        } else {
            tvCloudStorage.setVisibility(View.GONE);
        }
    }

    public void isShowUniversalConfig() {
        // The universal header shows while the share, update or system row is visible.
        if (rlDeviceShare.getVisibility() == View.VISIBLE
                || rlDeviceCheckUpdate.getVisibility() == View.VISIBLE
                || systemConfigurationRl.getVisibility() == View.VISIBLE) {
            tvUniversalConfig.setVisibility(View.VISIBLE);
        } else {
            tvUniversalConfig.setVisibility(View.GONE);
        }
    }

    public void isShowRecordConfigurationRl(boolean isShow) {
        // Device pages of binocular hosts that aren't gunball products always hide record
        // configuration.
        if (TDDataSDK.getInstance().isBinocularDevice(host) && !host.isGunballProduct() && !isChannelConfig()) {
            isShow = false;
        }
        rlRecordConfiguration.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void isShowAlarmSettingRl(boolean isShow) {
        // Shows or hides the alarm and message row.
        rlAlarmAndMessage.setVisibility((isShow ? View.VISIBLE : View.GONE));
    }

    public void isShowDeviceShare(boolean isShow) {
        // Shows or hides the device share row.
        rlDeviceShare.setVisibility((isShow ? View.VISIBLE : View.GONE));
    }

    public void isShowDeviceTransfer(boolean isShow) {
        // Shows or hides the device transfer row.
        rlDeviceTransfer.setVisibility((isShow ? View.VISIBLE : View.GONE));
    }

    /**
     * 分享
     */
    private void jumpShare(String strProductId) {
        //分享跳转
        Host host = TDDataSDK.getInstance().getHostById(strProductId);
        // Sharing opens only for a found host whose device has admin auth; otherwise the click
        // does nothing.
        if (host == null) {
            return;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance()
                .getEasyDevice(host.getStrId());
        if (easyDevice != null && easyDevice.isAdminAuth()) {
            ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                    .withSerializable("host", host).navigation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Channel rename: the result must carry a non-empty "ChannelName".
        if (requestCode == INTENT_TO_MODIFY_CHANNEL_NAME && resultCode == RESULT_OK) { // 修改通道名字返回
            if (intent == null) {
                return;
            }
            Bundle bd = intent.getExtras();
            if (bd == null) {
                return;
            }
            if (bd.getString("ChannelName") == null || "".equals(bd.getString("ChannelName"))) {
                return;
            }
            String strChannelName = intent.getStringExtra("ChannelName");
            List<Channel> list = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            // Same bound rule as the cloud row: with 4 channels, channel 5 stops here.
            if (list == null || channelNum - 1 >= list.size()) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                if (channelNum == list.get(i).getiNum()) {
                    TDDataSDK.getInstance().modifyChannelName(list.get(i).getStrId(), strChannelName);
                    channelNameTxt.setText(strChannelName);
                    break;
                }
            }
            // The change broadcast goes out even when no channel matched the number.
            sendChannelNameChangeBrocast(strProductId);
        }

        if (requestCode == INTENT_TO_MODIFY_NAME && resultCode == RESULT_OK) { // 修改设备名字返回
            if(intent == null){
                return;
            }
            // Device rename just updates the label; the new name comes back in the "name" extra.
            String deviceNewName = intent.getStringExtra("name");
            tvDeviceName.setText(deviceNewName);
        }
    }

    private void awakenDevice(){
        // Starts waking or keep-live depending on the work state. Only work state 1 shows progress
        // and acts on the result.
        StatisticManager.getInstance().onEvent(this, "DCM_onClickWakeUp");
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (deviceWorkState == 1) {
            showMyProgressDialog();
            setProgressDialogContent(BCLStringUtils.getString(R.string.p2pv3_dcm_device_awaken_load));
        }
        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        // The callback is set before waking or keep-live starts, so their results reach this page.
        P2PV3DCMWakeManager.getInstance().setWakeCallback(new P2PV3DCMWakeManager.WakeCallback() {
            @Override
            public void onSuccess() {
                // On success the full layout returns, capabilities reload, the cloud and AI rows
                // are set again and keep-live starts.
                if (deviceWorkState == 1) {
                    hiddenProgressDialog();
                    setLowpowerDeviceState(0);
                    initDeviceData();
                    rlCloudStorage.setVisibility(PayCloudUtils.isDeviceSupportCloud(host) ? View.VISIBLE : View.GONE);
                    //AI事件商品入口
                    if (PayCloudUtils.isDeviceSupportAI(host)){
                        rlAIEvent.setVisibility(View.VISIBLE);
                        setAIEventPromotionIcon();
                    }else {
                        rlAIEvent.setVisibility(View.GONE);
                    }
                    P2PV3DCMWakeManager.getInstance().startKeepLive(tdEasyDevice);
                }
            }

            @Override
            public void onError() {
                if (deviceWorkState == 1) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_awaken_failed));
                }
            }
        });
        // Work state 1 wakes the device and 0 only keeps it alive; any other value does neither.
        if (deviceWorkState == 1) {
            P2PV3DCMWakeManager.getInstance().wakeDevice(tdEasyDevice);
        } else if (deviceWorkState == 0) {
            P2PV3DCMWakeManager.getInstance().startKeepLive(tdEasyDevice);
        }
    }

    private void setAIEventPromotionIcon(){
        // Same badge rule as the cloud row in initView.
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("cloud_service_discount_icon") == 1) {
            ivAITh.setVisibility(View.VISIBLE);
            int resId = AreaUtil.getCurAppLuaType() == 1 ? R.mipmap.cw_xsth : R.mipmap.cw_xsth_en;
            ivAITh.setImageResource(resId);
        } else {
            ivAITh.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stops keep-live and still passes the event on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            P2PV3DCMWakeManager.getInstance().stopKeepLive();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters whichever receivers are still registered and resets the answer counter.
        super.onDestroy();
        // 注销广播
        if (deviceStatusBroadcast != null) {
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        if (configEnableBroadcast != null) {
            unregisterReceiver(configEnableBroadcast);
            configEnableBroadcast = null;
        }
        enableCount = 0;
        // configEasyDevice is released only if loadData never finished and no status event set the
        // flag.
        if (!notDestory) {
            TDEasySDK.getInstance().destroyEasyDevice(configEasyDevice);
        }
        // Stops a pending icon load so it can't update a destroyed view.
        if (deviceIconDisposable != null && !deviceIconDisposable.isDisposed()) {
            deviceIconDisposable.dispose();
        }
        P2PV3DCMWakeManager.getInstance().stopKeepLive();
    }

    @Override
    protected void onDetach() {

    }


    private void loadDeviceIcon() {
        // Loads the model icon for the current host.
        if (host == null) {
            return;
        }
        getDeviceIcon(host, false);
    }

    /**
     * 获取设备模型图片
     */
    private void getDeviceIcon(Host host, boolean showHint) {
        // Shows the device model icon: a cached file when the add-device module already holds one
        // for the host's QR code, or else one fetched and saved from the network.
        if (host == null) {
            return;
        }
        final String finalQrcode = getDeviceIconQrcode(host, showHint);
        if (TextUtils.isEmpty(finalQrcode)) {
            return;
        }
        final AddDeviceProvider adProvider = (AddDeviceProvider) ARouter.getInstance().build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // A cached icon is emitted at once on the io thread.
                if (adProvider != null && adProvider.containsSNDeviceIcon(finalQrcode)) {
                    //本地缓存中有最新的文件哦
                    emitter.onNext(adProvider.getDeviceIconPath(8));
                    emitter.onComplete();
                } else {
                    //本地不包含，那就从网络上获取吧
                    boolean openTestDeviceParam = CommonUtil.isOpenTestDeviceParam(P2PV3DCMIPCConfig.this);
                    // The fetch flag is 1 when test device parameters are switched on in
                    // CommonUtil, and 0 otherwise.
                    TDDataSDK.getInstance().getDeviceModelIconInfo(finalQrcode, openTestDeviceParam ? 1 : 0, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String result) {
                            String url = "";
                            if (adProvider != null) {
                                //完成本地的保存工作哦
                                adProvider.analysisAndSaveDeviceIcon(finalQrcode, result);
                                //拿到设备模型图标url
                                url = adProvider.getDeviceIconPath(8);
                            }
                            // Without the add-device provider an empty path is emitted, so the
                            // placeholder is shown.
                            emitter.onNext(url);
                            emitter.onComplete();
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            // A failed fetch completes without a value, so the view keeps its
                            // current image.
                            emitter.onComplete();
                        }
                    });
                }
            }
        });

        // After 10,000 ms without a result a TimeoutException reaches the error consumer, which
        // only logs it.
        observable = observable.timeout(10 * 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io());
        // Any earlier load is cancelled so that only the newest result is shown.
        if (deviceIconDisposable != null && !deviceIconDisposable.isDisposed()) {
            deviceIconDisposable.dispose();
        }
        // Results are delivered on the main thread, where the image view can be updated.
        deviceIconDisposable = observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String iconPath) throws Exception {
                showDeviceIcon(iconPath);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                BCLLog.e("getDeviceIcon error: " + throwable);
            }
        });
    }

    /**
     * 获取设备模型识别码（设备二维码）
     *
     * @param host 设备模型
     * @return 设备模型识别码
     */
    private String getDeviceIconQrcode(Host host, boolean showHint) {
        // Returns the host's QR code, or an empty string when there is no host or no code, which
        // makes getDeviceIcon skip the load.
        if (host == null) {
            return "";
        }
        StringBuilder qrcodeBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(host.getStrQrcode())) {
            qrcodeBuilder.append(host.getStrQrcode());
        }
        String qrcode = qrcodeBuilder.toString();
        if (TextUtils.isEmpty(qrcode)) {
            return "";
        }
        return qrcode;
    }


    private void showDeviceIcon(String iconPath) {
        // The drawable p2pv3_dcm_ipc_device_info is the placeholder Glide uses.
        if (ivNvrAvator == null) {
            return;
        }
        GlideUtils.loadImage(this, iconPath, R.drawable.p2pv3_dcm_ipc_device_info, ivNvrAvator);
    }

    private void mob(String eventId) {
        StatisticManager.getInstance().onEvent(this, eventId);
    }

    private void mob(String eventId, String page) {
        // Sends a statistics event together with the page name.
        StatisticManager.getInstance().onEvent(this, eventId, page);
    }


    private void setH5Debug() {
        // Hidden H5 debug entry: five quick title taps on an inner network open a URL dialog.
        boolean isInnerNet = AppTestInnerNetUtil.getAppInnerNetState(this);
        if (!isInnerNet) {
            return;
        }
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap within 500 ms of the previous one counts. Taps at 0, 300, 600, 900 and
                // 1200 ms reach 5 and open the dialog. A longer gap resets the count to 0 without
                // counting that tap.
                if (clickTitleCount == 0) {
                    firstClickTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - firstClickTime <= ONCLICK_MAX_TIME) {
                    clickTitleCount++;
                    firstClickTime = System.currentTimeMillis();
                } else {
                    clickTitleCount = 0;
                }

                if (clickTitleCount < MAX_CLICK_NUM) {
                    return;
                }

                // The count goes back to 0 before the dialog opens, so five more taps are needed
                // next time.
                clickTitleCount = 0;

                if (inputH5UrlDialog == null) {
                    inputH5UrlDialog = new AssInputDialog(
                            P2PV3DCMIPCConfig.this,
                            BCLStringUtils.getString(R.string.p2pv3_dcm_h5_debug_dialog_title),
                            new AssInputDialog.DialogListener() {
                                @Override
                                public void onOk(String url) {
                                    // The URL is saved for next time, and the plugin page opens
                                    // with the device, channel and type values.
                                    if (host == null) {
                                        return;
                                    }
                                    CommonUtil.setH5DebugUrl(P2PV3DCMIPCConfig.this, url);
                                    ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                                            .withString("url", url)
                                            .withString("strProductId", strProductId)
                                            .withString("deviceSN", host.getStrId())
                                            .withInt("channel", channelNum)
                                            .withInt("channelCount", host.getiChannelCount())
                                            .withInt("deviceType", host.getiDevTypeId())
                                            .withInt("productType", host.getProductType())
                                            .navigation();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }

                // The dialog is filled with the last saved debug URL each time it opens.
                String debugUrl = CommonUtil.getH5DebugUrl(P2PV3DCMIPCConfig.this);
                inputH5UrlDialog.setDefaultInputText(debugUrl);
                inputH5UrlDialog.show();
            }
        });
    }

}
