/*
 * Shows the remote-setting screen for a device that is reached over its own Wi-Fi access point.
 * loadData resolves the Host and channel from the intent and fills in the name and ownership rows.
 * connectAPDevicecHost then gets or creates a TDEasyDevice and, once checkWifi lets it through,
 * hands that device to the shared P2PV3DCMWifiAPManage to log on. Joining the AP runs through
 * checkWifi, copyAndConnectWifi and startConnectWifi, which race a Wi-Fi network request against a
 * 20-second timer; whichever finishes first sets isConnectWifiComplete, and a failure offers a
 * manual Wi-Fi switch. Several setting rows reuse checkWifi so that their screen or flip command
 * runs only after that gate passes, and the manager's delegate callbacks show or hide the OSD and
 * web rows.
 */
package com.LorsaLix.wifiapconfig;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.LorsaLix.ipcconfig.P2PV3DCMConfigDeviceInfo;
import com.LorsaLix.remotesetting.smartcamera.P2PV3DCMSmartDiskController;
import com.LorsaLix.remotesetting.P2PV3DCMRemoteSettingRecordConfigurationController;
import com.LorsaLix.remotesetting.P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController;
import com.LorsaLix.remotesetting.device.P2PV3DCMModifyDevice;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.wifiapconfig.manage.P2PV3DCMWifiAPManage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLDeleteDeviceSuccss;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssButtomDialog;
import com.mobile.commonlibrary.common.widget.dialog.ChangeWifiDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class P2PV3DCMWIFIAPConfig extends BaseActivity implements View.OnClickListener, P2PV3DCMWifiAPManage.APCGILogonDelegate {
    /**
     * When a result comes back with this request code, onActivityResult reloads the host and
     * reruns the AP connection, whatever the result code is.
     */
    public static final int REQUEST_CODE_CHANGE_WIFI = 2001;
    /**
     * Direction tags passed into showChannelFilpDialog; only the DOWN value is compared, so any
     * other value leads to a flip-up call.
     */
    private static final String ACTIVE_CHANNEL_FILP_UP = "UP";
    private static final String ACTIVE_CHANNEL_FILP_DOWN = "Down";
    /**
     * Result code that onActivityResult treats as a successful device edit; any other result code
     * for INTENT_TO_MODIFY is ignored.
     */
    private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 11;
    /**
     * Request code for a channel-name result, which onActivityResult handles only together with
     * RESULT_OK.
     */
    private static final int INTENT_TO_MODIFY_CHANNEL_NAME = 200;

    private RelativeLayout back, devModify, deleteDev;
    private TextView title;
    private TextView deviceName;
    private TextView channelNameTxt;
    private TextView txtOwnership;
    private String deviceRelation;//设备归属
    private TextView tvReverseNormal;
    private TextView tvReverseVertical;
    private LinearLayout mRootView;
    private RelativeLayout rlRecordConfiguration;
    private RelativeLayout formatTfCardRl;
    private RelativeLayout systemConfigurationRl;
    private View deviceWeb;
    private String strProductId;  //设备ID
    /**
     * Stays -1 until loadData runs, and loadData replaces -1 with 1, so later code sees a channel
     * number starting at 1.
     */
    private int channelNum = -1;
    /**
     * Loaded in loadData and replaced by onActivityResult; many handlers check it for null because
     * the lookup can fail.
     */
    private Host host;
    private LinearLayout deviceOnline;  //设备在线状态UI交互
    private RelativeLayout rlDevOwnership,rlOsdOverlay;

    /**
     * The value "realplay" hides the delete and ownership rows in initView.
     */
    private String mFrom;
    private final int INTENT_TO_MODIFY = 100;

    /**
     * Fetched or created in connectAPDevicecHost, given to the AP manager, used for flip commands
     * and destroyed in onClickBack.
     */
    private TDEasyDevice configEasyDevice;  //配置通道是使用EasyDevice

    /**
     * Built on the first failure and reused on every later one.
     */
    private ChangeWifiDialog mChangeWifiDialog;
    /**
     * 连接设备超时的处理
     */
    private Disposable connectTimeoutSubscribe;
    /**
     * Reset to false when a connection attempt starts and set to true on success or failure, so
     * the timeout check does nothing once the attempt has ended.
     */
    boolean isConnectWifiComplete = false;


    /**
     * Obtained lazily on the first network request and kept for unregistering.
     */
    private ConnectivityManager connectivityManager;
    /**
     * Holds the callback of the current network request so it can be unregistered; it is set to
     * null after unregistering so repeated stops do nothing.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set by onSupportWeb; while it is false, a successful AP logon also requests the device
     * configuration.
     */
    private boolean isSupportWeb;

    @Override
    public void initVariables() {
        mFrom = getIntent().getStringExtra("from");
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer first keeps its completion from opening the failure dialog during
        // teardown; the network request is then released.
        stopConnectTimeoutCheck();
        stopConnectWifi();
        super.onDestroy();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The easy device is destroyed and the activity finished before the key is passed to
            // super.
            onClickBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void addListener() {
        devModify.setOnClickListener(this);
        deleteDev.setOnClickListener(this);
        back.setOnClickListener(this);
        rlDevOwnership.setOnClickListener(this);
        systemConfigurationRl.setOnClickListener(this);
        rlRecordConfiguration.setOnClickListener(this);
        formatTfCardRl.setOnClickListener(this);
        tvReverseNormal.setOnClickListener(this);
        tvReverseVertical.setOnClickListener(this);
        rlOsdOverlay.setOnClickListener(this);
        deviceWeb.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_wifi_ap_config_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRootView = findViewById(R.id.rootView);
        devModify = findViewById(R.id.rl_dev_modify);
        deviceOnline = findViewById(R.id.device_online);//在线状态

        deleteDev = findViewById(R.id.rl_delete_dev);
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remote_setting_ipc));

        back = findViewById(R.id.btn_tb_left);
        rlDevOwnership = findViewById(R.id.rl_dev_ownership);
        txtOwnership = findViewById(R.id.txt_device_ownership);
        channelNameTxt = findViewById(R.id.txt_channel_name);
        deviceName = findViewById(R.id.txt_device_name);
        rlRecordConfiguration = findViewById(R.id.rl_record_configuration);

        formatTfCardRl = findViewById(R.id.rl_format_tf_card);

        systemConfigurationRl = findViewById(R.id.rl_system_configuration);

        tvReverseNormal = findViewById(R.id.tv_reverse_normal);
        tvReverseVertical = findViewById(R.id.tv_reverse_vertical);
        rlOsdOverlay = findViewById(R.id.rl_osd_overlay);
        deviceWeb = findViewById(R.id.rl_device_web);
        if (mFrom != null) {

            // When opened from live view, the rows for deleting the device and viewing its owners
            // are hidden.
            if ("realplay".equals(mFrom)) {
                deleteDev.setVisibility(View.GONE);
                rlDevOwnership.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Looks up the channel whose iNum equals channelNum and posts its caption to the label on the
     * UI thread, stopping at the first match; with no match the label keeps its old text.
     */
    private void getChannelName() {
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        for (Channel channel : channels) {
            if (channel.getiNum() == channelNum) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        channelNameTxt.setText(channel.getStrCaption());
                    }
                });
                break;
            }
        }
    }

    /**
     * Returns null when there is no host, the SDK returns no channels, or no channel has iNum
     * equal to channelNum.
     */
    private Channel getCurrentChannelInfo() {
        if (host == null) {
            BCLLog.e("host == null");
            return null;
        }
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        if (channels == null || channels.isEmpty()) {
            BCLLog.e("channels == null");
            return null;
        }
        for (Channel channel : channels) {
            if (channel.getiNum() == channelNum) {
                return channel;
            }
        }
        return null;
    }

    @Override
    protected void loadData() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra("StrProductId");
        channelNum = getIntent().getIntExtra("ChannelNum", -1);
        // -1 means the intent carried no ChannelNum, so channel 1 is used and the modify row stays
        // visible; with ChannelNum=2 the modify row is hidden and channelNum stays 2.
        if (channelNum == -1) {
            channelNum = 1;  //通道号从1开始
        } else {    //通过监控点进入,处理设备管理的UI
            dealChannelView();
        }

        //获取设备信息
        host = TDDataSDK.getInstance().getHostById(strProductId);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        deviceName.setText(host.getStrCaption());
        deviceRelation = checkBindRelation();
        // The ownership text is replaced only when checkBindRelation returns a non-empty string.
        if (!("".equals(deviceRelation))) {
            txtOwnership.setText(deviceRelation);
        }

        // The AP connection starts only after the host has been resolved, because it reads the
        // host's address, credentials and QR code.
        connectAPDevicecHost();
    }

    /**
     * Reuses the easy device that is registered for the product id, or creates one, then runs
     * checkWifi; on success it binds app traffic to Wi-Fi and starts the manager's session check
     * with this activity as delegate.
     */
    private void connectAPDevicecHost() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        configEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        // With no registered device, a DDNS-type device is built from the host's address, port,
        // user name and password.
        if (configEasyDevice == null) {
            configEasyDevice = TDEasySDK.getInstance().createEasyDevice(strProductId,
                    TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(),
                            host.getiPort(), host.getUsername(), host.getPassword()
                            , com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue()));
        }
        // The delegate methods at the end of this class are this activity's side of the manager's
        // logon exchange, and hiddenAPLogonProgressDialog closes the progress dialog shown here.
        checkWifi(host, new ConnectApCallback() {
            @Override
            public void autoConnectApSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //请求设备登录
                        WifiSupportUtil.bindWIFIToNetwork(P2PV3DCMWIFIAPConfig.this);
                        P2PV3DCMWifiAPManage.getInstance().setEasyDevice(configEasyDevice);
                        P2PV3DCMWifiAPManage.getInstance().setDelegate(P2PV3DCMWIFIAPConfig.this);
                        showMyProgressDialog();
                        P2PV3DCMWifiAPManage.getInstance().startSessionCheck(host);
                    }
                });
            }
        });


    }
    interface ConnectApCallback{
        void autoConnectApSuccess();
    }
    /**
     * Returns true only when the callback ran at once; it returns false while a connection or
     * permission request is pending, or when the host is null. The AP is checked only when
     * AppConfigUtil reports that auto-connect is not supported and the API level is Q or higher;
     * otherwise the callback runs directly.
     */
    public boolean checkWifi(Host currentHost,P2PV3DCMWIFIAPConfig.ConnectApCallback connectApCallback) {
        // 当需要自动连接的AP时，申请权限并自动连接
        if (!AppConfigUtil.getInstance().isSupportAutoConnectWifi() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (WifiSupportUtil.applicationAuthority(context)) {
                return copyAndConnectWifi(currentHost,connectApCallback);
            } else {
                CommomDialog commomDialog = new CommomDialog(this, R.style.p2pv3_dialog);
                commomDialog.show();
                commomDialog.setTitle(BCLStringUtils.getString(R.string.dcm_new_smart_select_wifi_permission_info));
                commomDialog.isShowTitleInfo(false);
                commomDialog.setTitleSize(18);
                commomDialog.setListener(new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        PermissionUtils.permission("android.permission.ACCESS_COARSE_LOCATION",
                                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA")
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        copyAndConnectWifi(currentHost,connectApCallback);
                                    }

                                    @Override
                                    public void onDenied() {
                                        showSetPermissionDialog();
                                    }
                                }).request();
                    }
                });
                // The callback may still run later, after the permission is granted and the
                // connection succeeds.
                return false;
            }
        } else {
            connectApCallback.autoConnectApSuccess();
            return true;
        }
    }
    /**
     * OK opens the system permission screen for this app, and Cancel does nothing.
     */
    private void showSetPermissionDialog() {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(P2PV3DCMWIFIAPConfig.this);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), BCLStringUtils.getString(R.string.p2pv3_dcm_location_wifi_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }
    /**
     * The host's QR code string serves as the SSID, and the password is derived from that same
     * string by MD5Utils.getWifiPwd. If the current Wi-Fi name already matches, the callback runs
     * at once; otherwise a connection starts and false is returned.
     */
    private boolean copyAndConnectWifi(Host host,ConnectApCallback connectApCallback) {
        if (host == null) {
            BCLLog.e("host==null");
            return false;
        }
        String strQrcode = host.getStrQrcode();
        if (!TextUtils.equals(strQrcode, WifiSupportUtil.getWIFIName(this))) {
            // 重新连接wifi
            startConnectWifi(host,strQrcode, MD5Utils.getWifiPwd(host.getStrQrcode()), connectApCallback);
            return false;
        } else {
            connectApCallback.autoConnectApSuccess();
            return true;
        }
    }

    /**
     * The order is to reset the flag, show progress, start the 20-second timer and then request
     * the network. Because the timer is already running, empty credentials end in the manual Wi-Fi
     * dialog after 20 seconds.
     */
    public void startConnectWifi(Host host,String strSsid, String strPwd,P2PV3DCMWIFIAPConfig.ConnectApCallback connectApCallback) {
        isConnectWifiComplete = false;
        showMyProgressDialog();
        startConnectTimeoutCheck(host);
        startScanConnectWifi(host,strSsid, strPwd,connectApCallback);
    }

    /**
     * 计时连接是否超时
     */
    private void startConnectTimeoutCheck(Host host) {
        // Emits once after 20 seconds; completion is observed on the main thread, where the flag
        // decides whether the attempt has failed.
        connectTimeoutSubscribe = Observable.timer(20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (!isConnectWifiComplete) {
                            connectWifiFail(host);

                        }
                    }
                })
                .subscribe();
    }

    /**
     * Reached from the timer or from onUnavailable. It sets the flag first, then stops the timer
     * and the network request, hides progress and offers a manual switch.
     */
    private void connectWifiFail(Host host) { // 连接超时后没有设备wifi切换提示手动切wifi
        isConnectWifiComplete = true;
        stopConnectTimeoutCheck();
        // 解除自动连接AP
        stopConnectWifi();
        hiddenProgressDialog();
        showConnectWifiDialog(host);
    }

    /**
     * 显示连接设备wifi窗口
     */
    public void showConnectWifiDialog(Host host) {
        // Built once with the Host of the first call and reused afterwards.
        if (mChangeWifiDialog == null) {
            mChangeWifiDialog = ChangeWifiDialog.createDialog(this, host);
            mChangeWifiDialog.setListener(new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    ChangeWifiDialog.openSystemChangeWifiActivity(P2PV3DCMWIFIAPConfig.this);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        mChangeWifiDialog.show();
    }

    /**
     * 停止连接超时的计时
     */
    private void stopConnectTimeoutCheck() {
        // The field is not cleared; disposing an already disposed Disposable has no effect.
        if (connectTimeoutSubscribe != null) {
            connectTimeoutSubscribe.dispose();
        }
    }
    private void startScanConnectWifi(Host host,String strSsid, String strPwd,P2PV3DCMWIFIAPConfig.ConnectApCallback connectApCallback) {
        // Returns without any request while the timeout timer keeps running.
        if (TextUtils.isEmpty(strSsid) || TextUtils.isEmpty(strPwd)) {
            BCLLog.e("TextUtils.isEmpty(strQrcode) || TextUtils.isEmpty(wifiPwd)");
            return;
        }
        //停止以前WIFI
        stopConnectWifi();
        connectWifiAndroidQ(host,strSsid,strPwd,connectApCallback);
    }

    private void stopConnectWifi() {
        disConnectWifiAndroidQ();
    }
    private void connectWifiAndroidQ(Host host, String strSsid, String strPwd, ConnectApCallback connectApCallback){
        if (TextUtils.isEmpty(strSsid) || TextUtils.isEmpty(strPwd)) {
            return;
        }
        // Below Q no request is made, so only the timer can end the attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The specifier matches exactly this SSID with a WPA2 passphrase.
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            builder.setSsid(strSsid);
            builder.setWpa2Passphrase(strPwd);
            final WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();
            NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
            networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            // Removing the INTERNET capability lets the request match a device AP that has no
            // internet access.
            networkRequestBuilder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            networkRequestBuilder.setNetworkSpecifier(wifiNetworkSpecifier);
            NetworkRequest networkRequest = networkRequestBuilder.build();
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            }
            // Both callbacks switch to the UI thread with runOnUiThread before touching views or
            // state.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onChooseDeviceWifiSuccess(connectApCallback);
                        }
                    });
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            connectWifiFail(host);
                        }
                    });
                }
            };

            // On Android 10 and later, a request with a Wi-Fi specifier asks the user to approve
            // the network.
            connectivityManager.requestNetwork(networkRequest, networkCallback);
        }
    }
    /**
     * Unregistering releases the requested network; clearing the field makes calls from onDestroy,
     * connectWifiFail and startScanConnectWifi safe to repeat.
     */
    private void disConnectWifiAndroidQ(){
        if (connectivityManager != null && networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }
    /**
     * Marks the attempt complete before stopping the timer, then runs the waiting action if one
     * was given.
     */
    private void onChooseDeviceWifiSuccess(ConnectApCallback connectApCallback) {
        isConnectWifiComplete = true;
        stopConnectTimeoutCheck();
        hiddenProgressDialog();
        if (connectApCallback!=null){
            connectApCallback.autoConnectApSuccess();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the AP connection again whenever no easy device is registered for the product id,
        // for example after onClickBack destroyed it.
        if (TDEasySDK.getInstance().getEasyDevice(strProductId) == null) {
            connectAPDevicecHost();
        }
    }

    /**
     * 设备归属
     */
    private String checkBindRelation() {
        String deviceRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);
        if (host==null){
            return deviceRelation;
        }
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            deviceRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);
        } else {
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                deviceRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_qrcode);
            } else {
                if (host.isShare()) {   //添加的是分享设备
                    if (!P2PV3DCMTextUtil.isEmpty(host.getOwnerCaption())) {
                        deviceRelation = host.getOwnerCaption() + BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share);
                    } else {
                        deviceRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);
                    }
                } else {      //绑定设备
                    switch (host.getBindStatus()) {
                        case 0:
                            deviceRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_no_user);
                            break;

                        case 1:
                            deviceRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_self);
                            break;

                        case 2:
                            // With bind status 2 and owner caption "A", the text becomes "A"
                            // followed by the share string.
                            deviceRelation = host.getOwnerCaption() + BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share);
                            break;

                        default:
                            deviceRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_no_user);
                            break;
                    }
                }
            }
        }
        return deviceRelation;
    }

    /**
     * Opening for a specific channel only hides the device-modify row.
     */
    private void dealChannelView() {
        devModify.setVisibility(View.GONE); //隐藏设备信息修改
    }

    @Override
    protected void onDetach() {
        P2PV3DCMWifiAPManage.getInstance().onDetach();
    }

    @Override
    public void onClick(View v) {
        // The ownership, record, storage, system and flip actions run inside checkWifi callbacks;
        // the modify, delete, OSD and web actions skip that gate.
        if (v.getId() == R.id.btn_tb_left) {
            //返回
            onClickBack(true);
        } else if (v.getId() == R.id.rl_dev_ownership) {  //多用户查看
            checkWifi(host, new ConnectApCallback() {
                @Override
                public void autoConnectApSuccess() {
                    Intent intent = P2PV3DCMConfigDeviceInfo.createIntent(P2PV3DCMWIFIAPConfig.this, strProductId, channelNum, true);
                    startActivity(intent);
                }
            });
        } else if (v.getId() == R.id.rl_dev_modify) {
            //设备信息修改
            Intent intent2 = new Intent();
            intent2.putExtra("StrProductId", strProductId);
            intent2.setClass(this, P2PV3DCMModifyDevice.class);
            // The edited host comes back through onActivityResult with INTENT_TO_MODIFY.
            startActivityForResult(intent2, INTENT_TO_MODIFY);

        } else if (v.getId() == R.id.rl_delete_dev) {
            //删除设备
            if (host == null) {
                return;
            }
            // Bind status 1 chooses the owner's title and notice; any other status gets the
            // generic tips title and the delete message.
            boolean isBoundOwner = host.getBindStatus() == 1;
            String dialogTitle = isBoundOwner ? BCLStringUtils.getString(R.string.p2pv3_dcm_device_delete_dialog_message)
                    : BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips);
            String message = isBoundOwner ? BCLStringUtils.getString(R.string.p2pv3_dcm_delete_device_notice)
                    : BCLStringUtils.getString(R.string.p2pv3_dcm_device_delete_dialog_message);
            AssAlertDialog alertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    onClickDeleteDevice();
                }

                @Override
                public void onCancel() {
                }
            }, dialogTitle, message);
            alertDialog.show();
        } else if (v.getId() == R.id.rl_record_configuration) {
            //录像配置
            /**
             * 录像配置 点击次数
             */
            StatisticManager.getInstance().onEvent(this, "DCM_onClickRecordConfig");

            checkWifi(host, new ConnectApCallback() {
                @Override
                public void autoConnectApSuccess() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("StrProductId", strProductId);
                    bundle.putInt("ChannelNum", channelNum);
                    bundle.putSerializable("Host", host);
                    intent.putExtras(bundle);
                    intent.setClass(P2PV3DCMWIFIAPConfig.this, P2PV3DCMRemoteSettingRecordConfigurationController.class);
                    startActivity(intent);
                }
            });

        } else if (v.getId() == R.id.rl_format_tf_card) {
            //进入储存空间列表界面
            Intent intent = new Intent(this, P2PV3DCMSmartDiskController.class);
            checkWifi(host, new ConnectApCallback() {
                @Override
                public void autoConnectApSuccess() {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Host", host);//设备信息
                    bundle.putString("StrProductId", strProductId);
                    bundle.putInt("fromType", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else if (v.getId() == R.id.rl_system_configuration) {
            //跳转到系统配置界面
            checkWifi(host, new ConnectApCallback() {
                @Override
                public void autoConnectApSuccess() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("StrProductId", strProductId);
                    bundle.putSerializable("Host", host);//设备信息
                    intent.putExtras(bundle);
                    intent.setClass(P2PV3DCMWIFIAPConfig.this, P2PV3DCMWIFIAPRemoteSettingSystemConfigurationController.class);
                    startActivity(intent);
                }
            });
        } else if (v.getId() == R.id.tv_reverse_normal) {
            checkWifi(host, new ConnectApCallback() {
                @Override
                public void autoConnectApSuccess() {
                    // For a binocular device the user picks a channel; otherwise the current
                    // channelNum is flipped.
                    if (TDDataSDK.getInstance().isBinocularDevice(host)){
                        showChannelFilpDialog(ACTIVE_CHANNEL_FILP_UP);
                        return;
                    }
                    setChannelFilpUp(channelNum);
                }
            });
        } else if (v.getId() == R.id.tv_reverse_vertical) {
            checkWifi(host, new ConnectApCallback() {
                @Override
                public void autoConnectApSuccess() {
                    if (TDDataSDK.getInstance().isBinocularDevice(host)){
                        showChannelFilpDialog(ACTIVE_CHANNEL_FILP_DOWN);
                        return;
                    }
                    setChannelFilpDown(channelNum);
                }
            });
        } else if (v.getId() == R.id.rl_osd_overlay) {
            // 视频叠加设置
            ARouter.getInstance().build("/osd/P2PV3DCMAPOSDOperateActivity")
                    .withString("strProductId",strProductId)
                    .navigation(context);

        }else if (v.getId() == R.id.rl_device_web) {
            // 设备web界面
            if (AppUtils.isContinuousClick()) {
                return;
            }
            P2PV3DCMWifiAPManage.getInstance().openDeviceWeb(this, host);
        }
    }

    /**
     * A list position maps to channel number position + 1, so the second item flips channel 2. A
     * null list or an out-of-range position does nothing.
     */
    private void showChannelFilpDialog(String activeChannelFilpType) {
        ArrayList<String> channelList = getChannelNameList();
        AssButtomDialog assButtomDialog = new AssButtomDialog(this, channelList, position -> {
            if (channelList==null||channelList.size()<=position)return;
            if (ACTIVE_CHANNEL_FILP_DOWN.equals(activeChannelFilpType)){
                setChannelFilpDown(position + 1);
            }else {
                setChannelFilpUp(position + 1);
            }
        });
        assButtomDialog.showBottom(mRootView);
    }

    /**
     * Returns null when there is no host or no channels; null channels are left out of the list.
     */
    private ArrayList<String> getChannelNameList() {
        if (host == null) {
            return null;
        }
        ArrayList<String> channelNameList = new ArrayList<>();
        channelNameList.clear();
        List<Channel> allChannels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        if (allChannels == null || allChannels.isEmpty()) {
            return null;
        }
        for (Channel allChannel : allChannels) {
            if (allChannel == null) continue;
            channelNameList.add(allChannel.getStrCaption());
        }
        return channelNameList;
    }

    /**
     * Needs configEasyDevice from connectAPDevicecHost; both SDK callbacks show a toast and hide
     * the progress dialog.
     */
    private void setChannelFilpDown(int channelId) {
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        showMyProgressDialog();
        /**
         * 视频翻转 点击次数
         */
        StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoFlipping", "FilpDown");
        configEasyDevice.setChannelFilpDown(channelId, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int nChl) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override
            public void onError(int error) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }

    /**
     * Mirrors setChannelFilpDown with the upward flip call and the FilpUp statistic tag.
     */
    private void setChannelFilpUp(int channelId) {
        if (configEasyDevice == null) {
            BCLLog.e("configEasyDevice == null");
            return;
        }
        /**
         * 视频翻转 点击次数
         */
        StatisticManager.getInstance().onEvent(this, "DCM_onClickVideoFlipping", "FilpUp");
        showMyProgressDialog();
        configEasyDevice.setChannelFilpUp(channelId, new TDSDKListener.TDSetChannelFilpCallBack() {
            @Override
            public void onSuccess(int nChl) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_success));
                hiddenProgressDialog();
            }

            @Override
            public void onError(int error) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_channel_configuration_filp_fail));
                hiddenProgressDialog();
            }
        });
    }

    /**
     * 点击返回
     */
    private void onClickBack(boolean isfinish) {
        if (configEasyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(configEasyDevice);
            configEasyDevice = null;
        }
        if (isfinish) finish();
    }

    /**
     * 删除设备
     */
    private void onClickDeleteDevice() {
        // An empty product id or a missing host stops before any request is made.
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Channels are read before the request and captured by the callback for per-channel
        // cleanup.
        final List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
        showMyProgressDialog();
        String strUserMail = LoginUtils.getUserAccount(getBaseContext());
        TDDataSDK.getInstance().deleteHost(strUserMail, strProductId, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                // On success the easy device is destroyed, and local per-channel data is cleared
                // only when channels existed and a user is logged in. An event is then posted,
                // channel images deleted, a broadcast sent and the home screen opened with
                // CLEAR_TOP, after which this screen finishes.
                hiddenProgressDialog();
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
                TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                if (channels != null && channels.size() > 0) {
                    //删除设备的预置点截图
                    User user = LoginUtils.getUserInfo(getBaseContext());
                    if (user != null) {
                        // Preset pictures live in a folder named after the product id under
                        // PRESET_PICTURE_PATH.
                        FileUtils.deleteDirectory(AppMacro.PRESET_PICTURE_PATH + strProductId + "/");
                        RealPlayProvider realPlayProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();

                        if (realPlayProvider != null) {
                            for (Channel channel : channels) {
                                if (channel != null) {
                                    // Preset data is removed per channel for the current user,
                                    // skipping null channels.
                                    realPlayProvider.deviceDeletePresentInfoData(user.getStrId(), strProductId, channel.getStrId());
                                }
                            }
                        }
                        CommonUtil.removeWaterMarkOrChannelCaptionStatusForDevice(getBaseContext(), user.getStrId(), strProductId);
                        CommonUtil.removeChannelCaptionIsShowForDevice(getBaseContext(), user.getStrId(), strProductId);
                    }
                }
                if (host != null) {
                    EventBus.getDefault().post(new CLDeleteDeviceSuccss(host.getStrId(), host.getStrCaption()));
                }
                deleteChannelImage();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_delete_successed));
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "devDeleate");
                intent.putExtra("hostStrId", host.getStrId());
                sendBroadcast(intent);
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
                finish();
                // A push message with the device id and phone identifier goes to the current
                // user's own id, and its result is only logged.
                List<String> destAccounts = new ArrayList<>();
                destAccounts.add(LoginUtils.getUserId(context));
                JSONObject jsonJPush = new JSONObject();
                try {
                    jsonJPush.put("deviceId", strProductId);
                    jsonJPush.put("phoneId", SystemUtil.getIMEINormale(context));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                TDDataSDK.getInstance().sendJPushMessage(destAccounts, AppMacro.getIdentifySoftType(), "optionProtocol", 10008, "", jsonJPush.toString(), 2, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.e("sendJPushMessage success");
                    }

                    @Override
                    public void onFailed(int erroCode) {
                        BCLLog.e("sendJPushMessage failed : " + erroCode);
                    }
                });
            }

            @Override
            public void onFailed(int erroCode) {
                // On failure only the progress is hidden and a toast shown; the screen stays open.
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_delete_failed));
            }
        });
    }

    /**
     * Removes this device's cached channel images under CHANNEL_IMAGE_PATH; an empty product id
     * skips the deletion.
     */
    private void deleteChannelImage() {
        if ("".equals(strProductId)) {
            BCLLog.e("strProductId == null");
            return;
        }
        FileUtils.deleteHostFile(AppMacro.CHANNEL_IMAGE_PATH, strProductId);
    }

    /**
     * 发送通道名修改完成的广播
     *
     * @param strProductId
     */
    private void sendChannelNameChangeBrocast(String strProductId) {
        Intent intent = new Intent("com.belrotor.manager");
        intent.putExtra("Type", 3);
        intent.putExtra("HostId", strProductId);
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     *   修改设备信息返回（P2PV3DCMModifyDevice执行）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request-code checks are independent, so each result passes through every if
        // block.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_TO_MODIFY && resultCode == ACTIVE_RET_OPERATE_MODIFY_SUCCESS) {
            if (data == null) {
                return;//data返回空，不作操作
            }
            // 修改设备返回
            host = (Host) data.getSerializableExtra("host");
            if (host == null) {
                return;
            }
            deviceName.setText(host.getStrCaption());
        }
        if (requestCode == INTENT_TO_MODIFY_CHANNEL_NAME && resultCode == RESULT_OK) {
            //名字修改返回
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            String modifyChannelName = extras.getString("ChannelName");
            // A missing or empty name ends the handling; the value is then read again through
            // getStringExtra under the same key.
            if (modifyChannelName == null || "".equals(modifyChannelName)) {
                return;
            }
            String channelName = data.getStringExtra("ChannelName");
            List<Channel> channels = TDDataSDK.getInstance().getAllChannels(host.getStrId());
            // Returns early when channelNum is past the list, for example channelNum 3 with only 2
            // channels.
            if (channels == null || channelNum - 1 >= channels.size()) {
                return;
            }
            // Renames the first channel whose iNum matches, then refreshes the label and tells
            // listeners in this app.
            for (int i = 0; i < channels.size(); i++) {
                if (channelNum == channels.get(i).getiNum()) {
                    TDDataSDK.getInstance().modifyChannelName(channels.get(i).getStrId(), channelName);
                    break;
                }
            }
            getChannelName();
            sendChannelNameChangeBrocast(strProductId);
        }
        if (requestCode==REQUEST_CODE_CHANGE_WIFI){
             host = TDDataSDK.getInstance().getHostById(strProductId);
             connectAPDevicecHost();
        }
    }
    @Override
    public void hiddenAPLogonProgressDialog() {
        hiddenProgressDialog();
    }

    @Override
    public void onAPCGILogonSuccess() {
        // A successful logon shows the OSD row and fetches the device configuration only when web
        // support has not been reported.
        rlOsdOverlay.setVisibility(View.VISIBLE);
        if (!isSupportWeb) {
            P2PV3DCMWifiAPManage.getInstance().getDeviceConfig(host);
        }
    }

    @Override
    public void onAPCGILogonError() {
        rlOsdOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onSupportWeb(boolean supportWeb) {
        isSupportWeb = supportWeb;
        deviceWeb.setVisibility(supportWeb ? View.VISIBLE : View.GONE);
    }
}
