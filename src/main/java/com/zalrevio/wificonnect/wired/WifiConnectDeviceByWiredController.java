/*
 * Adds a Wi-Fi camera in several stages. The phone first joins the camera's own hotspot, logs into
 * the camera at a fixed local address and configures it in ordered steps. It then registers the
 * camera with the account and polls until the camera reports online, then opens the result screen.
 * Control runs from location permission checks, through a 2-second hotspot join timer and a
 * handler loop that retries login every 7.5 seconds, to a device-status broadcast that starts
 * configuration once login succeeds. Configuration advances by step flags and SDK callbacks, many
 * failures re-enter through retryConnectDevice, and shared boolean flags also drive two progress
 * loops.
 */
package com.zalrevio.wificonnect.wired;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalrevio.R;
import com.zalrevio.wificonnect.setting.AddWifiIPCResultController;
import com.zalrevio.wificonnect.setting.WifiResetNextController;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.zalrevio.wificonnect.setting.dialog.HideActivity;
import com.zalrevio.wificonnect.setting.dialog.WifiDialog;
import com.zalrevio.wificonnect.setting.dialog.WifiNeedToJoinDialog;
import com.zalrevio.wificonnect.setting.dialog.WifiWantToJoinDialog;
import com.zalrevio.wificonnect.util.ADMWifiCheckUpgradeUtil;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.eventbus.HandleConnectionChangeMessage;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.utils.WifiSupportUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiConnectDeviceByWiredController extends BaseController implements WifiSettingDeleget.WifiConnectDeleget, WifiSettingDeleget.WifiDialogDeleget {
    /**
     * Return codes of the local P2P add in createP2PWifiDevice. Only 0 counts as success; -30 and
     * -32 both map to the name-already-exists message, and every other code gets the generic
     * add-failed message.
     */
    private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
    private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
    private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
    /**
     * Ceiling checked by retryConnectDevice against configureDeviceRetryCount before it
     * increments. Failures with count 0, 1 and 2 each start a new round, so the fourth failure
     * (count 3) goes to the failed result page.
     */
    private static final int CONFIG_DEVICE_RETRY_COUNT_MAX = 3;
    private static final String TAG_CONFIGURE_DEVICE = "ConfigureDevice";
    /**
     * Message codes handled by the WeakHandler below: the login retry tick, the progress step
     * (every progressTime ms), the one-second status text refresh, and the upgrade timeout that
     * moves the flow on without waiting for the upgrade callback.
     */
    private static final int MSG_TIMER_LOGIN = 100;//登录
    private static final int MSG_TIMER_UPDATE = 104;//更新进度
    private static final int MSG_TIMER_UPDATE2 = 105;//更新进度文字
    private static final int MSG_TIMER_CLOSE_UPGRADE = 106;//设备升级超时
    private final String TAG = "WifiConnectDeviceByWiredController";
    /**
     * Name of the camera hotspot. It is matched against the phone's current Wi-Fi name to decide
     * whether the phone is still on the camera network, and with "TAP" removed it gives the serial
     * used in upgrade checks.
     */
    private String strAPSSID;
    /**
     * Filled from the same "strAPSSID" extra as strAPSSID, so the two start equal. It is compared,
     * wrapped in quotes, against the connected SSID and supplies the serial for the cloud device
     * ID and upgrade checks.
     */
    private String strDevSSID;
    /**
     * Hotspot password. It is also the password written to the camera when activating it, and the
     * login password once hasModifyDevicePwd is set.
     */
    private String strAPPwd;
    /**
     * Password passed to the cloud and P2P hosts in the check phase. It starts as the default
     * login password and switches to strAPPwd once activation shows the camera uses the changed
     * password.
     */
    private String connectDevicePwd;
    /**
     * Local address of the camera on its own hotspot. creatHost pairs it with port 3000 for the
     * local DDNS-style login.
     */
    String DEV_WIFIIPC_ADDRESS = "192.168.4.2";
    private int fromType;
    /**
     * Analytics text for the stage where adding last failed. ToResultController sends it with the
     * failure event, so each failing branch overwrites it before giving up.
     */
    private String umengParamAddFailed;
    private int addType;
    /**
     * Becomes true once the camera is bound to the account during the check phase. A poll timeout
     * then still reports success, and the progress bar jumps to 95.
     */
    private boolean addSuccess = false;
    /**
     * Counts 5-second check-phase polls. At 24 the poll gives up, about two minutes after the
     * check starts, and reports success only if addSuccess was reached.
     */
    private int _tryCount = 0;
    private WifiConnectDeviceByWriedView mConnectViewWifi;//主界面
    private String factoryID;
    /**
     * The single SDK device handle in use. It is recreated on every login tick for the local
     * login, then destroyed or replaced by an ALI, P2PPro or P2P device for the check phase.
     */
    private TDEasyDevice easyDevice;
    /**
     * Local login host built by creatHost. Its random ID is the key the login broadcast is matched
     * against; addALIHost and addP2PProHost later replace it with the cloud host.
     */
    private Host host;
    private boolean starLogin = false;
    /**
     * Timer and task for the 2-second hotspot join loop. stopAutoTimer nulls both so that the next
     * startAutoTimer builds fresh ones, because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer autoTimer;
    private TimerTask autoTask;
    ConnectivityManager connectivityManager;
    /**
     * Timer and task for the 5-second check-phase poll. stopcheckTimer cancels and nulls them for
     * the same reason.
     */
    private TimerTask checkTask;
    private Timer checkTimer;
    /**
     * These flags, together with starLogin, connectSuccess, loginSuccess, startModify, startCheck
     * and addSuccess, pick the progress stage in updatePreGress. They are tested from the latest
     * stage (addSuccess) down to the earliest (starConnect).
     */
    private boolean starConnect = false;
    private boolean setDeviceSuccess = false;
    private boolean startCheck = false;
    private boolean CheckSuccess = false;

    private AssAlertDialog chooseWifiErrorDialog;
    /**
     * Status text pushed to the view by both progress loops. It keeps its last value when a stage
     * branch sets only the percentage.
     */
    private String msg;

    private boolean loginSuccess;
    private CommomDialog backDialog;
    /**
     * True when the activation check found the default password still valid. ToResultController
     * logs it, but passes a fixed true to the result screen.
     */
    private boolean isNormalPwd = false;
    /**
     * Percentage shown by the view. Stages keep it in bands: below 10 while joining the hotspot,
     * up to 19 while logging in, 20 after login, up to 39 while activating, 40 to 90 while
     * checking, and 95 once bound.
     */
    private int progers = 0;
    /**
     * Non-online login reads in the current login round. logonDeviceWithHost gives up when it
     * reaches 2, and stoploginTimer resets it to 0 for the next round.
     */
    private int retryCount = 0;
    private boolean connectSuccess;//连接ap
    /**
     * Connection type from the launch extras. getDevQrCode can switch it to P2PPRO or ALI, and it
     * then chooses the check path, the delete-on-failure step and which ID goes to the result
     * screen.
     */
    private int connType;
    /**
     * Suffix appended to the serial when building the cloud device name or ID, unless it equals
     * "00000".
     */
    private String random;
    private String deviceType;
    private boolean isNewQrcode;
    private boolean isBarcodeReplace;
    /**
     * Cloud ID returned when binding an ALI device. Once it is non-empty, later check ticks skip
     * binding and only poll online status, and a failed finish deletes that binding.
     */
    private String iotId;
    /**
     * Serial of a bound P2PPro device. It plays the same role as iotId for the P2PPRO path.
     */
    private String deviceSn;
    /**
     * Latest reason why the check has not passed yet. Each poll overwrites it, so a 24-poll
     * timeout reports the cause seen last.
     */
    private String failedReason = "";
    private WifiDialog diaWifi;
    private DeviceStatusBroadcast deviceStatusBroadcast;
    /**
     * Delayed retries used when reading properties or running a self-test after the ALI device
     * comes online. Retries stop once it passes 6.
     */
    private int devicePowerCount;
    /**
     * Number of getCurrentDeviceProperties calls. createALIEasyDevice starts that chain only while
     * this is still 0, so repeated online polls do not start it twice.
     */
    private double devicePropertiesCount;

    /**
     * Set after autoConnectWifi sends the user to system Wi-Fi settings in manual mode.
     * onWindowFocusChanged reads it to decide whether to cover the screen.
     */
    private boolean isWifiDialog = false;
    private boolean isSupportOnceConfig;//是否一次性配置
    /**
     * Step-done flags of configuration. retryConnectDevice does not reset them, so after a
     * re-login startConfigureDevice resumes at the first unfinished step instead of starting over.
     */
    private boolean step1GetActivationStatus;//step1GetActivationStatus激活
    private boolean step2ActivateDeviceP2PConfig;
    private boolean step3GetDeviceFactoryID;
    private boolean step4SetWifiIPCConfig;
    /**
     * Serial prefixes compared with the first six characters of the serial in
     * checkSidIsNeedUpgrade. This is the first of three conditions for the bundled upgrade.
     */
    private List<String> needUpgradeStartCodeArr = CollectionUtils.newArrayList("488247", "488248", "488249", "488206", "488259");//需升级的条码开头集合
    /**
     * Kernel version strings matched exactly by checkVersionIsNeedUpgrade. This is the second
     * condition for the bundled upgrade.
     */
    private List<String> needUpgradeKernelVersionArr = CollectionUtils.newArrayList("NVSS_V26.0.2.20230621_235785S2", "NVSS_V26.0.2.20230621_235785S1", "NVSS_V26.0.3.20231102_SP1", "NVSS_V26.0.3.20231102", "NVSS_V26.0.3.20231122");//需升级的问题版本集合
    /**
     * Set when an upgrade succeeds or when activateDeviceP2PConfig starts. startConfigureDevice
     * then goes straight to P2P setup on a retry instead of trying the upgrade again.
     */
    private boolean devUpgradeFinish;//设备升级完成
    /**
     * Set when the MSG_TIMER_CLOSE_UPGRADE timeout has already moved the flow on. A late upgrade
     * callback then does nothing, so the next step never runs twice.
     */
    private boolean isDevUpgradeTimeOut;//设备升级超时
    /**
     * Chooses the WifiNetworkSpecifier request over WifiSupportUtil for joining the hotspot.
     * initData sets it.
     */
    private boolean autoConnectWifiAndroidQ=false;//是否自动连接wifi的Android10.0及其以上的版本
    /**
     * Manual mode entered from the manual-connect dialog. The user joins the hotspot in system
     * settings, the Wi-Fi receiver is dropped, and the check phase waits 3 seconds before
     * starting.
     */
    private boolean manualConnectWifi = false;
    private AssAlertDialog retryAutoConnectWifiDialog;
    private AssAlertDialog manualConnectWifiDialog;
    /**
     * Starts at 1. Each OK on the retry dialog adds 1, and at 3 the manual-connect view and dialog
     * replace it, so the user gets two automatic retries.
     */
    private int autoConnectDeviceWifiRetryCount = 1;//自动连接设备wifi的次数
    /**
     * Kernel version read after a successful upgrade. addUpgradePackageRecord reports it only when
     * it is non-empty.
     */
    private String currentKernelVersion;//当前内核版本

    public String getFactoryID() {
        return factoryID;
    }

    public void setFactoryID(String factoryID) {
        this.factoryID = factoryID;
    }

    @Override
    protected void getBundleData() {
        // Missing string extras stay null and missing int extras become -1. Later code reads
        // random with equals, so it relies on the launching screen passing "random".
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strDevSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        fromType = getIntent().getIntExtra("from", -1);
        addType = getIntent().getIntExtra("addType", -1);
        connType = getIntent().getIntExtra("connType", -1);
        random = getIntent().getStringExtra("random");
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
        // Default login password, used until activation proves the camera uses strAPPwd.
        connectDevicePwd = "1111";
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // Status bar tint is applied only when light status bar mode could be set, that is, when
        // StatusBarLightMode returns non-zero.
        setContentView(R.layout.activity_wifi_connect_device_by_wired_controller);
        boolean isLightColor = 0 != StatusBarUtil.StatusBarLightMode(this);
        if (isLightColor) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        // The order matters here: initData needs the view from initView, the dialogs must exist
        // before the join loop can show them, and host and connectivityManager must exist before
        // login or an Android Q network request.
        initView();
        initData();
        initDialog();
        host = creatHost();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks only for coarse location and does not wait for the answer. prepareToAdd runs the
        // full permission chain, which needs coarse and fine, right after this.
        getLocationToSetWifiConfig();
        prepareToAdd();

        // Paired with the false message posted in onDestroy. Listeners can treat this screen's
        // lifetime as a connection change in progress.
        EventBus.getDefault().post(new HandleConnectionChangeMessage(true));
    }

    /**
     * 从系统设置页面返回后重新开始添加
     */
    @Override
    protected void onStart() {
        // gotoSystemSetting is set before leaving for Wi-Fi, permission or location settings.
        // Coming back restarts prepareToAdd once, then clears the flag so ordinary restarts do
        // not.
        super.onStart();
        if (gotoSystemSetting) {
            prepareToAdd();
            gotoSystemSetting = false;
        }
    }

    /**
     * 注册wifi广播
     */
    private void registWifiBroad() {
        // Skipped in manual mode because the manual dialog unregisters this receiver, and the
        // return from settings is handled in onActivityResult instead.
        if (manualConnectWifi) {
            return;
        }
        // The null check keeps the receiver from registering twice when prepareToAdd runs again
        // after returning from settings.
        if (wifiReceiver == null) {
            wifiReceiver = new WifiBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            // From API 33 the overload with an export flag is used. RECEIVER_EXPORTED lets the
            // system Wi-Fi broadcasts reach this dynamic receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(wifiReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(wifiReceiver, filter);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that prepareToAdd, when it runs again, reads "check" from
        // the latest launch.
        setIntent(intent);
    }

    /**
     * Runs from onCreateFunc and again from onStart after a settings visit. Both receivers are
     * guarded against double registration, so repeating this only restarts the permission and join
     * chain.
     */
    protected void prepareToAdd() {
        check = getIntent().getIntExtra("check", -1);
        registWifiBroad();
        registDevStatusBroadcast();//注册监听添加设备监听
        onClickNext();
    }

    private void showNoWifiDialog() {
        // diaWifi is built in initDialog. Its confirm action opens system Wi-Fi settings through
        // onClickPost.
        if (diaWifi != null) {
            diaWifi.show();
        }
    }

    private void initData() {
        if (mConnectViewWifi != null) {
            mConnectViewWifi.initData(strAPSSID, strAPPwd);
        }
        // The ternary groups as (config supports auto connect || API below 29) ? false : true. The
        // WifiNetworkSpecifier route is therefore used only on API 29 and above, and only when the
        // app config does not support auto connect.
        autoConnectWifiAndroidQ = AppConfigUtil.getInstance().isSupportAutoConnectWifi() || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? false : true;
    }

    /**
     * A success here is only logged, because joining is detected by the Wi-Fi receiver or
     * onActivityResult. Failures count toward closing the screen.
     */
    WifiSupportUtil.CallBack callBackWifi = new WifiSupportUtil.CallBack() {
        @Override
        public void connnectResult(boolean result) {
            if (result) {//成功
                BCLLog.e("tag", "ConnectResult: connection wifi time" + System.currentTimeMillis());
            } else {
                String Info = WifiSupportUtil.getWIFIName(WifiConnectDeviceByWiredController.this);
                // A failure counts only while the phone is not on the hotspot: the name is null or
                // differs, or Android reports the placeholder "<unknown ssid>".
                if (Info == null || !Info.equals(strAPSSID) || Info.equals("<unknown ssid>")) {
                    wifiCount++;
                    // After 20 counted failures the screen toasts and finishes. The counter is not
                    // reset by a retry dialog or by destoryView.
                    if (wifiCount >= 20) {
                        com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_connect_wifi_ap_failed));
                        finish();
                    }
                }
            }
        }
    };
    /**
     * isConnectWifi lets each run of the join timer issue only one connect attempt; startAutoTimer
     * and the retry dialog clear it.
     */
    private boolean isConnectWifi = false;
    /**
     * isDealWifiChange makes the first hotspot CONNECTED broadcast start login, and repeats are
     * ignored until startConnectWifi clears it.
     */
    private boolean isDealWifiChange = false;
    private int wifiCount = 0;

    private WifiBroadcastReceiver wifiReceiver;
    private WifiNeedToJoinDialog needToJoinDialog;//设备未连接到热点上
    private WifiWantToJoinDialog wantToJoinDialog;//设备未连接到热点上

    private void initView() {
        // The view is used later without null checks in the progress runnables and
        // onChooseDeviceWifiSuccess. This lookup must succeed.
        mConnectViewWifi = findViewById(R.id.wifi_connect_view);//wifi配置
        mConnectViewWifi.setDeleget(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is removed and nulled first, so queued login, progress or timeout messages
        // cannot run after destruction. Every sender checks handler for null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        stopcheckTimer();
        stopAutoTimer();
        // Releases any outstanding Android Q network request so the system drops the hotspot
        // connection it was holding for this screen.
        disConnectWifiAndroidQ();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The try block keeps one failure from skipping the rest of the cleanup.
        try {
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
            if (deviceStatusBroadcast != null) {
                unregisterReceiver(deviceStatusBroadcast);
                deviceStatusBroadcast = null;
            }
            if (easyDevice != null) {
                TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                easyDevice = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new HandleConnectionChangeMessage(false));
    }

    /**
     * Common teardown, called by the back dialog, the reset tip, the retry and manual dialogs'
     * cancel, and ToResultController. It clears flags, stops all loops, releases receivers and the
     * device, and finishes. onDestroy then finds these fields null and skips them.
     */
    private void destoryView() {
        CheckSuccess = false;
        addSuccess = false;
        startCheck = false;
        startModify = false;
        loginSuccess = false;
        starConnect = false;
        connectSuccess = false;
        starLogin = false;
        setDeviceSuccess = false;
        _tryCount = 0;
        progers = 0;
        iotId = "";
        deviceSn = "";
        isConnectWifi = false;
        devUpgradeFinish = false;
        isDevUpgradeTimeOut = false;
        try {
            stoploginTimer();
            stopcheckTimer();
            stopAutoTimer();
            stopUpdateTimer();
            stopUpdate2Timer();
            if (wifiReceiver != null) {
                unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            }
            if (easyDevice != null) {
                TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                easyDevice = null;
            }
            if (deviceStatusBroadcast != null) {
                unregisterReceiver(deviceStatusBroadcast);
                deviceStatusBroadcast = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClickBack() {
        // The back dialog is built once and reused. Only its confirm action tears down; otherwise
        // the flow keeps running, except that the join timer skips its ticks while the dialog is
        // showing.
        if (backDialog == null) {
            backDialog = new CommomDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
            backDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    destoryView();
                }
            });
        }
        backDialog.show();
        backDialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera_config_tip));
        backDialog.setPositiveName(BCLStringUtils.getString(R.string.adm_qure_quit_camera_config_sure));
    }

    /**
     * 开始连接设备
     */
    @Override
    public void onClickNext() {
        applicationAuthority();
    }

    //开始连接设备
    private void startConnectDevice() {
        // Entered after the phone is on the hotspot, either first time or from retryConnectDevice.
        BCLLog.d(TAG_CONFIGURE_DEVICE, "startConnectDevice");
        BCLLog.printActionLog("Wifi camera add", "Start connecting to the device and logging in");
        // The check phase later clears the process binding with bindProcessToNetwork(null) once it
        // leaves the hotspot.
        WifiSupportUtil.bindWIFIToNetwork(this);
        // Sends the first MSG_TIMER_LOGIN right away. The handler then calls logonDeviceWithHost
        // every 7.5 seconds until a login broadcast or the retry limit stops it.
        startLoginTimer();
    }

    //重新连接设备
    private void retryConnectDevice() {
        // Called when a login round or a configuration step fails. The first three calls each
        // start a new login round; the fourth sends the recorded reason and fail type to the
        // result page.
        BCLLog.d(TAG_CONFIGURE_DEVICE, "retryConnectDevice()..." + "count = " + configureDeviceRetryCount);
        BCLLog.printActionLog("Wifi camera add", "retryConnectDevice() - Reconnect the device, retry times：" + configureDeviceRetryCount);
        if (configureDeviceRetryCount >= CONFIG_DEVICE_RETRY_COUNT_MAX) {//重连超过3次
            BCLLog.printActionLog("Wifi camera add", "Reconnect the device more than 3 times, and will jump to the error page");
            if (!TextUtils.isEmpty(configureDeviceFailedReason)) {
                com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, configureDeviceFailedReason);
            }
            ToResultController(false, configureDeviceFailedReason, configureDeviceFailType);
            return;
        }
        // Resets progress to the login stage: starLogin, connectSuccess and starConnect set and
        // progers at 19, the top of the login band. The step flags are kept so configuration
        // resumes where it failed.
        CheckSuccess = false;
        addSuccess = false;
        startCheck = false;
        startModify = false;
        loginSuccess = false;
        starConnect = true;
        connectSuccess = true;
        starLogin = true;
        setDeviceSuccess = false;
        progers = 19;
        configureDeviceRetryCount++;

        // The status receiver unregisters itself on a successful login. It is rebuilt here so the
        // new login round can be heard.
        if (deviceStatusBroadcast != null) {
            unregisterReceiver(deviceStatusBroadcast);
            deviceStatusBroadcast = null;
        }
        registDevStatusBroadcast();//注册监听添加设备监听：监听设备登录状况
        startConnectDevice();
    }

    private boolean startSetDevice;

    /**
     * 开始配置设备
     */
    private void startConfigureDevice() {
        // Called after every successful login broadcast. It picks the first unfinished stage:
        // activation check, then one-time config, then P2P setup, factory ID, Wi-Fi config and the
        // check phase. For example, after a retry where only step1 and step2 are done, it goes to
        // getDeviceFactoryID.
        BCLLog.d(TAG_CONFIGURE_DEVICE, "startConfigureDevice()");
        BCLLog.printActionLog("Wifi camera add", "Start configuring device");
        if (!step1GetActivationStatus) {//step1GetActivationStatus激活
            BCLLog.d(TAG_CONFIGURE_DEVICE, "startConfigureDevice()..." + "step1GetActivationStatus");
            getDevctivationStatus();
        } else if (isSupportOnceConfig) {//一次性配置
            BCLLog.d(TAG_CONFIGURE_DEVICE, "startConfigureDevice()..." + "isSupportOnceConfig");
            getDevQrCode();
        } else if (!step2ActivateDeviceP2PConfig) {//step2ActivateDeviceP2PConfig设置p2p
            BCLLog.d(TAG_CONFIGURE_DEVICE, "startConfigureDevice()..." + "step2ActivateDeviceP2PConfig");
            //设置P2P
            if (devUpgradeFinish) {
                activateDeviceP2PConfig();//设置P2P
            } else {
                ddnsDevUpgrade();//设备升级
            }
        } else if (!step3GetDeviceFactoryID) {//step3GetDeviceFactoryID 获取到factoryID
            BCLLog.d(TAG_CONFIGURE_DEVICE, "startConfigureDevice()..." + "step3GetDeviceFactoryID");
            getDeviceFactoryID();
        } else if (!step4SetWifiIPCConfig) {//step4SetWifiIPCConfig  配网参数设置
            BCLLog.d(TAG_CONFIGURE_DEVICE, "startConfigureDevice()..." + "step4SetWifiIPCConfig");
            setWifiIPCConfig();
        } else {
            BCLLog.d(TAG_CONFIGURE_DEVICE, "startConfigureDevice()..." + "successToChoseDeviceStatus()");
            successToChoseDeviceStatus();
        }
    }

    /**
     * Fail type and reason kept for retryConnectDevice's final report. Login and offline failures
     * use 2; configuration step failures use 3.
     */
    private int configureDeviceFailType;
    private String configureDeviceFailedReason;
    /**
     * Bind result code that ends the cloud binding right away with fail type 4, instead of waiting
     * for the next poll.
     */
    private final int BIND_FAIL_CODE = 401;

    /**
     * Builds the local login target at DEV_WIFIIPC_ADDRESS, port 3000, with fixed default
     * credentials.
     */
    private Host creatHost() {
        Host host = new Host();
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setiPort(3000);
        host.setStrUsername("admin");
        host.setStrPassword("1111");
        host.setStrServerUsername("admin");
        host.setStrServerPassword("QQQQ");
        // A random UUID without its four dashes gives a 32-character key. The SDK device is
        // created under this key, and DeviceStatusBroadcast matches login events against it.
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        host.setStrId(uuid);
        return host;
    }

    /**
     * 更换wifi
     */
    @Override
    public void onClickPost(int position) {
        // Confirm action of the no-Wi-Fi dialog. It opens system Wi-Fi settings with CONNECT_WIFI
        // and flags onStart to restart the flow on return.
        if (diaWifi != null) {
            diaWifi.dismiss();
        }
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivityForResult(wifiSettingsIntent, CONNECT_WIFI);
        gotoSystemSetting = true;
    }

    /**
     * Request code for the Wi-Fi settings screen, shared by onClickPost and manual mode.
     * onActivityResult treats the return as a join only when this code comes back and the phone is
     * on the hotspot.
     */
    private final int CONNECT_WIFI = 201;

    @Override
    public void onClickCancle(int position) {
        if (diaWifi != null) {
            diaWifi.dismiss();
        }
        // Closes without destoryView; onDestroy still releases the handler, timers, receivers and
        // device.
        finish();
    }

    /**
     * One login tick. It recreates the SDK device, reads its logon status and schedules the next
     * tick after 7.5 seconds. Trace: ticks 1 and 2 read a non-1 status and raise retryCount to 2,
     * and tick 3 then stops the loop and calls retryConnectDevice with fail type 2.
     */
    private void logonDeviceWithHost(Host host) {
        BCLLog.e("Start logging in to logonDeviceWithHost");
        if (retryCount >= 2) {
            stoploginTimer();
            configureDeviceFailedReason = "";
            configureDeviceFailType = 2;
            retryConnectDevice();//重连设备
        } else {
            // With no host the loop only waits and tries again, so retryCount does not grow.
            if (host == null) {
                handler.sendEmptyMessageDelayed(MSG_TIMER_LOGIN, 7500);
                return;
            }
            BCLLog.printActionLog("Wifi camera add", "Camera configuration - start login host parameter:" + host);
            // The previous tick's device is destroyed first, so only one local device exists for
            // the host's ID.
            if (easyDevice != null) {
                TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                easyDevice = null;
            }
            String pwd = host.getPassword();
            // Set after activation with a changed password or after a password-error login event.
            // Later ticks then log in with strAPPwd instead of the default.
            if (hasModifyDevicePwd) {
                BCLLog.d("Activation has been performed, log in with the device password");
                pwd = strAPPwd;
                BCLLog.printActionLog("Wifi camera add", "Activation has been performed, log in with the device password，p = " + TDDataSDK.getInstance().getAesEncrypt(strAPPwd));
            }
            TDDevConnInfo info = TDDevConnInfo.getDDNSDeviceInfo(host.getStrAddress(), host.getiPort(), host.getUsername(), pwd, com.mobile.basesdk.config.Enum.SubConnType.IPDOMAIN.getValue());
            //不需要定时器
            info.setNeedTiming(false);
            // Created under the host's random ID so the SDK's login broadcast can be matched back
            // to this attempt.
            easyDevice = TDEasySDK.getInstance().createEasyDevice(host.getStrId(), TDEnumeration.ConnType.DDNS.getValue(), info);
            if (easyDevice != null) {
                int status = easyDevice.getDeviceLogonStatus();
                BCLLog.e("TAG", "Ddns login status:" + status);
                BCLLog.printActionLog("Wifi camera add", "Camera Configuration - Get Login Device Login Status" + status + "Re-login times retryCount:" + retryCount);
                // Any status other than 1 read right after creation counts as a failed try. The
                // status broadcast, not this read, is what ends the loop on success.
                if (status != 1) {
                    retryCount++;
                }
            }
            handler.sendEmptyMessageDelayed(MSG_TIMER_LOGIN, 7500);
        }
    }

    /**
     * Registered as not exported through ContextCompat, so only broadcasts from this app reach it.
     * The null check prevents a second registration.
     */
    private void registDevStatusBroadcast() {
        if (deviceStatusBroadcast == null) {
            deviceStatusBroadcast = new DeviceStatusBroadcast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("dranonix.intent.action.DEVICE_MESSAGE");
            ContextCompat.registerReceiver(this, deviceStatusBroadcast, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Runs all timed steps on one handler so that onDestroy can cancel them together. Each branch
     * reschedules itself except the login tick, which logonDeviceWithHost reschedules.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIMER_LOGIN) {
                logonDeviceWithHost(host);
            } else if (msg.what == MSG_TIMER_UPDATE) {
                updatePreGress();
                // Any pending progress message is dropped before the next one is queued, so only
                // one progress tick is ever pending, at the progressTime chosen by this tick.
                handler.removeMessages(MSG_TIMER_UPDATE);
                handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE, progressTime);
            } else if (msg.what == MSG_TIMER_UPDATE2) {
                update2PreGress();
                handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE2, 1000);
            } else if (msg.what == MSG_TIMER_CLOSE_UPGRADE) {
                isDevUpgradeTimeOut = true;
                if (isSupportOnceConfig) {//一次性配置
                    getDevQrCode();
                } else {
                    activateDeviceP2PConfig();//设置P2P
                }
            }
            return false;
        }
    });

    /**
     * 监听设备登录情况
     */
    private class DeviceStatusBroadcast extends BroadcastReceiver {

        /**
         * Receives SDK login events for devices. It acts only on events whose deviceId matches the
         * local host's key, and only online or not-activated ends the login loop.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            if (action.equals("dranonix.intent.action.DEVICE_MESSAGE")) {
                String deviceId = intent.getStringExtra("deviceId");
                int status = intent.getIntExtra("event", -100);
                // An event missing its status (default -100) or its deviceId is ignored, apart
                // from recording the failure text.
                if (status == -100 || deviceId == null) {
                    umengParamAddFailed = "Device add - WIFI camera - wired connection - device login status - abnormal exit";
                    return;
                }

                if (host == null) {
                    umengParamAddFailed = "Device add - WIFI camera - wired connection - device login status - abnormal exit";
                    return;
                }
                if (deviceId.equals(host.getStrId())) {
                    // Not-activated counts as a successful login. getDevctivationStatus then takes
                    // its NotActivation path and activates the camera with strAPPwd.
                    if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()
                            || status == TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
                        if (deviceStatusBroadcast != null) {
                            // Unregisters itself so later events for this key cannot start
                            // configuration twice. retryConnectDevice registers a new receiver for
                            // the next round.
                            context.unregisterReceiver(deviceStatusBroadcast);//注销监听添加设备监听
                            deviceStatusBroadcast = null;
                        }

                        BCLLog.e("Ddns login succeeded and the device is online");
                        BCLLog.printActionLog("Wifi camera add", "Camera configuration-Device login succeeded - device online");
                        stoploginTimer();
                        stopAutoTimer();
                        loginSuccess = true;
                        startConfigureDevice();
                    } else if (status == TDConstants.TDDeviceLogonStatus.TDDeviceLogonPwdError.getValue()) {
                        BCLLog.e(TAG_CONFIGURE_DEVICE, "Login failed, password error");
                        BCLLog.printActionLog("Wifi camera add", "Login failed, password error");
                        // The login loop keeps running. Its next tick logs in with strAPPwd
                        // because of this flag, and retryCount still limits the tries.
                        hasModifyDevicePwd = true;
                        umengParamAddFailed = "Device add - WIFI camera - wireless connection - device login status - password error";
                    } else {
                        BCLLog.e("tag", "login----failed");
                        BCLLog.printActionLog("Wifi camera add", "Camera configuration-login----failed Device offline");
                        BCLLog.printActionLog("Wifi camera add", "Via wired connection ================== End via wired connection ==================");
                        umengParamAddFailed = "Device add - WIFI camera - wired connection - device login status - login failed";
                    }
                }
            }
        }
    }

    /**
     * Taken from the latest intent in prepareToAdd.
     */
    private int check = -1;
    /**
     * Records that the camera's password is strAPPwd rather than the default. Login and the
     * activation result both depend on it.
     */
    private boolean hasModifyDevicePwd;//是否修改过设备密码

    /**
     * getDevActivationStatus
     */
    private void getDevctivationStatus() {
        BCLLog.e("Get device activation status getDevactivationStatus");
        BCLLog.printActionLog("Wifi camera add", "Camera configuration - get device activation status");

        // Without a device there is nothing to query, so the flow ends directly on the result page
        // with fail type 3 instead of retrying.
        if (easyDevice == null) {
            ToResultController(false, BCLStringUtils.getString(R.string.adm_get_activation_status_failed), 3);
            return;
        }
        //获取当前设备是否被激活
        easyDevice.getDevctivationStatus(new TDSDKListener.TDWifiActivationStatusCallBack() {
            @Override
            public void Activation() {
                BCLLog.e("Activation Activation succeeded");
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - device activation successful");
                if (!hasModifyDevicePwd) {
                    isNormalPwd = true;
                } else {
                    isNormalPwd = false;
                }
                // Picks the check-phase password: strAPPwd if an earlier password error or
                // activation changed it, otherwise the default.
                connectDevicePwd = hasModifyDevicePwd ? strAPPwd : "1111";
                startSetDevice = true;
                getOnceWifiConfigAbility();
                // The step flag is set after the ability query has already started, so a retry
                // from a later step skips this check.
                step1GetActivationStatus = true;
            }

            @Override
            public void NotActivation() {
                BCLLog.e("NotActivation Start activation and password modification");
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - start activation and password modification");
                modifyPwdToActiveDevice();
            }

            @Override
            public void ActivationError(int error) {
                BCLLog.e("Failed to get activation status：" + error);
                BCLLog.printActionLog("Wifi camera add", "Camera Configuration - Failed to get activation status:" + error);
                umengParamAddFailed = "Device add  - WIFI camera  - wired connection  - add failed  - get device activation status  - get failed";
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_get_activation_status_failed);
                configureDeviceFailType = 3;
                retryConnectDevice();
            }
        });
    }

    /**
     * @查询设备支持一次性配置
     */
    private void getOnceWifiConfigAbility() {
        if (easyDevice == null) {
            BCLLog.e("getOnceWifiConfigAbility easyDevice == null");
            ddnsDevUpgrade();//设备在线升级
            return;
        }

        easyDevice.getWifiOnceCfgAbility(new TDSDKListener.TDGetAbilityObjectCallBack() {
            @Override
            public void onSuccess(int ability) {
                if (ability == 2) {
                    isSupportOnceConfig = true;
                    checkCloudUpgradeThenContinue();
                } else {
                    isSupportOnceConfig = false;
                    checkCloudUpgradeThenContinue();
                }
            }

            @Override
            public void onError(int errorCode) {
                isSupportOnceConfig = false;
                ddnsDevUpgrade();//设备在线升级
            }
        });
    }

    /**
     * Looks for a cloud upgrade package for this serial (strDevSSID without "TAP") and the current
     * version. If the device supports it and a path exists, it starts the upgrade with a 30-second
     * timeout; otherwise it continues down the chosen config path.
     */
    private void checkCloudUpgradeThenContinue() {
        if (easyDevice == null) {
            return;
        }
        if (TextUtils.isEmpty(strDevSSID)) {
            return;
        }
        String sid = strDevSSID.replace("TAP", "");
        String version = easyDevice.getDeviceVersionInto();
        String path = ADMWifiCheckUpgradeUtil.getInstance().getPackagePath(sid, version);
        boolean isNeedCloudUpgrade = ADMWifiCheckUpgradeUtil.isDeviceIsSupportUpgrade(sid, this);
        if (isNeedCloudUpgrade && !TextUtils.isEmpty(path)) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_TIMER_CLOSE_UPGRADE, 30000);
            }
            startDevUpgrade(path);//开始设备升级
        } else {
            if (isSupportOnceConfig) {//一次性配置
                getDevQrCode();
            } else {
                ddnsDevUpgrade();//设备在线升级
            }
        }
    }

    /**
     * Runs the bundled upgrade only when all three checks hold: the serial prefix is listed, the
     * version is listed, and the hotspot name fails checkAccountFormat. For example, a listed
     * prefix and version with a hotspot name ending in a space triggers it; otherwise it goes
     * straight to P2P setup.
     */
    private void ddnsDevUpgrade() {
        BCLLog.d("Device Upgrade ddnsDevUpgrade");
        BCLLog.printActionLog("Wifi camera add", "Device Upgrade");
        if (easyDevice == null) {
            activateDeviceP2PConfig();//设置P2P
            return;
        }
        String version = easyDevice.getDeviceVersionInto();
        String sid = strAPSSID;
        boolean isNeedUpgrade = checkSidIsNeedUpgrade(strDevSSID)//条码是否需要升级
                && checkVersionIsNeedUpgrade(version)//版本是否需要升级
                && checkAccountFormat(sid);//账号含有特殊字符时升级
        if (isNeedUpgrade) {
            // The asset is copied into the package directory, and the upgrade reads it from that
            // path plus the file name. The timeout here is 10 seconds, not 30.
            String path = AppMacro.DEV_UPGRADE_PACKAGE;
            String name = "NVSS_V26.0.X.2023XXXX_SP5.box";
            copyAssetFile(name, path);
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_TIMER_CLOSE_UPGRADE, 10000);
            }
            startDevUpgrade(path + name);//开始设备升级
        } else {
            activateDeviceP2PConfig();//设置P2P
        }
    }

    /**
     * Runs a device upgrade from a local file. Every outcome, including an empty path, a missing
     * device, success and error, cancels the timeout and continues to the QR code or P2P setup,
     * unless the timeout has already moved the flow on.
     */
    private void startDevUpgrade(String path) {
        if (TextUtils.isEmpty(path) || easyDevice == null) {
            if (handler != null) {
                handler.removeMessages(MSG_TIMER_CLOSE_UPGRADE);
            }
            if (isSupportOnceConfig) {//一次性配置
                getDevQrCode();
            } else {
                activateDeviceP2PConfig();//设置P2P
            }
            return;
        }
        BCLLog.d("WifiConnectDeviceByWiredController", "startDevUpgrade:" + path);
        BCLLog.printActionLog("Wifi camera add", "Camera configuration - start device upgrade");
        easyDevice.wifiDeviceUpgrade(path, new TDSDKListener.TDDevUpdateCallBack() {
            @Override
            public void onSuccess(int state) {
                if (handler != null) {
                    handler.removeMessages(MSG_TIMER_CLOSE_UPGRADE);
                }
                if (easyDevice == null) {
                    return;
                }
                // Recorded for addUpgradePackageRecord, which reports it when the flow finishes.
                currentKernelVersion = easyDevice.getDeviceVersionInto();
                devUpgradeFinish = true;
                BCLLog.d("WifiConnectDeviceByWiredController", "startDevUpgrade success:" + state);
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - device upgrade success state:" + state);
                if (!isDevUpgradeTimeOut) {
                    if (isSupportOnceConfig) {//一次性配置
                        // In one-time config, P2P is set directly and the QR code is fetched
                        // whether that succeeds or fails. getDevQrCode later runs
                        // activateDeviceP2PConfig again.
                        easyDevice.activateDeviceP2PConfig(new TDSDKListener.TDWifiDeviceConfigCallBack() {
                            @Override
                            public void setWifiDeviceConfigSuccess(int resp) {
                                BCLLog.e("tag", "setWifiDeviceConfigSuccess: Successfully set p2p");
                                getDevQrCode();
                            }

                            @Override
                            public void setWifiDeviceConfigError() {
                                BCLLog.e("tag", "setWifiDeviceConfigSuccess: Failed to set p2p");
                                BCLLog.printActionLog("Wifi camera add", "Set p2p result: failed");
                                getDevQrCode();
                            }
                        });
                    } else {
                        activateDeviceP2PConfig();//设置P2P
                    }
                }
            }

            @Override
            public void onError(int error) {
                BCLLog.e("WifiConnectDeviceByWiredController", "startDevUpgrade onerror:" + error);
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - device upgrade failed errorCode:" + error);
                if (handler != null) {
                    handler.removeMessages(MSG_TIMER_CLOSE_UPGRADE);
                }
                if (!isDevUpgradeTimeOut) {
                    if (isSupportOnceConfig) {//一次性配置
                        getDevQrCode();
                    } else {
                        activateDeviceP2PConfig();//设置P2P
                    }
                }
            }
        });
    }

    /**
     * 判断是否需要升级
     */
    private boolean checkSidIsNeedUpgrade(String sid) {
        if (!TextUtils.isEmpty(sid)) {
            if (sid.length() > 6) {
                sid = sid.replace("TAP", "");
                sid = sid.substring(0, 6);
                for (String startCode : needUpgradeStartCodeArr) {
                    if (startCode.equals(sid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match. An empty or null version never needs the upgrade.
     */
    private boolean checkVersionIsNeedUpgrade(String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        for (String versionTmp : needUpgradeKernelVersionArr) {
            if (versionTmp.equals(version)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a name with a leading or trailing space, or one containing %, ; or '. For example,
     * "Home;Net" returns true and "HomeNet" returns false.
     */
    private boolean checkAccountFormat(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (account.startsWith(" ") || account.endsWith(" ") || account.contains("%") || account.contains(";") || account.contains("'")) {
            return true;
        }
        return false;
    }

    /**
     * Creates destPath as a directory and copies the asset to destPath + fileName in 1 KB chunks.
     * Any error is printed and swallowed, and the return value is destPath, not the file path.
     */
    public String copyAssetFile(String fileName, String destPath) {
        InputStream myInput = null;
        FileOutputStream myOutput = null;
        try {
            myInput = this.getAssets().open(fileName);
            File tempFile = new File(destPath);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }
            myOutput = new FileOutputStream(destPath + fileName);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (myInput != null) {
                    myInput.close();
                }
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return destPath;
    }


    /**
     * Shared by retryConnectDevice and getDevQrCode's own retries. A successful QR code read
     * resets it to 0, which gives later steps three full retry rounds again.
     */
    private int configureDeviceRetryCount = 0;//配网重连次数

    //一次性配置时获取二维码
    private void getDevQrCode() {
        if (easyDevice == null) {
            BCLLog.e("getDevQrCode: easyDevice == null");
            return;
        }
        if (easyDevice.getDeviceLogonStatus() != 1) {
            if (easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceNotActivation.getValue()) {
                //设备不在线
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_device_notonline);
                configureDeviceFailType = 2;
                ToResultController(false, configureDeviceFailedReason, 2);
                return;
            }
        }
        if (configureDeviceRetryCount >= 3) {
            BCLLog.printActionLog("Wifi camera add", "Reconnect the device more than 3 times, and will jump to the error page");
            BCLLog.e("tag", "GetDeviceFactoryIDError: ");
            BCLLog.printActionLog("Wifi camera add", "getDevQrCode result: failed");
            configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_factoryid_failed);
            configureDeviceFailType = 3;
            ToResultController(false, configureDeviceFailedReason, configureDeviceFailType);
            return;
        }
        easyDevice.getDevQrcode(new TDSDKListener.TDGetDevQrcodeCallback() {

            @Override
            public void onSuccess(String qrcode) {
                if (!TextUtils.isEmpty(qrcode) && qrcode.length() > 30) {
                    // The two characters at indexes 30 and 31 set the connection type. For
                    // example, a code with "03" there becomes P2PPRO and one with "02" becomes
                    // ALI. Any other value keeps connType.
                    String codeType = qrcode.substring(30, 32);
                    if (codeType.equals("03")) {
                        connType = TDEnumeration.ConnType.P2PPRO.getValue();
                    } else if (codeType.equals("02")) {
                        // When the app supports moving this type to P2PPro and connType is already
                        // P2PPRO, the current factoryID is kept by putting it in place of the QR
                        // code.
                        if (AppUtils.isSupportWaiGuaAliToPro() && (connType == TDEnumeration.ConnType.P2PPRO.getValue())) {
                            qrcode = factoryID;//P2PPro 特殊处理
                        } else {
                            connType = TDEnumeration.ConnType.ALI.getValue();
                        }
                    }
                }
                // Whatever the QR code is, even when empty or short, it becomes factoryID.
                // createP2PEastDevice later strips its first two characters.
                factoryID = qrcode;
                configureDeviceRetryCount = 0;
                activateDeviceP2PConfig();//设置P2P
            }

            @Override
            public void onError(int errorCode) {
                BCLLog.e("tag", "getDevQrcode: Failed to get qrcode");
                configureDeviceRetryCount++;
                getDevQrCode();
            }
        });

    }

    /**
     * 设置wifi参数
     */
    private void setWifiIPCConfig() {
        BCLLog.e("setWifiIPCConfig Set wifi information");
        BCLLog.printActionLog("Wifi camera add", "Camera configuration - set wifi information");
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        easyDevice.setChangeSvrIP(new TDSDKListener.TDSetChangeSvrIPCallBack() {
            @Override
            public void onSuccess(int rep) {
                if (rep == 0) {
                    BCLLog.e("setDeviceWifiState Set wifi status");
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration - setting wifi status succeeded ret:" + rep);
                    step4SetWifiIPCConfig = true;
                    successToChoseDeviceStatus();
                } else {
                    BCLLog.e("setDeviceWifiState Failed to set wifi status" + rep);
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration - failed to set wifi status ret:" + rep);
                    com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_wifiipc_config_failed));
                    umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - set WiFiIPC configuration - configuration failed";
                    configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_config_failed);
                    configureDeviceFailType = 3;
                    retryConnectDevice();
                }
            }

            @Override
            public void onError(int error) {
                com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_wifiipc_config_failed));
                BCLLog.e("SetWifiStateError failed");
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - setting wifi status failed errorCode:" + error);
                umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - set WiFiIPC configuration - configuration failed";
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_config_failed);
                configureDeviceFailType = 3;
                retryConnectDevice();
            }
        });
    }

    /**
     * 设置dhcp
     */
    private void setDeviceDHCP() {
        BCLLog.e("tag", "setDeviceDHCP");
        BCLLog.printActionLog("Wifi camera add", "Camera Configuration - Set DHCP");
        if (easyDevice == null) {
            ToResultController(false, BCLStringUtils.getString(R.string.adm_wifiipc_set_dhc_failed), 3);
            return;
        }
        easyDevice.setDeviceDHCP(new TDSDKListener.TDSetDHCPCallBack() {
            @Override
            public void onSuccess(int ret) {
                BCLLog.e("tag", "Successfully set dhcp");
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - DHCP set successfully ret:" + ret);
                getOnceWifiConfigAbility();
            }

            @Override
            public void onError(int error) {
                BCLLog.e("tag", "Failed to set dhcp" + error);
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - setting DHCP failed ret:" + error);
                umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - set device DHCP - set failed";
                ToResultController(false, BCLStringUtils.getString(R.string.adm_wifiipc_set_dhc_failed), 3);
            }
        });

    }

    /**
     * activateDeviceP2PConfig设置p2p
     */
    private void activateDeviceP2PConfig() {
        // Set first so that if this step fails, the retry skips the upgrade and comes straight
        // back here.
        devUpgradeFinish = true;
        BCLLog.e("activateDeviceP2PConfig Set up p2p");
        BCLLog.printActionLog("Wifi camera add", "Camera configuration - set p2p");

        //给设备设置P2P
        easyDevice.activateDeviceP2PConfig(new TDSDKListener.TDWifiDeviceConfigCallBack() {
            @Override
            public void setWifiDeviceConfigSuccess(int resp) {
                BCLLog.e("tag", "setWifiDeviceConfigSuccess: Successfully set p2p");
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - DHCP set successfully ret:" + resp);
                // Marks step 2 and chains to the factory ID. Failure toasts and retries with fail
                // type 3.
                step2ActivateDeviceP2PConfig = true;
                getDeviceFactoryID();
            }

            @Override
            public void setWifiDeviceConfigError() {
                com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_wifiipc_get_p2p_failed));
                umengParamAddFailed = "Device add - WIFI camera - Wired connection - Add failed - Get P2P settings - Get failed";
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_p2p_failed);
                configureDeviceFailType = 3;
                BCLLog.e("tag", "setWifiDeviceConfigSuccess: Failed to set p2p");
                BCLLog.printActionLog("Wifi camera add", "Camera configuration - setting p2p failed");
                retryConnectDevice();
            }
        });
    }


    /**
     * Third configuration step. The ID returned here overwrites any factoryID taken from the QR
     * code. Wi-Fi config then runs 2 seconds later on a Handler bound to the calling thread's
     * looper.
     */
    private void getDeviceFactoryID() {
        BCLLog.e("getDeviceFactoryID Get factoryID");
        BCLLog.printActionLog("Wifi camera add", "Camera configuration-Get factoryID");
        easyDevice.getDeviceFactoryID(new TDSDKListener.TDWifiGetDeviceFactoryIDCallBack() {
            @Override
            public void GetDeviceFactoryIDSuccess(String factoryID) {

                setFactoryID(factoryID);
                BCLLog.e("GetDeviceFactoryIDSuccess Obtaining factoryID succeeded");
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Obtaining factoryID succeeded factoryID:" + factoryID);
                step3GetDeviceFactoryID = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setWifiIPCConfig();
                    }
                }, 2000);
            }

            @Override
            public void GetDeviceFactoryIDError() {

                com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_wifiipc_get_factoryid_failed));
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Failed to get factoryID");
                umengParamAddFailed = "Device Add - WIFI Camera - Wired Connection - Add Failed - Get Device FactoryID - Get Failed";
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_factoryid_failed);
                configureDeviceFailType = 3;
                BCLLog.e("tag", "GetDeviceFactoryIDError: ");
                retryConnectDevice();
            }
        });

    }

    /**
     * Starts the check phase. It schedules the view's cloud image after 10 seconds if the screen
     * is still open, resets the poll count, moves progress to the check band and releases the
     * Android Q hotspot request so the phone can leave the hotspot.
     */
    private void successToChoseDeviceStatus() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 当添加设备中停留时间超过10s，使用图片动画
                            if (!isFinishing() && mConnectViewWifi != null) {
                                mConnectViewWifi.updateImageConnectCloud();
                            }
                        }
                    });
                }
            }, 10000);
        }
        _tryCount = 0;
        startCheck = true;
        if (autoConnectWifiAndroidQ) {
            disConnectWifiAndroidQ();
        }
        startCheckP2PRegistState();//开始检测设备注册状态
    }

    /**
     * start Timer
     */
    private void startLoginTimer() {
        if (handler != null) {
            // Pending login ticks are removed first, so a restart never leaves two ticks queued.
            handler.removeMessages(MSG_TIMER_LOGIN);
            handler.sendEmptyMessage(MSG_TIMER_LOGIN);
        }
    }

    /**
     * stop Timer
     */
    private void stoploginTimer() {
        if (handler != null) {
            handler.removeMessages(MSG_TIMER_LOGIN);
        }
        // Resetting here gives each new login round a fresh allowance of two failed reads.
        retryCount = 0;
    }

    /**
     * 重置camera提示
     */
    @Override
    public void onClickResetTip() {
        // Opens the reset guide before the teardown finishes this screen.
        gotoResetDevicePage();
        destoryView();
    }

    @Override
    public void onClickWifiPwdErrorVoiceTip() {
    }

    @Override
    public void onClickTimeoutErrorVoiceTip() {
    }

    // 申请定位权限，用于获取wifi名称
    private void getLocationToSetWifiConfig() {
        // Request code 1. The answer is not awaited here; applicationAuthority handles denial
        // through its own dialogs.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    private boolean startModify;

    /**
     * 修改密码激活设备
     */
    private void modifyPwdToActiveDevice() {
        startModify = true;
        BCLLog.printActionLog("Wifi camera add", "Camera configuration-Change Password");
        easyDevice.modifyPwdToActiveDevice(strAPPwd, new TDSDKListener.TDWifiModifyPwdCallBack() {
            @Override
            public void ModifyPwdSuccess() {
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Modify password - activation succeeded");
                BCLLog.e("ModifyPwdSuccess Activation succeeded");
                startSetDevice = true;
                connectDevicePwd = strAPPwd;
                step1GetActivationStatus = true;
                hasModifyDevicePwd = true;
                setDeviceDHCP();
            }

            @Override
            public void ModifyPwdError() {
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Modify password - activation failed");
                BCLLog.e("ModifyPwdSuccess Activation failed");
                umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - modify password to activate device - modify failed";
                configureDeviceFailedReason = BCLStringUtils.getString(R.string.adm_wifiipc_active_failed);
                configureDeviceFailType = 3;
                retryConnectDevice();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BCLLog.e("tag", "onActivityResult: " + resultCode);
        BCLLog.printActionLog("Wifi camera add", "onActivityResult, current wifi :" + WifiSupportUtil.getWIFIName(this) + ", strAPSSID: " + strAPSSID);
        if (requestCode == CONNECT_WIFI && TextUtils.equals(WifiSupportUtil.getWIFIName(this), strAPSSID)) {
            onChooseDeviceWifiSuccess();
            BCLLog.e("tag", "onActivityResult:Start login DDNS" + System.currentTimeMillis());
            BCLLog.printActionLog("Wifi camera add", "Camera configuration: WIFI connection succeeded: login started" + System.currentTimeMillis());
        } else if (manualConnectWifi) {
            showChooseWifiErrorDialog();
            if (mConnectViewWifi != null) {
                mConnectViewWifi.showResetTipButton();
            }
        } else {
            // The old timer is stopped first, so the restart starts a fresh schedule with autoNum
            // at 0.
            stopAutoTimer();
            startAutoTimer();
        }
    }

    private void showChooseWifiErrorDialog() {
        if (chooseWifiErrorDialog != null) {
            chooseWifiErrorDialog.show();
        }
    }

    /**
     * Informational dialog; both buttons only close it.
     */
    private void initChooseWifiErrorDialog() {
        String msg = BCLStringUtils.getString(R.string.adm_wifi_connect_error);
        chooseWifiErrorDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
            }

            @Override
            public void onCancel() {
            }
        }, msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed to the quit confirmation instead of leaving
        // the screen directly.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 开始检测设备注册状态
     */
    private void startCheckP2PRegistState() {
        // In manual mode the check waits 3 seconds before starting; otherwise it starts at once.
        if (manualConnectWifi) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doStartCheckP2PRegistState();
                }
            }, 3000);
        } else {
            doStartCheckP2PRegistState();
        }
    }

    /**
     * Chooses how to confirm the camera. ALI and P2PPRO types destroy the local device and bind
     * through the cloud on a 5-second timer. Other types create a P2P device from factoryID and
     * poll its logon status on a 5-second timer.
     */
    private void doStartCheckP2PRegistState() {
        stopcheckTimer();
        BCLLog.e("connType：line type：" + connType);
        BCLLog.printActionLog("Wifi camera add", "Camera configuration-Device connection type connType:" + connType);
        if (connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()) {//阿里或P2PPro设备
            if (easyDevice != null) {
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Destroy the device created by DDNS:" + easyDevice.toString());
                TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            }
            startCheckAliTimer();
        } else {//P2P设备
            createP2PEastDevice();
            //获取设备信息
            startcheckTimer();
        }
    }

    /**
     * Binds the camera to the account as an ALI host. This needs an ALI login and an owner ID
     * other than the shared marker. Once iotId is known, ticks only poll online status. Other
     * failure codes only record a reason, so the next 5-second tick tries again.
     */
    private void addALIHost(Host host) {
        // The field host is replaced by this cloud host so that the later online check can compare
        // its product key and device name.
        if (TDDataSDK.getInstance().isALiLogin() && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
            this.host = host;
            if (!TextUtils.isEmpty(iotId)) {
                BCLLog.e("iotid Already exists:!TextUtils.isEmpty(iotId)");
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Failed to add device iotId:" + iotId);
                addSuccess = true;
                createALIEasyDevice(iotId);
                return;
            }
            BCLLog.printActionLog("Wifi camera add", "Camera configuration-Bind Alibaba device to enter the parameter:host" + host);
            //获取设备类型
            host.setProductType(ADModelIconManager.getInstance().getDeviceTypeByDeviceSN(host.getStrId()));
            TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String buf) {//无content返回
                    BCLLog.e("Bind Alibaba device successfully：" + buf);
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration-Bind the Alibaba device successfully buf:" + buf);
                    // An empty reply binds nothing. Only the reason is recorded, and the next tick
                    // retries.
                    if (!TextUtils.isEmpty(buf)) {
                        iotId = buf;
                        addSuccess = true;
                        createALIEasyDevice(iotId);
                        return;
                    } else {
                        failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_iot_null);
                    }
                }

                @Override
                public void onFailed(int state, String msg) {
                    BCLLog.e("addALIHost", "Failed to bind Alibaba device：errorCode" + state + "message:" + msg);
                    BCLLog.e("Failed to bind Alibaba device：errorCode" + state + "message:" + msg);
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration-Failed to bind the Alibaba device errorCode" + state + " message:" + msg);
                    umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - add Alibaba device on time - addHostById - add failed";
                    addSuccess = false;
                    if (msg == null || msg.equals("")) {
                        msg = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null);
                    }
                    failedReason = msg + "，errorCode：" + state;
                    // Bound by another account: ask who owns it. Code 401: fail now with type 4.
                    if (state == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()
                            || state == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                        queryAliBindInfo(host, msg);
                    } else if (state == BIND_FAIL_CODE) {
                        ToResultController(false, msg, 4);
                    } else if (state == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()
                            || state == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_ONLINE.getValue()
                            || state == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue()) {
                        // For not-found, not-online and not-registered, the first product key for
                        // this device name that is not yet checked replaces the current key, and
                        // binding is tried again at once.
                        if (host == null) {
                            BCLLog.e("host == null");
                            return;
                        }
                        List<ProductKeyInfo> productKeyInfoList = AppConfigUtil.getInstance().getProductKeyInfos(host.getDeviceName(), host.getProductKey());
                        if (productKeyInfoList == null) {
                            return;
                        }
                        for (ProductKeyInfo info : productKeyInfoList) {
                            if (info == null) {
                                continue;
                            }
                            if (TextUtils.equals(host.getDeviceName(), info.getDeviceName()) && !info.isChecked()) {
                                host.setProductKey(info.getProductKey());
                                addALIHost(host);
                                return;
                            }
                        }
                    }
                }

                @Override
                public void onFailed(int state) {
                    addSuccess = false;
                    failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null) + "，errorCode：" + state;
                    umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - add Alibaba device on time - addHostById - add failed";
                    BCLLog.e("Failed to bind Alibaba device：errorCode" + state);
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration- Failed to bind Alibaba device errorCode" + state);
                    if (state == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()
                            || state == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                        queryAliBindInfo(host, failedReason);
                    } else if (state == BIND_FAIL_CODE) {
                        ToResultController(false, failedReason, 4);
                    }
                }
            });
        } else {
            BCLLog.e("!TDDataSDK.getInstance().isALiLogin() || com.mobile.commonlibrary.common.common.AppMacro.DEFAULT_SHART_HOST_OWNER_ID.equals(host.getStrOwnerId())");
            BCLLog.printActionLog("Wifi camera add", "Camera configuration-Failed to add device isALiLogin");
            com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_add_failed));
            addSuccess = false;
            failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
            umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - add Alibaba device on time - addHostById - add failed";
            ToResultController(false, failedReason, 4);
            stopcheckTimer();
        }
    }

    /***
     * @要添加的P2P设备
     * @param host
     */
    private void addP2PProHost(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (TDDataSDK.getInstance().isLogin() && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
            this.host = host;
            if (!TextUtils.isEmpty(deviceSn)) {
                addSuccess = true;
                BCLLog.e("tag", "deviceSn P2PPro exists:!TextUtils.isEmpty(deviceSn)");
                createP2PProEasyDevice(deviceSn);
                return;
            }
            host.setProductType(ADModelIconManager.getInstance().getDeviceTypeByDeviceSN(host.getStrId()));
            TDDataSDK.getInstance().addAliWifiHostById(host, new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.e("Bind P2PPro device successfully：" + buf);
                    BCLLog.printActionLog("Wifi camera add", "Bind P2PPro device successfully：" + buf);
                    if (!TextUtils.isEmpty(buf)) {
                        try {
                            JSONObject jsonObject = new JSONObject(buf);
                            int addRet = jsonObject.optInt("ret");
                            if (addRet == 0) {
                                if (host != null) {
                                    // On success the host's ID becomes deviceSn. Later ticks skip
                                    // binding and only poll online status.
                                    deviceSn = host.getStrId();
                                }
                                addSuccess = true;
                                createP2PProEasyDevice(deviceSn);
                            } else if (addRet == -10) {
                                String msg = BCLStringUtils.getString(R.string.adm_device_has_bind_tip);
                                JSONObject object = jsonObject.optJSONObject("content");
                                String owner = "";
                                if (object != null) {
                                    owner = object.optString("ownerCaption");
                                }
                                if (!TextUtils.isEmpty(owner)) {
                                    msg = BCLStringUtils.format("%s %s %s%s", getResources().getString(R.string.adm_device_notaddtwice_one), owner,
                                            getResources().getString(R.string.adm_device_notaddtwice_two),
                                            getResources().getString(R.string.adm_device_notaddtwice_three));
                                }
                                ToResultController(false, msg, 4);
                                addSuccess = false;
                            } else if (addRet == 1005) {
                                ToResultController(false, BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support)), 1005);
                                addSuccess = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_iot_null);
                        BCLLog.printActionLog("Wifi camera add", "Failed to bind P2PPro device，iotid Is empty");
                    }
                }

                @Override
                public void onFailed(int state, String msg) {
                    BCLLog.e("tag", "Failed to bind Alibaba device：errorCode" + state + "message:" + msg);
                    BCLLog.printActionLog("Wifi camera add", "Failed to bind Alibaba device：errorCode" + state + "message:" + msg);
                    addSuccess = false;
                    if (msg == null || msg.equals("")) {
                        msg = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null);
                    }
                    failedReason = msg + "，errorCode：" + state;
                    if (state == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()
                            || state == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                        umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                        queryAliBindInfo(host, msg);
                    } else if (state == BIND_FAIL_CODE) {
                        umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                        ToResultController(false, msg, 4);
                    }

                }

                @Override
                public void onFailed(int state) {
                    addSuccess = false;
                    BCLLog.e("Failed to bind Alibaba device：errorCode" + state);
                    BCLLog.printActionLog("Wifi camera add", "Failed to bind Alibaba device：errorCode" + state);
                    failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null) + "，errorCode：" + state;
                    // A database-exists failure is treated as already bound. It switches to the
                    // ALI online check using the host ID as iotId.
                    if (state == TDConstants.TDMessageCode.TD_ALI_DEVICE_ERROR_DB_EXIST.getValue()) {
                        iotId = host.getStrId();
                        addSuccess = true;
                        createALIEasyDevice(iotId);
                    } else if (state == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()
                            || state == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                        umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failed - add Alibaba device on time - addHostById - add failed";
                        queryAliBindInfo(host, failedReason);
                    } else if (state == BIND_FAIL_CODE) {
                        ToResultController(false, failedReason, 4);
                    }
                }
            });
        } else {
            BCLLog.e("!TDDataSDK.getInstance().isLogin() || com.mobile.commonlibrary.common.common.AppMacro.DEFAULT_SHART_HOST_OWNER_ID.equals(host.getStrOwnerId())");
            com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_add_failed));
            addSuccess = false;
            failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
            if (!TDDataSDK.getInstance().isLogin()) {
                BCLLog.printActionLog("Wifi camera add", "Failed to bind the P2PPro device, and will jump to the failure page. reason：Not logged in to P2PPro, type：4");
                umengParamAddFailed = "Add device  - WIFI camera  - wireless connection  - add failed  - add Alibaba device regularly  - not log in to P2PPro  - add failed";
            } else {
                BCLLog.printActionLog("Wifi camera add", "Failed to bind the P2PPro device, and will jump to the failure page. reason：Default OwnerId, type：4");
                umengParamAddFailed = "Device add - WIFI camera - wireless connection - add failure - add P2PPro device regularly - default ownerId - add failure";
            }
            ToResultController(false, failedReason, 4);
            stopcheckTimer();
        }
    }

    /**
     * @param deviceName
     * @return 需要添加的设备和已经存在阿里里面的设备比较
     */
    private Host isALIExistHost(String deviceName) {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null) {
            return null;
        }
        for (Host host : hosts) {
            if (host.getDeviceName().equals(deviceName)) {
                return host;
            }
        }
        return null;
    }


    /**
     * @param strId
     * @return 已经存在阿里里面的设备比较
     */
    private Host isP2PProExistHost(String strId) {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null) {
            return null;
        }
        for (Host host : hosts) {
            if (host.getStrId().equals(strId)) {
                return host;
            }
        }
        return null;
    }

    /**
     * 获取绑定信息
     *
     * @param host
     * @param msg
     */
    private void queryAliBindInfo(Host host, final String msg) {
        if (host == null) {
            BCLLog.e("mContext == null || host == null");
            ToResultController(false, msg, 4);
            return;
        }
        AreaConfig areaConfig = com.mobile.commonlibrary.common.utils.AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            ToResultController(false, msg, 4);
            return;
        }
        final String deviceName = host.getDeviceName();
        final String productKey = host.getProductKey();
        if (TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)) {
            BCLLog.e("TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)");
            ToResultController(false, msg, 4);
            return;
        }
        String encryptDeviceName = TDDataSDK.getInstance().getAesEncrypt(deviceName);
        String encryptProductKey = TDDataSDK.getInstance().getAesEncrypt(productKey);
        TDDataSDK.getInstance().getOwnerByDn(encryptDeviceName, encryptProductKey, areaConfig.getRealCode(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String ownerCaption) {
                BCLLog.e("queryAliBindInfo：ownerCaption" + ownerCaption);
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Successfully found the information of Alibaba device binding person：ownerCaption" + ownerCaption);
                String tips;
                // A caption that is empty or the literal text "null" gets the generic
                // bound-by-other message instead of the formatted owner message.
                if (!TextUtils.isEmpty(ownerCaption) && !ownerCaption.equals("null")) {
                    tips = BCLStringUtils.format("%s %s %s%s",
                            BCLStringUtils.getString(R.string.adm_device_notaddtwice_one), ownerCaption,
                            BCLStringUtils.getString(R.string.adm_device_notaddtwice_two),
                            BCLStringUtils.getString(R.string.adm_device_notaddtwice_three));
                } else {
                    tips = BCLStringUtils.getString(R.string.adm_bind_by_other_error);
                }
                ToResultController(false, tips, 4);
            }

            @Override
            public void onFailed(int i) {
                BCLLog.e("queryAliBindInfo：onFailed:" + i);
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Failed to find the binding person information of Alibaba device：errorCode" + i);
                ToResultController(false, msg, 4);
            }
        });
    }

    /**
     * Polls the account's ALI device list for the entry whose product key and device name match
     * the field host. Status 1 stops the timer and succeeds. Outside CN the device properties are
     * read first; in CN the result page opens directly. Any other status only updates the reason
     * for the next tick.
     */
    private void createALIEasyDevice(String iotId) {
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(iotId, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        BCLLog.e("tag", "getHostInfoByFactoryId:Get login status " + _tryCount);
        BCLLog.printActionLog("Wifi camera add", "Camera configuration-Get login status " + _tryCount);
        BCLLog.e("tag", "Get online status of Alibaba devices");
        TDDataSDK.getInstance().getALIDeviceList(new TDDataSDKLisenter.AliDeviceListListener() {
            @Override
            public void onSuccess(String buf) {
                //获取阿里设备列表,获取绑定结果
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Get login status successfully buf:" + buf);
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // An empty list is only a reason; the 5-second timer keeps polling until its
                    // 24-tick limit.
                    if (jsonArray == null || jsonArray.length() <= 0) {
                        BCLLog.e("tag", "Failed to obtain Alibaba online status：jsonArray == null || jsonArray.length() <= 0");
                        failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_get_list_failed_null);
                        return;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        BCLLog.e("productKey:" + object.optString("productKey") + "-deviceName:" + object.optString("deviceName"));
                        BCLLog.e("getProductKey:" + host.getProductKey() + "-getDeviceName:" + host.getDeviceName());
                        if (host.getProductKey().equals(object.optString("productKey")) &&
                                host.getDeviceName().equals(object.optString("deviceName"))) {
                            int status = object.optInt("status");
                            BCLLog.e("status:" + status);
                            failedReason = BCLStringUtils.getString(R.string.cs_sdk_device_not_online) + status;
                            if (status == 1) {
                                stopcheckTimer();
                                CheckSuccess = true;
                                devicePowerCount = 0;
                                if (!AreaUtil.isCN(AApplication.getInstance().getApplicationContext())) {
                                    // Only the first online detection starts the properties chain.
                                    // That chain then owns the result.
                                    if (devicePropertiesCount == 0) {
                                        getCurrentDeviceProperties(iotId, failedReason);
                                    }
                                } else {
                                    ToResultController(CheckSuccess, failedReason, 4);
                                }
                            }
                            return;
                        }
                    }
                    failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_getlist_device_no_exist);
                } catch (JSONException e) {
                    e.printStackTrace();
                    failedReason = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed) + "JSONException:" + e.getLocalizedMessage();
                    BCLLog.e("tag", "Failed to obtain Alibaba online status：e.printStackTrace()" + e.getLocalizedMessage());
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration-Failed to obtain Alibaba online status:" + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailed(String message) {
                if (message == null || message.equals("")) {
                    message = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed);
                }
                failedReason = message;
                BCLLog.e("tag", "Failed to obtain Alibaba online status：" + message);
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Failed to obtain Alibaba online statusonFailed: message" + message);
            }
        });
    }

    /**
     * Polls P2PPro online status over HTTP. The content field stat equal to 1 stops the timer and
     * opens the success page; otherwise only the reason changes for the next tick.
     */
    private void createP2PProEasyDevice(String deviceSn) {
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceSn, TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        //获取P2PPro设备在线状态
        BCLLog.e("tag", "Get online status of P2PPro devices" + _tryCount);
        BCLLog.printActionLog("Wifi camera add", "Get online status of P2PPro devices，_tryCount = " + _tryCount);
        P2PProHttpClient.getInstance().getDeviceStatus(false, deviceSn, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                try {
                    JSONObject object = new JSONObject(buf);
                    BCLLog.printActionLog("Wifi camera add", "Get P2PProo online status participation：buf:" + object.toString());
                    JSONObject jsonObject = object.optJSONObject("content");
                    if (jsonObject == null) {
                        return;
                    }
                    int status = jsonObject.optInt("stat");
                    failedReason = getResources().getString(R.string.cs_sdk_device_not_online) + status;
                    if (status == 1) {
                        //设备在线
                        stopcheckTimer();
                        CheckSuccess = true;
                        ToResultController(CheckSuccess, failedReason, 4);
                    }
                } catch (JSONException e) {
                    failedReason = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed) + "JSONException:" + e.getLocalizedMessage();
                }
            }

            @Override
            public void onError(P2PProError p2PProError) {
                if (p2PProError != null) {
                    BCLLog.e(TAG_CONFIGURE_DEVICE, "get online state failed" + p2PProError);
                }
                failedReason = getResources().getString(R.string.cs_sdk_device_not_online);
            }
        });
    }

    /**
     * 获取设备当前属性
     */
    private void getCurrentDeviceProperties(String iotId, String reason) {
        devicePropertiesCount = devicePropertiesCount + 1;
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(iotId, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToResultController(CheckSuccess, reason, 4);
            return;
        }
        easyDevice.getCurrentDeviceProperties(new TDSDKListener.TDCurrentDevicePropertiesBack() {
            @Override
            public void onSuccess() {
                ToResultController(CheckSuccess, reason, 4);
            }

            @Override
            public void onError(int error) {
                //失败进行重试
                if (devicePowerCount <= 6) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                devicePowerCount = devicePowerCount + 1;
                                if (isSelfCheckSuccess) {
                                    getCurrentDeviceProperties(iotId, reason);
                                } else {
                                    selfTestOrRestart(iotId, reason);
                                }
                            }
                        }, 5000);
                    }
                } else {
                    ToResultController(CheckSuccess, reason, 4);
                }
            }
        });
    }

    /**
     * Asks the device to run a self-test. Success sets isSelfCheckSuccess so later retries go
     * straight to reading properties; errors retry on the same 5-second schedule and count as
     * getCurrentDeviceProperties does.
     */
    private void selfTestOrRestart(String iotId, String reason) {
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(iotId, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            ToResultController(CheckSuccess, reason, 4);
            return;
        }
        easyDevice.selfTestOrRestart(TDConstants.DeviceTestOrRestart.SELF_TEST, new TDSDKListener.TDSelfTestOrRestartCallBack() {
            @Override
            public void onSuccess(int state) {
                isSelfCheckSuccess = true;
                getCurrentDeviceProperties(iotId, reason);
            }

            @Override
            public void onError(int error) {
                if (devicePowerCount <= 6) {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                devicePowerCount = devicePowerCount + 1;
                                if (isSelfCheckSuccess) {
                                    getCurrentDeviceProperties(iotId, reason);
                                } else {
                                    selfTestOrRestart(iotId, reason);
                                }
                            }
                        }, 5000);
                    }
                } else {
                    ToResultController(CheckSuccess, reason, 4);
                }
            }
        });
    }

    private boolean isSelfCheckSuccess;//自检成功

    /**
     * Starts the cloud check immediately and repeats every 5 seconds on the Timer's background
     * thread. Each tick derives the serial from strDevSSID without "TAP" and picks the ALI or
     * P2PPro builder by connType.
     */
    private void startCheckAliTimer() {
        BCLLog.e("Start binding Alibaba devices TIMER");
        BCLLog.printActionLog("Wifi camera add", "Camera configuration-Start binding Alibaba devices TIMER");
        checkTask = new TimerTask() {
            @Override
            public void run() {
                String deviceSn = strDevSSID.replace("TAP", "");
                BCLLog.e("Timer Create Alibaba or P2PPro Device on a regular basis");
                if (connType == TDEnumeration.ConnType.ALI.getValue()) {
                    createALIWifiDevice(deviceSn, "admin", connectDevicePwd);
                } else {
                    createP2PProWifiDevice(deviceSn, "admin", connectDevicePwd);
                }
            }
        };

        checkTimer = new Timer();
        checkTimer.schedule(checkTask, 0, 5000);
    }

    /**
     * One ALI check tick. After 24 ticks it finishes, as a success if binding happened and
     * otherwise with connType appended to the reason. Before that it builds the cloud host, reuses
     * an existing local host if found, leaves the hotspot if still on it, then binds.
     */
    private void createALIWifiDevice(String strCaption, String strUserName, String strPassWord) {
        if (_tryCount >= 24) {
            stopcheckTimer();
            if (addSuccess) {
                CheckSuccess = true;
                ToResultController(CheckSuccess, failedReason, 4);
            } else {
                failedReason = failedReason + ",connType:" + connType;
                BCLLog.e("_tryCount >= 24:Add timeout, enter failure interface: reason：" + failedReason);
                umengParamAddFailed = "Add device - WIFI camera - wired connection - add failed - add Alibaba device regularly - more than 24 times";
                ToResultController(false, failedReason, 4);
            }
            return;
        }
        _tryCount++;
        Host host = new Host();
        // True when random is anything other than "00000"; the device name then becomes the serial
        // with random appended, before encryption.
        boolean isNull = !random.equals("00000");
        host.setStrId(strCaption);
        host.setStrCaption(strCaption);
        host.setStrProductId(strCaption);
        host.setiChannelCount(1);
        host.setUsername(strUserName);
        host.setPassword(strPassWord);
        host.setiDevTypeId(com.mobile.basesdk.config.AppMacro.DEV_IPCAMERA);
        host.setAddress("");
        host.setServerId("");
        host.setiConnType(TDEnumeration.ConnType.ALI.getValue());
        host.setStrDevTypeCaption(TDEnumeration.ConnType.ALI.getName());
        String name = isNull ? strCaption + random : strCaption;
        String encry = TDDataSDK.getInstance().encryPt(name);
        host.setDeviceName(encry);
        // The product key is chosen from the encrypted name, device type and QR code flags.
        // addALIHost may later swap it for another key on not-found results.
        host.setProductKey(AppConfigUtil.getInstance().getProductKeyByDeviceType(encry, deviceType, isNewQrcode, isBarcodeReplace));
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        if (TextUtils.isEmpty(iotId)) {
            Host existhost = isALIExistHost(host.getDeviceName());
            if (existhost != null) {
                //既有设备
                BCLLog.e("The device already exists locally. Get online status directly");
                iotId = existhost.getStrId();
                addSuccess = true;
                // the online check looks for this camera's product key and name in the Ali list
                this.host = host;
                createALIEasyDevice(iotId);
                return;
            }
        }
        // The cloud requests need the normal network. While the phone is still on the hotspot it
        // is disconnected, and the process network binding is cleared.
        if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {//仍连接设备热点时断开
            WifiSupportUtil.disConnectWifi(this, strAPSSID);
            connectivityManager.bindProcessToNetwork(null);//取消网络绑定
        }
        AppConfigUtil.getInstance().setProductKeyInfos();
        addALIHost(host);
    }


    /**
     * P2PPro version of the check tick. Here random is appended to the host ID itself, the
     * encrypted ID becomes the device name, and no product key is set.
     */
    private void createP2PProWifiDevice(String strCaption, String strUserName, String strPassWord) {
        if (_tryCount >= 24) {
            stopcheckTimer();
            if (addSuccess) {
                CheckSuccess = true;
                ToResultController(CheckSuccess, failedReason, 4);
            } else {
                failedReason = failedReason + ",connType:" + connType;
                BCLLog.e("_tryCount >= 24:Add timeout, enter failure interface: reason：" + failedReason);
                umengParamAddFailed = "Add device - WIFI camera - wired connection - add failed - add P2PPro device regularly - more than 24 times";
                ToResultController(false, failedReason, 4);
            }
            return;
        }
        _tryCount++;
        Host host = new Host();
        boolean isNull = !random.equals("00000");
        String id = isNull ? strCaption + random : strCaption;
        host.setStrId(id);
        host.setStrCaption(strCaption);
        host.setStrProductId(strCaption);
        host.setiChannelCount(1);
        host.setUsername(strUserName);
        host.setPassword(strPassWord);
        host.setiDevTypeId(com.mobile.basesdk.config.AppMacro.DEV_IPCAMERA);
        host.setAddress("");
        host.setServerId("");
        host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
        host.setStrDevTypeCaption(TDEnumeration.ConnType.P2PPRO.getName());
        String encry = TDDataSDK.getInstance().encryPt(id);
        host.setDeviceName(encry);
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        if (TextUtils.isEmpty(this.deviceSn)) {
            Host existhost = isP2PProExistHost(host.getStrId());
            if (existhost != null) {
                //既有设备
                BCLLog.e("The device already exists locally. Get online status directly");
                deviceSn = existhost.getStrId();
                addSuccess = true;
                createP2PProEasyDevice(deviceSn);
                return;
            }
        }
        if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {//仍连接设备热点时断开
            WifiSupportUtil.disConnectWifi(this, strAPSSID);
            connectivityManager.bindProcessToNetwork(null);//取消网络绑定
        }
        addP2PProHost(host);
    }

    /**
     * Builds the P2P device polled by getHostInfoByFactoryId. The device ID is factoryID without
     * its first two characters, and the SDK key adds "wf". Example: "XY123456" gives device ID
     * "123456" and key "123456wf".
     */
    private void createP2PEastDevice() {
        BCLLog.e("createP2PEastDevice");
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
        }
        String deviceId = factoryID.substring(2);
        easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceId + "wf", TDEnumeration.ConnType.P2P.getValue(),
                TDDevConnInfo.getP2PDeviceInfo("", deviceId, host.getUsername(), connectDevicePwd));
    }

    /**
     * Polls the P2P device every 5 seconds on a Timer thread, starting immediately.
     */
    private void startcheckTimer() {
        checkTask = new TimerTask() {
            @Override
            public void run() {
                BCLLog.e("Get device information getHostInfoByFactoryId regularly");
                BCLLog.printActionLog("Wifi camera add", "Camera configuration-Get device information regularly");
                getHostInfoByFactoryId();
            }
        };

        checkTimer = new Timer();
        checkTimer.schedule(checkTask, 0, 5000);
    }

    /**
     * Safe to call repeatedly. Nulling the fields makes the next start build a new Timer, because
     * a cancelled Timer cannot schedule.
     */
    private void stopcheckTimer() {
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * 通知设备列表同步
     */
    private void noticeDeviceListUpdateSyncHostList() {
        // Only the cloud types are announced; the device list screen is told which ID and
        // connection type were just added.
        if (connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            Intent intent = new Intent();
            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
            intent.putExtra("isFrom", "addDevice");
            intent.putExtra("isWifiDevice", true);
            intent.putExtra("hostStrId", iotId);
            intent.putExtra("connectType", connType);
            sendBroadcast(intent);
        }
    }

    /**
     * 跳转到结果页面
     */
    private void ToResultController(boolean isSuccess, String reason, int failType) {
        // When an ALI attempt fails after iotId was obtained, the host is deleted from the account
        // so that a half-added device does not remain in the list.
        if (connType == TDEnumeration.ConnType.ALI.getValue() && !isSuccess && !TextUtils.isEmpty(iotId)) {
            String userAccount = LoginUtils.getUserAccount(getBaseContext());
            BCLLog.printActionLog("Wifi camera add", "Camera configuration-Delete equipment input parameter: userAccount:" + userAccount + " iotId:" + iotId + " connType:" + connType);
            TDDataSDK.getInstance().deleteHost(userAccount, iotId, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration-Delete equipment input parameter-onSuccess buf:" + buf);
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration-Delete equipment input parameter-onFailed: errorCode:" + errorCode);
                }
            });
        }
        if (connType == TDEnumeration.ConnType.ALI.getValue() && !isSuccess && !TextUtils.isEmpty(iotId)) {
            String userAccount = LoginUtils.getUserAccount(getBaseContext());
            BCLLog.printActionLog("Wifi camera add", "Camera configuration-Delete equipment input parameter: userAccount:" + userAccount + " iotId:" + iotId + " connType:" + connType);
            TDDataSDK.getInstance().deleteHost(userAccount, iotId, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration-Delete equipment input parameter-onSuccess buf:" + buf);
                }

                @Override
                public void onFailed(int errorCode) {
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration-Delete equipment input parameter-onFailed: errorCode:" + errorCode);
                }
            });
        }
        addUpgradePackageRecord();
        noticeDeviceListUpdateSyncHostList();
        Intent intent = new Intent(this, AddWifiIPCResultController.class);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("from", fromType);
        intent.putExtra("addType", addType);
        intent.putExtra("animated", isSuccess);
        intent.putExtra("isNormalPwd", true);
        intent.putExtra("failType", failType);
        intent.putExtra("connType", connType);
        intent.putExtra("random", random);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("isUserSelectSetLater", true);
        // The result page receives deviceSn as "iotId" for P2PPRO and iotId for ALI. Other types
        // send no ID.
        if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            intent.putExtra("iotId", deviceSn);
        } else if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            intent.putExtra("iotId", iotId);
        }
        if (host != null) {
            intent.putExtra("host", host);
        }
        if (!TextUtils.isEmpty(reason)) {
            intent.putExtra("failedReason", reason);
        }
        startActivity(intent);
        destoryView();
        BCLLog.printActionLog("Wifi camera add", "Jump to the result page: strAPSSID:" + strAPSSID + " addType:" + addType
                + " factoryID:" + factoryID + " from:" + fromType + " animated:" + isSuccess + " isNormalPwd:" + isNormalPwd
                + " deviceType:" + deviceType + " isNewQrcode:" + isNewQrcode + " failedReason:" + reason + " failType:" + failType
                + " connType:" + connType + " random:" + random + " isNormalPwd:true");
        BCLLog.printActionLog("Wifi camera add", "Connect via wire==================End via wire connection==================");
        if (isSuccess) {
            StatisticManager.getInstance().onEvent(this, "DM_Wired_connect_device_success",
                    "Device add - WIFI camera - Wired connection - Add succeeded - End of adding WiFi camera");
        } else {
            StatisticManager.getInstance().onEvent(this, "DM_Wired_connect_device_fail", umengParamAddFailed);
        }
    }

    /**
     * 记录设备升级包
     */
    private void addUpgradePackageRecord() {
        if (TextUtils.isEmpty(currentKernelVersion)) {
            return;
        }
        if (strAPSSID != null && !strAPSSID.isEmpty()) {
            String sid = strAPSSID.replace("TAP", "");
            TDDataSDK.getInstance().addUpgradePackageRecord(sid, currentKernelVersion, AppMacro.getIdentifySoftType(), new TDSDKListener.TDUpgradePackageRecordCallBack() {
                @Override
                public void onSuccess(int ret) {
                    BCLLog.e(TAG, "addUpgradePackageRecord:" + ret);
                }

                @Override
                public void onError(int error) {
                    BCLLog.e(TAG, "addUpgradePackageRecord error:" + error);
                }
            });
        }
    }

    /**
     * Registers a P2P camera after it comes online. Only a 24-character factory ID is accepted,
     * and its first two characters are dropped. With an account login it is added in the cloud;
     * without one it is added locally. Both routes report through ToResultController.
     */
    private void createP2PWifiDevice(String strCaption, String strUserName, String strPassWord) {
        String strFactoryId = strCaption;
        if (strFactoryId.length() != 24 || TextUtils.isEmpty(strCaption)) {
            return;
        }
        Host host = new Host();
        strCaption = strCaption.substring(2);
        host.setStrId(strCaption);
        host.setStrCaption(strCaption);
        host.setStrProductId(strCaption);
        host.setiChannelCount(1);
        host.setUsername(strUserName);
        host.setPassword(strPassWord);
        host.setiDevTypeId(com.mobile.basesdk.config.AppMacro.DEV_IPCAMERA);
        host.setiConnType(0);
        host.setAddress("");
        host.setStrDevTypeCaption(TDEnumeration.ConnType.P2P.getName());
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);

        // An ID already in the host list fails at once as a duplicate.
        if (isExistHost(host.getStrId())) {
            com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
            addSuccess = false;
            failedReason = BCLStringUtils.getString(R.string.adm_device_name_is_already_exist);
            BCLLog.e("p2p Add failed：" + failedReason);
            umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - create P2PWiFi device - device name already exists - create failed";
            ToResultController(false, failedReason, 4);
        } else {
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                if ((TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
                    TDDataSDK.getInstance().addHostById(host, new TDDataSDKLisenter.ListenerEx() {

                        @Override
                        public void onSuccess(String buf) {
                            try {
                                String msg = "";
                                JSONObject mJSONObject = new JSONObject(buf);
                                // Cloud reply codes: 0 succeeds, -10 is bound by someone (the
                                // owner named when given), -22 is not registered, 1005 is not
                                // supported, and anything else is a generic failure.
                                int addRet = mJSONObject.getInt("ret");
                                if (addRet == 0) {
                                    addSuccess = true;
                                } else if (addRet == -10) {
                                    String owner = mJSONObject.getJSONObject("content")
                                            .getString("ownerCaption");
                                    if (TextUtils.isEmpty(owner)) {
                                        msg = BCLStringUtils.getString(R.string.adm_device_has_bind_tip);
                                    } else {
                                        msg = BCLStringUtils.format("%s %s %s%s",
                                                BCLStringUtils.getString(R.string.adm_device_notaddtwice_one), owner,
                                                BCLStringUtils.getString(R.string.adm_device_notaddtwice_two),
                                                BCLStringUtils.getString(R.string.adm_device_notaddtwice_three));
                                    }
                                    addSuccess = false;
                                } else if (addRet == -22) {
                                    addSuccess = false;
                                    msg = BCLStringUtils.getString(R.string.adm_device_notregister);
                                    com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_notregister));
                                } else if (addRet == 1005) {
                                    addSuccess = false;
                                    msg = BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support);
                                    com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                                } else {
                                    addSuccess = false;
                                    msg = BCLStringUtils.getString(R.string.adm_device_add_failed);
                                    com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_add_failed));
                                }
                                failedReason = msg;
                                BCLLog.e("P2P Add failed：" + failedReason);
                                if (!addSuccess) {
                                    umengParamAddFailed = "Add device  - WIFI camera  - wired connection  - add failed  - create P2PWiFi device  - account logged in  - add device failed";
                                }
                                ToResultController(addSuccess, msg, 4);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                addSuccess = false;
                                failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
                                BCLLog.e("P2P Add failed：1111" + failedReason);
                                umengParamAddFailed = "Add device  - WIFI camera  - wired connection  - add failed  - create P2PWiFi device  - account logged in  - add device failed";
                                ToResultController(addSuccess, failedReason, 4);
                            }
                        }

                        @Override
                        public void onFailed(int state, String msg) {
                            ToastUtils.showShort(msg);
                            addSuccess = false;
                            failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
                            BCLLog.e("P2P Add failed：1111" + failedReason);
                            umengParamAddFailed = "Add device  - WIFI camera  - wired connection  - add failed  - create P2PWiFi device  - account logged in  - add device failed";
                            ToResultController(addSuccess, failedReason, 4);
                        }

                        @Override
                        public void onFailed(int state) {
                            // A not-in-window failure uses that code's own name as the reason;
                            // other codes use the generic message.
                            if (state == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                                failedReason = TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName();
                                com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                            } else {
                                failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
                                com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_add_failed));
                            }
                            BCLLog.e("P2P Add failed：errorCode:" + state + "cause：" + failedReason);
                            addSuccess = false;
                            umengParamAddFailed = "Add device  - WIFI camera  - wired connection  - add failed  - create P2PWiFi device  - account logged in  - add device failed";
                            ToResultController(addSuccess, failedReason, 4);
                        }
                    });

                } else {
                    // Without a login the device is stored locally, with its product ID as the QR
                    // code.
                    host.setStrQrcode(host.getStrProductId());
                    int ret = TDDataSDK.getInstance().addLoacalP2PDevcie(host);
                    int tipsRes = -1;
                    if (ret != ACTIVE_RET_OPERATE_ADD_SUCCESS) {
                        addSuccess = false;
                        if (ret == ACTIVE_RET_OPERATE_ADD_EXIST) {
                            tipsRes = R.string.adm_device_name_is_already_exist;
                            com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
                        } else if (ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
                            tipsRes = R.string.adm_device_name_is_already_exist;
                            com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
                        } else {
                            tipsRes = R.string.adm_device_add_failed;
                            com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_add_failed));
                        }
                        if (tipsRes != -1) {
                            failedReason = BCLStringUtils.getString(tipsRes);
                        }
                        BCLLog.e("P2P Add failed：" + failedReason);
                        umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - create P2PWiFi device - account not logged in - add device failed";
                    } else {
                        tipsRes = -1;
                        addSuccess = true;
                    }
                    // On success the reason is empty, so the result page gets no failedReason
                    // extra.
                    String des = tipsRes != -1 ? BCLStringUtils.getString(tipsRes) : "";
                    failedReason = des;
                    ToResultController(addSuccess, des, 4);
                }
            }
        }
    }

    /**
     * Returns true for the first host whose ID equals the given string, and shows its own toast
     * when it finds one.
     */
    private boolean isExistHost(String strCaption) {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null) {
            return false;
        }
        boolean isExist = false;
        for (Host host : hosts) {
            if (host.getStrId().equals(strCaption)) {
                com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_is_already_exist));
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * One P2P check tick. After 24 ticks it finishes as in the cloud paths. Otherwise it leaves
     * the hotspot if needed and reads the P2P device status; status 1 stops the timer and
     * registers the camera.
     */
    private void getHostInfoByFactoryId() {
        BCLLog.e("tag", "getHostInfoByFactoryId:Get login status " + _tryCount);
        BCLLog.e("Camera configuration-Get login status " + _tryCount);
        if (_tryCount >= 24) {
            stopcheckTimer();
            if (addSuccess) {
                CheckSuccess = true;
                ToResultController(CheckSuccess, failedReason, 4);
            } else {
                failedReason = failedReason + ",connType:" + connType;
                BCLLog.e("_tryCount >= 24:The addition of p2p device timed out and entered the failure interface: reason：" + failedReason);
                BCLLog.printActionLog("Wifi camera add", "Camera Configuration - Get login status_ TryCount>=24: p2p device addition timeout, enter the failure interface: reason：" + failedReason);
                umengParamAddFailed = "Device add - WIFI camera - wired connection - add failed - regularly check P2P registration status - more than 24 times";
                ToResultController(false, failedReason, 4);
            }
            return;
        }
        _tryCount++;
        //仍连接设备热点时断开
        if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
            WifiSupportUtil.disConnectWifi(this, strAPSSID);
            connectivityManager.bindProcessToNetwork(null);//取消网络绑定
        }
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }
        int status = easyDevice.getDeviceLogonStatus();
        BCLLog.e("Device online status：" + status);
        if (status == 1) {
            stopcheckTimer();
            CheckSuccess = true;
            createP2PWifiDevice(getFactoryID(), "admin", connectDevicePwd);
        }
    }

    /**
     * Resets the join attempt and runs autoConnectWifi every 2 seconds on a Timer thread, starting
     * at once. From API 28 it also requests a scan so that isExistInScanList sees fresh results.
     */
    private void startAutoTimer() {
        BCLLog.e("Enable automatic connection timer");
        isConnectWifi = false;
        autoNum = 0;
        if (autoTask == null) {
            autoTask = new TimerTask() {
                @Override
                public void run() {
                    starConnect = true;
                    autoConnectWifi();
                }
            };
        }

        if (autoTimer == null) {
            autoTimer = new Timer();
        }
        autoTimer.schedule(autoTask, 0, 2000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            boolean scanSuccess = WifiSupportUtil.startScan(this);
            BCLLog.printActionLog("Wifi camera add", "scanSuccess = " + scanSuccess);
        }
    }


    /**
     * Ticks of the join timer. More than 15 ticks (16 ticks, run from 0 to 30 seconds) ends the
     * attempt and offers the retry dialog.
     */
    private int autoNum = 0;

    /**
     * Builds the no-Wi-Fi dialog at 303x170 dp and the two join dialogs at 303x215 and 303x198 dp.
     * The join dialogs get the hotspot name, and all three report clicks back to this controller.
     */
    private void initDialog() {
        diaWifi = new WifiDialog(this, R.style.dialog);
        initChooseWifiErrorDialog();
        WindowManager.LayoutParams lp = diaWifi.getWindow().getAttributes();
        lp.width = DensityUtil.dip2px(this, 303); // 宽度
        lp.height = DensityUtil.dip2px(this, 170); // 高度
        diaWifi.getWindow().setAttributes(lp);

        diaWifi.setValue(R.string.adm_pt_uesr_dialog_title, R.string.adm_wifi_whether_to_open_wifi);
        diaWifi.setCancleValue(R.string.adm_local_setting_cancel);
        diaWifi.setPostValue(R.string.adm_device_delete_dialog_sure);
        diaWifi.setCancelable(false);
        diaWifi.setDeleget(this);
        diaWifi.setType(WifiDialog.DIALOG_TYPE_NOWIFI);

        needToJoinDialog = new WifiNeedToJoinDialog(this, R.style.dialog);
        wantToJoinDialog = new WifiWantToJoinDialog(this, R.style.dialog);
        needToJoinDialog.setCancelable(false);
        wantToJoinDialog.setCancelable(false);

        WindowManager.LayoutParams lpRisk = needToJoinDialog.getWindow().getAttributes();
        lpRisk.width = DensityUtil.dip2px(this, 303); // 宽度
        lpRisk.height = DensityUtil.dip2px(this, 215);

        WindowManager.LayoutParams lpCancelRelocation = wantToJoinDialog.getWindow().getAttributes();
        lpCancelRelocation.width = DensityUtil.dip2px(this, 303); // 宽度
        lpCancelRelocation.height = DensityUtil.dip2px(this, 198);

        needToJoinDialog.getWindow().setAttributes(lpRisk);
        wantToJoinDialog.getWindow().setAttributes(lpCancelRelocation);
        needToJoinDialog.setType(WifiNeedToJoinDialog.DIALOG_TYPE_NEED_TO_JOIN_WIFI);
        wantToJoinDialog.setType(WifiWantToJoinDialog.DIALOG_TYPE_WANT_TO_JOIN_WIFI);
        wantToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setValue(strAPSSID);
        needToJoinDialog.setDeleget(this);
        wantToJoinDialog.setDeleget(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs when focus is lost, for example to a system prompt. Unless one of this screen's
        // dialogs is showing, HideActivity is started over the top when the phone is already on
        // the hotspot or the user was not sent to settings.
        if (!hasFocus) {
            // In Android Q auto mode the system's network request prompt is left alone.
            if (autoConnectWifiAndroidQ && !manualConnectWifi) {
                BCLLog.printActionLog("Wifi camera add", "onWindowFocusChanged，autoConnectWifiAndroidQ = " + autoConnectWifiAndroidQ + "，manualConnectWifi = " + manualConnectWifi);
                return;
            }
            if (wantToJoinDialog != null && wantToJoinDialog.isShowing()) {
                BCLLog.e("tag", "onWindowFocusChanged: Interception failed");
                BCLLog.printActionLog("Wifi camera add", "Reset camera - reset succeeded - connect to Wfi to intercept pop-up window interception failed");
                return;
            }
            if (needToJoinDialog != null && needToJoinDialog.isShowing()) {
                BCLLog.e("tag", "onWindowFocusChanged: Interception failed");
                BCLLog.printActionLog("Wifi camera add", "Reset camera - reset succeeded - connect to Wfi to intercept pop-up window interception failed");
                return;
            }
            if (diaWifi != null && diaWifi.isShowing()) {
                BCLLog.e("tag", "onWindowFocusChanged: Interception failed");
                BCLLog.printActionLog("Wifi camera add", "Reset camera - reset succeeded - connect to Wfi to intercept pop-up window interception failed");
                return;
            }
            if (backDialog != null && backDialog.isShowing()) {
                BCLLog.e("tag", "onWindowFocusChanged: Interception failed");
                BCLLog.printActionLog("Wifi camera add", "Reset camera - reset succeeded - connect to Wfi to intercept pop-up window interception failed");
                return;
            }
            if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID) || !isWifiDialog) {//已连接设备热点或未跳转wifi设置页面时拦截弹窗
                isWifiDialog = false;
                Intent intent = new Intent(this, HideActivity.class);
                startActivity(intent);
                BCLLog.e("tag", "onWindowFocusChanged: Intercept pop-up window" + System.currentTimeMillis());
                BCLLog.printActionLog("Wifi camera add", "Reset camera - reset successful - connect to Wfi to intercept pop-up successfully:" + System.currentTimeMillis());
            }
        }
    }

    /**
     * One join tick, run every 2 seconds on a Timer thread. Manual mode either proceeds or opens
     * Wi-Fi settings. Otherwise, once the hotspot is found, one connect attempt is issued, and
     * after 16 ticks the loop stops and the retry dialog is shown on the UI thread.
     */
    private void autoConnectWifi() {
        BCLLog.e("autoConnectWifi");
        // While the back dialog is open the tick returns before counting, so the 16-tick limit
        // does not advance.
        if (backDialog != null && backDialog.isShowing()) {
            BCLLog.e("backDialog != null && backDialog.isShowing()");
            return;
        }
        if (manualConnectWifi) {
            BCLLog.e("Foreign APP operation");
            BCLLog.printActionLog("Wifi camera add", "Reset the camera: start to connect the foreign APP operation of the device hotspot");
            stopAutoTimer();
            if (WifiSupportUtil.getWIFIName(this).equals(strAPSSID)) {
                onChooseDeviceWifiSuccess();
            } else {
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), CONNECT_WIFI);
                isWifiDialog = true;
            }
            return;
        }
        boolean isEffective;
        // From API 28 the scan list decides whether the hotspot is visible; older versions use
        // WifiSupportUtil.isEffective.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isEffective = WifiSupportUtil.isExistInScanList(strAPSSID, this);
        } else {
            isEffective = WifiSupportUtil.isEffective(strAPSSID, this);
        }
        if (isEffective && !isConnectWifi) {
            isConnectWifi = true;
            BCLLog.e("Start connecting device hotspots");
            BCLLog.printActionLog("Wifi camera add", "Reset camera: start connecting device hotspot");
            // The Android Q route holds a system network request; the other route connects through
            // WifiSupportUtil and reports through callBackWifi.
            if (autoConnectWifiAndroidQ) {
                connectWifiAndroidQ(strAPSSID, strAPPwd);
            } else {
                WifiSupportUtil.connectWifiApByNameAndPwd(this, strAPSSID, strAPPwd, callBackWifi);
            }
        }
        autoNum++;
        BCLLog.e("tag", "autoConnectWifi:Automatic connection wifi mode ");
        BCLLog.printActionLog("Wifi camera add", "Reset camera: automatically connect wifi mode autoNum:" + autoNum);
        if (autoNum > 15) {
            BCLLog.e("autoNum > 10 && autoDialog != null");
            stopAutoTimer();
            disConnectWifiAndroidQ();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRetryAutoConnectWifiDialog();
                }
            });
        }
    }

    /**
     * Offers another automatic join until autoConnectDeviceWifiRetryCount reaches 3, then switches
     * to manual connection. Retry raises the count and restarts the join timer from zero; cancel
     * tears the screen down.
     */
    private void showRetryAutoConnectWifiDialog() {
        if (autoConnectDeviceWifiRetryCount >= 3) {
            BCLLog.e("Automatically connect wifi and retry more than 3 times, and will jump to the failed page");
            if (mConnectViewWifi == null) {
                BCLLog.e("mConnectViewWifi == null");
                return;
            }
            mConnectViewWifi.showManualConnectWifiView();
            showManualConnectWifiDialog();
            return;
        }
        if (retryAutoConnectWifiDialog == null) {
            retryAutoConnectWifiDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    autoConnectDeviceWifiRetryCount++;
                    autoNum = 0;
                    progers = 0;
                    stopAutoTimer();
                    isConnectWifi = false;
                    startAutoTimer();
                }

                @Override
                public void onCancel() {
                    destoryView();
                }
            }, "", BCLStringUtils.getString(R.string.adm_wifi_auto_connect_device_wifi_failed),
                    BCLStringUtils.getString(R.string.adm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.adm_smart_camera_btn_retry));
        }
        retryAutoConnectWifiDialog.show();
    }

    /**
     * Also resets autoNum, so a restarted loop always gets its full 16 ticks.
     */
    private void stopAutoTimer() {
        if (autoTask != null) {
            autoTask.cancel();
            autoTask = null;
        }

        if (autoTimer != null) {
            autoTimer.cancel();
            autoTimer = null;
        }
        autoNum = 0;
    }

    /**
     * Interval of the progress step in ms: 300 before joining starts, and 1000 once joining begins
     * or the check phase runs.
     */
    private int progressTime = 300;

    /**
     * Advances the bar by the highest stage reached. Example: during login (starLogin set) each
     * tick adds 1 up to 19; in the check phase the first tick jumps to 40, then each 1-second tick
     * adds 1 until it holds at 90, about 50 seconds later.
     */
    private void updatePreGress() {
        if (addSuccess) {
            progers = 95;
        } else if (startCheck) {
            if (progers < 40) {
                progers = 40;
                msg = BCLStringUtils.getString(R.string.adm_wifiipc_set_success);
            } else {
                progers = progers + 1;
                msg = BCLStringUtils.getString(R.string.adm_wifiipc_wifi_connect);
            }
            if (progers >= 90) {
                progers = 90;
            }
            // The timer is restarted only when the interval actually changes. The handler then
            // removes pending ticks and queues its next tick with the new progressTime.
            int temp = progressTime;
            progressTime = 1000;
            if (temp != progressTime) {
                stopUpdateTimer();
                startUpdateTimer();
            }
        } else if (setDeviceSuccess) {
            msg = BCLStringUtils.getString(R.string.adm_wifiipc_set_success);
            progers = 40;
        } else if (startModify) {
            msg = BCLStringUtils.getString(R.string.adm_device_update_active_Success);
            progers = progers + 1;
            if (progers >= 39) {
                progers = 39;
            }
        } else if (loginSuccess) {
            progers = 20;
        } else if (starLogin) {
            msg = BCLStringUtils.getString(R.string.adm_wifiipc_wifi_start_set);
            progers = progers + 1;
            if (progers >= 20) {
                progers = 19;
            }
        } else if (connectSuccess) {
            progressTime = 300;
            progers = 10;
        } else if (starConnect) {
            progers = progers + 1;
            if (progers >= 10) {
                progers = 9;
            }
            msg = BCLStringUtils.getString(R.string.adm_wifi_state_connect_hot_spot);
            if (progressTime != 1000) {
                progressTime = 1000;
                stopUpdateTimer();
                startUpdateTimer();
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConnectViewWifi.updateProgress(progers);
                mConnectViewWifi.updateState(msg);
                // From 90% on, every tick checks whether the phone has internet and toasts if not,
                // for example while it is still on the hotspot.
                if (progers >= 90) {
                    TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                        @Override
                        public void isAvailable(boolean isAvailable) {
                            if (!isAvailable) {
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_wifi_no_avalible));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs every second beside updatePreGress. It only sets fixed values and stage text by the
     * same priority, so stage text changes quickly even during the slow 1000 ms steps.
     */
    private void update2PreGress() {
        if (addSuccess) {
            progers = 95;
        } else if (startCheck) {
            msg = BCLStringUtils.getString(R.string.adm_wifiipc_wifi_connect);
        } else if (setDeviceSuccess) {
            msg = BCLStringUtils.getString(R.string.adm_wifiipc_set_success);
            progers = 40;
        } else if (startModify) {
            msg = BCLStringUtils.getString(R.string.adm_device_update_active_Success);
        } else if (loginSuccess) {
            progers = 20;
        } else if (starLogin) {
            msg = BCLStringUtils.getString(R.string.adm_wifiipc_wifi_start_set);
        } else if (connectSuccess) {
            progers = 10;
            msg = BCLStringUtils.getString(R.string.adm_wifi_state_connect_hot_spot);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mConnectViewWifi.updateProgress(progers);
                mConnectViewWifi.updateState(msg);
            }
        });
    }

    private void startUpdateTimer() {
        // Pending progress messages are removed before the immediate send, so only one progress
        // chain runs.
        if (handler != null) {
            handler.removeMessages(MSG_TIMER_UPDATE);
            handler.sendEmptyMessage(MSG_TIMER_UPDATE);
        }
    }

    private void stopUpdateTimer() {
        if (handler != null) {
            handler.removeMessages(MSG_TIMER_UPDATE);
        }
    }

    private void startUpdate2Timer() {
        if (handler != null) {
            handler.removeMessages(MSG_TIMER_UPDATE2);
            handler.sendEmptyMessage(MSG_TIMER_UPDATE2);
        }
    }

    private void stopUpdate2Timer() {
        if (handler != null) {
            handler.removeMessages(MSG_TIMER_UPDATE2);
        }
    }


    @Override
    public void onCheckedChanged(boolean isChecked) {

    }

    /******   定位 ******/
    private void applicationAuthority() {
        // Both coarse and fine location must be granted before the Wi-Fi name can be read. Missing
        // either shows an explanation whose confirm requests them; cancel leaves the flow idle
        // until the screen restarts.
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED
                || locationPermission != PackageManager.PERMISSION_GRANTED) {
            final AssAlertDialog smartDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {

                @Override
                public void onOk() {
                    requestPermission();
                }

                @Override
                public void onCancel() {
                }
            }, BCLStringUtils.getString(R.string.adm_new_smart_select_wifi_permission_info));
            smartDialog.show();
        } else {//有权限
            // With permission granted, location services must also be on. Otherwise the location
            // dialog sends the user to settings.
            if (WifiSupportUtil.isOpenLocationService(this)) {
                startConnectWifi();
            } else {
                showLocationServiceDialog();
            }
        }
    }

    /**
     * Restarts the join phase: it clears the duplicate-join guard and restarts both progress
     * loops. If a later stage was already reached, for example after returning from settings
     * mid-flow, only the progress loops restart.
     */
    private void startConnectWifi() {
        //接收wifi状态改变广播
        isDealWifiChange = false;
        stopUpdateTimer();
        stopUpdate2Timer();
        stopAutoTimer();
        // After a successful bind, nothing restarts; only a duplicate toast is shown.
        if (addSuccess) {
            com.mobile.commonlibrary.common.utils.T.showShort(WifiConnectDeviceByWiredController.this, BCLStringUtils.getString(R.string.adm_device_name_is_already_exist));
            BCLLog.e("tag", "createP2PWifiDevice: --Device already exists");
        } else {
            autoNum = 0;
            boolean isOpenWifi = WifiSupportUtil.isOpenWifi(this);
            if (!isOpenWifi) {
                showNoWifiDialog();
            } else {
                startUpdateTimer();
                startUpdate2Timer();
                if (CheckSuccess || startCheck || startModify || loginSuccess) {
                    BCLLog.e("CheckSuccess || startCheck || startModify || loginSuccess");
                } else {
                    // Manual mode runs a single join check instead of the timer, and only while
                    // not yet on the hotspot.
                    if (manualConnectWifi) {
                        BCLLog.e("Manual operation of foreign APP");
                        if (!connectSuccess) {
                            autoConnectWifi();
                        }
                    } else {
                        startAutoTimer();
                    }
                }
            }
        }
    }

    private void requestPermission() {
        // Requests both location permissions. Granted continues as applicationAuthority does;
        // denied offers the app's permission settings.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                if (WifiSupportUtil.isOpenLocationService(WifiConnectDeviceByWiredController.this)) {
                    startConnectWifi();
                } else {
                    showLocationServiceDialog();
                }
            }

            @Override
            public void onDenied() {
                //去系统设置页面
                showSetPermissionDialog();
            }
        }).request();
    }

    private CommomDialog commonDialog;
    private boolean gotoSystemSetting; //为了定位界面在外面打开系统权限设置界面

    /**
     * Confirm opens the app's permission settings and flags onStart to restart the flow on return.
     */
    private void showSetPermissionDialog() {
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() { // 去设置
                PermissionsUtils.getInstance().jumpSysPermissionView(WifiConnectDeviceByWiredController.this);
                gotoSystemSetting = true;
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.cl_location_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    /**
     * 提示打开定位服务
     */
    private void showLocationServiceDialog() {
        // Only one location dialog is shown at a time. Confirm opens location settings and flags
        // the flow to restart on return.
        if (commonDialog != null && commonDialog.isShowing()) {
            return;
        }
        commonDialog = new CommomDialog(this, R.style.dialog);
        commonDialog.show();
        commonDialog.setTitle(BCLStringUtils.getString(R.string.adm_get_wifi_name_open_location_service));
        commonDialog.isShowTitleInfo(false);
        commonDialog.setTitleSize(18);
        commonDialog.setTitleThickening();
        commonDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                gotoSystemSetting = true;
            }
        });
    }
    /************ 定位权限结束 ***************/



    /**********设备重置前往下一步**********/
    private void gotoResetDevicePage() {
        Intent intent = new Intent(WifiConnectDeviceByWiredController.this, WifiResetNextController.class);
        intent.putExtra("animated", true);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("addType", 3);
        intent.putExtra("connType", connType);
        intent.putExtra("from", fromType);
        intent.putExtra("check", 1);
        intent.putExtra("random", random);
        intent.putExtra("deviceType", deviceType);
        startActivity(intent);
    }


    /**
     * Built once. Confirm enters manual mode and drops the Wi-Fi receiver, so joining is then
     * detected by autoConnectWifi and onActivityResult; cancel tears the screen down.
     */
    private void showManualConnectWifiDialog() {
        if (manualConnectWifiDialog == null) {
            manualConnectWifiDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    BCLLog.printActionLog("Wifi camera add", "Manual connect wifi dialog, click confirm button.");
                    manualConnectWifi = true;
                    if (wifiReceiver != null) {
                        unregisterReceiver(wifiReceiver);
                        wifiReceiver = null;
                    }
                }

                @Override
                public void onCancel() {
                    BCLLog.printActionLog("Wifi camera add", "Manual connect wifi dialog, click cancel button.");
                    destoryView();
                }
            }, "", BCLStringUtils.getString(R.string.adm_wifi_manual_connect_wifi_dialog_content),
                    BCLStringUtils.getString(R.string.adm_local_setting_cancel),
                    BCLStringUtils.getString(R.string.adm_device_delete_dialog_sure));
        }
        BCLLog.printActionLog("Wifi camera add", "show manual connect wifi dialog");
        manualConnectWifiDialog.show();
    }

    /**
     * On API 29 and above it asks the system for the hotspot as a WPA2 network. The request stays
     * active until disConnectWifiAndroidQ unregisters networkCallback.
     */
    private void connectWifiAndroidQ(String ssid, String password) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            builder.setSsid(ssid);
            builder.setWpa2Passphrase(password);
            WifiNetworkSpecifier specifier = builder.build();
            NetworkRequest.Builder builder2 = new NetworkRequest.Builder();
            builder2.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            builder2.setNetworkSpecifier(specifier);
            NetworkRequest request = builder2.build();
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Availability is only logged here.
                    super.onAvailable(network);
                    BCLLog.printActionLog("Wifi camera add", "requestNetwork...onAvailable");
                }

                @Override
                public void onUnavailable() {
                    // When the system cannot provide the network, the retry dialog is shown on the
                    // UI thread, using the same retry count as the join timer.
                    super.onUnavailable();
                    BCLLog.printActionLog("Wifi camera add", "requestNetwork...onUnavailable");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRetryAutoConnectWifiDialog();
                        }
                    });
                }
            };
            connectivityManager.requestNetwork(request, networkCallback);
        }
    }

    /**
     * Non-null only while a hotspot request is active. disConnectWifiAndroidQ uses it to release
     * the request and then clears it.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Unregistering the callback releases the requested network; networkCallback is cleared
     * afterwards.
     */
    private void disConnectWifiAndroidQ() {
        if (connectivityManager != null && networkCallback != null) {
            BCLLog.printActionLog("Wifi camera add", "disConnectWifiAndroidQ");
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    /**
     * Watches system Wi-Fi events in automatic mode. Wi-Fi turned off after joining ends in
     * failure type 3. The first CONNECTED event on the hotspot starts login, and scan results are
     * only logged.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {//WIFI连接状态上报
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0) == WifiManager.WIFI_STATE_DISABLED) {
                    if (connectSuccess) {
                        ToResultController(false, "", 3);
                    }
                }
            }
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != parcelableExtra) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifi = wm.getConnectionInfo();
                    BCLLog.e("Connect device hotspots：state:" + state);
                    BCLLog.printActionLog("Wifi camera add", "Camera configuration-Connect device hotspots：state:" + state);
                    if (state == NetworkInfo.State.CONNECTED) {
                        BCLLog.e("state == NetworkInfo.State.CONNECTED" + isDealWifiChange);
                        String ssid = wifi.getSSID();
                        // WifiInfo.getSSID returns the name in double quotes, so the comparison
                        // adds them around strDevSSID.
                        if (ssid.equals("\"" + strDevSSID + "\"") && !isDealWifiChange) {
                            BCLLog.e("Device wifi information：ssid" + ssid + "strDevSSID:" + strDevSSID);
                            BCLLog.printActionLog("Wifi camera add", "Camera configuration-Device wifi information：ssid" + ssid + "strDevSSID:" + strDevSSID);
                            onChooseDeviceWifiSuccess();
                        }
                    }
                }
            }
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                BCLLog.printActionLog("Wifi camera add","end of wifi scan");
            }
        }
    }

    /**
     * Moves from joining to login. The guard flag is set first so repeated CONNECTED broadcasts
     * are ignored. The progress flags enter the login stage, the join timer stops and any retry
     * dialog is dismissed.
     */
    private void onChooseDeviceWifiSuccess() {
        isDealWifiChange = true;
        isWifiDialog = false;
        starLogin = true;
        connectSuccess = true;
        mConnectViewWifi.showConnectViewAndroid10(true);
        stopAutoTimer();
        startConnectDevice();
        BCLLog.printActionLog("Wifi camera add", "Camera configuration:Wifi connection succeeded");
        if (retryAutoConnectWifiDialog != null) {
            retryAutoConnectWifiDialog.dismiss();
        }
    }

}
