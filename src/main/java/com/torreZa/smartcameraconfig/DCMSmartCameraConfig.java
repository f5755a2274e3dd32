/*
 * Shows the remote-setting menu for one camera channel and sends each menu row to its own screen.
 * loadData reads the product id and channel number from the intent. It then looks up the Host in
 * TDDataSDK and the live TDEasyDevice in TDEasySDK, and initDeviceData shows or hides rows by
 * connection type and sharing state. onClick passes host, product id and channel number to other
 * screens through intents or ARouter routes. Deleting goes through a confirm dialog to
 * onClickDeleteDevice, which clears local data, notifies listeners and returns to home.
 * onActivityResult applies a returned channel name or linkage audio choice to the shared host and
 * alarmConfig state.
 */
package com.torreZa.smartcameraconfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.ipcconfig.DCMConfigDeviceInfo;
import com.torreZa.ipcconfig.DCMModifyChannelName;
import com.torreZa.remotesetting.MfrmRemoteSettingSystemConfigurationController;
import com.torreZa.remotesetting.RsMfrmRemoteSettingRecordConfigurationController;
import com.torreZa.remotesetting.smartcamera.RsMfrmSmartAudioManageController;
import com.LorsaLix.remotesetting.smartcamera.P2PV3DCMSmartDiskController;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.mobile.basesdk.bean.ConfigCommonPara;
import com.mobile.basesdk.bean.ExtDevAlarmConfig;
import com.mobile.basesdk.bean.LightStatus;
import com.mobile.basesdk.bean.LinkInfo;
import com.mobile.basesdk.bean.RecordingAudioEx;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.bean.AuMCheckAuthParam;
import com.mobile.commonlibrary.common.bean.CheckResult;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLDeleteDeviceSuccss;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.NetUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DCMSmartCameraConfig extends BaseActivity implements View.OnClickListener {

    private RelativeLayout systemConfigurationRl;
    private RelativeLayout deleteDev;
    private RelativeLayout back;
    private RelativeLayout channelModify;
    private TextView channelNameTxt;
    /**
     * Host id taken from the "StrProductId" extra; it is the key for both SDK lookups and a path
     * segment for locally stored pictures.
     */
    private String strProductId;
    /**
     * Stays -1 until loadData runs, which replaces a missing "ChannelNum" extra with 1, so later
     * code always sees a channel number of at least 1 when it came from a default.
     */
    private int channelNum = -1;
    private TextView title;
    private RelativeLayout alertSetting;
    private RelativeLayout rlRecordConfiguration;
    private RelativeLayout rlAlarmAndMessage;
    private LinearLayout deviceOnline;
    private Host host;
    /**
     * Set after the device-details screen is opened, so the next onResume re-reads the host
     * caption exactly once.
     */
    private boolean isToDeviceDetail;
    private RelativeLayout rlDeviceDetails;
    /**
     * Holds the last infrared lamp value read from or written to the device; nothing in this class
     * resets it after that.
     */
    private int infraredLamStatus = 0;//0:关  1：开
    private final int TURN_OFF_STATUS = 0;
    private final int TURN_ON_STATUS = 1;
    private int lightState = 0;
    /**
     * LED value written into every slot of the LightStatus array to turn lights on;
     * SET_LIGHT_STATUS_OFF writes 0.
     */
    private final int SET_LIGHT_STATUS_ON = 100;
    private final int SET_LIGHT_STATUS_OFF = 0;
    /**
     * True when the last known LED state had at least one slot on, or after a successful set to
     * on; setLightStatus uses it to roll the array back on error.
     */
    private boolean flag = false;
    /**
     * Null when TDEasySDK has no device for the product id; every device call below checks it
     * before use.
     */
    private TDEasyDevice configEasyDevice;
    private int iOpen = 1, iClose = 0;
    private TextView linkageDetailAudio;
    private RelativeLayout rlAdvancedConfig;
    private String currentAudioName;
    /**
     * Filled by getExtDevDetail and edited in place by onActivityResult;
     * onClickAlarmLinkageManagement reads the linkage name from it.
     */
    private ExtDevAlarmConfig alarmConfig = null;
    private RelativeLayout rlDeviceShare;//设备分享
    private RelativeLayout rlDeviceTransfer;//设备转移
    private TextView tvShareTransfer;//分享和转移的标题
    private TextView tvDeviceName;//设备昵称
    private TextView tvDeviceId;//设备ID
    private final int LIGHT_ON = 100;
    private final int LIGHT_OFF = 0;
    private final static int INTENT_TO_MODIFY_CHANNEL_NAME = 200;
    /**
     * Created lazily by setLightStatus or replaced wholesale by the result of getLightStatus.
     */
    private LightStatus lightStatus = null;
    /**
     * Kept as a field so the async callback in setInfraredLamStatus can read back the enable value
     * it sent.
     */
    private ConfigCommonPara para = null;
    private String mFrom;
    private Handler handler;

    @Override
    protected void onResume() {
        // The refresh runs only when returning from device details. If the host is missing,
        // isToDeviceDetail stays true, so the next resume tries again.
        super.onResume();
        if (isToDeviceDetail) {
            host = TDDataSDK.getInstance().getHostById(strProductId);
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }
            tvDeviceName.setText(host.getStrCaption());
            isToDeviceDetail = false;
        }
    }

    @Override
    protected void initVariables() {
        // mFrom is "realplay" when the menu is opened for a channel from live view; any other
        // value, including none, means the full device menu.
        Intent intent = getIntent();
        mFrom = intent.getStringExtra("from");
    }

    @Override
    protected void addListener() {
        systemConfigurationRl.setOnClickListener(this);
        deleteDev.setOnClickListener(this);
        back.setOnClickListener(this);
        channelModify.setOnClickListener(this);
        alertSetting.setOnClickListener(this);
        rlRecordConfiguration.setOnClickListener(this);
        rlDeviceDetails.setOnClickListener(this);
        rlAlarmAndMessage.setOnClickListener(this);
        rlAdvancedConfig.setOnClickListener(this);
        rlDeviceShare.setOnClickListener(this);
        rlDeviceTransfer.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.dcm_smart_config_view;
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initView reads mFrom below, so initVariables must have run before it.
        deviceOnline = (LinearLayout) findViewById(R.id.device_online);
        systemConfigurationRl = (RelativeLayout) findViewById(R.id.rl_system_configuration);
        deleteDev = (RelativeLayout) findViewById(R.id.rl_delete_dev);
        title = (TextView) findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.dcm_device_remote_setting_ipc));
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        channelModify = (RelativeLayout) findViewById(R.id.rl_modify_channel_name);
        channelNameTxt = (TextView) findViewById(R.id.txt_channel_name);
        alertSetting = (RelativeLayout) findViewById(R.id.rl_dev_alert);
        rlRecordConfiguration = (RelativeLayout) findViewById(R.id.rl_record_configuration);
        rlAlarmAndMessage = (RelativeLayout) findViewById(R.id.rl_alarm_and_message);
        linkageDetailAudio = (TextView) findViewById(R.id.txt_linkage_detailaudio);
        rlDeviceDetails = (RelativeLayout) findViewById(R.id.rl_device_details);
        tvDeviceName = (TextView) findViewById(R.id.tv_ipc_device_name);
        tvDeviceId = (TextView) findViewById(R.id.tv_ipc_device_id);
        rlAdvancedConfig = (RelativeLayout) findViewById(R.id.rl_advanced_configuration);
        rlDeviceShare = (RelativeLayout) findViewById(R.id.rl_device_share);
        rlDeviceTransfer = (RelativeLayout) findViewById(R.id.rl_device_transfer);
        tvShareTransfer = (TextView) findViewById(R.id.tv_share_transfer);
        // The channel-level entry from live view hides the delete-device and system-configuration
        // rows; other callers keep both.
        if (mFrom != null && "realplay".equals(mFrom)) {
            deleteDev.setVisibility(View.GONE);
            systemConfigurationRl.setVisibility(View.GONE);
        }
    }

    private boolean isChannelConfig() {
        // Only the exact string "realplay" gives true; null or empty mFrom gives false.
        if (!P2PV3DCMTextUtil.isEmpty(mFrom) && "realplay".equals(mFrom)) return true;
        return false;
    }

    /**
     * The flag is inverted relative to the layout: show=true hides the device_online container,
     * show=false makes it visible.
     */
    private void showDeviceNotOnlineView(boolean show) {
        if (show) {
            deviceOnline.setVisibility(View.GONE);
        } else {
            deviceOnline.setVisibility(View.VISIBLE);
        }
    }

    private void initDeviceData() {
        // Needs both the SDK device and the host. P2P hosts get the full row setup, DDNS
        // SmartCamera hosts get the reduced layout, and any other connection type leaves the
        // layout as initView set it.
        if (configEasyDevice != null && host != null && host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            //设置录像配置显示隐藏
            if (host.isRecordEnable()) {
                isShowRecordConfigurationRl(true);
            } else {
                isShowRecordConfigurationRl(false);
            }
            // Shows the caption of the first channel whose number matches channelNum; without a
            // match the channel name label keeps its layout text.
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            for (final Channel channel : channels
            ) {
                if (channel.getiNum() == channelNum) {
                    // The label update is posted to the UI thread, and the loop breaks right
                    // after, so at most one update is queued.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            channelNameTxt.setText(channel.getStrCaption());
                        }
                    });

                    break;
                }
            }
            //显示告警配置
            isShowAlarmSettingRl(true);
            // Shared devices never show the share row. The transfer row needs the app-level
            // transfer switch and also a device that is not shared.
            isShowDeviceShare(!isShareDevice(host));
            isShowDeviceTransfer(isSupportTransfer() && !isShareDevice(host));
            // Must run after both share and transfer rows are set, because it derives the title's
            // visibility from their current visibility.
            isShowShareTransferTitle();
        } else if (configEasyDevice != null && host != null && host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            int deviceType = host.getiDevTypeId();
            int smartDevTypeId = TDEnumeration.DevType.SmartCamera.getValue();
            if (smartDevTypeId == deviceType) {
                showDDNSSmartdView();
            }
        }
    }

    /**
     * Returns false for a null host. Otherwise a device counts as shared if its share flag is set
     * or its owner id equals the fixed marker string.
     */
    private boolean isShareDevice(Host host) {
        if (host == null) return false;
        return host.isShare() || host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED");
    }

    @Override
    protected void loadData() {

        // Without an intent nothing is loaded, and the views keep their layout defaults.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }

        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        if (channelNum == -1) {
            channelNum = 1;
        }
        // An unknown product id stops loading here, before the name, id or online state is filled
        // in.
        host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        tvDeviceName.setText(host.getStrCaption());
        // The id line shows the host id for P2P and the address for DDNS; other connection types
        // leave it unchanged.
        if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            tvDeviceId.setText(host.getStrId());
        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            tvDeviceId.setText(host.getAddress());
        }
        // Only a device whose logon status equals 1 gets the online layout and row setup. A null
        // device or any other status shows the offline layout, and the rows are not adjusted.
        configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (configEasyDevice != null && configEasyDevice.getDeviceLogonStatus() == 1) {
            showDeviceNotOnlineView(false);
            initDeviceData();
        } else {
            showDeviceNotOnlineView(true);
        }
    }

    /**
     * DDNS智能球时隐藏部分配置项
     */
    public void showDDNSSmartdView() {
        // Called from initDeviceData for DDNS SmartCamera hosts; unlike the P2P branch it shows
        // record configuration without checking isRecordEnable.
        systemConfigurationRl.setVisibility(View.GONE);//隐藏【系统配置】
        rlRecordConfiguration.setVisibility(View.VISIBLE);//显示【录像配置】
        rlAlarmAndMessage.setVisibility(View.GONE);//隐藏【告警配置】
    }

    /**
     * 是否显示录像配置页面
     */
    public void isShowRecordConfigurationRl(boolean isShow) {
        if (isShow) {
            rlRecordConfiguration.setVisibility(View.VISIBLE);//显示【录像配置】
        } else {
            rlRecordConfiguration.setVisibility(View.GONE);//隐藏【录像配置】
        }
    }

    /**
     * 是否显示告警配置页面
     */
    public void isShowAlarmSettingRl(boolean isShow) {
        if (isShow) {
            rlAlarmAndMessage.setVisibility(View.VISIBLE);//显示【告警配置】
        } else {
            rlAlarmAndMessage.setVisibility(View.GONE);//隐藏【告警配置】
        }
    }

    /**
     * 是否显示设备分享
     */
    public void isShowDeviceShare(boolean isShow) {
        if (isShow) {
            rlDeviceShare.setVisibility(View.VISIBLE);//显示【设备分享】
        } else {
            rlDeviceShare.setVisibility(View.GONE);//隐藏【设备分享】
        }
    }

    /**
     * 是否显示设备转移功能
     */
    public void isShowDeviceTransfer(boolean isShow) {
        if (isShow) {
            rlDeviceTransfer.setVisibility(View.VISIBLE);//显示【设备转移】
        } else {
            rlDeviceTransfer.setVisibility(View.GONE);//隐藏【设备转移】
        }
    }

    /**
     * 分享和转移都不可见时隐藏标题，否则显示
     */
    private void isShowShareTransferTitle() {
        if (rlDeviceShare.getVisibility() != View.VISIBLE && rlDeviceTransfer.getVisibility() != View.VISIBLE) {
            tvShareTransfer.setVisibility(View.GONE);
        } else {
            tvShareTransfer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_tb_left) {
            finish();
        } else if (v.getId() == R.id.rl_device_details) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickDeviceDetail");
            // The flag is set after starting details, so onResume on return reloads the caption
            // that screen may have changed.
            startActivity(DCMConfigDeviceInfo.createIntent(this, strProductId, channelNum, true));
            isToDeviceDetail = true;
        } else if (v.getId() == R.id.rl_system_configuration) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickSettingSystemConfig");
            Intent in = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putSerializable("Host", host);//把设备信息传递给远程设置的系统配置
            in.putExtras(bundle);
            in.setClass(this, MfrmRemoteSettingSystemConfigurationController.class);
            startActivity(in);

        } else if (v.getId() == R.id.rl_modify_channel_name) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (channelNameTxt != null) {
                bundle.putString("OldChannelName", channelNameTxt.getText().toString());
            }
            bundle.putInt("ChannelNum", channelNum);
            // Opened for a result with request code INTENT_TO_MODIFY_CHANNEL_NAME; the new name
            // comes back through onActivityResult.
            bundle.putSerializable("ConfigEasyDevice", configEasyDevice);
            intent.putExtras(bundle);
            intent.setClass(this, DCMModifyChannelName.class);
            startActivityForResult(intent, INTENT_TO_MODIFY_CHANNEL_NAME);
            StatisticManager.getInstance().onEvent(this, "DCM_onClickModifyChannelName");
        } else if (v.getId() == R.id.rl_delete_dev) {
            // Without a host the delete click does nothing, and no statistics event is sent.
            if (host == null) return;
            StatisticManager.getInstance().onEvent(context, "DCM_onClickDeleteDevice");
            // A device counts as Ali-bound when its bind status is 1 and its connection is P2P or
            // ALI; this chooses both strings of the confirm dialog.
            boolean isAliDevice = (host.getBindStatus() == 1 && (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue() || host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()));
            new AssAlertDialog(this,
                    new AssAlertDialog.DialogListener() {
                        @Override
                        public void onOk() {
                            // Deletion starts only from the dialog's OK; cancel does nothing.
                            onClickDeleteDevice();
                        }

                        @Override
                        public void onCancel() {
                        }
                    },
                    isAliDevice ? BCLStringUtils.getString(R.string.dcm_device_delete_dialog_message) : BCLStringUtils.getString(R.string.dcm_default_operation_tips),
                    isAliDevice ? BCLStringUtils.getString(R.string.dcm_delete_device_notice) : BCLStringUtils.getString(R.string.dcm_device_delete_dialog_message)).show();//删除设备的提示
        } else if (v.getId() == R.id.rl_record_configuration) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickRecordConfig");
            Intent in = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("StrProductId", strProductId);
            bundle.putInt("ChannelNum", channelNum);
            bundle.putSerializable("Host", host);
            in.putExtras(bundle);
            in.setClass(this, RsMfrmRemoteSettingRecordConfigurationController.class);
            startActivity(in);
        } else if (v.getId() == R.id.rl_alarm_and_message) {
            // Alarm settings need a host; without one a not-supported toast is shown instead.
            if (host != null) {
                StatisticManager.getInstance().onEvent(this, "DCM_onClickAlarmConfig");
                ARouter.getInstance().build("/ipcalarmandmessage/DCMIPCAlarmAndMessageSettingActivity")
                        .withSerializable("host", host)
                        .navigation();
            } else {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_not_support));
            }
        } else if (v.getId() == R.id.rl_advanced_configuration) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickAdvancedConfiguration");
            // Advanced configuration gets the full context, including the live easy device and the
            // from value, so it can tell channel-level entry apart.
            ARouter.getInstance().build("/torreza/DCMAdvancedConfigActivity")
                    .withSerializable("host", host)
                    .withInt("ChannelNum", channelNum)
                    .withString("StrProductId", strProductId)
                    .withSerializable("easyDevice",
                            configEasyDevice).withString("from", mFrom).
                    navigation();
        } else if (v.getId() == R.id.rl_device_share) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickDeviceShare");

            // Re-reads the Host and easy device into locals that shadow the fields. It returns
            // silently if either is missing or if the device lacks admin authority.
            Host host = TDDataSDK.getInstance().getHostById(strProductId);
            if (host == null) {
                return;
            }
            TDEasyDevice configEasyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
            if (configEasyDevice == null) {
                return;
            }
            if (!configEasyDevice.isAdminAuth()) {
                return;
            }
            ARouter.getInstance().build("/sharemodule/sharedevice/SMShareDeviceController")
                    .withSerializable("host", host)
                    .navigation(this);
        } else if (v.getId() == R.id.rl_device_transfer) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickTransfer");
            ARouter.getInstance().build("/torreza/DCMDeviceTransferAccountActivity").withSerializable("host", host).navigation();
        }
    }

    /**
     * Returns true only when the device is non-null, the auth provider resolves through ARouter,
     * and its check result for this host and channel reports isCan; every other path gives false.
     */
    private boolean isHaveAlarmPermission(Host device, int channelNum) {
        if (device == null) {
            return false;
        }
        boolean isHave = false;
        AuMCheckAuthParam param = new AuMCheckAuthParam();
        // The auth type and channel number together select which permission the provider checks
        // for this host.
        param.setAuMAuthType(7);
        param.setiChannelNo(channelNum);
        param.setStrHostId(device.getStrId());

        AuMAuthProvider provider = (AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation();
        CheckResult result = null;
        if (provider != null) {
            result = provider.checkAuthWithParam(param, this);
        }
        if (result != null) {
            if (result.isCan()) {
                isHave = true;
            }
        }
        return isHave;
    }

    private void setLightStatus(int lightFlag) {
        // Needs network and a device. Each failure shows a toast and returns before any progress
        // dialog opens.
        if (!NetUtils.isConnected(this)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_net_fail));
            return;
        }

        if (configEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        if (lightStatus == null) {
            lightStatus = new LightStatus();
        }
        // The progress dialog opens before the array check, so the null-array path must hide it
        // again before returning.
        showMyProgressDialog();
        int[] ledvalue = lightStatus.getLedvalue();
        if (ledvalue == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_light_status_failed));
            hiddenProgressDialog();
            return;
        }
        // Overwrites every existing slot with one value and does not resize the array. Example: 4
        // slots with lightFlag 100 become [100,100,100,100], and ledcnt and ledvaluesize become 4.
        for (int i = 0; i < ledvalue.length; i++) {
            ledvalue[i] = lightFlag;
        }
        lightStatus.setLedcnt(ledvalue.length);
        lightStatus.setLedvaluesize(ledvalue.length);
        configEasyDevice.setLightStatus(lightStatus, new TDSDKListener.TDSetLightStatusCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();
                // On success flag records whether all LEDs were just set on.
                flag = (lightFlag == SET_LIGHT_STATUS_ON);
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                // On failure the array is rebuilt from flag, not from the original per-slot
                // values. Example: prior [100,0] left flag true, so a failed set to off leaves
                // [100,100].
                int[] ledvalue = lightStatus.getLedvalue();
                for (int i1 = 0; i1 < ledvalue.length; i1++) {
                    if (flag) {
                        ledvalue[i1] = SET_LIGHT_STATUS_ON;
                    } else {
                        ledvalue[i1] = SET_LIGHT_STATUS_OFF;
                    }
                }
                lightStatus.setLedcnt(ledvalue.length);
                lightStatus.setLedvaluesize(ledvalue.length);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_set_light_status_failed) + "(" + i + ")");
            }
        });
    }


    /**
     * Returns the channel of the current host whose number equals channelNum. It returns null when
     * the host is missing, the channel list is null or empty, or no number matches.
     */
    private Channel getCurrentChannelInfo() {
        if (host == null) {
            BCLLog.e("host == null");
            return null;
        }
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        if (channels == null || channels.isEmpty()) {
            BCLLog.e("channels == null");
        } else {
            for (Channel channel : channels
            ) {
                if (channel.getiNum() == channelNum) {
                    return channel;
                }
            }
        }
        return null;
    }

    private void onClickDeleteDevice() {
        // An empty product id stops the delete; this check compares only against the empty string.
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The channel list is read before the delete request so the success callback can still
        // clean up per-channel data with it.
        final List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        showMyProgressDialog();
        String userId = LoginUtils.getUserAccount(getBaseContext());
        TDDataSDK.getInstance().deleteHost(userId, strProductId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {

                hiddenProgressDialog();
                //释放easydevice
                TDEasySDK.getInstance().destroyEasyDevice(TDEasySDK.getInstance().getEasyDevice(strProductId));

                // Local cleanup of preset pictures, preset info, share records and caption
                // settings runs only when the host had channels and a user is logged in.
                if (channels != null && channels.size() > 0) {
                    User user = LoginUtils.getUserInfo(getBaseContext());
                    if (user != null) {
                        // Preset pictures sit in a folder named after the product id under the
                        // preset picture root, with a trailing slash.
                        String path = AppMacro.PRESET_PICTURE_PATH + strProductId + "/";
                        FileUtils.deleteDirectory(path);
                        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                        if (realPlayProvider != null) {
                            for (Channel channel : channels
                            ) {
                                if (channel != null) {
                                    // Preset info is removed per channel, keyed by user id,
                                    // product id and channel id; null entries in the list are
                                    // skipped.
                                    realPlayProvider.deviceDeletePresentInfoData(user.getStrId(), strProductId, channel.getStrId());
                                }
                            }
                        }
                        //删除共享设备本地记录
                        IShareDeviceProvider shareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
                        if (shareDeviceProvider != null) {
                            shareDeviceProvider.deleteSpecDeviceShareInfoData(context, host);
                        }

                        CommonUtil.removeWaterMarkOrChannelCaptionStatusForDevice(getBaseContext(), user.getStrId(), strProductId);
                        CommonUtil.removeChannelCaptionIsShowForDevice(getBaseContext(), user.getStrId(), strProductId);
                    }
                }


                if (host != null) {
                    // Other components learn of the deletion through this EventBus event, which
                    // carries the host id and caption.
                    EventBus.getDefault().post(new CLDeleteDeviceSuccss(host.getStrId(), host.getStrCaption()));
                }


                deleteChannelImage();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_delete_successed));

                // A device-change broadcast with isFrom "devDeleate" and the host id tells
                // broadcast receivers which device went away.
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "devDeleate");
                intent.putExtra("hostStrId", host.getStrId());
                sendBroadcast(intent);

                //关闭掉所有Activity
                ARouter.getInstance()
                        .build("/homemodule/homemodule/main/HMHomeActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigation(context);
                finish();

                // Only ALI-connected hosts get a delete operation log. It carries the host id and
                // name as JSON, and its result is only logged.
                if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    User user = LoginUtils.getUserInfo(getBaseContext());
                    if (user == null || TextUtils.isEmpty(user.getStrId())) {
                        BCLLog.e("user == null");
                    } else {
                        UserOperationInfoParamModel param = new UserOperationInfoParamModel();
                        param.setHostId(host.getStrId());
                        param.setHostName(host.getStrCaption());
                        TDDataSDK.getInstance().addOperationLogs(user.getStrId(), OperationTypeEnum.OP_DELETE_DEVICE.getValue(), GsonUtils.toJson(param), new TDDataSDKLisenter.listener() {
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
            }

            @Override
            public void onFailed(int i) {
                // On failure only a toast is shown; host, device and local files stay as they
                // were.
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_delete_failed));
            }
        });
    }

    private void deleteChannelImage() {
        // Removes the stored channel images for this product id under the channel image root; an
        // empty id skips it.
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        FileUtils.deleteHostFile(AppMacro.CHANNEL_IMAGE_PATH, strProductId);
    }


    public void onClickAlarmLinkageManagement() {
        // Takes the first type-4 linkage entry. Its name is used when enabled (1), otherwise the
        // no-tone string.
        String json = null;
        if (alarmConfig != null && alarmConfig.getInfo() != null) {
            for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
                LinkInfo info = alarmConfig.getInfo().get(i);

                // 4: 录音联动
                if (info.getType() == 4) {
                    if (info.getEnable() == 1) {
                        json = info.getName();
                    } else {
                        json = BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone);
                    }
                    break;
                }
            }
        }
        // A null or empty result also falls back to the no-tone string. Example: an enabled entry
        // with name "" ends as the no-tone text.
        if (json == null || "".equals(json)) {
            currentAudioName = BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone);
        } else {

            currentAudioName = json;
        }

        Intent intent = new Intent(this, RsMfrmSmartAudioManageController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Host", host);//把设备传递给语音管理
        bundle.putString("audioName", currentAudioName);
        bundle.putString("StrProductId", strProductId);
        intent.putExtras(bundle);
        // Opened with request code 0. The chosen audio returns through the result-code-2 branch of
        // onActivityResult, which checks only the result code.
        startActivityForResult(intent, 0);
    }

    public void onClickFormatCard() {
        // The SD card screen needs a host; without one a not-supported toast is shown.
        if (host != null) {
            Intent intent = new Intent(this, P2PV3DCMSmartDiskController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("Host", host);
            bundle.putString("StrProductId", strProductId);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_not_support));
        }

    }

    private void setInfraredLamStatus(int lightFlag) {
        // Same preconditions as setLightStatus: network and device, each reported by a toast.
        if (!NetUtils.isConnected(this)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_net_fail));
            return;
        }

        if (configEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        showMyProgressDialog();
        // A fresh parameter object is built on every call with para_type 7 and the requested
        // enable value.
        para = new ConfigCommonPara();
        para.setPara_type(7);
        para.setEnable(lightFlag);

        configEasyDevice.setInfraredLamStatus(para, new TDSDKListener.TDSetInfraredLamStatusCallBack() {
            @Override
            public void onSuccess(int i) {
                hiddenProgressDialog();
                // infraredLamStatus changes only on success; an error leaves the previous value
                // and shows the error code.
                infraredLamStatus = para.getEnable();

            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                para.getEnable();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_videoplay_videoparamset_fail) + "(" + i + ")");
            }
        });

    }

    private void getLightStatus() {
        if (!NetUtils.isConnected(this)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_net_fail));
            return;
        }

        if (configEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        showMyProgressDialog();
        // On success the device's LightStatus replaces the field, and flag becomes true if any
        // slot equals 100. Example: [0,100,0] counts 1, so flag is true.
        configEasyDevice.getLightStatus(new TDSDKListener.TDGetLightStatusCallBack() {
            @Override
            public void onSuccess(LightStatus lightStatus) {
                DCMSmartCameraConfig.this.lightStatus = lightStatus;
                hiddenProgressDialog();
                int cnt = 0;
                for (int i = 0; i < DCMSmartCameraConfig.this.lightStatus.getLedvalue().length; i++) {
                    if (DCMSmartCameraConfig.this.lightStatus.getLedvalue()[i] == SET_LIGHT_STATUS_ON) {
                        cnt++;
                    }
                }
                flag = cnt == 0 ? false : true;

            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_get_light_status_failed) + "(" + i + ")");
            }
        });

    }

    private void getInfraredLamStatus() {
        if (!NetUtils.isConnected(this)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_net_fail));
            return;
        }

        if (configEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }
        showMyProgressDialog();
        // The reported lamp status is stored as is; an error keeps the previous value and shows a
        // toast with the code.
        configEasyDevice.getInfraredLamStatus(new TDSDKListener.TDGetInfraredLamStatusCallBack() {

            @Override
            public void onSuccess(int status) {
                hiddenProgressDialog();
                infraredLamStatus = status;
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_remote_setting_menu_get_infrared_lamp_status_failed) + "(" + i + ")");
            }
        });

    }

    private void getExtDevDetail() {
        // Unlike the other device reads, this one does not check the network first.
        if (configEasyDevice == null) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_detail_cannotset));
            return;
        }

        showMyProgressDialog();
        configEasyDevice.getAlertAlarmDetail(new TDSDKListener.TDGetAlertAlarmDetailCallBack() {
            @Override
            public void onSuccess(ExtDevAlarmConfig extDevAlarmConfig) {
                hiddenProgressDialog();
                // A null config is still stored, clearing any earlier one, but the linkage label
                // is left as it was.
                alarmConfig = extDevAlarmConfig;
                if (alarmConfig == null) {
                    return;
                }
                initDevConfig(alarmConfig);
            }

            @Override
            public void onError(int i) {
                hiddenProgressDialog();
            }
        });
    }

    /**
     * The info list must be non-null. Every type-4 entry is applied without a break, so the last
     * one wins. Enable 1 shows its name, 0 shows no-tone, and other values pass "" on.
     */
    public void initDevConfig(ExtDevAlarmConfig alarmConfig) {
        for (int j = 0; j < alarmConfig.getInfo().size(); j++) {
            LinkInfo info = alarmConfig.getInfo().get(j);
            if (info.getType() == 4) {

                if (info.getEnable() == 1) {
                    setText(info.getName());
                } else if (info.getEnable() == 0) {
                    setText(BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone));
                } else {
                    setText("");
                }
            }
        }
    }

    public void setText(String s) {
        // Wraps the text in parentheses and maps null or empty to the no-tone string. Example:
        // "Alarm" shows as "(Alarm)", and "" shows as "(no-tone text)".
        if (s == null || "".equals(s)) {
            linkageDetailAudio.setText("(" + BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone) + ")");
        } else {
            linkageDetailAudio.setText("(" + s + ")");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent ends handling for every request, including the channel-name one.
        if (data == null) {
            return;
        }
        // The early returns in this branch never cut off the channel-name branch below, because
        // that branch needs RESULT_OK, which is -1.
        if (resultCode == 2) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            RecordingAudioEx record = (RecordingAudioEx) bundle.getSerializable("recordingAudio");
            if (record == null) {
                return;
            }
            if (alarmConfig == null || alarmConfig.getInfo() == null) {
                return;
            }

            // The new audio name updates the label and the first type-4 entry. It becomes disabled
            // when the name equals the no-tone string and enabled otherwise. Nothing in this
            // method sends the change to the device.
            setText(record.getAudioName());
            currentAudioName = record.getAudioName();
            for (int i = 0; i < alarmConfig.getInfo().size(); i++) {
                LinkInfo info = alarmConfig.getInfo().get(i);
                if (info.getType() == 4) {
                    if (currentAudioName.equals(BCLStringUtils.getString(R.string.dcm_audioRecordNoeTone))) {
                        info.setEnable(0);
                    } else {
                        info.setEnable(1);
                    }
                    info.setName(record.getAudioName());
                    break;
                }
            }
        }

        //设备修改通道名称
        if (requestCode == INTENT_TO_MODIFY_CHANNEL_NAME && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // An absent or empty returned name leaves everything unchanged.
            String content = bundle.getString("ChannelName");
            if (content == null || "".equals(content)) {
                return;
            }
            content = data.getStringExtra("ChannelName");
            int index = -1;
            // Finds the host's channel with the current number. If none matches, the SDK record is
            // not renamed, but the label and broadcast still go out.
            for (int i = 0; i < host.getChannels().size(); i++) {
                if (channelNum == host.getChannels().get(i).getiNum()) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                TDDataSDK.getInstance().modifyChannelName(host.getChannels().get(index).getStrId(), content);
            }
            channelNameTxt.setText(content);
            sendChannelNameChangeBrocast(strProductId);
        }
    }

    /**
     * Transfer is offered only when both the app config and its function status exist and the
     * transfer switch equals 1.
     */
    private boolean isSupportTransfer() {
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                return functionStatus.getSupportTransfer() == 1;
            }
        }
        return false;
    }

    private void sendChannelNameChangeBrocast(String hostId) {
        // The broadcast is limited to this app's package and carries Type 3 and the host id, so
        // in-app receivers can refresh channel names.
        Intent intent = new Intent("com.belrotor.manager");
        intent.putExtra("Type", 3);
        intent.putExtra("HostId", hostId);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
